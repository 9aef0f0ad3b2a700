package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * A file the user attached to a form: its name, where it lies on the device and its content as
 * Base64, which the form sends.
 */
public class AttachedFileModule implements Serializable {

    private String fileName;
    private String filePath;
    private String base64;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
