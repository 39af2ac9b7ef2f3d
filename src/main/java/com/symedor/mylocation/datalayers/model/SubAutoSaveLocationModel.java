package com.symedor.mylocation.datalayers.model;

import java.io.Serializable;

/**
 * One point saved during an auto-save period, kept in its period's JSON list.
 */
public class SubAutoSaveLocationModel implements Serializable {

    public String address;
    public double lat;
    public double lng;
    public String dateNTime;
    public String time;

    public SubAutoSaveLocationModel(String address, double lat, double lng, String dateNTime, String time) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.dateNTime = dateNTime;
        this.time = time;
    }
}
