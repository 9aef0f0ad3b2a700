/*
 * Runs a screen where the user scans a QR code for a panchanama, loads its evidence list from a
 * server, ticks items and posts an acknowledgement of their transfer. onCreate wires the scanner
 * and buttons. The decode callback parses the QR JSON and checks its id against the intent's
 * panch_ids, then getEvidenceList fills evidenceModels and builds myAdapter. The submit button
 * reads the adapter's checked flags and calls aknolDataToServer, which opens VanDashActivity on
 * success. The fields id, caseId and createdDt are set by the scan and the evidence reply and
 * reused by the acknowledgement, so a successful load must come before any submit.
 */
package com.valmevan.mPolice.ems.van_officer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.EvidenceListAdapter;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.PanchanamaDetailsModel;
import com.valmevan.mPolice.ems.model.Profile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitResuestActivity extends AppCompatActivity {
    private CodeScanner codeScanner;
    private Button scanButton;
    private Button cancelButton;
    /**
     * Filled from the launching intent's extras. panchIds must equal the scanned panchanama id as
     * a whole string, and userId, unitId and subUnitId are sent as the from_emp, from_unit and
     * from_subunit fields of the acknowledgement.
     */
    private String name, unitId, subUnitId, userId, panchIds;
    private EditText enterOtp;
    private boolean mPermissionGranted;
    private static final int RC_PERMISSION = 1;
    private ImageView scanQr;
    private PanchanamaDetailsModel panchanamaDetailsModel;
    private RecyclerView evidenceRcv;
    EvidenceListAdapter myAdapter;
    private Button submitAckno;
    private Profile profile;
    /**
     * Today's date as yyyy-MM-dd, fixed once in onCreate and sent as case_transfer_dt, so a screen
     * left open past midnight keeps the earlier day.
     */
    private String currentDt;
    private ProgressBar progressBar;
    /**
     * Its visibility also acts as the "scanner open" flag that onResume reads before restarting
     * the camera.
     */
    private FrameLayout scannerLayout;
    private boolean isOtpVerify = true;
    private String panchCreatedDt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_van_ackno));
        // The stored profile supplies the user id, unit, subunit, username and device token sent
        // with both requests. A null device token stops either request before it is queued.
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        scanButton = findViewById(R.id.scanButton);
        cancelButton = findViewById(R.id.cancelButton);
        scanQr = findViewById(R.id.sf_scanner);
        evidenceRcv = findViewById(R.id.sf_evidence_rcv);
        submitAckno = findViewById(R.id.submit_to_fsl);
        progressBar = findViewById(R.id.progress);
        scannerLayout = findViewById(R.id.scnner_layout);
        // Reused by every submit tap and cleared at the start of each, so ticks from an earlier
        // tap are never counted twice.
        List<EvidenceModel> checkedItems = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        evidenceRcv.setLayoutManager(layoutManager);
        evidenceRcv.setHasFixedSize(false);

        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            unitId = getIntent().getStringExtra("unit_id");
            subUnitId = getIntent().getStringExtra("sub_unit_id");
            userId = getIntent().getStringExtra("user_id");
            panchIds = getIntent().getStringExtra("panch_ids");
        }
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the preview inside the scanner layout. Unlike the scan icon, it does
                // not make the layout visible.
                codeScanner.startPreview();
            }
        });
        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the camera and hides the scanner. Because the layout is then gone,
                // onResume will not restart the preview.
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });

        // Get the current date and time
        Calendar calendar = Calendar.getInstance();

        // Format the date using SimpleDateFormat
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Utils.getAppLocale());
        // Get the formatted date string
        currentDt = dateFormat.format(calendar.getTime());

        final CodeScannerView scannerView = findViewById(R.id.scanner_view);
        // The scanner is bound to the view before any listener can call startPreview on it. The
        // decode callback below is its only consumer of results.
        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // Handling is posted to the main thread because it changes view visibility and
                // sets fields that the click handlers also read.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String qrCodeData = result.getText();
                        try {
                            // The QR text must be a JSON object. Missing keys give 0. Text that is
                            // not JSON throws JSONException, which is only printed, and the
                            // scanner still closes. For example, {"panchnama_id":42,"case_id":7}
                            // with panch_ids "42" calls getEvidenceList(42, 7), while panch_ids
                            // "43" shows the authorization dialog.
                            JSONObject jsonObject = new JSONObject(qrCodeData);
                            id = jsonObject.optInt("panchnama_id",0);
                            caseId = jsonObject.optInt("case_id",0);
                            String message = "Panchanama ID: " + id;
                            // Only the panchanama passed in the intent may be loaded
                            if (panchIds != null && id != null && panchIds.equals(String.valueOf(id))) {
                                getEvidenceList(id, caseId);
                            } else {
                                showDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The scanner closes and the camera is released after every decode,
                        // including a failed parse or an unmatched id, so the user must tap the
                        // scan icon again.
                        scannerLayout.setVisibility(View.GONE);
                        codeScanner.releaseResources();
                    }
                });
            }
        });
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeScanner.startPreview();
            }
        });
        // The scan icon is the entry that both shows the scanner layout and starts the camera
        // preview.
        scanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scannerLayout.setVisibility(View.VISIBLE);
                codeScanner.startPreview();
            }
        });

        submitAckno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedItems.clear();
                if (myAdapter != null) {
                    // Position i in checkedList is matched to position i in evidenceModels, since
                    // the adapter was built from that list. The loop runs to the adapter's item
                    // count.
                    for (int i = 0; i < myAdapter.getItemCount(); i++) {
                        if (myAdapter.checkedList.get(i)) {
                            EvidenceModel item = evidenceModels.get(i);
                            checkedItems.add(item);
                        }
                    }
                    // Checked ids are joined with a comma and space. For example, ticked items
                    // with ids 5 and 9 give "5, 9", and a single tick gives "5" with no separator.
                    StringBuilder evidenceIdsString = new StringBuilder();
                    for (EvidenceModel evidenceModel : checkedItems) {
                        evidenceIdsString.append(evidenceModel.getId().intValue());
                        if (checkedItems.indexOf(evidenceModel) < checkedItems.size() - 1) {
                            evidenceIdsString.append(", ");
                        }
                    }
                    String selectedEvidenceIds = evidenceIdsString.toString();
                    // An empty string means nothing was ticked, so no request is sent.
                    if (!selectedEvidenceIds.isEmpty()) {
                        aknolDataToServer(selectedEvidenceIds);
                    } else {
                        Utils.createToast(VisitResuestActivity.this,"Please select Evidence!");
                    }
                } else {
                    Utils.createToast(getApplicationContext(), "Please Scan QR First");
                }


            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Shown when the scanned id does not match panch_ids. Its only button starts
     * VisitRequestActivity with NEW_TASK and CLEAR_TOP and then finishes this screen, so the user
     * cannot stay here after a mismatch.
     */
    private void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Authorization Error");
        alertDialog.setMessage("You are not authorized to view this data , Please scan another QR!");
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(VisitResuestActivity.this, VisitRequestActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * State shared between the scan, the evidence reply and the acknowledgement. id and caseId
     * come from the last decoded QR, and createdDt from the last evidence reply. All three stay
     * null until the first scan.
     */
    private List<EvidenceModel> evidenceModels = new ArrayList<>();
    Integer id = null;
    Integer caseId = null;
    String createdDt = null;

    /**
     * Posts the user's identity and the scanned ids as a form, then rebuilds the evidence list
     * from the first element of the reply's data array. Errors and unparsable replies end in a
     * toast and leave the list cleared.
     */
    private void getEvidenceList(int id, int caseId) {
        if (profile.getDevice_token() == null) {
            Utils.createToast(this, "Something went wrong, Please login again!");
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.example/hrms_webservices/twenty_ten/ems_get_panchanama_details_data.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Cleared before parsing so a repeat scan replaces the list instead of
                            // appending to it. This happens even when the reply then fails.
                            evidenceModels.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when "success" is missing or not numeric, and that
                            // lands in the generic toast below.
                            Integer code = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            if (code == 1) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                if (dataArray != null && dataArray.length() > 0) {
                                    // Only the first data element is read. Any further elements
                                    // are ignored.
                                    JSONObject dataObject = dataArray.getJSONObject(0);
                                    createdDt = dataObject.optString("created_dt","");
                                    panchCreatedDt = dataObject.optString("panchanama_date", "");
                                    // A missing "evidence" key throws JSONException here and is
                                    // reported by the generic toast.
                                    JSONArray evidenceArray = dataObject.getJSONArray("evidence");
                                    if (evidenceArray != null && evidenceArray.length() > 0) {
                                        for (int j = 0; j < evidenceArray.length(); ++j) {
                                            JSONObject evidenceObject = evidenceArray.getJSONObject(j);
                                            EvidenceModel evidenceModel = new EvidenceModel(evidenceObject);
                                            evidenceModels.add(evidenceModel);
                                        }
                                        // A new adapter is made only when at least one evidence
                                        // item arrived. With an empty array, the previous adapter,
                                        // if any, stays attached.
                                        myAdapter = new EvidenceListAdapter(evidenceModels,VisitResuestActivity.this);
                                        evidenceRcv.setAdapter(myAdapter);
                                    }
                                }
                            } else {
                                Utils.createToast(VisitResuestActivity.this, message.toString());
                            }
                        } catch (JSONException e) {
                            Utils.createToast(VisitResuestActivity.this, getString(R.string.something_went_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(VisitResuestActivity.this, getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                // Inside this anonymous request, id and caseId refer to the method's parameters,
                // which the decode callback passes with the same values it stored in the fields.
                Map<String, String> param = new HashMap<>(1);
                param.put("user_id", profile.getId());
                param.put("login_unit_id", profile.getCity_id());
                param.put("login_subunit_id", profile.getDepu_id());
                param.put("sevarth_no", profile.getUsername());
                param.put("device_token", profile.getDevice_token());
                param.put("device_id", Utils.getDeviceId(VisitResuestActivity.this));
                param.put("case_id", String.valueOf(caseId));
                param.put("panchanama_id", String.valueOf(id));

                return param;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * RC_PERMISSION results start the camera preview on a grant and record the outcome in
     * mPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = true;
                codeScanner.startPreview();
            } else {
                mPermissionGranted = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera released on pause starts again if the scanner was open.
        if (scannerLayout.getVisibility() == View.VISIBLE) {
            codeScanner.startPreview();
        }
    }

    @Override
    public void onPause() {
        // The camera is released before the activity pauses. onResume restarts it only when the
        // scanner was left open.
        codeScanner.releaseResources();
        super.onPause();
    }

    /**
     * Sends the comma-separated evidence ids together with the panchanama, case and both officers'
     * details. It returns to VanDashActivity on success and shows the server's or a fixed message
     * otherwise.
     */
    private void aknolDataToServer(String selectedItems) {
        if (profile.getDevice_token() == null) {
            Utils.createToast(this, "Something went wrong, Please login again!");
            return;
        }
        // The spinner shows while the acknowledgement is sent and hides on its reply or error.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.example/hrms_webservices/twenty_ten/ems_van_acknowledge.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt defaults to 0, so a reply without "success" is treated as a failure
                    // and its message, possibly empty, is shown.
                    Integer code = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");
                    if (code == 1) {
                        Utils.createToast(VisitResuestActivity.this, message);
                        // On success, the dashboard is started with CLEAR_TOP and this screen is
                        // finished, so Back does not return to the acknowledged panchanama.
                        Intent intent = new Intent(VisitResuestActivity.this, VanDashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Utils.createToast(VisitResuestActivity.this, message);
                    }
                } catch (JSONException e) {
                    // Reached only when the reply is not a JSON object. The exception text is
                    // appended to the toast.
                    Utils.createToast(VisitResuestActivity.this, "Please Try Again,Unable To Acknowledge \n"+e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(VisitResuestActivity.this, "Please Try Again,Unable To Acknowledge");
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>(1);

                param.put("user_id", profile.getId());
                param.put("login_unit_id", profile.getCity_id());
                param.put("login_subunit_id", profile.getDepu_id());
                param.put("sevarth_no", profile.getUsername());
                param.put("device_token", profile.getDevice_token());
                param.put("device_id", Utils.getDeviceId(VisitResuestActivity.this));
                // case_id and fk_panchnama_id come from the fields set by the last decoded QR, not
                // from the loaded evidence.
                param.put("case_id", String.valueOf(caseId));
                // The sender is the user id from the intent, and the receiver is the logged-in
                // user's username.
                param.put("from_emp", userId);
                param.put("to_emp", profile.getUsername());
                param.put("fk_panchnama_id", String.valueOf(id));
                // Both case_created_dt and created_dt send the created_dt from the evidence reply,
                // which is an empty string if the reply lacked that key.
                param.put("case_created_dt", createdDt);
                param.put("case_transfer_dt",currentDt);
                param.put("created_by", profile.getId());
                param.put("created_dt", createdDt);
                param.put("evidence_transfer_by", profile.getId());
                // Sent as one string exactly as joined by the submit handler, for example "5, 9".
                param.put("evidence_id", selectedItems);
                param.put("remark", "-");
                param.put("from_unit", unitId);
                param.put("from_subunit", subUnitId);
                // When the profile has no contact number, a fixed placeholder string is sent so
                // the to_mobile_no key is always present.
                if (profile.getUser_contact_no() != null) {
                    param.put("to_mobile_no", profile.getUser_contact_no());
                } else {
                    param.put("to_mobile_no", "0000000000");
                }
                param.put("to_emp_photo_name", "demo.PNG");
                return param;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }


}
