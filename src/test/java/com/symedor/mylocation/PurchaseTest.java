/*
 * Checks the remove-ads purchase flow through SettingActivity with a billing client whose
 * purchases the test sets. setUp records IS_FROM_PLAY_STORE before any screen is built. buy()
 * makes the client report one purchase of a product in a given state. One test buys from the
 * in-app dialog, first with no purchase and then with a bought one. The other checks the purchase
 * check that runs when the screen opens, for an owned purchase and for a pending one.
 */
package com.symedor.mylocation;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.symedor.mylocation.activities.BaseActivity;
import com.symedor.mylocation.activities.SettingActivity;
import com.symedor.mylocation.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private AppPref pref;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.setValue("IS_FROM_PLAY_STORE", true);
    }

    private static void buy(String sku, int state) {
        // This replaces the client's purchase list with a single purchase, so each call overrides
        // the one before.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(sku, state)));
    }

    /** Buying from the in-app dialog: the unpaid store keeps the ads; a bought product removes them. */
    @Test
    public void removeAdsPurchaseFromInAppDialog() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingsTest.click(activity.findViewById(R.id.llInApp));
        SettingsTest.confirm(activity.getString(R.string.dialog_in_app_title));
        // With no purchase set, confirming the dialog shows the unavailable toast and leaves the
        // ads flag false.
        assertEquals(activity.getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));

        // The same activity is reused; only the reported purchases change before the second
        // confirm.
        buy(BaseActivity.REMOVE_ADS_SKU, Purchase.PurchaseState.PURCHASED);
        SettingsTest.click(activity.findViewById(R.id.llInApp));
        SettingsTest.confirm(activity.getString(R.string.dialog_in_app_title));
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
    }

    /** The purchase check on opening a screen: owned removes ads, pending shows its dialog. */
    @Test
    public void purchaseCheckStoresOwnedAndPendingPurchases() {
        buy(BaseActivity.REMOVE_ADS_SKU, Purchase.PurchaseState.PURCHASED);
        SettingActivity owned = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
        // An owned purchase hides both the in-app row and the ads area.
        assertEquals(View.GONE, owned.findViewById(R.id.llInApp).getVisibility());
        assertEquals(View.GONE, owned.findViewById(R.id.rlAds).getVisibility());

        buy(BaseActivity.REMOVE_ADS_SKU, Purchase.PurchaseState.PENDING);
        SettingActivity pending = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The default here is true, so the check passes only if a false value was actually stored
        // for a pending purchase.
        assertFalse(pref.getValue("REMOVE_ADS_KEY", true));
        assertTrue(pref.getValue("IS_PURCHASE_PENDING", false));
        // Confirming by title fails unless the pending-purchase dialog is showing.
        SettingsTest.confirm(pending.getString(R.string.dialog_purchase_pending_title));
    }
}
