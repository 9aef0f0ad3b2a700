/*
 * Holds one profile entry parsed by Gson: a name taken from english_name, a code taken from
 * sub_profile_code, and a selection flag that exists only in memory.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class ORProfile {
    @SerializedName("english_name")
    private String profileName;

    /**
     * No JSON key is declared for this flag. It starts false on each new object and is changed by
     * setSelected.
     */
    private boolean isSelected = false;
    @SerializedName("sub_profile_code")
    private String sunProfileCode;

    public String getSunProfileCode() {
        return sunProfileCode;
    }

    public void setSunProfileCode(String sunProfileCode) {
        this.sunProfileCode = sunProfileCode;
    }


    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
