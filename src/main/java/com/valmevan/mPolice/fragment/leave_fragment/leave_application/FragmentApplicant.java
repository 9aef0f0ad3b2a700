/*
 * Hosts the leave applicant screens as swipeable pages under a tab strip. Three tabs are added
 * first so that the tab count passed to Pager is 3. The page change listener keeps the selected
 * tab in step with the page and gives it a localized title. The posted setupWithViewPager call
 * links the strip and the pager once the view is laid out.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_application;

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
import com.valmevan.mPolice.adapters.Pager;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentApplicant extends Fragment implements TabLayout.OnTabSelectedListener {

private TabLayout tabLayout;
private ViewPager viewPager;

public FragmentApplicant() {

}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View layout= AppUtils.SetLanguageView(getMyActivity(),inflater,container,R.layout.fragment_applicant);


     tabLayout = layout.findViewById(R.id.tabLayout);
    getMyActivity().name_designation.setVisibility(View.GONE);

    // Placeholder labels; setupWithViewPager later rebuilds the tabs from the adapter, so these
    // mainly set the count read below.
    tabLayout.addTab(tabLayout.newTab().setText("Tab1"));
    tabLayout.addTab(tabLayout.newTab().setText("Tab2"));
    tabLayout.addTab(tabLayout.newTab().setText("Tab3"));
    this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    this.tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
    viewPager = layout.findViewById(R.id.pager);
    // The page count comes from the tabs just added, so adding or removing a tab above changes how
    // many pages Pager is told to build.
    Pager pagerAdapter = new Pager(getChildFragmentManager(), this.tabLayout.getTabCount(), getMyActivity());
    viewPager.setAdapter(pagerAdapter);


    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Jumps without animation and selects the matching tab so strip and pager agree; only
            // the selected tab is then renamed, for example swiping to page 1 titles that tab with
            // the leave history string.
            viewPager.setCurrentItem(position, false);
            Objects.requireNonNull(tabLayout.getTabAt(position)).select();
            if (position == 0) {
                Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.leave_balence);
            } else if (position == 1) {
                Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.leave_history);
            } else if (position == 2) {
                Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.leave_track);
            }
            else if (position == 3) {
                Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.leave_attendance);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    });


    // Deferred with post so the linking runs after the current layout pass; setupWithViewPager
    // replaces the tabs added above with ones built from the adapter.
    tabLayout.post(new Runnable() {
        @Override
        public void run() {
            tabLayout.setupWithViewPager(viewPager);
        }
    });
    return layout;
}

@Override
public void onTabSelected(TabLayout.Tab tab) {
    // Moves the pager to the chosen tab's index, which fires onPageSelected above when the page
    // actually changes.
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
