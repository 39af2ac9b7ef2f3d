/*
 * Checks the screen that lists auto-save periods. Two rows are inserted straight through the DAO,
 * then the test checks the row order and interval labels. It also checks that expanding one row
 * locks its swipe and expanding another unlocks the first, and that tapping a saved point opens
 * the map screen with that point. Finally it checks that confirming a delete removes the row from
 * both the database and the adapter. row() forces a layout of a list before reading a view holder,
 * because holders exist only for positions that have been laid out.
 */
package com.symedor.mylocation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.symedor.mylocation.activities.AutoSaveLocationActivity;
import com.symedor.mylocation.activities.SaveCurrentLocationMapActivity;
import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;
import com.symedor.mylocation.datalayers.model.SubAutoSaveLocationModel;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.LocationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dao.AutoSaveLocationDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periods, a period's saved points, a point on the map, deleting a period. */
@RunWith(RobolectricTestRunner.class)
public class AutoSaveListTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so it is measured and laid out at
        // a fixed 1080x4000 first; the tall height gives room for both rows and a nested point
        // list, where an unlaid position would give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void periodsExpandOpenAPointAndDelete() {
        AutoSaveLocationDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).autoSaveDao();
        long now = System.currentTimeMillis();
        // The first period gets two points serialized to JSON and the second an empty string, so
        // only the first has a point list to show.
        String points = LocationUtils.subInfoToJson(new ArrayList<>(Arrays.asList(
                new SubAutoSaveLocationModel("1 Main St", 48.1, 11.5, "d1", "10 : 00"),
                new SubAutoSaveLocationModel("2 Park Rd", 48.2, 11.6, "d2", "10 : 30"))));
        // Both periods share the same times; 'Old' is inserted first with interval code 0 and the
        // points, 'New' second with code 1 and none.
        dao.insert(new AutoSaveLocationModel("Old", now, now + 3600000, now, now, 0, points, now));
        dao.insert(new AutoSaveLocationModel("New", now, now + 3600000, now, now, 1, "", now));
        TestEnv.grantLocation();
        TestEnv.giveFix(48.1, 11.5);

        AutoSaveLocationActivity activity = Robolectric.buildActivity(AutoSaveLocationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAutoLocation);
        assertEquals(2, list.getAdapter().getItemCount());
        // The later insert is shown at position 0, and interval code 0 on the older row is
        // labelled as every half hour.
        assertEquals("New", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Every Half Hour", ((TextView) row(list, 1).findViewById(R.id.tvTimeInterval)).getText().toString());

        // expanding one row locks its swipe; expanding another instead unlocks it again
        row(list, 0).findViewById(R.id.cvView).performClick();
        assertTrue(((SwipeRevealLayout) row(list, 0).findViewById(R.id.swipe_layout_1)).isDragLocked());
        row(list, 1).findViewById(R.id.cvView).performClick();
        assertFalse(((SwipeRevealLayout) row(list, 0).findViewById(R.id.swipe_layout_1)).isDragLocked());
        // Row 1 is 'Old', the period holding two points, so its nested list is the one that
        // becomes visible.
        RecyclerView pointList = row(list, 1).findViewById(R.id.rvSubAutoSaveLocations);
        assertEquals(View.VISIBLE, pointList.getVisibility());
        // The nested list is laid out the same way; position 1 is the second point, whose item
        // view is itself the TextView showing its time.
        View point = row(pointList, 1);
        assertEquals("10 : 30", ((TextView) point).getText().toString());
        point.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveCurrentLocationMapActivity.class.getName(), started.getComponent().getClassName());
        // The map screen learns its caller from an extra whose key and value are the same string.
        assertEquals("FROM_AUTOLOCATION", started.getStringExtra("FROM_AUTOLOCATION"));
        assertEquals("2 Park Rd", ((SubAutoSaveLocationModel) started.getSerializableExtra(AppState.EXTRA_DATA)).address);

        // Row 0 is 'New' by the order checked earlier; nothing is removed until the confirmation
        // dialog's positive button is pressed.
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogPositive).performClick();
        // Lets the delete and the list refresh that follows it finish before the database and
        // adapter are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<AutoSaveLocationModel> left = dao.getAll();
        assertEquals(1, left.size());
        assertEquals("Old", left.get(0).title);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Your saved location has been delete", ShadowToast.getTextOfLatestToast());
    }
}
