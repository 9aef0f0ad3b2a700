/*
 * Holds one role entry from JSON: a code, a name and a sub-profile id bound by @SerializedName,
 * plus an in-memory isSelected flag.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class ProfileListModel {
    @SerializedName("role_code")
    private String role_code;
    @SerializedName("role_name")
    private String role_name;

    @SerializedName("sub_profile_id")
    private String subProfileId;

    /**
     * No JSON key is declared for this flag. It starts false on each new object and is changed by
     * setSelected, so the selection state lives on the object rather than coming from the source
     * data.
     */
    private boolean isSelected = false;

    public String getRole_code() {
        return role_code;
    }

    public void setRole_code(String role_code) {
        this.role_code = role_code;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSubProfileId() {
        return subProfileId;
    }

    public void setSubProfileId(String subProfileId) {
        this.subProfileId = subProfileId;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
}
