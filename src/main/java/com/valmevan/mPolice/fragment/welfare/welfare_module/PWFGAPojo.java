/*
 * Holds one application record for two children, with each child's birth date and division, the
 * second child's marks, a grade and a passing year. Gson maps the record to and from JSON by its
 * @SerializedName keys. The child, description and marks strings default to "", while app_form_id,
 * sevarth_number, app_date, email, grade and paasing_year stay null when absent. accept_flag is 0
 * when absent. toString prints all seventeen fields.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

public class PWFGAPojo {
    @SerializedName("app_form_id")
    private String app_form_id;
    /**
     * This field is protected rather than private, so subclasses and classes in this package can
     * assign it without the setter. Gson still maps it, because it reflects over declared fields
     * whatever their access.
     */
    @SerializedName("sevarth_number")
    protected String sevarth_number;
    @SerializedName("app_date")
    private String app_date;
    @SerializedName("accept_flag")
    private int accept_flag;

    @SerializedName("child_name_1")
    private String child_name_1 = "";
    /**
     * Gson matches keys exactly, so only a key spelled paasing_year fills this field. It is
     * package-private and stays null when the key is absent.
     */
    @SerializedName("paasing_year")
    String paasing_year;
    /**
     * Birth dates stay plain strings. Nothing here parses or checks their format, so callers must
     * parse them in whatever format the server sends.
     */
    @SerializedName("dob_1")
    private String dob_1 = "";
    @SerializedName("div_1")
    private String div_1 = "";

    @SerializedName("child_name_2")
    private String child_name_2 = "";
    @SerializedName("dob_2")
    private String dob_2 = "";
    @SerializedName("div_2")
    private String div_2 = "";

    /**
     * description defaults to "", unlike email just below, so a missing description and a missing
     * email reach callers differently: "" versus null.
     */
    @SerializedName("description")
    private String description = "";
    @SerializedName("email")
    private String email;

    /**
     * Only the second child has marks here. The _1 suffix fields cover just the name, birth date
     * and division.
     */
    @SerializedName("total_marks_2")
    private String total_marks_2 = "";
    @SerializedName("outof_marks_2")
    private String outof_marks_2 = "";
    @SerializedName("percentage2")
    private String percentage2 = "";

    /**
     * Package-private with no initializer, so it is null unless the JSON supplies it.
     */
    @SerializedName("grade")
    String grade;


    public String getApp_form_id() {
        return app_form_id;
    }

    public void setApp_form_id(String app_form_id) {
        this.app_form_id = app_form_id;
    }

    public String getSevarth_number() {
        return sevarth_number;
    }

    public void setSevarth_number(String sevarth_number) {
        this.sevarth_number = sevarth_number;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    /**
     * Returns 0 when accept_flag was missing or null in the JSON.
     */
    public int getAccept_flag() {
        return accept_flag;
    }

    public void setAccept_flag(int accept_flag) {
        this.accept_flag = accept_flag;
    }

    public String getChild_name_1() {
        return child_name_1;
    }

    public void setChild_name_1(String child_name_1) {
        this.child_name_1 = child_name_1;
    }

    public String getDob_1() {
        return dob_1;
    }

    public void setDob_1(String dob_1) {
        this.dob_1 = dob_1;
    }

    public String getDiv_1() {
        return div_1;
    }

    public void setDiv_1(String div_1) {
        this.div_1 = div_1;
    }

    public String getChild_name_2() {
        return child_name_2;
    }

    public void setChild_name_2(String child_name_2) {
        this.child_name_2 = child_name_2;
    }

    public String getDob_2() {
        return dob_2;
    }

    public void setDob_2(String dob_2) {
        this.dob_2 = dob_2;
    }

    public String getDiv_2() {
        return div_2;
    }

    public void setDiv_2(String div_2) {
        this.div_2 = div_2;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTotal_marks_2() {
        return total_marks_2;
    }

    public void setTotal_marks_2(String total_marks_2) {
        this.total_marks_2 = total_marks_2;
    }

    public String getOutof_marks_2() {
        return outof_marks_2;
    }

    public void setOutof_marks_2(String outof_marks_2) {
        this.outof_marks_2 = outof_marks_2;
    }

    public String getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(String percentage2) {
        this.percentage2 = percentage2;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * The paasing_year accessors come last, although the field is declared near the top. This
     * order does not affect mapping.
     */
    public String getPaasing_year() {
        return paasing_year;
    }

    public void setPaasing_year(String paasing_year) {
        this.paasing_year = paasing_year;
    }

    /**
     * Prints each of the seventeen fields in declaration order, except paasing_year, which comes
     * last. A null field prints as the text null.
     */
    @Override
    public String toString() {
        return "PWFGAPojo{" +
                "app_form_id='" + app_form_id + '\'' +
                ", sevarth_number='" + sevarth_number + '\'' +
                ", app_date='" + app_date + '\'' +
                ", accept_flag=" + accept_flag +
                ", child_name_1='" + child_name_1 + '\'' +
                ", dob_1='" + dob_1 + '\'' +
                ", div_1='" + div_1 + '\'' +
                ", child_name_2='" + child_name_2 + '\'' +
                ", dob_2='" + dob_2 + '\'' +
                ", div_2='" + div_2 + '\'' +
                ", description='" + description + '\'' +
                ", email='" + email + '\'' +
                ", total_marks_2'=" + total_marks_2 + '\'' +
                ", outof_marks_2'=" + outof_marks_2 + '\'' +
                ", percentage2'=" + percentage2 + '\'' +
                ", grade'=" + grade + '\'' +
                ", paasing_year'=" + paasing_year + '\'' +
                '}';
    }
}
