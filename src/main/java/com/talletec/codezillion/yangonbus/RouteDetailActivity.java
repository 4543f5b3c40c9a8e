/*
 * Shows one bus route: a header with its name, colour and journey, the list of its stops, a map of
 * the stops, and a favourite star in the toolbar. The route arrives as a serialized intent extra.
 * onCreate builds the list container and adapter, then initRunnable fills the header and starts
 * UploadBusStopToArrayListTask, which loads the stops, attaches to each stop the routes serving it
 * and hands the list to the adapter. Drawing on the map needs both the map callback and the
 * finished load, so isMapReady and isUpdateDone guard callDrawBusStopPolyLine. Both sides call it,
 * and whichever comes second draws. The favourite state is read from the database again each time
 * the menu is rebuilt.
 */
package com.talletec.codezillion.yangonbus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.talletec.codezillion.yangonbus.adapters.BusStopMainAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;
import com.talletec.codezillion.yangonbus.ygnmaps.YangonMap;
import com.talletec.codezillion.yangonbus.ygnviews.RouteIndicatorView;

import java.util.ArrayList;

/**
 * This class is used to display the Bus Stop list of a route.
 */

public class RouteDetailActivity extends AppCompatActivity implements YangonMap.OnMyLocationListener, YangonMap.OnMapReadyListener {
    /**
     * Intent extra key under which callers put the Routes object to show; it is read back with
     * getSerializableExtra.
     */
    public static final String PARA_ROUTE = "parameter_route";

    //////////// Variables //////////
    private DataSqlHelper dataSqlHelper;
    private RecyclerContainer recyclerContainer;
    private BusStopMainAdapter busStopMainAdapter;
    private YangonMap yangonMap;
    private Routes route;
    private Vibrator vibrator;
    /**
     * Both flags start false and are only ever set to true; the polyline is drawn once both are
     * true.
     */
    private boolean isMapReady = false, isUpdateDone = false;
    /**
     * Records which star icon was last shown, so a tap knows whether to delete the favourite or
     * add it.
     */
    private boolean isFavorite = false;

    ////////// Override Methods ///////////
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views that setContentView
        // inflates.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);

        final Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        Intent intent = getIntent();
        if (intent != null) {
            route = (Routes) intent.getSerializableExtra(PARA_ROUTE);

            dataSqlHelper = DataSqlHelper.getInstance(this);

            recyclerContainer = new RecyclerContainer(this);
            // The progress display stays up until the stop query in UploadBusStopToArrayListTask
            // reports a result.
            recyclerContainer.setDisplayProgressBar(true);

            busStopMainAdapter = new BusStopMainAdapter(this);
            recyclerContainer.setAdapter(busStopMainAdapter);

            // onCreate already runs on the UI thread, so runOnUiThread runs initRunnable at once,
            // before onCreate returns.
            runOnUiThread(initRunnable);
        }

