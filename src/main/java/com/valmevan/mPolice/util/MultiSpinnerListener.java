package com.valmevan.mPolice.util;

import java.util.ArrayList;

/**
 * Told by MultiSelectSpinnerAdapter when a row is ticked or unticked, and of the names now
 * selected.
 */
public interface MultiSpinnerListener {

    void setSelectedId(String id, boolean isChecked);

    void updateData(ArrayList<String> selected);
}
