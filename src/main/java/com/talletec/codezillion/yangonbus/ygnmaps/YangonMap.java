/*
 * YangonMap drives a Google Map fragment inside a host activity. The constructor finds the
 * progress bar and the my-location button in the activity, treats the activity as the my-location
 * listener and asks for the map asynchronously. onMapReady stores the map, styles it and attaches
 * any click listener or ready callback that was set before the map existed. The marker and
 * polyline methods draw bus stops with a "name@township" title and a "routes@colors" snippet, and
 * they keep a Marker-to-BusStop map so a tapped info window can open the stop's details. Each of
 * these methods then freezes scrolling and animates the camera to fit the points, and onCameraIdle
 * later hides the progress bar and restores gestures.
 */
package com.talletec.codezillion.yangonbus.ygnmaps;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talletec.codezillion.yangonbus.BusStopActivity;
import com.talletec.codezillion.yangonbus.FavoriteActivity;
import com.talletec.codezillion.yangonbus.MainActivity;
import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.adapters.HistoryPathRunnable;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Coordinate;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.ygnviews.BusStopMapMarkerDrawing;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One instance receives three kinds of map events: map ready, map click and camera idle. Callers
 * must wait for onGoogleMapReady before drawing, because every drawing call skips its map work
 * while googleMap is still null.
 */
public class YangonMap implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener {

    private OnMyLocationListener listener;
    private OnMapReadyListener onMapReadyListener;
    private GoogleMap googleMap;
    private UiSettings uiSettings;
    /**
     * Remembers that a click listener was requested, so onMapReady can attach it when the request
     * came before the map was ready.
     */
    private boolean isOnMapClickListener= false;
    private OnMapClickChangeListener mapClickChangeListener;
    private AppCompatActivity parent;
    private ProgressBar progressMap;
    private FloatingActionButton fabMyLocation;

    /**
     * Starts false, so the camera-idle event from the first map load leaves the progress bar
     * showing. It becomes true after any draw call and is never reset.
     */
    private boolean isCameraMoveDone= false;

