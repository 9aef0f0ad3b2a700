/*
 * Hosts a two-page welfare screen, a ViewPager of child fragments with a TabLayout above it. Two
 * placeholder tabs exist only so the tab count is 2 when WelfareTabAdapter is built. A posted
 * setupWithViewPager then rebuilds the tabs from that adapter. Page changes select the matching
 * tab and set its title, and tab taps move the pager.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.WelfareTabAdapter;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class WelfareMainFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_welfare_main);
        tabLayout = view.findViewById(R.id.tabLayoutwf);
        // requireNonNull makes a missing action bar fail here at once, rather than later with a
        // less clear error.
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setHomeButtonEnabled(true);
        tabLayout.addTab(tabLayout.newTab().setText("Tab1"));
        tabLayout.addTab(tabLayout.newTab().setText("Tab2"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(getMyActivity().getResources().getColor(R.color.colorPrimaryDark));



        viewPager = view.findViewById(R.id.pagerwf);
        // The child fragment manager nests the pages inside this fragment. At this point
        // getTabCount() returns 2, from the placeholder tabs added above.
        final WelfareTabAdapter pageAdapter = new WelfareTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), getMyActivity());
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Called with the page that is already current, so ViewPager returns early and
                // this listener does not fire again.
                viewPager.setCurrentItem(position, false);
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                // Position 0 gets the welfare_topic title, and every other position gets
                // welfare_history.
                if (position==0){
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.welfare_topic);
                }else {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.welfare_history);

                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Posting defers the call until the TabLayout has been laid out. setupWithViewPager then
        // replaces the placeholder tabs with tabs taken from the pager's adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);

            }
        });
        tabLayout.addOnTabSelectedListener(this);

        return view;

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tapped tab scrolls the pager smoothly, which in turn fires onPageSelected above for
        // the new page.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }
}
