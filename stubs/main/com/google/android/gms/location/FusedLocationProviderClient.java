// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Play services location):
// location updates handed on to LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, android.location.LocationListener> registered = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** Each fix reaches the callback on the looper as a one-fix result; replaces an earlier request. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        android.location.LocationListener forward =
                (Location location) -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        registered.put(callback, forward);
        DeviceLocation.requestUpdates(context, request, forward, looper);
        // The task is already successful when it is returned, while the real client's task
        // completes only once Play services has taken the request.
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener forward = registered.remove(callback);
        if (forward != null) {
            DeviceLocation.removeUpdates(context, forward);
        }
        return Tasks.forResult(null);
    }
}
