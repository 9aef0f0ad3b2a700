/*
 * Holds a chosen place, set once in the constructor and read only through getters, so it can be
 * passed between screens as a Serializable.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * A picked location: latitude, longitude and the name of the place.
 */
public class MapModel implements Serializable {

    /**
     * Latitude and longitude are kept as strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String latitude;
    private String longitude;
    private String placeName;

    public MapModel(String latitude, String longitude, String placeName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeName = placeName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlaceName() {
        return placeName;
    }
}
