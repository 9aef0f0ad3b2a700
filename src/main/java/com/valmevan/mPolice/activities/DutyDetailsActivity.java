/*
 * Shows the duty name from the intent and hosts one of two fragments in parent_view, chosen by the
 * "duty_sub_type" extra: 1 selects DutyDetailFragment and any other value selects
 * FixedPointDutyDetailsFragment. Both get the same inputs: the "dutyStatus" and "duty" extras
 * through setDutyStatusAndSource, and a bundle holding "duty" set to 1 and the serialized
 * "allocated_duty". As a LocationListener it keeps only the first fix it receives.
 */
package com.valmevan.mPolice.activities;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.DutyPointsAdapter;
import com.valmevan.mPolice.fragment.duty_master.DutyDetailFragment;
import com.valmevan.mPolice.fragment.duty_master.FixedPointDutyDetailsFragment;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.models.DutyPointPOJO;

/*
 * Hosts the duty details fragment matching the duty sub type.
 */

public class DutyDetailsActivity extends AppCompatActivity implements LocationListener{

    DutyDetailFragment dutyFragment;

    private int _objDutyStatus, _objPendingPoints, _objCompletedPoints;

    private DutyPOJO _objDutyPOJO;
    private int _objSelectedDutyPointPosition;

    private Button _btnDutyAction;
    private EditText _edtTextAdditionalInfo;

    private ImageView _imgViewOverlay;

    private RecyclerView _rvPointList;

    private DutyPointsAdapter _objDutyPointsAdapter;

    private DutyPointPOJO _objSelectedDutyPoint;
    private Location _objCurrentLocation;


    private int _selectedDutyPointStatus;

    private RelativeLayout _progressBarLayout;

    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_details);

        // Defaults used when extras are missing are status 2, sub type 1 and duty 2, so an intent
        // without a sub type opens DutyDetailFragment.
        int dutyStatus = getIntent().getIntExtra("dutyStatus", 2);
        getIntent().getIntExtra("duty_type", 12);
        int dutySubType = getIntent().getIntExtra("duty_sub_type", 1);

        int duty = getIntent().getIntExtra("duty", 2);

        String dutyName = getIntent().getStringExtra("dutyName");
        TextView txtDutyName = findViewById(R.id.txtDutyName);
        txtDutyName.setText(dutyName);

        FragmentTransaction objFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // setDutyStatusAndSource is called directly on the new instance, so those values are not
        // kept in the arguments bundle.
        if(dutySubType == 1) {
            dutyFragment = new DutyDetailFragment();

            // set duty status and source for Toolbar and Menu
            dutyFragment.setDutyStatusAndSource(dutyStatus, duty);
            Bundle bundle = new Bundle();
            // The bundle's "duty" is always 1, whatever the "duty" extra passed above.
            bundle.putInt("duty", 1);
            // A missing "allocated_duty" extra gives null, which is stored as is; an extra of
            // another type throws a ClassCastException here.
            bundle.putSerializable("allocated_duty", (DutyPOJO)getIntent().getSerializableExtra("allocated_duty"));
            dutyFragment.setArguments(bundle);

            // replace removes any fragment already in parent_view before adding this one.
            objFragmentTransaction.replace(R.id.parent_view, dutyFragment);
            objFragmentTransaction.commit();
        } else {
            FixedPointDutyDetailsFragment fixedPointDutyDetailsFragment = new FixedPointDutyDetailsFragment();

            // set duty status and source for Toolbar and Menu
            fixedPointDutyDetailsFragment.setDutyStatusAndSource(dutyStatus, duty);
            Bundle bundle = new Bundle();
            bundle.putInt("duty", 1);
            bundle.putSerializable("allocated_duty", (DutyPOJO)getIntent().getSerializableExtra("allocated_duty"));
            fixedPointDutyDetailsFragment.setArguments(bundle);

            objFragmentTransaction.replace(R.id.parent_view, fixedPointDutyDetailsFragment);
            objFragmentTransaction.commit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocationChanged(Location location) {

        // Only the first non-null fix is stored; later fixes are ignored.
        if (location != null && _objCurrentLocation == null) {
            _objCurrentLocation = location;
        }

    }

    /**
     * Empty LocationListener callbacks, so provider status changes have no effect.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

}
