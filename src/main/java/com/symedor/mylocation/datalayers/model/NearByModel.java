package com.symedor.mylocation.datalayers.model;

/**
 * A nearby-place category: its name (also the search text), icon and colour resources.
 */
public class NearByModel {

    public String nearbyName;
    public int icon;
    public String description;
    public int color;

    public NearByModel(String nearbyName, int icon, String description, int color) {
        this.nearbyName = nearbyName;
        this.icon = icon;
        this.description = description;
        this.color = color;
    }

    public String getNearbyName() {
        return nearbyName;
    }
}
