/*
 * Maps one step of a ticket's history from JSON through Gson: status, created and modified times,
 * d_diff, resolvedby and a remark, all as Strings. Each @SerializedName equals its field name, so
 * renaming a field keeps its JSON key.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class TicketTrackHistory {
    @SerializedName("status")
    private String status;

    /**
     * t_created and t_modified are held as text, so ordering or measuring entries requires parsing
     * them first.
     */
    @SerializedName("t_created")
    private String t_created;

    public String getResolvedby() {
        return resolvedby;
    }

    public void setResolvedby(String resolvedby) {
        this.resolvedby = resolvedby;
    }

    @SerializedName("resolvedby")
    private String resolvedby;

    public String getT_created() {
        return t_created;
    }

    public void setT_created(String t_created) {
        this.t_created = t_created;
    }

    public String getT_modified() {
        return t_modified;
    }

    public void setT_modified(String t_modified) {
        this.t_modified = t_modified;
    }

    @SerializedName("t_modified")
    private String t_modified;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getD_diff() {
        return d_diff;
    }

    public void setD_diff(String d_diff) {
        this.d_diff = d_diff;
    }

    /**
     * d_diff arrives as a String and is not recomputed here from t_created and t_modified.
     */
    @SerializedName("d_diff")
    private String d_diff;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @SerializedName("remark")
    private String remark;
}
