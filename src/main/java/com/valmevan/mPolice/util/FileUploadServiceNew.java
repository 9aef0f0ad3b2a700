/*
 * A WorkManager worker that uploads each file from a JSON list as its own multipart POST. Every
 * upload gets a private Volley queue, which is stopped once that upload has answered. doWork reads
 * the list, may ask for the notification permission when its context is an Activity, starts one
 * upload per entry, and blocks on pendingUploads until each has called back. pendingUploads and
 * uploadFailed are shared with the callbacks. An error, or a throw while queuing, sets
 * uploadFailed, so the work ends in a retry rather than success.
 */
package com.valmevan.mPolice.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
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
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ems.Utility.VolleyMultipartReq;
import com.valmevan.mPolice.models.FileUriDataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class FileUploadServiceNew extends Worker {

    Context context;
    private CountDownLatch pendingUploads;
    private final AtomicBoolean uploadFailed = new AtomicBoolean(false);
    public FileUploadServiceNew(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        String strUrisJson = getInputData().getString("uriList");
        // Deserialize the JSON
        Gson gson = new Gson();
        // A missing "uriList" makes this null. The check below then skips parsing, the latch
        // starts at zero, and the work succeeds.
        JsonArray jsonArray = gson.fromJson(strUrisJson, JsonArray.class);

        // Convert JSON elements back to list of objects
        Type listType = new TypeToken<List<Uri>>(){}.getType();
        // A permission request needs an Activity; a worker usually gets the application context
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && context instanceof Activity) {
           ActivityCompat.requestPermissions((Activity) context,new String[] { Manifest.permission.POST_NOTIFICATIONS }, 1);
        }
        List<FileUriDataModel> uris = new ArrayList<>();
        if(strUrisJson != null && ! strUrisJson.isEmpty()) {
            for (JsonElement element : jsonArray) {
                if (element.isJsonObject()) {
                    JsonObject uriObject = element.getAsJsonObject();
                    // Each object must carry string fields fileName and filePath, or doWork
                    // throws. Elements of other kinds are passed over.
                    FileUriDataModel fileUri = new FileUriDataModel(uriObject.get("fileName").getAsString(), Uri.parse(uriObject.get("filePath").getAsString()), uriObject.get("filePath").getAsString());
                    uris.add(fileUri); // Add each Uri to the list
                }
            }
        }
        String strFileName = "";
        // One count per entry: four files start at 4, and await returns after the fourth success
        // or error. No files start at 0, and await returns immediately.
        pendingUploads = new CountDownLatch(uris.size());
        for (int i = 0; i < uris.size(); i++) {
            strFileName = (uris.get(i).getFileName() != null && !uris.get(i).getFileName().isEmpty()) ? uris.get(i).getFileName() : "";

            // Uploads are handed to Volley; the worker waits below for each of them to finish.
            uploadFile(Uri.parse(uris.get(i).getStrPath()), strFileName);
        }
        try {
            pendingUploads.await();
        } catch (InterruptedException e) {
            // Keeps the thread's interrupt status set for the caller after the exception is
            // caught.
            Thread.currentThread().interrupt();
            return Result.retry();
        }
        // A retry resends every file in the list, including those already uploaded.
        return uploadFailed.get() ? Result.retry() : Result.success();
    }



    /**
     * Uploading the file to server
     * */
    private void uploadFile(Uri fileUri,String strFileName) {


        try {
            // A new queue, started by newRequestQueue, is made for each file. Its callbacks stop
            // it after counting down, so its threads do not outlive the upload.
            RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());


            Map<String, String> params = new HashMap<>();



            // This VolleyMultipartReq is the one imported from the ems Utility package, not the
            // one in this package.
            VolleyMultipartReq multipartRequest = new VolleyMultipartReq(Request.Method.POST,
                    "https://uploads.example/hrms_webservices/twenty_ten/quick_byte_upload_file.php",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The latch is counted down first, so the worker is released whatever
                            // the later lines do.
                            pendingUploads.countDown();
                            rQueue.stop();

                            int status = response.optInt("success", 0);
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // uploadFailed is set before the count drops, so doWork reads it once
                            // await returns.
                            uploadFailed.set(true);
                            pendingUploads.countDown();
                            rQueue.stop();


                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    return params;
                }


                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    new DataPart(strFileName, getFileDataFromUri(getApplicationContext(), fileUri), "image/png").toString();
                    // The only part is keyed "file_name" and carries the entry's name with the
                    // label image/png for any file. It gets its bytes from getFileDataFromUri
                    // while Volley builds the body.
                    params.put("file_name", new DataPart(strFileName, getFileDataFromUri(getApplicationContext(), fileUri), "image/png"));


                    return params;
                }

            };
            rQueue.add(multipartRequest);

        } catch (Exception e) {
            // A throw before queuing still counts down, or await would wait for a callback that
            // never comes.
            uploadFailed.set(true);
            pendingUploads.countDown();

            e.printStackTrace();
        }
    }


    /**
     * Loads the full content behind uri into memory. If the stream cannot be opened, or reading
     * fails, this throws, so the upload fails and the work is retried.
     */
    public   byte[] getFileDataFromUri(Context context, Uri uri) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return outputStream.toByteArray();
    }

}
