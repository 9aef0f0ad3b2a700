/*
 * Shows a list of evidence records fetched from a server for the logged-in user. For each row the
 * user can either verify it by scanning a QR code or acknowledge it with a second POST. onResume
 * loads the list into visitStationModels, which the adapter shares, and a row click stores the
 * chosen row in pcurrentPos and currentModel. A "verify" click opens the scanner, whose decode
 * callback compares the scanned evidence id with currentModel and marks the row verified; any
 * other click posts an acknowledgement built from currentModel and the stored profile, then
 * reloads the list on success. The scanner must exist, created in onCreate, before onResume or
 * onPause touch codeScanner.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.MyCustomProgressDialog;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.CustomViewClickListener;
import com.valmevan.mPolice.ems.adapter.FSLRejectedDocAdapter;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FSLRejectedDocListActivity extends AppCompatActivity implements CustomViewClickListener
{
    /**
     * Backing list handed to the adapter in onCreate; getVisitList clears and refills this same
     * instance, so the adapter sees the new rows once it is notified.
     */
    List<com.valmevan.mPolice.ems.model.VisitStationModelNew> visitStationModels;
    private RecyclerView visitRcv;
    private ImageView noData;

    private FrameLayout scannerLayout;
    private CodeScanner codeScanner;
    private Button scanButton;
    private Button cancelButton;
    private Button submitToFsl;

    private ProgressBar progressBar;
    private Profile profile;
    FSLRejectedDocAdapter adapter;
    /**
     * Index and row chosen by the last onClick. Both the scan callback and the acknowledgement
     * request read them later, so they must be set before the scanner opens or the request is
     * sent.
     */
    int pcurrentPos;
    VisitStationModelNew currentModel;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(FSLRejectedDocListActivity.this, getLayoutInflater(), null, R.layout.activity_visit_request));

        // Every request below takes its user, unit and sub-unit ids and its device token from this
        // profile.
        profile = Utils.getSharedPrefsJson(this,Profile.class, Config.USER_PROFILE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        scanButton = findViewById(R.id.scanButton);
        scannerLayout = findViewById(R.id.scnner_layout);
        visitRcv = findViewById(R.id.visit_rcv);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);

        visitStationModels = new ArrayList<>(1);
        adapter = new FSLRejectedDocAdapter(visitStationModels,this,this);
        visitRcv.setLayoutManager(new LinearLayoutManager(this));
        visitRcv.setHasFixedSize(false);
        visitRcv.setAdapter(adapter);

        // scanAndVerify must run here, before onResume, because onResume and onPause call
        // codeScanner, which that method creates.
        scanAndVerify();
        getSupportActionBar().setTitle(getResources().getString(R.string.acknowledgement));
        setSubLabel();
    }

    public void setSubLabel()
    {
        try
        {
            // Any failure while filling the subtitle is only printed, so the screen still opens;
            // the label stays hidden when the name is null or empty.
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String name = Utils.setSubTitleAllEmsScreen(this);
            if (name != null && !name.isEmpty())
            {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(name + "");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The list is fetched again on each resume, so returning to the screen shows current data;
        // the camera preview restarts only if the scanner panel was left open.
        getVisitList();
        if (scannerLayout.getVisibility() == View.VISIBLE)
            codeScanner.startPreview();
    }

    @Override
    protected void onPause()
    {
        // Camera resources are released before the activity leaves the foreground; onResume
        // restarts the preview if the panel is still visible.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the user's ids and device token and rebuilds visitStationModels from the reply's
     * "data" array. When success is 1 and at least one entry exists, the rows are parsed and the
     * adapter is notified; otherwise, or on a parse or network error, the empty-state image and a
     * toast are shown.
     */
    private void getVisitList()
    {
        // Because the two conditions are joined by and, the request is skipped only when the token
        // is null.
        if (profile.getDevice_token() == null && TextUtils.isEmpty(profile.getDevice_token()))
        {
            Utils.createToast(this,"Something Went Wrong, Please Login Again");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_mk_request.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                // The list is cleared before parsing, so each reply replaces the earlier rows
                // rather than adding to them.
                visitStationModels.clear();
                try
                {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    Integer success = jsonObj.optInt("success", 0);
                    String message = jsonObj.optString("message", "");

                    // A reply without a "data" array yields null here and is treated as empty.
                    JSONArray stationArray=jsonObj.optJSONArray("data");
                    // Example: {"success":1,"data":[]} has length 0 and takes the else branch,
                    // which shows the no-data image and the reply's message.
                    if(success==1 && stationArray != null && stationArray.length()>0)
                    {
                        for (int i=0;i<stationArray.length();i++)
                        {
                            JSONObject jsonObject=stationArray.getJSONObject(i);
                            VisitStationModelNew stationModel=new VisitStationModelNew();
                            stationModel.setName(jsonObject.optString("name", ""));
                            stationModel.setId(jsonObject.optInt("id", 0));
                            stationModel.setAcknowledge(jsonObject.optInt("acknowledge",0));
                            stationModel.setUnit(jsonObject.optString("unit",""));
                            stationModel.setAssignedDate(jsonObject.optString("assigned_date",""));
                            // optInt without a default gives 0 for a missing key, so these ids
                            // become "0" rather than an empty string.
                            stationModel.setUnitId(String.valueOf(jsonObject.optInt("login_unit_id")));
                            stationModel.setUserId(jsonObject.optString("sevarth_number",""));
                            stationModel.setSubUnitId(String.valueOf(jsonObject.optInt("login_subunit_id")));
                            stationModel.setPanchIds(String.valueOf(jsonObject.optInt("panchanama_id")));
                            stationModel.setCrime_number(jsonObject.optString("crime_number"));
                            stationModel.setPanchnama_number(jsonObject.optString("panchnama_number"));
                            stationModel.setEv_name(jsonObject.optString("ev_name"));
                            stationModel.setEvidence_id(jsonObject.optString("evidence_id"));
                            stationModel.setCase_id(jsonObject.optString("case_id"));
                            stationModel.setCreated_dt(jsonObject.optString("created_dt"));
                            // This second setPanchIds call replaces the value set above with the
                            // raw string form of panchanama_id.
                            stationModel.setPanchIds(jsonObject.optString("panchanama_id"));
                            stationModel.setFrom_emp(jsonObject.optInt("from_emp"));
                            stationModel.setDestination(jsonObject.optString("destination"));

                            visitStationModels.add(stationModel);
                        }
                        adapter.setData(visitStationModels);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        noData.setVisibility(View.VISIBLE);
                        // The server's message is shown as the reason the list is empty; it is an
                        // empty toast if the reply has no message.
                        Utils.createToast(FSLRejectedDocListActivity.this,message.toString());
                    }
                }
                catch (JSONException e)
                {
                    noData.setVisibility(View.VISIBLE);
                    Utils.createToast(FSLRejectedDocListActivity.this,e.toString());
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                Utils.createToast(FSLRejectedDocListActivity.this,error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body; the four values come from the
                // profile loaded in onCreate.
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("device_token",profile.getDevice_token());
                return params;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Rows report clicks with a tag: "verify", in any letter case, opens the scanner for that row,
     * and every other tag sends the acknowledgement at once. position indexes visitStationModels,
     * so it must fall within the list last loaded.
     */
    @Override
    public void onClick(View view, int position, String tag)
    {
        if (tag.equalsIgnoreCase("verify"))
        {
            pcurrentPos = position;
            currentModel = visitStationModels.get(position);
            scannerLayout.setVisibility(View.VISIBLE);
            codeScanner.startPreview();
        }
        else
        {
            pcurrentPos = position;
            currentModel = visitStationModels.get(position);
            acknowledgeEvidence();
        }
    }

    /**
     * Posts a transfer record for currentModel. The current user's profile fills the receiving
     * side, and the row's unit, sub-unit, employee and evidence fields fill the sending side. Each
     * response path dismisses the progress dialog, and success=1 triggers getVisitList to reload
     * the rows.
     */
    private void acknowledgeEvidence()
    {
        // Only a null token stops the request; an empty string is still sent.
        if (profile.getDevice_token()==null)
        {
            Utils.createToast(this,"Something went wrong, Please login again!");
            return;
        }

        // The dialog stays up until one of the listeners below dismisses it.
        MyCustomProgressDialog.showDialog(this,"Please wait while evidence is acknowledged !!! ");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_create_transaction.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            JSONObject jsonObj = new JSONObject(response.toString());
                            Integer success = jsonObj.optInt("success", 0);
                            String message = jsonObj.optString("message", "");
                            // The server message is shown whether or not success is 1.
                            Utils.createToast(FSLRejectedDocListActivity.this,message + " \n");
                            MyCustomProgressDialog.dismissDialog(FSLRejectedDocListActivity.this);

                            if(success==1)
                                getVisitList();
                        }
                        catch (JSONException e)
                        {
                            MyCustomProgressDialog.dismissDialog(FSLRejectedDocListActivity.this);
                            Utils.createToast(FSLRejectedDocListActivity.this,"Please Try Again,Unable To Acknowledge " + "\n" + e.toString());
                        }
                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the dialog and shows a message. The list is left as it
                // is.
                MyCustomProgressDialog.dismissDialog(FSLRejectedDocListActivity.this);
                Utils.createToast(FSLRejectedDocListActivity.this,"Please Try Again,Unable To Acknowledge " + "\n" + error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls this when it sends the request, so currentModel is read at send
                // time, not at tap time.
                Map<String, String> params = new HashMap<String, String>(1);

                Date date = Calendar.getInstance().getTime();
                // Today's date in year-month-day form with the app locale, sent as
                // case_transfer_dt; created_dt and case_created_dt instead repeat the row's
                // created_dt.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
                String today = simpleDateFormat.format(date);

                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(FSLRejectedDocListActivity.this));

                params.put("case_id", currentModel.getCase_id());
                // Concatenating with "" turns the integer from_emp into its decimal text.
                params.put("from_emp", "" + currentModel.getFrom_emp());
                params.put("to_emp", profile.getUsername());
                params.put("fk_panchnama_id", currentModel.getPanchIds());

                params.put("case_created_dt", currentModel.getCreated_dt());
                params.put("case_transfer_dt", today);
                params.put("created_by", profile.getId());
                params.put("created_dt", currentModel.getCreated_dt());
                params.put("evidence_transfer_by", profile.getId());
                params.put("evidence_id", "" + currentModel.getEvidence_id());
                params.put("remark", "");


                params.put("to_unit", profile.getCity_id());
                params.put("to_subunit", profile.getDepu_id());
                params.put("from_unit", currentModel.getUnitId());
                params.put("from_subunit", currentModel.getSubUnitId());

                params.put("to_mobile_no", "");
                params.put("to_emp_photo_name", "");
                params.put("delivery_status", "3" );
                params.put("handover_doc","");
                params.put("destination", "MK");
                params.put("to_emp_name", "");
                params.put("acknowledge", "4");
                // verify is the row's current state: 3 after a matching scan in this session,
                // otherwise whatever VisitStationModelNew holds by default, since getVisitList
                // never sets it.
                params.put("verify", String.valueOf(currentModel.getVerify()));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Wires the scan, cancel and preview-tap controls and creates codeScanner with its decode
     * callback. A decoded payload is accepted either as a JSON object with an evidence_id field or
     * as comma-separated key/value pairs. If that id matches currentModel's evidence id, ignoring
     * case, the row's verify is set to 3 and the row is pushed back to the adapter.
     */
    private void scanAndVerify()
    {

        scanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                codeScanner.startPreview();
            }
        });

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Releasing the camera before hiding the panel stops the preview while it is not
                // shown.
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(this, scannerView);

        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // The decode callback may be invoked off the main thread, so all view and toast
                // work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String data = result.getText();
                        // An empty or null payload just closes the panel without any message.
                        if (data == null || data.isEmpty())
                        {
                            scannerLayout.setVisibility(View.GONE);
                            return;
                        }
                        try {
                            // nextValue reads only the payload's first JSON value without
                            // requiring an object, so plain text reaches the key/value branch
                            // below, while a malformed object throws JSONException and shows the
                            // unable-to-scan message.
                            Object json = new JSONTokener(data).nextValue();

                            // A JSON array matches neither this branch nor the key/value one, so
                            // it only closes the panel.
                            if (json instanceof JSONObject)
                            {
                                JSONObject jsonObject = new JSONObject(data);
                                // has() alone would accept an explicit JSON null, so isNull rules
                                // that case out and it gets the invalid-QR message.
                                if (jsonObject.has("evidence_id") && !jsonObject.isNull("evidence_id"))
                                {
                                    String evidenceId = jsonObject.optString("evidence_id", "");
                                    if (evidenceId != null && !evidenceId.isEmpty())
                                    {
                                        if (evidenceId.equalsIgnoreCase(currentModel.getEvidence_id())) {
                                            currentModel.setVerify(3);
                                            adapter.setModelPosition(pcurrentPos, currentModel);
                                        }
                                        else
                                            Utils.createToast(FSLRejectedDocListActivity.this, "Verification failed please try again.");
                                    }
                                    else
                                        Utils.createToast(FSLRejectedDocListActivity.this, "Verification failed please try again.");
                                }
                                else
                                    Utils.createToast(FSLRejectedDocListActivity.this, "Invalid QR code verification failed.");
                            }
                            else if (!(json instanceof JSONArray))
                            {
                                // Plain "key:value" or "key=value" pairs separated by commas
                                try {

                                    String[] array = data.split(",");
                                    for (String i : array) {
                                        String[] split;
                                        // The separator is chosen for the whole payload: if any
                                        // entry holds a colon, every entry is split on ':',
                                        // otherwise on '='. Example: "evidence_id:42,case:7" gives
                                        // the key "evidence_id" with value "42", and
                                        // "evidence_id=42" splits on '=' into the same pair.
                                        if (Arrays.asList(array).toString().contains(":")) {
                                            split = i.split(":");
                                        } else {
                                            split = i.split("=");
                                        }
                                        if (split == null) {
                                            return;
                                        }
                                        // An entry without the separator is skipped.
                                        if (split.length < 2) {
                                            continue;
                                        }
                                        // Only the first two pieces are used, so a value that
                                        // contains the separator is cut at its first occurrence.
                                        // Keys must match exactly, and a space after the separator
                                        // stays in the value.
                                        String key = split[0];
                                        String value = split[1];
                                        if (key.equals("evidence_id")) {
                                            if (value != null && !value.isEmpty())
                                            {
                                                if (value.equalsIgnoreCase(currentModel.getEvidence_id()))
                                                {
                                                    currentModel.setVerify(3);
                                                    adapter.setModelPosition(pcurrentPos, currentModel);
                                                }
                                                else
                                                    Utils.createToast(FSLRejectedDocListActivity.this, "Verification failed please try again.");
                                            }
                                            else
                                                Utils.createToast(FSLRejectedDocListActivity.this, "Verification failed please try again.");
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any other failure in this branch is only printed; no toast
                                    // appears and the panel still closes below.
                                    e.printStackTrace();
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Utils.createToast(FSLRejectedDocListActivity.this, getString(R.string.unable_to_scan_qr));
                        }
                        // Reached after every non-empty decode, whether it matched, failed or did
                        // not parse.
                        scannerLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Tapping the preview restarts decoding, the same as the scan button.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeScanner.startPreview();
            }
        });

    }

}
