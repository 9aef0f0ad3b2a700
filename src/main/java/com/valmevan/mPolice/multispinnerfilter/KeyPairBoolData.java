/*
 * A mutable row for MultiSpinnerSearch, which reads name for filtering and display and sets
 * isSelected as boxes are ticked. The same objects then carry the selection back to the listener.
 */
package com.valmevan.mPolice.multispinnerfilter;

import java.io.Serializable;

/**
 * One row of a MultiSpinnerSearch: id, name and whether it is ticked.
 */
public class KeyPairBoolData implements Serializable {

    private long id;
    private String name;
    private boolean isSelected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
