/*
 * Shows one allocated fixed-point duty and records an officer's punch-in at its point, then
 * submits the whole duty. The duty comes from the shared ApplicationData holder or from the
 * fragment arguments and is kept in static fields, while location listener callbacks keep latitude
 * and longitude current. A punch-in passes permission, GPS and optional geofence checks, then,
 * depending on ProfileConstant flags, a QR scan by camera or gallery image, a selfie capture, or
 * neither; these paths end in setSelectedPointCompleted followed by syncDutyPoint. The submit
 * button posts the duty as complete through completeThisDuty and closes the activity. Selfies are
 * re-encoded, shrunk by compressImage and Base64-encoded into a field that syncDutyPoint attaches.
 */
package com.valmevan.mPolice.fragment.duty_master;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.CodeScannerActivity;
import com.valmevan.mPolice.adapters.DutyPointsAdapter;
import com.valmevan.mPolice.adapters.ScanResultListener;
import com.valmevan.mPolice.constants.Constants;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.models.DutyPointPOJO;
import com.valmevan.mPolice.models.QRCodePOJO;
import com.valmevan.mPolice.qrscan_gallery.GraphicOverlay;
import com.valmevan.mPolice.qrscan_gallery.QRCodeScanner;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.OnItemClickListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own list click, location and QR scan listener, so adapter clicks, location fixes and
 * QRCodeScanner results all arrive at methods of this class. The activity result codes
 * CAMERA_CAPTURE, SELECT_FILE and the two from Constants are told apart in one switch in
 * onActivityResult, so they must stay distinct.
 */
public class FixedPointDutyDetailsFragment extends Fragment implements OnItemClickListener, LocationListener, ScanResultListener {
    private RecyclerView _rvPointList;
    private ArrayList<DutyPointPOJO> _objDutyPointsList;
    private LocationManager _locationManager;
    private Location _objCurrentLocation;
    private DutyPointsAdapter _objDutyPointsAdapter;
    /**
     * Static, so the duty is shared by every instance of this fragment in the process;
     * onCreateView fills it from ApplicationData or the arguments before anything else reads it.
     */
    static private DutyPOJO _objDutyPOJO;
    private static int _objSelectedDutyPointPosition;
    /**
     * Counts calls to setSelectedPointCompleted; being static it keeps counting across instances,
     * and the reason-form result subtracts it from _objPendingPoints.
     */
    private static int _objCompletedPoints;
    /**
     * Number of duty points at view creation, the starting figure for the pending count.
     */
    private int _objPendingPoints;
    /**
     * The duty's fixed point; completion, the geofence check, the QR comparison and the sync
     * parameters all work on this one object.
     */
    private static DutyPointPOJO _objSelectedDutyPoint;
    /**
     * Status codes used here: 3 running, 2 completed, 0 skipped because the end time passed, 4
     * upcoming. onCreateView may replace the value passed to setDutyStatusAndSource, and the
     * adapter receives the result.
     */
    private int _objDutyStatus, _objDutySource;

    private int _selectedDutyPointStatus;
    private Button _btnDutyAction, _btnPunchIn;
    /**
     * Latest fix in degrees, seeded from the last known network location and updated by
     * onLocationChanged; both stay 0.0 until one arrives, and they feed the geofence check and
     * both requests.
     */
    private double latitude;
    private double longitude;
    private RelativeLayout _progressBarLayout;
    private TextView _txtPointName, _txtDutyTime;
    private String _strMainPath;
    /**
     * Last geofence outcome, "1" inside the radius or "0" outside, written only when the point has
     * coordinates.
     */
    String _strGeoFenceResult;
    /**
     * Request code for the gallery pick whose image is handed to imageProcessor for QR decoding.
     */
    private final int SELECT_FILE = 1111;
    /**
     * Built with this fragment as its ScanResultListener, so a decoded gallery image reports back
     * through onSuccess or onFail.
     */
    private QRCodeScanner imageProcessor;

    public FixedPointDutyDetailsFragment() {
    }

    /**
     * Matters only if called before the view is created, since onCreateView reads _objDutyStatus
     * when it chooses the visible actions and builds the adapter; the source value is only stored.
     */
    public void setDutyStatusAndSource(int status, int source) {
        _objDutyStatus = status;
        _objDutySource = source;
    }

