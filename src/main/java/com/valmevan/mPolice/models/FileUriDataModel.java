/*
 * Groups a file name with an Android Uri and a String path. The three-argument constructor sets
 * all three at once, while the empty one leaves all null. Nothing here checks that the Uri and the
 * path point to the same file.
 */
package com.valmevan.mPolice.models;

import android.net.Uri;

public class FileUriDataModel {
    private String fileName;
    private Uri uriPath;
    private String strPath;

    public FileUriDataModel(String fileName, Uri uriPath, String strPath) {
        this.fileName = fileName;
        this.uriPath = uriPath;
        this.strPath = strPath;
    }

    public FileUriDataModel() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Uri getUriPath() {
        return uriPath;
    }

    public void setUriPath(Uri uriPath) {
        this.uriPath = uriPath;
    }

    public String getStrPath() {
        return strPath;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }
}
