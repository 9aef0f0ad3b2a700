/*
 * Holds one application record that Gson reads from and writes to JSON. Gson fills the fields
 * directly by their @SerializedName keys, so the getters and setters serve only Java callers and
 * play no part in parsing. The fields cover the common application data, two parallel child slots
 * suffixed 1 and 2 with their marks, and some extra strings. Most child and marks fields start as
 * empty strings, so a payload that lacks those keys still gives "" rather than null. toString
 * joins every field for logging.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

public class PWFBookPojo {
    @SerializedName("app_form_id")
    private String app_form_id;
    @SerializedName("sevarth_number")
    private String sevarth_number;
    @SerializedName("app_date")
    private String app_date;
    /**
     * This is a primitive int, so a response without this key leaves 0. Gson skips a JSON null for
     * primitives, so that also leaves 0.
     */
    @SerializedName("accept_flag")
    private int accept_flag;
    /**
     * The "" initializer takes effect because Gson builds the object through the implicit
     * no-argument constructor before it fills in the keys that are present. An explicit JSON null
     * in the payload still overwrites it with null.
     */
    @SerializedName("description")
    private String description = "";

    /**
     * The child 1 fields pair with total_marks_1, outof_marks_1 and percentage1 below, and the
     * child 2 fields pair with the _2 marks fields.
     */
    @SerializedName("child_name_1")
    private String child_name_1 = "";
    @SerializedName("div_1")
    private String div_1 = "";

    @SerializedName("child_name_2")
    private String child_name_2 = "";
    @SerializedName("div_2")
    private String div_2 = "";

    /**
     * Marks and percentages are kept as strings, exactly as received. Nothing here derives
     * percentage1 from the two marks fields, so callers must keep the three values consistent.
     */
    @SerializedName("total_marks_1")
    private String total_marks_1 = "";
    @SerializedName("outof_marks_1")
    private String outof_marks_1 = "";
    @SerializedName("percentage1")
    private String percentage1 = "";
    @SerializedName("total_marks_2")
    private String total_marks_2 = "";
    @SerializedName("outof_marks_2")
    private String outof_marks_2 = "";
    @SerializedName("percentage2")
    private String percentage2 = "";
    @SerializedName("edu_year")
    private String edu_year = "";
    /**
     * These fields are package-private and have no initializer. They are null when absent from the
     * JSON, and code in this package can assign them without the setters.
     */
    @SerializedName("email")
    String email;
    @SerializedName("grade")
    String grade;
    @SerializedName("anudan_one")
    String anudan_one;

    /**
     * total_percentage1 and grade1 are separate keys from percentage1 and grade. Setting one of
     * them never changes the other.
     */
    @SerializedName("total_percentage1")
    String total_percentage1;
    @SerializedName("grade1")
    String grade1;

    /**
     * The accessors for anudan_one, total_percentage1 and grade1 come before the others, whose
     * order follows the fields. Member order has no effect on Gson.
     */
    public String getAnudan_one() {
        return anudan_one;
    }

    public void setAnudan_one(String anudan_one) {
        this.anudan_one = anudan_one;
    }

    public String getTotal_percentage1() {
        return total_percentage1;
    }

    public void setTotal_percentage1(String total_percentage1) {
        this.total_percentage1 = total_percentage1;
    }

    public String getGrade1() {
        return grade1;
    }

    public void setGrade1(String grade1) {
        this.grade1 = grade1;
    }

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
     * Returns 0 for a record whose JSON had no accept_flag.
     */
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

    public String getDiv_2() {
        return div_2;
    }

    public void setDiv_2(String div_2) {
        this.div_2 = div_2;
    }

    public String getTotal_marks_1() {
        return total_marks_1;
    }

    public void setTotal_marks_1(String total_marks_1) {
        this.total_marks_1 = total_marks_1;
    }

    public String getOutof_marks_1() {
        return outof_marks_1;
    }

    public void setOutof_marks_1(String outof_marks_1) {
        this.outof_marks_1 = outof_marks_1;
    }

    public String getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(String percentage1) {
        this.percentage1 = percentage1;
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

    public String getEdu_year() {
        return edu_year;
    }

    public void setEdu_year(String edu_year) {
        this.edu_year = edu_year;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Prints every declared field, quoting the strings but not the int flag. A null field prints
     * as the text null, so null here means the key was absent or sent as null, while '' means the
     * empty default.
     */
    @Override
    public String toString() {
        return "PWFBookPojo{" +
                "app_form_id='" + app_form_id + '\'' +
                ", sevarth_number='" + sevarth_number + '\'' +
                ", app_date='" + app_date + '\'' +
                ", accept_flag=" + accept_flag +
                ", description='" + description + '\'' +
                ", child_name_1='" + child_name_1 + '\'' +
                ", div_1='" + div_1 + '\'' +
                ", child_name_2='" + child_name_2 + '\'' +
                ", div_2='" + div_2 + '\'' +
                ", total_marks_1='" + total_marks_1 + '\'' +
                ", outof_marks_1='" + outof_marks_1 + '\'' +
                ", percentage1='" + percentage1 + '\'' +
                ", total_marks_2='" + total_marks_2 + '\'' +
                ", outof_marks_2='" + outof_marks_2 + '\'' +
                ", percentage2='" + percentage2 + '\'' +
                ", edu_year='" + edu_year + '\'' +
                ", email='" + email + '\'' +
                ", grade='" + grade + '\'' +
                ", anudan_one='" + anudan_one + '\'' +
                ", total_percentage1='" + total_percentage1 + '\'' +
                ", grade1='" + grade1 + '\'' +
                '}';
    }
}
