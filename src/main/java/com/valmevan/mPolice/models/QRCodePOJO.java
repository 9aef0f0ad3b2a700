/*
 * Holds a point's id, name and coordinates, parsed by Gson. The Java field names differ from the
 * JSON keys, so the @SerializedName values, not the field names, decide which key fills which
 * field.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class QRCodePOJO {
    @SerializedName("location_id")
    private String _strDutyPointId;

    @SerializedName("name")
    private String _strPointName;


    public String getDutyPointId() {
        return _strDutyPointId;
    }

    public void setDutyPointId(String _strDutyPointId) {
        this._strDutyPointId = _strDutyPointId;
    }

    public String getPointName() {
        return _strPointName;
    }

    public void setPointName(String _strPointName) {
        this._strPointName = _strPointName;
    }


    /**
     * Latitude and longitude are stored as strings, so a JSON number such as 12.5 arrives as
     * "12.5". Any numeric use needs the reader to parse the value and to handle null.
     */
    @SerializedName("latitude")
    private String _strPointLatitude;

    @SerializedName("longitude")
    private String _strPointLongitude;

    public String getPointLatitude() {
        return _strPointLatitude;
    }

    public void setPointLatitude(String _strPointLatitude) {
        this._strPointLatitude = _strPointLatitude;
    }

    public String getPointLongitude() {
        return _strPointLongitude;
    }

    public void setPointLongitude(String _strPointLongitude) {
        this._strPointLongitude = _strPointLongitude;
    }
}
