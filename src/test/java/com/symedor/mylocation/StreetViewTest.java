/*
 * Exercises StreetViewActivity with the two geocoder places set in setUp. The first test checks
 * that a fix fills the info card, then picks places through search. search opens the autocomplete
 * screen from the title, types text, clicks the first result and hands that screen's result intent
 * back to the activity. The test then checks the three backend photos per place, the pager they
 * open in, and the map screen that the location row starts with the picked place as a bookmark.
 * The second test starts with providers off and fills the card after the return from the location
 * settings.
 */
package com.symedor.mylocation;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.symedor.mylocation.activities.SaveCurrentLocationMapActivity;
import com.symedor.mylocation.activities.StreetViewActivity;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import shadows.ShadowPlacesGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fix in the info card; a searched place's photos from the backend, shown full size; the location on the map. */
@RunWith(RobolectricTestRunner.class)
public class StreetViewTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.grantLocation();
        ShadowPlacesGeocoder.setPlaces(Arrays.asList(
                TestEnv.place("Eiffel Tower", "Champ de Mars, Paris", "Paris", "France", 48.8584, 2.2945),
                TestEnv.place("Louvre", "Rue de Rivoli, Paris", "Paris", "France", 48.8606, 2.3376)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void placePhotosAndLocation() {
        TestEnv.giveFix(48.858, 2.294);
        StreetViewActivity activity = Robolectric.buildActivity(StreetViewActivity.class).setup().get();
        assertEquals("Champ de Mars, Paris", text(activity, R.id.tvLocation));
        // The 12 m comes from TestEnv.giveFix, which sets an accuracy of 12 metres.
        assertEquals("12 m", text(activity, R.id.tvLocationAccuracy));
        // The card shows the fix as given (48.858), not the place's 48.8584.
        assertEquals("48.858", text(activity, R.id.tvLatitude));
        assertEquals("2.294", text(activity, R.id.tvLongitude));

        // any place that the search hands out has its photos
        RecyclerView images = activity.findViewById(R.id.rvAvailableImages);
        search(activity, "Louvre");
        assertEquals("Louvre", text(activity, R.id.tvTitle));
        // The photos arrive through a network call, so the test polls; three matches the three
        // photo references that the backend returns for any non-empty place id.
        assertTrue(TestEnv.until(() -> images.getAdapter().getItemCount() == 3));
        search(activity, "Eiffel");
        assertEquals("Eiffel Tower", text(activity, R.id.tvTitle));
        assertEquals("48.8584", text(activity, R.id.tvLatitude));
        assertTrue(TestEnv.until(() -> images.getAdapter().getItemCount() == 3));
        // The list is measured and laid out by hand at 1080 by 600 so that row 0 gets a view
        // holder to click.
        images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 1080, 600);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFragment).getVisibility());
        // The pager gets all three photos, not only the one clicked.
        assertEquals(3, pager.getAdapter().getCount());

        activity.findViewById(R.id.tvLocation).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveCurrentLocationMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.hasExtra("FROM_STREET_VIEW"));
        BookMarkModel model = (BookMarkModel) map.getSerializableExtra(AppState.EXTRA_DATA);
        // The bookmark carries the last picked place, Eiffel Tower at 48.8584, not the device fix
        // 48.858.
        assertEquals("Champ de Mars, Paris", model.add);
        assertEquals("48.8584", model.lat);
    }

    private static void search(StreetViewActivity activity, String text) {
        activity.findViewById(R.id.tvTitle).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the captured intent is
        // used to build the search screen here.
        AutocompleteActivity searchScreen = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        ((EditText) searchScreen.findViewById(R.id.etPlaceSearch)).setText(text);
        ((ListView) searchScreen.findViewById(R.id.lvPlaceResults)).performItemClick(null, 0, 0);
        // Delivers the search screen's result to the activity with the original request intent, as
        // a return from that screen would.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());
    }

    /** Providers off: the location settings open, and the card fills once back with a provider on. */
    @Test
    public void providerOffOpensLocationSettings() {
        TestEnv.locationOff();
        StreetViewActivity activity = Robolectric.buildActivity(StreetViewActivity.class).setup().get();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // With both providers off there is no fix, so the latitude stays empty.
        assertEquals("", text(activity, R.id.tvLatitude));

        TestEnv.giveFix(48.8584, 2.2945);
        // The fix is given before the result arrives, so a provider is on when the activity
        // handles the return, even though the result is cancelled.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Champ de Mars, Paris", text(activity, R.id.tvLocation));
    }
}
