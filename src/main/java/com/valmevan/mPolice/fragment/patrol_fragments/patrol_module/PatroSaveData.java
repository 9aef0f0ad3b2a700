/*
 * Plain holder for one new patrol duty entry: date, duty type, start and end times, description,
 * final flag, creation date, book year and total hours. Every value is kept as a String. Each
 * @SerializedName fixes the JSON key Gson uses, so renaming a Java field leaves the wire format
 * unchanged, while changing an annotation value changes it. Nothing here checks or parses the
 * values; dates, times and hours pass through as whatever text the caller sets.
 */
package com.valmevan.mPolice.fragment.patrol_fragments.patrol_module;

import com.google.gson.annotations.SerializedName;

public class PatroSaveData {

    @SerializedName("entry_date")
    private String entry_date;
    @SerializedName("duty_type")
    private String duty_type;
    @SerializedName("from_time")
    private String from_time;
    @SerializedName("to_time")
    private String to_time;
    @SerializedName("description")
    private String description;
    @SerializedName("final_flag")
    private String final_flag;
    @SerializedName("created_date")
    private String created_date;

    @SerializedName("book_year")
    private String book_year;

    /**
     * Kept as text like the other fields, and no arithmetic is done on it in this class.
     */
    @SerializedName("total_hours")
    private String  total_hours;


    public String getEntry_date() {
        return entry_date;
    }

    public void setEntry_date(String entry_date) {
        this.entry_date = entry_date;
    }

    public String getDuty_type() {
        return duty_type;
    }

    public void setDuty_type(String duty_type) {
        this.duty_type = duty_type;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFinal_flag() {
        return final_flag;
    }

    public void setFinal_flag(String final_flag) {
        this.final_flag = final_flag;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getBook_year() {
        return book_year;
    }

    public void setBook_year(String book_year) {
        this.book_year = book_year;
    }


    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }
}
