/*
 * Carries the values of one loan application form for Gson, each key fixed by its @SerializedName;
 * setters fill it and getters read it back. It shares the five keys sevarth_number, app_date,
 * description, app_form_id and accept_flag with the Maha-darshan form.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The medical loan (SB6) application as welfare_medical_loan takes it.
 */
public class PWFMedicalLoanPojo implements Serializable {
    @SerializedName("sevarth_number")
    private String sevarth_number;
    @SerializedName("app_date")
    private String app_date;
    @SerializedName("description")
    private String description;
    @SerializedName("app_form_id")
    private String app_form_id;
    /**
     * Primitive int: 0 until set and always written, while unset String fields stay null and are
     * by default left out of Gson's JSON.
     */
    @SerializedName("accept_flag")
    private int accept_flag;
    /**
     * Both treatment amounts are text, so no sum, range or number check happens here; a value like
     * 12500.50 goes out as typed.
     */
    @SerializedName("treatment_amt1")
    private String treatment_amt1;
    @SerializedName("treatment_amt2")
    private String treatment_amt2;
    @SerializedName("email")
    private String email;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApp_form_id() {
        return app_form_id;
    }

    public void setApp_form_id(String app_form_id) {
        this.app_form_id = app_form_id;
    }

    public int getAccept_flag() {
        return accept_flag;
    }

    public void setAccept_flag(int accept_flag) {
        this.accept_flag = accept_flag;
    }

    public String getTreatment_amt1() {
        return treatment_amt1;
    }

    public void setTreatment_amt1(String treatment_amt1) {
        this.treatment_amt1 = treatment_amt1;
    }

    public String getTreatment_amt2() {
        return treatment_amt2;
    }

    public void setTreatment_amt2(String treatment_amt2) {
        this.treatment_amt2 = treatment_amt2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
