package com.symedor.mylocation;

import com.symedor.mylocation.activities.MainActivity;
import com.symedor.mylocation.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity registers with the backend and keeps the issued key for getApiKey. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    @Test
    public void homeStoresTheIssuedKey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppPref pref = AppPref.getInstance(main);

        assertTrue(TestEnv.until(() -> !pref.getValue("apiKey", "").isEmpty()));
        // The stand-in issues a UUID as "key", with the message "registered".
        assertTrue(main.getApiKey().matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertEquals("registered", pref.getValue("base", ""));
    }
}
