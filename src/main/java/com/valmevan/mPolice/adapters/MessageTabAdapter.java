/*
 * Supplies the three broadcast-message tabs, unread, all and sent, to a ViewPager, with titles
 * taken from ActivityMain's string resources. FragmentStatePagerAdapter calls getItem when a page
 * needs a fragment, and each call builds a new one.
 */
package com.valmevan.mPolice.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.broadcast.FragmentAllMessages;
import com.valmevan.mPolice.fragment.broadcast.FragmentSentMessages;
import com.valmevan.mPolice.fragment.broadcast.FragmentUnreadMessages;

public class MessageTabAdapter extends FragmentStatePagerAdapter {

    private String tabTitles[];
    private int tabCount;

    /**
     * The tab count passed in alone sets getCount, but titles and fragments exist only for
     * positions 0 to 2.
     */
    public MessageTabAdapter(FragmentManager fm, int NoofTabs, ActivityMain mainInstance) {
        super(fm);
        this.tabCount = NoofTabs;
        // The title order matches the cases in getItem: unread, all, sent.
        tabTitles = new String[]{mainInstance.getString(R.string.unread_msg), mainInstance.getString(R.string.all_msg), mainInstance.getString(R.string.sent_msg)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentUnreadMessages();
            case 1:
                return new FragmentAllMessages();
            case 2:
                return new FragmentSentMessages();
            default:
                break;
        }
        // Any position other than 0, 1 or 2 gets null.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the three-entry title array directly.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
