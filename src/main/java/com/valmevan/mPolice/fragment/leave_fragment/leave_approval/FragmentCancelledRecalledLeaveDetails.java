/*
 * Shows the recalled-leave records for one leave application. When the view is created, the
 * fragment reads an optional srl_no argument and posts it, with the signed-in user's sevarth
 * number, to a leave-cancelled web service. The reply fills a RecyclerView and a summary header.
 * The response callback refills the shared RejectedList, attaches the adapter built in
 * onCreateView, and switches between the list plus header and an empty-state message. The request
 * starts before the adapter is created, so the code relies on the callback running only after
 * onCreateView has assigned leaveRecalledAdapter.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveRecalledNewAdapter;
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
import java.util.StringTokenizer;

public class FragmentCancelledRecalledLeaveDetails extends Fragment {

    private RecyclerView recyclerView;
    private LeaveRecalledNewAdapter leaveRecalledAdapter;
    /**
     * The adapter receives this same list instance, so the callback refills it in place instead of
     * assigning a new list.
     */
    private List<LeaveRejected> RejectedList;
    private TextViewVerdana data_not_available;
    /**
     * This stays null when the argument is missing or empty, and getCancelledLeaveList then sends
     * an empty string instead.
     */
    private String srl_no;
    private LinearLayout ll_info;
    private TextViewVerdana tv_name,tv_leavetype,tv_applied_dt,tv_division,tv_appno;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_cancelled_recalled_leave_details);
        recyclerView = view.findViewById(R.id.RvleavApproval);
        RejectedList = new ArrayList<>();
        data_not_available = view.findViewById(R.id.data_not_available);
        TextViewVerdana tv_topbar = view.findViewById(R.id.textView2);
        tv_topbar.setText("Recalled Leaves");
        ll_info = view.findViewById(R.id.ll_info);

        tv_name = view.findViewById(R.id.tvname);
        tv_leavetype = view.findViewById(R.id.tv_leavetype);
        tv_applied_dt = view.findViewById(R.id.tv_applied_dt);
        tv_division = view.findViewById(R.id.tv_division);
        tv_appno = view.findViewById(R.id.tv_appno);

        Bundle bundle=this.getArguments();
        // getArguments() is used without a null check, so the fragment needs an arguments bundle.
        // Only the srl_no entry in it is optional, and an empty value counts the same as an absent
        // one.
        if(bundle.getString("srl_no")!=null && !Objects.requireNonNull(bundle.getString("srl_no")).equalsIgnoreCase(""))
        {
            srl_no=bundle.getString("srl_no");
        }
        // When offline, no request is made, and the list, the header and the empty message keep
        // the visibility set in the layout.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getCancelledLeaveList();
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        // The adapter is built here but attached only inside the response callback, once at least
        // one record has arrived.
        leaveRecalledAdapter = new LeaveRecalledNewAdapter(getMyActivity(), RejectedList);

        return view;

    }


    //getCancelledLeaveList
    private void getCancelledLeaveList() {
        // LinkedHashMap keeps insertion order, so sevarth_number is posted before srl_no. The
        // capacity of 1 is only a starting size, and the map grows to hold both entries.
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        if (srl_no != null && !srl_no.isEmpty()) {
            params.put("srl_no", srl_no);
        } else {
            params.put("srl_no", "");
        }
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST,
                "https://hrms.example/hrms_webservices/twenty_ten/leavecancelled_list.php",
                params, new VolleyResponseListener<LeaveRejected>() {
                    @Override
                    public void onResponse(LeaveRejected[] response, String message) {
                        // Only a non-empty reply whose first element is non-null replaces the
                        // list. Otherwise the earlier contents stay and decide the view below. For
                        // example, an empty array on the first load leaves RejectedList at size 0,
                        // which shows data_not_available and hides the list and header.
                        if (response.length > 0 && response[0] != null) {
                            if (!RejectedList.isEmpty()) {
                                RejectedList.clear();
                            }
                            Collections.addAll(RejectedList, response);
                            // The adapter is set again on every successful reply, which rebinds
                            // the RecyclerView to the refilled list.
                            recyclerView.setAdapter(leaveRecalledAdapter);
                        }
                        if (RejectedList.size() < 1) {
                            data_not_available.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            ll_info.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            data_not_available.setVisibility(View.GONE);
                            // Every header field is taken from the first record only.
                            if(RejectedList.size()>0)
                            {
                                ll_info.setVisibility(View.VISIBLE);
                                tv_name.setText(RejectedList.get(0).getEmp_firstname()+" "+RejectedList.get(0).getEmp_lastname()+" ("+RejectedList.get(0).getDesignation()+")");
                                tv_leavetype.setText(RejectedList.get(0).getLeave_type_name());
                                // Any exception thrown while splitting or converting the date is
                                // caught here, and tv_applied_dt then keeps its previous text. An
                                // empty date string is one such case: nextToken throws
                                // NoSuchElementException.
                                try {
                                    if(RejectedList.get(0).getApplication_date()!=null){
                                        String date = RejectedList.get(0).getApplication_date();
                                        // StringTokenizer splits on whitespace, so a value like
                                        // "yyyy-mm-dd hh:mm:ss" yields the time as the second
                                        // token. A value with no time part shows the date alone.
                                        StringTokenizer tk = new StringTokenizer(date);
                                        // skip the date part, keep the time part
                                        tk.nextToken();
                                        if (tk.hasMoreTokens()) {
                                            String datetime = tk.nextToken();
                                            // The whole value, time included, is passed to the
                                            // date converter, and the time token is appended after
                                            // a comma. For example, "yyyy-mm-dd hh:mm:ss" becomes
                                            // the converted date followed by ", hh:mm:ss".
                                            tv_applied_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(RejectedList.get(0).getApplication_date())+", "+datetime);
                                        } else {
                                            tv_applied_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(date));
                                        }
                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                                tv_division.setText(RejectedList.get(0).getUnit());
                                tv_appno.setText(RejectedList.get(0).getSrl_no());

                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On error, only the message is shown as a toast, and the views keep
                        // whatever state they already had.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }, LeaveRejected[].class);
    }


    /**
     * A host activity of any other type makes this cast throw ClassCastException.
     */
    private ActivityMain getMyActivity() {

        return ((ActivityMain) getActivity());

    }
}