    /**
     * The parent's layout must contain progressMap, fabMyLocation and a map fragment, and the
     * parent must implement OnMyLocationListener. The progress bar stays visible until the camera
     * settles after the first draw call.
     */
    public YangonMap(AppCompatActivity parent){
        this.parent= parent;
        // init progress bar
        progressMap= parent.findViewById(R.id.progressMap);
        // Throws ClassCastException if the activity does not implement OnMyLocationListener.
        listener= (OnMyLocationListener)parent;
        // getMapAsync returns before the map is ready, so the button setup below runs first and
        // onMapReady arrives later.
        initMap();
        showHideProgress(true);
        fabMyLocation= parent.findViewById(R.id.fabMyLocation);
        fabMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call method
                listener.onClickMyLocation();
            }
        });
    }

    /*
    * set my location button action
    * */
    private void setMyLocationEnable(boolean isShow){
        // This method is private, and its one caller in this class passes false.
        if(isShow) {
            fabMyLocation.show();
        }else {
            fabMyLocation.hide();
        }
    }
    /*
    * map progress show
    * */
    public void showHideProgress(boolean isShow){
        // GONE takes the bar out of the layout instead of only hiding it.
        progressMap.setVisibility((isShow)? View.VISIBLE : View.GONE);
    }
    /*
    * init map: google map
    * */
    private void initMap(){
        // Assumes a SupportMapFragment with id map is in the parent's layout. Otherwise the lookup
        // yields null and the next line throws.
        SupportMapFragment mapFragment = (SupportMapFragment)parent.getSupportFragmentManager().findFragmentById(R.id.map);
        //call google map callback
        mapFragment.getMapAsync(this);
    }

    /*
    * for lock google map controller
    * */
    public void setLockMap(boolean isLock){
        // Despite the parameter name, false turns scroll and tilt gestures off and true turns them
        // back on. The draw methods pass false before animating, and onCameraIdle passes true.
        // Before the map is ready uiSettings is null and nothing changes.
        if(uiSettings != null){
            if(!isLock){
                uiSettings.setScrollGesturesEnabled(false);
                uiSettings.setTiltGesturesEnabled(false);
            }else {
                uiSettings.setScrollGesturesEnabled(true);
                uiSettings.setTiltGesturesEnabled(true);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap= googleMap;
        uiSettings= this.googleMap.getUiSettings();
        // The map's own my-location button is hidden; the floating button set up in the
        // constructor is used instead.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        googleMap.setIndoorEnabled(false);
        googleMap.setOnCameraIdleListener(this);
        setChangeMapStyle();
        //callback
        if(isOnMapClickListener){
            setUpMapClickListener();
        }
        if(onMapReadyListener != null){
            onMapReadyListener.onGoogleMapReady();
        }
    }

    private void setChangeMapStyle(){
        try {
            // Customise the styling of the base map using a JSON object defined in a raw resource
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            parent, R.raw.map_retro_style));

            // setMapStyle returns false when the JSON cannot be parsed, and a missing raw resource
            // throws NotFoundException. In both cases the error is only logged and the default map
            // style stays.
            if (!success) {
                Log.e("MapsActivityRaw", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MapsActivityRaw", "Can't find style.", e);
        }
    }

    /**
     * Hides the floating button. If neither fine nor coarse location is granted, it asks for fine
     * location with code YangonLocation.GRANT_LOCATION_SERVICE, and the result goes to the
     * parent's onRequestPermissionsResult. Otherwise it turns off the map's location layer, which
     * needs a granted permission.
     */
    public void setGoogleUiSettingClearAll(){
        setMyLocationEnable(false);
        if (ActivityCompat.checkSelfPermission(parent, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parent, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(parent, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, YangonLocation.GRANT_LOCATION_SERVICE);
        }else {
            googleMap.setMyLocationEnabled(false);
        }
    }

    public void setOnMapReadyListener(OnMapReadyListener onMapReadyListener){
        this.onMapReadyListener= onMapReadyListener;
    }

    /*
    * for google map click callback
    * */
    public void setMapOnClickListener(OnMapClickChangeListener mapClickChangeListener){
        // A null argument clears the flag, but the call below still falls back to the parent if
        // the map is ready.
        this.isOnMapClickListener= (mapClickChangeListener != null);
        this.mapClickChangeListener= mapClickChangeListener;
        setUpMapClickListener();
    }
    /*
    * for google map click callback
    * */
    private void setUpMapClickListener(){
        if (googleMap != null) {
            // With no listener given, the parent must implement OnMapClickChangeListener or the
            // cast throws.
            if(mapClickChangeListener == null){
                mapClickChangeListener= (OnMapClickChangeListener)parent;
            }
            googleMap.setOnMapClickListener(this);
        }
    }

    /*
    * set selected device location
    * */
    private void setDeviceLocation(Coordinate coordinate, @DrawableRes int mapIcon, String title){
        LatLng latLng = new LatLng(coordinate.getLat(), coordinate.getLng());
        // set custom icon
        MarkerOptions markerOptions= new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(mapIcon));
        markerOptions.position(latLng);
        // TextUtils.isEmpty catches null and "", and trim catches titles of only spaces. Such
        // markers get no title.
        if(!TextUtils.isEmpty(title) && title.trim().length() > 0){
            markerOptions.title(title);
        }
        // Without a map the options are built but not added.
        if(googleMap != null){
            googleMap.addMarker(markerOptions);
        }
    }
    /*
    * set map marker select bus stop and your device
    * */
    public void callSetMapMarkerBusStopAndYou(final BusStop busStop, final Coordinate coordinate, boolean isDeviceLocation){
        if(googleMap != null){
            setLockMap(false);
            googleMap.clear();
            if(isDeviceLocation){
                //set your device location icon
                setDeviceLocation(coordinate, R.drawable.ic_you_are_here, parent.getString(R.string.your_are_here));
            }else {
                //set normal location icon
                setDeviceLocation(coordinate, R.drawable.ic_ygn_map_marker, parent.getString(R.string.selected_location));
            }
            // Builds the snippet: route names joined by commas, then "@", then their colors. For
            // example, routes 12/#ff0000 and 36/#00ff00 give "12,36@#ff0000,#00ff00"; route names
            // may be converted to Myanmar digits depending on the language setting.
            String route= "";
            String routeColor= "";
            final LinkedHashMap<Marker,BusStop> busStopLinkedHashMap= new LinkedHashMap<>();
            for(Routes routes: busStop.getRoutesArrayList()){
                route= route.concat(AppSetting.convertEngDigitToMm(AppSetting.getInstance().getLanguage(), routes.getRouteName())).concat(",");
                routeColor= routeColor.concat(routes.getRouteColor()).concat(",");
            }
            // Strips the trailing comma. The stop needs at least one route; with none,
            // substring(0, -1) throws StringIndexOutOfBoundsException.
            route= route.substring(0, route.length() - 1);
            routeColor= routeColor.substring(0, routeColor.length() - 1);
            route= route.concat("@").concat(routeColor);
            // The adapter gets the title and snippet in the "@"-joined form built here.
            googleMap.setInfoWindowAdapter(new BusStopMapInfoWindowAdapter(parent));
            // add mark.
            Marker marker= googleMap.addMarker(new MarkerOptions()
                    .title(busStop.getName().concat("@").concat(busStop.getTownship()))
                    .snippet(route)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_bus_stop_map_marker))
                    .position(new LatLng(busStop.getLat(), busStop.getLng())));

            // The bounds cover the stop and the given coordinate, so both stay on screen after the
            // animation.
            LatLngBounds.Builder latLngBoundsBuilder= new LatLngBounds.Builder();

            latLngBoundsBuilder.include(new LatLng(busStop.getLat(),
                    busStop.getLng()));

            latLngBoundsBuilder.include(new LatLng(coordinate.getLat(), coordinate.getLng()));

            busStopLinkedHashMap.put(marker,busStop);

            // This replaces any earlier info-window listener, so only markers in this call's map
            // open details. Tapping the location marker's window just hides it.
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if(busStopLinkedHashMap.containsKey(marker)){
                        BusStop busStop= busStopLinkedHashMap.get(marker);
                        Intent busStopIntent= new Intent(parent, BusStopActivity.class);
                        busStopIntent.putExtra(BusStopActivity.PARA_BUS_STOP, busStop);
                        callBusStopDetailIntent(busStopIntent);
                    }
                    marker.hideInfoWindow();
                }
            });
            // The 100 is padding in pixels between the bounds and the map edges.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 100));
        }
        // Set even when the map is null, so the next camera-idle event hides the progress bar.
        isCameraMoveDone= true;
    }
    /*
    * for set marker
    * */

    public void setMapMarkerBusStop(final ArrayList<BusStop> busStopArrayList){

        // Adds markers without clearing the map, so they pile up across calls unless the caller
        // clears first, as the overload below can. An empty list leaves the bounds builder with no
        // points, and build() throws IllegalStateException.
        if(googleMap != null){
            setLockMap(false);
            final LinkedHashMap<Marker,BusStop> busStopLinkedHashMap= new LinkedHashMap<>();
            LatLngBounds.Builder latLngBoundsBuilder= new LatLngBounds.Builder();
            for(BusStop busStop: busStopArrayList){
                // The adapter is set again on each pass; the last instance set is the one in use.
                googleMap.setInfoWindowAdapter(new BusStopMapInfoWindowAdapter(parent));
                String route= "";
                String routeColor= "";
                for(Routes routes: busStop.getRoutesArrayList()){
                    route= route.concat(AppSetting.convertEngDigitToMm(AppSetting.getInstance().getLanguage(), routes.getRouteName())).concat(",");
                    routeColor= routeColor.concat(routes.getRouteColor()).concat(",");
                }
                route= route.substring(0, route.length() - 1);
                routeColor= routeColor.substring(0, routeColor.length() - 1);
                route= route.concat("@").concat(routeColor);
                // add mark.
                Marker marker= googleMap.addMarker(new MarkerOptions()
                        .title(busStop.getName().concat("@").concat(busStop.getTownship()))
                        .snippet(route)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_bus_stop_map_marker))
                        .position(new LatLng(busStop.getLat(), busStop.getLng())));

                latLngBoundsBuilder.include(new LatLng(busStop.getLat(),
                        busStop.getLng()));

                busStopLinkedHashMap.put(marker,busStop);

            }
            // Replaces the previous listener; the map captured here holds every marker added in
            // this call.
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if(busStopLinkedHashMap.containsKey(marker)){
                        BusStop busStop= busStopLinkedHashMap.get(marker);
                        Intent busStopIntent= new Intent(parent, BusStopActivity.class);
                        busStopIntent.putExtra(BusStopActivity.PARA_BUS_STOP, busStop);
                        callBusStopDetailIntent(busStopIntent);
                    }
                    marker.hideInfoWindow();
                }
            });
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 100));
        }
        isCameraMoveDone= true;
    }

    /*
    * check is have intent Bus stop
    * */
    private void callBusStopDetailIntent(Intent busStopIntent){
        // MainActivity and FavoriteActivity start the detail screen directly. Any other host
        // passes the intent to a HistoryPathRunnable posted on the UI thread.
        if((parent instanceof MainActivity)
                || (parent instanceof FavoriteActivity)){
            parent.startActivity(busStopIntent);
        }else {
            HistoryPathRunnable historyPathRunnable= new HistoryPathRunnable(parent, busStopIntent);
            parent.runOnUiThread(historyPathRunnable);
        }
    }

    /*
    * for marker with device
    * */

    public void setMapMarkerBusStop(ArrayList<BusStop> busStopArrayList, Coordinate selectCoordinate, boolean isClear, @DrawableRes int mapIcon, String title){
        // With isClear false, earlier markers stay. The camera bounds come only from the stops, so
        // selectCoordinate may end up outside the view.
        if(isClear){
            if(googleMap != null){
                googleMap.clear();
            }
        }
        // Added before the stops, so it goes straight onto the map and is not in the
        // marker-to-stop map; tapping its window does not open a stop.
        setDeviceLocation(selectCoordinate, mapIcon, title);
        setMapMarkerBusStop(busStopArrayList);
    }
    /*
    * for draw polyline
    * */
    public void callDrawBusStopPolyLine(ArrayList<BusStop> busStopArrayList){

        // Clears the map, then joins the stops with a line in list order and puts a marker on each
        // stop. An empty list fails in build() just as in the marker method.
        if(googleMap != null){
            setLockMap(false);
            googleMap.clear();
            LatLngBounds.Builder latLngBoundsBuilder= new LatLngBounds.Builder();
            // Geodesic segments follow the earth's curve; 2.5 pixels wide, dark grey.
            PolylineOptions polylineOptions= new PolylineOptions().geodesic(true);
            polylineOptions.width(2.5f);
            polylineOptions.color(Color.parseColor("#212121"));

            final LinkedHashMap<Marker,BusStop> busStopLinkedHashMap= new LinkedHashMap<>();

            for(BusStop busStop: busStopArrayList){
                googleMap.setInfoWindowAdapter(new BusStopMapInfoWindowAdapter(parent));
                LatLng latLng= new LatLng(busStop.getLat(), busStop.getLng());
                String route= "";
                String routeColor= "";
                for(Routes routes: busStop.getRoutesArrayList()){
                    route= route.concat(AppSetting.convertEngDigitToMm(AppSetting.getInstance().getLanguage(), routes.getRouteName())).concat(",");
                    routeColor= routeColor.concat(routes.getRouteColor()).concat(",");
                }
                route= route.substring(0, route.length() - 1);
                routeColor= routeColor.substring(0, routeColor.length() - 1);
                route= route.concat("@").concat(routeColor);
                // add mark.
                Marker marker= googleMap.addMarker(new MarkerOptions()
                        .title(busStop.getName().concat("@").concat(busStop.getTownship()))
                        .snippet(route)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_bus_stop_map_marker))
                        .position(latLng));

                busStopLinkedHashMap.put(marker,busStop);

                polylineOptions.add(latLng);
                latLngBoundsBuilder.include(latLng);
                createDrawableFromView("");
            }
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if(busStopLinkedHashMap.containsKey(marker)){
                        BusStop busStop= busStopLinkedHashMap.get(marker);
                        Intent busStopIntent= new Intent(parent, BusStopActivity.class);
                        busStopIntent.putExtra(BusStopActivity.PARA_BUS_STOP, busStop);
                        callBusStopDetailIntent(busStopIntent);
                    }
                    marker.hideInfoWindow();
                }
            });
            // The line is added after the loop, once every stop has added its point.
            googleMap.addPolyline(polylineOptions);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 100));
        }
        isCameraMoveDone= true;
    }
    /*
    * draw a bus stop marker bitmap
    * */
    private Bitmap createDrawableFromView(String strIndicator)
    {
        // The canvas size comes from the marker drawable: 0.9 of its width and 1.6 of its height.
        // For example, a 40x50 image gives a 36x80 canvas. BusStopMapMarkerDrawing then paints
        // onto it.
        Bitmap image= BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_ygn_map_marker);
        Bitmap bitmap = Bitmap.createBitmap((int)(image.getWidth()*0.9f), (int)(image.getHeight()*1.6f), Bitmap.Config.ARGB_8888);
        // Tags the bitmap as high density, which affects how it is scaled when drawn.
        bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
        Canvas canvas = new Canvas(bitmap);
        BusStopMapMarkerDrawing mapMarkerDrawing= new BusStopMapMarkerDrawing(parent);
        mapMarkerDrawing.draw(canvas);
        return bitmap;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Passes the tap on as the app's Coordinate type; with no listener the tap is ignored.
        if(mapClickChangeListener != null){
            mapClickChangeListener.onMapClick(new Coordinate(latLng.latitude, latLng.longitude));
        }
    }

    @Override
    public void onCameraIdle() {
        // Once any draw call has run, this also fires on every later camera stop, including user
        // pans, hiding the progress bar and enabling gestures each time.
        if(isCameraMoveDone){
            showHideProgress(false);
            setLockMap(true);
        }
    }


    /**
     * Sent from onMapReady after styling and any click listener are applied; this is the point
     * from which drawing calls take effect.
     */
    public interface OnMapReadyListener{
        void onGoogleMapReady();
    }
    /*
    * interface for click location
    * */
    public interface OnMapClickChangeListener{
        void onMapClick(Coordinate coordinate);
    }
    /*
    * for my location button click
    * */
    public interface OnMyLocationListener{
        void onClickMyLocation();
    }

}
