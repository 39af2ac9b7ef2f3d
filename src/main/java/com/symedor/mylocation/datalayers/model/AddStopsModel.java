package com.symedor.mylocation.datalayers.model;

/**
 * A stop on the route between source and destination. "Enter Stop" at 0,0 is the placeholder row.
 */
public class AddStopsModel {

    public String stopName;
    public double lat;
    public double lng;

    public AddStopsModel(String stopName, double lat, double lng) {
        this.stopName = stopName;
        this.lat = lat;
        this.lng = lng;
    }

    public String getStopName() {
        return stopName;
    }
}
