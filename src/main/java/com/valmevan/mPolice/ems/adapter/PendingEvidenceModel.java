/*
 * Holds one pending evidence transfer: identifiers for the case, panchnama, evidence and the
 * sending and receiving employee, unit and subunit, plus description, quantity, file and location
 * details. Every field is private and is read or written only through a matching getter and
 * setter. These store and return the value unchanged, with no validation, defaults or derived
 * values.
 */
package com.valmevan.mPolice.ems.adapter;

public class PendingEvidenceModel
{
    /**
     * Boxed Integers, so any field never set reads as null rather than 0. Unboxing one into an int
     * without a null check throws NullPointerException.
     */
    private Integer id,login_sub_unit_id,login_unit_id,status,evidence_type;
    /**
     * Dates are kept as plain Strings and never parsed here, so their format is whatever the
     * setter was given.
     */
    private String case_created_dt,case_transfer_dt, created_dt;
    private String fk_ems_case_id,created_date,evidence_name,send_to,case_id;
    /**
     * Each from_/to_ pair is two independent fields. Nothing here checks that sender and receiver
     * differ or that the unit and subunit belong together.
     */
    private Integer from_emp,to_emp,from_unit,to_unit,from_subunit,to_subunit;
    private Integer created_by,evidence_transfer_by,evidence_id,fk_panchnama_id;
    private String evidence_title,remark,evidence_description;
    /**
     * Quantities, value, file size and coordinates are held as text. Comparing them as text puts
     * "10" before "9", so the caller must parse them before any arithmetic or ordering.
     */
    private String no_of_items,weights,estimated_value,file_size,hashvalue,filename,filetype,longitude,latitude, to_emp_name,to_emp_photo_name,to_mobile_no;
    /**
     * A separate field from login_sub_unit_id above, with its own accessors. Setting one leaves
     * the other as it was.
     */
    private Integer login_subunit_id;

    /**
     * Returns null until setId has been called.
     */
    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLogin_sub_unit_id() {
        return login_sub_unit_id;
    }

    public void setLogin_sub_unit_id(Integer login_sub_unit_id) {
        this.login_sub_unit_id = login_sub_unit_id;
    }

    public Integer getLogin_unit_id() {
        return login_unit_id;
    }

    public void setLogin_unit_id(Integer login_unit_id) {
        this.login_unit_id = login_unit_id;
    }

    public Integer getEvidence_type()
    {
        return evidence_type;
    }

    public void setEvidence_type(Integer evidence_type) {
        this.evidence_type = evidence_type;
    }

    public String getEvidence_title() {
        return evidence_title;
    }

    public void setEvidence_title(String evidence_title) {
        this.evidence_title = evidence_title;
    }

    public String getEvidence_description() {
        return evidence_description;
    }

    public void setEvidence_description(String evidence_description) {
        this.evidence_description = evidence_description;
    }

    public String getNo_of_items() {
        return no_of_items;
    }

    public void setNo_of_items(String no_of_items) {
        this.no_of_items = no_of_items;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public String getEstimated_value() {
        return estimated_value;
    }

    public void setEstimated_value(String estimated_value) {
        this.estimated_value = estimated_value;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    /**
     * Returns whatever was stored. The class never computes a hash from file data.
     */
    public String getHashvalue() {
        return hashvalue;
    }

    public void setHashvalue(String hashvalue) {
        this.hashvalue = hashvalue;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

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

    public String getFk_ems_case_id() {
        return fk_ems_case_id;
    }

    public void setFk_ems_case_id(String fk_ems_case_id) {
        this.fk_ems_case_id = fk_ems_case_id;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getEvidence_name() {
        return evidence_name;
    }

    public void setEvidence_name(String evidence_name) {
        this.evidence_name = evidence_name;
    }

    public String getSend_to() {
        return send_to;
    }

    public void setSend_to(String send_to) {
        this.send_to = send_to;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public Integer getFrom_emp() {
        return from_emp;
    }

    public void setFrom_emp(Integer from_emp) {
        this.from_emp = from_emp;
    }

    public Integer getTo_emp() {
        return to_emp;
    }

    public void setTo_emp(Integer to_emp) {
        this.to_emp = to_emp;
    }

    public Integer getFrom_unit() {
        return from_unit;
    }

    public void setFrom_unit(Integer from_unit) {
        this.from_unit = from_unit;
    }

    public Integer getTo_unit() {
        return to_unit;
    }

    public void setTo_unit(Integer to_unit) {
        this.to_unit = to_unit;
    }

    public Integer getFrom_subunit() {
        return from_subunit;
    }

    public void setFrom_subunit(Integer from_subunit) {
        this.from_subunit = from_subunit;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Reads login_subunit_id, not the similarly named login_sub_unit_id.
     */
    public Integer getLogin_subunit_id() {
        return login_subunit_id;
    }

    public void setLogin_subunit_id(Integer login_subunit_id) {
        this.login_subunit_id = login_subunit_id;
    }

    public Integer getTo_subunit() {
        return to_subunit;
    }

    public void setTo_subunit(Integer to_subunit) {
        this.to_subunit = to_subunit;
    }

    public Integer getCreated_by() {
        return created_by;
    }

    public void setCreated_by(Integer created_by) {
        this.created_by = created_by;
    }

    public Integer getEvidence_transfer_by() {
        return evidence_transfer_by;
    }

    public void setEvidence_transfer_by(Integer evidence_transfer_by) {
        this.evidence_transfer_by = evidence_transfer_by;
    }

    public Integer getEvidence_id() {
        return evidence_id;
    }

    public void setEvidence_id(Integer evidence_id) {
        this.evidence_id = evidence_id;
    }

    public Integer getFk_panchnama_id() {
        return fk_panchnama_id;
    }

    public void setFk_panchnama_id(Integer fk_panchnama_id) {
        this.fk_panchnama_id = fk_panchnama_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCase_created_dt() {
        return case_created_dt;
    }

    public void setCase_created_dt(String case_created_dt) {
        this.case_created_dt = case_created_dt;
    }

    public String getCase_transfer_dt() {
        return case_transfer_dt;
    }

    public void setCase_transfer_dt(String case_transfer_dt) {
        this.case_transfer_dt = case_transfer_dt;
    }

    public String getCreated_dt() {
        return created_dt;
    }

    public void setCreated_dt(String created_dt) {
        this.created_dt = created_dt;
    }

    public String getTo_mobile_no() {
        return to_mobile_no;
    }

    public void setTo_mobile_no(String to_mobile_no) {
        this.to_mobile_no = to_mobile_no;
    }

    public String getTo_emp_photo_name() {
        return to_emp_photo_name;
    }

    public void setTo_emp_photo_name(String to_emp_photo_name) {
        this.to_emp_photo_name = to_emp_photo_name;
    }

    /**
     * As with every field here, a value is never trimmed or checked, so an empty string and null
     * stay distinct.
     */
    public String getTo_emp_name() {
        return to_emp_name;
    }

    public void setTo_emp_name(String to_emp_name) {
        this.to_emp_name = to_emp_name;
    }
}
