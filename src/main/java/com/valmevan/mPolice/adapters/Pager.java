/*
 * Feeds a three-tab pager with new FragmentLeaveBalance, FragmentLeaveHistory and
 * FragmentLeaveTrack instances for positions 0, 1 and 2. getPageTitle returns titles resolved once
 * from string resources in the constructor. getCount trusts the tabCount passed in, which must
 * stay at 3 or below to keep titles in range.
 */
package com.valmevan.mPolice.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentLeaveBalance;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentLeaveHistory;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentLeaveTrack;

public class Pager extends FragmentStatePagerAdapter {
    private String[] tabTitles;
    private int tabCount;
    public Pager(FragmentManager fm, int tabCount, ActivityMain context) {
        super(fm);
        this.tabCount = tabCount;
        tabTitles = new String[]{context.getString(R.string.leave_balence),
                context.getString(R.string.leave_history),
                context.getString(R.string.leave_track)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentLeaveBalance();
            case 1:
                return new FragmentLeaveHistory();
            case 2:
                return new FragmentLeaveTrack();



        }
        // Positions beyond 2 have no page and return null.
        return null;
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
