/*
 * Holds one person named in a summons: contact and address details, incharge contact, message and
 * appearance statuses, a remark, a date, a transaction id and two fk_ ids. Its int fields read 0
 * until set, and like the String fields they have no accessors.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class SummonsDetails implements Serializable {
    private int id;
    private String summons_person_name;
    private String summons_person_village_name;
    private String summons_village_other_name_details;
    private String summons_person_mobile;
    private String summons_person_address;
    private String summons_sdr_name;
    private String summons_sdr_address;
    private String summons_incharge_name;
    private String summons_incharge_mobile;
    private int summons_message_status;
    private String summons_message_witness_status;
    private String summons_witness_appearance_from_sms;
    private int physical_appearance_status;
    private String remark;
    private String created_date;
    private String summons_sms_transction_id;
    private int fk_entries_id;
    private int fk_form_master_id;
}
