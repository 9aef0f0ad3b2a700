/*
 * Holds a set of leave tallies as strings. Gson fills them from the JSON members named in the
 * annotations. The object is passed between Android components by writing the six strings into a
 * Parcel and rebuilding them through CREATOR in the same order.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LeaveCount implements Parcelable {

    @SerializedName("pending")
    private String pending;

    /**
     * Gson matches this key exactly as spelled. Renaming the Java field is harmless, but changing
     * the annotation value stops the field being filled from the JSON.
     */
    @SerializedName("forwared")
    private String forwared;

    public String getForwared() {
        return forwared;
    }

    public void setForwared(String forwared) {
        this.forwared = forwared;
    }

    @SerializedName("recall")
    private String recall;

    public String getRecall() {
        return recall;
    }

    public void setRecall(String recall) {
        this.recall = recall;
    }

    @SerializedName("approved")
    private String approved;

    @SerializedName("rejected")
    private String rejected;

    @SerializedName("partial")
    private String partial;

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getRejected() {
        return rejected;
    }

    public void setRejected(String rejected) {
        this.rejected = rejected;
    }

    public String getPartial() {
        return partial;
    }

    public void setPartial(String partial) {
        this.partial = partial;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pending);
        dest.writeString(this.approved);
        dest.writeString(this.rejected);
        dest.writeString(this.recall);
        dest.writeString(this.partial);
        dest.writeString(this.forwared);
    }

    protected LeaveCount(Parcel in) {
        this.pending = in.readString();
        this.approved = in.readString();
        this.rejected = in.readString();
        this.recall = in.readString();
        this.partial = in.readString();
        this.forwared = in.readString();
    }

    public static final Creator<LeaveCount> CREATOR = new Creator<LeaveCount>() {
        @Override
        public LeaveCount createFromParcel(Parcel source) {
            return new LeaveCount(source);
        }

        @Override
        public LeaveCount[] newArray(int size) {
            // Parcel uses this to size typed arrays; every slot starts null.
            return new LeaveCount[size];
        }
    };
}
