/*
 * Gets the device position from the fused location provider and decides by reverse geocoding
 * whether it lies in Myanmar. It then reports a coordinate to the hosting activity, which must
 * implement OnDeviceLocationListener. The host drives the connection through onStart and onStop.
 * On connect, displayLocation checks permission and uses the last known location if there is one.
 * If there is none, it either reports the default coordinate because location is off, or requests
 * updates whose callbacks try again. The real coordinate is passed with true only when the country
 * code is MM or MMR; every other outcome passes the default coordinate with false.
 */
package com.talletec.codezillion.yangonbus.ygnmaps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.Coordinate;

import java.io.IOException;
import java.util.List;

public class YangonLocation implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Request code for the permission prompt, returned to the host's permission result callback.
     */
    public static final int GRANT_LOCATION_SERVICE = 1;

    /**
     * Geocoding outcomes: IN_UK for a MM or MMR country code, OUT_UK for any other code or no
     * result, and ERROR_TIME_OUT for an IOException or NullPointerException.
     */
    private enum IS_UK_RESULT {
        IN_UK,
        OUT_UK,
        ERROR_TIME_OUT
    }

    private GoogleApiClient mGoogleApiClient;
    private AppCompatActivity parent;
    private LocationRequest mLocationRequest;
    private OnDeviceLocationListener listener;

    public YangonLocation(AppCompatActivity parent) {
        this.parent = parent;
        // The cast throws ClassCastException when the activity does not implement
        // OnDeviceLocationListener.
        listener = (OnDeviceLocationListener) parent;
        buildGoogleApiClient();
        createLocationRequest();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        displayLocation();
    }

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(parent)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates arrive about every 10 seconds, never faster than every 5, at high accuracy.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void displayLocation() {
        // Goes ahead if either fine or coarse access is granted; otherwise it asks for fine access
        // only and returns without retrying.
        if (ActivityCompat.checkSelfPermission(parent,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(parent,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(parent,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    GRANT_LOCATION_SERVICE);
            return;
        }
        final Location mLastLocation;
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            // This also disconnects the client through onStop, so one fix ends the session until
            // onStart runs again.
            stopLocationUpdates();
            new GeoAsyncTask(mLastLocation.getLatitude(), mLastLocation.getLongitude()).execute("");
        }else{
            // With no cached fix and location turned off, the default coordinate is reported at
            // once.
            if(!isLocationEnabled(parent)) {
                Toast.makeText(parent,"Location Service off so system use default location.",Toast.LENGTH_LONG).show();
                listener.onLocationExecute(new Coordinate(AppSetting.DEFAULT_LAT, AppSetting.DEFAULT_LNG), false);
            }else {
                // Each update calls onLocationChanged, which runs this method again and then finds
                // a last location.
                startLocationUpdates();
            }
        }
    }

    /**
     * From KitKat on, reads LOCATION_MODE, and a missing setting leaves 0, which is
     * LOCATION_MODE_OFF, so it returns false. On older versions, a non-empty list of allowed
     * providers means enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public void onStart() {
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    public void onStop() {
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(parent,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(parent,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(parent,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    GRANT_LOCATION_SERVICE);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
                this);
    }

    private void stopLocationUpdates() {
        if (mLocationRequest != null)
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        onStop();
    }

    @Override
    public void onLocationChanged(Location location) {
        displayLocation();
    }

    public interface OnDeviceLocationListener {
        void onLocationExecute(Coordinate mCoordinate, boolean isYGN);
    }

    /**
     * Runs the geocoder off the main thread; onPostExecute then reports on the UI thread.
     */
    private class GeoAsyncTask extends AsyncTask<String, String, IS_UK_RESULT> {

        private double lat, lon;

        GeoAsyncTask(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        protected IS_UK_RESULT doInBackground(String... strings) {
            IS_UK_RESULT isUKResult;
            try {
                Geocoder geocoder = new Geocoder(parent);
                // Without a geocoder backend, the position counts as outside Myanmar and the
                // default is used.
                if(!Geocoder.isPresent()){
                    return IS_UK_RESULT.OUT_UK;
                }else {
                    List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
                    if (addresses.size() > 0) {
                        String countryCode = addresses.get(0).getCountryCode();
                        // Compares case-insensitively; a null country code throws
                        // NullPointerException, which is caught and gives ERROR_TIME_OUT.
                        if (!countryCode.toUpperCase().equals("MM") && !countryCode.toUpperCase().equals("MMR")) {
                            isUKResult = IS_UK_RESULT.OUT_UK;
                        } else {
                            isUKResult = IS_UK_RESULT.IN_UK;
                        }
                    } else {
                        isUKResult = IS_UK_RESULT.OUT_UK;
                    }
                }
            } catch (IOException | NullPointerException e) {
                isUKResult = IS_UK_RESULT.ERROR_TIME_OUT;
            }
            return isUKResult;
        }

        @Override
        protected void onPostExecute(IS_UK_RESULT ukResult) {
            switch (ukResult) {
                case IN_UK:
                    listener.onLocationExecute(new Coordinate(lat, lon),true);
                    break;
                case OUT_UK:
                    Toast.makeText(parent,"Use default location from outside myanmar",Toast.LENGTH_LONG).show();
                    listener.onLocationExecute(new Coordinate(AppSetting.DEFAULT_LAT, AppSetting.DEFAULT_LNG), false);
                    break;
                // ERROR_TIME_OUT ends up here and is handled exactly like OUT_UK.
                default:
                    Toast.makeText(parent, "Use default location from outside myanmar", Toast.LENGTH_LONG).show();
                    listener.onLocationExecute(new Coordinate(AppSetting.DEFAULT_LAT, AppSetting.DEFAULT_LNG), false);
                    break;
            }
        }
    }
}
