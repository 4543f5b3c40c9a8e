/*
 * Stand-in for Google Play services' Marker, which needs Google Play services on a phone. It keeps what its options held.
 */
package com.google.android.gms.maps.model;

public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public int getIconResource() {
        return options.icon.resourceId;
    }

    public void hideInfoWindow() {
    }
}
