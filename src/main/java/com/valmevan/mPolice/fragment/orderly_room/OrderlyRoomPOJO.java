/*
 * Holds one orderly-room record as Gson builds it from JSON, with each field filled from the key
 * named in its @SerializedName annotation. All fields are plain strings except result, a list of
 * ORApplicationTrackModel items. The class has no logic of its own; callers read and write it only
 * through the getters and setters. It implements Serializable, so it can be put into a Bundle or
 * Intent extra as a Serializable.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderlyRoomPOJO implements Serializable {

    /**
     * Every key matches its field name exactly, so renaming a field for Java style is safe only if
     * the annotation value stays the same.
     */
    @SerializedName("designation_name")
    private String designation_name;

    @SerializedName("current_location")
    private String current_location;

    @SerializedName("unit")
    private String unit;

    @SerializedName("emp_firstname")
    private String emp_firstname;

    @SerializedName("emp_middlename")
    private String emp_middlename;

    @SerializedName("emp_lastname")
    private String emp_lastname;

    @SerializedName("english_title")
    private String english_title;

    @SerializedName("sub_unit")
    private String sub_unit;

    /**
     * Gson can use the implicit no-argument constructor here, so field initializers run and a
     * response without a "result" key leaves this empty list instead of null.
     */
    @SerializedName("result")
    private ArrayList<ORApplicationTrackModel> result = new ArrayList<>(1);

    @SerializedName("or_type")
    private String or_type;

    /**
     * The date is kept as the raw string the server sends; nothing here parses or checks its
     * format.
     */
    @SerializedName("application_date")
    private String application_date;

    @SerializedName("description")
    private String description;

    /**
     * Stored as a string, not a boolean, so callers must compare whatever text values the server
     * uses.
     */
    @SerializedName("required")
    private String required;

    /**
     * Kept as a string, so an identifier with leading zeros or non-digits comes through unchanged.
     */
    @SerializedName("transaction_id")
    private String transaction_id;

    @SerializedName("current_status")
    private String current_status;

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }

    public String getCurrent_location() {
        return current_location;
    }

    public void setCurrent_location(String current_location) {
        this.current_location = current_location;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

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

    public String getEnglish_title() {
        return english_title;
    }

    public void setEnglish_title(String english_title) {
        this.english_title = english_title;
    }

    public String getSub_unit() {
        return sub_unit;
    }

    public void setSub_unit(String sub_unit) {
        this.sub_unit = sub_unit;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<ORApplicationTrackModel> getResult() {
        return result;
    }

    /**
     * Stores the given reference as it is; passing null replaces the default empty list with null.
     */
    public void setResult(ArrayList<ORApplicationTrackModel> result) {
        this.result = result;
    }

    public String getOr_type() {
        return or_type;
    }

    public void setOr_type(String or_type) {
        this.or_type = or_type;
    }

    public String getApplication_date() {
        return application_date;
    }

    public void setApplication_date(String application_date) {
        this.application_date = application_date;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
