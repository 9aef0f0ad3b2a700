/*
 * Shows the pending cases for a chosen date range. It fetches them with a Volley POST, turns the
 * JSON "data" array into a list of CaseModel with Gson, and shows them in a RecyclerView through
 * AdminListAdapter, which the search box narrows locally. Two date fields are filled from date
 * pickers and checked before the submit button fetches again. An AllStatusViewModel scoped to the
 * activity keeps the last non-empty list and its dates. onResume reads that stored state and then
 * fetches again, so it relies on onCreateView having bound the views and onViewCreated having
 * built the adapter and the ViewModel.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.AdminListAdapter;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.viewmodels.AllStatusViewModel;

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

public class IGRMSPendingStatusFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    AdminListAdapter adapter;
    AllStatusViewModel caseAllStatusViewModel;
    LinearLayoutManager layoutManager;
    private FloatingActionButton floatingActionButton;
    private SearchView searchView;
    ArrayList<CaseModel> caseList;
    /**
     * Parsed forms of the two date strings, set only by the methods of the same names and compared
     * in validateFiled.
     */
    private Date fromDateCalendar, toDateCalendar;
    private EditTextVerdana et_start_dt, et_end_dt;
    private Button submit;
    /**
     * Optional user id read from the "strId" argument; when it is non-empty it replaces the stored
     * user id in the request's "user_id" parameter.
     */
    private String strId;
    /**
     * Action codes passed to selectDatePicker, so the picked date is written into the start field
     * (0) or the end field (1).
     */
    private final int START_DATE = 0, END_DATE = 1;
    private TextViewVerdana data_not_available;
    /**
     * Range sent as from_date/to_date in dd-MM-yyyy form; onResume treats an empty string as "no
     * date chosen yet" and falls back to today.
     */
    private String strSdate="",strEdt="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflates the layout through AppUtils.SetLanguageView instead of the inflater directly;
        // initids must run on this view before onViewCreated touches any of the fields.
        View view = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.work_in_progress_status);

        initids(view);


        return view;
    }

    private void initids(View view) {
        recyclerView = view.findViewById(R.id.rv_pending_status);
        floatingActionButton = view.findViewById(R.id.add_pending);
        searchView = view.findViewById(R.id.sv_pending);
        data_not_available = view.findViewById(R.id.data_not_available);
        // Starts empty, so the adapter built in setAdapter and the filter loop both have a
        // non-null list before the first response arrives.
        caseList = new ArrayList<>();
        et_start_dt = view.findViewById(R.id.et_start_dt);
        et_end_dt = view.findViewById(R.id.et_end_dt);
        submit = view.findViewById(R.id.btnSubmit);
        // This fragment is the click listener for both date fields and the submit button; onClick
        // tells them apart by view id.
        et_start_dt.setOnClickListener(this);
        et_end_dt.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are optional; without "strId" the request falls back to the stored user id.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("strId")) {
                strId = bundle.getString("strId");
            }
        }
        floatingActionButton.setVisibility(View.VISIBLE);
        // Replaces the container with AddGrievanceFragment and adds it to the back stack, so Back
        // returns here and onResume fetches again.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new AddGrievanceFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment)
                        .addToBackStack(null).commit();
            }
        });


        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before any search typing or network response, because both call
        // methods on it.
        setAdapter();

        // Scoped to the activity, not the fragment, so the stored list and dates survive while
        // this fragment is replaced by the detail or add screens.
        caseAllStatusViewModel = new ViewModelProvider(requireActivity()).get(AllStatusViewModel.class);
        searchView.setQueryHint("Search Here");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; returning false leaves the SearchView's default
                // handling in place.
                filter(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item){
        switch (item.getItemId()){
            // Home starts ActivityMain and then still falls through to the superclass handling.
            case android.R.id.home:
                startActivity(new Intent(getActivity(), ActivityMain.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Case-insensitive substring match over five fields, tried in order with else-if, so each case
     * is added at most once. For example, "pend" matches a status name "Pending". Matching always
     * runs against caseList and not the currently shown list, so deleting characters widens the
     * result again. An empty text matches every case that has at least one of the five fields
     * non-null.
     */
    private void filter(String text) {
        ArrayList<CaseModel> filteredList = new ArrayList<>();

        for (CaseModel item : caseList) {
            if (item.getCreated_date() != null && item.getCreated_date().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            } else if (item.getCase_type() != null && item.getCase_type().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            } else if (item.getStatus_name() != null && item.getStatus_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            } else if (item.getReporter_name() != null && item.getReporter_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            } else if (item.getForward_to_unit() != null && item.getForward_to_unit().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // Only the adapter's contents change; caseList stays the full fetched list.
        adapter.filterList(filteredList);
    }

    private void setAdapter() {
        adapter = new AdminListAdapter(getActivity(), caseList, new AdminListAdapter.onItemClicklListener() {
            @Override
            public void onItemClick(View v, CaseModel caseModel, String action) {
                // "assign" and "layout" open the same CaseActionFragment. It receives the case in
                // its constructor and again as a serializable argument, together with id, number
                // and allocation flag (as "case_status"). Any other action does nothing.
                if (action.equalsIgnoreCase("assign")) {

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment fragment = new CaseActionFragment(caseModel);
                    Bundle bundle = new Bundle();
                    if (caseList != null) {
                        bundle.putString("case_id", caseModel.getCase_id());
                        bundle.putString("case_no", caseModel.getCaseNo());
                        bundle.putString("case_status", caseModel.getIs_allocated());
                        bundle.putSerializable("case", caseModel);
                        fragment.setArguments(bundle);

                        fragmentManager.beginTransaction().replace(R.id.parent_view, fragment)
                                .addToBackStack(null).commit();
                    }
                } else if (action.equalsIgnoreCase("layout")) {

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment fragment = new CaseActionFragment(caseModel);
                    Bundle bundle = new Bundle();
                    if (caseList != null) {
                        bundle.putString("case_id", caseModel.getCase_id());
                        bundle.putString("case_no", caseModel.getCaseNo());
                        bundle.putString("case_status", caseModel.getIs_allocated());
                        bundle.putSerializable("case", caseModel);
                        fragment.setArguments(bundle);

                        fragmentManager.beginTransaction().replace(R.id.parent_view, fragment)
                                .addToBackStack(null).commit();
                    }

                }
            }
        }, false);
        // Attached with the empty initial list; real rows arrive through adapter.setData in the
        // response handler.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a blocking progress dialog and posts the unit, user, sub-unit and date range. On
     * success it replaces caseList, the adapter data and, if non-empty, the ViewModel state.
     */
    private void callWorkInProgressListList() {
        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));

        @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest =
                new StringRequest(Request.Method.POST,
                        "https://portal.example/hrms_webservices/twenty_ten/get_pending_case_list.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Dismissed before parsing, so the dialog closes even when the
                                // body is not valid JSON and the catch block runs.
                                MyCustomProgressDialog.dismissDialog(getActivity());
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    // The flag is compared as the string "1"; any other value only
                                    // swaps the list for the "no data" view.
                                    String strStatus = jsonObject.getString("success");
                                    jsonObject.getString("message");
                                    // Cleared before the status check, so after a non-"1" reply
                                    // the search filter finds nothing from the previous fetch.
                                    caseList.clear();
                                    if (strStatus.equalsIgnoreCase("1")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                                        Type type = new TypeToken<List<CaseModel>>() {
                                        }.getType();
                                        // caseList now points to the new list Gson built; filter
                                        // and onItemClick use this one from here on.
                                        caseList = new Gson().fromJson(jsonArray.toString(), type);

                                        adapter.setData(caseList);
                                        if (caseList.size() > 0) {
                                            // Only a non-empty result is saved to the ViewModel
                                            // with the dates that produced it. An empty result
                                            // leaves the previously saved list and dates as they
                                            // were.
                                            caseAllStatusViewModel.setCase(caseList);
                                            caseAllStatusViewModel.setStartDate(strSdate);
                                            caseAllStatusViewModel.setEndDate(strEdt);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            data_not_available.setVisibility(View.GONE);
                                        } else {
                                            data_not_available.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Runs for timeouts, connection failures and HTTP error statuses;
                                // it closes the dialog the request opened.
                                MyCustomProgressDialog.dismissDialog(getActivity());
                                error.printStackTrace();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new LinkedHashMap<>(1);
                        params.put("unit_id", SharedPrefUtil.getcityid(getActivity()));
                        if (strId != null && !strId.isEmpty())
                            params.put("user_id", strId);
                        else
                            params.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                        params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));
                        params.put("from_date", strSdate);
                        params.put("to_date", strEdt);

                        return params;
                    }
                };
        // 50 000 ms timeout, one retry, backoff multiplier 1.0, so a slow server can keep the
        // dialog up for about 100 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Sent through the application-wide request queue, so it can outlive this fragment's view.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit: {
                // validateFiled returns 1 when the range is usable, otherwise 0 after it has
                // already shown its own toast.
                if (validateFiled() == 1) {
                    if (AppUtils.isConnectedToNetwork(getActivity())) {
                        callWorkInProgressListList();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // The break sits outside the case's braces but still ends the submit case.
            break;

            case R.id.et_end_dt: {
                selectDatePicker(getActivity(), END_DATE);
                break;
            }

            case R.id.et_start_dt: {
                selectDatePicker(getActivity(), START_DATE);
                break;
            }
        }
    }

    /*-------------------------------------------------- Validation ------------------------------------*/
    private int validateFiled() {
        // The field texts are copied into strSdate and strEdt even when validation then fails, so
        // a later onResume fetch sends them as typed.
        strSdate = et_start_dt.getText().toString();
        strEdt = et_end_dt.getText().toString();

        // Both strings are parsed before the emptiness checks. An empty or unparseable string
        // yields the current time, but the emptiness checks below reject empty strings first.
        fromDateCalendar(strSdate);
        toDateCalendar(strEdt);
        if (TextUtils.isEmpty(strSdate)){
            Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();
            return 0;
        }else if (TextUtils.isEmpty(strEdt)){
            Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
            return 0;
        }
        else if (fromDateCalendar.after(toDateCalendar)) {
            Toast.makeText(getActivity(), R.string.to_date_should_be_greater_than_from_date, Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    /**
     * Parses dd-MM-yyyy with the default lenient SimpleDateFormat. If parsing throws,
     * toDateCalendar keeps the current date and time from Calendar.getInstance.
     */
    private void toDateCalendar(String strDateTo) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        try {
            Date toDate = dateFormat.parse(strDateTo);
            if (toDate != null) {
                cal.setTime(toDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        toDateCalendar = cal.getTime();
    }

    /**
     * Same parsing as toDateCalendar, storing its result into fromDateCalendar instead.
     */
    private void fromDateCalendar(String strDateFrom) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        try {
            Date fromDate = dateFormat.parse(strDateFrom);
            if (fromDate != null) {
                cal.setTime(fromDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        fromDateCalendar = cal.getTime();
    }

    /*-------------------------------------------------- Validation ------------------------------------*/

    private void selectDatePicker(Context context, final int action) {
        // The picker always opens on today, whatever date the field already shows.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // set day of month , month and year value in the edit text

                Calendar calendar = Calendar.getInstance();
                // Only the date is replaced; the current time of day stays, but formatting to
                // dd-MM-yyyy drops it.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                switch (action) {
                    case START_DATE: {
                        et_start_dt.setText(AppUtils.formatDateForDisplay(calendar.getTime(), "dd-MM-yyyy"));
                        break;
                    }
                    case END_DATE: {
                        et_end_dt.setText(AppUtils.formatDateForDisplay(calendar.getTime(), "dd-MM-yyyy"));
                        break;
                    }
                }
            }
        }, mYear, mMonth, mDay);
        // Both branches cap the picker at the current moment, so neither date can be in the
        // future; the start date gets no lower bound from the end date.
        if (action == START_DATE){
            try {
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        else if (action == END_DATE) {
            try{
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        datePickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes any progress dialog still showing before a new fetch may open another.
        MyCustomProgressDialog.dismissDialog(getActivity());
        String strDate;
        // A stored list means an earlier fetch found cases. Here the date observers are
        // re-registered, after removing the previous ones so repeated resumes don't stack
        // observers, and they copy the saved dates into both the fields and the strings.
        if (caseAllStatusViewModel.getCaseLiveData().getValue() != null) {
            caseList = new ArrayList<>();
            caseList = caseAllStatusViewModel.getCaseLiveData().getValue();
            MyCustomProgressDialog.dismissDialog(getActivity());

            caseAllStatusViewModel.getStartDate().removeObservers(this);
            caseAllStatusViewModel.getEndDate().removeObservers(this);
            caseAllStatusViewModel.getStartDate().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    et_start_dt.setText(s);
                    strSdate = s;
                }
            });
            caseAllStatusViewModel.getEndDate().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    et_end_dt.setText(s);
                    strEdt = s;
                }
            });
           // If either date is still empty, both become today and are shown before fetching.
           if (strSdate.equals("") || strEdt.equals("")){
             strDate = getCurrentDate();
            strSdate = strDate;
            strEdt = strDate;
            et_start_dt.setText(strDate);
            et_end_dt.setText(strEdt);
            if (AppUtils.isConnectedToNetwork(getActivity())){
                callWorkInProgressListList();
            }else {
                Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
           } else {
            // Both dates are already set, so the list is fetched again for that same range.
            if (AppUtils.isConnectedToNetwork(getActivity())){
                callWorkInProgressListList();
            }else {
                Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
           }
        } else {
            // With nothing stored yet, both strings become today without being written into the
            // date fields, and the fetch uses that one-day range.
            strDate = getCurrentDate();
            strEdt = strDate;
            strSdate = strDate;
            if (AppUtils.isConnectedToNetwork(getActivity())){
                callWorkInProgressListList();
            }else {
                Toast.makeText(getActivity(),getString(R.string.check_internet_connection) , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the same dd-MM-yyyy pattern the parsers expect, so its output round-trips through
     * fromDateCalendar and toDateCalendar.
     */
    private String getCurrentDate() {
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return df.format(c);
    }


}
