/*
 * Lets the user punch in or out of the duty passed in the arguments, using the device's current
 * position. onCreateView reads the DutyPOJO, shows a progress dialog that cannot be cancelled,
 * asks for location permission and registers this fragment with both the network and GPS
 * providers. onLocationChanged stores a fix in loc_latitude/loc_longitude, unregisters and closes
 * the dialog. Both buttons go through the same checks for connectivity, enabled providers and a
 * non-zero fix before PunchInOutRequest posts the punch with the remark, the date in GMT+5:30 and
 * the stored sevarth id. Pressing OK on the reply alert pops this fragment off the back stack.
 */
package com.valmevan.mPolice.fragment.duty_master;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.models.InOut;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("ALL")
public class FragmentInOut extends Fragment implements View.OnClickListener, LocationListener {

    /**
     * Latest fix. The constructor starts both at 0.0, and onClick reads 0.0/0.0 as "no fix yet".
     */
    private Double loc_latitude, loc_longitude;
    private Button btnCheckIn, btnCheckOut;
    private View view;
    private LinearLayout llInTime, llOutTime;
    private TextViewVerdana txt_inLat, txt_inLong, txt_outLat, txt_outLong;
    private TextViewVerdana txt_in_time, txt_out_time;

    private DutyPOJO dutyMaster;
    /**
     * Copied from dutyMaster in onCreateView. It stays null when the arguments hold no
     * "dutymaster" entry.
     */
    private String dutyid;
    final String TAG = "GPS";
    private LocationManager _locationManager;
    String _msg;
    EditTextVerdana _edtRemark;
    /**
     * Created and shown in onCreateView. onDestroy dismisses it so the dialog window does not
     * outlive the fragment.
     */
    private ProgressDialog pd = null;

    /**
     * Request code sent with the permission requests in onCreateView and onResume.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Setting 0.0 here makes the sentinel check in onClick work before any fix has arrived.
     */
    public FragmentInOut() {
        // Required empty public constructor
        loc_latitude = loc_longitude = 0.0D;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.duty_master_in_out);

