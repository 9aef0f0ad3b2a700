package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * A district as get_leave_city answers it (id, district_name); selected marks the one chosen.
 */
public class CityModel implements Serializable {
    private String cityId;
    private String cityName;
    private boolean selected;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
