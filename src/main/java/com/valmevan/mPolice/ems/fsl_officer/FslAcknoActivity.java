/*
 * Lets the officer scan a QR code carrying a panchanama id and a case id, load that panchanama's
 * evidence, tick items and post an acknowledgement. The decode callback parses the JSON, stores id
 * and caseId, drops the old adapter and calls getEvidenceList. That response fills the sender
 * fields and evidenceModels and attaches myAdapter. Submit joins the checked evidence ids and
 * passes them to aknolDataToServer, which reads the same fields and returns to
 * FslDashboardActivity on success. The order must be scan, then evidence response, then submit;
 * submit refuses while myAdapter is null.
 */
package com.valmevan.mPolice.ems.fsl_officer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

public class FslAcknoActivity extends AppCompatActivity {
    /**
     * Built in onCreate after the click listeners that use it are registered, so it exists before
     * any click, resume or pause can reach it.
     */
    private CodeScanner codeScanner;
    private Button scanButton,submitAckno;
    private ImageView scanQr;
    private RecyclerView evidenceRcv;
    private Button cancelButton;
    private FrameLayout scannerLayout;
    /**
     * Request code that onRequestPermissionsResult matches before starting the camera preview.
     */
    private static final int RC_PERMISSION = 1;
    private boolean mPermissionGranted;
    private String name,panchCreatedDt;
    private EditText enterOtp;

