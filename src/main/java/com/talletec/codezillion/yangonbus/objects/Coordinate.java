/*
 * Holds one map point together with an optional place name and favorite id. Equality and hashing
 * look only at latitude and longitude, so two saved places at the same point compare equal
 * whatever their names or ids.
 */
package com.talletec.codezillion.yangonbus.objects;

import java.io.Serializable;

/**
 * A point on the map, with the name and favorite id it is saved under.
 */
public class Coordinate implements Serializable {

    private double lat;
    private double lng;
    private String placeName;
    private int favoriteId;

    /**
     * Leaves both coordinates at 0.0 and the place name null until the setters run.
     */
    public Coordinate(){
    }

    public Coordinate(double lat, double lng){
        setLat(lat);
        setLng(lng);
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (this == object) {
            sameSame = true;
        }
        else if (object instanceof Coordinate) {
            Coordinate coordinate = (Coordinate) object;
            // Compares the doubles with ==, so points that differ only by rounding, such as
            // 16.7795 and 16.77950001, are not equal.
            sameSame = this.getLat() == coordinate.getLat() && this.getLng() == coordinate.getLng();
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, combining their Double hash codes with the usual
        // factor of 31.
        return Double.valueOf(getLat()).hashCode() * 31 + Double.valueOf(getLng()).hashCode();
    }
}
