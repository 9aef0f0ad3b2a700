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
 * Queues one run of the reward upload worker for the attachments, held back until a network
 * connection exists.
 */
public class RewardFileUploadWorkerManager {

    private static final String WORK_TAG = "rewardFileUploadWork";

    public static void scheduleFileUpload(Context context, ArrayList<AttachedFileModule> uris) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // The worker reads the "fileName" and "filePath" keys of each serialized attachment.
        String strUriListJson = new Gson().toJson(uris);

        Data inputData = new Data.Builder()
                .putString("uriList", strUriListJson)
                .build();

        OneTimeWorkRequest fileUploadWork = new OneTimeWorkRequest.Builder(RewardFileUploadServiceNew.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag(WORK_TAG)
                .build();

        WorkManager.getInstance(context).enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, fileUploadWork);
    }
}
