/*
 * Starts AutoLocationSaveService as a foreground service whenever this receiver fires. The service
 * itself registers this receiver for boot-completed broadcasts.
 */
package com.symedor.mylocation.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.symedor.mylocation.notification.service.AutoLocationSaveService;

public class AutoLocationSaveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Exceptions from the start are printed and swallowed, so the broadcast itself never
            // fails.
            ContextCompat.startForegroundService(context, new Intent(context, AutoLocationSaveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
