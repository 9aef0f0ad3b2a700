/*
 * A Gson-mapped employee entry with an id and a name; toString gives the name so that an adapter
 * can show it directly.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OREmpModel implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("emp_name")
    private String emp_name;

    public String getId() {
        return id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no emp_name key.
        return emp_name;
    }
}
