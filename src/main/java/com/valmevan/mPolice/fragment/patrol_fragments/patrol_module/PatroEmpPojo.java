/*
 * Holds one employee record with five strings (sevarth_number, fullname, buckle_no, unit_name,
 * designation_name). Gson fills each field from the JSON key in its @SerializedName. The class can
 * also pass between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same five strings in the same order, and CREATOR rebuilds instances by calling that
 * constructor.
 */
package com.valmevan.mPolice.fragment.patrol_fragments.patrol_module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PatroEmpPojo implements Parcelable {
    @SerializedName("sevarth_number")
    private String sevarth_number;

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("buckle_no")
    private String buckle_no;

    @SerializedName("unit_name")
    private String unit_name;

    @SerializedName("designation_name")
    private  String designation_name;

    public String getSevarth_number() {
        return sevarth_number;
    }
    public void setSevarth_number(String sevarth_number) {
        this.sevarth_number = sevarth_number;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getBuckle_no() {
        return buckle_no;
    }

    public void setBuckle_no(String buckle_no) {
        this.buckle_no = buckle_no;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sevarth_number);
        parcel.writeString(fullname);
        parcel.writeString(buckle_no);
        parcel.writeString(unit_name);
        parcel.writeString(designation_name);
    }

    public static final Parcelable.Creator<PatroEmpPojo> CREATOR = new Parcelable.Creator<PatroEmpPojo>() {
        public PatroEmpPojo createFromParcel(Parcel in) {
            return new PatroEmpPojo(in);
        }

        public PatroEmpPojo[] newArray(int size) {
            return new PatroEmpPojo[size];
        }
    };
    protected PatroEmpPojo(Parcel in) {
        this.sevarth_number = in.readString();
        this.fullname = in.readString();
        this.buckle_no = in.readString();
        this.unit_name = in.readString();
        this.designation_name = in.readString();
    }
}
