/*
 * Callback receiving the clicked view and its item's position.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
