/*
 * Carries one leave type's balance record from a Gson-parsed response, linking the ids of a
 * balance row and a leave type master with the type's name and counts. All ten fields are Strings
 * that Gson fills from the keys in their annotations and leaves null when a key is missing; the
 * accessors add no checks or conversion.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class Leave_Type_Balance {

    /**
     * Ids are kept as text, so two records' ids are compared with equals rather than ==, and no
     * numeric range is enforced.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("emp_leave_balance_id")
    private String emp_leave_balance_id;
    @SerializedName("leave_type_master_id")
    private String leave_type_master_id;
    @SerializedName("if_carry_forwd")
    private String if_carry_forwd;

    /**
     * Current and previous available totals are both raw strings; a caller working out a
     * difference, for example "15" minus "12" giving 3, has to parse each first and handle null or
     * blank values.
     */
    @SerializedName("tot_avail_leave")
    private String tot_avail_leave;
    @SerializedName("prev_tot_avail_leave")
    private String prev_tot_avail_leave;
    @SerializedName("processed_flag")
    private String processed_flag;
    @SerializedName("leave_type_name")
    private String leave_type_name;
    @SerializedName("pay")
    private String pay;
    @SerializedName("cumulative")
    private String cumulative;

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getCumulative() {
        return cumulative;
    }

    public void setCumulative(String cumulative) {
        this.cumulative = cumulative;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmp_leave_balance_id() {
        return emp_leave_balance_id;
    }

    public void setEmp_leave_balance_id(String emp_leave_balance_id) {
        this.emp_leave_balance_id = emp_leave_balance_id;
    }

    public String getLeave_type_master_id() {
        return leave_type_master_id;
    }

    public void setLeave_type_master_id(String leave_type_master_id) {
        this.leave_type_master_id = leave_type_master_id;
    }

    public String getIf_carry_forwd() {
        return if_carry_forwd;
    }

    public void setIf_carry_forwd(String if_carry_forwd) {
        this.if_carry_forwd = if_carry_forwd;
    }

    public String getTot_avail_leave() {
        return tot_avail_leave;
    }

    public void setTot_avail_leave(String tot_avail_leave) {
        this.tot_avail_leave = tot_avail_leave;
    }

    public String getPrev_tot_avail_leave() {
        return prev_tot_avail_leave;
    }

    public void setPrev_tot_avail_leave(String prev_tot_avail_leave) {
        this.prev_tot_avail_leave = prev_tot_avail_leave;
    }

    public String getProcessed_flag() {
        return processed_flag;
    }

    public void setProcessed_flag(String processed_flag) {
        this.processed_flag = processed_flag;
    }

    public String getLeave_type_name() {
        return leave_type_name;
    }

    public void setLeave_type_name(String leave_type_name) {
        this.leave_type_name = leave_type_name;
    }
}
