/*
 * Lists partially approved leaves fetched from a web service for the current user and unit, and
 * opens a recall screen for the tapped row. onCreateView sets the action-bar and header titles,
 * reads an optional tempId, starts the request and then builds the adapter over leavePartialList.
 * The response callback refills that list, attaches the adapter and decides whether the list or
 * the not-available label is shown. onResume sets the title again.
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
import com.valmevan.mPolice.adapters.LeavePartialNewAdapter;
import com.valmevan.mPolice.models.LeavePartial;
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

public class FragmentPartialApprovedLeave extends Fragment {


    private RecyclerView RvleavApproval;
    private List<LeavePartial> leavePartialList;
    private LeavePartialNewAdapter leavePartialAdapter;
    private TextViewVerdana data_not_available;
    /**
     * Stays null unless a non-empty tempId argument is given; getPartialList treats null and empty
     * alike.
     */
    private String tempId;

    public FragmentPartialApprovedLeave() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_partial_approved_leave);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.partial_leaves);
        TextViewVerdana textView2 = rootView.findViewById(R.id.textView2);
        textView2.setText(R.string.partial_leaves);
        RvleavApproval = rootView.findViewById(R.id.RvleavApproval);
        data_not_available = rootView.findViewById(R.id.data_not_available);
        leavePartialList = new ArrayList<>();
        Bundle bundle = getArguments();
        // getArguments() must return a bundle here, since it is used without a null check.
        if (bundle.getString("tempId") != null && !Objects.requireNonNull(bundle.getString("tempId")).equalsIgnoreCase(""))
        {
            tempId = bundle.getString("tempId");
        }
        // Without a network only a toast is shown and no callback runs, so the list and label keep
        // whatever visibility the layout gives them.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getPartialList();
        else
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();

        RvleavApproval.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        RvleavApproval.setLayoutManager(layoutManager);
        RvleavApproval.setNestedScrollingEnabled(false);

        RvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));

        // The adapter wraps the same list object that the response fills, so getPartialList
        // refills it in place rather than assigning a new list.
        leavePartialAdapter = new LeavePartialNewAdapter(getMyActivity(), leavePartialList, new LeavePartialNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                FragmentPartialApprovedRecall fragmentPartialApprovedRecall= new FragmentPartialApprovedRecall();
                // The recall screen receives only the tapped row's srl_no, not the whole record.
                bundle.putString("srl_no", leavePartialList.get(position).getSrl_no());
                fragmentPartialApprovedRecall.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentPartialApprovedRecall).addToBackStack(null).commit();

            }
        });

        return rootView;
    }

    private void getPartialList() {


        HashMap<String, String> mapData = new LinkedHashMap<String, String>(1);
        mapData.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        // multi_unit follows the same priority as the forwarded list: the temporary leave unit
        // when tempId is set, then the deputed unit if one is stored, then the police station id.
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
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://hrms-service.example/hrms_webservices/twenty_ten/partial_leave_history.php", mapData, new VolleyResponseListener<LeavePartial>() {
            @Override
            public void onResponse(LeavePartial[] leavePartialities, String message) {

                // Rows are replaced only when the array is non-empty and its first element is
                // non-null; otherwise the earlier rows are kept.
                if (leavePartialities.length > 0 && leavePartialities[0] != null) {
                    if (!leavePartialList.isEmpty()) {
                        leavePartialList.clear();
                    }

                    Collections.addAll(leavePartialList, leavePartialities);
                    RvleavApproval.setAdapter(leavePartialAdapter);

                }
                // Visibility is decided after every response. An empty first response shows the
                // not-available label, while an empty later one keeps the earlier rows visible.
                if (leavePartialList.size() < 1) {
                    data_not_available.setVisibility(View.VISIBLE);
                    RvleavApproval.setVisibility(View.GONE);
                } else {
                    RvleavApproval.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }, LeavePartial[].class);
    }

    /**
     * The host must be ActivityMain; the title calls use its action bar, and
     * Objects.requireNonNull throws if there is none.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the title is set again whenever this fragment comes back to the
        // foreground.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.partial_leaves);
    }
}
