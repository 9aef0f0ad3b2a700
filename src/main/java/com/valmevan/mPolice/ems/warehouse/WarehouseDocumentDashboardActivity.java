/*
 * Lets the user open a release-order document or an application record, either by scanning a QR
 * code or by typing its id, or go to a list of such records. Each of the three entry points (scan
 * card, submit button, list card) goes through onFileSelectionClick, whose chooser sets the shared
 * scannerScreenFlag and screen_flag fields from the picked item before it acts. The decode
 * callback built in QRInit later reads scannerScreenFlag as the key to pull from the QR text, and
 * forwards screen_flag to the view screen. The chooser must therefore run before a scan, so the
 * lookup key matches the picked kind. The scanner is created in onCreate and released on pause and
 * destroy.
 */
package com.valmevan.mPolice.ems.warehouse;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class WarehouseDocumentDashboardActivity extends AppCompatActivity {
    //this activity ask to user for scan document id or application id from QR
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
    /**
     * Empty until the chooser picks an item; it is passed as-is to the view screen by both the
     * scan and the submit paths.
     */
    private String screen_flag = "";
    /**
     * Key that QR decoding looks up in the scanned text; the chooser keeps "document_id" for item
     * 0 and switches it to "application_id" for item 1.
     */
    private String scannerScreenFlag = "document_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.warehouse_document_dashboard_activity));
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        panchanama = findViewById(R.id.cardView1);
        cardViewRetainingView = findViewById(R.id.cardViewRetainingView);

        toolbar = findViewById(R.id.toolbar);
        scannerLayout = findViewById(R.id.scnner_layout);
        llEviDetailMainView = findViewById(R.id.llEviDetailMainView);
        // Requests the camera up front with request code 1; the scan path checks the permission
        // again because the user may have denied it.
        Utils.requestCameraPermission(this, 1);

        txtEvidenceId = findViewById(R.id.txtEvidenceId);
        buttonSubmit = findViewById(R.id.buttonSubmit);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.dro_application));

        panchanama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card does not open the scanner directly: the chooser first picks document or
                // application, and that choice decides which key is read from the QR.
                onFileSelectionClick("qrcode");

            }

        });


        // Must run before the scan card can reach startPreview and before onPause or onDestroy,
        // which call codeScanner without a null check.
        QRInit();
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFileSelectionClick("submitBtn");
            }
        });
        cardViewRetainingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFileSelectionClick("list");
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
                // Input such as "document_id=123" is cut to the part after the first "=", giving
                // "123". Clearing and then resetting the text re-enters this watcher. The empty
                // pass does nothing, and the second pass cuts again only if the remainder still
                // holds "=", so "a=b=c" settles at "c".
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
            // Looks up the optional name/designation label. Any exception here is caught and
            // printed, so a failed lookup leaves the screen without the label instead of ending
            // onCreate.
            LinearLayout llSubView = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String titleName = Utils.setSubTitleAllEmsScreen(this);

            // The label is made visible only for a non-empty subtitle; otherwise it keeps the
            // visibility set in the layout.
            if (titleName !=null && !titleName.isEmpty()){
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(""+titleName);
            }
        } catch (Exception e){
            e.printStackTrace();
        }}


    /**
     * The three listeners pass status as "qrcode", "submitBtn" or "list". No item starts checked
     * (-1). Tapping an item updates the flags, runs the action for that status and closes the
     * dialog.
     */
    public void onFileSelectionClick(final String status) {

        // The index checks in onClick depend on this order: 0 is the document release order, 1 is
        // the application.
        final String[] animals = {getResources().getString(R.string.document_release_order), getResources().getString(R.string.application)
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choose_an_item));
        builder.setSingleChoiceItems(animals, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                // The flags are set before branching, so the decode callback and the submit intent
                // both see the kind just picked.
                if (status != null && !status.isEmpty()) {
                    if (item == 0) {
                        scannerScreenFlag= "document_id";
                        screen_flag = "document";
                    } else if (item == 1) {
                        scannerScreenFlag= "application_id";
                        screen_flag = "application";
                    }
                    if (status.equals("qrcode")) {
                        // When the camera is not yet granted, this only asks for it and leaves the
                        // scanner hidden; the card has to be tapped again after granting.
                        if (ContextCompat.checkSelfPermission(WarehouseDocumentDashboardActivity.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            Utils.requestCameraPermission(WarehouseDocumentDashboardActivity.this, 1);
                        } else {
                            scannerLayout.setVisibility(View.VISIBLE);
                            if (codeScanner != null) {
                                codeScanner.startPreview();
                            }
                        }
                    } else if (status.equals("list")){

                        Intent intent=new Intent(WarehouseDocumentDashboardActivity.this, WarehouseDROApplicationListActivity.class);
                        // The list screen gets its flag directly from the item, using the same two
                        // values that are stored in screen_flag.
                        if (item == 0) {
                            intent.putExtra("screen_flag", "document");
                        } else if (item == 1) {
                            intent.putExtra("screen_flag", "application");

                        }
                        startActivity(intent);

                    } else if (status.equals("submitBtn")){

                        // The text is trimmed, so whitespace-only input counts as empty and shows
                        // the toast instead of starting the view.
                        if (txtEvidenceId.getText().toString() != null && !txtEvidenceId.getText().toString().trim().isEmpty()) {

                            Intent intent = new Intent(WarehouseDocumentDashboardActivity.this, WarehouseDocumentApplicationViewActivity.class);
                            intent.putExtra("evidence_id", txtEvidenceId.getText().toString().trim());
                            intent.putExtra("screen_flag",screen_flag);
                            intent.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                                startActivity(intent);

                        } else {
                            Toast.makeText(WarehouseDocumentDashboardActivity.this, "Enter valid evidence id", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs for every tap on an item, including when the status matched none of the
                // branches.
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void QRInit() {
        final CodeScannerView scannerView = findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(this, scannerView);
        // The callback may arrive off the main thread; runOnUiThread moves the view changes and
        // startActivity onto it.
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsonString = null;
                        // Null or empty text skips parsing entirely; the layout is still hidden at
                        // the end.
                        if ((result.getText() != null) && !result.getText().isEmpty()) {
                            try {
                                jsonString = result.getText();
                                // The type of the first top-level value picks the path: an object
                                // such as {"document_id":"D-9"} is read by key, and text that is
                                // neither an object nor an array goes to the key/value split
                                // below.
                                Object json = new JSONTokener(jsonString).nextValue();
                                if (json instanceof JSONObject) {
                                    JSONObject resultJsonObject = new JSONObject(jsonString);
                                    // A key present with an explicit null value counts as missing
                                    // and gives the "Invalid" toast. optString turns a non-string
                                    // value into text, so 42 becomes "42".
                                    if (resultJsonObject.has(scannerScreenFlag) && !resultJsonObject.isNull(scannerScreenFlag)){
                                        String docId = resultJsonObject.optString(scannerScreenFlag, "");

                                        if (docId != null && !docId.isEmpty()) {
                                            scannerLayout.setVisibility(View.GONE);

                                            Intent i = new Intent(WarehouseDocumentDashboardActivity.this, WarehouseDocumentApplicationViewActivity.class);
                                            i.putExtra("evidence_id", docId);
                                            i.putExtra("screen_flag",screen_flag);
                                            i.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                                                startActivity(i);

                                        } else {
                                            Utils.createToast(WarehouseDocumentDashboardActivity.this, "Verification failed please try again.");
                                        }
                                    } else {
                                        Utils.createToast(WarehouseDocumentDashboardActivity.this, "Invalid QR code verification failed.");
                                    }

                                } else if (json instanceof JSONArray) {
                                } else {
                                    try {
                                        // The separator is chosen once for the whole text.
                                        // "document_id:D-9,x:1" has a ":", so every part is split
                                        // on ":", giving key "document_id" and value "D-9".
                                        // "document_id=D-9" has none, so parts are split on "=".
                                        // Keys are not trimmed, so in "x:1, document_id:D-9" the
                                        // second key is " document_id" and does not match. Only
                                        // str[1] is used, so "k:v:w" yields "v".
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
                                            // Every part whose key matches starts the view screen,
                                            // so a text repeating the key opens it once per match.
                                            if (keyToGetValue.equals(scannerScreenFlag)) {
                                                if (value != null && !value.isEmpty()) {
                                                    scannerLayout.setVisibility(View.GONE);

                                                    Intent i = new Intent(WarehouseDocumentDashboardActivity.this, WarehouseDocumentApplicationViewActivity.class);
                                                    i.putExtra("evidence_id", value);
                                                    i.putExtra("screen_flag",screen_flag);
                                                    i.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                                                        startActivity(i);

                                                } else {
                                                    Utils.createToast(WarehouseDocumentDashboardActivity.this, "Verification failed please try again.");
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                // Raised by the tokener or the object parse on malformed JSON; the
                                // user gets the unable-to-scan toast.
                                e.printStackTrace();
                                Utils.createToast(WarehouseDocumentDashboardActivity.this, getString(R.string.unable_to_scan_qr));
                            }
                        }
                        // Hiding the layout after every decode, whether it succeeded or failed,
                        // ends the scanning view each time.
                        scannerLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the camera view restarts the preview on the existing scanner.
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
                // Frees the camera and hides the layout; a later card tap calls startPreview
                // again.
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
        // Runs on every resume, including each return from the view or list screen.
        Utils.storagePermissions(this, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera while another screen is in front; onResume does not
        // restart the preview, so it waits for a later startPreview tap.
        codeScanner.releaseResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeScanner.releaseResources();
    }
}
