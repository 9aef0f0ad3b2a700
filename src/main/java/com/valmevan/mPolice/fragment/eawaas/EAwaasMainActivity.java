/*
 * Checks with the server whether the logged-in user already has an application, then builds a
 * three-tab pager whose fragments all receive that result. onCreate sets the content view, loads
 * the stored profile, binds the toolbar and pager, fills the subtitle and starts the check. Every
 * outcome (success, a non-"1" response, a parse error, a network error or no connection) ends in
 * initPagerWithTabs. The tabs therefore always appear, with the defaults false and "" when no
 * result was read. The pager is built only after the check, so each fragment's arguments carry the
 * final values.
 */
package com.valmevan.mPolice.fragment.eawaas;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.EAwaasTabsAdapter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EAwaasMainActivity extends AppCompatActivity {

    private TabLayout tabLayoutEAwaas;
    private ViewPager viewPagerEAwaas;
    private Toolbar toolbar;
    private Profile profile;
    /**
     * Stays false when the check fails or the device is offline; it is set only from the "status"
     * field of a successful response.
     */
    private boolean applicationExitsOrNot = false;
    /**
     * Holds the server message only when success is "1".
     */
    private String applicationExitsOrNotMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = Utils.SetLanguageView(this, getLayoutInflater(),
                null, R.layout.e_awaas_main_activity);
        setContentView(contentView);

        // Loaded before getApplicationExits, whose getParams reads three ids from it.
        profile = Utils.getSharedPrefsJson(EAwaasMainActivity.this,
                Profile.class, Config.USER_PROFILE);

        // The content view is passed in so the tab layout and pager are found within it.
        initView(contentView);

        setSubLabel();

        getApplicationExits();
    }

    private void getApplicationExits() {
        if (Utility.isNetworkConnected(EAwaasMainActivity.this)) {
            MyCustomProgressDialog.showDialog(EAwaasMainActivity.this, getString(R.string.please_wait));
            StringRequest request = new StringRequest(Request.Method.POST,
                    "https://portal.example/hrms_webservices/twenty_ten/e_awas_checkexist.php",
                    new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing so the dialog closes even when parsing throws.
                    MyCustomProgressDialog.dismissDialog(EAwaasMainActivity.this);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");

                        if (success.equalsIgnoreCase("1")) {
                            // getBoolean throws when "status" is missing or not a boolean, which
                            // sends control to the catch block with both fields still at their
                            // defaults.
                            applicationExitsOrNot = jsonObject.getBoolean("status");
                            applicationExitsOrNotMsg = message;
                        } else {
                            // A non-"1" response shows the server's own message and keeps the
                            // defaults.
                            Utils.createToast(EAwaasMainActivity.this, message);
                        }
                        initPagerWithTabs();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(EAwaasMainActivity.this);
                        Utils.createToast(EAwaasMainActivity.this, getString(R.string.something_went_wrong));
                        // The pager is still built after a parse failure, so the screen always
                        // gets its tabs.
                        initPagerWithTabs();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(EAwaasMainActivity.this);
                    Utils.createToast(EAwaasMainActivity.this, "Error occurred while communicating with server. Please try again later.");
                    initPagerWithTabs();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Posts the three ids from the stored profile as form fields.
                    params.put("login_user_id", profile.getId());
                    params.put("login_unit_id", profile.getCity_id());
                    params.put("login_subunit_id", profile.getDepu_id());
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(request);
        } else {
            // Offline, the pager is built at once with the default flag and an empty message, and
            // no toast is shown.
            initPagerWithTabs();
        }
    }

    public void initPagerWithTabs() {
        // The list always has three titles, so prepareViewPager takes its three-tab branch.
        ArrayList<String> titleList = new ArrayList<>(0);
        titleList.add("Application");
        titleList.add("History");
        titleList.add("Track");

        // Called before the adapter exists; TabLayout listens for the pager's adapter change and
        // creates the tabs once prepareViewPager sets one.
        tabLayoutEAwaas.setupWithViewPager(viewPagerEAwaas);
        prepareViewPager(viewPagerEAwaas, titleList);
    }

    public void initView(View ContentView) {
        tabLayoutEAwaas = ContentView.findViewById(R.id.tabLayoutEAwaas);
        viewPagerEAwaas = ContentView.findViewById(R.id.viewPagerEAwaas);

        // Looked up on the activity, which works because setContentView has already run.
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.e_awaas));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.baseline_arrow_white_24));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void prepareViewPager(ViewPager viewPager, ArrayList<String> titleList) {
        EAwaasTabsAdapter adapter = new EAwaasTabsAdapter(getSupportFragmentManager(),
                EAwaasMainActivity.this);
        Fragment pagerFragment = null;
        pagerFragment = new Fragment();
        for (int i = 0; i < titleList.size(); i++) {
            // Each fragment gets its own bundle holding its title plus the same flag and message.
            Bundle bundle = new Bundle();
            bundle.putString("title", titleList.get(i));
            bundle.putBoolean("applicationExitsOrNot", applicationExitsOrNot);
            bundle.putString("applicationExitsOrNotMsg", applicationExitsOrNotMsg);
            pagerFragment = new Fragment();
            // A two-title list maps to History and Track; any other size maps positions 0, 1 and 2
            // to Application, History and Track.
            if(titleList.size() == 2){
                if (i == 0) {
                    pagerFragment = new EAwaasHistoryFragment();
                } else if (i == 1) {
                    pagerFragment = new EAwaasTrackFragment();
                }
            }else {
                if (i == 0) {
                    pagerFragment = new EAwaasApplicationFragment();
                } else if (i == 1) {
                    pagerFragment = new EAwaasHistoryFragment();
                } else if (i == 2) {
                    // Track sits at position 2, the index EAwaasHistoryFragment switches to with
                    // setCurrentItem(2).
                    pagerFragment = new EAwaasTrackFragment();
                }
            }
            // A position with no match keeps the plain Fragment, which still receives the bundle.
            pagerFragment.setArguments(bundle);
            adapter.addFragment(pagerFragment, titleList.get(i));
        }
        viewPager.setAdapter(adapter);
    }


    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String nameDesignation = Utils.setSubTitleAllEmsScreen(EAwaasMainActivity.this);
            // The subtitle is shown only when it is non-empty; otherwise its visibility stays as
            // the layout sets it.
            if (nameDesignation != null && !nameDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + nameDesignation);
            }
        } catch (Exception e) {
            // Failures here are logged and ignored, so onCreate still goes on to start the check.
            e.printStackTrace();
        }
    }
}
