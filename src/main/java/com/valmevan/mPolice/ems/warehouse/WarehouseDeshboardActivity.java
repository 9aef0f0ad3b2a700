/*
 * Dashboard for the warehouse user. It sets up the toolbar and drawer, fills the drawer header
 * from the stored profile, and makes the two cards open the evidence and document dashboards.
 * Drawer items lead to a placeholder toast, to a confirmed logout, or to the language chooser. The
 * chooser stores the choice and recreates the activity. Logout posts the profile ids and clears
 * local login state only after the server reports success. After clearing, it replaces the task
 * with the login screen.
 */
package com.valmevan.mPolice.ems.warehouse;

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
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Warehouse karkun dashboard. One card opens the evidence side (look-up by id or QR, inward and
 * release list), the other the document (DRO) applications. The drawer holds language selection
 * and logout.
 */
public class WarehouseDeshboardActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate before any listener that uses it is created.
     */
    private Context context;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;

    /**
     * Loaded once in onCreate. It feeds the drawer header text and the logout request parameters.
     */
    private Profile profile;

    private CardView cardEvidence, cardDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(WarehouseDeshboardActivity.this, getLayoutInflater(), null, R.layout.activity_warehouse_dashboard));
        context = WarehouseDeshboardActivity.this;

        profile = Utils.getSharedPrefsJson(context, Profile.class, Config.USER_PROFILE);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        cardEvidence = findViewById(R.id.cardView1);
        cardDocument = findViewById(R.id.cardView2);
        NavigationView navigationView = findViewById(R.id.nav_view);

        setSupportActionBar(toolbar);
        // The toggle links the toolbar's navigation icon to the drawer. Calling syncState after
        // adding it as a listener makes the icon match the drawer's current state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The support action bar exists here only because setSupportActionBar(toolbar) ran above;
        // moving this line before that call would leave it null.
        getSupportActionBar().setTitle(R.string.ems_dashboard);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Every item closes the drawer first, whichever branch runs after.
                drawerLayout.closeDrawer(GravityCompat.START);

                // Returning true marks the item as selected in the NavigationView. The language
                // item returns false, so it is never highlighted.
                if (menuItem.getItemId() == R.id.nav_item1) {
                    Utils.createToast(context, "Will Be Available Soon!");
                    return true;
                } else if (menuItem.getItemId() == R.id.nav_item2) {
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
                    return false;
                }
                return false;
            }
        });

        View headerView = navigationView.getHeaderView(0);
        TextView navName = headerView.findViewById(R.id.nav_name);
        TextView navDesignation = headerView.findViewById(R.id.nav_designation);
        TextView navUnit = headerView.findViewById(R.id.nav_unit);

        // The name is built from first name, an optional middle name and last name, separated by
        // spaces. For example, "A", null, "C" gives "A C". Without a first name the username is
        // used, and without that the string resource.
        if (profile.getUser_fname() != null) {
            navName.setText(profile.getUser_fname() + " " + (profile.getUser_mname() != null ? profile.getUser_mname() + " " : "") + profile.getUser_lname());
        } else if (profile.getUsername() != null) {
            navName.setText(profile.getUsername());
        } else {
            navName.setText(R.string.user_name);
        }

        // A profile without a designation shows the warehouse karkun label.
        if (profile.getDesignation() != null) {
            navDesignation.setText(profile.getDesignation());
        } else {
            navDesignation.setText(getResources().getString(R.string.warehouse_karkun));
        }

        // With no unit in the profile, the header keeps whatever text the layout gives it.
        if (profile.getDepu_unit() != null) {
            navUnit.setText(profile.getDepu_unit());
        }

        // Each card starts its dashboard on top of this one, which stays in the back stack.
        cardEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, WarehouseEvidenceDashboardActivity.class));
            }
        });

        cardDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, WarehouseDocumentDashboardActivity.class));
            }
        });

        setSubLabel();
    }

    /**
     * Puts the name and designation text under the toolbar when Utils returns non-empty text.
     * Failures are caught and logged, so onCreate can finish.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String nameDesignation = Utils.setSubTitleAllEmsScreen(WarehouseDeshboardActivity.this);
            if (nameDesignation != null && !nameDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + nameDesignation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLangDialog() {
        // The position is the language code SharedPrefUtil stores: 0 English, 1 Marathi.
        final String[] listItems = {"English", "मराठी"};

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(R.string.select_language);
        // which is the tapped row's position, and it is stored as the language code. recreate()
        // then runs onCreate again, so the layout is inflated afresh through
        // Utils.SetLanguageView.
        mBuilder.setItems(listItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPrefUtil.setLanguage(context, which);
                recreate();
            }
        });

        AlertDialog mDialog = mBuilder.create();
        // The window attributes are changed before show(). With start-edge and vertical-centre
        // gravity, x and y of 10 shift the dialog 10 pixels away from that anchor.
        WindowManager.LayoutParams wmlp = mDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        wmlp.x = 10;
        wmlp.y = 10;
        mDialog.show();
    }

    /**
     * Clears the local session only when the server answers success 1; otherwise its message is
     * shown and the user stays logged in.
     */
    private void logoutUser() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/ems_logout.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");

                            if (success == 1) {
                                // Logged-in flags are cleared first. Then the stored user id in
                                // "info" is blanked and the whole "mPolice_pref" file is emptied,
                                // before Utils.logout and the LOGIN_STATE flag are updated.
                                new Profile().setLogin(false);
                                SharedPrefUtil.setloggedIn(context, false);
                                SharedPrefUtil.setIsMultipleUnit(context, false);

                                SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
                                pref.edit().putString("user_id", "").apply();
                                getApplicationContext().getSharedPreferences("mPolice_pref", Context.MODE_PRIVATE)
                                        .edit()
                                        .clear()
                                        .apply();

                                Utils.logout(context);
                                Utils.saveToSharedPrefs(context, Config.LOGIN_STATE, false, "boolean");

                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task, so back cannot return to a logged-in screen. finish() ends
                                // this one as well.
                                Intent intent = new Intent(context, ActivityLogin.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                            // The server message is toasted on both success and refusal. On
                            // refusal, nothing local has been changed.
                            Utils.createToast(context, message);
                        } catch (JSONException e) {
                            // A response that is not valid JSON only produces a toast, and the
                            // session stays as it was.
                            Utils.createToast(context, e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure also leaves the user logged in.
                        Utils.createToast(context, error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Identifies the session to log out by user id, unit, subunit and device token
                // from the stored profile.
                Map<String, String> params = new HashMap<>();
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
}
