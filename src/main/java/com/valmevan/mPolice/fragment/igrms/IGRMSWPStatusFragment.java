/*
 * Lets the user pick a from and to date, posts that range to a web service, and lists the returned
 * cases in a searchable list whose items open a case action screen. onCreateView inflates the
 * layout and wires the date fields and submit button. onViewCreated reads an optional "strId"
 * argument, builds the adapter and gets a WPStatusViewModel scoped to the activity. Submitting
 * validates the dates and calls callWorkInProgressListList, which replaces caseList, feeds the
 * adapter and saves the list and dates in the view model. onResume uses those saved values to
 * restore the fields and fetch again, and the search box filters caseList locally.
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
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.valmevan.mPolice.viewmodels.WPStatusViewModel;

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

public class IGRMSWPStatusFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the cases from the last response; it starts empty and is replaced wholesale on each
     * successful reply, and filter reads from it without changing it.
     */
    ArrayList<CaseModel> caseList;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AdminListAdapter adapter;
    FloatingActionButton floatingActionButton;
    SearchView searchView;
    TextViewVerdana data_not_available;
    WPStatusViewModel caseAllStatusViewModel;
    private EditTextVerdana et_start_dt, et_end_dt;
    private Button submit;
    /**
     * Optional user id taken from the fragment arguments; when it is null or empty, getParams
     * sends the stored user id from SharedPrefUtil instead.
     */
    private String strId;
    /**
     * Set by validateFiled through the two parse helpers and used only for the from/to order
     * check.
     */
    private Date fromDateCalendar, toDateCalendar;
    /**
     * Sent as from_date and to_date. They stay empty until a submit copies the field text or
     * onResume restores them from the view model.
     */
    private String strSdate = "", strEdt = "";
    /**
     * Action codes passed to selectDatePicker to choose which field the picked date is written
     * into.
     */
    private final int START_DATE = 0, END_DATE = 1;

    public IGRMSWPStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.work_in_progress_status);
        initids(view1);
        return view1;
    }

    /**
     * caseList is created here as an empty list, so the adapter built later in onViewCreated
     * starts with nothing to show.
     */
    private void initids(View view1) {
        recyclerView = view1.findViewById(R.id.rv_pending_status);
        floatingActionButton = view1.findViewById(R.id.add_pending);
        searchView = view1.findViewById(R.id.sv_pending);
        data_not_available = view1.findViewById(R.id.data_not_available);
        caseList = new ArrayList<>();
        et_start_dt = view1.findViewById(R.id.et_start_dt);
        et_end_dt = view1.findViewById(R.id.et_end_dt);
        submit = view1.findViewById(R.id.btnSubmit);
        et_start_dt.setOnClickListener(this);
        et_end_dt.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // strId is assigned only when the argument exists, so it otherwise stays null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("strId")) {
                strId = bundle.getString("strId");
            }
        }

        floatingActionButton.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        setAdapter();
        // Scoping to the activity lets the view model outlive this fragment. After the user opens
        // CaseActionFragment and presses back, onResume finds the earlier list and dates still
        // stored.
        caseAllStatusViewModel = new ViewModelProvider(requireActivity()).get(WPStatusViewModel.class);
        searchView.setQueryHint("Search Here");
        // Filtering runs on every keystroke. Returning false from submit leaves the search view's
        // default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });
    }

    /**
     * Keeps each item whose created date, case type, status, reporter or forwarded-to unit
     * contains the query, ignoring case, and skips null fields. For example, "pend" matches a
     * status of "Pending". An empty query matches every item with at least one of these fields
     * non-null.
     */
    private void filter(String text) {
        ArrayList<CaseModel> filteredlist = new ArrayList<CaseModel>();
        for (CaseModel item : caseList) {
            if ((item.getCreated_date() != null && item.getCreated_date().toLowerCase().contains(text.toLowerCase()))
                    || (item.getCase_type() != null && item.getCase_type().toLowerCase().contains(text.toLowerCase()))
                    || (item.getStatus_name() != null && item.getStatus_name().toLowerCase().contains(text.toLowerCase()))
                    || (item.getReporter_name() != null && item.getReporter_name().toLowerCase().contains(text.toLowerCase()))
                    || (item.getForward_to_unit() != null && item.getForward_to_unit().toLowerCase().contains(text.toLowerCase()))) {
                filteredlist.add(item);
            }
        }
        adapter.filterList(filteredlist);
    }

    private void setAdapter() {
        // The "assign" and "layout" click types do the same thing. Each opens CaseActionFragment
        // with the case id, number, allocation status and the whole serialized item. The replace
        // into R.id.parent_view is added to the back stack so that back returns here and triggers
        // onResume.
        adapter = new AdminListAdapter(getActivity(), caseList, new AdminListAdapter.onItemClicklListener() {
            @Override
            public void onItemClick(View view, CaseModel item, String type) {
                if (type.equalsIgnoreCase("assign")) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    CaseActionFragment caseActionFragment = new CaseActionFragment(item);
                    Bundle b = new Bundle();
                    if (caseList != null) {
                        b.putString("case_id", item.getCase_id());
                        b.putString("case_no", item.getCaseNo());
                        b.putString("case_status", item.getIs_allocated());
                        b.putSerializable("case", item);
                        caseActionFragment.setArguments(b);
                        fragmentManager.beginTransaction()
                                .replace(R.id.parent_view, caseActionFragment).addToBackStack(null).commit();
                    }
                } else if (type.equalsIgnoreCase("layout")) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    CaseActionFragment caseActionFragment = new CaseActionFragment(item);
                    Bundle b = new Bundle();
                    if (caseList != null) {
                        b.putString("case_id", item.getCase_id());
                        b.putString("case_no", item.getCaseNo());
                        b.putString("case_status", item.getIs_allocated());
                        b.putSerializable("case", item);
                        caseActionFragment.setArguments(b);
                        fragmentManager.beginTransaction()
                                .replace(R.id.parent_view, caseActionFragment).addToBackStack(null).commit();
                    }
                }
            }
        }, false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows a progress dialog and posts the form params. The response callback dismisses the
     * dialog before parsing, so the dialog also closes when parsing fails.
     */
    private void callWorkInProgressListList() {
        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/get_work_in_progress_case_list.php",
                response -> {
                    MyCustomProgressDialog.dismissDialog(getActivity());
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String success = jsonObj.getString("success");
                        String message = jsonObj.getString("message");
                        // The list is cleared before "success" is checked, so a reply other than
                        // "1" leaves an empty list behind the empty-state view.
                        caseList.clear();
                        if (success.equalsIgnoreCase("1")) {
                            JSONArray dataArray = jsonObj.getJSONArray("data");
                            Type listType = new TypeToken<List<CaseModel>>() {
                            }.getType();
                            // Gson builds a new list from the "data" array and the field is
                            // replaced by it, so the adapter must be given the new reference
                            // through setData.
                            caseList = new Gson().fromJson((dataArray.toString()), listType);
                            adapter.setData(caseList);
                            if (caseList.size() > 0) {
                                // Only a non-empty result is saved, together with the date range
                                // that produced it; this is what onResume later checks for.
                                caseAllStatusViewModel.setCase(caseList);
                                caseAllStatusViewModel.setStartDate(strSdate);
                                caseAllStatusViewModel.setEndDate(strEdt);

                                recyclerView.setVisibility(View.VISIBLE);
                                data_not_available.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "No Cases found!!!", Toast.LENGTH_SHORT).show();
                                data_not_available.setVisibility(View.VISIBLE);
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
                }, error -> {
            MyCustomProgressDialog.dismissDialog(getActivity());
            error.printStackTrace();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The insertion-ordered map holds unit_id, user_id, sub_unit_id, from_date and
                // to_date. The dates are read when Volley builds the request, so they reflect the
                // fields as of the last submit or restore.
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("unit_id", SharedPrefUtil.getcityid(getActivity()));
                if (strId != null && !strId.isEmpty()) {
                    params.put("user_id", strId);
                } else {
                    params.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                }
                params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));
                params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));
                params.put("from_date", strSdate);
                params.put("to_date", strEdt);
                return params;
            }
        };
        // Uses a 50000 ms timeout with one retry, and a backoff multiplier of 1 keeps the retry at
        // the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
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
                // The request is sent only when validateFiled returns 1 and a network connection
                // is present; otherwise a toast explains why.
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
     * Returns 1 when the range is usable and 0 after showing a toast. It also copies the field
     * text into strSdate and strEdt, which getParams sends. Both strings are parsed before the
     * emptiness checks, and because a failed parse falls back to the current time, the two Date
     * fields are never null when compared.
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

    /**
     * Opens a picker preset to today and writes the chosen day as dd-MM-yyyy into the field chosen
     * by action. This is the same pattern the parse helpers expect.
     */
    private void selectDatePicker(Context context, final int action) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // newDate keeps the current time of day, but the display format drops it, so only
                // the day reaches the field.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (action) {
                    case START_DATE:
                        et_start_dt.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "dd-MM-yyyy"));
                        break;
                    case END_DATE:
                        et_end_dt.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "dd-MM-yyyy"));
                        break;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // Both branches cap the picker at the current moment, so neither date can be in the
        // future.
        if (action == START_DATE) {
            try {
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == END_DATE) {
            try {
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        datePickerDialog.show();
    }

    // Parses with the same pattern the date picker writes into the fields
    private void toDateCalendar(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Starts at the current time, so an empty or malformed string leaves toDateCalendar set to
        // now rather than null.
        Calendar toCalendar = Calendar.getInstance();
        try {
            Date date = format.parse(dateString);
            if (date != null) {
                toCalendar.setTime(date);
            }
        } catch (ParseException ignored) {
            ignored.printStackTrace();
        }
        toDateCalendar = toCalendar.getTime();
    }

    private void fromDateCalendar(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // As with the to date, a failed parse leaves fromDateCalendar at the current time.
        Calendar startCalendar = Calendar.getInstance();
        try {
            Date date = format.parse(dateString);
            if (date != null) {
                startCalendar.setTime(date);
            }
        } catch (ParseException ignored) {
            ignored.printStackTrace();
        }
        fromDateCalendar = startCalendar.getTime();
    }

    /**
     * Acts only once a successful fetch in this activity has stored a non-empty list in the view
     * model, so the first resume before any submit does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (caseAllStatusViewModel.getCaseLiveData().getValue() != null) {
            caseList = new ArrayList<>();
            caseList = caseAllStatusViewModel.getCaseLiveData().getValue();
            MyCustomProgressDialog.dismissDialog(getActivity());

            // Observers are removed before re-observing so that repeated resumes do not stack
            // duplicate observers on this lifecycle. A newly registered observer receives the
            // stored value, which restores the field text and strSdate before the refetch.
            caseAllStatusViewModel.getStartDate().removeObservers(this);
            caseAllStatusViewModel.getStartDate().observe(this, s -> {
                et_start_dt.setText(s);
                strSdate = s;
            });

            // Restores the end date the same way, so getParams sends the saved range.
            caseAllStatusViewModel.getEndDate().removeObservers(this);
            caseAllStatusViewModel.getEndDate().observe(this, s -> {
                et_end_dt.setText(s);
                strEdt = s;
            });
            // Fetches again with the restored range so the list reflects any changes made in the
            // case action screen.
            if (AppUtils.isConnectedToNetwork(getActivity())) {
                callWorkInProgressListList();
            } else {
                Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
