package com.symedor.mylocation;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovedAppTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.server().setAdsFile("ads-moved.json");
    }

    @After
    public void tearDown() {
        TestEnv.server().setAdsFile("ads.json");
    }

    /** The backend says the app moved: the home screen gives way to the moved-app screen. */
    @Test
    public void movedAppAnnouncementOpensDemoScreen() {
        AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestEnv.until(main::isFinishing));
        assertTrue(pref.getValue("isStatusChanged", false));
        assertTrue(StorageUtils.readStoredFile(main).contains("This app has moved"));
        Intent demo = shadowOf(main).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), demo.getComponent().getClassName());

        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class, demo).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("Example Locator", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.tvNavigate)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvDescription)).getText().toString().startsWith("This app has moved"));
        ImageView logo = activity.findViewById(R.id.ivLogo);
        assertTrue(TestEnv.until(() -> logo.getDrawable() != null));

        SettingsTest.click(activity.findViewById(R.id.tvNavigate));
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(TestEnv.server().baseUrl() + "store/apps/details?id=com.example.locator", store.getDataString());

        SettingsTest.click(activity.findViewById(R.id.tvSkip));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
