/*
 * Runs as a WorkManager job that uploads a list of files, each as its own multipart POST through
 * the app-wide Volley queue in ApplicationData. doWork parses the JSON list from the input data,
 * queues one request per entry, then blocks on a latch until every request has answered. The latch
 * and the failure flag are shared with the Volley callbacks. Each request counts the latch down on
 * success, on error, or when queuing it throws, and any error sets the flag, turning the result
 * into a retry.
 */
package com.valmevan.mPolice.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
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

public class FileMessageUploadServiceNew extends Worker {

    Context context;
    private CountDownLatch uploadLatch;
    private final AtomicBoolean uploadFailed = new AtomicBoolean(false);
    public FileMessageUploadServiceNew(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        String strUrisJson = getInputData().getString("uriList");
        // Deserialize the JSON
        Gson gson = new Gson();
        // A missing "uriList" gives null here. The check below then skips the loop, so an empty
        // list ends in success.
        JsonArray jsonArray = gson.fromJson(strUrisJson, JsonArray.class);

        // Convert JSON elements back to list of objects
        Type listType = new TypeToken<List<Uri>>(){}.getType();
        List<FileUriDataModel> uris = new ArrayList<>();
        if(strUrisJson != null && ! strUrisJson.isEmpty()) {
            for (JsonElement element : jsonArray) {
                if (element.isJsonObject()) {
                    JsonObject uriObject = element.getAsJsonObject();
                    // Each object needs string fields fileName and filePath, and a missing one
                    // throws out of doWork. Entries that are not objects are skipped.
                    FileUriDataModel fileUri = new FileUriDataModel(uriObject.get("fileName").getAsString(), Uri.parse(uriObject.get("filePath").getAsString()), uriObject.get("filePath").getAsString());
                    uris.add(fileUri); // Add each Uri to the list
                }
            }
        }
        String strFileName = "";
        // The count equals the number of parsed entries. Three files give a count of three, and
        // await returns after the third callback. Zero files give zero, so await returns at once.
        uploadLatch = new CountDownLatch(uris.size());
        for (int i = 0; i < uris.size(); i++) {
            // A null or empty name becomes the empty string for the part's file name.
            strFileName = (uris.get(i).getFileName() != null && !uris.get(i).getFileName().isEmpty()) ? uris.get(i).getFileName() : "";

            // Uploads are queued here. The work waits for all of them and retries if any failed.
            uploadFile(Uri.parse(uris.get(i).getStrPath()), strFileName);
        }
        try {
            uploadLatch.await();
        } catch (InterruptedException e) {
            return Result.retry();
        }
        // A retry runs doWork again with the same input, so every file in the list is sent again,
        // including ones that already succeeded.
        return uploadFailed.get() ? Result.retry() : Result.success();
    }



    /**
     * Uploading the file to server
     * */
    private void uploadFile(Uri fileUri,String strFileName) {


        try {


            Map<String, String> params = new HashMap<>();



            VolleyMultipartReq multipartRequest = new VolleyMultipartReq(Request.Method.POST,
                    "https://uploads.example/hrms_webservices/twenty_ten/bc_message_upload_file.php",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            uploadLatch.countDown();


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The flag is set before countDown, so the worker thread sees it once
                            // await returns.
                            uploadFailed.set(true);
                            uploadLatch.countDown();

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
                    // One part under the key "file_name", named after the file and labeled
                    // image/png whatever the file type. Its content is read in full from the uri
                    // when Volley builds the body.
                    params.put("file_name", new DataPart(strFileName, getFileDataFromUri(getApplicationContext(), fileUri), "image/png"));


                    return params;
                }

            };
            ApplicationData.getInstance().addToRequestQueue(multipartRequest);

        } catch (Exception e) {
            // Counting down here keeps await from waiting forever on a request that was never
            // queued.
            uploadFailed.set(true);
            uploadLatch.countDown();
            e.printStackTrace();
        }
    }


    /**
     * Reads the whole content behind uri into memory. If the stream cannot be opened, or an
     * IOException occurs, this throws, so the upload fails and the work is retried.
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
