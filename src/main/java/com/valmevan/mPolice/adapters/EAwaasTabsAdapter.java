package com.valmevan.mPolice.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valmevan.mPolice.fragment.eawaas.EAwaasMainActivity;

import java.util.ArrayList;

/**
 * Pager of the e-Awaas tabs: the fragments and titles are added in tab order. A FragmentPagerAdapter,
 * whose fragments carry the tag "android:switcher:<pager>:<position>" that EAwaasHistoryFragment finds.
 */
public class EAwaasTabsAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragmentList = new ArrayList<>();
    private final ArrayList<String> titleList = new ArrayList<>();

    public EAwaasTabsAdapter(@NonNull FragmentManager fm, EAwaasMainActivity activity) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
