/*
 * Holds one pending-item row as a mutable Serializable bean of twenty-four String fields, each
 * exposed through a getter and setter that store and return the value unchanged. Fields read null
 * until set. No method checks, converts or relates them, so ids, codes and statuses all stay text
 * and any comparison of them is a string comparison.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the runtime derives one from the field layout, so adding,
 * removing or retyping a field breaks reading of copies serialized before the change.
 */
public class EmployeePendingModel implements Serializable {

    /**
     * empid and fk_emp_master are separate fields that nothing here keeps equal, so code needing
     * one must read that one specifically.
     */
    private String empid;
    private String emp_firstname;
    private String emp_middlename;
    private String emp_lastname;
    private String sevarth_number;
    private String pm_name;
    /**
     * process_code and step_code are plain text with no lookup to any other field here, and
     * setting them leaves pm_name and sm_name untouched.
     */
    private String process_code;
    private String step_code;
    private String sm_name;
    private String desig_name;
    /**
     * fk_form_master and fk_current_form_master are independent, so updating one leaves the other
     * as it was.
     */
    private String fk_form_master;
    private String fk_emp_master;
    /**
     * parent_id is text and may be null; nothing here resolves it to another instance.
     */
    private String parent_id;
    private String process_status;
    private String fk_enties_id;
    private String fk_current_form_master;

    /**
     * The fields from created_by to notification_status follow the same rule: raw text that is
     * null until set, with no checks in their setters, so an empty string is stored as readily as
     * a real value.
     */
    private String created_by;
    private String created_date;
    private String forward_to;
    private String forwarded_to_unit;
    private String notification_status;

    /**
     * pt_id and read_status are declared apart from the other fields but behave in the same way,
     * and read_status is text rather than a boolean.
     */
    private String pt_id;
    private String read_status;

    /**
     * fk_process_group_by is a single String like the others, so grouping rows by it means
     * comparing the text for equality.
     */
    private String fk_process_group_by;

    /**
     * Accessors do not follow field declaration order, so find a field's pair by its name rather
     * than by its position in the class.
     */
    public String getPt_id() {
        return pt_id;
    }

    public void setPt_id(String pt_id) {
        this.pt_id = pt_id;
    }

    public String getFk_form_master() {
        return fk_form_master;
    }

    public void setFk_form_master(String fk_form_master) {
        this.fk_form_master = fk_form_master;
    }

    public String getFk_process_group_by() {
        return fk_process_group_by;
    }

    public void setFk_process_group_by(String fk_process_group_by) {
        this.fk_process_group_by = fk_process_group_by;
    }

    public String getProcess_status() {
        return process_status;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public String getFk_emp_master() {
        return fk_emp_master;
    }

    public void setFk_emp_master(String fk_emp_master) {
        this.fk_emp_master = fk_emp_master;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getFk_enties_id() {
        return fk_enties_id;
    }

    public void setFk_enties_id(String fk_enties_id) {
        this.fk_enties_id = fk_enties_id;
    }

    public String getFk_current_form_master() {
        return fk_current_form_master;
    }

    public void setFk_current_form_master(String fk_current_form_master) {
        this.fk_current_form_master = fk_current_form_master;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getForward_to() {
        return forward_to;
    }

    public void setForward_to(String forward_to) {
        this.forward_to = forward_to;
    }

    public String getForwarded_to_unit() {
        return forwarded_to_unit;
    }

    public void setForwarded_to_unit(String forwarded_to_unit) {
        this.forwarded_to_unit = forwarded_to_unit;
    }

    public String getNotification_status() {
        return notification_status;
    }

    public void setNotification_status(String notification_status) {
        this.notification_status = notification_status;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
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

    public String getSevarth_number() {
        return sevarth_number;
    }

    public void setSevarth_number(String sevarth_number) {
        this.sevarth_number = sevarth_number;
    }

    public String getPm_name() {
        return pm_name;
    }

    public void setPm_name(String pm_name) {
        this.pm_name = pm_name;
    }

    public String getProcess_code() {
        return process_code;
    }

    public void setProcess_code(String process_code) {
        this.process_code = process_code;
    }

    public String getStep_code() {
        return step_code;
    }

    public void setStep_code(String step_code) {
        this.step_code = step_code;
    }

    public String getSm_name() {
        return sm_name;
    }

    public void setSm_name(String sm_name) {
        this.sm_name = sm_name;
    }

    public String getDesig_name() {
        return desig_name;
    }

    public void setDesig_name(String desig_name) {
        this.desig_name = desig_name;
    }
}
