/*
 * Holds one kit book row read from the employee kit book reply, with each field bound through
 * @SerializedName to the JSON key of the same name. Every value, including quantities and the
 * transaction date, is kept as the raw string sent by the server, so parsing or formatting is left
 * to the code that displays it.
 */
package com.valmevan.mPolice.fragment.kit_book;

import com.google.gson.annotations.SerializedName;

public class KitBookPojo {

    @SerializedName("item_type_name")
    private String item_type_name;
    @SerializedName("item_subtype_name")
    private String item_subtype_name;
    @SerializedName("item_name")
    private String item_name;
    /**
     * Issued quantity as text; it must be parsed before any comparison with authorized_qty.
     */
    @SerializedName("item_qty")
    private String item_qty;
    @SerializedName("authorized_qty")
    private String authorized_qty;
    @SerializedName("no_of_year")
    private String no_of_year;
    /**
     * The date is stored unparsed, in whatever format the server sends.
     */
    @SerializedName("transaction_date")
    private String transaction_date;
    @SerializedName("measure_unit")
    private String measure_unit;

    public String getItem_type_name() {
        return item_type_name;
    }

    public void setItem_type_name(String item_type_name) {
        this.item_type_name = item_type_name;
    }

    public String getItem_subtype_name() {
        return item_subtype_name;
    }

    public void setItem_subtype_name(String item_subtype_name) {
        this.item_subtype_name = item_subtype_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_qty() {
        return item_qty;
    }

    public void setItem_qty(String item_qty) {
        this.item_qty = item_qty;
    }

    public String getAuthorized_qty() {
        return authorized_qty;
    }

    public void setAuthorized_qty(String authorized_qty) {
        this.authorized_qty = authorized_qty;
    }

    public String getNo_of_year() {
        return no_of_year;
    }

    public void setNo_of_year(String no_of_year) {
        this.no_of_year = no_of_year;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public String getMeasure_unit() {
        return measure_unit;
    }

    public void setMeasure_unit(String measure_unit) {
        this.measure_unit = measure_unit;
    }
}
