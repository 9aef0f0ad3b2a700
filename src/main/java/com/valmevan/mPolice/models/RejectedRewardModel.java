/*
 * Holds one rejected reward record as plain strings: identifiers, the joining, recommendation and
 * rejection dates, the person's sevarth_number, the names of whoever recommended and rejected it,
 * and a remark. Every field is a String with a matching getter and setter and no checks, so
 * nothing here parses dates or validates values.
 */
package com.valmevan.mPolice.models;

public class RejectedRewardModel {
    private String id;
    private String t_id;
    /**
     * Dates are kept as text, so any format a caller supplies is stored unchanged, and ordering
     * records by date needs parsing outside this class.
     */
    private String date_of_join;
    private String recommend_date;

    private String sevarth_number;
    private String remark;

    private String rejected_by_name;
    private String recommend_by_name;

    private String rejected_date;

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    /**
     * It is declared below its own getter and setter, which has no effect on behaviour. Like every
     * field here, it stays null until its setter runs.
     */
    private String srl_no;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getDate_of_join() {
        return date_of_join;
    }

    public void setDate_of_join(String date_of_join) {
        this.date_of_join = date_of_join;
    }

    public String getRecommend_date() {
        return recommend_date;
    }

    public void setRecommend_date(String recommend_date) {
        this.recommend_date = recommend_date;
    }

    public String getSevarth_number() {
        return sevarth_number;
    }

    public void setSevarth_number(String sevarth_number) {
        this.sevarth_number = sevarth_number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRejected_by_name() {
        return rejected_by_name;
    }

    public void setRejected_by_name(String rejected_by_name) {
        this.rejected_by_name = rejected_by_name;
    }

    public String getRecommend_by_name() {
        return recommend_by_name;
    }

    public void setRecommend_by_name(String recommend_by_name) {
        this.recommend_by_name = recommend_by_name;
    }

    public String getRejected_date() {
        return rejected_date;
    }

    public void setRejected_date(String rejected_date) {
        this.rejected_date = rejected_date;
    }
}
