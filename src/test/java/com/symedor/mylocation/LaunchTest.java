/*
 * Tests SplashActivity started the way the launcher starts it: the version label, the purchase
 * check, the 3 s wait, the location permission request, and which screen comes next. Unlike the
 * other screen tests, setUp grants no permission, so the prompt appears unless a test grants both
 * itself. Helpers skip Robolectric's permission-request intent when looking for the next screen.
 * They also pass a permission answer straight into onRequestPermissionsResult and then idle the
 * looper so the splash can react.
 */
package com.symedor.mylocation;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.symedor.mylocation.activities.BaseActivity;
import com.symedor.mylocation.activities.DemoActivity;
import com.symedor.mylocation.activities.MainActivity;
import com.symedor.mylocation.activities.SplashActivity;
import com.symedor.mylocation.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen, and its permission paths. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The order matters: assertArrayEquals compares it with the order the splash requests them in.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    /** Starts the splash as the launcher does and lets its 3 s wait pass. */
    private SplashActivity splashAfterWait() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 3100 ms passes the 3 s wait with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return splash;
    }

    /** The next screen started, past the permission prompt's own intent. */
    private static Intent nextScreen(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A permission request is recorded as a started intent with ACTION_REQUEST_PERMISSIONS.
        // Skipping these leaves the screen the splash opened, or null if it opened none.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    private static void answer(SplashActivity splash, int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode,
                results.length == 0 ? new String[0] : request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashShowsVersionChecksPurchaseWaitsAsksAndOpensHome() {
        // A purchased remove-ads item must lead the splash to store REMOVE_ADS_KEY as true during
        // setup, which is checked right after.
        BillingClient.setTestPurchases(Collections.singletonList(
                new Purchase(BaseActivity.REMOVE_ADS_SKU, Purchase.PurchaseState.PURCHASED)));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertEquals("Version 1.0.2", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());
        assertTrue(AppPref.getInstance(splash).getValue("REMOVE_ADS_KEY", false));
        // 2900 ms is still inside the 3 s wait, so no permission has been asked for yet. The next
        // 200 ms crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getLastRequestedPermission());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // While the prompt is open, the splash has started nothing else.
        assertNull(nextScreen(splash));
        // The permissions are granted in the shadow application before the answer is delivered, so
        // later permission checks agree with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        answer(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        // The splash finishes itself after opening home.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineWithMovedAppOpensDemo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // This stored flag, together with no network and granted permissions, sends the splash to
        // DemoActivity instead of home.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("isStatusChanged", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);

        SplashActivity splash = splashAfterWait();

        assertEquals(DemoActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void permissionAnswers() {
        // Denied: the permission dialog, nothing opened.
        SplashActivity denied = splashAfterWait();
        // One refusal out of the two permissions counts as a denial.
        answer(denied, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertNull(nextScreen(denied));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(denied.getString(R.string.location_permission_just_tap_alert_msg),
                ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        // Dismissed so the next case can tell a newly shown dialog from this one.
        dialog.dismiss();

        // Cancelled (empty result): a refusal, so the permission dialog shows again.
        SplashActivity cancelled = splashAfterWait();
        answer(cancelled);
        assertNull(nextScreen(cancelled));
        // A different dialog instance is showing, not the one dismissed above.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
