/*
 * Lists the orderly-room applications waiting on the signed-in user and opens an action screen for
 * the one tapped. onCreateView builds the views, starts getPendingORApplications when the network
 * is up, and creates the adapter around pendingList. The web service callback later fills that
 * same list in place and attaches the adapter. Tapping a row replaces parent_view with
 * FragmentActionOR, passing the row's transaction id as "trans_id".
 */
package com.valmevan.mPolice.fragment.orderly_room;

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
import com.valmevan.mPolice.adapters.PendingORAdapter;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.OnViewItemClickListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentPendingORApplications extends Fragment {

    private RecyclerView _rvORApplications;
    /**
     * Shared by the adapter, the response handler and the click handler. The handler refills this
     * object in place instead of replacing it, and row clicks index into it.
     */
    private List<OrderlyRoomPOJO> pendingList;
    private PendingORAdapter _objORPendingAdapter;
    private TextViewVerdana tv_data_not_available;

    private String tempId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pending_leave_approval);


        _rvORApplications = rootView.findViewById(R.id.RvleavApproval);
        tv_data_not_available = rootView.findViewById(R.id.data_not_available);

        // Created before the request starts, so the response handler always has a list to clear
        // and fill.
        pendingList = new ArrayList<OrderlyRoomPOJO>();


        ((TextViewVerdana) rootView.findViewById(R.id.textView2)).setText("Pending OR Approval");
        ((TextViewVerdana) rootView.findViewById(R.id.data_not_available)).setText("No Pending OR Available");

        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getPendingORApplications();
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();

        }

        // This runs right after the request is queued, so on first creation pendingList is still
        // empty here and the no-data text is shown until onResponse brings rows.
        if (pendingList.size() < 1) {
            tv_data_not_available.setVisibility(View.VISIBLE);
            _rvORApplications.setVisibility(View.GONE);
        } else {
            _rvORApplications.setVisibility(View.VISIBLE);
            tv_data_not_available.setVisibility(View.GONE);
        }


        //RecycleView
        _rvORApplications.setHasFixedSize(true);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        _rvORApplications.setLayoutManager(mLayoutManager);
        _rvORApplications.setNestedScrollingEnabled(false);

        ListPaddingDecoration itemDecoration = new ListPaddingDecoration(getMyActivity());
        _rvORApplications.addItemDecoration(itemDecoration);
        // Created here but attached only in onResponse. Until a non-empty reply arrives, the
        // RecyclerView has no adapter and the no-data text stays visible.
        _objORPendingAdapter = new PendingORAdapter(getActivity(), pendingList, new OnViewItemClickListener() {

            @Override
            public void onItemClick(int position) {
                FragmentActionOR fragmentActionOR = new FragmentActionOR();
                Bundle bundleArguments = new Bundle();
                // The position indexes pendingList, so the id sent is the one for the row shown at
                // that position.
                bundleArguments.putString("trans_id", pendingList.get(position).getTransaction_id());

                fragmentActionOR.setArguments(bundleArguments);
                // Added to the back stack, so Back returns to this list.
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentActionOR).addToBackStack(null).commit();

            }
        });

        return rootView;
    }

    /**
     * Sends the stored user id and police station id as "userid" and "current_subunit". Replies
     * arrive through the VolleyResponseListener as an OrderlyRoomPOJO array.
     */
    private void getPendingORApplications() {


        Map<String, String> _request = new LinkedHashMap<String, String>(1);
        _request.put("userid", SharedPrefUtil.getUserId(getMyActivity()));
        _request.put("current_subunit", SharedPrefUtil.getpolicestationId(getMyActivity()));

        String url = "https://hrms.example/hrms_webservices/twenty_ten/pending_or_list.php";
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, url, _request, new VolleyResponseListener<OrderlyRoomPOJO>() {
            @Override
            public void onResponse(OrderlyRoomPOJO[] response, String message) {
                try {


                    // An empty array, or one whose first element is null, returns early. The
                    // no-data text then stays visible.
                    if (!(response.length > 0))
                        return;

                    if (response[0] == null)
                        return;

                    // Clearing first means a repeated reply replaces the rows instead of appending
                    // duplicates.
                    pendingList.clear();
                    _rvORApplications.setVisibility(View.VISIBLE);
                    tv_data_not_available.setVisibility(View.GONE);
                    Collections.addAll(pendingList, response);
                    // Attached only after the list is filled, so the first layout already sees
                    // every row.
                    _rvORApplications.setAdapter(_objORPendingAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String response) {
                // Skipped when the fragment is detached. Otherwise the message passed to the
                // callback is shown as a toast.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
            }
        }, OrderlyRoomPOJO[].class);


    }


    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
