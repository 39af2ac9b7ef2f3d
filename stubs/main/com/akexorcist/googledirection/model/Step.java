// Stand-in for com.akexorcist.googledirection.model.Step (google-direction-library, not served by any
// registry): one instruction of a leg, with its line.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Step {
    private final Info distance;
    private final String travelMode;
    private final String encodedPolyline;

    Step(JSONObject json) throws JSONException {
        distance = new Info(json.getJSONObject("distance"));
        travelMode = json.getString("travel_mode");
        encodedPolyline = json.getJSONObject("polyline").getString("points");
    }

    public Info getDistance() {
        return distance;
    }

    /** "DRIVING", "WALKING", "BICYCLING" or "TRANSIT". */
    public String getTravelMode() {
        return travelMode;
    }

    /**
     * The step's line, decoded from Google's encoded polyline format: each point is a latitude and
     * a longitude delta in 1e-5 degrees, zigzag-signed and written in 5-bit groups offset by 63.
     */
    public ArrayList<LatLng> getDirectionPoint() {
        ArrayList<LatLng> points = new ArrayList<>();
        int[] value = new int[2];
        int index = 0;
        while (index < encodedPolyline.length()) {
            for (int i = 0; i < 2; i++) {
                int b;
                int shift = 0;
                int result = 0;
                do {
                    b = encodedPolyline.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[i] += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            points.add(new LatLng(value[0] / 1e5, value[1] / 1e5));
        }
        return points;
    }
}
