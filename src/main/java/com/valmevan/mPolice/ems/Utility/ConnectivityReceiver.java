/*
 * Reacts to broadcasts by checking for a connected active network and, only when one exists,
 * starting FileUploadService as a foreground service; otherwise the broadcast is ignored.
 */
package com.valmevan.mPolice.ems.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.valmevan.mPolice.ems.FileUploadService;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Runs for every matching broadcast, so the service may be started while already running;
     * Android then delivers another start command to the existing instance instead of creating a
     * second one.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if there is active network connection
        if (isNetworkAvailable(context)) {
            // Network is available, start the upload service
            startFileUploadService(context);
        }
    }

    private boolean isNetworkAvailable(Context context) {
        // A null manager and a missing active network both count as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    private void startFileUploadService(Context context) {
        Intent serviceIntent = new Intent(context, FileUploadService.class);
        // On Android 8.0 and later the started service must call startForeground shortly after
        // starting, or the system stops the app.
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
