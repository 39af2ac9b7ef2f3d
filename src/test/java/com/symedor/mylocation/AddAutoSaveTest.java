/*
 * Drives the add-period screen under Robolectric. One test fills a title, picks the one-hour
 * interval and saves, then checks the stored row, the toast, the started service and that the
 * screen closes. The other walks through three invalid inputs in turn on one activity, checking
 * each message and that nothing was stored. The helpers click a view or confirm a date or time
 * picker and then drain the main looper, so posted work and dialog callbacks have run before the
 * next assertion.
 */
package com.symedor.mylocation;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.symedor.mylocation.activities.AddAutoSaveLocationActivity;
import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;
import com.symedor.mylocation.notification.service.AutoLocationSaveService;
import com.symedor.mylocation.room.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new auto-save period, and the checks that keep a wrong one out. */
@RunWith(RobolectricTestRunner.class)
public class AddAutoSaveTest {

    @Before
    public void setUp() throws Exception {
        // The exact row counts asserted below assume that no rows from an earlier test are left
        // when this returns.
        TestEnv.reset();
    }

    private List<AutoSaveLocationModel> rows() {
        // Reads every auto-save row through the database obtained for the application context,
        // which is where the activity's save lands.
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).autoSaveDao().getAll();
    }

    private static void click(AddAutoSaveLocationActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as showing a dialog or
        // finishing a save, before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(AddAutoSaveLocationActivity activity, int id, int daysFromToday) {
        click(activity, id);
        // getLatestDialog returns the most recently shown date picker, which is the one this click
        // opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // The offset counts from the current day, so 1 means tomorrow; add rolls month and year
        // over, e.g. adding 1 on 31 December gives 1 January of the next year.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button fires the dialog's date-set listener, which is how the
        // activity learns the picked date.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(AddAutoSaveLocationActivity activity, int id, int hour, int minute) {
        click(activity, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
        // hour is hour-of-day, 0 to 23, so 23 and 59 below mean one minute before midnight.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validPeriodIsSavedAndStartsTheService() {
        AddAutoSaveLocationActivity activity = Robolectric.buildActivity(AddAutoSaveLocationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtTitle)).setText("Office");
        // Only a title and an interval are set; dates and times keep the screen's defaults, and
        // the save must accept them.
        click(activity, R.id.tvOneHour);
        click(activity, R.id.cvSave);

        List<AutoSaveLocationModel> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("Office", rows.get(0).title);
        assertEquals(1, rows.get(0).repeatHour);
        // A new period's first slot is its start time.
        assertEquals(rows.get(0).startTime, rows.get(0).nextScheduledTime);
        assertTrue(rows.get(0).endTime > rows.get(0).startTime);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Okay Thank you"));
        // The save must start the background service; the recorded intent's component names the
        // class that was started.
        assertEquals(AutoLocationSaveService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Empty title, end date before start, end time before start - each stops the save. */
    @Test
    public void wrongPeriodsShowTheirMessageAndSaveNothing() {
        AddAutoSaveLocationActivity activity = Robolectric.buildActivity(AddAutoSaveLocationActivity.class).setup().get();
        EditText title = activity.findViewById(R.id.edtTitle);
        // With the title still empty the first check fails, and its message goes on the field as
        // an error rather than into a toast.
        click(activity, R.id.cvSave);
        assertEquals("Please insert title", String.valueOf(title.getError()));

        title.setText("Trip");
        // Moving the start date one day ahead while the end date is left alone must trip the date
        // check.
        pickDate(activity, R.id.tvStartDate, 1);
        click(activity, R.id.cvSave);
        assertEquals(activity.getString(R.string.not_proper_select_date_alert_msg), ShadowToast.getTextOfLatestToast());

        // An end date two days ahead clears the date check; a 23:59 start and a 00:00 end then
        // invert the time range, which is the third check.
        pickDate(activity, R.id.tvEndDate, 2);
        pickTime(activity, R.id.tvStartTime, 23, 59);
        pickTime(activity, R.id.tvEndTime, 0, 0);
        click(activity, R.id.cvSave);
        assertEquals(activity.getString(R.string.please_choose_specific_time_range_related_to_start_n_end_date),
                ShadowToast.getTextOfLatestToast());
        // None of the three failed saves may store a row or close the screen.
        assertTrue(rows().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
