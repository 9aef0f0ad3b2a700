package com.valmevan.mPolice.ems.Utility;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked or captured Uri into a local file that can be uploaded.
 */
public class FileUriUtilsNew {

    /**
     * Copies the content of uri into the app's cache as name plus the original extension and
     * returns the file's path; null when the content cannot be read.
     */
    public static String getRealPath(Context context, Uri uri, String name) {
        String original = Utils.getFileName(context, uri);
        String extension = original != null && original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.')) : "";
        File file = new File(context.getCacheDir(), name + extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
