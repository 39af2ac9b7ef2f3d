package com.symedor.mylocation.utils;

import android.os.CountDownTimer;

import com.symedor.mylocation.datalayers.model.Consent;

/**
 * Keys and process-wide state shared between screens, services and helpers.
 */
public class AppState {

    /**
     * Intent key for the stored location (bookmark or auto-saved point) a map screen shows.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Intent key marking a launch of the splash from a notification.
     */
    public static final String EXTRA_LAUNCH_FLAG = "EXTRA_LAUNCH_FLAG";

    /**
     * Id of the auto-save service's foreground notification.
     */
    public static final int NOTIFICATION_ID = 1001;

    /**
     * File in the app's data directory that holds the stored server ad response.
     */
    public static String storedFileName = "server_ads.json";

    /**
     * Consent data from the policy server, null until loaded.
     */
    public static Consent consent;

    public static double currentLatitude;
    public static double currentLongitude;
    public static double currentAccuracy;

    /**
     * Delays showing the floating button after a list stops scrolling.
     */
    public static CountDownTimer fabTimer;

    /**
     * Set when the location settings screen is opened; the next settings result waits for it.
     */
    public static boolean locationSettingsRequested;

    public static int screenWidth;
    public static int screenHeight;
}
