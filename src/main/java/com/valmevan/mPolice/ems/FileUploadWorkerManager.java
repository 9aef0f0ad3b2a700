package com.valmevan.mPolice.ems;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.valmevan.mPolice.ems.model.FileUriDataModel;

import java.util.List;

public class FileUploadWorkerManager {
    private static final String WORK_TAG = "fileUploadWork";

    /**
     * Runs only on a connected network. APPEND_OR_REPLACE under one unique name queues this list
     * after any pending or running upload of that name, so none of them is dropped.
     */
    public static void scheduleFileUpload(Context context, List<FileUriDataModel> uriStringList) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Gson gson = new Gson();

        // WorkManager caps Data at 10 KB, so a long list fails here. FileUploadService expects
        // "fileName" and "strPath" keys in each element.
        Data inputData = new Data.Builder()
                .putString("uriList", gson.toJson(uriStringList))
                .build();

        OneTimeWorkRequest fileUploadWork = new OneTimeWorkRequest.Builder(FileUploadService.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag(WORK_TAG)
                .build();

        WorkManager.getInstance(context)
                .enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, fileUploadWork);
    }
}
