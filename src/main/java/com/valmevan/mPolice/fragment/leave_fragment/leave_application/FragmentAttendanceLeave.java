/*
 * Shows an attendance report for one chosen sub-unit, with available and on-leave counts and a
 * list of employees that can be searched by name. When the view is created it posts the user's
 * unit and user ids to load sub-units into subUnitList. Tapping the sub-unit field opens a
 * searchable single-choice dialog over that list. Confirming a row stores its id in
 * strSelectedPSId and posts it to fetch the report, which fills leaveAttendanceArrayList and
 * builds the adapter. The name search then filters through that list and adapter, so it depends on
 * a report having loaded first.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.TodaysLeaveAttendanceAdapter;
import com.valmevan.mPolice.models.LeaveAttendanceModel;
import com.valmevan.mPolice.models.SubUnitModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAttendanceLeave extends Fragment {

    RecyclerView recyclerView;
    EditText editTextSearch;
    TextView tvNoRecords;
    TextView tvTotalCount;
    TextView tvAvailable;
    TextView tvOnLeave;
    LinearLayout layout;
    ArrayList<LeaveAttendanceModel> leaveAttendanceArrayList;
    TodaysLeaveAttendanceAdapter adapter;

    private TextInputEditText etSubUnit;

    /**
     * Full set of sub-units from the last successful response; on success it is replaced by a new
     * list rather than filled in place, and the dialog copies it each time it opens.
     */
    private ArrayList<SubUnitModel> subUnitList = new ArrayList<SubUnitModel>();
    /**
     * Id of the sub-unit last confirmed in the dialog, with empty meaning none; it is posted as
     * sub_unit_id and used to pre-check the matching row when the dialog reopens.
     */
    private String strSelectedPSId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.fragment_attendance_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        editTextSearch = view.findViewById(R.id.editTextSearch);
        tvNoRecords = view.findViewById(R.id.tvNoRecords);
        tvTotalCount = view.findViewById(R.id.tvTotalCount);
        tvAvailable = view.findViewById(R.id.tvAvailable);
        tvOnLeave = view.findViewById(R.id.tvOnLeave);
        layout = view.findViewById(R.id.layout);
        etSubUnit = view.findViewById(R.id.spSelectUnit);
        // Not focusable, so a tap opens the dialog instead of the keyboard; clickable, so the
        // click listener below still fires.
        etSubUnit.setFocusable(false);
        etSubUnit.setClickable(true);

        // The list stays empty until this response arrives, so taps on the field before then do
        // nothing because of the size check in the click listener.
        getSubUnitAPICall();


        etSubUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subUnitList != null && subUnitList.size() > 0)
                    showSubUnitNameList();
            }
        });



        //add edittextvalue change litener
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke reruns the filter with the box's full current text, not only the
                // changed characters.
                filter(charSequence.toString().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    private void getSubUnitAPICall() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_leave_sub_unit.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Cleared first, so a response that fails to parse leaves an empty list and
                    // the dialog will not open.
                    subUnitList.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt, getString and getJSONArray throw JSONException when a key is
                    // missing, which lands in the empty catch and leaves subUnitList empty.
                    Integer success = jsonObject.getInt("success");
                    String message = jsonObject.getString("message");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (success == 1) {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<SubUnitModel>, so Gson builds SubUnitModel objects for
                            // each element.
                            subUnitList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<SubUnitModel>>() {
                            }.getType());
                        } else {
                            // The server reported success but sent no sub-units, so its message is
                            // shown instead.
                            Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>(1);
                // Prefixing "" turns whatever the preference getters return into a String for the
                // form map.
                map.put("unit_id", "" + SharedPrefUtil.getcityid(getActivity()));
                map.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                return map;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }


    private void showSubUnitNameList() {
        // The adapter shows this copy, and search rebuilds it from subUnitList; both lists hold
        // the same SubUnitModel objects, so setSelected on a row also changes the full list.
        final List<SubUnitModel> filteredItems = new ArrayList<SubUnitModel>(subUnitList);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        final EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        final ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint("Select subUnit");

        final ArrayAdapter<SubUnitModel> listViewAdapter = new ArrayAdapter<SubUnitModel>(getActivity(), android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The simple_list_item_single_choice row is a CheckedTextView, so the cast holds;
                // its text is replaced with the unit name.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getUnit_name());
                return view;
            }
        };
        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty() && filteredItems.get(i).getId().equals(strSelectedPSId)) {
                    filteredItems.get(i).setSelected(true);
                }
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString().toLowerCase();
                // The checked object is captured before the rebuild because positions shift; for
                // example, with [A, B, C] and C checked at 2, typing "c" leaves [C] and C is
                // re-checked at index 0.
                int checkedPosition = listView.getCheckedItemPosition();
                SubUnitModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (SubUnitModel obj : subUnitList) {
                    if (obj.getUnit_name().toLowerCase().contains(searchText)) {
                        filteredItems.add(obj);
                    }
                }
                listViewAdapter.notifyDataSetChanged();
                // The ListView stores checks by position, so old checks are cleared before the
                // remembered item is re-checked at its new index.
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String strItems = "";
                // Reset before the scan, so the field and id end up empty when no row is checked.
                strSelectedPSId = "";
                // With single choice at most one row is checked. If none is checked, the field and
                // strSelectedPSId are cleared.
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isChecked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isChecked);
                        if (isChecked) {
                            // Flags are cleared across the full list, not only the visible rows,
                            // so a row hidden by the search no longer carries a selection into the
                            // next dialog.
                            for (SubUnitModel unit : subUnitList) {
                                unit.setSelected(false);
                            }
                            filteredItems.get(i).setSelected(true);
                            strItems = filteredItems.get(i).getUnit_name();
                            strSelectedPSId = filteredItems.get(i).getId();
                        }
                    }
                }
                etSubUnit.setText("" + strItems);
                // The report is fetched only when a row was chosen; otherwise the field is blanked
                // and any report already shown stays on screen.
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty()) {
                    getAttendanceReportAPICall();
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Matches case-insensitive substrings of the first or last name, so "ram" matches both
     * "Ramesh" and "Shriram". Only the adapter receives the result and leaveAttendanceArrayList is
     * left whole, so clearing the text brings back every row.
     */
    private void filter(String searchText) {
        ArrayList<LeaveAttendanceModel> filteredList = new ArrayList();
        for (LeaveAttendanceModel d : leaveAttendanceArrayList) {
            if (d.getEmp_firstname().toLowerCase().contains(searchText.toLowerCase()) || d.getEmp_lastname().toLowerCase().contains(searchText.toLowerCase())) {
                filteredList.add(d);
            }
        }
        //update recyclerview
        adapter.filterList(filteredList);

    }

    private void getAttendanceReportAPICall() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/attendance_report.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // getString reads the success value as text, so both a numeric 1 and
                            // the string "1" pass; any other value leaves the screen as it was.
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                String available = object.getString("available");
                                String leave = object.getString("leave");

                                tvAvailable.setText(available);
                                tvOnLeave.setText(leave);

                                JSONArray jsonArray = object.getJSONArray("emp_info");

                                // A fresh list for each response keeps a previously chosen
                                // sub-unit's rows from being added to the new ones.
                                leaveAttendanceArrayList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectCopy = jsonArray.getJSONObject(i);
                                    String emp_id = jsonObjectCopy.getString("emp_id");
                                    String leave_id = jsonObjectCopy.getString("leave_id");
                                    String emp_firstname = jsonObjectCopy.getString("emp_firstname");
                                    String emp_middlename = jsonObjectCopy.getString("emp_middlename");
                                    String emp_lastname = jsonObjectCopy.getString("emp_lastname");

                                    LeaveAttendanceModel model = new LeaveAttendanceModel();
                                    model.setEmp_id(emp_id);
                                    model.setLeave_id(leave_id);
                                    model.setEmp_firstname(emp_firstname);
                                    model.setEmp_middlename(emp_middlename);
                                    model.setEmp_lastname(emp_lastname);
                                    leaveAttendanceArrayList.add(model);
                                }
                                // The total is the count of emp_info rows, set separately from the
                                // available and leave figures that come from the server.
                                int count = leaveAttendanceArrayList.size();
                                tvTotalCount.setText(String.valueOf(count));
                                // With no rows, the list, the search box and the layout container
                                // are hidden and only the no-records text is shown.
                                if (leaveAttendanceArrayList.size() == 0) {
                                    //show noRecord
                                    tvNoRecords.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    editTextSearch.setVisibility(View.GONE);
                                    layout.setVisibility(View.GONE);
                                } else {
                                    tvNoRecords.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    editTextSearch.setVisibility(View.VISIBLE);
                                    layout.setVisibility(View.VISIBLE);
                                    // A new adapter is bound to each new list, and filter hands
                                    // its results to this adapter.
                                    adapter = new TodaysLeaveAttendanceAdapter(getContext(), leaveAttendanceArrayList);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or updating views ends here: the
                            // progress dialog is dismissed and the toast is shown only while the
                            // fragment still has a context.
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getContext());
                        error.printStackTrace();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                // Volley calls getParams when it builds the body, so the id sent is the value of
                // strSelectedPSId at that moment.
                params.put("sub_unit_id", strSelectedPSId);
                return params;
            }
        };


        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

}
