/*
 * Maps a reward profile entry from JSON through Gson, giving its code and name, and adds a local
 * selection flag that starts false.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class RewardProfile {
    private boolean isSelected = false;

    public String getSunProfileCode() {
        return sunProfileCode;
    }

    public void setSunProfileCode(String sunProfileCode) {
        this.sunProfileCode = sunProfileCode;
    }

    /**
     * The blank line does not detach this annotation. It still applies to sunProfileCode, so the
     * JSON key sub_profile_code fills a field whose Java name differs.
     */
    @SerializedName("sub_profile_code")

    private String sunProfileCode;
    @SerializedName("profile_name")
    private String profileName;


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
