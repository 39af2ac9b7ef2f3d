// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Play services location): the
// GoogleApiClient form of the fused provider, handed on to LocationManager.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        checkConnected(client);
        return DeviceLocation.lastLocation(client.getContext());
    }

    /**
     * Fixes reach the listener on the calling thread's looper until the client disconnects; a new
     * request for the same listener replaces the old one.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        checkConnected(client);
        android.location.LocationListener old = registered.remove(listener);
        if (old != null) {
            DeviceLocation.removeUpdates(client.getContext(), old);
        }
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    registered.remove(listener, this);
                    DeviceLocation.removeUpdates(client.getContext(), this);
                }
            }
        };
        registered.put(listener, forward);
        DeviceLocation.requestUpdates(client.getContext(), request, forward, Looper.myLooper());
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.hasConnectedApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
