/*
 * Lets an in-charge load one panchanama's evidence list in one of two ways: by scanning a QR code
 * whose JSON holds panchnama_id, case_id and crime_number, or by choosing police station, then CR
 * no., then panchanama in three searchable dialogs, where each choice starts the server fetch that
 * fills the next dialog. getEvidenceList draws the rows with InChargeEvidenceListAdapter, and each
 * row can show and print its own QR image or take an attachment (PDF, camera photo or gallery
 * image) that uploadFileToServer posts as multipart. The fields id, caseId, crimeNo and the
 * strSelected* strings hold the current selection for the whole activity. An upload marks its row
 * only after a panchanama has been loaded, because that load builds myAdapter and sets id and
 * caseId.
 */
package com.valmevan.mPolice.ems.station_incharge;

import static com.valmevan.mPolice.ems.Utility.Utils.SetLanguageView;
import static com.valmevan.mPolice.ems.Utility.Utils.createToast;
import static com.valmevan.mPolice.ems.Utility.Utils.getAppLocale;
import static com.valmevan.mPolice.ems.Utility.Utils.getDeviceId;
import static com.valmevan.mPolice.ems.Utility.Utils.getNameFromCrNoTimeStamp;
import static com.valmevan.mPolice.ems.Utility.Utils.getPDFExtension;
import static com.valmevan.mPolice.ems.Utility.Utils.getSharedPrefsJson;

