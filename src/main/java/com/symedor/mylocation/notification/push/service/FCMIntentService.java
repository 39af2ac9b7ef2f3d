/*
 * Turns incoming Firebase push messages into a local notification through
 * LocationUtils.showNotification. Tapping the notification opens SplashActivity when
 * BaseApplication.enabled allows it. onMessageReceived sets the channel and notification ID fields
 * that sendOtherNotification then reads, so the two must run in that order. Nothing is shown for
 * messages without a notification payload or when REMOVE_ADS_KEY is set.
 */
package com.symedor.mylocation.notification.push.service;

import android.content.Intent;

import com.symedor.mylocation.activities.SplashActivity;
import com.symedor.mylocation.application.BaseApplication;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.utils.LocationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {
    public int NOTIFICATION_ID = 0;
    String channelId = null;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /*Called when message is received.
     * */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        channelId = this.getPackageName().concat("PUSH");
        try {
            Date date = new Date();
            // Epoch seconds give messages at least a second apart distinct IDs, so a new push does
            // not replace an earlier one. The modulo keeps the value within int range before the
            // cast.
            long seconds = (date.getTime() / 1000L) % Integer.MAX_VALUE;
            NOTIFICATION_ID = (int) seconds;
        } catch (Exception e) {
            e.printStackTrace();
            // nextInt(8999) returns 0 to 8998, so the fallback ID falls between 10 and 9008.
            NOTIFICATION_ID = new Random().nextInt(8999) + 10;
        }
        sendOtherNotification(remoteMessage);
    }

    /*Create and show  notification
     * */
    private void sendOtherNotification(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String title = remoteMessage.getNotification().getTitle();
        String message = remoteMessage.getNotification().getBody();
        boolean enabled = true;
        // Defaults to true, so a failure to read the flag, including a class-loading error, still
        // opens the splash screen.
        try {
            enabled = BaseApplication.enabled;
        } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
        Intent splashIntent = null;
        if (enabled) {
            splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
        }
        // An empty intent is used when the splash target is disabled, so showNotification is never
        // given null.
        if (splashIntent == null) {
            splashIntent = new Intent();
        }
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            LocationUtils.showNotification(this, channelId, NOTIFICATION_ID, title, message, splashIntent);
    }
}
