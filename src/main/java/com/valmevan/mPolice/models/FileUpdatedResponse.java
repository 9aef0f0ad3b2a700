/*
 * Maps the JSON key file_id to an int through Gson; if the key is absent, the field keeps its
 * default of 0.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class FileUpdatedResponse {

    @SerializedName("file_id")
    private int file_id;

    public int getFile_id() {
        return file_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }
}
