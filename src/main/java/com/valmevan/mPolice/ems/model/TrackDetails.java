/*
 * Stores one tracking step's receiving name, role, date and destination, and builds a lookup key
 * from the name and role.
 */
package com.valmevan.mPolice.ems.model;

public class TrackDetails {
    private String to_emp_name;
    private String to_emp_role;
    private String created_dt;
    /**
     * Starts as an empty string, so getDestination returns "" rather than null unless null is set
     * explicitly.
     */
    private String destination="";

    /**
     * Joins name and role with no separator, so "ab" with "c" and "a" with "bc" both give "abc";
     * an unset field appears as the text null.
     */
    public String generateUniqueKey() {
        return (to_emp_name +to_emp_role);

    }

    /**
     * The User_name accessors read and write to_emp_name, and the Date accessors below use
     * created_dt.
     */
    public String getUser_name() {
        return to_emp_name;
    }

    public void setUser_name(String to_emp_name) {
        this.to_emp_name = to_emp_name;
    }

    public String getDate() {
        return created_dt;
    }

    public void setDate(String created_dt) {
        this.created_dt = created_dt;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getTo_emp_role() {
        return to_emp_role;
    }

    public void setTo_emp_role(String to_emp_role) {
        this.to_emp_role = to_emp_role;
    }
}
