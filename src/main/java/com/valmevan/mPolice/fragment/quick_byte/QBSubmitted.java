/*
 * Gson model for one submitted form entry, with each String field bound to the JSON key in its
 * @SerializedName. QBSubmittedAdapter reads it to fill a list row. Dates are kept as raw strings
 * and only converted when shown.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import com.google.gson.annotations.SerializedName;

public class QBSubmitted {

    @SerializedName("fa_id")
    private String fa_id;

    @SerializedName("fm_name")
    private String fm_name;

    @SerializedName("descriptions")
    private String descriptions;

    @SerializedName("created_date")
    private String created_date;

    @SerializedName("request_by")
    private String request_by;

    /**
     * Shown only when non-null, after AppUtils.convertDateyyyymmddToddmmyyyy.
     */
    @SerializedName("submission_date")
    private String submission_date;

    public String getFa_id() {
        return fa_id;
    }

    public void setFa_id(String fa_id) {
        this.fa_id = fa_id;
    }

    public String getFm_name() {
        return fm_name;
    }

    public void setFm_name(String fm_name) {
        this.fm_name = fm_name;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getRequest_by() {
        return request_by;
    }

    public void setRequest_by(String request_by) {
        this.request_by = request_by;
    }

    public String getSubmission_date() {
        return submission_date;
    }

    public void setSubmission_date(String submission_date) {
        this.submission_date = submission_date;
    }
}
