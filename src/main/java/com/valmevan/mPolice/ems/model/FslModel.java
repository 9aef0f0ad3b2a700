package com.valmevan.mPolice.ems.model;

/**
 * The FSL officer who takes the evidence, verified by OTP. Passed between the FSL screens as Gson
 * JSON (extra/argument "fsl_data").
 */
public class FslModel {

    private String name;
    private String mobile;
    private String sevarthNo;
    private String fslOfficerPhoto;
    private String otp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSevarthNo() {
        return sevarthNo;
    }

    public void setSevarthNo(String sevarthNo) {
        this.sevarthNo = sevarthNo;
    }

    public String getFslOfficerPhoto() {
        return fslOfficerPhoto;
    }

    public void setFslOfficerPhoto(String fslOfficerPhoto) {
        this.fslOfficerPhoto = fslOfficerPhoto;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
