/*
 * Models one stop on one route, filled either from a tab-separated text line or through setters.
 * Names, roads and townships are held in English and Myanmar. The plain getters pick one of each
 * pair per call by reading the language from the shared AppSetting, so switching the language
 * changes their output without rebuilding the objects. Equality and hashing use only id, which the
 * line constructor leaves at 0 until setId is called.
 */
package com.talletec.codezillion.yangonbus.objects;

import java.util.ArrayList;

public class BusStop extends Coordinate implements ImpBusStop{

    // ** this is for setting language
    private AppSetting appSetting = AppSetting.getInstance();

    private int id;
    private int routeId;
    private int routeSequence;
    private int busStopId;
    private String nameEn;
    private String nameMm;
    private String roadEn;
    private String roadMm;
    private String townshipEn;
    private String townshipMm;

    private int favoriteId;

    /**
     * Routes serving this stop; null until setRoutesArrayList is called.
     */
    private ArrayList<Routes> routesArrayList;

    public BusStop(){

    }

    /**
     * Expects at least 11 tab-separated fields in this order: route id, route sequence, stop id,
     * English and Myanmar name, road and township, then latitude and longitude. Fewer fields throw
     * ArrayIndexOutOfBoundsException, and a non-numeric id or coordinate throws
     * NumberFormatException. The id and favoriteId fields are not set here.
     */
    public BusStop(String busStopLine){
        String[] dataString = busStopLine.split("\t");

        setRouteId(Integer.valueOf(dataString[0])); // routeId
        setRouteSequence(Integer.valueOf(dataString[1])); // routeSequence
        setBusStopId(Integer.valueOf(dataString[2])); // busStopId
        setNameEn(dataString[3]); // nameEn
        setNameMm(dataString[4]); // nameMm
        setRoadEn(dataString[5]); // roadEn
        setRoadMm(dataString[6]); // roadMm
        setTownshipEn(dataString[7]); // townshipEn
        setTownshipMm(dataString[8]); // townshipMm
        setLat(Double.valueOf(dataString[9])); // lat
        setLng(Double.valueOf(dataString[10])); // lng
    }


    @Override
    public int getFavoriteId() {
        return favoriteId;
    }

    @Override
    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }


    public ArrayList<Routes> getRoutesArrayList() {
        return routesArrayList;
    }

    public void setRoutesArrayList(ArrayList<Routes> routesArrayList) {
        this.routesArrayList = routesArrayList;
    }

    @Override
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getRouteId() {
        return this.routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    @Override
    public int getRouteSequence() {
        return this.routeSequence;
    }

    public void setRouteSequence(int routeSequence) {
        this.routeSequence = routeSequence;
    }

    @Override
    public int getBusStopId() {
        return this.busStopId;
    }

    public void setBusStopId(int busStopId) {
        this.busStopId = busStopId;
    }

    @Override
    public String getName() {
        String str;

        // ENGLISH picks the English value; MYANMAR and any other value pick the Myanmar one.
        // getRoad and getTownship follow the same rule.
        switch (appSetting.getLanguage()){
            case ENGLISH:
                str = nameEn;
                break;
            case MYANMAR: default:
                str = nameMm;
        }
        return str;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameMm(String nameMm) {
        this.nameMm = nameMm;
    }

    @Override
    public String getRoad() {
        String str;

        switch (appSetting.getLanguage()){
            case ENGLISH:
                str = roadEn;
                break;
            case MYANMAR: default:
                str = roadMm;
        }
        return str;
    }

    public void setRoadEn(String roadEn) {
        this.roadEn = roadEn;
    }

    public void setRoadMm(String roadMm) {
        this.roadMm = roadMm;
    }

    @Override
    public String getTownship() {
        String str;

        switch (appSetting.getLanguage()){
            case ENGLISH:
                str = townshipEn;
                break;
            case MYANMAR: default:
                str = townshipMm;
        }
        return str;
    }

    // +------------------------------------------------+
    // |              Helper method                      |
    // +-------------------------------------------------+
    public String getNameEn() {
        return nameEn;
    }

    public String getNameMm() {
        return nameMm;
    }

    public String getRoadEn() {
        return roadEn;
    }

    public String getRoadMm() {
        return roadMm;
    }

    public String getTownshipEn() {
        return townshipEn;
    }

    public String getTownshipMm() {
        return townshipMm;
    }

    public void setTownshipEn(String townshipEn) {
        this.townshipEn = townshipEn;
    }

    public void setTownshipMm(String townshipMm) {
        this.townshipMm = townshipMm;
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (this == object) {
            sameSame = true;
        }
        else if (!(object instanceof BusStop)) {
            sameSame = false;
        }
        else {
            BusStop busStop = (BusStop) object;
            sameSame = this.getId() == busStop.getId();
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // Returns id itself, which keeps hashing consistent with equals; stops left at id 0 all
        // share one hash value.
        return this.getId();
    }
}
