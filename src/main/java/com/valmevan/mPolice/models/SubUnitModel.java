package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sub unit (police station, branch) of a unit as the sub unit lists send it, with the tick the
 * multi-select dialogs keep on it.
 */
public class SubUnitModel implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("unit_name")
    private String unit_name;

    @SerializedName("subUnit_name")
    private String subUnit_name;

    private boolean selected;

    public String getId() {
        return id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    /** The sub unit's own name; lists that send only unit_name give that. */
    public String getSubUnit_name() {
        return subUnit_name != null ? subUnit_name : unit_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return getSubUnit_name();
    }
}
