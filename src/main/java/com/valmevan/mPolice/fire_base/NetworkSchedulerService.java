package com.valmevan.mPolice.fire_base;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valmevan.mPolice.util.AppUtils;

/**
 * Scheduling service for the Network Job
 */
public class NetworkSchedulerService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {

            // The count is refreshed only while the app is in the background. Failures are only
            // logged.
            if (NotificationUtils.isAppIsInBackground(getApplicationContext())) {
               AppUtils.getUpdatedCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The work is done in onCreate, so the next run is scheduled and returning false ends
        // this job right away.
        AppUtils.scheduleJobForDataCollection(10L);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The collection job is scheduled again, and returning true also asks the scheduler to
        // retry this one.
        AppUtils.scheduleJobForDataCollection(10L);
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

}
