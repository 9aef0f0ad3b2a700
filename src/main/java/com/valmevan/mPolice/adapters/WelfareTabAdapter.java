/*
 * Feeds a two-page pager. Position 0 creates a WelfareFragment and position 1 a
 * WelfareHistoryFragment, each titled from a string resource resolved in the constructor. The page
 * count is the tabCount given by the caller. Other positions return no fragment and have no title,
 * since getPageTitle indexes a two-element array.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.welfare.WelfareFragment;
import com.valmevan.mPolice.fragment.welfare.WelfareHistoryFragment;

public class WelfareTabAdapter extends FragmentStatePagerAdapter {

    private String tabTitles[];
    private int tabCount;
    private Context context;

    public WelfareTabAdapter(@NonNull FragmentManager fm, int tabCount, ActivityMain mainActivity) {
        super(fm);
        this.tabCount = tabCount;
        this.context = mainActivity;
        // Titles are resolved once from the activity, so they use the locale in force at
        // construction.
        tabTitles = new String[]{context.getString(R.string.welfare_topic), this.context.getString(R.string.welfare_history)};
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; FragmentStatePagerAdapter decides when to call it and
        // keeps saved fragment state itself.
        switch (position) {

            case 0:
                return new WelfareFragment();
            case 1:
                return new WelfareHistoryFragment();
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
