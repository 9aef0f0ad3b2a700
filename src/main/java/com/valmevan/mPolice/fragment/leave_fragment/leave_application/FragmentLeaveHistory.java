/*
 * Loads the signed-in user's leave history from a web service into a RecyclerView and opens a
 * detail screen when a row action is tapped. onCreateView starts the request only when the network
 * is connected, then builds the list and an adapter over leaveStatusList. The adapter is attached
 * only after a non-empty reply arrives. A "CART" action opens the transaction history for that
 * row's serial number and a "TRACK" action opens its tracking view. Both replace parent_view and
 * add to the back stack.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_application;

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
import com.valmevan.mPolice.adapters.LeaveHistoryAdapter;
import com.valmevan.mPolice.models.LeaveStatus;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentLeaveHistory extends Fragment {
    private RecyclerView recyclerView;
    private LeaveHistoryAdapter leaveHistoryAdapter;
    private TextViewVerdana data_not_available;
    /**
     * The adapter and the response handler share this one list. The handler refills it in place,
     * so the adapter sees the new rows.
     */
    private List<LeaveStatus> leaveStatusList;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewLeaveHistory = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_leave_history);
        recyclerView = viewLeaveHistory.findViewById(R.id.rv_leavestatus);
        data_not_available = viewLeaveHistory.findViewById(R.id.data_not_available);

        leaveStatusList = new ArrayList<>();
        // When offline only a toast appears: no adapter is attached and the empty-state view is
        // left as the layout sets it.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            // The reply is delivered later on the main thread, after this method has created
            // leaveHistoryAdapter below.
            getLeaveHistory();
        } else {
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager2);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getMyActivity()));

        leaveHistoryAdapter = new LeaveHistoryAdapter(leaveStatusList, new LeaveHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String type) {
                // The type string comes from the adapter, and the two checks are independent.
                if (type.equalsIgnoreCase("CART")) {
                    LeaveStatus leaveStatus = leaveStatusList.get(position);
                    FragmentLeaveTransactionHistory fragmentLeaveTransactionHistory = new FragmentLeaveTransactionHistory();
                    Bundle bundle = new Bundle();
                    // The bundle key differs by target: "srlno" here and "SLR_NO" for the tracking
                    // view.
                    bundle.putString("srlno", leaveStatus.getSrl_no());
                    fragmentLeaveTransactionHistory.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentLeaveTransactionHistory).addToBackStack(null).commit();
                }

                if (type.equalsIgnoreCase("TRACK")) {
                    LeaveStatus leaveStatus = leaveStatusList.get(position);
                    FragmentLeaveTrack fragmentLeaveTrack = new FragmentLeaveTrack();
                    Bundle bundle = new Bundle();
                    bundle.putString("SLR_NO", leaveStatus.getSrl_no());
                    // The tracking view is opened with remark set to false.
                    bundle.putBoolean("remark", false);
                    fragmentLeaveTrack.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentLeaveTrack).addToBackStack(null).commit();
                }
            }

        });
        return viewLeaveHistory;
    }

    private void getLeaveHistory() {
        Map<String, String> params = new LinkedHashMap<>(1);
        params.put("user_id", SharedPrefUtil.getSevarthId(getMyActivity()));

        CallWebservice.getWebservice(false, getActivity(), Request.Method.POST, "https://leave-portal.example/hrms_webservices/twenty_ten/leaveHistory.php", params, new VolleyResponseListener<LeaveStatus>() {
            @Override
            public void onResponse(LeaveStatus[] response, String message) {
                // An empty array leaves the list unchanged and the adapter unattached. A null
                // first element keeps the old rows but still attaches the adapter.
                if (response.length > 0) {
                    if (response[0] != null) {
                        leaveStatusList.clear();
                        Collections.addAll(leaveStatusList, response);
                    }
                    recyclerView.setAdapter(leaveHistoryAdapter);
                }

                // Shows the not-available message when no rows are held, otherwise shows the list.
                if (leaveStatusList.size() < 1) {
                    data_not_available.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(String error) {
                // Any exception from showing the toast, such as when the fragment has no activity,
                // is ignored.
                try {
                    Toast.makeText(getMyActivity(), error, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }

        }, LeaveStatus[].class);
    }

    /**
     * Returns null when the fragment is detached and throws ClassCastException if the host is not
     * an ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
