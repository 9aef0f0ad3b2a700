/*
 * Callback that hands back a tapped list position and the station visit model at that position.
 */
package com.valmevan.mPolice.ems.interfaces;

import com.valmevan.mPolice.ems.model.VisitStationModelNew;

public interface OfficerOnClickListerner {

    public void onClick(int p, VisitStationModelNew model);
}
