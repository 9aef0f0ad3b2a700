/*
 * Holds one unit as Gson reads it from JSON, with the id and unit_name keys mapped onto String
 * fields left as received; Serializable lets it travel in a Bundle.
 */
package com.valmevan.mPolice.fragment.patrol_fragments.patrol_module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sub unit under the logged-in user's unit.
 */
public class PatroUnitPojo implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("unit_name")
    private String unit_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
}
