package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LeaveRejected implements Parcelable {

    /**
     * The three name parts are separate JSON members and are kept apart. Joining them for display
     * is left to the caller, and any absent part is null.
     */
    @SerializedName("emp_firstname")
    private String emp_firstname;

    public String getEmp_firstname() {
        return emp_firstname;
    }

    public void setEmp_firstname(String emp_firstname) {
        this.emp_firstname = emp_firstname;
    }

    @SerializedName("emp_middlename")
    private String emp_middlename;

    public String getEmp_middlename() {
        return emp_middlename;
    }

    public void setEmp_middlename(String emp_middlename) {
        this.emp_middlename = emp_middlename;
    }

    @SerializedName("emp_lastname")
    private String emp_lastname;

    public String getEmp_lastname() {
        return emp_lastname;
    }

    public void setEmp_lastname(String emp_lastname) {
        this.emp_lastname = emp_lastname;
    }

    /**
     * Both ends of the leave period are stored as sent. There is no check of date format or that
     * the start comes before the end.
     */
    @SerializedName("application_from")
    private String application_from;

    @SerializedName("application_to")
    private String application_to;

    @SerializedName("leave_type_name")
    private String leave_type_name;

    @SerializedName("address")
    private String address;

    public String getApplication_from() {
        return application_from;
    }

    public void setApplication_from(String application_from) {
        this.application_from = application_from;
    }

    public String getApplication_to() {
        return application_to;
    }

    public void setApplication_to(String application_to) {
        this.application_to = application_to;
    }

    public String getLeave_type_name() {
        return leave_type_name;
    }

    public void setLeave_type_name(String leave_type_name) {
        this.leave_type_name = leave_type_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    @SerializedName("leave_reason")
    private String leave_reason;

    public String getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(String leave_reason) {
        this.leave_reason = leave_reason;
    }

    @SerializedName("city")
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @SerializedName("station")
    private String station;

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }


    @SerializedName("leave_id")
    private String leave_id;

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    @SerializedName("unit")
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @SerializedName("designation")
    private String designation;

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    /**
     * Looks numeric but is kept as text, as is total_leave_days. Parse it before doing arithmetic.
     */
    @SerializedName("leave_duration")
    private String leave_duration;

    public String getLeave_duration() {
        return leave_duration;
    }

    public void setLeave_duration(String leave_duration) {
        this.leave_duration = leave_duration;
    }

    /**
     * Filled only when the JSON carries it. Nothing here requires a decision date or remark, so a
     * record without one simply holds null.
     */
    @SerializedName("authorized_rejected_dt")
    private String authorized_rejected_dt;

    public String getAuthorized_rejected_dt() {
        return authorized_rejected_dt;
    }

    public void setAuthorized_rejected_dt(String authorized_rejected_dt) {
        this.authorized_rejected_dt = authorized_rejected_dt;
    }

    @SerializedName("authorized_rejected_remark")
    private String authorized_rejected_remark;

    @SerializedName("application_date")
    private String application_date;

    /**
     * handover_to and handover_person are distinct JSON keys stored side by side. They travel as
     * the 18th and 21st strings of the parcel.
     */
    @SerializedName("handover_to")
    private String handover_to;

    public String getHandover_to() {
        return handover_to;
    }

    public void setHandover_to(String handover_to) {
        this.handover_to = handover_to;
    }

    public String getApplication_date() {
        return application_date;
    }

    public void setApplication_date(String application_date) {
        this.application_date = application_date;
    }

    public String getAuthorized_rejected_remark() {
        return authorized_rejected_remark;
    }

    public void setAuthorized_rejected_remark(String authorized_rejected_remark) {
        this.authorized_rejected_remark = authorized_rejected_remark;
    }

    /**
     * Although declared later, srl_no is the 19th string, read and written after handover_to. The
     * parcel order, not the declaration order, is what the two methods must agree on.
     */
    @SerializedName("srl_no")
    private String srl_no;

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    @SerializedName("total_leave_days")
    private String total_leave_days;

    public String getTotal_leave_days() {
        return total_leave_days;
    }

    public void setTotal_leave_days(String total_leave_days) {
        this.total_leave_days = total_leave_days;
    }

    @SerializedName("handover_person")
    private String handover_person;

    public String getHandover_person() {
        return handover_person;
    }

    public void setHandover_person(String handover_person) {
        this.handover_person = handover_person;
    }

    /**
     * Last string in the layout. Appending a new field after it in both methods keeps all earlier
     * positions stable.
     */
    @SerializedName("buckle_no")
    private String buckle_no;

    public String getBuckle_no() {
        return buckle_no;
    }

    public void setBuckle_no(String buckle_no) {
        this.buckle_no = buckle_no;
    }

    /**
     * Reads the 22 strings in the order writeToParcel writes them. The two methods sit apart in
     * this file, so any edit to one must be matched in the other, position for position.
     */
    protected LeaveRejected(Parcel in) {
        this.emp_firstname = in.readString();
        this.emp_middlename = in.readString();
        this.emp_lastname = in.readString();
        this.application_from = in.readString();
        this.application_to = in.readString();
        this.leave_type_name = in.readString();
        this.address = in.readString();
        this.leave_reason = in.readString();
        this.city = in.readString();
        this.station = in.readString();
        this.leave_id = in.readString();
        this.unit = in.readString();
        this.designation = in.readString();
        this.leave_duration = in.readString();
        this.authorized_rejected_dt = in.readString();
        this.authorized_rejected_remark = in.readString();
        this.application_date = in.readString();
        this.handover_to = in.readString();
        this.srl_no = in.readString();
        this.total_leave_days = in.readString();
        this.handover_person = in.readString();
        this.buckle_no = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are allowed here and come back as null from readString.
        dest.writeString(this.emp_firstname);
        dest.writeString(this.emp_middlename);
        dest.writeString(this.emp_lastname);
        dest.writeString(this.application_from);
        dest.writeString(this.application_to);
        dest.writeString(this.leave_type_name);
        dest.writeString(this.address);
        dest.writeString(this.leave_reason);
        dest.writeString(this.city);
        dest.writeString(this.station);
        dest.writeString(this.leave_id);
        dest.writeString(this.unit);
        dest.writeString(this.designation);
        dest.writeString(this.leave_duration);
        dest.writeString(this.authorized_rejected_dt);
        dest.writeString(this.authorized_rejected_remark);
        dest.writeString(this.application_date);
        dest.writeString(this.handover_to);
        dest.writeString(this.srl_no);
        dest.writeString(this.total_leave_days);
        dest.writeString(this.handover_person);
        dest.writeString(this.buckle_no);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when unparceling, so its name and modifiers
     * must not change.
     */
    public static final Creator<LeaveRejected> CREATOR = new Creator<LeaveRejected>() {
        @Override
        public LeaveRejected createFromParcel(Parcel in) {
            return new LeaveRejected(in);
        }

        @Override
        public LeaveRejected[] newArray(int size) {
            // Empty slots, each null, for Parcel's typed-array reads.
            return new LeaveRejected[size];
        }
    };
}
