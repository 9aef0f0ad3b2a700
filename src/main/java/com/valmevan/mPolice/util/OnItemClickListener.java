package com.valmevan.mPolice.util;

import android.view.View;

/**
 * Reports a tap on a list row: the tapped view and the row's position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
