/*
 * Serves as the van officer's home screen in the EMS section. It loads the stored user profile and
 * fills the navigation drawer header from it. Four dashboard cards each open a separate screen.
 * The drawer menu offers a "coming soon" toast, a logout that asks for confirmation, and a
 * language picker. Logout posts the profile's ids and device token to the server, and only a reply
 * whose success field is 1 clears the login flags and stored preferences and opens the login
 * screen in a fresh task. The language picker stores the chosen index and recreates the activity,
 * so onCreate builds the layout again.
 */
package com.valmevan.mPolice.ems.van_officer;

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
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VanDashActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    /**
     * The card fields and layout ids are not in numeric order: cardView1 opens the submit-to-FSL
     * screen, cardView2 the FSL evidence list, cardView3 visit requests and cardView4 the
     * warehouse evidence list.
     */
    private CardView vanAcknow, vanEvidenceList, wareOfficerList, vanOfficerDetails;

    /**
     * Read once in onCreate; the header text and the logout request body both read from this same
     * object, so later changes to stored preferences are not seen until the activity is created
     * again.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout goes through Utils.SetLanguageView, and a recreate() after a
        // language choice runs this same path again.
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_van_officer));

        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);

        vanAcknow = findViewById(R.id.cardView3);

        vanEvidenceList = findViewById(R.id.cardView2);

        vanOfficerDetails = findViewById(R.id.cardView1);

        wareOfficerList = findViewById(R.id.cardView4);

        NavigationView navigationView = findViewById(R.id.nav_view);

        setSupportActionBar(toolbar);

        // The toggle ties the toolbar's navigation button to the drawer; the two string ids are
        // the accessibility descriptions for the open and closed states.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState() installs the drawer icon.
        toggle.syncState();

        // This relies on setSupportActionBar above having already installed the toolbar as the
        // action bar.
        getSupportActionBar().setTitle(R.string.ems_dashboard);

        // The drawer is unlocked and the toolbar keeps the toggle's icon, so both a swipe and
        // the toolbar open the drawer from this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer closes on every tap, including the language item and any item not
                // handled below.
                drawerLayout.closeDrawer(GravityCompat.START);
                if (menuItem.getItemId() == R.id.nav_item1) {
                    Utils.createToast(VanDashActivity.this, "Will Be Available Soon!");
                    return true;
                } else if (menuItem.getItemId() == R.id.nav_item2) {
                    // The logout request is sent only from the positive button, so dismissing the
                    // dialog or pressing No leaves the session untouched.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(VanDashActivity.this);
                    alertDialog.setTitle("Logout");
                    alertDialog.setMessage("Are you sure you want to logout?");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            logoutUser();
                        }
                    });
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                    return true;
                } else if (menuItem.getItemId() == R.id.nav_lang) {
                    showLangDialog();
                }
                return false;
            }
        });

        View headerView = navigationView.getHeaderView(0);
        TextView navUsername = headerView.findViewById(R.id.nav_name);
        TextView navDesignation = headerView.findViewById(R.id.nav_designation);
        TextView navUnit = headerView.findViewById(R.id.nav_unit);

        // Name fallback order: the full name, with the middle name only when present (first A,
        // middle null, last C gives "A C"); otherwise the username; otherwise a placeholder
        // string.
        if (profile.getUser_fname() != null) {
            navUsername.setText(profile.getUser_fname() + " " + (profile.getUser_mname() != null ? profile.getUser_mname() + " " : "") +
                    profile.getUser_lname());
        } else if (profile.getUsername() != null) {
            navUsername.setText(profile.getUsername());
        } else {
            navUsername.setText(R.string.user_name);
        }

        if (profile.getDesignation() != null) {
            navDesignation.setText(profile.getDesignation());
        } else {
            navDesignation.setText(R.string.van_officer);
        }

        // When there is no unit, the header keeps whatever text the layout defines for it.
        if (profile.getDepu_unit() != null) {
            navUnit.setText(profile.getDepu_unit());
        }

        vanAcknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VanDashActivity.this, VisitRequestActivity.class));
            }
        });

        vanEvidenceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VanDashActivity.this, VanFSLDocListActivity.class));
            }
        });

        wareOfficerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VanDashActivity.this, VanWareHouseEvdListActivity.class));
            }
        });

        vanOfficerDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VanDashActivity.this, VanSubmitTOFSLActivity.class));
            }
        });

        setSubLabel();
    }

    /**
     * Shows the subtitle from Utils.setSubTitleAllEmsScreen in txtNameDesignation; a null or empty
     * subtitle leaves the view's visibility as the layout sets it, and any exception is printed
     * while the screen carries on.
     */
    public void setSubLabel() {

        try {
            LinearLayout llNameDesignation;
            TextViewVerdana txtNameDesignation = null;
            txtNameDesignation = findViewById(R.id.txtNameDesignation);
            llNameDesignation = findViewById(R.id.llNameDesignation);
            String subTitle = "";
            subTitle = Utils.setSubTitleAllEmsScreen(VanDashActivity.this);
            if (subTitle != null && !subTitle.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + subTitle);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All local session clearing happens inside the success callback, so a reply without success 1
     * only shows the server message and the user stays logged in on this screen.
     */
    private void logoutUser() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_logout.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A missing or non-numeric success field becomes 0, which takes the
                            // failure branch.
                            int responseCode = jsonObject.optInt("success", 0);

                            String message = jsonObject.optString("message", "");

                            if (responseCode == 1) {

                                Profile profile = new Profile();
                                profile.setLogin(false);

                                // The login and multiple-unit flags are reset through
                                // SharedPrefUtil first; the raw preference files are wiped after
                                // that.
                                SharedPrefUtil.setloggedIn(VanDashActivity.this, false);

                                SharedPrefUtil.setIsMultipleUnit(VanDashActivity.this, false);

                                // In the "info" file, user_id is overwritten with an empty string
                                // rather than removed. For "mPolice_pref" below, Editor.clear() is
                                // applied before the puts regardless of call order, so the null
                                // strings act as removals and the file ends up holding only
                                // IsMultipleUnit as false.
                                SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("user_id", "");
                                editor.apply();

                                // Remove all the values from SharedPreferences
                                getApplicationContext().getSharedPreferences("mPolice_pref", MODE_PRIVATE).edit()
                                        .putString("DeputedUnitID", null)
                                        .putString("DeputedUnitName", null)
                                        .putString("LeaveTempUnitId", null)
                                        .putString("LeaveTempUnitName", null)
                                        .putBoolean("IsMultipleUnit", false)
                                        .clear()
                                        .apply();

                                // Utils.logout runs after the direct preference clearing and
                                // before LOGIN_STATE is saved as false.
                                Utils.logout(VanDashActivity.this);

                                Utils.saveToSharedPrefs(VanDashActivity.this, Config.LOGIN_STATE, false, "boolean");

                                // start the activity
                                Intent logoutIntent = new Intent(VanDashActivity.this, ActivityLogin.class);
                                // NEW_TASK together with CLEAR_TASK discards this dashboard and
                                // every activity under it, so pressing Back on the login screen
                                // cannot return to a logged-out session.
                                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(logoutIntent);
                                finish();

                                Utils.createToast(VanDashActivity.this, message.toString());


                            } else {
                                Utils.createToast(VanDashActivity.this, message.toString());
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the user stays on the dashboard and
                            // sees no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The form fields come from the profile loaded in onCreate: id as user_id, city id
                // as login_unit_id, depu id as login_subunit_id, and the device token.
                Map<String, String> param = new HashMap<>();
                param.put("user_id", profile.getId());
                param.put("login_unit_id", profile.getCity_id());
                param.put("login_subunit_id", profile.getDepu_id());
                param.put("device_token", profile.getDevice_token());

                return param;
            }

            @Override
            public String getBodyContentType() {
                // Volley URL-encodes the getParams map into the request body, and this header
                // declares that same encoding to the server.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // Volley delivers both callbacks on the main thread, which is why they can change views
        // and start activities directly.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * The array index is the value stored by SharedPrefUtil.setLanguage: 0 for English and 1 for
     * Marathi. Each choice is followed by recreate(), so the new setting takes effect when
     * onCreate inflates the layout again.
     */
    private void showLangDialog() {
        String[] item = {
                "English",
                "मराठी",

        };

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.select_language);
        dialog.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        SharedPrefUtil.setLanguage(VanDashActivity.this, 0);
                        recreate();
                        break;
                    case 1:
                        SharedPrefUtil.setLanguage(VanDashActivity.this, 1);
                        recreate();
                        break;

                }
            }
        });

        final AlertDialog languageDialog = dialog.create();
        // The window attributes are changed between create() and show(): gravity START with
        // CENTER_VERTICAL anchors the dialog at the left edge, and x and y shift it 10 pixels from
        // that anchor.
        WindowManager.LayoutParams wmlp = languageDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        wmlp.x = 10;   //x position
        wmlp.y = 10;
        languageDialog.show();
    }

    /**
     * Nothing is refreshed on resume, so the header keeps the profile values read in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

}
