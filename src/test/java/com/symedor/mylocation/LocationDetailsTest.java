/*
 * Tests SaveCurrentLocationMapActivity, which shows an address, coordinates and a map marker
 * either for the live fix or for a location passed in the intent. setUp grants location and places
 * a fix at 48.8584, 2.2945. Tests that expect an address load the geocoder stub with matching
 * places; one that loads nothing sees the not-found text. Helpers open the screen and run it for a
 * second, click and run 100 ms, and read the clipboard or null. Later tests cover location
 * switched off and turned back on through settings, the retry loop stopping when the screen is
 * destroyed, and the map type cycle.
 */
package com.symedor.mylocation;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.symedor.mylocation.activities.NearByActivity;
import com.symedor.mylocation.activities.SaveCurrentLocationMapActivity;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.datalayers.model.SubAutoSaveLocationModel;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.Arrays;

import shadows.ShadowPlacesGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SaveCurrentLocationMapActivity, live and from stored locations. */
@RunWith(RobolectricTestRunner.class)
public class LocationDetailsTest {
    /**
     * The addresses the stub returns for the two fixes used below.
     */
    private static final String EIFFEL = "Champ de Mars, 75007 Paris, France";
    private static final String LOUVRE = "Rue de Rivoli, 75001 Paris, France";

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.grantLocation();
        TestEnv.giveFix(48.8584, 2.2945);
    }

    private static SaveCurrentLocationMapActivity open(Intent intent) {
        SaveCurrentLocationMapActivity activity = Robolectric.buildActivity(SaveCurrentLocationMapActivity.class, intent).setup().get();
        // One second lets the fix and the geocoder lookup finish before any text view is read.
        TestEnv.runFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String text(SaveCurrentLocationMapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent click(SaveCurrentLocationMapActivity activity, int id) {
        activity.findViewById(id).performClick();
        // 100 ms runs the click's posted work. The returned intent is whatever the click started,
        // or null.
        TestEnv.runFor(Duration.ofMillis(100));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing has been copied, so tests can tell "never copied" apart from
        // copied text.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void liveFixShowsAddressMarkerAndActions() {
        ShadowPlacesGeocoder.setPlaces(Arrays.asList(
                TestEnv.place("Eiffel Tower", EIFFEL, "Paris", "France", 48.8584, 2.2945),
                TestEnv.place("Louvre", LOUVRE, "Paris", "France", 48.8606, 2.3376)));
        // A FROM_MAIN extra opens the screen in live-fix mode.
        SaveCurrentLocationMapActivity activity = open(new Intent().putExtra("FROM_MAIN", "FROM_MAIN"));
        assertEquals(EIFFEL, text(activity, R.id.tvLocation));
        // The accuracy is shown in metres with an "m" suffix.
        assertEquals("12 m", text(activity, R.id.tvLocationAccuracy));
        assertEquals("48.8584", text(activity, R.id.tvLatitude));
        assertEquals("2.2945", text(activity, R.id.tvLongitudeBelow));
        GoogleMap map = activity.googleMap;
        assertEquals(48.8584, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(EIFFEL, map.getMarkers().get(0).getTitle());

        // Copying starts no activity. It only fills the clipboard and shows a toast.
        assertNull(click(activity, R.id.tvCopyAddress));
        assertEquals(EIFFEL, clipboard());
        assertEquals(activity.getString(R.string.address_copied), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tvCopyCoordinates);
        assertEquals("Latitude : 48.8584 , Longitude : 2.2945", clipboard());
        click(activity, R.id.tvCopyInfo);
        // The full info begins with the address and a newline and ends with a maps link built from
        // the fix. Whatever lies between is not checked.
        assertTrue(clipboard().startsWith(EIFFEL + "\n"));
        assertTrue(clipboard().endsWith("\nhttp://maps.google.com/maps?geo:=48.8584,2.2945&q=48.8584,2.2945"));

        Intent share = click(activity, R.id.tvShareLocation);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the maps link alone, without the address.
        assertEquals("http://maps.google.com/maps?geo:=48.8584,2.2945&q=48.8584,2.2945",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("geo:48.8584,2.2945?q=48.8584,2.2945", click(activity, R.id.ivNavigateToMap).getDataString());
        Intent nearBy = click(activity, R.id.tvNearBy);
        assertEquals(NearByActivity.class.getName(), nearBy.getComponent().getClassName());
        // The nearby screen receives the latitude as a double extra.
        assertEquals(48.8584, nearBy.getDoubleExtra("LATITUDE", 0), 1e-9);

        // Each click toggles traffic, so two clicks return it to off.
        click(activity, R.id.ivTrafficView);
        assertTrue(map.isTrafficEnabled());
        click(activity, R.id.ivTrafficView);
        assertFalse(map.isTrafficEnabled());

        // Saving stores the geocoded address, with the coordinates held as strings.
        click(activity, R.id.tvSave);
        BookMarkModel saved = AppDatabase.getInstance(activity).bookMarkDao().getAll().get(0);
        assertEquals(EIFFEL, saved.add);
        assertEquals("2.2945", saved.lng);
        assertEquals(activity.getString(R.string.your_location_saved), ShadowToast.getTextOfLatestToast());

        // After the fix moves, refresh clears the address at once. The new address appears after
        // about a second.
        TestEnv.giveFix(48.8606, 2.3376);
        click(activity, R.id.ivRefreshMap);
        assertEquals("", text(activity, R.id.tvLocation));
        TestEnv.runFor(Duration.ofMillis(1100));
        assertEquals(LOUVRE, text(activity, R.id.tvLocation));
        assertEquals("48.8606", text(activity, R.id.tvLatitudeBelow));
    }

    @Test
    public void storedModesShowTheStoredLocation() {
        // Models pair with modes by index. The auto-save mode uses a SubAutoSaveLocationModel with
        // double coordinates; the other two use a BookMarkModel with string coordinates.
        Serializable[] models = {
                new BookMarkModel(LOUVRE, "48.8606", "2.3376", "01 Jan 2024 10:00"),
                new SubAutoSaveLocationModel(LOUVRE, 48.8606, 2.3376, "01 Jan 2024 10:00", "10:00"),
                new BookMarkModel(LOUVRE, "48.8606", "2.3376", "")};
        String[] modes = {"FROM_BOOKMARK", "FROM_AUTOLOCATION", "FROM_STREET_VIEW"};
        for (int i = 0; i < modes.length; i++) {
            SaveCurrentLocationMapActivity activity = open(new Intent()
                    .putExtra(modes[i], modes[i]).putExtra(AppState.EXTRA_DATA, models[i]));
            assertEquals(modes[i], LOUVRE, text(activity, R.id.tvLocation));
            assertEquals("48.8606", text(activity, R.id.tvLatitude));
            assertEquals(2.3376, activity.googleMap.getMarkers().get(0).getPosition().longitude, 1e-9);
            // The third model has an empty date string, so the date text is checked only for the
            // first two modes.
            if (i < 2) {
                assertEquals("01 Jan 2024 10:00", text(activity, R.id.tvDateNTime));
            }
        }
    }

    /** A fix without an address shows not found, and an empty address is not copied. */
    @Test
    public void copyWithoutAddressCopiesNothing() {
        // No places are loaded, so the lookup for the fix finds nothing and the screen shows
        // location_not_found.
        SaveCurrentLocationMapActivity activity = open(new Intent());
        assertEquals(activity.getString(R.string.location_not_found), text(activity, R.id.tvLocation));
        // With no address, copy leaves the clipboard empty and shows the try-later toast.
        click(activity, R.id.tvCopyAddress);
        assertNull(clipboard());
        assertEquals(activity.getString(R.string.location_not_found_try_after_some_time), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With location off the settings open and the return from them fetches the fix; leaving
     * the screen ends the retry loop, and a fix ends the location updates asked for.
     */
    @Test
    public void retryLoopFollowsSettingsAndEndsWithTheScreen() {
        ShadowPlacesGeocoder.setPlaces(Arrays.asList(TestEnv.place("Eiffel Tower", EIFFEL, "Paris", "France", 48.8584, 2.2945)));
        // With location off, opening the screen starts a settings activity for result with request
        // code 10.
        TestEnv.locationOff();
        SaveCurrentLocationMapActivity activity = open(new Intent());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, settings.requestCode);
        TestEnv.giveFix(48.8584, 2.2945);
        // Even a cancelled result from settings leads to a new fix attempt. The fix given just
        // before is found within 1.5 s.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        TestEnv.runFor(Duration.ofMillis(1500));
        assertEquals(EIFFEL, text(activity, R.id.tvLocation));

        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Clearing both providers' last known locations leaves the second screen with no fix, so
        // it keeps retrying.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        ActivityController<SaveCurrentLocationMapActivity> controller =
                Robolectric.buildActivity(SaveCurrentLocationMapActivity.class, new Intent()).setup();
        TestEnv.runFor(Duration.ofSeconds(1));
        // Destroying the screen must stop its retry loop. A fix given afterwards never fills in
        // the address.
        controller.pause().stop().destroy();
        TestEnv.giveFix(48.8584, 2.2945);
        TestEnv.runFor(Duration.ofSeconds(1));
        assertEquals("", text(controller.get(), R.id.tvLocation));
        // No update listener stays registered with LocationManager once this screen is gone.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    /** The map type button cycles normal, satellite, terrain, normal. */
    @Test
    public void mapTypeCycles() {
        ShadowPlacesGeocoder.setPlaces(Arrays.asList(TestEnv.place("Eiffel Tower", EIFFEL, "Paris", "France", 48.8584, 2.2945)));
        SaveCurrentLocationMapActivity activity = open(new Intent());
        GoogleMap map = activity.googleMap;
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        // Starting from normal, three taps pass through satellite and terrain and come back to
        // normal.
        for (int type : new int[]{GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL}) {
            click(activity, R.id.ivChangeMapType);
            assertEquals(type, map.getMapType());
        }
    }
}
