/*
 * Holds one evidence record as mutable fields. The JSONObject constructor fills a few of them from
 * a server response, mapping keys whose names differ from the fields, while the no-argument
 * constructor leaves everything at its default and relies on the setters. Fields the JSON
 * constructor does not touch stay null for references and 0 for the int fields, so a JSON-built
 * instance has no location, status or dates other than created_dt. The getters and setters only
 * return and store values, with no checks.
 */
package com.valmevan.mPolice.ems.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitStationModelNew {
    private String delivery_date;
    private String acknowledge_date;
    /**
     * delivery_status, from_emp, verify and pickup_status are primitive ints, so an unset value
     * reads as 0 and cannot be told apart from a real 0.
     */
    private int delivery_status;
    private String evidence_description;
    private String destination;
    private String case_id;
    private String created_dt;
    private String assigned_date;
    private int from_emp;
    private int verify;
    private String ev_name;
    private String evidence_id;
    /**
     * Boxed Integer, so it stays null on any path that never sets it; unboxing it into an int then
     * throws NullPointerException.
     */
    private Integer acknowledge;
    private String panchIds;
    private String unitId;
    private String subUnitId;
    private String userId;
    private Integer id;
    /**
     * createdDate and assignedDate sit alongside created_dt and assigned_date as separate fields;
     * the JSON constructor fills only created_dt, and no setter updates its counterpart.
     */
    private String createdDate;
    private String name;
    private String unit;
    private String assignedDate;
    private String crime_number;
    private String panchnama_number;
    private String evidence_title;
    /**
     * The warehouse, room, row, rack, level and crate names are plain strings that the JSON
     * constructor never fills, so they stay null until their setters are called.
     */
    private String warehouse_name;
    private String room_name;
    private String row_name;
    private String rack_name;
    private String level_name;
    private String crate_name;
    private int pickup_status;

    /**
     * optString and optInt return the fallback given when a key is absent, so a missing key yields
     * "" or 0 instead of an exception. Keys map to fields as follows: login_sub_unit_id to
     * subUnitId, login_unit_id to unitId, created_date to created_dt, fk_ems_case_id to case_id
     * and send_to to destination.
     */
    public VisitStationModelNew(JSONObject jsonObject)throws JSONException {
        evidence_description = jsonObject.optString("evidence_description", "");
        subUnitId = jsonObject.optString("login_sub_unit_id", "");
        unitId = jsonObject.optString("login_unit_id", "");
        ev_name = jsonObject.optString("evidence_type", "");
        created_dt = jsonObject.optString("created_date", "");
        ev_name = jsonObject.optString("evidence_name", "");
        case_id = jsonObject.optString("fk_ems_case_id", "");
        // optInt gives a primitive int that is boxed into id, so after this constructor id is 0
        // rather than null when the key is missing, and an id of 0 cannot be told apart from an
        // absent key.
        id = jsonObject.optInt("id", 0);
        destination = jsonObject.optString("send_to", "");

    }

    /**
     * Leaves every field at its Java default, so callers build the object through the setters.
     */
    public VisitStationModelNew() {

    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getAcknowledge_date() {
        return acknowledge_date;
    }

    public void setAcknowledge_date(String acknowledge_date) {
        this.acknowledge_date = acknowledge_date;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getEvidence_description() {
        return evidence_description;
    }

    public void setEvidence_description(String evidence_description) {
        this.evidence_description = evidence_description;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getCreated_dt() {
        return created_dt;
    }

    public void setCreated_dt(String created_dt) {
        this.created_dt = created_dt;
    }

    public String getAssigned_date() {
        return assigned_date;
    }

    public void setAssigned_date(String assigned_date) {
        this.assigned_date = assigned_date;
    }

    public int getFrom_emp() {
        return from_emp;
    }

    public void setFrom_emp(int from_emp) {
        this.from_emp = from_emp;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public String getEv_name() {
        return ev_name;
    }

    public void setEv_name(String ev_name) {
        this.ev_name = ev_name;
    }

    public String getEvidence_id() {
        return evidence_id;
    }

    public void setEvidence_id(String evidence_id) {
        this.evidence_id = evidence_id;
    }

    public Integer getAcknowledge() {
        return acknowledge;
    }

    public void setAcknowledge(Integer acknowledge) {
        this.acknowledge = acknowledge;
    }

    public String getPanchIds() {
        return panchIds;
    }

    public void setPanchIds(String panchIds) {
        this.panchIds = panchIds;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getSubUnitId() {
        return subUnitId;
    }

    public void setSubUnitId(String subUnitId) {
        this.subUnitId = subUnitId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(String assignedDate) {
        this.assignedDate = assignedDate;
    }

    public String getCrime_number() {
        return crime_number;
    }

    public void setCrime_number(String crime_number) {
        this.crime_number = crime_number;
    }

    public String getPanchnama_number() {
        return panchnama_number;
    }

    public void setPanchnama_number(String panchnama_number) {
        this.panchnama_number = panchnama_number;
    }

    public String getEvidence_title() {
        return evidence_title;
    }

    public void setEvidence_title(String evidence_title) {
        this.evidence_title = evidence_title;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRow_name() {
        return row_name;
    }

    public void setRow_name(String row_name) {
        this.row_name = row_name;
    }

    public String getRack_name() {
        return rack_name;
    }

    public void setRack_name(String rack_name) {
        this.rack_name = rack_name;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getCrate_name() {
        return crate_name;
    }

    public void setCrate_name(String crate_name) {
        this.crate_name = crate_name;
    }

    /**
     * Returns 0 for any instance where setPickup_status was never called, including every instance
     * built from JSON.
     */
    public int getPickup_status() {
        return pickup_status;
    }

    public void setPickup_status(int pickup_status) {
        this.pickup_status = pickup_status;
    }
}
