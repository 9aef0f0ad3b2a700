package com.valmevan.mPolice.multispinnerfilter;

import java.util.List;

/**
 * Called when the multi-select dialog is closed, with every item and its selection flag.
 */
public interface MultiSpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> items);
}
