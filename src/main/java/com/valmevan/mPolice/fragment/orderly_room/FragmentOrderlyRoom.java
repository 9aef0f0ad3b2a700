/*
 * Hosts the Orderly Room screen: a three-tab TabLayout linked to a ViewPager whose pages come from
 * OrderlyRoomTabAdapter. onCreateView shows the activity's name/designation view, sets the action
 * bar title, creates the Apply, History and Track tabs and sizes the adapter from that tab count.
 * The TabLayout and ViewPager each drive the other: a tab selection moves the pager, and a page
 * change selects its tab and sets its label.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.OrderlyRoomTabAdapter;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentOrderlyRoom extends Fragment implements TabLayout.OnTabSelectedListener {

    private TabLayout _tbLayoutOrderlyRoom;
    private ViewPager _vpOrderlyRoom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_pfc);

        _tbLayoutOrderlyRoom = view.findViewById(R.id.tabLayout);

        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle("Orderly Room");
        _tbLayoutOrderlyRoom.addTab(_tbLayoutOrderlyRoom.newTab().setText("Apply"));
        _tbLayoutOrderlyRoom.addTab(_tbLayoutOrderlyRoom.newTab().setText("History"));
        _tbLayoutOrderlyRoom.addTab(_tbLayoutOrderlyRoom.newTab().setText("Track"));
        _tbLayoutOrderlyRoom.setTabGravity(TabLayout.GRAVITY_FILL);
        _vpOrderlyRoom = view.findViewById(R.id.pager);
        // The adapter receives getTabCount(), which is 3 only because the three addTab calls run
        // first.
        OrderlyRoomTabAdapter orderlyRoomTabAdapter = new OrderlyRoomTabAdapter(getChildFragmentManager(), _tbLayoutOrderlyRoom.getTabCount(), getMyActivity());
        // A limit of 3 keeps every one of the three pages alive while the user switches tabs, so
        // no page is torn down and rebuilt.
        _vpOrderlyRoom.setOffscreenPageLimit(3);
        _vpOrderlyRoom.setAdapter(orderlyRoomTabAdapter);

        _vpOrderlyRoom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                // In ViewPager, setCurrentItem to the page already shown returns without another
                // page change, so this call and the select below do not loop through
                // onTabSelected.
                _vpOrderlyRoom.setCurrentItem(position, false);
                Objects.requireNonNull(_tbLayoutOrderlyRoom.getTabAt(position)).select();

                // Each page change re-labels its tab from string resources, replacing the label
                // that setupWithViewPager took from the adapter.
                switch (position) {
                    case 0:
                        Objects.requireNonNull(_tbLayoutOrderlyRoom.getTabAt(position)).setText(R.string.pfc_topic);
                        break;

                    case 1:
                        Objects.requireNonNull(_tbLayoutOrderlyRoom.getTabAt(position)).setText(R.string.pfc_history);
                        break;

                    case 2:
                        Objects.requireNonNull(_tbLayoutOrderlyRoom.getTabAt(position)).setText(R.string.track);
                        break;

                    default:
                        break;
                }
            }
        });
        // setupWithViewPager is posted so it runs after the current view setup; it removes the
        // tabs added above and rebuilds them from the adapter's page titles.
        _tbLayoutOrderlyRoom.post(new Runnable() {
            @Override
            public void run() {
                _tbLayoutOrderlyRoom.setupWithViewPager(_vpOrderlyRoom);
            }
        });
        _tbLayoutOrderlyRoom.addOnTabSelectedListener(this);
        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab with the default smooth scroll.
        _vpOrderlyRoom.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    //This method return reference of activity
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }
}
