// Stand-in for com.google.android.gms.location.LocationCallback (Play services location).
package com.google.android.gms.location;

public abstract class LocationCallback {

    /** Called with each batch of fixes; subclasses override it (the base does nothing with them). */
    public void onLocationResult(LocationResult result) {
    }
}
