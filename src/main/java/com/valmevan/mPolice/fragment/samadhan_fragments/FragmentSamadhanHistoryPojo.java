/*
 * Holds one history record as a flat set of String fields, each tied by its @SerializedName
 * annotation to a JSON key of the same spelling, so Gson can fill an instance straight from a JSON
 * object. Gson writes the private fields by reflection, while the matching getters and setters let
 * other code read or overwrite one value at a time. The fields form groups by prefix, such as
 * reward, promotion, refundable, leave encashment, medical, education and establishment, and every
 * instance carries all of them; anything the JSON leaves out stays null. No value is parsed,
 * checked or derived here, and implementing Serializable lets the whole record be written with
 * standard Java object serialization.
 */
package com.valmevan.mPolice.fragment.samadhan_fragments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until Gson
 * or a setter assigns it. Every field is a String, so the Serializable marker is all Java
 * serialization needs here, and a field that was null before writing is null again after reading
 * back.
 */
public class FragmentSamadhanHistoryPojo implements Serializable{


    /**
     * The five child2 fields mirror pfc_education_name, pfc_education_class,
     * pfc_education_total_grade, pfc_education_out_of_grade and pfc_education_percentage declared
     * further down. The two sets are stored side by side and nothing in this class copies one into
     * the other, so a record can hold one set filled and the other null.
     */
    @SerializedName("pfc_education_child2_name")
    private String pfc_education_child2_name;
    @SerializedName("pfc_education_child2_class")
    private String pfc_education_child2_class;
    @SerializedName("pfc_education_child2_total_grade")
    private String pfc_education_child2_total_grade;
    @SerializedName("pfc_education_child2_out_of_grade")
    private String pfc_education_child2_out_of_grade;
    /**
     * The percentage is kept exactly as received and is never derived from the total and out-of
     * grades above it. If the JSON sends total "450", out of "500" and percentage "85", all three
     * are stored as given, with no check that 450 of 500 works out to 90.
     */
    @SerializedName("pfc_education_child2_percentage")
    private String pfc_education_child2_percentage;
    @SerializedName("emp_bank_name")
    private String emp_bank_name;
    @SerializedName("branch_name")
    private String branch_name;
    /**
     * Account numbers and codes are text, so no numeric parsing or overflow can happen here. When
     * the JSON holds a number for a String field, Gson stores its text form, so 1234567890123
     * becomes "1234567890123" instead of failing to fit an int.
     */
    @SerializedName("back_acc_no")
    private String back_acc_no;
    @SerializedName("ifsc_code")
    private String ifsc_code;
    /**
     * Each id is held apart from its name. Nothing checks that title_id and title_name, or
     * subject_id and subject_name, describe the same entry, so they agree only as far as the JSON
     * makes them agree.
     */
    @SerializedName("title_id")
    private String title_id;
    @SerializedName("title_name")
    private String title_name;
    @SerializedName("subject_id")
    private String subject_id;
    @SerializedName("subject_name")
    private String subject_name;
    /**
     * tick_no, id and srl_no are three separate identifiers read from three separate keys, and
     * none is computed from another. Because they are Strings, compare them with equals rather
     * than ==, which compares references and can be false for equal text.
     */
    @SerializedName("tick_no")
    private String tick_no;
    @SerializedName("id")
    private String id;
    @SerializedName("srl_no")
    private String srl_no;
    /**
     * The ticket type id is carried only as text. Nothing here uses it to choose which field group
     * is filled; every instance has every group, and groups missing from the JSON stay null
     * regardless of this value.
     */
    @SerializedName("fk_ticket_type_id")
    private String fk_ticket_type_id;
    /**
     * Dates here and in every later group are plain Strings with no parsing or format check, so
     * they hold whatever text the JSON has. Sorting or comparing them needs parsing first, because
     * raw text comparison puts "10-01" before "9-01".
     */
    @SerializedName("pfc_rewarded_date")
    private String pfc_rewarded_date;
    @SerializedName("pfc_rewarded_recommended_by")
    private String pfc_rewarded_recommended_by;
    @SerializedName("pfc_rewarded_given_by")
    private String pfc_rewarded_given_by;
    @SerializedName("pfc_rewarded_ellected_date")
    private String pfc_rewarded_ellected_date;
    @SerializedName("pfc_reward_issued_date")
    private String pfc_reward_issued_date;
    @SerializedName("pfc_reward_type")
    private String pfc_reward_type;
    /**
     * The rewarded amount and the effected amount are two independent strings with no arithmetic
     * between them here, so "1000" and "800" sit together with no rule relating them. Convert both
     * to numbers before adding, since "1000" + "800" on Strings gives "1000800".
     */
    @SerializedName("pfc_rewarded_amount")
    private String pfc_rewarded_amount;
    @SerializedName("pfc_rewarded_effected_ammount")
    private String pfc_rewarded_effected_ammount;
    @SerializedName("pfc_rewarded_discription")
    private String pfc_rewarded_discription;
    /**
     * Attachment fields here and in the later groups keep only the string from the JSON. This
     * class does not open, fetch or validate what it refers to, and an empty JSON string is stored
     * as "" rather than turned into null.
     */
    @SerializedName("pfc_rewarded_attachment")
    private String pfc_rewarded_attachment;
    @SerializedName("pfc_rewarded_given_for")
    private String pfc_rewarded_given_for;
    /**
     * The promotion application number and order number come from separate keys and are stored
     * independently; either can be present while the other is null.
     */
    @SerializedName("pfc_promotion_application_number")
    private String pfc_promotion_application_number;
    @SerializedName("pfc_promotion_date")
    private String pfc_promotion_date;
    @SerializedName("pfc_promotion_order_number")
    private String pfc_promotion_order_number;
    @SerializedName("pfc_promotion_given_by")
    private String pfc_promotion_given_by;
    @SerializedName("pfc_promotion_description")
    private String pfc_promotion_description;
    @SerializedName("pfc_promotion_attachment")
    private String pfc_promotion_attachment;
    /**
     * pfc_other_title is its own key, separate from title_id and title_name above; setting one
     * never changes the other.
     */
    @SerializedName("pfc_other_title")
    private String pfc_other_title;
    @SerializedName("pfc_other_date")
    private String pfc_other_date;
    @SerializedName("pfc_other_description")
    private String pfc_other_description;
    @SerializedName("pfc_other_attachment")
    private String pfc_other_attachment;
    /**
     * The amount in the account and the required amount are independent Strings and nothing
     * compares them, so a required amount larger than the amount in the account is accepted here;
     * any such check has to parse both values first.
     */
    @SerializedName("pfc_refundable_account_number")
    private String pfc_refundable_account_number;
    @SerializedName("pfc_refundable_amount_in_account")
    private String pfc_refundable_amount_in_account;
    @SerializedName("pfc_refundable_repuired_amount")
    private String pfc_refundable_repuired_amount;
    @SerializedName("pfc_refundable_name_of_account_holder")
    private String pfc_refundable_name_of_account_holder;
    @SerializedName("pfc_refundable_reason_for_applied")
    private String pfc_refundable_reason_for_applied;
    /**
     * The form attachment and the attachment are read from two different keys, so each keeps its
     * own value and one can be null while the other is filled.
     */
    @SerializedName("pfc_refundable_form_attachment")
    private String pfc_refundable_form_attachment;
    @SerializedName("pfc_refundable_attachment")
    private String pfc_refundable_attachment;
    /**
     * The number of days is a String, so "15" must be parsed before any arithmetic.
     * Integer.parseInt throws NumberFormatException for null, for "" and for text such as "15
     * days", so callers need to handle those cases.
     */
    @SerializedName("pfc_leave_encashment_leave_type")
    private String pfc_leave_encashment_leave_type;
    @SerializedName("pfc_leave_encashment_no_of_days")
    private String pfc_leave_encashment_no_of_days;
    @SerializedName("pfc_leave_encashment_applied_date")
    private String pfc_leave_encashment_applied_date;
    @SerializedName("pfc_leave_encashment_application_number")
    private String pfc_leave_encashment_application_number;
    @SerializedName("pfc_leave_encashment_description")
    private String pfc_leave_encashment_description;
    @SerializedName("pfc_leave_encashment_form_attachment")
    private String pfc_leave_encashment_form_attachment;
    @SerializedName("pfc_leave_encashment_application_attachment")
    private String pfc_leave_encashment_application_attachment;
    /**
     * Each medical field maps to its own key spelled exactly as in the annotation; the Java names
     * follow those keys, and only the annotation text has to match the JSON.
     */
    @SerializedName("pfc_medical_rembusment_applocation_number")
    private String pfc_medical_rembusment_applocation_number;
    @SerializedName("pfc_medical_rembusment_application_type")
    private String pfc_medical_rembusment_application_type;
    @SerializedName("pfc_medical_rembusment_date")
    private String pfc_medical_rembusment_date;
    /**
     * on_duty is a String, not a boolean, so Gson stores a JSON true as "true" and a JSON 1 as
     * "1". Any test against it must match the exact text the JSON uses.
     */
    @SerializedName("pfc_medical_rembusment_on_duty")
    private String pfc_medical_rembusment_on_duty;
    /**
     * Admit and discharge dates are separate strings with no check that discharge comes after
     * admission or that either is present.
     */
    @SerializedName("pfc_medical_rembusment_admit_date")
    private String pfc_medical_rembusment_admit_date;
    @SerializedName("pfc_medical_rembusment_discharge_date")
    private String pfc_medical_rembusment_discharge_date;
    @SerializedName("pfc_medical_rembusment_discription")
    private String pfc_medical_rembusment_discription;
    /**
     * The form-with-certificate and medical-certificate values come from two separate keys; either
     * can be filled without the other.
     */
    @SerializedName("pfc_medical_rembusment_form_with_certificate")
    private String pfc_medical_rembusment_form_with_certificate;
    @SerializedName("pfc_medical_rembusment_medical_certificate")
    private String pfc_medical_rembusment_medical_certificate;
    /**
     * The account holder name, dcps number, date of birth and buckle number are all stored as
     * received text, so a number field keeps any leading zeros present in a JSON string.
     */
    @SerializedName("pfc_education_name_of_account_holder")
    private String pfc_education_name_of_account_holder;
    @SerializedName("pfc_education_dcps_number")
    private String pfc_education_dcps_number;
    @SerializedName("pfc_education_dob")
    private String pfc_education_dob;
    @SerializedName("pfc_education_buckle_no")
    private String pfc_education_buckle_no;
    @SerializedName("pfc_education_description")
    private String pfc_education_description;
    @SerializedName("pfc_education_attachment")
    private String pfc_education_attachment;
    /**
     * These five are the unprefixed counterparts of the child2 fields at the top; the percentage
     * here is likewise stored, never computed from total and out-of grades.
     */
    @SerializedName("pfc_education_name")
    private String pfc_education_name;
    @SerializedName("pfc_education_class")
    private String pfc_education_class;
    @SerializedName("pfc_education_total_grade")
    private String pfc_education_total_grade;
    @SerializedName("pfc_education_out_of_grade")
    private String pfc_education_out_of_grade;
    @SerializedName("pfc_education_percentage")
    private String pfc_education_percentage;
    /**
     * Quarter number and address are separate keys; nothing joins or checks them together.
     */
    @SerializedName("pfc_establishment_quarter_no")
    private String pfc_establishment_quarter_no;
    @SerializedName("pfc_establishment_address")
    private String pfc_establishment_address;
    @SerializedName("pfc_establishment_application_number")
    private String pfc_establishment_application_number;
    @SerializedName("pfc_establishment_application_date")
    private String pfc_establishment_application_date;
    @SerializedName("pfc_establishment_description")
    private String pfc_establishment_description;
    @SerializedName("pfc_establishment_attachment")
    private String pfc_establishment_attachment;
    /**
     * Status is carried only as its name; there is no status id field, so code that branches on
     * status has to compare this text with equals.
     */
    @SerializedName("status_name")
    private String status_name;


