/*
 * Hosts the E-Tapal screen as three swipeable pages under a tab strip. onCreateView inflates the
 * layout, adds three labelled tabs, builds an ETapalTabAdapter sized from that tab count, and
 * attaches it to the ViewPager. A page-change listener keeps the selected tab in step with the
 * pager and relabels that tab from string resources. A posted task then binds the tab strip to the
 * pager. The host must be ActivityMain, since its name_designation view and action bar are used
 * directly.
 */
package com.valmevan.mPolice.fragment.etapal;

import android.graphics.Color;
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
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentETapal extends Fragment implements TabLayout.OnTabSelectedListener {

    private ViewPager _vpETapal;
    private TabLayout _tbLayoutETapal;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation goes through AppUtils with the host activity, so getMyActivity() must already
        // return a non-null ActivityMain at this point.
        View      view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_pfc);
        _tbLayoutETapal = view.findViewById(R.id.tabLayout);
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle("E-Tapal");
        _tbLayoutETapal.addTab(_tbLayoutETapal.newTab().setText("Topic"));
        _tbLayoutETapal.addTab(_tbLayoutETapal.newTab().setText("History"));
        _tbLayoutETapal.addTab(_tbLayoutETapal.newTab().setText("Track"));

        _tbLayoutETapal.setTabGravity(TabLayout.GRAVITY_FILL);
        _tbLayoutETapal.setSelectedTabIndicatorColor(Color.WHITE);
        _vpETapal = view.findViewById(R.id.pager);

        // The adapter is built after the three addTab calls, so it receives a count of 3; moving
        // it above them would change that count.
        final ETapalTabAdapter _eTapalTabAdapter = new ETapalTabAdapter(getChildFragmentManager(), _tbLayoutETapal.getTabCount(), getMyActivity());
        // A limit of 3 on each side of the current page covers all three pages, so no page is
        // destroyed while swiping between them.
        _vpETapal.setOffscreenPageLimit(3);
        _vpETapal.setAdapter(_eTapalTabAdapter);

        _vpETapal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to page 1, for example, selects tab 1 and then sets its text to
                // R.string.pfc_history; positions outside 0 to 2 fall to the empty default and
                // keep their text.
                _vpETapal.setCurrentItem(position, false);
                Objects.requireNonNull(_tbLayoutETapal.getTabAt(position)).select();
                switch (position){
                    case 0:{
                        Objects.requireNonNull(_tbLayoutETapal.getTabAt(position)).setText(R.string.pfc_topic);
                        break;
                    }
                    case 1:{
                        Objects.requireNonNull(_tbLayoutETapal.getTabAt(position)).setText(R.string.pfc_history);
                        break;
                    }
                    case 2:{
                        Objects.requireNonNull(_tbLayoutETapal.getTabAt(position)).setText(R.string.track);
                        break;
                    }
                    default:{

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Deferred to the view's message queue so the binding runs after this method returns;
        // setupWithViewPager rebuilds the tabs from the adapter, replacing the three added above.
        _tbLayoutETapal.post(new Runnable() {
            @Override
            public void run() {
                _tbLayoutETapal.setupWithViewPager(_vpETapal);
            }
        });

        return view;
    }



    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        _vpETapal.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Casts the host activity; returns null when the fragment is detached and throws
     * ClassCastException if the host is not ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
