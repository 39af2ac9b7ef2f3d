/*
 * Receives two location callbacks: a first location fix and a last known location.
 */
package app.dao;

import android.location.Location;

public interface LocationTrackerListener {

    void onFirstLocation(Location location);
    void onLastKnownLocation(Location location);

}