import android.Manifest;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.valmevan.mPolice.ems.Utility.FileUriUtilsNew;
import com.valmevan.mPolice.ems.Utility.MyCustomProgressDialog;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.ViewerWebViewActivity;
import com.valmevan.mPolice.ems.adapter.InChargeEvidenceListAdapter;
import com.valmevan.mPolice.ems.model.CasesDataModel;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.PanchanamaData;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.SubUnitModel;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InChargeEvidenceListActivity extends AppCompatActivity {
    /**
     * Panchanama id of the loaded panchanama. It is null until a scan or the panchanama dialog
     * sets it. Both the upload form and getResponse read it.
     */
    Integer id = null;
    /**
     * Case id of the loaded panchanama. It comes either from the scanned case_id or from parsing
     * strSelectedCaseId in the panchanama dialog. getResponse needs it non-null to mark a row as
     * attached.
     */
    Integer caseId = null;
    /**
     * Set from the created_dt value of the first data entry in getEvidenceList; it is empty when
     * that key is absent.
     */
    String createdDt = null;
    private Context context;
    /**
     * Request code that onRequestPermissionsResult compares against; a grant for it restarts the
     * scanner preview.
     */
    private static final int RC_PERMISSION = 1;
    private RecyclerView evidenceRcv;
    /**
     * Rebuilt on every evidence load that returns rows. It stays null until then, and the next
     * button and getResponse both depend on whether it exists.
     */
    private InChargeEvidenceListAdapter myAdapter;
    private Profile profile;

    private Button scanButton, submitToFsl;
    private CodeScanner codeScanner;
    private Button cancelButton, mdNextPage;
    private FrameLayout scannerLayout;
    private ProgressBar progressBar;
    private BitmapPrinter bitmapPrinter;
    private ImageView scanQr;
    private TextInputEditText txtEditTextPSName, txtEditTextCrNo, txtDatePicker, txtEditTextPanchanamaNo;
    private TextInputEditText mdDate, mdCrNo;
    private CheckBox isCheck;
    private boolean isOtpVerify = false;
    /**
     * Panchanama date from the last evidence load. isValid treats a null or empty value as "no
     * panchanama loaded".
     */
    private String panchCreatedDt;
    private String sevarth;
    /**
     * This field and the next two are filled with String.valueOf(optInt(...)), so a missing or
     * non-numeric key gives the text "0" and never null.
     */
    private String userId;
    private String unitId;
    private String subUnit;
    /**
     * Backing list shared with the current adapter. getEvidenceList clears and refills it in
     * place. The next button reads it by position, in step with the adapter's checkedList, so the
     * two must keep the same order and size.
     */
    private List<EvidenceModel> evidenceModels = new ArrayList<>();
    /**
     * This list and the next two are replaced by a new Gson-built list on each successful fetch,
     * not filled in place. Any code holding the old reference sees stale data.
     */
    private ArrayList<SubUnitModel> subUnitList = new ArrayList<>();
    private ArrayList<CasesDataModel> casesDataModels = new ArrayList<>();
    private List<PanchanamaData> panchanamaList = new ArrayList<>();
    /**
     * Empty string means no CR no. has been chosen yet. showCasesList sets it from the checked
     * case's id, and showPanchanamaDialog parses it to an Integer.
     */
    private String strSelectedCaseId = "";
    private String strSelectedCrNo = "";
    /**
     * Content URI handed to the camera app as its output target. onActivityResult reads it back,
     * because a capture written to EXTRA_OUTPUT need not come back in the result intent.
     */
    private Uri mCapturedPhotoUri = null;
    private static final int REQUEST_IMAGE_CAPTURE = 111;
    private String strSelectedPanchanamaId = "";
    /**
     * Id of the chosen police station. onCreate seeds it from the profile. It gates the CR no. and
     * panchanama fields and is sent as login_subunit_id when panchanamas are fetched.
     */
    private String strSelectedPSId = "";
    private TextView txtUploadedPanchanamaBtn;
    /**
     * Raw, possibly comma-separated, document list from the last evidence load. It can hold the
     * literal text "null" when the server sent JSON null.
     */
    private String uploadedPanchanamaPath = "";
    private ArrayList<String> panchanamaDocs = new ArrayList<>();
    private String crimeNo;
    /**
     * Row whose attachment icon was tapped last, together with its adapter position in the next
     * field. Both are kept until the upload response so that row can be marked. A tap on another
     * row before the response arrives overwrites them.
     */
    private EvidenceModel clickedEvidence;
    private int position;

    /**
     * Builds the screen in a fixed order. The profile is read first because the default station,
     * the case fetch and every request parameter come from it. The scanner is created before any
     * listener can use it. The network fetches start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_incharge_evidence_list));
        context = this;
        // Everything below assumes profile is non-null; profile.getDepu_id() near the end of this
        // method would throw otherwise.
        profile = getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        scanButton = findViewById(R.id.scanButton);
        bitmapPrinter = new BitmapPrinter(this);
        txtUploadedPanchanamaBtn = findViewById(R.id.txtUploadedPanchanamaBtn);
        scannerLayout = findViewById(R.id.scnner_layout);
        progressBar = findViewById(R.id.progress);
        scanQr = findViewById(R.id.md_scanner);
        txtEditTextPSName = findViewById(R.id.txtEditTextPSName);
        txtEditTextCrNo = findViewById(R.id.txtEditTextCrNo);
        txtDatePicker = findViewById(R.id.txtDatePicker);

        txtEditTextPanchanamaNo = findViewById(R.id.txtEditTextPanchanamaNo);

        // This and the three pairs below make the fields non-focusable but clickable, so a tap
        // runs the listener that opens a picker dialog instead of showing the keyboard.
        txtEditTextPSName.setFocusable(false);
        txtEditTextPSName.setClickable(true);

        txtEditTextCrNo.setFocusable(false);
        txtEditTextCrNo.setClickable(true);

        txtDatePicker.setFocusable(false);
        txtDatePicker.setClickable(true);

        txtEditTextPanchanamaNo.setFocusable(false);
        txtEditTextPanchanamaNo.setClickable(true);

        mdDate = findViewById(R.id.md_panch_date);
        mdCrNo = findViewById(R.id.md_cr_no);
        isCheck = findViewById(R.id.is_check);

        getSupportActionBar().setTitle(getResources().getString(R.string.evidence_List));

        mdNextPage = findViewById(R.id.md_next_btn);
        evidenceRcv = findViewById(R.id.sf_evidence_rcv);

        // Seeds the date field; its click listener further down does nothing, so this text is not
        // changed from this screen.
        txtDatePicker.setText("" + Utils.getNowDate());

        // Reused by every next-button click and cleared at the start of each one. It is final
        // because the anonymous listener captures it.
        final List<EvidenceModel> selectedItems = new ArrayList<>();
        evidenceRcv.setLayoutManager(new LinearLayoutManager(context));
        evidenceRcv.setHasFixedSize(false);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the camera preview for another scan without changing the overlay's
                // visibility.
                codeScanner.startPreview();
            }
        });

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Frees the camera before hiding the overlay, so the camera is not left held while
                // the scanner is out of sight.
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        // The only CodeScanner instance. onPause and onDestroy release it, and it is started again
        // only by scanButton, scannerView, scanQr, the menu action or a camera-permission grant.
        codeScanner = new CodeScanner(context, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull Result result) {
                // The decoded result is handled inside runOnUiThread because the handler writes to
                // views and starts a network request.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String scannedData = result.getText();
                        try {
                            JSONObject jsonData = new JSONObject(scannedData);
                            // Parse values from JSON
                            int scannedId = jsonData.optInt("panchnama_id", 0);
                            // The optInt and optString defaults of 0 and "" mean a missing or
                            // wrongly typed key falls into the invalid branch. For example,
                            // {"panchnama_id":12,"case_id":5} with no crime_number gives "", which
                            // leads to the "unable to load" toast, and nothing is fetched.
                            int scannedCaseId = jsonData.optInt("case_id", 0);
                            String scannedCrimeNo = jsonData.optString("crime_number", "");

                            // Check if values are valid
                            if (scannedId != 0 && scannedCaseId != 0 && !scannedCrimeNo.isEmpty()) {
                                // A valid scan replaces the current selection, but the
                                // strSelected* fields and the station, CR no. and panchanama text
                                // fields keep whatever the dialogs last set.
                                id = scannedId;
                                caseId = scannedCaseId;
                                crimeNo = scannedCrimeNo;
                                mdCrNo.setText(crimeNo);
                                // The scanned crime number goes to getEvidenceList as its second
                                // argument, which that method sends under the case_id key.
                                getEvidenceList(id, crimeNo);
                            } else {
                                createToast(context, getString(R.string.unable_to_load_data_from_scanner));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            createToast(context, getString(R.string.unable_to_scan_qr));

                        }
                        // Reached after success, after invalid data and after a parse error alike,
                        // so the overlay always closes once a code has been decoded.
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
            public void onClick(View view) {
                // The overlay must be visible before the preview starts, so the camera has a view
                // to draw into.
                scannerLayout.setVisibility(View.VISIBLE);
                codeScanner.startPreview();
            }
        });


        mdNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the rows whose checkbox is set, by index into evidenceModels. With no
                // adapter yet it shows a toast and falls through with an empty selection, which
                // here reaches the isValid branch.
                selectedItems.clear();
                if (myAdapter != null) {
                    for (int i = 0; i < myAdapter.getItemCount(); i++) {
                        if (myAdapter.checkedList.get(i)) {
                            EvidenceModel selectedItem = evidenceModels.get(i);
                            selectedItems.add(selectedItem);
                        }
                    }
                } else {
                    createToast(getApplicationContext(), getString(R.string.please_scan_qr_first));

                }

                StringBuilder selectedIdsBuilder = new StringBuilder();
                for (EvidenceModel selectedItem : selectedItems) {
                    // Joins the ids with commas between them, using indexOf to spot the last
                    // element. For example, ids 4, 7 and 9 give "4,7,9", and a single id 4 gives
                    // "4".
                    selectedIdsBuilder.append(selectedItem.getId().intValue());

                    if (selectedItems.indexOf(selectedItem) < selectedItems.size() - 1) {
                        selectedIdsBuilder.append(",");
                    }

                }
                String selectedIds = selectedIdsBuilder.toString();

                // isValid needs a loaded panchanama date and the custody checkbox ticked. If no
                // panchanama is loaded, panchCreatedDt is null, so the "scan again" toast shows.
                // That toast adds to the one above when the adapter is also missing.
                if (isValid()) {
                    if (selectedIds == null || TextUtils.isEmpty(selectedIds)) {
                        createToast(context, getString(R.string.please_select_evidence));
                    }
                } else {
                    createToast(context, getString(R.string.please_scan_qr_again));
                }
            }
        });

        txtUploadedPanchanamaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The docs button is shown only when the last evidence load found a non-empty
                // panchanama_docs value, so this else branch covers a list cleared by a later
                // load.
                if (panchanamaDocs != null && panchanamaDocs.size() > 0) {
                    showPanchanamaDocs();
                } else {
                    Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtEditTextPSName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until getPoliceStationName has filled subUnitList, a tap on the station field
                // does nothing at all.
                if (subUnitList != null && subUnitList.size() > 0) {
                    showPoliceStationNameList();
                }
            }
        });

        txtEditTextCrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A station must be chosen first. If cases are already cached the dialog opens;
                // otherwise only a fetch starts and no dialog opens, so the user taps again once
                // it has arrived.
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty()) {
                    if (casesDataModels != null && casesDataModels.size() > 0) {
                        showCasesList();
                    } else {
                        getCaseList(strSelectedPSId);
                    }
                } else {
                    createToast(context, "Select police station name");
                }
            }
        });

        txtEditTextPanchanamaNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: station, then a non-empty panchanama list, then a
                // chosen case. So with an empty list the user sees "Data not found" even when no
                // CR no. is chosen.
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty()) {
                    if (panchanamaList != null && panchanamaList.size() > 0) {
                        if (strSelectedCaseId != null && !strSelectedCaseId.isEmpty()) {
                            showPanchanamaDialog();
                        } else {
                            createToast(context, "Select Cr No.");
                        }
                    } else {
                        createToast(context, "Data not found");
                    }
                } else {
                    createToast(context, "Select police station name");
                }
            }
        });

        txtDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The station list loads in the background. Meanwhile the profile's own unit becomes the
        // default station, so its case list can be fetched without opening the station dialog. A
        // null or empty id from the profile skips that fetch.
        getPoliceStationName();
        // setting default records in views
        strSelectedPSId = profile.getDepu_id();
        txtEditTextPSName.setText("" + profile.getDepu_unit());
        if (profile.getDepu_id() != null && !profile.getDepu_id().isEmpty()) {
            getCaseList(strSelectedPSId);
        }

        // Runs after the layout is set, since it looks up views by id.
        setSubLabel();
    }

    /**
     * Shows the name and designation subtitle only when Utils.setSubTitleAllEmsScreen returns
     * text. Any exception, such as a missing view, is printed and the screen carries on without
     * the subtitle.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String nameDesignation = Utils.setSubTitleAllEmsScreen(this);

            if (nameDesignation != null && !nameDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + nameDesignation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // get panchanama list according to CR no.
    private void getPanchanamaList(final String crNo) {
        // POSTs form-encoded fields to the panchanama-list service. Volley calls getParams when it
        // builds the body, so strSelectedPSId is read at send time, not at queue time. crNo is
        // captured when the method is called.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_get_panchanama_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The old list is cleared before parsing, so a failed, empty or unsuccessful
                    // response leaves no panchanamas from the previous case for the panchanama
                    // field to show.
                    panchanamaList.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");
                    // getJSONArray throws when data is missing. That JSONException gives the
                    // generic toast, even for a response with success 0 and a server message, so
                    // in that case the message is never shown.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (success == 1) {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            String jsonString = jsonArray.toString();
                            Type typeToken = new TypeToken<ArrayList<PanchanamaData>>() {
                            }.getType();
                            // Gson builds a new list, replacing the cleared one. The dialog later
                            // copies from whatever list this field holds.
                            panchanamaList = gson.fromJson(jsonString, typeToken);
                        }
                    } else {
                        createToast(context, message);
                    }
                } catch (JSONException e) {
                    createToast(context, "Something went wrong please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                createToast(context, "Something went wrong please try again");
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // The capacity argument is only a starting size; the map grows to hold the seven
                // entries.
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", strSelectedPSId);
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(context));
                params.put("crime_number", crNo);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    // lets the user pick a panchanama no. of the selected CR no.
    private void showPanchanamaDialog() {
        // The ArrayAdapter keeps this exact list object, so the search listener can clear and
        // refill it in place and then call notifyDataSetChanged. The master list panchanamaList is
        // never changed here.
        List<PanchanamaData> filteredItems = new ArrayList<>(panchanamaList);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.search_panchanama_no));

        ArrayAdapter<PanchanamaData> adapter = new ArrayAdapter<PanchanamaData>(context, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getPanchnama_number());
                return textView;
            }
        };

        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Restores the check from each item's isSelected flag, which the last OK press stored. In
        // single-choice mode, if several items are flagged, the last flagged row wins.
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString().toLowerCase();
                // Remembers the checked item before filtering, so the same item can be checked
                // again at its new index. For example, with [P-1, P-2, P-10] and P-10 checked at
                // index 2, typing "10" leaves [P-10], and P-10 is checked again at index 0. The
                // match is a case-insensitive substring test.
                int checkedPosition = listView.getCheckedItemPosition();
                PanchanamaData checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;

                filteredItems.clear();

                for (PanchanamaData item : panchanamaList) {
                    if (item.getPanchnama_number().toLowerCase().contains(searchText)) {
                        filteredItems.add(item);
                    }
                }

                adapter.notifyDataSetChanged();
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(view);

        // Writes each visible row's checked state back into isSelected. Items hidden by the
        // current search keep their old flags, which the next opening of the dialog then restores.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String panchanamaNo = "";
                String panchanamaId = "";
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isChecked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isChecked);

                        if (isChecked) {
                            panchanamaNo = filteredItems.get(i).getPanchnama_number();
                            panchanamaId = String.valueOf(filteredItems.get(i).getId());
                        }
                    }
                    // No checked row means no panchanama was picked. The method returns before
                    // changing id, caseId, the field text or the evidence list.
                    if (panchanamaId.isEmpty()) {
                        Toast.makeText(context, "Panchanama no.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Safe to parse here only because the panchanama field's listener opens this
                    // dialog only when strSelectedCaseId is non-empty, and that value always comes
                    // from String.valueOf of a case id.
                    id = Integer.parseInt(panchanamaId);
                    caseId = Integer.parseInt(strSelectedCaseId);
                    crimeNo = strSelectedCrNo;
                }
                // When the search has filtered every row out, panchanamaId is still "". The field
                // is then blanked, the else branch below shows its toast, and id, caseId and
                // crimeNo keep their earlier values.
                strSelectedPanchanamaId = panchanamaId;
                txtEditTextPanchanamaNo.setText("" + panchanamaNo);

                if (strSelectedPanchanamaId != null && !strSelectedPanchanamaId.isEmpty() && strSelectedCrNo != null && !strSelectedCrNo.isEmpty()) {
                    // Uses the CR no. picked in the case dialog, the same value just copied into
                    // crimeNo.
                    getEvidenceList(Integer.parseInt(strSelectedPanchanamaId), strSelectedCrNo);
                } else {
                    createToast(context, "Someting went wrong please try again");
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
     * Shows a date picker starting at today and writes the chosen date as day-month-year. Calendar
     * months are zero-based, hence month + 1, and there is no zero padding, so day 5 with month
     * index 2 gives "5-3-" followed by the year.
     */
    private void getDataPicker() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(InChargeEvidenceListActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String date = day + "-" + (month + 1) + "-" + year;
                txtDatePicker.setText(date);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    private void showCasesList() {
        // Same dialog pattern as the panchanama dialog: a filtered copy backs the adapter, the
        // checked item survives searches, and OK writes the checked state back into isSelected.
        List<CasesDataModel> filteredItems = new ArrayList<>(casesDataModels);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.search_cr_no));

        ArrayAdapter<CasesDataModel> adapter = new ArrayAdapter<CasesDataModel>(context, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getCase_number());
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                CasesDataModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;

                filteredItems.clear();

                for (CasesDataModel item : casesDataModels) {
                    if (item.getCase_number().toLowerCase().contains(searchText)) {
                        filteredItems.add(item);
                    }
                }

                adapter.notifyDataSetChanged();
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new CR no. makes the shown panchanama number meaningless, so the field is
                // blanked before the selection is read.
                txtEditTextPanchanamaNo.setText("");
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isChecked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isChecked);

                        // If nothing is checked, strSelectedCrNo and strSelectedCaseId keep their
                        // previous values. The field then shows the old CR no. again, and its
                        // panchanama list is fetched once more.
                        if (isChecked) {
                            strSelectedCrNo = filteredItems.get(i).getCase_number();
                            strSelectedCaseId = String.valueOf(filteredItems.get(i).getId());
                        }
                    }
                }
                txtEditTextCrNo.setText("" + strSelectedCrNo);
                // getting panchanama list here
                getPanchanamaList(strSelectedCrNo);
                // The panchanama fetch starts before the dialog closes and finishes later, so
                // opening the panchanama field right away can still show the old or an empty list.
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

    private void showPoliceStationNameList() {
        // Station picker. It follows the same search and selection pattern as the other two
        // dialogs, but it also pre-checks the station currently in strSelectedPSId.
        List<SubUnitModel> filteredItems = new ArrayList<>(subUnitList);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.police_station_name));

        ArrayAdapter<SubUnitModel> adapter = new ArrayAdapter<SubUnitModel>(context, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getUnit_name());
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                // The current station is flagged as selected before the checks are applied.
                // Stations flagged by an earlier OK stay flagged too. In single-choice mode the
                // last flagged row in list order ends up checked.
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty() && filteredItems.get(i).getId().equals(strSelectedPSId)) {
                    filteredItems.get(i).setSelected(true);
                }

                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                SubUnitModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;

                filteredItems.clear();

                for (SubUnitModel item : subUnitList) {
                    if (item.getUnit_name().toLowerCase().contains(searchText)) {
                        filteredItems.add(item);
                    }
                }

                adapter.notifyDataSetChanged();
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // a new police station clears the selected CR no. and its case list
                strSelectedCaseId = "";
                casesDataModels.clear();
                txtEditTextCrNo.setText("");

                String unitName = "";
                // Reset before the loop, so pressing OK with nothing checked leaves no station
                // chosen. The field is blanked and no case fetch starts.
                strSelectedPSId = "";
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isChecked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isChecked);

                        if (isChecked) {
                            unitName = filteredItems.get(i).getUnit_name();
                            strSelectedPSId = filteredItems.get(i).getId();
                        }
                    }
                }
                // When a station is chosen, its case list is fetched. Until that response arrives,
                // casesDataModels stays empty, so a tap on the CR no. field starts another fetch.
                txtEditTextPSName.setText("" + unitName);
                // getting cr no list of a police station
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty()) {
                    getCaseList(strSelectedPSId);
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

    // get case list
    private void getCaseList(final String strSelectedId) {
        // POSTs form-encoded fields for the cases of the station id passed in. Unlike the
        // panchanama fetch, this one does not clear the list first, so a failure keeps whatever
        // casesDataModels already held.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_get_cases_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Integer success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");
                            // optJSONArray returns null instead of throwing, so a missing data key
                            // ends in the server-message toast rather than the generic one. A
                            // success of 1 with an empty array also shows the message.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (success == 1 && jsonArray != null && jsonArray.length() > 0) {
                                Gson gson = new Gson();
                                String jsonString = jsonArray.toString();
                                Type typeToken = new TypeToken<ArrayList<CasesDataModel>>() {
                                }.getType();
                                casesDataModels = gson.fromJson(jsonString, typeToken);
                            } else {
                                createToast(context, message);
                            }
                        } catch (JSONException e) {
                            createToast(context, "Something went wrong please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                createToast(context, "Something went wrong please try again");
                if (error != null && error.networkResponse != null) {
                    byte[] errorData = error.networkResponse.data;
                }
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                // Uses the parameter, not the field, so the id in the request is the one the
                // caller chose when it called this method.
                params.put("login_subunit_id", strSelectedId);
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(context));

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
     * Returns true only when a panchanama date is loaded and the custody checkbox is ticked. It
     * shows its own toast only for the unticked checkbox. With no date it returns false silently,
     * and the caller shows the "scan again" toast.
     */
    private boolean isValid() {
        if (panchCreatedDt != null && panchCreatedDt.toString() != null && !TextUtils.isEmpty(panchCreatedDt.toString())) {
            if (isCheck.isChecked()) {
                return true;
            } else {
                createToast(context, getString(R.string.please_check_confirm_data_is_in_your_custody));
            }
        }
        return false;
    }

    private void showPanchanamaDocs() {
        // Lists the uploaded document names with the search box hidden. Open builds a full URL for
        // the checked name and hands it to ViewerWebViewActivity.
        List<String> filteredItems = new ArrayList<>(panchanamaDocs);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint("search panchanama docs.");
        editTextSearch.setVisibility(View.GONE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position));
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        builder.setView(view);

        builder.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (filteredItems != null && filteredItems.size() > 0) {
                    try {
                        if (listView.getCheckedItemPosition() > -1) {
                            // The stored document base path is used when present. A value that
                            // does not already contain the service root gets that root prepended,
                            // and a missing value falls back to the default files folder. The
                            // chosen name is then appended to form the full path.
                            String defaultPath = SharedPrefUtil.getDocUrlPath(context);
                            if (defaultPath != null && !defaultPath.isEmpty()) {
                                if (!defaultPath.contains("https://api.example/hrms_webservices/")) {
                                    defaultPath = "https://api.example/hrms_webservices/" + defaultPath;
                                }
                            } else {
                                defaultPath = "https://api.example/hrms_webservices/images/ems_files/";
                            }

                            if (defaultPath != null && !defaultPath.isEmpty() && filteredItems.get(listView.getCheckedItemPosition()) != null && !filteredItems.get(listView.getCheckedItemPosition()).isEmpty()) {
                                String path = defaultPath + filteredItems.get(listView.getCheckedItemPosition());
                                if (path != null && !path.isEmpty()) {
                                    Intent i = new Intent(context, ViewerWebViewActivity.class);
                                    // ViewerWebViewActivity receives the bare file name under
                                    // selectedFileName and the full URL under selectedPath.
                                    i.putExtra("selectedFileName", filteredItems.get(listView.getCheckedItemPosition()));
                                    i.putExtra("selectedPath", path);
                                    context.startActivity(i);
                                }
                            }
                        } else {
                            createToast(context, "Select file");
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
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
     * Loads one panchanama and its evidence rows, rebuilding the adapter, then sets the panchanama
     * date and the uploaded document list. It continues only when both the profile's device token
     * and the stored token are non-null; otherwise it asks the user to log in again and sends
     * nothing.
     */
    private void getEvidenceList(int panchanamaId, String crmmeNo) {
        if (profile.getDevice_token() == null || SharedPrefUtil.getToken(context) == null) {
            createToast(context, "Something Went Wrong , Please Login Again!");
            return;
        }

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_get_panchanama_data_by_pid.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Old state is wiped before parsing: documents, docs button, rows, and
                            // a refresh of any existing adapter. So a failed or empty load leaves
                            // a blank list, and isValid then still sees the previous
                            // panchCreatedDt until the new value is parsed.
                            panchanamaDocs.clear();
                            txtUploadedPanchanamaBtn.setVisibility(View.GONE);
                            evidenceModels.clear();
                            if (myAdapter != null) {
                                myAdapter.notifyDataSetChanged();
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt, getString and getJSONArray throw when a key is missing. That
                            // JSONException gets a generic toast.
                            Integer success = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (success == 1) {
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Only the first data entry is read; any further entries in
                                    // the array are ignored.
                                    JSONObject panchnamajsonObject = jsonArray.getJSONObject(0);
                                    createdDt = panchnamajsonObject.optString("created_dt", "");
                                    panchCreatedDt = panchnamajsonObject.optString("panchanama_date", "");
                                    sevarth = panchnamajsonObject.optString("sevarth_number", "");

                                    userId = String.valueOf(panchnamajsonObject.optInt("created_by"));
                                    unitId = String.valueOf(panchnamajsonObject.optInt("login_unit_id"));
                                    subUnit = String.valueOf(panchnamajsonObject.optInt("login_subunit_id"));

                                    // getString throws if panchanama_docs is absent, which
                                    // discards the whole load with the generic toast. A JSON null
                                    // comes back as the text "null", which the next check filters
                                    // out.
                                    uploadedPanchanamaPath = panchnamajsonObject.getString("panchanama_docs");

                                    if (uploadedPanchanamaPath != null && !uploadedPanchanamaPath.isEmpty() && !uploadedPanchanamaPath.equals("null")) {
                                        txtUploadedPanchanamaBtn.setVisibility(View.VISIBLE);
                                        // The split trims spaces around each comma. For example,
                                        // "a.pdf , b.jpg" gives the two names "a.pdf" and "b.jpg".
                                        panchanamaDocs.addAll(Arrays.asList(uploadedPanchanamaPath.split("\\s*,\\s*")));
                                    }

                                    if (panchCreatedDt != null && !panchCreatedDt.isEmpty()) {
                                        mdDate.setText("" + Utils.convertDateyyyymmddToddmmyyyy(panchCreatedDt));
                                    }

                                    // A missing evidence key throws, just like the docs key above.
                                    // An empty evidence array builds no new adapter, and the old
                                    // one, if any, stays attached to the now-empty list.
                                    JSONArray evidenceArray = panchnamajsonObject.getJSONArray("evidence");
                                    if (evidenceArray != null && evidenceArray.length() > 0) {
                                        for (int i = 0; i < evidenceArray.length(); i++) {
                                            JSONObject evidenceObject = evidenceArray.getJSONObject(i);
                                            EvidenceModel evidenceModel = new EvidenceModel(evidenceObject);
                                            evidenceModels.add(evidenceModel);
                                        }
                                        // The adapter receives the panchanama id and the shared
                                        // evidenceModels list. Its listener routes QR taps to the
                                        // QR dialog, and attachment taps to the file-source
                                        // chooser after recording which row was tapped.
                                        myAdapter = new InChargeEvidenceListAdapter(panchanamaId, evidenceModels, context);
                                        evidenceRcv.setAdapter(myAdapter);

                                        myAdapter.setQRCodeClickListener(new InChargeEvidenceListAdapter.QRCodeClickListener() {
                                            @Override
                                            public void onQRCodeClick(EvidenceModel evidenceModel) {
                                                showAndPrintQR(evidenceModel);
                                            }

                                            @Override
                                            public void onAttachmentClicked(EvidenceModel evidenceModel, int pos) {
                                                clickedEvidence = evidenceModel;
                                                position = pos;
                                                onFileSelectionClick();
                                            }
                                        });
                                    }

                                } else {
                                    createToast(context, message.toString());
                                }
                            } else {
                                createToast(context, message.toString());
                            }

                        } catch (JSONException e) {
                            createToast(context, "Something went wrong please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                createToast(context, "Something went wrong please try again");
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                // The station sent here is the profile's own unit, not the station chosen in the
                // dialog.
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                // This prefers the profile's device token and falls back to the stored one. The
                // guard at the top of the method has already made sure both are non-null.
                if (profile.getDevice_token() != null) {
                    params.put("device_token", profile.getDevice_token());
                } else if (SharedPrefUtil.getToken(context) != null) {
                    params.put("device_token", SharedPrefUtil.getToken(context));
                }
                params.put("device_id", Utils.getDeviceId(context));
                // The crime number passed in is sent under the case_id key, and the panchanama id
                // under panchanama_id.
                params.put("case_id", String.valueOf(crmmeNo));
                params.put("panchanama_id", String.valueOf(panchanamaId));
                params.put("destination", "FSL");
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
     * The picked index follows the order of items: 0 is PDF, 1 is camera, 2 is gallery. The
     * chooser closes as soon as one is tapped.
     */
    public void onFileSelectionClick() {
        final String[] items = {getResources().getString(R.string.pdf), getResources().getString(R.string.camera), getResources().getString(R.string.gallery)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.choose_an_item));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    launchDocPicker();
                } else if (item == 1) {
                    launchCameraPicker();
                } else if (item == 2) {
                    launchGalleryPicker();
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the system photo picker limited to images; the result arrives in pickGalleryMedia.
     */
    private void launchGalleryPicker() {
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build();
        pickGalleryMedia.launch(request);
    }

    /**
     * When the camera permission is not yet granted, this only requests it, with request code 100,
     * and does not open the camera in this call.
     */
    private void launchCameraPicker() {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    100);
        } else {
            // The capture file name is built from the selected CR no. and the word "evidence".
            dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE, getNameFromCrNoTimeStamp(strSelectedCrNo, "evidence"));
        }
    }

    private void launchDocPicker() {
        getUpdatedFile();
    }

    /**
     * Registered in a field initializer so registration happens while the activity is being
     * constructed. The Activity Result API requires launchers to be registered before the activity
     * reaches STARTED.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> pickGalleryMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null && uri != Uri.EMPTY) {
                        try {
                            // The picked image is resolved to a local file path under a report
                            // name built from the CR no. It is uploaded only when that path exists
                            // on disk. Any exception is printed and the upload is skipped.
                            String reportName = getNameFromCrNoTimeStamp(strSelectedCrNo, "Reports");
                            String outputPath = FileUriUtilsNew.getRealPath(context, uri, reportName);
                            if (outputPath != null && !outputPath.isEmpty()) {
                                File myImageFile = new File(outputPath);
                                if (myImageFile != null && myImageFile.exists()) {
                                    uploadFileToServer(myImageFile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    /**
     * Document picker launcher, registered early for the same reason as pickGalleryMedia.
     * getUpdatedFile launches it with the MIME types from getPDFExtension.
     */
    private ActivityResultLauncher<String[]> docsMedia =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null && uri != Uri.EMPTY) {
                        try {
                            // Asks to keep read access to the picked document. Any
                            // exception here, including a refused grant, is caught below and skips
                            // the upload.
                            InChargeEvidenceListActivity.this.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // After the permission call, the same path resolution and existence
                            // check as in the gallery case decide whether the file is uploaded.
                            String reportName = getNameFromCrNoTimeStamp(strSelectedCrNo, "Reports");
                            String outputPath = FileUriUtilsNew.getRealPath(context, uri, reportName);
                            if (outputPath != null && !outputPath.isEmpty()) {
                                File reportFile = new File(outputPath);
                                if (reportFile != null && reportFile.exists()) {
                                    uploadFileToServer(reportFile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE or the file cannot be created. The
     * FileProvider authority is the package name, so it must match the provider declared for this
     * app.
     */
    private void dispatchTakePictureIntent(int requestCode, String name) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFile(name);
            if (photoFile != null) {
                Uri photoUri = FileProvider.getUriForFile(context, getPackageName(), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, requestCode);
                // The URI is stored so onActivityResult can find the photo once the camera app has
                // written it.
                mCapturedPhotoUri = photoUri;
            }
        }
    }

    /**
     * Makes an empty .jpg in the app's external pictures folder. The prefix is the given name plus
     * "_", or "JPEG_" with a timestamp when no name is given, and createTempFile adds a unique
     * suffix. It returns null when creation fails.
     */
    private File createImageFile(String name) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", getAppLocale()).format(new Date());
        String imageFileName = (name != null && !name.isEmpty()) ? name + "_" : "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public void getUpdatedFile() {
        docsMedia.launch(getPDFExtension());
    }

    /**
     * Posts the picked file with the clicked evidence's id and the loaded crime and panchanama
     * ids. It needs clickedEvidence to be set, which only the adapter's attachment click does. The
     * progress dialog is closed on response, on failure and on a thrown exception.
     */
    private void uploadFileToServer(File file) {
        MyCustomProgressDialog.showDialog(context, getString(R.string.please_wait));

        OkHttpClient client = new OkHttpClient().newBuilder().build();
        MediaType mediaType = MediaType.parse("text/plain");
        // crime_id and panchanama_id come from the loaded panchanama, whether scanned or picked
        // in the dialogs. The file is sent as raw octet-stream under its own name.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("evidence_id", clickedEvidence.getId().toString())
                .addFormDataPart("crime_id", caseId != null ? "" + caseId : "")
                .addFormDataPart("panchanama_id", id != null ? "" + id : "")
                .addFormDataPart("document_name", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"),
                        file))
                .addFormDataPart("user_id", profile.getId())
                .build();
        // The call is queued asynchronously; OkHttp runs the callbacks on a background thread, not
        // the UI thread.
        Request request = new Request.Builder()
                .url("https://api.example/hrms_webservices/twenty_ten/add_evidence_reports_doc.php")
                .method("POST", body)
                .build();
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    MyCustomProgressDialog.dismissDialog(context);
                    // A non-2xx status takes the else branch and shows a toast. onFailure, used
                    // for network errors, only closes the progress dialog and prints the error.
                    if (response.isSuccessful()) {
                        final String responseData;
                        try {
                            // An OkHttp body can be read only once, so the text is
                            // read a single time on this thread and handed on.
                            responseData = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The response is handled on the main thread because getResponse shows a
                        // toast and refreshes the adapter.
                        InChargeEvidenceListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler(context.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getResponse(responseData);
                                    }
                                });
                            }
                        });
                    } else {
                        // The body is not read on this path, so it is closed to release the
                        // connection.
                        response.close();
                        InChargeEvidenceListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Something went wrong please try after some time", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    MyCustomProgressDialog.dismissDialog(context);
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            MyCustomProgressDialog.dismissDialog(context);
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's message, then marks the clicked row as attached and refreshes only that
     * row. A response without a message key throws before the row is touched, and the error is
     * only printed.
     */
    public void getResponse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            String message = jsonObject.getString("message");
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            // A row is marked as attached once a panchanama is loaded, whether scanned or picked
            // through the dialogs; both set id and caseId.
            if (id != null && caseId != null) {
                // myAdapter exists whenever id and caseId are set by a load that returned rows,
                // and clickedEvidence comes from a tap on one of those rows.
                clickedEvidence.setAttachmentStatus(true);
                myAdapter.notifyRowByPos(clickedEvidence, position);
            } else {
                createToast(context, "Someting went wrong please try again");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the evidence's toString() text as a 200-pixel QR code with an "Evidence ID" caption
     * and shows it in a dialog. Print sends the bitmap to bitmapPrinter under a name built from
     * the id, the evidence's created date and the current time, for example "Evidence_id_7_crDt_"
     * followed by the created date, "_date_" and a yyyy-MM-dd_HH:mm:ss stamp.
     */
    private void showAndPrintQR(final EvidenceModel model) {
        String data = model.toString();
        Bitmap bitmap;

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);
        Dialog dialog = new Dialog(this);  // Use Dialog class from android.app
        dialog.setContentView(dialogView);

        final ImageView imageView = dialogView.findViewById(R.id.imageView);
        Button printButton = dialogView.findViewById(R.id.printButton);
        Button closeButton = dialogView.findViewById(R.id.closeButton);
        bitmap = textToImageEncode(context, data, String.valueOf(model.getId()), 200);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // A failed encode still opens the dialog, with an empty image and this toast.
            createToast(context, getString(R.string.unable_to_load_qr_code));
        }
        final Bitmap finalBitmap = bitmap;
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date currentDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", getAppLocale());
                String formattedDate = sdf.format(currentDate);
                String fileName = "Evidence_id_" + model.getId() + "_crDt_" + model.getCreated_date() + "_date_" + formattedDate;
                bitmapPrinter.printBitmap(finalBitmap, fileName);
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
     * Releases the camera whenever the activity leaves the foreground; the preview restarts only
     * through one of the scan actions.
     */
    @Override
    protected void onPause() {
        super.onPause();
        codeScanner.releaseResources();
    }

    /**
     * Releases the camera again at teardown, covering the case where onPause ran and the scanner
     * was never restarted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeScanner.releaseResources();
    }

    /**
     * Fetches the station list used by the station dialog. It sends only the city id and the
     * stored user id; the "" + concatenation turns a null value into the text "null".
     */
    private void getPoliceStationName() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_sub_unit_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Cleared first, so any failure leaves the station field with nothing
                            // to show until a later successful fetch.
                            subUnitList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            Integer success = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (success == 1) {
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    Gson gson = new Gson();
                                    String jsonString = jsonArray.toString();
                                    Type typeToken = new TypeToken<ArrayList<SubUnitModel>>() {
                                    }.getType();
                                    subUnitList = gson.fromJson(jsonString, typeToken);
                                } else {
                                    createToast(context, message.toString());
                                }
                            } else {
                                createToast(context, message.toString());
                            }
                        } catch (JSONException e) {
                            createToast(context, "Something went wrong please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                createToast(context, "Something went wrong please try again");
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("city_id", "" + profile.getCity_id());
                params.put("user_id", "" + SharedPrefUtil.getUserId(context));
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
     * Draws a QR bitmap for data with a caption below it, or returns null. An
     * IllegalArgumentException from the encoder returns null right away. Any other failure,
     * including ZXing's WriterException, is caught by the outer block and also returns null.
     */
    private Bitmap textToImageEncode(Context context, String data, String evidenceId, int width) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix;
            try {
                bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, width, width, null);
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
                        // Each set module becomes the black colour resource and each clear module
                        // the white one. pixels is filled row by row, with offset y * width.
                        pixels[offset + x] = bitMatrix.get(x, y) ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.white);
                    }
                }

                // The bitmap is 100 pixels taller than the QR matrix to leave room for the
                // caption. A new bitmap's pixels start transparent, so that strip stays
                // transparent except for the drawn text.
                Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight + 100, Bitmap.Config.ARGB_4444);
                bitmap.setPixels(pixels, 0, width, 0, 0, bitMatrixWidth, bitMatrixHeight);

                // Create canvas to draw text below QR code image
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(context, R.color.black));
                paint.setTextSize(25);

                Rect bounds = new Rect();
                String text = "Evidence ID: " + evidenceId;
                // The measured text width is used to centre the caption. For example, a
                // 180-pixel-wide caption on a 200-pixel bitmap starts at x = (200 - 180) / 2 = 10,
                // with its baseline 70 pixels below the QR area.
                paint.getTextBounds(text, 0, text.length(), bounds);
                float x = (bitmap.getWidth() - bounds.width()) / 2.0F; // Center text horizontally
                int y = bitMatrixHeight + 20 + 50; // Y-coordinate for text

                canvas.drawText(text, x, y, paint);

                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's actionQRScan item opens the scanner overlay, just as scanQr does.
        getMenuInflater().inflate(R.menu.muddemal_register_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionQRScan:
                scannerLayout.setVisibility(View.VISIBLE);
                codeScanner.startPreview();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Handles only a successful camera capture itself: the saved URI is resolved to a file and
     * uploaded if it exists. Every result, of any code and outcome, is then passed to
     * bitmapPrinter so its own requests are also seen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (mCapturedPhotoUri != null && mCapturedPhotoUri != Uri.EMPTY) {
                    String reportName = getNameFromCrNoTimeStamp(strSelectedCrNo, "Reports");
                    String outputPath = FileUriUtilsNew.getRealPath(context, mCapturedPhotoUri, reportName);
                    if (outputPath != null && !outputPath.isEmpty()) {
                        File photoFile = new File(outputPath);
                        if (photoFile != null && photoFile.exists()) {
                            uploadFileToServer(photoFile);
                        }
                    }
                }
            }
        }

        if (bitmapPrinter != null) {
            bitmapPrinter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A grant for RC_PERMISSION restarts the scanner preview. Every permission result, including
     * that one, is then passed to bitmapPrinter.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RC_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, start the CodeScanner preview
                codeScanner.startPreview();
            }
        }
        bitmapPrinter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
