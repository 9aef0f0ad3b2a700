/*
 * Supplies the pages of a ViewPager. getItem returns a new topic, history or track fragment for
 * positions 0, 1 and 2, and getPageTitle returns the three titles read from string resources when
 * the adapter is built.
 */
package com.valmevan.mPolice.fragment.etapal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;

public class ETapalTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Supplied by the caller and reported by getCount. It must not exceed 3, because getItem
     * returns null and getPageTitle throws beyond index 2.
     */
    private int tabCount;
    private String tabTitles[];

    public ETapalTabAdapter(FragmentManager fragmentManager, int tabCount, ActivityMain activityMain) {
        super(fragmentManager);
        this.tabCount = tabCount;
        tabTitles = new String[] {activityMain.getString(R.string.pfc_topic), activityMain.getString(R.string.pfc_history),activityMain.getString(R.string.track)};
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on each call, since a FragmentStatePagerAdapter may destroy a
        // page and ask for it again.
        switch (position) {
            case 0:
                return new FragmentETapalTopic();
            case 1:
                return new FragmentTapalHistory();
            case 2:
                return new FragmentETapalTrack();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles has three entries, so position 3 throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
