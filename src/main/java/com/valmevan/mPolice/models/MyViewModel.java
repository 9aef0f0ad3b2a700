/*
 * An androidx ViewModel that keeps a single date and a from/to date range as strings, so they
 * outlive configuration changes for whoever shares the instance. Nothing checks their format or
 * that the range is ordered.
 */
package com.valmevan.mPolice.models;

import androidx.lifecycle.ViewModel;

public class MyViewModel extends ViewModel {
    private String date;
    private String fromDate;
    private String todate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }
}
