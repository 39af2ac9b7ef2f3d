// Stand-in for the device's geocoding service (on a phone, Play services answers
// android.location.Geocoder): a Robolectric shadow of Geocoder, registered for all runs in
// robolectric.properties, that answers from the places a test or the launcher gives it.
package shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Replaces Robolectric's own Geocoder shadow, which answers per instance: the places are shared. */
@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {
    private static final List<Address> places = new ArrayList<>();

    public static void setPlaces(List<Address> newPlaces) {
        places.clear();
        places.addAll(newPlaces);
    }

    /** Called between tests (TestEnv.reset). */
    public static void reset() {
        places.clear();
    }

    /** The place nearest to the point (one at most), or none when no places are given. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> result = new ArrayList<>();
        float nearestDistance = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (Address place : places) {
            Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), distance);
            if (distance[0] < nearestDistance) {
                nearestDistance = distance[0];
                result.clear();
                result.add(place);
            }
        }
        return result;
    }

    /** Up to maxResults places whose feature name or first address line holds the text, ignoring case. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        String text = locationName.toLowerCase(Locale.ROOT);
        List<Address> result = new ArrayList<>();
        for (Address place : places) {
            if (result.size() < maxResults && (holds(place.getFeatureName(), text) || holds(place.getAddressLine(0), text))) {
                result.add(place);
            }
        }
        return result;
    }

    private static boolean holds(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }
}
