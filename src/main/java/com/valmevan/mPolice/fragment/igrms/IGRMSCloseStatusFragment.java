/*
 * Shows closed cases for a chosen date range and lets the user search the loaded cases in memory.
 * The user picks from and to dates with date pickers. The submit button checks the dates and, when
 * online, posts them along with unit and user ids to the server. Gson turns the JSON "data" array
 * into CaseModel objects, which go to the adapter. A non-empty result and its dates are kept in an
 * activity-scoped ClosedStatusViewModel, so on resume the fragment restores the dates from it and
 * requests the list again. Tapping a row opens CaseActionFragment in place of this screen.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.AdminListAdapter;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.viewmodels.ClosedStatusViewModel;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGRMSCloseStatusFragment extends Fragment implements View.OnClickListener {
    /**
     * Obtained at activity scope in onViewCreated, so it outlives this fragment being replaced by
     * CaseActionFragment. It holds the last non-empty result and its date range, and onResume
     * checks it to decide whether to query again.
     */
    ClosedStatusViewModel caseAllStatusViewModel;

    private TextViewVerdana data_not_available;

    private SearchView searchView;
    private FloatingActionButton floatingActionButton;
    AdminListAdapter adapter;


    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * Source list for the search filter. It is created in initids, cleared and then replaced by
     * each parsed response, and onResume points it at the list stored in the view model.
     */
    ArrayList<CaseModel> caseList;


    private EditTextVerdana et_start_dt,et_end_dt;

    private Button submit;

    /**
     * Optional id taken from the arguments. When it is non-empty, getParams sends it as user_id in
     * place of the logged-in user's id from shared preferences.
     */
    private String strId;
    /**
     * Parsed values of the two date fields. validateFiled refreshes both before comparing them, so
     * they never hold a stale pair during validation.
     */
    private Date fromDateCalendar,toDateCalendar;
    /**
     * Text of the from date as written by the picker (dd-MM-yyyy). It is sent as from_date and is
     * empty until submit or the onResume observer sets it.
     */
    private String strSdate = "";
    private String strEdt = "";

    /**
     * Passed to selectDatePicker to choose which field receives the picked date and which cap
     * applies.
     */
    private final int START_DATE =0,END_DATE =1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through AppUtils.SetLanguageView with the work_in_progress_status layout, which
        // is why the view ids carry "pending" names.
        View view = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.work_in_progress_status);
        initids(view);
        return view;
    }


    private void initids(View view) {
        recyclerView = view.findViewById(R.id.rv_pending_status);
        floatingActionButton = view.findViewById(R.id.add_pending);
        searchView = view.findViewById(R.id.sv_pending);

        data_not_available = view.findViewById(R.id.data_not_available);

        // Must exist before onViewCreated runs setAdapter, because the adapter is built around
        // this list.
        caseList = new ArrayList<>();

        et_start_dt = view.findViewById(R.id.et_start_dt);
        et_end_dt = view.findViewById(R.id.et_end_dt);

        submit = view.findViewById(R.id.btnSubmit);

        // Taps on the date fields go through onClick, which opens a date picker for the matching
        // field.
        et_start_dt.setOnClickListener(this);
        et_end_dt.setOnClickListener(this);
        submit.setOnClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // strId is read here, before any request can run; getParams reads the field only when
        // Volley builds the request.
        if (getArguments() != null) {
            Bundle b = this.getArguments();
            if (b.containsKey("strId")) {
                strId = b.getString("strId");
            }
        }

        floatingActionButton.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        setAdapter();

        // requireActivity() as owner makes every fragment in the same activity share one
        // ClosedStatusViewModel instance.
        caseAllStatusViewModel = new ViewModelProvider(requireActivity()).get(ClosedStatusViewModel.class);

        searchView.setQueryHint("Search Here");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is filtered on every keystroke. Returning false leaves the SearchView's
                // default handling in place.
                filter(newText);
                return false;
            }
        });
    }

    /**
     * Keeps the cases where any of five text fields contains the query, ignoring case; null fields
     * are skipped. Example: the query "cl" keeps a case whose status_name is "Closed". An empty
     * query matches any case with at least one non-null field among the five. Only the adapter
     * gets the result, so caseList stays whole and clearing the query brings every case back.
     */
    private void filter(String text) {
        ArrayList<CaseModel> listDataModel;
        listDataModel = new ArrayList<>();
        for (CaseModel caseModel : caseList) {
            if ((caseModel.getCreated_date() != null && caseModel.getCreated_date().toLowerCase().contains(text.toLowerCase())) ||
                    (caseModel.getCase_type() != null && caseModel.getCase_type().toLowerCase().contains(text.toLowerCase())) ||
                    (caseModel.getStatus_name() != null && caseModel.getStatus_name().toLowerCase().contains(text.toLowerCase())) ||
                    (caseModel.getReporter_name() != null && caseModel.getReporter_name().toLowerCase().contains(text.toLowerCase())) ||
                    (caseModel.getForward_to_unit() != null && caseModel.getForward_to_unit().toLowerCase().contains(text.toLowerCase())))
                listDataModel.add(caseModel);
        }
        adapter.filterList(listDataModel);
    }

    private void setAdapter() {
        // The "assign" and "layout" tags both open CaseActionFragment for the tapped case; any
        // other tag does nothing.
        adapter = new AdminListAdapter(getActivity(), caseList, new AdminListAdapter.onItemClicklListener() {

            @Override
            public void onItemClick(View view, CaseModel caseModel, String tag) {
                if (tag.equalsIgnoreCase("assign")) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    CaseActionFragment caseActionFragment = new CaseActionFragment(caseModel);
                    // Besides the case passed to the constructor, the arguments carry case_id,
                    // case_no, case_status (taken from is_allocated) and the serialized case.
                    Bundle bundle = new Bundle();
                    if (caseList != null) {
                        bundle.putString("case_id", caseModel.getCase_id());
                        bundle.putString("case_no", caseModel.getCaseNo());
                        bundle.putString("case_status", caseModel.getIs_allocated());
                        bundle.putSerializable("case", caseModel);
                        caseActionFragment.setArguments(bundle);
                        // replace plus addToBackStack lets back navigation return to this
                        // fragment, whose onResume then reloads from the stored dates.
                        fragmentManager.beginTransaction().replace(R.id.parent_view, caseActionFragment).addToBackStack(null).commit();
                    }
                }else if (tag.equalsIgnoreCase("layout")){
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    CaseActionFragment caseActionFragment = new CaseActionFragment(caseModel);
                    Bundle bundle = new Bundle();
                    if (caseList != null) {
                        bundle.putString("case_id", caseModel.getCase_id());
                        bundle.putString("case_no", caseModel.getCaseNo());
                        bundle.putString("case_status", caseModel.getIs_allocated());
                        bundle.putSerializable("case", caseModel);
                        caseActionFragment.setArguments(bundle);
                        fragmentManager.beginTransaction().replace(R.id.parent_view, caseActionFragment).addToBackStack(null).commit();
                    }
                }

            }
        }, false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a blocking progress dialog and posts the date-range query. Both the success and the
     * error listener dismiss the dialog before doing anything else.
     */
    private void callWorkInProgressListList() {
        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/get_closed_case_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    jsonObject.getString("message");
                    // The search source is emptied before success is checked. A response whose
                    // success is not "1" therefore leaves nothing for the filter to match.
                    caseList.clear();
                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Type listType = new TypeToken<List<CaseModel>>() {
                        }.getType();
                        // Gson maps each element of "data" onto CaseModel fields and replaces
                        // caseList with a new list. setData hands that new list to the adapter.
                        caseList = new Gson().fromJson(jsonArray.toString(), listType);
                        adapter.setData(caseList);

                        // Only a non-empty result is saved to the view model, together with the
                        // dates that produced it. An empty result leaves any earlier saved result
                        // and dates in place.
                        if (caseList.size() > 0) {
                            caseAllStatusViewModel.setCase(caseList);
                            caseAllStatusViewModel.setStartDate(strSdate);
                            caseAllStatusViewModel.setEndDate(strEdt);
                            recyclerView.setVisibility(View.VISIBLE);
                            data_not_available.setVisibility(View.GONE);

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            data_not_available.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "No Cases found!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        data_not_available.setVisibility(View.VISIBLE);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getActivity());
                error.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the values read here are
                // strId, strSdate and strEdt as they stand at send time.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("unit_id", SharedPrefUtil.getcityid(getActivity()));
                if (strId != null && !strId.isEmpty())
                    params.put("user_id", strId);
                else
                    params.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));
                params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));

                params.put("from_date", strSdate);
                params.put("to_date", strEdt);
                System.out.println("4343\thttps://service.example/hrms_webservices/twenty_ten/get_closed_case_list.php" + params.toString());

                return params;
            }
        };
        // Sets a 50-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_start_dt:
                selectDatePicker(getActivity(), START_DATE);
                break;
            case R.id.et_end_dt:
                selectDatePicker(getActivity(), END_DATE);
                break;
            case R.id.btnSubmit:
                // The request is sent only when validateFiled returns 1 and the device has a
                // network connection.
                if (validateFiled() == 1) {
                    if (AppUtils.isConnectedToNetwork(getActivity())) {
                        callWorkInProgressListList();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns 1 when both dates are present and the from date is not after the to date; otherwise
     * it shows a toast and returns 0. Both fields are parsed first so the two Date fields are set
     * before the comparison. An empty field falls back to the current time but is rejected before
     * it is compared. Example: from the 10th to the 1st of one month makes after() true and
     * returns 0; equal dates pass because after() is strict.
     */
    private int validateFiled() {
        strSdate = et_start_dt.getText().toString();
        strEdt = et_end_dt.getText().toString();

        fromDateCalendar(strSdate);
        toDateCalendar(strEdt);

        if (TextUtils.isEmpty(strSdate)) {
            Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strEdt)) {
            Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (fromDateCalendar.after(toDateCalendar)) {
            Toast.makeText(getActivity(), R.string.to_date_should_be_greater_than_from_date, Toast.LENGTH_SHORT).show();
            return 0;
        }

        return 1;
    }

    // Parses the displayed date; falls back to the current time when it can't be parsed.
    private void toDateCalendar(String toDate) {
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar toDateCalendar = Calendar.getInstance();
        try {
            Date parsedDate = formatter2.parse(toDate);
            if (parsedDate != null) {
                toDateCalendar.setTime(parsedDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.toDateCalendar = toDateCalendar.getTime();

    }

    /**
     * Works the same way as toDateCalendar, but for the start field. Both parse with dd-MM-yyyy,
     * the format selectDatePicker writes, so a picked date always parses.
     */
    private void fromDateCalendar(String from_date) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar fromCalendar = Calendar.getInstance();
        try {
            Date fromDate = formatter1.parse(from_date);

            if (fromDate != null) {
                fromCalendar.setTime(fromDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.fromDateCalendar = fromCalendar.getTime();
    }

    /**
     * Opens a picker preset to today and writes the chosen date into the field selected by type as
     * dd-MM-yyyy. The picker's zero-based month matches Calendar.MONTH, so it is set directly.
     */
    private void selectDatePicker(Context context, int type) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog pickerDialog = new DatePickerDialog(context, (view, year1, monthOfYear, dayOfMonth) -> {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year1);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            switch (type) {
                case START_DATE:
                    et_start_dt.setText(AppUtils.formatDateForDisplay(c.getTime(), "dd-MM-yyyy"));

                    break;
                case END_DATE:
                    et_end_dt.setText(AppUtils.formatDateForDisplay(c.getTime(), "dd-MM-yyyy"));
                    break;
            }
        }, year, month, day);
        // Both pickers are capped at the current moment, so future dates cannot be chosen. Whether
        // start comes before end is checked only in validateFiled.
        if (type == START_DATE) {
            try {
                pickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == END_DATE) {
            try {
                pickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pickerDialog.show();
    }

    /**
     * Dismisses any progress dialog left showing. If an earlier search saved cases, it restores
     * the list and the two dates from the view model and queries again. When nothing has been
     * saved yet, the screen waits for a submit.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyCustomProgressDialog.dismissDialog(getActivity());

        if (caseAllStatusViewModel.getCaseLiveData().getValue() != null) {
            caseList = new ArrayList<>();
            caseList = caseAllStatusViewModel.getCaseLiveData().getValue();
            MyCustomProgressDialog.dismissDialog(getActivity());
            // Old observers are removed before observing again, so repeated resumes leave one
            // observer per date field instead of stacking them.
            caseAllStatusViewModel.getStartDate().removeObservers(this);
            caseAllStatusViewModel.getStartDate().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String sDate_text) {
                    et_start_dt.setText(sDate_text);
                    strSdate = sDate_text;
                }
            });


            caseAllStatusViewModel.getEndDate().removeObservers(this);
            caseAllStatusViewModel.getEndDate().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String edt_text) {
                    et_end_dt.setText(edt_text);
                    strEdt = edt_text;
                }
            });
            // Repeats the last successful query. getParams reads strSdate and strEdt when Volley
            // builds the request, and the date observers set both fields.
            if (AppUtils.isConnectedToNetwork(getActivity())) {
                callWorkInProgressListList();
            } else {
                Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
