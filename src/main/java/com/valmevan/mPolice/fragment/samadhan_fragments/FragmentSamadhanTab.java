/*
 * Builds a three-page Samadhan screen from a TabLayout and a ViewPager whose pages come from
 * PFCTabAdapter. Selecting a tab moves the pager through this fragment's onTabSelected, and a page
 * change selects the matching tab and sets its title from string resources. The ViewPager is
 * hooked to the TabLayout only after the view is built, through a posted setupWithViewPager call.
 */
package com.valmevan.mPolice.fragment.samadhan_fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.PFCTabAdapter;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

/**
 * Listens for its own tab selections so that tapping a tab switches the ViewPager page.
 */
public class FragmentSamadhanTab extends Fragment implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Built with a page count equal to the number of tabs added in onCreateView, so the pager has
     * one page per tab.
     */
    PFCTabAdapter adapter;
    public FragmentSamadhanTab() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_pfc);
        // Also sets a fixed action bar title and shows ActivityMain's name_designation view, which
        // the host activity has to provide.
        tabLayout = view.findViewById(R.id.tabLayout);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle("Samadhan");
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText("Tab1"));
        tabLayout.addTab(tabLayout.newTab().setText("Tab2"));
        tabLayout.addTab(tabLayout.newTab().setText("Tab3"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(Color.BLUE);
        viewPager = view.findViewById(R.id.pager);

        // tabLayout.getTabCount() is 3 at this point, because the three placeholder tabs above are
        // added first.
        adapter = new PFCTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), getMyActivity());

         // A limit of 3 is at least the page count minus one, so all three pages stay alive while
         // the user switches between them.
         viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos =tab.getPosition();
                switch (pos){
                    case 0:
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int pos =tab.getPosition();
                switch (pos){
                    case 0:
                        break;
                }
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the tab afterwards does not loop back into a page change: the tab is
                // already current, so TabLayout reports a reselect, not a new selection.
                viewPager.setCurrentItem(position, false);
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                // Sets each tab's title when its page is selected. Positions other than 0, 1 and 2
                // have no title.
                switch (position) {
                    case 0:
                        Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.pfc_topic);
                        break;
                    case 1:
                        Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.pfc_history);
                        break;
                    case 2:
                        Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.track);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Deferred to the TabLayout's message queue, so it runs after onCreateView has returned.
        // setupWithViewPager rebuilds the tabs from the adapter, which replaces the placeholder
        // tabs added above.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Registered in addition to the anonymous listener above, so every tab selection also
        // reaches onTabSelected below.
        tabLayout.addOnTabSelectedListener(this);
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
    /**
     * Casts the host to ActivityMain, which onCreateView needs for name_designation and the action
     * bar. It throws ClassCastException under any other activity.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
