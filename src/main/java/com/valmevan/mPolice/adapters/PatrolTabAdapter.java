/*
 * Feeds a two-tab pager: position 0 builds a new FragmentPatrolBookEntry and position 1 a new
 * FragmentPatrolBookDetails. Both titles are resolved from string resources in the constructor
 * through the activity it receives, which is also kept in a field. getCount returns the caller's
 * tabCount, so it should be 2 or less to keep getPageTitle inside the two-element array.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.patrol_fragments.FragmentPatrolBookDetails;
import com.valmevan.mPolice.fragment.patrol_fragments.FragmentPatrolBookEntry;

public class PatrolTabAdapter extends FragmentStatePagerAdapter {
    private String[] tabTitles;
    private int tabCount;
    private Context context;
    public PatrolTabAdapter(FragmentManager fm, int tabCount, ActivityMain context) {
        super(fm);
        this.tabCount = tabCount;
        this.context=context;
        tabTitles = new String[]{context.getString(R.string.Patrol_Book_entry),
                this.context.getString(R.string.patrol_book_detail)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentPatrolBookEntry();
            case 1:
                return new FragmentPatrolBookDetails();

        }
        // Any other position yields null.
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
