/*
 * Supplies the two tabs of a pager: position 0 is the pending-form list and position 1 the
 * submitted-form list. Titles come from string resources, and the page count comes from the
 * caller.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;

public class QuickByteTabAdapter extends FragmentStatePagerAdapter {

    private int tabCount;
    private String[] tabTitles;

    public QuickByteTabAdapter(FragmentManager fm, int tabCount,ActivityMain context) {
        super(fm);
        this.tabCount = tabCount;
        // The titles array has two entries, so getPageTitle, like getItem, covers only positions 0
        // and 1.
        tabTitles = new String[] {  context.getString(R.string.qb_pending), context.getString(R.string.qb_submited) };
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. Positions other than 0 or 1 return null.
        switch(position) {
            case 0:
                return new FragmentQBPendingList();
            case 1:
                return new FragmentQBSubmittedList();

            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
