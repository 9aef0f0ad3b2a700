/*
 * Gson model of one record, carrying applicant, priority, routing, copy and outward-number fields.
 * Each field is filled from the JSON key in its @SerializedName. Missing keys leave String fields
 * null and ack_cnt at 0, so readers must handle null. Each getter and setter reads or writes the
 * field of the same name with no conversion. Unlike ETapalHistory it does not implement
 * Serializable, so it cannot be passed whole as a Serializable extra.
 */
package com.valmevan.mPolice.fragment.etapal;

import com.google.gson.annotations.SerializedName;

public class ETapalPOJO  {

    @SerializedName("srl_no")
    private String srl_no;

    @SerializedName("applicant_type")
    private String applicant_type;

    @SerializedName("priority_type")
    private String priority_type;

    @SerializedName("document_type")
    private String document_type;

    /**
     * A primitive int. Gson accepts a JSON number or a numeric string such as "3". It leaves 0
     * when the key is absent or null, and a non-numeric value such as "n/a" fails the whole parse.
     */
    @SerializedName("ack_cnt")
    private int ack_cnt;

    @SerializedName("applicant_name")
    private String applicant_name;

    @SerializedName("title")
    private String title;

    @SerializedName("subject")
    private String subject;

    @SerializedName("description")
    private String description;

    @SerializedName("attachment")
    private String attachment;

    /**
     * The forward_to group (forward_to, forward_to_profile, forward_to_designation,
     * forward_to_emp_id, forward_to_unit) is read from separate keys; nothing here keeps those
     * values consistent with each other.
     */
    @SerializedName("forward_to")
    private String forward_to;

    @SerializedName("forward_to_profile")
    private String forward_to_profile;

    @SerializedName("forward_to_designation")
    private String forward_to_designation;
    @SerializedName("designation")
    private String designation;

    @SerializedName("applicant_subunit_name")
    private String applicant_subunit_name;

    @SerializedName("contact_address")
    private String contact_address;
    /**
     * cc_subunit, cc_employee and cc_unit are each a single String, stored as sent with no
     * splitting or parsing.
     */
    @SerializedName("cc_subunit")
    private String cc_subunit;
    @SerializedName("cc_employee")
    private String cc_employee;

    @SerializedName("forward_to_emp_id")
    private String forward_to_emp_id;
    @SerializedName("forward_to_unit")
    private String forward_to_unit;
    @SerializedName("cc_unit")
    private String cc_unit;
    @SerializedName("outward_number")
    private String outward_number;

    /**
     * Kept as a String, so leading zeros or a plus sign survive parsing, which a numeric type
     * would drop.
     */
    @SerializedName("applicant_contact_number")
    private String applicant_contact_number;

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("status")
    private String status;


    /**
     * Raw text from the JSON; no date parsing or validation happens in this class.
     */
    @SerializedName("application_date")
    private String application_date;


    public String getApplication_date() {
        return application_date;
    }

    public void setApplication_date(String application_date) {
        this.application_date = application_date;
    }


    public String getApplicant_type() {
        return applicant_type;
    }

    public void setApplicant_type(String applicant_type) {
        this.applicant_type = applicant_type;
    }

    public String getPriority_type() {
        return priority_type;
    }

    public void setPriority_type(String priority_type) {
        this.priority_type = priority_type;
    }

    public String getDocument_type() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    /**
     * Returns 0 both for a record with a zero count and for one whose key was missing; this class
     * cannot tell the two apart.
     */
    public int getAck_cnt() {
        return ack_cnt;
    }

    public void setAck_cnt(int ack_cnt) {
        this.ack_cnt = ack_cnt;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getForward_to() {
        return forward_to;
    }

    public void setForward_to(String forward_to) {
        this.forward_to = forward_to;
    }

    public String getForward_to_profile() {
        return forward_to_profile;
    }

    public void setForward_to_profile(String forward_to_profile) {
        this.forward_to_profile = forward_to_profile;
    }

    public String getForward_to_designation() {
        return forward_to_designation;
    }

    public void setForward_to_designation(String forward_to_designation) {
        this.forward_to_designation = forward_to_designation;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getApplicant_subunit_name() {
        return applicant_subunit_name;
    }

    public void setApplicant_subunit_name(String applicant_subunit_name) {
        this.applicant_subunit_name = applicant_subunit_name;
    }

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    public String getContact_address() {
        return contact_address;
    }

    public void setContact_address(String contact_address) {
        this.contact_address = contact_address;
    }

    public String getCc_subunit() {
        return cc_subunit;
    }

    public void setCc_subunit(String cc_subunit) {
        this.cc_subunit = cc_subunit;
    }

    public String getCc_employee() {
        return cc_employee;
    }

    public void setCc_employee(String cc_employee) {
        this.cc_employee = cc_employee;
    }

    public String getForward_to_emp_id() {
        return forward_to_emp_id;
    }

    public void setForward_to_emp_id(String forward_to_emp_id) {
        this.forward_to_emp_id = forward_to_emp_id;
    }

    public String getForward_to_unit() {
        return forward_to_unit;
    }

    public void setForward_to_unit(String forward_to_unit) {
        this.forward_to_unit = forward_to_unit;
    }

    public String getCc_unit() {
        return cc_unit;
    }

    public void setCc_unit(String cc_unit) {
        this.cc_unit = cc_unit;
    }

    public String getOutward_number() {
        return outward_number;
    }

    public void setOutward_number(String outward_number) {
        this.outward_number = outward_number;
    }


    public String getApplicant_contact_number() {
        return applicant_contact_number;
    }

    public void setApplicant_contact_number(String applicant_contact_number) {
        this.applicant_contact_number = applicant_contact_number;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

}
