/*
 * Serializable model of one duty, filled from JSON by Gson, that carries the duty's status, timing
 * and coordinate strings along with its list of DutyPointPOJO locations. The points list is
 * exposed both whole and by index: getDutyPointAtPosition and updateDutyPointAtPosition work
 * directly on the same list object that getDutyPoints returns, so a change made through either
 * path is seen by both. A second list, _lstFixedDutyPoints, and a single _fixedPoint location are
 * held separately from the locations list. The class also exposes a CREATOR that rebuilds
 * DutyMaster objects from a Parcel.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization requires every field type to be serializable, and ArrayList, String and
 * DutyPointPOJO all are. No serialVersionUID is declared, so the JVM computes one from the class
 * shape, and adding or changing fields makes instances serialized earlier unreadable.
 */
public class DutyPOJO implements Serializable {

    /**
     * Gson maps this and the following keys onto fields whose names differ from the keys; the
     * annotation, not the field name, decides the JSON key.
     */
    @SerializedName("dutyStatus")
    private int _intDutyStatus;
    @SerializedName("dutyStatusDesc")
    private String _strDutyStatusDesc;
    @SerializedName("pendingPoint")
    private int _objPendingPointCount;
    @SerializedName("duty_id")
    private String _strDutyId;
    @SerializedName("sub_type")
    private int sub_type;
    /**
     * _strDutyType holds an int, and getDutyType/setDutyType read and write it as one; a
     * non-numeric JSON value makes Gson throw instead of storing 0.
     */
    @SerializedName("duty_type")
    private int   _strDutyType;
    @SerializedName("duty_name")
    private String _strDutyName;

    @SerializedName("route_id")
    private int route_id;

    /**
     * A single location object, separate from the locations list below; it is null when the JSON
     * has no duty_location key.
     */
    @SerializedName("duty_location")
    private DutyPointPOJO _fixedPoint;

    @SerializedName("in_time")
    private String in_time;

    @SerializedName("out_time")
    private String out_time;

    @SerializedName("responsibility")
    private String responsibility;
    @SerializedName("status2")
    private String status2;
    @SerializedName("status1")
    private String status1;
    @SerializedName("dutyaddress")
    private String dutyaddress;
    @SerializedName("short_name")
    private String short_name;
    @SerializedName("in_latitude")
    private String in_latitude;
    @SerializedName("in_longitude")
    private String in_longitude;
    @SerializedName("out_latitude")
    private String out_latitude;
    @SerializedName("out_longitude")
    private String out_longitude;

    @SerializedName("long_name")
    private String _strDutyTypeName;
    @SerializedName("emp_firstname")
    private String emp_firstname;
    @SerializedName("emp_lastname")
    private String emp_lastname;
    @SerializedName("duty_from_time")
    private String duty_from_time;
    @SerializedName("duty_to_time")
    private String duty_to_time;


    /**
     * These keys differ from duty_from_time and duty_to_time above: the start and completion times
     * here and those two fields are independent values, and setting one pair never updates the
     * other.
     */
    @SerializedName("duty_to_time_d")
    private String _strDutyCompleteTime;
    @SerializedName("duty_from_time_t")
    private String _strDutyStartTime;
    /**
     * Start and end coordinates are kept as the text received from JSON; no parsing or range check
     * happens here.
     */
    @SerializedName("startLatitude")
    private String _strDutyStartLatitude;
    @SerializedName("startLongitude")
    private String _strDutyStartLongitude;
    @SerializedName("endLatitude")
    private String _strDutyEndLatitude;
    @SerializedName("endLongitude")
    private String _strDutyEndLongitude;

    @SerializedName("dateTime")
    private String _strDateTime;

    @SerializedName("duty_date_f")
    private String _strDutyFromDateTime;
    @SerializedName("duty_date")
    private String duty_date;


    @SerializedName("duty_to_date")
    private String _strDutyToDateTime;


    /**
     * Created empty with room for one element, so a DutyPOJO built by its no-argument constructor,
     * including one built by Gson when the locations key is absent, has an empty list rather than
     * null.
     */
    @SerializedName("locations")
    private ArrayList<DutyPointPOJO> _lstDutyPoints = new ArrayList<>(1);

    private ArrayList<DutyPointPOJO> _lstFixedDutyPoints;

    public int getDutyType() {
        return _strDutyType;
    }

    public void setDutyType(int _strDutyType) {
        this._strDutyType = _strDutyType;
    }

