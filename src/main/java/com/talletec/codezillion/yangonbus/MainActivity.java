/*
 * The app's main screen: on first launch, with an empty tblBusStop table, it shows a splash while
 * route data is loaded from JSON, then builds the map, drawer, search and bus-stop list. Every
 * location change comes from the device fix, the default point, a map tap or a chosen favorite.
 * Each one replaces the shared coordinate and starts a LoadBusDataAsyncTask that finds nearby
 * stops, adds their routes off the UI thread and marks them on the map. Each change also calls
 * invalidateOptionsMenu, so the favorite star and search item are rebuilt from the current
 * coordinate and loading state.
 */
package com.talletec.codezillion.yangonbus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.talletec.codezillion.yangonbus.adapters.BusStopMainAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.dao.DataSqlOpenHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.BusStopName;
import com.talletec.codezillion.yangonbus.objects.Coordinate;
import com.talletec.codezillion.yangonbus.ygnmaps.YangonLocation;
import com.talletec.codezillion.yangonbus.ygnmaps.YangonMap;
import com.talletec.codezillion.yangonbus.ygnviews.AnimationUtil;
import com.talletec.codezillion.yangonbus.ygnviews.SearchViewController;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        DataSqlHelper.OnUploadListener, YangonLocation.OnDeviceLocationListener, YangonMap.OnMyLocationListener,
        YangonMap.OnMapClickChangeListener,
        SearchViewController.OnSearchableListener,
        SetupBusStopNameAsync.OnSetupBusStopNameListener {

    /**
     * True only while the splash import runs; onBackPressed ignores Back while it is set, because
     * the drawer and search views do not exist yet.
     */
    private boolean isSplashLoading = false;

    private YangonMap yangonMap;
    private DataSqlHelper sqlHelper;
    private YangonLocation yangonLocation;
    private RecyclerContainer recyclerContainer;
    private BusStopMainAdapter busStopMainAdapter;
    private Vibrator vibrator;

    /**
     * Passed to each LoadBusDataAsyncTask as its clear-map flag; it starts false and becomes true
     * for good after the first my-location tap.
     */
    private boolean isClearMap = false;
    /**
     * Set once the bus stop names have loaded; until then onCreateOptionsMenu hides the search
     * item.
     */
    private boolean isReadyToSearch = false;
    /**
     * Mirrors the star icon from the last onCreateOptionsMenu run and decides whether a star tap
     * deletes or adds a favorite.
     */
    private boolean isFavorite = false;

    /**
     * Current point for the list, the map and the favorite lookup; it is replaced or updated in
     * place by every location source.
     */
    private Coordinate coordinate = new Coordinate();
    /**
     * Maps each exact stop name shown in the search suggestions to its BusStopName, which
     * onSubmitQuery uses to resolve a query.
     */
    private LinkedHashMap<String, BusStopName> busStopNameMap;
    private SearchViewController searchViewController;

    /**
     * Wrapped in a Runnable so that onUploadDone, which may be called off the UI thread, can hand
     * mainPage to the UI thread.
     */
    private Runnable mainPageStartRunnable = new Runnable() {
        @Override
        public void run() {
            mainPage();
        }
    };

    SplashLoadingProcess splashLoadingProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        // An empty bus stop table means the data has not been imported yet, so the splash import
        // must run before the main layout can show data.
        sqlHelper = DataSqlHelper.getInstance(this);
        if (sqlHelper.getNumberOfRow(DataSqlOpenHelper.TB_BUS_STOP) == 0) {
            splashLoadingPage();
        } else {
            // onCreate is already on the UI thread, so runOnUiThread runs mainPage at once rather
            // than posting it.
            runOnUiThread(mainPageStartRunnable);
        }

        // Fetched after the branch; only click and menu callbacks use it, and those come after the
        // main page is built.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void splashLoadingPage() {
        // Orientation is locked during the import, so a rotation cannot recreate the activity and
        // start the import a second time.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        isSplashLoading = true;
        splashLoadingProcess = new SplashLoadingProcess(this);
        // This activity is passed as the upload listener; the import reports completion through
        // onUploadDone, which switches to mainPage.
        sqlHelper.setRouteDataFromJson(this, splashLoadingProcess);
    }

    private void mainPage() {
        isSplashLoading = false;
        // The layout must be set first, because RecyclerContainer, YangonMap and the other helpers
        // look up their views in it.
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // RecyclerContainer is created before the adapter is attached, since setAdapter goes
        // through its RecyclerView.
        recyclerContainer = new RecyclerContainer(this);
        yangonMap = new YangonMap(this);
        yangonMap.setMapOnClickListener(this);
        busStopMainAdapter = new BusStopMainAdapter(this);
        recyclerContainer.setAdapter(busStopMainAdapter);

        yangonLocation = new YangonLocation(this);
        // Starts the location lookup; the result arrives in onLocationExecute and triggers the
        // first bus stop load.
        yangonLocation.onStart();

        searchViewController = new SearchViewController(this);
        searchViewController.setEnableAutoTextView(false);
        searchViewController.setOnSearchableListener(this);
        searchViewController.setAnimationDuration(AnimationUtil.ANIMATION_DURATION_MEDIUM);

        // Loads the stop names in the background; onExecuteDone receives them and turns on search.
        new SetupBusStopNameAsync(this).execute(true);
    }

    @Override
    public void onBackPressed() {
        // During the splash import, Back does nothing at all. Otherwise it closes the drawer, then
        // the search view, and only after that leaves the activity.
        if (!isSplashLoading) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (searchViewController.isShowSearch()) {
                searchViewController.closeSearch();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Runs again on every invalidateOptionsMenu, so the search visibility and the star icon always
     * follow the current state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        if (isReadyToSearch) {
            searchViewController.setSearchMenuItem(menu.findItem(R.id.action_search));
        } else {
            menu.findItem(R.id.action_search).setVisible(false);
        }

        // Refreshes coordinate's favorite id from the database before the star is chosen; an id
        // above 0 means the point is saved.
        initFavoriteId();
        MenuItem favoriteMenu = menu.findItem(R.id.menu_favorite);

        if (coordinate != null && coordinate.getFavoriteId() > 0) {
            favoriteMenu.setIcon(R.drawable.ic_star_solid);
            isFavorite = true;
        } else {
            favoriteMenu.setIcon(R.drawable.ic_star_border_white_36dp);
            isFavorite = false;
        }
        return true;
    }

    /**
     * Finds the current coordinate in the saved favorites through contains and indexOf, which
     * match by Coordinate's equals. It copies that favorite's id, or sets 0 when there is no match
     * or the list is null.
     */
    private void initFavoriteId() {
        ArrayList<Coordinate> favoriteCoordinates = sqlHelper.getFavoriteCoordinates();
        if (favoriteCoordinates != null && favoriteCoordinates.contains(coordinate)) {
            Coordinate favCoordinate = favoriteCoordinates.get(favoriteCoordinates.indexOf(coordinate));
            coordinate.setFavoriteId(favCoordinate.getFavoriteId());
        } else {
            coordinate.setFavoriteId(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_favorite:
                // When the point is a favorite, a tap deletes it by id and the menu is rebuilt to
                // show the empty star. When it is not, a tap asks for a title before saving.
                if (isFavorite) {
                    if (coordinate != null && coordinate.getFavoriteId() > 0) {
                        sqlHelper.deleteFavorite(coordinate.getFavoriteId());
                        vibrator.vibrate(AppSetting.VIBRATE_RATE);
                        invalidateOptionsMenu();
                    }
                } else {
                    if (coordinate != null && coordinate.getFavoriteId() <= 0) {
                        showTitleDialog();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be cancelled by touching outside it. Only OK saves (through
     * setTitleFromDialog); Cancel closes it without storing anything.
     */
    private void showTitleDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.prompt_coordinate, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setTitleFromDialog(userInput.getText().toString());
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void setTitleFromDialog(String title) {
        // An empty entry is saved under the name "My Location".
        if (TextUtils.isEmpty(title) && title.length() <= 0) {
            title = "My Location";
        }
        coordinate.setPlaceName(title);
        // Stores the current coordinate, with its new name, through setObjectBlob; the menu
        // rebuild then looks it up again among the favorites to pick the star.
        sqlHelper.setObjectBlob(coordinate);
        vibrator.vibrate(AppSetting.VIBRATE_RATE);
        invalidateOptionsMenu();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Unchecks the item so that no drawer entry stays highlighted after the user returns.
        item.setChecked(false);

        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.nav_route:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                intent = new Intent(this, RouteListActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_township:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                intent = new Intent(this, TownshipActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_favorite:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                intent = new Intent(this, FavoriteActivity.class);
                // REQUEST_FAVORITE_CODE is the request code that onActivityResult checks to receive
                // a chosen favorite coordinate.
                startActivityForResult(intent, FavoriteActivity.REQUEST_FAVORITE_CODE);
                break;
            case R.id.nav_about:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }

        // The drawer closes for every item, including ids the switch does not handle.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onUploadDone() {
        runOnUiThread(mainPageStartRunnable);
    }

    @Override
    public void onLocationExecute(Coordinate coordinate, boolean isLocationEnable) {
        // A null fix is ignored, so the previous coordinate and list stay in place.
        if (coordinate != null) {
            this.isLocationEnable = isLocationEnable;
            this.coordinate = coordinate;
            // The marker icon and title follow the reported location state.
            new LoadBusDataAsyncTask(coordinate, isClearMap, getMapMarkerIcon(isLocationEnable), getMapMarkerTitle(isLocationEnable)).execute();
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onSubmitQuery(CharSequence newText) {
        // Only text that exactly matches a suggestion key opens a stop; any other text is ignored.
        // Returning false leaves the query to the search view's default handling.
        if (busStopNameMap != null && busStopNameMap.containsKey(String.valueOf(newText))) {
            BusStopName busStopName = busStopNameMap.get(String.valueOf(newText));
            new CheckAndGoNextTask(busStopName.getId()).execute(true);
        }
        return false;
    }

    @Override
    public void onExecuteDone(LinkedHashMap<String, BusStopName> busStopNameLinkedHashMap, ArrayAdapter<String> busStopNameAdapter) {
        // Search turns on only here; the menu rebuild then attaches the search item to the
        // controller.
        isReadyToSearch = true;
        busStopNameMap = busStopNameLinkedHashMap;
        searchViewController.setAutoTextList(busStopNameAdapter);
        invalidateOptionsMenu();
    }

    @Override
    public void onClickMyLocation() {
        vibrator.vibrate(AppSetting.VIBRATE_RATE);
        // From now on every LoadBusDataAsyncTask started by a location fix clears the old markers.
        isClearMap = true;
        // Assigns and tests in one step, so isLocationEnable records the system setting before
        // choosing a live fix or the default point.
        if (isLocationEnable = YangonLocation.isLocationEnabled(this)) {
            yangonLocation.onStart();
        } else {
            callDefaultLocation();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears HistoryPaths' finished entries each time the screen returns to the foreground.
        HistoryPaths.getInstance().clearAllFinished();
        // Rebuilds the menu, since favorites may have been added or removed in another activity.
        invalidateOptionsMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // GRANT_LOCATION_SERVICE is the only request code handled. If the first permission is
            // granted, location is restarted so it can read the fix; if not, the default point is
            // used.
            case YangonLocation.GRANT_LOCATION_SERVICE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    yangonLocation.onStop();
                    yangonLocation.onStart();
                } else {
                    callDefaultLocation();
                }
                break;
        }
    }

    private void callDefaultLocation() {
        isLocationEnable = false;
        // Fixed fallback point; LoadBusDataAsyncTask uses the same values to suppress its "not
        // found" toast.
        coordinate = new Coordinate(AppSetting.DEFAULT_LAT, AppSetting.DEFAULT_LNG);
        Toast.makeText(this, "Application use default location.", Toast.LENGTH_LONG).show();
        // Uses the isLocationEnable just set to false, so the point is marked as a selected
        // location, not as the user's own.
        new LoadBusDataAsyncTask(coordinate, isClearMap, getMapMarkerIcon(isLocationEnable), getMapMarkerTitle(isLocationEnable)).execute();
        invalidateOptionsMenu();
    }

    @Override
    public void onMapClick(Coordinate coordinate) {
        vibrator.vibrate(AppSetting.VIBRATE_RATE);

        // Copies only lat and lng into the existing coordinate, so the menu rebuild below looks up
        // favorites for the tapped point.
        this.coordinate.setLat(coordinate.getLat());
        this.coordinate.setLng(coordinate.getLng());

        invalidateOptionsMenu();
        // Map taps always clear the old markers; the tapped coordinate itself is passed to the
        // task and marked as a selected location.
        new LoadBusDataAsyncTask(coordinate, true, getMapMarkerIcon(false), getMapMarkerTitle(false)).execute();
    }

    /**
     * Loads one stop with its routes and opens BusStopActivity for it. The stop row is read on the
     * UI thread in the constructor; only the route query runs in the background.
     */
    private class CheckAndGoNextTask extends AsyncTask<Boolean, String, BusStop> {

        private BusStop busStop;

        CheckAndGoNextTask(int id) {
            busStop = sqlHelper.getBusStopByStopId(id);
        }

        @Override
        protected BusStop doInBackground(Boolean... params) {
            busStop.setRoutesArrayList(sqlHelper.getRouteByBusStopId(busStop.getBusStopId()));
            return busStop;
        }

        @Override
        protected void onPostExecute(BusStop busStop) {
            Intent intent = new Intent(MainActivity.this, BusStopActivity.class);
            // BusStopActivity receives the stop, with its routes, under the PARA_BUS_STOP extra.
            intent.putExtra(BusStopActivity.PARA_BUS_STOP, busStop);
            startActivity(intent);
        }
    }

    /**
     * Runs the nearest-stop query in the constructor, on the UI thread, so the list can show stops
     * at once. doInBackground then adds the routes for each stop, and onPostExecute refreshes the
     * list and places the map markers.
     */
    private class LoadBusDataAsyncTask extends AsyncTask<Coordinate, String, ArrayList<BusStop>> {

        /**
         * Shadows the activity's flag of the same name; this copy holds the value captured when
         * the task was built.
         */
        private boolean isClearMap = false;
        private int mapMarkerIcon;
        private String title;
        private Coordinate cityCenter;
        private ArrayList<BusStop> busStopArrayList;

        LoadBusDataAsyncTask(Coordinate coordinate, boolean isClearMap,
                            @DrawableRes int mapMarkerIcon, String title) {
            this.isClearMap = isClearMap;

            this.mapMarkerIcon = mapMarkerIcon;
            this.title = title;

            this.cityCenter = coordinate;
            // With results, the list fills at once without routes and the messages are hidden.
            busStopArrayList = sqlHelper.findNearestBusStop(cityCenter);
            if (busStopArrayList != null && busStopArrayList.size() > 0) {
                recyclerContainer.setHideAll();
                busStopMainAdapter.setUpdateArrayList(busStopArrayList);
            } else {
                // The toast shows only when neither the latitude nor the longitude equals the
                // default point's value; the progress indicators are hidden either way.
                if (coordinate.getLat() != AppSetting.DEFAULT_LAT && coordinate.getLng() != AppSetting.DEFAULT_LNG) {
                    Toast.makeText(MainActivity.this,
                            "Not found any bus stop.", Toast.LENGTH_LONG).show();
                }
                yangonMap.showHideProgress(false);
                recyclerContainer.setDisplayProgressBar(false);
            }
        }

        @Override
        protected ArrayList<BusStop> doInBackground(Coordinate... params) {

            // Returns null when there are no stops, so onPostExecute shows the not-found message
            // instead of markers.
            if (busStopArrayList != null && busStopArrayList.size() > 0) {
                for (BusStop busStop : busStopArrayList) {
                    busStop.setRoutesArrayList(sqlHelper.getRouteByBusStopId(busStop.getBusStopId()));
                }
                return busStopArrayList;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<BusStop> busStops) {
            if (busStops != null) {
                // Resets the adapter with the same stops, now carrying their routes.
                busStopMainAdapter.setUpdateArrayList(busStops);
                yangonMap.setMapMarkerBusStop(busStops, cityCenter,
                        isClearMap, mapMarkerIcon, title);
                recyclerContainer.setHideAll();
            } else {
                recyclerContainer.showMessageTextView(getString(R.string.msg_not_found_bus_stop));
            }
        }
    }

    /**
     * Picks the icon from a stored location state; the overload without arguments asks the system
     * setting instead.
     */
    private int getMapMarkerIcon(boolean isLocationState) {
        return isLocationState ? R.drawable.ic_you_are_here : R.drawable.ic_ygn_map_marker;
    }

    private int getMapMarkerIcon() {
        return YangonLocation.isLocationEnabled(this) ? R.drawable.ic_you_are_here : R.drawable.ic_ygn_map_marker;
    }

    /**
     * Checks the system setting every time it is called, whatever isLocationEnable holds.
     */
    private String getMapMarkerTitle() {
        return YangonLocation.isLocationEnabled(this)
                ? getString(R.string.your_are_here)
                : getString(R.string.selected_location);
    }

    private String getMapMarkerTitle(boolean isLocationState) {
        return isLocationState ? getString(R.string.your_are_here) : getString(R.string.selected_location);
    }

    /**
     * Set by onLocationExecute, onClickMyLocation and callDefaultLocation, which marks the default
     * point by it.
     */
    private boolean isLocationEnable = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FavoriteActivity.REQUEST_FAVORITE_CODE) {
            // RESULT_FAVORITE_OK is the result code expected with a FAVORITE_COORDINATE extra. Any
            // other result, or missing data, leaves the current location unchanged.
            if (resultCode == FavoriteActivity.RESULT_FAVORITE_OK) {
                if (data != null) {
                    Coordinate coordinate = (Coordinate) data.getSerializableExtra(FavoriteActivity.FAVORITE_COORDINATE);
                    this.coordinate = coordinate;
                    // A chosen favorite replaces the coordinate and clears the old markers before
                    // the reload.
                    new LoadBusDataAsyncTask(coordinate, true, getMapMarkerIcon(), getMapMarkerTitle()).execute();
                    invalidateOptionsMenu();
                }
            }
        }
    }

}
