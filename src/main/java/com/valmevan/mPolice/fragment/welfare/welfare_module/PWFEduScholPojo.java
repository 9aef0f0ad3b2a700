/*
 * Holds one scholarship application record that Gson decodes from and encodes to JSON through its
 * @SerializedName keys. It repeats the loan record's fields and adds the second child's marks and
 * a grade, so one JSON object carries both the college data and the result data. Only the three _2
 * marks fields default to "". The other strings stay null when absent, and accept_flag stays 0.
 * toString lists all sixteen fields for logging.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

public class PWFEduScholPojo {
    @SerializedName("app_form_id")
    private String app_form_id;
    @SerializedName("sevarth_number")
    private String sevarth_number;
    @SerializedName("app_date")
    private String app_date;
    /**
     * Primitive int: a missing key or a JSON null leaves 0.
     */
    @SerializedName("accept_flag")
    private int accept_flag;
    @SerializedName("description")
    private String description;

    /**
     * Per-child values use the suffixes 1 and 2. Only child 2 has marks fields in this record, so
     * the first child has no total_marks_1 key to read.
     */
    @SerializedName("child_name_1")
    private String child_name_1;
    @SerializedName("child_name_2")
    private String child_name_2;
    @SerializedName("college_name_1")
    private String college_name_1;
    @SerializedName("college_name_2")
    private String college_name_2;
    @SerializedName("qualification")
    private String qualification;
    /**
     * The fee travels as text in both directions, and parsing it is left to callers.
     */
    @SerializedName("annual_fees")
    private String annual_fees;
    @SerializedName("email")
    private String email;

    /**
     * The empty-string default holds when the key is missing, because the implicit constructor
     * runs the field initializers before Gson fills in the keys that are present. A JSON null
     * still sets the field to null.
     */
    @SerializedName("total_marks_2")
    private String total_marks_2 = "";
    @SerializedName("outof_marks_2")
    private String outof_marks_2 = "";
    @SerializedName("percentage2")
    private String percentage2 = "";

    /**
     * grade is package-private and has no initializer. It is null when absent, and code in this
     * package can read it without the getter.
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

    public int getAccept_flag() {
        return accept_flag;
    }

    public void setAccept_flag(int accept_flag) {
        this.accept_flag = accept_flag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChild_name_1() {
        return child_name_1;
    }

    public void setChild_name_1(String child_name_1) {
        this.child_name_1 = child_name_1;
    }

    public String getChild_name_2() {
        return child_name_2;
    }

    public void setChild_name_2(String child_name_2) {
        this.child_name_2 = child_name_2;
    }

    public String getCollege_name_1() {
        return college_name_1;
    }

    public void setCollege_name_1(String college_name_1) {
        this.college_name_1 = college_name_1;
    }

    public String getCollege_name_2() {
        return college_name_2;
    }

    public void setCollege_name_2(String college_name_2) {
        this.college_name_2 = college_name_2;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getAnnual_fees() {
        return annual_fees;
    }

    public void setAnnual_fees(String annual_fees) {
        this.annual_fees = annual_fees;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The _2 marks getters return "" for a payload that omits the key, but they can return null
     * when the payload sends null explicitly.
     */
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
     * Concatenates all sixteen fields. A null field appears as the text null, and the int flag
     * appears unquoted.
     */
    @Override
    public String toString() {
        return "PWFEduScholPojo{" +
                "app_form_id='" + app_form_id + '\'' +
                ", sevarth_number='" + sevarth_number + '\'' +
                ", app_date='" + app_date + '\'' +
                ", accept_flag=" + accept_flag +
                ", description='" + description + '\'' +
                ", child_name_1='" + child_name_1 + '\'' +
                ", child_name_2='" + child_name_2 + '\'' +
                ", college_name_1='" + college_name_1 + '\'' +
                ", college_name_2='" + college_name_2 + '\'' +
                ", qualification='" + qualification + '\'' +
                ", annual_fees='" + annual_fees + '\'' +
                ", email='" + email + '\'' +
                ", total_marks_2'=" + total_marks_2 + '\'' +
                ", outof_marks_2'=" + outof_marks_2 + '\'' +
                ", percentage2'=" + percentage2 + '\'' +
                ", grade'=" + grade + '\'' +
                '}';
    }
}
