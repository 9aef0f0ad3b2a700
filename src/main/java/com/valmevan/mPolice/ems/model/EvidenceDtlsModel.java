/*
 * Holds the details of one evidence item as a mutable bean: descriptive text, unit and case links,
 * counts and value, file metadata such as name, type, size and hash, location, dates, report and
 * transfer text, a list of TrackDetails, and two flags. No method computes or checks anything;
 * each setter stores its argument and the matching getter returns it unchanged. The numeric fields
 * are boxed Integer, so they read as null until set, and unboxing such a null into an int throws
 * NullPointerException. toString prints only a subset of the fields.
 */
package com.valmevan.mPolice.ems.model;

import java.util.List;

public class EvidenceDtlsModel {


    private String evidence_title;
    private String evidence_description;
    /**
     * login_sub_unit_id, login_unit_id, evidence_type, no_of_items, id, file_size and
     * fk_ems_case_id are Integer rather than int, so an unset value stays null and is
     * distinguishable from zero.
     */
    private Integer login_sub_unit_id;
    private Integer login_unit_id;
    private Integer evidence_type;
    private Integer no_of_items;
    /**
     * Weights and estimated value are kept as text, so no numeric parsing or range check happens
     * here.
     */
    private String weights;
    private String estimated_value;
    private String hashvalue;
    private String filename;
    private String longitude;
    private String latitude;
    private String created_date;

    private String filetype;
    private String destination;

    private String evidence_name;
    private Integer id;
    private Integer file_size;

    /**
     * itemWidth/itemHeight and the later width/height pair are separate fields with separate
     * accessors; setting one pair never changes the other.
     */
    private String itemWidth;
    private String itemHeight;

    /**
     * Reads user_name, which is declared further down; Java lets a method body use a field
     * declared later in the class.
     */
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getCollected_date() {
        return collected_date;
    }

    public void setCollected_date(String collected_date) {
        this.collected_date = collected_date;
    }

    private String collected_date;
    private String user_name;

    /**
     * reports_doc, send_to, from_whom and from_where are plain text stored without checks, and
     * nothing ties them to checkReportExistOrNot.
     */
    private String reports_doc;
    private String send_to;
    private String from_whom;
    private String from_where;

    private Integer fk_ems_case_id;

    /**
     * Starts false by Java default, while checkReportExistOrNot is set to false explicitly; both
     * behave the same on a new instance.
     */
    private boolean isSelected;
    private boolean checkReportExistOrNot=false;

    /**
     * Stored as the reference passed to setTrackDetails, so the caller and this object share one
     * list; it is null until set.
     */
    private List<TrackDetails> track_details;


    private String width;
    private String height;

    public String getReports_doc() {
        return reports_doc;
    }

    public void setReports_doc(String reports_doc) {
        this.reports_doc = reports_doc;
    }

    public String getSend_to() {
        return send_to;
    }

    public void setSend_to(String send_to) {
        this.send_to = send_to;
    }

    public String getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(String itemHeight) {
        this.itemHeight = itemHeight;
    }

    public String getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(String itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Named getTrackDetails/setTrackDetails although the field is track_details, unlike the other
     * accessors, which keep the underscore field names.
     */
    public List<TrackDetails> getTrackDetails() {
        return track_details;
    }

    public void setTrackDetails(List<TrackDetails> track_details) {
        this.track_details= track_details;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public String getEvidence_name() {
        return evidence_name;
    }

    public void setEvidence_name(String evidence_name) {
        this.evidence_name = evidence_name;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    public String getEvidence_title() {
        return evidence_title;
    }

    public void setEvidence_title(String evidence_title) {
        this.evidence_title = evidence_title;
    }

    public String getEvidence_description() {
        return evidence_description;
    }
    public void setEvidence_description(String evidence_description) {
        this.evidence_description = evidence_description;
    }
    public Integer getLogin_sub_unit_id(){return login_sub_unit_id;}
    public void setLogin_sub_unit_id(Integer login_sub_unit_id){
        this.login_sub_unit_id=login_sub_unit_id;
    }

    public Integer getLogin_unit_id(){return login_unit_id;}
    public void setLogin_unit_id(Integer login_unit_id){
        this.login_unit_id=login_unit_id;
    }

    public Integer getEvidence_type(){return evidence_type;}
    public void setEvidence_type(Integer evidence_type){
        this.evidence_type=evidence_type;
    }

    public Integer getNo_of_items(){return no_of_items;}
    public void setNo_of_items(Integer no_of_items){
        this.no_of_items=no_of_items;
    }

    public String getWeights(){return weights;}
    public void setWeights(String weights){
        this.weights=weights;
    }
    public String getEstimated_value(){return estimated_value;}
    public void setEstimated_value(String estimated_value){
        this.estimated_value=estimated_value;
    }

    /**
     * The hash value is stored as given; nothing here computes it or compares it against the file.
     */
    public String getHashvalue(){return hashvalue;}
    public void setHashvalue(String hashvalue){this.hashvalue=hashvalue;}
    public String getFilename(){return filename;}
    public void setFilename(String filename){this.filename=filename;}

    /**
     * Longitude and latitude are strings, so no numeric range is enforced.
     */
    public String getLongitude(){return longitude;}
    public void setLongitude(String longitude){this.longitude=longitude;}
    public String getLatitude(){return latitude;}
    public void setLatitude(String latitude){this.latitude=latitude;}

    public String getCreated_date(){return created_date;}
    public void setCreated_date(String created_date){this.created_date=created_date;}

    public Integer getFk_ems_case_id(){return fk_ems_case_id;}
    public void setFk_ems_case_id(Integer fk_ems_case_id){this.fk_ems_case_id=fk_ems_case_id;}

    public Integer getId(){return id;}
    public void setId(Integer id){this.id=id;}

    public Integer getFile_size(){return file_size;}
    public void setFile_size(Integer file_size){this.file_size=file_size;}


    /**
     * Prints under the label EvidenceModel and leaves out the size, collected date, user, report,
     * transfer, selection and tracking fields, so two objects that differ only in those print the
     * same. id is wrapped in quotes even though it is an Integer, and null values appear as the
     * word null.
     */
    @Override
    public String toString() {
        return "EvidenceModel{" +
                "evidence_title='" + evidence_title + '\'' +
                ", evidence_description='" + evidence_description + '\'' +
                ", login_sub_unit_id=" + login_sub_unit_id +
                ", login_unit_id=" + login_unit_id +
                ", evidence_type=" + evidence_type +
                ", no_of_items=" + no_of_items +
                ", weights='" + weights + '\'' +
                ", estimated_value='" + estimated_value + '\'' +
                ", hashvalue='" + hashvalue + '\'' +
                ", filename='" + filename + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", created_date='" + created_date + '\'' +
                ", filetype='" + filetype + '\'' +
                ", destination='" + destination + '\'' +
                ", evidence_name='" + evidence_name + '\'' +
                ", id='" + id + '\'' +
                ", fk_ems_case_id=" + fk_ems_case_id +
                '}';
    }

    /**
     * Returns false until setCheckReportExistOrNot(true) is called, whatever reports_doc holds.
     */
    public boolean isCheckReportExistOrNot() {
        return checkReportExistOrNot;
    }

    public void setCheckReportExistOrNot(boolean checkReportExistOrNot) {
        this.checkReportExistOrNot = checkReportExistOrNot;
    }


    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getFrom_whom() {
        return from_whom;
    }

    public void setFrom_whom(String from_whom) {
        this.from_whom = from_whom;
    }

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }
}