        HistoryPaths.getInstance().setHistoryObject(HistoryPaths.ACTIVITY_TYPE.ROUTE,this);//Set history
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite, menu);

        //Get Favorite Id
        initFavoriteId();
        final MenuItem favoriteMenu = menu.findItem(R.id.menu_favorite);
        favoriteMenu.setEnabled(true);
        favoriteMenu.setVisible(true);

        // The favourite id refreshed just above decides the icon. An id above 0 means the route is
        // stored as a favourite, and 0 means it is not.
        if (route != null && route.getFavoriteId() > 0) {
            favoriteMenu.setIcon(R.drawable.ic_star_solid);
            isFavorite = true;
        } else {
            //If no Favorite ID, it is not in Favorite.
            favoriteMenu.setIcon(R.drawable.ic_star_border_white_36dp);
            isFavorite = false;
        }

        return super.onCreateOptionsMenu(menu);
    }

    ////////// Private Methods ///////////

    private void initFavoriteId() {
        // Finds the route among the stored favourites by equals (contains, then indexOf) and
        // copies that row's favourite id onto this route, or resets it to 0. The id therefore
        // matches the database, including right after an add or a delete.
        ArrayList<Routes> favoriteRoutes = dataSqlHelper.getFavoriteRoutes();
        if (favoriteRoutes != null && favoriteRoutes.contains(route)) {
            Routes favRoute = favoriteRoutes.get(favoriteRoutes.indexOf(route));
            route.setFavoriteId(favRoute.getFavoriteId());
        } else {
            route.setFavoriteId(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_favorite:
                // The branch follows the icon last shown. Each side also checks the id, so it
                // deletes only a real id above 0 and stores the route only when it has no id.
                if (isFavorite) {
                    if (route != null && route.getFavoriteId() > 0) {
                        dataSqlHelper.deleteFavorite(route.getFavoriteId());
                    }
                } else {
                    if (route != null && route.getFavoriteId() <= 0) {
                        dataSqlHelper.setObjectBlob(route);
                    }
                }
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                // Rebuilding the menu runs onCreateOptionsMenu again, which rereads the favourite
                // id and flips the icon and isFavorite to match the write just made.
                invalidateOptionsMenu();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    ////////// All Runnables ////////////
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            //Back Button
            ImageButton imgBackUp = findViewById(R.id.imgBackUp);
            imgBackUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrator.vibrate(AppSetting.VIBRATE_RATE);
                    RouteDetailActivity.this.onBackPressed();
                }
            });

            //Yangon Maps
            yangonMap = new YangonMap(RouteDetailActivity.this);
            // The activity listens for map readiness; onGoogleMapReady may arrive before or after
            // the stop list finishes loading.
            yangonMap.setOnMapReadyListener(RouteDetailActivity.this);


            //Route Square Color
            RouteIndicatorView routeIndicatorView = findViewById(R.id.toolRouteIndicatorView);
            //Convert Eng digits to Mm
            routeIndicatorView.setRouteName(AppSetting.convertEngDigitToMm(AppSetting.getInstance().getLanguage(), route.getRouteName()));
            routeIndicatorView.setRouteColor(route.getRouteColor());

            //Route Name
            StringLeftToRightAnimationView stringLeftToRightAnimationView = findViewById(R.id.routeName);
            stringLeftToRightAnimationView.setClearTouchListener();
            stringLeftToRightAnimationView.setTextColor(Color.WHITE);
            stringLeftToRightAnimationView.setTypeface(LanguageTypeFace.getInstance().getTypeface());
            String journey;
            // A start that is not blank gives start, the double_arrow string and end joined with
            // spaces, e.g. "A" and "B" give "A <double_arrow> B". Otherwise a fixed text is shown.
            if (!TextUtils.isEmpty(route.getRouteStart()) && route.getRouteStart().trim().length() > 0) {
                journey = route.getRouteStart()
                        .concat(" ")
                        .concat(getString(R.string.double_arrow))
                        .concat(" ")
                        .concat(route.getRouteEnd());
            } else {
                journey = Routes.TOWN_CENTER;
            }
            stringLeftToRightAnimationView.setText(journey);
            // 0.4 here against 0.3 for the route list below, so the journey line is drawn larger.
            stringLeftToRightAnimationView.setTextSizePercent(.4f);

            //Route Lists
            stringLeftToRightAnimationView = findViewById(R.id.txtRouteStart_End);
            stringLeftToRightAnimationView.setClearTouchListener();
            stringLeftToRightAnimationView.setTextColor(Color.WHITE);
            stringLeftToRightAnimationView.setTypeface(LanguageTypeFace.getInstance().getTypeface());
            String routeLists = route.getRouteLists();
            // Each hyphen becomes the double arrow with a space on each side, e.g. "A-B-C" becomes
            // "A <double_arrow> B <double_arrow> C".
            if (routeLists.contains("-")) {
                routeLists = routeLists.replace("-", " ".concat(getString(R.string.double_arrow)).concat(" "));
            }
            stringLeftToRightAnimationView.setText(routeLists);
            stringLeftToRightAnimationView.setTextSizePercent(.3f);

            //Upload Bus Stop List
            new UploadBusStopToArrayListTask().execute("");
        }
    };

    /**
     * Created and executed from initRunnable on the UI thread, so its constructor runs there too.
     */
    private class UploadBusStopToArrayListTask extends AsyncTask<String, String, ArrayList<BusStop>> {
        ArrayList<BusStop> busStopArrayList;

        /**
         * The stop query runs in the constructor, on the creating thread. When stops exist, the
         * adapter gets them at once and the list is shown before the per-stop route lookups
         * finish. Otherwise setDisplayProgressBar(false) is called on the container.
         */
        UploadBusStopToArrayListTask(){
            // getBusStopByRouteId is passed the route's name as its key.
            this.busStopArrayList = dataSqlHelper.getBusStopByRouteId(route.getRouteName());
            if (busStopArrayList != null && busStopArrayList.size() > 0) {
                busStopMainAdapter.setUpdateArrayList(busStopArrayList);
                recyclerContainer.setHideAll();
            } else {
                recyclerContainer.setDisplayProgressBar(false);
            }
        }

        @Override
        protected ArrayList<BusStop> doInBackground(String... params) {
            yangonMap.showHideProgress(true);
            // Makes one query per stop for the routes through it, filling the same objects the
            // adapter already holds.
            for (BusStop busStop : busStopArrayList) {
                busStop.setRoutesArrayList(dataSqlHelper.getRouteByBusStopId(busStop.getBusStopId()));
            }
            return busStopArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<BusStop> busStops) {
            // With no stops, the map is unlocked and the not-found message replaces the list. No
            // polyline is drawn, and isUpdateDone stays false.
            if (busStops == null || busStops.size() <= 0) {
                yangonMap.setLockMap(false);
                recyclerContainer.showMessageTextView(getString(R.string.msg_not_found_bus_stop));
            } else {
                // Giving the list again refreshes the adapter with the route data added in the
                // background. isUpdateDone is set before callDrawBusStopPolyLine, so this call
                // draws if the map is already ready.
                busStopMainAdapter.setUpdateArrayList(busStops);
                isUpdateDone = true;
                callDrawBusStopPolyLine();
                recyclerContainer.setHideAll();
            }
            yangonMap.showHideProgress(false);
            // Rebuilds the menu once loading ends, so the star reflects the database.
            invalidateOptionsMenu();
        }
    }

    ////////// Interface Impl ////////////
    @Override
    public void onClickMyLocation() {

    }

    @Override
    public void onGoogleMapReady() {
        // The map's half of the two-flag handshake: mark the map ready, show map progress, then
        // try to draw. If the stops are not loaded yet, drawing waits for onPostExecute.
        yangonMap.setGoogleUiSettingClearAll();
        isMapReady = true;
        yangonMap.showHideProgress(true);
        callDrawBusStopPolyLine();
        invalidateOptionsMenu();
    }

    ////////// Public Methods ///////////
    public void callDrawBusStopPolyLine() {
        // Draws only when both flags are set. The first of the two callers returns without
        // drawing, and the second draws from the adapter's current list.
        if (isMapReady && isUpdateDone) {
            yangonMap.callDrawBusStopPolyLine(busStopMainAdapter.getAdapterList());
        }
    }
}
