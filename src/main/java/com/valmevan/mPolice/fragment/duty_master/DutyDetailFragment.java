/*
 * Takes the duty from ApplicationData, or from the "allocated_duty" argument, and lists its
 * points. On a running duty, a tap selects a point that is not complete, and Punch In opens
 * CodeScannerActivity for that point. onActivityResult then marks the point complete with the
 * returned date, time and location, writes the duty back to ApplicationData and posts the visit.
 * finishDuty either posts the completion with status 2 or passes the pending points to
 * PointsReasonFragment. sync_status on each point stays 0 until the server accepts that visit.
 */
package com.valmevan.mPolice.fragment.duty_master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.CodeScannerActivity;
import com.valmevan.mPolice.adapters.DutyPointsAdapter;
import com.valmevan.mPolice.constants.Constants;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.models.DutyPointPOJO;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.OnItemClickListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Details of a route duty (sub type 1): its time and its points. A tap selects a point still to
 * visit; Punch In scans the point's QR code (CodeScannerActivity) and sends the visit to the
 * server. Finish completes the duty when every point is visited and sent; otherwise it opens
 * PointsReasonFragment to give a reason for each pending point.
 */
public class DutyDetailFragment extends Fragment implements OnItemClickListener {

    /**
     * The scan result is accepted only with RESULT_SCAN_DONE, a custom result code. A scanner that
     * returns RESULT_OK is ignored.
     */
    private static final int REQUEST_SCAN = 1001;
    private static final int RESULT_SCAN_DONE = 1002;

    private DutyPOJO _objDutyPOJO;
    /**
     * When the duty has its own point list it replaces this one, so the adapter and the duty share
     * the same objects and a status change shows in both.
     */
    private ArrayList<DutyPointPOJO> _objDutyPointsList = new ArrayList<>(1);
    private DutyPointsAdapter _objDutyPointsAdapter;
    /**
     * Set by a tap and cleared after an accepted scan, and punchIn refuses to start without it.
     */
    private DutyPointPOJO _objSelectedDutyPoint;
    private TextView _txtPointName;
    private int _objDutyStatus, _objDutySource;

    public DutyDetailFragment() {
    }

    /**
     * Must be called before the view is created: the status decides whether points can still be
     * punched (0 skipped, 2 completed and 4 upcoming duties cannot).
     */
    public void setDutyStatusAndSource(int status, int source) {
        _objDutyStatus = status;
        _objDutySource = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duty_detail, container, false);
        // A duty already held by ApplicationData takes priority. The argument is read only when
        // none is held, and the duty is then stored so later screens find it.
        if ((_objDutyPOJO = ApplicationData.getInstance().getDutyPojo()) == null && getArguments() != null) {
            _objDutyPOJO = (DutyPOJO) getArguments().getSerializable("allocated_duty");
        }
        if (_objDutyPOJO != null) {
            ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
            if (_objDutyPOJO.getDutyPoints() != null) {
                _objDutyPointsList = _objDutyPOJO.getDutyPoints();
            }
        }

        TextView txtDutyTime = view.findViewById(R.id.txt_duty_time);
        _txtPointName = view.findViewById(R.id.txt_pointname);
        if (_objDutyPOJO != null) {
            txtDutyTime.setText("From " + _objDutyPOJO.getDuty_from_time() + " To " + _objDutyPOJO.getDuty_to_time());
        }

        RecyclerView rvPointList = view.findViewById(R.id.rcDutyDetails);
        rvPointList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same list object that the scan result updates, so
        // notifyDataSetChanged is enough to show a visit.
        _objDutyPointsAdapter = new DutyPointsAdapter(_objDutyPointsList, this, _objDutyStatus);
        rvPointList.setAdapter(_objDutyPointsAdapter);

