/*
 * Collects a large set of counts, flags and profile values that Gson parses from one JSON object
 * into a single instance, each field being filled from the key in its annotation. Most fields are
 * ints, so an absent key leaves 0, while the String and list fields are left null. Where each
 * field is declared in the class does not affect parsing, and the accessors only read or replace
 * one field each with no checks or side effects.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationCount {

    /**
     * count, reward_count and reward_self_approved are separate ints with no link between them
     * here; nothing in this class adds them up or keeps them in step.
     */
    @SerializedName("count")
    private int count;
    /**
     * transId is text, unlike the int counters around it, so a numeric JSON value is still stored
     * as its string form.
     */
    @SerializedName("transId")
    private String transId;
    @SerializedName("reward_count")
    private int reward_count;
    @SerializedName("reward_self_approved")
    private int reward_self_approved;
    @SerializedName("add_event")
    private int add_event;

    public int getLeave_att_chart() {
        return leave_att_chart;
    }

    public void setLeave_att_chart(int leave_att_chart) {
        this.leave_att_chart = leave_att_chart;
    }

    /**
     * Numeric keys such as leave_att_chart must hold integers; a fractional or non-numeric value
     * makes Gson throw and the whole object fails to parse, not just this field.
     */
    @SerializedName("leave_att_chart")
    private int leave_att_chart;

    public int getJoining_year() {
        return joining_year;
    }

    public void setJoining_year(int joining_year) {
        this.joining_year = joining_year;
    }

    /**
     * joining_year and join_date are stored as plain ints, so any date meaning is applied by the
     * caller; a value past the int range also makes parsing fail.
     */
    @SerializedName("joining_year")
    private int joining_year;

    public int getAdd_event() {
        return add_event;
    }

    public void setAdd_event(int add_event) {
        this.add_event = add_event;
    }

    public int getMulti_unit() {
        return multi_unit;
    }

    public void setMulti_unit(int multi_unit) {
        this.multi_unit = multi_unit;
    }

    @SerializedName("multi_unit")
    private int multi_unit;

    public int getStation_incharge() {
        return station_incharge;
    }

    public void setStation_incharge(int station_incharge) {
        this.station_incharge = station_incharge;
    }

    @SerializedName("station_incharge")
    private int station_incharge;

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * device_token and video_key are opaque strings passed through unchanged; this class neither
     * validates nor trims them.
     */
    @SerializedName("device_token")
    private String device_token;

    public int getEms_module() {
        return ems_module;
    }

    public void setEms_module(int ems_module) {
        this.ems_module = ems_module;
    }

    @SerializedName("ems_module")
    private int ems_module;

    public int getCourt_karkun() {
        return court_karkun;
    }

    public void setCourt_karkun(int court_karkun) {
        this.court_karkun = court_karkun;
    }

    @SerializedName("court_karkun")
    private int court_karkun;

    public int getMuddemal_karkun() {
        return muddemal_karkun;
    }

    public void setMuddemal_karkun(int muddemal_karkun) {
        this.muddemal_karkun = muddemal_karkun;
    }

    @SerializedName("muddemal_karkun")
    private int muddemal_karkun;

    public int getWarehouse_karkun() {
        return warehouse_karkun;
    }

    public void setWarehouse_karkun(int warehouse_karkun) {
        this.warehouse_karkun = warehouse_karkun;
    }

    @SerializedName("warehouse_karkun")
    private int warehouse_karkun;

    public int getFsl_officer() {
        return fsl_officer;
    }

    public void setFsl_officer(int fsl_officer) {
        this.fsl_officer = fsl_officer;
    }

    @SerializedName("fsl_officer")
    private int fsl_officer;

    public int getVan_officer() {
        return van_officer;
    }

    public void setVan_officer(int van_officer) {
        this.van_officer = van_officer;
    }

    @SerializedName("van_officer")
    private int van_officer;

    public int getIo_officer() {
        return io_officer;
    }

    public void setIo_officer(int io_officer) {
        this.io_officer = io_officer;
    }

    @SerializedName("io_officer")
    private int io_officer;

    public int getJoin_date() {
        return join_date;
    }

    public void setJoin_date(int join_date) {
        this.join_date = join_date;
    }

    @SerializedName("join_date")
    private int join_date;

    public String getVideo_key() {
        return video_key;
    }

    public void setVideo_key(String video_key) {
        this.video_key = video_key;
    }

    @SerializedName("video_key")
    private String video_key;

    public int getDuty_chart() {
        return duty_chart;
    }

    public void setDuty_chart(int duty_chart) {
        this.duty_chart = duty_chart;
    }

    /**
     * duty_chart and dutyChart come from two distinct keys and are independent fields, so code
     * reading one will not see a value sent only under the other.
     */
    @SerializedName("duty_chart")
    private int duty_chart;

    public int getPrint_salary() {
        return print_salary;
    }

    public void setPrint_salary(int print_salary) {
        this.print_salary = print_salary;
    }

    @SerializedName("print_salary")
    private int print_salary;

    public int getActivity_details() {
        return activity_details;
    }

    public void setActivity_details(int activity_details) {
        this.activity_details = activity_details;
    }

    /**
     * Here the Java name differs from the key: activity_details is filled from
     * ADD_ACTIVITY_PROFILE, so searching the code for the key alone will not find its getter.
     */
    @SerializedName("ADD_ACTIVITY_PROFILE")
    private int activity_details;

    public int getDutyChart() {
        return dutyChart;
    }

    public void setDutyChart(int dutyChart) {
        this.dutyChart = dutyChart;
    }

    @SerializedName("dutyChart")
    private int dutyChart;

    public int getForward_case() {
        return forward_case;
    }

    public void setForward_case(int forward_case) {
        this.forward_case = forward_case;
    }

    /**
     * forward_case maps from FORWARD_IGRMS_MODULE; the key, not the field name, is what must match
     * the server.
     */
    @SerializedName("FORWARD_IGRMS_MODULE")
    private int forward_case;

    public int getSummons_profile() {
        return summons_profile;
    }

    public void setSummons_profile(int summons_profile) {
        this.summons_profile = summons_profile;
    }

    /**
     * summons_profile takes SUMMONS_PROFILE; keys are case-sensitive, so a lowercase
     * summons_profile in the JSON would not fill it.
     */
    @SerializedName("SUMMONS_PROFILE")
    private int summons_profile;

    public int getIgrm_profile() {
        return igrm_profile;
    }

    public void setIgrm_profile(int igrm_profile) {
        this.igrm_profile = igrm_profile;
    }

    /**
     * igrm_profile, assign_grievance and add_grievance read IGRMS_PROFILE_MODULE,
     * ASSIGN_IGRMS_MODULE and ADD_GRIEVANCE_MODULE respectively; missing keys leave each at 0.
     */
    @SerializedName("IGRMS_PROFILE_MODULE")
    private int igrm_profile;

    @SerializedName("ASSIGN_IGRMS_MODULE")
    private int assign_grievance;

    @SerializedName("ADD_GRIEVANCE_MODULE")
    private int add_grievance;

    public int getAdd_grievance() {
        return add_grievance;
    }

    public void setAdd_grievance(int add_grievance) {
        this.add_grievance = add_grievance;
    }

    public int getAssign_grievance() {
        return assign_grievance;
    }

    public void setAssign_grievance(int assign_grievance) {
        this.assign_grievance = assign_grievance;
    }

    @SerializedName("city_name")
    private String city_name;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    /**
     * city_id is an int while depu_id and desig_master_id are Strings, so ids in this object are
     * not all compared the same way: == for city_id, equals for the others.
     */
    @SerializedName("city_id")
    private int city_id;

    @SerializedName("depu_id")
    private String depu_id;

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

    @SerializedName("depu_unit")
    private String depu_unit;

    @SerializedName("user_name")
    private String user_name;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @SerializedName("desig_master_id")
    private String desig_master_id;

    public String getDesig_master_id() {
        return desig_master_id;
    }

    public void setDesig_master_id(String desig_master_id) {
        this.desig_master_id = desig_master_id;
    }

    @SerializedName("designation")
    private String designation;

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    @SerializedName("type_flag")
    private String type_flag;

    public String getType_flag() {
        return type_flag;
    }

    public void setType_flag(String type_flag) {
        this.type_flag = type_flag;
    }

    @SerializedName("city_flag")
    private String city_flag;

    public String getCity_flag() {
        return city_flag;
    }

    public void setCity_flag(String city_flag) {
        this.city_flag = city_flag;
    }

    /**
     * access_level and authority_level are ints defaulting to 0 when absent, so a sent 0 cannot be
     * told apart from a missing key.
     */
    @SerializedName("access_level")
    private int access_level;

    public int getAccess_level() {
        return access_level;
    }

    public void setAccess_level(int access_level) {
        this.access_level = access_level;
    }

    @SerializedName("authority_level")
    private int authority_level;

    public int getAuthority_level() {
        return authority_level;
    }

    public void setAuthority_level(int authority_level) {
        this.authority_level = authority_level;
    }

    /**
     * result1 becomes an ArrayList of ModuleList entries, each with a menu name and status; it is
     * null when the key is missing, and the getter returns the same list instance.
     */
    @SerializedName("result1")
    private ArrayList<ModuleList> result1;

    public ArrayList<ModuleList> getResult1() {
        return result1;
    }

    public void setResult1(ArrayList<ModuleList> result1) {
        this.result1 = result1;
    }

    @SerializedName("etapal")
    private int etapal;

    public int getEtapal() {
        return etapal;
    }

    public void setEtapal(int etapal) {
        this.etapal = etapal;
    }

    /**
     * etapal_count fills etapalCount, a separate field from etapal above, which reads the key
     * etapal.
     */
    @SerializedName("etapal_count")
    private int etapalCount;
    @SerializedName("orcount")
    private int orcount;
    @SerializedName("trainingCount")
    private int trainingCount;
    /**
     * Keys such as or_approva, trasferClass and trasferCount are matched exactly as spelled here,
     * so the spelling in each annotation must equal the server's.
     */
    @SerializedName("or_approva")
    private int or_approva;
    @SerializedName("vmscount")
    private int vmscount;
    /**
     * is_incharge and station_incharge come from different keys and are kept separately; neither
     * is derived from the other.
     */
    @SerializedName("is_incharge")
    private int is_incharge;
    @SerializedName("quiteByteCount")
    private int quiteByteCount;
    @SerializedName("leave_approve")
    private int leave_approve;

    public int getLeave_approve() {
        return leave_approve;
    }

    public void setLeave_approve(int leave_approve) {
        this.leave_approve = leave_approve;
    }

    /**
     * bcCount, like the other counters declared after their getters, is still filled normally,
     * since declaration order is legal and changes nothing for Gson.
     */
    @SerializedName("bcCount")
    private int bcCount;
    public int getEtapalCount() {
        return etapalCount;
    }

    public void setEtapalCount(int etapalCount) {
        this.etapalCount = etapalCount;
    }

    public int getOrcount() {
        return orcount;
    }

    public void setOrcount(int orcount) {
        this.orcount = orcount;
    }

    public int getTrainingCount() {
        return trainingCount;
    }

    public void setTrainingCount(int trainingCount) {
        this.trainingCount = trainingCount;
    }

    public int getOr_approva() {
        return or_approva;
    }

    public void setOr_approva(int or_approva) {
        this.or_approva = or_approva;
    }

    public int getVmscount() {
        return vmscount;
    }

    public void setVmscount(int vmscount) {
        this.vmscount = vmscount;
    }

    public int getIs_incharge() {
        return is_incharge;
    }

    public void setIs_incharge(int is_incharge) {
        this.is_incharge = is_incharge;
    }

    public int getBcCount() {
        return bcCount;
    }

    public void setBcCount(int bcCount) {
        this.bcCount = bcCount;
    }

    public int getQuiteByteCount() {
        return quiteByteCount;
    }

    public void setQuiteByteCount(int quiteByteCount) {
        this.quiteByteCount = quiteByteCount;
    }

    public int getDutyCount() {
        return dutyCount;
    }

    public void setDutyCount(int dutyCount) {
        this.dutyCount = dutyCount;
    }

    /**
     * dutyCount, assetCount and messageCount are independent counters; a getter returns 0 for any
     * of them not present in the response.
     */
    @SerializedName("dutyCount")
    private int dutyCount;
    @SerializedName("assetCount")
    private int assetCount;

    public int getAssetCount() {
        return assetCount;
    }

    public void setAssetCount(int assetCount) {
        this.assetCount = assetCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getTrasferCount() {
        return trasferCount;
    }

    public void setTrasferCount(int trasferCount) {
        this.trasferCount = trasferCount;
    }

    public String getTrasferClass() {
        return trasferClass;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTrasferClass(String trasferClass) {
        this.trasferClass = trasferClass;
    }

    @SerializedName("messageCount")
    private int messageCount;

    /**
     * trasferClass is the one String among the transfer fields; trasferCount is an int, so the
     * pair can carry text and a number together.
     */
    @SerializedName("trasferClass")
    private String trasferClass;
    @SerializedName("trasferCount")
    private int trasferCount;

    /**
     * getCount returns only the count key's value; no total of the other counters is computed
     * anywhere in this class.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getReward_count() {
        return reward_count;
    }

    public void setReward_count(int reward_count) {
        this.reward_count = reward_count;
    }

    public int getReward_self_approved() {
        return reward_self_approved;
    }

    public void setReward_self_approved(int reward_self_approved) {
        this.reward_self_approved = reward_self_approved;
    }
}
