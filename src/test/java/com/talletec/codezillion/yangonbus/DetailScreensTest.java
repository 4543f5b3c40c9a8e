/*
 * Runs the route list, route detail and bus stop screens under Robolectric and checks what their
 * rows, toolbars, maps and info windows show, which activity each tap starts and with what extra,
 * the favourite star, and how HistoryPaths finishes detail screens. Device launches the main
 * screen, builds the activity that was started last, gives access to the map and idles the looper.
 * The helpers row, text and tapStar let the tests read list rows and toggle the star without
 * knowing which view class holds the text.
 */
package com.talletec.codezillion.yangonbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talletec.codezillion.yangonbus.adapters.BusStopMainAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void setUp() throws Exception {
        // Drops the DataSqlHelper and HistoryPaths singletons, so favourites and history from one
        // test do not carry into the next.
        Device.reset();
    }

    static View row(android.app.Activity activity, int position) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A RecyclerView binds only rows that are laid out, so the list scrolls first and then
        // waits until the row at that position exists.
        list.scrollToPosition(position);
        Device.idleUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        View child = view.findViewById(id);
        // StringLeftToRightAnimationView has its own getText; any other id is cast to TextView and
        // throws ClassCastException if it is something else.
        return child instanceof StringLeftToRightAnimationView
                ? ((StringLeftToRightAnimationView) child).getText() : ((TextView) child).getText().toString();
    }

    static RouteListActivity openRoutes(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_route, 0);
        return Device.follow(RouteListActivity.class);
    }

    /** Taps the star in the toolbar and reports whether it now shows solid. */
    static boolean tapStar(android.app.Activity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu item exists only after onCreateOptionsMenu has run, so the helper waits for it
        // first.
        Device.idleUntil(() -> toolbar.getMenu().findItem(R.id.menu_favorite) != null);
        toolbar.getMenu().performIdentifierAction(R.id.menu_favorite, 0);
        // A condition that is always true idles the main looper once, letting the menu rebuilt by
        // invalidateOptionsMenu appear.
        Device.idleUntil(() -> true);
        // The icon is checked by the resource id it was created from: solid means saved, anything
        // else counts as not saved.
        return shadowOf(toolbar.getMenu().findItem(R.id.menu_favorite).getIcon()).getCreatedFromResId()
                == R.drawable.ic_star_solid;
    }

    @Test
    public void theRouteListShowsEveryRouteAndOpensRoutesAndStops() throws Exception {
        RouteListActivity routeList = openRoutes(Device.launchMain());
        View first = row(routeList, 0);
        // Four routes are expected in the list.
        assertEquals(4, ((RecyclerView) routeList.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("ဆူးလေ ⇄ လှည်းတန်း", text(first, R.id.txtRouteName));
        // The first route's inner strip is expected to list 7 stops.
        assertEquals(7, ((RecyclerView) first.findViewById(R.id.recyclerRouteList)).getAdapter().getItemCount());
        // The second row's name is expected to join several stop names with ⇄.
        assertEquals("လသာလမ်း ⇄ ဆူးလေဘုရား ⇄ အနော်ရထာလမ်း ⇄ ကန်တော်ကြီး ⇄ ဗဟန်း ၃ လမ်း",
                text(row(routeList, 1), R.id.txtRouteName));

        first.findViewById(R.id.txtRouteName).performClick();
        // Tapping the route name is expected to open RouteDetailActivity with the route as a
        // Serializable extra.
        Routes route = (Routes) Device.follow(RouteDetailActivity.class).getIntent()
                .getSerializableExtra(RouteDetailActivity.PARA_ROUTE);
        assertEquals(1, route.getRouteName());

        RecyclerView strip = first.findViewById(R.id.recyclerRouteList);
        // The stop strip is a RecyclerView of its own, so the test waits for position 1 to be
        // bound before tapping it.
        Device.idleUntil(() -> strip.getLayoutManager().findViewByPosition(1) != null);
        strip.getLayoutManager().findViewByPosition(1).performClick();
        BusStop busStop = (BusStop) Device.follow(BusStopActivity.class).getIntent()
                .getSerializableExtra(BusStopActivity.PARA_BUS_STOP);
        // Position 1 of the strip is expected to be stop 102, carrying its 2 routes in the extra.
        assertEquals(102, busStop.getBusStopId());
        assertEquals(2, busStop.getRoutesArrayList().size());
    }

    @Test
    public void withoutDataTheRouteListSaysEmpty() throws Exception {
        // Built directly rather than through launchMain, so no location permission or fix is set
        // up; the test waits for the message view to become visible.
        RouteListActivity routeList = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        Device.idleUntil(() -> routeList.findViewById(R.id.txtMessage).getVisibility() == View.VISIBLE);
        assertEquals("Empty", text(routeList.getWindow().getDecorView(), R.id.txtMessage));
    }

    @Test
    public void aRouteShowsItsStopsInOrderOnTheListAndTheMapAndCanBeAFavourite() throws Exception {
        RouteListActivity routeList = openRoutes(Device.launchMain());
        row(routeList, 0).findViewById(R.id.txtRouteName).performClick();
        RouteDetailActivity route = Device.follow(RouteDetailActivity.class);
        final GoogleMap map = Device.map(route);
        // Waits for one marker per stop, so 7 here.
        Device.idleUntil(() -> map.getMarkers().size() == 7);

        assertEquals("ဆူးလေ ⇄ လှည်းတန်း", text(route.getWindow().getDecorView(), R.id.routeName));
        List<Integer> ids = new ArrayList<>();
        RecyclerView list = route.findViewById(R.id.recyclerView);
        for (BusStop busStop : ((BusStopMainAdapter) list.getAdapter()).getAdapterList()) ids.add(busStop.getBusStopId());
        // The list must keep the route's stop order, 101 to 107.
        assertEquals(List.of(101, 102, 103, 104, 105, 106, 107), ids);
        assertEquals(1, map.getPolylines().size());
        // A single polyline is expected, with one point per stop.
        assertEquals(7, map.getPolylines().get(0).getPoints().size());

        // The first tap saves the route and the second removes it, checked against the database
        // each time.
        assertTrue(tapStar(route));
        assertEquals(1, DataSqlHelper.getInstance(route).getFavoriteRoutes().size());
        assertFalse(tapStar(route));
        assertTrue(DataSqlHelper.getInstance(route).getFavoriteRoutes().isEmpty());
    }

    @Test
    public void aStopShowsItsNameNumberRoutesAndMapAndCanBeAFavourite() throws Exception {
        MainActivity main = Device.launchMain();
        row(main, 0).performClick();
        BusStopActivity stop = Device.follow(BusStopActivity.class);
        final GoogleMap map = Device.map(stop);
        // Two markers are expected: the device's own position and the stop.
        Device.idleUntil(() -> map.getMarkers().size() == 2);

        View screen = stop.getWindow().getDecorView();
        assertEquals("ဆူးလေဘုရား မှတ်တိုင်", text(screen, R.id.busStopName));
        assertEquals("ကျောက်တံတား မြို့နယ်", text(screen, R.id.txtBusStopTownship));
        assertEquals("မှတ်တိုင် နံပါတ် - ၁၀၁", text(screen, R.id.txtBusStopId));
        assertEquals(2, ((RecyclerView) stop.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Marker 0 is the own-position marker; marker 1 is the stop, whose latitude is compared
        // exactly, with a delta of 0.
        assertEquals("You are here", map.getMarkers().get(0).getTitle());
        assertEquals(16.7796, map.getMarkers().get(1).getPosition().latitude, 0);

        assertTrue(tapStar(stop));
        assertEquals(101, DataSqlHelper.getInstance(stop).getFavoriteBusStops().get(0).getBusStopId());
        assertFalse(tapStar(stop));
        assertTrue(DataSqlHelper.getInstance(stop).getFavoriteBusStops().isEmpty());
    }

    @Test
    public void aStopMarkersInfoWindowShowsItsRoutesAndOpensTheStop() throws Exception {
        MainActivity main = Device.launchMain();
        GoogleMap map = Device.map(main);
        // On the main screen marker 0 is the device's position and marker 1 the first stop.
        Marker own = map.getMarkers().get(0), sule = map.getMarkers().get(1);

        View window = map.showInfoWindow(sule);
        assertEquals("ဆူးလေဘုရား", text(window, R.id.txtInfoTitle));
        assertEquals("ကျောက်တံတား", text(window, R.id.txtInfoTownship));
        ViewGroup routes = window.findViewById(R.id.layoutRouteListContainer);
        // The stop's info window is expected to list both of its routes, each coloured by its
        // route.
        assertEquals(2, routes.getChildCount());
        TextView firstRoute = routes.getChildAt(0).findViewById(R.id.txtRouteName);
        assertEquals("၁", firstRoute.getText().toString());
        assertEquals(Color.parseColor("#E53935"), firstRoute.getCurrentTextColor());

        View ownWindow = map.showInfoWindow(own);
        assertEquals("You are here", text(ownWindow, R.id.txtInfoTitle));
        // The own-position window hides the route container instead of showing an empty one.
        assertEquals(View.GONE, ownWindow.findViewById(R.id.layoutRouteListContainer).getVisibility());

        // Tapping a stop's info window is expected to open BusStopActivity for that stop, 101.
        map.tapInfoWindow(sule);
        BusStop busStop = (BusStop) Device.follow(BusStopActivity.class).getIntent()
                .getSerializableExtra(BusStopActivity.PARA_BUS_STOP);
        assertEquals(101, busStop.getBusStopId());
    }

    @Test
    public void anUnregisteredDetailScreenRegistersWhenItOpensAnotherAndTheMainScreenFinishesIt() throws Exception {
        MainActivity main = Device.launchMain();
        RouteListActivity routeList = openRoutes(main);
        row(routeList, 0).findViewById(R.id.txtRouteName).performClick();
        RouteDetailActivity first = Device.follow(RouteDetailActivity.class);
        row(routeList, 1).findViewById(R.id.txtRouteName).performClick();
        RouteDetailActivity second = Device.follow(RouteDetailActivity.class);
        // With two route details open, only the first is expected to be registered under ROUTE.
        assertSame(first, HistoryPaths.getInstance().getHistoryObject(HistoryPaths.ACTIVITY_TYPE.ROUTE));

        row(first, 0).performClick();
        Device.follow(BusStopActivity.class);
        row(second, 0).performClick();
        Device.follow(BusStopActivity.class);
        // Opening a stop from the first registered detail screen makes the second one the
        // registered entry without finishing it.
        assertFalse(second.isFinishing());
        assertSame(second, HistoryPaths.getInstance().getHistoryObject(HistoryPaths.ACTIVITY_TYPE.ROUTE));

        // The main screen's onResume is expected to finish the registered detail screen and empty
        // the history.
        main.onResume();
        assertTrue(second.isFinishing());
        assertEquals(0, HistoryPaths.getInstance().getSize());
    }

    @Test
    public void openingFromADetailScreenFinishesTheOneOfItsKind() throws Exception {
        RouteListActivity routeList = openRoutes(Device.launchMain());
        row(routeList, 0).findViewById(R.id.txtRouteName).performClick();
        RouteDetailActivity route = Device.follow(RouteDetailActivity.class);

        row(route, 1).performClick();
        BusStopActivity stop = Device.follow(BusStopActivity.class);
        // Opening a stop from the registered route detail finishes that route detail; the new stop
        // screen stays open and holds stop 102.
        assertTrue(route.isFinishing());
        assertFalse(stop.isFinishing());
        assertEquals(102, ((BusStop) stop.getIntent().getSerializableExtra(BusStopActivity.PARA_BUS_STOP)).getBusStopId());
    }
}
