/*
 * Describes one stored case document and its storage location, with fields bound to JSON keys
 * through Gson's SerializedName annotation, whose names here match the field names. Gson fills the
 * fields when parsing, and other code reads them through the getters. Keys absent from the JSON
 * leave Integer and String fields null and the three int fields at 0. Application fields such as
 * application_no and crime fields such as cr_no and chart_sheet live side by side, and nothing
 * here checks which of them are set.
 */
package com.valmevan.mPolice.ems.model;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one, which leaves
 * every field at its default.
 */
public class WarehouseDocumentModule {
    public String getIncidence_type() {
        return incidence_type;
    }

    public void setIncidence_type(String incidence_type) {
        this.incidence_type = incidence_type;
    }


    /**
     * Bound to its own key, separate from incident_type further down; the two are filled and read
     * independently.
     */
    @SerializedName("incidence_type")
    private String incidence_type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Boxed Integer, null when the key is absent; unboxing it into an int would throw
     * NullPointerException.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("cr_no")
    private String cr_no;

    public String getCr_no() {
        return cr_no;
    }

    public void setCr_no(String cr_no) {
        this.cr_no = cr_no;
    }

    public String getAct_section() {
        return act_section;
    }

    public void setAct_section(String act_section) {
        this.act_section = act_section;
    }

    public String getClosure() {
        return closure;
    }

    public void setClosure(String closure) {
        this.closure = closure;
    }

    public String getChart_sheet() {
        return chart_sheet;
    }

    public void setChart_sheet(String chart_sheet) {
        this.chart_sheet = chart_sheet;
    }

    public Integer getChart_sheet_pages() {
        return chart_sheet_pages;
    }

    public void setChart_sheet_pages(Integer chart_sheet_pages) {
        this.chart_sheet_pages = chart_sheet_pages;
    }

    public String getCase_dairy() {
        return case_dairy;
    }

    public void setCase_dairy(String case_dairy) {
        this.case_dairy = case_dairy;
    }

    public Integer getCase_dairy_pages() {
        return case_dairy_pages;
    }

    public void setCase_dairy_pages(Integer case_dairy_pages) {
        this.case_dairy_pages = case_dairy_pages;
    }

    public String getB_file() {
        return b_file;
    }

    public void setB_file(String b_file) {
        this.b_file = b_file;
    }

    public Integer getB_file_pages() {
        return b_file_pages;
    }

    public void setB_file_pages(Integer b_file_pages) {
        this.b_file_pages = b_file_pages;
    }

    @SerializedName("act_section")
    private String act_section;
    @SerializedName("closure")
    private String closure;
    @SerializedName("chart_sheet")
    private String chart_sheet;
    /**
     * Each document kind carries a text value and a page count as separate keys; the counts are
     * boxed, so an absent count is null rather than 0.
     */
    @SerializedName("chart_sheet_pages")
    private Integer chart_sheet_pages;
    @SerializedName("case_dairy")
    private String case_dairy;
    @SerializedName("case_dairy_pages")
    private Integer case_dairy_pages;
    @SerializedName("b_file")
    private String b_file;
    @SerializedName("b_file_pages")
    private Integer b_file_pages;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Primitive int, so an absent key leaves it at 0 and a caller cannot tell a missing status
     * from a status of 0; the same holds for verify_status and pickup_status.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("received_date")
    private String received_date;

    public String getReceived_date() {
        return received_date;
    }

    public void setReceived_date(String received_date) {
        this.received_date = received_date;
    }

    public String getClosure_date() {
        return closure_date;
    }

    public void setClosure_date(String closure_date) {
        this.closure_date = closure_date;
    }

    @SerializedName("closure_date")
    private String closure_date;

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRow_name() {
        return row_name;
    }

    public void setRow_name(String row_name) {
        this.row_name = row_name;
    }

    public String getRack_name() {
        return rack_name;
    }

    public void setRack_name(String rack_name) {
        this.rack_name = rack_name;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getCrate_name() {
        return crate_name;
    }

    public void setCrate_name(String crate_name) {
        this.crate_name = crate_name;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public int getPickup_status() {
        return pickup_status;
    }

    public void setPickup_status(int pickup_status) {
        this.pickup_status = pickup_status;
    }

    /**
     * The location names are independent strings; nothing here checks that warehouse, room, row,
     * rack, level and crate describe one consistent place.
     */
    @SerializedName("warehouse_name")
    private String warehouse_name;
    @SerializedName("room_name")
    private String room_name;
    @SerializedName("row_name")
    private String row_name;
    @SerializedName("rack_name")
    private String rack_name;
    @SerializedName("level_name")
    private String level_name;

    @SerializedName("io_name")
    private String io_name;

    @SerializedName("ps_name")
    private String ps_name;

    @SerializedName("crate_name")
    private String crate_name;
    @SerializedName("verify_status")
    private int verify_status;

    @SerializedName("pickup_status")
    private int pickup_status;

    @SerializedName("application_no")
    private String application_no;


    @SerializedName("applicant_name")
    private String applicant_name;

    @SerializedName("non_applicant_name")
    private String non_applicant_name;

    @SerializedName("incident_type")
    private String incident_type;

    @SerializedName("application_type")
    private String application_type;

    @SerializedName("closure_type")
    private String closure_type;

    /**
     * Its own key; nothing here computes it from chart_sheet_pages, case_dairy_pages and
     * b_file_pages, so counts of 3, 4 and 5 do not yield a total of 12 unless the JSON holds 12.
     */
    @SerializedName("total_pages")
    private Integer total_pages;

    public String getApplication_no() {
        return application_no;
    }

    public void setApplication_no(String application_no) {
        this.application_no = application_no;
    }

    public String getApplication_type() {
        return application_type;
    }

    public void setApplication_type(String application_type) {
        this.application_type = application_type;
    }

    public String getClosure_type() {
        return closure_type;
    }

    public void setClosure_type(String closure_type) {
        this.closure_type = closure_type;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public Integer getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(Integer total_pages) {
        this.total_pages = total_pages;
    }

    public String getIo_name() {
        return io_name;
    }

    public void setIo_name(String io_name) {
        this.io_name = io_name;
    }

    public String getNon_applicant_name() {
        return non_applicant_name;
    }

    public void setNon_applicant_name(String non_applicant_name) {
        this.non_applicant_name = non_applicant_name;
    }

    /**
     * Returns incident_type, not incidence_type from the top of the class.
     */
    public String getIncident_type() {
        return incident_type;
    }

    public void setIncident_type(String incident_type) {
        this.incident_type = incident_type;
    }
}
