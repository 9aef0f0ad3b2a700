/*
 * Records seized evidence into the custody register. The officer gets to one panchanama in one of
 * three ways: picking a police station, crime number and panchanama from server lists, scanning a
 * panchanama QR code, or arriving with them as intent extras. Each route ends in getEvidenceList,
 * which fills the evidence list, the panchanama date and the sender details that registerMuddemal
 * later posts. The fields id, caseId, crimeNo and the strSelected strings hold the current choice
 * and are shared by the dialogs, the scanner callback and the network callbacks. Registration
 * needs a loaded panchanama, the custody box ticked and every chosen evidence item confirmed
 * through the selectedEviConfirmData preference that onResume reads. Each evidence row can also
 * render a QR label and hand its JSON to the printer list screen.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.BitmapPrinter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.ViewerWebViewActivity;
import com.valmevan.mPolice.ems.adapter.MuddemalEvidenceAdapter;
import com.valmevan.mPolice.ems.model.CasesDataModel;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.PanchanamaData;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.QRData;
import com.valmevan.mPolice.ems.model.SubUnitModel;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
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

public class MuddemalRegisterActivity extends AppCompatActivity {
    /**
     * Logged-in user's profile, read from shared preferences in onCreate. Its id, city id, depu
     * id, username and device token go into almost every request, and its depu id and unit name
     * supply the default police station.
     */
    private Profile profile;
    /**
     * Recreated on each evidence load that returns items. Its checkedList is indexed by the same
     * positions as evidenceModels, which the next-page handler relies on. It stays null until the
     * first such load, and that handler reads null as no panchanama scanned yet.
     */
    MuddemalEvidenceAdapter myAdapter;
    /**
     * Current panchanama id and case id, both starting at 0. The QR scan, the intent extras or the
     * panchanama dialog set them, and registerMuddemal posts them. The scanner treats 0 as a
     * missing value.
     */
    Integer id,caseId = id= 0;
    /**
     * created_dt of the loaded panchanama. Registration posts it as both case_created_dt and
     * created_dt.
     */
    String createdDt = null;
    private TextInputEditText mdCrNo, mdDate;
    private RecyclerView evidenceRcv;
    private CodeScanner codeScanner;

    private boolean isOtpVerify = false;
    /**
     * Evidence rows of the loaded panchanama. The same list object is cleared and refilled on
     * every load and handed to each new adapter, and onResume marks entries confirmed by position.
     */
    private List<EvidenceModel> evidenceModels = new ArrayList<>();
    /**
     * Today's date as yyyy-MM-dd in the app locale, fixed when onCreate runs. Registration sends
     * it as date_of_return and case_transfer_dt.
     */
    private String currentDt;
    private ImageView mdScanner;
    private Button mdNextPage;
    /**
     * Creator id, unit id and sub-unit id of the loaded panchanama, each turned from optInt into
     * text, so a missing key becomes "0". They are posted as created_by, evidence_transfer_by,
     * from_unit and from_subunit.
     */
    private String userId,unitId,subUnit;
    /**
     * panchCreatedDt is the panchanama date from the last evidence load, and isValid treats null
     * or empty as nothing loaded. sevarth is that panchanama's sevarth number, posted as from_emp,
     * while the user's own username goes in to_emp.
     */
    private String panchCreatedDt,sevarth;
    private CheckBox isCheck;
    private Button scanButton;

    private FrameLayout scannerLayout;
    private Button cancelButton,submitToFsl;

    // Btn
    private TextView txtUploadedPanchanamaBtn;
    /**
     * Request code for which a granted first result restarts the scanner preview in
     * onRequestPermissionsResult. Results for this code and all other codes are also forwarded to
     * bitmapPrinter.
     */
    private static final int RC_PERMISSION = 1;
    /**
     * Receives every activity result and every permission result this screen gets.
     */
    private BitmapPrinter bitmapPrinter;
    /**
     * Lists behind the three picker dialogs. Each successful response replaces the whole list
     * object, so a dialog copies the field when it opens and its search filter reads the field
     * again on every keystroke.
     */
    private ArrayList<SubUnitModel> subUnitList = new ArrayList<>();
    private ArrayList<CasesDataModel> casesDataModels = new ArrayList<>();
    private List<PanchanamaData> panchanamaList = new ArrayList<>();

    /**
     * Text form of the current choices. strSelectedPSId starts from the profile's depu id. The Cr
     * No and panchanama pickers refuse to open while it is empty, and the panchanama picker also
     * needs strSelectedCaseId.
     */
    private String strSelectedCaseId = "";
    private String strSelectedCrNo = "";
    private String strSelectedPanchanamaId = "";
    private String strSelectedPSId = "";
    private String crime_number = "";
    private String crimeNo = "";
    private String uploadedPanchanamaPath = "";
    /**
     * File names split out of panchanama_docs on the last evidence load. The docs button is
     * visible only while this list holds at least one name.
     */
    private ArrayList<String> panchanamaDocs = new ArrayList<>();

    private TextInputEditText txtEditTextPSName, txtEditTextCrNo, txtDatePicker, txtEditTextPanchanamaNo;
    private ProgressBar progressBar;

    /**
     * Set only when the intent supplied both a crime number and a panchanama id. When set, the
     * back key asks for confirmation and returns to the dashboard.
     */
    private boolean goToDashboardStatus = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_muddemal_register));
        profile =  Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        // Clears the evidence-confirmed flag, so a value left from an earlier visit cannot mark a
        // row confirmed when onResume runs right after onCreate.
        Utils.saveToSharedPrefs(this, "selectedEviConfirmData","", "string");

        scanButton = findViewById(R.id.scanButton);

        bitmapPrinter = new BitmapPrinter(this);
        txtUploadedPanchanamaBtn = findViewById(R.id.txtUploadedPanchanamaBtn);

        scannerLayout = findViewById(R.id.scnner_layout);

        progressBar = findViewById(R.id.progress);

        mdScanner = findViewById(R.id.md_scanner);

        // New UI Initialize here
        txtEditTextPSName = findViewById(R.id.txtEditTextPSName);
        txtEditTextCrNo = findViewById(R.id.txtEditTextCrNo);
        txtDatePicker = findViewById(R.id.txtDatePicker);
        txtEditTextPanchanamaNo = findViewById(R.id.txtEditTextPanchanamaNo);

        // Fields that are not focusable but are clickable act as pickers: a tap opens a list
        // dialog instead of the keyboard.
        txtEditTextPSName.setFocusable(false); // For Spinner - 1
        txtEditTextPSName.setClickable(true);
        txtEditTextCrNo.setFocusable(false); // For Spinner - 2
        txtEditTextCrNo.setClickable(true);
        txtDatePicker.setFocusable(false);
        txtDatePicker.setClickable(true);
        txtEditTextPanchanamaNo.setFocusable(false); // For Spinner - 3
        txtEditTextPanchanamaNo.setClickable(true);

        // mdDate shows the panchanama date from the evidence load, and mdCrNo the crime number
        // from a QR scan. Only code writes them; no picker targets them.
        mdDate =  findViewById(R.id.md_panch_date);
        mdCrNo = findViewById(R.id.md_cr_no);
        isCheck = findViewById(R.id.is_check);
        mdNextPage = findViewById(R.id.md_next_btn);

        evidenceRcv = findViewById(R.id.sf_evidence_rcv);

        getSupportActionBar().setTitle(getResources().getString(R.string.muddemal_register));

        // Prefilled with the current date from Utils.
        txtDatePicker.setText(""+Utils.getNowDate());

        // Reused by every next-page click and cleared at the start of each, so selections never
        // pile up across taps.
        List<EvidenceModel> selectedItems = new ArrayList();

        evidenceRcv.setLayoutManager(new LinearLayoutManager(this));
        evidenceRcv.setHasFixedSize(false);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only restarts the camera preview, for example after a decode. The overlay must
                // already be visible for the user to see it.
                codeScanner.startPreview();
            }
        });
        ((Button) findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the camera before hiding the overlay, so the scanner does not hold it
                // while unseen. Every scan entry point calls startPreview again.
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });

        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
        currentDt =  format.format(c.getTime());

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        // The scanner is bound to the overlay view here. onPause, onDestroy and every startPreview
        // call expect it to exist once onCreate has run.
        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull  Result result) {
                // runOnUiThread moves the result handling onto the UI thread, where the view
                // updates and toasts below may run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String qrData= result.getText();
                        try {

                            // The QR text must be a JSON object; anything else throws
                            // JSONException and shows the scan-failed toast. Example: text with
                            // panchnama_id 41, case_id 7 and crime_number "CR-15" sets id 41 and
                            // caseId 7, writes CR-15 into the Cr No field and loads panchanama 41.
                            JSONObject jsonObject = new JSONObject(qrData);
                            // Missing keys arrive as 0 or "" instead of null. A QR without
                            // panchnama_id or case_id is therefore caught by the check against 0.
                            id = jsonObject.optInt("panchnama_id",0);
                            caseId = jsonObject.optInt("case_id",0);
                            crimeNo = jsonObject.optString("crime_number","");



                            if (id != 0 && caseId != 0 && crimeNo != null) {
                                mdCrNo.setText(crimeNo);

                                // Only the panchanama id and crime number reach the request.
                                // caseId from the QR stays in the field for registerMuddemal.
                                getEvidenceList(id,crimeNo);
                            } else {
                                Utils.createToast(MuddemalRegisterActivity.this, getString(R.string.unable_to_load_data_from_scanner));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.createToast(MuddemalRegisterActivity.this, getString(R.string.unable_to_scan_qr));
                        }

                        // The overlay is hidden after every decode, whether it succeeded or
                        // failed.
                        scannerLayout.setVisibility(View.GONE);

                    }


                });


            }
        });

        // Tapping the camera view restarts the preview as well.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeScanner.startPreview();
            }
        });

        mdScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the scanner overlay and starts the camera. The options-menu scan item does
                // the same.
                scannerLayout.setVisibility(View.VISIBLE);
                codeScanner.startPreview();


            }
        });



        mdNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItems.clear();

                if (myAdapter != null) {
                    // Walks the adapter positions and keeps the items whose checkbox is ticked. It
                    // reads evidenceModels at the same index, so the adapter and that list must
                    // stay in step.
                    for (int i = 0; i < myAdapter.getItemCount(); i++) {
                        if (myAdapter.checkedList.get(i)) {
                            // Checkbox at this position is checked
                            EvidenceModel item = evidenceModels.get(i);
                            selectedItems.add(item);
                        }
                    }
                } else {
                    // A null adapter means no evidence was ever loaded. The code falls through
                    // with an empty selection, so the validity checks below can add a second
                    // toast.
                    Utils.createToast(getApplicationContext(), getString(R.string.please_scan_qr_first));
                }

                 StringBuilder selectedItemsTxt = new StringBuilder();
                boolean isAllConfirm = true;

                // Builds the comma-separated id list, so items 12 and 15 give "12,15", and records
                // whether every selected item was confirmed in custody. The comma is left off
                // after the last entry by comparing indexOf with the last index.
                for (EvidenceModel item : selectedItems) {
                    selectedItemsTxt.append(item.getId());
                    if (selectedItems.indexOf(item) < (selectedItems.size() - 1)) {
                        selectedItemsTxt.append(",");
                    }

                    if (!item.isDataConfirm()){
                        isAllConfirm = false;
                    }

                }

                String eviIds = selectedItemsTxt.toString();


                // Checks run in this order: a loaded panchanama and a ticked custody box, then at
                // least one evidence item, then every selected item confirmed. Nothing is sent
                // until all three pass.
                if (isValid()) {
                    if (eviIds == null || TextUtils.isEmpty(eviIds)){
                        Utils.createToast(MuddemalRegisterActivity.this,getString(R.string.please_select_evidence));
                    } else if (isAllConfirm){
                        registerMuddemal(eviIds);
                    }else {
                        Utils.createToast(MuddemalRegisterActivity.this,getString(R.string.please_confirm_data_is_in_your_custody));
                    }

                } else if (panchCreatedDt == null || TextUtils.isEmpty(panchCreatedDt)) {
                    // No panchanama loaded; a custody box left unticked has its own message.
                    Utils.createToast(MuddemalRegisterActivity.this, getString(R.string.please_scan_qr_again));
                }
            }
        });

        txtUploadedPanchanamaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the documents dialog only when the last evidence load listed at least one
                // file.
                if (panchanamaDocs != null && panchanamaDocs.size() > 0) {
                    showPanchanamaDocs();
                } else {
                    Toast.makeText(MuddemalRegisterActivity.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }

            }
        });

        txtEditTextPSName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the station picker only after the sub-unit list has arrived. Before that,
                // a tap does nothing.
                if (subUnitList != null && subUnitList.size() > 0) {
                    showPoliceStationNameList();
                }
            }
        });

        txtEditTextCrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strSelectedPSId == null || strSelectedPSId.isEmpty()) {
                    Utils.createToast(MuddemalRegisterActivity.this, "Select police station name");
                } else {
                    // Uses the cached case list when it has entries. Otherwise it fetches the
                    // list, and because the fetch does not open the dialog, the user taps again
                    // once the list has arrived.
                    if (casesDataModels != null && casesDataModels.size() > 0) {
                        showCasesList();
                    } else {
                        getCaseList(strSelectedPSId);
                    }
                }


            }
        });



        txtEditTextPanchanamaNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strSelectedPSId == null || strSelectedPSId.isEmpty()) {
                    Utils.createToast(MuddemalRegisterActivity.this, "Select police station name");
                } else {
                    // The Cr No check sits inside the non-empty branch. With no panchanama list
                    // loaded, the user sees the not-found toast even when no Cr No was chosen.
                    if (panchanamaList != null && panchanamaList.size() > 0) {

                        if (strSelectedCaseId == null || strSelectedCaseId.isEmpty()) {
                            Utils.createToast(MuddemalRegisterActivity.this, "Select Cr No.");
                        } else {
                            showPanchanamaDialog();
                        }

                    } else {
                        Utils.createToast(MuddemalRegisterActivity.this, "Data not found");
                    }
                }



            }
        });

        txtDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The station list request and the case list request for the profile's default station go
        // out without waiting on each other. Cases therefore load without the user opening the
        // station picker.
        getPoliceStationName();

        strSelectedPSId = profile.getDepu_id();
        txtEditTextPSName.setText(""+profile.getDepu_unit());
        if (profile.getDepu_id() != null) {
            if (!profile.getDepu_id().isEmpty()) {
                getCaseList(strSelectedPSId);
            }
        }

        setSubLabel();

        // Runs last, so extras from the launching screen overwrite the case and panchanama choices
        // and can lock the picker fields.
        loadIntentData();

    }

    /**
     * Reads the crNo, panchnamaNumber, panchnamaId and crId extras. All three pickers are
     * re-enabled first, then each present, non-empty extra fills its part. A crime number together
     * with a panchanama id locks the station and Cr No fields, turns on the back-key confirmation
     * and loads the evidence at once. A non-numeric crId or panchnamaId throws
     * NumberFormatException into the catch, which skips every later step; crId is parsed first.
     */
    public void loadIntentData() {
        txtEditTextCrNo.setEnabled(true);
        txtEditTextPanchanamaNo.setEnabled(true);
        txtEditTextPSName.setEnabled(true);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String crNo = getIntent().getStringExtra("crNo");
                String paNumber = getIntent().getStringExtra("panchnamaNumber");
                String paId = getIntent().getStringExtra("panchnamaId");
                String crId = getIntent().getStringExtra("crId");

                if (paNumber != null) {
                    if (!paNumber.isEmpty()) {
                        // A supplied panchanama number locks its picker and fills its text, but
                        // the numeric id still comes only from panchnamaId.
                        txtEditTextPanchanamaNo.setEnabled(false);
                        txtEditTextPanchanamaNo.setText(""+paNumber);
                    }
                }

                if (crId != null) {
                    if (!crId.isEmpty()) {
                        strSelectedCaseId = crId;
                        caseId = Integer.parseInt(crId);
                    }
                }

                if (paId != null) {
                    if (!paId.isEmpty()) {
                        strSelectedPanchanamaId = paId;
                        id = Integer.parseInt(paId);
                    }
                }

                if (crNo != null) {
                    if (!crNo.isEmpty()) {
                        // A crime number without a panchanama id is ignored, because the evidence
                        // request needs the numeric panchanama id.
                        if (paId != null) {
                            if (!paId.isEmpty()) {
                                strSelectedCrNo = crNo;
                                crimeNo = crNo;
                                strSelectedPanchanamaId = paId;
                                txtEditTextCrNo.setEnabled(false);
                                txtEditTextPSName.setEnabled(false);
                                goToDashboardStatus = true;
                                txtEditTextCrNo.setText(""+crNo);
                                getEvidenceList(Integer.parseInt(paId), crNo);
                            }
                        }
                    }
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the name line from Utils.setSubTitleAllEmsScreen when it returns non-empty text;
     * otherwise the view keeps the visibility set by the layout. Any exception, such as a missing
     * view, is printed and ignored.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String name = Utils.setSubTitleAllEmsScreen(this);

            if (name != null) {
                if (!name.isEmpty()) {
                    txtNameDesignation.setVisibility(View.VISIBLE);
                    txtNameDesignation.setText(""+name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the login identity, the chosen station as login_subunit_id and the crime number, then
     * replaces panchanamaList with the parsed data array. The parameter shadows the crimeNo field,
     * so the argument is what gets sent. Network errors and JSON errors leave no message.
     */
    private void getPanchanamaList(String crimeNo) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://ems-service.example/hrms_webservices/twenty_ten/ems_get_panchanama_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list is cleared before parsing, so a failed or empty reply leaves no
                    // entries from an earlier Cr No.
                    panchanamaList.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.optInt("success",0);
                    String message = jsonObject.optString("message","");
                    // getJSONArray throws when data is absent, before the success check runs, so
                    // such a reply shows no server message.
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (success == 1) {
                        if (data != null) {
                            if (data.length() > 0) {
                                // Gson builds new objects, so isSelected marks on the previous
                                // list do not carry over to the new one.
                                panchanamaList = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<PanchanamaData>>() {
                                }.getType());
                            }
                        }
                    } else {
                        Utils.createToast(MuddemalRegisterActivity.this, message);
                    }


                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                // The station picked in the dialog, not the profile's own sub-unit, scopes this
                // lookup.
                params.put("login_subunit_id", strSelectedPSId);
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(MuddemalRegisterActivity.this));
                params.put("crime_number", crimeNo);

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
     * Single-choice, searchable list over a copy of panchanamaList. The copy holds the same
     * objects, so setSelected on OK persists in panchanamaList and re-checks the row the next time
     * the dialog opens. On OK, the checked row sets the panchanama id, then id, caseId and crimeNo
     * are updated and the evidence for that panchanama is loaded.
     */
    private void showPanchanamaDialog() {
        List<PanchanamaData> filteredList = new ArrayList<>(panchanamaList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.search_panchanama_no));

        ArrayAdapter<PanchanamaData> adapter = new ArrayAdapter<PanchanamaData>(this,
                android.R.layout.simple_list_item_single_choice,
                filteredList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                // Rows show the panchanama number instead of the default text ArrayAdapter takes
                // from toString.
                textView.setText(getItem(position).getPanchnama_number());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (filteredList != null) {


            // Iterate through the list and restore the selected status
            if (filteredList.size() > 0) {
                // Restores the checked row from the isSelected flags left by an earlier OK.
                for (int i = 0; i < filteredList.size(); i++) {
                    boolean isSelected = filteredList.get(i).isSelected();

                    // Set the checked state in the ListView

                    listView.setItemChecked(i, isSelected);
                }
            }
        }


        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering rebuilds the copy from the full list by case-insensitive substring, so
                // query "12" keeps "PN-112" and "12A". The checked object is captured before the
                // rebuild and re-checked at its new index, or the choice is dropped if the filter
                // hides it.
                String query = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                PanchanamaData checkedItem = checkedPosition >= 0 && checkedPosition < filteredList.size() ? filteredList.get(checkedPosition) : null;
                filteredList.clear();

                for (PanchanamaData item : panchanamaList) {
                    if (item.getPanchnama_number().toLowerCase().contains(query)) {
                        filteredList.add(item);
                    }
                }

                // The adapter is notified before the choices are cleared and set again, so the
                // re-check uses the new positions.
                adapter.notifyDataSetChanged();
                listView.clearChoices();
                if (checkedItem != null && filteredList.contains(checkedItem)) {
                    listView.setItemChecked(filteredList.indexOf(checkedItem), true);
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
                // Every visible row's flag is rewritten from its check state. Rows hidden by the
                // search keep their old flags.
                String selectedItem = "";
                if (filteredList != null) {
                    if (filteredList.size() > 0) {
                        for (int i = 0; i < filteredList.size(); i++) {
                            final boolean isChecked = listView.isItemChecked(i);
                            filteredList.get(i).setSelected(isChecked);
                            if (isChecked) {
                                selectedItem = filteredList.get(i).getPanchnama_number();
                                strSelectedPanchanamaId = String.valueOf(filteredList.get(i).getId());
                            }
                        }

                        // When nothing is checked, strSelectedPanchanamaId keeps the value from an
                        // earlier choice or the intent. This check therefore stops only an OK
                        // where no panchanama was ever chosen.
                        if (strSelectedPanchanamaId.isEmpty()) {
                            Toast.makeText(MuddemalRegisterActivity.this, "Panchanama no.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The opening guard ensures strSelectedCaseId is non-empty before this
                        // parse. crimeNo is taken from the Cr No picker, so registration uses the
                        // picked case.
                        id = Integer.parseInt(strSelectedPanchanamaId);
                        caseId = Integer.parseInt(strSelectedCaseId);
                        crimeNo = strSelectedCrNo;
                    }
                }

                // The nested checks below show the same toast for each missing value and otherwise
                // load the evidence. The dialog closes either way.
                txtEditTextPanchanamaNo.setText(""+selectedItem);
                if (strSelectedPanchanamaId != null) {
                    if (!strSelectedPanchanamaId.isEmpty()) {
                        if (strSelectedCrNo != null) {
                            if (!strSelectedCrNo.isEmpty()) {
                                getEvidenceList(Integer.parseInt(strSelectedPanchanamaId), strSelectedCrNo);
                            } else {
                                Utils.createToast(MuddemalRegisterActivity.this, "Someting went wrong please try again");
                            }
                        } else {
                            Utils.createToast(MuddemalRegisterActivity.this, "Someting went wrong please try again");
                        }
                    } else {
                        Utils.createToast(MuddemalRegisterActivity.this, "Someting went wrong please try again");
                    }
                } else {
                    Utils.createToast(MuddemalRegisterActivity.this, "Someting went wrong please try again");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void getDataPicker() {
        final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(MuddemalRegisterActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        txtDatePicker.setText(day + "-" + (month + 1) + "-" + year);
                    }
                }, year, month, day);

        datePickerDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Check whether an evidence item was confirmed
            String strConfirmEvi = (String) Utils.getSharedPrefsValue(this, "string", "selectedEviConfirmData");
            if (strConfirmEvi != null) {
                if (!strConfirmEvi.isEmpty()) {
                    if (strConfirmEvi.equals("yes")) {
                        Utils.saveToSharedPrefs(this, "selectedEviConfirmData","", "string"); // reset data

                        // Confirm Evidence
                        String strSelectedEviPosition = (String) Utils.getSharedPrefsValue(this, "string", "selectedEviPosition");
                        if (strSelectedEviPosition != null) {
                            if (!strSelectedEviPosition.isEmpty()) {
                                if (evidenceModels != null) {
                                    if (evidenceModels.size() > 0) {
                                        evidenceModels.get(Integer.parseInt(strSelectedEviPosition)).setDataConfirm(true);
                                    }
                                }
                            }
                        }

                    }

                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Uses the same searchable single-choice pattern as the panchanama picker, over
     * casesDataModels and showing case numbers. OK clears the panchanama field, takes the checked
     * case's number and id, and requests that case's panchanamas. If no row is checked, the
     * previous Cr No is kept and its panchanamas are requested again.
     */
    private void showCasesList() {
        List<CasesDataModel> filteredList = new ArrayList<>(casesDataModels);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.search_cr_no));

        ArrayAdapter<CasesDataModel> adapter = new ArrayAdapter<CasesDataModel>(this,
                android.R.layout.simple_list_item_single_choice,
                filteredList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position).getCase_number());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (filteredList != null) {


            // Iterate through the list and restore the selected status
            if (filteredList.size() > 0) {
                for (int i = 0; i < filteredList.size(); i++) {
                    boolean isSelected = filteredList.get(i).isSelected();

                    // Set the checked state in the ListView

                    listView.setItemChecked(i, isSelected);
                }
            }
        }


        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                CasesDataModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredList.size() ? filteredList.get(checkedPosition) : null;
                filteredList.clear();

                // Searches the full case list by case-insensitive substring of the case number and
                // keeps the checked case checked if it still matches.
                for (CasesDataModel item : casesDataModels) {
                    if (item.getCase_number().toLowerCase().contains(query)) {
                        filteredList.add(item);
                    }
                }

                adapter.notifyDataSetChanged();
                listView.clearChoices();
                if (checkedItem != null && filteredList.contains(checkedItem)) {
                    listView.setItemChecked(filteredList.indexOf(checkedItem), true);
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

                txtEditTextPanchanamaNo.setText("");
                if (filteredList != null) {
                    if (filteredList.size() > 0) {
                        for (int i = 0; i < filteredList.size(); i++) {
                            final boolean isChecked = listView.isItemChecked(i);
                            filteredList.get(i).setSelected(isChecked);
                            if (isChecked) {
                                strSelectedCrNo = filteredList.get(i).getCase_number();
                                strSelectedCaseId = String.valueOf(filteredList.get(i).getId());
                            }
                        }
                    }
                }


                txtEditTextCrNo.setText(""+strSelectedCrNo);
                // Only the list is fetched. The user opens the panchanama picker afterwards, and
                // until the reply lands that picker reports that no data was found.
                getPanchanamaList(strSelectedCrNo);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
       // A screen opened with a crime number and a panchanama id asks before leaving; any other
       // opening goes back normally.
       if (goToDashboardStatus) {
           confirmationDialog();
       } else {
           super.onBackPressed();
       }
    }

    public void confirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation");
        builder.setMessage("Are you sure you want to leave this screen?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent intent = new Intent(MuddemalRegisterActivity.this, MuddemalKarkunDashboardActivity.class);
                // CLEAR_TOP removes the activities above an existing dashboard in the task, this
                // screen included, instead of stacking a second dashboard. "No" keeps the user on
                // this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Searchable single-choice list of sub-units, shown by unit name. Before it shows, the row
     * whose id equals strSelectedPSId is marked selected and every selected row is checked. OK
     * clears the case choice, the cached case list and the Cr No text, takes the checked station,
     * and reloads cases for it.
     */
    private void showPoliceStationNameList() {
        List<SubUnitModel> filteredList = new ArrayList<>(subUnitList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.police_station_name));

        ArrayAdapter<SubUnitModel> adapter = new ArrayAdapter<SubUnitModel>(this,
                android.R.layout.simple_list_item_single_choice,
                filteredList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position).getUnit_name());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (filteredList != null) {


            // Iterate through the list and mark the current police station as selected
            if (filteredList.size() > 0) {
                for (int i = 0; i < filteredList.size(); i++) {
                    if (strSelectedPSId != null) {
                        if (!strSelectedPSId.isEmpty()) {
                            // Marks the current station so the dialog opens with it checked. The
                            // mark stays on the shared object in subUnitList.
                            if (filteredList.get(i).getId().equals(strSelectedPSId)) {
                                filteredList.get(i).setSelected(true);
                            }
                        }
                    }


                    // Set the checked state in the ListView
                    boolean isSelected = filteredList.get(i).isSelected();
                    listView.setItemChecked(i, isSelected);
                }
            }
        }


        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                SubUnitModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredList.size() ? filteredList.get(checkedPosition) : null;
                filteredList.clear();

                // Filters by case-insensitive substring of the unit name and keeps the checked
                // station checked when it still matches.
                for (SubUnitModel item : subUnitList) {
                    if (item.getUnit_name().toLowerCase().contains(query)) {
                        filteredList.add(item);
                    }
                }

                adapter.notifyDataSetChanged();
                listView.clearChoices();
                if (checkedItem != null && filteredList.contains(checkedItem)) {
                    listView.setItemChecked(filteredList.indexOf(checkedItem), true);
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
                String selectedItem = "";
                strSelectedCaseId = "";
                // With the cache emptied, a Cr No tap before the reload below returns fetches the
                // list again instead of showing the old station's cases.
                casesDataModels.clear();
                txtEditTextCrNo.setText("");
                if (filteredList != null) {
                    if (filteredList.size() > 0) {
                        for (int i = 0; i < filteredList.size(); i++) {
                            final boolean isChecked = listView.isItemChecked(i);
                            filteredList.get(i).setSelected(isChecked);
                            if (isChecked) {
                                selectedItem = filteredList.get(i).getUnit_name();
                                strSelectedPSId = filteredList.get(i).getId();

                            }
                        }
                    }
                }

                txtEditTextPSName.setText(""+selectedItem);
                if (strSelectedPSId != null) {
                    if (!strSelectedPSId.isEmpty()) {
                        // Cases reload only when a station id is known. If no row was checked, the
                        // previous id is used again.
                        getCaseList(strSelectedPSId);
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts the login identity with the given sub-unit id. On success with a non-empty array, it
     * replaces casesDataModels with the parsed cases. This list is not cleared first, so a failure
     * keeps the old cases unless the caller cleared them. A failure, empty data or a JSON error
     * each shows a toast.
     */
    private void getCaseList(String strSelectedIdValue) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://ems-service.example/hrms_webservices/twenty_ten/ems_get_cases_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");
                    JSONArray data = jsonObject.getJSONArray("data");

                    if (success == 1) {
                        if (data != null) {
                            if (data.length() > 0) {

                                // Replacing the field rather than filling it means a dialog
                                // already open keeps its own copy of the old entries.
                                casesDataModels = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<CasesDataModel>>() {
                                }.getType());

                            } else {
                                Utils.createToast(MuddemalRegisterActivity.this, message);
                            }
                        } else {
                            Utils.createToast(MuddemalRegisterActivity.this, message);
                        }

                    } else {
                        Utils.createToast(MuddemalRegisterActivity.this, message);
                    }


                } catch (JSONException e) {
                    Utils.createToast(MuddemalRegisterActivity.this, "Something went wrong please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network failure shows the same generic toast.
                Utils.createToast(MuddemalRegisterActivity.this, "Something went wrong please try again");
                if (error != null) {
                    if (error.networkResponse != null) {
                        byte[] body = error.networkResponse.data;
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", strSelectedIdValue);
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(MuddemalRegisterActivity.this));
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
     * Posts one transfer record into the custody register with destination MK, the comma-separated
     * evidence ids, and values captured by the last evidence load. On success, it opens
     * EmsWebViewActivity with screenStatus muddemalRegister, the panchanama id and the evidence
     * ids, then finishes this screen. A reply missing success or message throws into the catch and
     * is only printed.
     */
    private void registerMuddemal(String selectedEvidenceId) {

        StringRequest request = new StringRequest(Request.Method.POST, "https://ems-service.example/hrms_webservices/twenty_ten/ems_create_transaction.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    String message = jsonObject.getString("message");
                    // Any success value other than 1 shows the server's message and leaves the
                    // screen open for another attempt.
                    if (success == 1) {
                        Utils.createToast(MuddemalRegisterActivity.this, "Register Successfully!");
                        Intent intent = new Intent(MuddemalRegisterActivity.this, EmsWebViewActivity.class);
                        intent.putExtra("screenStatus", "muddemalRegister");
                        intent.putExtra("panch_id", String.valueOf(id));
                        intent.putExtra("selectedEvidenceId", selectedEvidenceId);
                        startActivity(intent);
                        finish();
                    } else {
                        Utils.createToast(MuddemalRegisterActivity.this, message.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(MuddemalRegisterActivity.this, "Something went wrong please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);

                params.put("destination", "MK");
                params.put("sevarth_number", profile.getUsername());
                // The panchanama id goes out twice, as panchanama_id and fk_panchnama_id. The
                // sender fields come from the panchanama, and the receiver is the logged-in user.
                params.put("panchanama_id", String.valueOf(id));
                params.put("auction_amount", "1");
                params.put("date_of_return", currentDt);
                params.put("sign_of_acceptor", "");
                params.put("case_id", String.valueOf(caseId));
                params.put("from_emp", sevarth);
                params.put("to_emp", profile.getUsername());
                params.put("fk_panchnama_id", String.valueOf(id));
                params.put("case_created_dt", createdDt);
                params.put("case_transfer_dt", currentDt);
                params.put("created_by", userId);
                params.put("created_dt", createdDt);
                params.put("evidence_transfer_by", userId);
                params.put("evidence_id", selectedEvidenceId);
                params.put("remark", "na");
                params.put("from_unit", unitId);
                params.put("from_subunit", subUnit);

                params.put("to_mobile_no", "");
                params.put("to_emp_photo_name", "");
                params.put("login_unit_id", profile.getCity_id());
                // Login identity comes from the profile here, not from the station chosen in the
                // picker.
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("data_from", "register");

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
     * Returns false without a toast when no panchanama date is loaded, so the caller can show the
     * rescan message. An unticked custody box returns false with its own toast.
     */
    private boolean isValid() {

        if (panchCreatedDt == null || panchCreatedDt.toString() == null || TextUtils.isEmpty(panchCreatedDt.toString())) {
            return false;
        }

        if (isCheck.isChecked()) {
            return true;
        } else {
            Utils.createToast(this, getString(R.string.please_check_confirm_data_is_in_your_custody));
            return false;
        }

    }

    /**
     * Lists the uploaded file names with the search box hidden and opens the checked one in
     * ViewerWebViewActivity. It passes the file name and a full address built from the document
     * path stored in shared preferences.
     */
    private void showPanchanamaDocs() {
        List<String> filteredList = new ArrayList<>(panchanamaDocs);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint("search panchanama docs.");
        editTextSearch.setVisibility(View.GONE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice,
                filteredList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        builder.setView(dialogView);
        builder.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (filteredList != null) {
                        if (filteredList.size() > 0) {
                            // -1 means no row is checked, which shows the select-file toast
                            // instead of opening anything.
                            int position = listView.getCheckedItemPosition();

                            if (position > -1) {

                                // A stored path that lacks the service base address gets the base
                                // prepended. A null or empty one falls back to the files folder
                                // under that base. For example, a stored folder "docs/" and file
                                // "a.pdf" give the base, then docs/, then a.pdf.
                                String path = SharedPrefUtil.getDocUrlPath(MuddemalRegisterActivity.this);
                                if (path != null) {
                                    if (!path.isEmpty()) {
                                        if (!path.contains("https://ems-service.example/hrms_webservices/")) {
                                            path = "https://ems-service.example/hrms_webservices/" + path;
                                        }

                                    } else {
                                        path = "https://ems-service.example/hrms_webservices/images/ems_files/";
                                    }
                                } else {
                                    path = "https://ems-service.example/hrms_webservices/images/ems_files/";
                                }

                                if (path != null) {
                                    if (!path.isEmpty()) {
                                        if (filteredList.get(listView.getCheckedItemPosition()) != null) {
                                            if (!filteredList.get(listView.getCheckedItemPosition()).isEmpty()) {
                                                String fullPath = path + filteredList.get(listView.getCheckedItemPosition());
                                                if (fullPath != null) {
                                                    if (!fullPath.isEmpty()) {
                                                        Intent intent = new Intent(MuddemalRegisterActivity.this, ViewerWebViewActivity.class);
                                                        intent.putExtra("selectedFileName", filteredList.get(listView.getCheckedItemPosition()));
                                                        intent.putExtra("selectedPath", fullPath);
                                                        startActivity(intent);
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }

                            } else {
                                Utils.createToast(MuddemalRegisterActivity.this, "Select file");
                            }

                        }
                    }

                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads one panchanama's details and evidence. Without a profile device token or a stored
     * token, it shows a toast and returns before any request. The second parameter shadows the
     * caseId field, so case_id in the request is the argument given.
     */
    private void getEvidenceList(int panchnamaID, String caseId) {

        if (profile.getDevice_token() == null || SharedPrefUtil.getToken(this) == null) {
            Utils.createToast(this,"Something Went Wrong , Please Login Again!");
            return;
        }

        StringRequest request = new StringRequest(Request.Method.POST, "https://ems-service.example/hrms_webservices/twenty_ten/ems_get_panchanama_data_by_pid_show_all.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Docs and evidence are cleared before parsing, and the list is told. A failed
                    // or empty response therefore leaves nothing from the previous panchanama
                    // behind.
                    panchanamaDocs.clear();
                    txtUploadedPanchanamaBtn.setVisibility(View.GONE);
                    evidenceModels.clear();
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.getInt("success");
                    String message = jsonObject.getString("message");
                    JSONArray data = jsonObject.getJSONArray("data");

                    if (success == 1) {
                        if (data != null) {
                            if (data.length() > 0) {
                                    // Only the first element of data is read. It carries the
                                    // panchanama header fields and its nested evidence array.
                                    JSONObject object = data.getJSONObject(0);
                                    createdDt = object.optString("created_dt","");
                                    panchCreatedDt = object.optString("panchanama_date","");
                                    sevarth = object.optString("sevarth_number","");
                                    crime_number = object.optString("crime_number","");
                                    userId = String.valueOf(object.optInt("created_by"));
                                    unitId = String.valueOf(object.optInt("login_unit_id"));
                                    subUnit= String.valueOf(object.optInt("login_subunit_id"));
                                    // getString throws when panchanama_docs is absent. That lands
                                    // in the generic error toast after the lists were already
                                    // cleared and the header fields above were already set.
                                    uploadedPanchanamaPath = object.getString("panchanama_docs");

                                    if (uploadedPanchanamaPath != null) {
                                        if (!uploadedPanchanamaPath.isEmpty()) {
                                            if (!uploadedPanchanamaPath.equals("null")) {
                                                txtUploadedPanchanamaBtn.setVisibility(View.VISIBLE);
                                                // Splits on commas and drops the spaces around them,
                                                // so "a.pdf , b.pdf" gives a.pdf and b.pdf. The
                                                // literal text null is skipped along with empty
                                                // text.
                                                panchanamaDocs.addAll(Arrays.asList(uploadedPanchanamaPath.split("\\s*,\\s*")));
                                            }
                                        }
                                    }

                                if (panchCreatedDt != null) {
                                    if (!panchCreatedDt.isEmpty()) {
                                        // The raw date stays in panchCreatedDt for isValid. Only
                                        // the displayed copy is converted.
                                        mdDate.setText(""+Utils.convertDateyyyymmddToddmmyyyy(panchCreatedDt));
                                    }
                                }
                                // Evidence parsing comes after the header fields, so a reply
                                // without an evidence array still lets isValid pass while the list
                                // stays empty.
                                JSONArray dataChild = object.getJSONArray("evidence");
                                if (dataChild != null) {
                                    if (dataChild.length() > 0) {
                                        for (int i = 0; i < dataChild.length(); i++) {
                                            JSONObject evidenceObject = dataChild.getJSONObject(i);
                                            EvidenceModel model = new EvidenceModel(evidenceObject);
                                            evidenceModels.add(model);
                                        }

                                        // A fresh adapter for each load resets every checkbox, and
                                        // the QR listener is attached to each new adapter.
                                        myAdapter = new MuddemalEvidenceAdapter(panchnamaID, evidenceModels,MuddemalRegisterActivity.this);
                                        evidenceRcv.setAdapter(myAdapter);
                                        myAdapter.setQRCodeClickListener(new MuddemalEvidenceAdapter.QRCodeClickListener() {
                                            @Override
                                            public void onQRCodeClick(EvidenceModel model) {
                                                loadQRSizeDialog(model);
                                            }
                                        });
                                    }
                                }

                            } else {
                                Utils.createToast(MuddemalRegisterActivity.this, message.toString());
                            }
                        } else {
                            Utils.createToast(MuddemalRegisterActivity.this, message.toString());
                        }
                    } else {
                        Utils.createToast(MuddemalRegisterActivity.this, message.toString());
                    }

                } catch (JSONException e) {
                    Utils.createToast(MuddemalRegisterActivity.this, "Something went wrong please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);

                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                if (profile.getDevice_token() != null) {
                    params.put("device_token", profile.getDevice_token());
                } else if (SharedPrefUtil.getToken(MuddemalRegisterActivity.this) != null) {
                    params.put("device_token", SharedPrefUtil.getToken(MuddemalRegisterActivity.this));
                }
                params.put("device_id", Utils.getDeviceId(MuddemalRegisterActivity.this));
                params.put("case_id", String.valueOf(caseId));
                // Together with case_id, this id picks which panchanama the server returns.
                params.put("panchanama_id", String.valueOf(panchnamaID));
                params.put("destination", "");

                return params;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Maps the chosen row to a QR pixel size and a print ratio: rows 0 to 3 give 200/1, 250/2,
     * 300/4 and 350/10. Any other row only closes the dialog. The labels come from
     * Utils.createQRSizeList, and this mapping must follow their order.
     */
    public void loadQRSizeDialog(EvidenceModel evidenceModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_size_for_qr_print));
        builder.setSingleChoiceItems(Utils.createQRSizeList(), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    showAndPrintQR(evidenceModel,200,1);
                } else if (which == 1) {
                    showAndPrintQR(evidenceModel,250,2);
                } else if (which == 2) {
                    showAndPrintQR(evidenceModel,300,4);
                } else if (which == 3) {
                    showAndPrintQR(evidenceModel,350,10);
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

   private String getCurrentDataForQR() {
       Calendar calendar = Calendar.getInstance();
       int hours = calendar.get(Calendar.HOUR_OF_DAY);
       int minutes = calendar.get(Calendar.MINUTE);

       SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
       String currentDate = dateFormat.format(calendar.getTime());

       System.out.println("Current Date: " + currentDate);
       System.out.println("Current Time - Hours: " + hours);
       System.out.println("Current Time - Minutes: " + minutes);
       return Utils.convertDateyyyymmddToddmmyyyy(currentDate);
   }

   /**
    * Encodes the evidence id as QRData JSON and shows it as a bitmap with an id caption. On print,
    * it passes the same JSON text and the ratio to the printer list screen, not the bitmap shown
    * here.
    */
   private void showAndPrintQR(EvidenceModel evidenceModel,int size,int sizeRatio) {
       QRData qrData = new QRData(String.valueOf(evidenceModel.getId()));
       Gson gson = new Gson();
       String json = gson.toJson(qrData);

       // Create a Dialog
       View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);
       Dialog dialog = new Dialog(this);
       dialog.setContentView(dialogView);

       ImageView imageView = dialogView.findViewById(R.id.imageView);
       Button printButton = dialogView.findViewById(R.id.printButton);
       Button closeButton = dialogView.findViewById(R.id.closeButton);

       // Show QR code in the dialog
       Bitmap qrCodeBitmap = textToImageEncode(this,json,String.valueOf(evidenceModel.getId()),size);
       // A null bitmap means encoding failed. The dialog still opens, without an image, so Close
       // and Print stay usable.
       if (qrCodeBitmap != null) {
           imageView.setImageBitmap(qrCodeBitmap);
       } else {
           Utils.createToast(this,getString(R.string.unable_to_load_qr_code));
       }



       printButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                // Printing starts only when Utils reports that its location and nearby-device
                // check passed. Either way, the dialog closes.
                if (Utils.checkLocationAndNearByDevices(MuddemalRegisterActivity.this,3333)) {
                    launchZebraPrinter(json,sizeRatio);
                }
               dialog.dismiss();
           }
       });



       closeButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
           }
       });


       dialog.show();
   }

    /**
     * The JSON travels under printerJsonData and the ratio as a string under sizeRatio.
     */
    public void launchZebraPrinter(String printContent,int sizeRatio) {
        Intent zebraPrinterIntent = new Intent(this,ZebraPrinterListActivity.class);
        zebraPrinterIntent.putExtra("printerJsonData",printContent);
        zebraPrinterIntent.putExtra("sizeRatio", String.valueOf(sizeRatio));
        startActivity(zebraPrinterIntent);
    }

    @Override
    protected void onPause() {
super.onPause();
// Frees the camera whenever the screen leaves the foreground. The preview restarts only through a
// scan action or a granted permission, not on resume.
codeScanner.releaseResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases again on destroy, so the camera is not left held if the screen ends without
        // passing through onPause.
        codeScanner.releaseResources();
    }

    /**
     * Posts the city id and the stored user id, then replaces subUnitList with the parsed
     * sub-units. The list is cleared first, so the station field does nothing on tap until a good
     * reply arrives. JSON errors and network errors leave no message.
     */
    private void getPoliceStationName() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://ems-service.example/hrms_webservices/twenty_ten/get_sub_unit_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            subUnitList.clear();

                            JSONObject jsonObject = new JSONObject(response);
                            Integer success = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (success == 1) {
                                if (data != null) {
                                    if (data.length() > 0) {
                                        subUnitList = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<SubUnitModel>>() {
                                        }.getType());



                                    } else {
                                        Utils.createToast(MuddemalRegisterActivity.this, message.toString());
                                    }
                                } else {
                                    Utils.createToast(MuddemalRegisterActivity.this, message.toString());
                                }
                            } else {
                                Utils.createToast(MuddemalRegisterActivity.this, message.toString());
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> parameters = new HashMap<>(1);
                parameters.put("city_id", "" + profile.getCity_id());
                parameters.put("user_id", "" + SharedPrefUtil.getUserId(MuddemalRegisterActivity.this));
                return parameters;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Encodes the text as a size-by-size QR matrix, paints each module black or white from the app
     * colours, and adds a band below it for the caption. An IllegalArgumentException from the
     * encoder returns null. Any other failure is printed and returns the bitmap as it stands,
     * which is null if the failure came before it was created.
     */
    private Bitmap textToImageEncode(Context context, String Value, String uniqueId, int size) {
        Bitmap bitmap = null;
        BitMatrix bitMatrix;

        try {
            try {
                bitMatrix = new MultiFormatWriter().encode(Value,
                        BarcodeFormat.QR_CODE,
                        size, size, null
                );
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }

            if (bitMatrix != null) {
                int bitMatrixWidth = bitMatrix.getWidth();
                int bitMatrixHeight = bitMatrix.getHeight();
                int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

                for (int y = 0; y < bitMatrixHeight; y++) {
                    int offset = y * bitMatrixWidth;
                    for (int x = 0; x < bitMatrixWidth; x++) {
                        // Dark modules become the black colour resource and light ones the white,
                        // with pixels stored row by row at offset y times width plus x.
                        pixels[offset + x] = bitMatrix.get(x, y) ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.white);
                    }
                }

                // Adjust the height of the bitmap to provide space for the text
                int textHeight = 100; // Adjust according to your text size
                // For example, size 250 gives a 250 by 350 bitmap, with the caption baseline at
                // 250 + 70 = 320, inside the 100-pixel band.
                int bitmapHeight = bitMatrixHeight + textHeight;
                bitmap = Bitmap.createBitmap(bitMatrixWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                bitmap.setPixels(pixels, 0, size, 0, 0, bitMatrixWidth, bitMatrixHeight);

                // Add the uniqueId text below the QR code
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(context, R.color.black)); // Text color
                paint.setTextSize(25); // Text size in pixels
                Rect bounds = new Rect();

                String text = "Evidence ID: "+uniqueId;
                paint.getTextBounds(text, 0, text.length(), bounds);
                // Centres the caption horizontally: a 180-pixel-wide text on a 250-pixel bitmap
                // starts at x = 35.
                float x = (bitmap.getWidth() - bounds.width()) / 2f;
                float y = bitMatrixHeight + 20 + 50; // Text baseline below the QR code
                canvas.drawText(text, x, y, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.muddemal_register_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            // Has the same effect as the scanner icon: it shows the overlay and starts the
            // preview.
            case R.id.actionQRScan:
                scannerLayout.setVisibility(View.VISIBLE);
                codeScanner.startPreview();
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to bitmapPrinter without filtering.
        bitmapPrinter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Restarts the preview only when the first result is granted. An empty result array, as
        // for a cancelled request, is ignored.
        if (requestCode == RC_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                codeScanner.startPreview();
            }
        }

        bitmapPrinter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
