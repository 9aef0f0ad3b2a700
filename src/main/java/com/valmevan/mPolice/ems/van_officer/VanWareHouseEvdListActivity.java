/*
 * Loads the evidence records the van officer has delivered and lets the user narrow the list by
 * free text, by requested date or by delivery date. onResume clears all three filter inputs and
 * reloads from the service. On a successful reply the shared visitStationModels list is refilled
 * and wrapped in a new VanWareHouseEvdListADapter. Filtering goes through that adapter: each input
 * first sets the adapter's filter mode with filterValueStatus, then runs getFilter().filter on its
 * text. The three inputs exclude one another, since setting one clears the other two. Until the
 * first load succeeds the adapter is null, and every filter path does nothing.
 */
package com.valmevan.mPolice.ems.van_officer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.CustomViewClickListener;
import com.valmevan.mPolice.ems.adapter.VanWareHouseEvdListADapter;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen adds the search box, two date-picker fields and up navigation on top of a fetched
 * list.
 */
public class VanWareHouseEvdListActivity extends AppCompatActivity {

    private RecyclerView flsRcv;
    private ProgressBar progressBar;
    private ImageView noData;
    private Profile profile;
    private TextInputLayout inputLayoutMain;
    /**
     * The search box and the two read-only date fields are the filter inputs. Only one of them
     * holds a value at a time.
     */
    private TextInputEditText txtEditTextSearch, txtRequestedDatePicker, txtCollectedDatePicker;

