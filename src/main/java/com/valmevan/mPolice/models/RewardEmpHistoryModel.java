/*
 * Describes one entry in an employee's reward history: identity and posting details
 * (sevarth_number, name, designation, buckle number, unit and sub-unit), the reward type and
 * amounts, reward id, name and remark, a files value and two ids. Most fields are Strings with no
 * checks. rewardId and cash_reward_id are ints and read as 0 until set. Accessors pass values
 * straight through, so the object holds exactly what was last set.
 */
package com.valmevan.mPolice.models;

public class RewardEmpHistoryModel {
    private String id;
    private String sevarth_number;
    private String full_name;
    private String designation_name;
    private String buckle_no;
    private String unit_name;
    private String sub_unit_name;
    private String type_of_reward;
    /**
     * reward_amt and rewardAmount are separate fields with separate accessors. Setting one leaves
     * the other unchanged, so code reading an amount must use the same field that was filled.
     */
    private String reward_amt;
    /**
     * rewardAmount, rewardId, rewardName and rewardRemark have the same names and types as the
     * matching fields of RewardRecomModel, so values can be copied across one by one through the
     * getters and setters.
     */
    private String rewardAmount;
    private int rewardId;
    private String rewardName;
    private String rewardRemark;
    /**
     * files is a single String, and nothing here splits it into names or paths, so any list format
     * inside it is up to whoever fills it.
     */
    private String files;

    public String getEmp_master_id() {
        return emp_master_id;
    }

    public void setEmp_master_id(String emp_master_id) {
        this.emp_master_id = emp_master_id;
    }

    private String emp_master_id;

    public int getCash_reward_id() {
        return cash_reward_id;
    }

    public void setCash_reward_id(int cash_reward_id) {
        this.cash_reward_id = cash_reward_id;
    }

    private int cash_reward_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSevarth_number() {
        return sevarth_number;
    }

    public void setSevarth_number(String sevarth_number) {
        this.sevarth_number = sevarth_number;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }

    public String getBuckle_no() {
        return buckle_no;
    }

    public void setBuckle_no(String buckle_no) {
        this.buckle_no = buckle_no;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getSub_unit_name() {
        return sub_unit_name;
    }

    public void setSub_unit_name(String sub_unit_name) {
        this.sub_unit_name = sub_unit_name;

    }

    public String getType_of_reward() {
        return type_of_reward;
    }

    public void setType_of_reward(String type_of_reward) {
        this.type_of_reward = type_of_reward;
    }

    public String getReward_amt() {
        return reward_amt;
    }

    public void setReward_amt(String reward_amt) {
        this.reward_amt = reward_amt;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardRemark() {
        return rewardRemark;
    }

    public void setRewardRemark(String rewardRemark) {
        this.rewardRemark = rewardRemark;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }
}
