/*
 * Holds one case record that Gson fills from JSON. Most fields are package-private, so code in
 * this package can read them directly as well as through the accessors. Gson uses the no-argument
 * constructor, so originalPosition starts at 0 unless the JSON has that key, and the int
 * constructor sets only the position. A separate Parcel constructor restores only eight string
 * fields and leaves the rest at their defaults.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CaseModel implements Serializable {
    @SerializedName("case_no")
    String caseNo;
    @SerializedName("case_id")
    String case_id;
    @SerializedName("case_type")
    String case_type;
    @SerializedName("incidence_type")
    String incidenceType;
    @SerializedName("priority")
    String priority;
    @SerializedName("ipc_code")
    String ipc_code;
    String dtl_id;
    String is_allocated;
    /**
     * status is an int, and its display text is kept in status_name; an absent key leaves 0 and
     * null.
     */
    @SerializedName("status")
    int status;
    @SerializedName("status_name")
    String status_name;
    @SerializedName("reporter_name")
    String reporter_name;

    @SerializedName("total_comment")
    String total_comment;

    @SerializedName("forward_user")
    String forward_user;

    @SerializedName("forward_to")
    String forward_to;

    @SerializedName("designation")
    String designation;

    @SerializedName("forward_to_unit")
    String forward_to_unit;

    @SerializedName("contact_number")
    String contact_number;

    @SerializedName("applicant_address")
    String applicant_address;
    /**
     * The channel_id key is read into a field named channcelType, whose accessors keep that
     * spelling; channel_name holds a separate value.
     */
    @SerializedName("channel_id")
    String channcelType;

    @SerializedName("sub_type")
    String sub_type;


    /**
     * The generic keys name, address and number fill the non_applicant fields, while the
     * applicant's address comes from applicant_address.
     */
    @SerializedName("name")
    String non_applicant_name;

    @SerializedName("address")
    String non_applicant_address;

    @SerializedName("number")
    String non_applicant_no;

    @SerializedName("description")
    String description;

    @SerializedName("area")
    String area;

    @SerializedName("channel_name")
    String channel_name;

    @SerializedName("created_date")
    String created_date;

    /**
     * The plural key "attachments" maps to a single String, not a list.
     */
    @SerializedName("attachments")
    String attachment;

    @SerializedName("file_path")
    String file_path;

    /**
     * getFilePath and getFile_path both return file_path, so either name reads the same value.
     */
    public String getFilePath() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    /**
     * Each element of the track_details array becomes a CaseTrackDetails, and the field is null if
     * the key is absent.
     */
    @SerializedName("track_details")
    ArrayList<CaseTrackDetails> trackDetails;
    /**
     * It has no annotation, so Gson fills it only from a key named originalPosition; otherwise
     * only the constructor and the setter set it. Being private, it is hidden from package code,
     * unlike the other fields.
     */
    private int originalPosition;

    /**
     * Creates an empty case with only its position set; for example, new CaseModel(3) has position
     * 3 and every other field null or 0.
     */
    public CaseModel(int originalPosition) {
        this.originalPosition = originalPosition;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getForward_user() {
        return forward_user;
    }

    public void setForward_user(String forward_user) {
        this.forward_user = forward_user;
    }

    public String getForward_to() {
        return forward_to;
    }

    public void setForward_to(String forward_to) {
        this.forward_to = forward_to;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getForward_to_unit() {
        return forward_to_unit;
    }

    public void setForward_to_unit(String forward_to_unit) {
        this.forward_to_unit = forward_to_unit;
    }

    public String getApplicant_address() {
        return applicant_address;
    }

    public void setApplicant_address(String applicant_address) {
        this.applicant_address = applicant_address;
    }

    public String getNon_applicant_name() {
        return non_applicant_name;
    }

    public void setNon_applicant_name(String non_applicant_name) {
        this.non_applicant_name = non_applicant_name;
    }

    public String getNon_applicant_address() {
        return non_applicant_address;
    }

    public void setNon_applicant_address(String non_applicant_address) {
        this.non_applicant_address = non_applicant_address;
    }

    public String getNon_applicant_no() {
        return non_applicant_no;
    }

    public void setNon_applicant_no(String non_applicant_no) {
        this.non_applicant_no = non_applicant_no;
    }

    public String getChanncelType() {
        return channcelType;
    }

    public void setChanncelType(String channcelType) {
        this.channcelType = channcelType;
    }

    public String getIncidenceType() {
        return incidenceType;
    }

    public void setIncidenceType(String incidenceType) {
        this.incidenceType = incidenceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getReporter_name() {
        return reporter_name;
    }

    public void setReporter_name(String reporter_name) {
        this.reporter_name = reporter_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public ArrayList<CaseTrackDetails> getTrackDetails() {
        return trackDetails;
    }

    public void setTrackDetails(ArrayList<CaseTrackDetails> trackDetails) {
        this.trackDetails = trackDetails;
    }

    public String getIs_allocated() {
        return is_allocated;
    }

    public void setIs_allocated(String is_allocated) {
        this.is_allocated = is_allocated;
    }

    public String getDtl_id() {
        return dtl_id;
    }

    public void setDtl_id(String dtl_id) {
        this.dtl_id = dtl_id;
    }

    public CaseModel() {
    }


    /**
     * Reads eight strings in a fixed order: caseNo, case_id, case_type, priority, ipc_code,
     * dtl_id, is_verified, is_allocated. Parcel reads are positional, so the writer must use
     * exactly this order, or values land in the wrong fields with no error. incidenceType, status,
     * trackDetails and the other fields are not read and keep their defaults.
     */
    protected CaseModel(Parcel in) {
        caseNo = in.readString();
        case_id = in.readString();
        case_type = in.readString();
        priority = in.readString();
        ipc_code = in.readString();
        dtl_id = in.readString();
        is_verified = in.readString();
        is_allocated = in.readString();
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    /**
     * Declared after its use in the Parcel constructor, which Java allows; both Gson, through
     * is_verified, and that constructor fill it.
     */
    @SerializedName("is_verified")
    String is_verified;

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getCase_type() {
        return case_type;
    }

    public void setCase_type(String case_type) {
        this.case_type = case_type;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getIpc_code() {
        return ipc_code;
    }

    public void setIpc_code(String ipc_code) {
        this.ipc_code = ipc_code;
    }

    /**
     * Returns the position given at construction or by setOriginalPosition, or 0 if neither ran.
     */
    public int getOriginalPosition() {
        return originalPosition;
    }

    public void setOriginalPosition(int originalPosition) {
        this.originalPosition = originalPosition;
    }
}
