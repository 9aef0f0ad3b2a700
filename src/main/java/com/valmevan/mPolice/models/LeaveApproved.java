/*
 * Carries one leave application between Gson JSON mapping and Android Parcel transfer. Each field
 * has @SerializedName with its own name as the key, so JSON keys and field names match one to one.
 * writeToParcel writes twenty-four Strings in a fixed order, and the protected Parcel constructor
 * reads them back in that same order. CREATOR is the entry point Android uses to rebuild
 * instances. Getters and setters only store and return values, and getDuration and setDuration are
 * a second pair over leave_duration.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LeaveApproved implements Parcelable {
    @SerializedName("emp_firstname")
    private String emp_firstname;
    @SerializedName("emp_middlename")
    private String emp_middlename;
    @SerializedName("emp_lastname")
    private String emp_lastname;
    @SerializedName("application_from")
    private String application_from;
    @SerializedName("application_to")
    private String application_to;
    @SerializedName("leave_type_name")
    private String leave_type_name;
    @SerializedName("address")
    private String address;
    @SerializedName("leave_reason")
    private String leave_reason;
    @SerializedName("city")
    private String city;
    @SerializedName("station")
    private String station;
    @SerializedName("leave_id")
    private String leave_id;
    @SerializedName("unit")
    private String unit;
    @SerializedName("designation")
    private String designation;
    @SerializedName("leave_duration")
    private String leave_duration;
    @SerializedName("application_date")
    private String application_date;
    @SerializedName("handover_to")
    private String handover_to;
    @SerializedName("srl_no")
    private String srl_no;
    @SerializedName("total_leave_days")
    private String total_leave_days;
    @SerializedName("leave_status")
    private String leave_status;
    @SerializedName("holidays")
    private String holidays;
    @SerializedName("handover_person")
    private String handover_person;
    @SerializedName("authorized_rejected_remark")
    private String authorized_rejected_remark;
    @SerializedName("authorized_rejected_dt")
    private String authorized_rejected_dt;

    /**
     * isSelected is read from JSON under this key but is neither written nor read by the Parcel
     * code, so an instance rebuilt from a Parcel has it false.
     */
    @SerializedName("isSelected")
    private boolean isSelected;
    /**
     * buckle_no is declared last but travels in the Parcel as the twenty-second string, between
     * handover_person and authorized_rejected_remark; only the read and write order matters, not
     * the declaration order.
     */
    @SerializedName("buckle_no")
    private String buckle_no;

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so swapping two reads or two writes quietly gives each value to the wrong field, and
     * adding a field means adding it at the same position in both methods. Because the constructor
     * is protected, code outside the package and its subclasses reaches it only through CREATOR.
     */
    protected LeaveApproved(Parcel in) {
        emp_firstname = in.readString();
        emp_middlename = in.readString();
        emp_lastname = in.readString();
        application_from = in.readString();
        application_to = in.readString();
        leave_type_name = in.readString();
        address = in.readString();
        leave_reason = in.readString();
        city = in.readString();
        station = in.readString();
        leave_id = in.readString();
        unit = in.readString();
        designation = in.readString();
        leave_duration = in.readString();
        application_date = in.readString();
        handover_to = in.readString();
        srl_no = in.readString();
        total_leave_days = in.readString();
        leave_status = in.readString();
        holidays = in.readString();
        handover_person = in.readString();
        // Twenty-second read, matching the twenty-second write, which is buckle_no, in
        // writeToParcel.
        buckle_no = in.readString();
        authorized_rejected_remark = in.readString();
        authorized_rejected_dt = in.readString();
    }

    public String getTotal_leave_days() {
        return total_leave_days;
    }

    public void setTotal_leave_days(String total_leave_days) {
        this.total_leave_days =total_leave_days;
    }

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

    public String getLeave_duration() {
        return leave_duration;
    }

    public void setLeave_duration(String leave_duration) {
        this.leave_duration = leave_duration;
    }

    /**
     * A second accessor pair over leave_duration: setDuration and setLeave_duration overwrite the
     * same field, and getDuration returns exactly what getLeave_duration returns.
     */
    public String getDuration() {
        return leave_duration;
    }

    public void setDuration(String leave_duration) {
        this.leave_duration = leave_duration;
    }

    public String getAuthorized_rejected_dt() {
        return authorized_rejected_dt;
    }

    public void setAuthorized_rejected_dt(String authorized_rejected_dt) {
        this.authorized_rejected_dt = authorized_rejected_dt;
    }

    public String getAuthorized_rejected_remark() {
        return authorized_rejected_remark;
    }

    public void setAuthorized_rejected_remark(String authorized_rejected_remark) {
        this.authorized_rejected_remark = authorized_rejected_remark;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public String getEmp_firstname() {
        return emp_firstname;
    }

    public void setEmp_firstname(String emp_firstname) {
        this.emp_firstname = emp_firstname;
    }

    public String getEmp_middlename() {
        return emp_middlename;
    }

    public void setEmp_middlename(String emp_middlename) {
        this.emp_middlename = emp_middlename;
    }

    public String getEmp_lastname() {
        return emp_lastname;
    }

    public void setEmp_lastname(String emp_lastname) {
        this.emp_lastname = emp_lastname;
    }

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

    public String getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(String leave_reason) {
        this.leave_reason = leave_reason;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public String getHolidays() {
        return holidays;
    }

    public String getHandover_person() {
        return handover_person;
    }

    public void setHandover_person(String handover_person) {
        this.handover_person = handover_person;
    }

    /**
     * Reads false until setSelected(true) is called or the JSON supplies true, and a Parcel round
     * trip does not carry it.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object;
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<LeaveApproved> CREATOR = new Creator<LeaveApproved>() {
        @Override
        public LeaveApproved createFromParcel(Parcel in) {
            return new LeaveApproved(in);
        }

        @Override
        public LeaveApproved[] newArray(int size) {
            return new LeaveApproved[size];
        }
    };

    public String getBuckle_no() {
        return buckle_no;
    }

    public void setBuckle_no(String buckle_no) {
        this.buckle_no = buckle_no;
    }

    /**
     * Returns 0 because the Parcel holds only Strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty-four Strings in the fixed order the Parcel constructor reads back, and the
     * flags argument is not used. A null field is written as null and comes back as null from
     * readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order from here down is the layout of the Parcel: first the three name parts, then
        // the application and leave details, then buckle_no and the two authorization fields.
        dest.writeString(emp_firstname);
        dest.writeString(emp_middlename);
        dest.writeString(emp_lastname);
        dest.writeString(application_from);
        dest.writeString(application_to);
        dest.writeString(leave_type_name);
        dest.writeString(address);
        dest.writeString(leave_reason);
        dest.writeString(city);
        dest.writeString(station);
        dest.writeString(leave_id);
        dest.writeString(unit);
        dest.writeString(designation);
        dest.writeString(leave_duration);
        dest.writeString(application_date);
        dest.writeString(handover_to);
        dest.writeString(srl_no);
        dest.writeString(total_leave_days);
        dest.writeString(leave_status);
        dest.writeString(holidays);
        dest.writeString(handover_person);
        dest.writeString(buckle_no);
        dest.writeString(authorized_rejected_remark);
        dest.writeString(authorized_rejected_dt);
    }
}
