/*
 * Callback for a tapped crime item, with its position and summons flag.
 */
package com.valmevan.mPolice.fragment.pairavi;

public interface OnclickListernerOnCrime {
    void crimeOnClick(int position, boolean isSummonsFlag);
}
