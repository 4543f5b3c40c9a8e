/*
 * Stand-in for Google Play services' OnMapReadyCallback, which needs Google Play services on a phone.
 * 
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
