/*
 * Holds one history record as a mutable bean with fourteen private fields, each reached through a
 * getter and setter that store and return the value unchanged. Two fields, id and special_case,
 * are int and read as 0 until set. The other twelve are String and read as null until set. No
 * method validates, parses or links fields to each other, so dates and names stay exactly as the
 * text they were given.
 */
package com.valmevan.mPolice.models;

public class EAwaasHistoryModel {
    private int id;
    private String srl_no;
    /**
     * Stored as an int, unlike the descriptive fields around it. special_case_description is a
     * separate String, and nothing here keeps it in step with this value.
     */
    private int special_case;
    private String special_case_description;
    /**
     * Kept as raw text with no parsing, as is created_date, so comparing two dates means parsing
     * both first; comparing them as strings only orders them correctly if the format happens to
     * allow it.
     */
    private String application_date;
    private String document;
    /**
     * quarter_type and quarter_type_name are independent fields, so setting one leaves the other
     * unchanged.
     */
    private String quarter_type;
    private String unit_name;
    private String quarter_type_name;
    /**
     * The three requested-quarter names are separate slots numbered 1 to 3; any slot that was
     * never set reads null.
     */
    private String request_quarter_1_name;
    private String request_quarter_2_name;
    private String request_quarter_3_name;
    private String status_name;
    private String created_date;
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getSrl_no() {
        return srl_no;
    }
    
    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }
    
    
    public int getSpecial_case() {
        return special_case;
    }
    
    public void setSpecial_case(int special_case) {
        this.special_case = special_case;
    }
    
    public String getSpecial_case_description() {
        return special_case_description;
    }
    
    public void setSpecial_case_description(String special_case_description) {
        this.special_case_description = special_case_description;
    }
    
    public String getApplication_date() {
        return application_date;
    }
    
    public void setApplication_date(String application_date) {
        this.application_date = application_date;
    }
    
    public String getDocument() {
        return document;
    }
    
    public void setDocument(String document) {
        this.document = document;
    }
    
    public String getQuarter_type() {
        return quarter_type;
    }
    
    public void setQuarter_type(String quarter_type) {
        this.quarter_type = quarter_type;
    }
    
    public String getUnit_name() {
        return unit_name;
    }
    
    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
    
    public String getQuarter_type_name() {
        return quarter_type_name;
    }
    
    public void setQuarter_type_name(String quarter_type_name) {
        this.quarter_type_name = quarter_type_name;
    }
    
    public String getRequest_quarter_1_name() {
        return request_quarter_1_name;
    }
    
    public void setRequest_quarter_1_name(String request_quarter_1_name) {
        this.request_quarter_1_name = request_quarter_1_name;
    }
    
    public String getRequest_quarter_2_name() {
        return request_quarter_2_name;
    }
    
    public void setRequest_quarter_2_name(String request_quarter_2_name) {
        this.request_quarter_2_name = request_quarter_2_name;
    }
    
    public String getRequest_quarter_3_name() {
        return request_quarter_3_name;
    }
    
    public void setRequest_quarter_3_name(String request_quarter_3_name) {
        this.request_quarter_3_name = request_quarter_3_name;
    }
    
    public String getStatus_name() {
        return status_name;
    }
    
    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
    
    public String getCreated_date() {
        return created_date;
    }
    
    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
