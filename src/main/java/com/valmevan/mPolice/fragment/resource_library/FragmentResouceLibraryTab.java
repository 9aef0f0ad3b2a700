/*
 * Hosts the resource library screen: a five-tab TabLayout linked to a ViewPager of child
 * fragments, plus a button that opens the upload screen. The tabs and pager are kept in step in
 * both directions: a tab selection moves the pager, and a page change selects and relabels its
 * tab. The pager adapter is sized from the tab count. setupWithViewPager is deferred with post
 * until the TabLayout has been laid out.
 */
package com.valmevan.mPolice.fragment.resource_library;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityUploadResource;
import com.valmevan.mPolice.adapters.ResourceTabAdapter;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentResouceLibraryTab extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener
{
    private ViewPager viewPager;
    private TabLayout tabLayout;

    ResourceTabAdapter adapter;

    FloatingActionButton btnAddResource;
    TextInputEditText txtSearch;
    Button btnSearch;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(),inflator,container,R.layout.fragment_resource_library_tab);
        ActionBar actionBar = getMyActivity().getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(R.string.resource_library);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        txtSearch = view.findViewById(R.id.txtRLSearch);
        btnSearch = view.findViewById(R.id.btn_RlSearch);
        btnSearch.setOnClickListener(this);

        tabLayout = view.findViewById(R.id.tabLayoutResource);
        // The tab order fixes the pager positions: 0 All, 1 images, 2 videos, 3 audios and 4
        // documents. onPageSelected relies on these same indexes.
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.images)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.videos)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.audios)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.documents)));
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = view.findViewById(R.id.pagerResource);

        btnAddResource = view.findViewById(R.id.btnAddFilesResource);
        btnAddResource.setOnClickListener(this);

        // The page count comes from the tabs added above, which is 5, so the adapter and tabs have
        // the same number of positions.
        adapter = new ResourceTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(),getMyActivity());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the tab selection in step with swipes. The pager is already at position,
                // so setCurrentItem without smooth scroll makes no visible move.
                viewPager.setCurrentItem(position, false);
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();

                // Each position gets its fixed label back. setupWithViewPager rebuilds the tabs
                // from the adapter, which can replace the text set when the tabs were created.
                if(position==2)
                {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.videos);
                }

                if(position==3)
                {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.audios);
                }

                if(position==0)
                {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText("All");
                }

                if(position==1)
                {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.images);
                }

                if(position==4)
                {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.documents);
                }




            }
        });
        // Posting defers the link until the TabLayout is attached and measured. setupWithViewPager
        // then replaces the tabs added above with ones built from the adapter.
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
        // Moves the pager with a smooth scroll to the tapped tab. This completes the tab-to-page
        // half of the two-way link.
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

    public void onResume() {
        super.onResume();

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v)
    {
        // Only the add-resource button has a case here.
        switch(v.getId())
        {
            case R.id.btnAddFilesResource:
            {
                startUploadFragment();
                break;
            }
        }
    }

    private void  startUploadFragment(){

        // Opens upload as a separate activity, not a fragment, so this tab screen stays on the
        // back stack underneath it.
        Intent uploadResource=new Intent(getMyActivity(), ActivityUploadResource.class);
        startActivity(uploadResource);

    }
}
