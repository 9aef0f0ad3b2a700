/*
 * A reward type choice with a numeric id; toString gives the description, so adapters show it as
 * the label.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class RewardTytpeModel implements Serializable {
    private int id;
    private String description;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
