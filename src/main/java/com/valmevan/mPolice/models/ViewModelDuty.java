/*
 * Holds the duty point list decoded from the JSON key "locations", plus a status code, inside an
 * androidx ViewModel so the data stays with its owner's ViewModel scope.
 */
package com.valmevan.mPolice.models;

import androidx.lifecycle.ViewModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ViewModelDuty extends ViewModel {
    private int status;

    public ArrayList<DutyPointPOJO> get_lstDutyPoints() {
        return _lstDutyPoints;
    }

    public void set_lstDutyPoints(ArrayList<DutyPointPOJO> _lstDutyPoints) {
        this._lstDutyPoints = _lstDutyPoints;
    }

        /**
         * Gson fills this list from the "locations" array; status has no annotation, so it binds
         * by its field name.
         */
        @SerializedName("locations") private ArrayList<DutyPointPOJO> _lstDutyPoints;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
