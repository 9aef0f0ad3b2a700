/*
 * Shows a three-page message screen (unread, all and sent) in a ViewPager fed by
 * MessageTabAdapter, with a TabLayout kept in step with the pager, and a button that swaps in
 * FragmentSendMessage. onCreateView builds everything in order: it adds three tabs, sizes the
 * adapter from the tab count, attaches a page listener, and then posts setupWithViewPager so the
 * tabs and pager are linked only after the view is laid out. The tabLayout and viewPager fields
 * are shared between that setup code and the tab callbacks.
 */
package com.valmevan.mPolice.fragment.broadcast;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.MessageTabAdapter;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentBCMessages extends Fragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_applicant);
        // The activity's name_designation view is made visible here and hidden again a few steps
        // below, so it ends up gone while this screen is shown.
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        tabLayout = view.findViewById(R.id.tabLayout);
        getMyActivity().name_designation.setVisibility(View.GONE);
        final TextView newessage = view.findViewById(R.id.newessage);
        newessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                FragmentSendMessage fragmentSendMessage = new FragmentSendMessage();
                // replace swaps the compose screen into parent_view, and the back-stack entry lets
                // Back return to this tab screen.
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view,fragmentSendMessage).addToBackStack("newmessae").commit();
            }
        });
        newessage.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unread_msg));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all_msg));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sent_msg));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        viewPager = view.findViewById(R.id.pager);
        // The page count is read from getTabCount, so this must run after the three addTab calls;
        // here it is 3.
        final MessageTabAdapter adapter=new MessageTabAdapter(getChildFragmentManager(),tabLayout.getTabCount(),getMyActivity());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position)
            {
                // Keeps the tab strip in step with swipes by selecting the tab at the same index.
                // The selected tab's label is then set again from the same three strings;
                // positions other than 0, 1 and 2 keep whatever title they already had.
                viewPager.setCurrentItem(position, false);
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                if (position==0){
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.unread_msg);
                }else if (position == 1){
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.all_msg);
                }else if (position == 2){
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.sent_msg);
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(final int state)
            {

            }
        });
        // Posting defers the link until the TabLayout has been laid out; setupWithViewPager then
        // rebuilds the tabs from the adapter's page titles.
        tabLayout.post(new Runnable() {
            @Override
            public void run()
            {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return view;
    }



    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab)
    {
        // Moves the pager to the chosen tab's index, the reverse of the page listener, which moves
        // tabs to follow the pager.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab)
    {

    }

    /**
     * Casts the host to ActivityMain for name_designation and the fragment manager, so this
     * fragment must sit in that activity; getActivity is null when the fragment is detached.
     */
    private ActivityMain getMyActivity() {
        return(ActivityMain) getActivity();
    }





}
