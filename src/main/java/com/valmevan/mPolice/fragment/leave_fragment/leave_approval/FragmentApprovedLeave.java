/*
 * Lists approved leaves for the user's unit in a RecyclerView, with a "data not available" label
 * when the list is empty. onCreateView binds the views, reads an optional tempId, starts
 * getApprovedList when online, and then builds the adapter over the shared ApprovedList. The
 * response handler refills that list, attaches the adapter and switches between the list and the
 * empty label. Tapping a row opens FragmentApprovedLeaveRecall with that row's srl_no.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveApprovedNewAdapter;
import com.valmevan.mPolice.models.LeaveApproved;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class FragmentApprovedLeave extends Fragment {

    /**
     * The same list object is handed to the adapter and refilled by the response handler, and the
     * click handler reads rows from it by adapter position.
     */
    private List<LeaveApproved> ApprovedList;
    private LeaveApprovedNewAdapter leaveApprovedAdapter;
    private RecyclerView RvleavApproval;
    private TextViewVerdana data_not_available;
    private String tempId="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_approved_leave);
        RvleavApproval = view.findViewById(R.id.RvleavApproval);
        data_not_available = view.findViewById(R.id.data_not_available);
        ApprovedList = new ArrayList<>();
        Bundle bundle =getArguments();
        // Missing and empty tempId both leave the field at its empty default, which selects the
        // deputed or police-station unit in getApprovedList.
        if (bundle.getString("tempId")!=null && !Objects.requireNonNull(bundle.getString("tempId")).equalsIgnoreCase("")){
            tempId=bundle.getString("tempId");
        }
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getApprovedList();
        } else {
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }
        // The RecyclerView is set up here, but the adapter is only attached in the response
        // handler once data arrives.
        RvleavApproval.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        RvleavApproval.setLayoutManager(linearLayoutManager);
        RvleavApproval.setNestedScrollingEnabled(false);
        RvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        leaveApprovedAdapter = new LeaveApprovedNewAdapter(getMyActivity(), ApprovedList, new LeaveApprovedNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                FragmentApprovedLeaveRecall fragmentApprovedLeaveRecall = new FragmentApprovedLeaveRecall();
                // Only the serial number of the tapped row is passed on; tempId is not forwarded
                // to the recall screen.
                bundle.putString("srl_no",ApprovedList.get(position).getSrl_no());
                fragmentApprovedLeaveRecall.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentApprovedLeaveRecall).addToBackStack(null).commit();

            }
        });
        return view;
    }

    private void getApprovedList() {
        HashMap<String, String> params = new LinkedHashMap<>(1);

        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));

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
        String url = "https://service.example/hrms_webservices/twenty_ten/approved_leave_history.php";
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, url, params, new VolleyResponseListener<LeaveApproved>() {
            @Override
            public void onResponse(LeaveApproved[] response, String message) {

                // When the array is empty, the list keeps its previous contents. For example, a
                // first load of 3 rows followed by an empty response still shows those 3 rows.
                if (response.length > 0 && response[0] != null) {
                    // Clearing before addAll stops a repeated response from adding the same rows
                    // twice.
                    if (!ApprovedList.isEmpty())
                        ApprovedList.clear();
                    Collections.addAll(ApprovedList, response);
                    // Attaching the adapter after refilling makes the RecyclerView bind all rows
                    // again from the current list.
                    RvleavApproval.setAdapter(leaveApprovedAdapter);
                }
                // Visibility follows the list size, not the response, so a first response with no
                // rows shows the empty label.
                if (ApprovedList.size()<1){
                    data_not_available.setVisibility(View.VISIBLE);
                    RvleavApproval.setVisibility(View.GONE);
                }else {
                    RvleavApproval.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String errorMsg) {
                // Errors only show a toast, so the list and the empty label stay as they were.
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }, LeaveApproved[].class);
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

}
