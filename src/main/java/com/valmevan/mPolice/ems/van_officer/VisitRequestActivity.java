/*
 * Loads the visit requests for the stored profile from the server on every resume into a list
 * shared with VisitAdapterNew, and lets the user narrow that list by search text or by one of two
 * date fields, each clearing the others before the adapter filter runs. Row actions come back
 * through the VanOfcVerifyAck callback onClick. A verify action records the row and opens the
 * camera overlay, whose decode callback compares the QR payload's evidence_id with that row and
 * marks it verified. Any other action sends an acknowledge request built from the profile and the
 * recorded row. The camera is created in onCreate and released on pause, on cancel and after each
 * decode.
 */
package com.valmevan.mPolice.ems.van_officer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.MyCustomProgressDialog;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.VisitAdapterNew;
import com.valmevan.mPolice.ems.interfaces.VanOfcVerifyAck;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Screen that lists visit requests, narrows them by free text or by a picked date, checks an
 * item's evidence against a scanned QR code, and acknowledges it with the server. The selected row
 * is kept in pcurrentPos and currentModel between the click and the async result.
 */
public class VisitRequestActivity extends AppCompatActivity implements VanOfcVerifyAck {

    private RecyclerView visitRcv;
    private TextInputLayout inputLayoutMain;
    private TextInputEditText txtEditTextSearch, txtCollectedDatePicker, txtRequestedDatePicker;
    private Button scanButton, submitToFsl, cancelButton;
    private ImageView noData;
    VisitAdapterNew adapter;
    /**
     * Passed to the adapter in onCreate and never reassigned afterwards; getVisitList clears and
     * refills this same list in place and then notifies the adapter.
     */
    List<VisitStationModelNew> visitStationModels;
    private String token;
    private Profile profile;
    private CodeScanner codeScanner;
    private FrameLayout scannerLayout;
    private ProgressBar progressBar;
    /**
     * Overwritten by every row click, together with currentModel. Volley calls the acknowledge
     * request's getParams at send time, so a second click made before that request is sent changes
     * which row it describes.
     */
    int pcurrentPos;
    VisitStationModelNew currentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Utils.SetLanguageView(this, getLayoutInflater(),null,R.layout.activity_visit_request_new));
        // Every server request on this screen reads its user, unit, subunit and device token from
        // this profile.
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        getSupportActionBar().setTitle(getResources().getString(R.string.visit_list));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        inputLayoutMain = findViewById(R.id.inputLayoutMain);
        txtEditTextSearch = findViewById(R.id.txtEditTextSearch);
        txtRequestedDatePicker = findViewById(R.id.txtRequestedDatePicker);
        txtCollectedDatePicker = findViewById(R.id.txtCollectedDatePicker);
        scanButton = findViewById(R.id.scanButton);
        scannerLayout = findViewById(R.id.scnner_layout);
        visitRcv = findViewById(R.id.visit_rcv);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);
        visitStationModels = new ArrayList<>(1);
        adapter = new VisitAdapterNew(visitStationModels, VisitRequestActivity.this, this);
        visitRcv.setLayoutManager(new LinearLayoutManager(this));
        visitRcv.setHasFixedSize(false);
        visitRcv.setAdapter(adapter);

        // Not focusable, so a tap reaches the click listener and opens a date dialog instead of
        // the keyboard; the field's text is only ever set from that dialog or cleared.
        txtRequestedDatePicker.setFocusable(false);
        txtRequestedDatePicker.setClickable(true);
        txtCollectedDatePicker.setFocusable(false);
        txtCollectedDatePicker.setClickable(true);

        inputLayoutMain.setHint(R.string.assigned_date);

        // Must run here, before onResume and onPause, because both of them call codeScanner, which
        // is only created inside scanAndVerify.
        scanAndVerify();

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
                // Typing clears both date fields and resets the filter mode to an empty string
                // before filtering by the typed text, so only one criterion, text or one date, is
                // in force at a time.
                if (adapter != null) {
                    txtRequestedDatePicker.setText("");
                    txtCollectedDatePicker.setText("");
                    adapter.filterValueStatus("");
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setSubLabel();
    }

    /**
     * The subtitle from Utils.setSubTitleAllEmsScreen is shown only when it is non-empty;
     * otherwise the TextView keeps the visibility it has in the layout. Any exception, for example
     * a view id the inflated layout lacks, is printed and the screen carries on without the label.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            String label = Utils.setSubTitleAllEmsScreen(VisitRequestActivity.this);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            if (label != null && !label.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + label);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog starting on today's date; the picked date filters the list with mode
     * "AssignedDate" and clears the search box and the requested-date field.
     */
    private void getCollectedDatePicker() {
        Calendar calander = Calendar.getInstance();
// creating variable for DatePickedDialog and getting the current year for our picker.
        final int currentYear = calander.get(Calendar.YEAR);
        // creating a variable for current month, day, month and year
        final int currentMonth = calander.get(Calendar.MONTH);
        final int currentDay_Of_Month = calander.get(Calendar.DAY_OF_MONTH);
        // creating a new date picker dialog.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(VisitRequestActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Builds dd-MM-yyyy text with zero padding. The dialog's month is zero
                        // based, so month 2 and day 7 give "07-03-" followed by the four-digit
                        // year.
                        String day1 = "" + day;
                        String month1 = "" + (month + 1);
                        String year1 = "" + year;
                        if (day < 10) {
                            day1 = "0" + day1;
                        }
                        if ((month + 1) < 10) {
                            month1 = "0" + month1;
                        }
                        // Clearing the search box first lets any text-watcher call it triggers run
                        // before the date is written; the watcher resets the mode and clears the
                        // date fields, so the date text and the date filter are set after it and
                        // are what stay in force.
                        txtEditTextSearch.setText("");
                        txtRequestedDatePicker.setText("");
                        txtCollectedDatePicker.setText(day1 + "-" + month1 + "-" + year1);
                        if (adapter != null && txtCollectedDatePicker.getText().toString() != null) {
                            adapter.filterValueStatus("AssignedDate");
                            adapter.getFilter().filter(txtCollectedDatePicker.getText().toString());
                        }
                    }
                }, currentYear, currentMonth, currentDay_Of_Month);
        datePickerDialog.show();
    }

    /**
     * Same dialog as the collected-date picker, but the picked date filters with mode
     * "RequestedDate" and clears the collected-date field instead.
     */
    private void getRequestedDatePicker() {
        Calendar calander = Calendar.getInstance();
// creating variable for DatePickedDialog and getting the current year for our picker.
        final int currentYear = calander.get(Calendar.YEAR);
        // creating a variable for current month, day, month and year
        final int currentMonth = calander.get(Calendar.MONTH);
        final int currentDay_Of_Month = calander.get(Calendar.DAY_OF_MONTH);
        // creating a new date picker dialog.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(VisitRequestActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String day1 = "" + day;
                        String month1 = "" + (month + 1);
                        String year1 = "" + year;
                        if (day < 10) {
                            day1 = "0" + day1;
                        }
                        if ((month + 1) < 10) {
                            month1 = "0" + month1;
                        }
                        txtEditTextSearch.setText("");
                        txtCollectedDatePicker.setText("");
                        txtRequestedDatePicker.setText(day1 + "-" + month1 + "-" + year1);
                        if (adapter != null && txtRequestedDatePicker.getText().toString() != null) {
                            adapter.filterValueStatus("RequestedDate");
                            adapter.getFilter().filter(txtRequestedDatePicker.getText().toString());
                        }
                    }
                }, currentYear, currentMonth, currentDay_Of_Month);
        datePickerDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume clears all three filters and reloads from the server, so coming back from
        // another screen shows the whole list as freshly fetched rather than a stale filtered
        // view.
        txtEditTextSearch.setText("");
        txtRequestedDatePicker.setText("");
        txtCollectedDatePicker.setText("");
        getVisitList();
        // The camera released on pause starts again if the scanner was open.
        if (scannerLayout.getVisibility() == View.VISIBLE) {
            codeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The camera is freed on every pause, whether or not the scanner overlay is open.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow enabled in onCreate simply behaves as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts user, unit, subunit and device token as form fields and rebuilds the list from the
     * response's data array. With an empty or null device token no request is sent and only a
     * toast appears, so the list keeps whatever rows it already has. The progress bar shown here
     * is hidden in both the response and the error listener.
     */
    private void getVisitList() {
        if (!TextUtils.isEmpty(profile.getDevice_token())) {
            progressBar.setVisibility(View.VISIBLE);
            StringRequest reqVisitStationData =
                    new StringRequest(Request.Method.POST, "https://ems-portal.example/hrms_webservices/twenty_ten/ems_schedule_request_list.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    progressBar.setVisibility(View.GONE);
                                    noData.setVisibility(View.GONE);
                                    try {
                                        JSONObject jsnobject = new JSONObject(response);
                                        // The optInt and optString defaults make a missing success
                                        // read as 0, which counts as failure, and a missing
                                        // message show as an empty toast.
                                        int success = jsnobject.optInt("success", 0);
                                        String message = jsnobject.optString("message", "");
                                        JSONArray data = jsnobject.optJSONArray("data");
                                        // A usable response replaces the list. On failure or an
                                        // empty array, the previous rows are removed, the no-data
                                        // image is shown and the server message is toasted.
                                        if (success == 1 && data != null && data.length() > 0) {
                                            visitStationModels.clear();
                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject json_obj = data.getJSONObject(i);
                                                VisitStationModelNew visitStationModel = new VisitStationModelNew();
                                                visitStationModel.setName(json_obj.optString("name", ""));
                                                visitStationModel.setId(json_obj.optInt("id", 0));
                                                visitStationModel.setAcknowledge(json_obj.optInt("acknowledge", 0));
                                                visitStationModel.setUnit(json_obj.optString("unit", ""));
                                                visitStationModel.setAssignedDate(json_obj.optString("assigned_date", ""));
                                                // optString can return the text "null" for a JSON
                                                // null, hence the third test; such values and
                                                // missing ones are stored as an empty string instead
                                                // of being passed to Utils.parseDateToddMMyyyy.
                                                if ((visitStationModel.getAssignedDate()!=null) && (!visitStationModel.getAssignedDate().isEmpty()) &&
                                                        (!visitStationModel.getAssignedDate().equals("null"))){
                                                    visitStationModel.setAssignedDate(""+ Utils.parseDateToddMMyyyy(visitStationModel.getAssignedDate()));
                                                }else {
                                                    visitStationModel.setAssignedDate("");
                                                }
                                                // optInt without a default yields 0 for a missing or
                                                // non-numeric field, so these ids are stored as the
                                                // string "0" rather than an empty string.
                                                visitStationModel.setUnitId(String.valueOf(json_obj.optInt("login_unit_id")));
                                                visitStationModel.setUserId(json_obj.optString("sevarth_number", ""));
                                                visitStationModel.setSubUnitId(String.valueOf(json_obj.optInt("login_subunit_id")));
                                                visitStationModel.setPanchIds(String.valueOf(json_obj.optInt("panchanama_id")));
                                                // Without a fallback, optString gives an empty
                                                // string for a missing key.
                                                visitStationModel.setCrime_number(json_obj.optString("crime_number"));
                                                visitStationModel.setPanchnama_number(json_obj.optString("panchnama_number"));
                                                visitStationModel.setEv_name(json_obj.optString("ev_name"));
                                                visitStationModel.setEvidence_id(json_obj.optString("evidence_id"));
                                                visitStationModel.setCase_id(json_obj.optString("case_id"));
                                                visitStationModel.setCreated_dt(json_obj.optString("created_dt"));
                                                if ((visitStationModel.getCreated_dt()!=null) && (!visitStationModel.getCreated_dt().isEmpty()) &&
                                                        (!visitStationModel.getCreated_dt().equals("null"))){
                                                    visitStationModel.setCreated_dt(""+ Utils.parseDateToddMMyyyy(visitStationModel.getCreated_dt()));
                                                }else {
                                                    visitStationModel.setCreated_dt("");
                                                }
                                                // This string form of panchanama_id is what the
                                                // model ends up holding, since it replaces the value
                                                // set from optInt above; a missing key therefore
                                                // gives an empty string, not "0". It is later sent
                                                // as fk_panchnama_id.
                                                visitStationModel.setPanchIds(json_obj.optString("panchanama_id"));
                                                visitStationModel.setFrom_emp(json_obj.optInt("from_emp"));
                                                visitStationModel.setDestination(json_obj.optString("destination"));
                                                visitStationModels.add(visitStationModel);
                                            }
                                            if (adapter != null)
                                                adapter.notifyDataSetChanged();
                                        } else {
                                            visitStationModels.clear();
                                            adapter.notifyDataSetChanged();
                                            noData.setVisibility(View.VISIBLE);
                                            Utils.createToast(VisitRequestActivity.this, message.toString());
                                        }
                                    } catch (JSONException e) {
                                        // A response that is not valid JSON leaves the list as it
                                        // was. If parsing fails inside the loop, the list has
                                        // already been cleared and partly refilled, and
                                        // notifyDataSetChanged is not called on this path.
                                        noData.setVisibility(View.VISIBLE);
                                        Utils.createToast(VisitRequestActivity.this, getString(R.string.something_went_wrong));
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            // Shows the Volley error's toString text, and the no-data image, while
                            // the previous rows stay in the list.
                            Utils.createToast(VisitRequestActivity.this, error.toString());
                        }
                    }) {
                @Override
                public String getPostBodyContentType() {
                    return "multipart/form-data";
                }

                @Override
                protected Map<String, String> getParams() {
                    // The capacity of 1 is only an initial size; the map grows to hold all four
                    // entries.
                    Map<String, String> params = new HashMap<>(1);
                    params.put("user_id", profile.getId());
                    params.put("login_unit_id", profile.getCity_id());
                    params.put("login_subunit_id", profile.getDepu_id());
                    params.put("device_token", profile.getDevice_token());
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(reqVisitStationData);
        } else {
            Utils.createToast(VisitRequestActivity.this, "Something Went Wrong, Please Login Again");
        }
    }

    @Override
    public void onClick(View v, int currentPos, String Type, VisitStationModelNew model) {
        // Type is compared ignoring case. Any value other than "verify" acknowledges straight away
        // without a scan. Both branches store position and model first because the decode callback
        // and the acknowledge listeners read them later.
        if (Type.equalsIgnoreCase("verify")) {
            this.pcurrentPos = currentPos;
            currentModel = model;
            scannerLayout.setVisibility(View.VISIBLE);
            // Shows the overlay and starts the camera; the row is only marked verified once a
            // matching code is decoded.
            codeScanner.startPreview();
        } else {
            this.pcurrentPos = currentPos;
            currentModel = model;
            acknowledgeEvidence();
        }
    }

    /**
     * Posts the acknowledge form for currentModel. Only a success of 1 sets acknowledge to 1 on
     * the model and pushes it back into the adapter at pcurrentPos. The wait dialog is dismissed
     * on every outcome. The token check here is only against null, while getVisitList also rejects
     * an empty token.
     */
    private void acknowledgeEvidence() {
        if (profile.getDevice_token() != null) {
            MyCustomProgressDialog.showDialog(VisitRequestActivity.this, "Please wait while evidence is acknowledged !!! ");
            StringRequest ackRequest = new StringRequest(Request.Method.POST, "https://ems-portal.example/hrms_webservices/twenty_ten/ems_van_acknowledge.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsnobject = new JSONObject(response);
                        Integer success = jsnobject.optInt("success", 0);
                        String message = jsnobject.optString("message", "");
                        // The server message is shown whatever the success value, before the
                        // dialog is closed.
                        Utils.createToast(VisitRequestActivity.this, message + " \n");
                        MyCustomProgressDialog.dismissDialog(VisitRequestActivity.this);
                        if (success == 1) {
                            // Changes the same model object the click handed in, then lets the
                            // adapter refresh that position with it.
                            currentModel.setAcknowledge(1);
                            adapter.setModelPosition(pcurrentPos, currentModel);
                        }
                    } catch (JSONException error) {
                        MyCustomProgressDialog.dismissDialog(VisitRequestActivity.this);
                        // A response that is not valid JSON leaves the row unacknowledged and
                        // shows the parse error text.
                        Utils.createToast(VisitRequestActivity.this, "Please Try Again,Unable To Acknowledge \n" + error.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error closes the dialog and tells the user; the card is unchanged.
                    MyCustomProgressDialog.dismissDialog(VisitRequestActivity.this);
                    Utils.createToast(VisitRequestActivity.this, "Please Try Again,Unable To Acknowledge");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when the request is sent rather than when it is queued, so
                    // the fields read from currentModel are those of the most recently clicked row
                    // at that moment.
                    HashMap<String, String> params = new HashMap<>(1);
                    Calendar c = Calendar.getInstance();
                    // Today's date in yyyy-MM-dd with the app locale, sent as case_transfer_dt.
                    // Both created fields reuse the row's created_dt text as it was reformatted
                    // when the list was loaded.
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
                    String datetime = dateformat.format(c.getTime());
                    params.put("user_id", profile.getId());
                    params.put("login_unit_id", profile.getCity_id());
                    params.put("login_subunit_id", profile.getDepu_id());
                    params.put("sevarth_no", profile.getUsername());
                    params.put("device_token", profile.getDevice_token());
                    params.put("device_id", Utils.getDeviceId(VisitRequestActivity.this));
                    params.put("case_id", currentModel.getCase_id());
                    params.put("from_emp",""+currentModel.getFrom_emp());
                    params.put("to_emp", profile.getId());
                    params.put("fk_panchnama_id", currentModel.getPanchIds());
                    params.put("case_created_dt", currentModel.getCreated_dt());
                    params.put("case_transfer_dt", datetime);
                    params.put("created_by", profile.getId());
                    params.put("created_dt", currentModel.getCreated_dt());
                    params.put("evidence_transfer_by", profile.getId());
                    params.put("evidence_id",""+ currentModel.getEvidence_id());
                    params.put("remark", "");
                    params.put("to_unit", profile.getCity_id());
                    params.put("to_subunit", profile.getDepu_id());
                    params.put("from_unit", currentModel.getUnitId());
                    params.put("from_subunit", currentModel.getSubUnitId());
                    params.put("to_mobile_no", profile.getUser_contact_no() != null ? profile.getUser_contact_no() : "");
                    params.put("to_emp_photo_name", "");
                    // The value is 1 after a matching scan on this screen; the list parsing never
                    // sets verify, so an acknowledge without a scan sends whatever value the model
                    // starts with.
                    params.put("verify", String.valueOf(currentModel.getVerify()));
                    // Fixed to "VO", whatever destination value the row was loaded with.
                    params.put("destination", "VO");
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Declares the body as URL-encoded form data, matching how Volley encodes the
                    // map from getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            ApplicationData.getInstance().addToRequestQueue(ackRequest);
        } else {
            Utils.createToast(VisitRequestActivity.this, "Something went wrong, Please login again!");
        }
    }

    /**
     * Sets up the scanner overlay. The scan button and a tap on the scanner view both restart the
     * preview, cancel frees the camera and hides the overlay, and the decode callback checks the
     * payload against currentModel and pcurrentPos.
     */
    private void scanAndVerify() {

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeScanner.startPreview();
            }
        });

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        // Created once per activity, bound to the scanner view; the preview is started and
        // released many times over its life.
        codeScanner = new CodeScanner(this, scannerView);

        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The handling is posted to the UI thread because it shows toasts and changes
                // views and the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultString = result.getText();
                        try {
                            if(resultString!=null){
                                if(!resultString.isEmpty()){
                                    // nextValue classifies the payload: text starting with "{"
                                    // gives a JSONObject, "[" gives a JSONArray, and other text
                                    // gives a plain value handled in the plain-text branch. An
                                    // array payload matches neither branch, so no message is shown
                                    // and the overlay just closes. A malformed object, such as an
                                    // unclosed "{", throws and ends in the unable-to-scan toast.
                                    Object json = new JSONTokener(resultString).nextValue();
                                    if (json instanceof JSONObject){
                                        JSONObject json_obj = new JSONObject(resultString);
                                        //you have an object
                                        if(json_obj.has("evidence_id") && !json_obj.isNull("evidence_id")){
                                            String evidence_id = json_obj.optString("evidence_id","");
                                            if (evidence_id != null && !evidence_id.isEmpty()) {
                                                if (evidence_id.equalsIgnoreCase(currentModel.getEvidence_id())){
                                                    currentModel.setVerify(1);
                                                    adapter.setModelPosition(pcurrentPos, currentModel);
                                                } else {
                                                    Utils.createToast(VisitRequestActivity.this, "Verification failed please try again.");
                                                }
                                            } else {
                                                Utils.createToast(VisitRequestActivity.this, "Verification failed please try again.");
                                            }
                                        }else {
                                            Utils.createToast(VisitRequestActivity.this, "Invalid QR code verification failed.");
                                        }
                                    }else if (!(json instanceof JSONArray)) {
                                        // plain text payload: comma separated "key:value" or "key=value" pairs
                                        try {
                                            // Entries are not trimmed. In "case_id:7,
                                            // evidence_id:E1" the second key is " evidence_id"
                                            // with a leading space and does not match. Only the
                                            // first two parts of a split entry are used, so
                                            // "evidence_id:E1:x" compares "E1".
                                            String[] resultStringArray = resultString.split(",");
                                            String key;
                                            for (String value : resultStringArray) {
                                                // The separator is chosen once for the whole
                                                // payload. If any entry contains ':', every entry is
                                                // split on ':', otherwise on '='. An entry without
                                                // the chosen separator is skipped.
                                                if(Arrays.asList(resultStringArray).toString().contains(":")){
                                                    String[] pairs = value.split(":");
                                                    if (pairs.length < 2) continue;
                                                    key = pairs[0];
                                                    final String evidence_id = pairs[1];
                                                    // A payload with no evidence_id key produces no
                                                    // message; only the overlay closes. Several
                                                    // evidence_id entries are each checked in turn, so
                                                    // one mismatch can show a failure toast even when
                                                    // another entry matches.
                                                    if (key.equals("evidence_id")) {
                                                        if (evidence_id != null && !evidence_id.isEmpty()) {
                                                            if (evidence_id.equalsIgnoreCase(currentModel.getEvidence_id())){
                                                                currentModel.setVerify(1);
                                                                adapter.setModelPosition(pcurrentPos, currentModel);
                                                            } else {
                                                                Utils.createToast(VisitRequestActivity.this, "Verification failed please try again.");
                                                            }
                                                        } else {
                                                            Utils.createToast(VisitRequestActivity.this, "Verification failed please try again.");
                                                        }
                                                    }
                                                }else {
                                                    // The '=' branch applies the same checks as the ':'
                                                    // branch, so "evidence_id=E1" against a row holding
                                                    // "e1" verifies that row.
                                                    String[] pairs = value.split("=");
                                                    if (pairs.length < 2) continue;
                                                    key = pairs[0];
                                                    final String evidence_id = pairs[1];
                                                    if (key.equals("evidence_id")) {
                                                        if (evidence_id != null && !evidence_id.isEmpty()) {
                                                            if (evidence_id.equalsIgnoreCase(currentModel.getEvidence_id())){
                                                                currentModel.setVerify(1);
                                                                adapter.setModelPosition(pcurrentPos, currentModel);
                                                            } else {
                                                                Utils.createToast(VisitRequestActivity.this, "Verification failed please try again.");
                                                            }
                                                        } else {
                                                            Utils.createToast(VisitRequestActivity.this, "Verification failed please try again.");
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any runtime failure while reading the plain-text
                                            // payload gets the same unable-to-scan message as a
                                            // JSON parse error.
                                            e.printStackTrace();
                                            Utils.createToast(VisitRequestActivity.this, getString(R.string.unable_to_scan_qr));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Utils.createToast(VisitRequestActivity.this, getString(R.string.unable_to_scan_qr));
                        }
                        // The overlay is hidden and the camera released after every decode, whatever
                        // the outcome. Another scan needs a new verify click.
                        scannerLayout.setVisibility(View.GONE);
                        codeScanner.releaseResources();
                    }
                });
            }
        });
        // A tap on the scanner view restarts the preview, as the scan button does.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeScanner.startPreview();
            }
        });
    }
}
