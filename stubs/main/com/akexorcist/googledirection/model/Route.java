// Stand-in for com.akexorcist.googledirection.model.Route (google-direction-library, not served by any
// registry): one route of a Directions API response.
package com.akexorcist.googledirection.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Route {
    private final Bound bound;
    private final List<Leg> legList = new ArrayList<>();

    Route(JSONObject json) throws JSONException {
        bound = new Bound(json.getJSONObject("bounds"));
        JSONArray legs = json.getJSONArray("legs");
        for (int i = 0; i < legs.length(); i++) {
            legList.add(new Leg(legs.getJSONObject(i)));
        }
    }

    public Bound getBound() {
        return bound;
    }

    public List<Leg> getLegList() {
        return legList;
    }
}
