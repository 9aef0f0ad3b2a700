/*
 * Opens the report view of a piece of warehouse evidence, either from a scanned QR code or from an
 * evidence id typed into a text field, or goes to the retaining list. Unlike the document
 * dashboard there is no chooser: the scan card opens the camera right away, and decoding always
 * looks for the fixed key "evidence_id". The text watcher, the decode callback and the submit
 * button all end in the same view screen with the same extras. The scanner is built in onCreate by
 * QRInit and released on pause and destroy, so QRInit has to run before those lifecycle calls.
 */
package com.valmevan.mPolice.ems.warehouse;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WarehouseEvidenceDashboardActivity extends AppCompatActivity {
    //this activity ask to user for scan evidence id from QR
    private CardView panchanama, cardViewRetainingView;
    Toolbar toolbar;
    private Profile profile;
    /**
     * Holds the text after the first "=" of the typed input, as cut by the text watcher below.
     */
    private String scannedCodeId = "";
    private FrameLayout scannerLayout;
    private CodeScanner codeScanner;
    private LinearLayout llEviDetailMainView;
    private TextInputEditText txtEvidenceId;
    private Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.warehouse_evidence_dashboard_activity));
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        panchanama = findViewById(R.id.cardView1);
        cardViewRetainingView = findViewById(R.id.cardViewRetainingView);

        toolbar = findViewById(R.id.toolbar);
        scannerLayout = findViewById(R.id.scnner_layout);
        llEviDetailMainView = findViewById(R.id.llEviDetailMainView);
        // Asks for the camera when the screen opens; the scan card checks again before showing the
        // scanner.
        Utils.requestCameraPermission(this, 1);


        txtEvidenceId = findViewById(R.id.txtEvidenceId);
        buttonSubmit = findViewById(R.id.buttonSubmit);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.evidence_release_order));


        panchanama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the camera is not granted, this only requests it and leaves the scanner
                // hidden; the user has to tap the card again after granting.
                if (ContextCompat.checkSelfPermission(WarehouseEvidenceDashboardActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Utils.requestCameraPermission(WarehouseEvidenceDashboardActivity.this, 1);
                } else {
                    scannerLayout.setVisibility(View.VISIBLE);
                    if (codeScanner != null) {
                        codeScanner.startPreview();
                    }
                }
            }
        });


        // Must run before onPause or onDestroy, which call codeScanner without a null check.
        QRInit();
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trimmed text must be non-empty, so whitespace-only input shows the toast
                // instead of opening the report view.
                if (txtEvidenceId.getText().toString() != null && !txtEvidenceId.getText().toString().trim().isEmpty()) {

                    Intent intent = new Intent(WarehouseEvidenceDashboardActivity.this, ViewWarehouseEvidenceWithReportActivity.class);
                    intent.putExtra("evidence_id", txtEvidenceId.getText().toString().trim());
                        // The manual and scanned paths send the same two extras, so the view
                        // screen gets the same inputs either way.
                        intent.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                        startActivity(intent);

                } else {
                    Toast.makeText(WarehouseEvidenceDashboardActivity.this, "Enter valid evidence id", Toast.LENGTH_SHORT).show();
                }

            }
        });


        cardViewRetainingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(WarehouseEvidenceDashboardActivity.this, WarehouseRetainingListActivity.class);
                    startActivity(intent);
            }
        });

        txtEvidenceId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String currentString = editable.toString();
                // Text such as "evidence_id=77" is reduced to "77". The setText calls re-enter
                // this watcher, and the empty pass does nothing; a remainder that still holds "="
                // is cut again, so "a=b=c" ends as "c".
                if (editable.toString() != "" && currentString.contains("=")) {
                    txtEvidenceId.setText("");
                    int separatedIndex = currentString.indexOf("=");
                    scannedCodeId = currentString.substring(separatedIndex + 1);
                    txtEvidenceId.setText(scannedCodeId);

                }
            }
        });

        setSubLabel();
    }


    public void setSubLabel() {
        try {
            // Any exception while finding the views or reading the subtitle is caught and printed,
            // so onCreate continues without the label.
            LinearLayout llSubView =findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation =findViewById(R.id.txtNameDesignation);

            String titleName = Utils.setSubTitleAllEmsScreen(this);

            // The label is made visible only when a non-empty subtitle comes back.
            if (titleName !=null && !titleName.isEmpty()){
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(""+titleName);
            }
        } catch (Exception e){
            e.printStackTrace();
        }}

    public void QRInit() {
        final CodeScannerView scannerView = findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // Moves the decode result onto the main thread before any view changes or
                // startActivity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsonString = null;
                        // Null or empty scan text skips parsing; the layout is hidden at the end
                        // in every case.
                        if ((result.getText() != null) && !result.getText().isEmpty()) {
                            try {
                                jsonString = result.getText();
                                // The type of the first top-level value picks the path. An object
                                // such as {"evidence_id":"E-5"} is read by key; plain text that is
                                // neither an object nor an array goes to the comma split below.
                                Object json = new JSONTokener(jsonString).nextValue();
                                if (json instanceof JSONObject) {
                                    JSONObject resultJsonObject = new JSONObject(jsonString);
                                    // An explicit JSON null counts as missing and gives the
                                    // "Invalid" toast. optString turns a number into text, so 42
                                    // becomes "42".
                                    if (resultJsonObject.has("evidence_id") && !resultJsonObject.isNull("evidence_id")) {
                                        String evidenceFromQR = resultJsonObject.optString("evidence_id", "");

                                        if (evidenceFromQR != null && !evidenceFromQR.isEmpty()) {
                                            scannerLayout.setVisibility(View.GONE);

                                            Intent i = new Intent(WarehouseEvidenceDashboardActivity.this, ViewWarehouseEvidenceWithReportActivity.class);
                                            i.putExtra("evidence_id", evidenceFromQR);
                                                i.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                                                startActivity(i);

                                        } else {
                                            Utils.createToast(WarehouseEvidenceDashboardActivity.this, "Verification failed please try again.");
                                        }

                                    } else {
                                        Utils.createToast(WarehouseEvidenceDashboardActivity.this, "Invalid QR code verification failed.");
                                    }


                                } else if (json instanceof JSONArray) {
                                } else {
                                    try {
                                        // One separator is used for the whole text:
                                        // "evidence_id:E-5,n:2" contains ":", so every part is
                                        // split on ":", giving key "evidence_id" and value "E-5".
                                        // Without any ":" the parts are split on "=". Keys are not
                                        // trimmed, so " evidence_id" after a comma and space does
                                        // not match, and only the piece between the first and
                                        // second separator is taken as the value.
                                        String[] arrStr = jsonString.split(",");
                                        for (String s : arrStr) {
                                            String[] str = null;
                                            if (Arrays.asList(arrStr).toString().contains(":")) {
                                                str = s.split(":");
                                            } else {
                                                str = s.split("=");
                                            }
                                            if (str == null) {
                                                return;
                                            }
                                            // A part with no separator is skipped.
                                            if (str.length < 2) {
                                                continue;
                                            }
                                            String keyToGetValue = str[0];
                                            String value = str[1];
                                            // Every matching part opens the report view, so a
                                            // repeated key starts it once per match.
                                            if (keyToGetValue.equals("evidence_id")) {
                                                if (value != null && !value.isEmpty()) {
                                                    scannerLayout.setVisibility(View.GONE);
                                                    Intent i = new Intent(WarehouseEvidenceDashboardActivity.this, ViewWarehouseEvidenceWithReportActivity.class);
                                                    i.putExtra("evidence_id", value);
                                                        i.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                                                        startActivity(i);
                                                } else {
                                                    Utils.createToast(WarehouseEvidenceDashboardActivity.this, "Verification failed please try again.");
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON from the tokener or the object parse ends here
                                // with the unable-to-scan toast.
                                e.printStackTrace();
                                Utils.createToast(WarehouseEvidenceDashboardActivity.this, getString(R.string.unable_to_scan_qr));
                            }
                        }
                        // The scanner layout closes after every decode, whatever the outcome.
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
        findViewById(R.id.scanButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeScanner.startPreview();
            }
        });
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases the camera and hides the scanner; the scan card calls startPreview
                // again next time.
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the report view or the retaining
        // list.
        Utils.storagePermissions(this, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is freed whenever another screen comes to the front and is not restarted on
        // resume; a later startPreview tap reopens it.
        codeScanner.releaseResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeScanner.releaseResources();
    }
}
