/*
 * Home screen for the FSL officer, where three cards open the acknowledgement screen, a
 * not-yet-available notice or the officer details screen. A navigation drawer wired to the action
 * bar through an ActionBarDrawerToggle offers logout. onOptionsItemSelected hands the home button
 * to that toggle, which opens and closes the drawer.
 */
package com.valmevan.mPolice.ems.fsl_officer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;

public class FslDashboardActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private CardView fslAcknow, fslEvidenceList,fslOfficerDetails;
    private ActionBarDrawerToggle toggle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsl_dashboard);

        drawerLayout = findViewById(R.id.drawer_layout);
        fslAcknow = findViewById(R.id.cardView3);
        fslEvidenceList = findViewById(R.id.cardView2);
        fslOfficerDetails = findViewById(R.id.cardView1);

        // Shows the home button that the drawer toggle draws and answers.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Unlocked, so a swipe can open the drawer, and the toggle stays synced with
        // the action bar.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Logout stores false under the login-state preference, opens ActivityLogin and
                // finishes this screen, so Back does not return here.
                if(menuItem.getItemId() == R.id.nav_item2){
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }

                    Profile profile = new Profile();
                    profile.setLogin(false);
                    Utils.saveToSharedPrefs(FslDashboardActivity.this, Config.LOGIN_STATE, false, "boolean");
                    Intent i = new Intent(FslDashboardActivity.this, ActivityLogin.class);
                    startActivity(i);
                    finish();
                    Utils.createToast(FslDashboardActivity.this, "User Logout Successfully!");
                    return true;
                } else if (menuItem.getItemId() == R.id.nav_item1) {
                    return true;
                }
                else
                    return false;
            }
        });

        fslAcknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful acknowledgement there starts this activity again with CLEAR_TOP and
                // finishes itself.
                startActivity(new Intent(FslDashboardActivity.this, FslAcknoActivity.class));
            }
        });
        fslEvidenceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.createToast(FslDashboardActivity.this, "Module under development , will available soon!");
            }
        });
        fslOfficerDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FslDashboardActivity.this, FslOfficerDetailsActivity.class));
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets first claim on the home button; every other item falls through to the
        // superclass.
        if (toggle != null && toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
