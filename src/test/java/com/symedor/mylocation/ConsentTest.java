/*
 * Checks the ads consent flow against the test server. An EEA locale makes the home screen show
 * the consent dialog, and each answer is stored in AppPref and posted with a personalized flag and
 * the country. A non-EEA locale sets consent without any dialog. The last test reaches into
 * RetrofitProvider's two cached static clients by reflection and swaps base URLs through system
 * properties to make calls fail, restoring both in finally blocks so later tests get working
 * clients. The default locale is saved per instance and put back in tearDown, because every test
 * changes it.
 */
package com.symedor.mylocation;

import android.app.Dialog;
import android.widget.TextView;

import com.symedor.mylocation.activities.MainActivity;
import com.symedor.mylocation.activities.SettingActivity;
import com.symedor.mylocation.datalayers.retrofit.ApiInterface;
import com.symedor.mylocation.datalayers.retrofit.RetrofitProvider;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * JUnit makes a new instance for each test, so this captures the default before the test
     * changes it.
     */
    private final Locale locale = Locale.getDefault();
    private AppPref pref;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** The shown consent dialog, or null. */
    private static Dialog consentDialog() {
        String title = RuntimeEnvironment.getApplication().getString(R.string.consent_title);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches on the title text, so other dialogs and a consent dialog already dismissed
            // are ignored.
            if (dialog.isShowing() && title.contentEquals(((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText())) {
                return dialog;
            }
        }
        return null;
    }

    private Map<String, Object> lastChoice(int count) {
        // Waits until exactly count choices have been posted, then returns the latest; count is
        // absolute, so callers add to the number seen before acting.
        assertTrue(TestEnv.until(() -> TestEnv.server().postedChoices().size() == count));
        return TestEnv.server().postedChoices().get(count - 1);
    }

    /** An EEA user opening the app is asked; the choice is stored and posted with the country. */
    @Test
    public void eeaUserIsAskedForConsentOnTheHomeScreen() {
        // A German locale counts as EEA, and its country code DE is what the posted choice must
        // carry.
        Locale.setDefault(Locale.GERMANY);
        // Counts the choices already posted so that the expected count is relative to this test.
        int posted = TestEnv.server().postedChoices().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestEnv.until(() -> consentDialog() != null));
        assertTrue(pref.getValue("EEA_USER", false));
        // Before the answer, the user is marked as EEA but no consent is stored.
        assertFalse(pref.getValue("ADS_CONSENT_SET_KEY", false));

        SettingsTest.click(consentDialog().findViewById(R.id.btnDialogPositive));
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        // Accepting means personalized ads, so this flag must be false; the default of true makes
        // the check fail if the key was never written.
        assertFalse(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", true));
        Map<String, Object> choice = lastChoice(posted + 1);
        assertEquals(true, choice.get("personalized"));
        assertEquals("DE", choice.get("country"));
    }

    /** Both answers of the dialog (here from the settings' consent row) are stored and posted. */
    @Test
    public void eachConsentChoiceIsStoredAndPosted() {
        Locale.setDefault(Locale.FRANCE);
        pref.setValue("IS_FROM_PLAY_STORE", true);
        pref.setValue("EEA_USER", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int posted = TestEnv.server().postedChoices().size();

        SettingsTest.click(activity.findViewById(R.id.llConsent));
        assertTrue(TestEnv.until(() -> consentDialog() != null));
        // Declining still marks consent as set, and turns on non-personalized ads.
        SettingsTest.click(consentDialog().findViewById(R.id.btnDialogNegative));
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        assertEquals(false, lastChoice(posted + 1).get("personalized"));

        SettingsTest.click(activity.findViewById(R.id.llConsent));
        // Reopening from the same row lets the second answer overwrite the first; its post is
        // expected as choice number posted + 2.
        SettingsTest.click(consentDialog().findViewById(R.id.btnDialogPositive));
        assertFalse(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", true));
        assertEquals(true, lastChoice(posted + 2).get("personalized"));
    }

    /**
     * Outside the EEA no dialog shows and consent counts as set, also when the main service was made
     * first with another base URL; a failed fetch changes nothing.
     */
    @Test
    public void nonEeaAnswerSetsConsentAndFailedFetchLeavesPrefs() throws Exception {
        Locale.setDefault(Locale.US);
        int posted = TestEnv.server().postedChoices().size();
        int deadPort;
        // Port 0 asks the OS for a free port; closing the socket right away leaves that port with
        // nothing listening, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = socket.getLocalPort();
        }
        String deadUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + deadPort + "/";
        Field main = RetrofitProvider.class.getDeclaredField("retrofit");
        main.setAccessible(true);
        Field cached = RetrofitProvider.class.getDeclaredField("consentRetrofit");
        cached.setAccessible(true);
        String backendUrl = System.getProperty("mylocation.backend.url");
        System.setProperty("mylocation.backend.url", deadUrl);
        // Clearing both cached clients forces createService to build the main client from the
        // unreachable URL before any consent client exists.
        main.set(null, null);
        cached.set(null, null);
        RetrofitProvider.createService(ApiInterface.class);
        // The property is restored at once, but the main client already built keeps the
        // unreachable base URL, and consent must still come through.
        System.setProperty("mylocation.backend.url", backendUrl);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Polls until the non-EEA answer marks consent as set.
            assertTrue(TestEnv.until(() -> pref.getValue("ADS_CONSENT_SET_KEY", false)));
        } finally {
            // Drops the main client built with the unreachable URL so later tests build a fresh
            // one.
            main.set(null, null);
        }
        assertFalse(pref.getValue("EEA_USER", true));
        assertNull(consentDialog());

        // Clears both the stored flag and the in-memory AppState.consent so the next launch has to
        // fetch again.
        pref.setValue("ADS_CONSENT_SET_KEY", false);
        AppState.consent = null;
        String url = System.getProperty("mylocation.consent.url");
        cached.set(null, null);
        // Only the consent endpoint points at the unreachable port now; its cached client was
        // cleared just before, so the new URL is picked up.
        System.setProperty("mylocation.consent.url", deadUrl);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Two seconds let the failed request finish and its error handling run.
            TestEnv.runFor(Duration.ofSeconds(2));
            assertNull(AppState.consent);
            assertFalse(pref.getValue("ADS_CONSENT_SET_KEY", false));
            // The failed fetch neither sets consent nor closes the home screen.
            assertFalse(activity.isFinishing());
        } finally {
            cached.set(null, null);
            System.setProperty("mylocation.consent.url", url);
        }
        // No step in this test posts a choice, not even the non-EEA answer.
        assertEquals(posted, TestEnv.server().postedChoices().size());
    }
}
