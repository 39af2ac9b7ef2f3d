// Stand-in for com.akexorcist.googledirection.model.Leg (google-direction-library, not served by any
// registry): the part of a route between two stops.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Leg {
    private final Coordination startLocation;
    private final Coordination endLocation;
    private final Info distance;
    private final Info duration;
    private final Info durationInTraffic;
    private final List<Step> stepList = new ArrayList<>();

    Leg(JSONObject json) throws JSONException {
        startLocation = new Coordination(json.getJSONObject("start_location"));
        endLocation = new Coordination(json.getJSONObject("end_location"));
        distance = new Info(json.getJSONObject("distance"));
        duration = new Info(json.getJSONObject("duration"));
        // The API sends duration_in_traffic only for driving requests with a departure time.
        durationInTraffic = json.has("duration_in_traffic") ? new Info(json.getJSONObject("duration_in_traffic")) : null;
        JSONArray steps = json.getJSONArray("steps");
        for (int i = 0; i < steps.length(); i++) {
            stepList.add(new Step(steps.getJSONObject(i)));
        }
    }

    public Coordination getStartLocation() {
        return startLocation;
    }

    public Coordination getEndLocation() {
        return endLocation;
    }

    public Info getDistance() {
        return distance;
    }

    public Info getDuration() {
        return duration;
    }

    /** Null when the response has no duration in traffic. */
    public Info getDurationInTraffic() {
        return durationInTraffic;
    }

    public List<Step> getStepList() {
        return stepList;
    }

    /** The points of every step's line, joined in order. */
    public ArrayList<LatLng> getDirectionPoint() {
        ArrayList<LatLng> points = new ArrayList<>();
        for (Step step : stepList) {
            points.addAll(step.getDirectionPoint());
        }
        return points;
    }
}
