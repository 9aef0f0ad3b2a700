/*
 * Carries the values of one application form, written through setters and turned into JSON under
 * the keys in each @SerializedName; the getters let a filled form be read back. Every value but
 * accept_flag is a String, so dates, year and place text go out exactly as set, with no parsing or
 * checks here.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Maha-darshan (SB2) application as welfare_maha_darshan takes it.
 */
public class PWFMahaDarshanPojo implements Serializable {
    @SerializedName("sevarth_number")
    private String sevarth_number;
    /**
     * app_date is held as text; its format is whatever the caller sets.
     */
    @SerializedName("app_date")
    private String app_date;
    @SerializedName("description")
    private String description;
    @SerializedName("app_form_id")
    private String app_form_id;
    /**
     * accept_flag is a primitive int, so it is 0 until set and is always written; by default Gson
     * leaves null fields out, so an unset String field such as taluka is simply missing from the
     * JSON.
     */
    @SerializedName("accept_flag")
    private int accept_flag;
    @SerializedName("place")
    private String place;
    @SerializedName("taluka")
    private String taluka;
    @SerializedName("block_year")
    private String block_year;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public String getBlock_year() {
        return block_year;
    }

    public void setBlock_year(String block_year) {
        this.block_year = block_year;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
