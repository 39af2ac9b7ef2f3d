package com.symedor.mylocation.datalayers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer for an app key: the app's own ad (null when there is none) and, when this
 * app has moved, the ChangeStatus (null otherwise).
 */
public class AdDataResponse {

    @SerializedName("ad")
    @Expose
    private Ad ad;
    @SerializedName("changeStatus")
    @Expose
    private ChangeStatus changeStatus;

    public Ad getAd() {
        return ad;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public static class Ad {

        @SerializedName("appName")
        @Expose
        private String appName;
        @SerializedName("appLogo")
        @Expose
        private String appLogo;
        @SerializedName("playStoreUrl")
        @Expose
        private String playStoreUrl;

        public String getAppName() {
            return appName;
        }

        public String getAppLogo() {
            return appLogo;
        }

        public String getPlayStoreUrl() {
            return playStoreUrl;
        }

    }

}
