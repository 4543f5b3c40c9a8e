package com.talletec.codezillion.yangonbus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The device's part in a run: permission answer, location fix, geocoder answer, and time passing. */
class Device {

    static final double DEFAULT_LAT = 16.779509, DEFAULT_LNG = 96.155129;

    /** A fresh device: the app's singletons are dropped with the last run's database. */
    static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{DataSqlHelper.class, HistoryPaths.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        CountryGeocoder.countryCode = "MM";
    }

    /** MainActivity launched with the permission granted and a fix at the default point, loaded. */
    static MainActivity launchMain() throws Exception {
        grantLocation();
        fixAt(DEFAULT_LAT, DEFAULT_LNG, "MM");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(R.id.recyclerView) != null);
        final GoogleMap map = map(activity);
        idleUntil(() -> map.getMarkers().size() > 1);
        return activity;
    }

    /** The activity that the app started last, created as Android would create it. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A GPS fix at the point, which the geocoder places in the given country. */
    static void fixAt(double lat, double lng, String countryCode) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).simulateLocation(location);
        CountryGeocoder.countryCode = countryCode;
    }

    /** Lets the main looper and the background tasks run until the condition holds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    static GoogleMap map(AppCompatActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The geocoder's answer: every point lies in the country last given to fixAt. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        static String countryCode = "MM";

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.US);
            address.setCountryCode(countryCode);
            return Collections.singletonList(address);
        }
    }
}
