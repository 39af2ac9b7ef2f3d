// Stand-in for com.akexorcist.googledirection.model.Coordination (google-direction-library, not served
// by any registry): a {"lat", "lng"} point of the response.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class Coordination {
    private final double latitude;
    private final double longitude;

    Coordination(JSONObject json) throws JSONException {
        latitude = json.getDouble("lat");
        longitude = json.getDouble("lng");
    }

    public LatLng getCoordination() {
        return new LatLng(latitude, longitude);
    }
}
