/*
 * Lists pending leave applications for one unit and opens detail screens from them. onCreateView
 * reads the optional tempId argument and sends the request. getLeave_pendingCity chooses which
 * unit to send, and its response fills pendingList, the same list the adapter holds. Tapping a
 * card opens FragmentActionLeave with that row and tempId. Tapping the row's button opens
 * FragmentViewEmpHist for the row's sevarth number. Both screens replace parent_view and are added
 * to the back stack.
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

public class FragmentPendingLeave extends Fragment {
    private LeavePendingAdapter leavePendingAdapter;
    private List<PendingLeave> pendingList;
    private RecyclerView RvleavApproval;
    private TextViewVerdana data_not_available;

    /**
     * Stays empty unless the arguments carry a non-empty tempId. A non-empty value makes the
     * request use the leave temp unit and is also passed on to FragmentActionLeave.
     */
    private String tempId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflat = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pending_leave_approval);
        RvleavApproval = inflat.findViewById(R.id.RvleavApproval);
        data_not_available = inflat.findViewById(R.id.data_not_available);
        pendingList = new ArrayList<>(1);

        Bundle bundle = getArguments();

        // getArguments must not be null here, so the fragment needs an arguments Bundle even
        // without tempId.
        if (bundle.getString("tempId") != null && !Objects.requireNonNull(bundle.getString("tempId")).equalsIgnoreCase("")) {
            tempId=bundle.getString("tempId");
        }
        // Without a network, only a toast is shown and the empty-data view set just below stays
        // visible.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getLeave_pendingCity();
        else
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();

        // pendingList was created just above, so this shows the empty view until onResponse brings
        // rows and hides it.
        if (pendingList.size() < 1) {
            data_not_available.setVisibility(View.VISIBLE);
            RvleavApproval.setVisibility(View.GONE);
        } else {
            RvleavApproval.setVisibility(View.VISIBLE);
            data_not_available.setVisibility(View.GONE);
        }

        RvleavApproval.setHasFixedSize(true);
        RvleavApproval.setLayoutManager(new LinearLayoutManager(getActivity()));
        RvleavApproval.setNestedScrollingEnabled(false);

        RvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));

        // Clicks arrive with an action string. "card" and "button" are compared ignoring case, and
        // any other action does nothing.
        leavePendingAdapter = new LeavePendingAdapter(getActivity(), pendingList, new LeavePendingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String action) {
                if (action.equalsIgnoreCase("card")) {
                    FragmentActionLeave actionLeave = new FragmentActionLeave();
                    Bundle bundle = new Bundle();
                    // position indexes pendingList, the list the adapter displays, so the row
                    // passed on is the one that was tapped.
                    PendingLeave pendingLeave = pendingList.get(position);
                    bundle.putParcelable("pendingLeave", pendingLeave);
                    bundle.putString("tempId", tempId);
                    actionLeave.setArguments(bundle);

                    getParentFragmentManager().beginTransaction().replace(R.id.parent_view
                            , actionLeave).addToBackStack(null).commit();
                } else if (action.equalsIgnoreCase("button")) {
                    FragmentViewEmpHist fragmentViewEmpHist = new FragmentViewEmpHist();
                    Bundle bundle = new Bundle();
                    bundle.putString("sevarth_number", pendingList.get(position).getSevarth_number());
                    fragmentViewEmpHist.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view,
                            fragmentViewEmpHist).addToBackStack(null).commit();
                }
            }
        });
        return inflat;
    }

    /**
     * Picks the unit to send in this order: the leave temp unit id when tempId is set, otherwise
     * the deputed unit id when it is not null, otherwise the police station id.
     */
    private void getLeave_pendingCity() {
        HashMap<String, String> postparam = new LinkedHashMap<>(1);
        postparam.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        if (tempId != null && !tempId.equalsIgnoreCase("")) {
            postparam.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
        } else if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) != null) {
            postparam.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
        } else
            postparam.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));
        postparam.put("flag", "pending");
        System.out.print("mPolice_LOG https://portal.example/hrms_webservices/twenty_ten/leavePendingCity.php?" + postparam.toString());
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/leavePendingCity.php", postparam, new VolleyResponseListener<PendingLeave>() {
            @Override
            public void onResponse(PendingLeave[] response, String message) {
                // Only a non-empty response with a non-null first element replaces the list and
                // shows it. An empty response leaves in place the empty-data view set in
                // onCreateView.
                if (response.length > 0 && response[0] != null) {
                    if (!pendingList.isEmpty())
                        pendingList.clear();
                    RvleavApproval.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                    Collections.addAll(pendingList, response);
                    // The adapter is attached only here, once the list holds rows.
                    RvleavApproval.setAdapter(leavePendingAdapter);
                }
            }

            @Override
            public void onError(String s) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
            }
        }, PendingLeave[].class);
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
