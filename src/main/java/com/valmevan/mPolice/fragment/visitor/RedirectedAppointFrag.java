/*
 * Lists appointments that have been forwarded, fetched for the stored user id by a POST request
 * and shown through RedirectAdapter. onCreateView checks connectivity first and calls
 * getRedirectList only when connected; otherwise it shows a toast and makes no request. The
 * adapter is created at the end of onCreateView over redirectList. The response listener refills
 * that same list, attaches the adapter, and switches between the list and the empty-state text.
 */
package com.valmevan.mPolice.fragment.visitor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class RedirectedAppointFrag extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RedirectAdapter redirectAdapter;
    private TextViewVerdana data_not_available;
    ArrayList<RedirectPojo> redirectList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_redirected_appoint);
        getMyActivity().getSupportActionBar().setTitle(getString(R.string.redirected_appointments));
        recyclerView = view.findViewById(R.id.recView);
        data_not_available = view.findViewById(R.id.data_not_available);


        // Initial capacity of one; the list grows as the response is added.
        redirectList = new ArrayList<>(1);

        if (AppUtils.isConnectedToNetwork(getActivity())) {
            getRedirectList();

        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is only created here; it is attached to the RecyclerView inside the response
        // listener.
        redirectAdapter = new RedirectAdapter(getMyActivity(), redirectList);

        return view;
    }

    /**
     * Suppresses the lint warning for the full-refresh call below, since the whole list is
     * replaced at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void getRedirectList() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(1);
        linkedHashMap.put("officer_id", SharedPrefUtil.getUserId(getMyActivity()));
        String url = "https://api.example/hrms_webservices/twenty_ten/get_redirect_appointments.php";
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, url, linkedHashMap, new VolleyResponseListener<RedirectPojo>() {
            @Override
            public void onResponse(RedirectPojo[] result, String message) {
                // Only a non-empty array whose first slot is non-null replaces the list. On first
                // load an empty array leaves redirectList empty, which the size check below turns
                // into the empty-state text.
                if (result.length > 0) {
                    if (result[0] != null) {
                        if (!redirectList.isEmpty())
                            redirectList.clear();
                        Collections.addAll(redirectList, result);
                    }
                }
                // Attaching and refreshing happen on every response, even one that brought no
                // rows, so the visibility choice below always follows the list's current size.
                recyclerView.setAdapter(redirectAdapter);
                redirectAdapter.notifyDataSetChanged();

                // For example, zero rows shows data_not_available and hides the list, while three
                // rows shows the list and hides the text.
                if (redirectList.size() < 1) {
                    data_not_available.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                // Errors only show a toast; the list and empty-state views keep their current
                // visibility.
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }, RedirectPojo[].class);
    }

    public ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this screen's title when it returns to the front.
        getMyActivity().getSupportActionBar().setTitle(getString(R.string.redirected_appointments));
    }
}
