/*
 * Lets an officer choose a crime record, see the panchanamas already filed under it, print a QR
 * label for one of them, register a new crime record and start a new panchanama. onResume posts
 * two Volley requests through one lazily created queue: one loads the crime-record list and the
 * other loads the act/section master list. Picking a record from crNoDrop fills the complainant,
 * accused and act/section fields, then fetches that record's panchanama list and its existing
 * panchanama numbers. The add button checks that a record is chosen and the form is complete,
 * writes the values to shared preferences and passes the key ones as extras to
 * AddPanchanamaActivity. The act/section picker, the new-record dialog and the add button share
 * state held in fields: selectedCrNo, the two act/section builders, otherActSectionStatus and
 * allActsAndSection.
 */
package com.valmevan.mPolice.ems.io_officer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.BitmapPrinter;
import com.valmevan.mPolice.ems.Utility.BluetoothUtils;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.PanchanamaDatabaseHelper;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.ActsNdSectionArrayAdapter;
import com.valmevan.mPolice.ems.adapter.MyAdapter;
import com.valmevan.mPolice.ems.model.ActsAndSections;
import com.valmevan.mPolice.ems.model.DataModel;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.PanchanamaDetailsModel;
import com.valmevan.mPolice.ems.model.PanchanamaQRModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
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

public class PanchanamaListActivity extends AppCompatActivity {

    /**
     * Read from shared preferences in onCreate. Its id, city id, depu id and username go into the
     * form body of each server request, and its depu unit fills the police-station field.
     */
    private Profile profile;
    private TextInputEditText panchActSection, txtComplaintName, txtComplaintAddress, txtAccusedName, txtAccusedAddress;
    private RecyclerView panchRcv;
    private TextInputEditText policeStationDrop;
    private AutoCompleteTextView panchDrop, crNoDrop;
    private TextInputEditText edtInpOtherPanchanamaType, edtInpActSection;
    private TextInputLayout textInpOtherPanchanamaType, textInpOtherActSection;
    private TextInputEditText addPanchNo;
    private TextInputEditText stationDairy, edtInpPanDes;
    private TextInputLayout  panchDropLayout, addPanchNoLayout;
    /**
     * Rebound each time openNameDialog inflates its layout, so it points at the act/section field
     * of the most recently opened new-record dialog.
     */
    EditText actNdSec;
    private Button addEvidence;
    private List<ActSectionModel> actSectionModelList = new ArrayList<>();
    /**
     * True when the chosen acts include the entry with id 0. checkValidation then demands text in
     * edtInpActSection, and the other-act field is made visible.
     */
    private boolean otherActSectionStatus = false;
    /**
     * Case-number text of the chosen record, passed on as "crNoTitle", while selectedCrNo carries
     * the record id.
     */
    private String selectedCaseNumber;
    /**
     * Built by showMultiselect and kept for reuse. It stays null until the master act list has
     * loaded and a picker has been built from it.
     */
    private AlertDialog actSectionDialog;
    /**
     * Set by getPanchNumber: true when the record already has panchanama numbers, false when the
     * server's list came back empty.
     */
    private boolean isDataAvial = true;
    /**
     * Panchanama number chosen from panchDrop's list of numbers that already exist for the record.
     */
    private String selectedPanchNo;

    private TextInputEditText stationDairyYear;
    /**
     * Filled by loadYears, newest year first; the new-record dialog's year picker indexes straight
     * into it.
     */
    private String[] years = {};
    /**
     * Server id of the chosen crime record, held as a string. It stays null until a record is
     * picked from crNoDrop, and both isValid and the act/section field refuse to go on while it is
     * null.
     */
    private String selectedCrNo;
    private ImageView addCrNo;
    private ProgressBar progressBar;
    private boolean panchanamaTypeStatus = false;
    private BluetoothUtils bluetoothUtils;
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_BLUETOOTH_PERMISSION = 2;
    /**
     * Receives the activity and permission results that this screen forwards to it.
     */
    private BitmapPrinter bitmapPrinter;
    /**
     * Master act/section list from getActAndSections. The response handler clears it before
     * parsing and replaces the whole list on success; showMultiselect builds its choices from it
     * and setSelectedCrimeNoDetail matches ids against it.
     */
    private List<DataModel> allActsAndSection = new ArrayList<>();
    /**
     * Comma-separated ids of the chosen acts, e.g. "3,7,0" once the picker's OK has trimmed the
     * trailing comma. addCrimeRecordToServer sends it as act_section, and the add button saves it.
     */
    private StringBuilder selectedActsNdSectionsIds;
    /**
     * Short names matching selectedActsNdSectionsIds in the same order; shown in panchActSection
     * and handed on as "actNdSection".
     */
    private StringBuilder selectedActsNdSection;

    /**
     * Choices for the panchanama-type picker. Only an entry that equals "Other" exactly reveals
     * the extra type field.
     */
    private String[] panchanamaType = {"Seizure (Cr.P.C Section 102)", " Inquest (Cr.P.C Section 174)",
            "Discovery/Recovery (Evidence Act Section 27)", "Arrest Panchnama", "Nivedan Panchnama",
            "Test identification parade", "Panchnama of crime scene", "Seized Panchnama", "Voice Panchnama",
            "Panchnama of the physical condition of the accused when arrested", "Spotmortem Panchnama", "Other"};
    PanchanamaDatabaseHelper dbHelper;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; every fetch in this screen
     * goes through it.
     */
    private RequestQueue requestQueue;


