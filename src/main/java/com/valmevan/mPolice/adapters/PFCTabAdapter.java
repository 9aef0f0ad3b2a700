/*
 * Supplies three pages to a tabbed pager: getItem builds new FragmentSamadhanTitle,
 * FragmentSamadhanHistory and FragmentSamadhanTrack instances for positions 0, 1 and 2. Titles are
 * read from string resources once in the constructor and indexed by position. getCount returns the
 * caller's tabCount, so that count must be between 0 and 3 for titles and pages to line up.
 */
package com.valmevan.mPolice.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.samadhan_fragments.FragmentSamadhanHistory;
import com.valmevan.mPolice.fragment.samadhan_fragments.FragmentSamadhanTitle;
import com.valmevan.mPolice.fragment.samadhan_fragments.FragmentSamadhanTrack;

public class PFCTabAdapter extends FragmentStatePagerAdapter {
    private String[] tabTitles;
    private int tabCount;
    public PFCTabAdapter(FragmentManager fm, int tabCount, ActivityMain context) {
        super(fm);
        this.tabCount = tabCount;
        tabTitles = new String[]{context.getString(R.string.pfc_topic),
                context.getString(R.string.pfc_history),
                context.getString(R.string.track)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentSamadhanTitle();
            case 1:
                return new FragmentSamadhanHistory();
            case 2:
                return new FragmentSamadhanTrack();



        }
        // Any position other than 0, 1 or 2 gets null instead of a fragment.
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
