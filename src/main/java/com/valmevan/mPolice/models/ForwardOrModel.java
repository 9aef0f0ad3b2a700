/*
 * Holds one forward entry's designation, first and last names, remark and officer_attachment as
 * text.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class ForwardOrModel implements Serializable {

    private String designation_name;
    /**
     * First and last names are kept apart; any full name shown is joined by the caller.
     */
    private String emp_firstname;
    private String emp_lastname;
    /**
     * remark has a setter but no getter, so nothing in this class returns it.
     */
    private String remark;
    /**
     * officer_attachment is a single string; whether it holds a name, a link or data is not fixed
     * here.
     */
    private String officer_attachment;

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }

    public String getEmp_firstname() {
        return emp_firstname;
    }

    public void setEmp_firstname(String emp_firstname) {
        this.emp_firstname = emp_firstname;
    }

    public String getEmp_lastname() {
        return emp_lastname;
    }

    public void setEmp_lastname(String emp_lastname) {
        this.emp_lastname = emp_lastname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOfficer_attachment() {
        return officer_attachment;
    }

    public void setOfficer_attachment(String officer_attachment) {
        this.officer_attachment = officer_attachment;
    }
}
