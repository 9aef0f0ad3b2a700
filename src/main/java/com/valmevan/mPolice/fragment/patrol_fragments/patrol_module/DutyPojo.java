/*
 * Holds one duty as Gson reads it from a JSON object. The id, short_name and long_name keys map
 * onto String fields that are kept exactly as received. Because the class is Serializable, a whole
 * instance can be put into a Bundle or Intent extra.
 */
package com.valmevan.mPolice.fragment.patrol_fragments.patrol_module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A duty of the chosen date offered for a patrol book entry.
 */
public class DutyPojo implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("short_name")
    private String short_name;
    @SerializedName("long_name")
    private String long_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }
}
