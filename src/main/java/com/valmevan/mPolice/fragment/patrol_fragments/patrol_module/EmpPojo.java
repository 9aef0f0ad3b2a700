/*
 * Holds one patrol book entry as Gson reads it from JSON, with each key named in a @SerializedName
 * annotation filling the matching String field. Every value, including the date, both times and
 * the total hours, stays the text the server sent. Nothing here parses, checks or computes any of
 * them, so total_hours is not derived from from_time and to_time. Serializable lets a whole entry
 * travel in a Bundle or Intent extra.
 */
package com.valmevan.mPolice.fragment.patrol_fragments.patrol_module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved patrol book entry of an employee.
 */
public class EmpPojo implements Serializable {

    @SerializedName("entry_date")
    private String entry_date;
    @SerializedName("long_name")
    private String long_name;
    @SerializedName("from_time")
    private String from_time;
    @SerializedName("to_time")
    private String to_time;
    @SerializedName("total_hours")
    private String total_hours;
    @SerializedName("description")
    private String description;

    public String getEntry_date() {
        return entry_date;
    }

    public void setEntry_date(String entry_date) {
        this.entry_date = entry_date;
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
