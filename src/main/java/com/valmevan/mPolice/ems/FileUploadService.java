/*
 * Uploads a batch of files in the background and reports progress through notifications. doWork
 * parses the "uriList" JSON into FileUriDataModel entries, posts one summary notification and one
 * per file, and hands each file to uploadFile, which queues a multipart POST on its own Volley
 * queue. A CountDownLatch sized to the list is counted down by the response listener, the error
 * listener or the catch in uploadFile, while doWork blocks on it. The shared uploadFailed flag,
 * set on the error paths, decides between retry and success once the latch opens.
 */
package com.valmevan.mPolice.ems;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.DefaultRetryPolicy;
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
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.Utility.VolleyMultipartReq;
import com.valmevan.mPolice.ems.model.FileUriDataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Worker that reads a JSON list of file entries from the "uriList" input, shows a notification for
 * each file and queues one multipart POST per file. It waits for every result and retries the
 * work if any upload failed.
 */
public class FileUploadService extends Worker {

    /**
     * Shared by the channel created on Android O and later and by every notification built in this
     * class.
     */
    private static final String CHANNEL_ID = "FileUploadChannel";
    /**
     * ID 1 is the summary notification; per-file notifications start at 2, so they never replace
     * it.
     */
    private static final int NOTIFICATION_ID = 1;
    Context context;
    /**
     * Created in doWork before any upload is queued, and counted down by uploadFile's listeners,
     * so uploadFile must not run before doWork sets it.
     */
    private CountDownLatch uploadsLatch;
    /**
     * Written from the upload callbacks and read by doWork after the latch opens; once true it
     * stays true for the rest of the run.
     */
    private final AtomicBoolean uploadFailed = new AtomicBoolean(false);

