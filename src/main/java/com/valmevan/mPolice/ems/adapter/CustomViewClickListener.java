/*
 * Callback that receives a clicked view along with a row position and a text flag.
 */
package com.valmevan.mPolice.ems.adapter;

import android.view.View;

public interface CustomViewClickListener {
    public abstract void onClick(View view, int position, String flag);
}
