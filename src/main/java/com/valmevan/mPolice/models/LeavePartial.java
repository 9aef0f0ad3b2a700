package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LeavePartial implements Parcelable {

    @SerializedName("incharge_name")
    private String incharge_name;

    @SerializedName("rejected_by")
    private String rejected_by;

    @SerializedName("rejected_on")
    private String rejected_on;

    /**
     * First, middle and last name arrive as separate JSON members and nothing here joins them. Any
     * display name is built by the caller, and a missing part stays null.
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

    @SerializedName("application_date")
    private String application_date;

    public String getApplication_date() {
        return application_date;
    }

    public void setApplication_date(String application_date) {
        this.application_date = application_date;
    }

    /**
     * approval_person and applicant_remark sit near the end of the parcel layout, just before
     * buckle_no, not next to the other name fields. Keep that position in both parcel methods.
     */
    @SerializedName("approval_person")
    private String approval_person;

    public String getApproval_person() {
        return approval_person;
    }

    public void setApproval_person(String approval_person) {
        this.approval_person = approval_person;
    }

    @SerializedName("applicant_remark")
    private String applicant_remark;

    public String getApplicant_remark() {
        return applicant_remark;
    }

    public void setApplicant_remark(String applicant_remark) {
        this.applicant_remark = applicant_remark;
    }

    /**
     * application_from and application_to are kept exactly as sent. Nothing checks that either is
     * a valid date or that the start comes before the end.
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


    @SerializedName("srl_no")
    private String srl_no;

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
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
     * Like total_leave_days and holidays below, this looks numeric but is kept as text. Parse it
     * before arithmetic, and expect null when the key is absent from the JSON.
     */
    @SerializedName("leave_duration")
    private String leave_duration;

    public String getLeave_duration() {
        return leave_duration;
    }

    public void setLeave_duration(String leave_duration) {
        this.leave_duration = leave_duration;
    }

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

    public String getAuthorized_rejected_remark() {
        return authorized_rejected_remark;
    }

    public void setAuthorized_rejected_remark(String authorized_rejected_remark) {
        this.authorized_rejected_remark = authorized_rejected_remark;
    }

    @SerializedName("total_leave_days")
    private String total_leave_days;

    public String getTotal_leave_days() {
        return total_leave_days;
    }

    public void setTotal_leave_days(String total_leave_days) {
        this.total_leave_days = total_leave_days;
    }

    /**
     * Kept as the raw JSON string; this class gives its values no meaning, so any yes/no test is
     * made by whoever reads it.
     */
    @SerializedName("if_halfday")
    private String if_halfday;

    public String getIf_halfday() {
        return if_halfday;
    }

    public void setIf_halfday(String if_halfday) {
        this.if_halfday = if_halfday;
    }

    @SerializedName("leave_status")
    private String leave_status;

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    @SerializedName("handover_person")
    private String handover_person;

    public String getHandover_person() {
        return handover_person;
    }

    public void setHandover_person(String handover_person) {
        this.handover_person = handover_person;
    }

    @SerializedName("holidays")
    private String holidays;

    public String getHolidays() {
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    /**
     * The only non-string field. Gson sets it when an isSelected key is present and otherwise it
     * stays false; setSelected lets the UI change it locally.
     */
    @SerializedName("isSelected")
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Last value in the parcel layout. A new field appended after it in both methods leaves every
     * earlier position unchanged.
     */
    @SerializedName("buckle_no")
    private String buckle_no;

    public String getBuckle_no() {
        return buckle_no;
    }

    public void setBuckle_no(String buckle_no) {
        this.buckle_no = buckle_no;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it unchanged, so members missing from
        // the JSON survive a round trip as null.
        dest.writeString(this.emp_firstname);
        dest.writeString(this.emp_middlename);
        dest.writeString(this.emp_lastname);
        dest.writeString(this.application_date);
        dest.writeString(this.handover_person);
        dest.writeString(this.application_from);
        dest.writeString(this.application_to);
        dest.writeString(this.leave_type_name);
        dest.writeString(this.address);
        dest.writeString(this.leave_reason);
        dest.writeString(this.city);
        dest.writeString(this.station);
        dest.writeString(this.srl_no);
        dest.writeString(this.leave_id);
        dest.writeString(this.unit);
        dest.writeString(this.designation);
        dest.writeString(this.leave_duration);
        dest.writeString(this.authorized_rejected_dt);
        dest.writeString(this.authorized_rejected_remark);
        dest.writeString(this.total_leave_days);
        dest.writeString(this.if_halfday);
        dest.writeString(this.leave_status);
        dest.writeString(this.holidays);
        dest.writeString(this.approval_person);
        dest.writeString(this.applicant_remark);
        dest.writeString(this.buckle_no);
    }

    /**
     * Reads back exactly the strings written above, one call per field, at the same positions.
     * Reading one too few or too many shifts every later field. Being protected, it is reached
     * from elsewhere through CREATOR.
     */
    protected LeavePartial(Parcel in) {
        this.emp_firstname = in.readString();
        this.emp_middlename = in.readString();
        this.emp_lastname = in.readString();
        this.application_date = in.readString();
        this.handover_person = in.readString();
        this.application_from = in.readString();
        this.application_to = in.readString();
        this.leave_type_name = in.readString();
        this.address = in.readString();
        this.leave_reason = in.readString();
        this.city = in.readString();
        this.station = in.readString();
        this.srl_no = in.readString();
        this.leave_id = in.readString();
        this.unit = in.readString();
        this.designation = in.readString();
        this.leave_duration = in.readString();
        this.authorized_rejected_dt = in.readString();
        this.authorized_rejected_remark = in.readString();
        this.total_leave_days = in.readString();
        this.if_halfday = in.readString();
        this.leave_status = in.readString();
        this.holidays = in.readString();
        this.approval_person = in.readString();
        this.applicant_remark = in.readString();
        this.buckle_no = in.readString();
    }

    /**
     * Android looks this field up by name through reflection when unparceling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<LeavePartial> CREATOR = new Creator<LeavePartial>() {
        @Override
        public LeavePartial createFromParcel(Parcel source) {
            return new LeavePartial(source);
        }

        @Override
        public LeavePartial[] newArray(int size) {
            // Returns an empty array with every slot null, for Parcel's typed-array reads.
            return new LeavePartial[size];
        }
    };
}
