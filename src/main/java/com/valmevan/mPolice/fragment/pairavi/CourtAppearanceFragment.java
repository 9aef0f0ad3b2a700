/*
 * Shows the court summons for one chosen date in a RecyclerView and lets the user post a witness's
 * appearance status for a row. When the view is created, the date defaults to today and a first
 * fetch runs. After that, picking a date only changes the label and serverDate, and the Go button
 * fetches again. The fetch posts the user's unit, city, sevarth and user ids from SharedPrefUtil
 * along with serverDate. The reply replaces the contents of the list that the fragment and adapter
 * share. Adapter clicks other than "view" build form fields from the clicked row and send them to
 * a separate update endpoint.
 */
package com.valmevan.mPolice.fragment.pairavi;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.CourtAppearanceAdapter;
import com.valmevan.mPolice.models.CourtAppearanceData;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CourtAppearanceFragment extends Fragment implements CourtAppearanceAdapter.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Holds the selected date. It starts at the current moment, and because the picker opens on
     * its values, reopening the dialog shows the last date chosen.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private RecyclerView _rvDetails;
    private TextView _summonsDate;
    /**
     * The date sent as selected_date in yyyy-MM-dd form. It must be set before getList runs,
     * because getList reads it without checking.
     */
    private String serverDate;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<CourtAppearanceData> list;
    private CourtAppearanceAdapter _rvAdapter;
    TextView tvNoRecords;
    EditText editTextSearch;

    public CourtAppearanceFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the arguments Bundle, which the fragment keeps across recreation;
     * onCreate reads them back.
     */
    public static CourtAppearanceFragment newInstance(String param1, String param2) {
        CourtAppearanceFragment fragment = new CourtAppearanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_court_appearance, container, false);
        _summonsDate = view.findViewById(R.id.txt_summons_dt);
        tvNoRecords = view.findViewById(R.id.tvNoRecords);
        editTextSearch = view.findViewById(R.id.editTextSearch);

        // Only updates the calendar, label and serverDate; no fetch happens until Go is pressed.
        DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The label shows day-month-year, while serverDate keeps year-month-day for the
            // request. Both come from the same Calendar instant.
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Locale.US keeps the digits ASCII whatever the device language, so the server gets
            // text like 2023-08-08. The label uses the device locale instead.
            SimpleDateFormat servSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            serverDate = servSdf.format(myCalendar.getTime());
            _summonsDate.setText(sdf2.format(myCalendar.getTime()));
        };

        // Calendar months are zero-based, the same as DatePickerDialog expects, so the values pass
        // through without adjustment.
        _summonsDate.setOnClickListener(v -> new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        Button btn_summGo = view.findViewById(R.id.btn_summ_go);
        btn_summGo.setOnClickListener(v -> getList());

        // Sets the label and serverDate to today. This must run before getList below, or the first
        // request would send a null date.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        SimpleDateFormat servSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        _summonsDate.setText(sdf2.format(myCalendar.getTime()));
        serverDate = servSdf.format(myCalendar.getTime());

        // The list is created before the adapter so that both hold the same object.
        list = new ArrayList<>(1);
        _rvAdapter = new CourtAppearanceAdapter(getActivity(), list, this);
        _rvDetails = view.findViewById(R.id.rv_summons_data);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        _rvDetails.setLayoutManager(mLayoutManager);
        _rvDetails.setAdapter(_rvAdapter);

        getList();

        return view;
    }

    private void getConstantList() {
        list = new ArrayList<>(1);
        for (int i = 0; i < 10; i++) {
            CourtAppearanceData data = new CourtAppearanceData();
            data.setC_name(" courtn " + i);
            data.setIo(" io naem " + i);
            data.setCr_number(" crime number " + i);
            data.setSummons_court_number("summm cortu " + i);
            data.setSummons_date("08-08-2023");
            data.setSummons_id(i);
            data.setSummons_person_name(" person name " + i);
            data.setSummons_person_mobile("90887890" + i);
            data.setSummons_ssc_no("SSC/RCC " + i);
            data.setSummons_time("11:00");
            list.add(data);
        }
        _rvAdapter.setData(list);
    }

    /**
     * Posts the filter fields and updates the shared list from the parsed array or the error. If
     * the fragment is detached, requireContext throws, the catch swallows it, and no request is
     * sent.
     */
    private void getList() {
        try {
            // LinkedHashMap keeps the fields in the order they are added.
            HashMap<String, String> params = new LinkedHashMap<>(1);
            params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(requireContext()));
            params.put("login_unit_id", SharedPrefUtil.getcityid(requireContext()));
            params.put("sevarth_number", SharedPrefUtil.getSevarthId(requireContext()));
            params.put("user_id", SharedPrefUtil.getUserId(requireContext()));
            params.put("selected_date", serverDate);

            // The response is parsed into a CourtAppearanceData array because of the class passed
            // last; the callbacks then update the same list instance the adapter holds.
            CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://app-server.example/hrms_webservices/twenty_ten/get_court_summons.php", params, new VolleyResponseListener<CourtAppearanceData>() {
                @Override
                public void onResponse(CourtAppearanceData[] response, String message) {
                    // A response whose first element is null keeps the previous rows. An empty
                    // response clears the list, and a non-null first element clears and refills it.
                    if (response.length > 0) {
                        if (response[0] != null) {
                            // Clearing first means replace, not append: three old rows followed by
                            // a two-row reply leave two rows.
                            if (!list.isEmpty())
                                list.clear();
                            Collections.addAll(list, response);
                            _rvAdapter.setData(list);
                        }
                        // The empty-state label is hidden whenever the reply has any element, even
                        // when the old rows were kept.
                        tvNoRecords.setVisibility(View.GONE);
                        _rvAdapter.notifyDataSetChanged();
                    } else {
                        list.clear();
                        _rvAdapter.setData(list);
                        tvNoRecords.setVisibility(View.VISIBLE);
                        _rvAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String message) {
                    // A refusal such as "No summons for this date" drops the previous date's rows too.
                    list.clear();
                    _rvAdapter.setData(list);
                    tvNoRecords.setVisibility(View.VISIBLE);
                    _rvAdapter.notifyDataSetChanged();
                }
            }, CourtAppearanceData[].class);
        } catch (Exception ignored) {
        }
    }

    /**
     * For any action other than "view", sends the clicked row's current values. A null
     * actionString throws, the catch swallows it, and nothing is sent.
     */
    @Override
    public void onItemClick(View view, int position, String actionString) {
        try {
            if (!actionString.equals("view")) {
                // Takes the row at the clicked position from the adapter, so the values are
                // whatever the adapter holds at that moment.
                CourtAppearanceData data = _rvAdapter.getItemAt(position);
                HashMap<String, String> params = new HashMap<>(1);
                // String concatenation turns the value into text; a null reference becomes the
                // string "null".
                params.put("id", "" + data.getWitness_id());
                params.put("remark", data.getRemark());
                params.put("status", "" + data.getCourt_appearance_status());
                // A case-insensitive "Yes" maps to "1". Any other value, including empty or null,
                // maps to "0", so "yes" sends "1" and "No" sends "0".
                if (!AppUtils.isEmpty(data.getWitness_testinory_status())) {
                    if (data.getWitness_testinory_status().equalsIgnoreCase("Yes")) {
                        params.put("witness_testimony_status", "1");
                    } else {
                        params.put("witness_testimony_status", "0");
                    }
                } else {
                    params.put("witness_testimony_status", "0");
                }

                updateStatus(params);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Sends the fields as a form POST through the getParams override. A JSON success of "1" or "0"
     * shows a toast, any other value shows nothing, and network errors are ignored.
     */
    private void updateStatus(HashMap<String, String> params) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/hrms_webservices/twenty_ten/update_witness_appearance.php",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String succ = jsonObject.getString("success");
                        // Reading "message" throws JSONException if the key is absent, and the
                        // catch then skips both toasts even when success is "1".
                        jsonObject.getString("message");

                        if (succ.equalsIgnoreCase("1")) {
                            Toast.makeText(getContext(), "Status updated successfully", Toast.LENGTH_SHORT).show();

                        } else if (succ.equalsIgnoreCase("0")) {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                },
                error -> {
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built in onItemClick, so the request carries exactly those four
                // fields.
                return params;
            }
        };

        // Queued on the app-wide request queue, so the request is not tied to this fragment's
        // lifecycle.
        ApplicationData.getInstance().addToRequestQueue(postRequest);
    }
}
