package com.valmevan.mPolice.util;

/**
 * Told which row of a list was clicked.
 */
public interface OnViewItemClickListener {

    void onItemClick(int position);
}
