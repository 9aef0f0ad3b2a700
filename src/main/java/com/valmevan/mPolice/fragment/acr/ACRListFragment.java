/*
 * Lets a user pick an assessment year and a sub-unit, then loads the matching employee list from a
 * remote service into a RecyclerView. When the view is created, the fragment binds its widgets and
 * starts the sub-unit request in the background. It then restores the year and period dates from a
 * fragment-scoped view model and sends an employee request straight away, so that first request
 * goes out before any sub-unit can have been chosen. The year dialog works out an April-to-March
 * period and stores the year and both dates in the view model, while the sub-unit dialog stores
 * the chosen id in a field. Both POST requests go through the shared Volley queue and update the
 * views from their response callbacks.
 */
package com.valmevan.mPolice.fragment.acr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.EmployeeListAdapter;
import com.valmevan.mPolice.models.ACRSubUnitModel;
import com.valmevan.mPolice.models.EmployeeModel;
import com.valmevan.mPolice.models.MyViewModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACRListFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView;
    LinearLayout row;
    EmployeeListAdapter adapter;
    /**
     * Rebuilt from scratch on each successful employee response and handed to a new
     * EmployeeListAdapter, so earlier results are replaced, not appended.
     */
    private ArrayList<EmployeeModel> employeeModelArrayList;
    /**
     * Sub-units offered in the selection dialog; it starts empty, and the dialog opens only after
     * a successful sub-unit response has filled it. Each response assigns a new list object, so
     * code must read this field rather than keep an older reference.
     */
    private ArrayList<ACRSubUnitModel> acrSubUnitArrayList;
    TextViewVerdana edt_fromdate, edt_ToDate;
    TextViewVerdana edtYear;
    View viewData, viewLine;
    Button btnSubmit;
    TextView tvNoRecords;
    /**
     * Id of the sub-unit last confirmed in the dialog; it stays null until then, and in that case
     * the employee request sends an empty value.
     */
    String acrSubUnitId;

    private MyViewModel viewModel;
    String acrSubUnit;
    /**
     * Text input used as a tap-to-open dropdown for choosing the sub-unit.
     */
    private TextInputEditText edu_spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.activity_acrlist);
        edt_fromdate = root.findViewById(R.id.edt_fromdate);
        edt_ToDate = root.findViewById(R.id.edt_ToDate);
        tvNoRecords = root.findViewById(R.id.tvNoRecords);
        edtYear = root.findViewById(R.id.edtYear);
        recyclerView = root.findViewById(R.id.recyclerView);
        viewData = root.findViewById(R.id.view);
        viewLine = root.findViewById(R.id.viewData);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        edu_spinner = root.findViewById(R.id.ED_edu);
        // Not focusable, so a tap opens the dialog instead of the keyboard; taps while the
        // sub-unit list is still empty (request pending or failed) do nothing.
        edu_spinner.setFocusable(false);
        edu_spinner.setClickable(true);
        edu_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acrSubUnitArrayList != null && acrSubUnitArrayList.size() > 0) {
                    setSpinner(acrSubUnitArrayList);
                }

            }
        });
        row = root.findViewById(R.id.row);
        // Gives the field an empty list until the sub-unit response replaces it.
        acrSubUnitArrayList = new ArrayList<>();
        getSubUnitListAPICall();
        // A new fragment instance gets its own view model, while this one keeps the stored year
        // and dates when the view is recreated.
        viewModel = new ViewModelProvider(this).get(MyViewModel.class); // Use ViewModelProvider to obtain the instance
        if (viewModel != null) {
            String year = viewModel.getDate();
            String fromDate = viewModel.getFromDate();
            String toDate = viewModel.getTodate();

            edtYear.setText(year);
            edt_fromdate.setText(fromDate);
            edt_ToDate.setText(toDate);
            // Sent right away with whatever year is shown; acrSubUnitId is still null at this
            // point, so sub_unit_id goes out empty.
            getEmployeeListAPICall();
        }
        edtYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPickerDialog();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year and sub-unit are read again when Volley builds the request body, so the
                // latest selections are the ones sent.
                getEmployeeListAPICall();

            }
        });

        return root;
    }

    /**
     * Shows a single-choice list of sub-units. On OK it sets each model's selected flag from the
     * list's checked state and copies the checked item's name and id into the text field and
     * acrSubUnitId. The adapter uses a copy of the list, but positions match one to one, so index
     * i in the loop refers to the same model. Example: with three sub-units and the second
     * checked, the first and third become unselected and the second's name and id are taken; with
     * nothing checked, every flag clears and the previous text and id stay.
     */
    private void setSpinner(ArrayList<ACRSubUnitModel> acrSubUnitArrayList) {
        List<ACRSubUnitModel> list = new ArrayList<>(acrSubUnitArrayList);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View customView = getLayoutInflater().inflate(R.layout.custom_subunit, null);
        TextView textViewSearch = customView.findViewById(R.id.editTextSearch);
        ListView listView = customView.findViewById(R.id.listView);
        textViewSearch.setText(getContext().getString(R.string.select_qualification));

        ArrayAdapter<ACRSubUnitModel> adapter = new ArrayAdapter<ACRSubUnitModel>(getActivity(), android.R.layout.simple_list_item_single_choice, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                // Shows only the unit name, replacing the text ArrayAdapter would otherwise take
                // from toString().
                textView.setText(getItem(position).getUnit_name());
                return view;
            }
        };

        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builder.setView(customView);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < acrSubUnitArrayList.size(); i++) {
                    boolean isSelected = listView.isItemChecked(i);
                    acrSubUnitArrayList.get(i).setSelected(isSelected);
                    if (isSelected) {
                        edu_spinner.setText("" + acrSubUnitArrayList.get(i).getUnit_name());
                        acrSubUnitId = acrSubUnitArrayList.get(i).getId();
                    }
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

        builder.create().show();
    }

    private void showYearPickerDialog() {
        Calendar currentDate = Calendar.getInstance();
        int currentYear = currentDate.get(Calendar.YEAR);
        NumberPicker yearPicker = new NumberPicker(getContext());
        yearPicker.setMinValue(currentYear - 100); // Set the minimum value to currentYear - 100
        yearPicker.setMaxValue(currentYear); // Set the maximum value to currentYear
        yearPicker.setValue(currentYear);
        // Wrapping is off, so the wheel stops at the oldest and the current year instead of
        // cycling between them.
        yearPicker.setWrapSelectorWheel(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Year");
        builder.setView(yearPicker);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int year = yearPicker.getValue();
                String selectedYear = String.valueOf(year);
                // Only the fields and view model change here; the employee list is not reloaded
                // until Submit is pressed.
                edtYear.setText(selectedYear);
                viewModel.setDate(selectedYear);
                // Example: choosing 2024 gives a from-date of 01-04-2023 and a to-date of
                // 31-03-2024. Both dates go to the view model as well as the views, so they are
                // restored when the view is recreated.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.set(year - 1, Calendar.APRIL, 1); // Period starts on 1 April of the previous year
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(year, Calendar.MARCH, 31); // Period ends on 31 March of the selected year
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String startDate = dateFormat.format(startCalendar.getTime());
                String endDate = dateFormat.format(endCalendar.getTime());
                edt_fromdate.setText(startDate);
                edt_ToDate.setText(endDate);
                viewModel.setFromDate(startDate);
                viewModel.setTodate(endDate);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * POSTs the user id, chosen sub-unit and year. On success it rebuilds the employee list and
     * attaches a new adapter that also receives the displayed period dates, the year and the
     * response's form_id. The header row and divider views are made visible before parsing, so
     * they show even when success is not "1"; in that case the previous list stays on screen.
     * Malformed JSON or a missing key throws inside the try, and the error is only logged after
     * the progress dialog is dismissed.
     */
    private void getEmployeeListAPICall() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/acr_get_employee_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            row.setVisibility(View.VISIBLE);
                            viewData.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.VISIBLE);
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");

                            // form_id is read before the success check, so a response without it
                            // goes to the catch even when success is "1".
                            String form_id = jsonObject.getString("form_id");

                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                employeeModelArrayList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectTemp = jsonArray.getJSONObject(i);
                                    // Every field is read with getString, which throws if the key
                                    // is missing, so one incomplete entry stops the whole load and
                                    // the old adapter stays attached.
                                    String id = jsonObjectTemp.getString("id");
                                    String emp_code = jsonObjectTemp.getString("emp_code");
                                    String buckle_no = jsonObjectTemp.getString("buckle_no");
                                    String emp_firstname = jsonObjectTemp.getString("emp_firstname");
                                    String emp_middlename = jsonObjectTemp.getString("emp_middlename");
                                    String emp_lastname = jsonObjectTemp.getString("emp_lastname");
                                    String unit_master_id = jsonObjectTemp.getString("unit_master_id");
                                    String designation_master_id = jsonObjectTemp.getString("designation_master_id");
                                    String sevarth_number = jsonObjectTemp.getString("sevarth_number");
                                    String unit_name = jsonObjectTemp.getString("unit_name");
                                    String desig_name = jsonObjectTemp.getString("desig_name");
                                    String age = jsonObjectTemp.getString("age");
                                    String status = jsonObjectTemp.getString("status");

                                    EmployeeModel employeeModel = new EmployeeModel();
                                    employeeModel.setId(id);
                                    employeeModel.setEmp_code(emp_code);
                                    employeeModel.setBuckle_no(buckle_no);
                                    employeeModel.setEmp_firstname(emp_firstname);
                                    employeeModel.setEmp_middlename(emp_middlename);
                                    employeeModel.setEmp_lastname(emp_lastname);
                                    employeeModel.setUnit_master_id(unit_master_id);
                                    employeeModel.setDesignation_master_id(designation_master_id);
                                    employeeModel.setSevarth_number(sevarth_number);
                                    employeeModel.setUnit_name(unit_name);
                                    employeeModel.setDesig_name(desig_name);
                                    employeeModel.setAge(age);
                                    employeeModel.setStatus(status);

                                    employeeModelArrayList.add(employeeModel);
                                }

                                // An empty data array shows the no-records text and hides the
                                // header row and the list.
                                if (employeeModelArrayList.size() == 0) {
                                    tvNoRecords.setVisibility(View.VISIBLE);
                                    row.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    tvNoRecords.setVisibility(View.GONE);
                                    row.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    // Passes the period and year as they are currently displayed,
                                    // together with the form_id from this response.
                                    adapter = new EmployeeListAdapter(getContext(), employeeModelArrayList, edt_fromdate.getText().toString(), edt_ToDate.getText().toString(), edtYear.getText().toString(), form_id);
                                    // A fresh layout manager and adapter are set on every
                                    // successful load.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    recyclerView.setAdapter(adapter);


                                }

                            }
                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getContext());
                        error.printStackTrace();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // LinkedHashMap keeps the parameters in insertion order; 1 is only the initial
                // capacity, and the map grows to hold all three entries.
                Map<String, String> map = new LinkedHashMap<String, String>(1);
                map.put("user_id", SharedPrefUtil.getUserId(getContext()));
                // Holds the last sub-unit confirmed in the dialog, or an empty value if none has
                // been chosen yet.
                map.put("sub_unit_id", acrSubUnitId != null ? acrSubUnitId : "");
                // Trimmed text of the year field, read when Volley builds the request body.
                map.put("year", edtYear.getText().toString().trim());
                return map;
            }

        };

        // Queued on the application-wide Volley queue, which delivers callbacks on the main
        // thread, so the callbacks can update the views directly.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the sub-units for the user's deputed unit and shows the progress dialog until a
     * response or an error arrives. When success is "1", acrSubUnitArrayList is replaced by a new
     * list of id-and-name models.
     */
    private void getSubUnitListAPICall() {
        MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/acr_get_subunit_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Cleared first, so a response whose success is not "1" leaves the
                            // dropdown with no entries rather than stale ones.
                            acrSubUnitArrayList.clear();
                            MyCustomProgressDialog.dismissDialog(getContext());
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                acrSubUnitArrayList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectTemp = jsonArray.getJSONObject(i);
                                    String id = jsonObjectTemp.getString("id");
                                    String unit_name = jsonObjectTemp.getString("unit_name");
                                    ACRSubUnitModel acrSubUnitModel = new ACRSubUnitModel();
                                    acrSubUnitModel.setId(id);
                                    acrSubUnitModel.setUnit_name(unit_name);
                                    acrSubUnitArrayList.add(acrSubUnitModel);
                                }
                            }
                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getContext());
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new LinkedHashMap<String, String>(1);
                map.put("user_id", SharedPrefUtil.getUserId(getContext()));
                // Here sub_unit_id comes from the stored deputed unit, not from the dialog choice
                // that the employee request sends.
                map.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getContext()));
                return map;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
    }
}
