/*
 * Lists evidence that the van officer has delivered to the FSL, fetched again from the server each
 * time the screen resumes. onResume empties the three filter fields and calls
 * getPendingFslEvidenceList, which posts the profile's ids, turns each returned row into a
 * VisitStationModelNew and installs a new VanFSLEvdListADapter. The text search and the two date
 * pickers then filter that adapter. Each input empties the other two before it sets the adapter's
 * filter mode and filters, so only one filter applies at a time. The date pickers pass the chosen
 * day to the filter as dd-MM-yyyy text.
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
import com.valmevan.mPolice.ems.adapter.VanFSLEvdListADapter;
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

public class VanFSLDocListActivity extends AppCompatActivity {

    private RecyclerView flsRcv;
    /**
     * Null until the first load that returns rows; the search and date handlers check for null, so
     * filtering before any data arrives does nothing.
     */
    private VanFSLEvdListADapter vanFSLEvdListADapter;
    /**
     * The list is cleared only when a reply carries rows; it is then refilled and passed to each
     * new adapter.
     */
    List<VisitStationModelNew> visitStationModels = new ArrayList<>();
    private TextInputLayout inputLayoutMain;

    private ProgressBar progressBar;
    private Profile profile;
    private ImageView noData;

    /**
     * The three filter inputs. Because each handler empties the other two, at most one of them
     * holds text after any user action.
     */
    private TextInputEditText txtEditTextSearch,txtRequestedDatePicker,txtCollectedDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the dashboard, the layout goes through Utils.SetLanguageView, so the stored
        // language choice shapes the inflated views.
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.van_fsl_warehouse_list_with_search_activity));

        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        getSupportActionBar().setTitle(getResources().getString(R.string.evidences_delivered_to_fsl));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        inputLayoutMain = findViewById(R.id.inputLayoutMain);
        txtEditTextSearch = findViewById(R.id.txtEditTextSearch);
        txtRequestedDatePicker = findViewById(R.id.txtRequestedDatePicker);
        txtCollectedDatePicker = findViewById(R.id.txtCollectedDatePicker);
        flsRcv = findViewById(R.id.fsl_evd_rcv);

        progressBar = findViewById(R.id.progress);

        noData = findViewById(R.id.no_data);

        // The date fields cannot take focus, so a single tap fires the click listener and opens
        // the picker instead of the keyboard.
        txtRequestedDatePicker.setFocusable(false);
        txtRequestedDatePicker.setClickable(true);

        txtCollectedDatePicker.setFocusable(false);
        txtCollectedDatePicker.setClickable(true);

        // The hint is set in code, to the delivery-date string, rather than taken from the layout.
        inputLayoutMain.setHint(R.string.delivery_date);

        // The layout manager is set here and set again whenever a load installs a new adapter.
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

        txtEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears both date fields and resets the adapter's filter mode to an empty
                // string before filtering by the typed text; until a list has loaded, typing only
                // has no effect.
                if (vanFSLEvdListADapter != null) {
                    txtRequestedDatePicker.setText("");
                    txtCollectedDatePicker.setText("");
                    vanFSLEvdListADapter.filterValueStatus("");
                    vanFSLEvdListADapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setSubLabel();
    }
    /**
     * Same subtitle logic as on the dashboard: a non-empty result from
     * Utils.setSubTitleAllEmsScreen is shown in txtNameDesignation, and exceptions are only
     * printed.
     */
    public void setSubLabel() {

        try {
            LinearLayout llNameDesignation;
            TextViewVerdana txtNameDesignation = null;
            txtNameDesignation = findViewById(R.id.txtNameDesignation);
            llNameDesignation = findViewById(R.id.llNameDesignation);
            String subTitle = "";
            subTitle = Utils.setSubTitleAllEmsScreen(VanFSLDocListActivity.this);
            if (subTitle != null && !subTitle.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(""+subTitle);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Opens a date picker set to today. The chosen date replaces any other filter and is applied
     * in the adapter's DeliveryDate mode.
     */
    private void getCollectedDatePicker()
    {
        int year, month, day;
        // Get Current Date
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The picker's month is zero-based, so 1 is added, and day and month are
                        // padded to two digits: dayOfMonth 5 with monthOfYear 2 gives "05-03-"
                        // followed by the four-digit year.
                        String tempDay = "" + dayOfMonth;
                        String tempMonth = "" + (monthOfYear + 1);
                        String tempYear = "" + year;
                        if (dayOfMonth < 10) {
                            tempDay = "0" + tempDay;
                        }
                        if ((monthOfYear + 1) < 10) {
                            tempMonth = "0" + tempMonth;
                        }
                        // The search field must be emptied first. setText("") fires its watcher,
                        // which clears both date fields and resets the filter mode; setting the
                        // date afterwards means the watcher cannot wipe it.
                        txtEditTextSearch.setText("");
                        txtRequestedDatePicker.setText("");
                        txtCollectedDatePicker.setText(tempDay + "-" + tempMonth + "-" + tempYear);

                        // The adapter is switched to DeliveryDate mode before it filters with the
                        // formatted text.
                        if (vanFSLEvdListADapter != null && txtCollectedDatePicker.getText().toString() != null) {
                            vanFSLEvdListADapter.filterValueStatus("DeliveryDate");
                            vanFSLEvdListADapter.getFilter().filter(txtCollectedDatePicker.getText().toString());
                        }
                    }
                }, year, month, day);
        datePickerDialog.show();
    }


    /**
     * Works like getCollectedDatePicker, except that it fills the requested-date field, empties
     * the collected-date field and uses the RequestedDate mode.
     */
    private void getRequestedDatePicker()
    {
        int year, month, day;
        // Get Current Date
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String tempDay = "" + dayOfMonth;
                        String tempMonth = "" + (monthOfYear + 1);
                        String tempYear = "" + year;
                        if (dayOfMonth < 10) {
                            tempDay = "0" + tempDay;
                        }
                        if ((monthOfYear + 1) < 10) {
                            tempMonth = "0" + tempMonth;
                        }
                        // The search field is emptied before the date is written, for the same
                        // reason as in getCollectedDatePicker: its watcher clears both date
                        // fields.
                        txtEditTextSearch.setText("");
                        txtCollectedDatePicker.setText("");
                        txtRequestedDatePicker.setText(tempDay + "-" + tempMonth + "-" + tempYear);

                        if (vanFSLEvdListADapter != null && txtRequestedDatePicker.getText().toString() != null) {
                            vanFSLEvdListADapter.filterValueStatus("RequestedDate");
                            vanFSLEvdListADapter.getFilter().filter(txtRequestedDatePicker.getText().toString());
                        }
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate behaves exactly like the Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptying the search field also fires its watcher, so any adapter from an earlier load is
        // reset to unfiltered before the new fetch replaces it.
        txtEditTextSearch.setText("");
        txtRequestedDatePicker.setText("");
        txtCollectedDatePicker.setText("");

        // Fetch the evidence list from the server and display it
        getPendingFslEvidenceList();
    }

    /**
     * Posts the user's ids and rebuilds the list from the reply. The progress bar stays visible
     * until one of the two callbacks hides it.
     */
    private void getPendingFslEvidenceList() {
        progressBar.setVisibility(View.VISIBLE);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_van_acknowledged_fsl.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The progress bar and the empty image are both hidden first, and each failure
                // path below shows the empty image again.
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int success = jsonObject.optInt("success", 0);

                    String message = jsonObject.optString("message", "");

                    // A missing or non-array "data" key counts as no rows.
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    // The previous rows are dropped on every reply; a new adapter is set below
                    // when the server sends rows.
                    flsRcv.setAdapter(null);

                    if (success == 1) {

                        // Rows are rebuilt only for a non-empty array. With success 1 and an empty
                        // array, the screen shows the empty image and the server message, just as
                        // on failure.
                        if (dataArray != null && dataArray.length() > 0) {
                            // The clear happens only here, after the success and row checks. A
                            // failed or empty reply therefore leaves the old rows in memory, even
                            // though the view was already emptied above.
                            visitStationModels.clear();
                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject rowObject = dataArray.getJSONObject(i);
                                VisitStationModelNew visitStationModel = new VisitStationModelNew();

                                visitStationModel.setName(rowObject.optString("name", ""));
                                visitStationModel.setId(rowObject.optInt("id", 0));
                                visitStationModel.setAcknowledge(rowObject.optInt("acknowledge", 0));
                                visitStationModel.setUnit(rowObject.optString("unit", ""));
                                visitStationModel.setAssignedDate(rowObject.optString("assigned_date", ""));
                                // optString turns a JSON null into the text "null", so that text
                                // is treated as missing. Any other non-empty value is reformatted
                                // through Utils.parseDateToddMMyyyy, and everything else becomes
                                // an empty string.
                                if (visitStationModel.getAssignedDate() != null && !visitStationModel.getAssignedDate().isEmpty() && !visitStationModel.getAssignedDate().equals("null")) {
                                    visitStationModel.setAssignedDate("" + Utils.parseDateToddMMyyyy(visitStationModel.getAssignedDate()));
                                } else {
                                    visitStationModel.setAssignedDate("");
                                }
                                // optInt falls back to 0, so an absent or non-numeric unit id
                                // becomes the text "0"; the subunit id below works the same way.
                                visitStationModel.setUnitId(String.valueOf(rowObject.optInt("login_unit_id")));
                                visitStationModel.setUserId(rowObject.optString("sevarth_number", ""));
                                visitStationModel.setSubUnitId(String.valueOf(rowObject.optInt("login_subunit_id")));
                                visitStationModel.setPanchIds(String.valueOf(rowObject.optInt("panchanama_id")));
                                visitStationModel.setCrime_number(rowObject.optString("crime_number"));
                                visitStationModel.setPanchnama_number(rowObject.optString("panchnama_number"));
                                visitStationModel.setEv_name(rowObject.optString("ev_name"));
                                visitStationModel.setEvidence_id(rowObject.optString("evidence_id"));
                                visitStationModel.setCase_id(rowObject.optString("case_id"));
                                visitStationModel.setCreated_dt(rowObject.optString("created_dt"));
                                visitStationModel.setPanchIds(rowObject.optString("panchanama_id"));
                                visitStationModel.setFrom_emp(rowObject.optInt("from_emp"));
                                visitStationModel.setDestination(rowObject.optString("destination"));
                                // The delivery date is set only when the key is present and not
                                // JSON null, so rows without one keep the model's default. Present
                                // values get the same "null" check and reformatting as the
                                // assigned date.
                                if (rowObject.has("delivery_date") && !rowObject.isNull("delivery_date")) {
                                    visitStationModel.setDelivery_date(rowObject.optString("delivery_date"));

                                    if (visitStationModel.getDelivery_date() != null && !visitStationModel.getDelivery_date().isEmpty() && !visitStationModel.getDelivery_date().equals("null")) {
                                        visitStationModel.setDelivery_date("" + Utils.parseDateToddMMyyyy(visitStationModel.getDelivery_date()));
                                    } else {
                                        visitStationModel.setDelivery_date("");
                                    }
                                }
                                visitStationModels.add(visitStationModel);
                            }


                            // Each successful load builds a new adapter over the same list object,
                            // and the row click callback passed in is empty.
                            vanFSLEvdListADapter = new VanFSLEvdListADapter(visitStationModels, VanFSLDocListActivity.this, new CustomViewClickListener() {
                                @Override
                                public void onClick(View v, int position, String infoToSend) {
                                }
                            });

                            flsRcv.setLayoutManager(new LinearLayoutManager(VanFSLDocListActivity.this));

                            flsRcv.setHasFixedSize(false);

                            flsRcv.setAdapter(vanFSLEvdListADapter);
                        } else {

                            noData.setVisibility(View.VISIBLE);
                            Utils.createToast(VanFSLDocListActivity.this, message.toString());

                        }
                    } else {

                        noData.setVisibility(View.VISIBLE);
                        Utils.createToast(VanFSLDocListActivity.this, message.toString());

                    }


                } catch (JSONException e) {
                    // A parse error is shown as a toast with the exception text. The progress bar
                    // was already hidden at the top of the callback, but the empty image stays
                    // hidden.
                    Utils.createToast(VanFSLDocListActivity.this, e.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the progress bar is hidden, the empty image is
                // shown and Volley's error text appears as a toast. Any adapter from an earlier
                // load stays in the field.
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                Utils.createToast(VanFSLDocListActivity.this, error.toString());

            }
        }) {
            @Override

            protected Map<String, String> getParams() {
                // The body carries the same four profile fields as the dashboard's logout request.
                Map<String, String> param = new HashMap<>(1);
                param.put("user_id", profile.getId());
                param.put("login_unit_id", profile.getCity_id());
                param.put("login_subunit_id", profile.getDepu_id());
                param.put("device_token", profile.getDevice_token());

                return param;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

        };
        // The fetch goes through the app-wide Volley queue, and Volley delivers its callbacks on
        // the main thread, where they update the views.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
}
