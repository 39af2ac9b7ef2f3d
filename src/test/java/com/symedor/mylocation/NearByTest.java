/*
 * Checks that NearByActivity fills its address field and builds maps search links from three
 * location sources: coordinates in the launch extras, the device fix, and a place chosen in the
 * place search. Each category tap gives a URL of the form maps/search/<category>/@lat,lng,15z. The
 * second test covers location turned off: the screen opens the settings with request code 10, and
 * on return it loads the new fix whether or not the result is OK. The second test also covers a
 * geocoder with no places, where the field shows the not-found message.
 */
package com.symedor.mylocation;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.symedor.mylocation.activities.NearByActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import shadows.ShadowPlacesGeocoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The nearby categories open the maps search at the location from extras, device or place search. */
@RunWith(RobolectricTestRunner.class)
public class NearByTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.grantLocation();
        // These are the places the geocoder shadow knows. A fix or extras at their coordinates
        // fill the field with the matching address, for example 48.8606, 2.3376 gives "Rue de
        // Rivoli, Paris".
        ShadowPlacesGeocoder.setPlaces(Arrays.asList(
                TestEnv.place("Louvre", "Rue de Rivoli, Paris", "Paris", "France", 48.8606, 2.3376),
                TestEnv.place("Big Ben", "Westminster, London", "London", "UK", 51.5007, -0.1246)));
    }

    /** Opens the category at this position and returns the URL it views. */
    private static String tapCategory(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rvNearBy);
        // The category count is checked before tapping by index: position 0 is ATM, 6 is
        // Restaurant and 7 is Airport.
        assertEquals(42, rv.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // position off screen would throw here.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void categoryOpensMapsSearchAtTheLocation() {
        // With FROM_SAVE_MAP the coordinates come from the extras, not the device, so the field
        // shows the Big Ben address and ATM opens at 51.5007,-0.1246.
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), NearByActivity.class)
                .putExtra("FROM_SAVE_MAP", true).putExtra("LATITUDE", 51.5007).putExtra("LONGITUDE", -0.1246);
        NearByActivity fromMap = Robolectric.buildActivity(NearByActivity.class, extras).setup().get();
        assertEquals("Westminster, London", ((EditText) fromMap.findViewById(R.id.autoCompleteTextView)).getText().toString());
        assertEquals("https://www.google.com/maps/search/ATM/@51.5007,-0.1246,15z", tapCategory(fromMap, 0));

        // The fix is given before the activity is built, and 500 ms on the clock lets the lookup
        // and geocoding finish before the field is read.
        TestEnv.giveFix(48.8606, 2.3376);
        NearByActivity activity = Robolectric.buildActivity(NearByActivity.class).setup().get();
        TestEnv.runFor(Duration.ofMillis(500));
        assertEquals("Rue de Rivoli, Paris", ((EditText) activity.findViewById(R.id.autoCompleteTextView)).getText().toString());
        assertEquals("https://www.google.com/maps/search/Restaurant/@48.8606,2.3376,15z", tapCategory(activity, 6));

        // The place search: the user types a name and picks the result.
        activity.findViewById(R.id.tvMap).performClick();
        // The tvMap click starts the place search. It is built from that exact intent, the user
        // types a name and picks row 0, and its result intent is sent back as RESULT_OK.
        Intent search = shadowOf(activity).getNextStartedActivity();
        AutocompleteActivity searchScreen = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        ((EditText) searchScreen.findViewById(R.id.etPlaceSearch)).setText("Big Ben");
        ((ListView) searchScreen.findViewById(R.id.lvPlaceResults)).performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());
        // A place picked in the search shows its name, "Big Ben", not its address as the other two
        // sources do, and Airport then uses its coordinates.
        assertEquals("Big Ben", ((EditText) activity.findViewById(R.id.autoCompleteTextView)).getText().toString());
        assertEquals("https://www.google.com/maps/search/Airport/@51.5007,-0.1246,15z", tapCategory(activity, 7));
    }

    /** With location off the return from the settings loads it; a fix without an address says not found. */
    @Test
    public void settingsReturnLoadsTheFixAndNoAddressIsNotFound() {
        TestEnv.locationOff();
        NearByActivity activity = Robolectric.buildActivity(NearByActivity.class).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 10 marks the location settings request started when location is off.
        assertEquals(10, settings.requestCode);
        TestEnv.giveFix(48.8606, 2.3376);
        // The fix is given before the result arrives, and even a cancelled result makes the screen
        // read the location again.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        TestEnv.runFor(Duration.ofMillis(500));
        assertEquals("Rue de Rivoli, Paris", ((EditText) activity.findViewById(R.id.autoCompleteTextView)).getText().toString());

        // With the geocoder's places cleared, the fix has no address and the field falls back to
        // the not-found string.
        ShadowPlacesGeocoder.reset();
        NearByActivity noAddress = Robolectric.buildActivity(NearByActivity.class).setup().get();
        TestEnv.runFor(Duration.ofMillis(500));
        assertEquals(noAddress.getString(R.string.location_not_found_try_after_some_time),
                ((EditText) noAddress.findViewById(R.id.autoCompleteTextView)).getText().toString());
    }
}
