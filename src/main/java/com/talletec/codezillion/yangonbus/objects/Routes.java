/*
 * Represents one bus route, built either from a database Cursor row or from a GeoJSON-style
 * feature with properties and geometry objects. Both constructors store the raw coordinate text
 * through setCoordinates, which also parses it into a list of Coordinate points for drawing the
 * line. Equality and hashing use the numeric service name, not the route id.
 */
package com.talletec.codezillion.yangonbus.objects;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Routes implements Serializable {

    public static final String TOWN_CENTER = "\u1019\u103c\u102d\u102f\u1037\u1010\u103d\u1004\u103a\u1038";
    private int routeId;                   // id
    private int routeName;                 // svc_name
    private String svcType;                // svc_type
    private String routeColor;             // color
    private String routeStation;           // station
    private String routeStart;             // start
    private String routeEnd;               // end
    private String routeLists;             // named_route
    private String coordinates;            // coordinates

    private int favoriteId;

    /**
     * Raw bus stop text as read from the source; it is not parsed here.
     */
    private String busStops;

    private ArrayList<Coordinate> routePolyLine;

    /**
     * Reads columns 1 to 10 in a fixed order and skips column 0, so the query must select the
     * columns in exactly this layout.
     */
    public Routes(Cursor cursor){
        setRouteId(cursor.getInt(1));
        setRouteName(cursor.getInt(2));
        setSvcType(cursor.getString(3));
        setRouteColor(cursor.getString(4));
        setRouteStation(cursor.getString(5));
        setRouteStart(cursor.getString(6));
        setRouteEnd(cursor.getString(7));
        setRouteLists(cursor.getString(8));
        setCoordinates(cursor.getString(9));
        setBusStops(cursor.getString(10));
    }

    /**
     * Every field is required: a missing key makes getInt or getString throw JSONException.
     * Coordinates come from geometry, and all other fields come from properties.
     */
    public Routes(JSONObject feature) throws JSONException{
        JSONObject properties = feature.getJSONObject("properties");
        setRouteId(properties.getInt("id"));
        setRouteName(properties.getInt("svc_name"));
        setSvcType(properties.getString("svc_type"));
        setRouteColor(properties.getString("color"));
        setRouteStation(properties.getString("station"));
        setRouteStart(properties.getString("start"));
        setRouteEnd(properties.getString("end"));
        setRouteLists(properties.getString("named_route"));
        setCoordinates(feature.getJSONObject("geometry").getString("coordinates"));
        setBusStops(properties.getString("bus_stops"));
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getBusStops() {
        return busStops;
    }

    public void setBusStops(String busStops) {
        this.busStops = busStops;
    }

    public String getSvcType() {
        return svcType;
    }

    public void setSvcType(String svcType) {
        this.svcType = svcType;
    }

    public int getRouteId() {
        return routeId;
    }

    /**
     * Scans the text for number pairs separated by a comma, each number needing at least two
     * digits; the first value of a pair is longitude and the second latitude. For "[96.15, 16.77]"
     * the match "96.15, 16.77" splits into "96.15" and " 16.77", and Double.valueOf ignores the
     * leading space.
     */
    public void setRoutePolyLine(String coordinates){
        Pattern pattern = Pattern.compile("([+-]?\\d+\\.?\\d+)\\s*,\\s*([+-]?\\d+\\.?\\d+)");
        Matcher m = pattern.matcher(coordinates);

        ArrayList<Coordinate> geometry = new ArrayList<>();
        // Text with no matching pair gives an empty list, not null.
        while (m.find()) {
            String[] geo = m.group().split(",");
            Coordinate coordinate = new Coordinate();
            coordinate.setLng(Double.valueOf(geo[0]));
            coordinate.setLat(Double.valueOf(geo[1]));
            geometry.add(coordinate);
        }

        // The list is replaced as a whole, so the earlier points are dropped on each call.
        this.routePolyLine = geometry;
    }

    public ArrayList<Coordinate> getRoutePolyLine() {
        return this.routePolyLine;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getRouteName() {
        return this.routeName;
    }

    public void setRouteName(int routeName) {
        this.routeName = routeName;
    }

    public String getRouteColor() {
        return this.routeColor;
    }

    public void setRouteColor(String routeColor) {
        this.routeColor = routeColor;
    }

    public String getRouteStation() {
        return this.routeStation;
    }

    public void setRouteStation(String routeStation) {
        this.routeStation = routeStation;
    }

    public String getRouteStart() {
        return this.routeStart;
    }

    public void setRouteStart(String routeStart) {
        this.routeStart = routeStart;
    }

    public String getRouteEnd() {
        return this.routeEnd;
    }

    public void setRouteEnd(String routeEnd) {
        this.routeEnd = routeEnd;
    }

    public String getRouteLists() {
        return this.routeLists;
    }

    public void setRouteLists(String routeLists) {
        this.routeLists = routeLists;
    }

    public String getCoordinates() {
        return coordinates;
    }

    /**
     * Private, so outside code cannot change the text without the polyline being rebuilt;
     * setRoutePolyLine itself stays public and can replace the points alone.
     */
    private void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
        // also rebuild the route polyline from the coordinates
        setRoutePolyLine(coordinates);
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (this == object) {
            sameSame = true;
        }
        else if (!(object instanceof Routes)) {
            sameSame = false;
        }
        else {
            Routes routes = (Routes) object;
            sameSame = this.getRouteName() == routes.getRouteName();
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // Uses routeName, matching equals.
        return this.getRouteName();
    }
}
