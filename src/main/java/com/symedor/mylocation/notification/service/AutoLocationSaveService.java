/*
 * Runs as a foreground service that calls LocationUtils.runCheckInBackground once a minute.
 * onCreate posts the ongoing notification first and then registers a boot receiver. Each
 * onStartCommand restarts a Handler loop whose runnable re-posts itself after every run. onDestroy
 * unregisters the receiver and removes the pending runnable. The handler is created lazily in
 * scheduleChecks, so checks only begin after a start command.
 */
package com.symedor.mylocation.notification.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.symedor.mylocation.R;
import com.symedor.mylocation.notification.receiver.AutoLocationSaveReceiver;
import com.symedor.mylocation.utils.AppLogger.DebugLog;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.LocationUtils;

public class AutoLocationSaveService extends Service {
    NotificationCompat.Builder builder;
    NotificationManager manager;
    NotificationChannel notificationChannel;
    private BroadcastReceiver bootReceiver;
    Handler handler;

    /**
     * The first run happens one minute after a start command, not immediately.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.log("service", "on");
            LocationUtils.runCheckInBackground(AutoLocationSaveService.this);
            // Re-posting at the end keeps the loop going until removeCallbacks in scheduleChecks
            // or onDestroy. The next minute is counted from when runCheckInBackground returns, so
            // runs drift by the call's duration.
            handler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    };

    /**
     * Registered dynamically for the lifetime of this service and released in onDestroy. It only
     * hears boot broadcasts that arrive while the service exists.
     */
    private void registerNotificationReceiver() {
        bootReceiver = new AutoLocationSaveReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        registerReceiver(bootReceiver, filter);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground status is requested before anything else because the receiver starts this
        // service with startForegroundService, which requires a prompt startForeground call.
        startInForeground(this);
        registerNotificationReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bootReceiver != null)
            unregisterReceiver(bootReceiver);
        // The handler is still null if no start command ever arrived.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleChecks();
        DebugLog.log("AutoLocationService", "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent. scheduleChecks never reads the
        // intent.
        return START_STICKY;
    }

    private void scheduleChecks() {
        if (handler == null) {
            handler = new Handler();
        }
        // A repeated start restarts the one loop instead of adding another.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, DateUtils.MINUTE_IN_MILLIS);
    }

    private void startInForeground(Context context) {
        final String notificationChannelId = getPackageName();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager the method returns before startForeground, so the service
        // does not enter the foreground.
        if (manager == null) {
            return;
        }
        // FLAG_ONE_SHOT lets this content intent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, LocationUtils.createSplashIntent(context), PendingIntent.FLAG_ONE_SHOT);
        // Notification channels exist only from API 26, and NotificationCompat ignores the channel
        // id on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(notificationChannelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            // Together with the zero vibration pattern, the null sound keeps the ongoing
            // notification silent.
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setShowBadge(false);
            manager.createNotificationChannel(notificationChannel);
        }
        builder = new NotificationCompat.Builder(this, notificationChannelId);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setVibrate(new long[]{0});
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        builder.setVisibility(Notification.VISIBILITY_SECRET);
        builder.setStyle(new NotificationCompat.BigTextStyle());
        builder.setWhen(0);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        // notify and startForeground use the same id, so the foreground notification replaces the
        // one just posted rather than adding a second.
        manager.notify(AppState.NOTIFICATION_ID, builder.build());
        startForeground(AppState.NOTIFICATION_ID, builder.build());
    }

}
