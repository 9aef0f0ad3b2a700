/*
 * Runs as a JobScheduler job that keeps itself going. Each start looks up the LocationManager,
 * queues the next run under one fixed job id, and then registers this service with every enabled
 * provider. The job reports itself finished right away, so fixes arrive later through
 * onLocationChanged. That callback drops every registration and queues the next run again, and the
 * newer job replaces the one queued earlier.
 */
package com.valmevan.mPolice.location_utils;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.valmevan.mPolice.constants.SConst;

/**
 * A periodic job. Each run schedules the next run about two hours later, also when no fix comes,
 * and registers for a location fix; the first fix schedules the next run again, two hours after it.
 */
public class TrackLocationService extends JobService implements LocationListener {

    // Declaring a Location Manager
    protected LocationManager locationManager;

    // flag for GPS status
    boolean checkGPS = false;

    // flag for network status
    boolean checkNetwork = false;

    // flag for whether a location can be obtained
    boolean canGetLocation = false;

    Location loc;
    // The minimum distance to change updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 60 * 2; // 2 hours
    /**
     * Set at every job start, and both updateLocation and onLocationChanged read it, so onStartJob
     * must assign it before either of them runs.
     */
    private LocationManager _locationManager;
    double latitude; // latitude
    double longitude; // longitude


    /**
     * The order matters because updateLocation only prints its exceptions; calling scheduleJob
     * first means a failed location request cannot break the chain of runs. Returning false tells
     * JobScheduler the work is already done.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        _locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        scheduleJob();
        updateLocation();
        return false;
    }

    private void updateLocation() {
        try {

            // Any one of the three permissions lets registration go ahead. With none granted
            // nothing is registered, and the only next run is the one onStartJob already queued.
            if ((ContextCompat.checkSelfPermission(TrackLocationService.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(TrackLocationService.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(TrackLocationService.this,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) == PackageManager.PERMISSION_GRANTED) {
                if (_locationManager != null) {
                    if (_locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // Each enabled provider is registered on its own with a minimum time of 0
                        // ms and a minimum distance of 5 meters, so whichever provider reports
                        // first reaches onLocationChanged.
                        _locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                0,
                                5, this);
                    }
                    if (_locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        _locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                0,
                                5, this);
                    }
                    if (_locationManager
                            .isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                        _locationManager.requestLocationUpdates(
                                LocationManager.PASSIVE_PROVIDER,
                                0,
                                5, this);
                    }
                    _locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, and any providers registered before the failure stay
            // registered.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks JobScheduler not to retry a run that is stopped early; the run
        // queued in onStartJob still stands.
        return false;
    }


    /**
     * removeUpdates unregisters this listener from every provider at once, so later fixes cannot
     * reschedule again. The new job replaces the pending one and moves the next run to two hours
     * after this fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            _locationManager.removeUpdates(TrackLocationService.this);
            scheduleJob();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The minimum latency is 1000*60*60*2 = 7,200,000 ms and the deadline is 10 ms later, so the
     * run falls due about two hours after this call. setPersisted keeps the job across a reboot.
     * Scheduling under SConst.JOB_ID_FOR_LOCATION replaces any pending job with that id, and if
     * this method fails it queues nothing.
     */
    public void scheduleJob() {
        try {
            ComponentName componentName = new ComponentName(this, TrackLocationService.class);
            JobInfo info = new JobInfo.Builder(SConst.JOB_ID_FOR_LOCATION, componentName)
                    .setMinimumLatency(1000 * 60 * 60 * 2)
                    .setOverrideDeadline((1000 * 60 * 60 * 2) + 10)
                    .setPersisted(true)
                    .build();

            JobScheduler scheduler = getSystemService(JobScheduler.class);
            scheduler.schedule(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