    public FileUploadService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // With no network the worker returns retry before parsing input or posting any
        // notification.
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            // Retry later if there is no internet connectivity
            return ListenableWorker.Result.retry();
        }else {

            String uriStringList = getInputData().getString("uriList");

            // Gson returns null for a null string, so the loop below is guarded by the check on
            // uriStringList rather than by jsonArray.
            JsonArray jsonArray = new Gson().fromJson(uriStringList, JsonArray.class);
            java.lang.reflect.Type type = new TypeToken<List<Uri>>() {
            }.getType();
            List<FileUriDataModel> uriList = new ArrayList<>();

            if (uriStringList != null && !uriStringList.isEmpty()) {
                for (JsonElement element : jsonArray) {
                    // Each element must be an object with a string key "strPath" and an optional
                    // "fileName"; elements that are not objects are skipped.
                    if (element.isJsonObject()) {
                        JsonObject jsonObject = element.getAsJsonObject();
                        JsonElement nameElement = jsonObject.get("fileName");
                        // A missing or JSON-null "fileName" gives null, which later makes the
                        // upload loop derive the name from the Uri.
                        String storedName = nameElement == null || nameElement.isJsonNull() ? null : nameElement.getAsString();
                        // "strPath" is read without a check, so an object that lacks it throws a
                        // NullPointerException out of doWork.
                        FileUriDataModel fileUriDataModel = new FileUriDataModel(storedName,
                                storedName == null ? null : Uri.parse(storedName), jsonObject.get("strPath").getAsString());
                        uriList.add(fileUriDataModel);
                    }
                }
            }

            // On Android O and later the channel must exist before notify is called with
            // CHANNEL_ID.
            createNotificationChannel();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_logo)
                    .setContentTitle("File Upload")
                    .setContentText("Uploading files...")
                    .setPriority(NotificationCompat.PRIORITY_LOW) // Set priority to minimize interruptions
                    .setOnlyAlertOnce(true);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

            // Indeterminate progress for the overall notification
            builder.setProgress(0, 0, true);

            // Permissions can only be requested from an Activity
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                    && context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
            notificationManager.notify(NOTIFICATION_ID, builder.build());

            // Assign a base notification ID
            int baseNotificationId = NOTIFICATION_ID;

            // Loop through the list of Uris and start file upload tasks
            uploadsLatch = new CountDownLatch(uriList.size());
            // Example: with three files the latch starts at 3 and the files get notification IDs
            // 2, 3 and 4.
            for (int i = 0; i < uriList.size(); i++) {
                Uri fileUri = Uri.parse(uriList.get(i).getStrPath());

                String fileName = "";
                // A null or empty stored name falls back to the name Utils derives from the Uri.
                if (uriList.get(i).getFileName() == null || uriList.get(i).getFileName().isEmpty()) {
                    fileName = Utils.getFileName(getApplicationContext(), fileUri);
                } else {
                    fileName = uriList.get(i).getFileName();
                }

                // Increment the notification ID for each file upload task
                int notificationId = baseNotificationId + i + 1;

                NotificationCompat.Builder workBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                        .setSmallIcon(R.drawable.app_logo)
                        .setContentTitle("File Upload")
                        .setContentText("Uploading " + fileName)
                        .setProgress(100, 0, true)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setOnlyAlertOnce(true)
                        .setGroup("file_uploads");

                Notification notification = workBuilder.build();
                // Every per-file notification is in the file_uploads group, so the system can
                // bundle them.
                notificationManager.notify(notificationId, notification);

                // This only queues the request; the uploads are awaited after the loop.
                uploadFile(fileUri, notificationId, notificationManager, fileName);
            }

            try {
                // Blocks the worker thread until each queued upload has counted down; with an
                // empty list the count is 0, this returns at once and the run succeeds.
                uploadsLatch.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting reschedules the whole batch.
                return ListenableWorker.Result.retry();
            }
            if (uploadFailed.get()) {
                // One failed file retries the whole input list, so files that already uploaded are
                // sent again on the next run.
                return ListenableWorker.Result.retry();
            }
            // The summary switches from indeterminate progress to a finished message only on this
            // success path.
            builder.setProgress(0, 0, false)
                    .setContentText("File uploads complete")
                    .setOngoing(false); // Set to false to allow dismissing the notification
            notificationManager.notify(NOTIFICATION_ID, builder.build());

            return ListenableWorker.Result.success();

        }
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "File Upload Channel",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Channel for file upload notifications");

            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

   /**
    * Builds a new Volley queue for each file. An exception while building the request is printed
    * and counts as a failed upload, with no notification change.
    */
   private void uploadFile(Uri fileUri, int notificationId, NotificationManagerCompat notificationManager, String fileName) {
        try {
            // One queue per file lets each listener stop its own queue once its single request has
            // finished.
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

            // Left empty, so the request carries no text fields, only the file part from
            // getByteData.
            Map<String, String> params = new HashMap<>();

            VolleyMultipartReq volleyMultipartReq = new VolleyMultipartReq(Request.Method.POST,
                    "https://hrms-upload.example/hrms_webservices/twenty_ten/upload_ems_files.php", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // The count goes down before the notification work, so the worker is released
                    // even if building the notice throws.
                    queue.stop();
                    uploadsLatch.countDown();
                    // The upload for this Uri is finished; drop its progress notification
                    notificationManager.cancel(notificationId);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                            .setSmallIcon(R.drawable.app_logo)
                            .setContentTitle("File Upload")
                            .setContentText("Upload failed: " + Utils.getFileName(getApplicationContext(), fileUri))
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setOnlyAlertOnce(true)
                            .setGroup("file_uploads");

                    // optInt defaults to 0, so a missing or non-numeric "success" also shows the
                    // failure notice; only the error listener and the catch below set
                    // uploadFailed.
                    if (response.optInt("success", 0) != 1) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            // Without the notification permission, the progress notice is already
                            // cancelled and nothing replaces it.
                            return;
                        }
                        notificationManager.notify(notificationId, builder.build());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network and HTTP errors show the same notice as a response whose "success"
                    // is not 1, and the work is retried.
                    queue.stop();
                    uploadFailed.set(true);
                    uploadsLatch.countDown();
                    notificationManager.cancel(notificationId);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                            .setSmallIcon(R.drawable.app_logo)
                            .setContentTitle("File Upload")
                            .setContentText("Upload failed: " + Utils.getFileName(getApplicationContext(), fileUri))
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setOnlyAlertOnce(true)
                            .setGroup("file_uploads");

                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    notificationManager.notify(notificationId, builder.build());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Returns the empty map built above, so no form fields are sent.
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();

                    // Provide the file data
                    params.put("file_name", new DataPart(fileName,
                            getFileDataFromUri(getApplicationContext(), fileUri), "image/jpeg"));

                    return params;
                }
            };
            // A 120 s timeout, 2 retries and a backoff multiplier of 1.0 give up to three
            // attempts, each with a 120 s timeout, before the error listener runs.
            volleyMultipartReq.setRetryPolicy(new DefaultRetryPolicy(
                    120000, 2,
                    1.0f));
            queue.add(volleyMultipartReq);
        } catch (Exception e) {
            // Reached when the queue or request cannot be built; counting down here keeps the
            // latch from waiting forever.
            e.printStackTrace();
            uploadFailed.set(true);
            uploadsLatch.countDown();
        }
    }

    // Reads the whole content behind the Uri into a byte array
    public byte[] getFileDataFromUri(Context context, Uri uri) {
        // Throws when the Uri cannot be opened or an IOException comes part way through, so the
        // upload fails and the work is retried.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // openInputStream can return null, and then an empty array is returned and an empty file
        // part is sent.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {

            if (inputStream != null) {
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return byteArrayOutputStream.toByteArray();
    }
}
