/*
 * Lets an officer scan a QR code holding a panchnama id and a case id, fetch that panchnama's
 * evidence from the server, and post the ticked items as a transfer to the recipient in the
 * FslModel passed in the arguments. The scan callback stores id and caseId and calls
 * getEvidenceList, which resets the list and adapter and then fills createdDt and a new adapter
 * from the reply. The submit button reads the adapter's checked flags and calls submitDataToFsl,
 * which sends those same shared fields. Both requests go through one lazily built Volley queue
 * that onDestroy stops, and the camera preview runs between onResume and onPause.
 */
package com.valmevan.mPolice.ems.io_officer;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.EvidenceListAdapter;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.FslModel;
import com.valmevan.mPolice.ems.model.PanchanamaDetailsModel;
import com.valmevan.mPolice.ems.model.Profile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitFsl2Fragment extends Fragment {
    /**
     * Request code that onRequestPermissionsResult answers to; a grant with this code starts the
     * camera preview.
     */
    private static final int RC_PERMISSION = 1;
    private CodeScanner codeScanner;
    /**
     * Evidence rows of the last fetch; index i here matches adapter row i and checkedList index i,
     * which the submit handler relies on when it maps ticks back to models.
     */
    private List<EvidenceModel> evidenceModels  =  new ArrayList<>();
    private Button scanButton;
    private Button cancelButton;
    private Button submitToFsl;
    private boolean mPermissionGranted;
    private FrameLayout scannerLayout;
    private Profile profile;
    private EditText enterOtp;
    private ImageView scanQr;
    /**
     * Recipient details parsed from the "fsl_data" argument; they supply to_emp and to_mobile_no
     * on submit, and this stays null when the fragment gets no arguments.
     */
    private FslModel model;
    private ProgressBar progressBar;
    private RecyclerView evidenceRcv;
    private PanchanamaDetailsModel panchanamaDetailsModel;
    /**
     * Panchnama and case ids from the last decoded QR; null until a scan parses, 0 when the QR
     * JSON lacks the key, and both are sent again on submit.
     */
    Integer id = null;
    Integer caseId = null;
    /**
     * currentDt is today's date as yyyy-MM-dd and is sent as case_transfer_dt; panchCreatedDt
     * holds panchanama_date from the last fetch.
     */
    private String currentDt,panchCreatedDt;
    /**
     * created_dt of the panchnama from the last fetch, sent as both case_created_dt and
     * created_dt; null before any fetch has filled it.
     */
    String createdDt = null;
    EvidenceListAdapter myAdapter;
    private RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = Utils.SetLanguageView(getContext(), getLayoutInflater(), container, R.layout.fragment_submit_fsl2);

        // Logged-in user's profile from shared preferences; its fields make up the identity part
        // of both requests.
        profile = Utils.getSharedPrefsJson(getContext(), Profile.class, Config.USER_PROFILE);

        scanButton = view.findViewById(R.id.scanButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        scanQr = view.findViewById(R.id.sf_scanner);
        enterOtp = view.findViewById(R.id.fsl_otp);
        evidenceRcv = view.findViewById(R.id.sf_evidence_rcv);
        submitToFsl = view.findViewById(R.id.submit_to_fsl);
        progressBar = view.findViewById(R.id.progress);
        scannerLayout = view.findViewById(R.id.scnner_layout);
        // Reused by the submit handler, which clears it on every tap so selections from an earlier
        // tap never pile up.
        final List<EvidenceModel> selectedItems = new ArrayList<>();
        evidenceRcv.setLayoutManager(new LinearLayoutManager(getContext()));
        evidenceRcv.setHasFixedSize(false);

        Bundle bundle = getArguments();
        if(bundle != null) {
            String data = bundle.getString("fsl_data","");
            model = new Gson().fromJson(data, FslModel.class);
        }

        CodeScannerView scannerView = view.findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(getContext(),scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
             @Override
             public void onDecoded(@NonNull Result result) {
                 // Hops to the UI thread so the views changed here and in getEvidenceList are
                 // touched from the main thread.
                 getActivity().runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         String scannedData = result.getText();
                         try {
                             // The QR text must be a JSON object; text that is not JSON is only
                             // logged, no fetch runs, and id and caseId keep their earlier values.
                             final JSONObject jsonObject = new JSONObject(scannedData);
                              id = jsonObject.optInt("panchnama_id", 0);
                              caseId = jsonObject.optInt("case_id", 0);
                             getEvidenceList(id,caseId);
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                         // Runs whether or not parsing worked, so the scanner panel closes after
                         // any decode.
                         scannerLayout.setVisibility(View.GONE);
                     }
                 });
             }
        });
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeScanner.startPreview();
            }
        });
        scanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the hidden scanner panel and starts the camera in one tap; the cancel
                // button undoes both.
                scannerLayout.setVisibility(View.VISIBLE);
                codeScanner.startPreview();
            }
        });
        submitToFsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner shows first; each branch that does not send hides it again, and the
                // request's listeners hide it otherwise.
                progressBar.setVisibility(View.VISIBLE);
                selectedItems.clear();
                // myAdapter is null unless the last scan returned at least one evidence item, so a
                // null adapter means there is no scanned evidence to select.
                if (myAdapter != null) {
                    // Keeps rows whose checkedList flag is true, e.g. three rows flagged false,
                    // true, true put rows 1 and 2 into selectedItems.
                    for (int i = 0; i < myAdapter.getItemCount(); i++) {
                        if (myAdapter.checkedList.get(i)) {
                            EvidenceModel selectedItem = evidenceModels.get(i);
                            selectedItems.add(selectedItem);
                        }
                    }
                    // Joins the chosen evidence ids with ", ", e.g. ids 12 and 15 give "12, 15";
                    // indexOf locates each item so no separator follows the last one.
                    StringBuilder selectedIdsBuilder = new StringBuilder();
                    for (EvidenceModel selectedItem : selectedItems) {
                        selectedIdsBuilder.append(selectedItem.getId().intValue());
                        if (selectedItems.indexOf(selectedItem) < selectedItems.size() - 1) {
                            selectedIdsBuilder.append(", "); // Add a comma and space if not the last item
                        }
                    }
                    String selectedIDs = selectedIdsBuilder.toString();
                    // An empty string here means no box was ticked, so the user is asked to select
                    // evidence instead.
                    if (selectedIDs != null && !TextUtils.isEmpty(selectedIDs)) {
                        submitDataToFsl(selectedIDs);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Utils.createToast(getContext(), getString(R.string.please_select_evidences));
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Utils.createToast(getContext(), getString(R.string.please_scan_qr_first));
                }

            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeScanner.startPreview();
            }
        });
        // Same view as cancelButton; it releases the camera and hides the panel, and scanQr starts
        // the preview again later.
        Button btn_cancel = view.findViewById(R.id.cancelButton);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });

        // Taken once when the view is built; submit sends this value as case_transfer_dt.
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
        currentDt = simpleDateFormat.format(calendar.getTime());
        return view;
    }

    /**
     * Posts a transfer of the selected evidence from the logged-in user to the recipient in model,
     * keyed by the last scan's id and caseId and the last fetch's createdDt. On success equal to 1
     * it shows the server message, opens IoDashboardActivity and finishes the host activity; any
     * other success value, unparsable JSON or network error only shows a toast.
     */
    private void submitDataToFsl(String selectedIDs) {
        // LinkedHashMap keeps the fields in insertion order; the 1 is only an initial capacity and
        // the map grows as entries are added.
        Map<String,String> requestBody  = new LinkedHashMap<String,String>(1);
        requestBody.put("user_id",profile.getId());
        requestBody.put("login_unit_id",profile.getCity_id());
        requestBody.put("login_subunit_id",profile.getDepu_id());
        requestBody.put("sevarth_no",profile.getUsername());
        requestBody.put("device_token",profile.getDevice_token());
        requestBody.put("device_id",Utils.getDeviceId(getContext()));
        // id and caseId are set here because submit needs an adapter, which only a fetch started
        // by a scan can create.
        requestBody.put("case_id",String.valueOf(caseId));
        requestBody.put("from_emp",profile.getUsername());
        requestBody.put("to_emp",model.getSevarthNo());
        requestBody.put("fk_panchnama_id",String.valueOf(id));
        requestBody.put("case_created_dt",createdDt);
        requestBody.put("case_transfer_dt",currentDt);
        requestBody.put("created_by",profile.getId());
        requestBody.put("created_dt",createdDt);
        requestBody.put("evidence_transfer_by",profile.getId());
        requestBody.put("to_mobile_no",model.getMobile());
        requestBody.put("evidence_id", selectedIDs);
        requestBody.put("to_emp_photo_name","name.png");
        requestBody.put("remark","");
        requestBody.put("from_unit",profile.getCity_id());
        requestBody.put("from_subunit",profile.getDepu_id());

        StringRequest stringRequest  = new StringRequest(Request.Method.POST,"https://ems-api.example/hrms_webservices/twenty_ten/ems_create_transaction.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        JSONObject jsonObject = null;
                        try{
                            jsonObject = new JSONObject(response);
                            Integer success = jsonObject.optInt("success",0);
                            String message = jsonObject.optString("message","");
                            if(success == 1){
                                Utils.createToast(getContext(),message);
                                Intent intent = new Intent(getContext(), IoDashboardActivity.class);
                                // CLEAR_TOP with NEW_TASK brings the dashboard forward and drops
                                // activities above it, and finish() then closes the host activity
                                // too.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                                getActivity().finish();
                            }else{
                                Utils.createToast(getContext(),message);
                            }
                        }catch (JSONException ex){
                            Utils.createToast(getContext(), ex.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(getContext(), error.toString());
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built before the request was queued, so the body reflects state
                // at tap time.
                return requestBody;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Builds the queue on first use from the application context and reuses it for both requests;
     * after onDestroy nulls it, the next call builds a fresh one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Fetches the panchnama for the scanned ids and refills the evidence list. Success 1 with a
     * non-empty data array stores created_dt and panchanama_date from its first element and builds
     * the adapter from its evidence array; an empty data array or another success value shows the
     * server message. getInt, getString and getJSONArray throw on missing keys, which ends in the
     * JSONException toast.
     */
    private void getEvidenceList(int id, int caseId) {
        progressBar.setVisibility(View.VISIBLE);
        // The last scan's evidence is dropped, so it is never sent with these ids.
        evidenceModels = new ArrayList<>();
        myAdapter = null;
        // Clearing the adapter before the reply means a submit tapped during the fetch finds
        // myAdapter null and asks for a scan.
        evidenceRcv.setAdapter(null);
        StringRequest stringRequest  = new StringRequest(Request.Method.POST, "https://ems-api.example/hrms_webservices/twenty_ten/ems_get_panchanama_details_data.php",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                       // main object keys
                        Integer success = jsonObject.getInt("success");
                        String message = jsonObject.getString("message");
                        if (success == 1) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (data != null && data.length() > 0) {
                                //panchanama key main key
                                JSONObject dataObj = data.getJSONObject(0);
                                 createdDt = dataObj.optString("created_dt","");
                                 panchCreatedDt = dataObj.optString("panchanama_date","");
                                // Throws when "evidence" is absent, so such a reply ends in the
                                // exception toast with createdDt already updated and the list left
                                // empty.
                                JSONArray evidencedata = dataObj.getJSONArray("evidence");
                                 if (evidencedata!= null && evidencedata.length() > 0) {
                                     for (int i = 0; i<evidencedata.length(); i++) {
                                         JSONObject obj = evidencedata.getJSONObject(i);
                                         EvidenceModel model = new EvidenceModel();
                                         // Missing fields fall back to 0 or empty text; only type,
                                         // id and description are copied into each model.
                                         model.setEvidence_type(obj.optInt("evidence_type",0));
                                         model.setId(obj.optInt("id",0));
                                         model.setEvidence_description(obj.optString("evidence_description",""));
                                         evidenceModels.add(model);
                                     }
                                     // The adapter is only built when evidence exists; otherwise
                                     // myAdapter stays null.
                                     myAdapter = new EvidenceListAdapter(evidenceModels,getActivity());
                                     evidenceRcv.setAdapter(myAdapter);
                                 }
                            }else{
                                Utils.createToast(getContext(), message.toString());
                            }
                        }else{
                            Utils.createToast(getContext(), message.toString());
                        }
                    } catch (JSONException e) {
                        Utils.createToast(getContext(), e.toString());
                    }
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(getContext(), error.toString());
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built on each call from this method's id and caseId parameters, which shadow the
                // fields of the same names.
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(getContext()));
                params.put("case_id", String.valueOf(caseId));
                params.put("panchanama_id", String.valueOf(id));
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Form-encoded body, the format Volley uses when it encodes getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        getRequestQueue().add(stringRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only RC_PERMISSION is handled; a grant of the first result starts the preview, a denial
        // only records the flag.
        if (requestCode == RC_PERMISSION){
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED){
                mPermissionGranted = true;
                codeScanner.startPreview();
            }else {
                mPermissionGranted = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the preview on every resume, even while the scanner panel is hidden.
        codeScanner.startPreview();
    }

    @Override
    public void onPause() {
        // Releases the camera before the fragment pauses so it is not held while the screen is in
        // the background.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers and drops the reference so a later getRequestQueue builds
        // a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
