/*
 * Models one leave application record and carries it between Android components. Gson fills the
 * fields from JSON by their annotated keys, and the getters and setters expose each field one to
 * one without any checks. CREATOR, the Parcel constructor and writeToParcel together flatten an
 * object into a parcel and rebuild it. Almost every value, including dates, day counts and
 * balances, is kept as a String, so code that reads them has to do any arithmetic or date
 * handling.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Leave record that Gson fills from JSON and that is passed between components as a Parcelable.
 * Only the 37 strings handled in writeToParcel survive a parcel round trip. status, last_update,
 * cityname, profile_code and showAllUnit come back null or 0.
 */
public class PendingLeave  implements Parcelable {
    /**
     * Filled from the status key by Gson or by setStatus. It is not written to the parcel, so an
     * object rebuilt through CREATOR has it null even when the sending object had a value.
     */
    @SerializedName("status")
    private String status;

                                /**
                                 * Bound to the JSON key last_udpate exactly as spelled. Gson
                                 * matches keys exactly, so only that key fills this field. It is
                                 * not parcelled.
                                 */
                                @SerializedName("last_udpate")
                                private String last_update;

                                @SerializedName("weekly_off_remark")
                                private String weekly_off_remark;

                                @SerializedName("sub_unit_id")
                                private String sub_unit_id;

                                /**
                                 * cityname and city are separate fields bound to separate keys.
                                 * Only city is parcelled, and setCity writes city, not this field.
                                 */
                                @SerializedName("cityname")
                                private String cityname;

                                @SerializedName("telephone2")
                                private String telephone2;

                                @SerializedName("designation_master_id")
                                private String designation_master_id;

                                @SerializedName("type_flag")
                                private String type_flag;

                                /**
                                 * profile_code is lost in a parcel round trip, the same as status.
                                 */
                                @SerializedName("profile_code")
                                private String profile_code;

                                /**
                                 * The only int in the class. Gson leaves 0 when the key is missing
                                 * and also accepts a quoted integer such as "1", but text that is
                                 * not an integer fails the parse. It is not parcelled, so it reads
                                 * 0 after a round trip, which looks the same as a sent 0.
                                 */
                                @SerializedName("showAllUnit")
                                private int showAllUnit;

                                /**
                                 * Stored as text, so a JSON number such as 3 arrives as "3". The
                                 * same holds for tot_avail_bal and tot_without_holiday.
                                 */
                                @SerializedName("total_leave_days")
                                private String total_leave_days;

    @SerializedName("srl_no")
    private String srl_no;

    @SerializedName("person_incharge_id")
    private String person_incharge_id;

    @SerializedName("approval_flag")
    private String approval_flag;

    @SerializedName("leave_type_master_id")
    private String leave_type_master_id;

    @SerializedName("emp_type")
    private String emp_type;

    @SerializedName("telephone1")
    private String telephone1;

    @SerializedName("pin_zip")
    private String pin_zip;

    /**
     * person_incharge_id and the incharge first and last names are independent fields, and setting
     * one does not update the others.
     */
    @SerializedName("incharge_fname")
    private String incharge_fname;

    @SerializedName("incharge_lname")
    private String incharge_lname;

    @SerializedName("holiday_name")
    private String holiday_name;

    @SerializedName("duration")
    private String duration;

    @SerializedName("attachment")
    private String attachment;

    @SerializedName("tot_without_holiday")
    private String tot_without_holiday;

    @SerializedName("tot_avail_bal")
    private String tot_avail_bal;

    @SerializedName("unit")
    private String unit;

    @SerializedName("designation")
    private String designation;

    @SerializedName("leave_id")
    private String leave_id;

    @SerializedName("emp_firstname")
    private String emp_firstname;

    @SerializedName("emp_middlename")
    private String emp_middlename;

    @SerializedName("emp_lastname")
    private String emp_lastname;

    /**
     * Both ends of the leave period are kept as strings in whatever format the JSON sends. This
     * class does no date parsing and does not check that the start comes before the end.
     */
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

    @SerializedName("application_date")
    private String application_date;

