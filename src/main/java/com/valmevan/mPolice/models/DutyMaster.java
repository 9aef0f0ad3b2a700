/*
 * Duty assignment record that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. Every field is a String, including coordinates and times, so any numeric use needs
 * parsing by the caller. writeToParcel writes all twenty fields in a fixed order, and the
 * protected constructor reads them back in that same order. The static CREATOR is what the
 * framework calls to run that constructor.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Instances come either from Gson or from CREATOR reading a Parcel; the only declared constructor
 * takes a Parcel, so other code has no no-argument constructor to call.
 */
public class DutyMaster implements Parcelable {

    @SerializedName("emp_firstname")
    private String emp_firstname;

    @SerializedName("emp_lastname")
    private String emp_lastname;

    @SerializedName("duty_type")
    private String duty_type;

    @SerializedName("duty_from_time")
    private String duty_from_time;

    @SerializedName("duty_to_time")
    private String duty_to_time;

    @SerializedName("long_name")
    private String long_name;

    /**
     * duty_date is held apart from duty_from_time and duty_to_time, and all three are raw strings.
     */
    @SerializedName("duty_date")
    private String duty_date;

    @SerializedName("responsibility")
    private String responsibility;

    @SerializedName("duty_id")
    private String duty_id;

    @SerializedName("status2")
    private String status2;

    @SerializedName("status1")
    private String status1;

    @SerializedName("dutyaddress")
    private String dutyaddress;

    @SerializedName("short_name")
    private String short_name;

    /**
     * The in_ and out_ coordinate pairs are stored as text exactly as received; nothing here
     * checks their range or format.
     */
    @SerializedName("in_latitude")
    private String in_latitude;

    @SerializedName("in_longitude")
    private String in_longitude;

    @SerializedName("out_latitude")
    private String out_latitude;

    @SerializedName("out_longitude")
    private String out_longitude;

    @SerializedName("in_time")
    private String in_time;

    @SerializedName("out_time")
    private String out_time;

    @SerializedName("sub_type")
    private String sub_type;



    /**
     * Reads the Parcel strictly by position: the nth readString returns whatever the nth
     * writeString wrote, so this list must match writeToParcel field for field. Adding, removing
     * or reordering a field on only one side shifts every later value into the wrong field without
     * raising any error.
     */
    protected DutyMaster(Parcel in) {
        emp_firstname = in.readString();
        emp_lastname = in.readString();
        duty_type = in.readString();
        duty_from_time = in.readString();
        duty_to_time = in.readString();
        long_name = in.readString();
        duty_date = in.readString();
        responsibility = in.readString();
        duty_id = in.readString();
        status2 = in.readString();
        status1 = in.readString();
        dutyaddress = in.readString();
        short_name = in.readString();
        in_latitude = in.readString();
        in_longitude = in.readString();
        out_latitude = in.readString();
        out_longitude = in.readString();
        in_time = in.readString();
        out_time = in.readString();
        sub_type = in.readString();
    }

    /**
     * Writes the twenty fields in the order the Parcel constructor expects, and the flags argument
     * is not consulted. Parcel.writeString accepts null and readString returns null for it, so
     * unset fields come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emp_firstname);
        dest.writeString(emp_lastname);
        dest.writeString(duty_type);
        dest.writeString(duty_from_time);
        dest.writeString(duty_to_time);
        dest.writeString(long_name);
        dest.writeString(duty_date);
        dest.writeString(responsibility);
        dest.writeString(duty_id);
        dest.writeString(status2);
        dest.writeString(status1);
        dest.writeString(dutyaddress);
        dest.writeString(short_name);
        dest.writeString(in_latitude);
        dest.writeString(in_longitude);
        dest.writeString(out_latitude);
        dest.writeString(out_longitude);
        dest.writeString(in_time);
        dest.writeString(out_time);
        dest.writeString(sub_type);
    }

    /**
     * Zero means the parceled data holds no file descriptors, which holds here because only
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling; without it,
     * reading a DutyMaster back out of a Bundle or Intent fails.
     */
    public static final Creator<DutyMaster> CREATOR = new Creator<DutyMaster>() {
        @Override
        public DutyMaster createFromParcel(Parcel in) {
            return new DutyMaster(in);
        }

        @Override
        public DutyMaster[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, and the framework fills
            // the slots when it unparcels an array.
            return new DutyMaster[size];
        }
    };

    /**
     * The accessors only read or replace a field; none of them copy, trim or validate values.
     */
    public String getEmp_firstname() {
        return emp_firstname;
    }

    public void setEmp_firstname(String emp_firstname) {
        this.emp_firstname = emp_firstname;
    }

    public String getEmp_lastname() {
        return emp_lastname;
    }

    public void setEmp_lastname(String emp_lastname) {
        this.emp_lastname = emp_lastname;
    }

    public String getDuty_type() {
        return duty_type;
    }

    public void setDuty_type(String duty_type) {
        this.duty_type = duty_type;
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

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public String getDuty_date() {
        return duty_date;
    }

    public void setDuty_date(String duty_date) {
        this.duty_date = duty_date;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    public String getDuty_id() {
        return duty_id;
    }

    public void setDuty_id(String duty_id) {
        this.duty_id = duty_id;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getDutyaddress() {
        return dutyaddress;
    }

    public void setDutyaddress(String dutyaddress) {
        this.dutyaddress = dutyaddress;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getIn_latitude() {
        return in_latitude;
    }

    public void setIn_latitude(String in_latitude) {
        this.in_latitude = in_latitude;
    }

    public String getIn_longitude() {
        return in_longitude;
    }

    public void setIn_longitude(String in_longitude) {
        this.in_longitude = in_longitude;
    }

    public String getOut_latitude() {
        return out_latitude;
    }

    public void setOut_latitude(String out_latitude) {
        this.out_latitude = out_latitude;
    }

    public String getOut_longitude() {
        return out_longitude;
    }

    public void setOut_longitude(String out_longitude) {
        this.out_longitude = out_longitude;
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
