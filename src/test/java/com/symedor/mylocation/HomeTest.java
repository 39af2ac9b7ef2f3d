/*
 * Drives MainActivity under Robolectric with location granted and a fix placed at 48.8584, 2.2945.
 * It covers the eight-card carousel, the rate, settings, purchase and back buttons, and what a
 * card tap does without a network. home() builds the screen, runs its first second, and clears
 * intents started during that time, so each later getNextStartedActivity call sees only what the
 * last tap started. Click helpers advance the main looper after each click so the next click is
 * not ignored. Dialog checks read the title view of the most recently shown dialog.
 */
package com.symedor.mylocation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.symedor.mylocation.activities.AutoSaveLocationActivity;
import com.symedor.mylocation.activities.BaseActivity;
import com.symedor.mylocation.activities.BookMarkActivity;
import com.symedor.mylocation.activities.ExitActivity;
import com.symedor.mylocation.activities.LiveTrackingMapActivity;
import com.symedor.mylocation.activities.MainActivity;
import com.symedor.mylocation.activities.NearByActivity;
import com.symedor.mylocation.activities.RouteFindActivity;
import com.symedor.mylocation.activities.SaveCurrentLocationMapActivity;
import com.symedor.mylocation.activities.SettingActivity;
import com.symedor.mylocation.activities.StreetViewActivity;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's cards and buttons, and the offline card tap. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Every test here starts with permission granted and the same fix before any home screen
        // is built.
        TestEnv.reset();
        TestEnv.grantLocation();
        TestEnv.giveFix(48.8584, 2.2945);
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the screen's first second of delayed work run. The intents it starts in that time
        // are then discarded.
        TestEnv.runFor(Duration.ofSeconds(1));
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Taps card i and waits out the 500 ms tap guard. */
    private static void tapCard(MainActivity main, int i) {
        RecyclerView rvHome = main.findViewById(R.id.rvHome);
        // Scrolling first makes sure a view holder exists for position i. For a card off screen,
        // findViewHolderForAdapterPosition would return null and the click would throw.
        rvHome.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        rvHome.findViewHolderForAdapterPosition(i).itemView.performClick();
        // 600 ms clears the tap guard with 100 ms to spare, so the following card tap is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Clicks and lets the click guard (ButterKnife's debouncing) reset. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the latest dialog's layout has tvDialogTitle. A dialog without that view would
        // make this throw.
        return ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString();
    }

    @Test
    public void cardsAndButtonsOpenTheirScreens() {
        // Marks the install as coming from the store. This is what leaves ivInApp visible further
        // down; the next test shows it hidden without the flag.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("IS_FROM_PLAY_STORE", true);
        MainActivity main = home();
        RecyclerView rvHome = main.findViewById(R.id.rvHome);
        assertEquals(8, rvHome.getAdapter().getItemCount());
        // the first layout already shrinks the cards away from the centre
        float smallest = 1f;
        // Only laid-out cards are children here. One of them with a scale below 1 is enough to
        // pass.
        for (int i = 0; i < rvHome.getChildCount(); i++) {
            smallest = Math.min(smallest, rvHome.getChildAt(i).getScaleX());
        }
        assertTrue(smallest < 1f);
        // the location tracker hands on the fix's own accuracy
        assertEquals(12.0, AppState.currentAccuracy, 1e-9);

        // Indexed by card position. null marks card 3, which starts no screen.
        Class<?>[] screens = {BookMarkActivity.class, NearByActivity.class, SaveCurrentLocationMapActivity.class,
                null, AutoSaveLocationActivity.class, RouteFindActivity.class, StreetViewActivity.class,
                LiveTrackingMapActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tapCard(main, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(next); // card 3 saves the location here (SaveLocationTest)
            } else {
                assertEquals("card " + i, screens[i].getName(), next.getComponent().getClassName());
                // Each screen opened from a card gets a FROM_MAIN extra whose value is its own
                // key.
                assertEquals("FROM_MAIN", next.getStringExtra("FROM_MAIN"));
            }
        }

        click(main.findViewById(R.id.ivAppCenter));
        assertEquals(main.getString(R.string.dialog_rate_title), dialogTitle());
        // The rate dialog's positive button opens this package's store page through a market URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        click(main.findViewById(R.id.ivSettings));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View ivInApp = main.findViewById(R.id.ivInApp);
        // Visible because the store flag is set and no purchase has been registered.
        assertEquals(View.VISIBLE, ivInApp.getVisibility());
        click(ivInApp);
        assertEquals(main.getString(R.string.dialog_in_app_title), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        // In this test setup, confirming the purchase dialog ends in the purchase_unavailable
        // toast rather than a purchase flow.
        assertEquals(main.getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());

        // Back on the home screen opens the exit screen instead of closing straight away.
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inAppButtonHiddenOffStoreOrWhenPaid() {
        // Without the store flag the purchase button stays hidden.
        assertEquals(View.GONE, home().findViewById(R.id.ivInApp).getVisibility());

        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("IS_FROM_PLAY_STORE", true);
        // A purchased remove-ads item hides the button even with the store flag set. home() builds
        // a new activity, so the purchase is read when it starts.
        BillingClient.setTestPurchases(Collections.singletonList(
                new Purchase(BaseActivity.REMOVE_ADS_SKU, Purchase.PurchaseState.PURCHASED)));
        assertEquals(View.GONE, home().findViewById(R.id.ivInApp).getVisibility());
    }

    @Test
    public void offlineCardTapShowsNoInternet() {
        MainActivity main = home();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric now reports a disconnected Wi-Fi network as the active one, so the app sees
        // no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        // Card 1 opens the nearby screen when online. Here it must start nothing and show the
        // no-internet dialog instead.
        tapCard(main, 1);

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.dialog_no_internet_title), dialogTitle());
    }
}
