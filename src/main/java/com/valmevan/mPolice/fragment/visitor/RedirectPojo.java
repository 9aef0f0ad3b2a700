/*
 * Holds one redirected appointment as returned by the redirect list service. Gson fills each
 * private field from the JSON key named in its SerializedName annotation, and the getters and
 * setters only read and write those fields. Every value is a String, including ids and dates, and
 * any key absent from the JSON leaves its field null.
 */
package com.valmevan.mPolice.fragment.visitor;

import com.google.gson.annotations.SerializedName;

public class RedirectPojo {
    /**
     * The annotation value, not the field name, is the JSON key, so renaming a field keeps the
     * mapping, while changing the string, including the "forword" spelling, breaks it.
     */
    @SerializedName("forword_name")
    private String forword_name;
    @SerializedName("officer_name")
    private String officer_name;
    /**
     * Kept as the raw string from the server; RedirectAdapter shows the NA text when it is null or
     * empty and reformats it otherwise.
     */
    @SerializedName("forworded_date")
    private String forworded_date;
    @SerializedName("forword_remark")
    private String forword_remark;

    @SerializedName("visitor_name")
    private String visitor_name;
    /**
     * Kept as a String and shown as it is, with no parsing or null check in the adapter.
     */
    @SerializedName("appointment_id")
    private String appointment_id;
    @SerializedName("mobileno")
    private String mobileno;

    @SerializedName("forword_to")
    private String forword_to;
    @SerializedName("officer_id")
    private String officer_id;


    public String getVisitor_name() {
        return visitor_name;
    }

    public void setVisitor_name(String visitor_name) {
        this.visitor_name = visitor_name;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getForword_remark() {
        return forword_remark;
    }

    public void setForword_remark(String forword_remark) {
        this.forword_remark = forword_remark;
    }

    public String getForworded_date() {
        return forworded_date;
    }

    public void setForworded_date(String forworded_date) {
        this.forworded_date = forworded_date;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getForword_name() {
        return forword_name;
    }

    public void setForword_name(String forword_name) {
        this.forword_name = forword_name;
    }

    public String getForword_to() {
        return forword_to;
    }

    public void setForword_to(String forword_to) {
        this.forword_to = forword_to;
    }

    public String getOfficer_name() {
        return officer_name;
    }

    public void setOfficer_name(String officer_name) {
        this.officer_name = officer_name;
    }

    public String getOfficer_id() {
        return officer_id;
    }

    public void setOfficer_id(String officer_id) {
        this.officer_id = officer_id;
    }
}
