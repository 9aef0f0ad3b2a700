/*
 * Pairs a file name with its location, held as an Android Uri, a string path, or both, as plain
 * mutable fields with no checks between them.
 */
package com.valmevan.mPolice.ems.model;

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

    /**
     * Leaves uriPath null, so callers using this form must read the location from getStrPath.
     */
    public FileUriDataModel(String fileName, String strPath) {
        this.fileName = fileName;
        this.strPath = strPath;
    }

    /**
     * All three fields start null until their setters are called.
     */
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
