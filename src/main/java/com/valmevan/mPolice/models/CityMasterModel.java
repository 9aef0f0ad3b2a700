/*
 * Holds one city row read by Gson, with every value, ids and codes included, kept as a String and
 * exposed through plain getters and setters that store values unchecked.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityMasterModel implements Serializable {

    /**
     * The JSON key is "id", but the field and its accessors are named cid; because it is a String,
     * compare ids with equals, not ==.
     */
    @SerializedName("id")
    private String cid;

    @SerializedName("city_name")
    private String city_name;

    @SerializedName("state_master_id")
    private String state_master_id;

    @SerializedName("type_flag")
    private String type_flag;

    @SerializedName("priority")
    private String priority;

    /**
     * The district code is also text, so matching it against an int code such as
     * ActivityItems.distCd needs a parse or String.valueOf.
     */
    @SerializedName("district_cd")
    private String district_cd;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getState_master_id() {
        return state_master_id;
    }

    public void setState_master_id(String state_master_id) {
        this.state_master_id = state_master_id;
    }

    public String getType_flag() {
        return type_flag;
    }

    public void setType_flag(String type_flag) {
        this.type_flag = type_flag;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getDistrict_cd() {
        return district_cd;
    }

    public void setDistrict_cd(String district_cd) {
        this.district_cd = district_cd;
    }

}
