// Stand-in for com.google.android.gms.location.SettingsClient (Play services location): checks the
// device's location providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Succeeds when a provider one of the requests would use is enabled; otherwise fails with a
     * ResolvableApiException (RESOLUTION_REQUIRED) that opens the location settings.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = DeviceLocation.manager(context);
        for (LocationRequest locationRequest : request.locationRequests) {
            for (String provider : DeviceLocation.providers(locationRequest)) {
                if (manager.isProviderEnabled(provider)) {
                    return Tasks.forResult(new LocationSettingsResponse());
                }
            }
        }
        return Tasks.forException(new ResolvableApiException(
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "RESOLUTION_REQUIRED"));
    }
}
