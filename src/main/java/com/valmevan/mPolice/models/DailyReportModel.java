/*
 * Gson fills it from the annotated keys, createdDt and lastUpdateDt mapping to snake_case keys;
 * there are no setters, so values come only from parsing.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One daily report written on an activity.
 */
public class DailyReportModel implements Serializable {

    /**
     * id is a boxed Integer, so it is null when the JSON has no id; unboxing it then throws.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("date")
    private String date;
    @SerializedName("descriptions")
    private String descriptions;
    @SerializedName("created_dt")
    private String createdDt;
    @SerializedName("last_update_dt")
    private String lastUpdateDt;

    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public String getLastUpdateDt() {
        return lastUpdateDt;
    }
}
