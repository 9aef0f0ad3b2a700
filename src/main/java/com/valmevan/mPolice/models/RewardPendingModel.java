/*
 * Holds one reward recommendation still awaiting action: employee and serial numbers, reward type,
 * recommendation date, unit name, subject, a group id and process_to_profile. All eight fields are
 * Strings with plain accessors.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * It implements Serializable and holds only String fields, so an instance can be written whole
 * through Java object serialization. A field of a non-serializable type would make that write
 * throw NotSerializableException.
 */
public class RewardPendingModel implements Serializable {
    private String employee_no;
    private String srl_no;
    private String type_of_reward;
    private String recommend_date;
    private String unit_name;
    private String subject;
    private String emp_group_id;
    /**
     * process_to_profile is text with no fixed set of values here, and it stays null until set.
     */
    private String process_to_profile;

    public String getProcess_to_profile() {
        return process_to_profile;
    }

    public void setProcess_to_profile(String process_to_profile) {
        this.process_to_profile = process_to_profile;
    }

    public String getEmp_group_id() {
        return emp_group_id;
    }

    public void setEmp_group_id(String emp_group_id) {
        this.emp_group_id = emp_group_id;
    }

    public String getEmployee_no() {
        return employee_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setEmployee_no(String employee_no) {
        this.employee_no = employee_no;
    }

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    public String getType_of_reward() {
        return type_of_reward;
    }

    public void setType_of_reward(String type_of_reward) {
        this.type_of_reward = type_of_reward;
    }

    public String getRecommend_date() {
        return recommend_date;
    }

    public void setRecommend_date(String recommend_date) {
        this.recommend_date = recommend_date;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
}
