package com.valmevan.mPolice.util;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.valmevan.mPolice.models.AttachedFileModule;

import java.util.ArrayList;

/**
 * Queues a single upload run for the attachments, held back until a network connection exists.
 */
public class FileORUploadWorkerManager {

    private static final String WORK_TAG = "fileUploadWork";

    public static void scheduleFileUpload(Context context, ArrayList<AttachedFileModule> uris) {
        // Set constraints for the work, e.g., network type CONNECTED
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // Requires Internet
                .build();
        // Serialize the list of Uris using Gson
        Gson gson = new Gson();
        // The worker expects "fileName" and "filePath" keys, so the AttachedFileModule field names
        // must serialize to those names.
        String strUriListJson = gson.toJson(uris);


        // Create input data for the worker
        Data inputData = new Data.Builder()
                .putString("uriList", strUriListJson)
                .build();

        // Create a OneTimeWorkRequest
        OneTimeWorkRequest fileUploadWork = new OneTimeWorkRequest.Builder(FileORUploadServiceNew.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag(WORK_TAG)
                .build();

        // Enqueue the work request
        WorkManager workManager = WorkManager.getInstance(context);
        // Unique name "fileUploadWork" with APPEND_OR_REPLACE queues this run after any pending run
        // of that name, so a pending upload is kept.
        workManager.enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, fileUploadWork);
    }
}
