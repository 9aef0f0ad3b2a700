/*
 * Holds one entry of a leave's tracking history as parsed by Gson: each field is filled from the
 * JSON key named in its annotation, and the getters and setters only read or replace those values.
 * Every field is a String, so dates, day counts and status arrive as raw text and any parsing or
 * comparison is left to the caller.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class LeaveTrackPojo {

    /**
     * Gson matches on the annotation's key, not on the Java field name, so the key text must equal
     * the server's key exactly; a key absent from the response leaves the field null.
     */
    @SerializedName("process_by")
    private String process_by;
    @SerializedName("process_step")
    private String process_step;
    @SerializedName("from_date")
    private String from_date;
    @SerializedName("to_date")
    private String to_date;
    /**
     * Kept as text, so a day count such as "3" must be parsed before any arithmetic, and an empty,
     * null or non-numeric value would make that parsing fail.
     */
    @SerializedName("toatl_days")
    private String toatl_days;
    @SerializedName("status")
    private String status;
    @SerializedName("remark")
    private String remark;
    @SerializedName("receive_from")
    private String receive_from;
    @SerializedName("unit_name")
    private String unit_name;
    @SerializedName("weekly_off_remark")
    private String weekly_off_remark;

    public String getWeekly_off_remark() {
        return weekly_off_remark;
    }

    public void setWeekly_off_remark(String weekly_off_remark) {
        this.weekly_off_remark = weekly_off_remark;
    }

    public String getReceive_from() {
        return receive_from;
    }

    public void setReceive_from(String receive_from) {
        this.receive_from = receive_from;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getProcess_by() {
        return process_by;
    }

    public void setProcess_by(String process_by) {
        this.process_by = process_by;
    }

    public String getProcess_step() {
        return process_step;
    }

    public void setProcess_step(String process_step) {
        this.process_step = process_step;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getToatl_days() {
        return toatl_days;
    }

    public void setToatl_days(String toatl_days) {
        this.toatl_days = toatl_days;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
