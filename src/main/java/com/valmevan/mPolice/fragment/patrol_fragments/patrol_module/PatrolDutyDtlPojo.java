/*
 * Describes one patrol duty assignment as Gson reads it from JSON: id, short and long name, start
 * and end times and dates, an address with latitude and longitude, and city, unit and designation
 * names. Every value, coordinates included, is stored as a String exactly as received. The getters
 * and setters only read and replace fields, without checking or converting them. Unlike
 * PatroEmpPojo and PatroUpdateDataPojo it is not Parcelable, so it cannot be put into a Bundle as
 * a parcel.
 */
package com.valmevan.mPolice.fragment.patrol_fragments.patrol_module;

import com.google.gson.annotations.SerializedName;

public class PatrolDutyDtlPojo {

    @SerializedName("id")
    private String id;

    @SerializedName("short_name")
    private String short_name;

    @SerializedName("long_name")
    private String long_name;

    @SerializedName("duty_from_time")
    private String duty_from_time;

    @SerializedName("duty_to_time")
    private String duty_to_time;

    /**
     * The key is dutyaddress with no underscore, unlike the other keys. The annotation must match
     * the JSON key exactly for Gson to fill this field.
     */
    @SerializedName("dutyaddress")
    private String dutyaddress;

    /**
     * Kept as text, so a caller that needs a number must parse it and handle a null or non-numeric
     * value itself; longitude below works the same way.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * Dates are held apart from duty_from_time and duty_to_time, and nothing here combines them
     * into one timestamp.
     */
    @SerializedName("duty_from_date")
    private String duty_from_date;

    @SerializedName("duty_to_date")
    private String duty_to_date;


    @SerializedName("city_name")
    private String city_name;

    @SerializedName("unit_name")
    private String unit_name;

    @SerializedName("desig_name")
    private String desig_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public String getDuty_from_time() {
        return duty_from_time;
    }

    public void setDuty_from_time(String duty_from_time) {
        this.duty_from_time = duty_from_time;
    }

    public String getDuty_to_time() {
        return duty_to_time;
    }

    public void setDuty_to_time(String duty_to_time) {
        this.duty_to_time = duty_to_time;
    }

    public String getDutyaddress() {
        return dutyaddress;
    }

    public void setDutyaddress(String dutyaddress) {
        this.dutyaddress = dutyaddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDuty_from_date() {
        return duty_from_date;
    }

    public void setDuty_from_date(String duty_from_date) {
        this.duty_from_date = duty_from_date;
    }

    public String getDuty_to_date() {
        return duty_to_date;
    }

    public void setDuty_to_date(String duty_to_date) {
        this.duty_to_date = duty_to_date;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getDesig_name() {
        return desig_name;
    }

    public void setDesig_name(String desig_name) {
        this.desig_name = desig_name;
    }
}
