package com.symedor.mylocation.datalayers.model;

import java.io.Serializable;

/**
 * One saved location: a row of the BookMarkModel table (add is the `address_name` column).
 * Latitude and longitude are kept as text.
 */
public class BookMarkModel implements Serializable {

    private int id;
    public String add;
    public String lat;
    public String lng;
    public String DateNTime;
    public boolean isSelected;

    public BookMarkModel() {
    }

    public BookMarkModel(String add, String lat, String lng, String dateNTime) {
        this.add = add;
        this.lat = lat;
        this.lng = lng;
        this.DateNTime = dateNTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdd() {
        return add;
    }
}
