/*
 * Shows one employee's leave history as a list. The employee number comes in the fragment
 * arguments and is posted to the leave history web service. The returned records fill the list
 * that the adapter was built around. HistoryList is shared by the adapter and the response
 * callback, so the callback refills it in place and only then attaches the adapter to the
 * RecyclerView. Tapping a card opens that record's transaction history in the main container, and
 * the back stack lets the user return.
 */
package com.valmevan.mPolice.fragment.leave_fragment;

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
import com.valmevan.mPolice.adapters.PendingLeaveHistoryAdapter;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentLeaveTransactionHistory;
import com.valmevan.mPolice.models.LeaveStatus;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FragmentViewEmpHist extends Fragment {

    /**
     * Employee number read from the "sevarth_number" argument; it stays null when the key is
     * absent, and is sent as the user_id parameter either way.
     */
    private String sevarth_number;
    private RecyclerView recyclerView;
    private TextViewVerdana data_not_available_lv;
    private PendingLeaveHistoryAdapter leaveHistoryAdapter;
    /**
     * Backing list handed to the adapter by reference; the response callback clears and refills
     * this same instance instead of replacing it, so the adapter shows the new records.
     */
    private List<LeaveStatus> HistoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View layout = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_view_emp_hist);
        recyclerView = layout.findViewById(R.id.rv_leavestatus);
        data_not_available_lv = layout.findViewById(R.id.data_not_available_leave);
        HistoryList = new ArrayList<>();

        Bundle bundle1 = getArguments();
        if (bundle1.containsKey("sevarth_number")) {
            sevarth_number = bundle1.getString("sevarth_number");
        }

        // The request is made only when a network is available; offline, only a toast is shown and
        // the list stays empty with no adapter attached.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getLeaveHistory(sevarth_number);
        } else {
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager myLayoutManager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(myLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        // Built with the "empHistory" mode string; the adapter reports clicks with a type, and
        // only the "card" type is handled here.
        leaveHistoryAdapter = new PendingLeaveHistoryAdapter(HistoryList, "empHistory", new PendingLeaveHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String type) {
                if (type.equalsIgnoreCase("card")) {
                    FragmentLeaveTransactionHistory fragmentLeaveTransactionHistory = new FragmentLeaveTransactionHistory();
                    Bundle bundle = new Bundle();
                    // The clicked record's serial number selects whose transactions to load, and
                    // "view" is passed alongside it under the "view" key.
                    bundle.putString("srlno", HistoryList.get(position).getSrl_no());
                    bundle.putString("view", "view");
                    fragmentLeaveTransactionHistory.setArguments(bundle);
                    // Replacing parent_view and adding to the back stack lets Back return to this
                    // list.
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentLeaveTransactionHistory).addToBackStack(null).commit();
                }
            }

            //.........END pending leave History Item Click...........
        });
        return layout;
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    //.........Fetching leave history from server...........
    private void getLeaveHistory(String sevarth_number) {
        // LinkedHashMap keeps insertion order; the single user_id entry is the only POST
        // parameter.
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("user_id", sevarth_number);
        CallWebservice.getWebservice(false, getActivity(), Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/leaveHistory.php", params, new VolleyResponseListener<LeaveStatus>() {
            @Override
            public void onResponse(LeaveStatus[] list, String message) {
                // An empty array leaves the screen untouched: no adapter is set and the no-data
                // view is not shown. A null first element skips the refill, so the list keeps what
                // it held before.
                if (list.length > 0) {
                    if (list[0] != null) {
                        // Clearing before addAll keeps a repeated response from stacking rows; for
                        // example, 4 records delivered twice still give 4 rows.
                        if (!FragmentViewEmpHist.this.HistoryList.isEmpty()) {
                            FragmentViewEmpHist.this.HistoryList.clear();
                        }
                        Collections.addAll(FragmentViewEmpHist.this.HistoryList, list);
                    }
                    // The no-data view is shown only when the list is still empty after the refill
                    // step, and nothing here hides it again.
                    if (HistoryList.size() == 0) {
                        data_not_available_lv.setVisibility(View.VISIBLE);
                    }
                    FragmentViewEmpHist.this.recyclerView.setAdapter(FragmentViewEmpHist.this.leaveHistoryAdapter);
                }
            }

            @Override
            public void onError(String error) {
                // Service errors are only reported as a toast; the list and the no-data view stay
                // as they were.
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
        }, LeaveStatus[].class);
    }
}
