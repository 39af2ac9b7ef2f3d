// Part of the stand-in for Play services location: the fused provider's work handed on to the device's
// android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class DeviceLocation {

    static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** High accuracy uses GPS and the network; the other priorities the network alone. */
    static List<String> providers(LocationRequest request) {
        return request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                : Collections.singletonList(LocationManager.NETWORK_PROVIDER);
    }

    /** The newest of the enabled providers' last known fixes, or null. */
    static Location lastLocation(Context context) {
        LocationManager manager = manager(context);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** Fixes go to the listener on the looper, no more often than either interval allows. */
    static void requestUpdates(Context context, LocationRequest request,
                               android.location.LocationListener listener, Looper looper) {
        long minTime = Math.min(request.getInterval(), request.getFastestInterval());
        for (String provider : providers(request)) {
            manager(context).requestLocationUpdates(provider, minTime, 0, listener, looper);
        }
    }

    static void removeUpdates(Context context, android.location.LocationListener listener) {
        manager(context).removeUpdates(listener);
    }
}
