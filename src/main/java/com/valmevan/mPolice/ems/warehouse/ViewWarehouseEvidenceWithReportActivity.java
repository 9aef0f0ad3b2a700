/*
 * Loads one warehouse evidence record by id from a web service and shows it in read-only form
 * fields, with its attachments and report files in two lists. onCreate reads the id from the
 * intent and starts a Volley POST. The response handler parses the first element of the "data"
 * array with Gson into evidenceData, then loadData copies each usable field onto its view. The QR
 * menu action reads the same evidenceData, so it only works once the load has succeeded. From the
 * QR action the user picks a size, sees a QR bitmap of the serialized QRData with an "Evidence ID"
 * caption, and can send the same JSON to the printer list screen.
 */
package com.valmevan.mPolice.ems.warehouse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.AvidenceViewerAttachmentsAdapter;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.QRData;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewWarehouseEvidenceWithReportActivity extends AppCompatActivity {

    /**
     * Detail fields that loadData fills from the loaded EvidenceModel; none of them is read back
     * anywhere in this activity.
     */
    private TextInputEditText evdTitle, txtInputMENo, txtCrimeNoView, evdItemsWeight;
    private TextInputEditText txtInputWarehouseName, txtInputRoomName, txtInputRowName, txtInputRackName,
            txtInputLevelName, txtInputPSName, txtInputCreateName, txtInputFromWhere, txtInputFromWhom;
    private TextInputEditText add_evid_estimate_width, add_evid_estimate_height;
    private ProgressBar progressBar;

    /**
     * Set only by a successful response in getEvidenceListById. It stays null until then, so the
     * QR menu action shows "Invalid evidence id" before the load finishes.
     */
    private EvidenceModel evidenceData;
    private String evidence_id;
    private LinearLayout llReportOrderMainView;

    private RecyclerView attachRcv, rvReportList;
    private AvidenceViewerAttachmentsAdapter attachmentsAdapter, reportOrderAdapter;
    private AutoCompleteTextView typesDrop, destiDrop;

    private TextInputEditText unitDrop, evdNoOfItems, evdEstimateValue, evdDesc;
    private List<String> unitType = Arrays.asList("G", "KG");
    /**
     * Backing lists for the two adapters, filled from comma-separated server strings. They are
     * cleared before each refill so repeated loads do not pile up entries.
     */
    private List<String> uriList = new ArrayList<>();
    private List<String> reportOrderList = new ArrayList<>();


    //offline data
    private String fromLoadLocalOrServerEvidenceStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout already being set, so this call must
        // stay first.
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_warehouse_view_evidence_detail));
        progressBar = findViewById(R.id.progress);
        txtInputFromWhere = findViewById(R.id.txtInputFromWhere);
        txtInputFromWhom = findViewById(R.id.txtInputFromWhom);
        llReportOrderMainView = findViewById(R.id.llReportOrderMainView);
        add_evid_estimate_width = findViewById(R.id.add_evid_estimate_width);
        add_evid_estimate_height = findViewById(R.id.add_evid_estimate_height);
        attachRcv = findViewById(R.id.attach_rcv);

        rvReportList = findViewById(R.id.rvReportList);


        typesDrop = findViewById(R.id.add_evid_types);

        evdTitle = findViewById(R.id.add_evid_title);
        evdNoOfItems = findViewById(R.id.add_evid_items);
        evdItemsWeight = findViewById(R.id.add_evid_items_weight);
        evdEstimateValue = findViewById(R.id.add_evid_estimate_value);
        evdDesc = findViewById(R.id.add_evid_desc);
        unitDrop = findViewById(R.id.weight_unit);
        destiDrop = findViewById(R.id.add_evid_desti);

        txtCrimeNoView = findViewById(R.id.txtCrimeNoView);
        txtInputMENo = findViewById(R.id.txtInputMENo);
        txtInputWarehouseName = findViewById(R.id.txtInputWarehouseName);
        txtInputRoomName = findViewById(R.id.txtInputRoomName);
        txtInputRowName = findViewById(R.id.txtInputRowName);
        txtInputRackName = findViewById(R.id.txtInputRackName);
        txtInputLevelName = findViewById(R.id.txtInputLevelName);
        txtInputPSName = findViewById(R.id.txtInputPSName);
        txtInputCreateName = findViewById(R.id.txtInputCreateName);
        getSupportActionBar().setTitle(getResources().getString(R.string.evidence_details));
        // Only a non-empty "evidence_id" extra starts the network load. Without one, the screen
        // shows a toast and the fields stay blank.
        if (getIntent() != null) {
            evidence_id = getIntent().getStringExtra("evidence_id");
            fromLoadLocalOrServerEvidenceStatus = getIntent().getStringExtra("fromLoadLocalOrServerEvidenceStatus");

            if ((fromLoadLocalOrServerEvidenceStatus == null) || (fromLoadLocalOrServerEvidenceStatus.isEmpty())) {
                fromLoadLocalOrServerEvidenceStatus = "fromServerEvidence";
            }
            if (evidence_id != null && !evidence_id.isEmpty()) {
                getEvidenceListById(evidence_id);
            } else {
                Utils.createToast(ViewWarehouseEvidenceWithReportActivity.this, "No data found , Please Try Again Later!");
            }


        }
        // Runs whether or not an id was supplied, so the subtitle shows even when no evidence is
        // loaded.
        setSubLabel();
    }

    /**
     * Shows the subtitle only when Utils returns non-empty text. Any exception is printed and
     * ignored, so a missing view never stops the screen from opening.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String strSubTitle = Utils.setSubTitleAllEmsScreen(ViewWarehouseEvidenceWithReportActivity.this);
            if (strSubTitle != null && !strSubTitle.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(strSubTitle + "");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the id as a form field and turns the JSON reply into evidenceData. The spinner is
     * shown here and hidden in both the success and error callbacks. A reply counts only when
     * "success" is 1 and "data" has at least one element; only element 0 is used.
     */
    private void getEvidenceListById(final String strEvidenceId) {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://police-portal.example/hrms_webservices/twenty_ten/ems_get_evidence_warehouse_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResponse) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject tempJsonObject = new JSONObject(strResponse);
                            // optInt and optString fall back to 0 and "" when a key is missing, so
                            // a reply with no "success" is treated as a failure. Its toast may
                            // then be empty.
                            Integer success = tempJsonObject.optInt("success", 0);
                            String message = tempJsonObject.optString("message", "");
                            if (tempJsonObject.has("data")) {
                                JSONArray jsonArr = tempJsonObject.getJSONArray("data");

                                if (success == 1 && jsonArr.length() > 0) {

                                    Gson gson = new Gson();
                                    // The first array element is re-serialized to a string so Gson
                                    // can map it onto EvidenceModel. Any further elements are
                                    // ignored.
                                    String params = jsonArr.getJSONObject(0).toString();
                                    evidenceData = gson.fromJson(params, new TypeToken<EvidenceModel>() {
                                    }.getType());
                                    loadData();
                                } else {
                                    Utils.createToast(ViewWarehouseEvidenceWithReportActivity.this, message);
                                }
                            } else {
                                Utils.createToast(ViewWarehouseEvidenceWithReportActivity.this, message);
                            }
                        } catch (JSONException e) {
                            Utils.createToast(ViewWarehouseEvidenceWithReportActivity.this, "No data found , Please Try Again Later!");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure hides the spinner and shows the same generic message
                // as a parse failure.
                progressBar.setVisibility(View.GONE);
                Utils.createToast(ViewWarehouseEvidenceWithReportActivity.this, "No data found , Please Try Again Later!");
                if (error != null && error.networkResponse != null && error != null && error.networkResponse != null && error != null) {
                    byte[] data = error.networkResponse.data;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The body carries only "evidence_id", sent form-encoded to match the content type
                // declared below.
                Map<String, String> params = new HashMap<>(1);

                params.put("evidence_id", strEvidenceId);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        ApplicationData.getInstance().addToRequestQueue(request);

    }


    /**
     * Builds a new adapter on each call over the shared uriList. loadData calls it only when a
     * filename string is present.
     */
    public void initRecyclerView() {
        attachRcv.setLayoutManager(new LinearLayoutManager(this));
        attachRcv.setHasFixedSize(false);
        attachmentsAdapter = new AvidenceViewerAttachmentsAdapter(this, uriList, fromLoadLocalOrServerEvidenceStatus);
        attachRcv.setAdapter(attachmentsAdapter);
    }

    /**
     * Same setup as initRecyclerView, but over reportOrderList for the report files.
     */
    public void initReportOrderList() {
        rvReportList.setLayoutManager(new LinearLayoutManager(this));
        rvReportList.setHasFixedSize(false);
        reportOrderAdapter = new AvidenceViewerAttachmentsAdapter(this, reportOrderList, fromLoadLocalOrServerEvidenceStatus);
        rvReportList.setAdapter(reportOrderAdapter);
    }

    /**
     * Copies each field only when it is non-null, non-empty and not the literal text "null". Other
     * fields keep what the layout shows, except the two "from" fields, which are set to ""
     * explicitly. Description, filename and reports_doc are checked only for null and empty, so a
     * literal "null" string there passes through.
     */
    private void loadData() {

        if (evidenceData != null) {
            EvidenceModel model = evidenceData;
            if (model != null) {

                if (model.getCase_number() != null && !model.getCase_number().isEmpty() && !model.getCase_number().equals("null")) {
                    txtCrimeNoView.setText(model.getCase_number() + "");
                }
                if (model.getCrate_name() != null && !model.getCrate_name().isEmpty() && !model.getCrate_name().equals("null")) {
                    txtInputCreateName.setText(model.getCrate_name() + "");
                }

                if (model.getPs_name() != null && !model.getPs_name().isEmpty() && !model.getPs_name().equals("null")) {
                    txtInputPSName.setText(model.getPs_name() + "");
                }
                if (model.getLevel_name() != null && !model.getLevel_name().isEmpty() && !model.getLevel_name().equals("null")) {
                    txtInputLevelName.setText(model.getLevel_name() + "");
                }
                if (model.getRack_name() != null && !model.getRack_name().isEmpty() && !model.getRack_name().equals("null")) {
                    txtInputRackName.setText(model.getRack_name() + "");
                }
                if (model.getRow_name() != null && !model.getRow_name().isEmpty() && !model.getRow_name().equals("null")) {
                    txtInputRowName.setText(model.getRow_name() + "");
                }
                if (model.getRoom_name() != null && !model.getRoom_name().isEmpty() && !model.getRoom_name().equals("null")) {
                    txtInputRoomName.setText(model.getRoom_name() + "");
                }
                if (model.getWarehouse_name() != null && !model.getWarehouse_name().isEmpty() && !model.getWarehouse_name().equals("null")) {
                    txtInputWarehouseName.setText(model.getWarehouse_name() + "");
                }
                if (model.getMe_no() != null && !model.getMe_no().isEmpty() && !model.getMe_no().equals("null")) {
                    txtInputMENo.setText(model.getMe_no() + "");
                }
                if (model.getUnit() != null && !model.getUnit().isEmpty() && !model.getUnit().equals("null")) {
                    unitDrop.setText(model.getUnit() + "");
                }
                if (model.getEvidence_name() != null && !model.getEvidence_name().isEmpty() && !model.getEvidence_name().equals("null")) {
                    typesDrop.setText(model.getEvidence_name() + "");
                }
                if (model.getEvidence_title() != null && !model.getEvidence_title().isEmpty() && !model.getEvidence_title().equals("null")) {
                    evdTitle.setText(model.getEvidence_title() + "");
                }
                // No_of_items is only null-checked, then turned into text by string concatenation,
                // so 0 shows as "0".
                if (model.getNo_of_items() != null) {
                    evdNoOfItems.setText(model.getNo_of_items() + "");
                }
                if (model.getWeights() != null && !model.getWeights().isEmpty() && !model.getWeights().equals("null")) {
                    evdItemsWeight.setText(model.getWeights() + "");
                }
                if (model.getEstimated_value() != null && !model.getEstimated_value().isEmpty() && !model.getEstimated_value().equals("null")) {
                    evdEstimateValue.setText(model.getEstimated_value() + "");
                }
                if (model.getEvidence_description() != null && !model.getEvidence_description().isEmpty()) {
                    evdDesc.setText(model.getEvidence_description() + "");
                }
                if (model.getSend_to() != null && !model.getSend_to().isEmpty() && !model.getSend_to().equals("null")) {
                    destiDrop.setText(model.getSend_to() + "");
                }
                if (model.getHeight() != null && !model.getHeight().isEmpty() && !model.getHeight().equals("null")) {
                    add_evid_estimate_height.setText(model.getHeight() + "");
                }
                if (model.getWidth() != null && !model.getWidth().isEmpty() && !model.getWidth().equals("null")) {
                    add_evid_estimate_width.setText(model.getWidth() + "");
                }
                // Splits the comma-separated names into list entries. For example "a.jpg,b.pdf"
                // gives two rows. A trailing comma adds no empty entry, because split drops
                // trailing empty strings.
                if (model.getFilename() != null && !model.getFilename().isEmpty()) {
                    uriList.clear();
                    List<String> selectFilelist = Arrays.asList(model.getFilename().split(","));
                    uriList.addAll(selectFilelist);
                    initRecyclerView();
                }
                if (model.getFrom_whom() != null && !model.getFrom_whom().isEmpty() && !model.getFrom_whom().equals("null")) {
                    txtInputFromWhom.setText(model.getFrom_whom() + "");
                } else {
                    txtInputFromWhom.setText("");
                }
                if (model.getFrom_where() != null && !model.getFrom_where().isEmpty() && !model.getFrom_where().equals("null")) {
                    txtInputFromWhere.setText(model.getFrom_where() + "");
                } else {
                    txtInputFromWhere.setText("");
                }
                // The report section appears only when reports_doc is non-empty. Otherwise it
                // keeps its layout visibility.
                if (model.getReports_doc() != null && !model.getReports_doc().isEmpty()) {
                    try {
                        llReportOrderMainView.setVisibility(View.VISIBLE);
                        reportOrderList.clear();
                        List<String> selectFilelist = Arrays.asList(model.getReports_doc().split(","));
                        reportOrderList.addAll(selectFilelist);
                        initReportOrderList();
                    } catch (NullPointerException nex) {
                        nex.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The only menu item handled below is actionQRScan; all other items go to the superclass.
        inflater.inflate(R.menu.muddemal_register_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.actionQRScan:
                EvidenceModel localModelScan = evidenceData;
                // A QR is offered only for a loaded record with a positive id. The id is passed on
                // as a string.
                if (localModelScan != null && localModelScan.getId() != null && localModelScan.getId() > 0) {
                    loadQRSizeDialog(String.valueOf(localModelScan.getId()));
                } else {
                    Toast.makeText(this, "Invalid evidence id", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the chosen list index to a bitmap edge length and a print ratio: 0 gives 200 and 1, 1
     * gives 250 and 2, 2 gives 300 and 4, 3 gives 350 and 10. No item is preselected (-1). Any
     * other index just closes the dialog.
     */
    public void loadQRSizeDialog(final String evidenceId) {
        AlertDialog.Builder d = new AlertDialog.Builder(ViewWarehouseEvidenceWithReportActivity.this);
        d.setTitle(getResources().getString(R.string.select_size_for_qr_print));
        d.setSingleChoiceItems(Utils.createQRSizeList(), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int n) {
                if (n == 0) {
                    showAndPrintQR(evidenceId,200,1);
                } else if (n == 1) {
                    showAndPrintQR(evidenceId,250,2);
                } else if (n == 2) {
                    showAndPrintQR(evidenceId,300,4);
                }else if (n == 3) {
                    showAndPrintQR(evidenceId,350,10);
                }

                // The choice dialog closes after any tap, once the QR dialog has been opened.
                dialog.dismiss();
            }
        });
        AlertDialog alert = d.create();
        alert.show();
    }

    /**
     * The QR content is the JSON of a QRData built from the id, not the bare id. The same string
     * is later handed to the printer screen, so what is printed matches what is shown.
     */
    private void showAndPrintQR(String evidenceId, int size, int sizeRatio) {
        QRData qrData = new QRData(evidenceId);
        Gson gson = new Gson();
        String jsonValue = gson.toJson(qrData);

        View addQRCodeView = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);


        final Dialog qrCodeDialog = new Dialog(this);
        qrCodeDialog.setContentView(addQRCodeView);
        ImageView imageView = addQRCodeView.findViewById(R.id.imageView);

        Button printButton = addQRCodeView.findViewById(R.id.printButton);
        Button closeButton = addQRCodeView.findViewById(R.id.closeButton);


        // A null bitmap means encoding or drawing failed. The dialog still opens, with an empty
        // image and a toast.
        Bitmap bitmap = textToImageEncode(ViewWarehouseEvidenceWithReportActivity.this, jsonValue,evidenceId,size);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Utils.createToast(this, getString(R.string.unable_to_load_qr_code));
        }


        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing goes ahead only when this Utils check returns true. The dialog closes
                // either way, so a failed check needs a fresh menu tap to retry.
                boolean validated = Utils.checkLocationAndNearByDevices(ViewWarehouseEvidenceWithReportActivity.this, 3333);
                if (validated) {
                    launchZebraPrinter(jsonValue,sizeRatio);
                }

                qrCodeDialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrCodeDialog.dismiss();
            }
        });
        qrCodeDialog.show();

    }

    /**
     * Both values go to ZebraPrinterListActivity as String extras; sizeRatio is converted with
     * String.valueOf.
     */
    public void launchZebraPrinter(String printerJsonData, int sizeRatio) {
        Intent intent = new Intent(ViewWarehouseEvidenceWithReportActivity.this, ZebraPrinterListActivity.class);
        intent.putExtra("printerJsonData", printerJsonData);
        intent.putExtra("sizeRatio", String.valueOf(sizeRatio));
        startActivity(intent);
    }


    /**
     * Encodes value as a QR matrix of about size by size and paints it black on white. Below it a
     * 100-pixel band holds a centred "Evidence ID: <id>" caption. An IllegalArgumentException from
     * the encoder, or any later exception, makes it return null.
     */
    private Bitmap textToImageEncode(Context mContext, String value, String evidenceId,int size) {

        try {
            BitMatrix bitMatrix;
            try {
                // The null argument means no encode hints are given, so ZXing uses its defaults.
                bitMatrix = new MultiFormatWriter().encode(
                        value,
                        BarcodeFormat.QR_CODE,
                        size, size, null
                );

            } catch (IllegalArgumentException e) {

                e.printStackTrace();
                return null;
            }

            if (bitMatrix != null) {
                // The width and height are read back from the matrix instead of assuming size.
                // Both the pixel buffer and the drawn area use these values.
                int bitMatrixWidth = bitMatrix.getWidth();

                int bitMatrixHeight = bitMatrix.getHeight();

                // Row-major buffer with one colour per module. For example, in a 200-wide matrix
                // the point x=3, y=2 lands at index 2*200+3 = 403.
                int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

                for (int y = 0; y < bitMatrixHeight; y++) {
                    int offset = y * bitMatrixWidth;

                    for (int x = 0; x < bitMatrixWidth; x++) {

                        // Set modules become the black colour resource and unset ones the white
                        // resource.
                        pixels[offset + x] = bitMatrix.get(x, y) ?
                                ContextCompat.getColor(mContext, R.color.black) : ContextCompat.getColor(mContext, R.color.white);
                    }
                }

                // Extra 100px at the bottom leave room for the evidence id caption
                Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight + 100, Bitmap.Config.ARGB_4444);

                // size is the row stride for setPixels: rows are read from the buffer every size
                // entries. Only the top bitMatrixHeight rows are filled. The 100 px band below is
                // left for the caption.
                bitmap.setPixels(pixels, 0, size, 0, 0, bitMatrixWidth, bitMatrixHeight);

                // Create a Canvas to draw the evidenceId text
                Canvas canvas = new Canvas(bitmap);

                // The same black resource as the QR modules, so the caption matches the code.
                Paint textPaint = new Paint();
                textPaint.setColor(ContextCompat.getColor(mContext, R.color.black)); // Adjust the color as needed
                textPaint.setTextSize(25); // Adjust the text size as needed

                // getTextBounds fills bounds with the measured width of the caption, which is then
                // used for centring.
                Rect bounds = new Rect();
                String evidenceIdText = "Evidence ID: " + evidenceId;
                textPaint.getTextBounds(evidenceIdText, 0, evidenceIdText.length(), bounds);


                // Calculate the position to center the text horizontally
                float textX = (bitmap.getWidth() - bounds.width()) / 2f;
                // Baseline of the text, placed below the QR code
                float textY = bitMatrixHeight + 20 + 50;

                // Draw the evidenceId text on the bitmap
                canvas.drawText(evidenceIdText, textX, textY, textPaint);

                // For a 200-pixel matrix and a caption 180 pixels wide, the bitmap is 200x300, the
                // text starts at x=10, and its baseline sits at y=270 inside the lower band.
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


}
