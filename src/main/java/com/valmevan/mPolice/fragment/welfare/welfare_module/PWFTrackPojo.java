/*
 * Holds one track step as plain text values that code sets one by one through setters and reads
 * back through getters.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import java.io.Serializable;

/**
 * One step of a welfare application's track (welfare_track "details").
 */
public class PWFTrackPojo implements Serializable {
    /**
     * transaction_id has a setter but no getter, so nothing in this class returns it.
     */
    private String transaction_id;
    private String name;
    private String remark;
    /**
     * from_date, to_date and total_days are separate strings; nothing here computes the day count
     * from the dates, so they hold whatever was set, even if they disagree.
     */
    private String from_date;
    private String to_date;
    private String status;
    private String total_days;

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_days() {
        return total_days;
    }

    public void setTotal_days(String total_days) {
        this.total_days = total_days;
    }
}
