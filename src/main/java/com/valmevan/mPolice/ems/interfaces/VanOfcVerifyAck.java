/*
 * Callback that passes the clicked view, its list position, an action string and the visit model
 * the action applies to.
 */
package com.valmevan.mPolice.ems.interfaces;

import android.view.View;

import com.valmevan.mPolice.ems.model.VisitStationModelNew;

public interface VanOfcVerifyAck {

    public void onClick(View view, int position , String action , VisitStationModelNew model);


}
