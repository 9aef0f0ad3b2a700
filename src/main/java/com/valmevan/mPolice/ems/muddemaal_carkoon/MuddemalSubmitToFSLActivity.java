/*
 * Lets a logged-in karkun hand a panchanama's evidence to a verified FSL officer in three server
 * steps. onCreate reads the profile and the FslModel, then fetches the panchanama numbers. Picking
 * a number calls getEvidenceList, which rebuilds the evidence list and its checkbox adapter. The
 * submit button gathers the ticked ids through getCheckedEvidenceIds and calls submitToFsl, which
 * posts one transaction built from the fields those steps filled in: selectedPanchId, caseId and
 * createdDt. On success the officer photo upload is scheduled and the user goes back to the karkun
 * dashboard.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.FileUploadWorkerManager;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.MuddemalSubmittedFSLAdapter;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.FileUriDataModel;
import com.valmevan.mPolice.ems.model.FslModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.QRData;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands evidence over to the FSL officer whose mobile number was verified by OTP on
 * MuddemalFSLOfficerActivity (extra "fsl_data", an FslModel as JSON): the karkun picks a
 * panchanama, ticks its evidence and submits one transaction with destination FSL.
 */
public class MuddemalSubmitToFSLActivity extends AppCompatActivity {

    /**
     * Logged-in user, read from shared preferences in onCreate. Every request below sends its id,
     * unit, subunit, sevarth number and device token, so it must be loaded before any request is
     * queued.
     */
    private Profile profile;
    /**
     * FSL officer received as JSON. If it is missing, the screen closes in onCreate, so
     * submitToFsl reads it without a check.
     */
    private FslModel fslModel;
    private AutoCompleteTextView panchNo;
    private RecyclerView evidenceRcv;
    private Button submit;
    private ProgressBar progressBar;
    private ImageView noData;
    /**
     * Stays null until a panchanama's evidence loads into a non-empty list; getCheckedEvidenceIds
     * treats null as nothing ticked.
     */
    private MuddemalSubmittedFSLAdapter adapter;
    /**
     * Rows handed to the adapter, read by position alongside the adapter's checked flags; cleared
     * and refilled on every evidence answer that is not dropped as stale.
     */
    private final List<EvidenceModel> evidenceModels = new ArrayList<>();

