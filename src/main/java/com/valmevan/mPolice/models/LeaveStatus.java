package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LeaveStatus implements Parcelable {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * The leave type is kept as text; no lookup against a list of types happens here.
     */
    @SerializedName("leave_type")
    private String leave_type;

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }


    /**
     * leave_from and leave_to are declared apart, with leave_to after status, and both stay raw
     * strings with no date check.
     */
    @SerializedName("leave_from")
    private String leave_from;

    public String getLeave_from() {
        return leave_from;
    }

    public void setLeave_from(String leave_from) {
        this.leave_from = leave_from;
    }

    @SerializedName("leave_applied_date")
    private String leave_applied_date;

    public String getLeave_applied_date() {
        return leave_applied_date;
    }

    public void setLeave_applied_date(String leave_applied_date) {
        this.leave_applied_date = leave_applied_date;
    }

    @SerializedName("leave_duration")
    private String leave_duration;

    public String getLeave_duration() {
        return leave_duration;
    }

    public void setLeave_duration(String leave_duration) {
        this.leave_duration = leave_duration;
    }

    /**
     * This class maps no status values. Any comparison against a particular status string happens
     * in the caller and must match the server's text exactly, including case.
     */
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    @SerializedName("leave_to")
    private String leave_to;

    public String getLeave_to() {
        return leave_to;
    }

    public void setLeave_to(String leave_to) {
        this.leave_to = leave_to;
    }

    @SerializedName("reason")
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @SerializedName("incharge_name")
    private String incharge_name;

    public String getIncharge_name() {
        return incharge_name;
    }

    public void setIncharge_name(String incharge_name) {
        this.incharge_name = incharge_name;
    }

    @SerializedName("handover_to")
    private String handover_to;

    public String getHandover_to() {
        return handover_to;
    }

    public void setHandover_to(String handover_to) {
        this.handover_to = handover_to;
    }

    /**
     * applied_time and leave_applied_date are separate keys, and nothing here combines them into
     * one timestamp.
     */
    @SerializedName("applied_time")
    private String applied_time;

    public String getApplied_time() {
        return applied_time;
    }

    public void setApplied_time(String applied_time) {
        this.applied_time = applied_time;
    }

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


    /**
     * rejected_by_name and rejected_by are filled independently. Nothing checks that they refer to
     * the same person or that both are present.
     */
    @SerializedName("rejected_by_name")
    private String rejected_by_name;

    public String getRejected_by_name() {
        return rejected_by_name;
    }

    public void setRejected_by_name(String rejected_by_name) {
        this.rejected_by_name = rejected_by_name;
    }

    @SerializedName("reject_remark")
    private String reject_remark;

    public String getReject_remark() {
        return reject_remark;
    }

    public void setReject_remark(String reject_remark) {
        this.reject_remark = reject_remark;
    }

    /**
     * remark, reject_remark and accept_reject_reason are three separate keys. Each is filled only
     * from its own JSON member, and missing ones stay null.
     */
    @SerializedName("remark")
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @SerializedName("approved_by")
    private String approved_by;

    public String getApproved_by() {
        return approved_by;
    }

    public void setApproved_by(String approved_by) {
        this.approved_by = approved_by;
    }

    @SerializedName("rejected_by")
    private String rejected_by;

    public String getRejected_by() {
        return rejected_by;
    }

    public void setRejected_by(String rejected_by) {
        this.rejected_by = rejected_by;
    }

    @SerializedName("approved_on")
    private String approved_on;

    public String getApproved_on() {
        return approved_on;
    }

    public void setApproved_on(String approved_on) {
        this.approved_on = approved_on;
    }

    @SerializedName("rejected_on")
    private String rejected_on;

    public String getRejected_on() {
        return rejected_on;
    }

    public void setRejected_on(String rejected_on) {
        this.rejected_on = rejected_on;
    }

    @SerializedName("accept_reject_reason")
    private String accept_reject_reason;

    public String getAccept_reject_reason() {
        return accept_reject_reason;
    }

    public void setAccept_reject_reason(String accept_reject_reason) {
        this.accept_reject_reason = accept_reject_reason;
    }


    /**
     * Kept as the raw JSON string; callers decide what its values mean.
     */
    @SerializedName("halfday")
    private String halfday;

    public String getHalfday() {
        return halfday;
    }

    public void setHalfday(String halfday) {
        this.halfday = halfday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.leave_type);
        dest.writeString(this.leave_from);
        dest.writeString(this.leave_applied_date);
        dest.writeString(this.leave_duration);
        dest.writeString(this.status);
        dest.writeString(this.leave_to);
        dest.writeString(this.reason);
        dest.writeString(this.incharge_name);
        dest.writeString(this.handover_to);
        dest.writeString(this.applied_time);
        dest.writeString(this.srl_no);
        dest.writeString(this.total_leave_days);
        dest.writeString(this.rejected_by_name);
        dest.writeString(this.reject_remark);
        dest.writeString(this.remark);
        dest.writeString(this.approved_by);
        dest.writeString(this.rejected_by);
        dest.writeString(this.approved_on);
        dest.writeString(this.rejected_on);
        dest.writeString(this.accept_reject_reason);
        dest.writeString(this.halfday);
    }

    /**
     * Private, so within this class only CREATOR calls it. It must read exactly as many strings as
     * writeToParcel writes, or every later field takes the wrong value.
     */
    private LeaveStatus(Parcel in) {
        this.id = in.readString();
        this.leave_type = in.readString();
        this.leave_from = in.readString();
        this.leave_applied_date = in.readString();
        this.leave_duration = in.readString();
        this.status = in.readString();
        this.leave_to = in.readString();
        this.reason = in.readString();
        this.incharge_name = in.readString();
        this.handover_to = in.readString();
        this.applied_time = in.readString();
        this.srl_no = in.readString();
        this.total_leave_days = in.readString();
        this.rejected_by_name = in.readString();
        this.reject_remark = in.readString();
        this.remark = in.readString();
        this.approved_by = in.readString();
        this.rejected_by = in.readString();
        this.approved_on = in.readString();
        this.rejected_on = in.readString();
        this.accept_reject_reason = in.readString();
        this.halfday = in.readString();
    }

    /**
     * Android looks this up by name through reflection, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<LeaveStatus> CREATOR = new Creator<LeaveStatus>() {
        @Override
        public LeaveStatus createFromParcel(Parcel in) {
            return new LeaveStatus(in);
        }

        @Override
        public LeaveStatus[] newArray(int size) {
            // Returns an array of the given size with every slot null, used by Parcel for typed
            // arrays.
            return new LeaveStatus[size];
        }
    };
}
