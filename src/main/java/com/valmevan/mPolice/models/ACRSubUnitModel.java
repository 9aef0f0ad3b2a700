/*
 * Plain holder of a sub-unit's id, title and unit name, filled and read through setters and
 * getters.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class ACRSubUnitModel implements Serializable {
    private String id;
    private String title;
    private String unit_name;
    /**
     * selected can only be set here, with no getter; it starts false.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
