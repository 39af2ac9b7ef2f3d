package com.symedor.mylocation.application;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The app's Application class. It hands out notification ids and gives WorkManager its
 * configuration, so WorkManager initialises on first use.
 */
public class BaseApplication extends Application implements Configuration.Provider {

    /**
     * Read by FCMIntentService: while true, a notification tap opens the splash screen.
     */
    public static boolean enabled = true;

    private int lastNotificationId;

    /**
     * Returns a new id on every call, so each notification is posted beside the earlier ones.
     */
    public synchronized int generateId() {
        lastNotificationId++;
        return lastNotificationId;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
