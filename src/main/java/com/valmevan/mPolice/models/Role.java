/*
 * A Gson model of a role with an id, a name and an integer flag; toString returns the name, so
 * spinners list roles by name.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Role implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Because flag is a primitive int, it stays 0 when the JSON has no flag key.
     */
    @SerializedName("flag")
    private int flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return name;
    }
}
