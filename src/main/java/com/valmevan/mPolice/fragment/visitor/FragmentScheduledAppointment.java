/*
 * Shows the stored user's scheduled appointments as a vertical list fetched by a POST request.
 * onCreateView builds the view, sets the title and layout manager, then calls
 * getScheduledAppointment. That method's listener either refills appList and calls setAdapter, or
 * shows the empty-state text on error. setAdapter wraps appList in a ScheduledAdapter whose click
 * callback opens FragmentReschedule or FragmentAppointmentDetails with the tapped item, replacing
 * parent_view and adding to the back stack. appList is shared by the adapter and the click
 * handler, so an adapter position indexes straight into it.
 */
package com.valmevan.mPolice.fragment.visitor;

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

public class FragmentScheduledAppointment extends Fragment {
    RecyclerView recView;
    LinearLayoutManager linearLayoutManager;
    ScheduledAdapter adapter;
    /**
     * The same list object is handed to ScheduledAdapter, so clearing and refilling it here
     * changes what the adapter shows.
     */
    ArrayList<AppointmentPojo> appList;
    TextViewVerdana data_not_available;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_scheduled_appoint);
        getMyActivity().getSupportActionBar().setTitle(getString(R.string.scheduled_appoint));
        recView = view.findViewById(R.id.recyleView);
        // Created before getScheduledAppointment runs, because the response listener clears and
        // fills this list.
        appList = new ArrayList<>();
        data_not_available = view.findViewById(R.id.data_not_available);
        linearLayoutManager = new LinearLayoutManager(getMyActivity());
        recView.setLayoutManager(linearLayoutManager);
        // Runs on every onCreateView, so returning from the back stack rebuilds the view and
        // fetches the list again.
        getScheduledAppointment();
        return view;
    }

    private void getScheduledAppointment() {
        // The request body carries one field, officer_id, taken from the user id kept in shared
        // preferences.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(1);
        linkedHashMap.put("officer_id", SharedPrefUtil.getUserId(getMyActivity()));
        String url = "https://api.example/hrms_webservices/twenty_ten/get_scheduled_appointment.php";
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, url, linkedHashMap, new VolleyResponseListener<AppointmentPojo>() {
            @Override
            public void onResponse(AppointmentPojo[] result, String message) {
                // An empty array, or one whose first slot is null, counts as no data and changes
                // nothing on screen. Otherwise the list is replaced, not appended, so a repeat
                // response does not duplicate rows.
                if (result.length > 0 && result[0] != null) {
                    if (appList.size() > 0)
                        appList.clear();
                    Collections.addAll(appList, result);
                    setAdapter();
                    recView.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String message) {
                // On failure the server or library message is toasted and the empty-state text
                // takes the list's place.
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                recView.setVisibility(View.GONE);
                data_not_available.setVisibility(View.VISIBLE);
            }
        }, AppointmentPojo[].class);
    }

    private void setAdapter() {
        adapter = new ScheduledAdapter(getMyActivity(), appList, new ScheduledAdapter.onItemClicklistener() {
            @Override
            public void onItemClick(View view, int position, String action) {
                // ScheduledAdapter sends "button" for the reschedule view and "card" for the card
                // body; any other action string does nothing.
                if (action.equalsIgnoreCase("button")) {
                    FragmentReschedule fragmentReschedule = new FragmentReschedule();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("action", appList.get(position));
                    fragmentReschedule.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentReschedule).addToBackStack(null).commit();
                } else if (action.equalsIgnoreCase("card")) {
                    FragmentAppointmentDetails fragmentAppointmentDetails = new FragmentAppointmentDetails();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("details", appList.get(position));
                    fragmentAppointmentDetails.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentAppointmentDetails).addToBackStack(null).commit();
                }

            }
        });
        // A new adapter is built on each successful response and attached again, so the click
        // callback always reads the current appList.
        recView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    public ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume so this title returns when the fragment comes back to the front
        // after a pushed screen.
        getMyActivity().getSupportActionBar().setTitle(getString(R.string.scheduled_appoint));
    }

}
