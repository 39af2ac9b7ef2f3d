// Stand-in for com.akexorcist.googledirection.model.Bound (google-direction-library, not served by any
// registry): the box around a route.
package com.akexorcist.googledirection.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Bound {
    private final Coordination northeast;
    private final Coordination southwest;

    Bound(JSONObject json) throws JSONException {
        northeast = new Coordination(json.getJSONObject("northeast"));
        southwest = new Coordination(json.getJSONObject("southwest"));
    }

    public Coordination getNortheastCoordination() {
        return northeast;
    }

    public Coordination getSouthwestCoordination() {
        return southwest;
    }
}
