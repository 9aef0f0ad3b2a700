/*
 * Holds one step of an application's tracking history as Gson fills it from JSON. Each field is
 * read from the key named in its SerializedName annotation, and every value is kept as a string.
 * Implementing Serializable lets a step be stored in a Bundle or an Intent.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ORApplicationTrackModel implements Serializable {

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    @SerializedName("created_date")
    private String created_date;


    /**
     * FragmentOrderlyRoomTrack treats a null value here as a step not yet processed. It removes
     * the first such step before showing the list.
     */
    @SerializedName("process_date")
    private String process_date;

    @SerializedName("unit_name")
    private String unit_name;

    @SerializedName("process_by")
    private String process_by;


    @SerializedName("remark")
    private String remark;

    @SerializedName("current_status")
    private String current_status;

    /**
     * Shown as "Pending At" when an application's history has exactly one step.
     */
    @SerializedName("role_name")
    private String role_name;

    @SerializedName("transaction_id")
    private String transaction_id;

    /**
     * The track screen hides "Pending At" when the first step's status is "2" or "3".
     */
    @SerializedName("status")
    private String status;


    public String getProcess_date() {
        return process_date;
    }

    public void setProcess_date(String process_date) {
        this.process_date = process_date;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }


    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
