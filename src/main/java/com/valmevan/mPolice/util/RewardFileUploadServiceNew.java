package com.valmevan.mPolice.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Worker that takes the "uriList" JSON of {fileName, filePath} objects and posts each file as
 * multipart to the reward upload endpoint.
 */
public class RewardFileUploadServiceNew extends Worker {

    private final Semaphore mUploadsDone = new Semaphore(0);
    private final AtomicBoolean mUploadFailed = new AtomicBoolean(false);
    private int mQueuedUploads;

    public RewardFileUploadServiceNew(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String strUrisJson = getInputData().getString("uriList");
        if (strUrisJson == null || strUrisJson.isEmpty()) {
            return Result.success();
        }
        JsonArray jsonArray = new Gson().fromJson(strUrisJson, JsonArray.class);
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        for (JsonElement element : jsonArray) {
            if (!element.isJsonObject()) continue;
            JsonObject uriObject = element.getAsJsonObject();
            if (!uriObject.has("filePath") || uriObject.get("filePath").isJsonNull()) continue;
            String strPath = uriObject.get("filePath").getAsString();
            String strFileName = uriObject.has("fileName") && !uriObject.get("fileName").isJsonNull()
                    ? uriObject.get("fileName").getAsString() : "";
            // Picked files carry a content/file uri, attached documents a plain path.
            Uri uri = Uri.parse(strPath);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(strPath));
            }
            uploadFile(rQueue, uri, strFileName);
        }
        try {
            mUploadsDone.acquire(mQueuedUploads);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Result.retry();
        } finally {
            rQueue.stop();
        }
        return mUploadFailed.get() ? Result.retry() : Result.success();
    }

    private void uploadFile(RequestQueue rQueue, Uri fileUri, String strFileName) {
        byte[] data = getFileDataFromUri(getApplicationContext(), fileUri);
        if (data == null) {
            mUploadFailed.set(true);
            return;
        }
        String mimeType = URLConnection.guessContentTypeFromName(strFileName);
        String contentType = mimeType != null ? mimeType : "application/octet-stream";
        VolleyMultipartReq multipartRequest = new VolleyMultipartReq(Request.Method.POST,
                IURL.REWARD_UPLOAD_FILE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mUploadsDone.release();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        mUploadFailed.set(true);
                        mUploadsDone.release();
                    }
                }) {
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("file_name", new DataPart(strFileName, data, contentType));
                return params;
            }
        };
        rQueue.add(multipartRequest);
        mQueuedUploads++;
    }

    private byte[] getFileDataFromUri(Context context, Uri uri) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outputStream.toByteArray();
    }
}
