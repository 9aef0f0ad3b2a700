/*
 * Holds an employee's personal and posting details, filled from JSON by Gson and passed between
 * Android components as a Parcelable. There are no setters, so the fields are set either by Gson
 * or by the Parcel constructor. All 22 fields are strings, and all 22 travel in the parcel, so a
 * round trip through writeToParcel and the Parcel constructor returns every value, nulls included.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Profile implements Parcelable {
    @SerializedName("emp_firstname")
    private String emp_firstname;

    @SerializedName("emp_middlename")
    private String emp_middlename;

    @SerializedName("emp_lastname")
    private String emp_lastname;

    @SerializedName("date_of_join")
    private String date_of_join;

    @SerializedName("dob")
    private String dob;

    @SerializedName("bloodgroup")
    private String bloodgroup;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile_number")
    private String mobile_number;

    @SerializedName("gender")
    private String gender;

    /**
     * mstatus and marital_status_master_id come from different keys and are stored independently
     * of each other.
     */
    @SerializedName("mstatus")
    private String mstatus;

    @SerializedName("address")
    private String address;

    @SerializedName("designation")
    private String designation;

    /**
     * Kept as a string next to dob. Nothing here derives one from the other, so the two can
     * disagree.
     */
    @SerializedName("age")
    private String age;

    @SerializedName("photograph")
    private String photograph;

    @SerializedName("division")
    private String division;

    @SerializedName("home_town")
    private String home_town;

    @SerializedName("subdivision")
    private String subdivision;

    @SerializedName("current_addr")
    private String current_addr;

    @SerializedName("emergency_contact_number")
    private String emergency_contact_number;

    @SerializedName("current_posting")
    private String current_posting;

    @SerializedName("current_posting_date")
    private String current_posting_date;

    @SerializedName("marital_status_master_id")
    private String marital_status_master_id;

    public String getEmp_firstname() {
        return emp_firstname;
    }

    public String getEmp_middlename() {
        return emp_middlename;
    }

    public String getEmp_lastname() {
        return emp_lastname;
    }

    public String getDate_of_join() {
        return date_of_join;
    }

    public String getDob() {
        return dob;
    }

    public String getBloodgroup() {
        return bloodgroup;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getGender() {
        return gender;
    }

    public String getMstatus() {
        return mstatus;
    }

    public String getAddress() {
        return address;
    }

    public String getDesignation() {
        return designation;
    }

    public String getAge() {
        return age;
    }

    public String getPhotograph() {
        return photograph;
    }

    public String getDivision() {
        return division;
    }

    public String getHome_town() {
        return home_town;
    }

    public String getSubdivision() {
        return subdivision;
    }

    public String getCurrent_addr() {
        return current_addr;
    }

    public String getEmergency_contact_number() {
        return emergency_contact_number;
    }

    public String getCurrent_posting() {
        return current_posting;
    }

    public String getCurrent_posting_date() {
        return current_posting_date;
    }

    public String getMarital_status_master_id() {
        return marital_status_master_id;
    }

    /**
     * Android finds the rebuild factory through this exact static field name. createFromParcel
     * returns a new Profile on each call, and newArray returns an array whose slots start null.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    public static Creator<Profile> getCREATOR() {
        return CREATOR;
    }

    /**
     * This is the only constructor, and it takes a Parcel, so Gson has no no-arg constructor to
     * call. Gson instead allocates instances without running any constructor and then sets the
     * fields directly. The constructor reads 22 strings in the same order writeToParcel writes
     * them. The data is positional, so swapping two lines on only one side, for example dob and
     * date_of_join, would put each date into the other field.
     */
    protected Profile(Parcel in) {
        emp_firstname = in.readString();
        emp_middlename = in.readString();
        emp_lastname = in.readString();
        date_of_join = in.readString();
        dob = in.readString();
        bloodgroup = in.readString();
        email = in.readString();
        mobile_number = in.readString();
        gender = in.readString();
        mstatus = in.readString();
        address = in.readString();
        designation = in.readString();
        age = in.readString();
        photograph = in.readString();
        division = in.readString();
        home_town = in.readString();
        subdivision = in.readString();
        current_addr = in.readString();
        emergency_contact_number = in.readString();
        current_posting = in.readString();
        current_posting_date = in.readString();
        marital_status_master_id = in.readString();
    }

    /**
     * Writes 22 strings in declaration order, which is also the order they are read back. Null
     * values are written as null and come back as null. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emp_firstname);
        dest.writeString(emp_middlename);
        dest.writeString(emp_lastname);
        dest.writeString(date_of_join);
        dest.writeString(dob);
        dest.writeString(bloodgroup);
        dest.writeString(email);
        dest.writeString(mobile_number);
        dest.writeString(gender);
        dest.writeString(mstatus);
        dest.writeString(address);
        dest.writeString(designation);
        dest.writeString(age);
        dest.writeString(photograph);
        dest.writeString(division);
        dest.writeString(home_town);
        dest.writeString(subdivision);
        dest.writeString(current_addr);
        dest.writeString(emergency_contact_number);
        dest.writeString(current_posting);
        dest.writeString(current_posting_date);
        dest.writeString(marital_status_master_id);
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
