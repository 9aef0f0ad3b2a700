/*
 * One welfare scheme application entry decoded from JSON by Gson; being Serializable lets it
 * travel inside an Intent or Bundle.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing fields stops older serialized copies from being read back.
 */
public class WelfareHistory implements Serializable {
    @SerializedName("scheme_name")
    private String scheme_name;
    @SerializedName("app_date")
    private String app_date;
    /**
     * Numeric status code; a missing key leaves it at 0.
     */
    @SerializedName("last_status")
    private int last_status;
    @SerializedName("transaction_id")
    private String transaction_id;


    public String getScheme_name() {
        return scheme_name;
    }

    public void setScheme_name(String scheme_name) {
        this.scheme_name = scheme_name;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public int getLast_status() {
        return last_status;
    }

    public void setLast_status(int last_status) {
        this.last_status = last_status;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

}
