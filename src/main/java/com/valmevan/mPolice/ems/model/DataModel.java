package com.valmevan.mPolice.ems.model;

/**
 * One act/section entry. The act-and-sections list (ems_get_act_and_sections.php) is parsed by Gson
 * into id and short_name; the case list fills the same two values through setDataId/setDataName.
 * selected marks the entries ticked in the section picker.
 */
public class DataModel {

    private int id;
    private String short_name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getDataId() {
        return id;
    }

    public void setDataId(int dataId) {
        this.id = dataId;
    }

    public String getDataName() {
        return short_name;
    }

    public void setDataName(String dataName) {
        this.short_name = dataName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return short_name;
    }
}
