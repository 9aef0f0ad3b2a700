/*
 * Lists cancelled and recalled leave applications for a unit and opens the details screen for a
 * tapped row. onCreateView reads an optional tempId, sends the history request and builds the
 * adapter over RejectedList. The response refills RejectedList in place and attaches the adapter,
 * and the row click handler pushes FragmentCancelledRecalledLeaveDetails with the tapped row's
 * srl_no.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveRecalledAdapter;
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

public class FragmentCancelledRecalledLeave extends Fragment {
    private RecyclerView RvleavApproval;
    private LeaveRecalledAdapter leaveRecalledAdapter;
    private TextViewVerdana data_not_available;
    private List<LeaveRejected> RejectedList;
    /**
     * An empty value means no temporary unit was passed, which steers getCancelledLeaveList to the
     * user's own unit.
     */
    private String tempId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_cancelled_recalled_leave);

        RvleavApproval = view.findViewById(R.id.RvleavApproval);
        RejectedList = new ArrayList<>();
        data_not_available = view.findViewById(R.id.data_not_available);

        Bundle bundle =getArguments();
        // getArguments must not return null here; a missing or empty tempId keeps the empty
        // default.
        if (bundle.getString("tempId")!=null && !Objects.requireNonNull(bundle.getString("tempId")).equalsIgnoreCase("")) {
            tempId = bundle.getString("tempId");
        }
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {

                getCancelledLeaveList();
            } else {
                Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
            }

        RvleavApproval.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        RvleavApproval.setLayoutManager(manager);
        RvleavApproval.setNestedScrollingEnabled(false);
        RvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        leaveRecalledAdapter = new LeaveRecalledAdapter(getMyActivity(), RejectedList, new LeaveRecalledAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    // The details screen replaces this one in parent_view and is added to the back
                    // stack, so back returns to this list.
                    Fragment fragment = new FragmentCancelledRecalledLeaveDetails();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("srl_no",RejectedList.get(position).getSrl_no());
                    fragment.setArguments(bundle1);
                    getFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
            }
        });
        return view;
    }

    private void getCancelledLeaveList() {
        HashMap<String, String> request = new LinkedHashMap<>(1);
        request.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        // The unit is chosen in order: the stored temporary unit when tempId is non-empty, else
        // the deputed unit when it is not null, else the police station id. With tempId "" and no
        // deputed unit, multi_unit is the police station id.
        if (tempId!=null && !tempId.equalsIgnoreCase("")) {
            request.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
        } else {
            if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity())!=null) {
                request.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
            } else {
                request.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));
            }
        }
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/cancel_leave_history.php", request, new VolleyResponseListener<LeaveRejected>() {
            @Override
            public void onResponse(LeaveRejected[] response, String strMsg) {
                // An empty array or a null first element leaves RejectedList unchanged, so the
                // check below shows the no-data view only when the list is still empty.
                if (response.length > 0 && response[0] != null) {
                    if (!RejectedList.isEmpty()) {
                        RejectedList.clear();
                    }
                    // Rows are added to the same list the adapter holds, and the adapter is
                    // attached only once rows exist.
                    Collections.addAll(RejectedList, response);
                    RvleavApproval.setAdapter(leaveRecalledAdapter);
                }
                if (RejectedList.size() < 1) {
                    data_not_available.setVisibility(View.VISIBLE);
                    RvleavApproval.setVisibility(View.GONE);
                }
                else {
                    RvleavApproval.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String strMsg) {
                // On error only the server message is shown; the list and views keep their
                // previous state.
                Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
            }
        }, LeaveRejected[].class);
    }


    /**
     * Assumes the hosting activity is ActivityMain; any other host would fail this cast.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
