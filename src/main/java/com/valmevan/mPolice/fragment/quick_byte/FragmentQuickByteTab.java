/*
 * Hosts a two-tab quick-byte screen whose pages come from a QuickByteTabAdapter on the child
 * fragment manager. onCreateView adds two tabs, passes their count to the adapter and links the
 * TabLayout and ViewPager in both directions. A page change selects and retitles the matching tab,
 * and selecting a tab moves the pager. onResume sets the action bar title each time the screen
 * returns.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentQuickByteTab extends Fragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_quick_byte_tab);

        tabLayout = view.findViewById(R.id.tabQuickByte);

        // Shows the activity's name_designation view while this screen is displayed.
        getMyActivity().name_designation.setVisibility(View.VISIBLE);

        // These are only the initial labels. onPageSelected later sets string-resource text on the
        // tab of each page the user selects.
        tabLayout.addTab(tabLayout.newTab().setText("Tab1"));
        tabLayout.addTab(tabLayout.newTab().setText("Tab2"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        viewPager = view.findViewById(R.id.viewPagerQuickByte);

        // The tab count is 2 at this point. The child fragment manager ties the pages' fragments
        // to this fragment rather than to the activity.
        QuickByteTabAdapter tabAdapter = new QuickByteTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), getMyActivity());

        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position, false);
                // The tab selection mirrors the page. Position 0 is labelled qb_pending, and every
                // other position is labelled qb_submited.
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();

                if (position==0)
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.qb_pending);
                else
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.qb_submited);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Posting defers setupWithViewPager to a later main-thread pass, after onCreateView has
        // returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // Registering this fragment routes tab taps to onTabSelected, which moves the pager to the
        // tapped tab's position.
        tabLayout.setOnTabSelectedListener(this);

        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // requireNonNull throws if the activity has no action bar.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.qb_title);
    }
}
