/*
 * Holds four asset quantities read by Gson: issue, consumed, returned and balance. All four are
 * Strings, so arithmetic on them needs parsing. The class does not compute balance from the other
 * three, and unlike the other models here it is not Serializable.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class AssetsAllottedModule {
    @SerializedName("issue")
    private String issue;

    @SerializedName("consumed")
    private String consumed;

    @SerializedName("returned")
    private String returned;

    @SerializedName("balance")
    private String balance;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getConsumed() {
        return consumed;
    }

    public void setConsumed(String consumed) {
        this.consumed = consumed;
    }

    public String getReturned() {
        return returned;
    }

    public void setReturned(String returned) {
        this.returned = returned;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
