/*
 * Checks the paths that add a location point to a period whose slot has come: the service started
 * at boot and running on a timer, the scheduled job, and plain DAO updates. Every test starts with
 * location permissions granted, one geocoder place, and the device at that place, so a saved
 * point's address and latitude can be predicted. period() inserts a row and reads it back to get
 * its generated id. reload() fetches a row's current state by that id, because the service and job
 * write to the database, not to the objects held here.
 */
package com.symedor.mylocation;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;
import com.symedor.mylocation.datalayers.model.SubAutoSaveLocationModel;
import com.symedor.mylocation.notification.service.AutoLocationSaveService;
import com.symedor.mylocation.notification.service.AutoSaveLocationJOBService;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.LocationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.dao.AutoSaveLocationDao;
import shadows.ShadowPlacesGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service's tick, the job and processDueAutoSaves append the fix to a due period. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAutoSaveTest {
    /**
     * Milliseconds in a day; HOUR is the same for one hour.
     */
    private static final long DAY = 24 * 3600000L;
    private static final long HOUR = 3600000L;
    private Application app;
    private AutoSaveLocationDao dao;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        app = RuntimeEnvironment.getApplication();
        dao = AppDatabase.getInstance(app).autoSaveDao();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowPlacesGeocoder.setPlaces(Collections.singletonList(TestEnv.place("Marienplatz", "Marienplatz 1, Munich", "Munich", "Germany", 48.137, 11.575)));
        TestEnv.giveFix(48.137, 11.575);
        // A slot is due within a minute of its hour and minute: keep clear of an hour's end.
        Calendar now = Calendar.getInstance();
        // A slot built from the current clock must not straddle an hour change, so with under 30
        // seconds left it sleeps past it; e.g. at 59:40 it sleeps 61 - 40 = 21 seconds, landing
        // around 00:01.
        if (now.get(Calendar.MINUTE) == 59 && now.get(Calendar.SECOND) > 30) {
            Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
        }
    }

    private AutoSaveLocationModel period(String title, long day, int repeatHour, long slot) {
        // The period runs one hour from slot; titles must be unique within a test because the new
        // row is found again by title to learn its id.
        dao.insert(new AutoSaveLocationModel(title, slot, slot + HOUR, day, day, repeatHour, "", slot));
        for (AutoSaveLocationModel model : dao.getAll()) {
            if (model.title.equals(title)) {
                return model;
            }
        }
        throw new AssertionError(title);
    }

    private AutoSaveLocationModel reload(AutoSaveLocationModel model) {
        for (AutoSaveLocationModel row : dao.getAll()) {
            // Matched by id, since the held object keeps the values it was read with and does not
            // see the background writes.
            if (row.getId() == model.getId()) {
                return row;
            }
        }
        throw new AssertionError(model.title);
    }

    @Test
    public void serviceTickSavesTheFixIntoADuePeriod() {
        long now = System.currentTimeMillis();
        AutoSaveLocationModel due = period("Walk", now, 0, now);

        // the service is stopped: the manifest's boot receiver starts it
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoLocationSaveService.class.getName(), started.getComponent().getClassName());
        ServiceController<AutoLocationSaveService> controller =
                Robolectric.buildService(AutoLocationSaveService.class, started).create().startCommand(0, 1);
        // The service must have gone foreground, and its notification must be posted under the
        // app's fixed notification id.
        Notification foreground = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(foreground);
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(AppState.NOTIFICATION_ID));

        // Advances 61 seconds of looper time so the service's timed work has a chance to fire.
        TestEnv.runFor(Duration.ofSeconds(61));
        // The point may be written after runFor returns, so the check is retried by until.
        assertTrue(TestEnv.until(() -> !reload(due).subInfoDataJson.isEmpty()));
        AutoSaveLocationModel saved = reload(due);
        List<SubAutoSaveLocationModel> points = LocationUtils.subInfoFromJson(saved.subInfoDataJson);
        assertEquals(1, points.size());
        assertEquals("Marienplatz 1, Munich", points.get(0).address);
        assertEquals(48.137, points.get(0).lat, 1e-9);
        // Interval code 0 moves the next slot on by 30 minutes: 30 * 60000 = 1,800,000 ms after
        // the old slot.
        assertEquals(due.nextScheduledTime + 30 * 60000, saved.nextScheduledTime);
    }

    /** A due slot on the period's day is saved and moves on; a later slot or another day waits. */
    @Test
    public void processDueAutoSavesSavesOnlyDueSlotsOfToday() {
        long now = System.currentTimeMillis();
        AutoSaveLocationModel due = period("Due", now, 2, now);
        AutoSaveLocationModel later = period("Later", now, 0, now + 2 * HOUR);
        AutoSaveLocationModel otherDay = period("OtherDay", now - DAY, 0, now);

        // The job is started directly, with null instead of scheduler-supplied JobParameters.
        Robolectric.buildService(AutoSaveLocationJOBService.class).create().get().onStartJob(null);
        assertTrue(TestEnv.until(() -> !reload(due).subInfoDataJson.isEmpty()));
        // The extra second lets any further writes land, so the single-point check below also
        // rules out a duplicate save.
        TestEnv.runFor(Duration.ofSeconds(1));
        assertEquals(1, LocationUtils.subInfoFromJson(reload(due).subInfoDataJson).size());
        // Interval code 2 moves the slot on two hours: now becomes now + 7,200,000 ms.
        assertEquals(now + 2 * HOUR, reload(due).nextScheduledTime);
        for (AutoSaveLocationModel waiting : new AutoSaveLocationModel[]{later, otherDay}) {
            // 'Later' is not due for two hours and 'OtherDay' has its dates a day back, so each
            // keeps an empty points string and its original slot.
            assertEquals(waiting.title, "", reload(waiting).subInfoDataJson);
            assertEquals(waiting.title, waiting.nextScheduledTime, reload(waiting).nextScheduledTime);
        }
    }

    /** The DAO's update writes every field of the row with that id, and only that row. */
    @Test
    public void daoUpdateChangesOnlyThatRow() {
        long now = System.currentTimeMillis();
        AutoSaveLocationModel first = period("First", now, 0, now);
        AutoSaveLocationModel second = period("Second", now, 1, now);
        // Fields of every kind are changed so the reload can show that update writes them all.
        first.title = "Renamed";
        first.repeatHour = 2;
        first.endDate = now + DAY;
        // An empty list serializes to "[]", as asserted below.
        first.setSubInfoDataJson(LocationUtils.subInfoToJson(new ArrayList<>()));
        first.setNextScheduledTime(now + HOUR);
        first.setSelected(true);
        dao.update(first);

        AutoSaveLocationModel updated = reload(first);
        assertEquals("Renamed", updated.title);
        assertEquals(2, updated.repeatHour);
        assertEquals(now + DAY, updated.endDate);
        assertEquals("[]", updated.subInfoDataJson);
        assertEquals(now + HOUR, updated.nextScheduledTime);
        assertTrue(updated.selected);
        // The second row keeps its title and slot, showing that the update touched only the row
        // with the first row's id.
        assertEquals("Second", reload(second).title);
        assertEquals(now, reload(second).nextScheduledTime);
        assertEquals(2, dao.getAll().size());
    }
}
