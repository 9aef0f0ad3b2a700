/*
 * Holds one officer as Gson reads it from JSON, with the id and officer_name keys mapped onto
 * String fields left as received; Serializable lets it travel in a Bundle.
 */
package com.valmevan.mPolice.fragment.visitor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An officer a visitor can meet.
 */
public class OfficerPojo implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("officer_name")
    private String officer_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOfficer_name() {
        return officer_name;
    }

    public void setOfficer_name(String officer_name) {
        this.officer_name = officer_name;
    }
}
