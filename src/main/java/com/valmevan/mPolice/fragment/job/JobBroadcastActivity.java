package com.valmevan.mPolice.fragment.job;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;

/**
 * Hosts the job and training openings: JobBroadcast_fragment first, its detail screens replace it
 * in R.id.parent_view with Back returning to the list.
 */
public class JobBroadcastActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new JobBroadcast_fragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
