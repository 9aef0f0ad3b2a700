/*
 * Shows a user's leave applications in a list fetched by POST from a leave-history web service,
 * optionally filtered by a serial number passed in the arguments. onCreateView reads the "srlno"
 * and "view" arguments, starts the fetch and builds one adapter over the shared HistoryList. The
 * response callback refills that list in place and attaches the adapter. Tapping a card opens
 * FragmentLeaveDetails with the chosen entry. In history mode a cancel tap works out the day
 * count, asks for confirmation, posts a self-cancel request, marks the row and reloads the whole
 * list.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_application;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveTransactionAdapter;
import com.valmevan.mPolice.fragment.leave_fragment.FragmentLeaveDetails;
import com.valmevan.mPolice.models.LeavePartial;
import com.valmevan.mPolice.models.LeaveRequest;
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

public class FragmentLeaveTransactionHistory extends Fragment {
    /**
     * Built once in onCreateView over HistoryList; the "view" mode handles only card taps, while
     * any other mode also handles "cancel".
     */
    private LeaveTransactionAdapter leaveStatusAdapter;
    private RecyclerView recyclerView;
    /**
     * The same list object the adapter was given, so every load clears and refills it rather than
     * replacing it, and click positions index straight into it.
     */
    private List<LeavePartial> HistoryList;
    private String viewType;
    /**
     * Optional filter; when it is null or empty, the history request is sent without srl_no.
     */
    private String srlno;
    private TextViewVerdana data_not_available;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_leave_transaction_history);

        Bundle arg = getArguments();
        // An argument that is present but holds null yields "" here, which the fetch treats like
        // no filter.
        if (arg != null && arg.containsKey("srlno")) {
            srlno = arg.getString("srlno", "");
        }

        if (arg != null && arg.containsKey("view")) {
            viewType = arg.getString("view");
        }
        recyclerView = view.findViewById(R.id.rv_leavestatus);
        data_not_available = view.findViewById(R.id.data_not_available);
        HistoryList = new ArrayList<>();
        // When offline only a toast appears: the list stays empty, no adapter is attached and
        // neither view's visibility is changed.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getLeaveHistory();
        } else {
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getMyActivity()));

        // Only the word "view", in any letter case, selects read-only mode; null or any other
        // value falls to history mode with cancellation.
        if (viewType!=null&&viewType.equalsIgnoreCase("view")) {
            leaveStatusAdapter = new LeaveTransactionAdapter(getActivity(), HistoryList, "view", new LeaveTransactionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String key) {
                    LeavePartial leaveStatus = HistoryList.get(position);
                    if (key.equals("card")) {
                        FragmentLeaveDetails Fragdtl = new FragmentLeaveDetails();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("leaveStatus", leaveStatus);
                        Fragdtl.setArguments(bundle);
                        // Added to the back stack so that Back returns to this list.
                        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, Fragdtl).addToBackStack(null).commit();
                    }
                }
            });
        } else {
            leaveStatusAdapter = new LeaveTransactionAdapter(getActivity(), HistoryList, "history", new LeaveTransactionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String key) {
                    LeavePartial leaveStatus = HistoryList.get(position);
                    if (key.equals("card")) {
                        FragmentLeaveDetails Fragdtl = new FragmentLeaveDetails();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("leaveStatus", leaveStatus);
                        Fragdtl.setArguments(bundle);
                        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, Fragdtl).addToBackStack(null).commit();
                    } else if (key.equals("cancel")) {
                        // reverseDateString turns each stored date from "yyyy-mm-dd" order into
                        // "dd-mm-yyyy" before calculateDays, while the unchanged strings go to the
                        // server as from and to.
                        float days = AppUtils.calculateDays(reverseDateString(leaveStatus.getApplication_from()), reverseDateString(leaveStatus.getApplication_to()));
                        if (leaveStatus.getHolidays().equals("1")) {
                            // A holidays flag of "1" takes off half a day: if calculateDays
                            // returns 3.0, days becomes 2.5 and totdays becomes "2.5"; any other
                            // flag keeps the full count.
                            days = (float) (days - 0.5);
                        }
                        String leaveId = leaveStatus.getLeave_id();
                        String from = leaveStatus.getApplication_from();
                        String to = leaveStatus.getApplication_to();
                        String totdays = days + "";
                        // Nothing is sent until the user confirms in the dialog.
                        CreateAlert(leaveId, from, to, totdays, position, leaveStatus.getSrl_no());
                    }
                }
            });
        }


        return view;
    }

    private void getLeaveHistory() {
        HashMap<String, String> httpPostParams = new LinkedHashMap<>(1);
        if (srlno != null && !srlno.isEmpty()) {
            httpPostParams.put("srl_no", srlno);
        }
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/leaveHistory_dtl.php", httpPostParams, new VolleyResponseListener<LeavePartial>() {
            @Override
            public void onResponse(LeavePartial[] t, String message) {
                // An empty array leaves the list as it was and skips setAdapter, but the
                // visibility check below still runs; a null first element keeps the old rows but
                // still attaches the adapter.
                if (t.length > 0) {
                    LeavePartial[] leaveStatusPartials = t;
                    if (leaveStatusPartials[0] != null) {
                        if (!HistoryList.isEmpty()) {
                            HistoryList.clear();
                        }
                        Collections.addAll(HistoryList, leaveStatusPartials);
                    }
                    // Reattaching the adapter makes the RecyclerView rebind every row from the
                    // refilled list.
                    recyclerView.setAdapter(leaveStatusAdapter);
                }
                // Switches between the no-data text and the list, so an empty result after a
                // cancel also hides the list.
                if (HistoryList.size() < 1) {
                    data_not_available.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String codemessage) {
                Toast.makeText(getActivity(), codemessage, Toast.LENGTH_LONG).show();
            }
        }, LeavePartial[].class);
    }

    /**
     * Swaps the first and third dash-separated parts, so "a-b-c" becomes "c-b-a"; a string with
     * fewer than three parts throws ArrayIndexOutOfBoundsException, and any parts after the third
     * are dropped.
     */
    private String reverseDateString(String oldDAteString) {
        String[] oldDate = oldDAteString.split("-");
        String day = oldDate[2];
        String mnth = oldDate[1];
        String year = oldDate[0];
        return day + "-" + mnth + "-" + year;
    }

    private void CreateAlert(final String leaveId, final String from, final String to, final String totdays, final int position, final String srl_no) {
        AlertDialog.Builder mAlertDialogPermission = new AlertDialog.Builder(getMyActivity());
        {
            // Not cancelable, so Back or a tap outside cannot close it; the user must answer yes
            // or no.
            mAlertDialogPermission.setCancelable(false);
            mAlertDialogPermission.setTitle(R.string.alert);
            mAlertDialogPermission.setMessage("Do you want to cancel leave ?");
            mAlertDialogPermission.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    CancelLeaveRequest(leaveId, from, to, totdays, position, srl_no);
                    dialog.dismiss();
                }
            });

            mAlertDialogPermission.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            mAlertDialogPermission.create();
            mAlertDialogPermission.show();
        }

    }

    private void CancelLeaveRequest(final String leave_id, final String cancelled_from, final String cancelled_to, final String cancel_total_days, final int position, final String srlno_cancel) {

        HashMap<String, String> httpPostParams = new LinkedHashMap<>(1);
        // The leave ID, dates and total come from the tapped row through the dialog; the reason is
        // always "Self Cancel" and the employee ID is read from shared preferences.
        httpPostParams.put("leave_application_id", leave_id);
        httpPostParams.put("cancelled_from", cancelled_from);
        httpPostParams.put("cancelled_to", cancelled_to);
        httpPostParams.put("cancel_total_days", cancel_total_days);
        httpPostParams.put("cancel_reason", "Self Cancel");
        httpPostParams.put("severath_no", SharedPrefUtil.getSevarthId(getMyActivity()));
        httpPostParams.put("srl_no", srlno_cancel);
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/selfCancel.php", httpPostParams, new VolleyResponseListener<LeaveRequest>() {
            @Override
            public void onResponse(LeaveRequest[] t, String message) {

                // Marks the tapped row cancelled at once with status "S"; getLeaveHistory then
                // reloads the list from the server, and its data replaces this local change.
                HistoryList.get(position).setLeave_status("S");
                leaveStatusAdapter.notifyDataSetChanged();
                Toast.makeText(getMyActivity(), R.string.leave_cancelled_successfully, Toast.LENGTH_LONG).show();
                getLeaveHistory();
            }

            @Override
            public void onError(String codeMessage) {
                Toast.makeText(getActivity(), codeMessage, Toast.LENGTH_LONG).show();
            }
        }, LeaveRequest[].class);
    }

    /**
     * Casts the host activity; it returns null once the fragment is detached and throws
     * ClassCastException under any other host.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

}
