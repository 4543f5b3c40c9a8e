/*
 * Read-only view of a bus stop, implemented by BusStop.
 */
package com.talletec.codezillion.yangonbus.objects;

public interface ImpBusStop {
    int getId();
    int getRouteId();
    int getRouteSequence();
    int getBusStopId();
    String getName();
    String getRoad();
    String getTownship();
}
