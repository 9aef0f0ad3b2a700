/*
 * Callback that receives a clicked view together with its list position.
 */
package com.valmevan.mPolice.adapters;

import android.view.View;

public interface CustomItemClickListener {

    void onItemClick(View v, int position);

}
