/*
 * Holds the details of one pending orderly room application, filled by Gson through
 * @SerializedName keys. It has four text fields and three lists: images, result entries and
 * pending history entries. Being Serializable, the whole object, lists included, can be passed in
 * a Bundle when the element types are Serializable too.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import com.google.gson.annotations.SerializedName;
import com.valmevan.mPolice.models.Images;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object fails with NotSerializableException unless Images,
 * OrderlyRoomPOJO and ORPendingHistory are also Serializable.
 */
public class ORPendingDetails implements Serializable {

    @SerializedName("description")
    private String description;

    @SerializedName("application_date")
    private String application_date;

    @SerializedName("required")
    private String required;

    /**
     * files is a single String, while images holds a list of objects.
     */
    @SerializedName("files")
    private String files;

    @SerializedName("images")
    private List<Images> images;

    @SerializedName("result")
    private List<OrderlyRoomPOJO> result;

    @SerializedName("pending_history")
    private List<ORPendingHistory> pending_history;

    public String getDescription() {
        return description;
    }

    public String getApplication_date() {
        return application_date;
    }

    public String getRequired() {
        return required;
    }

    public String getFiles() {
        return files;
    }

    /**
     * The getter returns the stored list itself, not a copy, so changes made by a caller show up
     * in this object. It is null when the key is missing.
     */
    public List<Images> getImages() {
        return images;
    }

    public List<OrderlyRoomPOJO> getResult() {
        return result;
    }

    public List<ORPendingHistory> getPending_history() {
        return pending_history;
    }
}
