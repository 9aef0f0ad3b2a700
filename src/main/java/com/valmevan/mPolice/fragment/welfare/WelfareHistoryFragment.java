/*
 * Shows a list of welfare application history and opens a tracking screen for a chosen entry. When
 * the view is created, the RecyclerView gets an adapter that starts on an empty list, and then a
 * Volley request is queued with the stored sev_num and unit_id. The parsed response becomes
 * welfareList and is handed to the adapter. A "track" action reads the transaction id at the
 * tapped index from welfareList. It then replaces the parent view with WelfareTrackFragment on the
 * back stack.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.WelfateHistoryAdapter;
import com.valmevan.mPolice.models.WelfareHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelfareHistoryFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Replaced as a whole on each successful response. The click handler indexes into this list,
     * so it is empty until the first response is parsed.
     */
    ArrayList<WelfareHistory> welfareList = new ArrayList<>();
    /**
     * Starting list given to the adapter, created in init before the adapter exists.
     */
    private ArrayList<WelfareHistory> TicketList;
    private WelfateHistoryAdapter welfareHistoryAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_welfare_history);

        // init assigns recyclerView and TicketList, so it must run before the lines below, which
        // would otherwise dereference null.
        init(v);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts on the empty TicketList. Of the actions the callback reports, only
        // "track" (compared case-insensitively) is handled.
        welfareHistoryAdapter = new WelfateHistoryAdapter(getMyActivity(), TicketList, (view, i, action) -> {
            if (action.equalsIgnoreCase("track")) {

                // The row index maps straight into welfareList: tapping the third row gives i = 2
                // and reads welfareList.get(2).
                String id = welfareList.get(i).getTransaction_id();

                WelfareTrackFragment welfareTrackFragment = new WelfareTrackFragment();
                Bundle bundle = new Bundle();
                // The transaction id travels under the SLR_NO key, with remark set to false.
                bundle.putString("SLR_NO", id);
                bundle.putBoolean("remark", false);
                welfareTrackFragment.setArguments(bundle);
                // addToBackStack lets Back return to this history screen, which then runs
                // onCreateView again.
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, welfareTrackFragment).addToBackStack(null).commit();
            }
        });
        recyclerView.setAdapter(welfareHistoryAdapter);

        // The request goes out on every view creation, including a return from the back stack, so
        // the list is refetched each time.
        getWelfareHistoryData();


        return v;
    }

    private void getWelfareHistoryData() {
        // Volley encodes the getParams map as the POST body and delivers both callbacks on the
        // main thread.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://api.example/hrms_webservices/twenty_ten/get_welfare_app_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response that lacks a "data" array, or is not JSON, throws here.
                            // The catch below only logs it, so the list keeps its previous
                            // contents.
                            JSONArray array = jsonObject.getJSONArray("data");

                            // The anonymous TypeToken subclass captures the generic type, so Gson
                            // builds a List of WelfareHistory rather than raw maps.
                            Type listtype = new TypeToken<List<WelfareHistory>>() {
                            }.getType();
                            welfareList = new Gson().fromJson(array.toString(), listtype);

                            welfareHistoryAdapter.setData(welfareList);
                            welfareHistoryAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getContext returns null once the fragment is detached, so the toast is
                        // skipped if the reply arrives after the user has left.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The LinkedHashMap sends sev_num before unit_id. The 1 is only an initial
                // capacity, and the map grows to hold both entries.
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("sev_num", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                return params;
            }
        };
        // Queued on the application-wide queue. The reply arrives asynchronously, after
        // onCreateView has already returned.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    private ActivityMain getMyActivity() {
        // The cast throws ClassCastException if the host is not ActivityMain, and the method
        // returns null while the fragment is detached.
        return ((ActivityMain) getActivity());
    }

    private void init(View v) {
        TicketList = new ArrayList<WelfareHistory>(1);
        recyclerView = v.findViewById(R.id.rv_welfare_data);

    }

    public void hideKeyboard(View v) {
        // Hides the soft keyboard for the window that holds v. Flag 0 adds no extra conditions.
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
