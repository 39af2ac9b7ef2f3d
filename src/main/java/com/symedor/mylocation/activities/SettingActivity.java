/*
 * Runs the settings screen. It shows or hides the consent and in-app rows from flags stored in
 * AppPref, loads a native ad into rlAds, and sends each row click to its action by view id. The
 * privacy and consent rows use the shared AppState.consent. When that is still null, they ask
 * BaseActivity to load it, passing this activity as the callback. The onComplete hook repeats the
 * ad-removal checks and can show a pending-purchase dialog.
 */
package com.symedor.mylocation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.DialogUtils;
import com.symedor.mylocation.utils.LocationUtils;

import app.dao.Action;
import app.dao.CompletionListener;

/**
 * getCompletionListener hands this activity to BaseActivity as its CompletionListener. perform opens the
 * privacy policy when this runs as an Action.
 */
public class SettingActivity extends BaseActivity implements CompletionListener , Action {
    /**
     * These fields are set by SettingActivity_ViewBinding and nulled again by its unbind, so they
     * are only usable between the two.
     */
    @BindView(R.id.icBack)
    AppCompatImageView icBack;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.llRateApp)
    LinearLayout llRateApp;
    @BindView(R.id.llShareApp)
    LinearLayout llShareApp;
    @BindView(R.id.llLicenses)
    LinearLayout llLicenses;
    @BindView(R.id.llConsent)
    LinearLayout llConsent;
    @BindView(R.id.llInApp)
    LinearLayout llInApp;
    @BindView(R.id.llPrivacy)
    LinearLayout llPrivacy;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;



    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    /**
     * Every AppPref read passes false as the fallback, so a missing key counts as "not set". When
     * REMOVE_ADS_KEY is true, the ad container, consent row and in-app row are hidden and no ad is
     * loaded. Otherwise a native ad is loaded and the rows are left as they are.
     */
    @Override
    public void onComplete() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
        } else {
            AdUtils.loadNativeAd(rlAds, this);
        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            llConsent.setVisibility(View.GONE);
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            llInApp.setVisibility(View.GONE);

        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            DialogUtils.showPurchasePendingDialog(this);
        }
    }

    /**
     * applyAdsVisibility dereferences llConsent, llInApp and rlAds, so it has to run after
     * super.onCreate has left them set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyAdsVisibility();
    }

    /**
     * Example: REMOVE_ADS_KEY false, IS_FROM_PLAY_STORE true, EEA_USER false. The first check
     * passes, the second hides only llConsent, and llInApp stays visible.
     */
    private void applyAdsVisibility() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)
                || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            llConsent.setVisibility(View.GONE);
            llInApp.setVisibility(View.GONE);
        }

        if (!AppPref.getInstance(this).getValue("EEA_USER",false)) {
            llConsent.setVisibility(View.GONE);
        }
        // In-app purchases need the billing public key
        if (TextUtils.isEmpty("YOUR_BASE64_ENCODED_PUBLIC_KEY")) {
            llInApp.setVisibility(View.GONE);
        }
        // No flag is checked before this load; hiding rlAds for REMOVE_ADS_KEY happens only in
        // onComplete.
        AdUtils.loadNativeAd(rlAds, this);
    }


    /**
     * llCheckUpdate has no field here, but it is still listed: the binding class attaches a
     * listener by id alone. The switch then picks the action from the clicked view's id.
     */
    @OnClick({R.id.icBack, R.id.llConsent, R.id.llLicenses, R.id.llCheckUpdate, R.id.llInApp, R.id.llShareApp, R.id.llPrivacy, R.id.llRateApp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.llRateApp:
                // The lambda runs when the rate dialog invokes it, and only then is the Play Store
                // opened.
                DialogUtils.showRateDialog(this, v -> {
                    LocationUtils.openPlayStore(this);
                });
                break;
            case R.id.llShareApp:
                LocationUtils.shareText(this, getString(R.string.share_app_message));
                break;
            case R.id.llLicenses:
                openLicenses();
                break;
            // Needs a connection, and does nothing once isPrivacyAccepted is true. With no cached
            // consent, this activity is passed as the Action, and its perform method opens the
            // policy.
            case R.id.llPrivacy:
                if (LocationUtils.isInternetConnected(this)) {
                    if (!isPrivacyAccepted) {
                        if (AppState.consent == null) {
                            loadConsentForPrivacy(this);
                        } else {
                            openPrivacyPolicy();
                        }
                    }
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
            case R.id.llInApp:
                if (LocationUtils.isInternetConnected(this)){
                    DialogUtils.showInAppPurchaseDialog(this, v -> startPurchase());
                }else {
                    DialogUtils.showNoInternetDialog(this);
                }

                break;
            case R.id.llConsent:
                if (LocationUtils.isInternetConnected(this)) {
                    // With ads removed the consent row does nothing. Otherwise it shows the cached
                    // consent or loads it first.
                    if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                        if (AppState.consent == null) {
                            loadConsentForDialog(this);
                        } else {
                            showConsentDialog(true,this, AppState.consent);
                        }
                    }

                } else {
                    DialogUtils.showNoInternetDialog(this);
                }

                break;

            case R.id.llCheckUpdate:
                DialogUtils.showUpdateDialog(this);
                break;
        }
    }

    private void openLicenses() {
        launchActivity(new Intent(this, LicenseDetailActivity.class));
    }

    /**
     * AppState.consent must be non-null here. The llPrivacy branch checks this, while perform
     * relies on whoever calls it.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppState.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    @Override
    public void perform() {
        openPrivacyPolicy();

    }

    /**
     * The home button goes back through super.onBackPressed, and the call still falls through to
     * the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

}
