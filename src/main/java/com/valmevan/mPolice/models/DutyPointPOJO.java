/*
 * Serializable model of one duty location, filled from JSON by Gson and stored as an element of
 * DutyPOJO's point lists. It holds the location's id, name, address, coordinates and geo fence as
 * strings, together with scan details, a photograph value, a remark and two int status fields. The
 * accessors read or replace fields one at a time with no validation.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Must stay Serializable because DutyPOJO, which serializes its point lists and its fixed point,
 * holds instances of this class.
 */
public class DutyPointPOJO implements Serializable {

    @SerializedName("location_id")
    private String _strPointId;
    @SerializedName("latitude")
    private String _strLatitude;
    @SerializedName("longitude")
    private String _strLongitude;
    @SerializedName("location_name")
    private String _strPointName;
    @SerializedName("address")
    private String _strAddress;
    /**
     * Point status as an int code; it is 0 when the JSON omits pointStatus.
     */
    @SerializedName("pointStatus")
    private int _intPointStatus;
    /**
     * Starts as an empty string, so getRemark returns non-null when the JSON has no remark key;
     * setRemark(null) can still make it null.
     */
    @SerializedName("remark")
    private String _strRemark="";

    @SerializedName("scanDateTime")
    private String _strDateTimeScanning;

    @SerializedName("duty_date")
    private String _strDutyDate;
    @SerializedName("scan_time")
    private String _strScanTime;

    @SerializedName("photograph")
    private String _strDutyPhoto;

    private int sync_status;

    @SerializedName("in_time")
    private String in_time;

    @SerializedName("out_time")
    private String out_time;

    /**
     * Geo fence data is kept as a raw string, and this class does not interpret its format.
     */
    @SerializedName("geo_fence")
    private String strGeoFence;

    public String getStrGeoFence() {
        return strGeoFence;
    }

    public void setStrGeoFence(String strGeoFence) {
        this.strGeoFence = strGeoFence;
    }

    public String get_strDutyPhoto() {
        return _strDutyPhoto;
    }

    public void set_strDutyPhoto(String _strDutyPhoto) {
        this._strDutyPhoto = _strDutyPhoto;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public String get_strScanTime() {
        return _strScanTime;
    }

    public void set_strScanTime(String _strScanTime) {
        this._strScanTime = _strScanTime;
    }

    public String get_strDutyDate() {
        return _strDutyDate;
    }

    public void set_strDutyDate(String _strDutyDate) {
        this._strDutyDate = _strDutyDate;
    }

    public String getRemark() {
        return _strRemark;
    }

    public void setRemark(String strRemark) {
        this._strRemark = strRemark;
    }

    public String getDateTimeScanning() {
        return _strDateTimeScanning;
    }

    public void setDateTimeScanning(String _strDateTimeScanning) {
        this._strDateTimeScanning = _strDateTimeScanning;
    }

    public String getPointId() {
        return _strPointId;
    }

    public void setPointId(String _strPointId) {
        this._strPointId = _strPointId;
    }

    public String getLatitude() {
        return _strLatitude;
    }

    public void setLatitude(String _strLatitude) {
        this._strLatitude = _strLatitude;
    }

    public String getLongitude() {
        return _strLongitude;
    }

    public void setLongitude(String _strLongitude) {
        this._strLongitude = _strLongitude;
    }

    public String getPointName() {
        return _strPointName;
    }

    public void setPointName(String _strPointName) {
        this._strPointName = _strPointName;
    }

    public String getAddress() {
        return _strAddress;
    }

    public void setAddress(String _strAddress) {
        this._strAddress = _strAddress;
    }

    public int getPointStatus() {
        return _intPointStatus;
    }

    public void setPointStatus(int _intPointStatus) {
        this._intPointStatus = _intPointStatus;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }
}
