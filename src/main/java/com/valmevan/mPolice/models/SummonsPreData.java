/*
 * Holds a summons_code with its case numbers, police station, investigating officer details,
 * court, unit and sub-unit ids, creator, status and a list of SummonsPreDetails. Serializing it
 * writes that list too, which works because SummonsPreDetails is Serializable.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SummonsPreData implements Serializable {
    private int pre_id;
    private String summons_code;
    private String cr_number;
    private String ssc_rcc_number;
    private String police_station;
    private String invesitgating_officer;
    private String invesitgating_current_posting;
    private String invesitgating_mobile;
    private String court_number;
    private String court_id;
    private int unit_id;
    private int sub_unit_id;
    private String created_date;
    private int created_by;
    private int status;
    private ArrayList<SummonsPreDetails> objSummonsPreDetails;
}
