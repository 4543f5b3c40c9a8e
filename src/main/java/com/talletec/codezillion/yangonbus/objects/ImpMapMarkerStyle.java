/*
 * Declares paired getters and setters for the map marker icon and circle colors.
 */
package com.talletec.codezillion.yangonbus.objects;

public interface ImpMapMarkerStyle {

    void setMapMarkerIconColor(int color);
    int getMapMarkerIconColor();

    void setMapMarkerCircleColor(int color);
    int getMapMarkerCircleColor();
}
