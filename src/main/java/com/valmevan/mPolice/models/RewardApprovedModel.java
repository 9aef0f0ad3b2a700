/*
 * Carries one approved reward entry as strings: employee and serial numbers, reward type,
 * recommendation and approval dates, approver and status, recommendation text, the recommender's
 * name, a group id, and the unit name and id. Each field has a plain getter and setter. The
 * recommender's name is the exception: two accessor pairs share its one field.
 */
package com.valmevan.mPolice.models;

public class RewardApprovedModel {
    private String employee_no;
    private String srl_no;
    private String type_of_reward;
    private String recommend_date;
    private String approved_by;
    /**
     * approve_status is free text with no set of allowed values enforced here, so callers must
     * compare it against exact strings.
     */
    private String approve_status;

    private String recom_text;

    private String recomend_by_name;
    private String emp_group_id;


    private String approve_date;
    private String unit_name;
    private String unit_master_id;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUnit_master_id() {
        return unit_master_id;
    }

    public void setUnit_master_id(String unit_master_id) {
        this.unit_master_id = unit_master_id;
    }

    /**
     * getName and setName read and write recomend_by_name, the same field behind
     * getRecomend_by_name and setRecomend_by_name. Setting it through one pair changes what the
     * other pair returns; for example, setName("A") followed by getRecomend_by_name() yields "A".
     */
    public String getName() {
        return recomend_by_name;
    }

    public void setName(String recomend_by_name) {
        this.recomend_by_name = recomend_by_name;
    }


    public String getEmp_group_id() {
        return emp_group_id;
    }

    public void setEmp_group_id(String emp_group_id) {
        this.emp_group_id = emp_group_id;
    }

    public String getRecom_text() {
        return recom_text;
    }

    public void setRecom_text(String recom_text) {
        this.recom_text = recom_text;
    }

    public String getApprove_date() {
        return approve_date;
    }

    public void setApprove_date(String approve_date) {
        this.approve_date = approve_date;
    }

    public String getType_of_reward() {
        return type_of_reward;
    }

    public void setType_of_reward(String type_of_reward) {
        this.type_of_reward = type_of_reward;
    }

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    public String getEmployee_no() {
        return employee_no;
    }

    public void setEmployee_no(String employee_no) {
        this.employee_no = employee_no;
    }

    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    public String getRecomend_by_name() {
        return recomend_by_name;
    }

    public void setRecomend_by_name(String recomend_by_name) {
        this.recomend_by_name = recomend_by_name;
    }

    public String getRecommend_date() {
        return recommend_date;
    }

    public void setRecommend_date(String recommend_date) {
        this.recommend_date = recommend_date;
    }

    public String getApproved_by() {
        return approved_by;
    }

    public void setApproved_by(String approved_by) {
        this.approved_by = approved_by;
    }
}
