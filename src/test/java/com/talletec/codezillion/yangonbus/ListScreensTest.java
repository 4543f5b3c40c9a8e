/*
 * Robolectric tests that drive the list screens reached from the main screen's navigation drawer
 * (townships, favourites and about) and check their rows, what each tap opens and what the
 * database holds afterwards. Each test starts from Device.reset() and a launched MainActivity,
 * opens a screen with drawer(), takes the screen a tap opened with Device.follow, and uses
 * Device.idleUntil to wait for background loading before asserting. The favourites tests call
 * saveOneOfEach first, so the four favourites are already stored when the favourites screen does
 * its first load. The row and text helpers are shared with DetailScreensTest.
 */
package com.talletec.codezillion.yangonbus;

import static com.talletec.codezillion.yangonbus.DetailScreensTest.row;
import static com.talletec.codezillion.yangonbus.DetailScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.talletec.codezillion.yangonbus.adapters.BusStopMainAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Coordinate;
import com.talletec.codezillion.yangonbus.objects.Favorite;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.objects.Township;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the state Device.reset sets up rather
        // than whatever a previous test left behind.
        Device.reset();
    }

    /**
     * Acts as a tap on a drawer entry: performIdentifierAction runs the action of the menu item
     * with that id, with no flags.
     */
    private static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void everyTownshipIsListedOnceWithItsRoutesAndOpens() throws Exception {
        MainActivity main = Device.launchMain();
        drawer(main, R.id.nav_township);
        TownshipActivity townships = Device.follow(TownshipActivity.class);
        View first = row(townships, 0);

        List<String> names = new ArrayList<>();
        // The assertion needs getAllTownship to return this exact order, not just these names.
        for (Township township : DataSqlHelper.getInstance(main).getAllTownship()) names.add(township.getNameEn());
        assertEquals(List.of("Bahan", "Kamayut", "Kyauktada", "Latha", "Pabedan"), names);
        // Five adapter rows for five townships, so each township is listed once.
        assertEquals(5, ((RecyclerView) townships.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("ဗဟန်း", text(first, R.id.txtBusStopName));
        RecyclerView badges = first.findViewById(R.id.routeIndicatorRecycler);
        // The route badges fill in after the row itself, so the test waits for Bahan's three
        // routes to reach the badge adapter.
        Device.idleUntil(() -> badges.getAdapter().getItemCount() == 3);

        // Three items in the adapter does not mean they are laid out yet, so the test waits for a
        // view at position 0 before clicking it.
        Device.idleUntil(() -> badges.getLayoutManager().findViewByPosition(0) != null);
        badges.getLayoutManager().findViewByPosition(0).performClick();
        // The first badge opens the route detail screen with route 1 as its PARA_ROUTE extra.
        assertEquals(1, ((Routes) Device.follow(RouteDetailActivity.class).getIntent()
                .getSerializableExtra(RouteDetailActivity.PARA_ROUTE)).getRouteName());

        // Tapping the name instead of a badge opens the township detail screen, which receives the
        // English name.
        first.findViewById(R.id.txtBusStopName).performClick();
        TownshipDetailActivity township = Device.follow(TownshipDetailActivity.class);
        assertEquals("Bahan", township.getIntent().getStringExtra(TownshipDetailActivity.PARA_TOWNSHIP_NAME_EN));
    }

    private static FavoriteActivity openFavorites(MainActivity main) throws Exception {
        drawer(main, R.id.nav_favorite);
        FavoriteActivity favorites = Device.follow(FavoriteActivity.class);
        // Either view becoming visible means the screen has finished loading, whether or not it
        // found favourites.
        Device.idleUntil(() -> favorites.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE
                || favorites.findViewById(R.id.txtMessage).getVisibility() == View.VISIBLE);
        return favorites;
    }

    /** One favourite of each kind, saved in this order: a point, a stop, a township, a route. */
    private static void saveOneOfEach(DataSqlHelper sqlHelper) {
        Coordinate point = new Coordinate(16.8000, 96.1580);
        // This name is what row 3 shows later.
        point.setPlaceName("Lake");
        sqlHelper.setObjectBlob(point);
        BusStop busStop = sqlHelper.getBusStopByStopId(101);
        // The routes are attached before saving, so the stored stop carries them.
        busStop.setRoutesArrayList(sqlHelper.getRouteByBusStopId(101));
        sqlHelper.setObjectBlob(busStop);
        sqlHelper.setObjectBlob(new Township("Bahan", "ဗဟန်း"));
        sqlHelper.setObjectBlob(sqlHelper.getAllRoute().get(0));
    }

    @Test
    public void favouritesListEveryKindNewestFirstAndASavedPointMovesTheMainScreen() throws Exception {
        MainActivity main = Device.launchMain();
        saveOneOfEach(DataSqlHelper.getInstance(main));
        FavoriteActivity favorites = openFavorites(main);
        // The drawer started favourites for a result, so the request intent is kept here to hand
        // the result back to main further down.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;

        // Rows are newest first: the route saved last is row 0, then the township, the stop, and
        // the point saved first is row 3. Each kind has its own indicator view.
        assertTrue(row(favorites, 0).findViewById(R.id.routeIndicator) != null);
        assertTrue(row(favorites, 1).findViewById(R.id.locationIndicatorView) != null);
        assertEquals("ဆူးလေဘုရား မှတ်တိုင်", text(row(favorites, 2), R.id.txtBusStopName));
        assertEquals("Lake", text(row(favorites, 3), R.id.txtBusStopName));

        // Every row except the point opens its detail screen, and each Device.follow takes the
        // screen that tap started.
        row(favorites, 0).findViewById(R.id.routeIndicator).performClick();
        Device.follow(RouteDetailActivity.class);
        row(favorites, 1).performClick();
        Device.follow(TownshipDetailActivity.class);
        row(favorites, 2).performClick();
        Device.follow(BusStopActivity.class);

        // A saved point behaves differently: it finishes the favourites screen with
        // RESULT_FAVORITE_OK and a result intent.
        row(favorites, 3).performClick();
        assertTrue(favorites.isFinishing());
        assertEquals(FavoriteActivity.RESULT_FAVORITE_OK, shadowOf(favorites).getResultCode());
        Intent result = shadowOf(favorites).getResultIntent();
        // The result is delivered to main explicitly through its shadow.
        shadowOf(main).receiveResult(request, shadowOf(favorites).getResultCode(), result);
        // Main reloads around the saved point (16.8000, 96.1580): two markers, the point and one
        // stop, and stop 105 listed first.
        Device.idleUntil(() -> Device.map(main).getMarkers().size() == 2);
        assertEquals(105, ((BusStopMainAdapter)
                ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter()).getAdapterList().get(0).getBusStopId());
    }

    /**
     * The screen has a normal toolbar and an editable one; this reads the menu of whichever
     * toolbar id it is given.
     */
    private static Menu menu(FavoriteActivity favorites, int toolbarId) {
        return ((Toolbar) favorites.findViewById(toolbarId)).getMenu();
    }

    /** The favourites screen, with one of each kind saved, in edit mode. */
    private static FavoriteActivity editFavorites() throws Exception {
        MainActivity main = Device.launchMain();
        saveOneOfEach(DataSqlHelper.getInstance(main));
        FavoriteActivity favorites = openFavorites(main);
        menu(favorites, R.id.toolbar).performIdentifierAction(R.id.menu_edit, 0);
        // Waits until the editable toolbar's menu has been built with its delete item.
        Device.idleUntil(() -> menu(favorites, R.id.toolbar_editable).findItem(R.id.menu_delete) != null);
        return favorites;
    }

    @Test
    public void editModeDeletesTheTickedFavourites() throws Exception {
        FavoriteActivity favorites = editFavorites();
        DataSqlHelper sqlHelper = DataSqlHelper.getInstance(favorites);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, row(favorites, i).findViewById(R.id.chkDelete).getVisibility());
        }
        // Delete stays hidden while no row is ticked.
        assertFalse(menu(favorites, R.id.toolbar_editable).findItem(R.id.menu_delete).isVisible());

        // Ticks the route (row 0) and the stop (row 2).
        row(favorites, 0).findViewById(R.id.chkDelete).performClick();
        row(favorites, 2).findViewById(R.id.chkDelete).performClick();
        Device.idleUntil(() -> menu(favorites, R.id.toolbar_editable).findItem(R.id.menu_delete).isVisible());
        menu(favorites, R.id.toolbar_editable).performIdentifierAction(R.id.menu_delete, 0);
        CountDownLatch deleted = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so await returns only after every
        // task queued before the latch has finished, the delete included.
        AsyncTask.SERIAL_EXECUTOR.execute(deleted::countDown);
        deleted.await();
        // The delete has run in the background; the list under the view changes only on the main thread.
        assertEquals(4, ((RecyclerView) favorites.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Once the main looper runs, two favourites remain.
        Device.idleUntil(() -> sqlHelper.getFavorites().size() == 2);

        Set<Favorite.FAVORITE_TYPE> left = new HashSet<>();
        for (Favorite favorite : sqlHelper.getFavorites()) left.add(favorite.getType());
        // The two unticked ones are left: the point and the township.
        assertEquals(Set.of(Favorite.FAVORITE_TYPE.COORDINATE, Favorite.FAVORITE_TYPE.TOWNSHIP), left);
        // After deleting, the screen leaves edit mode: the normal toolbar returns, the editable
        // one is gone, and two rows remain.
        Device.idleUntil(() -> favorites.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, favorites.findViewById(R.id.toolbar_editable).getVisibility());
        assertEquals(2, ((RecyclerView) favorites.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void selectAllDeletesEveryFavouriteAndLeavesEmpty() throws Exception {
        FavoriteActivity favorites = editFavorites();
        DataSqlHelper sqlHelper = DataSqlHelper.getInstance(favorites);
        // Select all ticks every row, which is enough to show the delete item.
        favorites.findViewById(R.id.chkSelectAll).performClick();
        Device.idleUntil(() -> menu(favorites, R.id.toolbar_editable).findItem(R.id.menu_delete).isVisible());
        menu(favorites, R.id.toolbar_editable).performIdentifierAction(R.id.menu_delete, 0);
        Device.idleUntil(() -> favorites.findViewById(R.id.txtMessage).getVisibility() == View.VISIBLE);

        assertTrue(sqlHelper.getFavorites().isEmpty());
        // With nothing left, the message reads "Empty" and the normal toolbar offers no edit item.
        assertEquals("Empty", text(favorites.getWindow().getDecorView(), R.id.txtMessage));
        assertNull(menu(favorites, R.id.toolbar).findItem(R.id.menu_edit));
    }

    @Test
    public void aboutsEightImagesOpenTheirOwnStorePages() throws Exception {
        MainActivity main = Device.launchMain();
        drawer(main, R.id.nav_about);
        AboutActivity about = Device.follow(AboutActivity.class);

        Set<String> links = new HashSet<>();
        for (int id : new int[]{R.id.imglondon, R.id.imgsc, R.id.imgsn, R.id.imgsd,
                R.id.imgpp, R.id.imgso, R.id.imgsp, R.id.imgsm}) {
            about.findViewById(id).performClick();
            // getNextStartedActivity takes the intent off the queue, so the next pass sees the
            // next image's intent.
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            links.add(intent.getDataString());
        }
        // The set reaches 8 only if all eight images open different links; a duplicate link would
        // shrink it.
        assertEquals(8, links.size());
    }
}
