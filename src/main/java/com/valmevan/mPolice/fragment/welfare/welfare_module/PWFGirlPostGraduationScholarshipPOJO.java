/*
 * Holds one application for a single named girl, with bank details, degree, college, fees and
 * marks, exchanged as JSON through Gson. Most keys are camelCase, while annual_fees, college_name
 * and the marks fields use snake_case keys. Two annotated fields have keys that differ from their
 * Java names: bankIFSCCode reads bsnkIFSCCode and appDate reads appdate. acceptFlag has no
 * annotation, so its key comes from the field name. toString prints fifteen of the twenty-one
 * fields.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import com.google.gson.annotations.SerializedName;

public class PWFGirlPostGraduationScholarshipPOJO {
    /**
     * The keys here are camelCase, so a payload that uses the snake_case keys of the other records
     * in this package (app_form_id, sevarth_number) leaves these fields null.
     */
    @SerializedName("appFormId")
    private String appFormId;
    @SerializedName("sevarthNumber")
    private String sevarthNumber;
    @SerializedName("designation")
    private String designation;
    @SerializedName("buckleNumber")
    private String buckleNumber;
    @SerializedName("emailId")
    private String emailId;
    @SerializedName("girlFullName")
    private String girlFullName;
    @SerializedName("dateOfBirth")
    private String dateOfBirth;
    @SerializedName("description")
    private String description;
    @SerializedName("postGraduationDegree")
    private String postGraduationDegree;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("bankBranchName")
    private String bankBranchName;
    @SerializedName("bankAccountNumber")
    private String bankAccountNumber;
    /**
     * Gson looks up the key bsnkIFSCCode, not bankIFSCCode. Renaming the Java field or its
     * accessors is harmless, but changing this string changes the key the server must send.
     */
    @SerializedName("bsnkIFSCCode")
    private String bankIFSCCode;

    /**
     * The key is the all-lowercase appdate, so a payload carrying appDate leaves this field null.
     */
    @SerializedName("appdate")
    private String appDate;
    private int acceptFlag;

    /**
     * The accessors for annual_fees and college_name appear before their fields. Java allows
     * members in any order, and Gson maps by field regardless.
     */
    public String getAnnual_fees() {
        return annual_fees;
    }

    public void setAnnual_fees(String annual_fees) {
        this.annual_fees = annual_fees;
    }

    /**
     * A single fee and college_name belong to the one applicant, unlike the paired _1 and _2
     * college fields in the loan and scholarship records.
     */
    @SerializedName("annual_fees")
    private String annual_fees;

    public String getCollege_name() {
        return college_name;
    }

    public void setCollege_name(String college_name) {
        this.college_name = college_name;
    }

    @SerializedName("college_name")
    private String college_name;


    /**
     * Only the _2 marks keys exist here, named like the second-child marks elsewhere. Their ""
     * defaults hold when the keys are missing, but a JSON null replaces them.
     */
    @SerializedName("total_marks_2")
    private String total_marks_2 = "";
    @SerializedName("outof_marks_2")
    private String outof_marks_2 = "";
    @SerializedName("percentage2")
    private String percentage2 = "";

    /**
     * Package-private and null unless supplied.
     */
    @SerializedName("grade")
    String grade;

    public String getAppFormId() {
        return appFormId;
    }

    public void setAppFormId(String appFormId) {
        this.appFormId = appFormId;
    }

    public String getSevarthNumber() {
        return sevarthNumber;
    }

    public void setSevarthNumber(String sevarthNumber) {
        this.sevarthNumber = sevarthNumber;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getBuckleNumber() {
        return buckleNumber;
    }

    public void setBuckleNumber(String buckleNumber) {
        this.buckleNumber = buckleNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getGirlFullName() {
        return girlFullName;
    }

    public void setGirlFullName(String girlFullName) {
        this.girlFullName = girlFullName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPostGraduationDegree() {
        return postGraduationDegree;
    }

    public void setPostGraduationDegree(String postGraduationDegree) {
        this.postGraduationDegree = postGraduationDegree;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    /**
     * Returns whatever arrived under the key bsnkIFSCCode. No format check is done.
     */
    public String getBankIFSCCode() {
        return bankIFSCCode;
    }

    public void setBankIFSCCode(String bankIFSCCode) {
        this.bankIFSCCode = bankIFSCCode;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    /**
     * Returns 0 when the acceptFlag key was missing or null.
     */
    public int getAcceptFlag() {
        return acceptFlag;
    }

    public void setAcceptFlag(int acceptFlag) {
        this.acceptFlag = acceptFlag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
     * Output starts with the label PWFGPGraduEduScholashipPOJO and covers fifteen fields.
     * designation, buckleNumber, appDate, acceptFlag, annual_fees and college_name are not
     * printed, so logging those values needs their getters.
     */
    @Override
    public String toString() {
        return "PWFGPGraduEduScholashipPOJO{" +
                "appFormId'=" + appFormId  +
                "', sevarthNumber'=" + sevarthNumber  +
                "', emailId'=" + emailId + '\'' +
                ", girlFullName'=" + girlFullName + '\'' +
                ", dateOfBirth'=" + dateOfBirth + '\'' +
                ", description='" + description + '\'' +
                ", postGraduationDegree'=" + postGraduationDegree + '\'' +
                ", bankName'=" + bankName + '\'' +
                ", bankBranchName'=" + bankBranchName + '\'' +
                ", bankAccountNumber'=" + bankAccountNumber + '\'' +
                ", bsnkIFSCCode'=" + bankIFSCCode + '\'' +
                ", total_marks_2'=" + total_marks_2 + '\'' +
                ", outof_marks_2'=" + outof_marks_2 + '\'' +
                ", percentage2'=" + percentage2 + '\'' +
                ", grade'=" + grade + '\'' +
                '}';
    }
}
