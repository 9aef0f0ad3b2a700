/*
 * Holds one tracking step as a mutable bean with five private fields and plain accessors that
 * store and return values unchanged; id is an int that reads 0 until set, and the rest are Strings
 * that read null.
 */
package com.valmevan.mPolice.models;

public class EAwaasTrackDetailModel {
    private int id;
    private String process_date;
    /**
     * Kept as a String even though id here is an int, so matching it against an int id needs a
     * conversion first, and that conversion fails on null or non-numeric text.
     */
    private String fk_waiting_list_id;
    private String process_by_name;
    private String process_status_name;
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getFk_waiting_list_id() {
        return fk_waiting_list_id;
    }
    
    public void setFk_waiting_list_id(String fk_waiting_list_id) {
        this.fk_waiting_list_id = fk_waiting_list_id;
    }
    
    public String getProcess_date() {
        return process_date;
    }
    
    public void setProcess_date(String process_date) {
        this.process_date = process_date;
    }
    
    public String getProcess_by_name() {
        return process_by_name;
    }
    
    public void setProcess_by_name(String process_by_name) {
        this.process_by_name = process_by_name;
    }
    
    public String getProcess_status_name() {
        return process_status_name;
    }
    
    public void setProcess_status_name(String process_status_name) {
        this.process_status_name = process_status_name;
    }
}
