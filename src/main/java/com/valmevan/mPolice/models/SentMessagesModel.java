/*
 * Gson maps the server's key names onto readable field names through @SerializedName. Every value,
 * counts included, arrives as a string and is exposed through getters only.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One broadcast message the user sent, with its delivery and read counts.
 */
public class SentMessagesModel implements Serializable {

    @SerializedName("srl_no")
    private String srlNo;

    @SerializedName("description")
    private String description;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * The total number of recipients. Together with deliveredtocont and readbycnt, these counts
     * are strings, so a ratio such as 3 read out of 10 must be parsed first.
     */
    @SerializedName("noofusercnt")
    private String noofusercnt;

    @SerializedName("deliveredtocont")
    private String deliveredtocont;

    @SerializedName("readbycnt")
    private String readbycnt;

    public String getSrlNo() {
        return srlNo;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getNoofusercnt() {
        return noofusercnt;
    }

    public String getDeliveredtocont() {
        return deliveredtocont;
    }

    public String getReadbycnt() {
        return readbycnt;
    }
}
