package com.talletec.codezillion.yangonbus.objects;

/**
 * A bus stop id with the name it is shown under in the search suggestions.
 */
public class BusStopName {

    private int id;
    private String displayName;

    public BusStopName(int id, String displayName){
        this.id = id;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
