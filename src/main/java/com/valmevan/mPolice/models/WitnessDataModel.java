/*
 * Plain holder for one witness entry with six String fields, all null until set. It carries no
 * serialization annotations and implements neither Serializable nor Parcelable, so it cannot be
 * put into an Intent extra as it stands.
 */
package com.valmevan.mPolice.models;

public class WitnessDataModel {

    /**
     * The id is kept as a String, not an int, so comparisons are text comparisons: "07" and "7"
     * differ.
     */
    private String id;
    private String witness_name;
    private String witness_address;
    private String witness_mobile;
    private String village_name;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWitness_name() {
        return witness_name;
    }

    public void setWitness_name(String witness_name) {
        this.witness_name = witness_name;
    }

    public String getWitness_address() {
        return witness_address;
    }

    public void setWitness_address(String witness_address) {
        this.witness_address = witness_address;
    }


    public String getWitness_mobile() {
        return witness_mobile;
    }

    public void setWitness_mobile(String witness_mobile) {
        this.witness_mobile = witness_mobile;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
