// Stand-in for com.google.android.libraries.places.api.model.Place (Places SDK, not served by any
// registry): the place picked on the stand-in search screen, holding only the fields that were asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Place implements Serializable {

    /** The place fields a caller can ask for. */
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    private final String id;
    private final String name;
    private final String address;
    // LatLng is kept as two numbers so the place can travel in an Intent.
    private final Double latitude;
    private final Double longitude;

    public Place(String id, String name, String address, Double latitude, Double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latitude == null ? null : new LatLng(latitude, longitude);
    }
}
