/*
 * Shows one bus stop passed in the intent: its name, township and number, the routes that serve
 * it, a favourite star, and a map marking the stop together with the user's position. The map and
 * the device location arrive through separate asynchronous callbacks. Each callback sets its own
 * ready flag and calls callDrawBusStopToYour, which draws only once both flags are set, so either
 * may come first. The favourite state is re-read from the database every time the options menu is
 * built. Toggling it writes to the database and then invalidates the menu, so the icon and
 * isFavorite follow the stored state.
 */
package com.talletec.codezillion.yangonbus;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talletec.codezillion.yangonbus.adapters.BusStopDetailAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Coordinate;
import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;
import com.talletec.codezillion.yangonbus.ygnmaps.YangonLocation;
import com.talletec.codezillion.yangonbus.ygnmaps.YangonMap;

import java.util.ArrayList;

public class BusStopActivity extends AppCompatActivity implements YangonMap.OnMyLocationListener, YangonLocation.OnDeviceLocationListener
{
    /**
     * Intent extra key under which callers put the Serializable BusStop this screen shows.
     */
    public static final String PARA_BUS_STOP = "parameter_bus_stop";
    private BusStop busStop;
    private Vibrator vibrator;
    private RecyclerContainer recyclerContainer;
    private LanguageTypeFace languageTypeFace = LanguageTypeFace.getInstance();
    private DataSqlHelper sqlHelper;
    private YangonMap yangonMap;
    private YangonLocation yangonLocation;
    private Coordinate coordinate;
    private AdMobController adMobController;

    /**
     * Set only by onCreateOptionsMenu from the stored favourite id. It is read when the star is
     * tapped to choose between delete and insert.
     */
    boolean isFavorite = false;
    /**
     * True when location comes from the device with permission and false after the default
     * fallback. It gates the my-location button and is passed to the map when drawing.
     */
    private boolean isLocationEnable = false;

