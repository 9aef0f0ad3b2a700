/*
 * Shows one stored warehouse record, either a case document or an application, that is looked up
 * by an id passed in the launching Intent, and can render a QR code for that id to preview and
 * print. onCreate binds all views, hides both detail panels and posts the id with screen_flag
 * through Volley. The response callback turns the first JSON data element into a
 * WarehouseDocumentModule with Gson and hands it to loadData. loadData fills the storage-location
 * fields, then shows the application panel or the document panel depending on screen_flag. A
 * separate path, loadQRSizeDialog, then showAndPrintQR, then launchZebraPrinter, builds a QR
 * bitmap from a JSON payload and forwards that payload to the printer list screen.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.valmevan.mPolice.ems.model.QRData;
import com.valmevan.mPolice.ems.model.WarehouseDocumentModule;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the record list and the mode flag between the network callback and loadData. Both are set
 * before loadData runs: screen_flag in onCreate, and visitStationModels in onResponse just before
 * the call.
 */
public class WarehouseDocumentApplicationViewActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Taken from the "evidence_id" extra and posted to the service as document_id.
     */
    private String evidence_id;
    /**
     * The "" default is overwritten by getStringExtra in onCreate, which returns null when the
     * extra is absent. This is why loadData tests the flag for null before comparing it.
     */
    private String screen_flag = "";
    /**
     * Fields of the document panel. txtIncidenceType is declared with this group but is only
     * written in the application branch of loadData.
     */
    private TextInputEditText txtInputPSName, txtCrimeNoView, txtIncidentType, txtIncidenceType, txtActAndSectionView, txtClosureView, txtChartSheetView;
    private TextInputEditText txtChartSheetPagesView, txtCaseDairyView, txtCaseDairyPagesView, txtBFile, txtBFilePages;
    private LinearLayout llDocumentMainView, llApplicationMainView;

    /**
     * Fields of the application panel, shown only when screen_flag is exactly "application".
     */
    private TextInputEditText txtInputPSNameApplication, txtApplicationID, txtApplicationTypeView, txtClosureTypeView, txtApplicantNameView, txtTotalPageNoView;
    private TextInputEditText txtEnquiryOfficerView, txtNonApplicantNameView, txtReceivedDateView, txtClosureDateView;

    /**
     * Storage-location fields, filled in both modes before the panel is chosen.
     */
    private TextInputEditText txtInputRoomName, txtInputRowName, txtInputRackName, txtInputLevelName, txtInputCreateName;
    /**
     * Replaced by the Gson result on a successful response. Only element 0 is ever displayed. It
     * starts empty, so loadData called before a response would change nothing.
     */
    private List<WarehouseDocumentModule> visitStationModels = new ArrayList<>();

    /**
     * Every view is looked up before the request is queued, because loadData writes into these
     * fields when the asynchronous response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflator = getLayoutInflater();
        // The content view comes from Utils.SetLanguageView with this layout id rather than from
        // setContentView(int) directly.
        setContentView(Utils.SetLanguageView(this, inflator, null, R.layout.activity_warehouse_document_application_view));
        progressBar = findViewById(R.id.progress);
        txtInputPSName = findViewById(R.id.txtInputPSName);
        txtCrimeNoView = findViewById(R.id.txtCrimeNoView);
        txtIncidentType = findViewById(R.id.txtIncidentType);
        txtIncidenceType = findViewById(R.id.txtIncidenceType);
        txtActAndSectionView = findViewById(R.id.txtActAndSectionView);
        txtClosureView = findViewById(R.id.txtClosureView);
        txtChartSheetView = findViewById(R.id.txtChartSheetView);
        txtChartSheetPagesView = findViewById(R.id.txtChartSheetPagesView);
        txtCaseDairyView = findViewById(R.id.txtCaseDairyView);
        txtCaseDairyPagesView = findViewById(R.id.txtCaseDairyPagesView);
        txtBFile = findViewById(R.id.txtBFile);
        txtBFilePages = findViewById(R.id.txtBFilePages);
        llDocumentMainView = findViewById(R.id.llDocumentMainView);
        llApplicationMainView = findViewById(R.id.llApplicationMainView);
        txtInputPSNameApplication = findViewById(R.id.txtInputPSNameApplication);
        txtApplicationID = findViewById(R.id.txtApplicationID);
        txtApplicationTypeView = findViewById(R.id.txtApplicationTypeView);
        txtClosureTypeView = findViewById(R.id.txtClosureTypeView);
        txtApplicantNameView = findViewById(R.id.txtApplicantNameView);
        txtTotalPageNoView = findViewById(R.id.txtTotalPageNoView);
        txtEnquiryOfficerView = findViewById(R.id.txtEnquiryOfficerView);
        txtNonApplicantNameView = findViewById(R.id.txtNonApplicantNameView);
        txtReceivedDateView = findViewById(R.id.txtReceivedDateView);
        txtClosureDateView = findViewById(R.id.txtClosureDateView);
        txtInputRoomName = findViewById(R.id.txtInputRoomName);
        txtInputRowName = findViewById(R.id.txtInputRowName);
        txtInputRackName = findViewById(R.id.txtInputRackName);
        txtInputLevelName = findViewById(R.id.txtInputLevelName);
        txtInputCreateName = findViewById(R.id.txtInputCreateName);
        // Both panels start hidden, and only loadData makes one visible. On any failure path
        // (missing id, error response, bad JSON, empty data) the screen keeps only the location
        // section and the title.
        llDocumentMainView.setVisibility(View.GONE);
        llApplicationMainView.setVisibility(View.GONE);

        // Default title. loadData swaps it to the application title when the flag asks for that
        // panel.
        getSupportActionBar().setTitle("" + getResources().getString(R.string.document_release_order));

        if (getIntent() != null) {
            evidence_id = getIntent().getStringExtra("evidence_id");
            screen_flag = getIntent().getStringExtra("screen_flag");
            // An id that is null or empty sends no request and shows a toast instead. The panels
            // then stay hidden.
            if (evidence_id != null && !evidence_id.isEmpty()) {
                getEvidenceListById(evidence_id);
            } else {
                Utils.createToast(WarehouseDocumentApplicationViewActivity.this, "No data found , Please Try Again Later!");
            }
        }
        // Runs whether or not a request was sent, so the subtitle appears even when no record
        // loads.
        setSubLabel();
    }

    /**
     * Fills the name and designation subtitle from Utils.setSubTitleAllEmsScreen. When that value
     * is null or empty, txtNameDesignation keeps whatever visibility the layout gives it. Any
     * exception is printed and ignored, so a subtitle failure never stops the screen.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String subTitle = Utils.setSubTitleAllEmsScreen(WarehouseDocumentApplicationViewActivity.this);
            if (subTitle != null && !subTitle.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + subTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the first fetched record into the views. Text values follow one rule: null, an empty
     * string, or the literal text "null" (as a JSON null can arrive as text) all display as blank.
     * For example, a room_name of "null" leaves txtInputRoomName empty rather than showing the
     * word. Each else branch clears its field explicitly.
     */
    private void loadData() {
        // An empty or missing list returns without touching any view, leaving both panels hidden.
        if (visitStationModels != null && visitStationModels.size() > 0) {
            if (visitStationModels.get(0) != null) {
                WarehouseDocumentModule warehouseDocumentModule = visitStationModels.get(0);
                if (warehouseDocumentModule != null) {
                    if (warehouseDocumentModule.getRoom_name() != null && !warehouseDocumentModule.getRoom_name().isEmpty() && !warehouseDocumentModule.getRoom_name().equals("null")) {
                        txtInputRoomName.setText("" + warehouseDocumentModule.getRoom_name());
                    } else {
                        txtInputRoomName.setText("");
                    }

                    if (warehouseDocumentModule.getRow_name() != null && !warehouseDocumentModule.getRow_name().isEmpty() && !warehouseDocumentModule.getRow_name().equals("null")) {
                        txtInputRowName.setText("" + warehouseDocumentModule.getRow_name());
                    } else {
                        txtInputRowName.setText("");
                    }

                    if (warehouseDocumentModule.getRack_name() != null && !warehouseDocumentModule.getRack_name().isEmpty() && !warehouseDocumentModule.getRack_name().equals("null")) {
                        txtInputRackName.setText("" + warehouseDocumentModule.getRack_name());
                    } else {
                        txtInputRackName.setText("");
                    }

                    if (warehouseDocumentModule.getLevel_name() != null && !warehouseDocumentModule.getLevel_name().isEmpty() && !warehouseDocumentModule.getLevel_name().equals("null")) {
                        txtInputLevelName.setText("" + warehouseDocumentModule.getLevel_name());
                    } else {
                        txtInputLevelName.setText("");
                    }

                    if (warehouseDocumentModule.getCrate_name() != null && !warehouseDocumentModule.getCrate_name().isEmpty() && !warehouseDocumentModule.getCrate_name().equals("null")) {
                        txtInputCreateName.setText("" + warehouseDocumentModule.getCrate_name());
                    } else {
                        txtInputCreateName.setText("");
                    }

                    // Only the exact, case-sensitive value "application" selects the application
                    // panel. Null, empty or any other flag, such as "document", falls through to
                    // the document panel.
                    if (screen_flag != null && !screen_flag.isEmpty() && screen_flag.equals("application")) {
                        llDocumentMainView.setVisibility(View.GONE);
                        llApplicationMainView.setVisibility(View.VISIBLE);

                        // The title changes only once a record is shown, so a failed load keeps
                        // the document release order title set in onCreate.
                        getSupportActionBar().setTitle("" + getResources().getString(R.string.application));

                        if (warehouseDocumentModule.getPs_name() != null && !warehouseDocumentModule.getPs_name().isEmpty() && !warehouseDocumentModule.getPs_name().equals("null")) {
                            txtInputPSNameApplication.setText("" + warehouseDocumentModule.getPs_name());
                        } else {
                            txtInputPSNameApplication.setText("");
                        }

                        if (warehouseDocumentModule.getApplication_no() != null && !warehouseDocumentModule.getApplication_no().isEmpty() && !warehouseDocumentModule.getApplication_no().equals("null")) {
                            txtApplicationID.setText("" + warehouseDocumentModule.getApplication_no());
                        } else {
                            txtApplicationID.setText("");
                        }

                        if (warehouseDocumentModule.getApplication_type() != null && !warehouseDocumentModule.getApplication_type().isEmpty() && !warehouseDocumentModule.getApplication_type().equals("null")) {
                            txtApplicationTypeView.setText("" + warehouseDocumentModule.getApplication_type());
                        } else {
                            txtApplicationTypeView.setText("");
                        }

                        if (warehouseDocumentModule.getClosure_type() != null && !warehouseDocumentModule.getClosure_type().isEmpty() && !warehouseDocumentModule.getClosure_type().equals("null")) {
                            txtClosureTypeView.setText("" + warehouseDocumentModule.getClosure_type());
                        } else {
                            txtClosureTypeView.setText("");
                        }

                        if (warehouseDocumentModule.getApplicant_name() != null && !warehouseDocumentModule.getApplicant_name().isEmpty() && !warehouseDocumentModule.getApplicant_name().equals("null")) {
                            txtApplicantNameView.setText("" + warehouseDocumentModule.getApplicant_name());
                        } else {
                            txtApplicantNameView.setText("");
                        }

                        // Page counts are checked only against null and the text "null", without
                        // the isEmpty test the text fields get. Whatever the getter returns is
                        // otherwise written as it is.
                        if (warehouseDocumentModule.getTotal_pages() != null && !warehouseDocumentModule.getTotal_pages().equals("null")) {
                            txtTotalPageNoView.setText("" + warehouseDocumentModule.getTotal_pages());
                        } else {
                            txtTotalPageNoView.setText("");
                        }

                        if (warehouseDocumentModule.getIo_name() != null && !warehouseDocumentModule.getIo_name().isEmpty() && !warehouseDocumentModule.getIo_name().equals("null")) {
                            txtEnquiryOfficerView.setText("" + warehouseDocumentModule.getIo_name());
                        } else {
                            txtEnquiryOfficerView.setText("");
                        }

                        if (warehouseDocumentModule.getNon_applicant_name() != null && !warehouseDocumentModule.getNon_applicant_name().isEmpty() && !warehouseDocumentModule.getNon_applicant_name().equals("null")) {
                            txtNonApplicantNameView.setText("" + warehouseDocumentModule.getNon_applicant_name());
                        } else {
                            txtNonApplicantNameView.setText("");
                        }

                        if (warehouseDocumentModule.getReceived_date() != null && !warehouseDocumentModule.getReceived_date().isEmpty() && !warehouseDocumentModule.getReceived_date().equals("null")) {
                            // Dates are not shown raw; they pass through
                            // Utils.parseDateWithOutTimeToddMMyyyy before display.
                            txtReceivedDateView.setText("" + Utils.parseDateWithOutTimeToddMMyyyy(warehouseDocumentModule.getReceived_date()));
                        } else {
                            txtReceivedDateView.setText("");
                        }

                        if (warehouseDocumentModule.getClosure_date() != null && !warehouseDocumentModule.getClosure_date().isEmpty() && !warehouseDocumentModule.getClosure_date().equals("null")) {
                            txtClosureDateView.setText("" + Utils.parseDateWithOutTimeToddMMyyyy(warehouseDocumentModule.getClosure_date()));
                        } else {
                            txtClosureDateView.setText("");
                        }

                        if (warehouseDocumentModule.getIncidence_type() != null && !warehouseDocumentModule.getIncidence_type().isEmpty() && !warehouseDocumentModule.getIncidence_type().equals("null")) {
                            txtIncidenceType.setText("" + warehouseDocumentModule.getIncidence_type());
                        } else {
                            txtIncidenceType.setText("");
                        }
                    } else {
                        // Resets the title in case this branch follows an earlier application-mode
                        // load.
                        getSupportActionBar().setTitle("" + getResources().getString(R.string.document_release_order));
                        llDocumentMainView.setVisibility(View.VISIBLE);
                        llApplicationMainView.setVisibility(View.GONE);

                        if (warehouseDocumentModule.getPs_name() != null && !warehouseDocumentModule.getPs_name().isEmpty() && !warehouseDocumentModule.getPs_name().equals("null")) {
                            txtInputPSName.setText("" + warehouseDocumentModule.getPs_name());
                        } else {
                            txtInputPSName.setText("");
                        }

                        if (warehouseDocumentModule.getIncident_type() != null && !warehouseDocumentModule.getIncident_type().isEmpty() && !warehouseDocumentModule.getIncident_type().equals("null")) {
                            txtIncidentType.setText("" + warehouseDocumentModule.getIncident_type());
                        } else {
                            txtIncidentType.setText("");
                        }

                        if (warehouseDocumentModule.getCr_no() != null && !warehouseDocumentModule.getCr_no().isEmpty() && !warehouseDocumentModule.getCr_no().equals("null")) {
                            txtCrimeNoView.setText("" + warehouseDocumentModule.getCr_no());
                        } else {
                            txtCrimeNoView.setText("");
                        }

                        if (warehouseDocumentModule.getAct_section() != null && !warehouseDocumentModule.getAct_section().isEmpty() && !warehouseDocumentModule.getAct_section().equals("null")) {
                            txtActAndSectionView.setText("" + warehouseDocumentModule.getAct_section());
                        } else {
                            txtActAndSectionView.setText("");
                        }

                        if (warehouseDocumentModule.getClosure() != null && !warehouseDocumentModule.getClosure().isEmpty() && !warehouseDocumentModule.getClosure().equals("null")) {
                            txtClosureView.setText("" + warehouseDocumentModule.getClosure());
                        } else {
                            txtClosureView.setText("");
                        }

                        if (warehouseDocumentModule.getChart_sheet() != null && !warehouseDocumentModule.getChart_sheet().isEmpty() && !warehouseDocumentModule.getChart_sheet().equals("null")) {
                            txtChartSheetView.setText("" + warehouseDocumentModule.getChart_sheet());
                        } else {
                            txtChartSheetView.setText("");
                        }

                        // Same null and "null" check as the other page counts, with no
                        // empty-string test.
                        if (warehouseDocumentModule.getChart_sheet_pages() != null && !warehouseDocumentModule.getChart_sheet_pages().equals("null")) {
                            txtChartSheetPagesView.setText("" + warehouseDocumentModule.getChart_sheet_pages());
                        } else {
                            txtChartSheetPagesView.setText("");
                        }

                        if (warehouseDocumentModule.getCase_dairy() != null && !warehouseDocumentModule.getCase_dairy().isEmpty() && !warehouseDocumentModule.getCase_dairy().equals("null")) {
                            txtCaseDairyView.setText("" + warehouseDocumentModule.getCase_dairy());
                        } else {
                            txtCaseDairyView.setText("");
                        }

                        if (warehouseDocumentModule.getCase_dairy_pages() != null && !warehouseDocumentModule.getCase_dairy_pages().equals("null")) {
                            txtCaseDairyPagesView.setText("" + warehouseDocumentModule.getCase_dairy_pages());
                        } else {
                            txtCaseDairyPagesView.setText("");
                        }

                        if (warehouseDocumentModule.getB_file() != null && !warehouseDocumentModule.getB_file().isEmpty() && !warehouseDocumentModule.getB_file().equals("null")) {
                            txtBFile.setText("" + warehouseDocumentModule.getB_file());
                        } else {
                            txtBFile.setText("");
                        }

                        if (warehouseDocumentModule.getB_file_pages() != null && !warehouseDocumentModule.getB_file_pages().equals("null")) {
                            txtBFilePages.setText("" + warehouseDocumentModule.getB_file_pages());
                        } else {
                            txtBFilePages.setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the record for strEvidenceId with a form-encoded POST of document_id and
     * screen_flag.
     */
    private void getEvidenceListById(String strEvidenceId) {
        progressBar.setVisibility(View.VISIBLE);
        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_get_document_details.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is hidden before parsing, so it clears on every outcome of a
                // received response, including a parse failure.
                progressBar.setVisibility(View.GONE);
                try {
                    // A body that is not valid JSON, or a data value that is not an array, throws
                    // JSONException. That exception shows a toast; both panels stay hidden.
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt falls back to 0 when "success" is missing or not numeric, so such a
                    // response counts as a failure. message falls back to "", so a failure toast
                    // may be blank.
                    Integer success = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");
                    // A response without a data key shows the server message and loads nothing.
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Both conditions must hold. For example, success 1 with data [] shows the
                        // message, and success 0 with records also shows the message and ignores
                        // the records.
                        if (success == 1 && jsonArray.length() > 0) {
                            // Gson maps each array element onto WarehouseDocumentModule by field
                            // name and replaces the previous list, and loadData then reads only
                            // its first element.
                            visitStationModels = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<WarehouseDocumentModule>>() {
                            }.getType());
                            loadData();
                        } else {
                            Utils.createToast(WarehouseDocumentApplicationViewActivity.this, message);
                        }
                    } else {
                        Utils.createToast(WarehouseDocumentApplicationViewActivity.this, message);
                    }
                } catch (JSONException e) {
                    Utils.createToast(WarehouseDocumentApplicationViewActivity.this, "No data found , Please Try Again Later!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors hide the spinner and show a toast. Both panels stay
                // hidden.
                progressBar.setVisibility(View.GONE);
                Utils.createToast(WarehouseDocumentApplicationViewActivity.this, "No data found , Please Try Again Later!");
                if (error != null && error.networkResponse != null) {
                    if (error != null && error.networkResponse != null) {
                        byte[] data = error.networkResponse.data;
                        if (error != null) {
                        }
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("document_id", strEvidenceId);
                params.put("screen_flag", "" + screen_flag);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Queued on the application-wide request queue. The result arrives later through the
        // listeners above, and onCreate returns without waiting.
        ApplicationData.getInstance().addToRequestQueue(sr);
    }

    /**
     * Offers the sizes from Utils.createQRSizeList with nothing preselected (-1). Tapping an entry
     * opens the QR dialog at once, with no confirm button.
     */
    public void loadQRSizeDialog(final String evidenceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_size_for_qr_print));

        builder.setSingleChoiceItems(Utils.createQRSizeList(), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices map to a QR side length in pixels and a print ratio: 0 gives 200 and 1,
                // 1 gives 250 and 2, 2 gives 300 and 4, 3 gives 350 and 10. Picking index 2 draws
                // a 300 by 300 code and later sends sizeRatio "4". An index past 3 opens nothing
                // and only closes the picker.
                if (which == 0) {
                    showAndPrintQR(evidenceId, 200, 1);
                } else if (which == 1) {
                    showAndPrintQR(evidenceId, 250, 2);
                } else if (which == 2) {
                    showAndPrintQR(evidenceId, 300, 4);
                } else if (which == 3) {
                    showAndPrintQR(evidenceId, 350, 10);
                }

                // Closes the size picker after the QR dialog has been opened, so only the QR
                // dialog remains.
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The QR content is the Gson JSON of a QRData built from the id, not the bare id. That same
     * JSON string is what the print button forwards, so the preview and the printed code carry the
     * same payload.
     */
    private void showAndPrintQR(String evidenceId, int pixel, int ratioSize) {
        QRData evidenceDetails = new QRData(evidenceId);
        String jsonEvidence = new Gson().toJson(evidenceDetails);
        View dialogView = LayoutInflater.from(WarehouseDocumentApplicationViewActivity.this).inflate(R.layout.dialog_qr_code, null);
        android.app.Dialog qrCodeDialog = new android.app.Dialog(WarehouseDocumentApplicationViewActivity.this);
        qrCodeDialog.setContentView(dialogView);
        ImageView qrImageView = dialogView.findViewById(R.id.imageView);
        Button printButton = dialogView.findViewById(R.id.printButton);
        Button closeButton = dialogView.findViewById(R.id.closeButton);
        // pixel is used for both width and height of the code. The bitmap returned is 100 pixels
        // taller to hold the caption.
        Bitmap bitmap = textToImageEncode(WarehouseDocumentApplicationViewActivity.this, jsonEvidence, evidenceId, pixel);
        // A null bitmap only raises a toast. The dialog is still shown with an empty image, and
        // its print button still works.
        if (bitmap != null) {
            qrImageView.setImageBitmap(bitmap);
        } else {
            Utils.createToast(WarehouseDocumentApplicationViewActivity.this, getString(R.string.unable_to_load_qr_code));
        }
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing starts only when Utils.checkLocationAndNearByDevices returns true for
                // this activity and request code 3333. Otherwise nothing is launched from here.
                if (Utils.checkLocationAndNearByDevices(WarehouseDocumentApplicationViewActivity.this, 3333)) {
                    launchZebraPrinter(jsonEvidence, ratioSize);
                }
                // The dialog closes after a print tap whether or not the printer screen was
                // opened.
                qrCodeDialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeDialog.dismiss();
            }
        });
        qrCodeDialog.show();
    }

    /**
     * Passes the QR JSON under "printerJsonData" and the ratio as a decimal string under
     * "sizeRatio". For example, ratio 10 is sent as "10".
     */
    public void launchZebraPrinter(String printerJsonData, int ratioSize) {
        Intent intentSetting = new Intent(WarehouseDocumentApplicationViewActivity.this, ZebraPrinterListActivity.class);
        intentSetting.putExtra("printerJsonData", printerJsonData);
        intentSetting.putExtra("sizeRatio", String.valueOf(ratioSize));
        startActivity(intentSetting);
    }

    /**
     * Encodes Value as a square QR BitMatrix of the requested size, copies it into a row-major
     * ARGB pixel array, and draws "Evidence ID: " plus the id centred in a 100-pixel strip below
     * the code. It returns null if encode rejects its arguments, and the outer catch also turns
     * any other failure, including the checked WriterException from encode, into null.
     */
    private Bitmap textToImageEncode(Context context, String Value, String evidenceId, int size) {
        try {
            BitMatrix bitMatrix;
            try {
                bitMatrix = new MultiFormatWriter().encode(
                        Value,
                        BarcodeFormat.QR_CODE,
                        size,
                        size, null
                );
            } catch (IllegalArgumentException Illegalargumentexception) {
                Illegalargumentexception.printStackTrace();
                return null;
            }
            if (bitMatrix != null) {
                int bitMatrixWidth = bitMatrix.getWidth();
                int bitMatrixHeight = bitMatrix.getHeight();
                // One int per module pixel in row-major order, so cell (x, y) sits at y * width +
                // x. In a 300-wide matrix, cell (5, 2) is index 605.
                int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
                for (int y = 0; y < bitMatrixHeight; y++) {
                    int offset = y * bitMatrixWidth;
                    for (int x = 0; x < bitMatrixWidth; x++) {
                        // Set cells become the black color resource and clear cells the white one.
                        // Both are looked up through ContextCompat on every pixel.
                        pixels[offset + x] = bitMatrix.get(x, y) ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.white);
                    }
                }
                // Create a Bitmap and set pixels
                Bitmap qrBitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight + 100, Bitmap.Config.ARGB_4444);
                // Only the top bitMatrixHeight rows receive QR pixels. The extra 100 rows below
                // are left for the caption drawn next.
                qrBitmap.setPixels(pixels, 0, size, 0, 0, bitMatrixWidth, bitMatrixHeight);

                // Create a Canvas to draw the text below the QR code
                Canvas canvas = new Canvas(qrBitmap);

                // Set the properties for the text
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(context, R.color.black));
                // The text size is a fixed 25 pixels for every QR size, so the caption does not
                // scale with the chosen option.
                paint.setTextSize(25);

                // Measure the width of the text to fit it in the center
                Rect textBounds = new Rect();
                String text = "Evidence ID: " + evidenceId;
                paint.getTextBounds(text, 0, text.length(), textBounds);
                // Centres the caption horizontally. A 300-wide bitmap with text 180 pixels wide
                // gives textX = (300 - 180) / 2 = 60.
                float textX = (qrBitmap.getWidth() - textBounds.width()) / 2f;
                // drawText treats y as the text baseline, placed 70 pixels below the code inside
                // the 100-pixel strip. For a 300-pixel code the baseline is at 370 in a
                // 400-pixel-high bitmap.
                float textY = bitMatrixHeight + 20 + 50;

                // Draw the text on the canvas
                canvas.drawText(text, textX, textY, paint);
                // Returned only when the matrix was produced. Every other path reaches the final
                // return null.
                return qrBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
