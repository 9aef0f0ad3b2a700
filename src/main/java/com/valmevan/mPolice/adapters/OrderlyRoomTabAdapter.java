/*
 * Supplies the pages of a tabbed pager: a new-request page, a history page and a track page, each
 * built fresh when the pager asks for it. Titles are resolved from string resources once in the
 * constructor, but the count comes from the caller. So tabCount must not exceed 3, or getPageTitle
 * would index past the array.
 */
package com.valmevan.mPolice.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.orderly_room.FragmentOrderlyRoomHistory;
import com.valmevan.mPolice.fragment.orderly_room.FragmentOrderlyRoomNewRequest;
import com.valmevan.mPolice.fragment.orderly_room.FragmentOrderlyRoomTrack;

public class OrderlyRoomTabAdapter extends FragmentStatePagerAdapter {
    private String[] tabTitles;
    private int tabCount;
    public OrderlyRoomTabAdapter(FragmentManager fm, int tabCount, ActivityMain context) {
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
                return new FragmentOrderlyRoomNewRequest();
            case 1:
                return new FragmentOrderlyRoomHistory();
            case 2:
                return new FragmentOrderlyRoomTrack();



        }
        // Positions outside 0 to 2 get null.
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