    /**
     * checks if App has access to current location or not ,
     * if it does then it fetches currnet location as well
     * registers for the Location update
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Registers this fragment with both the GPS and network providers at zero minimum time and
     * distance, so each fix reaches onLocationChanged, and seeds latitude and longitude from the
     * last network fix so a check made before the first update has values to use. Without either
     * location permission it only asks for both, and the answer comes back through
     * onRequestPermissionsResult; provider callbacks below call it again when a provider changes
     * state.
     */
    private void initialiseLocationUpdates() {
        _locationManager = (LocationManager) Objects.requireNonNull(getMyActivity().getSystemService(Context.LOCATION_SERVICE));

        try {
            if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            } else {
                //Request location updates:
                try {
                    _locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, FixedPointDutyDetailsFragment.this);
                    _locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, FixedPointDutyDetailsFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the network provider's cached fix is read; when it is null the coordinates
                // keep their previous values.
                Location location = _locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the duty, wires the submit and punch-in buttons, shows the fixed point's name and
     * time window, then works out the display status from that window and the stored status. The
     * list and adapter are bound after the main try block, so they are set up even when a step
     * inside it throws; the duty must be non-null by then for its points to be read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fixed_point_duty_detail, container, false);
        try {
            initialiseLocationUpdates();
            imageProcessor = new QRCodeScanner(getMyActivity(), this);
            _objDutyPointsList = new ArrayList<>(1);
            _progressBarLayout = view.findViewById(R.id.llProgressbar);
            _txtPointName = view.findViewById(R.id.txt_pointname);
            _txtDutyTime = view.findViewById(R.id.txt_duty_time);

            _btnDutyAction = view.findViewById(R.id.btnDutyPunchOut);
            // The shared holder takes priority over the "allocated_duty" argument, and whichever
            // is found is written back to the holder so other screens see the same duty object.
            if ((_objDutyPOJO = ApplicationData.getInstance().getDutyPojo()) == null) {
                _objDutyPOJO = (DutyPOJO) getArguments().getSerializable("allocated_duty");
            }
            if (_objDutyPOJO != null) {
                ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
            }
            _btnDutyAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submitting needs at least one entry in the point list; with an empty list
                    // only a notice is shown.
                    if (_objDutyPointsList.size() > 0) {

                        new androidx.appcompat.app.AlertDialog.Builder(getMyActivity()).setMessage("Are you sure you want to Submit the duty?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The duty is marked finished with status 2 in the shared holder
                                // before anything is posted, so code reading ApplicationData after
                                // this activity closes sees it completed. The point is then
                                // stamped, the request is queued and the activity is finished at
                                // once, without waiting for the reply.
                                ApplicationData.getInstance().setDutyFinish(true);
                                ApplicationData.getInstance().setFinishedDutyId(_objDutyPOJO.getDutyId());
                                _objDutyPOJO.setDutyStatusDesc("Duty Completed ");
                                _objDutyPOJO.setDutyStatus(2);
                                ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
                                setSelectedPointCompleted();
                                completeThisDuty();
                                getActivity().finish();
                            }
                        }).setNegativeButton("No", null).show();

                    } else {
                        new androidx.appcompat.app.AlertDialog.Builder(getMyActivity()).setMessage("You need to Punch-In one point.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    }


                }
            });
            _btnPunchIn = view.findViewById(R.id.btnDutyPunchIn);
            _btnPunchIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both fine and coarse location must be granted here, a stricter test than
                    // initialiseLocationUpdates, which proceeds when either one is granted.
                    if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        boolean statusOfGPS = _locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if (statusOfGPS) {
                            // With the geofence profile on, punchIn is reached only from inside
                            // the radius; punchIn may test the fence again for its own branches.
                            if (ProfileConstant.DUTY_GEO_FENCE_PROFILE == 1) {
                                if (checkIflocationIngeoFence()) {
                                    punchIn();
                                } else {
                                    Toast.makeText(getMyActivity(), "You are not present at Duty point", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                punchIn();
                            }
                        } else {
                            showLocationAlert();
                        }
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                }
            });

            _rvPointList = view.findViewById(R.id.rcDutyDetails);

            if (_objDutyPOJO == null)
                _objDutyPOJO = ApplicationData.getInstance().getDutyPojo();
            if (_objDutyPOJO != null) {
                // The pending figure starts as the number of duty points; the reason-form result
                // later subtracts the completed count from it.
                _objPendingPoints = _objDutyPOJO.getDutyPoints().size();
            }
            // The duty's fixed point, not an entry of the point list, becomes the point that
            // punch-in completes and syncs.
            _objSelectedDutyPoint = _objDutyPOJO.get_fixedPoint();
            _txtPointName.setText(_objSelectedDutyPoint.getPointName());
            _txtDutyTime.setText("From " + _objDutyPOJO.getDuty_from_time() + " To " + _objDutyPOJO.getDuty_to_time());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            _rvPointList.setLayoutManager(linearLayoutManager);

            try {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar = Calendar.getInstance();

            // Each bound is a date and a time joined by a space to match the dd-MM-yyyy HH:mm
            // pattern below; a parse failure falls into the empty catch and leaves _objDutyStatus
            // unchanged.
            String startDateTime = _objDutyPOJO.getFromDateTime() + " " + _objDutyPOJO.getDutyStartTime();
            String endDateTime = _objDutyPOJO.getToDateTime() + " " + _objDutyPOJO.getDutyCompleteTime();
            try {
                Date startDate, endDate, currentDate;

                calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", AppUtils.getAppLocale());
                startDate = sdf.parse(startDateTime);
                calendar.setTime(startDate);

                endDate = Objects.requireNonNull(new SimpleDateFormat("dd-MM-yyyy HH:mm", AppUtils.getAppLocale()).parse(endDateTime));


                calendar = Calendar.getInstance();
                // Formatting the current time and parsing it back through the same pattern drops
                // the seconds, so the comparison runs at minute precision like the bounds.
                String todayDate = new SimpleDateFormat("dd-MM-yyyy HH:mm", AppUtils.getAppLocale()).format(calendar.getTime());
                currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm", AppUtils.getAppLocale()).parse(todayDate);

                long startMillis = startDate.getTime();
                long end = endDate.getTime();
                long current = currentDate.getTime();

                // Example with a window from 08:00 to 20:00 on one day: at 21:00 current is past
                // end and the status becomes 0; at 07:00 start is after current and it becomes 4;
                // at 12:00 it becomes 3 only when the stored status is already 3, otherwise no
                // branch matches and the earlier value stays.
                if ((startMillis <= current && current <= end) && _objDutyPOJO.getDutyStatus() == 3) {
                    //Within current duty date ,show running duty
                    _objDutyStatus = 3;
                } else if (current > end) {
                    //Duty skipped,
                    //show skipped duty

                    _objDutyStatus = 0;
                } else if (startMillis > current && current <= end) {

                    //show next/upcoming duty
                    _objDutyStatus = 4;
                }
            } catch (Exception e) {
            }
            // Completed, skipped and upcoming duties hide the whole action bar, so neither
            // punch-in nor submit can be tapped.
            if (_objDutyStatus == 2 || _objDutyStatus == 0 || _objDutyStatus == 4) {
                LinearLayout linearLayout = view.findViewById(R.id.llactionfixed);
                linearLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the duty carries points the adapter shows that list, otherwise the empty one made
        // above; syncDutyPoint later appends to whichever list this is.
        if (_objDutyPOJO.getDutyPoints() != null) {
            _objDutyPointsList = _objDutyPOJO.getDutyPoints();
        }
        _objDutyPointsAdapter = new DutyPointsAdapter(_objDutyPointsList, this, _objDutyStatus);
        _rvPointList.setAdapter(_objDutyPointsAdapter);


        return view;
    }

    /**
     * Posts the duty as finished with status "2", geo_fence "0", a fixed "00:00" scan time and an
     * empty remark, together with the last known coordinates. Without a network connection nothing
     * is sent. On any parsed or unparsed reply the dialog is dismissed and the activity finished
     * if still attached; the success flag does not change that, and an error reply only dismisses
     * the dialog.
     */
    private void completeThisDuty() {
        SharedPrefUtil.getAllPoints(getMyActivity()).size();

        if (Utility.isNetworkConnected(getActivity())) {
            MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));
            String urlData = "https://duty-service.example/hrms_webservices/twenty_ten/complete_duty.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyCustomProgressDialog.dismissDialog(getActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        if (success.equalsIgnoreCase("1")) {
                        } else if (success.equalsIgnoreCase("0")) {
                            MyCustomProgressDialog.dismissDialog(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getActivity());
                    }
                    // getActivity may already return null here because the caller finishes the
                    // activity right after queuing this request.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(getActivity());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // A LinkedHashMap keeps the fields in the order they are added when the form
                    // body is encoded.
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                    params.put("route_id", "" + _objDutyPOJO.getRoute_id());
                    params.put("duty_id", _objDutyPOJO.getDutyId());
                    params.put("latitude", latitude + "");
                    params.put("remark", "");
                    params.put("longitude", longitude + "");
                    params.put("duty_date", _objDutyPOJO.getDuty_date());
                    params.put("scan_time","00:00");
                    params.put("duty_assigned_date", _objDutyPOJO.getDuty_date());
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getActivity()));
                    params.put("geo_fence", "0");
                    params.put("status", "2");
                    params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));

                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters this fragment from the location service along with its view, so fixes stop
     * arriving once the screen is gone.
     */
    @Override
    public void onDestroyView() {
        if (_locationManager != null) {
            _locationManager.removeUpdates(this);
        }
        super.onDestroyView();
    }

    /**
     * Only the location request code is handled: if neither location permission was granted, the
     * same request is shown again, so a refusal leads straight to another prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION:
                if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    private void punchOut() {
    }

    /**
     * Runs after the caller's GPS and optional geofence checks and picks the proof the profile
     * requires: a QR scan when DUTY_QR_PROFILE is 1, a selfie after a countdown when only
     * DUTY_PICTURE is 1, otherwise an immediate geofence test. Nothing happens for a duty whose
     * status is 2. In the first two branches the geofence call records "1" or "0" on the point for
     * syncDutyPoint to send, and its return value does not stop the step.
     */
    private void punchIn() {
        try {
            if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            } else {

                boolean statusOfGPS = _locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (statusOfGPS) {

                    // status 2 is a completed duty
                    if (_objDutyStatus != 2) {
                        if (ProfileConstant.DUTY_QR_PROFILE == 1) {
                            boolean geo_fence = checkIflocationIngeoFence();
                            launchQRScreen();

                        } else if (_objDutyStatus != 2 && ProfileConstant.DUTY_QR_PROFILE == 0 && ProfileConstant.DUTY_PICTURE == 1) {
                            boolean geo_fence = checkIflocationIngeoFence();
                            showAlertDialog("You will be redirected to take selfie");

                        } else if (_objDutyStatus != 2 && ProfileConstant.DUTY_QR_PROFILE == 0 && ProfileConstant.DUTY_PICTURE == 0) {
                            // With neither QR nor picture required, the point is completed and
                            // sent only from inside the radius; outside it just a toast appears.
                            boolean geo_fence = checkIflocationIngeoFence();
                            if (geo_fence) {
                                setSelectedPointCompleted();
                                syncDutyPoint(_objSelectedDutyPoint);
                            } else {
                                Toast.makeText(getMyActivity(), "You are not present at Duty point", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else {
                    showLocationAlert();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchQRScreen_old() {
        ArrayList<DutyPointPOJO> dutyPointPOJOArrayList = _objDutyPOJO.getDutyPoints();

        _objDutyPOJO.setDutyPoints(dutyPointPOJOArrayList);
        Intent intent = new Intent(getMyActivity(), CodeScannerActivity.class);
        intent.putExtra("pointId", _objSelectedDutyPoint.getPointId());
        intent.putExtra("dutyPoint", _objSelectedDutyPoint.getPointName());
        startActivityForResult(intent, Constants.QR_SCAN_REQUEST_CODE);
    }

    /**
     * Offers two ways to read the point's QR code: Camera starts CodeScannerActivity with the
     * point's id and name and returns under QR_SCAN_REQUEST_CODE, while Gallery opens an image
     * chooser that returns under SELECT_FILE for decoding in this fragment. Cancel closes the
     * dialog and leaves the point pending.
     */
    private void launchQRScreen() {
        _objDutyPOJO.setDutyPoints(_objDutyPOJO.getDutyPoints());


        new AlertDialog.Builder(getActivity()).setMessage("Choose option to scan QR Code.").setCancelable(false).setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(getActivity(), CodeScannerActivity.class);
                intent.putExtra("pointId", _objSelectedDutyPoint.getPointId());
                intent.putExtra("dutyPoint", _objSelectedDutyPoint.getPointName());
                startActivityForResult(intent, Constants.QR_SCAN_REQUEST_CODE);
            }
        }).setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_FILE);
            }
        }).setNeutralButton("Cancel", null).show();


    }

    /**
     * One entry for every result started here, told apart by request code: the selfie capture, the
     * QR scanner screen, the reason form and the gallery pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_CAPTURE:
                // A cancelled capture leaves the point untouched.
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the full-size photo the camera wrote to filepath, saves it as a JPEG
                    // named duty_MODULE_ plus a ddMMyyyy_HHmmss stamp and a random number from 0
                    // to 9999, shrinks that copy through compressImage into a file prefixed file_,
                    // and Base64-encodes the shrunk file into attachment_base64. From Android 10
                    // the files go under the app's own external files directory instead of shared
                    // storage. Failures are only printed, and the point is still completed and
                    // synced afterwards with whatever attachment_base64 then holds.
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        options.inJustDecodeBounds = false;
                        Random generator = new Random();
                        int n = 10000;
                        n = generator.nextInt(n);


                        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
                        Calendar cal = Calendar.getInstance();
                        String strDate = dateFormat.format(cal.getTime());
                        String strPic = "duty_" + "MODULE" + "_" + strDate + "_" + n + ".jpg";
                        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath(); //get the path of external storage

                        // To create some folders that related to your app, so you can save your images.
                        boolean success = false;

                        File folder = new File(_strMainPath + "/mpolice");
                        success = folder.mkdirs();

                        File imgFile = new File(_strMainPath + "/mpolice", strPic);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            folder = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                            success = folder.mkdirs();
                            imgFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", strPic);
                        }

                        success = imgFile.mkdirs();
                        if (imgFile.exists())
                            imgFile.delete();


                        picturePath = imgFile.getAbsolutePath();
                        Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                        try {
                            FileOutputStream out = new FileOutputStream(imgFile);

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        folder = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                        success = folder.mkdirs();
                        File newfile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", "file_" + strPic);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            folder = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                            success = folder.mkdirs();
                            newfile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", "file_" + strPic);
                        }

                        // compressImage writes into the app's external files mpolice folder under
                        // the name given, which is why newfile above points there for reading
                        // back.
                        compressImage(imgFile.getAbsoluteFile().toString(), "file_" + strPic);

                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(newfile.getAbsoluteFile());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // A zero-length file leaves attachment_base64 as it was, since encoding
                        // runs only when there are bytes.
                        int size = (int) newfile.length();
                        byte[] bytes = new byte[size];
                        if (size > 0) {
                            try {
                                fis.read(bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        }
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    setSelectedPointCompleted();
                    syncDutyPoint(_objSelectedDutyPoint);
                }
                break;
            case Constants.QR_SCAN_REQUEST_CODE:
                // Only the scanner's own success code counts; any other result, including a
                // cancel, leaves the point pending.
                if (resultCode == Constants.QR_SCAN_RESULT_CODE_SUCCESS) {
                    if (data != null) {

                        if (ProfileConstant.DUTY_PICTURE == 1) {
                            // When a selfie is required the camera is started from a separate
                            // thread after a 500 ms pause; the finally block starts it even if the
                            // sleep is interrupted.
                            Thread t = new Thread() {
                                public void run() {
                                    try {
                                        sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } finally {
                                        launchCameraForSelfie();
                                    }
                                }
                            };
                            t.start();
                        } else {
                            setSelectedPointCompleted();
                            syncDutyPoint(_objSelectedDutyPoint);
                        }
                    }
                }
                break;
            //----------------------------------------Reason for skip/pending points result code----------------------------------------------------
            case Constants.REASON_FORM_REQUEST_CODE:

                // Copies each returned remark onto the duty point with the same point id, stopping
                // at the first match, and clears the shared pending list in both outcomes so a
                // later form starts empty. Example: 5 points at view creation and 2 completed give
                // a pending count of 3.
                if (resultCode == Constants.REASON_FORM_RESULT_SUCCESS) {
                    Toast.makeText(getActivity(), " IN RESULT OF REASON FOR SKIPPED/PENDING POINTS  ", Toast.LENGTH_SHORT).show();
                    ArrayList<DutyPointPOJO> pendingPointListFromActity = ApplicationData.getInstance().getPendingDutyPOJO();
                    ApplicationData.getInstance().setPendingDutyPOJO(new ArrayList<>(1));


                    ArrayList<DutyPointPOJO> dutyPointPOJOArrayList = _objDutyPOJO.getDutyPoints();

                    for (int i = 0; i < pendingPointListFromActity.size(); i++) {
                        for (int j = 0; j < dutyPointPOJOArrayList.size(); j++) {
                            if (Objects.equals(dutyPointPOJOArrayList.get(j).getPointId(), pendingPointListFromActity.get(i).getPointId())) {
                                dutyPointPOJOArrayList.get(j).setRemark(pendingPointListFromActity.get(i).getRemark());
                                break;
                            }
                        }
                    }

                    _objDutyPOJO.setDutyPoints(dutyPointPOJOArrayList);

                    int pendingPoints = _objPendingPoints - _objCompletedPoints;
                    _objDutyPOJO.setPendingPointCount(pendingPoints);
                } else {
                    ApplicationData.getInstance().setPendingDutyPOJO(new ArrayList<>(1));
                }

                break;

            //--------------------------------------------------------------------------Reason for skip/pending points result code end--------------------------------------------------
            case SELECT_FILE:
                // Loads the picked image at full size and gives it to the QR decoder with an
                // overlay sized to match; the decoded outcome arrives later through onSuccess or
                // onFail.
                try {
                    if (data != null && imageProcessor != null) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        GraphicOverlay graphicOverlay = new GraphicOverlay(getMyActivity(), null);
                        graphicOverlay.setImageSourceInfo(bitmap.getWidth(), bitmap.getHeight(), false);
                        imageProcessor.processBitmap(bitmap, graphicOverlay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Stamps the fixed point with the date as yyyy-MM-dd and the time as HH:mm in a fixed GMT+5:30
     * zone whatever the device zone is, adds the current coordinates and marks it complete.
     * Example: at 03:40 UTC the scan time is 09:10. The counter rises on every call, even for the
     * same point, and the duty is written back to the shared holder so its new state is visible
     * elsewhere.
     */
    private void setSelectedPointCompleted() {
        _objCompletedPoints++;

        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+5:30"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        sdf.setTimeZone(calendar.getTimeZone());
        String strDutyDate = sdf.format(calendar.getTime());
        sdf = new SimpleDateFormat("HH:mm", AppUtils.getAppLocale());
        sdf.setTimeZone(calendar.getTimeZone());
        String strScanTime = sdf.format(calendar.getTime());
        _objSelectedDutyPoint.set_strDutyDate(strDutyDate);
        _objSelectedDutyPoint.set_strScanTime(strScanTime);
        _objSelectedDutyPoint.setLongitude(longitude + "");
        _objSelectedDutyPoint.setLatitude(latitude + "");
        _objCurrentLocation = null;
        _objSelectedDutyPoint.setPointStatus(Constants.POINT_STATUS_COMPLETE);

        ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
    }

    /**
     * Request code for the selfie capture; picturePath holds the saved copy's path,
     * attachment_base64 the encoded shrunk photo, and filepath the file the camera writes to.
     */
    private final static int CAMERA_CAPTURE = 103;
    private String picturePath, attachment_base64;
    private File filepath;

    /**
     * Checks camera permission, plus storage permissions before Android 10, and records a grant in
     * the static PERMISSION_DATA. When permission is lacking it only asks and returns without
     * opening the camera; once the flag is 1 nothing here resets it, so later calls go straight to
     * the capture. The camera writes to filepath through a FileProvider content URI, and the
     * result arrives under CAMERA_CAPTURE.
     */
    private void launchCameraForSelfie() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //ask for permissions
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);

            } else {
                //permission already granted
                PERMISSION_DATA = 1;
            }

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //ask for permissions
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                //permission already granted
                PERMISSION_DATA = 1;
            }

        }
        if (PERMISSION_DATA == 1) {
            try {

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                filepath = new File(Environment.getExternalStorageDirectory() + "/" + "temp.jpg");
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("")
                            .getAbsolutePath();
                    filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("")
                            + "/" + "temp.jpg");
                }

                // From Android 10 the target becomes a fresh temp file in the app's pictures
                // directory, named from the user id, replacing the temp.jpg path set just above.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    filepath = File.createTempFile(SharedPrefUtil.getUserId(getMyActivity()) + "_" + "selfie.jpg", ".jpg", ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                }
                // The grant flags let the camera app write to the content URI passed as
                // EXTRA_OUTPUT.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // The package name is used as the FileProvider authority, so the provider declared
                // for the app needs that same authority and a path covering filepath's directory.
                Uri imageUri = FileProvider.getUriForFile(getContext(), ApplicationData.mMainContext.getPackageName(), filepath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


                // start the image capture Intent
                startActivityForResult(intent, CAMERA_CAPTURE);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Posts one completed point with status "1", its stored coordinates, date, scan time and
     * geofence flag. Without a network connection nothing is sent or saved. Success "1" marks the
     * point synced, while success "0" or a network error stores it in SharedPrefUtil with the
     * photo and sync status 0, keyed by the current time in milliseconds.
     */
    private void syncDutyPoint(final DutyPointPOJO pointPOJO) {

        if (Utility.isNetworkConnected(getMyActivity())) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
            String urlData = "https://duty-service.example/hrms_webservices/twenty_ten/update_duty_location.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        // Runs before the success check, so the point appears in the list for both
                        // "1" and "0" replies; a reply that cannot be parsed skips it.
                        _objDutyPointsList.add(pointPOJO);
                        _objDutyPointsAdapter.notifyDataSetChanged();


                        if (success.equalsIgnoreCase("1")) {
                            pointPOJO.setSync_status(1);

                        } else if (success.equalsIgnoreCase("0")) {
                            // keep the point locally so it can be synced later
                            try {
                                pointPOJO.set_strDutyPhoto(attachment_base64);
                                pointPOJO.setPointStatus(Constants.POINT_STATUS_COMPLETE);
                                pointPOJO.setSync_status(0);
                                SharedPrefUtil.setPoint(getMyActivity(), Calendar.getInstance().getTime().getTime() + "", pointPOJO);
                            } catch (Exception e) {

                            }
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    pointPOJO.setSync_status(0);
                    try {
                        pointPOJO.set_strDutyPhoto(attachment_base64);
                        pointPOJO.setPointStatus(Constants.POINT_STATUS_COMPLETE);
                        pointPOJO.setSync_status(0);
                        SharedPrefUtil.setPoint(getMyActivity(), Calendar.getInstance().getTime().getTime() + "", pointPOJO);
                    } catch (Exception e) {

                    }


                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                    params.put("location_id", pointPOJO.getPointId());
                    params.put("route_id", "" + _objDutyPOJO.getRoute_id());
                    params.put("duty_id", _objDutyPOJO.getDutyId());
                    params.put("latitude", pointPOJO.getLatitude());
                    params.put("remark", " ");
                    params.put("longitude", pointPOJO.getLongitude());
                    params.put("duty_date", pointPOJO.get_strDutyDate());
                    params.put("scan_time", pointPOJO.get_strScanTime());
                    params.put("duty_assigned_date", _objDutyPOJO.getDuty_date());
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    // The geofence flag is read from the selected point rather than from
                    // pointPOJO; callers in this class pass that same object.
                    params.put("geo_fence", _objSelectedDutyPoint.getStrGeoFence());
                    params.put("status", "1");
                    params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));

                    // The photo travels as a JSON array string holding one object with an image
                    // field, which is empty when no photo was taken.
                    if (attachment_base64 != null) {
                        JSONArray photoArray = new JSONArray();

                        JSONObject jsonObject = null;
                        try {


                            jsonObject = new JSONObject().put("image", attachment_base64);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        photoArray.put(jsonObject);

                        params.put("photograph", photoArray.toString());
                    } else {
                        JSONArray photoArray = new JSONArray();

                        JSONObject jsonObject = null;
                        try {

                            jsonObject = new JSONObject().put("image", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        photoArray.put(jsonObject);

                        params.put("photograph", photoArray.toString());
                    }

                    // Every field, including the photograph string, is wrapped in one JSON object
                    // inside an array and sent as the single form field data. Example: the body is
                    // data=[{"user_id":...,"photograph":"[{\"image\":\"...\"}]"}], with the
                    // photograph array nested as an escaped string.
                    JSONObject jsonObject = new JSONObject(params);
                    JSONArray jsonArray = new JSONArray();
                    try {
                        jsonArray.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Map<String, String> sendPar = new HashMap<>(1);
                    sendPar.put("data", String.valueOf(jsonArray));

                    return sendPar;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        }

    }

    /**
     * Returns the hosting activity, or null while the fragment is detached.
     */
    private Context getMyActivity() {
        return getActivity();
    }

    /**
     * Static, so a camera grant seen once is remembered by every instance of this fragment for the
     * life of the process.
     */
    private static int PERMISSION_DATA;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;

    /**
     * Keeps the coordinates fresh for the geofence check and both requests, and copies each fix
     * onto the duty as its start coordinates, so those end up holding the latest fix rather than
     * the first.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        _objDutyPOJO.setDutyStartLatitude("" + location.getLatitude());
        _objDutyPOJO.setDutyStartLongitude("" + location.getLongitude());
    }
    /**
     * Measures the straight-line distance in metres from the point's stored coordinates to the
     * current fix with Location.distanceBetween and compares it with ProfileConstant.GEO_RADIUS,
     * inclusive. A point without coordinates passes but is flagged "0". Example: with a radius of
     * 100, a distance of 100.0 passes and is flagged "1", while 100.5 fails and is flagged "0".
     * Coordinates that are not numbers make parseDouble throw.
     */
    private boolean checkIflocationIngeoFence() {
        boolean isWithinRadius;
        float[] result = new float[1];
        if (_objSelectedDutyPoint.getLatitude() == null || _objSelectedDutyPoint.getLongitude() == null) {
            _objSelectedDutyPoint.setStrGeoFence("0");
            return true;
        } else {
            double decimal_lat = Double.parseDouble(_objSelectedDutyPoint.getLatitude());
            double decimal_long = Double.parseDouble(_objSelectedDutyPoint.getLongitude());
            Location.distanceBetween(decimal_lat, decimal_long, latitude, longitude, result);
            if (result[0] <= ProfileConstant.GEO_RADIUS) {
                isWithinRadius = true;
                _objSelectedDutyPoint.setStrGeoFence("1");
                _strGeoFenceResult = "1";
            } else {
                isWithinRadius = false;
                _objSelectedDutyPoint.setStrGeoFence("0");
                _strGeoFenceResult = "0";
            }
        }

        return isWithinRadius;
    }

    /**
     * A provider status change or a provider being switched on re-runs the whole setup, asking for
     * permission again if it is lacking and registering for updates again.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        initialiseLocationUpdates();
    }

    @Override
    public void onProviderEnabled(String s) {
        initialiseLocationUpdates();
    }

    /**
     * Switching off any provider, the network one included, shows the GPS notice.
     */
    @Override
    public void onProviderDisabled(String s) {
        showLocationAlert();
    }

    /**
     * Shows an untitled, non-cancelable countdown dialog for 3 seconds with a tick each second,
     * then closes it and starts the selfie capture. The text shows whole seconds left by integer
     * division, so 2999 ms left displays as 2.
     */
    private void showAlertDialog(String strAlertString) {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.timer_alert);
        final TextView timerText = dialog.findViewById(R.id.txtTimerView);
        dialog.show();
        CountDownTimer count = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                timerText.setText(" " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                dialog.dismiss();
                launchCameraForSelfie();
            }
        }.start();

    }

    /**
     * Only informs the user; it does not open location settings, so GPS has to be turned on before
     * punching in again.
     */
    private void showLocationAlert() {
        try {
            //gps is not enabled
            new AlertDialog.Builder(getMyActivity()).setMessage("Please enable GPS Location in order to proceed.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        } catch (Exception e) {

        }
    }

    /**
     * Shrinks the image at filePath to fit within 612 wide by 816 high with its aspect ratio kept,
     * turns it according to the EXIF orientation, and writes it as a quality-80 JPEG under the
     * given name in the app's external files mpolice folder, returning that name. Images already
     * within both bounds keep their size.
     */
    public String compressImage(String filePath, String filename) {

        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, which the
        // sizing below needs before any pixels are loaded.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Example: a 3264 wide by 2448 high photo has ratio 1.333, above the target 0.75, so
            // it scales by 612/3264 = 0.1875 to 612 by 459. A 2448 by 3264 photo matches the
            // target ratio exactly and becomes 612 by 816. A narrower ratio below 0.75 fits the
            // height to 816 and scales the width by the same factor.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        // This decode uses the sample size, so bmp is a reduced copy and outWidth and outHeight
        // now describe that copy, which the ratios below rely on.
        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // The scale maps the decoded bitmap onto the target size around its centre, and drawing
        // the bitmap centred on that same point makes the two line up, filling the 612 by 459
        // canvas in the wide example.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            // Only 90, 180 and 270 degree orientations are handled; mirrored or undefined ones
            // leave the matrix as identity, so the image is not turned.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);

            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);

            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);

            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The output goes to the app's external files mpolice folder in both branches; the Android
        // 10 branch only adds creating that folder first.
        File newfile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", filename);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            File folder = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
            folder.mkdirs();
            newfile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", filename);
        }
        FileOutputStream out;
        try {
            // The file is written only if it can be opened.
            out = new FileOutputStream(newfile);
//          write the compressed bitmap at the destination specified by path
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }


        return filename;

    }

    /**
     * Picks the smaller of the rounded height and width ratios as the sample factor, then raises
     * it until the sampled pixel count is at most twice the requested area. Example: 3264 by 2448
     * into 612 by 459 gives round(5.33) = 5 for both ratios; 7,990,272 pixels over 25 is 319,611,
     * under the cap of 561,816, so 5 is returned. An image already within the request returns 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;

// 2x the requested total pixels as the maximum.
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The divisor grows by one each step, and the loop ends once the pixel count divided by
        // its square is at or below the cap.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Receives the decoded text of a gallery QR image, expects JSON that maps onto QRCodePOJO, and
     * accepts it only when its duty point id equals the selected point's id. A match leads to the
     * selfie countdown when DUTY_PICTURE is 1, otherwise straight to completion and sync;
     * unreadable JSON or another point's code only shows "QR is not valid".
     */
    @Override
    public void onSuccess(String qrResult) {
        QRCodePOJO qrCodePOJO = null;
        try {
            qrCodePOJO = new Gson().fromJson(qrResult, QRCodePOJO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (qrCodePOJO != null) {
            if (!_objSelectedDutyPoint.getPointId().equals(qrCodePOJO.getDutyPointId())) {
                Toast.makeText(getMyActivity(), "QR is not valid", Toast.LENGTH_SHORT).show();
            } else {
                if (ProfileConstant.DUTY_PICTURE == 1) {
                    showAlertDialog("");
                } else {
                    setSelectedPointCompleted();
                    syncDutyPoint(_objSelectedDutyPoint);
                }
            }
        } else
            Toast.makeText(getMyActivity(), "QR is not valid", Toast.LENGTH_SHORT).show();
    }

    /**
     * A decoder failure shows the same message as a code for another point.
     */
    @Override
    public void onFail(String error) {
        Toast.makeText(getMyActivity(), "QR is not valid", Toast.LENGTH_SHORT).show();
    }
}
