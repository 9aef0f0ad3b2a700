/*
 * Holds one selectable entry made of an id and a number string, with a selection flag that starts
 * false and changes only through setSelected.
 */
package com.valmevan.mPolice.ems.model;

public class PanchanamaData {


    private int id;
    private boolean isSelected = false;
    private String panchnama_number;


    /**
     * Takes the number first and the id second. Selection is not a parameter, so every new entry
     * begins unselected.
     */
    public PanchanamaData(String panchnama_number, int id) {
        this.panchnama_number = panchnama_number;
        this.id = id;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPanchnama_number() {
        return panchnama_number;
    }

    public void setPanchnama_number(String panchnama_number) {
        this.panchnama_number = panchnama_number;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