    /**
     * The same list instance is cleared and refilled on each successful load and passed to each
     * new adapter.
     */
    List<VisitStationModelNew> visitStationModels = new ArrayList<>();
    /**
     * This stays null until a load succeeds. The text watcher and both date callbacks check it
     * before filtering.
     */
    private VanWareHouseEvdListADapter vanWareHouseEvdListADapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.van_fsl_warehouse_list_with_search_activity));
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        getSupportActionBar().setTitle(getResources().getString(R.string.evidences_delivered_to_cmc));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        inputLayoutMain = findViewById(R.id.inputLayoutMain);
        txtEditTextSearch = findViewById(R.id.txtEditTextSearch);
        txtRequestedDatePicker = findViewById(R.id.txtRequestedDatePicker);
        txtCollectedDatePicker = findViewById(R.id.txtCollectedDatePicker);
        flsRcv = findViewById(R.id.fsl_evd_rcv);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);

        // Making the date fields non-focusable stops the soft keyboard, so a tap reaches the click
        // listener and opens the date dialog instead.
        txtRequestedDatePicker.setFocusable(false);
        txtRequestedDatePicker.setClickable(true);
        txtCollectedDatePicker.setFocusable(false);
        txtCollectedDatePicker.setClickable(true);

        // The main input layout's hint is set here to the delivery-date label.
        inputLayoutMain.setHint(R.string.delivery_date);

        flsRcv.setLayoutManager(new LinearLayoutManager(this));
        flsRcv.setHasFixedSize(false);

        txtRequestedDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRequestedDatePicker();
            }
        });

        txtCollectedDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCollectedDatePicker();
            }
        });

        // Typing in the search box clears both date fields and resets the filter mode to the empty
        // string, so the text filter is not read as a date filter.
        txtEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (vanWareHouseEvdListADapter != null) {
                    txtRequestedDatePicker.setText("");
                    txtCollectedDatePicker.setText("");
                    // The mode is set before filter() runs so that the adapter filters in the
                    // text-search mode.
                    vanWareHouseEvdListADapter.filterValueStatus("");
                    vanWareHouseEvdListADapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setSubLabel();
    }

    /**
     * The name and designation line is shown only when the utility returns a non-empty string. Any
     * exception while finding or filling the views is printed and otherwise ignored.
     */
    public void setSubLabel() {
        try {

            LinearLayout llDasboardSubLabel = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtvNameDesignation = findViewById(R.id.txtNameDesignation);
            String name = Utils.setSubTitleAllEmsScreen(this);
            if (name != null && !name.isEmpty()) {
                txtvNameDesignation.setVisibility(View.VISIBLE);
                txtvNameDesignation.setText(name + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This opens a date dialog for the delivery-date filter. Picking a date formats it, clears the
     * other two inputs and filters the adapter in "DeliveryDate" mode.
     */
    private void getCollectedDatePicker() {
        //To show current date in the datepicker
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear,
                                  int selectedmonth, int selectedday) {

                // The day and month are zero-padded to two digits, and the month is shifted from
                // the picker's 0-based index. For example, day 5 with month index 2 gives "05-03-"
                // followed by the year.
                String scheduledMonth = "";
                String scheduledDay = "";
                if (selectedday < 10)
                    scheduledDay = "0" + selectedday;
                else
                    scheduledDay = "" + selectedday;

                if ((selectedmonth + 1) < 10)
                    scheduledMonth = "0" + (selectedmonth + 1);
                else
                    scheduledMonth = "" + (selectedmonth + 1);

                // Clearing the search box fires its text watcher. That clears both date fields and
                // runs a text filter with empty input, which is why this date is written and
                // filtered only afterwards, so the date filter is the one left in effect.
                txtEditTextSearch.setText("");
                txtRequestedDatePicker.setText("");
                txtCollectedDatePicker.setText(scheduledDay + "-" + scheduledMonth
                        + "-" + selectedyear);

                if (vanWareHouseEvdListADapter != null && txtCollectedDatePicker.getText().toString() != null) {
                    // "DeliveryDate" is the mode string sent with the collected-date field, so the
                    // adapter compares the chosen date with the delivery date.
                    vanWareHouseEvdListADapter.filterValueStatus("DeliveryDate");
                    vanWareHouseEvdListADapter.getFilter().filter(txtCollectedDatePicker.getText().toString());
                }

            }
        }, mYear, mMonth, mDay);

        mDatePicker.show();
    }

    /**
     * This is the same flow as getCollectedDatePicker, but it fills the requested-date field and
     * filters in "RequestedDate" mode.
     */
    private void getRequestedDatePicker() {
        //To show current date in the datepicker
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear,
                                  int selectedmonth, int selectedday) {

                String scheduledMonth = "";
                String scheduledDay = "";
                if (selectedday < 10)
                    scheduledDay = "0" + selectedday;
                else
                    scheduledDay = "" + selectedday;

                if ((selectedmonth + 1) < 10)
                    scheduledMonth = "0" + (selectedmonth + 1);
                else
                    scheduledMonth = "" + (selectedmonth + 1);

                // As in the other picker, clearing the search box runs its watcher first. The
                // requested date set below then replaces the text filter the watcher applied.
                txtEditTextSearch.setText("");
                txtCollectedDatePicker.setText("");
                txtRequestedDatePicker.setText(scheduledDay + "-" + scheduledMonth
                        + "-" + selectedyear);

                if (vanWareHouseEvdListADapter != null && txtRequestedDatePicker.getText().toString() != null) {
                    vanWareHouseEvdListADapter.filterValueStatus("RequestedDate");
                    vanWareHouseEvdListADapter.getFilter().filter(txtRequestedDatePicker.getText().toString());
                }

            }
        }, mYear, mMonth, mDay);

        mDatePicker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the inputs before the reload means an adapter that already exists is reset to
        // an unfiltered text search through the watcher. The new adapter from the reply then
        // starts unfiltered.
        txtEditTextSearch.setText("");
        txtRequestedDatePicker.setText("");
        txtCollectedDatePicker.setText("");

        getPendingWareHouseEvidenceList();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow is handled, by going back. Every other item is left to the
        // superclass.
        switch (item.getItemId()) {
            //	Action that happens when you click the left-hand navigation arrow
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }

    /**
     * This posts the user's profile identifiers and rebuilds the list from the "data" array in the
     * reply. Failures, empty results and parse errors each end with the no-data image or a toast.
     */
    private void getPendingWareHouseEvidenceList() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://ems-portal.example/hrms_webservices/twenty_ten/get_van_acknowledged_cmc.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");
                            // optJSONArray returns null when "data" is missing or not an array.
                            // That case is checked before length() and falls to the no-data
                            // branch.
                            JSONArray jaData = jsonObject.optJSONArray("data");
                            if (success == 1 && jaData != null && jaData.length() > 0) {
                                // The list is rebuilt on a non-empty success. Otherwise the
                                // earlier rows are removed and the no-data image is shown.
                                visitStationModels.clear();
                                for (int i = 0; i < jaData.length(); i++) {
                                    JSONObject data = jaData.getJSONObject(i);
                                    VisitStationModelNew visitStationModelNew = new VisitStationModelNew();
                                    visitStationModelNew.setName(data.optString("name", ""));
                                    visitStationModelNew.setId(data.optInt("id", 0));
                                    visitStationModelNew.setAcknowledge(data.optInt("acknowledge", 0));
                                    visitStationModelNew.setUnit(data.optString("unit", ""));
                                    visitStationModelNew.setAssignedDate(data.optString("assigned_date", ""));
                                    // The assigned date is reformatted by
                                    // Utils.parseDateToddMMyyyy only when there is real text.
                                    // optString returns the literal "null" for a JSON null, so
                                    // that string, like an empty one, is stored as "".
                                    if (visitStationModelNew.getAssignedDate() != null &&
                                            !visitStationModelNew.getAssignedDate().isEmpty() &&
                                            !visitStationModelNew.getAssignedDate().equals("null")
                                    )
                                        visitStationModelNew.setAssignedDate("" + Utils.parseDateToddMMyyyy(visitStationModelNew.getAssignedDate()));
                                    else
                                        visitStationModelNew.setAssignedDate("");

                                    // optInt with no fallback gives 0 when the key is missing or
                                    // not numeric, so the unit, sub-unit and panchnama ids become
                                    // "0" in that case.
                                    visitStationModelNew.setUnitId(String.valueOf(data.optInt("login_unit_id")));
                                    visitStationModelNew.setUserId(data.optString("sevarth_number", ""));
                                    visitStationModelNew.setSubUnitId(String.valueOf(data.optInt("login_subunit_id")));
                                    visitStationModelNew.setPanchIds(String.valueOf(data.optInt("panchanama_id")));
                                    visitStationModelNew.setCrime_number(data.optString("crime_number"));
                                    visitStationModelNew.setPanchnama_number(data.optString("panchnama_number"));
                                    visitStationModelNew.setEv_name(data.optString("ev_name"));
                                    visitStationModelNew.setEvidence_id(data.optString("evidence_id"));
                                    visitStationModelNew.setCase_id(data.optString("case_id"));
                                    visitStationModelNew.setCreated_dt(data.optString("created_dt"));

                                    // This second call replaces the panchIds set from optInt
                                    // above, so each row keeps the raw string from the JSON.
                                    visitStationModelNew.setPanchIds(data.optString("panchanama_id"));

                                    visitStationModelNew.setFrom_emp(data.optInt("from_emp"));
                                    visitStationModelNew.setDestination(data.optString("destination"));

                                    // The delivery date is set only when the key is present and
                                    // not JSON null. Otherwise the model keeps whatever value it
                                    // had when it was created.
                                    if (data.has("delivery_date") && !data.isNull("delivery_date")) {
                                        visitStationModelNew.setDelivery_date(data.optString("delivery_date"));
                                        if (visitStationModelNew.getDelivery_date() != null &&
                                                !visitStationModelNew.getDelivery_date().isEmpty() &&
                                                !visitStationModelNew.getDelivery_date().equals("null")
                                        )
                                            visitStationModelNew.setDelivery_date("" + Utils.parseDateToddMMyyyy(visitStationModelNew.getDelivery_date()));
                                        else
                                            visitStationModelNew.setDelivery_date("");
                                    }

                                    visitStationModels.add(visitStationModelNew);
                                }

                                // A new adapter is built over the refilled list on every
                                // successful load. Its click listener is empty, so tapping a row
                                // has no effect here.
                                vanWareHouseEvdListADapter = new VanWareHouseEvdListADapter(visitStationModels, VanWareHouseEvdListActivity.this, new CustomViewClickListener() {
                                    @Override
                                    public void onClick(View v, int adapterPosition, String callFrom) {
                                    }
                                });
                                // The layout manager is set again on each load, so the list is
                                // rebuilt with a fresh manager each time.
                                flsRcv.setLayoutManager(new LinearLayoutManager(VanWareHouseEvdListActivity.this));
                                flsRcv.setHasFixedSize(false);
                                flsRcv.setAdapter(vanWareHouseEvdListADapter);

                            } else {
                                // Detaching the adapter removes the earlier rows from view. The
                                // shared list and the adapter field keep their old contents.
                                flsRcv.setAdapter(null);
                                noData.setVisibility(View.VISIBLE);
                                Utils.createToast(VanWareHouseEvdListActivity.this, message.toString());
                            }
                        } catch (JSONException e) {
                            Utils.createToast(VanWareHouseEvdListActivity.this, e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                // On a network or server error, the progress bar is hidden and the no-data image
                // and a toast replace the list.
                Utils.createToast(VanWareHouseEvdListActivity.this, error.toString());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The service identifies the caller by the four profile values loaded in onCreate.
                // Unlike the pending list, no send_to filter is sent.
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("device_token", profile.getDevice_token());
                return params;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
}
