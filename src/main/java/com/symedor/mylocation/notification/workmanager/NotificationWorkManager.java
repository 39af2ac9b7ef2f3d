/*
 * Shows one notification each time the worker runs. It builds a channel id from the package name,
 * a splash intent from LocationUtils, and a title and text from string resources. It then passes
 * them to LocationUtils.showNotification with a fresh id from BaseApplication.generateId, and it
 * always reports success.
 */
package com.symedor.mylocation.notification.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.symedor.mylocation.R;
import com.symedor.mylocation.application.BaseApplication;
import com.symedor.mylocation.utils.LocationUtils;

public class NotificationWorkManager extends Worker {

    Context context;

    String channelId = null;

    public NotificationWorkManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        context = getApplicationContext();

        // The channel id is the package name with "ANDROID" appended, so it is the same on every
        // run.
        channelId = context.getPackageName().concat("ANDROID");

        Intent resultIntent = LocationUtils.createSplashIntent(context);

        String name = context.getResources().getString(R.string.app_name);
        String description = context.getResources().getString(R.string.notification_description);

        LocationUtils.showNotification(context, channelId,
                ((BaseApplication) getApplicationContext()).generateId(),
                name, description, resultIntent);

        return ListenableWorker.Result.success();
    }
}
