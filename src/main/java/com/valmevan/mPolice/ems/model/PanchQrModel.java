/*
 * Gathers the values of one record as mutable fields behind getters and setters: station diary,
 * case number, a date split into date, hour and minute strings, act section, incident address, two
 * witnesses, an officer name and a remark. Nothing is validated or derived, so each getter returns
 * whatever the caller last set. With no constructor declared, every field starts null, or false
 * for the flag.
 */
package com.valmevan.mPolice.ems.model;

import android.net.Uri;

public class PanchQrModel {

    /**
     * Defaults to false, and nothing in this class acts on it, so its effect depends entirely on
     * callers.
     */
    private boolean isMandatory;
    private String stationDairy;
    /**
     * A boxed Integer, so it reads null rather than 0 until setId is called.
     */
    private Integer id;
    private String crNo;
    /**
     * Date, hours and minutes are separate strings with no range checks, so a value such as "25"
     * for hrs is stored as given.
     */
    private String date;
    private String hrs;
    private String mins;
    private String actSection;
    private String incidentAddr;
    /**
     * Mobile numbers are strings, so leading zeros and any formatting survive as entered.
     */
    private String witness1Name;
    private String witness1Mobile;
    private String witness1Address;
    private String witness1IdProof;
    /**
     * Only witness 1 carries photo Uris, while witness 2 has name, mobile, address and ID proof
     * text alone.
     */
    private Uri witness1IdPhotoUri;
    private Uri witness1PhotoUri;
    private String witness2Name;
    private String witness2Mobile;
    private String witness2Address;
    private String witness2IdProof;
    private String ioName;
    private String remark;

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public String getStationDairy() {
        return stationDairy;
    }

    public void setStationDairy(String stationDairy) {
        this.stationDairy = stationDairy;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCrNo() {
        return crNo;
    }

    public void setCrNo(String crNo) {
        this.crNo = crNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHrs() {
        return hrs;
    }

    public void setHrs(String hrs) {
        this.hrs = hrs;
    }

    public String getMins() {
        return mins;
    }

    public void setMins(String mins) {
        this.mins = mins;
    }

    public String getActSection() {
        return actSection;
    }

    public void setActSection(String actSection) {
        this.actSection = actSection;
    }

    public String getIncidentAddr() {
        return incidentAddr;
    }

    public void setIncidentAddr(String incidentAddr) {
        this.incidentAddr = incidentAddr;
    }

    public String getWitness1Name() {
        return witness1Name;
    }

    public void setWitness1Name(String witness1Name) {
        this.witness1Name = witness1Name;
    }

    public String getWitness1Address() {
        return witness1Address;
    }

    public void setWitness1Address(String witness1Address) {
        this.witness1Address = witness1Address;
    }

    public String getWitness1IdProof() {
        return witness1IdProof;
    }

    public void setWitness1IdProof(String witness1IdProof) {
        this.witness1IdProof = witness1IdProof;
    }

    public String getWitness1Mobile() {
        return witness1Mobile;
    }

    public void setWitness1Mobile(String witness1Mobile) {
        this.witness1Mobile = witness1Mobile;
    }

    public String getWitness2Name() {
        return witness2Name;
    }

    public void setWitness2Name(String witness2Name) {
        this.witness2Name = witness2Name;
    }

    public String getWitness2Address() {
        return witness2Address;
    }

    public void setWitness2Address(String witness2Address) {
        this.witness2Address = witness2Address;
    }

    public String getWitness2Mobile() {
        return witness2Mobile;
    }

    public void setWitness2Mobile(String witness2Mobile) {
        this.witness2Mobile = witness2Mobile;
    }

    public String getWitness2IdProof() {
        return witness2IdProof;
    }

    public void setWitness2IdProof(String witness2IdProof) {
        this.witness2IdProof = witness2IdProof;
    }

    public String getIoName() {
        return ioName;
    }

    public void setIoName(String ioName) {
        this.ioName = ioName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored Uri reference, or null when none was set. Nothing here checks that it
     * points to a readable file.
     */
    public Uri getWitness1IdPhotoUri() {
        return witness1IdPhotoUri;
    }

    public void setWitness1IdPhotoUri(Uri witness1IdPhotoUri) {
        this.witness1IdPhotoUri = witness1IdPhotoUri;
    }

    public Uri getWitness1PhotoUri() {
        return witness1PhotoUri;
    }

    public void setWitness1PhotoUri(Uri witness1PhotoUri) {
        this.witness1PhotoUri = witness1PhotoUri;
    }
}
