/*
 * Holds one asset transaction's quantity and date, which Gson fills from the JSON keys
 * transaction_quantity and transaction_date.
 */
package com.valmevan.mPolice.fragment.assets_fragment;

import com.google.gson.annotations.SerializedName;

public class AssetPojo {

    /**
     * The quantity is kept as a String, so any numeric parsing happens where it is read.
     */
    @SerializedName("transaction_quantity")
    private String transaction_quantity;

    @SerializedName("transaction_date")
    private String transaction_date;

    public String getTransaction_quantity() {
        return transaction_quantity;
    }

    public void setTransaction_quantity(String transaction_quantity) {
        this.transaction_quantity = transaction_quantity;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }
}
