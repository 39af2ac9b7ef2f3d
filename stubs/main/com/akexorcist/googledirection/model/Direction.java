// Stand-in for com.akexorcist.googledirection.model.Direction (google-direction-library, not served by
// any registry): a parsed Directions API response.
package com.akexorcist.googledirection.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Direction {
    private final String status;
    private final List<Route> routeList = new ArrayList<>();

    public Direction(JSONObject json) throws JSONException {
        status = json.getString("status");
        JSONArray routes = json.getJSONArray("routes");
        for (int i = 0; i < routes.length(); i++) {
            routeList.add(new Route(routes.getJSONObject(i)));
        }
    }

    /** True when the API answered status "OK". */
    public boolean isOK() {
        return "OK".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public List<Route> getRouteList() {
        return routeList;
    }
}
