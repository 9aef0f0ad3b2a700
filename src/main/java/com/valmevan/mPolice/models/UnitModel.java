/*
 * A Gson model of a unit with an id and a name, plus a selection flag that the UI toggles through
 * its setter.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A unit an event can be shared with; selected is the checkbox state.
 */
public class UnitModel implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("unit_name")
    private String unit_name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
