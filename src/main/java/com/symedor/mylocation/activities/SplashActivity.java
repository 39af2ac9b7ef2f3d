/*
 * Shows a splash screen that waits for an interstitial ad, a countdown and location permissions
 * before opening the next screen. onCreate stores whether the app came from the store. It starts
 * loading at once when offline, when ad consent is stored or when ads are removed; otherwise
 * loading waits for the onComplete callback. startLoading starts a countdown and an ad load, and
 * the first of timer end, ad loaded, or ad failure plus three seconds runs
 * checkPermissionsThenProceed. Permission answers, app settings and the permission dialog all lead
 * back to navigateToNextScreen. Until proceeded is set, stopping or backing out kills the process.
 */
package com.symedor.mylocation.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.utils.AppLogger;
import com.symedor.mylocation.utils.LocationUtils;
import com.symedor.mylocation.utils.PermissionHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.dao.CompletionListener;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements CompletionListener {
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    /**
     * Set on the first call of navigateToNextScreen, so the timer, both ad callbacks and the
     * permission paths open the next screen only once between them.
     */
    boolean navigated = false;
    /**
     * Marks that leaving this screen is intended; while false, onStop and onBackPressed kill the
     * process. It is set after navigation and before opening app settings.
     */
    boolean proceeded = false;
    /**
     * Makes checkPermissionsThenProceed ask for permissions at most once; later requests come only
     * from showPermissionDialog.
     */
    boolean permissionRequested = false;
    /**
     * Countdown length in milliseconds, filled in by computeDelay before the timer is built.
     */
    int delayMillis;
    InterstitialAd interstitialAd;
    /**
     * Null when no countdown is running, because cancelTimer resets it after cancelling.
     */
    CountDownTimer countDownTimer;

    // Terminates the whole process, not just this activity.
    private void closeApp() {
        this.moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void cancelTimer() {
        // The null check lets both ad callbacks call this even when the timer was already
        // cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void checkPermissionsThenProceed() {
        // Only the first call acts: with every permission granted it navigates, otherwise it marks
        // the request and asks. A later call, such as the timer ending after an ad callback, does
        // nothing and leaves the permission callbacks to continue.
        if (!permissionRequested) {
            if (requiredPermissions.length > 0) {
                boolean allPermissionsGranted = PermissionHelper.hasPermissions(this, requiredPermissions);
                if (allPermissionsGranted) {
                    navigateToNextScreen();

                } else {
                    permissionRequested = true;
                    PermissionHelper.dismissDialog();
                    PermissionHelper.requestPermissions(this, requiredPermissions, permissionRequestCode);
                }
            } else {
                navigateToNextScreen();
            }
        }
    }

    private void startLoading() {
        // Without the bound version view nothing starts here: no ad load and no timer.
        if (tvAppVersion == null) {
            return;
        }
        setVersionText();

        // The ad object is created before requestAd, which returns early while interstitialAd is
        // still null because no consent is stored.
        loadInterstitialAd();
        requestAd();
        computeDelay();
        // Ticks are ignored; onFinish runs only if neither ad callback cancelled the timer first.
        countDownTimer = new CountDownTimer(delayMillis, 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                checkPermissionsThenProceed();
            }
        };
        countDownTimer.start();

    }

    private void loadInterstitialAd() {
        // Without stored consent no interstitial is created, so requestAd and navigateToNextScreen
        // see null and skip the ad.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The timer is cancelled so it cannot proceed first, and proceeding happens
                    // three seconds later instead. For example, a failure at second two leads on
                    // at second five rather than at the countdown's end.
                    cancelTimer();
                    new Handler().postDelayed(() -> {
                        // Cancels again in case a timer was started in the meantime, for example
                        // by another startLoading call.
                        cancelTimer();
                        checkPermissionsThenProceed();
                    }, 3000L);

                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad ends the wait at once instead of letting the countdown run out.
                    cancelTimer();
                    checkPermissionsThenProceed();
                }
            });
        }
    }

    private void requestAd() {
        // Ads are requested only for store installs that have an interstitial; otherwise no ad
        // loads and the countdown decides when to continue.
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) || interstitialAd == null) {
            return;
        }
        AdRequest adRequest;
        if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            // The npa extra asks for non-personalized ads when that preference is stored.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            AppLogger.DebugLog.log("Non personalize", "Non personalize");
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        interstitialAd.loadAd(adRequest);
    }

    private void navigateToNextScreen() {
        // Guards against the timer, both ad callbacks and the permission paths each calling in.
        if (navigated) {
            return;
        }
        navigated = true;
        // Offline with isStatusChanged stored opens DemoActivity; every other case opens
        // MainActivity through launchActivity.
        if (!LocationUtils.isInternetConnected(this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        } else {
            launchActivity(new Intent(this, MainActivity.class));
        }
        // The ad is shown after the next screen is started, and only for a store install whose ad
        // finished loading.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // proceeded is set before finish, so the following onStop does not kill the process.
        proceeded = true;
        finish();

    }


    /**
     * Gives 15000 ms only for a store install that is online with ads not removed. Removed ads, no
     * connection or a non-store install each force 3000 ms. For example, an online store install
     * keeping ads waits 15000, and the same install offline waits 3000.
     */
    private void computeDelay() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            delayMillis = 3000;
        } else {
            delayMillis = 15000;
        }
        if (!LocationUtils.isInternetConnected(this)) {
            delayMillis = 3000;
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000;
        }
    }

    private void onContinue() {
        navigateToNextScreen();
    }

    private void setVersionText() {
        // Appends a fixed version string to the localized version label.
        tvAppVersion.setText(getString(R.string.version).concat("1.0.2"));
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        // The activity is its own completion listener, and its onComplete starts loading.
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Ads are turned off both when they were removed and while a purchase is pending.
        if ((AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) || AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            disableAds();
        }
        // Stored before startLoading, which reads it in requestAd, computeDelay and
        // navigateToNextScreen.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", LocationUtils.isInstalledFromStore(this));
        // Offline, loading starts at once. Online, it starts here only when consent is stored or
        // ads are removed, and otherwise waits for onComplete.
        if (!LocationUtils.isInternetConnected(this)) {
            startLoading();
        } else if ((AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) ||
                AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            startLoading();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from app settings, opened with this request code, rechecks every permission
        // instead of trusting the result code.
        if (requestCode == permissionRequestCode) {
            boolean allGranted = PermissionHelper.hasPermissions(this, requiredPermissions);
            if (allGranted) {
                onContinue();
            } else {
                showPermissionDialog(requestCode, getString(R.string.location_alert_message), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Counts granted entries, and continuing needs all of them. For example, two requested
            // and one granted gives 1 of 2, so the dialog is shown.
            List<String> grantedList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permissions[i]);
                }
            }
            // An empty result, for example an interrupted request, counts as a refusal.
            if (grantResults.length > 0 && grantedList.size() == grantResults.length) {
                onContinue();

            } else {
                showPermissionDialog(requestCode, getString(R.string.location_permission_just_tap_alert_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    private void showPermissionDialog(int requestCode, String title, String msg) {
        PermissionHelper.dismissDialog();
        // The first action asks again, or opens app settings when shouldShowRationale returns
        // false for the required permissions. The second action continues without the permissions.
        PermissionHelper.showAlertDialog(this, title, msg, v -> {
            if (!PermissionHelper.shouldShowRationale(this, requiredPermissions)) {
                LocationUtils.openAppSettings(this, requestCode);
                // Set so that the onStop caused by leaving for settings does not kill the process.
                proceeded = true;
            } else {
                PermissionHelper.requestPermissions(this, requiredPermissions, requestCode);
            }
        }, v -> onContinue());
    }

    @Override
    public void onComplete() {
        startLoading();
    }

    @Override
    public void onBackPressed() {
        // Pressing back before navigation exits the whole app; after navigation the normal back
        // handling runs.
        if (!proceeded) {
            closeApp();
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Any stop before proceeding, such as pressing Home during the splash, kills the process.
        if (!proceeded) {
            closeApp();
        }
        super.onStop();
    }
}
