/*
 * Holds an employee's id and three name parts together with a leave_id, as five String fields
 * declared on one line. Each field has a getter and setter that store and return the value
 * unchanged, and each reads null until set.
 */
package com.valmevan.mPolice.models;

public class LeaveAttendanceModel {
    /**
     * leave_id is kept as text beside emp_id, and nothing here checks that both are set together.
     */
    private String emp_id, emp_firstname, emp_middlename, emp_lastname, leave_id;
    
    public String getEmp_id() {
        return emp_id;
    }
    
    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }
    
    public String getLeave_id() {
        return leave_id;
    }
    
    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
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
}
