/*
 * Holds one record's entry data in memory: case text such as crNo and actSection, the date split
 * into date, hrs and mins, the details of two witnesses, captured images as Bitmap objects or Uri
 * references, and the linked evidence as both an id list and an EvidenceModel list. Every member
 * is a plain getter or setter that stores or returns the reference it is given, with no
 * validation, copying or conversion. Reference fields start as null and isWitnessMandatory starts
 * as false, so readers must handle unset values. Pairs such as crNo and crime_number, or
 * evidenceId and evidence, are separate fields that no method here keeps in step.
 */
package com.valmevan.mPolice.ems.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

public class PanchanamaDetailsModel {

    /**
     * Boxed Integer, so it is null until setId is called; unboxing it into an int before then
     * throws NullPointerException.
     */
    private Integer id;
    private String crNo;
    private String actSection;
    private String date;
    /**
     * The time of day is kept as two Strings next to date; nothing here parses them or checks that
     * hrs and mins fall in any range, so an empty or non-numeric value is stored as given.
     */
    private String hrs;
    private String mins;
    private String incidentAddr;
    private String witness1Name;
    private String witness1Address;
    private String witness1Mobile;
    private String witness1IdProof;
    private String witness2Name;
    private String witness2Address;
    private String witness2Mobile;
    private String witness2IdProof;
    private String ioName;
    private String remark;
    private String stationDairyNo;
    /**
     * Bitmap fields hold the caller's object itself, not a copy, so changes made to that Bitmap
     * elsewhere show through the getter.
     */
    private Bitmap qrBmp;

    /**
     * Reads the flag declared further down, which is a primitive boolean, so it reports false
     * until setWitnessMandatory(true) is called.
     */
    public boolean isWitnessMandatory() {
        return isWitnessMandatory;
    }

    public void setWitnessMandatory(boolean witnessMandatory) {
        isWitnessMandatory = witnessMandatory;
    }

    private boolean isWitnessMandatory;

    public Bitmap getQrBmp() {
        return qrBmp;
    }

    public void setQrBmp(Bitmap qrBmp) {
        this.qrBmp = qrBmp;
    }

    public String getStationDairyNo() {
        return stationDairyNo;
    }

    public void setStationDairyNo(String stationDairyNo) {
        this.stationDairyNo = stationDairyNo;
    }

    /**
     * Photos of each witness and of their id are kept as Uri references to content held elsewhere,
     * while the signatures below are kept as in-memory Bitmaps.
     */
    private Uri witness1IdPhotoUri;
    private Uri witness1PhotoUri;
    private Bitmap witness1SignBmp;
    private Uri witness2IdPhotoUri;
    private Uri witness2PhotoUri;
    private Bitmap witness2SignBmp;
    private Bitmap ioSignBmp;
    /**
     * The list is stored by reference, so a caller that adds to it after calling the setter
     * changes what this model returns.
     */
    private List<Long> evidenceId;

    private List<EvidenceModel> evidence;

    public String getCrime_number() {
        return crime_number;
    }

    public void setCrime_number(String crime_number) {
        this.crime_number = crime_number;
    }

    /**
     * Held apart from crNo; setting one leaves the other as it was.
     */
    private String crime_number;

    public String getPanchnama_number() {
        return panchnama_number;
    }

    public void setPanchnama_number(String panchnama_number) {
        this.panchnama_number = panchnama_number;
    }

    /**
     * Filled only through its setter; no other member here reads or derives it.
     */
    private String panchnama_number;

    /**
     * Returns the stored list itself, or null if setEvidence was never called, so callers that
     * iterate must check for null first.
     */
    public List<EvidenceModel> getEvidence() {
        return evidence;
    }

    public void setEvidence(List<EvidenceModel> evidence) {
        this.evidence = evidence;
    }


    public Bitmap getWitness1SignBmp() {
        return witness1SignBmp;
    }

    public void setWitness1SignBmp(Bitmap witness1SignBmp) {
        this.witness1SignBmp = witness1SignBmp;
    }

    public Bitmap getWitness2SignBmp() {
        return witness2SignBmp;
    }

    public void setWitness2SignBmp(Bitmap witness2SignBmp) {
        this.witness2SignBmp = witness2SignBmp;
    }

    public Bitmap getIoSignBmp() {
        return ioSignBmp;
    }

    public void setIoSignBmp(Bitmap ioSignBmp) {
        this.ioSignBmp = ioSignBmp;
    }

    /**
     * Independent of getEvidence; an id list of size 3 says nothing about the size of the
     * EvidenceModel list.
     */
    public List<Long> getEvidenceId() {
        return evidenceId;
    }

    public void setEvidenceId(List<Long> evidenceId) {
        this.evidenceId = evidenceId;
    }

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

    public Uri getWitness2IdPhotoUri() {
        return witness2IdPhotoUri;
    }

    public void setWitness2IdPhotoUri(Uri witness2IdPhotoUri) {
        this.witness2IdPhotoUri = witness2IdPhotoUri;
    }

    public Uri getWitness2PhotoUri() {
        return witness2PhotoUri;
    }

    public void setWitness2PhotoUri(Uri witness2PhotoUri) {
        this.witness2PhotoUri = witness2PhotoUri;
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
}
