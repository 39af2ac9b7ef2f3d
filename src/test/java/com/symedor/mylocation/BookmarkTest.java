/*
 * Checks the bookmark screen from end to end. Two bookmarks go into the database, and the activity
 * must list the later insert first. The share action must wrap a map link in a chooser, and the
 * map action must open the map screen with the tapped bookmark. Two confirmed deletes then empty
 * the list and bring the empty view back. row() idles the main looper before each lookup, so the
 * list reflects the latest data after a click.
 */
package com.symedor.mylocation;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symedor.mylocation.activities.BookMarkActivity;
import com.symedor.mylocation.activities.SaveCurrentLocationMapActivity;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dao.BookMarkDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookmark list and its share, map and delete actions. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.grantLocation();
        TestEnv.giveFix(48.8584, 2.2945);
    }

    private static View row(BookMarkActivity activity, int position, int id) {
        // Idling first lets a refresh posted after a delete rebind the list before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvBookMark);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsNewestFirstSharesOpensAndDeletes() {
        BookMarkDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).bookMarkDao();
        dao.insert(new BookMarkModel("Louvre, Paris", "48.8606", "2.3376", "01 Jan 2024 10:00"));
        // This second insert is expected at position 0, so the list shows the latest insert first.
        dao.insert(new BookMarkModel("Eiffel Tower, Paris", "48.8584", "2.2945", "02 Jan 2024 11:00"));
        BookMarkActivity activity = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        View emptyView = activity.findViewById(R.id.llEmptyViewMain);
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals("Eiffel Tower, Paris", ((TextView) row(activity, 0, R.id.tvAddress)).getText().toString());
        assertEquals("Louvre, Paris", ((TextView) row(activity, 1, R.id.tvAddress)).getText().toString());

        row(activity, 0, R.id.tvShareLocation).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text repeats the bookmark's latitude and longitude strings in both the geo
        // and q parameters.
        assertEquals("http://maps.google.com/maps?geo:=48.8584,2.2945&q=48.8584,2.2945",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Position 1 is the older bookmark.
        row(activity, 1, R.id.tvViewMap).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveCurrentLocationMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.hasExtra("FROM_BOOKMARK"));
        assertEquals("Louvre, Paris", ((BookMarkModel) map.getSerializableExtra(AppState.EXTRA_DATA)).add);

        // Two rounds of deleting row 0: the first leaves 'Louvre, Paris', and the null round
        // removes the last bookmark.
        for (String left : new String[]{"Louvre, Paris", null}) {
            row(activity, 0, R.id.ivDelete).performClick();
            // The count taken before confirming shows that opening the dialog alone deletes
            // nothing.
            assertEquals(left == null ? 1 : 2, dao.getAll().size());
            ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
            assertEquals(activity.getString(R.string.saved_location_deleted), ShadowToast.getTextOfLatestToast());
            assertEquals(left == null ? 0 : 1, dao.getAll().size());
            if (left != null) {
                // After the first delete, the remaining bookmark has moved up to position 0.
                assertEquals(left, ((TextView) row(activity, 0, R.id.tvAddress)).getText().toString());
            }
        }
        // With no rows left, the empty view is shown again.
        assertEquals(View.VISIBLE, emptyView.getVisibility());
    }
}
