/*
 * Holds one activity record as Gson reads it, with each annotated field filled from the JSON key
 * it names. Every field has a plain getter and setter that do no checks. When a key is absent, an
 * int field stays 0 and a String field stays null, so callers must handle null text and cannot
 * tell a missing number from a real 0. Because the class is Serializable, Java serialization can
 * write the whole record, including its two lists.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityItems implements Serializable {

    /**
     * If the activity_id key is absent, this id stays 0.
     */
    @SerializedName("activity_id")
    private int activityId;
    /**
     * The numeric type code; its readable text is held separately in activityTypeName.
     */
    @SerializedName("activity_type")
    private int activityType;
    /**
     * The key ends in _cd, but the value is kept as the String the server sends and is not looked
     * up as a code.
     */
    @SerializedName("activityby_cd")
    private String activityBy;
    /**
     * District and unit codes are ints, unlike activityBy, so a non-numeric value under either key
     * makes the Gson parse fail as a whole.
     */
    @SerializedName("dist_cd")
    private int distCd;
    @SerializedName("unit_cd")
    private int unitCd;
    @SerializedName("taluka")
    private String taluka;
    @SerializedName("location")
    private String location;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("leadership")
    private String leadership;
    @SerializedName("other_leaders")
    private String otherLeaders;
    @SerializedName("schedule_by")
    private String scheduleBy;
    /**
     * Start and end are each split into separate date and time strings. Nothing here joins or
     * parses them, so the caller must do any ordering or comparison.
     */
    @SerializedName("activity_start_dt")
    private String activityStartDt;
    @SerializedName("activity_start_time")
    private String activityStartTime;
    @SerializedName("activity_end_dt")
    private String activityEndDt;
    @SerializedName("activity_end_time")
    private String activityEndTime;
    @SerializedName("place_name")
    private String placeName;
    @SerializedName("demands")
    private String demands;
    @SerializedName("created_by")
    private int createdBy;
    /**
     * The is_ flags are ints copied straight from the JSON with no mapping to boolean, and an
     * absent key reads as 0.
     */
    @SerializedName("is_approved")
    private int isApproved;
    @SerializedName("is_political")
    private int isPolitical;
    @SerializedName("is_communal")
    private int isCommunal;
    @SerializedName("is_naxal")
    private int isNaxal;
    @SerializedName("is_labour")
    private int isLabour;
    /**
     * The creation timestamp is kept as text, and no format is enforced.
     */
    @SerializedName("created_dt")
    private String createdDt;
    /**
     * Coordinates are strings, so callers parse them, for example with
     * Double.parseDouble(getLatitude()), and must allow for null when the key is absent.
     */
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("unit_name")
    private String unitName;

    @SerializedName("save_remark")
    private String saveRemark;
    @SerializedName("activity_sr_no")
    private String activitySrNo;
    @SerializedName("activity_happened")
    private String activityHappened;
    @SerializedName("closing_remark")
    private String closingRemark;
    @SerializedName("other_incident_type")
    private String otherIncidentType;

    @SerializedName("other_orn_ind_name")
    private String otherOrnIndName;

    @SerializedName("other_issue_type")
    private String otherIssueType;
    @SerializedName("desg_leadership")
    private String desgLeadership;

    @SerializedName("name")
    private String name;
    @SerializedName("oname")
    private String oname;
    /**
     * The key acttypename differs from the field name; this field holds the type's text, while
     * activityType holds its number.
     */
    @SerializedName("acttypename")
    private String activityTypeName;
    @SerializedName("description")
    private String description;
    /**
     * The crowd size is a String, so it may hold non-numeric text and must be parsed before any
     * arithmetic.
     */
    @SerializedName("approx_crowd")
    private String approxCrowd;

    /**
     * These two fields use the JSON key spelling as their own names, so their accessors carry
     * underscores.
     */
    @SerializedName("individual_cd")
    private String individual_cd;

    @SerializedName("individual_name")
    private String individual_name;

    private ArrayList<AttachedFileModule> attachments;

    /**
     * The singular key "attachment" holds a plain string, and this class does not turn it into the
     * attachments list.
     */
    @SerializedName("attachment")
    private String attachment;

    /**
     * Like attachments, Gson's default naming reads it from the key equal to its field name,
     * "reports_data".
     */
    private ArrayList<DailyReportModel> reports_data;

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this object; it is null if never set or absent from the JSON.
     */
    public ArrayList<DailyReportModel> getReports_data() {
        return reports_data;
    }

    public void setReports_data(ArrayList<DailyReportModel> reports_data) {
        this.reports_data = reports_data;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list are seen through
     * getAttachments.
     */
    public void setAttachments(ArrayList<AttachedFileModule> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<AttachedFileModule> getAttachments() {
        return attachments;
    }

    public String getIndividual_name() {
        return individual_name;
    }

    public void setIndividual_name(String individual_name) {
        this.individual_name = individual_name;
    }

    public String getIndividual_cd() {
        return individual_cd;
    }

    public void setIndividual_cd(String individual_cd) {
        this.individual_cd = individual_cd;
    }

    public String getApproxCrowd() {
        return approxCrowd;
    }

    public void setApproxCrowd(String approxCrowd) {
        this.approxCrowd = approxCrowd;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getActivityBy() {
        return activityBy;
    }

    public void setActivityBy(String activityBy) {
        this.activityBy = activityBy;
    }

    public String getActivitySrNo() {
        return activitySrNo;
    }

    public void setActivitySrNo(String activitySrNo) {
        this.activitySrNo = activitySrNo;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLeadership() {
        return leadership;
    }

    public void setLeadership(String leadership) {
        this.leadership = leadership;
    }

    public String getDesgLeadership() {
        return desgLeadership;
    }

    public void setDesgLeadership(String desgLeadership) {
        this.desgLeadership = desgLeadership;
    }

    public String getOtherLeaders() {
        return otherLeaders;
    }

    public void setOtherLeaders(String otherLeaders) {
        this.otherLeaders = otherLeaders;
    }

    public String getScheduleBy() {
        return scheduleBy;
    }

    public void setScheduleBy(String scheduleBy) {
        this.scheduleBy = scheduleBy;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getOtherIssueType() {
        return otherIssueType;
    }

    public void setOtherIssueType(String otherIssueType) {
        this.otherIssueType = otherIssueType;
    }

    public String getDemands() {
        return demands;
    }

    public void setDemands(String demands) {
        this.demands = demands;
    }

    public String getOtherOrnIndName() {
        return otherOrnIndName;
    }

    public void setOtherOrnIndName(String otherOrnIndName) {
        this.otherOrnIndName = otherOrnIndName;
    }

    public String getOtherIncidentType() {
        return otherIncidentType;
    }

    public void setOtherIncidentType(String otherIncidentType) {
        this.otherIncidentType = otherIncidentType;
    }

    public String getClosingRemark() {
        return closingRemark;
    }

    public void setClosingRemark(String closingRemark) {
        this.closingRemark = closingRemark;
    }

    public String getActivityHappened() {
        return activityHappened;
    }

    public void setActivityHappened(String activityHappened) {
        this.activityHappened = activityHappened;
    }

    public String getSaveRemark() {
        return saveRemark;
    }

    public void setSaveRemark(String saveRemark) {
        this.saveRemark = saveRemark;
    }

    public String getActivityEndDt() {
        return activityEndDt;
    }

    public void setActivityEndDt(String activityEndDt) {
        this.activityEndDt = activityEndDt;
    }

    public String getActivityStartDt() {
        return activityStartDt;
    }

    public void setActivityStartDt(String activityStartDt) {
        this.activityStartDt = activityStartDt;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the raw string with no parsing or range check.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    /**
     * As with every setter here, the value is stored without validation.
     */
    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getDistCd() {
        return distCd;
    }

    public void setDistCd(int distCd) {
        this.distCd = distCd;
    }

    public int getUnitCd() {
        return unitCd;
    }

    public void setUnitCd(int unitCd) {
        this.unitCd = unitCd;
    }

    /**
     * Returns the flag exactly as received; any int is accepted, and 0 also stands for an absent
     * key.
     */
    public int getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public int getIsPolitical() {
        return isPolitical;
    }

    public void setIsPolitical(int isPolitical) {
        this.isPolitical = isPolitical;
    }

    public int getIsCommunal() {
        return isCommunal;
    }

    public void setIsCommunal(int isCommunal) {
        this.isCommunal = isCommunal;
    }

    public int getIsNaxal() {
        return isNaxal;
    }

    public void setIsNaxal(int isNaxal) {
        this.isNaxal = isNaxal;
    }

    public int getIsLabour() {
        return isLabour;
    }

    public void setIsLabour(int isLabour) {
        this.isLabour = isLabour;
    }


}
