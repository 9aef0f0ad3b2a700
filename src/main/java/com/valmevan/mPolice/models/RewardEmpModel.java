/*
 * An employee choice filled by field name; toString gives emp_firstname, so a list adapter
 * displays the first name.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class RewardEmpModel implements Serializable {
    private String id;
    private String emp_firstname;

    public String getId() {
        return id;
    }

    public String getEmp_firstname() {
        return emp_firstname;
    }

    @Override
    public String toString() {
        return emp_firstname;
    }
}
