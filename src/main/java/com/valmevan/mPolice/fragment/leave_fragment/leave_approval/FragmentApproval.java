/*
 * Acts as a leave-approval dashboard: it shows the number of pending leaves for a unit and leads
 * to the approval history or the pending-leave list. onCreateView wires the views, then either
 * loads the user's deputation units into a spinner for multi-unit users or fetches the pending
 * count straight away. Picking a unit stores its name and ID in shared preferences as the
 * temporary leave unit and fetches that unit's count. Both navigation taps pass that stored ID on
 * as "tempId". For multi-unit users, each tap needs a unit picked since the last tap.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.LeaveCount;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentApproval extends Fragment implements View.OnClickListener {
    /**
     * tvpendingcount shows the count, tvpendingleaves and tvaprovalHistroy are the two navigation
     * taps, and tv_unit labels the spinner.
     */
    private TextViewVerdana tv_unit, tvpendingleaves, tvaprovalHistroy, tvpendingcount;

    private Spinner sp_allotted_subunit;

    /**
     * Holds the last count received and is handed to the dashboard; it stays null until a response
     * with data arrives.
     */
    private LeaveCount leaveCount;
    /**
     * ID of the unit picked in the spinner; "" means no unit has been picked since the last
     * navigation tap.
     */
    private String selectedDeputedUnitID = "";

    /**
     * Parallel lists: spinner position i maps to name i and ID i, with index 0 as the placeholder.
     */
    private ArrayList<String> deputationNameList, deputationIdList;
    /**
     * Never reassigned, so the single-unit path always passes "" and the count request falls back
     * to the stored unit IDs.
     */
    private String tempId = "";

    /**
     * Spinner position preselected after the unit list loads; 0 is the placeholder.
     */
    int selectedUnitPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_approval);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.leave_dashboard);
        init(view);

        // For multi-unit users the count is fetched only once a unit is selected, either by the
        // user or by the preselection in setSpinner.
        if (SharedPrefUtil.getIsMultipleUnit(getMyActivity())) {
            getUnitAlloted();
        } else {
            sp_allotted_subunit.setVisibility(View.GONE);
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                getLeaveCountCity(tempId);
            } else {
                Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
            }
        }
        return view;
    }

    private void getLeaveCountCity(String tempId) {

        HashMap<String, String> httpPostParams = new LinkedHashMap<>(1);
        httpPostParams.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));

        // A non-empty argument only signals that a unit was picked; the value sent is the
        // temporary unit ID already stored in preferences, not the argument. Otherwise the deputed
        // unit ID is sent when it is not null, and the police station ID when it is.
        if (tempId != null && !tempId.equalsIgnoreCase("")) {
            httpPostParams.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
        } else if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) != null) {
            httpPostParams.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
        } else {
            httpPostParams.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));
        }

        httpPostParams.put("flag", "pending");

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/getLeaveCountCity.php", httpPostParams, new VolleyResponseListener<LeaveCount>() {
            @Override
            public void onResponse(LeaveCount[] t, String message) {
                // An empty array leaves the count as it was. When several counts arrive, the loop
                // leaves the last one in leaveCount and on screen, shown as "\n(5)" for 5 pending.
                if (t.length > 0 && t[0] != null) {
                    for (LeaveCount leavecount : t) {
                        leaveCount = leavecount;
                        tvpendingcount.setText("\n(" + leaveCount.getPending() + ")");
                    }
                }
            }

            @Override
            public void onError(String codemessage) {
                Toast.makeText(getActivity(), codemessage, Toast.LENGTH_LONG).show();
            }
        }, LeaveCount[].class);
    }

    private void init(View view) {
        tvpendingleaves = view.findViewById(R.id.tvpendingleaves);
        tvaprovalHistroy = view.findViewById(R.id.tvaprovalHistroy);
        tvpendingcount = view.findViewById(R.id.tvpendingcount);
        tvaprovalHistroy.setOnClickListener(this);
        tvpendingleaves.setOnClickListener(this);
        sp_allotted_subunit = view.findViewById(R.id.spinner_leave);
        tv_unit = view.findViewById(R.id.tv_unit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvaprovalHistroy:
                if (SharedPrefUtil.getIsMultipleUnit(getMyActivity()) && selectedDeputedUnitID.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), R.string.please_select_unit, Toast.LENGTH_LONG).show();
                } else {

                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        FragmentApprovalDashboard apprvdash = new FragmentApprovalDashboard();
                        Bundle bundle = new Bundle();
                        // May be null when no count arrived before the tap.
                        bundle.putParcelable("conutdetails", leaveCount);
                        // Read from preferences, which still hold the last picked unit after
                        // selectedDeputedUnitID is cleared.
                        bundle.putString("tempId", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
                        apprvdash.setArguments(bundle);
                        getFragmentManager();
                        getFragmentManager().beginTransaction().replace(R.id.parent_view, apprvdash).addToBackStack(null).commit();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }

                }

                // Cleared after every tap, together with the spinner, so a multi-unit user has to
                // select a unit again before the next navigation.
                selectedDeputedUnitID = "";
                sp_allotted_subunit.setSelection(0);
                break;
            case R.id.tvpendingleaves:
                if (SharedPrefUtil.getIsMultipleUnit(getMyActivity()) && selectedDeputedUnitID.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), R.string.please_select_unit, Toast.LENGTH_LONG).show();
                } else {
                    // Unlike the history tap, this path makes no network check and passes no
                    // count.
                    FragmentPendingLeave fragmentPendingLeave = new FragmentPendingLeave();
                    Bundle bundle = new Bundle();
                    bundle.putString("tempId", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
                    fragmentPendingLeave.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentPendingLeave).addToBackStack(null).commit();
                }
                // Only the ID is cleared here; the spinner keeps its current position.
                selectedDeputedUnitID = "";
                break;
        }
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the dashboard title back each time the fragment resumes, for example when it
        // returns from a screen it opened.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.leave_dashboard);
    }

    private void getUnitAlloted() {
        // Index 0 of both lists is the placeholder, with "NA" as its ID, so spinner positions and
        // list indexes line up.
        deputationNameList = new ArrayList<>();
        deputationNameList.add(getString(R.string.select_unit));
        deputationIdList = new ArrayList<>();
        deputationIdList.add("NA");

        if (Utility.isNetworkConnected(getMyActivity())) {

            // Every response path below dismisses this dialog, whether the request succeeds,
            // errors or fails to parse.
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
            String URL = "https://hrms.example/hrms_webservices/twenty_ten/deputation_unitlist.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "success" or "message" key throws JSONException, which the
                        // catch reports as something went wrong; a success value other than "1" or
                        // "0" does nothing more.
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");

                        if (success.equalsIgnoreCase("1")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject obj = jsonArray.getJSONObject(j);
                                deputationNameList.add(obj.getString("unit_name"));
                                deputationIdList.add(obj.getString("unit_id"));

                                // Records where the user's own deputed unit lands: if it is the
                                // second unit in data, both lists then hold three entries and
                                // selectedUnitPos becomes 2. When no unit matches, the field keeps
                                // its earlier value, which is 0 at first.
                                if (obj.getString("unit_id").equalsIgnoreCase(SharedPrefUtil.getUserDeputedUnitID(getMyActivity()))) {
                                    selectedUnitPos = deputationIdList.size() - 1;
                                }


                            }
                            tv_unit.setVisibility(View.VISIBLE);
                            sp_allotted_subunit.setVisibility(View.VISIBLE);
                            setSpinner(deputationNameList);
                        } else if (success.equalsIgnoreCase("0")) {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    // The activity may be gone by the time the error arrives; in that case the
                    // toast is skipped.
                    if (getMyActivity() == null)
                        return;
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    return params;
                }
            };
            // Queued on the app-wide Volley queue; the listeners above run when the response or
            // error comes back.
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void setSpinner(ArrayList<String> deputationNameList) {
        ArrayAdapter<String> subUnitAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, deputationNameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;

                if (position == 0) {
                    // The first item is the hint; hide it in the dropdown
                    TextViewVerdana tv = new TextViewVerdana(getMyActivity());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    // Passing null instead of convertView keeps the zero-height placeholder view
                    // from being reused for a real row.
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        subUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_allotted_subunit.setAdapter(subUnitAdapter);
        sp_allotted_subunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, the placeholder, is ignored, so it neither stores a unit nor fetches
                // a count.
                if (position > 0) {
                    selectedDeputedUnitID = deputationIdList.get(position);

                    // Stored before the fetch, because getLeaveCountCity reads the unit ID back
                    // from preferences.
                    SharedPrefUtil.setLeaveTempUnitName(getMyActivity(), deputationNameList.get(position));
                    SharedPrefUtil.setLeaveTempUnitId(getMyActivity(), deputationIdList.get(position));

                    // fetch the pending leave count for the selected unit
                    getLeaveCountCity(selectedDeputedUnitID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the user's own unit with animation. Any position above 0 differs from the
        // initial 0, so the listener fires, stores that unit and loads its count. Position 0
        // leaves the placeholder shown and fetches nothing.
        sp_allotted_subunit.setSelection(selectedUnitPos, true);
    }
}
