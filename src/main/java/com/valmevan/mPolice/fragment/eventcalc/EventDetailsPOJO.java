/*
 * Holds one calendar event as parsed from JSON, with six text fields bound to JSON keys through
 * @SerializedName and an int day that the caller sets. Being Serializable, a whole event can be
 * put in a Bundle or Intent extra and read back as one object. Every getter returns the stored
 * value as is, so a key missing from the JSON gives null for that text field and 0 for day.
 */
package com.valmevan.mPolice.fragment.eventcalc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One calendar event; day is the day of month taken from start.
 */
public class EventDetailsPOJO implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("location")
    private String location;
    @SerializedName("start")
    private String start;
    /**
     * The end date comes from the key "end_date", while the start comes from the plain key
     * "start", so the two keys do not follow one pattern.
     */
    @SerializedName("end_date")
    private String end_date;
    @SerializedName("start_time")
    private String start_time;
    @SerializedName("end_time")
    private String end_time;
    private int day;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getDay() {
        return day;
    }

    /**
     * Stores the value as given, with no check that it lies in 1 to 31.
     */
    public void setDay(int day) {
        this.day = day;
    }
}