    /**
     * Id of the picked panchanama, or null until one is picked. Both the submit guard and the
     * stale-answer check in getEvidenceList read it.
     */
    private Integer selectedPanchId = null;
    /**
     * Both start as "" and are set from an evidence answer with success 1; they are sent with the
     * transaction.
     */
    private String caseId = "", createdDt = "";
    /**
     * Today's date in the yyyy-MM-dd pattern under the app locale, taken once when the screen is
     * created and sent as the transfer date.
     */
    private String currentDt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_muddemal_submit_to_fslactivity));

        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        // A missing extra leaves fslModel null, and the check below handles that case.
        String fslJson = getIntent().getStringExtra("fsl_data");
        if (fslJson != null) {
            fslModel = new Gson().fromJson(fslJson, FslModel.class);
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.evidences_delivered_to_fsl));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        panchNo = findViewById(R.id.panch_drop);
        evidenceRcv = findViewById(R.id.sf_evidence_rcv);
        submit = findViewById(R.id.submit);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);

        evidenceRcv.setLayoutManager(new LinearLayoutManager(this));
        evidenceRcv.setHasFixedSize(false);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
        currentDt = sdf.format(Calendar.getInstance().getTime());

        // The check runs after the views are bound but before the submit listener and the first
        // request, so no request is ever built with a null officer.
        if (fslModel == null) {
            Utils.createToast(this, "No data found , Please Try Again Later!");
            finish();
            return;
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are gathered first but only used once a panchanama is picked; with no
                // adapter they come back empty.
                String evidenceIds = getCheckedEvidenceIds();
                // The panchanama check comes before the evidence check, so with nothing picked the
                // user sees the panchanama prompt.
                if (selectedPanchId == null) {
                    Utils.createToast(MuddemalSubmitToFSLActivity.this, "Select Panchanama First!");
                } else if (evidenceIds.isEmpty()) {
                    Utils.createToast(MuddemalSubmitToFSLActivity.this, "Select Evidence First!");
                } else {
                    submitToFsl(evidenceIds);
                }
            }
        });

        // Only the panchanama list loads here; the evidence list waits for the user to pick a
        // panchanama.
        getPanchnamaList();
        setSubLabel();
    }

    /**
     * Shows the user's name and designation under the title when Utils returns non-empty text. Any
     * exception is printed and the label is left as laid out.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String nameDesignation = Utils.setSubTitleAllEmsScreen(MuddemalSubmitToFSLActivity.this);
            if (nameDesignation != null && !nameDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + nameDesignation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Comma-separated ids of the ticked rows, e.g. "12,15". */
    private String getCheckedEvidenceIds() {
        // Example: flags true, false, true over ids 12, 15 and 20 give "12,20". A comma is added
        // only before the second and later ids, and with nothing ticked the result is "", which
        // the submit guard rejects.
        StringBuilder ids = new StringBuilder();
        if (adapter != null) {
            for (int i = 0; i < evidenceModels.size(); i++) {
                // The flag at position i belongs to evidenceModels row i, so the list and the
                // adapter must be built from the same data.
                if (adapter.checkedList.get(i)) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(evidenceModels.get(i).getId());
                }
            }
        }
        return ids.toString();
    }

    /**
     * Fills the dropdown with the user's panchanama numbers; the item listener installed here is
     * what starts the evidence load.
     */
    private void getPanchnamaList() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/ems_get_panchanama_data.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject dataApi = new JSONObject(response);
                            // Missing fields default to 0 or "", so a reply without them takes the
                            // toast branch instead of throwing.
                            int success = dataApi.optInt("success", 0);
                            String msg = dataApi.optString("message", "");
                            JSONArray data = dataApi.optJSONArray("data");
                            // Any other answer, including an empty data array, shows the server's
                            // message and leaves the dropdown without items.
                            if (success == 1 && data != null && data.length() > 0) {
                                // Two parallel lists: numbers at index i is shown in the dropdown,
                                // and ids at index i is its panchanama id. A missing id becomes 0.
                                final List<String> numbers = new ArrayList<>();
                                final List<Integer> ids = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    ids.add(object.optInt("id", 0));
                                    numbers.add(object.optString("panchnama_number", ""));
                                }
                                panchNo.setAdapter(new ArrayAdapter<>(MuddemalSubmitToFSLActivity.this,
                                        android.R.layout.simple_dropdown_item_1line, numbers));
                                panchNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The adapter may be filtered, so the picked text finds
                                        // its id.
                                        int index = numbers.indexOf((String) parent.getItemAtPosition(position));
                                        // The id is stored before the request, so the stale check
                                        // in getEvidenceList compares each answer against this
                                        // latest pick.
                                        selectedPanchId = ids.get(index);
                                        getEvidenceList(selectedPanchId);
                                    }
                                });
                            } else {
                                Utils.createToast(MuddemalSubmitToFSLActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            Utils.createToast(MuddemalSubmitToFSLActivity.this, e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(MuddemalSubmitToFSLActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the values are read from profile
                // at send time.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(MuddemalSubmitToFSLActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Queued on the shared request queue; the progress bar stays visible until an answer or an
        // error arrives.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches one panchanama's evidence for FSL and rebuilds the checkbox list. panchnamaID is
     * captured, so each answer can be matched to the pick that caused it.
     */
    private void getEvidenceList(final int panchnamaID) {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://ems-service.example/hrms_webservices/twenty_ten/ems_get_panchanama_data_by_pid_show_all.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The answer for a panchanama picked before the latest one is dropped.
                        if (selectedPanchId == null || selectedPanchId != panchnamaID) {
                            // Example: the user picks 7, then 9. The answer for 7 arrives while
                            // selectedPanchId is 9; since 9 != 7 it is ignored, and the progress
                            // bar is left to the request for 9.
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                        // Old rows and the adapter are dropped before parsing. An answer that
                        // fails or has no evidence then leaves nothing tickable, and Submit
                        // reports that no evidence is selected.
                        evidenceModels.clear();
                        adapter = null;
                        evidenceRcv.setAdapter(null);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");
                            JSONArray data = jsonObject.optJSONArray("data");
                            if (success == 1 && data != null && data.length() > 0) {
                                // Only the first data entry is read; its created_dt and evidence
                                // array describe the picked panchanama.
                                JSONObject object = data.getJSONObject(0);
                                createdDt = object.optString("created_dt", "");
                                JSONArray evidence = object.optJSONArray("evidence");
                                if (evidence != null) {
                                    for (int i = 0; i < evidence.length(); i++) {
                                        evidenceModels.add(new EvidenceModel(evidence.getJSONObject(i)));
                                    }
                                }
                                // The case id comes from the first evidence row; with no rows it
                                // is "".
                                caseId = evidenceModels.isEmpty() ? "" : String.valueOf(evidenceModels.get(0).getFk_ems_case_id());
                            } else {
                                // An answer whose success is not 1 leaves evidenceModels empty, so
                                // the no-data image is shown below.
                                Utils.createToast(MuddemalSubmitToFSLActivity.this, message);
                            }

                            if (evidenceModels.isEmpty()) {
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                // The adapter gets the panchanama id, the rows and this activity.
                                // Its two callbacks either print a QR label or open the evidence
                                // with its report.
                                adapter = new MuddemalSubmittedFSLAdapter(panchnamaID, evidenceModels, MuddemalSubmitToFSLActivity.this);
                                adapter.setQRCodeClickListener(new MuddemalSubmittedFSLAdapter.QRCodeClickListener() {
                                    @Override
                                    public void onQRCodeClick(EvidenceModel model) {
                                        launchZebraPrinter(model);
                                    }

                                    @Override
                                    public void onAttachmentClicked(EvidenceModel model, int pos) {
                                        Intent intent = new Intent(MuddemalSubmitToFSLActivity.this, ViewMuddemalEvidenceWithReportActivity.class);
                                        // The row is passed as JSON and marked as server evidence
                                        // for the viewer.
                                        intent.putExtra("evidenceData", new Gson().toJson(model));
                                        intent.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                                        startActivity(intent);
                                    }
                                });
                                evidenceRcv.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            noData.setVisibility(View.VISIBLE);
                            Utils.createToast(MuddemalSubmitToFSLActivity.this, e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                Utils.createToast(MuddemalSubmitToFSLActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(MuddemalSubmitToFSLActivity.this));
                params.put("case_id", "");
                params.put("panchanama_id", String.valueOf(panchnamaID));
                params.put("destination", "FSL");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Opens the printer picker with the evidence id as QR data and a size ratio of "1"; no result
     * comes back to this screen.
     */
    private void launchZebraPrinter(EvidenceModel model) {
        Intent intent = new Intent(this, ZebraPrinterListActivity.class);
        intent.putExtra("printerJsonData", new Gson().toJson(new QRData(String.valueOf(model.getId()))));
        intent.putExtra("sizeRatio", "1");
        startActivity(intent);
    }

    /**
     * Posts one transaction that moves the ticked evidence from the logged-in user to the FSL
     * officer. evidenceIds is the comma-joined string from getCheckedEvidenceIds.
     */
    private void submitToFsl(final String evidenceIds) {
        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until an answer or error arrives, so a second tap cannot queue
        // a duplicate transaction.
        submit.setEnabled(false);
        // Read once, so the form field and the later upload use the same path.
        final String photoPath = fslModel.getFslOfficerPhoto();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://ems-service.example/hrms_webservices/twenty_ten/ems_create_transaction.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Re-enabled on every answer, so a submission whose success is not 1 can
                        // be retried; the server's message is shown either way.
                        submit.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");
                            Utils.createToast(MuddemalSubmitToFSLActivity.this, message);
                            if (success == 1) {
                                // The FSL officer's photo goes up after the transaction names it.
                                if (photoPath != null && !photoPath.isEmpty()) {
                                    File photo = new File(photoPath);
                                    List<FileUriDataModel> files = new ArrayList<>();
                                    Uri uri = Uri.fromFile(photo);
                                    // The photo is wrapped with its file name and file Uri and
                                    // passed to FileUploadWorkerManager.scheduleFileUpload as a
                                    // one-item list. This happens only when the path is non-empty.
                                    files.add(new FileUriDataModel(photo.getName(), uri, uri.toString()));
                                    FileUploadWorkerManager.scheduleFileUpload(MuddemalSubmitToFSLActivity.this, files);
                                }
                                Intent intent = new Intent(MuddemalSubmitToFSLActivity.this, MuddemalKarkunDashboardActivity.class);
                                // CLEAR_TOP brings back an existing dashboard and closes the
                                // screens above it; finish also closes this one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            Utils.createToast(MuddemalSubmitToFSLActivity.this, e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                submit.setEnabled(true);
                Utils.createToast(MuddemalSubmitToFSLActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(MuddemalSubmitToFSLActivity.this));
                // caseId and createdDt come from the latest evidence answer. createdDt is sent
                // both as the case creation date and as created_dt.
                params.put("case_id", caseId);
                params.put("from_emp", profile.getUsername());
                // The receiving employee is the FSL officer from the intent, with name, mobile and
                // photo file name; a null photo path sends "".
                params.put("to_emp", fslModel.getSevarthNo());
                params.put("to_emp_name", fslModel.getName());
                params.put("to_mobile_no", fslModel.getMobile());
                params.put("to_emp_photo_name", photoPath != null ? Utils.getFileNameFromPath(photoPath) : "");
                // The submit guard ensures selectedPanchId is not null by the time this runs, so
                // the id is sent as digits.
                params.put("fk_panchnama_id", String.valueOf(selectedPanchId));
                params.put("case_created_dt", createdDt);
                params.put("case_transfer_dt", currentDt);
                params.put("created_by", profile.getId());
                params.put("created_dt", createdDt);
                params.put("evidence_transfer_by", profile.getId());
                params.put("evidence_id", evidenceIds);
                // remark is a fixed "na", and from_unit and from_subunit repeat the login unit
                // ids.
                params.put("remark", "na");
                params.put("from_unit", profile.getCity_id());
                params.put("from_subunit", profile.getDepu_id());
                params.put("destination", "FSL");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