    public int getRoute_id() {
        return route_id;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public DutyPointPOJO get_fixedPoint() {
        return _fixedPoint;
    }

    public void set_fixedPoint(DutyPointPOJO _fixedPoint) {
        this._fixedPoint = _fixedPoint;
    }

    public String getDutyId() {
        return _strDutyId;
    }

    public void setDutyId(String _strDutyId) {
        this._strDutyId = _strDutyId;
    }

    public int getDutyStatus() {
        return _intDutyStatus;
    }

    public void setDutyStatus(int _intDutyStatus) {
        this._intDutyStatus = _intDutyStatus;
    }

    public String getDutyStatusDesc() {
        return _strDutyStatusDesc;
    }

    public void setDutyStatusDesc(String _strDutyStatusDesc) {
        this._strDutyStatusDesc = _strDutyStatusDesc;
    }

    /**
     * Returns the element at intPosition from the live points list; a position outside 0 to size
     * minus 1 throws IndexOutOfBoundsException, and a null list passed to setDutyPoints makes this
     * throw NullPointerException.
     */
    public DutyPointPOJO getDutyPointAtPosition(int intPosition) {
        return _lstDutyPoints.get(intPosition);
    }

    /**
     * Replaces the element at intPosition in place without growing the list, so the position must
     * already exist; with three points, for example, position 2 is replaced while position 3
     * throws IndexOutOfBoundsException.
     */
    public void updateDutyPointAtPosition(int intPosition, DutyPointPOJO pntPointData) {
        _lstDutyPoints.set(intPosition, pntPointData);
    }

    public int getPendingPointCount() {
        return _objPendingPointCount;
    }

    public void setPendingPointCount(int _objPendingPointCount) {
        this._objPendingPointCount = _objPendingPointCount;
    }

    public String getDutyStartTime() {
        return _strDutyStartTime;
    }

    public void setDutyStartTime(String _strDutyStartTime) {
        this._strDutyStartTime = _strDutyStartTime;
    }

    public String getDutyCompleteTime() {
        return _strDutyCompleteTime;
    }

    public void setDutyCompleteTime(String _strDutyCompleteTime) {
        this._strDutyCompleteTime = _strDutyCompleteTime;
    }

    public String getDutyName() {
        return _strDutyName;
    }

    public void setDutyName(String _strDutyName) {
        this._strDutyName = _strDutyName;
    }

    public String getDutyTypeName() {
        return _strDutyTypeName;
    }

    public void setDutyTypeName(String _strDutyTypeName) {
        this._strDutyTypeName = _strDutyTypeName;
    }

    public String getFromDateTime() {
        return _strDutyFromDateTime;
    }

    public void setFromDateTime(String _strDutyFromDateTime) {
        this._strDutyFromDateTime = _strDutyFromDateTime;
    }

    public String getToDateTime() {
        return _strDutyToDateTime;
    }

    public void setToDateTime(String _strDutyToDateTime) {
        this._strDutyToDateTime = _strDutyToDateTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes points changes
     * this duty's points.
     */
    public ArrayList<DutyPointPOJO> getDutyPoints() {
        return _lstDutyPoints;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here.
     */
    public void setDutyPoints(ArrayList<DutyPointPOJO> _lstDutyPoints) {
        this._lstDutyPoints = _lstDutyPoints;
    }

    public ArrayList<DutyPointPOJO> getFixedDutyPoints() {
        return _lstFixedDutyPoints;
    }

    public void setFixedDutyPoints(ArrayList<DutyPointPOJO> _lstFixedDutyPoints) {
        this._lstFixedDutyPoints = _lstFixedDutyPoints;
    }

    public String getDutyStartLongitude() {
        return _strDutyStartLongitude;
    }

    public void setDutyStartLongitude(String _strDutyStartLongitude) {
        this._strDutyStartLongitude = _strDutyStartLongitude;
    }

    public String getDutyStartLatitude() {
        return _strDutyStartLatitude;
    }

    public void setDutyStartLatitude(String _strDutyStartLatitude) {
        this._strDutyStartLatitude = _strDutyStartLatitude;
    }

    /**
     * getDutyEndLatitude and getDutyCompleteLatitude both return the same _strDutyEndLatitude
     * value that setDutyCompleteLatitude writes.
     */
    public String getDutyEndLatitude() {
        return _strDutyEndLatitude;
    }

    public void setDutyCompleteLatitude(String _strDutyEndLatitude) {
        this._strDutyEndLatitude = _strDutyEndLatitude;
    }

    public String getDutyCompleteLatitude() {
        return _strDutyEndLatitude;
    }

    /**
     * Writes _strDutyEndLongitude, the value mapped from the endLongitude key.
     */
    public void setDutyCompleteLongitude(String _strDutyEndLongitude) {
        this._strDutyEndLongitude = _strDutyEndLongitude;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getEmp_firstname() {
        return emp_firstname;
    }

    public void setEmp_firstname(String emp_firstname) {
        this.emp_firstname = emp_firstname;
    }

    public String getEmp_lastname() {
        return emp_lastname;
    }

    public void setEmp_lastname(String emp_lastname) {
        this.emp_lastname = emp_lastname;
    }

    public String getDuty_from_time() {
        return duty_from_time;
    }

    public void setDuty_from_time(String duty_from_time) {
        this.duty_from_time = duty_from_time;
    }

    public String getDuty_to_time() {
        return duty_to_time;
    }

    public void setDuty_to_time(String duty_to_time) {
        this.duty_to_time = duty_to_time;
    }

    public String getDuty_date() {
        return duty_date;
    }

    public void setDuty_date(String duty_date) {
        this.duty_date = duty_date;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getDutyaddress() {
        return dutyaddress;
    }

    public void setDutyaddress(String dutyaddress) {
        this.dutyaddress = dutyaddress;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getIn_latitude() {
        return in_latitude;
    }

    public void setIn_latitude(String in_latitude) {
        this.in_latitude = in_latitude;
    }

    public String getIn_longitude() {
        return in_longitude;
    }

    public void setIn_longitude(String in_longitude) {
        this.in_longitude = in_longitude;
    }

    public String getOut_latitude() {
        return out_latitude;
    }

    public void setOut_latitude(String out_latitude) {
        this.out_latitude = out_latitude;
    }

    public String getOut_longitude() {
        return out_longitude;
    }

    public void setOut_longitude(String out_longitude) {
        this.out_longitude = out_longitude;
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

    /**
     * Rebuilds DutyMaster objects, not DutyPOJO, by delegating to DutyMaster's Parcel constructor;
     * DutyPOJO itself implements Serializable rather than Parcelable.
     */
    public static final Parcelable.Creator<DutyMaster> CREATOR = new Parcelable.Creator<DutyMaster>() {
        @Override
        public DutyMaster createFromParcel(Parcel in) {
            return new DutyMaster(in);
        }

        @Override
        public DutyMaster[] newArray(int size) {
            return new DutyMaster[size];
        }
    };
}
