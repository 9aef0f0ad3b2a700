/*
 * Holds one duty entry as a mutable bean whose thirteen fields, all declared String on a single
 * line, are exposed through getters and setters that store and return values unchanged. Every
 * field reads null until set, including numeric-looking ones such as emp_id and total_hours.
 */
package com.valmevan.mPolice.models;

public class EmpDutyModel {
    /**
     * Nothing is generated for this shared declaration, so a field added here also needs its own
     * getter and setter written by hand.
     */
    private String id, emp_id, entry_date, duty_type, from_time, to_time, description, book_year, final_flag, created_date, total_hours, other_duty_type, long_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public void setEntry_date(String entry_date) {
        this.entry_date = entry_date;
    }

    public String getDuty_type() {
        return duty_type;
    }

    public void setDuty_type(String duty_type) {
        this.duty_type = duty_type;
    }

    /**
     * from_time and to_time are separate text values; nothing here checks that one comes before
     * the other.
     */
    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBook_year() {
        return book_year;
    }

    public void setBook_year(String book_year) {
        this.book_year = book_year;
    }

    /**
     * final_flag is text, not a boolean, so any test of it is a string comparison rather than a
     * true or false check.
     */
    public String getFinal_flag() {
        return final_flag;
    }

    public void setFinal_flag(String final_flag) {
        this.final_flag = final_flag;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    /**
     * total_hours is stored as given and is not derived from from_time and to_time, so changing
     * the times through their setters leaves it unchanged.
     */
    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getOther_duty_type() {
        return other_duty_type;
    }

    public void setOther_duty_type(String other_duty_type) {
        this.other_duty_type = other_duty_type;
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }
}
