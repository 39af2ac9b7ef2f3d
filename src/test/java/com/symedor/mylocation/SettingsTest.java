/*
 * Drives the settings screen row by row. click performs a click and idles the main looper so
 * posted work runs before the next step. confirm checks that the newest dialog is showing with the
 * expected title, then presses its positive button. The first test writes the store-install and
 * EEA flags into AppPref before building the activity and expects the consent and in-app rows to
 * be shown; it then clicks each row and checks the intent or dialog that results. The second test
 * feeds the privacy intent to PrivacyPolicyActivity and checks that its WebView loads that URL
 * with JavaScript on.
 */
package com.symedor.mylocation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.symedor.mylocation.activities.LicenseDetailActivity;
import com.symedor.mylocation.activities.PrivacyPolicyActivity;
import com.symedor.mylocation.activities.SettingActivity;
import com.symedor.mylocation.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    /** Clicks a bound row and lets ButterKnife's click debounce clear. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the latest dialog, after checking its title. */
    static void confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A dialog built from another layout has no such view, so the cast text view is null and
        // the test stops with an exception rather than an assertion message.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        click(dialog.findViewById(R.id.btnDialogPositive));
    }

    /** An EEA user of a store install: every row of the settings does its thing. */
    @Test
    public void eachSettingsRowDoesItsThing() {
        AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.setValue("IS_FROM_PLAY_STORE", true);
        pref.setValue("EEA_USER", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llConsent).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llInApp).getVisibility());

        click(activity.findViewById(R.id.llRateApp));
        confirm(activity.getString(R.string.dialog_rate_title));
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later check
        // sees only what its own row started.
        assertEquals("market://details?id=" + activity.getPackageName(), shadow.getNextStartedActivity().getDataString());

        click(activity.findViewById(R.id.llShareApp));
        // Sharing starts a chooser, which carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.share_app_message)));

        click(activity.findViewById(R.id.llLicenses));
        assertEquals(LicenseDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        click(activity.findViewById(R.id.llPrivacy));
        // The privacy intent is started only after a background call returns, so the test polls;
        // peek leaves the intent queued for the read below.
        assertTrue(TestEnv.until(() -> shadow.peekNextStartedActivity() != null));
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The expected URL is the urlPp that the backend's consent answer carries, which is its
        // base URL plus policy.
        assertEquals(TestEnv.server().baseUrl() + "policy", privacy.getStringExtra("url"));

        click(activity.findViewById(R.id.llConsent));
        assertEquals(activity.getString(R.string.consent_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        click(activity.findViewById(R.id.llInApp));
        confirm(activity.getString(R.string.dialog_in_app_title));

        click(activity.findViewById(R.id.llCheckUpdate));
        confirm(activity.getString(R.string.dialog_check_update_title));
        assertEquals("market://details?id=" + activity.getPackageName(), shadow.getNextStartedActivity().getDataString());
    }

    /** The settings' privacy row hands the policy URL on; the policy screen loads it. */
    @Test
    public void privacyPolicyLoadsTheConsentPolicyUrl() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.llPrivacy));
        assertTrue(TestEnv.until(() -> shadowOf(settings).peekNextStartedActivity() != null));
        Intent intent = shadowOf(settings).getNextStartedActivity();

        // Reusing the captured intent gives the policy screen exactly the url extra that the
        // settings screen handed on.
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wvAll);
        assertNotNull(intent.getStringExtra("url"));
        // getLastLoadedUrl reports the argument of the last loadUrl call, so this shows the extra
        // was loaded unchanged.
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
