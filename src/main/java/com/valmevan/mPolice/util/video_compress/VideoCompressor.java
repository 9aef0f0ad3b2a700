/*
 * Compresses a chat video off the main thread, then either passes the result to the open chat
 * screen or, if that screen is closing, records it in SharedPreferences as an outgoing message.
 * onPreExecute shows a spinner, doInBackground converts inPath into outPath through
 * MediaController, and onPostExecute dismisses the spinner and moves the file it keeps into the
 * app's video folder under a new name. The offline branch updates three preference keys: the
 * conversation's chat list, the shared Common.offline queue and the chat-users summary.
 */
package com.valmevan.mPolice.util.video_compress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityChat;
import com.valmevan.mPolice.util.Common;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VideoCompressor extends AsyncTask<Object, Object, Boolean> {

    private ActivityChat chatActivity;
    private Context context;
    private String inPath = "", outPath = "";
    private SharedPreferences pref;
    private String uid = "", senduid = "", ext = "";
    private ProgressDialog progressDialog;
    private String valsUserDetails;

    /**
     * The context must be an ActivityChat, because the cast throws otherwise; valsUserDetails is
     * read here and later becomes the prefix of the chat-user entry.
     */
    public VideoCompressor(Context context, SharedPreferences pref, String uid, String senduid, String inPath, String outPath, String ext) {
        super();
        this.chatActivity = (ActivityChat) context;
        this.valsUserDetails = chatActivity.valsUserDetails;
        this.context = context;
        this.pref = pref;
        this.uid = uid;
        this.senduid = senduid;
        this.ext = ext;
        this.inPath = inPath;
        this.outPath = outPath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is only built while the activity is alive, so no dialog is attached to a
        // closing screen.
        if (chatActivity != null && !chatActivity.isFinishing()) {
            progressDialog = new ProgressDialog(chatActivity);
            progressDialog.setMessage("Compressing Video...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(chatActivity.getResources().getDrawable(R.drawable.circular_progress_dialog, chatActivity.getTheme()));
            progressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Object... objects) {
        // Runs on the worker thread; the returned flag chooses the success or failure branch in
        // onPostExecute.
        return MediaController.getInstance().convertVideo(chatActivity, inPath, outPath);
    }

    @Override
    protected void onPostExecute(Boolean compressed) {
        super.onPostExecute(compressed);

        if (chatActivity != null && !chatActivity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (compressed) {
            Toast.makeText(chatActivity, "Video Compression Success!", Toast.LENGTH_SHORT).show();

            File srcFile = new File(inPath);
            File compfile = new File(outPath);

            // The target is mpolice/video under external storage; above API level Q the
            // app-specific external files folder from ApplicationData.mMainContext is used
            // instead.
            String path = Environment.getExternalStorageDirectory() + "/mpolice/video/";
            File directory = new File(path);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice/video/";
                directory = new File(path);
            }

            // Creates any missing folders; a folder that already exists is left as it is.
            directory.mkdirs();

            // For example, uid "u1" and ext "mp4" give a name like vid_u1_12345.mp4, where the
            // middle number is the current time in milliseconds.
            File newFile = new File(directory, "vid_" + uid + "_" + System.currentTimeMillis() + "." + ext);

            File finalFile = compfile;//receiving compressed file.
            // If the source is 8 MB and the output is 9 MB, or the two are the same size, the
            // original is copied onto the output path and the file returned by Common.copyFile is
            // kept.
            if (compfile.length() >= srcFile.length()) {//if compressed file is not smaller than src, use src file.
                finalFile = Common.copyFile(srcFile.getAbsolutePath(), compfile.getAbsolutePath());
            }
            // Moves the chosen file to newFile, and both branches below refer to it by that name.
            finalFile.renameTo(newFile);

            // With no live screen to show the message, it is written into the saved chat history
            // instead.
            if (chatActivity == null || chatActivity.isFinishing()) {//activity is not available.
                ArrayList<String> chat_data = new ArrayList<>();
                // An empty stored string means there is no history yet, so the list starts empty.
                if (!pref.getString(uid + senduid + "chats", "").equals("")) {
                    chat_data = Common.toList(pref.getString(uid + senduid + "chats", ""));
                }

                // Locale.US keeps the timestamp digits in ASCII, whatever the device language is.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));

                // The message record joins its fields with Common.str_divider, including the file
                // name, full path and send time.
                String sendData = "true" + Common.str_divider + "0"
                        + Common.str_divider + newFile.getName()
                        + Common.str_divider + newFile
                        + Common.str_divider + time
                        + Common.str_divider + "-1";

                chat_data.add(sendData);

                // The queue entry is keyed as senduid~record, so the same record is queued only
                // once; the whole queue is then saved under uid + "offline".
                if (!Common.offline.contains(senduid + "~" + sendData)) {
                    Common.offline.add(senduid + "~" + sendData);
                    pref.edit().putString(uid + "offline", Common.toString(Common.offline)).apply();
                }

                pref.edit().putString(uid + senduid + "chats", Common.toString(chat_data)).apply();

                //Build the chat user entry.
                sendData = valsUserDetails + "0"
                        + Common.str_divider + newFile.getName()
                        + Common.str_divider + time
                        + Common.str_divider + "0";

                ArrayList<String> list_chat_users = new ArrayList<>();
                if (!pref.getString(uid + "chat_users", "").equals("")) {
                    list_chat_users = Common.toList(pref.getString(uid + "chat_users", ""));
                }

                int sendidx = -1;

                // Finds the first contact row whose first field matches senduid, ignoring case.
                for (int idx = 0; idx < list_chat_users.size(); idx++) {
                    String vals[] = list_chat_users.get(idx).toString().split(Common.str_divider);
                    if (vals[0].equalsIgnoreCase(senduid)) {
                        sendidx = idx;
                        break;
                    }
                }

                // Replaces the existing row so the contact appears once with the latest message;
                // otherwise a new row is appended.
                if (sendidx >= 0 && list_chat_users.size() > 0) {
                    list_chat_users.set(sendidx, sendData);
                } else {
                    list_chat_users.add(sendData);
                }

                pref.edit().putString(uid + "chat_users", Common.toString(list_chat_users)).apply();

            } else {//load into UI directly
                // The screen is alive, so it receives the name and path directly and the
                // preferences are left untouched here.
                chatActivity.setSendChatList(newFile.getName(), newFile.getAbsolutePath());
            }
        } else {
            // The failure toast is shown only when there is a live screen to display it.
            if (chatActivity != null && !chatActivity.isFinishing()) {
                Toast.makeText(chatActivity, "Video Compression Failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
