/*
 * Plain Gson model of one processing entry: the acting employee's name parts, designation, remark,
 * process date and attachment. Each field comes from the JSON key in its annotation, and Gson
 * leaves a field null when its key is absent.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import com.google.gson.annotations.SerializedName;

public class ORPendingHistory {

    public String getEmp_firstname() {
        return emp_firstname;
    }

    public void setEmp_firstname(String emp_firstname) {
        this.emp_firstname = emp_firstname;
    }

    public String getEmp_middlename() {
        return emp_middlename;
    }

    public void setEmp_middlename(String emp_middlename) {
        this.emp_middlename = emp_middlename;
    }

    public String getEmp_lastname() {
        return emp_lastname;
    }

    public void setEmp_lastname(String emp_lastname) {
        this.emp_lastname = emp_lastname;
    }

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProcess_date() {
        return process_date;
    }

    public void setProcess_date(String process_date) {
        this.process_date = process_date;
    }

    /**
     * The name is kept as three separate fields, so any display has to join them and handle a null
     * middle name.
     */
    @SerializedName("emp_firstname")
    private String emp_firstname;

    @SerializedName("emp_middlename")
    private String emp_middlename;

    @SerializedName("emp_lastname")
    private String emp_lastname;


    @SerializedName("designation_name")
    private String designation_name;


    @SerializedName("remark")
    private String remark;

    /**
     * Kept as the raw string from the server. No date parsing or formatting happens in this class.
     */
    @SerializedName("process_date")
    private String process_date;


    public String getOfficer_attachment() {
        return officer_attachment;
    }

    public void setOfficer_attachment(String officer_attachment) {
        this.officer_attachment = officer_attachment;
    }

    /**
     * Stored exactly as the string from the server.
     */
    @SerializedName("officer_attachment")
    private String officer_attachment;
}
