/*
 * Dashboard for the station in-charge: a toolbar with a navigation drawer, a header filled from
 * the saved user profile, and two cards that open the evidence-tracking and evidence-list screens.
 * The drawer menu shows a placeholder toast, asks to confirm logout, or opens a language picker
 * that saves the choice and recreates the activity. The profile read in onCreate is kept in a
 * field because logoutUser later sends its ids and device token. A logout the server accepts
 * clears login flags and stored unit data, then opens the login screen as a new task.
 */
package com.valmevan.mPolice.ems.station_incharge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.android.material.navigation.NavigationView;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.ems.EvidenceTrackActivity;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InChargeDashboardActivity extends AppCompatActivity {
    private Context context;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;

    private Profile profile;

    private CardView cardViewEvidence, cardViewChainOfCustody ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(InChargeDashboardActivity.this, getLayoutInflater(), null, R.layout.activity_incharge_dashboard));
        context = InChargeDashboardActivity.this;

        drawerLayout = findViewById(R.id.drawer_layout);
        // Read once from shared preferences under Config.USER_PROFILE; both the header text and
        // the logout request use this same instance.
        profile = Utils.getSharedPrefsJson(context, Profile.class, Config.USER_PROFILE);

        cardViewEvidence = findViewById(R.id.cardViewEvidence);
        toolbar = findViewById(R.id.toolbar);
        cardViewChainOfCustody = findViewById(R.id.cardViewChainOfCustody);
        NavigationView navigationView = findViewById(R.id.nav_view);

        setSupportActionBar(toolbar);
        // The toggle links the toolbar's navigation icon to the drawer; syncState after
        // registering the listener makes the icon match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle(R.string.ems_dashboard);

        // The drawer is unlocked and the toolbar keeps the toggle's icon, so both a swipe and
        // the toolbar open the drawer from this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // The drawer closes before any item is handled, including items that fall through
                // to return false.
                drawerLayout.closeDrawer(GravityCompat.START);

                if (menuItem.getItemId() == R.id.nav_item1) {
                    // Handle menu item 1 click
                    Utils.createToast(context, "Will Be Available Soon!");
                    return true;
                } else if (menuItem.getItemId() == R.id.nav_item2) {
                    // Show the logout confirmation dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Logout");
                    builder.setMessage("Are you sure you want to logout?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutUser();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return true;
                } else if (menuItem.getItemId() == R.id.nav_lang) {
                    showLangDialog();
                    // Returning false leaves the language item unhighlighted, since picking it
                    // only opens a dialog.
                    return false;
                }
                return false;
            }
        });

        // Access header view elements
        View headerView = navigationView.getHeaderView(0);
        TextView navName = headerView.findViewById(R.id.nav_name);
        TextView navDesignation = headerView.findViewById(R.id.nav_designation);
        TextView navUnit = headerView.findViewById(R.id.nav_unit);

        // login time get user data
        if (profile.getUser_fname() != null) {
            // Joins the parts that are present with single spaces; for example first "First",
            // middle null, last "Last" gives "First Last".
            navName.setText(profile.getUser_fname()
                    + (profile.getUser_mname() != null ? " " + profile.getUser_mname() : "")
                    + (profile.getUser_lname() != null ? " " + profile.getUser_lname() : ""));
        } else if (profile.getUsername() != null) {
            navName.setText(profile.getUsername());
        } else {
            navName.setText(R.string.user_name);
        }

        if (profile.getDesignation() != null) {
            navDesignation.setText(profile.getDesignation());
        } else {
            // With no stored designation the header shows the generic station in-charge label.
            navDesignation.setText(getResources().getString(R.string.station_incharge));
        }

        // The unit line is set only when a unit is stored; otherwise the header keeps the layout's
        // text.
        if (profile.getDepu_unit() != null) {
            navUnit.setText(profile.getDepu_unit());

        }

        cardViewChainOfCustody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, EvidenceTrackActivity.class));
            }
        });

        cardViewEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, InChargeEvidenceListActivity.class));
            }
        });

        setSubLabel();
    }

    /**
     * Same subtitle logic as the other EMS screens: the text is shown only when Utils returns a
     * non-empty value, and any exception is printed and ignored.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String tempNameAndDesignation = Utils.setSubTitleAllEmsScreen(InChargeDashboardActivity.this);
            if (tempNameAndDesignation != null && !tempNameAndDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + tempNameAndDesignation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLangDialog() {

        // The array order matters: the clicked index, 0 for English and 1 for Marathi, is stored
        // directly as the language code.
        final String[] listItems = {"English", "मराठी"};

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(InChargeDashboardActivity.this);
        mBuilder.setTitle(R.string.select_language);
        mBuilder.setItems(listItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0: {
                        SharedPrefUtil.setLanguage(context, 0);
                        // recreate() runs onCreate again, which inflates the layout once more
                        // through Utils.SetLanguageView after the new setting is saved.
                        recreate();
                        break;

                    }
                    case 1: {
                        SharedPrefUtil.setLanguage(context, 1);
                        recreate();
                        break;
                    }

                }
            }
        });

        AlertDialog mDialog = mBuilder.create();
        // The window attributes are changed before show(), placing the dialog on the start edge,
        // vertically centred, offset 10 pixels on each axis.
        WindowManager.LayoutParams wmlp = mDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        wmlp.x = 10;   //x position
        wmlp.y = 10;   //y position
        mDialog.show();
    }

    private void logoutUser() {
        // Form-encoded POST carrying the four profile values built in getParams.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/ems_logout.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);

                            // A missing "success" reads as 0, so the user stays logged in and sees
                            // the server message.
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");

                            if (success == 1) {

                                new Profile().setLogin(false);
                                // Local login state is reset only after the server confirms the
                                // logout.
                                SharedPrefUtil.setloggedIn(context, false);

                                //to reset login for two units
                                SharedPrefUtil.setIsMultipleUnit(context, false);
                                // The "info" file keeps its user_id key but with an empty value.
                                SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("user_id", "");
                                editor.apply();
                                // On commit, Editor.clear() is applied before the puts, and
                                // putting null removes a key, so this file ends up holding only
                                // IsMultipleUnit set to false.
                                getApplicationContext().getSharedPreferences("mPolice_pref", Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("DeputedUnitID", null)
                                        .putString("DeputedUnitName", null)

                                        .putString("LeaveTempUnitId", null)
                                        .putString("LeaveTempUnitName", null)
                                        .putBoolean("IsMultipleUnit", false)
                                        .clear()
                                        .apply();

                                Utils.logout(context);
                                Utils.saveToSharedPrefs(context, Config.LOGIN_STATE, false, "boolean");

                                Intent intent = new Intent(context, ActivityLogin.class);
                                // NEW_TASK with CLEAR_TASK removes this dashboard and everything
                                // under it, so Back from the login screen cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                Utils.createToast(context, message.toString());


                            } else {
                                // A rejected logout only shows the server message; no local state
                                // is changed.
                                Utils.createToast(context, message.toString());
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed, and the user stays
                            // on the dashboard.
                            e.printStackTrace();
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // All four values come from the profile cached in onCreate, not from a fresh read
                // of shared preferences.
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("device_token", profile.getDevice_token());

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        ApplicationData.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
