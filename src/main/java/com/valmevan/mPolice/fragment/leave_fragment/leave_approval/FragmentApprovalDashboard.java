/*
 * Shows a leave-approval dashboard with five cards (approved, rejected, recalled or cancelled,
 * partially approved, forwarded), each with a count fetched from a web service. onCreateView binds
 * the views in init, reads an optional tempId from the arguments and, if the device is online,
 * calls getLeaveCountCity. That call fills the counts when the response arrives. Tapping a card
 * opens the matching list fragment and passes tempId on, so the list is scoped to the same unit as
 * the counts.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.LeaveCount;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FragmentApprovalDashboard extends Fragment implements View.OnClickListener {

    /**
     * Count labels, one per card; init assigns them and the response handler writes to them, so
     * init must run before any response can be shown.
     */
    private TextViewVerdana tvapprovedcount,tvrejectedcount,tvcancelledavecount,tvpartialavecount,tvForwarededLeaves;
    /**
     * Stays empty unless the arguments carry a non-empty tempId; a non-empty value makes both the
     * count request and the opened list fragments use the temporary leave unit.
     */
    private String tempId="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be ActivityMain, because getMyActivity casts to it and would throw
        // otherwise.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.approval_leave_history_dashboard);
        getMyActivity().getSupportActionBar().setTitle(R.string.leave_dashboard);
        Bundle bundle =getArguments();

        init(view);
        // Empty and missing tempId are treated the same, so the field keeps its empty default in
        // both cases.
        if (bundle.getString("tempId")!=null && !bundle.getString("tempId").equalsIgnoreCase("")){
            tempId=bundle.getString("tempId");
        }
        // When offline, no request is sent, and the counts keep whatever text the layout gives
        // them.
        if (AppUtils.isConnectedToNetwork(getActivity())) {
            getLeaveCountCity();
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }

        return view;
    }

    private void getLeaveCountCity() {
        // LinkedHashMap keeps the parameters in insertion order; the capacity of 1 is only a
        // starting size, and the map grows to hold all three entries.
        HashMap<String, String> params = new LinkedHashMap<>(1);

        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getActivity()));
        // Unit: temporary leave unit, else deputed unit, else police station
        if (tempId!=null && !tempId.equalsIgnoreCase("")) {
            params.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
        }else{
            if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity())!=null){
                params.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
            }else {
                params.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));
            }
        }
        // A fixed flag sent with every count request, whichever unit was chosen.
        params.put("flag", "other");


        String url = "https://service.example/hrms_webservices/twenty_ten/getLeaveCountCity.php";
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, url, params, new VolleyResponseListener<LeaveCount>() {
            @Override
            public void onResponse(LeaveCount[] response, String message) {

                // Only the first element is checked for null, and an empty array leaves the labels
                // untouched.
                if (response.length > 0 && response[0] != null) {
                    // Every element writes to the same five labels, so the last element's counts
                    // are the ones left on screen: with two elements, the second one's values
                    // overwrite the first.
                    for (LeaveCount leaveC : response) {
                        tvapprovedcount.setText("Count : "+leaveC.getApproved());
                        tvrejectedcount.setText("Count : "+leaveC.getRejected());
                        tvcancelledavecount.setText("Count : "+leaveC.getRecall());
                        tvpartialavecount.setText("Count : "+leaveC.getPartial());
                        tvForwarededLeaves.setText("Count : "+leaveC.getForwared());
                    }
                }
            }
            @Override
            public void onError(String errorMsg) {
                // The server or network error text is shown as a toast, and the labels are not
                // changed.
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }, LeaveCount[].class);
    }

    private void init(View view) {
        tvapprovedcount = view.findViewById(R.id.tvapprovedcount);
        tvrejectedcount=view.findViewById(R.id.tvrejectedcount);
        tvcancelledavecount=view.findViewById(R.id.tvcancelledavecount);
        tvpartialavecount=view.findViewById(R.id.tvpartialavecount);
        // The forwarded-count label uses the layout id tvfwdavecount, which does not follow the
        // pattern of the other four ids.
        tvForwarededLeaves=view.findViewById(R.id.tvfwdavecount);



        CardView cd_approved=view.findViewById(R.id.cd_approved);
        CardView cd_rejected=view.findViewById(R.id.cd_rejected);
        CardView cd_recalled_cancelled=view.findViewById(R.id.cd_recalled_cancelled);
        CardView cd_partial=view.findViewById(R.id.cd_partial);
        CardView cd_fwd=view.findViewById(R.id.cd_fwd);



        // This fragment handles all five card clicks itself in onClick, which tells them apart by
        // view id.
        cd_fwd.setOnClickListener(this);
        cd_approved.setOnClickListener(this);
        cd_rejected.setOnClickListener(this);
        cd_recalled_cancelled.setOnClickListener(this);
        cd_partial.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        Fragment fragment;
        // A fresh Bundle per click carries tempId, which is an empty string when none was given,
        // to the opened fragment.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.cd_approved:
                fragment = new FragmentApprovedLeave();
                bundle.putString("tempId",tempId);
                fragment.setArguments(bundle);
                // Replacing parent_view and adding to the back stack lets Back return to this
                // dashboard instead of leaving the screen.
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();

                break;

            case R.id.cd_rejected:
                fragment = new FragmentRejectedLeave();
                bundle.putString("tempId",tempId);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                break;

            case R.id.cd_recalled_cancelled:
                fragment = new FragmentCancelledRecalledLeave();
                bundle.putString("tempId",tempId);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                break;

            case R.id.cd_partial:
                fragment = new FragmentPartialApprovedLeave();
                bundle.putString("tempId",tempId);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                break;

            case R.id.cd_fwd:
                fragment = new FragmentForwardedLeaves();
                bundle.putString("tempId",tempId);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Every caller depends on this cast, for example to reach the support action bar.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again each time the fragment returns to the foreground, for example after
        // Back from a list screen.
        getMyActivity().getSupportActionBar().setTitle(R.string.leave_dashboard);
    }

}
