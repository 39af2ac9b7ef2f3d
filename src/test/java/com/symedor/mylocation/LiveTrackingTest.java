/*
 * Tests LiveTrackingMapActivity with location granted and a geocoder stub that knows one place.
 * The first test gives a fix at that place and works through each button: the camera target, the
 * share text, the navigation URI, the clipboard, the saved bookmark, traffic and map type. The
 * second gives no fix and checks that copying refuses and shows a toast.
 */
package com.symedor.mylocation;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.symedor.mylocation.activities.LiveTrackingMapActivity;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.room.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import shadows.ShadowPlacesGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map at the fix; share, navigate, copy, save, traffic and map type. */
@RunWith(RobolectricTestRunner.class)
public class LiveTrackingTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.grantLocation();
        // The stub's single place supplies the address that sharing and saving are expected to
        // use.
        ShadowPlacesGeocoder.setPlaces(Collections.singletonList(
                TestEnv.place("Colosseum", "Piazza del Colosseo, Rome", "Rome", "Italy", 41.8902, 12.4922)));
    }

    /** Clicks a bound button; the looper runs after it so the next tap is not debounced. */
    private static void tap(LiveTrackingMapActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapAtFixAndItsButtons() {
        TestEnv.giveFix(41.8902, 12.4922);
        LiveTrackingMapActivity activity = Robolectric.buildActivity(LiveTrackingMapActivity.class).setup().get();
        // Runs work posted after creation so the map is set up before its camera is read.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = activity.googleMap;
        assertEquals(41.8902, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(12.4922, map.getCameraPosition().target.longitude, 1e-9);

        tap(activity, R.id.ivShare);
        // The share button starts a chooser, so the real share intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Piazza del Colosseo, Rome"));
        tap(activity, R.id.ivNavigateToMap);
        // The navigation URI is geo:lat,lng with a query of the same point.
        assertEquals("geo:41.8902,12.4922?q=41.8902,12.4922", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(activity, R.id.ivCopyAddress);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text holds "Latitude :" followed directly by the fix's latitude.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Latitude :41.8902"));

        // Saving writes exactly one bookmark, using the geocoded address.
        tap(activity, R.id.ivSave);
        List<BookMarkModel> rows = AppDatabase.getInstance(activity).bookMarkDao().getAll();
        assertEquals(1, rows.size());
        assertEquals("Piazza del Colosseo, Rome", rows.get(0).add);

        tap(activity, R.id.ivTrafficView);
        assertTrue(map.isTrafficEnabled());
        tap(activity, R.id.ivChangeMapType);
        // One tap from the default map type gives satellite.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    /** Without a fix the copy button copies nothing and says so. */
    @Test
    public void copyWithoutFixCopiesNothing() {
        // giveFix is never called, so the screen has no location when copy is tapped.
        LiveTrackingMapActivity activity = Robolectric.buildActivity(LiveTrackingMapActivity.class).setup().get();
        tap(activity, R.id.ivCopyAddress);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals(activity.getString(R.string.location_not_found_try_after_some_time), ShadowToast.getTextOfLatestToast());
    }
}
