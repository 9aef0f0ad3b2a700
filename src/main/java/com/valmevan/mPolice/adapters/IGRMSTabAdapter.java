/*
 * Supplies the three status tabs of a pager: pending, work in progress and closed. Each request
 * returns a new fragment, and the titles are read from string resources once in the constructor.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.igrms.IGRMSCloseStatusFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSPendingStatusFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSWPStatusFragment;

public class IGRMSTabAdapter extends FragmentStatePagerAdapter {

    private int tabCount;
    private Context context;
    private String tabTitles[] ;

    public IGRMSTabAdapter(FragmentManager fm, int tabCount,Context context) {
        super(fm);
        this.tabCount = tabCount;
        this.context=context;
        // Title indexes 0 to 2 match the getItem cases, so tabCount must be at most 3 or
        // getPageTitle throws for later positions.
        tabTitles = new String[]{context.getString(R.string.pending_status),
                this.context.getString(R.string.work_in_progress),
                    this.context.getString(R.string.closed_progress)};

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IGRMSPendingStatusFragment();
            case 1:
                return new IGRMSWPStatusFragment();
            case 2:
                return new IGRMSCloseStatusFragment();
            default:
                // Out-of-range positions fall back to the pending fragment.
                return new IGRMSPendingStatusFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];

    }
    @Override
    public int getCount() {
        // The count comes from the caller, not from the title array.
        return tabCount;
    }

}
