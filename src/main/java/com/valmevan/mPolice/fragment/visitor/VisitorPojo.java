/*
 * Holds a visitor's stored details as Gson reads them from JSON. visitor_name, org_name and
 * address map onto String fields left as received, and there is no mobile number field of its own.
 * Serializable lets an instance travel in a Bundle or Intent extra.
 */
package com.valmevan.mPolice.fragment.visitor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A visitor already known by mobile number.
 */
public class VisitorPojo implements Serializable {

    @SerializedName("visitor_name")
    private String visitor_name;
    @SerializedName("org_name")
    private String org_name;
    @SerializedName("address")
    private String address;

    public String getVisitor_name() {
        return visitor_name;
    }

    public void setVisitor_name(String visitor_name) {
        this.visitor_name = visitor_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