    /**
     * Set by the map-ready callback. Together with isLocationReady it decides whether
     * callDrawBusStopToYour can draw.
     */
    private boolean isMapReady = false;
    private boolean isLocationReady = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_stop);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        LanguageTypeFace.getInstance().setUpTypeFace(this);

        if (getIntent() != null)
        {
            languageTypeFace.setUpTypeFace(BusStopActivity.this);
            // initComponent reads busStop, so it must be assigned here first.
            busStop = (BusStop) getIntent().getSerializableExtra(PARA_BUS_STOP);
            initComponent();
        } else
        {
            finish();
        }

        HistoryPaths.getInstance().setHistoryObject(HistoryPaths.ACTIVITY_TYPE.BUS_STOP, this);
        adMobController = new AdMobController();
        // Hands this activity to the ad controller, which may show an interstitial.
        adMobController.setUpAdMobInterstitial(this);
    }

    private void initComponent()
    {
        yangonMap = new YangonMap(this);
        // The listener fires asynchronously. It marks the map ready and tries to draw, which
        // succeeds only if a location has already arrived.
        yangonMap.setOnMapReadyListener(new YangonMap.OnMapReadyListener()
        {
            @Override
            public void onGoogleMapReady()
            {
                yangonMap.setGoogleUiSettingClearAll();
                isMapReady = true;
                callDrawBusStopToYour();
            }
        });
        yangonLocation = new YangonLocation(this);
        // Starts the location lookup right away. This activity is passed in and implements
        // OnDeviceLocationListener, whose onLocationExecute receives the coordinates.
        yangonLocation.onStart();

        ImageButton imgBackUp = findViewById(R.id.imgBackUp);
        imgBackUp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                onBackPressed();
            }
        });

        StringLeftToRightAnimationView stringLeftToRightAnimationView = findViewById(R.id.busStopName);
        stringLeftToRightAnimationView.setClearTouchListener();
        stringLeftToRightAnimationView.setTextColor(Color.WHITE);
        stringLeftToRightAnimationView.setTypeface(languageTypeFace.getTypeface());
        // The title is the stop name, a space, and the localized bus stop word from AppSetting.
        stringLeftToRightAnimationView.setText(busStop.getName().concat(" ").concat(AppSetting.getInstance().getBusStopString()));
        stringLeftToRightAnimationView.setTextSizePercent(0.4f);

        TextView txtBusStopTownship = findViewById(R.id.txtBusStopTownship);
        txtBusStopTownship.setTypeface(languageTypeFace.getTypeface());
        txtBusStopTownship.setText(busStop.getTownship().concat(" ").concat(AppSetting.getInstance().getTownshipString()));

        TextView txtBusStopId = findViewById(R.id.txtBusStopId);
        txtBusStopId.setTypeface(languageTypeFace.getTypeface());
        // The id is passed through AppSetting.convertEngDigitToMm with the current language and
        // appended after " - " to the stop-number label.
        txtBusStopId.setText(AppSetting.getInstance().getBusStopNoString().concat(" - ").concat(AppSetting.convertEngDigitToMm(AppSetting.getInstance().getLanguage(), busStop.getBusStopId())));

        sqlHelper = DataSqlHelper.getInstance(this);
        // Routes are looked up by this stop's id. The adapter receives the same list, so an empty
        // result shows an empty list.
        ArrayList<Routes> routes = sqlHelper.getRouteByBusStopId(busStop.getBusStopId());
        recyclerContainer = new RecyclerContainer(this);
        // setHideAll runs here only when at least one route was found, and runs again after the
        // map is drawn.
        if (routes.size() > 0)
        {
            recyclerContainer.setHideAll();
        }

        BusStopDetailAdapter busStopDetailAdapter = new BusStopDetailAdapter(this);
        recyclerContainer.setAdapter(busStopDetailAdapter);
        busStopDetailAdapter.setUpdateLists(routes);
    }

    private void initFavoriteId()
    {
        ArrayList<BusStop> favoriteBusStops = sqlHelper.getFavoriteBusStops();

        // contains and indexOf use BusStop's equals, so the stored copy matching this stop
        // supplies the favourite id. A null list or no match sets the id to 0, which the menu
        // treats as not favourite.
        if (favoriteBusStops != null && favoriteBusStops.contains(busStop))
        {
            BusStop favBusStop = favoriteBusStops.get(favoriteBusStops.indexOf(busStop));
            busStop.setFavoriteId(favBusStop.getFavoriteId());
        } else
        {
            busStop.setFavoriteId(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_favorite, menu);

        // The favourite id is refreshed from the database before the icon is chosen, so each
        // rebuild after invalidateOptionsMenu shows the stored state.
        initFavoriteId();

        MenuItem favoriteMenu = menu.findItem(R.id.menu_favorite);

        // Any id above 0 counts as a favourite; 0 or below gives the outline star.
        if (busStop != null && busStop.getFavoriteId() > 0)
        {
            favoriteMenu.setIcon(R.drawable.ic_star_solid);
            isFavorite = true;
        } else
        {
            favoriteMenu.setIcon(R.drawable.ic_star_border_white_36dp);
            isFavorite = false;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_favorite:
                // Tapping a favourite deletes its row by favourite id, and tapping a non-favourite
                // stores the bus stop. The id checks skip the write when isFavorite and the id
                // disagree.
                if (isFavorite)
                {
                    if (busStop != null && busStop.getFavoriteId() > 0)
                    {
                        sqlHelper.deleteFavorite(busStop.getFavoriteId());
                    }
                } else
                {
                    if (busStop != null && busStop.getFavoriteId() <= 0)
                    {
                        sqlHelper.setObjectBlob(busStop);
                    }
                }
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                // Makes the system rebuild the menu, which calls onCreateOptionsMenu and so
                // re-reads the favourite id after the write above.
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickMyLocation()
    {
        vibrator.vibrate(AppSetting.VIBRATE_RATE);
        // The lookup restarts only after location was enabled with permission. After the default
        // fallback, the button only vibrates.
        if (yangonLocation != null && isLocationEnable)
        {
            yangonLocation.onStart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            // Only GRANT_LOCATION_SERVICE is handled; any other code falls through the switch with
            // no effect.
            case YangonLocation.GRANT_LOCATION_SERVICE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Stopping before starting restarts the location lookup now that permission is
                    // granted.
                    yangonLocation.onStop();
                    yangonLocation.onStart();

                    isLocationEnable = true;

                } else
                {
                    // On denial isLocationEnable is false, and the fixed coordinate is delivered
                    // through the same callback as a device location, so the map can still draw.
                    isLocationEnable = false;
                    Toast.makeText(this, "Application use default location.",
                            Toast.LENGTH_LONG).show();
                    // fallback location in Yangon when permission is denied
                    onLocationExecute(new Coordinate(AppSetting.DEFAULT_LAT, AppSetting.DEFAULT_LNG), false);
                }
                break;
        }
    }


    @Override
    public void onLocationExecute(Coordinate coordinate, boolean isLocationEnable)
    {
        // A null coordinate is ignored and leaves the ready flag and the previous coordinate as
        // they were.
        if (coordinate != null)
        {
            this.coordinate = coordinate;
            isLocationReady = true;

            this.isLocationEnable = isLocationEnable;
            callDrawBusStopToYour();
        }
    }

    private void callDrawBusStopToYour()
    {
        // Example: if the map is ready first, this call returns because isLocationReady is false.
        // The later location callback sets that flag, and the same check then passes. The route
        // count comes from the BusStop object itself, not from the database query in
        // initComponent, so a stop whose own list is empty never gets the map marker.
        if (isMapReady && isLocationReady && busStop.getRoutesArrayList().size() > 0)
        {
            // Each later location callback reaches this line again and redraws with the newest
            // coordinate.
            yangonMap.callSetMapMarkerBusStopAndYou(busStop, coordinate, isLocationEnable);
            recyclerContainer.setHideAll();
        }
    }
}
