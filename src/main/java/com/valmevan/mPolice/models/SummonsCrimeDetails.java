/*
 * Holds one summons record: case numbers, court, date and time, investigating officer details, an
 * int status, a file and a list of SummonsDetails. It declares no accessors, so its private fields
 * are reached only through reflection or Java serialization.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SummonsCrimeDetails implements Serializable {
    private int id;
    private String srl_no;
    private String summons_cr_no;
    private String summons_ssc_no;
    private String summons_court;
    private String summons_mobile_number;
    private String summons_kalam;
    private String summons_court_number;
    private String summons_date;
    private String summons_time;
    private String created_date_time;
    private String summons_police_station_name;
    private String summons_invesitgating_officer;
    private String summons_invesitgating_current_posting;
    private String summons_invesitgating_mobile;
    private int summons_status;
    private String summons_file;
    private String summons_status_appeared;
    /**
     * Serializing this object also serializes each listed SummonsDetails, which works because that
     * class is Serializable too.
     */
    private ArrayList<SummonsDetails> objSummonsDetails;

}