    /**
     * Each getter returns the stored reference unchanged: null when the key was absent or JSON
     * null, with no trimming or default value substituted.
     */
    public String getPfc_education_child2_name() {
        return pfc_education_child2_name;
    }

    /**
     * Each setter stores its argument without validation; null and "" are accepted, and a call
     * made after decoding replaces the value Gson put there.
     */
    public void setPfc_education_child2_name(String pfc_education_child2_name) {
        this.pfc_education_child2_name = pfc_education_child2_name;
    }


    public String getPfc_education_child2_class() {
        return pfc_education_child2_class;
    }

    public void setPfc_education_child2_class(String pfc_education_child2_class) {
        this.pfc_education_child2_class = pfc_education_child2_class;
    }


    public String getPfc_education_child2_total_grade() {
        return pfc_education_child2_total_grade;
    }

    public void setPfc_education_child2_total_grade(String pfc_education_child2_total_grade) {
        this.pfc_education_child2_total_grade = pfc_education_child2_total_grade;
    }


    public String getPfc_education_child2_out_of_grade() {
        return pfc_education_child2_out_of_grade;
    }

    public void setPfc_education_child2_out_of_grade(String pfc_education_child2_out_of_grade) {
        this.pfc_education_child2_out_of_grade = pfc_education_child2_out_of_grade;
    }


