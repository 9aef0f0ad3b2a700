/*
 * Carries the identifiers of one record and its evidence summary, filled through the constructor,
 * and turns them into a JSON string with toJsonString. That method reads through the getters, so a
 * value changed by a setter before the call is the one written out.
 */
package com.valmevan.mPolice.ems.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PanchanamaQRModel {

    private String case_id;
    private String crime_number;
    private Integer panchnama_id;
    private Integer total_evidence;
    private String evidence_list;
    private String panchanama_number;

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    private String psId;


    /**
     * Sets all seven fields; any of them may be passed as null, since nothing here checks them.
     */
    public PanchanamaQRModel(String case_id, String crime_number, Integer panchnama_id, Integer total_evidence, String evidence_list, String panchanama_number, final String psId) {
        this.case_id = case_id;
        this.crime_number = crime_number;
        this.panchnama_id = panchnama_id;
        this.total_evidence = total_evidence;
        this.evidence_list = evidence_list;
        this.panchanama_number = panchanama_number;
        this.psId = psId;
    }

    public String getPanchanama_number() {
        return panchanama_number;
    }

    public void setPanchanama_number(String panchanama_number) {
        this.panchanama_number = panchanama_number;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getCrime_number() {
        return crime_number;
    }

    public void setCrime_number(String crime_number) {
        this.crime_number = crime_number;
    }

    public Integer getPanchnama_id() {
        return panchnama_id;
    }

    public void setPanchnama_id(Integer panchnama_id) {
        this.panchnama_id = panchnama_id;
    }

    public Integer getTotal_evidence() {
        return total_evidence;
    }

    public void setTotal_evidence(Integer total_evidence) {
        this.total_evidence = total_evidence;
    }

    public String getEvidence_list() {
        return evidence_list;
    }

    public void setEvidence_list(String evidence_list) {
        this.evidence_list = evidence_list;
    }

    /**
     * Builds a JSONObject with the keys case_id, crime_number, panchnama_id, total_evidence,
     * evidence_list and psId; panchanama_number is not written. With Android's org.json, putting a
     * null value removes that key, so unset fields are left out of the string rather than written
     * as null.
     */
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("case_id",this.getCase_id());
            jsonObject.put("crime_number",this.getCrime_number());
            jsonObject.put("panchnama_id",this.getPanchnama_id());
            jsonObject.put("total_evidence",this.getTotal_evidence());
            jsonObject.put("evidence_list",this.getEvidence_list());
            jsonObject.put("psId",this.getPsId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
