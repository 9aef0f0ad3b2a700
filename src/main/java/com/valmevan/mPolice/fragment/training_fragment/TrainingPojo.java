/*
 * Holds one training record as read from JSON by Gson: each private String field is bound to a
 * JSON key through @SerializedName, and the getters and setters read and write those fields with
 * no checks or conversion. Because it implements Serializable, an instance can also pass through
 * standard Java serialization.
 */
package com.valmevan.mPolice.fragment.training_fragment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field, including dates, fees and counts, is kept as the raw String from the JSON, so any
 * parsing or formatting is left to the code that reads it; a key absent from the JSON leaves its
 * field null.
 */
public class TrainingPojo implements Serializable {

    @SerializedName("pdf_path")
    private String pdf_path;
    @SerializedName("attachment")
    private String attachment;
    @SerializedName("city_name")
    private String city_name;
    @SerializedName("unit_name")
    private String unit_name;
    @SerializedName("subject_name")
    private String subject_name;
    @SerializedName("designation_name")
    private String designation_name;
    @SerializedName("venue_name")
    private String venue_name;
    /**
     * to_date and from_date stay as text in whatever format the server sends; nothing here checks
     * that the from date comes before the to date.
     */
    @SerializedName("to_date")
    private String to_date;
    @SerializedName("from_date")
    private String from_date;
    @SerializedName("no_sheet")
    private String no_sheet;
    /**
     * The fee is a String, so a value such as "1500" must be converted by the caller before any
     * arithmetic.
     */
    @SerializedName("trainging_fees")
    private String trainging_fees;
    @SerializedName("trainging_objective")
    private String trainging_objective;
    @SerializedName("trainging_eligiblity")
    private String trainging_eligiblity;
    @SerializedName("lst_date_of_app")
    private String lst_date_of_app;
    @SerializedName("traing_organize_by")
    private String traing_organize_by;
    @SerializedName("srl_no")
    private String srl_no;
    @SerializedName("trainging_venue")
    private String trainging_venue;
    @SerializedName("schedule_id")
    private String schedule_id;
    @SerializedName("acceptance_date")
    private String acceptance_date;
    /**
     * status_flag holds the server's text as is; the set of values it may take is not restricted
     * here.
     */
    @SerializedName("status_flag")
    private String status_flag;
    @SerializedName("training_category")
    private String training_category;

    /**
     * The accessors below do no copying, trimming or null checks: a setter replaces the field
     * outright, and a getter returns null until Gson or a setter has filled the field.
     */
    public String getPdf_path() {
        return pdf_path;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getNo_sheet() {
        return no_sheet;
    }

    public void setNo_sheet(String no_sheet) {
        this.no_sheet = no_sheet;
    }

    public String getTrainging_fees() {
        return trainging_fees;
    }

    public void setTrainging_fees(String trainging_fees) {
        this.trainging_fees = trainging_fees;
    }

    public String getTrainging_objective() {
        return trainging_objective;
    }

    public void setTrainging_objective(String trainging_objective) {
        this.trainging_objective = trainging_objective;
    }

    public String getTrainging_eligiblity() {
        return trainging_eligiblity;
    }

    public void setTrainging_eligiblity(String trainging_eligiblity) {
        this.trainging_eligiblity = trainging_eligiblity;
    }

    public String getLst_date_of_app() {
        return lst_date_of_app;
    }

    public void setLst_date_of_app(String lst_date_of_app) {
        this.lst_date_of_app = lst_date_of_app;
    }

    public String getTraing_organize_by() {
        return traing_organize_by;
    }

    public void setTraing_organize_by(String traing_organize_by) {
        this.traing_organize_by = traing_organize_by;
    }

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    public String getTrainging_venue() {
        return trainging_venue;
    }

    public void setTrainging_venue(String trainging_venue) {
        this.trainging_venue = trainging_venue;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getAcceptance_date() {
        return acceptance_date;
    }

    public void setAcceptance_date(String acceptance_date) {
        this.acceptance_date = acceptance_date;
    }

    public String getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(String status_flag) {
        this.status_flag = status_flag;
    }

    public String getTraining_category() {
        return training_category;
    }

    public void setTraining_category(String training_category) {
        this.training_category = training_category;
    }
}
