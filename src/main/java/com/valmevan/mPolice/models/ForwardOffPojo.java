/*
 * Pairs an offcier_name with a profile_code, both bound to JSON keys through Gson annotations; the
 * no-argument constructor leaves both null.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class ForwardOffPojo {
    /**
     * The annotation fixes the JSON key, so renaming the Java field keeps the wire name, but
     * editing this string changes the key that is read and written.
     */
    @SerializedName("offcier_name")
    private String offcier_name;
    @SerializedName("profile_code")
    private String profile_code;

    public ForwardOffPojo(String offcier_name, String profile_code) {
        this.offcier_name = offcier_name;
        this.profile_code = profile_code;
    }

    public ForwardOffPojo() {
    }

    public String getOffcier_name() {
        return offcier_name;
    }

    public void setOffcier_name(String offcier_name) {
        this.offcier_name = offcier_name;
    }

    public String getProfile_code() {
        return profile_code;
    }

    public void setProfile_code(String profile_code) {
        this.profile_code = profile_code;
    }
}
