/*
 * Shows the patrol entries recorded for one duty date, which arrives in the fragment arguments
 * under "strDate". When the view is created the fragment posts the user's sevarth number and that
 * date to a web service, and the response listener fills dutyUpdateList, attaches the adapter and
 * refreshes it. The adapter shares dutyUpdateList, so a clicked position indexes the same entry. A
 * tap or an edit tap opens FragmentPatrolDetail with that entry, and the edit tap also passes an
 * "edit" flag. The detail fragment replaces parent_view and is put on the back stack, so Back
 * returns here.
 */
package com.valmevan.mPolice.fragment.patrol_fragments;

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
import com.valmevan.mPolice.adapters.PatroUpdateAdapter;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatroUpdateDataPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Objects;

public class FragmentPatroUpdate extends Fragment {
    private String strDate;
    private ArrayList<PatroUpdateDataPojo> dutyUpdateList;
    private RecyclerView recyclerView;
    private PatroUpdateAdapter patroupdateadapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = AppUtils.SetLanguageView(getMyActivity(), inflater,
                container, R.layout.fragment_patro_update);

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);

        final Bundle bundle = getArguments();
        // If the key is absent, strDate stays null and goes into the request as it is.
        if (bundle != null && getArguments().containsKey("strDate")) {
            if (bundle.containsKey("strDate")) {
                strDate = bundle.getString("strDate");
            }
        }

        dutyUpdateList = new ArrayList<>();
        // The response listener reads recyclerView and patroupdateadapter, which are only assigned
        // below, so this relies on the callback arriving after onCreateView has returned.
        getDataForUpdate();
        recyclerView = view.findViewById(R.id.recView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        patroupdateadapter = new PatroUpdateAdapter(getActivity(), dutyUpdateList, new PatroUpdateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragmentPatrolDetail fragment = new FragmentPatrolDetail();
                Bundle bundle = new Bundle();
                // The position comes from the adapter built on this same list, so it points at the
                // tapped entry.
                bundle.putParcelable("updateData", dutyUpdateList.get(position));
                fragment.setArguments(bundle);
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();

            }

            @Override
            public void onEditClick(View view, int position) {
                FragmentPatrolDetail fragment = new FragmentPatrolDetail();
                Bundle bundle = new Bundle();
                bundle.putParcelable("updateData", dutyUpdateList.get(position));
                // The detail fragment is opened the same way as on a plain tap; only this extra
                // "edit" string tells the two cases apart.
                bundle.putString("edit", "edit");
                fragment.setArguments(bundle);
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();

            }
        });


        return view;
    }

    /**
     * Casts the host to ActivityMain, so the fragment only works inside that activity; it yields
     * null while the fragment is detached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    public void getDataForUpdate() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("duty_date", strDate);
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_patrol_data.php", params, new VolleyResponseListener<PatroUpdateDataPojo>() {

            @Override
            public void onResponse(PatroUpdateDataPojo[] data, String message) {
                // Only the first element is checked; when it is null the list and adapter keep
                // whatever they showed before.
                if (data[0] != null) {
                    if (!dutyUpdateList.isEmpty()) {
                        dutyUpdateList.clear();
                    }
                    Collections.addAll(dutyUpdateList, data);
                    // The adapter is attached only once data has arrived, so until the first
                    // successful response the RecyclerView has no adapter at all.
                    recyclerView.setAdapter(patroupdateadapter);
                    patroupdateadapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();

            }
        }, PatroUpdateDataPojo[].class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again here because returning from the detail fragment through the back
        // stack does not run onCreateView's title line on a fresh view.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
    }
}
