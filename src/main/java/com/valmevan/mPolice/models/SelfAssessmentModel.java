/*
 * A serializable bean for a self-assessment entry: id, a from/to date range, title, description,
 * year, code and a count. Every field is a String with a matching getter and setter, so dates and
 * the count stay unparsed text. Nothing checks how the fields relate, for example that from_date
 * comes before to_date.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class SelfAssessmentModel implements Serializable {
    private String id;
    private String from_date;
    private String to_date;
    private String description;
    /**
     * The count is text, so Integer.parseInt or similar is needed before arithmetic; that call
     * throws on null or non-numeric values.
     */
    private String count;
    private String title;
    private String year;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
