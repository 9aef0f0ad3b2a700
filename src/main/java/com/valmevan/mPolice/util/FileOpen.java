package com.valmevan.mPolice.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valmevan.mPolice.ApplicationData;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded or attached file in an app that can show it, handing it over through the
 * app's FileProvider with read permission.
 */
public class FileOpen {

    public static void openFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        if (!file.exists()) {
            Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, ApplicationData.PACKGE_NAME, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    static String getMimeType(String name) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        int dot = lower.lastIndexOf('.');
        String ext = dot >= 0 ? lower.substring(dot + 1) : "";
        switch (ext) {
            case "doc":
            case "docx":
                return "application/msword";
            case "pdf":
                return "application/pdf";
            case "ppt":
            case "pptx":
                return "application/vnd.ms-powerpoint";
            case "xls":
            case "xlsx":
                return "application/vnd.ms-excel";
            case "zip":
            case "rar":
                return "application/zip";
            case "rtf":
                return "application/rtf";
            case "wav":
            case "mp3":
            case "m4a":
            case "aac":
            case "amr":
                return "audio/*";
            case "gif":
                return "image/gif";
            case "jpg":
            case "jpeg":
            case "png":
            case "webp":
            case "bmp":
                return "image/*";
            case "txt":
                return "text/plain";
            case "3gp":
            case "mpg":
            case "mpeg":
            case "mpe":
            case "mp4":
            case "avi":
            case "mkv":
                return "video/*";
            default:
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                return type != null ? type : "*/*";
        }
    }
}
