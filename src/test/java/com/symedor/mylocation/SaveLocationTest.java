/*
 * Tests the home screen's save card from tap to database. Before each test, setUp clears the
 * shared state, grants location and gives a fix at 48.8584, 2.2945. tapSaveCard builds
 * MainActivity, clicks row 3 of the home list and runs the looper so background calls can return.
 * With one geocoder place, a single bookmark row holds its address line, the fix as text and a
 * date; with no place, nothing is stored and a not-found toast shows.
 */
package com.symedor.mylocation;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.symedor.mylocation.activities.MainActivity;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.room.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import shadows.ShadowPlacesGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's "Save location" card (position 3). */
@RunWith(RobolectricTestRunner.class)
public class SaveLocationTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.grantLocation();
        TestEnv.giveFix(48.8584, 2.2945);
    }

    private MainActivity tapSaveCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets startup work on the main looper and background calls settle before the list is
        // touched.
        TestEnv.runFor(Duration.ofSeconds(1));
        RecyclerView rvHome = main.findViewById(R.id.rvHome);
        // Scrolling and then idling lays row 3 out; without a bound row,
        // findViewHolderForAdapterPosition gives null and the click below throws.
        rvHome.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        rvHome.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestEnv.runFor(Duration.ofSeconds(2));
        return main;
    }

    @Test
    public void saveCardStoresTheFixWithItsAddress() {
        ShadowPlacesGeocoder.setPlaces(Collections.singletonList(TestEnv.place("Eiffel Tower",
                "Champ de Mars, 75007 Paris, France", "Paris", "France", 48.8584, 2.2945)));
        MainActivity main = tapSaveCard();

        List<BookMarkModel> rows = AppDatabase.getInstance(main).bookMarkDao().getAll();
        assertEquals(1, rows.size());
        assertEquals("Champ de Mars, 75007 Paris, France", rows.get(0).add);
        // Coordinates are compared as strings, so the stored text must match the fix exactly.
        assertEquals("48.8584", rows.get(0).lat);
        assertEquals("2.2945", rows.get(0).lng);
        assertTrue(rows.get(0).DateNTime.length() > 0);
        assertEquals(main.getString(R.string.your_location_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveCardWithoutAddressSavesNothing() {
        MainActivity main = tapSaveCard();

        assertTrue(AppDatabase.getInstance(main).bookMarkDao().getAll().isEmpty());
        assertEquals(main.getString(R.string.location_not_found), ShadowToast.getTextOfLatestToast());
    }
}
