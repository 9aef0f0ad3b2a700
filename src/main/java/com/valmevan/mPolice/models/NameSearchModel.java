/*
 * Holds one name-search result that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel writes sixteen values in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two sequences
 * must stay aligned field for field. Several fields take their JSON data from keys that differ
 * from the Java names, such as photo from file_name.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NameSearchModel implements Parcelable {

    @SerializedName("name")
    String name;
    @SerializedName("sub_unit_name")
    String sub_unit_name;
    @SerializedName("sub_unit_id")
    int sub_unit_id;
    @SerializedName("unit_id")
    int unit_id;
    @SerializedName("unit_name")
    String unit_name;
    @SerializedName("id")
    int id;
    @SerializedName("address")
    String address;
    /**
     * Renaming photo, aliases, mobile_number or modules in Java keeps the JSON mapping, since Gson
     * goes by the annotation keys file_name, alias, mobile and module_list.
     */
    @SerializedName("file_name")
    String photo;
    @SerializedName("alias")
    String aliases;
    /**
     * The Parcel constructor overwrites this initial text with whatever was written, so after a
     * round trip the field holds the sender's value, null included.
     */
    @SerializedName("crime_type")
    String crime_type = "List of crimes/ offenses";
    @SerializedName("age")
    String age;
    @SerializedName("mobile")
    String mobile_number;
    @SerializedName("fir_no")
    String fir_no;
    @SerializedName("module_list")
    String modules;
    @SerializedName("reg_ps_name")
    String reg_ps_name;
    @SerializedName("gender")
    String gender;

    /**
     * Each read must mirror the write at the same position: ints for the three ids and strings for
     * the rest; swapping, say, unit_id and sub_unit_id here would silently exchange them, and a
     * type mismatch would shift every later value.
     */
    protected NameSearchModel(Parcel in) {
        name = in.readString();
        sub_unit_name = in.readString();
        sub_unit_id = in.readInt();
        unit_id = in.readInt();
        unit_name = in.readString();
        id = in.readInt();
        address = in.readString();
        photo = in.readString();
        aliases = in.readString();
        crime_type = in.readString();
        age = in.readString();
        mobile_number = in.readString();
        fir_no = in.readString();
        modules = in.readString();
        reg_ps_name = in.readString();
        gender = in.readString();
    }

    public String getGender() {
        return gender;
    }

    public String getReg_ps_name() {
        return reg_ps_name;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<NameSearchModel> CREATOR = new Creator<NameSearchModel>() {
        @Override
        public NameSearchModel createFromParcel(Parcel in) {
            return new NameSearchModel(in);
        }

        // Returns an array of the requested size with every slot null, for example size 3 gives
        // three nulls for the framework to fill.
        @Override
        public NameSearchModel[] newArray(int size) {
            return new NameSearchModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSub_unit_name() {
        return sub_unit_name;
    }

    public void setSub_unit_name(String sub_unit_name) {
        this.sub_unit_name = sub_unit_name;
    }

    public int getSub_unit_id() {
        return sub_unit_id;
    }

    public void setSub_unit_id(int sub_unit_id) {
        this.sub_unit_id = sub_unit_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAliases() {
        return aliases;
    }

    public void setAliases(String aliases) {
        this.aliases = aliases;
    }

    public String getCrime_type() {
        return crime_type;
    }

    public void setCrime_type(String crime_type) {
        this.crime_type = crime_type;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getFir_no() {
        return fir_no;
    }

    public void setFir_no(String fir_no) {
        this.fir_no = fir_no;
    }

    public String getModules() {
        return modules;
    }

    public void setModules(String modules) {
        this.modules = modules;
    }

    public void setReg_ps_name(String reg_ps_name) {
        this.reg_ps_name = reg_ps_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which matches writeToParcel
     * writing only strings and ints.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the constructor at the same index; the flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(name);
        parcel.writeString(sub_unit_name);
        parcel.writeInt(sub_unit_id);
        parcel.writeInt(unit_id);
        parcel.writeString(unit_name);
        parcel.writeInt(id);
        parcel.writeString(address);
        parcel.writeString(photo);
        parcel.writeString(aliases);
        parcel.writeString(crime_type);
        parcel.writeString(age);
        parcel.writeString(mobile_number);
        parcel.writeString(fir_no);
        parcel.writeString(modules);
        parcel.writeString(reg_ps_name);
        parcel.writeString(gender);
    }
}
