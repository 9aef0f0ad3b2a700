/*
 * Describes one employee for a reward recommendation. The employee's id, code, names, unit,
 * designation, sevarth number, city and buckle number are read from JSON through Gson, alongside
 * the chosen reward's id, name, amount and remark. The employee fields carry @SerializedName,
 * which maps snake_case keys to camelCase fields, and @Expose; the four reward fields carry
 * neither. Being Serializable, a filled instance can be passed whole through Java serialization.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardRecomModel implements Serializable {
    private String rewardAmount;
    /**
     * rewardId is an int, so it reads 0 until set, and 0 cannot be told apart from an id that was
     * never filled.
     */
    private int rewardId;
    private String rewardName;
    private String rewardRemark;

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

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("emp_code")
    @Expose
    private Object empCode;
    @SerializedName("emp_firstname")
    @Expose
    private String empFirstname;
    @SerializedName("emp_middlename")
    @Expose
    private String empMiddlename;
    @SerializedName("emp_lastname")
    @Expose
    private String empLastname;
    /**
     * unitMasterId and designationMasterId are ids kept as Strings, so numeric comparison or
     * sorting needs parsing first.
     */
    @SerializedName("unit_master_id")
    @Expose
    private String unitMasterId;
    @SerializedName("designation_master_id")
    @Expose
    private String designationMasterId;
    @SerializedName("sevarth_number")
    @Expose
    private String sevarthNumber;
    @SerializedName("unit_name")
    @Expose
    private String unitName;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("designation_name")
    @Expose
    private String designationName;
    @SerializedName("buckle_no")
    @Expose
    private String buckleNo;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getEmpCode() {
        return empCode;
    }

    public void setEmpCode(Object empCode) {
        this.empCode = empCode;
    }

    public String getEmpFirstname() {
        return empFirstname;
    }

    public void setEmpFirstname(String empFirstname) {
        this.empFirstname = empFirstname;
    }

    public String getEmpMiddlename() {
        return empMiddlename;
    }

    public void setEmpMiddlename(String empMiddlename) {
        this.empMiddlename = empMiddlename;
    }

    public String getEmpLastname() {
        return empLastname;
    }

    public void setEmpLastname(String empLastname) {
        this.empLastname = empLastname;
    }

    public String getUnitMasterId() {
        return unitMasterId;
    }

    public void setUnitMasterId(String unitMasterId) {
        this.unitMasterId = unitMasterId;
    }

    public String getDesignationMasterId() {
        return designationMasterId;
    }

    public void setDesignationMasterId(String designationMasterId) {
        this.designationMasterId = designationMasterId;
    }

    public String getSevarthNumber() {
        return sevarthNumber;
    }

    public void setSevarthNumber(String sevarthNumber) {
        this.sevarthNumber = sevarthNumber;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getBuckleNo() {
        return buckleNo;
    }

    public void setBuckleNo(String buckleNo) {
        this.buckleNo = buckleNo;
    }

    public String getRewardRemark() {
        return rewardRemark;
    }

    public void setRewardRemark(String rewardRemark) {
        this.rewardRemark = rewardRemark;
    }
}
