/*
 * Carries one existing patrol duty entry. It has an id, short and long name, employee id and name,
 * and the same date, time, description, flag, year and hours values held for a new entry, plus
 * original_from_time and original_to_time. Gson maps each field to the JSON key in its
 * @SerializedName. The class can travel between Android components either as a Parcelable or
 * through Java serialization, since it implements both. The Parcelable path writes through
 * writeToParcel and reads through the private Parcel constructor reached via CREATOR; both must
 * keep the same sixteen fields in the same order.
 */
package com.valmevan.mPolice.fragment.patrol_fragments.patrol_module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Serializable path saves these same private fields through Java's default mechanism and does
 * not depend on the parcel order.
 */
public class PatroUpdateDataPojo implements Parcelable, Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("short_name")
    private String short_name;

    @SerializedName("long_name")
    private String long_name;

    @SerializedName("emp_id")
    private String emp_id;

    @SerializedName("name")
    private String name;

    @SerializedName("entry_date")
    private String entry_date;

    @SerializedName("duty_type")
    private String duty_type;

    @SerializedName("from_time")
    private String from_time;

    @SerializedName("to_time")
    private String to_time;

    @SerializedName("description")
    private String description;


    @SerializedName("book_year")
    private String book_year;


    @SerializedName("final_flag")
    private String final_flag;

    @SerializedName("created_date")
    private String created_date;

    @SerializedName("total_hours")
    private String  total_hours;

    /**
     * A second start time held beside from_time; setting one never touches the other, and both are
     * written to and read from the parcel.
     */
    @SerializedName("original_from_time")
    private String  original_from_time;

    @SerializedName("original_to_time")
    private String  original_to_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }


    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public void setEntry_date(String entry_date) {
        this.entry_date = entry_date;
    }

    public String getDuty_type() {
        return duty_type;
    }

    public void setDuty_type(String duty_type) {
        this.duty_type = duty_type;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBook_year() {
        return book_year;
    }

    public void setBook_year(String book_year) {
        this.book_year = book_year;
    }

    public String getFinal_flag() {
        return final_flag;
    }

    public void setFinal_flag(String final_flag) {
        this.final_flag = final_flag;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal_from_time() {
        return original_from_time;
    }

    public void setOriginal_from_time(String original_from_time) {
        this.original_from_time = original_from_time;
    }

    public String getOriginal_to_time() {
        return original_to_time;
    }

    public void setOriginal_to_time(String original_to_time) {
        this.original_to_time = original_to_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go out in a fixed order: id, short_name, long_name, emp_id, name, then the entry
     * values, then original_from_time and original_to_time. The constructor below must read in
     * exactly this order, because a mismatch silently shifts every later value into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(short_name);
        parcel.writeString(long_name);
        parcel.writeString(emp_id);
        parcel.writeString(name);
        parcel.writeString(entry_date);
        parcel.writeString(duty_type);
        parcel.writeString(from_time);
        parcel.writeString(to_time);
        parcel.writeString(description);
        parcel.writeString(book_year);
        parcel.writeString(final_flag);
        parcel.writeString(created_date);
        parcel.writeString(total_hours);
        parcel.writeString(original_from_time);
        parcel.writeString(original_to_time);


    }
    /**
     * The platform uses this to rebuild instances from a Parcel; newArray only allocates an array
     * of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<PatroUpdateDataPojo> CREATOR = new Parcelable.Creator<PatroUpdateDataPojo>() {
        public PatroUpdateDataPojo createFromParcel(Parcel in) {
            return new PatroUpdateDataPojo(in);
        }

        public PatroUpdateDataPojo[] newArray(int size) {
            return new PatroUpdateDataPojo[size];
        }
    };
    /**
     * Private, so outside code gets parcelled copies only through CREATOR. Each readString takes
     * the next string written by writeToParcel and returns null where a null was written.
     */
    private PatroUpdateDataPojo(Parcel in) {
        this.id = in.readString();
        this.short_name = in.readString();
        this.long_name = in.readString();
        this.emp_id = in.readString();
        this.name = in.readString();
        this.entry_date = in.readString();
        this.duty_type = in.readString();
        this.from_time = in.readString();
        this.to_time = in.readString();
        this.description = in.readString();
        this.book_year = in.readString();
        this.final_flag = in.readString();
        this.created_date = in.readString();
        this.total_hours = in.readString();
        this.original_from_time = in.readString();
        this.original_to_time = in.readString();
    }
}
