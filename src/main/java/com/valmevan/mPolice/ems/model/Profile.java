/*
 * Plain holder with getters and setters and no logic. Gson uses these snake-case field names as
 * keys, so renaming a field makes it read and write a different key in the stored JSON.
 */
package com.valmevan.mPolice.ems.model;

/**
 * The EMS role profile. Login fills it from the "res" object of its answer and stores it as JSON
 * (Gson) in the EMS preferences under Config.USER_PROFILE; the EMS screens read it back from there.
 * frgm names the EMS role (io_officer, muddemal_karkun, court_karkun, fsl_officer, van_officer,
 * warehouse_karkun, station_incharge).
 */
public class Profile {

    /**
     * Primitive, so a Profile made with new starts with login false.
     */
    private boolean login;
    /**
     * Ids are held as strings. The dashboard's logout sends id, city_id, depu_id and device_token
     * as form values exactly as stored.
     */
    private String id;
    private String username;
    /**
     * Transient: Gson skips it, so the copy read back from the preferences always has a null
     * password.
     */
    private transient String password;
    private String device_token;
    private String city_id;
    private String depu_id;
    private String depu_unit;
    private String designation;
    /**
     * The dashboard's drawer header joins first, optional middle and last name, and falls back to
     * username when the first name is null.
     */
    private String user_fname;
    private String user_mname;
    private String user_lname;
    private String user_contact_no;
    /**
     * Boxed, so it is null when the stored JSON lacks it, and unboxing it then throws
     * NullPointerException. setEms_module takes an int, so it cannot put null back.
     */
    private Integer ems_module;
    private String frgm;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDepu_id() {
        return depu_id;
    }

    public void setDepu_id(String depu_id) {
        this.depu_id = depu_id;
    }

    public String getDepu_unit() {
        return depu_unit;
    }

    public void setDepu_unit(String depu_unit) {
        this.depu_unit = depu_unit;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getUser_mname() {
        return user_mname;
    }

    public void setUser_mname(String user_mname) {
        this.user_mname = user_mname;
    }

    public String getUser_lname() {
        return user_lname;
    }

    public void setUser_lname(String user_lname) {
        this.user_lname = user_lname;
    }

    public String getUser_contact_no() {
        return user_contact_no;
    }

    public void setUser_contact_no(String user_contact_no) {
        this.user_contact_no = user_contact_no;
    }

    public Integer getEms_module() {
        return ems_module;
    }

    public void setEms_module(int ems_module) {
        this.ems_module = ems_module;
    }

    public String getFrgm() {
        return frgm;
    }

    public void setFrgm(String frgm) {
        this.frgm = frgm;
    }
}
