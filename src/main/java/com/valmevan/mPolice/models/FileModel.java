package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * A document listed on a screen: the name shown and the path or URL it opens from.
 */
public class FileModel implements Serializable {

    private String fileName;
    private String filePath;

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
}
