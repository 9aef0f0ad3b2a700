package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One education criterion of the book grant (welfare_education_criteria): the class, the
 * percentage it needs and the grant (anudan) it gives.
 */
public class Education implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("education")
    private String education;
    @SerializedName("percentage")
    private String percentage;
    @SerializedName("anudan")
    private String anudan;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getEducation() {
        return education;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getAnudan() {
        return anudan;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
