/*
 * One Robolectric test follows a stop's township button from the main screen into township detail.
 * It checks the stops on the list and map there, the star adding the township to favourites and
 * removing it again, and that a row tap opens the stop and closes the township screen. tapStar's
 * result is expected to be true after the first tap and false after the second.
 */
package com.talletec.codezillion.yangonbus;

import static com.talletec.codezillion.yangonbus.DetailScreensTest.row;
import static com.talletec.codezillion.yangonbus.DetailScreensTest.tapStar;
import static com.talletec.codezillion.yangonbus.DetailScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.talletec.codezillion.yangonbus.adapters.BusStopMainAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.BusStop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TownshipDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    @Test
    public void aStopsTownshipButtonOpensTheTownshipWithItsStopsOnListAndMap() throws Exception {
        MainActivity main = Device.launchMain();
        row(main, 0).findViewById(R.id.txtTownship).performClick();
        TownshipDetailActivity township = Device.follow(TownshipDetailActivity.class);
        final GoogleMap map = Device.map(township);
        // Four markers, one for each of the township's four stops.
        Device.idleUntil(() -> map.getMarkers().size() == 4);

        assertEquals("ကျောက်တံတား မြို့နယ်", text(township.getWindow().getDecorView(), R.id.townshipName));
        Set<Integer> ids = new HashSet<>();
        RecyclerView list = township.findViewById(R.id.recyclerView);
        for (BusStop busStop : ((BusStopMainAdapter) list.getAdapter()).getAdapterList()) {
            ids.add(busStop.getBusStopId());
            // Every stop arrives with its routes already loaded.
            assertFalse(busStop.getRoutesArrayList().isEmpty());
        }
        // Compared as a set, so order is not checked. Stop 401 was not in the main screen's nearby
        // list, so this list comes from the township rather than the fix.
        assertEquals(Set.of(101, 102, 103, 401), ids);

        assertTrue(tapStar(township));
        assertEquals("Kyauktada", DataSqlHelper.getInstance(township).getFavoriteTownships().get(0).getNameEn());
        assertFalse(tapStar(township));
        assertTrue(DataSqlHelper.getInstance(township).getFavoriteTownships().isEmpty());

        row(township, 0).performClick();
        Device.follow(BusStopActivity.class);
        // Opening a stop finishes the township screen.
        assertTrue(township.isFinishing());
    }
}
