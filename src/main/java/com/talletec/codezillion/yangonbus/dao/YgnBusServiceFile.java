/*
 * Holds relative paths of the route JSON and the bus-stop-by-service CSV data files.
 */
package com.talletec.codezillion.yangonbus.dao;

interface YgnBusServiceFile {

    String SERVICE_ROUTE = "data/services_000115.json";
    String SERVICE_BUS_STOP_ROUTE = "data/bus_stops_by_service_000115.csv";

}
