/*
 * Lists the user's leave balances by leave type and opens a follow-up screen for the tapped type.
 * onCreateView hides the host activity's name_designation view and creates typeList and
 * balanceList empty. It starts the balance request only when a network is available, and it builds
 * the adapter over those same two lists. The response appends one entry per type to both lists and
 * only then attaches the adapter. A tap packs that type's balance, type id, pay and cumulative
 * values into a Bundle and replaces parent_view with the matching fragment on the back stack.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_application;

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
import com.valmevan.mPolice.adapters.LeaveBalanceAdapter;
import com.valmevan.mPolice.models.Leave_Type_Balance;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FragmentLeaveBalance extends Fragment {
    private RecyclerView recyclerView;
    private LeaveBalanceAdapter leaveBalanceAdapter;
    /**
     * typeList and balanceList run in parallel: index i of typeList is the name of the balanceList
     * entry at i. The adapter holds these same list objects, so entries appended later appear once
     * it is attached.
     */
    private List<String> typeList;
    private List<Leave_Type_Balance> balanceList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_leave_balance);
        getMyActivity().name_designation.setVisibility(View.GONE);
        typeList = new ArrayList<>();
        balanceList = new ArrayList<>();

        recyclerView = view.findViewById(R.id.rv_balanceleave);

        // Without a network the lists stay empty and the RecyclerView shows nothing beyond the
        // toast.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getLeave_Type_Balance();
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getMyActivity()));

        leaveBalanceAdapter = new LeaveBalanceAdapter(getActivity(), typeList, balanceList, new LeaveBalanceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes balanceList directly, which works because each row at
                // position i comes from entry i of that list.
                Leave_Type_Balance leaveBalance = balanceList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("balance", leaveBalance.getTot_avail_leave());
                bundle.putString("leavetype", leaveBalance.getLeave_type_master_id());
                bundle.putString("pay", leaveBalance.getPay());
                bundle.putString("cumulative", leaveBalance.getCumulative());
                // Type id "44" opens FragmentLeaveEncashment, and every other id opens
                // FragmentLeaveApplicationForm; both receive the same four bundle keys.
                if (!leaveBalance.getLeave_type_master_id().equals("44")) {
                    FragmentLeaveApplicationForm fragmentLeaveApplicationForm = new FragmentLeaveApplicationForm();
                    fragmentLeaveApplicationForm.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentLeaveApplicationForm).addToBackStack(null).commit();
                } else {
                    FragmentLeaveEncashment fragmentLeaveEncashment = new FragmentLeaveEncashment();
                    fragmentLeaveEncashment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentLeaveEncashment).addToBackStack(null).commit();
                }

            }
        });

        return view;
    }


    private void getLeave_Type_Balance() {
        HashMap<String, String> map = new LinkedHashMap<String, String>(1);
        map.put("user_id", SharedPrefUtil.getSevarthId(getMyActivity()));
        String url = "https://hrms.example/hrms_webservices/twenty_ten/getLeaveTypeBal.php";
        System.out.println("mPolice_LOG URL  https://hrms.example/hrms_webservices/twenty_ten/getLeaveTypeBal.php?" + map.toString());
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, url, map, new VolleyResponseListener<Leave_Type_Balance>() {
            @Override
            public void onResponse(Leave_Type_Balance[] data, String message) {
                System.out.println("mPolice_LOG URL..." + " https://hrms.example/hrms_webservices/twenty_ten/getLeaveTypeBal.php" + data.toString());
                // The adapter is attached only when at least one entry arrived and the first one
                // is non-null; otherwise the list area stays empty.
                if (data.length > 0) {
                    if (data[0] != null) {
                        for (Leave_Type_Balance type : data) {
                            typeList.add(type.getLeave_type_name());
                            balanceList.add(type);
                        }
                        recyclerView.setAdapter(leaveBalanceAdapter);
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Any failure while showing the toast is swallowed, for example when the fragment
                // has been detached and getMyActivity returns null.
                try {
                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                }
            }
        }, Leave_Type_Balance[].class);
    }

    /**
     * The cast needs ActivityMain as host and throws ClassCastException under any other activity;
     * it returns null while the fragment is detached, because getActivity does.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }
}