        Button btnPunchIn = view.findViewById(R.id.btnDutyPunchIn);
        Button btnFinish = view.findViewById(R.id.btnDutyPunchOut);
        // For a duty that is not running the points are read-only: both buttons are hidden and
        // onItemClick ignores taps.
        if (!isDutyRunning()) {
            btnPunchIn.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
        }
        btnPunchIn.setOnClickListener(v -> punchIn());
        // Finish asks for confirmation first, and only Yes runs finishDuty.
        btnFinish.setOnClickListener(v -> new AlertDialog.Builder(requireActivity())
                .setMessage("Are you sure you want to Submit the duty?").setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> finishDuty())
                .setNegativeButton("No", null).show());
        return view;
    }

    private boolean isDutyRunning() {
        // Every other value counts as running. For example, status 1 or 3 returns true.
        return _objDutyStatus != 0 && _objDutyStatus != 2 && _objDutyStatus != 4;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!isDutyRunning()) {
            return;
        }
        DutyPointPOJO point = _objDutyPointsList.get(position);
        // A completed point cannot be selected again, so it is never scanned twice.
        if (point.getPointStatus() == Constants.POINT_STATUS_COMPLETE) {
            Toast.makeText(getActivity(), "This point is already visited", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new tap replaces the previous selection, and the label shows which point Punch In will
        // scan.
        _objSelectedDutyPoint = point;
        _txtPointName.setText(point.getPointName());
    }

    private void punchIn() {
        if (_objSelectedDutyPoint == null) {
            Toast.makeText(getActivity(), "Select a duty point first", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), CodeScannerActivity.class);
        intent.putExtra("pointId", _objSelectedDutyPoint.getPointId());
        intent.putExtra("dutyPoint", _objSelectedDutyPoint.getPointName());
        startActivityForResult(intent, REQUEST_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The point stays pending when the result has another code or no Intent, or when the
        // selection was lost, for example because the fragment was recreated.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_SCAN_DONE && data != null && _objSelectedDutyPoint != null) {
            DutyPointPOJO point = _objSelectedDutyPoint;
            point.setPointStatus(Constants.POINT_STATUS_COMPLETE);
            point.set_strDutyDate(data.getStringExtra("date"));
            point.set_strScanTime(data.getStringExtra("time"));
            // The scan moment is stored both as separate date and time and joined with a single
            // space.
            point.setDateTimeScanning(data.getStringExtra("date") + " " + data.getStringExtra("time"));
            // Longitude is read only when a latitude came back, and without a latitude both keep
            // their earlier values.
            if (data.getStringExtra("latitude") != null) {
                point.setLatitude(data.getStringExtra("latitude"));
                point.setLongitude(data.getStringExtra("longitude"));
            }
            // 0 means the visit is recorded on the device but not yet accepted by the server, and
            // syncDutyPoint sets 1 on success.
            point.setSync_status(0);
            // The duty is written back to ApplicationData before the request, so the visit is kept
            // even if the upload fails or is never sent.
            _objDutyPOJO.setDutyPoints(_objDutyPointsList);
            ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
            // The selection is cleared before syncing, so the next visit needs a new tap.
            _objSelectedDutyPoint = null;
            _txtPointName.setText("");
            _objDutyPointsAdapter.notifyDataSetChanged();
            syncDutyPoint(point);
        }
    }

    /**
     * Sends one visited point as data=[{...}]. A point the server accepts is marked synced; the
     * others stay unsynced and go out again with the pending points when the duty is finished.
     */
    private void syncDutyPoint(final DutyPointPOJO point) {
        // When offline, nothing is sent and no message is shown. The point keeps sync_status 0,
        // and finishDuty will route it through PointsReasonFragment.
        if (!Utility.isNetworkConnected(getActivity())) {
            return;
        }
        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://duty-service.example/hrms_webservices/twenty_ten/update_duty_location.php",
                response -> {
                    MyCustomProgressDialog.dismissDialog(getActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");
                        // Only success "1" marks the point as synced, and the duty is stored again
                        // so ApplicationData holds the updated flag.
                        if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                            point.setSync_status(1);
                            ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
                        } else if (!message.isEmpty() && getActivity() != null) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> MyCustomProgressDialog.dismissDialog(getActivity())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                params.put("location_id", point.getPointId());
                params.put("route_id", "" + _objDutyPOJO.getRoute_id());
                params.put("duty_id", _objDutyPOJO.getDutyId());
                params.put("latitude", point.getLatitude());
                params.put("remark", " ");
                params.put("longitude", point.getLongitude());
                params.put("duty_date", point.get_strDutyDate());
                params.put("scan_time", point.get_strScanTime());
                params.put("duty_assigned_date", _objDutyPOJO.getDuty_date());
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getActivity()));
                // A point without a geofence value is sent as "0".
                params.put("geo_fence", point.getStrGeoFence() != null ? point.getStrGeoFence() : "0");
                // The visit is posted with status 1, while completeThisDuty sends status 2 to a
                // different endpoint.
                params.put("status", "1");
                params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));
                // The fields are wrapped as a one-element JSON array and sent as a single form
                // field named data, for example data=[{"user_id":...,"status":"1"}].
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(new JSONObject(params));
                Map<String, String> sendPar = new HashMap<>(1);
                sendPar.put("data", String.valueOf(jsonArray));
                return sendPar;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private void finishDuty() {
        // Points that are not complete go to pending, and complete points are checked only for
        // their sync flag.
        ArrayList<DutyPointPOJO> pending = new ArrayList<>(1);
        boolean allSynced = true;
        for (DutyPointPOJO point : _objDutyPointsList) {
            if (point.getPointStatus() != Constants.POINT_STATUS_COMPLETE) {
                pending.add(point);
            } else if (point.getSync_status() == 0) {
                allSynced = false;
            }
        }
        // Example: with 5 points all complete and one at sync_status 0, pending is empty but
        // allSynced is false. The duty is therefore not completed here, and PointsReasonFragment
        // opens with an empty pending list.
        if (pending.isEmpty() && allSynced) {
            completeThisDuty();
        } else {
            // PointsReasonFragment asks a reason for each pending point and sends them together
            // with the visited points not yet synced.
            ApplicationData.getInstance().setPendingDutyPOJO(pending);
            ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
            // The transaction is added to the back stack, so Back returns to this point list.
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.parent_view, new PointsReasonFragment()).addToBackStack(null).commit();
        }
    }

    private void completeThisDuty() {
        // Unlike a point sync, an offline finish tells the user and leaves the duty open.
        if (!Utility.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://duty-service.example/hrms_webservices/twenty_ten/complete_duty.php",
                response -> {
                    MyCustomProgressDialog.dismissDialog(getActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // On success ApplicationData records the finish flag, the duty id and
                        // status 2 with its description before the host activity finishes with
                        // RESULT_OK.
                        if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                            ApplicationData.getInstance().setDutyFinish(true);
                            ApplicationData.getInstance().setFinishedDutyId(_objDutyPOJO.getDutyId());
                            _objDutyPOJO.setDutyStatusDesc("Duty Completed ");
                            _objDutyPOJO.setDutyStatus(2);
                            ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
                            requireActivity().setResult(Activity.RESULT_OK);
                            requireActivity().finish();
                        } else if (getActivity() != null) {
                            // A refusal shows the server's message and leaves the duty running.
                            Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                error -> MyCustomProgressDialog.dismissDialog(getActivity())) {
            @Override
            protected Map<String, String> getParams() {
                // The duty date is sent both as duty_date and as duty_assigned_date. Location and
                // remark are empty, scan_time is fixed at 00:00, and geo_fence is "0".
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                params.put("route_id", "" + _objDutyPOJO.getRoute_id());
                params.put("duty_id", _objDutyPOJO.getDutyId());
                params.put("latitude", "");
                params.put("remark", "");
                params.put("longitude", "");
                params.put("duty_date", _objDutyPOJO.getDuty_date());
                params.put("scan_time", "00:00");
                params.put("duty_assigned_date", _objDutyPOJO.getDuty_date());
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getActivity()));
                params.put("geo_fence", "0");
                params.put("status", "2");
                params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }
}
