package com.symedor.mylocation.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.Consent;
import com.symedor.mylocation.datalayers.model.ConsentResponse;
import com.symedor.mylocation.datalayers.retrofit.ApiInterface;
import com.symedor.mylocation.datalayers.retrofit.RetrofitProvider;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.utils.AppLogger;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.DialogUtils;
import com.symedor.mylocation.utils.LocationUtils;
import com.symedor.mylocation.utils.PermissionHelper;

import app.dao.Action;
import app.dao.CompletionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: sets the layout, binds the views and, for screens that give a
 * CompletionListener, checks the remove-ads purchase before calling it. It also holds the shared
 * messages, the permission-denied dialog, the purchase flow and the ad consent.
 */
public abstract class BaseActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * The in-app product that removes the ads.
     */
    public static final String REMOVE_ADS_SKU = "remove_ads";

    protected String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    protected int permissionRequestCode = 1001;
    /**
     * No screen records an acceptance, so the privacy row in the settings always opens the policy.
     */
    protected boolean isPrivacyAccepted;

    private BillingClient billingClient;

    protected abstract Integer getLayoutId();

    /**
     * Screens that return null skip the purchase check.
     */
    protected abstract CompletionListener getCompletionListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if (getCompletionListener() != null) {
            checkPurchases();
        }
    }

    /**
     * Stores the remove-ads state the store reports, then calls the listener. The listener is
     * called when billing is unavailable too, with the stored state left as it was.
     */
    private void checkPurchases() {
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        storePurchases(result.getPurchasesList());
                    }
                }
                getCompletionListener().onComplete();
            }

            @Override
            public void onBillingServiceDisconnected() {
                AppLogger.DebugLog.log("Billing", "disconnected");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    private void storePurchases(List<Purchase> purchases) {
        boolean removed = false;
        boolean pending = false;
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(REMOVE_ADS_SKU)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    removed = true;
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    pending = true;
                }
            }
        }
        AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", removed);
        AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", pending);
    }

    /**
     * Starts the store's purchase screen for the remove-ads product.
     */
    public void startPurchase() {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuId(REMOVE_ADS_SKU).build();
        BillingResult result = billingClient.launchBillingFlow(this, params);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            disableAds();
        } else if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            showToast(getString(R.string.purchase_unavailable), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains(REMOVE_ADS_SKU)) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
                        disableAds();
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", true);
                        DialogUtils.showPurchasePendingDialog(this);
                    }
                }
            }
        }
    }

    /**
     * Turns the ads off; every ad check reads this flag.
     */
    protected void disableAds() {
        AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    public void showMessage(String message, boolean isLong) {
        showToast(message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * OK asks for the permissions again, or opens the app's settings when Android would no longer
     * show its prompt. Either way the answer comes back with requestCode.
     */
    public void showPermissionDeniedDialog(String[] permissions, int requestCode, String message, String title) {
        PermissionHelper.dismissDialog();
        PermissionHelper.showAlertDialog(this, title, message, v -> {
            if (PermissionHelper.shouldShowRationale(this, permissions)) {
                PermissionHelper.requestPermissions(this, permissions, requestCode);
            } else {
                LocationUtils.openAppSettings(this, requestCode);
            }
        }, null);
    }

    public String getApiKey() {
        return AppPref.getInstance(this).getValue("apiKey", "");
    }

    /**
     * Loads the consent data. EEA users who have not chosen yet get the consent dialog; everyone
     * else counts as consented.
     */
    public void loadConsent(Activity activity) {
        fetchConsent(activity, () -> {
            if (AppState.consent.getData().isEeaUser()) {
                if (!AppPref.getInstance(activity).getValue("ADS_CONSENT_SET_KEY", false)) {
                    showConsentDialog(false, activity, AppState.consent);
                }
            } else {
                AppPref.getInstance(activity).setValue("ADS_CONSENT_SET_KEY", true);
            }
        });
    }

    public void loadConsentForDialog(Activity activity) {
        fetchConsent(activity, () -> showConsentDialog(true, activity, AppState.consent));
    }

    /**
     * The activity must be an Action; it is performed once the policy URL is known.
     */
    public void loadConsentForPrivacy(Activity activity) {
        fetchConsent(activity, () -> ((Action) activity).perform());
    }

    /**
     * A failed request leaves AppState.consent and the stored flags as they were, and onLoaded is
     * not run.
     */
    private void fetchConsent(Activity activity, Action onLoaded) {
        HashMap<String, Object> query = new HashMap<>();
        query.put("country", Locale.getDefault().getCountry());
        query.put("package", activity.getPackageName());
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(query).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                if (response.body() != null) {
                    AppState.consent = response.body();
                    AppPref.getInstance(activity).setValue("EEA_USER", AppState.consent.getData().isEeaUser());
                    // Retrofit answers on the main thread only on a device; elsewhere on OkHttp's.
                    activity.runOnUiThread(onLoaded::perform);
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable throwable) {
                AppLogger.DebugLog.log("Consent", throwable.getMessage());
            }
        });
    }

    /**
     * Asks for personalised or non-personalised ads. Only a dialog opened from the settings can be
     * dismissed without a choice.
     */
    public void showConsentDialog(boolean cancelable, Activity activity, Consent consent) {
        DialogUtils.showDialog(activity, activity.getString(R.string.consent_title),
                activity.getString(R.string.consent_message, consent.getData().getAccount().getUrlPp()),
                activity.getString(R.string.consent_personalised), activity.getString(R.string.consent_non_personalised),
                v -> saveConsent(activity, true), v -> saveConsent(activity, false)).setCancelable(cancelable);
    }

    /**
     * Stores the choice and posts it to the consent server.
     */
    private void saveConsent(Activity activity, boolean personalized) {
        AppPref.getInstance(activity).setValue("ADS_CONSENT_SET_KEY", true);
        AppPref.getInstance(activity).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", !personalized);
        HashMap<String, Object> body = new HashMap<>();
        body.put("package", activity.getPackageName());
        body.put("country", Locale.getDefault().getCountry());
        body.put("personalized", personalized);
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(body).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                AppLogger.DebugLog.log("Consent", response.body() != null ? response.body().getMessage() : "no answer");
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable throwable) {
                AppLogger.DebugLog.log("Consent", throwable.getMessage());
            }
        });
    }
}
