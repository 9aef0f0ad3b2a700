/*
 * Shows the leaves rejected for the signed-in user's unit in a list and opens a detail screen for
 * the tapped one. onCreateView reads an optional tempId argument, starts the list request if the
 * device is online, sets up the RecyclerView and builds the adapter whose click handler opens
 * FragmentLeaveDetails. getRejectedLeaveList posts the sevarth number and a unit id. Its success
 * callback refills RejectedList, swaps the empty-state text for the list and attaches
 * leaveRejectedAdapter. The callback, the adapter and the click handler all work on the same
 * RejectedList field.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveRejectedAdapter;
import com.valmevan.mPolice.fragment.leave_fragment.FragmentLeaveDetails;
import com.valmevan.mPolice.models.LeaveRejected;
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

public class FragmentRejectedLeave extends Fragment {
    private RecyclerView RvleavApproval;
    private List<LeaveRejected> RejectedList;
    private LeaveRejectedAdapter leaveRejectedAdapter;
    private TextViewVerdana no_record_found;
    /**
     * Stays empty unless the arguments carry a non-empty tempId; a non-empty value makes the
     * request send the stored temporary leave unit instead of the user's own unit.
     */
    private String tempId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_partial_approved_leave);
        RvleavApproval = view.findViewById(R.id.RvleavApproval);
        no_record_found = view.findViewById(R.id.data_not_available);

        RejectedList = new ArrayList<>();

        Bundle bundle = getArguments();
        // Both checks are needed: the first keeps a missing key from reaching equalsIgnoreCase,
        // and the second leaves tempId empty when the caller passes an empty string.
        if (bundle.getString("tempId") != null && !Objects.requireNonNull(bundle.getString("tempId")).equalsIgnoreCase("")) {
            tempId = bundle.getString("tempId");
        }

        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getRejectedLeaveList();
        } else {
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }

        // This reads the list as it stands now, which is empty unless the response has already
        // been handled; when rows arrive, the response callback sets both views itself.
        if (RejectedList.size() < 1){
            no_record_found.setVisibility(View.VISIBLE);
            RvleavApproval.setVisibility(View.GONE);
        }else {
            RvleavApproval.setVisibility(View.VISIBLE);
            no_record_found.setVisibility(View.GONE);
        }

        RvleavApproval.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        RvleavApproval.setLayoutManager(linearLayoutManager);
        RvleavApproval.setNestedScrollingEnabled(false);
        RvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));

        // The handler indexes RejectedList with the adapter position, so the list must still hold
        // the rows the adapter is showing when a tap happens.
        leaveRejectedAdapter = new LeaveRejectedAdapter(getActivity(), RejectedList, new LeaveRejectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragmentLeaveDetails fragmentLeaveDetails = new FragmentLeaveDetails();
                Bundle bundle = new Bundle();
                bundle.putParcelable("leaveRejected", RejectedList.get(position));
                fragmentLeaveDetails.setArguments(bundle);

                // The chosen leave travels as a Parcelable under the key leaveRejected, and
                // replace plus addToBackStack lets the back button return to this list.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.parent_view, fragmentLeaveDetails).addToBackStack(null).commit();
            }
        });

        return view;
    }

    private void getRejectedLeaveList() {
        final HashMap<String, String> map = new LinkedHashMap<>(1);
        map.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        // The unit is chosen in order: with a non-empty tempId the stored temporary leave unit is
        // sent; otherwise the deputed unit if one is stored; and only when that is null, the
        // police station id. For example, tempId "" and no deputed unit sends the police station
        // id as multi_unit.
        if (tempId != null && !tempId.equalsIgnoreCase("")){
            map.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
        }else {
            if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) != null) {
                map.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
            }else {
                map.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));
            }
        }


        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/leaverejected_list.php", map,
                new VolleyResponseListener<LeaveRejected>() {
                    @Override
                    public void onResponse(LeaveRejected[] rejected, String message) {
                        // An empty array or a null first element leaves the list and views
                        // untouched, so an empty result keeps the no-record text shown.
                        if (rejected.length > 0 && rejected[0] != null) {
                            // Clearing before addAll replaces rather than appends, so running the
                            // request again does not duplicate rows.
                            if (!RejectedList.isEmpty()) {
                                RejectedList.clear();
                            }
                            RvleavApproval.setVisibility(View.VISIBLE);
                            no_record_found.setVisibility(View.GONE);
                            Collections.addAll(RejectedList, rejected);
                            // The adapter is attached to the RecyclerView only here, once rows
                            // exist, so the list has no adapter until a non-empty response
                            // arrives.
                            RvleavApproval.setAdapter(leaveRejectedAdapter);
                        }

                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }, LeaveRejected[].class);
    }

    //This method return reference of activity
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }
}