        Bundle bundle = getArguments();
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getMyActivity().getString(R.string.fetching_location_details_please_wait));
        pd.setCancelable(false);
        // The fragment must be created with a "dutymaster" argument. init and setInitialValue use
        // dutyMaster without a null check, so swallowing a failure here does not keep them from
        // failing later.
        try {
            if (bundle.containsKey("dutymaster")) {
                dutyMaster = (DutyPOJO) bundle.getSerializable("dutymaster");
                dutyid = dutyMaster.getDutyId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The alert only offers the settings screen. Setup continues, and the progress dialog is
        // shown whether or not a provider is enabled.
        if (!isLocationEnabled()) {
            showAlert();
        }
        // The dialog cannot be cancelled. It is dismissed by onLocationChanged, onProviderEnabled
        // or a failed registration in onResume.
        pd.show();
        _locationManager = (LocationManager) getMyActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Permission is requested only when neither fine nor coarse access is granted. The
            // request is asynchronous, so the registration below can still throw on first launch.
            // That exception is caught, and onResume registers again.
            if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getMyActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // minTime and minDistance of 0 ask for every fix. Both providers feed this same
            // listener, and the first fix from either one wins because onLocationChanged
            // unregisters after it.
            _locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0, this);
            _locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0, this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Seeds the coordinates from the cached network fix, so the buttons can punch before a
            // fresh fix arrives. The progress dialog stays up until a fix or a provider event
            // comes in.
            Location lastKnown = _locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastKnown != null) {
                updateUI(lastKnown);
            }
        } catch (Exception e) {
            //No such location found
        }

        // init must run before setInitialValue, because setInitialValue uses the views that init
        // looks up.
        init(view);
        setInitialValue();
        return view;
    }

    /**
     * Shows the previous punch of this duty. Each coordinate block is shown only when both of its
     * values are non-null. The time labels are hidden when their value is null but are never set
     * visible here, so showing them depends on the layout's own visibility.
     */
    private void setInitialValue() {
        if (dutyMaster.getIn_latitude() != null && dutyMaster.getIn_longitude() != null) {
            llInTime.setVisibility(View.VISIBLE);
            txt_inLat.setText("Lat : " + dutyMaster.getIn_latitude());
            txt_inLong.setText("Long : " + dutyMaster.getIn_longitude());
        } else {
            llInTime.setVisibility(View.GONE);
        }

        if (dutyMaster.getOut_latitude() != null && dutyMaster.getOut_longitude() != null) {
            llOutTime.setVisibility(View.VISIBLE);
            txt_outLat.setText("Lat : " + dutyMaster.getOut_latitude());
            txt_outLong.setText("Long : " + dutyMaster.getOut_longitude());
        } else {
            llOutTime.setVisibility(View.GONE);
        }

        if (dutyMaster.getIn_time() != null) {
            txt_in_time.setText("Last IN Time : " + dutyMaster.getIn_time());
        } else {
            txt_in_time.setVisibility(View.GONE);
        }

        if (dutyMaster.getOut_time() != null) {
            txt_out_time.setText("Last Out Time : " + dutyMaster.getOut_time());
        } else {
            txt_out_time.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void init(View view) {
        TextViewVerdana txt_employeename = view.findViewById(R.id.txt_employeename);
        btnCheckIn = view.findViewById(R.id.btncheckin);
        btnCheckOut = view.findViewById(R.id.btncheckout);
        TextViewVerdana txt_dutyaddress = view.findViewById(R.id.txt_dutyaddress);
        btnCheckOut.setOnClickListener(this);
        btnCheckIn.setOnClickListener(this);
        // The heading is the duty label followed by the type name and the short name in
        // parentheses.
        txt_employeename.setText(getMyActivity().getString(R.string.duty_dash) + dutyMaster.getDutyTypeName() + "(" + dutyMaster.getShort_name() + ")");
        txt_dutyaddress.setText(getMyActivity().getString(R.string.duty_address_dash) + dutyMaster.getDutyaddress());

        llInTime = view.findViewById(R.id.llInTime);
        llOutTime = view.findViewById(R.id.llOutTime);

        txt_inLat = view.findViewById(R.id.txt_inLat);
        txt_inLong = view.findViewById(R.id.txt_inLong);
        txt_outLat = view.findViewById(R.id.txt_outLat);
        txt_outLong = view.findViewById(R.id.txt_outLong);

        txt_in_time = view.findViewById(R.id.txt_in_time);
        txt_out_time = view.findViewById(R.id.txt_out_time);

        _edtRemark = view.findViewById(R.id.edt_duty_remark);
    }

    /**
     * Dismissing before super.onDestroy keeps the progress dialog from staying attached to a
     * window that is going away.
     */
    @Override
    public void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // onLocationChanged unregisters only after a fix. Without this call, a fragment left
        // before any fix would keep receiving updates.
        super.onDetach();
        try {
            _locationManager.removeUpdates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // The two cases are identical except for the "IN"/"OUT" status. Network is checked first,
        // then the providers, then the fix, and the first failing check decides which message
        // appears.
        switch (v.getId()) {
            case R.id.btncheckin:
                try {
                    if (!AppUtils.isConnectedToNetwork(getMyActivity()) || !isLocationEnabled()) {
                        if (!AppUtils.isConnectedToNetwork(getMyActivity())) {
                            AppUtils.showDialog(getActivity(), "Please check internet connection");
                        } else if (!isLocationEnabled()) {
                            showAlert();
                        }
                    } else {
                        // String.valueOf(0.0) gives "0.0", so only the untouched start value, or a
                        // fix at exactly 0.0/0.0, opens the location alert. A fix such as
                        // 18.52/73.85 goes on to the request.
                        String lat = String.valueOf(loc_latitude);
                        String lng = String.valueOf(loc_longitude);
                        if ("0.0".equals(lat) && "0.0".equals(lng)){
                            showAlert();
                        }else {
                            PunchInOutRequest("IN", loc_latitude, loc_longitude, dutyid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btncheckout:
                try {
                    if (!AppUtils.isConnectedToNetwork(getMyActivity()) || !isLocationEnabled()) {
                        if (!AppUtils.isConnectedToNetwork(getMyActivity())) {
                            AppUtils.showDialog(getActivity(), "Please check internet connection");
                        } else if (!isLocationEnabled()) {
                            showAlert();
                        }
                    } else {
                        String lat = String.valueOf(loc_latitude);
                        String lng = String.valueOf(loc_longitude);
                        if ("0.0".equals(lat) && "0.0".equals(lng)){
                            showAlert();
                        }else {
                            PunchInOutRequest("OUT", loc_latitude, loc_longitude, dutyid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds form fields in insertion order; the initial capacity of 1 simply grows. emp_remark is
     * added only when AppUtils.isEmpty rejects the text. mobi_date is formatted in a fixed
     * GMT+5:30 zone, so a punch made after 18:30 UTC is already dated the next day.
     */
    private void PunchInOutRequest(String status, Double latitude, Double longitude, String dutyId) {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("status", status);
        params.put("lat", "" + latitude);
        params.put("longi", "" + longitude);
        params.put("duty_id", dutyId);

        String remark = _edtRemark.getText().toString();
        if (!AppUtils.isEmpty(remark)) {
            params.put("emp_remark", remark);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        params.put("mobi_date", sdf.format(new Date()));
        params.put("sevarth_no", SharedPrefUtil.getSevarthId(getMyActivity()));
        // The reply is parsed as InOut[], but only its message is used.
        CallWebservice.getWebservice(true, getMyActivity()
                , Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/in_out_punch.php", params, new VolleyResponseListener<InOut>() {

            @Override
            public void onResponse(InOut[] result, String message) {
                // The reply can arrive after the fragment has left its activity. Returning here
                // keeps the dialog builder from getting a null context.
                if (getMyActivity() == null) return;
                _msg = message;
                AlertDialog.Builder alert = new AlertDialog.Builder(getMyActivity());
                alert.setTitle(R.string.alert);
                alert.setMessage(message);

                alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // Going back after the user acknowledges returns them to the screen
                            // that opened this fragment.
                            getActivity().getSupportFragmentManager().popBackStack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                alert.show();
            }

            @Override
            public void onError(String message) {
                // Unlike onResponse there is no activity check here. A failure to build the dialog
                // is swallowed by the catch, so the message is then lost silently.
                _msg = message;
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getMyActivity());
                    alert.setTitle(R.string.alert);
                    alert.setMessage(message);

                    alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                } catch (Exception ignored) {

                }
            }
        }, InOut[].class);
    }

    /**
     * Registers both providers again each time the fragment resumes. This also restarts updates
     * after onLocationChanged removed them, so coming back to the screen fetches a new fix.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only fine location is requested here, while onCreateView asks for fine and coarse.
            if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getMyActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }

        }
        try {
            _locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0, this);
            _locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0, this);

        } catch (Exception e3) {
            e3.printStackTrace();
            // If registration fails, the dialog is closed here because no location callback will
            // ever dismiss it.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

        }

    }

    /**
     * The dialog is dismissed even for a null location. In that case the coordinates stay
     * unchanged and updates stay registered.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            loc_latitude = location.getLatitude();
            loc_longitude = location.getLongitude();
            updateUI(location);
            try {
                _locationManager.removeUpdates(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Only stores the coordinates and touches no view. onCreateView calls it with the cached fix
     * before init has run.
     */
    private void updateUI(Location loc) {
        loc_latitude = loc.getLatitude();
        loc_longitude = loc.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Closes the dialog without a fix, so the user can press the buttons. onClick still rejects
     * the 0.0/0.0 start value.
     */
    @Override
    public void onProviderEnabled(String arg0) {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    /**
     * The cast requires the host to be ActivityMain. It returns null once the fragment is
     * detached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Gets the manager lazily because onCreateView calls this before assigning _locationManager.
     * It returns true when either GPS or network is on. requireActivity throws if the fragment is
     * detached.
     */
    private boolean isLocationEnabled() {
        {
            if (_locationManager == null)
                _locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            return _locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || _locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * The positive button opens the system location settings. The negative button does nothing
     * beyond the builder's default dismiss.
     */
    private void showAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getMyActivity());
        dialog.setTitle(R.string.enable_location).setMessage(R.string.your_location_setting_is)
                .setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                    }
                });
        dialog.show();
    }
}
