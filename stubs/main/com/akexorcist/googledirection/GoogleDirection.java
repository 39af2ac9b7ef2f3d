// Stand-in for com.akexorcist.googledirection.GoogleDirection (google-direction-library, not served by
// any registry): asks the Directions API at the mylocation.maps.url setting on a background thread and
// answers the callback on the main thread.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Direction;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Request builder: withServerKey(key).from(origin)[.and(waypoints)].to(destination)
 * .transportMode(mode).alternativeRoute(bool).execute(callback).
 */
public class GoogleDirection {
    private final String serverKey;
    private LatLng origin;
    private LatLng destination;
    private List<LatLng> waypoints = new ArrayList<>();
    private String transportMode;
    private boolean alternativeRoute;

    private GoogleDirection(String serverKey) {
        this.serverKey = serverKey;
    }

    public static GoogleDirection withServerKey(String serverKey) {
        return new GoogleDirection(serverKey);
    }

    public GoogleDirection from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    /** Stops the route passes through, in order; each one ends a leg. */
    public GoogleDirection and(List<LatLng> waypoints) {
        this.waypoints = waypoints;
        return this;
    }

    public GoogleDirection to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    /** "driving", "walking", "bicycling" or "transit". */
    public GoogleDirection transportMode(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    public GoogleDirection alternativeRoute(boolean alternativeRoute) {
        this.alternativeRoute = alternativeRoute;
        return this;
    }

    public void execute(DirectionCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String body = download(buildUrl());
                Direction direction = new Direction(new JSONObject(body));
                mainHandler.post(() -> callback.onDirectionSuccess(direction, body));
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> callback.onDirectionFailure(e));
            }
        }).start();
    }

    /**
     * For example origin 12.5,77.6, destination 13.0,77.5 and one waypoint give
     * ".../api/directions/json?origin=12.5,77.6&destination=13.0,77.5&mode=driving&alternatives=true
     * &waypoints=12.7%2C77.55&key=KEY" (the waypoints value is URL-encoded).
     */
    private String buildUrl() throws IOException {
        StringBuilder url = new StringBuilder(System.getProperty("mylocation.maps.url", "https://maps.googleapis.com/maps/"))
                .append("api/directions/json?origin=").append(origin.latitude).append(',').append(origin.longitude)
                .append("&destination=").append(destination.latitude).append(',').append(destination.longitude)
                .append("&mode=").append(transportMode)
                .append("&alternatives=").append(alternativeRoute);
        if (!waypoints.isEmpty()) {
            StringBuilder stops = new StringBuilder();
            for (LatLng point : waypoints) {
                stops.append(stops.length() == 0 ? "" : "|").append(point.latitude).append(',').append(point.longitude);
            }
            url.append("&waypoints=").append(URLEncoder.encode(stops.toString(), "UTF-8"));
        }
        return url.append("&key=").append(serverKey).toString();
    }

    private static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
