package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One choice of a searchable pick list (an employee, a quarter type, a location): its id, the
 * text shown and whether it is ticked.
 */
public class SearchItemModule implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("value")
    private String value;

    @SerializedName("emp_name")
    private String emp_name;

    private boolean selected;

    public SearchItemModule(String id, String value, boolean selected) {
        this.id = id;
        this.value = value;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return value != null ? value : emp_name;
    }
}
