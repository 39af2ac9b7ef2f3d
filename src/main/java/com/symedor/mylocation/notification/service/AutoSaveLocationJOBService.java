/*
 * JobScheduler entry point that runs one location check each time the job starts and schedules the
 * job again if the system stops it.
 */
package com.symedor.mylocation.notification.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.symedor.mylocation.utils.AppLogger.DebugLog;
import com.symedor.mylocation.utils.LocationUtils;

public class AutoSaveLocationJOBService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        DebugLog.log("AutoSaveLocationJOBService ---> ", "onStartJob");
        LocationUtils.runCheckInBackground(getApplicationContext());
        // Returning true tells the system the work is still in progress, so the job stays active
        // until jobFinished is called or the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        DebugLog.log("AutoSaveLocationJOBService ---> ", "onStopJob");
        // Calls scheduleAutoSaveJob with 60000 and also returns true, which asks JobScheduler to
        // reschedule this job under its backoff policy.
        LocationUtils.scheduleAutoSaveJob(getApplicationContext(), 60000);
        return true;
    }
}
