/*
 * Downloads one attachment from a URL into a per-user folder on the device, showing progress and
 * the result in an optional ImageView. The constructor picks the subfolder from the document
 * name's prefix. onPreExecute cancels the task when there is no network, and otherwise puts a
 * spinner in the view. doInBackground streams the URL into the file on a background thread.
 * onPostExecute, on the main thread, shows a preview, a file icon, or the download icon again.
 */
package com.valmevan.mPolice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valmevan.mPolice.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadDocTask extends AsyncTask<String, Void, File> {


    private Context context;
    private ImageView img;
    private String docName;
    private String folderName;
    private String uid;

    public DownloadDocTask(Context context, String uid,String docName, ImageView img) {
        this.context = context;
        this.uid = uid;
        this.docName = docName;
        // The subfolder is the app name plus a word chosen by prefix. "img_7.jpg" gives <app
        // name>Images and "con_x" gives <app name>Contact. An unknown prefix gives just the app
        // name, and an empty docName gives "". Prefixes are case-sensitive here, and a null
        // docName throws.
        this.folderName = (!docName.equalsIgnoreCase("") ?context.getResources().getString(R.string.app_name) + ((docName.startsWith("aud_")) ? "Audio" : ((docName.startsWith("vid_")) ? "Video" : ((docName.startsWith("img_")) ? "Images" : ((docName.startsWith("doc_")) ? "Documents" : ((docName.startsWith("con_")) ? "Contact" : ""))))) : "");
        this.img = img;
    }

    @Override
    protected void onPreExecute() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(context, "Please Check your Network connection..!!!", Toast.LENGTH_LONG).show();
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the view is
            // left untouched.
            cancel(true);
        }else {
            if (networkInfo.isConnected() && img != null) {
                // The spinner is shown and the view stays disabled until onPostExecute swaps in
                // the result, or the download icon when the download failed.
                img.setImageResource(R.drawable.circular_progress_dialog);
                img.setEnabled(false);
            }
        }
    }

    @Override
    protected File doInBackground(String... arg0) {

        File file = null;
        try {
            URL url = new URL(arg0[0]);
            URLConnection ucon = url.openConnection();
            ucon.connect();

             // <root>/<uid>/<folderName>/ is where ChatAdapter and Common.deleteAttachment look.
             File parentFolder = new File(Common.rootPath + File.separator + uid + File.separator + folderName);
             // SDK_INT above Q means API 30 or newer, where the file goes under Common.newrootPath
             // instead of Common.rootPath. mkdirs does nothing if the folder already exists.
             if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                 parentFolder = new File(Common.newrootPath + File.separator + uid + File.separator + folderName);
                 parentFolder.mkdirs();
             }else {
                 parentFolder.mkdirs();
             }

            file = new File(parentFolder, docName);
            try {
                // An older copy with the same name is removed first. A failed delete is only
                // logged, and the stream below overwrites the file anyway.
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            file = new File(parentFolder, docName);

            InputStream is = ucon.getInputStream();
            try (BufferedInputStream bis = new BufferedInputStream(is);
                 OutputStream os = new FileOutputStream(file)) {
                // The body is copied in chunks of up to 1024 bytes until read returns -1 at end of
                // stream. The try-with-resources closes both streams even when a write fails.
                byte[] data = new byte[1024];
                while (true) {
                    int current = bis.read(data);
                    if (current == -1) {
                        break;
                    }
                    os.write(data, 0, current);
                }

                os.flush();
            }

        } catch (IOException e2) {
            // A failed or cut-off download leaves no file behind.
            if (file != null) file.delete();
        }
        // On IOException this returns null if the failure came before the target was chosen.
        // Otherwise it returns that file, which then no longer exists.
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        if (context != null && file != null && file.exists() && img != null) {
            // The prefix before the first underscore decides the preview, ignoring case.
            // "IMG_1.jpg" and "vid_2.mp4" are loaded by Glide from the saved path, while
            // "doc_3.pdf" gets the generic file icon.
            if(docName.split("_")[0].matches("(?i)(img|vid)")) {


                Glide
                        .with(context)
                        .load(file.getAbsolutePath())
                        .placeholder(R.drawable.circular_progress_dialog)
                        .into(img);

            }else {
                img.setImageResource(R.drawable.file);
            }
            img.setEnabled(true);

        } else if (context != null && img != null) {
            // A failed download puts back the download icon, so the view can be tapped again.
            img.setImageResource(R.drawable.download_bg_gray);
            img.setEnabled(true);
        }
    }
}