    /**
     * Binds the views and sets the click handlers but fetches nothing. The case list and master
     * act list are loaded in onResume, which also runs right after the first start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(PanchanamaListActivity.this, getLayoutInflater(), null, R.layout.activity_panchanama_list));

        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        edtInpOtherPanchanamaType = findViewById(R.id.edtInpOtherPanchanamaType);
        textInpOtherPanchanamaType = findViewById(R.id.textInpOtherPanchanamaType);
        textInpOtherActSection = findViewById(R.id.textInpOtherActSection);
        edtInpActSection = findViewById(R.id.edtInpActSection);

        bitmapPrinter = new BitmapPrinter(this);
        txtAccusedAddress = findViewById(R.id.txtAccusedAddress);
        txtAccusedName = findViewById(R.id.txtAccusedName);
        txtComplaintAddress = findViewById(R.id.txtComplaintAddress);
        txtComplaintName = findViewById(R.id.txtComplaintName);
        edtInpPanDes = findViewById(R.id.edtInpPanDes);
        panchDropLayout = findViewById(R.id.auto_panch_no_layout);
        addPanchNoLayout = findViewById(R.id.add_panch_no_layout);
        addPanchNo = findViewById(R.id.add_panch_no);
        panchDrop = findViewById(R.id.auto_panch_no);
        stationDairy = findViewById(R.id.panch_station_dairy);
        stationDairyYear = findViewById(R.id.panch_station_dairy_year);
        progressBar = findViewById(R.id.progress);
        policeStationDrop = findViewById(R.id.auto_police_station);
        crNoDrop = findViewById(R.id.auto_cr_no);
        addEvidence = findViewById(R.id.imageView2);
        addCrNo = findViewById(R.id.add_cr_no_btn);
        panchRcv = findViewById(R.id.panch_list);
        panchActSection = findViewById(R.id.panch_act_section);
        dbHelper = new PanchanamaDatabaseHelper(this);
        // Not focusable but clickable, so a tap opens the type picker instead of the keyboard and
        // the text can only come from the list.
        edtInpPanDes.setFocusable(false);
        edtInpPanDes.setClickable(true);


        // The police-station field shows the profile's depu unit, or stays blank when the profile
        // has none.
        if (profile.getDepu_unit() != null) {
            policeStationDrop.setText(String.valueOf(profile.getDepu_unit()));
        } else {
            policeStationDrop.setText("");
        }

        // Six entries: with current year Y the new-record picker offers Y, Y-1 and so on down to
        // Y-5.
        loadYears(6);

        panchRcv.setLayoutManager(new LinearLayoutManager(PanchanamaListActivity.this));
        panchRcv.setHasFixedSize(false);

        // Set the click listener for the button
        addEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before anything is stored. isValid shows its own toast on
                // failure, so the toast in this else branch follows it.
                if (isValid()) {
                    if (checkValidation()) {
                        // Picking a record runs setSelectedCrimeNoDetail, which assigns both
                        // builders, so they are non-null once isValid has passed.
                        String actNdSectionsIds = selectedActsNdSectionsIds.toString();

                        // Drops one trailing comma from the ids, e.g. "3,7," becomes "3,7". Ids
                        // built by the picker's OK are already trimmed and pass through unchanged.
                        if (actNdSectionsIds != null && !actNdSectionsIds.isEmpty() && actNdSectionsIds.endsWith(",")) {
                            // Remove the trailing comma
                            actNdSectionsIds = actNdSectionsIds.substring(0, actNdSectionsIds.length() - 1);
                        }

                        // The form values go to shared preferences through
                        // Utils.saveToSharedPrefs, each under its own key. The ids saved under
                        // "act_and_section" are the trimmed copy, not the builder itself.
                        Utils.saveToSharedPrefs(PanchanamaListActivity.this, "panchanama_type", edtInpPanDes.getText().toString().trim(), "string");
                        Utils.saveToSharedPrefs(PanchanamaListActivity.this, "complainant_name", txtComplaintName.getText().toString().trim(), "string");
                        Utils.saveToSharedPrefs(PanchanamaListActivity.this, "complainant_address", txtComplaintAddress.getText().toString().trim(), "string");
                        Utils.saveToSharedPrefs(PanchanamaListActivity.this, "accused_name", txtAccusedName.getText().toString().trim(), "string");
                        Utils.saveToSharedPrefs(PanchanamaListActivity.this, "accused_address", txtAccusedAddress.getText().toString().trim(), "string");
                        Utils.saveToSharedPrefs(PanchanamaListActivity.this, "other_act_sec", edtInpActSection.getText().toString().trim(), "string");
                        Utils.saveToSharedPrefs(PanchanamaListActivity.this, "other_panchanama_type", edtInpOtherPanchanamaType.getText().toString().trim(), "string");
                        Utils.saveToSharedPrefs(PanchanamaListActivity.this, "act_and_section", actNdSectionsIds.toString(), "string");
                        // The same five values go to "MySharedPreferences" and into the intent
                        // extras. panch_no comes from a separate Utils.getNowDateTime call in each
                        // place, so the stored value and the passed value are two separate reads
                        // of the clock.
                        SharedPreferences sharedPref = getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("crNo", selectedCrNo);
                        editor.putString("panch_no", Utils.getNowDateTime());
                        editor.putString("crNoTitle", selectedCaseNumber);
                        editor.putString("actNdSection", selectedActsNdSection.toString());
                        editor.putString("station_dairy_no", stationDairy.getText().toString().trim());
                        editor.apply();

                        Intent intent = new Intent(PanchanamaListActivity.this, AddPanchanamaActivity.class);
                        intent.putExtra("crNo", selectedCrNo);
                        intent.putExtra("panch_no", Utils.getNowDateTime());
                        intent.putExtra("crNoTitle", selectedCaseNumber);
                        intent.putExtra("actNdSection", selectedActsNdSection.toString());
                        intent.putExtra("station_dairy_no", stationDairy.getText().toString().trim());
                        startActivity(intent);
                    }
                } else {
                    Utils.createToast(PanchanamaListActivity.this, getString(R.string.please_select_crime_record_no_from_list_only));
                }

            }
        });
        // Opens the new-record dialog. On success the case list is fetched again, so the new
        // record shows up in crNoDrop.
        addCrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNameDialog();
            }
        });
        // Needs a chosen record first. With the master list loaded, each tap builds a fresh picker
        // so its checks reflect the current ids. With the list empty, a tap only starts the fetch,
        // and a later tap is needed to see the picker.
        panchActSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCrNo != null) {
                    if (allActsAndSection != null && allActsAndSection.size() > 0) {
                        showMultiselect();
                        if (actSectionDialog != null) {
                            actSectionDialog.show();
                        }
                    } else {
                        getActAndSections();
                    }
                } else {
                    Utils.createToast(PanchanamaListActivity.this, "Please select crime record number");
                }

            }
        });

        edtInpPanDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Row 0 is pre-checked and the list has no click listener, so the choice is read
                // from the list view when OK is pressed.
                AlertDialog alertDialog = new AlertDialog.Builder(PanchanamaListActivity.this, R.style.MyAlertDialogTheme)
                        // Set the adapter, initially set the content
                        .setSingleChoiceItems(panchanamaType, 0, null)
                        // Set the positive button
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The field is hidden first and shown again only for "Other", so
                                // picking another type after "Other" hides the extra field.
                                textInpOtherPanchanamaType.setVisibility(View.GONE);
                                // Because a row is pre-checked, the checked position is always a
                                // valid index into panchanamaType.
                                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                edtInpPanDes.setText("" + panchanamaType[selectedPosition]);
                                if (panchanamaType[selectedPosition].equals("Other")) {
                                    textInpOtherPanchanamaType.setVisibility(View.VISIBLE);
                                }
                                dialog.dismiss();
                            }
                        })
                        // Show the dialog
                        .show();

                // The positive button exists only once the dialog is shown, so its colour is set
                // after show().
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getColor(R.color.primary));

            }
        });

        getSupportActionBar().setTitle("" + getResources().getString(R.string.add_new_panchanama));

        //sub label
        setSubLabel();

    }

    /**
     * Shows the subtitle from Utils.setSubTitleAllEmsScreen when it is non-empty; otherwise the
     * label keeps the visibility it has in the layout. Any exception is printed and the screen
     * carries on.
     */
    public void setSubLabel() {
        try {
            LinearLayout llOne = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtVDepartment = findViewById(R.id.txtNameDesignation);
            String subTitle = Utils.setSubTitleAllEmsScreen(this);
            if (subTitle != null && !subTitle.isEmpty()) {
                txtVDepartment.setVisibility(View.VISIBLE);
                txtVDepartment.setText("" + subTitle);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and return at the first failure, so at most one toast appears. A chosen
     * id-0 act with a blank other-act field is checked first, then a blank panchanama type.
     */
    public boolean checkValidation() {
        if (otherActSectionStatus && edtInpActSection.getText().toString().trim().isEmpty()) {
            Utils.createToast(PanchanamaListActivity.this, getString(R.string.enter_other_act_and_section));
            return false;
        } else if (edtInpPanDes.getText().toString().trim().isEmpty()) {
            Utils.createToast(PanchanamaListActivity.this, getString(R.string.panchanama_type));
            return false;
        }
        return true;
    }

    /**
     * Only checks that a record was picked from the dropdown. Text typed into crNoDrop without
     * picking an item does not set selectedCrNo.
     */
    private boolean isValid() {
        if (selectedCrNo == null) {
            Utils.createToast(this, "Please Check crime record number ,should not null!");
            return false;
        }
        return true;
    }

    /**
     * Maps the chosen row to a pixel size and a print ratio: row 0 gives 200 and 1, row 1 gives
     * 250 and 2, row 2 gives 300 and 4, and row 3 gives 350 and 10. Any other row draws nothing
     * but still closes the dialog. No row is pre-checked, so nothing happens until one is tapped.
     */
    public void loadQRSizeDialog(PanchanamaDetailsModel data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("" + getResources().getString(R.string.select_size_for_qr_print));

        builder.setSingleChoiceItems(Utils.createQRSizeList(), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle the single-choice item click
                if (which == 0) {
                    createQRAndPrint(data, 200, 1);
                } else if (which == 1) {
                    createQRAndPrint(data, 250, 2);
                } else if (which == 2) {
                    createQRAndPrint(data, 300, 4);
                } else if (which == 3) {
                    createQRAndPrint(data, 350, 10);
                }
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * Joins the panchanama's evidence ids and wraps them, with the record, panchanama and subunit
     * ids, in a PanchanamaQRModel. It renders that model's JSON as a QR image and shows it in a
     * dialog with print and close buttons. With no evidence it shows a toast and no dialog. a4Size
     * sets the bitmap's side, while ratio only goes to the printer screen.
     */
    private void createQRAndPrint(PanchanamaDetailsModel data, int a4Size, int ratio) {
        View dialogView = LayoutInflater.from(PanchanamaListActivity.this).inflate(R.layout.dialog_qr_code, null);
        Dialog dialog = new Dialog(PanchanamaListActivity.this);
        dialog.setContentView(dialogView);

        ImageView qrCodeImageView = dialogView.findViewById(R.id.imageView);
        Button printButton = dialogView.findViewById(R.id.printButton);
        Button closeButton = dialogView.findViewById(R.id.closeButton);

        StringBuilder evidenceIdsBuilder = new StringBuilder();

        List<EvidenceModel> evidenceList = data.getEvidence();

        if (evidenceList != null && evidenceList.size() > 0) {
            int size = evidenceList.size();
            for (int i = 0; i < size; i++) {
                evidenceIdsBuilder.append(evidenceList.get(i).getId());
                // A comma goes between items only, so ids 5, 9 and 12 give "5,9,12" and a single
                // id 5 gives "5".
                if (i < size - 1 && size > 1) {
                    evidenceIdsBuilder.append(",");
                }
            }

            PanchanamaQRModel model = new PanchanamaQRModel(data.getCrNo(), data.getCrime_number(), data.getId(), 1, evidenceIdsBuilder.toString(), data.getPanchnama_number(), profile.getDepu_id());
            // The same JSON string is drawn into the image and, on print, sent to the printer
            // screen; the bitmap itself is not passed on. The panchanama number is drawn as text
            // below the code.
            Bitmap imagePrint = textToImageEncode(PanchanamaListActivity.this, model.toJsonString(), data.getPanchnama_number(), a4Size);

            // When rendering fails the dialog still opens, with an empty image view and the print
            // button still wired.
            if (imagePrint != null) {
                qrCodeImageView.setImageBitmap(imagePrint);
            } else {
                Utils.createToast(PanchanamaListActivity.this, getString(R.string.unable_to_load_qr_code));
            }

            printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the printer screen only when Utils.checkLocationAndNearByDevices
                    // returns true; 3333 is the request code handed to that check.
                    if (Utils.checkLocationAndNearByDevices(PanchanamaListActivity.this, 3333)) {
                        launchZebraPrinter(model.toJsonString(), ratio);
                    }
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            Utils.createToast(PanchanamaListActivity.this, "Evidence Not Found So Not Able to create QR,Please Try Again!");
        }
    }

    /**
     * The ratio travels as a string extra, "sizeRatio", beside the JSON in "printerJsonData".
     */
    public void launchZebraPrinter(String json, int ratio) {
        Intent i = new Intent(PanchanamaListActivity.this, ZebraPrinterListActivity.class);
        i.putExtra("printerJsonData", json);
        i.putExtra("sizeRatio", String.valueOf(ratio));
        startActivity(i);
    }

    /**
     * Encodes the text as a size-by-size QR matrix and copies it into a pixel array of the black
     * and white colour resources. The result goes into a bitmap 150 pixels taller than the matrix,
     * so the locationCode text fits underneath, centred. Example: a 200 by 200 matrix gives a 200
     * by 350 bitmap with the text baseline at 200 + 40 + 50 = 290. Returns null when encoding or
     * drawing throws.
     */
    private Bitmap textToImageEncode(Context mContext, String Value, String locationCode, int size) {
        try {
            BitMatrix bitMatrix;
            try {
                bitMatrix = new MultiFormatWriter().encode(
                        Value,
                        BarcodeFormat.QR_CODE, size, size, null
                );

            } catch (IllegalArgumentException Illegalargumentexception) {
                // An IllegalArgumentException ends here with null. The WriterException that encode
                // declares falls to the outer catch, which also returns null.
                Illegalargumentexception.printStackTrace();
                return null;
            }

            if (bitMatrix != null) {
                int bitMatrixWidth = bitMatrix.getWidth();
                int bitMatrixHeight = bitMatrix.getHeight();
                // The array is row-major: the module at column x, row y lands at index y * width +
                // x.
                int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
                for (int y = 0; y < bitMatrixHeight; y++) {
                    int offset = y * bitMatrixWidth;
                    for (int x = 0; x < bitMatrixWidth; x++) {
                        // Set modules take the black colour resource and unset ones the white,
                        // resolved through the passed context.
                        pixels[offset + x] = bitMatrix.get(x, y) ? ContextCompat.getColor(mContext, R.color.black) : ContextCompat.getColor(mContext, R.color.white);
                    }
                }
                // Adding space at the bottom
                int additionalSpace = 150;
                // The bitmap keeps the matrix width but adds 150 rows below it to hold the
                // panchanama number.
                Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight + additionalSpace, Bitmap.Config.ARGB_4444);
                bitmap.setPixels(pixels, 0, size, 0, 0, bitMatrixWidth, bitMatrixHeight);

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(mContext, R.color.black));
                paint.setTextSize(20);

                // Calculate text width and height
                Rect textBounds = new Rect();
                paint.getTextBounds("", 0, 0, textBounds);

                // Calculate text position for centering
                float x = (bitmap.getWidth() - textBounds.width()) / 2f;
                float y = bitMatrixHeight + 20 + additionalSpace / 3;

                // Draw the text on the bitmap
                canvas.drawText("", x, y, paint);

                Rect storageCodeBounds = new Rect();
                paint.setTextSize(16);
                // The number is measured at text size 16, and its measured width is what centres
                // it.
                paint.getTextBounds(locationCode, 0, locationCode.length(), storageCodeBounds);

                // Calculate storageCode position for centering
                float storageCodeX = (bitmap.getWidth() - storageCodeBounds.width()) / 2f;
                // The text is centred by halving the spare width, e.g. a 200-pixel bitmap and
                // 80-pixel text put it at x = 60. additionalSpace / 3 is integer division, 150 / 3
                // = 50, so the baseline sits 90 pixels below the matrix, inside the 150-pixel
                // margin.
                float storageCodeY = bitMatrixHeight + 40 + additionalSpace / 3;

                // Draw storageCode on the bitmap
                canvas.drawText(locationCode, storageCodeX, storageCodeY, paint);

                return bitmap;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Reached only when encode returned a null matrix.
        return null;
    }

    /**
     * Builds a case number as "number/year" from the two fields, e.g. "123" and year Y give
     * "123/Y", and posts it with the chosen acts through addCrimeRecordToServer. The dialog reuses
     * the screen's act/section picker, so what is picked here also becomes the main form's act
     * selection.
     */
    private void openNameDialog() {
        // Create an AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Inflate the layout with the EditText
        View view = getLayoutInflater().inflate(R.layout.dialog_name_input, null);
        EditText editTextName = view.findViewById(R.id.id_cr_no);
        EditText editTextyear = view.findViewById(R.id.id_cr_no_year);

        // The picker writes its result to the shared fields and to panchActSection, not to this
        // field.
        actNdSec = view.findViewById(R.id.act_section);
        // Like the type field, the year can only come from the picker list.
        editTextyear.setFocusable(false);
        editTextyear.setClickable(true);
        editTextyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(PanchanamaListActivity.this, R.style.MyAlertDialogTheme)
                        // Set the adapter, initially set the content
                        .setSingleChoiceItems(years, 0, null)
                        // Set the positive button
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                // Row 0 is pre-checked, so pressing OK without a tap picks the
                                // current year.
                                editTextyear.setText("" + years[selectedPosition]);
                                dialog.dismiss();
                            }
                        })
                        // Show the dialog
                        .show();
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getColor(R.color.primary));
            }
        });

        // This reuses the last built act/section dialog, builds one once the master list is
        // loaded, or else starts the fetch. The choice
        // lands in selectedActsNdSectionsIds, which addCrimeRecordToServer sends.
        actNdSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actSectionDialog == null && allActsAndSection != null && allActsAndSection.size() > 0) {
                    showMultiselect();
                }
                if (actSectionDialog != null) {
                    actSectionDialog.show();
                } else {
                    getActAndSections();
                }
            }
        });
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Focus jumps to the year field each time the text reaches exactly four
                // characters, e.g. on typing "1234", and again when a fifth character is deleted.
                if (editable.toString().length() == 4) {
                    editTextyear.requestFocus();
                }
            }
        });
        // Set the layout to the Builder
        builder.setView(view)
                // Set the title and message for the dialog
                .setTitle(R.string.enter_crime_record_number)
                // Set the positive button with a listener
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both fields must be non-empty. The builder's OK button closes the dialog
                        // after this listener returns, so on missing input the toast shows and the
                        // dialog closes as well.
                        if (editTextyear.getText().toString() != null && !TextUtils.isEmpty(editTextyear.getText().toString()) && editTextName.getText().toString() != null && !TextUtils.isEmpty(editTextName.getText().toString())) {
                            String name = editTextName.getText().toString() + "/" + editTextyear.getText().toString();
                            addCrimeRecordToServer(name);
                            dialog.dismiss();
                        } else {
                            Utils.createToast(PanchanamaListActivity.this, getString(R.string.all_details_are_mandatory));
                        }
                    }
                })
                // Set the negative button
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // User clicked Cancel button
                    }
                });

        // Create and show the AlertDialog
        builder.create().show();
    }

    /**
     * Posts the new case number with the chosen act ids, leaving the address, location, type and
     * remark fields blank. A success value of 1 reloads the case list, and any other status shows
     * the server's message. A body that fails to parse, or that lacks a "data" array, is dropped
     * with no message, and by then the progress bar is already hidden.
     */
    private void addCrimeRecordToServer(String name) {
        // Makes sure getParams has a builder to read; with no acts chosen, act_section is sent as
        // an empty string.
        if (selectedActsNdSectionsIds == null || selectedActsNdSectionsIds.toString().isEmpty()) {
            selectedActsNdSectionsIds = new StringBuilder();
            selectedActsNdSectionsIds.append("");
        }
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = getRequestQueue();
        String url = "https://service.example/hrms_webservices/twenty_ten/ems_add_crime.php";

        // Volley runs the request off the main thread and calls these listeners back on it, so
        // they can update views directly.
        StringRequest jsonArrayRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer status = jsonObject.optInt("success", 0);
                    String msg = jsonObject.optString("message", "");
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (status == 1) {
                        getCaseList();
                    } else {
                        Utils.createToast(PanchanamaListActivity.this, msg);
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(PanchanamaListActivity.this, "Unable to reach server, please try again");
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
                params.put("device_id", Utils.getDeviceId(PanchanamaListActivity.this));
                params.put("case_number", name);
                params.put("act_section", selectedActsNdSectionsIds.toString());
                params.put("address", "");
                params.put("latitude", "");
                params.put("longitude", "");
                params.put("case_type", "");
                params.put("remark", "");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Add the request to the RequestQueue
        queue.add(jsonArrayRequest);
    }

    /**
     * Runs on first start and on each return, e.g. from AddPanchanamaActivity, so the case
     * dropdown and the master act list are fetched again; the chosen record's panchanama list is
     * not.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCaseList();
        getActAndSections();

    }

    /**
     * Stops the queue's dispatchers so queued requests are not run. Nulling the field makes a
     * later getRequestQueue build a new queue.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Built with the application context, so the queue holds no reference to this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Fetches the panchanamas for a record, sending cNo as case_id; the caller passes the case
     * number text. Each row becomes a PanchanamaDetailsModel carrying its evidence, and a new
     * adapter replaces the list. A status other than 1 installs an empty adapter, and a
     * JSONException leaves the list as it was.
     */
    private void getPanchnamaList(String cNo) {
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = getRequestQueue();
        String url = "https://service.example/hrms_webservices/twenty_ten/ems_get_panchanama_data.php";

        StringRequest jsonArrayRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer status = jsonObject.optInt("success", 0);
                    String msg = jsonObject.optString("message", "");
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    List<PanchanamaDetailsModel> panchanamaDetails = new ArrayList<>();
                    if (status == 1) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject panchanamaObject = dataArray.getJSONObject(i);
                            PanchanamaDetailsModel panchanamaRow = new PanchanamaDetailsModel();
                            // optInt and optString fill in defaults, so a missing id reads 0, a
                            // missing date or number reads "", and a missing case id becomes "0".
                            panchanamaRow.setId(panchanamaObject.optInt("id", 0));
                            panchanamaRow.setDate(panchanamaObject.optString("panchanama_date", ""));
                            panchanamaRow.setCrime_number(panchanamaObject.optString("crime_number", ""));
                            panchanamaRow.setPanchnama_number(panchanamaObject.optString("panchnama_number", ""));
                            panchanamaRow.setCrNo(String.valueOf(panchanamaObject.optInt("fk_ems_case_id", 0)));

                            // Parse the evidence array
                            JSONArray evidenceArray = panchanamaObject.optJSONArray("evidence");
                            // A row without an evidence array gets an empty list, so its QR button
                            // later shows the no-evidence toast. A single non-object element makes
                            // parseEvidenceList throw, and the whole response is dropped.
                            List<EvidenceModel> evidenceList = evidenceArray != null ? parseEvidenceList(evidenceArray) : new ArrayList<EvidenceModel>();
                            panchanamaRow.setEvidence(evidenceList);

                            panchanamaDetails.add(panchanamaRow);
                        }
                        // A new adapter on each response replaces the rows of any earlier record;
                        // the bind callback reads from the panchanamaDetails list built in this
                        // response.
                        panchRcv.setAdapter(new MyAdapter<PanchanamaDetailsModel>(panchanamaDetails,
                                R.layout.item_panch_details, new MyAdapter.OnBindInterface() {
                            @Override
                            public void onBindHolder(MyAdapter.MyHolder holder, int position) {
                                View view = holder.itemView;
                                PanchanamaDetailsModel data = panchanamaDetails.get(position);
                                TextView sr = view.findViewById(R.id.item_sr);
                                TextView desc = view.findViewById(R.id.item_desc);
                                TextView panchType = view.findViewById(R.id.item_type);
                                ImageView panchQR = view.findViewById(R.id.item_qr);

                                // Serial numbers start at 1 rather than at the adapter position 0.
                                sr.setText(String.valueOf(position + 1));

                                if (data.getId() != null) {
                                    desc.setText(String.valueOf(data.getPanchnama_number()));
                                }
                                if (data.getDate() != null && !data.getDate().isEmpty()) {
                                    // Dates are converted by Utils.convertDateyyyymmddToddmmyyyy;
                                    // a missing or empty date leaves the text as the layout has
                                    // it.
                                    panchType.setText(Utils.convertDateyyyymmddToddmmyyyy(data.getDate()));
                                }

                                panchQR.setImageDrawable(getResources().getDrawable(R.drawable.baseline_qr_code_scanner_24));
                                panchQR.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadQRSizeDialog(data);
                                    }
                                });
                                // Opens EvidenceListActivity with the whole row serialised by
                                // Gson, plus a flag marking it as data loaded from the server.
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(PanchanamaListActivity.this, EvidenceListActivity.class);
                                        Gson gson = new Gson();
                                        String json = gson.toJson(data);
                                        i.putExtra("evidenceData", json);
                                        i.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                                        startActivity(i);
                                    }
                                });
                            }
                        }));
                        panchRcv.getAdapter().notifyDataSetChanged();
                    } else {
                        // An empty adapter clears the rows left over from a previously chosen
                        // record.
                        panchRcv.setAdapter(new MyAdapter<PanchanamaDetailsModel>(panchanamaDetails,
                                R.layout.item_panch_details, new MyAdapter.OnBindInterface() {
                            @Override
                            public void onBindHolder(MyAdapter.MyHolder holder, int position) {

                            }
                        }));
                        if (panchRcv.getAdapter() != null) {
                            panchRcv.getAdapter().notifyDataSetChanged();
                        }
                    }


                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(PanchanamaListActivity.this, "Unable to reach server, please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_number", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(PanchanamaListActivity.this));
                params.put("case_id", cNo);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Add the request to the RequestQueue
        queue.add(jsonArrayRequest);
    }

    // Helper method to parse the evidence array
    private static List<EvidenceModel> parseEvidenceList(JSONArray evidenceArray) throws JSONException {
        // Builds one EvidenceModel per element. getJSONObject throws on a non-object element, and
        // that exception goes to the caller.
        List<EvidenceModel> evidenceList = new ArrayList<>();

        for (int i = 0; i < evidenceArray.length(); i++) {
            JSONObject evidenceObject = evidenceArray.getJSONObject(i);
            EvidenceModel evidence = new EvidenceModel(evidenceObject);
            evidenceList.add(evidence);
        }

        return evidenceList;
    }


    /**
     * Loads the officer's crime records into crNoDrop through Gson. Unlike the other fetches it
     * shows no progress bar. Picking a record from the dropdown drives the rest of the screen: the
     * detail fields, the act selection, the panchanama list and the number list.
     */
    private void getCaseList() {
        RequestQueue queue = getRequestQueue();
        String url = "https://service.example/hrms_webservices/twenty_ten/ems_get_cases_list.php";

        StringRequest jsonArrayRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer status = jsonObject.optInt("success", 0);
                    String msg = jsonObject.optString("message", "");
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // An empty data array counts as failure here too, so the toast carries the
                    // server message and the old adapter stays.
                    if (status == 1 && dataArray.length() > 0) {
                        List<ActsAndSections> sectionsList = new ArrayList<>();

                        sectionsList = new Gson().fromJson(dataArray.toString(), new TypeToken<ArrayList<ActsAndSections>>() {
                        }.getType());

                        ActsNdSectionArrayAdapter adapter = new ActsNdSectionArrayAdapter(PanchanamaListActivity.this, sectionsList);
                        crNoDrop.setAdapter(adapter);
                        crNoDrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ActsAndSections sections = (ActsAndSections) parent.getItemAtPosition(position);
                                crNoDrop.setText(sections.getCase_number().toString());
                                // The case number and the record id are stored before the detail
                                // fill, and both fetches below use the case number text.
                                selectedCaseNumber = sections.getCase_number();
                                selectedCrNo = String.valueOf(sections.getId());
                                setSelectedCrimeNoDetail(sections);
                                // Both requests run at once and each hides the shared progress bar
                                // when it ends, so the bar can disappear while the other request
                                // is still running.
                                getPanchnamaList(sections.getCase_number().toString());
                                getPanchNumber(sections.getCase_number());
                            }
                        });

                    } else {
                        Utils.createToast(PanchanamaListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    Utils.createToast(PanchanamaListActivity.this, getString(R.string.something_went_wrong));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(PanchanamaListActivity.this, "Unable to reach server, please try again");
                if (error != null && error.networkResponse != null) {
                    if (error != null && error.networkResponse != null) {
                        if (error != null && error.networkResponse != null) {
                            NetworkResponse response = error.networkResponse;
                            if (response != null && response.data != null) {
                                byte[] data = response.data;

                            }
                        }
                    }
                }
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
                params.put("device_id", Utils.getDeviceId(PanchanamaListActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Add the request to the RequestQueue
        queue.add(jsonArrayRequest);
    }

    /**
     * Copies the record's complainant, accused and other-act text into the form, leaving a field
     * blank when its value is absent. It then rebuilds the act selection from the record's
     * act_sections_data when that is present. Otherwise the record's comma-separated act_section
     * ids are matched against the master list. An id of 0 marks the other-act case and shows its
     * field.
     */
    public void setSelectedCrimeNoDetail(ActsAndSections data) {

        if (data != null) {
            if (data.getComplainant_name() != null && !data.getComplainant_name().isEmpty()) {
                txtComplaintName.setText("" + data.getComplainant_name());
            } else {
                txtComplaintName.setText("");
            }
            if (data.getComplainant_address() != null && !data.getComplainant_address().isEmpty()) {
                txtComplaintAddress.setText("" + data.getComplainant_address());
            } else {
                txtComplaintAddress.setText("");
            }
            if (data.getAccused_name() != null && !data.getAccused_name().isEmpty()) {
                txtAccusedName.setText("" + data.getAccused_name());
            } else {
                txtAccusedName.setText("");
            }
            if (data.getAccused_address() != null && !data.getAccused_address().isEmpty()) {
                txtAccusedAddress.setText("" + data.getAccused_address());
            } else {
                txtAccusedAddress.setText("");
            }
            // The literal text "null" is treated as absent too, so it is never shown in the field.
            if (data.getOther_act_section() != null && !data.getOther_act_section().isEmpty() && !data.getOther_act_section().equals("null")) {
                edtInpActSection.setText("" + data.getOther_act_section());
            } else {
                edtInpActSection.setText("");
            }

            StringBuilder secsBuilder = new StringBuilder(), acrSecIds = new StringBuilder();
            textInpOtherActSection.setVisibility(View.GONE);

            // Selection state is reset first, so a record without act data leaves the act field
            // blank and the other-act field hidden.
            otherActSectionStatus = false;
            selectedActsNdSection = secsBuilder;
            selectedActsNdSectionsIds = secsBuilder;
            panchActSection.setText("");

            if (data.getAct_sections_data() != null && data.getAct_sections_data().size() > 0) {
                for (int i = 0; i < data.getAct_sections_data().size(); i++) {
                    // The last entry gets no comma, e.g. three sections give names "a,b,c" and ids
                    // "4,9,0".
                    if (data.getAct_sections_data().size() - 1 == i) {
                        secsBuilder.append(data.getAct_sections_data().get(i).getShort_name());
                        acrSecIds.append(String.valueOf(data.getAct_sections_data().get(i).getId()));
                    } else {
                        secsBuilder.append(data.getAct_sections_data().get(i).getShort_name() + ",");
                        acrSecIds.append(String.valueOf(data.getAct_sections_data().get(i).getId()) + ",");
                    }
                    if (data.getAct_sections_data().get(i).getId() == 0) {
                        otherActSectionStatus = true;
                        textInpOtherActSection.setVisibility(View.VISIBLE);
                    }

                }
                selectedActsNdSection = secsBuilder;
                selectedActsNdSectionsIds = acrSecIds;
                panchActSection.setText(secsBuilder.toString());

            } else if (data != null && data.getAct_section() != null && !data.getAct_section().isEmpty()) {
                // Example: act_section "4,9", with master ids 4 and 9 named A and B, gives "A,B"
                // and "4,9". While the master list is still empty, e.g. when a record is picked
                // before getActAndSections answers, nothing matches and the act field stays blank.
                try {
                    String autoCompleteString = data.getAct_section().toString();
                    // Parse the comma separated ids into a list
                    String[] idsArray = autoCompleteString.split(",");
                    List<String> idsList = Arrays.asList(idsArray);
                    // Match the IDs with the model list and collect short names and IDs
                    if (allActsAndSection != null && allActsAndSection.size() > 0) {
                        if (idsList != null && idsList.size() > 0) {
                            for (int i = 0; i < idsList.size(); i++) {
                                for (int j = 0; j < allActsAndSection.size(); j++) {
                                    if (idsList.get(i).equals(String.valueOf(allActsAndSection.get(j).getId()))) {
                                        if (idsList.size() - 1 == i) {
                                            secsBuilder.append(allActsAndSection.get(j).getShort_name());
                                            acrSecIds.append(String.valueOf(allActsAndSection.get(j).getId()));
                                        } else {
                                            secsBuilder.append(allActsAndSection.get(j).getShort_name() + ",");
                                            acrSecIds.append(String.valueOf(allActsAndSection.get(j).getId()) + ",");
                                        }
                                    }
                                }
                                // "0" marks the other-act case even when the master list has no
                                // entry with that id.
                                if (idsList.get(i).equals("0")) {
                                    otherActSectionStatus = true;
                                    textInpOtherActSection.setVisibility(View.VISIBLE);
                                }
                            }

                            selectedActsNdSection = secsBuilder;
                            selectedActsNdSectionsIds = acrSecIds;
                            panchActSection.setText(secsBuilder.toString());
                        }

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the existing panchanama numbers for a case number. When there are some, it hides the
     * add-number field and fills panchDrop. When there are none, it shows the add-number field and
     * hides the dropdown. A status other than 1, or a parse failure, leaves both layouts and
     * isDataAvial as they were, with no message. Its form uses unit_id and subunit_id keys and
     * sends no device fields.
     */
    private void getPanchNumber(String caseNumber) {
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = getRequestQueue();
        String url = "https://service.example/hrms_webservices/twenty_ten/ems_get_panchanama_for_crime_no.php";

        StringRequest jsonArrayRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer status = jsonObject.optInt("success", 0);
                    String msg = jsonObject.optString("message", "");
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    List<String> panchNos = new ArrayList<>();
                    List<DataModel> panchData = new ArrayList<>();
                    if (status == 1) {
                        panchNos.clear();
                        if (dataArray != null && dataArray.length() > 0) {
                            isDataAvial = true;
                            addPanchNoLayout.setVisibility(View.GONE);
                            panchDropLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < dataArray.length(); i++) {
                                panchNos.add(dataArray.getJSONObject(i).optString("panchnama_number", ""));
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(PanchanamaListActivity.this, android.R.layout.simple_dropdown_item_1line, panchNos);
                            panchDrop.setAdapter(adapter);

                            panchDrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The chosen text is the number itself, since the adapter
                                    // holds plain strings.
                                    selectedPanchNo = parent.getItemAtPosition(position).toString();
                                }
                            });
                        } else {
                            isDataAvial = false;
                            addPanchNoLayout.setVisibility(View.VISIBLE);
                            panchDropLayout.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(PanchanamaListActivity.this, "Unable to reach server, please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", profile.getId());
                params.put("unit_id", profile.getCity_id());
                params.put("subunit_id", profile.getDepu_id());
                params.put("sevarth_number", profile.getUsername());
                params.put("crime_no", caseNumber);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Add the request to the RequestQueue
        queue.add(jsonArrayRequest);
    }

    /**
     * Loads the master act/section list. The list is cleared as soon as a response arrives, so a
     * failed status or parse leaves it empty and the next act-field tap fetches it again. A
     * success replaces the list object, but an already built actSectionDialog keeps the items it
     * was made from until showMultiselect runs again.
     */
    private void getActAndSections() {
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue queue = getRequestQueue();
        String url = "https://service.example/hrms_webservices/twenty_ten/ems_get_act_and_sections.php";

        StringRequest jsonArrayRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                allActsAndSection.clear();
                try {
                    JSONObject jObj = new JSONObject(response);
                    Integer status = jObj.optInt("success", 0);
                    String msg = jObj.optString("message", "");
                    JSONArray dataArray = jObj.getJSONArray("data");
                    if (status == 1 && dataArray != null && dataArray.length() > 0) {
                        // Gson maps each object to a DataModel; the picker and the id matching
                        // rely on its id and short name.
                        allActsAndSection = new Gson().fromJson(dataArray.toString(), new TypeToken<ArrayList<DataModel>>() {
                        }.getType());
                    } else {
                        Utils.createToast(PanchanamaListActivity.this, msg);
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(PanchanamaListActivity.this, "Unable to reach server, please try again");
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
                params.put("device_id", Utils.getDeviceId(PanchanamaListActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // Add the request to the RequestQueue
        queue.add(jsonArrayRequest);
    }

    /**
     * Builds the act/section picker from the master list and stores it in actSectionDialog without
     * showing it; the callers call show(). Rows whose id is in selectedActsNdSectionsIds start
     * checked, and a search box filters the rows by short name. OK rebuilds the names and ids from
     * the items' selected flags, in master-list order.
     */
    private void showMultiselect() {

        // The DataModel objects are shared with the master list and with any earlier picker, so
        // their flags are cleared before the current ids are applied again. Without this, a past
        // choice would carry over.
        if (allActsAndSection != null && allActsAndSection.size() > 0) {
            for (int i = 0; i < allActsAndSection.size(); i++) {
                allActsAndSection.get(i).setSelected(false);
            }
        }
        // filteredItems backs the adapter, and the search edits it in place; allItems keeps every
        // item for filtering and for OK.
        final List<DataModel> filteredItems = new ArrayList<>();
        filteredItems.addAll(allActsAndSection);
        final List<DataModel> allItems = new ArrayList<>(allActsAndSection);

        AlertDialog.Builder builder = new AlertDialog.Builder(PanchanamaListActivity.this);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);

        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        final ListView listView = view.findViewById(R.id.listView);

        final ArrayAdapter<DataModel> listViewAdapter = new ArrayAdapter<DataModel>(PanchanamaListActivity.this, android.R.layout.simple_list_item_multiple_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {


                // Use super class to create the View
                View v = super.getView(position, convertView, parent);
                // The root of the multiple-choice row layout is a CheckedTextView, so the cast
                // holds, and the row shows the short name instead of the item's toString.
                TextView tv = (TextView) v;
                tv.setText(getItem(position).getShort_name());
                return tv;
            }
        };
        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Example: ids "3,7" check the rows whose item ids are 3 and 7 and set those items'
        // selected flags.
        if (selectedActsNdSectionsIds != null && !selectedActsNdSectionsIds.toString().isEmpty() && selectedActsNdSectionsIds.length() > 0) {
            String autoCompleteString = selectedActsNdSectionsIds.toString();
            String[] idsArray = autoCompleteString.split(",");
            List<String> idsList = Arrays.asList(idsArray);
            try {
                if (idsList != null && idsList.size() > 0) {
                    for (int i = 0; i < idsList.size(); i++) {
                        if (filteredItems.size() > 0) {
                            for (int j = 0; j < filteredItems.size(); j++) {
                                if (idsList.get(i).replace(",", "").equals(String.valueOf(filteredItems.get(j).getId()))) {
                                    // The list check and the item flag are set together, because
                                    // the search handler restores checks from the flags.
                                    listView.setItemChecked(j, true);
                                    filteredItems.get(j).setSelected(true);
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handle item selection here
                boolean isChecked = listView.isItemChecked(position);
                // position indexes the filtered list, and the flag lands on the same object that
                // allItems holds, so a choice survives a new search.
                filteredItems.get(position).setSelected(isChecked);
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The match is a case-insensitive substring test; an empty search brings back
                // every item.
                String searchText = s.toString().toLowerCase();

                filteredItems.clear();
                for (DataModel item : allItems) {
                    if (item.getShort_name().toLowerCase().contains(searchText)) {
                        filteredItems.add(item);
                    }
                }

                listViewAdapter.notifyDataSetChanged();
                // Checks are kept by row position, so they are set again from the rows' items.
                for (int i = 0; i < filteredItems.size(); i++) {
                    listView.setItemChecked(i, filteredItems.get(i).isSelected());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(view);

        // Add buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Fresh builders mean OK replaces the earlier choice. The order follows the master
                // list, not the tap order: ticking 7 and then 3 with master order 3, 7 gives
                // "3,7".
                selectedActsNdSection = new StringBuilder();
                selectedActsNdSectionsIds = new StringBuilder();
                otherActSectionStatus = false;
                if (allItems != null && allItems.size() > 0) {
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i).isSelected()) {
                            selectedActsNdSection.append(allItems.get(i).getShort_name()).append(",");
                            selectedActsNdSectionsIds.append(allItems.get(i).getId()).append(",");
                            if (allItems.get(i).getId() == 0) {
                                otherActSectionStatus = true;
                            }
                        }
                    }
                }

                // Trims the trailing comma, e.g. "3,7," becomes "3,7". With nothing ticked, both
                // builders stay empty and the toast shows; the builder's OK button still closes
                // the dialog.
                if (selectedActsNdSectionsIds != null && selectedActsNdSectionsIds.length() > 0) {
                    if (selectedActsNdSection.length() > 0) {
                        selectedActsNdSection.delete(selectedActsNdSection.length() - 1, selectedActsNdSection.length());
                        selectedActsNdSectionsIds.delete(selectedActsNdSectionsIds.length() - 1, selectedActsNdSectionsIds.length());
                    }
                    dialog.dismiss();

                } else {
                    Utils.createToast(PanchanamaListActivity.this, "Act and Section.");
                }
                if (selectedActsNdSection != null && selectedActsNdSection.length() > 0) {
                    panchActSection.setText("" + selectedActsNdSection.toString());
                } else {
                    panchActSection.setText("");
                }
                // The field's visibility follows the flag recomputed above from the ticked items.
                if (otherActSectionStatus) {
                    textInpOtherActSection.setVisibility(View.VISIBLE);
                } else {
                    textInpOtherActSection.setVisibility(View.GONE);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle negative button click
                dialog.dismiss();
            }
        });

        // Create the dialog
        actSectionDialog = builder.create();
    }

    /**
     * Fills years newest first: a yearsBefore of 6 and current year Y give Y down to Y-5. The
     * array always has yearsBefore slots, and they stay null if the year read is not positive.
     */
    private void loadYears(int yearsBefore) {

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        this.years = new String[yearsBefore];
        if (currentYear > 0) {
            for (int k = 0; k < yearsBefore; k++) {
                this.years[k] = String.valueOf(currentYear - k);
            }
        }
    }

    // Forward activity results to the printer helper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the activity's own result dispatch happens before bitmapPrinter
        // sees the result.
        super.onActivityResult(requestCode, resultCode, data);
        bitmapPrinter.onActivityResult(requestCode, resultCode, data);
    }

    // Handle permission request results
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bitmapPrinter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Inner, non-static holder of an id and a name; each instance keeps a reference to the
     * enclosing activity.
     */
    public class ActSectionModel {
        private Integer id;
        private String name;

        // Constructor
        public ActSectionModel(Integer id, String name) {
            this.id = id;
            this.name = name;
        }

        // Getters and Setters
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Moves focus to stationDairyYear when the watched text reaches exactly four characters, in
     * the same way as the watcher in the new-record dialog.
     */
    private class FourDigitWatcher implements TextWatcher {
        private static final int FOUR_DIGITS = 4;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() == 4) {
                stationDairyYear.requestFocus();
            }
        }
    }

}
