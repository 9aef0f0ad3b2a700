/*
 * Gson maps the four fields to their annotated keys; setters also let code build or update a
 * record by hand.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Punch record the in/out punch service answers for a duty.
 */
public class InOut implements Serializable {

    @SerializedName("duty_id")
    private String duty_id;
    /**
     * status, in_time and out_time are plain strings; nothing here converts them to times or
     * checks that out_time follows in_time, and each is null whenever its key is absent.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("in_time")
    private String in_time;
    @SerializedName("out_time")
    private String out_time;

    public String getDuty_id() {
        return duty_id;
    }

    public void setDuty_id(String duty_id) {
        this.duty_id = duty_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }
}
