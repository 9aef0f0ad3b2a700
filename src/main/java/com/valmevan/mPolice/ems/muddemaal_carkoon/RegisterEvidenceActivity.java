/*
 * Searches the evidence register and shows the results as a paged list. onCreate wires the views,
 * then loads the IO name list and, when the profile has a subunit id, the case list; both feed
 * single-choice search dialogs that fill the filter fields. The date pickers and dialogs store
 * their picks in the str… fields, which getParams reads when a search request is built. Submit
 * validates the filters, resets paging and asks for the first page; the scroll listener then asks
 * for later pages, sending back the server's max_id cursor each time, until the page count derived
 * from data_count is reached.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.MyCustomProgressDialog;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.MuddemalRegisterPaginationAdapter;
import com.valmevan.mPolice.ems.model.CasesDataModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.RegisterEvidenceModel;
import com.valmevan.mPolice.listener.PaginationScrollListener;
import com.valmevan.mPolice.models.SearchItemModule;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that searches the evidence register by a date range and/or a selected case, and lists
 * results page by page in a RecyclerView. It implements the adapter callback so that tapping a row
 * opens that entry. An IO picked from the IO list narrows the search to that IO's cases.
 */
public class RegisterEvidenceActivity extends AppCompatActivity implements MuddemalRegisterPaginationAdapter.Callback {
    /**
     * Shows only the chosen case number; the id actually sent as cr_no is kept in
     * strSelectedCaseId.
     */
    private TextInputEditText txtEditTextCrNo;
    private TextInputEditText txtEditTextSearch;
    /**
     * Shows the chosen IO's name; its id goes into strSelectedIONameId.
     */
    private TextInputEditText txtEditIOName;
    private TextInputEditText txtInputEdtFromDate;
    private TextInputEditText txtInputEdtToDate;

    /**
     * Filled by getIONameList's reply; empty until then, so the IO field shows a "data not found"
     * toast if tapped first.
     */
    private List<SearchItemModule> listOfEmployeeList = new ArrayList<>();
    /**
     * Filter values sent with every search request; each stays an empty string until the user
     * picks one.
     */
    private String strSelectedIONameId = "";
    private String strSelectedCrNo = "";
    private String strSelectedCaseId = "";
    /**
     * Server-format dates (year-month-day), while the text fields show day-month-year.
     */
    private String strFromDate = "";
    private String strToDate = "";

    /**
     * Filled by getCaseList's reply; the cases dialog copies it and filters the copy, so this list
     * keeps every case.
     */
    private ArrayList<CasesDataModel> casesDataModels = new ArrayList<>();
    /**
     * Lower bound for the to-date picker; moved forward whenever a from date is picked.
     */
    private Date fromDate = null;
    /**
     * Holds the last picked from date, so the from-date picker reopens on it.
     */
    final Calendar myCalendar = Calendar.getInstance();

    private Profile profile;
    private Button buttonSubmit;

    private RecyclerView visitRcv;
    /**
     * Replaced by each parsed page before that page is added to the adapter.
     */
    private List<RegisterEvidenceModel> visitStationModels;
    private MuddemalRegisterPaginationAdapter adapter;

    /**
     * Both flags are read by the scroll listener: isLoading stops duplicate next-page requests,
     * isLastPage stops paging entirely.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 1;
    /**
     * Derived from the response's data_count and PAGES_SIZE; stays at its previous value when
     * data_count is absent.
     */
    private int TOTAL_PAGES = 1;
    private int PAGES_SIZE = 20;
    private int currentPage = PAGE_START;
    /**
     * Cursor returned by the server as max_id and sent back with the next request; "0" starts a
     * new search.
     */
    private String maxId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View itemView = Utils.SetLanguageView(RegisterEvidenceActivity.this, getLayoutInflater(), null, R.layout.register_evidence_activity);
        setContentView(itemView);

