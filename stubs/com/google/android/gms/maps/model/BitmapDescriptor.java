/*
 * Stand-in for Google Play services' BitmapDescriptor, which needs Google Play services on a phone. It names the drawable a marker shows.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
