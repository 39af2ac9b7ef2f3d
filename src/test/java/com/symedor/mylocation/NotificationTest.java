/*
 * Checks the scheduled notification work and the push messages. setUp resets WorkManager's static
 * instance so each test gets one bound to its own application. The test brings the network online,
 * since the work waits for a validated connection. It then enqueues the starter work, which
 * registers unique work named after NotificationWorkManager. Next it reads that work's stored spec
 * to check its interval and waits for the resulting notification. Last, it sends two push messages
 * to FCMIntentService: one posts, and once the remove-ads flag is set, a second posts nothing.
 */
package com.symedor.mylocation;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.firebase.messaging.RemoteMessage;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.notification.push.service.FCMIntentService;
import com.symedor.mylocation.notification.workmanager.NotificationWorkManager;
import com.symedor.mylocation.notification.workmanager.NotificationWorkStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 12 h notification work and push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    /**
     * The shadow's list of every posted notification is what posted() searches.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // WorkManager keeps its instance statically: let it start again with this test's application.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Matches a notification whose title and text both equal the given strings exactly.
     * String.valueOf turns a missing extra into "null", so a notification without a title simply
     * fails to match.
     */
    private boolean posted(String title, String text) {
        for (Notification notification : notifications.getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }

    /** The notification work waits for a validated network connection. */
    private void goOnline() {
        // Both the legacy NetworkInfo and the capabilities of the active network are set. The
        // work's constraint can check either one, and the capabilities need INTERNET and VALIDATED
        // to count as a validated connection.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void periodicWorkAndPushMessagesPostNotifications() throws Exception {
        goOnline();
        WorkManager workManager = WorkManager.getInstance(app);
        // Only the starter work is enqueued here; the unique work found below by name comes from
        // running it.
        workManager.enqueue(new OneTimeWorkRequest.Builder(NotificationWorkStart.class).build());
        String name = NotificationWorkManager.class.getName();
        assertTrue(TestEnv.until(() -> {
            try {
                return !workManager.getWorkInfosForUniqueWork(name).get().isEmpty();
            } catch (Exception e) {
                // get() throws checked exceptions that a lambda passed to until cannot throw, so
                // they are wrapped in an AssertionError to fail the test.
                throw new AssertionError(e);
            }
        }));
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(name).get();
        // The read runs on a pool thread because Room rejects database queries on the main thread
        // unless they are allowed.
        WorkSpec spec = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(app).getWorkDatabase()
                .workSpecDao().getWorkSpec(infos.get(0).getId().toString())).get();
        // 12 hours is 43,200,000 ms, the stored repeat interval of the periodic work.
        assertEquals(TimeUnit.HOURS.toMillis(12), spec.intervalDuration);
        assertTrue(TestEnv.until(() -> posted(app.getString(R.string.app_name), app.getString(R.string.notification_description))));

        FCMIntentService push = Robolectric.buildService(FCMIntentService.class).create().get();
        push.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("News", "A new version")));
        assertTrue(posted("News", "A new version"));
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        // Counting before and after shows the offer message added no notification once
        // REMOVE_ADS_KEY is true.
        int before = notifications.size();
        push.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Offer", "Remove ads")));
        assertEquals(before, notifications.size());
    }
}
