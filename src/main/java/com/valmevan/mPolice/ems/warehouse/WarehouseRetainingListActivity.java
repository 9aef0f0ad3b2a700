/*
 * Shows the evidence release list for the logged-in user's unit and lets an officer verify and
 * then mark pickup of each evidence item. On creation the screen loads rows from a release service
 * into a list that the adapter shares, and the search box or either date picker filters them. A
 * row tap reaches onClick, which records the row as the current target. Verify opens a QR scanner
 * whose decoded evidence id must match that row before a status-1 update is posted; pickup posts a
 * status-2 update directly. A successful update patches the stored row in the adapter, and after a
 * verify it opens the evidence detail screen.
 */
package com.valmevan.mPolice.ems.warehouse;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.valmevan.mPolice.ems.adapter.WarehouseRetainingListAdapter;
import com.valmevan.mPolice.ems.interfaces.VanOfcVerifyAck;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;
import com.valmevan.mPolice.util.TextViewVerdana;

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
 * Adapter callbacks arrive through the VanOfcVerifyAck onClick; the scanner callback and the
 * status-update response both act on the row saved there.
 */
public class WarehouseRetainingListActivity extends AppCompatActivity implements VanOfcVerifyAck {

    private LinearLayout llDateMainView;
    private TextInputLayout inputLayoutMain;
    private TextInputEditText txtEditTextSearch;
    private TextInputEditText txtRequestedDatePicker;
    private TextInputEditText txtCollectedDatePicker;
    private Profile profile;
    private String token;
    private WarehouseRetainingListAdapter adapter;
    private RecyclerView visitRcv;
    /**
     * Created once in onCreate and handed to the adapter; getVisitList clears and refills this
     * same instance, so the adapter sees new rows after notifyDataSetChanged.
     */
    List<VisitStationModelNew> visitStationModels;
    private ProgressBar progressBar;
    private ImageView noData;
    private CodeScanner codeScanner;
    private Button scanButton;
    private Button submitToFsl;
    private Button cancelButton;
    private FrameLayout scannerLayout;
    /**
     * Adapter position of the row last tapped; setModelPosition uses it to write back the updated
     * model after a successful verify or pickup.
     */
    int pcurrentPos;
    /**
     * Row last tapped; the scanner compares decoded ids with its evidence id, and a successful
     * update sets its verify or pickup flag.
     */
    VisitStationModelNew currentModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_visit_request_new));

        profile = Utils.getSharedPrefsJson(WarehouseRetainingListActivity.this, Profile.class, Config.USER_PROFILE);

        getSupportActionBar().setTitle(getResources().getString(R.string.evidence_release_order));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        llDateMainView=findViewById(R.id.llDateMainView);
        inputLayoutMain=findViewById(R.id.inputLayoutMain);
        txtEditTextSearch=findViewById(R.id.txtEditTextSearch);
        txtRequestedDatePicker=findViewById(R.id.txtRequestedDatePicker);
        txtCollectedDatePicker=findViewById(R.id.txtCollectedDatePicker);

        scanButton=findViewById(R.id.scanButton);
        scannerLayout=findViewById(R.id.scnner_layout);

        visitRcv = findViewById(R.id.visit_rcv);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);
        // Capacity is only a starting size; the list grows as rows are added in getVisitList.
        visitStationModels = new ArrayList<>(1);
        adapter = new WarehouseRetainingListAdapter(visitStationModels, WarehouseRetainingListActivity.this, this);



        visitRcv.setLayoutManager(new LinearLayoutManager(WarehouseRetainingListActivity.this));
        visitRcv.setHasFixedSize(false);
        visitRcv.setAdapter(adapter);


        // not allow to  edit.
        txtRequestedDatePicker.setFocusable(false);
        txtRequestedDatePicker.setClickable(true);

        txtCollectedDatePicker.setFocusable(false);
        txtCollectedDatePicker.setClickable(true);

        // The search box is labelled as an assigned-date field even though its watcher filters
        // with an empty filter key.
        inputLayoutMain.setHint(R.string.assigned_date);

        // The date-range row starts hidden, so on a fresh screen only the search box can filter
        // unless another view shows that row.
        llDateMainView.setVisibility(View.GONE);

        // Must run before any preview call, because it creates codeScanner, which onResume,
        // onPause and onClick all use.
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

                // Typing clears both date fields and resets the filter key to empty before
                // filtering, so a text search never combines with a previous date filter.
                if (adapter!=null) {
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

        // The list request is queued asynchronously; rows appear only when the response callback
        // runs and notifies the adapter.
        getVisitList();
        setSubLabel();
    }

    /**
     * Shows a screen subtitle from Utils only when it returns non-empty text; any failure here is
     * printed and the screen continues without the label.
     */
    public void setSubLabel(){
        try {
            LinearLayout llNameDesignation=findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation=findViewById(R.id.txtNameDesignation);

            String label=Utils.setSubTitleAllEmsScreen(this);
            if(label!=null && !label.isEmpty()){
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(""+label);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker set to today, and when a date is set filters rows with the AssignedDate
     * key.
     */
    private void getCollectedDatePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, so one is added; day 5 and monthOfYear
                        // 2 become "05" and "03", giving 05-03-<year>.
                        String monthString = monthOfYear + 1 + "";
                        String dayString = dayOfMonth + "";
                        String finalDayString = dayOfMonth < 10 ? "0" + dayString : dayString;
                        String finalMonthString = monthOfYear + 1 < 10 ? "0" + monthString : monthString;

                        // The search box is cleared first because its watcher clears both date
                        // fields; writing the date afterwards keeps it from being wiped by that
                        // callback.
                        txtEditTextSearch.setText("");
                        txtRequestedDatePicker.setText("");
                        txtCollectedDatePicker.setText(finalDayString + "-" + finalMonthString + "-" + year);


                        if (adapter != null && txtCollectedDatePicker.getText().toString()!=null) {
                            // The key tells the adapter's filter which model field the text should
                            // be matched against, here AssignedDate.
                            adapter.filterValueStatus("AssignedDate");
                            adapter.getFilter().filter(txtCollectedDatePicker.getText().toString());
                        }
                    }
                }, year, month, day);
        datePickerDialog.show();

    }

    /**
     * Same flow as getCollectedDatePicker, but clears the other date field and filters with the
     * RequestedDate key.
     */
    private void getRequestedDatePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String monthString = monthOfYear + 1 + "";
                        String dayString = dayOfMonth + "";
                        String finalDayString = dayOfMonth < 10 ? "0" + dayString : dayString;
                        String finalMonthString = monthOfYear + 1 < 10 ? "0" + monthString : monthString;

                        txtEditTextSearch.setText("");
                        txtCollectedDatePicker.setText("");
                        txtRequestedDatePicker.setText(finalDayString + "-" + finalMonthString + "-" + year);


                        if (adapter != null && txtRequestedDatePicker.getText().toString()!=null) {
                            adapter.filterValueStatus("RequestedDate");
                            adapter.getFilter().filter(txtRequestedDatePicker.getText().toString());
                        }
                    }
                }, year, month, day);
        datePickerDialog.show();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the search box also runs its watcher, which resets the filter key and filters
        // with empty text each time the screen returns.
        txtEditTextSearch.setText("");
        txtRequestedDatePicker.setText("");
        txtCollectedDatePicker.setText("");
        // The camera is released in onPause, so the preview is restarted here only if the scanner
        // was still showing when the screen was left.
        if (scannerLayout.getVisibility() == View.VISIBLE) {
            codeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Frees the camera whenever the screen leaves the foreground; onResume restarts it only
        // when the scanner layout is visible.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow acts like the back button and closes this screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the user id, unit, subunit and device token to the release service and rebuilds the
     * shared list from the "data" array of the JSON reply.
     */
    private void getVisitList() {


        // Without a device token the request is never sent and the list stays empty; the user is
        // asked to log in again.
        if (profile.getDevice_token() == null || TextUtils.isEmpty(profile.getDevice_token())) {

            Utils.createToast(this, "Something Went Wrong, Please Login Again");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://ems-service.example/hrms_webservices/twenty_ten/ems_inward_release.php", response -> {
            progressBar.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            // An empty or null body hides the progress and no-data views and leaves the current
            // list unchanged.
            if (response != null && !response.isEmpty()) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    int updatesuccess = jobj.optInt("success", 0);
                    String message=jobj.optString("message","");

                    JSONArray jsonArray = jobj.optJSONArray("data");
                    // Rows are replaced only when success is 1 and data holds at least one
                    // element; otherwise the old rows remain and the server's message is shown
                    // with the no-data image.
                    if (updatesuccess == 1 && jsonArray != null && jsonArray.length() > 0) {
                        visitStationModels.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            VisitStationModelNew visitStationModel = new VisitStationModelNew();
                            visitStationModel.setName(jsonObject.optString("name", ""));
                            visitStationModel.setId(jsonObject.optInt("id", 0));

                            visitStationModel.setAcknowledge(jsonObject.optInt("acknowledge", 0));

                            visitStationModel.setUnit(jsonObject.optString("ps_name",""));
                            visitStationModel.setAssignedDate(jsonObject.optString("assigned_date", ""));

                            // The literal text "null" is treated like a missing value, so such
                            // dates show as empty instead of being parsed into the dd-MM-yyyy
                            // form.
                            if(visitStationModel.getAssignedDate()!=null && !visitStationModel.getAssignedDate().isEmpty() && !visitStationModel.getAssignedDate().equals("null")){
                                visitStationModel.setAssignedDate(""+ Utils.parseDateToddMMyyyy(visitStationModel.getAssignedDate()));
                            }else{
                                visitStationModel.setAssignedDate("");
                            }

                            // optInt returns 0 for a missing or non-numeric field, so an absent
                            // unit id is stored as the string "0"; the subunit and panchanama ids
                            // below behave the same way.
                            visitStationModel.setUnitId(String.valueOf(jsonObject.optInt("login_unit_id")));

                            visitStationModel.setUserId(jsonObject.optString("sevarth_number",""));

                            visitStationModel.setSubUnitId(String.valueOf(jsonObject.optInt("login_subunit_id")));

                            visitStationModel.setPanchIds(String.valueOf(jsonObject.optInt("panchanama_id")));

                            visitStationModel.setCrime_number(jsonObject.optString("case_number"));

                            visitStationModel.setPanchnama_number(jsonObject.optString("panchnama_number"));
                            visitStationModel.setEv_name(jsonObject.optString("evidence_name"));
                            visitStationModel.setEvidence_id(jsonObject.optString("evidence_id"));
                            visitStationModel.setCase_id(jsonObject.optString("case_id"));
                            visitStationModel.setCreated_dt(jsonObject.optString("created_dt"));
                            if(visitStationModel.getCreated_dt()!=null && !visitStationModel.getCreated_dt().isEmpty() && !visitStationModel.getCreated_dt().equals("null")){
                                visitStationModel.setCreated_dt(""+ Utils.parseDateToddMMyyyy(visitStationModel.getCreated_dt()));
                            }else{
                                visitStationModel.setCreated_dt("");
                            }
                            visitStationModel.setPanchIds(jsonObject.optString("panchanama_id"));
                            visitStationModel.setFrom_emp(jsonObject.optInt("from_emp"));
                            visitStationModel.setDestination(jsonObject.optString("destination"));
                            visitStationModel.setEvidence_description(jsonObject.optString("evidence_description"));
                            visitStationModel.setEvidence_title(jsonObject.optString("evidence_title"));
                            visitStationModel.setWarehouse_name(jsonObject.optString("warehouse_name"));
                            visitStationModel.setRoom_name(jsonObject.optString("room_name"));
                            visitStationModel.setRow_name(jsonObject.optString("row_name"));
                            visitStationModel.setRack_name(jsonObject.optString("rack_name"));
                            visitStationModel.setLevel_name(jsonObject.optString("level_name"));
                            visitStationModel.setCrate_name(jsonObject.optString("crate_name"));
                            visitStationModel.setVerify(jsonObject.optInt("verify_status", 0));
                            visitStationModel.setPickup_status(jsonObject.optInt("pickup_status", 0));

                            visitStationModels.add(visitStationModel);
                        }
                        // The rows were changed in place, so a full data-set refresh is needed for
                        // the RecyclerView to show them.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }else{

                        noData.setVisibility(View.VISIBLE);
                        Utils.createToast(WarehouseRetainingListActivity.this,message.toString());
                    }

                } catch (JSONException e) {

                    throw new RuntimeException(e);
                }
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            // On network or server errors the no-data image and the error text are shown, and rows
            // from any earlier load stay in the list.
            noData.setVisibility(View.VISIBLE);
            Utils.createToast(WarehouseRetainingListActivity.this,error.toString());

        }) {
            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

            // Form fields come from the profile loaded in onCreate; Volley calls this when it
            // builds the request body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", profile.getId());
                map.put("login_unit_id", profile.getCity_id());
                map.put("login_subunit_id", profile.getDepu_id());
                map.put("device_token", profile.getDevice_token());
                return map;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(request);
    }


    /**
     * The action text chooses the branch, compared without case: verify opens the scanner, view
     * opens details and pickup posts status 2. Any other text only records the position and model.
     */
    @Override
    public void onClick(View v, int mpos, String from, VisitStationModelNew mainmodel) {
         pcurrentPos=mpos;
         currentModel=mainmodel;
        if(from.equalsIgnoreCase("verify")){
            scannerLayout.setVisibility(View.VISIBLE);
            // The preview starts here; the decode callback set in scanAndVerify then checks each
            // scan against currentModel.
            codeScanner.startPreview();

        }else if(from.equalsIgnoreCase("view")){
            if(mainmodel!=null && mainmodel.getEvidence_id()!=null && !mainmodel.getEvidence_id().isEmpty()){
                redirectToDetailByEviId(mainmodel.getEvidence_id());
            }

        }else if(from.equalsIgnoreCase("pickup")){

            // Pickup needs a non-empty evidence id; when it is missing, no request is sent and
            // nothing is shown.
            if(mainmodel!=null && mainmodel.getEvidence_id()!=null && !mainmodel.getEvidence_id().isEmpty()){
                doVerifyAndPickUpByStatus("2",mainmodel.getEvidence_id());
            }

        }

    }

    /**
     * Posts a status and an evidence id as a form to the status service; status "1" marks
     * verification and "2" marks pickup. The reply's message is always shown as a toast.
     */
    private void doVerifyAndPickUpByStatus(String status , String evidence_id) {
        MyCustomProgressDialog.showDialog(this, "Please wait while updating!");

        StringRequest request = new StringRequest(Request.Method.POST, "https://ems-service.example/hrms_webservices/twenty_ten/ems_verify_pickup_status.php", response -> {

            try {
                JSONObject jsonObject = new JSONObject(response);
                Integer success = jsonObject.optInt("success", 0);
                String message = jsonObject.optString("message", "");
                Utils.createToast(this, ""+message);
                MyCustomProgressDialog.dismissDialog(this);
                // Local state changes only when success is 1, so a rejected update leaves the row
                // unchanged on screen.
                if (success == 1) {
                    if(status!=null && !status.isEmpty()) {
                        if (status.equals("1")) {
                            // Uses currentModel and pcurrentPos as they are when the reply
                            // arrives, so another row tapped in the meantime would be the one
                            // updated.
                            currentModel.setVerify(1);

                            adapter.setModelPosition(pcurrentPos,currentModel);
                            redirectToDetailByEviId(evidence_id);

                        } else if (status.equals("2")) {

                            // Only the local pickup flag is changed, and no detail screen opens,
                            // unlike the verify branch.
                            currentModel.setPickup_status(1);
                            adapter.setModelPosition(pcurrentPos,currentModel);

                        }
                    }
                }
            } catch (JSONException e) {
                MyCustomProgressDialog.dismissDialog(this);
                Utils.createToast(this, "Please Try Again,Unable To load data" + e.toString());
            }
        }, error -> {
            // Network failures only close the progress dialog, with no toast, and the row keeps
            // its old state.
            MyCustomProgressDialog.dismissDialog(this);
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
             
                // Only status and evidence id are sent; this request carries no user or
                // device-token fields.
                map.put("status",status);
                map.put("evidence_id",evidence_id);

                return map;
            }

        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Opens the evidence detail screen with the evidence id and a source flag telling it to load
     * the evidence from the server.
     */
    public void  redirectToDetailByEviId(String evidence_id){
        Intent intent = new Intent(WarehouseRetainingListActivity.this, ViewWarehouseEvidenceWithReportActivity.class);
        intent.putExtra("evidence_id", evidence_id);
        intent.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
        startActivity(intent);
    }

    /**
     * Wires the scan, cancel and scanner-view buttons and creates the CodeScanner, whose decode
     * callback checks a scanned evidence id against currentModel.
     */
    private void scanAndVerify(){

        scanButton.setOnClickListener(v -> {
            codeScanner.startPreview();
        });

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(v -> {
            // Cancelling frees the camera before hiding the scanner, so no preview keeps running
            // behind the list.
            codeScanner.releaseResources();
            scannerLayout.setVisibility(View.GONE);
        });
        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull Result result) {

                // The decode callback is not assumed to be on the main thread, so all view and
                // toast work is moved onto it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String mcode=result.getText();
                        if(mcode!=null && !mcode.isEmpty()){
                            try{
                                // nextValue shows the shape of the scanned text: a JSON object, a
                                // JSON array, or a plain value such as an unquoted string. Text
                                // that starts like JSON but is malformed throws and reaches the
                                // unable-to-scan toast.
                                Object mCodeResult =new JSONTokener(mcode).nextValue();

                                if (mCodeResult instanceof JSONObject) {
                                    JSONObject jsonObject=new JSONObject(mcode);
                                    if(jsonObject.has("evidence_id") && !jsonObject.isNull("evidence_id")){
                                         String evidence_id=jsonObject.optString("evidence_id","");
                                         if(evidence_id!=null && !evidence_id.isEmpty()){
                                             // The match ignores case; a match hides the scanner
                                             // and posts status 1, while a mismatch restarts the
                                             // preview so the user can scan again.
                                             if(evidence_id.equalsIgnoreCase(currentModel.getEvidence_id())){
                                                 scannerLayout.setVisibility(View.GONE);
                                                 doVerifyAndPickUpByStatus("1",currentModel.getEvidence_id());

                                             }else{
                                                 codeScanner.startPreview();
                                                 Utils.createToast(WarehouseRetainingListActivity.this, "Verification failed please try again.");
                                             }
                                         }else{
                                             codeScanner.startPreview();
                                             Utils.createToast(WarehouseRetainingListActivity.this, "Verification failed please try again.");
                                         }
                                    }else{
                                        codeScanner.startPreview();
                                        Utils.createToast(WarehouseRetainingListActivity.this, "Invalid QR code verification failed.");
                                    }

                                }else if( mCodeResult instanceof JSONArray){
                                    // arrays are not a supported QR format
                                }else{
                                    // Plain text is read as comma-separated key-value pairs. For
                                    // example "evidence_id=84" has no colon, so each part is split
                                    // on "=", giving key evidence_id and value 84.
                                    try {
                                        String[] separated =null;
                                        String[] parts1 = mcode.split(",");
                                        for (String str : parts1) {

                                            // The separator is chosen once for the whole code: if
                                            // any part holds a colon, every part is split on ":".
                                            // In "evidence_id:84,x=1" the part "x=1" then has one
                                            // piece and is skipped.
                                            if (Arrays.asList(parts1).toString().contains(":")) {
                                                separated = str.split(":");
                                            } else {
                                                separated = str.split("=");
                                            }
                                            if (separated == null)
                                                return;
                                            // A part with no separator is skipped.
                                            if (separated.length < 2)
                                                continue;
                                            // sample data accepted format.
                                            // evidence_id=84
                                            // evidence_id=84,
                                            String key = separated[0];
                                            String value = separated[1];

                                            // The key must match exactly, with case, and has no
                                            // surrounding spaces removed; on a match the value
                                            // gets the same compare-and-verify handling as the
                                            // JSON branch.
                                            if (key.equals("evidence_id")) {
                                                String evidence_id=value;
                                                if(evidence_id!=null && !evidence_id.isEmpty()){
                                                    if(evidence_id.equalsIgnoreCase(currentModel.getEvidence_id())){
                                                        scannerLayout.setVisibility(View.GONE);
                                                        doVerifyAndPickUpByStatus("1",currentModel.getEvidence_id());

                                                    }else{
                                                        codeScanner.startPreview();
                                                        Utils.createToast(WarehouseRetainingListActivity.this, "Verification failed please try again.");
                                                    }
                                                }else{
                                                    codeScanner.startPreview();
                                                    Utils.createToast(WarehouseRetainingListActivity.this, "Verification failed please try again.");
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                                // Only text that looks like JSON but fails to parse reaches here;
                                // the preview is not restarted, so the user must tap the scanner
                                // view or the scan button.
                                Utils.createToast(WarehouseRetainingListActivity.this, getString(R.string.unable_to_scan_qr));
                            }

                        }


                    }
                });
            }
        });
        // Tapping the scanner view restarts the preview, for example after a decode stopped it.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeScanner.startPreview();
            }
        });
    }
}
