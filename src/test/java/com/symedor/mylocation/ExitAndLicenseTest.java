/*
 * Tests the exit screen's two buttons and the path from the settings screen to the licences
 * screen. The exit test tells the buttons apart by the finishing call each one makes, recorded by
 * a subclass of ExitActivity. The licences test collects every TextView's text in the window to
 * prove the licence resource is actually displayed, then checks that its back icon closes the
 * screen.
 */
package com.symedor.mylocation;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symedor.mylocation.activities.ExitActivity;
import com.symedor.mylocation.activities.LicenseDetailActivity;
import com.symedor.mylocation.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit screen, and the licences screen opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndLicenseTest {

    /** ExitActivity that notes how it ends (Robolectric's finish and finishAffinity look alike). */
    public static class RecordingExit extends ExitActivity {
        /**
         * Finishing calls in the order they happen. Each button test expects exactly one entry
         * here.
         */
        final List<String> ends = new ArrayList<>();

        @Override
        public void finish() {
            ends.add("finish");
            // Calling super keeps the real behaviour, so isFinishing still reports true
            // afterwards.
            super.finish();
        }

        @Override
        public void finishAffinity() {
            ends.add("finishAffinity");
            super.finishAffinity();
        }
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    @Test
    public void exitYesEndsTheAppNoReturns() {
        RecordingExit yes = Robolectric.buildActivity(RecordingExit.class).setup().get();
        // Yes must end through finishAffinity alone. An extra finish call would add a second entry
        // and fail the list comparison.
        yes.findViewById(R.id.btnExitYes).performClick();
        assertEquals(List.of("finishAffinity"), yes.ends);
        assertTrue(yes.isFinishing());

        RecordingExit no = Robolectric.buildActivity(RecordingExit.class).setup().get();
        no.findViewById(R.id.btnExitNo).performClick();
        // No only finishes this screen and starts no other activity.
        assertEquals(List.of("finish"), no.ends);
        assertNull(shadowOf(no).getNextStartedActivity());
    }

    /**
     * Walks the tree depth first and adds each TextView's text in child order. Views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void settingsOpensLicences() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.llLicenses).performClick();
        // Idling the main looper runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LicenseDetailActivity.class.getName(), next.getComponent().getClassName());

        // Builds the licences screen from the same intent settings started, so any extras it
        // carries arrive unchanged.
        LicenseDetailActivity licences = Robolectric.buildActivity(LicenseDetailActivity.class, next).setup().get();
        List<String> shown = new ArrayList<>();
        texts(licences.getWindow().getDecorView(), shown);
        // The text must be shown in some TextView of the window, not merely exist as a string
        // resource.
        assertTrue(shown.contains(licences.getString(R.string.licenses_text)));
        assertTrue(licences.getString(R.string.licenses_text).contains("Retrofit"));

        // The back icon finishes the licences screen.
        licences.findViewById(R.id.ivLicenseBack).performClick();
        assertTrue(licences.isFinishing());
    }
}