        profile = Utils.getSharedPrefsJson(RegisterEvidenceActivity.this, Profile.class, Config.USER_PROFILE);
        getSupportActionBar().setTitle(getResources().getString(R.string.register_evidence));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        txtEditTextCrNo = findViewById(R.id.txtEditTextCrNo);
        txtEditIOName = findViewById(R.id.txtEditIOName);
        txtEditTextSearch = findViewById(R.id.txtEditTextSearch);
        txtInputEdtFromDate = findViewById(R.id.txtInputEdtFromDate);
        txtInputEdtToDate = findViewById(R.id.txtInputEdtToDate);

        visitRcv = findViewById(R.id.visit_rcv);
        visitStationModels = new ArrayList<>(1);
        // The activity is passed as the adapter callback, so a tapped row reaches onClickItemView.
        adapter = new MuddemalRegisterPaginationAdapter(RegisterEvidenceActivity.this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RegisterEvidenceActivity.this, LinearLayoutManager.VERTICAL, false);
        visitRcv.setLayoutManager(layoutManager);
        visitRcv.setHasFixedSize(false);
        visitRcv.setAdapter(adapter);

        txtInputEdtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromDatePicker();
            }
        });

        txtInputEdtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-date picker uses fromDate as its minimum, so a from date must be chosen
                // first; otherwise the bound would be the default set in onCreate.
                if (txtInputEdtFromDate.getText().toString().trim().equals("")) {
                    Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.from_date));
                } else {
                    getToDatePicker();
                }
            }
        });

        txtEditIOName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list arrives asynchronously, so this guards against opening the dialog
                // before or after an empty reply.
                if (listOfEmployeeList != null && listOfEmployeeList.size() > 0) {
                    showIONameDialog(listOfEmployeeList, txtEditIOName, getString(R.string.io_name_));
                } else {
                    Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.data_not_found));
                }
            }
        });

        txtEditTextCrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard for the case list, which is only requested when the profile has a
                // subunit id.
                if (casesDataModels != null && casesDataModels.size() > 0) {
                    showCasesList();
                } else {
                    Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.data_not_found));
                }
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All paging state is reset before the first-page request. A leftover isLastPage,
                // isLoading, page number, cursor or rows from an earlier search would otherwise stop
                // paging or mix the two result sets; a next page of that search still loading is
                // cancelled, so its reply cannot land in the new list.
                if (validation()) {
                    MyCustomProgressDialog.showDialog(RegisterEvidenceActivity.this, getString(R.string.please_wait));
                    ApplicationData.getInstance().cancelPendingRequests("loadNextPage");
                    isLoading = false;
                    isLastPage = false;
                    if (adapter != null)
                        adapter.clear();
                    currentPage = PAGE_START;
                    maxId = "0";
                    getRegisterEvidence("loadFirstPage");
                }
            }
        });

        // Both list requests run at start-up; each shows the progress dialog and dismisses it on
        // reply or error.
        setSubLabel();
        if (profile.getDepu_id() != null && !profile.getDepu_id().isEmpty())
            getCaseList(profile.getDepu_id());
        getIONameList();

        // Gives the to-date picker a bound of the current time until a from date is picked.
        fromDate = new Date();
        fromDate.setTime(myCalendar.getTimeInMillis());

        visitRcv.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request goes out so the scroll listener does not request the same
                // page again while this one is loading. It is cleared when the next-page response
                // or its error arrives, or when a new search cancels that request.
                isLoading = true;
                // Incremented before the request so the response can compare it with TOTAL_PAGES
                // to decide whether more pages remain.
                currentPage += 1;
                getRegisterEvidence("loadNextPage");
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * At least a from date or a case must be set; an IO choice alone fails. A from date also needs
     * a to date, e.g. a from date with an empty to-date field shows "Select to date".
     */
    public boolean validation() {
        if (txtInputEdtFromDate.getText().toString().isEmpty() && txtEditTextCrNo.getText().toString().isEmpty()) {
            Utils.createToast(RegisterEvidenceActivity.this, "Select at least one filter.");
            return false;
        } else if (!txtInputEdtFromDate.getText().toString().isEmpty() && txtInputEdtToDate.getText().toString().isEmpty()) {
            Utils.createToast(RegisterEvidenceActivity.this, "Select to date");
            return false;
        }
        return true;
    }

    /**
     * Fills the subtitle line shown under the action bar; any exception is only printed, leaving
     * the line as laid out.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String subTitle = Utils.setSubTitleAllEmsScreen(RegisterEvidenceActivity.this);

            // The subtitle view is made visible only when there is text, so an empty or null
            // result leaves its layout state unchanged.
            if (subTitle != null && !subTitle.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(subTitle + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens on the chosen from date and forbids earlier days, so the range cannot run backwards.
     */
    private void getToDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);

        int getYear = calendar.get(Calendar.YEAR);
        int getMonth = calendar.get(Calendar.MONTH);
        int getDay = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(RegisterEvidenceActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year_, int monthOfYear, int dayOfMonth) {
                        // Pads day and month to two digits, e.g. day 5 and month index 2 give "05"
                        // and "03".
                        String selectedDay = "" + dayOfMonth;
                        String selectedMonth = "" + (monthOfYear + 1);
                        if (dayOfMonth < 10) {
                            selectedDay = "0" + selectedDay;
                        }
                        if ((monthOfYear + 1) < 10) {
                            selectedMonth = "0" + selectedMonth;
                        }

                        txtEditTextSearch.setText("");
                        // The server string and the displayed text use opposite field orders from
                        // the same padded parts.
                        strToDate = year_ + "-" + selectedMonth + "-" + selectedDay;
                        txtInputEdtToDate.setText(selectedDay + "-" + selectedMonth + "-" + year_);
                    }
                }, getYear, getMonth, getDay);
        // setMinDate takes milliseconds, so fromDate's full time value is the bound.
        datePickerDialog.getDatePicker().setMinDate(fromDate.getTime());
        datePickerDialog.show();
    }

    /**
     * Opens on myCalendar, which holds today until a from date is chosen and the last chosen from
     * date afterwards.
     */
    private void getFromDatePicker() {
        int getYear = myCalendar.get(Calendar.YEAR);
        int getMonth = myCalendar.get(Calendar.MONTH);
        int getDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(RegisterEvidenceActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year_, int monthOfYear, int dayOfMonth) {
                        // Stored back into the shared calendar so reopening this picker starts on
                        // the chosen day.
                        myCalendar.set(year_, monthOfYear, dayOfMonth);
                        String selectedDay = "" + dayOfMonth;
                        String selectedMonth = "" + (monthOfYear + 1);
                        if (dayOfMonth < 10) {
                            selectedDay = "0" + selectedDay;
                        }
                        if ((monthOfYear + 1) < 10) {
                            selectedMonth = "0" + selectedMonth;
                        }
                        // Updating fromDate moves the to-date picker's minimum to this day.
                        fromDate = myCalendar.getTime();

                        txtEditTextSearch.setText("");
                        // Clearing the to-date text makes validation ask for a new to date after
                        // the from date changes.
                        txtInputEdtToDate.setText("");

                        strFromDate = year_ + "-" + selectedMonth + "-" + selectedDay;
                        txtInputEdtFromDate.setText(selectedDay + "-" + selectedMonth + "-" + year_);
                    }
                }, getYear, getMonth, getDay);
        datePickerDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * strValue is either "loadFirstPage" or "loadNextPage"; it picks how the response is merged
     * into the adapter and doubles as the request tag.
     */
    private void getRegisterEvidence(final String strValue) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/ems_get_me_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed on every reply, including next-page
                        // replies that never showed it.
                        MyCustomProgressDialog.dismissDialog(RegisterEvidenceActivity.this);
                        String message = "";
                        int success = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            success = jsonObject.optInt("success", 0);
                            message = jsonObject.optString("message", "");

                            try {
                                // Kept as the cursor for the next request; a missing key leaves
                                // the previous cursor in place.
                                if (jsonObject.has("max_id"))
                                    maxId = jsonObject.optString("max_id", "");
                                if (jsonObject.has("data_count")) {
                                    // For example data_count 45 with a page size of 20 gives
                                    // remainder 5 and quotient 2, so TOTAL_PAGES becomes 3; 40
                                    // gives exactly 2.
                                    int num = jsonObject.optInt("data_count", 0); // Get the numerator
                                    int den = PAGES_SIZE; // Get the denominator

                                    int intResult = num % den;
                                    int roundQuo = num / den;
                                    // Round the page count up when the last page is partial
                                    if (intResult != 0) {
                                        Log.v("result", "The result is a decimal " + roundQuo);
                                        TOTAL_PAGES = roundQuo + 1;
                                    } else {
                                        Log.v("result", "The result is an integer " + roundQuo);
                                        TOTAL_PAGES = roundQuo;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Throws when "data" is absent. The JSONException is logged and a toast
                            // is shown, with no new rows added to the list.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Rows are added only when success is 1 and the page has at least one
                            // entry.
                            if (success == 1 && jsonArray != null && jsonArray.length() > 0) {
                                visitStationModels = new Gson().fromJson(jsonArray.toString(),
                                        new TypeToken<ArrayList<RegisterEvidenceModel>>() {
                                        }.getType());
                                if (strValue.equals("loadFirstPage")) {
                                    adapter.addAll(visitStationModels);

                                    // With 3 total pages, page 1 adds a loading footer that the
                                    // scroll listener pages past; a single page marks the list as
                                    // last.
                                    if (TOTAL_PAGES > currentPage) {
                                        adapter.addLoadingFooter();
                                    } else isLastPage = true;

                                } else {
                                    // The footer from the previous page is removed before new rows
                                    // are appended, keeping it at the list's end.
                                    adapter.removeLoadingFooter();
                                    isLoading = false;
                                    adapter.addAll(visitStationModels);

                                    // When currentPage reaches TOTAL_PAGES (e.g. page 3 of 3) no
                                    // footer is added and paging stops.
                                    if (currentPage != TOTAL_PAGES) {
                                        adapter.addLoadingFooter();
                                    } else isLastPage = true;
                                }
                            } else {
                                // Covers both a failure flag and an empty page. On a next-page
                                // request this path ends the paging, so the list asks for no more
                                // pages.
                                Utils.createToast(RegisterEvidenceActivity.this, message.toString());
                                endPaging(strValue);
                            }
                        } catch (JSONException e) {
                            // A malformed body or missing data array lands here, ending paging the
                            // same way as an empty page.
                            e.printStackTrace();
                            Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.something_went_wrong));
                            endPaging(strValue);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(RegisterEvidenceActivity.this);
                        Utils.createToast(RegisterEvidenceActivity.this, error.toString());
                        // A network error on a next page also ends paging, so the listener stops
                        // retrying the failed page.
                        endPaging(strValue);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                // All filters are sent on each request, with empty strings for those not chosen.
                params.put("login_sub_unit", profile.getDepu_id());
                params.put("from_date", strFromDate);
                params.put("to_date", strToDate);
                params.put("cr_no", strSelectedCaseId);
                params.put("io_id", strSelectedIONameId);
                // "0" on the first page after a reset, then the server's last max_id.
                params.put("max_id", maxId);
                return params;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        // Tagging by strValue lets the submit handler cancel pending next-page requests without
        // touching others.
        ApplicationData.getInstance().addToRequestQueue(stringRequest, strValue);
    }

    /**
     * A next page that brings no rows ends the paging: its loading footer goes and no further page
     * is asked for (a new search starts over). A first page has no footer to remove.
     */
    private void endPaging(String strValue) {
        if (!strValue.equals("loadFirstPage")) {
            adapter.removeLoadingFooter();
            isLoading = false;
            isLastPage = true;
        }
    }

    /**
     * Loads the IO names for the profile's subunit; with no network it only shows a toast, leaving
     * the list empty.
     */
    private void getIONameList() {
        if (Utility.isNetworkConnected(RegisterEvidenceActivity.this)) {
            MyCustomProgressDialog.showDialog(RegisterEvidenceActivity.this, getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/ems_io_name.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cleared first, so a failed or empty reply leaves no stale names.
                            listOfEmployeeList.clear();

                            MyCustomProgressDialog.dismissDialog(RegisterEvidenceActivity.this);
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // getString throws if "success" is missing; the outer catch then
                                // shows a generic error toast.
                                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                    if (jsonObject.optJSONArray("data") != null) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            // Replaces the list with the parsed rows; an empty
                                            // array leaves it cleared.
                                            listOfEmployeeList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<SearchItemModule>>() {
                                            }.getType());
                                        }
                                    }
                                } else {
                                    String msg = jsonObject.getString("message");
                                    Utils.createToast(RegisterEvidenceActivity.this, msg);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(RegisterEvidenceActivity.this);
                                Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.something_went_wrong));
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyCustomProgressDialog.dismissDialog(RegisterEvidenceActivity.this);
                            Utils.createToast(RegisterEvidenceActivity.this, "Error occurred while communicating with server. Please try again later.");
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<>();
                    param.put("login_subunit_id", profile.getDepu_id());
                    return param;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.check_internet_connection));
        }
    }

    /**
     * Single-choice dialog over the IO list with a name search; OK stores the choice in
     * strSelectedIONameId and the field text.
     */
    private void showIONameDialog(List<SearchItemModule> list, TextInputEditText editText, String hint) {
        // The adapter is backed by this copy, so filtering rewrites it in place while the full
        // list stays intact.
        List<SearchItemModule> filteredItems = new ArrayList<>(list);
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterEvidenceActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);

        EditText searchEditText = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        searchEditText.setHint(hint);
        searchEditText.setVisibility(View.VISIBLE);

        ArrayAdapter<SearchItemModule> listViewAdapter = new ArrayAdapter<SearchItemModule>(RegisterEvidenceActivity.this, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                SearchItemModule item = getItem(position);
                // Rows show only the employee name.
                textView.setText(item.getEmp_name());
                return textView;
            }
        };
        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        // Re-ticks the row whose isSelected flag was saved by an earlier OK, so reopening shows
        // the last choice.
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match, e.g. "ra" matches "Rahul" and "Kiran".
                String query = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                // The ticked item is remembered by object, not position, because positions shift
                // once the list is refiltered.
                SearchItemModule checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (SearchItemModule item : list) {
                    // Entries with a null or empty name never appear in filtered results, even for
                    // an empty query.
                    if (item.getEmp_name() != null && !item.getEmp_name().isEmpty() && item.getEmp_name().toLowerCase().contains(query)) {
                        filteredItems.add(item);
                    }
                }

                listViewAdapter.notifyDataSetChanged();
                // Choices are cleared and the remembered item re-ticked at its new index, or left
                // unticked if the search hid it.
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the rows shown by the current search get their isSelected flag rewritten;
                // hidden rows keep their old flags.
                String selectedNames = "";
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isChecked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isChecked);
                        if (isChecked) {
                            if (filteredItems.get(i).getEmp_name() != null && !filteredItems.get(i).getEmp_name().isEmpty())
                                selectedNames = filteredItems.get(i).getEmp_name();

                            // The id is taken from the ticked row even if its name is empty.
                            strSelectedIONameId = filteredItems.get(i).getId();
                        }
                    }
                }
                // With no row ticked (none shown by the search, or none picked), the field and
                // strSelectedIONameId keep any choice from an earlier opening.
                if (listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                    Toast.makeText(RegisterEvidenceActivity.this, "Please select.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when a row is ticked, so the field shows that row's name.
                editText.setText(selectedNames + "");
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
     * Loads the cases for the given subunit; with no network it only shows a toast.
     */
    private void getCaseList(String strSelectedId) {
        if (Utility.isNetworkConnected(RegisterEvidenceActivity.this)) {
            MyCustomProgressDialog.showDialog(RegisterEvidenceActivity.this, getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/ems_case_list.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyCustomProgressDialog.dismissDialog(RegisterEvidenceActivity.this);
                            try {
                                // Cleared first, so a failure or empty reply leaves the cases
                                // dialog with nothing to show.
                                casesDataModels.clear();
                                JSONObject jsonObject = new JSONObject(response);
                                Integer success = jsonObject.optInt("success", 0);
                                String message = jsonObject.optString("message", "");
                                // Throws when "data" is absent, which the catch turns into a
                                // generic error toast.
                                JSONArray itemsdata_array = jsonObject.getJSONArray("data");
                                if (success == 1 && itemsdata_array.length() > 0) {
                                    casesDataModels = new Gson().fromJson(itemsdata_array.toString(), new TypeToken<ArrayList<CasesDataModel>>() {
                                    }.getType());
                                } else
                                    Utils.createToast(RegisterEvidenceActivity.this, message);
                            } catch (JSONException e) {
                                Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.something_went_wrong));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyCustomProgressDialog.dismissDialog(RegisterEvidenceActivity.this);
                            Utils.createToast(RegisterEvidenceActivity.this, "Error occurred while communicating with server. Please try again later.");
                            if (error != null && error.networkResponse != null && error != null && error.networkResponse != null) {
                                if (error != null) {
                                    byte[] htmlBodyBytes = error.networkResponse.data;
                                }
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>(1);
                    // The subunit id is the only parameter, sent form-encoded.
                    params.put("login_subunit_id", strSelectedId);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.check_internet_connection));
        }
    }

    /**
     * Single-choice dialog over the case list searched by case number; OK stores the case number
     * for display and its id for the request.
     */
    private void showCasesList() {
        // Copy backing the adapter; filtering rebuilds it from casesDataModels.
        List<CasesDataModel> filteredItems = new ArrayList<>(casesDataModels);
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterEvidenceActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);

        EditText searchEditText = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        searchEditText.setHint(getResources().getString(R.string.search_cr_no));

        ArrayAdapter<CasesDataModel> listViewAdapter = new ArrayAdapter<CasesDataModel>(RegisterEvidenceActivity.this, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                CasesDataModel item = getItem(position);
                // Rows show only the case number.
                textView.setText(item.getCase_number());
                return textView;
            }
        };
        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        // Restores the tick from the isSelected flag saved by an earlier OK.
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                CasesDataModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                // Matches the query case-insensitively against case numbers, e.g. "12" keeps every
                // case whose number contains "12".
                for (CasesDataModel item : casesDataModels) {
                    if (item.getCase_number().toLowerCase().contains(query)) {
                        filteredItems.add(item);
                    }
                }

                listViewAdapter.notifyDataSetChanged();
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike the IO dialog there is no check for a ticked row; with none ticked the
                // field keeps the previous case number.
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isChecked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isChecked);
                        if (isChecked) {
                            strSelectedCrNo = filteredItems.get(i).getCase_number();
                            // The id, not the displayed number, is what getParams sends as cr_no.
                            strSelectedCaseId = String.valueOf(filteredItems.get(i).getId());
                        }
                    }
                }
                txtEditTextCrNo.setText("" + strSelectedCrNo);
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

    @Override
    public void onClickItemView(RegisterEvidenceModel selectedCasesDataModel) {
        // An entry without a me_no cannot be opened, so a generic error toast is shown instead.
        if (selectedCasesDataModel != null && selectedCasesDataModel.getMe_no() != null && !selectedCasesDataModel.getMe_no().isEmpty()) {
            Intent intent = new Intent(RegisterEvidenceActivity.this, EmsWebViewActivity.class);
            // These extras tell the web view which register screen and which entry and case to
            // load.
            intent.putExtra("screenStatus", "muddemalRegister");
            intent.putExtra("selectedMEId", selectedCasesDataModel.getMe_no());
            intent.putExtra("selectedCrId", selectedCasesDataModel.getCr_no() + "");
            intent.putExtra("screenStatusRegister", "1");
            startActivity(intent);
        } else {
            Utils.createToast(RegisterEvidenceActivity.this, getString(R.string.something_went_wrong));
        }
    }
}
