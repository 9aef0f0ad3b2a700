/*
 * Builds a three-tab training screen and keeps the tabs and a ViewPager selecting the same page in
 * both directions. The tabs are labelled planned, approved and history, and their count is passed
 * to the pager's adapter. Tapping a tab moves the pager through onTabSelected, and swiping selects
 * the matching tab through the page listener. The tabs are linked to the pager only after
 * creation, through a posted runnable. The action bar title and the activity's designation view
 * are set on creation, and the title is set again on every resume.
 */
package com.valmevan.mPolice.fragment.training_fragment;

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
import com.valmevan.mPolice.adapters.TrainTabAdapter;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentTraining extends Fragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_training);
        tabLayout = view.findViewById(R.id.tabLayouttrain);
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.planned_train));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.approved_train));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.train_history));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        viewPager = view.findViewById(R.id.pagertrain);

        // The adapter is built from getTabCount() after the three addTab calls, so it receives 3;
        // adding or removing a tab above changes the page count.
        final TrainTabAdapter adapter = new TrainTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), getMyActivity());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                viewPager.setCurrentItem(position, false);
                // A swipe lands here and selects the tab, which calls onTabSelected and sets the
                // pager to the page it is already on. That raises no new page event, and selecting
                // an already selected tab goes to onTabReselected, which does nothing, so the
                // exchange ends after one round.
                tabLayout.getTabAt(position).select();

                // The label is written back by position because setupWithViewPager rebuilds the
                // tabs from the adapter. Position 0 gets the planned label, 1 the approved label,
                // and any other position the history label.
                if (position == 0) {
                    tabLayout.getTabAt(position).setText(R.string.planned_train);
                } else if (position == 1) {
                    tabLayout.getTabAt(position).setText(R.string.approved_train);
                } else {
                    tabLayout.getTabAt(position).setText(R.string.train_history);
                }
            }

        });

        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // post runs this later on the view's message queue, after onCreateView has
                // returned and the listeners below are attached.
                tabLayout.setupWithViewPager(viewPager);
            }
        });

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
     * Returns null while the fragment is not attached, and throws ClassCastException if the host
     * is not an ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the title whenever this fragment resumes, for example after Back from a screen
        // pushed on top of it.
        getMyActivity().getSupportActionBar().setTitle(R.string.training);
    }
}
