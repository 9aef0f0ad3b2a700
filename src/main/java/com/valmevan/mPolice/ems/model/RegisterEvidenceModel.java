package com.valmevan.mPolice.ems.model;

/**
 * One row of the muddemal register (ems_get_me_list.php "data"): the ME number with its case,
 * IO and police station.
 */
public class RegisterEvidenceModel {

    private String me_no;
    private String cr_no;
    private String case_number;
    private String created_date;
    private String io_name;
    private String unit_name;

    public String getMe_no() {
        return me_no;
    }

    public String getCr_no() {
        return cr_no;
    }

    public String getCase_number() {
        return case_number;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getIo_name() {
        return io_name;
    }

    public String getUnit_name() {
        return unit_name;
    }
}