    public String getPfc_education_child2_percentage() {
        return pfc_education_child2_percentage;
    }

    public void setPfc_education_child2_percentage(String pfc_education_child2_percentage) {
        this.pfc_education_child2_percentage = pfc_education_child2_percentage;
    }




    public String getEmp_bank_name() {
        return emp_bank_name;
    }

    public void setEmp_bank_name(String emp_bank_name) {
        this.emp_bank_name = emp_bank_name;
    }


    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }


    public String getBack_acc_no() {
        return back_acc_no;
    }

    public void setBack_acc_no(String back_acc_no) {
        this.back_acc_no = back_acc_no;
    }


    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    /**
     * Returns the title id text as decoded; it is not looked up against title_name.
     */
    public String getTitle_id() {
        return title_id;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }


    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }


    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }


    public String getTick_no() {
        return tick_no;
    }

    public void setTick_no(String tick_no) {
        this.tick_no = tick_no;
    }


    /**
     * Returns the value read from the "id" key, which is independent of srl_no and tick_no.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    /**
     * Returns the ticket type id as text; it does not decide which other getters return non-null
     * values.
     */
    public String getFk_ticket_type_id() {
        return fk_ticket_type_id;
    }

    public void setFk_ticket_type_id(String fk_ticket_type_id) {
        this.fk_ticket_type_id = fk_ticket_type_id;
    }


    public String getPfc_rewarded_date() {
        return pfc_rewarded_date;
    }

    public void setPfc_rewarded_date(String pfc_rewarded_date) {
        this.pfc_rewarded_date = pfc_rewarded_date;
    }


    public String getPfc_rewarded_recommended_by() {
        return pfc_rewarded_recommended_by;
    }

    public void setPfc_rewarded_recommended_by(String pfc_rewarded_recommended_by) {
        this.pfc_rewarded_recommended_by = pfc_rewarded_recommended_by;
    }


    public String getPfc_rewarded_given_by() {
        return pfc_rewarded_given_by;
    }

    public void setPfc_rewarded_given_by(String pfc_rewarded_given_by) {
        this.pfc_rewarded_given_by = pfc_rewarded_given_by;
    }


    public String getPfc_rewarded_ellected_date() {
        return pfc_rewarded_ellected_date;
    }

    public void setPfc_rewarded_ellected_date(String pfc_rewarded_ellected_date) {
        this.pfc_rewarded_ellected_date = pfc_rewarded_ellected_date;
    }


    public String getPfc_reward_issued_date() {
        return pfc_reward_issued_date;
    }

    public void setPfc_reward_issued_date(String pfc_reward_issued_date) {
        this.pfc_reward_issued_date = pfc_reward_issued_date;
    }


    public String getPfc_reward_type() {
        return pfc_reward_type;
    }

    public void setPfc_reward_type(String pfc_reward_type) {
        this.pfc_reward_type = pfc_reward_type;
    }


    /**
     * Returns the amount as text; for exact money arithmetic a caller can use new
     * BigDecimal("1500.50"), which throws NumberFormatException on null-free but non-numeric text
     * and NullPointerException on null.
     */
    public String getPfc_rewarded_amount() {
        return pfc_rewarded_amount;
    }

    public void setPfc_rewarded_amount(String pfc_rewarded_amount) {
        this.pfc_rewarded_amount = pfc_rewarded_amount;
    }


    public String getPfc_rewarded_effected_ammount() {
        return pfc_rewarded_effected_ammount;
    }

    public void setPfc_rewarded_effected_ammount(String pfc_rewarded_effected_ammount) {
        this.pfc_rewarded_effected_ammount = pfc_rewarded_effected_ammount;
    }


    public String getPfc_rewarded_discription() {
        return pfc_rewarded_discription;
    }

    public void setPfc_rewarded_discription(String pfc_rewarded_discription) {
        this.pfc_rewarded_discription = pfc_rewarded_discription;
    }


    /**
     * Returns only the stored string for the reward attachment; nothing here resolves it to a
     * file.
     */
    public String getPfc_rewarded_attachment() {
        return pfc_rewarded_attachment;
    }

    public void setPfc_rewarded_attachment(String pfc_rewarded_attachment) {
        this.pfc_rewarded_attachment = pfc_rewarded_attachment;
    }


    public String getPfc_rewarded_given_for() {
        return pfc_rewarded_given_for;
    }

    public void setPfc_rewarded_given_for(String pfc_rewarded_given_for) {
        this.pfc_rewarded_given_for = pfc_rewarded_given_for;
    }


    public String getPfc_promotion_application_number() {
        return pfc_promotion_application_number;
    }

    public void setPfc_promotion_application_number(String pfc_promotion_application_number) {
        this.pfc_promotion_application_number = pfc_promotion_application_number;
    }


    public String getPfc_promotion_date() {
        return pfc_promotion_date;
    }

    public void setPfc_promotion_date(String pfc_promotion_date) {
        this.pfc_promotion_date = pfc_promotion_date;
    }


    public String getPfc_promotion_order_number() {
        return pfc_promotion_order_number;
    }

    public void setPfc_promotion_order_number(String pfc_promotion_order_number) {
        this.pfc_promotion_order_number = pfc_promotion_order_number;
    }




    public String getPfc_promotion_given_by() {
        return pfc_promotion_given_by;
    }

    public void setPfc_promotion_given_by(String pfc_promotion_given_by) {
        this.pfc_promotion_given_by = pfc_promotion_given_by;
    }


    public String getPfc_promotion_description() {
        return pfc_promotion_description;
    }

    public void setPfc_promotion_description(String pfc_promotion_description) {
        this.pfc_promotion_description = pfc_promotion_description;
    }


    public String getPfc_promotion_attachment() {
        return pfc_promotion_attachment;
    }

    public void setPfc_promotion_attachment(String pfc_promotion_attachment) {
        this.pfc_promotion_attachment = pfc_promotion_attachment;
    }


    public String getPfc_other_title() {
        return pfc_other_title;
    }

    public void setPfc_other_title(String pfc_other_title) {
        this.pfc_other_title = pfc_other_title;
    }


    public String getPfc_other_date() {
        return pfc_other_date;
    }

    public void setPfc_other_date(String pfc_other_date) {
        this.pfc_other_date = pfc_other_date;
    }


    public String getPfc_other_description() {
        return pfc_other_description;
    }

    public void setPfc_other_description(String pfc_other_description) {
        this.pfc_other_description = pfc_other_description;
    }


    public String getPfc_other_attachment() {
        return pfc_other_attachment;
    }

    public void setPfc_other_attachment(String pfc_other_attachment) {
        this.pfc_other_attachment = pfc_other_attachment;
    }


    public String getPfc_refundable_account_number() {
        return pfc_refundable_account_number;
    }

    public void setPfc_refundable_account_number(String pfc_refundable_account_number) {
        this.pfc_refundable_account_number = pfc_refundable_account_number;
    }


    /**
     * Returns the amount in account as text; comparing it with getPfc_refundable_repuired_amount()
     * as Strings would order "900" after "1000", so parse both first.
     */
    public String getPfc_refundable_amount_in_account() {
        return pfc_refundable_amount_in_account;
    }

    public void setPfc_refundable_amount_in_account(String pfc_refundable_amount_in_account) {
        this.pfc_refundable_amount_in_account = pfc_refundable_amount_in_account;
    }


    public String getPfc_refundable_repuired_amount() {
        return pfc_refundable_repuired_amount;
    }

    public void setPfc_refundable_repuired_amount(String pfc_refundable_repuired_amount) {
        this.pfc_refundable_repuired_amount = pfc_refundable_repuired_amount;
    }


    public String getPfc_refundable_name_of_account_holder() {
        return pfc_refundable_name_of_account_holder;
    }

    public void setPfc_refundable_name_of_account_holder(String pfc_refundable_name_of_account_holder) {
        this.pfc_refundable_name_of_account_holder = pfc_refundable_name_of_account_holder;
    }


    public String getPfc_refundable_reason_for_applied() {
        return pfc_refundable_reason_for_applied;
    }

    public void setPfc_refundable_reason_for_applied(String pfc_refundable_reason_for_applied) {
        this.pfc_refundable_reason_for_applied = pfc_refundable_reason_for_applied;
    }


    public String getPfc_refundable_form_attachment() {
        return pfc_refundable_form_attachment;
    }

    public void setPfc_refundable_form_attachment(String pfc_refundable_form_attachment) {
        this.pfc_refundable_form_attachment = pfc_refundable_form_attachment;
    }


    public String getPfc_refundable_attachment() {
        return pfc_refundable_attachment;
    }

    public void setPfc_refundable_attachment(String pfc_refundable_attachment) {
        this.pfc_refundable_attachment = pfc_refundable_attachment;
    }


    public String getPfc_leave_encashment_leave_type() {
        return pfc_leave_encashment_leave_type;
    }

    public void setPfc_leave_encashment_leave_type(String pfc_leave_encashment_leave_type) {
        this.pfc_leave_encashment_leave_type = pfc_leave_encashment_leave_type;
    }


    /**
     * Returns the day count as text, for example "15", which must be parsed before use in any
     * calculation.
     */
    public String getPfc_leave_encashment_no_of_days() {
        return pfc_leave_encashment_no_of_days;
    }

    public void setPfc_leave_encashment_no_of_days(String pfc_leave_encashment_no_of_days) {
        this.pfc_leave_encashment_no_of_days = pfc_leave_encashment_no_of_days;
    }


    public String getPfc_leave_encashment_applied_date() {
        return pfc_leave_encashment_applied_date;
    }

    public void setPfc_leave_encashment_applied_date(String pfc_leave_encashment_applied_date) {
        this.pfc_leave_encashment_applied_date = pfc_leave_encashment_applied_date;
    }


    public String getPfc_leave_encashment_application_number() {
        return pfc_leave_encashment_application_number;
    }

    public void setPfc_leave_encashment_application_number(String pfc_leave_encashment_application_number) {
        this.pfc_leave_encashment_application_number = pfc_leave_encashment_application_number;
    }


    public String getPfc_leave_encashment_description() {
        return pfc_leave_encashment_description;
    }

    public void setPfc_leave_encashment_description(String pfc_leave_encashment_description) {
        this.pfc_leave_encashment_description = pfc_leave_encashment_description;
    }


    public String getPfc_leave_encashment_form_attachment() {
        return pfc_leave_encashment_form_attachment;
    }

    public void setPfc_leave_encashment_form_attachment(String pfc_leave_encashment_form_attachment) {
        this.pfc_leave_encashment_form_attachment = pfc_leave_encashment_form_attachment;
    }


    public String getPfc_leave_encashment_application_attachment() {
        return pfc_leave_encashment_application_attachment;
    }

    public void setPfc_leave_encashment_application_attachment(String pfc_leave_encashment_application_attachment) {
        this.pfc_leave_encashment_application_attachment = pfc_leave_encashment_application_attachment;
    }


    public String getPfc_medical_rembusment_applocation_number() {
        return pfc_medical_rembusment_applocation_number;
    }

    public void setPfc_medical_rembusment_applocation_number(String pfc_medical_rembusment_applocation_number) {
        this.pfc_medical_rembusment_applocation_number = pfc_medical_rembusment_applocation_number;
    }


    public String getPfc_medical_rembusment_application_type() {
        return pfc_medical_rembusment_application_type;
    }

    public void setPfc_medical_rembusment_application_type(String pfc_medical_rembusment_application_type) {
        this.pfc_medical_rembusment_application_type = pfc_medical_rembusment_application_type;
    }


    public String getPfc_medical_rembusment_date() {
        return pfc_medical_rembusment_date;
    }

    public void setPfc_medical_rembusment_date(String pfc_medical_rembusment_date) {
        this.pfc_medical_rembusment_date = pfc_medical_rembusment_date;
    }


    /**
     * Returns the on-duty text exactly as decoded, such as "true" or "1", depending on what the
     * JSON held.
     */
    public String getPfc_medical_rembusment_on_duty() {
        return pfc_medical_rembusment_on_duty;
    }

    public void setPfc_medical_rembusment_on_duty(String pfc_medical_rembusment_on_duty) {
        this.pfc_medical_rembusment_on_duty = pfc_medical_rembusment_on_duty;
    }


    /**
     * Returns the admit date as text; no ordering against the discharge date is enforced.
     */
    public String getPfc_medical_rembusment_admit_date() {
        return pfc_medical_rembusment_admit_date;
    }

    public void setPfc_medical_rembusment_admit_date(String pfc_medical_rembusment_admit_date) {
        this.pfc_medical_rembusment_admit_date = pfc_medical_rembusment_admit_date;
    }


    public String getPfc_medical_rembusment_discharge_date() {
        return pfc_medical_rembusment_discharge_date;
    }

    public void setPfc_medical_rembusment_discharge_date(String pfc_medical_rembusment_discharge_date) {
        this.pfc_medical_rembusment_discharge_date = pfc_medical_rembusment_discharge_date;
    }


    public String getPfc_medical_rembusment_discription() {
        return pfc_medical_rembusment_discription;
    }

    public void setPfc_medical_rembusment_discription(String pfc_medical_rembusment_discription) {
        this.pfc_medical_rembusment_discription = pfc_medical_rembusment_discription;
    }


    public String getPfc_medical_rembusment_form_with_certificate() {
        return pfc_medical_rembusment_form_with_certificate;
    }

    public void setPfc_medical_rembusment_form_with_certificate(String pfc_medical_rembusment_form_with_certificate) {
        this.pfc_medical_rembusment_form_with_certificate = pfc_medical_rembusment_form_with_certificate;
    }


    public String getPfc_medical_rembusment_medical_certificate() {
        return pfc_medical_rembusment_medical_certificate;
    }

    public void setPfc_medical_rembusment_medical_certificate(String pfc_medical_rembusment_medical_certificate) {
        this.pfc_medical_rembusment_medical_certificate = pfc_medical_rembusment_medical_certificate;
    }


    public String getPfc_education_name_of_account_holder() {
        return pfc_education_name_of_account_holder;
    }

    public void setPfc_education_name_of_account_holder(String pfc_education_name_of_account_holder) {
        this.pfc_education_name_of_account_holder = pfc_education_name_of_account_holder;
    }


    public String getPfc_education_dcps_number() {
        return pfc_education_dcps_number;
    }

    public void setPfc_education_dcps_number(String pfc_education_dcps_number) {
        this.pfc_education_dcps_number = pfc_education_dcps_number;
    }


    /**
     * Returns the date of birth as stored text; no date type is used, so format depends entirely
     * on the JSON.
     */
    public String getPfc_education_dob() {
        return pfc_education_dob;
    }

    public void setPfc_education_dob(String pfc_education_dob) {
        this.pfc_education_dob = pfc_education_dob;
    }


    public String getPfc_education_buckle_no() {
        return pfc_education_buckle_no;
    }

    public void setPfc_education_buckle_no(String pfc_education_buckle_no) {
        this.pfc_education_buckle_no = pfc_education_buckle_no;
    }


    public String getPfc_education_description() {
        return pfc_education_description;
    }

    public void setPfc_education_description(String pfc_education_description) {
        this.pfc_education_description = pfc_education_description;
    }


    public String getPfc_education_attachment() {
        return pfc_education_attachment;
    }

    public void setPfc_education_attachment(String pfc_education_attachment) {
        this.pfc_education_attachment = pfc_education_attachment;
    }


    public String getPfc_education_name() {
        return pfc_education_name;
    }

    public void setPfc_education_name(String pfc_education_name) {
        this.pfc_education_name = pfc_education_name;
    }


    public String getPfc_education_class() {
        return pfc_education_class;
    }

    public void setPfc_education_class(String pfc_education_class) {
        this.pfc_education_class = pfc_education_class;
    }


    public String getPfc_education_total_grade() {
        return pfc_education_total_grade;
    }

    public void setPfc_education_total_grade(String pfc_education_total_grade) {
        this.pfc_education_total_grade = pfc_education_total_grade;
    }


    public String getPfc_education_out_of_grade() {
        return pfc_education_out_of_grade;
    }

    public void setPfc_education_out_of_grade(String pfc_education_out_of_grade) {
        this.pfc_education_out_of_grade = pfc_education_out_of_grade;
    }


    /**
     * Returns the percentage as received; it is separate from getPfc_education_child2_percentage()
     * and not recomputed from the grades.
     */
    public String getPfc_education_percentage() {
        return pfc_education_percentage;
    }

    public void setPfc_education_percentage(String pfc_education_percentage) {
        this.pfc_education_percentage = pfc_education_percentage;
    }


    /**
     * Returns the quarter number as text, independent of the address value.
     */
    public String getPfc_establishment_quarter_no() {
        return pfc_establishment_quarter_no;
    }

    public void setPfc_establishment_quarter_no(String pfc_establishment_quarter_no) {
        this.pfc_establishment_quarter_no = pfc_establishment_quarter_no;
    }


    public String getPfc_establishment_address() {
        return pfc_establishment_address;
    }

    public void setPfc_establishment_address(String pfc_establishment_address) {
        this.pfc_establishment_address = pfc_establishment_address;
    }


    public String getPfc_establishment_application_number() {
        return pfc_establishment_application_number;
    }

    public void setPfc_establishment_application_number(String pfc_establishment_application_number) {
        this.pfc_establishment_application_number = pfc_establishment_application_number;
    }


    public String getPfc_establishment_application_date() {
        return pfc_establishment_application_date;
    }

    public void setPfc_establishment_application_date(String pfc_establishment_application_date) {
        this.pfc_establishment_application_date = pfc_establishment_application_date;
    }


    public String getPfc_establishment_description() {
        return pfc_establishment_description;
    }

    public void setPfc_establishment_description(String pfc_establishment_description) {
        this.pfc_establishment_description = pfc_establishment_description;
    }


    public String getPfc_establishment_attachment() {
        return pfc_establishment_attachment;
    }

    public void setPfc_establishment_attachment(String pfc_establishment_attachment) {
        this.pfc_establishment_attachment = pfc_establishment_attachment;
    }

    /**
     * Returns the status text, or null when the JSON had no status_name key.
     */
    public String getStatus_name() {
        return status_name;
    }

    /**
     * Overwrites the status text; nothing else in the record changes when it is set.
     */
    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
