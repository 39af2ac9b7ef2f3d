package com.symedor.mylocation.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.AdDataResponse;
import com.symedor.mylocation.datalayers.retrofit.ApiInterface;
import com.symedor.mylocation.datalayers.retrofit.RetrofitProvider;
import com.symedor.mylocation.datalayers.serverad.OnAdLoaded;
import com.symedor.mylocation.datalayers.storage.AppPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ads of the screens: an interstitial loaded when a screen is opened from the home screen and
 * shown on the way back, and the app's own server ad in a screen's ad container. No
 * interstitial shows without consent, and no ad after the ads were removed.
 */
public class AdUtils {

    private static InterstitialAd interstitialAd;

    private static boolean adsAllowed(Activity activity) {
        return AppPref.getInstance(activity).getValue("ADS_CONSENT_SET_KEY", false)
                && !AppPref.getInstance(activity).getValue("REMOVE_ADS_KEY", false);
    }

    public static void loadInterstitialAd(Activity activity) {
        if (!adsAllowed(activity)) {
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest;
        if (AppPref.getInstance(activity).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            // The "npa" extra asks AdMob for non-personalised ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the interstitial once, if one has loaded.
     */
    public static void showInterstitialAd(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded() && adsAllowed(activity)) {
            interstitialAd.show();
            interstitialAd = null;
        }
    }

    public static void loadNativeAd(Activity activity) {
        loadNativeAd(activity.findViewById(R.id.flNativeAd), false, activity);
    }

    public static void loadNativeAd(ViewGroup container, Activity activity) {
        loadNativeAd(container, false, activity);
    }

    /**
     * Fetches the app's own ad from the backend and shows it in the container, or hides the
     * container when there is none. On the home screen (isHome, activity is OnAdLoaded) the
     * answer is also stored for DemoActivity, "isStatusChanged" is set from it and adLoad is
     * called once. The container's visibility is only ever lowered here, so setNativeAdVisibility
     * decides whether a filled container shows.
     */
    public static void loadNativeAd(ViewGroup container, boolean isHome, Activity activity) {
        Call<AdDataResponse> call = RetrofitProvider.createAdService(ApiInterface.class)
                .getServerAdsUsingAppKey(activity.getPackageName());
        call.enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                // Retrofit answers on the main thread only on a device; elsewhere on OkHttp's.
                activity.runOnUiThread(() -> onServerAd(container, isHome, activity, response.body()));
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable throwable) {
                AppLogger.DebugLog.log("ServerAd", throwable.getMessage());
                activity.runOnUiThread(() -> container.setVisibility(View.GONE));
            }
        });
    }

    private static void onServerAd(ViewGroup container, boolean isHome, Activity activity, AdDataResponse adData) {
        if (isHome && activity instanceof OnAdLoaded && adData != null) {
            if (adData.getChangeStatus() != null) {
                StorageUtils.writeStoredFile(activity, new Gson().toJson(adData));
            } else {
                StorageUtils.deleteStoredFile(activity);
            }
            AppPref.getInstance(activity).setValue("isStatusChanged", adData.getChangeStatus() != null);
            // Once per home screen, and not on the one that Skip on DemoActivity opened.
            Intent intent = activity.getIntent();
            if (!intent.hasExtra("comeFromDemo") && !intent.getBooleanExtra("adLoaded", false)) {
                intent.putExtra("adLoaded", true);
                ((OnAdLoaded) activity).adLoad(adData.getAd() != null);
            }
        }
        if (adData != null && adData.getAd() != null && !AppPref.getInstance(activity).getValue("REMOVE_ADS_KEY", false)) {
            showServerAd(container, adData.getAd(), activity);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the container with the ad's logo and name; a tap opens the ad's store link.
     */
    private static void showServerAd(ViewGroup container, AdDataResponse.Ad ad, Activity activity) {
        LinearLayout adView = new LinearLayout(activity);
        adView.setGravity(Gravity.CENTER_VERTICAL);
        ImageView ivLogo = new ImageView(activity);
        // A 48 dp logo.
        int logoSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        adView.addView(ivLogo, new LinearLayout.LayoutParams(logoSize, logoSize));
        TextView tvName = new TextView(activity);
        adView.addView(tvName);
        adView.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getPlayStoreUrl()))));
        container.removeAllViews();
        container.addView(adView);
        StorageUtils.setTextAndImage(ivLogo, ad.getAppLogo(), ad.getAppName(), tvName, activity);
    }

    /**
     * Shows the container with the server ad, or hides it.
     */
    public static void setNativeAdVisibility(ViewGroup container, boolean visible, Activity activity) {
        if (visible) {
            container.setVisibility(View.VISIBLE);
            loadNativeAd(container, activity);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
