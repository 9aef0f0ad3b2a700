/*
 * Supplies the training tabs to a ViewPager: each getItem call builds a fresh fragment for the
 * position, and FragmentStatePagerAdapter may destroy and recreate pages as they scroll away and
 * back.
 */
package com.valmevan.mPolice.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.training_fragment.FragmentTrainingApproved;
import com.valmevan.mPolice.fragment.training_fragment.FragmentTrainingHistory;
import com.valmevan.mPolice.fragment.training_fragment.FragmentTrainingMain;

/**
 * Three tabs: planned at position 0, approved at 1 and history at 2. The titles follow the same
 * order.
 */
public class TrainTabAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count comes from the caller, not from tabTitles, which always holds three titles.
     */
    private int tabCount;
    private String[] tabTitles;

    public TrainTabAdapter(FragmentManager fm, int tabCount, ActivityMain context) {
        super(fm);
        this.tabCount = tabCount;
        // Titles are read once from the activity's resources when the adapter is built.
        tabTitles = new String[]{context.getString(R.string.planned_train), context.getString(R.string.approved_train), context.getString(R.string.train_history)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentTrainingMain();
            case 1:
                return new FragmentTrainingApproved();
            // Position 2 and any higher position all get a history fragment.
            default:
                return new FragmentTrainingHistory();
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
