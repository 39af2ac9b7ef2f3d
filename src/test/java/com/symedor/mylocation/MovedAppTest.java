/*
 * Checks what happens when the ads answer announces that the app has moved. setUp points the
 * shared test server at the moved-app ads file before any screen starts, and tearDown points it
 * back. The test waits for the home screen to finish and open DemoActivity once, then checks that
 * the flag and stored text are saved. It builds DemoActivity from that exact intent and checks its
 * views and both buttons. Last, it checks that only a fresh start, not the home screen opened by
 * Skip, brings the moved-app screen back.
 */
package com.symedor.mylocation;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.symedor.mylocation.activities.DemoActivity;
import com.symedor.mylocation.activities.MainActivity;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovedAppTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        // This must happen before MainActivity is built, so the first ads request the home screen
        // sends already gets the moved-app answer.
        TestEnv.server().setAdsFile("ads-moved.json");
    }

    @After
    public void tearDown() {
        // The server is reached through TestEnv's static accessor, so without this the moved-app
        // file would stay in force for later test classes.
        TestEnv.server().setAdsFile("ads.json");
    }

    /** The backend says the app moved: the home screen gives way to the moved-app screen. */
    @Test
    public void movedAppAnnouncementOpensDemoScreen() {
        AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        // Consent is recorded before the home screen is built, so it starts in the consented
        // state.
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        // The returned intent is reused below to build DemoActivity, so the screen gets the extras
        // the home screen put on it.
        Intent demo = demoOpenedOnceFrom(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(pref.getValue("isStatusChanged", false));
        // The home screen's handling of the announcement saved its text to storage, so the text is
        // readable here without any screen open.
        assertTrue(StorageUtils.readStoredFile(RuntimeEnvironment.getApplication()).contains("This app has moved"));

        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class, demo).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("Example Locator", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.tvNavigate)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvDescription)).getText().toString().startsWith("This app has moved"));
        ImageView logo = activity.findViewById(R.id.ivLogo);
        // The logo loads asynchronously, so the drawable is polled instead of read once.
        assertTrue(TestEnv.until(() -> logo.getDrawable() != null));

        SettingsTest.click(activity.findViewById(R.id.tvNavigate));
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected link is built from the server's base URL, so the store address in the
        // announcement must resolve against the test server.
        assertEquals(TestEnv.server().baseUrl() + "store/apps/details?id=com.example.locator", store.getDataString());

        SettingsTest.click(activity.findViewById(R.id.tvSkip));
        Intent home = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Skip both starts MainActivity and finishes the moved-app screen.
        assertTrue(activity.isFinishing());
        // the home screen that Skip opened stays; the next start opens the moved-app screen again
        MainActivity skipped = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // One second on the clock gives a late ads answer time to reopen the demo screen; the zero
        // count below shows that none did.
        TestEnv.runFor(Duration.ofSeconds(1));
        assertFalse(skipped.isFinishing());
        // getNextStartedActivity consumes the started queue, so this sees only what the
        // Skip-launched screen started.
        assertEquals(0, demosStartedBy(skipped).size());
        // A plain launch, without the intent that Skip sent, opens the moved-app screen again.
        demoOpenedOnceFrom(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Both of the home screen's ad answers come back; only one opens DemoActivity. */
    private static Intent demoOpenedOnceFrom(MainActivity main) {
        // The clock runs an extra second after finishing, so the second ads answer also arrives;
        // if it opened DemoActivity too, the count would be 2 and the assertion would fail.
        assertTrue(TestEnv.until(main::isFinishing));
        TestEnv.runFor(Duration.ofSeconds(1));
        List<Intent> demos = demosStartedBy(main);
        assertEquals(1, demos.size());
        return demos.get(0);
    }

    /**
     * Drains every intent the activity started and keeps only those aimed at DemoActivity;
     * implicit intents with no component are skipped. Because it drains, a second call returns
     * only intents started since the first.
     */
    private static List<Intent> demosStartedBy(Activity activity) {
        List<Intent> demos = new ArrayList<>();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && DemoActivity.class.getName().equals(started.getComponent().getClassName())) {
                demos.add(started);
            }
        }
        return demos;
    }
}
