/*
 * Holds one appointment record as sixteen string fields. The @SerializedName annotations give the
 * JSON key that Gson uses for each field. The same record can be written to and rebuilt from an
 * Android Parcel, which lets it travel in a Bundle to the details screen. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel is read back in
 * sequence with no field names. The class also implements Serializable, so the same object can go
 * through Java serialization.
 */
package com.valmevan.mPolice.fragment.visitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppointmentPojo implements Serializable, Parcelable {


    /**
     * Returns 0 because no field holds a file descriptor; every field is a plain String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all sixteen fields in a fixed order. A new field needs a write here and a read at the
     * same position in the Parcel constructor. Otherwise every later field would be read into the
     * wrong member. A null field is written as null and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.visitor_name);
        dest.writeString(this.vorgnization_name);
        dest.writeString(this.mobileno);
        dest.writeString(this.address1);
        dest.writeString(this.appointment_id);
        dest.writeString(this.officer_id);
        dest.writeString(this.appointment_purpose);
        dest.writeString(this.from_date);
        dest.writeString(this.from_time);
        dest.writeString(this.to_time);
        dest.writeString(this.in_time);
        dest.writeString(this.out_time);
        dest.writeString(this.appointment_remark);
        dest.writeString(this.officer_name);
        dest.writeString(this.appointment_status);
        dest.writeString(this.purpose_english);
    }

    /**
     * Leaves every field null until setters or Gson's reflection fill them.
     */
    public AppointmentPojo() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. For example, the second
     * readString gives vorgnization_name because it was the second writeString. Swapping two lines
     * here would silently swap those values.
     */
    protected AppointmentPojo(Parcel in) {
        this.visitor_name = in.readString();
        this.vorgnization_name = in.readString();
        this.mobileno = in.readString();
        this.address1 = in.readString();
        this.appointment_id = in.readString();
        this.officer_id = in.readString();
        this.appointment_purpose = in.readString();
        this.from_date = in.readString();
        this.from_time = in.readString();
        this.to_time = in.readString();
        this.in_time = in.readString();
        this.out_time = in.readString();
        this.appointment_remark = in.readString();
        this.officer_name = in.readString();
        this.appointment_status = in.readString();
        this.purpose_english = in.readString();
    }

    /**
     * Android finds this field by its exact public static final name CREATOR when rebuilding a
     * parcelled AppointmentPojo. createFromParcel delegates to the protected constructor, and
     * newArray returns a typed array whose slots are all null.
     */
    public static final Creator<AppointmentPojo> CREATOR = new Creator<AppointmentPojo>() {
        @Override
        public AppointmentPojo createFromParcel(Parcel source) {
            return new AppointmentPojo(source);
        }

        @Override
        public AppointmentPojo[] newArray(int size) {
            return new AppointmentPojo[size];
        }
    };

    @SerializedName("visitor_name")
    private String visitor_name;

    @SerializedName("vorgnization_name")
    private String vorgnization_name;

    @SerializedName("mobileno")
    private String mobileno;

    @SerializedName("address1")
    private String address1;

    @SerializedName("appointment_id")
    private String appointment_id;

    @SerializedName("officer_id")
    private String officer_id;

    @SerializedName("appointment_purpose")
    private String appointment_purpose;

    /**
     * Kept as raw text; the details screen reformats it with AppUtils before showing it and shows
     * NA when it is null or empty.
     */
    @SerializedName("from_date")
    private String from_date;

    /**
     * The details screen shows this value as the purpose, not appointment_purpose.
     */
    public String getPurpose_english() {
        return purpose_english;
    }

    public void setPurpose_english(String purpose_english) {
        this.purpose_english = purpose_english;
    }

    @SerializedName("purpose_english")
    private String purpose_english;

    @SerializedName("from_time")
    private String from_time;

    @SerializedName("to_time")
    private String to_time;

    @SerializedName("in_time")
    private String in_time;

    @SerializedName("out_time")
    private String out_time;

    @SerializedName("appointment_remark")
    private String appointment_remark;

    @SerializedName("officer_name")
    private String officer_name;

    /**
     * Holds a status code as text. The details screen maps "0" through "5" to labels and shows NA
     * when the code is null or empty.
     */
    @SerializedName("appointment_status")
    private String appointment_status;

    public String getVisitor_name() {
        return visitor_name;
    }

    public void setVisitor_name(String visitor_name) {
        this.visitor_name = visitor_name;
    }

    public String getVorgnization_name() {
        return vorgnization_name;
    }

    public void setVorgnization_name(String vorgnization_name) {
        this.vorgnization_name = vorgnization_name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getOfficer_id() {
        return officer_id;
    }

    public void setOfficer_id(String officer_id) {
        this.officer_id = officer_id;
    }

    public String getAppointment_purpose() {
        return appointment_purpose;
    }

    public void setAppointment_purpose(String appointment_purpose) {
        this.appointment_purpose = appointment_purpose;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getAppointment_remark() {
        return appointment_remark;
    }

    public void setAppointment_remark(String appointment_remark) {
        this.appointment_remark = appointment_remark;
    }

    public String getOfficer_name() {
        return officer_name;
    }

    public void setOfficer_name(String officer_name) {
        this.officer_name = officer_name;
    }

    public String getAppointment_status() {
        return appointment_status;
    }

    public void setAppointment_status(String appointment_status) {
        this.appointment_status = appointment_status;
    }
}
