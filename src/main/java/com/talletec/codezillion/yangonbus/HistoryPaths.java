/*
 * Keeps one process-wide registry holding at most one open activity per kind (route, bus stop,
 * township) so earlier screens can be closed from elsewhere. setHistoryObject registers an
 * activity, finishPrevious closes and forgets one kind, and clearAllFinished closes all of them.
 * Values are stored as Object and cast by key, so each key must hold an instance of its matching
 * activity class or the cast throws.
 */
package com.talletec.codezillion.yangonbus;

import java.util.LinkedHashMap;
import java.util.Map;

public class HistoryPaths {

    private static HistoryPaths instance;
    /**
     * Insertion order is kept, so clearAllFinished finishes activities in the order they were
     * registered.
     */
    private LinkedHashMap<ACTIVITY_TYPE, Object> objectLinkedHashMap = new LinkedHashMap<>();

    public enum ACTIVITY_TYPE {
        ROUTE, BUS_STOP, TOWNSHIP;
    }

    /**
     * Lazily creates the single instance while holding the class lock.
     */
    public static HistoryPaths getInstance() {
        synchronized (HistoryPaths.class) {
            if (instance == null) {
                instance = new HistoryPaths();
            }
            return instance;
        }
    }

    void clearAllFinished() {

        for (Map.Entry<ACTIVITY_TYPE, Object> objectEntry : objectLinkedHashMap.entrySet()) {

            switch (objectEntry.getKey()) {
                case ROUTE:
                    RouteDetailActivity routeDetailActivity = (RouteDetailActivity) objectEntry.getValue();
                    routeDetailActivity.finish();
                    break;
                case BUS_STOP:
                    BusStopActivity busStopActivity = (BusStopActivity) objectEntry.getValue();
                    busStopActivity.finish();
                    break;
                case TOWNSHIP:
                    TownshipDetailActivity townshipActivity = (TownshipDetailActivity) objectEntry.getValue();
                    townshipActivity.finish();
                    break;
            }
        }
        // Cleared after the loop rather than removing entries during it, which would break the
        // iteration.
        objectLinkedHashMap.clear();
    }

    public Object getHistoryObject(final ACTIVITY_TYPE type) {
        // Returns null when nothing is registered for the kind.
        return objectLinkedHashMap.containsKey(type) ? objectLinkedHashMap.get(type) : null;
    }

    public int getSize() {
        return objectLinkedHashMap.size();
    }

    /**
     * First registration wins: if the kind is present the existing entry is kept and false is
     * returned; call finishPrevious first to replace it.
     */
    public boolean setHistoryObject(final ACTIVITY_TYPE type, final Object object) {
        boolean b = false;
        if (objectLinkedHashMap.containsKey(type)) {
            b = false;
        }else {
            objectLinkedHashMap.put(type, object);
            b = true;
        }
        return b;
    }

    public void finishPrevious(final ACTIVITY_TYPE type) {

        // Does nothing when the kind was never registered.
        if (objectLinkedHashMap.containsKey(type)) {
            switch (type) {
                case ROUTE:
                    RouteDetailActivity routeDetailActivity = (RouteDetailActivity) objectLinkedHashMap.get(ACTIVITY_TYPE.ROUTE);
                    routeDetailActivity.finish();
                    objectLinkedHashMap.remove(type);
                    break;
                case BUS_STOP:
                    BusStopActivity busStopActivity = (BusStopActivity) objectLinkedHashMap.get(ACTIVITY_TYPE.BUS_STOP);
                    busStopActivity.finish();
                    objectLinkedHashMap.remove(type);
                    break;
                case TOWNSHIP:
                    TownshipDetailActivity townshipActivity = (TownshipDetailActivity) objectLinkedHashMap.get(ACTIVITY_TYPE.TOWNSHIP);
                    townshipActivity.finish();
                    objectLinkedHashMap.remove(type);
                    break;
            }
        }
    }
}
