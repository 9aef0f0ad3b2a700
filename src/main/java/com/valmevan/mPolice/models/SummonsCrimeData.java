/*
 * Holds one crime case row for summons: id, police station, cr_number, ssc_rcc_number, created
 * date, unit name, c_name, case status and ps_name, all as Strings with plain accessors. It is
 * Serializable, and since every field is a String, the whole object can be serialized.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class SummonsCrimeData implements Serializable {
    /**
     * These fields have no access modifier, so they are package-private: any class in
     * com.valmevan.mPolice.models can read or write them directly, bypassing the setters.
     */
    String id;
    /**
     * police_station and ps_name are separate fields; setting one does not touch the other.
     */
    String police_station;
    String cr_number;
    String ssc_rcc_number;
    String created_date;
    String unit_name;
    String c_name;
    String case_status;
    String ps_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPolice_station() {
        return police_station;
    }

    public void setPolice_station(String police_station) {
        this.police_station = police_station;
    }

    public String getCr_number() {
        return cr_number;
    }

    public void setCr_number(String cr_number) {
        this.cr_number = cr_number;
    }

    public String getSsc_rcc_number() {
        return ssc_rcc_number;
    }

    public void setSsc_rcc_number(String ssc_rcc_number) {
        this.ssc_rcc_number = ssc_rcc_number;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getCase_status() {
        return case_status;
    }

    public void setCase_status(String case_status) {
        this.case_status = case_status;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }
}
