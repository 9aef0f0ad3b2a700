/*
 * Collects the header of a panchanama (date, time, crime record, from whom, from where) and lists
 * the evidence already stored locally for that crime record. The identifiers come from intent
 * extras, and any missing one is read from "MySharedPreferences"; date and time are taken from the
 * clock once, at creation. Add-evidence opens AddEvidenceActivity, and onResume reloads the stored
 * evidence from EvidenceDetailsDbHelper, so new items appear when the screen returns. Next needs a
 * location and at least one evidence item; it then clears those preferences and sends everything,
 * with the evidence list as Gson JSON, to WitnessActivity. Tapping a row opens
 * ViewEvidenceActivity, while tapping its QR image asks for a size, draws a ZXing QR code and
 * sends the JSON to ZebraPrinterListActivity.
 */
package com.valmevan.mPolice.ems.io_officer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.BitmapPrinter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.EvidenceDetailsDbHelper;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.MyAdapter;
import com.valmevan.mPolice.ems.model.EvidenceDetails;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.QRData;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddPanchanamaActivity extends AppCompatActivity {


    /**
     * Refilled from the database on every onResume; Next refuses to continue while it is empty,
     * and otherwise sends it to the witness screen as JSON.
     */
    private List<EvidenceDetails> evidenceDetailsList = new ArrayList<>();
    /**
     * Each identifier below comes from an intent extra, or from the preference with the same key
     * when the extra is missing; crNo also keys the evidence lookup and must be non-empty to add
     * evidence.
     */
    private String crNo;
    private String panchNo;
    private String selectedActName;
    private String stationDairyNo;
    private String crTitle;
    private Button nextPageBtn;
    private TextInputEditText panchDate;
    private TextInputEditText panchHrs;
    private TextInputEditText panchMins;
    private TextInputEditText panchCrNo;
    private TextInputEditText panchWhom;
    private TextInputEditText panchWhere;
    private Button addEvidenceBtn;
    private RecyclerView evidenceRcv;
    /**
     * Used here only to receive the forwarded activity results and permission results.
     */
    private BitmapPrinter bitmapPrinter;
    /**
     * Read from shared preferences as JSON; its username and id go into every QR payload, so QR
     * taps need it loaded.
     */
    private Profile profile;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(AddPanchanamaActivity.this,getLayoutInflater(), null, R.layout.activity_add_panchanama));

        if (getIntent() != null) {
            crNo = getIntent().getStringExtra("crNo");
            crTitle = getIntent().getStringExtra("crNoTitle");
            selectedActName = getIntent().getStringExtra("actNdSection");
            stationDairyNo = getIntent().getStringExtra("station_dairy_no");
            panchNo = getIntent().getStringExtra("panch_no");
        }

        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        bitmapPrinter=new BitmapPrinter(this);
        nextPageBtn = findViewById(R.id.ad_panch_next);
        panchDate = findViewById(R.id.panch_date);
        panchHrs = findViewById(R.id.panch_hrs);
        panchMins = findViewById(R.id.panch_mins);
        panchCrNo = findViewById(R.id.panch_cr_no);
        panchWhom = findViewById(R.id.panch_from_whom);
        panchWhere = findViewById(R.id.panch_from_where);
        addEvidenceBtn = findViewById(R.id.panch_add_evidence_btn);
        evidenceRcv = findViewById(R.id.panch_add_evidence_rcv);
        // Blanks the from-whom field when no full user name is stored; on Next an empty field
        // falls back to that same name.
        if (SharedPrefUtil.getFullUserName(AddPanchanamaActivity.this) == null) {
            panchWhom.setText("");
        }

        // After this block no identifier is null: an identifier missing from both the intent and
        // the preferences becomes an empty string. Next clears these preferences, so they only
        // serve until the panchanama moves on.
        final SharedPreferences sharedPref = getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        if (crNo == null) {
            crNo = sharedPref.getString("crNo", "");
        }
        if (panchNo == null) {
            panchNo = sharedPref.getString("panch_no", "");
        }
        if (crTitle == null) {
            crTitle = sharedPref.getString("crNoTitle", "");
        }
        if (selectedActName == null) {
            selectedActName = sharedPref.getString("actNdSection", "");
        }
        if (stationDairyNo == null) {
            stationDairyNo = sharedPref.getString("station_dairy_no", "");
        }

        // The clock is read only once; the Next listener captures these hours and minutes, so the
        // time sent on is the creation time, not whatever is in the hour and minute fields.
        Calendar myCalendar = Calendar.getInstance();
        int hours = myCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = myCalendar.get(Calendar.MINUTE);

        // The yyyy-MM-dd form is the one passed to other screens as "date"; only the displayed
        // field is converted to day-first order.
        String myFormat = "yyyy-MM-dd";
        final SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Utils.getAppLocale());
        final String formattedDate = sdf.format(myCalendar.getTime());

        System.out.println("Current Date: "+formattedDate);
        System.out.println("Current Time - Hours: " + hours);
        System.out.println("Current Time - Minutes: " + minutes);


        panchDate.setText( Utils.convertDateyyyymmddToddmmyyyy(formattedDate) );
        // Values are not zero-padded, so 9:05 shows as "9" and "5".
        panchHrs.setText(String.valueOf(hours));
        panchMins.setText(String.valueOf(minutes));
        panchCrNo.setText(crTitle);


        addEvidenceBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // crNo can only be empty here, not null, because of the fallback above; evidence
                // for it is listed again by onResume when this screen comes back.
                if(!TextUtils.isEmpty(crNo)) {
                    Intent intent = new Intent(AddPanchanamaActivity.this, AddEvidenceActivity.class);
                    intent.putExtra("date", formattedDate);
                    intent.putExtra("cr_no", crNo);
                    intent.putExtra("station_no", stationDairyNo);
                    intent.putExtra("crNoTitle", crTitle);
                    intent.putExtra("from_whom", panchWhom.getText().toString().trim());
                    intent.putExtra("from_where", panchWhere.getText().toString().trim());
                    startActivity(intent);
                }
                  else {
                    Utils.createToast(AddPanchanamaActivity.this,getString(R.string.please_select_crime_record_number));
                }

            }
        });

        // The list is replaced by a new adapter on each resume, so its size is not fixed.
        evidenceRcv.setLayoutManager(new LinearLayoutManager(this));
        evidenceRcv.setHasFixedSize(false);

        nextPageBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // Checks run in order: the from-where location first, then at least one evidence
                // item; each failure shows its own toast and nothing is sent.
                if (isValid()) {

                    if(evidenceDetailsList != null   &&  evidenceDetailsList.size() > 0)
                    {
                        //clear sharedPreference
                        SharedPreferences sp = getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
                        // Clears every key in MySharedPreferences, including the fallback
                        // identifiers read in onCreate, before moving to the witness screen.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.commit();

                        // The location goes out twice: untrimmed as "addr" and trimmed as
                        // "from_where".
                        Intent intent = new Intent(AddPanchanamaActivity.this, WitnessActivity.class);
                        intent.putExtra("date", formattedDate);
                        intent.putExtra("hrs", String.valueOf(hours));
                        intent.putExtra("minutes", String.valueOf(minutes));
                        intent.putExtra("cr_no", crNo);
                        intent.putExtra("cr_title", crTitle);
                        intent.putExtra("act", selectedActName);
                        intent.putExtra("addr", panchWhere.getText().toString());
                        intent.putExtra("stationNo", stationDairyNo.toString());
                        intent.putExtra("panch_no", panchNo);

                        // A typed from-whom value wins; when the field is empty, the stored full
                        // user name is sent instead.
                        if (panchWhom.getText().toString().trim() != null  && !panchWhom.getText().toString().trim().isEmpty())
                        {
                            intent.putExtra("from_whom", panchWhom.getText().toString().trim());
                        }
                        else {
                            intent.putExtra("from_whom", SharedPrefUtil.getFullUserName(AddPanchanamaActivity.this));
                        }
                        intent.putExtra("from_where",panchWhere.getText().toString().trim());

                        //Save data to sharedPreference
                        if (panchWhom.getText().toString().trim() != null  && !panchWhom.getText().toString().trim().isEmpty())
                        {
                            // The same choice between typed value and full user name is persisted,
                            // together with from-where, through Utils.saveToSharedPrefs.
                            Utils.saveToSharedPrefs(AddPanchanamaActivity.this,"from_whom",panchWhom.getText().toString().trim(),"string");
                        }
                        else {
                            Utils.saveToSharedPrefs(AddPanchanamaActivity.this,"from_whom",SharedPrefUtil.getFullUserName(AddPanchanamaActivity.this),"string");
                        }
                        Utils.saveToSharedPrefs(AddPanchanamaActivity.this,"from_where",panchWhere.getText().toString().trim(),"string");



                        // The receiving screen gets the evidence as a JSON array under "evd_list"
                        // rather than as parcelled objects.
                        String jsonEvidence = new Gson().toJson(evidenceDetailsList);
                        intent.putExtra("evd_list", jsonEvidence);
                        startActivity(intent);
                    }
                    else {
                        Utils.createToast(AddPanchanamaActivity.this,getString(R.string.add_evidence));
                    }

                } else {
                    Utils.createToast(AddPanchanamaActivity.this,getString(R.string.all_details_are_mandatory));
                }
            }
        });


        getSupportActionBar().setTitle(getResources().getString(R.string.add_new_panchanama));
        setSubLabel();
    }

    /**
     * Shows the subtitle from Utils only when it is non-empty; otherwise the view keeps its layout
     * visibility. Any exception is printed and ignored, so a layout without these views does not
     * stop the screen.
     */
    public void setSubLabel() {
        try {
            LinearLayout lin = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String sublbl= Utils.setSubTitleAllEmsScreen(AddPanchanamaActivity.this);
            if(sublbl != null && !sublbl.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(""+sublbl);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so the list reflects evidence
        // added meanwhile; the field list is cleared first so rows are not duplicated.
        EvidenceDetailsDbHelper evidenceDetailsDbHelper = new EvidenceDetailsDbHelper(getApplicationContext());
        List<EvidenceDetails> evidenceDetailsListResume = evidenceDetailsDbHelper.getAllEvidenceDetailsForCrimeRecord(crNo);
        evidenceDetailsList.clear();
        if (evidenceDetailsListResume != null) {
            evidenceDetailsList.addAll(evidenceDetailsListResume);
            setAdapter(evidenceDetailsListResume);
        }
    }


    /**
     * Only the from-where field is required; date, time and from-whom may be empty.
     */
    private boolean isValid() {
        if (panchWhere.getText().toString() != null && !TextUtils.isEmpty(panchWhere.getText().toString())) {
            return true;
        }
        return false;
    }


    /**
     * Binds each row from the given list: serial number, description, type name and the stored QR
     * bitmap when there is one. Row taps open the evidence viewer, and QR taps start printing.
     */
    private void setAdapter(final List<EvidenceDetails> evidenceDetailsList) {
        evidenceRcv.setAdapter(new MyAdapter<EvidenceDetails>(evidenceDetailsList, R.layout.item_evi_details,
                new MyAdapter.OnBindInterface() {
                    @Override
                    public void onBindHolder(MyAdapter.MyHolder holder, int position) {
                        android.view.View bindView = holder.itemView;
                        final EvidenceDetails details = evidenceDetailsList.get(position);
                        TextView sr = bindView.findViewById(R.id.item_sr);
                        TextView desc = bindView.findViewById(R.id.item_desc);
                        TextView type = bindView.findViewById(R.id.item_type);
                        ImageView qrCode = bindView.findViewById(R.id.item_qr);


                        // Serial numbers are 1-based: position 0 shows "1".
                        sr.setText(String.valueOf(position + 1));
                        if (details.getDesc() != null) {
                            desc.setText(details.getDesc().toString());
                        } else {
                            desc.setText("");
                        }
                        if (details.getTypeName() != null) {
                            type.setText(details.getTypeName());
                        } else {
                            type.setText("");
                        }

                        if (details.getBitmap() != null) {
                            qrCode.setImageBitmap(details.getBitmap());
                        }

                        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {

                                if (details != null) {
                                    // Copies the local evidence fields into an EvidenceModel, the
                                    // form ViewEvidenceActivity receives as JSON.
                                    EvidenceModel evidenceModel = new EvidenceModel();
                                    evidenceModel.setEvidence_name(details.getTypeName());
                                    evidenceModel.setEvidence_title(details.getTitle());

                                    // The item count is stored as text; null or empty becomes 0,
                                    // and text that is not a whole number makes Integer.valueOf
                                    // throw NumberFormatException.
                                    if (details.getNoOfItems() != null && !details.getNoOfItems().isEmpty()) {
                                        evidenceModel.setNo_of_items(Integer.valueOf(details.getNoOfItems()));
                                    } else {
                                        evidenceModel.setNo_of_items(0);
                                    }
                                    evidenceModel.setWeights(details.getItemsWeight());
                                    evidenceModel.setEstimated_value(details.getEstimatedValue());
                                    evidenceModel.setEvidence_description(details.getDesc());
                                    evidenceModel.setDestination(details.getDestination());
                                    evidenceModel.setItemHeight(details.getItemHeight());
                                    evidenceModel.setItemWidth(details.getItemWidth());
                                    evidenceModel.setFrom_whom(details.getFrom_whom());
                                    evidenceModel.setFrom_where(details.getFrom_where());

                                    // Attachment URIs are joined with ", ", so two URIs a and b
                                    // give "a, b"; the file name list is copied only when there is
                                    // at least one URI.
                                    if (details.getUriList() != null && details.getUriList().size() > 0) {
                                        evidenceModel.setFilename(""+ TextUtils.join(", ", details.getUriList()));
                                          evidenceModel.setUriFileNameList(details.getUriFileNameList());
                                    }

                                    Intent intent = new Intent(AddPanchanamaActivity.this, ViewEvidenceActivity.class);
                                    Gson gson = new Gson();
                                        String getModelJsonString = gson.toJson(evidenceModel);
                                    // These extras tell the viewer that the data comes from local
                                    // evidence and that file names are included.
                                    intent.putExtra("fromLoadLocalOrServerEvidenceStatus","fromLocalEvidence");
                                    intent.putExtra("evidenceData", getModelJsonString);
                                    intent.putExtra("withFileName", "yes");
                                    startActivity(intent);
                                }


                            }
                        });


                        qrCode.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {

                                // The QR payload holds the evidence type, the officer's username
                                // and id, the description, the displayed day-first date and crNo.
                                QRData qrData = new QRData(details.getType(), profile.getUsername(), profile.getId(), details.getDesc(), panchDate.getText().toString(), crNo);
                                final String json = new Gson().toJson(qrData);

                                Date currentdatetime = new Date();

                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Utils.getAppLocale());
                                final String filenameQr = "Evidence_id_" + details.getId() + "_panchDt_" + panchDate + "_creat_date_" + dateFormat.format(currentdatetime);

                                loadQRSizeDialog(json,filenameQr);
                            }
                        });

                    }
                }));
    }


    /**
     * Offers the sizes from Utils.createQRSizeList with nothing preselected (-1). Choices 0 to 3
     * map to a preview size in pixels and a print size ratio: 0→200/1, 1→250/2, 2→300/4, 3→350/10.
     * Any other index only closes the dialog.
     */
    public void loadQRSizeDialog(final String json, final String filenameQr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_size_for_qr_print));

        int checkedItem = -1;
        builder.setSingleChoiceItems(Utils.createQRSizeList(), checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    createQRAndPrint(json,filenameQr,200,1);
                } else if (which == 1){
                    createQRAndPrint(json,filenameQr,250,2);
                } else if (which == 2){
                    createQRAndPrint(json,filenameQr,300,4);
                }
                else if (which == 3){
                    createQRAndPrint(json,filenameQr,350,10);
                }

                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Draws an imageSize-square preview of the QR code in a dialog. Print sends the JSON and
     * sizeRatio, not the bitmap, to the printer list, so printing does not depend on the preview.
     */
    private void createQRAndPrint(String json, String fName,int imageSize,int sizeRatio) {


        android.view.View view = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);
        final Dialog qrCodedialog = new Dialog(this);
        qrCodedialog.setContentView(view);

        ImageView imageView = view.findViewById(R.id.imageView);
        Button print = view.findViewById(R.id.printButton);
        Button cancel = view.findViewById(R.id.closeButton);

        Bitmap bitmap = null;

        bitmap = textToImageEncode(AddPanchanamaActivity.this, json, imageSize);



        // A failed encode only shows a toast; the dialog still opens and Print still sends the
        // JSON.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Utils.createToast(AddPanchanamaActivity.this,getString(R.string.unable_to_load_qr_code));
        }

        print.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //Check bluetooth and location
                if (Utils.checkLocationAndNearByDevices(AddPanchanamaActivity.this, 3333)) {
                     launchZebraPrinter(json,sizeRatio);
                }
            }
        });
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                qrCodedialog.dismiss();
            }
        });
        qrCodedialog.show();
    }


    /**
     * Hands the QR JSON and the size ratio, as a string, to the printer selection screen.
     */
    public void launchZebraPrinter(String printerQRJsonData,int sizeRatio)
    {
        Intent intent=new Intent(this, ZebraPrinterListActivity.class);
        intent.putExtra("printerJsonData",printerQRJsonData);
        intent.putExtra("sizeRatio", String.valueOf(sizeRatio));
        startActivity(intent);

    }

    /**
     * Forwards results so BitmapPrinter can complete whatever flow it started through this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bitmapPrinter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results are forwarded the same way, after the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bitmapPrinter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Encodes the text into a ZXing QR BitMatrix of the requested size, then paints set modules
     * black and the rest white from color resources. Returns null when encoding rejects the input
     * or any other exception occurs.
     */
    private Bitmap textToImageEncode(Context mContext,String Value,int w) {
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix;
            try {
                bitMatrix = new MultiFormatWriter().encode(Value, BarcodeFormat.QR_CODE,
                        w, w, null
                );

            } catch (IllegalArgumentException Illegalargumentexception) {
                Illegalargumentexception.printStackTrace();
                return null;
            }
            if (bitMatrix != null) {
                int bitMatrixWidth = bitMatrix.getWidth();
                int bitMatrixHeight = bitMatrix.getHeight();
                // Pixels are stored row by row, at index y * width + x; with width 200, module (3,
                // 2) goes to index 403.
                int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
                for (int y = 0; y < bitMatrixHeight; y++) {
                    int offset = y * bitMatrixWidth;
                    for (int x = 0; x < bitMatrixWidth; x++) {
                        pixels[offset + x] = bitMatrix.get(x, y) ?  ContextCompat.getColor(mContext, R.color.black):ContextCompat.getColor(mContext, R.color.white);
                    }
                }
                bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
                bitmap.setPixels(pixels, 0, w, 0, 0, bitMatrixWidth, bitMatrixHeight);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
