package com.symedor.mylocation.datalayers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app this one moved to, as the backend announces it: shown by DemoActivity.
 */
public class ChangeStatus {

    @SerializedName("appLogo")
    @Expose
    private String appLogo;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * "Name##Label", e.g. "Maps##Install".
     */
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("playStoreUrl")
    @Expose
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

}
