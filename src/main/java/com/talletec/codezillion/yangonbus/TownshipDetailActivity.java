/*
 * Shows one township: its name in the toolbar, the list of its stops with the routes serving
 * each, a map of the stops, and a favourite star. The township arrives as its English and Myanmar
 * names in the intent. As in RouteDetailActivity, the stops are listed at once, their routes are
 * added in the background, and the markers are drawn once both the map and the routes are ready.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.talletec.codezillion.yangonbus.adapters.BusStopMainAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.objects.Township;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;
import com.talletec.codezillion.yangonbus.ygnmaps.YangonMap;

import java.util.ArrayList;

/**
 * Implements the map's my-location callback only to satisfy the interface; onClickMyLocation below
 * does nothing, so just the map-ready callback has an effect.
 */
public class TownshipDetailActivity extends AppCompatActivity implements YangonMap.OnMyLocationListener, YangonMap.OnMapReadyListener {

    /**
     * Both name keys are read once in onCreate; getStringExtra returns null for a key the starting
     * intent did not set.
     */
    public static final String PARA_TOWNSHIP_NAME_EN = "parameter_township_name_en";
    public static final String PARA_TOWNSHIP_NAME_MM = "parameter_township_name_mm";

    private DataSqlHelper dataSqlHelper;
    private RecyclerContainer recyclerContainer;
    private BusStopMainAdapter busStopMainAdapter;
    private YangonMap yangonMap;
    private Township township;
    private Vibrator vibrator;

    /**
     * Two gates for callMarkBusStops: onGoogleMapReady sets the first, a non-empty task result
     * sets the second, and whichever of the two callbacks comes last draws the markers.
     */
    private boolean isMapReady = false, isUpdateDone = false;
    /**
     * Mirrors the star icon chosen in onCreateOptionsMenu, and decides in onOptionsItemSelected
     * whether a tap deletes or saves.
     */
    private boolean isFavorite = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme comes before super.onCreate and setContentView so the layout inflated below
        // uses AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_township_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        Intent intent = getIntent();
        // The township starts with no favorite id; initFavoriteId fills it in each time the menu
        // is built.
        township = new Township(intent.getStringExtra(PARA_TOWNSHIP_NAME_EN), intent.getStringExtra(PARA_TOWNSHIP_NAME_MM));
        dataSqlHelper = DataSqlHelper.getInstance(this);
        recyclerContainer = new RecyclerContainer(this);
        busStopMainAdapter = new BusStopMainAdapter(this);
        // The adapter is attached empty; the task constructed in onCreate fills it before any
        // background work starts.
        recyclerContainer.setAdapter(busStopMainAdapter);

        ImageButton imgBackUp = findViewById(R.id.imgBackUp);
        imgBackUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                onBackPressed();
            }
        });
        yangonMap = new YangonMap(this);
        yangonMap.setOnMapReadyListener(this);

        StringLeftToRightAnimationView townshipName = findViewById(R.id.townshipName);
        townshipName.setClearTouchListener();
        townshipName.setTextColor(Color.WHITE);
        townshipName.setTypeface(LanguageTypeFace.getInstance().getTypeface());
        // The title is the township name in the current language, a space, then the settings' word
        // for township.
        townshipName.setText(township.getName(AppSetting.getInstance().getLanguage())
                .concat(" ").concat(AppSetting.getInstance().getTownshipString()));
        townshipName.setTextSizePercent(.4f);

        // Constructing the task already queries the stops on the main thread and fills the list;
        // only the route lookups run in the background. The empty-string argument is not read by
        // doInBackground.
        new UploadBusStopToArrayListTask().execute("");
        HistoryPaths.getInstance().setHistoryObject(HistoryPaths.ACTIVITY_TYPE.TOWNSHIP, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        // Rereading the favorites on every menu build means invalidateOptionsMenu after a save or
        // delete shows the star from the database's new state.
        initFavoriteId();
        MenuItem favoriteMenu = menu.findItem(R.id.menu_favorite);
        // Any id above zero counts as saved; initFavoriteId writes 0 when the township is not
        // among the favorites.
        if (township.getFavoriteId() > 0) {
            favoriteMenu.setIcon(R.drawable.ic_star_solid);
            isFavorite = true;
        } else {
            favoriteMenu.setIcon(R.drawable.ic_star_border_white_36dp);
            isFavorite = false;
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void initFavoriteId() {
        ArrayList<Township> favoriteTownships = dataSqlHelper.getFavoriteTownships();
        // contains and indexOf match through Township.equals, so the saved entry's id is copied
        // onto this township.
        if (favoriteTownships.contains(township)) {
            township.setFavoriteId(favoriteTownships.get(favoriteTownships.indexOf(township)).getFavoriteId());
        } else {
            township.setFavoriteId(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_favorite:
                // A favourite is removed by its stored id; otherwise the whole township object is
                // saved. invalidateOptionsMenu then rebuilds the menu, and initFavoriteId rereads
                // the id.
                if (isFavorite) {
                    dataSqlHelper.deleteFavorite(township.getFavoriteId());
                } else {
                    dataSqlHelper.setObjectBlob(township);
                }
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                invalidateOptionsMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the township's stops at once; their routes are added in the background.
     */
    private class UploadBusStopToArrayListTask extends AsyncTask<String, String, ArrayList<BusStop>> {
        /**
         * Filled in the constructor on the main thread, then each BusStop in it gets its routes
         * set in doInBackground.
         */
        ArrayList<BusStop> busStopArrayList;

        UploadBusStopToArrayListTask() {
            busStopArrayList = dataSqlHelper.getBusStopByTownshipNameEn(township.getNameEn());
            // With no stops only the progress bar is hidden here; onPostExecute then shows the
            // not-found message.
            if (busStopArrayList.size() > 0) {
                busStopMainAdapter.setUpdateArrayList(busStopArrayList);
                recyclerContainer.setHideAll();
            } else {
                recyclerContainer.setDisplayProgressBar(false);
            }
        }

        @Override
        protected ArrayList<BusStop> doInBackground(String... params) {
            // One route query per stop, so a township with 7 stops makes 7 queries, all off the
            // main thread.
            for (BusStop busStop : busStopArrayList) {
                busStop.setRoutesArrayList(dataSqlHelper.getRouteByBusStopId(busStop.getBusStopId()));
            }
            return busStopArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<BusStop> busStops) {
            // The list is the same one checked in the constructor, so an empty result there always
            // ends here with the not-found message and no markers.
            if (busStops.size() <= 0) {
                recyclerContainer.showMessageTextView(getString(R.string.msg_not_found_bus_stop));
            } else {
                busStopMainAdapter.setUpdateArrayList(busStops);
                // The flag is set before callMarkBusStops so the markers are drawn at once if the
                // map was already ready.
                isUpdateDone = true;
                callMarkBusStops();
                recyclerContainer.setHideAll();
            }
            // The map's progress indicator is hidden whether or not any stops were found.
            yangonMap.showHideProgress(false);
            // Rebuilds the menu so the star reflects the favorite state once the list is loaded.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onClickMyLocation() {
    }

    @Override
    public void onGoogleMapReady() {
        yangonMap.setGoogleUiSettingClearAll();
        // Setting the flag then calling callMarkBusStops covers the case where the stops finished
        // loading first.
        isMapReady = true;
        callMarkBusStops();
    }

    private void callMarkBusStops() {
        if (isMapReady && isUpdateDone) {
            // Markers are taken from the adapter's list, which the task has just replaced with the
            // stops that carry routes.
            yangonMap.setMapMarkerBusStop(busStopMainAdapter.getAdapterList());
        }
    }
}