    private ProgressBar progressBar;
    private boolean isOtpVerify = true;
    private PanchanamaDetailsModel panchanamaDetailsModel;
    private Profile profile;
    private RequestQueue requestQueue;
    /**
     * Positions here line up with the adapter's checkedList, because the adapter is built from
     * this list; submit reads checkedList.get(i) and then evidenceModels.get(i).
     */
    private List<EvidenceModel> evidenceModels = new ArrayList<>();
    /**
     * Apart from currentDt, these are filled from the first record of the evidence response and
     * read later by the acknowledgement request.
     */
    private String sevarth, userId, unitId, subUnit, currentDt;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_fsl_ackno));

        // The stored profile supplies the user, unit, subunit, username and device token sent with
        // both requests.
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        requestQueue = Volley.newRequestQueue(this);
        scanButton = findViewById(R.id.scanButton);
        cancelButton = findViewById(R.id.cancelButton);
        scanQr = findViewById(R.id.sf_scanner);
        evidenceRcv = findViewById(R.id.sf_evidence_rcv);
        submitAckno = findViewById(R.id.submit_to_fsl);
        progressBar = findViewById(R.id.progress);
        scannerLayout = findViewById(R.id.scnner_layout);

        // One list is reused by every submit and cleared at the start of each click.
        List<EvidenceModel> selectedItems = new ArrayList<>();
        evidenceRcv.setLayoutManager(new LinearLayoutManager(this));
        evidenceRcv.setHasFixedSize(false);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only restarts the preview; unlike scanQr it does not make scannerLayout visible.
                codeScanner.startPreview();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frees the camera and hides the scanner; scanQr must be tapped again to scan.
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);

            }
        });

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
        // Computed once when the screen is created and sent as case_transfer_dt, so a screen left
        // open keeps the date it opened on.
        currentDt = simpleDateFormat.format(calendar.getTime());

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The toasts and view changes below run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FslAcknoActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
                        String qrCodeContent = result.getText();
                        try {
                            // The payload must be a JSON object. Missing panchnama_id or case_id
                            // become 0 and are still sent. Non-JSON text throws, an error toast
                            // is shown and no request goes out.
                            JSONObject jsonObject = new JSONObject(qrCodeContent);
                            id = jsonObject.optInt("panchnama_id", 0);
                            caseId = jsonObject.optInt("case_id", 0);
                            // The previous panchanama's evidence is not acknowledged under this one.
                            myAdapter = null;
                            evidenceRcv.setAdapter(null);

                            // For a payload such as {"panchnama_id":12,"case_id":5}, id is 12,
                            // caseId is 5 and the toast reads "Panchanama ID: 12".
                            String panchanamaIdText = "Panchanama ID: " + id;

                            Toast.makeText(FslAcknoActivity.this, panchanamaIdText, Toast.LENGTH_SHORT).show();
                            getEvidenceList(id, caseId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.createToast(FslAcknoActivity.this, "Invalid QR Code!");
                        }

                        // Runs after both a parsed and an unparsable code, so the scanner closes
                        // either way.
                        scannerLayout.setVisibility(View.GONE);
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
        // Main entry to scanning: shows the scanner panel and starts the camera.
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
                // Shown before validation; each branch that sends no request hides it again.
                progressBar.setVisibility(View.VISIBLE);
                selectedItems.clear();

                // Null both before the first scan and when the scanned panchanama has no evidence.
                if(myAdapter !=null){
                    for(int i =0; i< myAdapter.getItemCount(); i++){
                        if(myAdapter.checkedList.get(i)){
                            EvidenceModel evidence = evidenceModels.get(i);
                            selectedItems.add(evidence);
                        }
                    }
                    // Example: if the checked items have ids 3 and 7, the result is "3, 7".
                    StringBuilder result = new StringBuilder();
                    for (EvidenceModel item : selectedItems) {
                        // Join the ids of the selected evidence
                        result.append(item.getId().intValue());

                        // Add a comma and space if it's not the last item
                        if (selectedItems.indexOf(item) < selectedItems.size() - 1) {
                            result.append(", ");
                        }
                    }

                    // Convert the StringBuilder to a String
                    String resultString = result.toString();
                    // An empty string means no box was checked, so nothing is sent.
                    if(!resultString.isEmpty())
                        aknolDataToServer(resultString);
                    else {
                        progressBar.setVisibility(View.GONE);
                        Utils.createToast(FslAcknoActivity.this, "Please select Evidence!");
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Utils.createToast(getApplicationContext(), "Please Scan QR First");
                }

            }
        });

    }
    /**
     * Splits on commas and trims each part before an exact match, so containsId("3, 7", "7") is
     * true and containsId("37", "3") is false.
     */
    private static boolean containsId(String data, String idToCheck) {
        // Split the data into an array of IDs
        String[] ids = data.split(",");

        // Trim whitespace and check if the specified ID exists in the array
        for (String id : ids) {
            if (id.trim().equals(idToCheck)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Null until an evidence response with items arrives; each new scan resets it.
     */
    EvidenceListAdapter myAdapter;
    /**
     * Set by the decode callback from the scanned JSON and read by the acknowledgement request's
     * parameters.
     */
    Integer id = null, caseId = null;
    String createdDt = null;
    /**
     * Posts the scanned ids and uses only the first record of data. It sets the sender fields,
     * replaces evidenceModels with its evidence and attaches a new adapter.
     */
    private void getEvidenceList(int id, int caseId) {

        // Inside getParams, id and caseId are this method's parameters, not the fields, and both
        // are sent as decimal strings.
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/hrms_webservices/twenty_ten/ems_get_panchanama_details_data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getInt and getString throw when success or message is missing, and the
                    // JSONException is reported with a toast.
                    Integer value = json.getInt("success");
                    String message = json.getString("message");
                    if (value == 1) {
                        JSONArray data = json.getJSONArray("data");

                        // With an empty data array nothing is updated and no message is shown.
                        if (data != null && data.length() > 0) {

                            JSONObject dt = data.getJSONObject(0);
                            createdDt = dt.optString("created_dt", "");
                            panchCreatedDt = dt.optString("panchanama_date", "");
                            sevarth = dt.optString("sevarth_number","");
                            // optInt yields 0 for a missing key, so an absent creator or unit is
                            // sent later as "0".
                            userId = String.valueOf(dt.optInt("created_by"));
                            unitId = String.valueOf(dt.optInt("login_unit_id"));
                            subUnit = String.valueOf(dt.optInt("login_subunit_id"));

                            JSONArray array = dt.getJSONArray("evidence");
                            // With no evidence, no adapter is created, so myAdapter stays null
                            // and submit asks for a scan.
                            if (array != null && array.length() > 0) {
                                // Cleared only when new evidence arrives; the scan already
                                // detached the old adapter.
                                evidenceModels.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    EvidenceModel evidenceModel = new EvidenceModel(object);
                                    evidenceModels.add(evidenceModel);
                                }
                                myAdapter = new EvidenceListAdapter(evidenceModels, FslAcknoActivity.this);
                                evidenceRcv.setAdapter(myAdapter);
                            }
                        }
                    } else {
                        Utils.createToast(FslAcknoActivity.this, message.toString());
                    }
                } catch (JSONException e) {
                    Utils.createToast(FslAcknoActivity.this, "Unable to load panchanama details!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(FslAcknoActivity.this, "Unable to load panchanama details!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // 1 is only the starting capacity; the map grows to hold all eight entries.
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(FslAcknoActivity.this));
                params.put("case_id", String.valueOf(caseId));
                params.put("panchanama_id", String.valueOf(id));
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Volley form-encodes the getParams map, matching this content type.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is handled; a grant starts the preview, a denial records the flag
        // and leaves the camera off.
        if(requestCode == RC_PERMISSION) {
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
        // Pairs with onPause: the camera restarts only if the scanner panel was open when the
        // screen left the foreground.
        if (scannerLayout.getVisibility() == View.VISIBLE) {
            codeScanner.startPreview();
        }
    }

    @Override
    public void onPause() {
        // The camera is released before the superclass pause so another app can take it.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops this screen's request queue when the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }



    /**
     * selectedItems is the joined id string such as "3, 7", sent as evidence_id. from_emp,
     * created_by and evidence_transfer_by all carry the panchanama creator's userId, to_emp is the
     * logged-in user, and the dates come from createdDt and currentDt.
     */
    private void aknolDataToServer(String selectedItems) {


        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/hrms_webservices/twenty_ten/ems_van_acknowledge.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden on every response before parsing, so a JSON failure also clears it.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt treats a missing success as 0, so that response takes the failure
                    // branch and toasts its message, which may be empty.
                    Integer value = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message","");
                    if (value == 1) {

                        Utils.createToast(FslAcknoActivity.this, message);
                        Intent intent = new Intent(FslAcknoActivity.this, FslDashboardActivity.class);
                        // CLEAR_TOP drops activities above an existing FslDashboardActivity, and
                        // finish() removes this screen from the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {

                        Utils.createToast(FslAcknoActivity.this, message);
                    }
                } catch (JSONException e) {
                    Utils.createToast(FslAcknoActivity.this, "Acknowledgement failed!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(FslAcknoActivity.this, "Acknowledgement failed!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(FslAcknoActivity.this));
                params.put("case_id", String.valueOf(caseId));
                // These sender values come from the most recent evidence response, so a submit
                // uses the last panchanama that loaded.
                params.put("from_emp", userId);
                params.put("to_emp", profile.getId());
                params.put("fk_panchnama_id", String.valueOf(id));
                params.put("case_created_dt", createdDt);
                params.put("case_transfer_dt", currentDt);
                params.put("created_by", userId);
                params.put("created_dt", createdDt);
                params.put("evidence_transfer_by", userId);
                params.put("evidence_id", selectedItems);
                params.put("remark", "");
                params.put("from_unit", unitId);
                params.put("from_subunit", subUnit);
                params.put("to_mobile_no", "7878787878");
                params.put("to_emp_photo_name", "demo.PNG");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(request);
    }

}
