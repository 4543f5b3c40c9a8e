/*
 * Robolectric tests of the main screen: the first-launch data import, the nearby-stop list and
 * markers for a location fix, the fallback when permission is denied, map taps, the search box and
 * the favourite star. listedStopIds reads stop ids from the adapter, so expected lists are
 * compared in adapter order. Two tests hold the DataSqlHelper class lock to stop background
 * database work partway, check the screen's in-between state, then release the lock and idle until
 * the work finishes.
 */
package com.talletec.codezillion.yangonbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talletec.codezillion.yangonbus.adapters.BusStopMainAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Coordinate;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    private static List<Integer> listedStopIds(MainActivity activity) {
        // Reads the adapter's list rather than the row views, so rows that are off screen count
        // too.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<Integer> ids = new ArrayList<>();
        for (BusStop busStop : ((BusStopMainAdapter) list.getAdapter()).getAdapterList()) {
            ids.add(busStop.getBusStopId());
        }
        return ids;
    }

    private static String asset(String name) throws Exception {
        // Reads an app asset as UTF-8 text; it is used to count the source records the import
        // should load.
        return IOUtils.toString(Device.app().getAssets().open(name), StandardCharsets.UTF_8);
    }

    @Test
    public void firstLaunchImportsTheDataBehindASplashAndLaterLaunchesSkipIt() throws Exception {
        Device.grantLocation();
        Device.fixAt(Device.DEFAULT_LAT, Device.DEFAULT_LNG, "MM");
        final MainActivity first;
        // The import's writes wait for this lock, so the splash stays up while it is held.
        synchronized (DataSqlHelper.class) {
            first = Robolectric.buildActivity(MainActivity.class).setup().get();
            // While the lock is held, the activity is still on its splash layout.
            assertNotNull(first.findViewById(R.id.progressBarSplash));
        }
        // Once the lock is released, the import finishes and the layout with the drawer replaces
        // the splash.
        Device.idleUntil(() -> first.findViewById(R.id.drawer_layout) != null);

        DataSqlHelper sqlHelper = DataSqlHelper.getInstance(first);
        int features = new JSONObject(asset("data/services_000115.json")).getJSONArray("features").length();
        int lines = asset("data/bus_stops_by_service_000115.csv").trim().split("\n").length;
        // One route row per feature in the services JSON, and one stop row per line of the stops
        // CSV.
        assertEquals(features, sqlHelper.getNumberOfRow("tblRoutes"));
        assertEquals(lines, sqlHelper.getNumberOfRow("tblBusStop"));

        // The second launch finds the data already imported, so it goes straight to the main
        // layout without a splash.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(second.findViewById(R.id.progressBarSplash));
        assertNotNull(second.findViewById(R.id.drawer_layout));
    }

    @Test
    public void nearbyStopsOfTheFixAreListedAndMarked() throws Exception {
        MainActivity activity = Device.launchMain();
        // The default fix lists these four stops, in this order.
        assertEquals(List.of(101, 102, 103, 201), listedStopIds(activity));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("ဆူးလေဘုရား မှတ်တိုင်",
                ((StringLeftToRightAnimationView) row.findViewById(R.id.txtBusStopName)).getText());
        assertEquals("ကျောက်တံတား မြို့နယ်", ((TextView) row.findViewById(R.id.txtTownship)).getText().toString());
        // Stop 101 shows two route badges.
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.routeIndicatorRecycler)).getAdapter().getItemCount());

        List<Marker> markers = Device.map(activity).getMarkers();
        // Five markers: "You are here" first, then one for each of the four listed stops.
        assertEquals(5, markers.size());
        assertEquals("You are here", markers.get(0).getTitle());
        assertEquals(R.drawable.ic_you_are_here, markers.get(0).getIconResource());
        // A stop marker's title joins the stop and township names with "@". Its snippet joins the
        // route numbers (in Burmese digits) and their colours with "@", with each list
        // comma-separated.
        assertEquals("ဆူးလေဘုရား@ကျောက်တံတား", markers.get(1).getTitle());
        assertEquals("၁,၂@#E53935,#1E88E5", markers.get(1).getSnippet());
    }

    @Test
    public void deniedPermissionUsesTheDefaultPoint() throws Exception {
        // Location permission is not granted here, so the app requests it.
        Device.fixAt(16.8000, 96.1580, "MM");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Answers the permission request as denied.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        final GoogleMap map = Device.map(activity);
        // More than one marker means stops were added beyond the location marker.
        Device.idleUntil(() -> map.getMarkers().size() > 1);

        assertEquals("Application use default location.", ShadowToast.getTextOfLatestToast());
        // The same four stops as with the default fix are listed, even though the fix is
        // elsewhere, so the app used its default point. The first marker becomes "Selected
        // location" with the map-marker icon.
        assertEquals(List.of(101, 102, 103, 201), listedStopIds(activity));
        assertEquals("Selected location", map.getMarkers().get(0).getTitle());
        assertEquals(R.drawable.ic_ygn_map_marker, map.getMarkers().get(0).getIconResource());
    }

    @Test
    public void tappingTheMapLoadsThatPointAndMyLocationComesBack() throws Exception {
        final MainActivity activity = Device.launchMain();
        final GoogleMap map = Device.map(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // The route query waits for this lock, so the rows first show the new stops without routes.
        synchronized (DataSqlHelper.class) {
            // While the lock is held, the tapped point's stops are listed but their route query is
            // blocked.
            map.tap(new LatLng(16.8000, 96.1580));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.getLayoutManager().findViewByPosition(0);
            // Each row shows its loading text and no badges until routes arrive.
            assertEquals(View.VISIBLE, row.findViewById(R.id.txtLoading).getVisibility());
            assertEquals(0, ((RecyclerView) row.findViewById(R.id.routeIndicatorRecycler)).getAdapter().getItemCount());
        }
        // Two markers: the selected point and its single stop, 105.
        Device.idleUntil(() -> map.getMarkers().size() == 2);
        assertEquals(List.of(105), listedStopIds(activity));
        assertEquals(16.8000, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals("Selected location", map.getMarkers().get(0).getTitle());
        assertEquals(R.drawable.ic_ygn_map_marker, map.getMarkers().get(0).getIconResource());

        // Shwedagon Pagoda Rd is 510 m away; Kandawgyi, 880 m away, lies only in the square around the circle.
        map.tap(new LatLng(16.7945, 96.1520));
        assertEquals(List.of(104), listedStopIds(activity));

        // The my-location button returns to the fix: five markers and the default four stops
        // again.
        activity.findViewById(R.id.fabMyLocation).performClick();
        Device.idleUntil(() -> map.getMarkers().size() == 5);
        assertEquals(List.of(101, 102, 103, 201), listedStopIds(activity));
    }

    @Test
    public void tappingTheSeaFindsNoStop() throws Exception {
        MainActivity activity = Device.launchMain();
        Device.map(activity).tap(new LatLng(15.5, 94.5));
        // No stop is near this point, so the message box appears, showing the same text as the
        // toast.
        Device.idleUntil(() -> activity.findViewById(R.id.linearMsgBox).getVisibility() == View.VISIBLE);

        assertEquals("Not found any bus stop.", ShadowToast.getTextOfLatestToast());
        assertEquals("Not found any bus stop.",
                ((StringLeftToRightAnimationView) activity.findViewById(R.id.txtMessage)).getText());
    }

    private static AutoCompleteTextView openSearch(MainActivity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search item is waited on because it becomes visible only after the screen has
        // loaded.
        Device.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_search).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        Device.idleUntil(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLayout).getVisibility());
        return activity.findViewById(R.id.searchTextView);
    }

    @Test
    public void anExactSuggestionOpensItsStop() throws Exception {
        MainActivity activity = Device.launchMain();
        AutoCompleteTextView search = openSearch(activity);
        // A threshold of 2 means suggestions appear after two typed characters.
        assertEquals(2, search.getThreshold());
        ListAdapter suggestions = search.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) names.add((String) suggestions.getItem(i));
        // Suggestions read "English name - township - stop id".
        assertTrue(names.contains("Sule Pagoda - Kyauktada - 101"));

        search.setText("Sule Pagoda - Kyauktada - 101");
        // Text that matches a suggestion exactly, followed by the search action, opens that stop
        // with its two routes attached.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Device.idleUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null);
        BusStopActivity busStopActivity = Device.follow(BusStopActivity.class);
        BusStop busStop = (BusStop) busStopActivity.getIntent().getSerializableExtra(BusStopActivity.PARA_BUS_STOP);
        assertEquals(101, busStop.getBusStopId());
        assertEquals(2, busStop.getRoutesArrayList().size());
    }

    @Test
    public void otherSearchTextOpensNothingAndClosesTheSearch() throws Exception {
        MainActivity activity = Device.launchMain();
        AutoCompleteTextView search = openSearch(activity);
        // "Sule" matches no suggestion exactly, so nothing opens and the search layout hides.
        search.setText("Sule");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Device.idleUntil(() -> true);

        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.searchLayout).getVisibility());
    }

    @Test
    public void theStarSavesThePointUnderItsTitleAndRemovesIt() throws Exception {
        MainActivity activity = Device.launchMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        DataSqlHelper sqlHelper = DataSqlHelper.getInstance(activity);

        toolbar.getMenu().performIdentifierAction(R.id.menu_favorite, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idleUntil(() -> true);

        List<Coordinate> saved = sqlHelper.getFavoriteCoordinates();
        assertEquals(1, saved.size());
        assertEquals("My Location", saved.get(0).getPlaceName());
        assertEquals(new Coordinate(Device.DEFAULT_LAT, Device.DEFAULT_LNG), saved.get(0));
        // The saved point turns the star solid.
        assertEquals(R.drawable.ic_star_solid,
                shadowOf(toolbar.getMenu().findItem(R.id.menu_favorite).getIcon()).getCreatedFromResId());

        // A second tap removes the point without the test handling any dialog, and the star icon
        // goes back to its outline.
        toolbar.getMenu().performIdentifierAction(R.id.menu_favorite, 0);
        Device.idleUntil(() -> true);
        assertTrue(sqlHelper.getFavoriteCoordinates().isEmpty());
        assertEquals(R.drawable.ic_star_border_white_36dp,
                shadowOf(toolbar.getMenu().findItem(R.id.menu_favorite).getIcon()).getCreatedFromResId());
    }
}
