/*
 * Carries one case row as Gson reads or writes it: the four annotated fields map to the JSON keys
 * id, case_number, created_dt and act_section, while isSelected holds a local selection flag
 * toggled through setSelected and read through isSelected.
 */
package com.valmevan.mPolice.ems.model;

import com.google.gson.annotations.SerializedName;

public class CasesDataModel {


    @SerializedName("id")
    private int id;
    @SerializedName("case_number")
    private String case_number;
    @SerializedName("created_dt")
    private String created_dt;
    @SerializedName("act_section")
    private String act_section;

    /**
     * Has no annotation, so Gson uses the field name itself; it starts false on each instance
     * built through the constructor.
     */
    private boolean isSelected = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCase_number() {
        return case_number;
    }

    public void setCase_number(String case_number) {
        this.case_number = case_number;
    }

    public String getCreated_dt() {
        return created_dt;
    }

    public void setCreated_dt(String created_dt) {
        this.created_dt = created_dt;
    }

    public String getAct_section() {
        return act_section;
    }

    public void setAct_section(String act_section) {
        this.act_section = act_section;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
