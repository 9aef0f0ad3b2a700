package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * A relation offered in a single-choice list; selected marks the one chosen.
 */
public class Relation implements Serializable {
    private int id;
    private String name;
    private boolean selected;

    public Relation(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
