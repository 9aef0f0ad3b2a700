/*
 * Carries one loan application record as JSON through Gson, mapping each field by its
 * @SerializedName key. No field has an initializer, so every string key missing from the JSON
 * stays null and accept_flag stays 0. The accessors only read and write the fields, and toString
 * renders all twelve of them for logging.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

public class PWFEduLoanPojo {
    /**
     * The first five keys match the leading keys of the other records in this package.
     */
    @SerializedName("app_form_id")
    private String app_form_id;
    @SerializedName("sevarth_number")
    private String sevarth_number;
    @SerializedName("app_date")
    private String app_date;
    @SerializedName("accept_flag")
    private int accept_flag;
    @SerializedName("description")
    private String description;

    /**
     * There are two child slots, each paired by suffix with a college name. qualification,
     * annual_fees and email are single values for the whole record, not one per child.
     */
    @SerializedName("child_name_1")
    private String child_name_1;
    @SerializedName("child_name_2")
    private String child_name_2;
    @SerializedName("college_name_1")
    private String college_name_1;
    @SerializedName("college_name_2")
    private String college_name_2;
    @SerializedName("qualification")
    private String qualification;
    /**
     * annual_fees is stored as text, so any arithmetic on it needs the caller to parse it. A blank
     * or non-numeric value has to be handled there.
     */
    @SerializedName("annual_fees")
    private String annual_fees;
    @SerializedName("email")
    private String email;

    public String getApp_form_id() {
        return app_form_id;
    }

    public void setApp_form_id(String app_form_id) {
        this.app_form_id = app_form_id;
    }

    public String getSevarth_number() {
        return sevarth_number;
    }

    public void setSevarth_number(String sevarth_number) {
        this.sevarth_number = sevarth_number;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    /**
     * Returns 0 when the JSON left out accept_flag or sent null for it, because the field is a
     * primitive.
     */
    public int getAccept_flag() {
        return accept_flag;
    }

    public void setAccept_flag(int accept_flag) {
        this.accept_flag = accept_flag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChild_name_1() {
        return child_name_1;
    }

    public void setChild_name_1(String child_name_1) {
        this.child_name_1 = child_name_1;
    }

    public String getChild_name_2() {
        return child_name_2;
    }

    public void setChild_name_2(String child_name_2) {
        this.child_name_2 = child_name_2;
    }

    public String getCollege_name_1() {
        return college_name_1;
    }

    public void setCollege_name_1(String college_name_1) {
        this.college_name_1 = college_name_1;
    }

    public String getCollege_name_2() {
        return college_name_2;
    }

    public void setCollege_name_2(String college_name_2) {
        this.college_name_2 = college_name_2;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getAnnual_fees() {
        return annual_fees;
    }

    public void setAnnual_fees(String annual_fees) {
        this.annual_fees = annual_fees;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Any absent string field prints as the text null, so a logged "null" does not mean the server
     * sent that literal word.
     */
    @Override
    public String toString() {
        return "PWFEduLoanPojo{" +
                "app_form_id='" + app_form_id + '\'' +
                ", sevarth_number='" + sevarth_number + '\'' +
                ", app_date='" + app_date + '\'' +
                ", accept_flag=" + accept_flag +
                ", description='" + description + '\'' +
                ", child_name_1='" + child_name_1 + '\'' +
                ", child_name_2='" + child_name_2 + '\'' +
                ", college_name_1='" + college_name_1 + '\'' +
                ", college_name_2='" + college_name_2 + '\'' +
                ", qualification='" + qualification + '\'' +
                ", annual_fees='" + annual_fees + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
