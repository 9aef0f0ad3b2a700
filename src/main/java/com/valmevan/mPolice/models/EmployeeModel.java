/*
 * Holds one employee record as a mutable Serializable bean with fifteen String fields, each
 * reached through a getter and setter that store and return the value unchanged. Every field reads
 * null until set. No method validates or combines fields, so a full name has to be assembled from
 * the three name parts by whoever needs it.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written with Java object serialization, and every
 * field is a String, which is itself serializable. With no explicit serialVersionUID, the runtime
 * derives one from the class structure, so adding, removing or retyping a field changes it and
 * copies serialized earlier no longer load.
 */
public class EmployeeModel implements Serializable {
    private String id;
    private String emp_code;
    private String buckle_no;
    private String emp_firstname;
    private String emp_middlename;
    private String emp_lastname;
    /**
     * unit_master_id and unit_name are stored independently, as are designation_master_id and
     * desig_name, so setting an id does not update the matching name.
     */
    private String unit_master_id;
    private String designation_master_id;
    private String sevarth_number;
    private String unit_name;
    private String desig_name;
    /**
     * age is text, so arithmetic on it needs parsing first, and Integer.parseInt throws on null or
     * non-numeric values.
     */
    private String age;
    /**
     * desig_sequence is a String, so sorting by it as text puts "10" before "9"; numeric order
     * needs parsing first.
     */
    private String desig_sequence;
    private String status;
    private String form_id;

    public String getDesig_sequence() {
        return desig_sequence;
    }

    public void setDesig_sequence(String desig_sequence) {
        this.desig_sequence = desig_sequence;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getBuckle_no() {
        return buckle_no;
    }

    public void setBuckle_no(String buckle_no) {
        this.buckle_no = buckle_no;
    }

    public String getEmp_firstname() {
        return emp_firstname;
    }

    public void setEmp_firstname(String emp_firstname) {
        this.emp_firstname = emp_firstname;
    }

    public String getEmp_middlename() {
        return emp_middlename;
    }

    public void setEmp_middlename(String emp_middlename) {
        this.emp_middlename = emp_middlename;
    }

    public String getEmp_lastname() {
        return emp_lastname;
    }

    public void setEmp_lastname(String emp_lastname) {
        this.emp_lastname = emp_lastname;
    }

    public String getUnit_master_id() {
        return unit_master_id;
    }

    public void setUnit_master_id(String unit_master_id) {
        this.unit_master_id = unit_master_id;
    }

    public String getDesignation_master_id() {
        return designation_master_id;
    }

    public void setDesignation_master_id(String designation_master_id) {
        this.designation_master_id = designation_master_id;
    }

    public String getSevarth_number() {
        return sevarth_number;
    }

    public void setSevarth_number(String sevarth_number) {
        this.sevarth_number = sevarth_number;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getDesig_name() {
        return desig_name;
    }

    public void setDesig_name(String desig_name) {
        this.desig_name = desig_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }
}
