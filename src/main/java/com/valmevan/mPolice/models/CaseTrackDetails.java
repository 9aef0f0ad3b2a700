/*
 * Holds one step of a case's history in public fields that Gson fills from JSON; the forward_user
 * key is read into allocate_to, and an absent status leaves 0.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaseTrackDetails implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("status_name")
    public String statusName;
    @SerializedName("action_by")
    public String actionBy;
    @SerializedName("remark_date")
    public String remark_date;
    @SerializedName("forward_user")
    public String allocate_to;
    @SerializedName("police_station")
    public String policeStation;
    @SerializedName("remark")
    public String remark;
}
