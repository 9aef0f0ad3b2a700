/*
 * Gson model for one pending form entry. Each private String field is bound to the JSON key named
 * in its @SerializedName annotation. QBPendingAdapter reads it through the getters to fill one
 * list row. Every value, dates and status included, stays a string, so any formatting or
 * comparison happens at display time.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import com.google.gson.annotations.SerializedName;

public class QBPending {

    @SerializedName("fa_id")
    private String fa_id;

    @SerializedName("fm_name")
    private String fm_name;

    @SerializedName("descriptions")
    private String descriptions;

    /**
     * Only shown by the adapter when non-null, after going through
     * AppUtils.convertDateyyyymmddToddmmyyyy.
     */
    @SerializedName("created_date")
    private String created_date;

    @SerializedName("request_by")
    private String request_by;
    
    /**
     * The adapter compares this with "1" ignoring case; any other value makes both closing lines
     * red.
     */
    @SerializedName("schedule_status")
    private String schedule_status;

    /**
     * Passed through AppUtils.convertDateyyyymmddToddmmyyyy before it is shown.
     */
    @SerializedName("schedule_end_date")
    private String schedule_end_date;

    /**
     * Shown exactly as received, with no conversion.
     */
    @SerializedName("schedule_end_time")
    private String schedule_end_time;

    public String getSchedule_status() {
        return schedule_status;
    }

    public void setSchedule_status(String schedule_status) {
        this.schedule_status = schedule_status;
    }

    public String getSchedule_end_date() {
        return schedule_end_date;
    }

    public void setSchedule_end_date(String schedule_end_date) {
        this.schedule_end_date = schedule_end_date;
    }

    public String getSchedule_end_time() {
        return schedule_end_time;
    }

    public void setSchedule_end_time(String schedule_end_time) {
        this.schedule_end_time = schedule_end_time;
    }
    public String getFa_id() {
        return fa_id;
    }
    
    public void setFa_id(String fa_id) {
        this.fa_id = fa_id;
    }
   
    public String getFm_name() {
        return fm_name;
    }

    public void setFm_name(String fm_name) {
        this.fm_name = fm_name;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getRequest_by() {
        return request_by;
    }

    public void setRequest_by(String request_by) {
        this.request_by = request_by;
    }
    
}
