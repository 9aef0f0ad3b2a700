/*
 * Plain data holder for one court summons record, filled from JSON by Gson and read back through
 * getters. Each @SerializedName gives the JSON key, so a Java field can be renamed without
 * changing the JSON it maps to, but changing an annotation string breaks the mapping with the
 * server data. There is no logic or validation here: a key missing from the JSON leaves int fields
 * at 0 and String fields at null.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which Gson can call; every field keeps its Java
 * default until a setter or deserialization fills it.
 */
public class CourtAppearanceData{



    /**
     * Numeric id; a JSON value that cannot be read as a number makes Gson throw a
     * JsonSyntaxException instead of storing 0.
     */
    @SerializedName("summons_id")
    private int summons_id;

    @SerializedName("witness_id")
    private int witness_id;

    @SerializedName("summons_ssc_no")
    private String summons_ssc_no;

    @SerializedName("cr_number")
    private String cr_number;

    /**
     * Time and date arrive as separate strings with no parsing here, so combining or comparing
     * them is left to callers.
     */
    @SerializedName("summons_time")
    private String summons_time;

    @SerializedName("summons_date")
    private String summons_date;

    @SerializedName("summons_court_number")
    private String summons_court_number;

    @SerializedName("summons_person_mobile")
    private String summons_person_mobile;

    @SerializedName("summons_person_name")
    private String summons_person_name;

    /**
     * Status held as an int code; this class does not restrict which values are allowed.
     */
    @SerializedName("court_appearance_status")
    private int court_appearance_status;

    @SerializedName("remark")
    private String remark;

    @SerializedName("c_name")
    private String c_name;

    @SerializedName("unit_name")
    private String unit_name;

    @SerializedName("io")
    private String io;

    /**
     * The Java name and the JSON key differ, and the annotation decides: the JSON must use
     * witness_testimony_status, while the accessors below use the field's own spelling.
     */
    @SerializedName("witness_testimony_status")
    private String witness_testinory_status;

    private int savedStatus;


    public String getWitness_testinory_status() {
        return witness_testinory_status;
    }

    public void setWitness_testinory_status(String witness_testinory_status) {
        this.witness_testinory_status = witness_testinory_status;
    }

    public int getSavedStatus() {
        return savedStatus;
    }

    public void setSavedStatus(int savedStatus) {
        this.savedStatus = savedStatus;
    }

    public int getSummons_id() {
        return summons_id;
    }

    public void setSummons_id(int summons_id) {
        this.summons_id = summons_id;
    }

    public int getWitness_id() {
        return witness_id;
    }

    public void setWitness_id(int witness_id) {
        this.witness_id = witness_id;
    }

    public String getSummons_ssc_no() {
        return summons_ssc_no;
    }

    public void setSummons_ssc_no(String summons_ssc_no) {
        this.summons_ssc_no = summons_ssc_no;
    }

    public String getCr_number() {
        return cr_number;
    }

    public void setCr_number(String cr_number) {
        this.cr_number = cr_number;
    }

    public String getSummons_time() {
        return summons_time;
    }

    public void setSummons_time(String summons_time) {
        this.summons_time = summons_time;
    }

    public String getSummons_date() {
        return summons_date;
    }

    public void setSummons_date(String summons_date) {
        this.summons_date = summons_date;
    }

    public String getSummons_court_number() {
        return summons_court_number;
    }

    public void setSummons_court_number(String summons_court_number) {
        this.summons_court_number = summons_court_number;
    }

    public String getSummons_person_mobile() {
        return summons_person_mobile;
    }

    public void setSummons_person_mobile(String summons_person_mobile) {
        this.summons_person_mobile = summons_person_mobile;
    }

    public String getSummons_person_name() {
        return summons_person_name;
    }

    public void setSummons_person_name(String summons_person_name) {
        this.summons_person_name = summons_person_name;
    }

    public int getCourt_appearance_status() {
        return court_appearance_status;
    }

    public void setCourt_appearance_status(int court_appearance_status) {
        this.court_appearance_status = court_appearance_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getIo() {
        return io;
    }

    public void setIo(String io) {
        this.io = io;
    }
}
