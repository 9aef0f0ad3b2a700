/*
 * Holds one case record as a plain mutable bean: a case number, id and creation date set together
 * through the four-argument constructor, plus complainant, accused and act-section text filled
 * only through setters. Nothing validates or derives values, and each getter returns exactly what
 * was last stored. The act sections list is kept as the reference passed in, so later changes to
 * that list show through. toString yields only the case number, which is the text shown wherever
 * this object is turned into a string.
 */
package com.valmevan.mPolice.ems.model;

import java.util.List;

public class ActsAndSections {

    private String case_number;
    private int id;
    private String created_dt;
    private List<DataModel> act_sections_data;
    private String complainant_name;
    private String complainant_address;
    private String accused_name;
    private String accused_address;
    private String other_act_section;
    private String act_section;

    /**
     * Leaves the complainant, accused and both act-section strings null; callers that need them
     * must call the setters afterwards.
     */
    public ActsAndSections(String case_number, int id, String created_dt,List<DataModel> act_sections_data) {
        this.case_number = case_number;
        this.id=id;
        this.created_dt = created_dt;
        this.act_sections_data=act_sections_data;
    }

    /**
     * Every field stays at its default: id is 0 and all references are null.
     */
    public ActsAndSections() {

    }
    public String getCase_number() {
        return case_number;
    }

    public void setCase_number(String case_number) {
        this.case_number = case_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;

    }

    public String getCreated_dt() {
        return created_dt;
    }

    public void setCreated_dt(String created_dt) {
        this.created_dt = created_dt;
    }

    public List<DataModel> getAct_sections_data() {
        return act_sections_data;
    }

    public void setAct_sections_data(List<DataModel> act_sections_data) {
        this.act_sections_data = act_sections_data;
    }


    /**
     * Returns null when no case number has been set, and string concatenation then shows the word
     * null.
     */
    @Override
    public String toString() {
        return case_number;
    }

    public String getComplainant_name() {
        return complainant_name;
    }

    public void setComplainant_name(String complainant_name) {
        this.complainant_name = complainant_name;
    }

    public String getComplainant_address() {
        return complainant_address;
    }

    public void setComplainant_address(String complainant_address) {
        this.complainant_address = complainant_address;
    }

    public String getAccused_name() {
        return accused_name;
    }

    public void setAccused_name(String accused_name) {
        this.accused_name = accused_name;
    }

    public String getAccused_address() {
        return accused_address;
    }

    public void setAccused_address(String accused_address) {
        this.accused_address = accused_address;
    }

    public String getOther_act_section() {
        return other_act_section;
    }

    public void setOther_act_section(String other_act_section) {
        this.other_act_section = other_act_section;
    }

    public String getAct_section() {
        return act_section;
    }

    public void setAct_section(String act_section) {
        this.act_section = act_section;
    }
}
