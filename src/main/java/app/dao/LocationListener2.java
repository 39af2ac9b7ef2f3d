package app.dao;

import android.location.Location;

/**
 * Implementers must supply both methods. Each receives one android.location.Location.
 */
public interface LocationListener2 {

    void onLocationChanged2(Location location);
    void onLastKnownLocation(Location location);

}
