/*
 * A manual runner rather than a check: it asserts nothing and passes once the main screen has
 * settled, leaving its output on standard out and in the PNG.
 */
package com.talletec.codezillion.yangonbus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talletec.codezillion.yangonbus.adapters.BusStopMainAdapter;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Routes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher would, with Robolectric as the host: grants the location
 * permission, gives a fix (-Dlat, -Dlng; the app's default point otherwise) that the geocoder
 * places in Myanmar, launches MainActivity, prints the main screen's stops and map markers and
 * saves a screenshot to target/start-screenshot.png.
 * Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Device.grantLocation();
        // The system properties are parsed as doubles and fall back to the default point when
        // absent; a value that is not a number throws NumberFormatException and fails the run.
        Device.fixAt(Double.parseDouble(System.getProperty("lat", String.valueOf(Device.DEFAULT_LAT))),
                Double.parseDouble(System.getProperty("lng", String.valueOf(Device.DEFAULT_LNG))), "MM");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idleUntil(() -> activity.findViewById(R.id.recyclerView) != null);
        final GoogleMap map = Device.map(activity);
        // The wait also ends when the message box shows, so a fix with no stops nearby does not
        // leave the run waiting for markers.
        Device.idleUntil(() -> !map.getMarkers().isEmpty()
                || activity.findViewById(R.id.linearMsgBox).getVisibility() == View.VISIBLE);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        System.out.println("Main screen stops:");
        for (BusStop busStop : ((BusStopMainAdapter) list.getAdapter()).getAdapterList()) {
            StringBuilder routes = new StringBuilder();
            // Each route name is preceded by a space, giving "routes: 1 2".
            for (Routes route : busStop.getRoutesArrayList()) routes.append(' ').append(route.getRouteName());
            System.out.println("  " + busStop.getNameEn() + " / " + busStop.getName() + ", " + busStop.getTownshipEn()
                    + ", routes:" + routes);
        }
        System.out.println("Map markers:");
        for (Marker marker : map.getMarkers()) {
            System.out.println("  " + marker.getTitle() + " [" + marker.getSnippet() + "] at "
                    + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what lets draw() render real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
