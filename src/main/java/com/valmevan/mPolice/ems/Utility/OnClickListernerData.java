/*
 * Single-method callback that hands a list of strings to its implementer.
 */
package com.valmevan.mPolice.ems.Utility;

import java.util.List;

public interface OnClickListernerData {

    public void onClick(List<String> data);
}