    @SerializedName("buckle_no")
    private String buckle_no;

    @SerializedName("remark")
    private String remark;

    @SerializedName("sevarth_number")
    private String sevarth_number;

    /**
     * Returns null on any object rebuilt from a parcel. On a Gson-built object it returns null
     * when the key is absent or set to JSON null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getWeekly_off_remark() {
        return weekly_off_remark;
    }

    public void setWeekly_off_remark(String weekly_off_remark) {
        this.weekly_off_remark = weekly_off_remark;
    }

    public String getSub_unit_id() {
        return sub_unit_id;
    }

    public void setSub_unit_id(String sub_unit_id) {
        this.sub_unit_id = sub_unit_id;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getTelephone2() {
        return telephone2;
    }

    public void setTelephone2(String telephone2) {
        this.telephone2 = telephone2;
    }

    public String getDesignation_master_id() {
        return designation_master_id;
    }

    public void setDesignation_master_id(String designation_master_id) {
        this.designation_master_id = designation_master_id;
    }

    public String getType_flag() {
        return type_flag;
    }

    public void setType_flag(String type_flag) {
        this.type_flag = type_flag;
    }

    public String getProfile_code() {
        return profile_code;
    }

    public void setProfile_code(String profile_code) {
        this.profile_code = profile_code;
    }

    public int getShowAllUnit() {
        return showAllUnit;
    }

    public void setShowAllUnit(int showAllUnit) {
        this.showAllUnit = showAllUnit;
    }


    /**
     * Returns the text as received. A caller that needs a number must parse it and handle null or
     * non-numeric text itself.
     */
    public String getTotal_leave_days() {
        return total_leave_days;
    }

