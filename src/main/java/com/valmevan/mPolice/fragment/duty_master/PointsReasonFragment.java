/*
 * Collects a reason for each pending duty point and then submits the duty's points in one POST.
 * The duty and the pending list come from the ApplicationData singleton; the adapter edits the
 * pending items, and onClick reads them back through getData. Cancel sets the duty status to 1 and
 * goes back so the user can finish the points. Submit requires every reason to be filled in, adds
 * the unsynced completed points to pendingDutyPOJOs, and calls syncDutyPoint, whose getParams
 * serializes that list. A reply that reaches the success listener finishes DutyDetailsActivity.
 */
package com.valmevan.mPolice.fragment.duty_master;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.DutyDetailsActivity;
import com.valmevan.mPolice.adapters.DutyPointReasonAdapter;
import com.valmevan.mPolice.constants.Constants;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.models.DutyPointPOJO;
import com.valmevan.mPolice.models.ViewModelDuty;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("All")
public class PointsReasonFragment extends Fragment implements View.OnClickListener {

    private RecyclerView _rvPointsReasonsList;
    private DutyPOJO _objDutyPOJO;
    private DutyPointReasonAdapter _objDutyPointReasonAdapter;
    private ArrayList<DutyPointPOJO> _objPendingDutyPointList;
    private RelativeLayout _progressBarLayout;
    private Button _btnCancel, _btnSubmit;
    /**
     * Set on submit and used only to compute the duty's pending point count.
     */
    private int _objCompletedPoints, _objPendingPoints;
    /**
     * Built in onClick and read later inside getParams. It must be assigned before syncDutyPoint
     * queues the request.
     */
    ArrayList<DutyPointPOJO> pendingDutyPOJOs;
    private ViewModelDuty viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points_reason, container, false);
        viewModel = new ViewModelProvider(this).get(ViewModelDuty.class);
        _objDutyPOJO = ApplicationData.getInstance().getDutyPojo();
        _rvPointsReasonsList = view.findViewById(R.id.rvPointsList);
        _progressBarLayout = view.findViewById(R.id.llProgressbarP);
        _objPendingDutyPointList = ApplicationData.getInstance().getPendingDutyPOJO();
        TextView txtPendingPoint = view.findViewById(R.id.txtReasonPoints);
        // For example, 2 pending points out of 5 gives "2/5 points are pending. ".
        String pendingPoints = _objPendingDutyPointList.size() + "/" + _objDutyPOJO.getDutyPoints().size() + " points are pending. ";
        txtPendingPoint.setText(pendingPoints);

        TextView txtinstr = view.findViewById(R.id.txtinstr);
        txtinstr.setText("Press \"Cancel\" to complete your Pending Duty points");
        TextView txtinstr2 = view.findViewById(R.id.txtinstr2);
        txtinstr2.setText("Provide \"Reason\" against Pending Duty Points");
        _objDutyPointReasonAdapter = new DutyPointReasonAdapter(_objPendingDutyPointList);
        LinearLayoutManager _linlayoutmanager = new LinearLayoutManager(getActivity());
        _rvPointsReasonsList.setLayoutManager(_linlayoutmanager);
        _rvPointsReasonsList.setAdapter(_objDutyPointReasonAdapter);
        _btnCancel = view.findViewById(R.id.btnFinishDutyCancel);
        _btnCancel.setOnClickListener(this);
        _btnSubmit = view.findViewById(R.id.btnFinishDutyOK);
        _btnSubmit.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFinishDutyCancel:
                // The status is stored back on the singleton so the activity sees it after the
                // back press.
                _objDutyPOJO.setDutyStatus(1);
                ApplicationData.getInstance().setDutyPOJO(_objDutyPOJO);
                getActivity().onBackPressed();
                break;
            case R.id.btnFinishDutyOK:
                _objPendingDutyPointList = _objDutyPointReasonAdapter.getData();

                boolean allReasonsGiven = true;
                for (int i = 0; i < _objPendingDutyPointList.size(); i++) {
                    // Only an exactly empty remark is rejected, so whitespace passes. The first
                    // empty remark shows the toast and stops the scan.
                    if (_objPendingDutyPointList.get(i).getRemark().equals("")) {
                        Toast.makeText(getActivity(), " Reason Fields Can Not Be Empty. ", Toast.LENGTH_LONG).show();
                        allReasonsGiven = false;
                        break;
                    }
                }

                if (allReasonsGiven) {
                    // pendingDutyPOJOs is a copy of the adapter data. The completed points
                    // appended below end up only in the copy.
                    pendingDutyPOJOs = new ArrayList<>(_objPendingDutyPointList);
                    ArrayList<DutyPointPOJO> points = _objDutyPOJO.getDutyPoints();
                    // Completed points that are not yet synced are sent together with the pending ones
                    for (int i = 0; i < points.size(); i++) {
                        {
                            if ((0 == points.get(i).getSync_status()) && points.get(i).getPointStatus() == Constants.POINT_STATUS_COMPLETE) {
                                pendingDutyPOJOs.add(points.get(i));
                            }
                        }
                    }
                    // points is the same list getDutyPoints returned, so setting it back leaves
                    // the duty's list unchanged.
                    _objDutyPOJO.setDutyPoints(points);
                    // With 5 points and 2 pending: _objPendingPoints is 5, _objCompletedPoints is
                    // 3, and the stored pending count is 5 - 3 = 2, the size of the pending list.
                    _objPendingPoints = points.size();
                    _objCompletedPoints = points.size() - _objPendingDutyPointList.size();
                    _objDutyPOJO.setPendingPointCount(_objPendingPoints - _objCompletedPoints);
                    ApplicationData.getInstance().setFinishedDutyId(_objDutyPOJO.getDutyId());
                    syncDutyPoint();
                }

                break;
        }
    }

    /**
     * The host must be DutyDetailsActivity, or the cast throws ClassCastException.
     */
    private Context getMyActivity() {
        return ((DutyDetailsActivity) getActivity());
    }

    private void syncDutyPoint() {
        // When offline, nothing is sent and no message is shown. The pending count and the
        // finished duty id set in onClick stay as they are.
        if (Utility.isNetworkConnected(getMyActivity())) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/update_duty_location.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            try {
                                JSONObject object = new JSONObject(response);
                                // success is read as a string. "1" clears the stored points, "0"
                                // only dismisses the dialog, and a missing "message" key throws
                                // into the catch.
                                String success = object.getString("success");
                                object.getString("message");
                                if (success.equalsIgnoreCase("1")) {
                                    SharedPrefUtil.clearPoints(getMyActivity());
                                } else if (success.equalsIgnoreCase("0")) {
                                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                            }
                            // The activity finishes after any reply that reaches this listener,
                            // even one that fails to parse. A Volley error only dismisses the
                            // dialog. The duty is marked finished and the shared pending list is
                            // reset to empty once a reply arrives.
                            ApplicationData.getInstance().setDutyFinish(true);
                            ApplicationData.getInstance().setPendingDutyPOJO(new ArrayList<>(1));
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // One map is reused for every point, and JSONObject(params) copies its entries
                    // at that moment, so each array element holds the values put for its own
                    // point.
                    Map<String, String> params = new LinkedHashMap<>(1);
                    JSONArray arrayOfPoints = new JSONArray();
                    DutyPointPOJO pojo;
                    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+5:30"));
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String cdt = sdf.format(calendar.getTime());
                    for (int i = 0; i < pendingDutyPOJOs.size(); i++) {
                        pojo = pendingDutyPOJOs.get(i);
                        params.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                        params.put("location_id", pojo.getPointId());
                        params.put("route_id", "" + _objDutyPOJO.getRoute_id());
                        params.put("duty_id", _objDutyPOJO.getDutyId());
                        params.put("duty_date", _objDutyPOJO.getDuty_date());
                        params.put("remark", pojo.getRemark());
                        params.put("duty_assigned_date", _objDutyPOJO.getDuty_date());
                        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));

                        // Completed points send their own scan time and geo-fence, status "1" and
                        // a blank remark. When a photo exists it goes as a JSON array with one
                        // {"image": ...} object. Other points send status "2", scan time "00:00",
                        // geo-fence "0" and the user's reason.
                        if (pojo.getPointStatus() == Constants.POINT_STATUS_COMPLETE) {
                            params.put("latitude", pojo.getLatitude());
                            params.put("remark", " ");
                            params.put("longitude", pojo.getLongitude());
                            params.put("duty_date", _objDutyPOJO.getDuty_date());
                            params.put("scan_time", pojo.get_strScanTime());
                            params.put("geo_fence", pojo.getStrGeoFence());
                            params.put("status", "1");

                            if (pojo.get_strDutyPhoto() != null) {
                                JSONArray photoArray = new JSONArray();

                                try {
                                    JSONObject photoObject = new JSONObject();
                                    photoObject.put("image", pojo.get_strDutyPhoto());
                                    photoArray.put(photoObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                params.put("photograph", photoArray.toString());
                            }
                        } else {
                            params.put("latitude", pojo.getLatitude());
                            params.put("longitude", pojo.getLongitude());
                            params.put("scan_time", "00:00");
                            params.put("geo_fence", "0");
                            params.put("status", "2");
                        }
                        params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));

                        JSONObject object = new JSONObject(params);
                        try {
                            arrayOfPoints.put(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The form body has only two fields: data, holding the JSON array of points as
                    // a string, and duty_status "1".
                    Map<String, String> dutyMap = new HashMap<>(1);
                    dutyMap.put("data", String.valueOf(arrayOfPoints));
                    dutyMap.put("duty_status", "1");
                    return dutyMap;
                }
            };

            // Volley calls getParams when it builds the body, which is after this method returns,
            // so pendingDutyPOJOs is read at that time.
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        }
    }
}
