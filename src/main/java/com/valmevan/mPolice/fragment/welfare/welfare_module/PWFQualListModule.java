/*
 * Gson fills id and qualification_name from the annotated keys; the setters let code build or
 * change an entry by hand.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One qualification of the list get_qualification_list answers; selected marks the one chosen.
 */
public class PWFQualListModule implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("qualification_name")
    private String qualification_name;
    /**
     * selected has no annotation, so Gson matches it by its own name; it stays false unless
     * setSelected is called or the JSON holds a selected key, and the class offers no getter for
     * it.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQualification_name() {
        return qualification_name;
    }

    public void setQualification_name(String qualification_name) {
        this.qualification_name = qualification_name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
