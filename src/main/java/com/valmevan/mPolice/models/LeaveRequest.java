/*
 * Gathers the values of one leave application as strings, most with a getter and a setter; nothing
 * here validates them, converts them to dates or numbers, or ties one to another. Callers fill it
 * field by field, so a rule such as to_date not falling before from_date is not enforced by this
 * class.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class LeaveRequest implements Serializable {

    /**
     * application_type is free text; which values the rest of the form expects is set by the
     * caller.
     */
    private String application_type;
    /**
     * charge_handover_to and leaveIncharge_id are two separate values; setting one does not set
     * the other.
     */
    private String charge_handover_to;
    /**
     * division and subdivision have setters only, so once set they cannot be read back from this
     * class.
     */
    private String division;
    /**
     * first_half and second_half are stored as given strings, so a half-day choice is whatever
     * text the caller uses; nothing here reduces no_of_days for it.
     */
    private String first_half;
    /**
     * from_date and to_date are strings with no parsing; no_of_days is set separately, so a
     * three-day range stored with no_of_days 2 is kept as is.
     */
    private String from_date;
    /**
     * is_cumulative, weeklyoff and withpay are flags held as text, not booleans, so their encoding
     * is set by whoever fills them.
     */
    private String is_cumulative;
    /**
     * LVfaxNo keeps its mixed case in the field and accessor names; the leave contact values below
     * it are independent strings.
     */
    private String LVfaxNo;
    private String leaveAddress;
    private String leaveIncharge_id;
    private String leave_type;
    /**
     * The leave city, country, state and station fields keep their spellings as they stand, and
     * the accessors follow them.
     */
    private String leavecity;
    private String leavecoutry;
    private String leavestate;
    private String leavestation;
    private String leavesubtype;
    private String lvemail;
    private String lvtel1;
    private String lvtel2;
    private String lvwebsite;
    private String no_of_days;
    /**
     * reason and remark are separate texts with no length limit in this class.
     */
    private String reason;
    private String remark;
    private String second_half;
    private String to_date;
    private String subdivision;
    /**
     * user_id is a String even when it holds a number, so no conversion happens here.
     */
    private String user_id;
    private String weeklyoff;
    private String withpay;

    public String getApplication_type() {
        return application_type;
    }

    public void setApplication_type(String application_type) {
        this.application_type = application_type;
    }

    public String getCharge_handover_to() {
        return charge_handover_to;
    }

    public void setCharge_handover_to(String charge_handover_to) {
        this.charge_handover_to = charge_handover_to;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getFirst_half() {
        return first_half;
    }

    public void setFirst_half(String first_half) {
        this.first_half = first_half;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getIs_cumulative() {
        return is_cumulative;
    }

    public void setIs_cumulative(String is_cumulative) {
        this.is_cumulative = is_cumulative;
    }

    public String getLVfaxNo() {
        return LVfaxNo;
    }

    public void setLVfaxNo(String LVfaxNo) {
        this.LVfaxNo = LVfaxNo;
    }

    public String getLeaveAddress() {
        return leaveAddress;
    }

    public void setLeaveAddress(String leaveAddress) {
        this.leaveAddress = leaveAddress;
    }

    public String getLeaveIncharge_id() {
        return leaveIncharge_id;
    }

    public void setLeaveIncharge_id(String leaveIncharge_id) {
        this.leaveIncharge_id = leaveIncharge_id;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    public String getLeavecity() {
        return leavecity;
    }

    public void setLeavecity(String leavecity) {
        this.leavecity = leavecity;
    }

    public String getLeavecoutry() {
        return leavecoutry;
    }

    public void setLeavecoutry(String leavecoutry) {
        this.leavecoutry = leavecoutry;
    }

    public String getLeavestate() {
        return leavestate;
    }

    public void setLeavestate(String leavestate) {
        this.leavestate = leavestate;
    }

    public String getLeavestation() {
        return leavestation;
    }

    public void setLeavestation(String leavestation) {
        this.leavestation = leavestation;
    }

    public String getLeavesubtype() {
        return leavesubtype;
    }

    public void setLeavesubtype(String leavesubtype) {
        this.leavesubtype = leavesubtype;
    }

    public String getLvemail() {
        return lvemail;
    }

    public void setLvemail(String lvemail) {
        this.lvemail = lvemail;
    }

    public String getLvtel1() {
        return lvtel1;
    }

    public void setLvtel1(String lvtel1) {
        this.lvtel1 = lvtel1;
    }

    public String getLvtel2() {
        return lvtel2;
    }

    public void setLvtel2(String lvtel2) {
        this.lvtel2 = lvtel2;
    }

    public String getLvwebsite() {
        return lvwebsite;
    }

    public void setLvwebsite(String lvwebsite) {
        this.lvwebsite = lvwebsite;
    }

    public String getNo_of_days() {
        return no_of_days;
    }

    public void setNo_of_days(String no_of_days) {
        this.no_of_days = no_of_days;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSecond_half() {
        return second_half;
    }

    public void setSecond_half(String second_half) {
        this.second_half = second_half;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public void setSubdivision(String subdivision) {
        this.subdivision = subdivision;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWeeklyoff() {
        return weeklyoff;
    }

    public void setWeeklyoff(String weeklyoff) {
        this.weeklyoff = weeklyoff;
    }

    public String getWithpay() {
        return withpay;
    }

    public void setWithpay(String withpay) {
        this.withpay = withpay;
    }
}
