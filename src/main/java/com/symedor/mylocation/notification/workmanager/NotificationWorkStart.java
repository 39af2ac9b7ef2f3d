/*
 * Schedules NotificationWorkManager: when this worker runs, it enqueues a periodic job that
 * repeats every 12 hours and needs a connected network. The job is tagged and uniquely named with
 * NotificationWorkManager's class name. Because the policy is KEEP, running this worker again
 * leaves an already enqueued job and its timing in place instead of replacing it.
 */
package com.symedor.mylocation.notification.workmanager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class NotificationWorkStart extends Worker {

    private PeriodicWorkRequest mPeriodicWorkRequest;

    public NotificationWorkStart(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();

        // Each 12-hour period runs NotificationWorkManager at most once, and only while the device
        // has a connected network.
        mPeriodicWorkRequest = new PeriodicWorkRequest.Builder(NotificationWorkManager.class, 12, TimeUnit.HOURS)
                .addTag(NotificationWorkManager.class.getName())
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(getApplicationContext())
                .enqueueUniquePeriodicWork(
                        NotificationWorkManager.class.getName(),
                        ExistingPeriodicWorkPolicy.KEEP,
                        mPeriodicWorkRequest);

        return ListenableWorker.Result.success();
    }
}