    public void setTotal_leave_days(String total_leave_days) {
        this.total_leave_days = total_leave_days;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    public String getSrl_no() {
        return srl_no;
    }

    public String getPerson_incharge_id() {
        return person_incharge_id;
    }

    public void setPerson_incharge_id(String person_incharge_id) {
        this.person_incharge_id = person_incharge_id;
    }

    public String getApproval_flag() {
        return approval_flag;
    }

    public void setApproval_flag(String approval_flag) {
        this.approval_flag = approval_flag;
    }

    public String getEmp_type() {
        return emp_type;
    }

    public void setEmp_type(String emp_type) {
        this.emp_type = emp_type;
    }

    public String getLeave_type_master_id() {
        return leave_type_master_id;
    }

    public void setLeave_type_master_id(String leave_type_master_id) {
        this.leave_type_master_id = leave_type_master_id;
    }

    public String getTelephone1() {
        return telephone1;
    }

    public void setTelephone1(String telephone1) {
        this.telephone1 = telephone1;
    }

    public String getPin_zip() {
        return pin_zip;
    }

    public void setPin_zip(String pin_zip) {
        this.pin_zip = pin_zip;
    }

    public String getIncharge_fname() {
        return incharge_fname;
    }

    public void setIncharge_fname(String incharge_fname) {
        this.incharge_fname = incharge_fname;
    }

    public String getIncharge_lname() {
        return incharge_lname;
    }

    public void setIncharge_lname(String incharge_lname) {
        this.incharge_lname = incharge_lname;
    }

    public String getHoliday_name() {
        return holiday_name;
    }

    public void setHoliday_name(String holiday_name) {
        this.holiday_name = holiday_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getTot_avail_bal() {
        return tot_avail_bal;
    }

    public void setTot_avail_bal(String tot_avail_bal) {
        this.tot_avail_bal = tot_avail_bal;
    }

    public String getTot_without_holiday() {
        return tot_without_holiday;
    }

    public void setTot_without_holiday(String tot_without_holiday) {
        this.tot_without_holiday = tot_without_holiday;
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

    /**
     * Although the parameter is named cityname, this stores into city. The cityname field is set
     * by Gson or setCityname.
     */
    public void setCity(String cityname) {
        this.city = cityname;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getApplication_date() {
        return application_date;
    }

    public void setApplication_date(String application_date) {
        this.application_date = application_date;
    }

    public String getBuckle_no() {
        return buckle_no;
    }

    public void setBuckle_no(String buckle_no) {
        this.buckle_no = buckle_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSevarth_number() {
        return sevarth_number;
    }

    public void setSevarth_number(String sevarth_number) {
        this.sevarth_number = sevarth_number;
    }

    /**
     * Android finds this factory through a public static field named exactly CREATOR, so that name
     * must stay. createFromParcel hands the parcel to the constructor, which consumes the 37
     * strings.
     */
    public static final Creator<PendingLeave> CREATOR = new Creator<PendingLeave>() {
        @Override
        public PendingLeave createFromParcel(Parcel in) {
            // Each call builds a new object, so the receiver gets a separate copy and not the
            // sender's instance.
            return new PendingLeave(in);
        }

        @Override
        public PendingLeave[] newArray(int size) {
            // Returns an array of the requested size whose slots start out null.
            return new PendingLeave[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance and does not create a new one.
     */
    public static Creator<PendingLeave> getCREATOR() {
        return CREATOR;
    }

    /**
     * This is the only constructor, so Gson creates instances without calling any constructor and
     * sets the fields directly. It reads 37 strings in exactly the order writeToParcel writes
     * them. Parcel data is positional and carries no field names. Adding, removing or swapping a
     * line on one side only shifts every later value into the wrong field.
     */
    protected PendingLeave(Parcel in) {
        // The first read takes the first string written, emp_firstname, so the parcel must be
        // positioned where writeToParcel began writing. Fields missing from this list, such as
        // status and showAllUnit, are never assigned here and keep Java defaults of null and 0.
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
        duration = in.readString();
        incharge_fname = in.readString();
        incharge_lname = in.readString();
        holiday_name = in.readString();
        pin_zip = in.readString();
        telephone1 = in.readString();
        person_incharge_id = in.readString();
        tot_avail_bal = in.readString();
        attachment = in.readString();
        tot_without_holiday = in.readString();
        application_date = in.readString();
        remark = in.readString();
        srl_no = in.readString();
        buckle_no = in.readString();
        sevarth_number = in.readString();
        // total_leave_days is the 29th string, while tot_avail_bal is the 21st. The position
        // follows the write list, not the order in which the fields are declared.
        total_leave_days = in.readString();
        approval_flag = in.readString();
        emp_type = in.readString();
        leave_type_master_id = in.readString();
        weekly_off_remark = in.readString();
        sub_unit_id = in.readString();
        // A worked case of the order rule: if only this read were removed, designation_master_id
        // would receive telephone2's value, type_flag would receive designation_master_id's value,
        // and type_flag's own written value would be left unread.
        telephone2 = in.readString();
        designation_master_id = in.readString();
        type_flag = in.readString();
    }


    /**
     * The write order is the contract that the Parcel constructor reads back, starting with
     * emp_firstname and ending with type_flag. Null strings are written as null and
     * read back as null. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go into dest one after another, with no names and no count. The reading side
        // knows there are 37 only because its constructor reads exactly that many.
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
        dest.writeString(duration);
        dest.writeString(incharge_fname);
        dest.writeString(incharge_lname);
        dest.writeString(holiday_name);
        dest.writeString(pin_zip);
        dest.writeString(telephone1);
        dest.writeString(person_incharge_id);
        dest.writeString(tot_avail_bal);
        dest.writeString(attachment);
        dest.writeString(tot_without_holiday);
        dest.writeString(application_date);
        dest.writeString(remark);
        dest.writeString(srl_no);
        dest.writeString(buckle_no);
        dest.writeString(sevarth_number);
        dest.writeString(total_leave_days);
        dest.writeString(approval_flag);
        dest.writeString(emp_type);
        dest.writeString(leave_type_master_id);
        dest.writeString(weekly_off_remark);
        dest.writeString(sub_unit_id);
        dest.writeString(telephone2);
        dest.writeString(designation_master_id);
        // type_flag is written last. A new field has to be appended after it here and read at the
        // same final position in the constructor.
        dest.writeString(type_flag);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors, which is the case
     * the CONTENTS_FILE_DESCRIPTOR bit would flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
