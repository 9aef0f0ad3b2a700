/*
 * Gson model for one history row. Each field is filled from the JSON key named in its
 * @SerializedName and stays null when that key is absent.
 */
package com.valmevan.mPolice.fragment.etapal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so a whole row can be put into a Bundle or Intent as a Serializable
 * extra.
 */
public class ETapalHistory implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("subject")
    private String subject;

    @SerializedName("application_date")
    private String application_date;

    @SerializedName("document_type")
    private String document_type;

    @SerializedName("applicant_name")
    private String applicant_name;

    @SerializedName("sub_unit")
    private String sub_unit;

    @SerializedName("unit")
    private String unit;
    @SerializedName("srl_no")
    private String srl_no;


    /**
     * Returns srl_no. The JSON key is srl_no, and only the accessor name says transaction id;
     * ETapalHistoryAdapter shows this value under the transaction id label.
     */
    public String getTransaction_id() {
        return srl_no;
    }

    public void setTransaction_id(String transaction_id) {
        this.srl_no = transaction_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getApplication_date() {
        return application_date;
    }

    public void setApplication_date(String application_date) {
        this.application_date = application_date;
    }

    /**
     * The letter type accessors read and write document_type, the field filled from the
     * "document_type" key.
     */
    public String getLetter_type() {
        return document_type;
    }

    public void setLetter_type(String letter_type) {
        this.document_type = letter_type;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public String getSub_unit() {
        return sub_unit;
    }

    public void setSub_unit(String sub_unit) {
        this.sub_unit = sub_unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
