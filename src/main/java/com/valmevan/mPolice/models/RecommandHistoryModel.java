/*
 * Holds one history entry of five strings, each with a plain getter and setter and a null default.
 */
package com.valmevan.mPolice.models;

public class RecommandHistoryModel {
    private String id,process_by_emp,remark,process_date,english_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcess_by_emp() {
        return process_by_emp;
    }

    public void setProcess_by_emp(String process_by_emp) {
        this.process_by_emp = process_by_emp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProcess_date() {
        return process_date;
    }

    public void setProcess_date(String process_date) {
        this.process_date = process_date;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }
}
