/*
 * Shows a two-page ViewPager under a TabLayout for the patrol book, and makes the host activity's
 * name_designation view visible. Two placeholder tabs are added only so that the tab count of 2
 * can be passed to PatrolTabAdapter. Taps on a tab move the pager to that page through
 * onTabSelected. A page change selects the matching tab and gives it a label: the entry label for
 * page 0 and the detail label for the other page.
 */
package com.valmevan.mPolice.fragment.patrol_fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.PatrolTabAdapter;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentPatrolTab extends Fragment implements TabLayout.OnTabSelectedListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View patrol_tab = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_patrol_tab);
        tabLayout = patrol_tab.findViewById(R.id.tabLayoutwf);
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
        // These texts are only placeholders. Once setupWithViewPager runs, the tabs are rebuilt
        // from the adapter.
        tabLayout.addTab(tabLayout.newTab().setText("Tab1"));
        tabLayout.addTab(tabLayout.newTab().setText("Tab2"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        // Initiating ViewPage
        viewPager = patrol_tab.findViewById(R.id.pagerwf);

        //Set an Adapter on ViewPage
        PatrolTabAdapter fragment_pager = new PatrolTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), getMyActivity());
        viewPager.setAdapter(fragment_pager);

        // Keeps the tab strip in step with swipes and relabels the selected tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            }
            @Override
            public void onPageSelected(int position) {
                // Jumping without animation also covers selection changes that come from a tab
                // tap.
                viewPager.setCurrentItem(position,false);
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                if (position==0){
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.Patrol_Book_entry);
                }else {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.patrol_book_detail);
                }
            }

            @Override
            public void onPageScrollStateChanged(int status) {

            }

        });

        // Posting defers the link until after this method returns, so the tab count has already
        // been read into the adapter before setupWithViewPager rebuilds the tabs.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);

            }
        });
        // This fragment's listener is added after the constructor work. It moves the pager to
        // match each tab that the user selects.
        tabLayout.addOnTabSelectedListener(this);
        return patrol_tab;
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
    private ActivityMain getMyActivity(){
        return (ActivityMain) getActivity();
    }
    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
    }
}
