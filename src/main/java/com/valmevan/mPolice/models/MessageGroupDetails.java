/*
 * Describes a message group as parsed by Gson: a numeric id, a name, unit and sub-unit ids as
 * text, and members given two ways, as a nested list of OfficerName objects and as a single
 * string.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageGroupDetails {

    /**
     * Declared as int, so a missing key leaves 0 and a value that is not an integer makes Gson's
     * parse of the response fail.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * The getter hands back this same list object, so changes made through it are seen by every
     * holder of this instance.
     */
    @SerializedName("emp_list")
    private ArrayList<OfficerName> emp_list;
    @SerializedName("group_member_list")
    private String group_member_list;
    @SerializedName("unit_id")
    private String unit_id;
    @SerializedName("sub_unit_id")
    private String sub_unit_id;

    public String getSub_unit_id() {
        return sub_unit_id;
    }

    public void setSub_unit_id(String sub_unit_id) {
        this.sub_unit_id = sub_unit_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getGroup_member_list() {
        return group_member_list;
    }

    public void setGroup_member_list(String group_member_list) {
        this.group_member_list = group_member_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<OfficerName> getEmp_list() {
        return emp_list;
    }

    public void setEmp_list(ArrayList<OfficerName> emp_list) {
        this.emp_list = emp_list;
    }
}
