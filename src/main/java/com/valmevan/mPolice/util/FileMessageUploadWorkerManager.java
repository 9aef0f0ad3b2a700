package com.valmevan.mPolice.util;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.valmevan.mPolice.models.AttachedFileModule;

import java.util.ArrayList;

/**
 * Schedules one upload run for the given attachments, to start once a network connection is
 * available.
 */
public class FileMessageUploadWorkerManager {

    private static final String WORK_TAG = "fileUploadWork";

    public static void scheduleFileUpload(Context context, ArrayList<AttachedFileModule> uris) {
        // Set constraints for the work, e.g., network type CONNECTED
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // Requires Internet
                .build();
        // Serialize the list of Uris using Gson
        Gson gson = new Gson();
        // The worker reads "fileName" and "filePath" keys, so the serialized AttachedFileModule
        // field names must match them.
        String strUriListJson = gson.toJson(uris);


        // Create input data for the worker
        Data inputData = new Data.Builder()
                .putString("uriList", strUriListJson)
                .build();

        // Create a OneTimeWorkRequest
        OneTimeWorkRequest fileUploadWork = new OneTimeWorkRequest.Builder(FileMessageUploadServiceNew.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag(WORK_TAG)
                .build();

        // Enqueue the work request
        WorkManager workManager = WorkManager.getInstance(context);
        // Each run is enqueued on its own, so pending runs from this class or
        // FileORUploadWorkerManager are kept and all of them upload.
        workManager.enqueue(fileUploadWork);
    }
}
