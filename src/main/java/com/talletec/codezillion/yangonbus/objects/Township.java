/*
 * Holds a township name in English and Myanmar, with optional lists of its routes and bus stops.
 * Unlike BusStop, getName takes the language as an argument instead of reading AppSetting.
 */
package com.talletec.codezillion.yangonbus.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Township implements Serializable{

    private int favoriteId;
    private String nameEn, nameMm;
    private ArrayList<Routes> routesArrayList;
    private ArrayList<BusStop> busStops;

    public Township(){

    }

    public Township(String nameEn, String nameMm){
        setNameEn(nameEn);
        setNameMm(nameMm);
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public ArrayList<Routes> getRoutesArrayList() {
        return routesArrayList;
    }

    public void setRoutesArrayList(ArrayList<Routes> routesArrayList) {
        this.routesArrayList = routesArrayList;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    /**
     * ENGLISH returns nameEn; MYANMAR and any other value return nameMm.
     */
    public String getName(ImpSetting.LANGUAGE language){
        String str;
        switch (language){
            case ENGLISH:
                str = nameEn;
                break;
            case MYANMAR: default:
                str = nameMm;
        }
        return str;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameMm() {
        return nameMm;
    }

    public void setNameMm(String nameMm) {
        this.nameMm = nameMm;
    }

    public ArrayList<BusStop> getBusStops() {
        return busStops;
    }

    public void setBusStops(ArrayList<BusStop> busStops) {
        this.busStops = busStops;
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (this == object) {
            sameSame = true;
        }
        else if (!(object instanceof Township)) {
            sameSame = false;
        }
        else {
            Township township = (Township) object;
            sameSame = this.getNameEn().equals(township.getNameEn());
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // Hashes the English name to stay consistent with equals, so nameEn must be set here too.
        return this.getNameEn().hashCode();
    }
}
