/*
 * Drives RouteFindActivity through a whole route. setUp grants location, registers one geocoder
 * place and gives a fix at its coordinates, then builds the screen and keeps its controller, the
 * activity and the map. The activity is launched with the FROM_MAIN extra. The test picks a
 * destination through the place search and checks distance and duration per travel mode, the
 * traffic toggle and the external maps link. It then adds two stops and checks the markers and
 * legs, and ends by destroying the screen to check that location updates stop.
 */
package com.symedor.mylocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.symedor.mylocation.activities.RouteFindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import shadows.ShadowPlacesGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteFindTest {
    /**
     * The controller is kept so the test can take the screen through pause, stop and destroy at
     * the end.
     */
    private ActivityController<RouteFindActivity> controller;
    private RouteFindActivity activity;
    /**
     * Set by the getMapAsync callback; the clock run after the request lets that callback be
     * delivered.
     */
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.grantLocation();
        ShadowPlacesGeocoder.setPlaces(Arrays.asList(
                TestEnv.place("Home", "1 Main St", "Springfield", "USA", 40.0, -75.0)));
        TestEnv.giveFix(40.0, -75.0);
        controller = Robolectric.buildActivity(RouteFindActivity.class,
                new Intent().putExtra("FROM_MAIN", "FROM_MAIN")).setup();
        activity = controller.get();
        // Running the clock lets the screen's posted start-up work run before the map fragment is
        // asked for its map.
        TestEnv.runFor(Duration.ofMillis(100));
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.Map))
                .getMapAsync(googleMap -> map = googleMap);
        TestEnv.runFor(Duration.ofMillis(100));
    }

    /** Clicks the field, checks the place search was started and answers it with the place. */
    private void pick(View field, String name, double lat, double lng) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fails unless the click started the place search for a result. The answer is a Place
        // whose address is the name plus " Rd", so "Park" shows as "Park,Park Rd".
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AutocompleteActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("places_place", new Place(name, name, name + " Rd", lat, lng)));
    }

    /** A tap; the bound listeners drop a second tap until the main looper has run again. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each tap lets the next call to click register, which is why the traffic
        // card can be toggled twice in a row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stop name of that row, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // Measuring 480 px wide and up to 800 px tall, then laying out, binds the rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvAddStop);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void routeFromFixToDestinationPerModeWithStops() {
        // The source field is filled from the geocoder place at the fix, joined as address and
        // city.
        assertEquals("1 Main St,Springfield", text(R.id.tvSource));

        pick(activity.findViewById(R.id.tvDestination), "Park", 40.1, -75.0);
        assertEquals("Park,Park Rd", text(R.id.tvDestination));
        // driving: 11.1 km at 50 km/h
        assertTrue(TestEnv.until(() -> text(R.id.tvDuration).equals("11.1 km : 13 mins")));
        assertEquals(2, map.getMarkers().size());
        // The magenta line is drawn before any directions have been downloaded.
        assertEquals(Color.MAGENTA, map.getPolylines().get(0).getColor());
        // after a second the route task draws the downloaded directions in red
        TestEnv.runFor(Duration.ofMillis(1100));
        assertTrue(TestEnv.until(() -> map.getPolylines().stream().anyMatch(p -> p.getColor() == Color.RED)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llVehicleOption).getVisibility());

        click(R.id.cvWalk);
        // Walking takes the same 11.1 km at 5 km/h: 2.22 h, or 2 hours 13 mins.
        assertTrue(TestEnv.until(() -> text(R.id.tvDuration).equals("11.1 km : 2 hours 13 mins")));

        click(R.id.cvInTraffic);
        assertTrue(map.isTrafficEnabled());
        click(R.id.cvInTraffic);
        assertFalse(map.isTrafficEnabled());

        click(R.id.cvMap);
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The source has an empty label in parentheses, while the destination carries its address
        // "Park Rd".
        assertEquals("http://maps.google.com/maps?saddr=40.0,-75.0 () &daddr=40.1,-75.0 (Park Rd)",
                maps.getData().toString());

        click(R.id.ivAddLocation);
        RecyclerView stops = activity.findViewById(R.id.rvAddStops);
        // Adding a stop gives the list a row, and picking a place for row 0 sets that stop.
        pick(row(stops, 0), "Mill", 40.05, -74.9);
        // two legs through the one stop: markers at source, stop and destination
        assertTrue(TestEnv.until(() -> map.getMarkers().size() == 3));
        // Marker 1 sits between source and destination, at the stop's latitude 40.05.
        assertEquals(40.05, map.getMarkers().get(1).getPosition().latitude, 1e-9);
        pick(row(stops, 1), "Lake", 40.08, -74.95);
        click(R.id.tvDoneStops);
        assertEquals("2 Stops", text(R.id.tvNumberOfStops));
        // three legs through both stops: a green marker at each leg start, a blue one at the end
        assertTrue(TestEnv.until(() -> map.getMarkers().size() == 4));
        // Markers 0 to 2 start the three legs and are green; marker 3, the destination, is blue.
        for (int i = 0; i < 4; i++) {
            assertEquals(i < 3 ? BitmapDescriptorFactory.HUE_GREEN : BitmapDescriptorFactory.HUE_BLUE,
                    map.getMarkers().get(i).getHue(), 0f);
        }
        assertEquals(3, map.getPolylines().size());

        // leaving the screen ends its location updates
        controller.pause().stop().destroy();
        // After destroy, a new fix and an idle main looper must reach no listener, so the update
        // listener list is empty.
        TestEnv.giveFix(40.2, -75.0);
        shadowOf(Looper.getMainLooper()).idle();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
