/*
 * Shows the leave requests that have been forwarded, fetched from a web service for the current
 * user and unit, in a list. A tapped card opens a detail screen and a tapped button opens an
 * employee history screen. onCreateView reads an optional tempId, starts the request and builds an
 * adapter over pendingList. The response callback later fills that same list and attaches the
 * adapter. tempId decides which unit id is sent and is also passed on to the detail screen.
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
import com.valmevan.mPolice.adapters.LeavePendingAdapter;
import com.valmevan.mPolice.fragment.leave_fragment.FragmentViewEmpHist;
import com.valmevan.mPolice.models.PendingLeave;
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

public class FragmentForwardedLeaves extends Fragment {

    private RecyclerView RvleavApproval;
    /**
     * The adapter is built over this exact list object and onResponse refills it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<PendingLeave> pendingList;
    private LeavePendingAdapter leavePendingAdapter;
    private TextViewVerdana tvVDataNotAvailable;
    /**
     * An empty string means no temporary unit was given; both the request parameters and the
     * detail screen read it.
     */
    private String tempId="";
    public FragmentForwardedLeaves() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pending_leave_approval);
        RvleavApproval = rootView.findViewById(R.id.RvleavApproval);
        tvVDataNotAvailable = rootView.findViewById(R.id.data_not_available);
        TextViewVerdana textView2 = rootView.findViewById(R.id.textView2);
        textView2.setText(R.string.forwarded_leave);
        pendingList = new ArrayList<>();
        Bundle bundle = getArguments();
        // getArguments() must return a bundle, since it is used without a null check; a missing or
        // empty tempId keeps the default empty string.
        if (bundle.getString("tempId") != null && !Objects.requireNonNull(bundle.getString("tempId")).equalsIgnoreCase(""))
        {
            tempId = bundle.getString("tempId");
        }

        // Without a network only a toast is shown and no callback runs, so the list stays empty
        // and the label below stays visible.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getLeave_pendingCity();
        else
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();

        // This check runs once, while the view is created. onResponse later shows the list and
        // hides this label when rows come.
        if (pendingList.size() < 1) {
            tvVDataNotAvailable.setVisibility(View.VISIBLE);
            RvleavApproval.setVisibility(View.GONE);
        } else {
            RvleavApproval.setVisibility(View.VISIBLE);
            tvVDataNotAvailable.setVisibility(View.GONE);
        }

        RvleavApproval.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RvleavApproval.setLayoutManager(layoutManager);
        RvleavApproval.setNestedScrollingEnabled(false);
        RvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        // button_type is compared without case: "card" opens the leave detail, "button" opens the
        // employee's history by sevarth number, and any other value does nothing.
        leavePendingAdapter = new LeavePendingAdapter(getActivity(), pendingList, new LeavePendingAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, String button_type) {
                if (button_type.equalsIgnoreCase("card")) {
                    FragmentForwardedLeaveDetails fragmentForwardedLeaveDetails = new FragmentForwardedLeaveDetails();
                    Bundle bundle = new Bundle();
                    // The detail screen gets the whole PendingLeave parcel together with tempId,
                    // so the unit choice made here is carried forward.
                    bundle.putParcelable("pendingLeave", pendingList.get(position));
                    bundle.putString("tempId",tempId);
                    fragmentForwardedLeaveDetails.setArguments(bundle);
                    getParentFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentForwardedLeaveDetails).addToBackStack(null).commit();
                }
                else if (button_type.equalsIgnoreCase("button")) {
                    FragmentViewEmpHist fragmentViewEmpHist = new FragmentViewEmpHist();
                    Bundle args = new Bundle();
                    args.putString("sevarth_number", pendingList.get(position).getSevarth_number());
                    fragmentViewEmpHist.setArguments(args);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentViewEmpHist).addToBackStack(null).commit();
                }
            }
        });
        return rootView;
    }

    private void getLeave_pendingCity() {


        HashMap<String, String> mapData = new LinkedHashMap<String, String>(1);
        mapData.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        // multi_unit is chosen by priority: the temporary leave unit when tempId is non-empty,
        // else the deputed unit when one is stored, else the police station id. For example, an
        // empty tempId and a stored deputed unit send the deputed unit.
        if(tempId!=null && !tempId.equalsIgnoreCase(""))
        {
            mapData.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
        }
        else if(SharedPrefUtil.getUserDeputedUnitID(getMyActivity())!=null) {
            mapData.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
        }
        else
        {
            mapData.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));
        }
        mapData.put("flag", "pending");
        System.out.print("mPolice_LOG " + "https://hrms-service.example/hrms_webservices/twenty_ten/leavePendingCity.php" + "?" + mapData.toString());
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://hrms-service.example/hrms_webservices/twenty_ten/getForwardedLeaveList.php", mapData, new VolleyResponseListener<PendingLeave>() {
            @Override
            public void onResponse(PendingLeave[] pendingLeaves, String message) {

                // An empty array, or one whose first element is null, changes nothing, so earlier
                // rows and the not-available label stay as they were.
                if (pendingLeaves.length > 0 && pendingLeaves[0] != null) {
                    if (!pendingList.isEmpty()) {
                        // Clearing first keeps a repeated response from duplicating rows.
                        pendingList.clear();
                    }

                    RvleavApproval.setVisibility(View.VISIBLE);
                    tvVDataNotAvailable.setVisibility(View.GONE);
                    Collections.addAll(pendingList, pendingLeaves);
                    // Attaching the adapter after the list is filled makes the RecyclerView read
                    // the current rows from the list the adapter already holds.
                    RvleavApproval.setAdapter(leavePendingAdapter);

                }

            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }, PendingLeave[].class);
    }

    /**
     * The host must be ActivityMain for this cast to succeed; before the fragment is attached,
     * getActivity() is null, so this returns null too.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

}
