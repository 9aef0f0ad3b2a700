/*
 * Lists the evidence items of one PanchanamaDetailsModel received as JSON, one row per item. From
 * a row the user can open the item or build a QR label for it and send that to a printer screen.
 * onCreate parses the "evidenceData" extra into evidenceData, and loadData binds its evidence list
 * into attachRcv through MyAdapter. The QR icon leads through loadQRSizeDialog and
 * createQRAndPrint, which uses textToImageEncode for a preview, and the print button passes the
 * JSON and a size ratio to ZebraPrinterListActivity. Activity and permission results are forwarded
 * to bitmapPrinter.
 */
package com.valmevan.mPolice.ems.io_officer;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.BitmapPrinter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.MyAdapter;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.PanchanamaDetailsModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.QRData;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EvidenceListActivity extends AppCompatActivity {

    /**
     * Passed through unchanged to ViewEvidenceActivity on row taps; onCreate replaces a missing or
     * empty extra with "fromServerEvidence".
     */
    private String fromLoadLocalOrServerEvidenceStatus = "";

    private RecyclerView attachRcv;
    private BitmapPrinter bitmapPrinter;
    /**
     * Set only when the "evidenceData" extra is non-empty; while it stays null, loadData attaches
     * no adapter and the list stays blank.
     */
    private PanchanamaDetailsModel evidenceData;

    /**
     * Loaded from shared preferences under Config.USER_PROFILE.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_evidence_list));

        // Created before any result callback can arrive, since onActivityResult and
        // onRequestPermissionsResult forward to it unconditionally.
        bitmapPrinter = new BitmapPrinter(EvidenceListActivity.this);

        attachRcv = findViewById(R.id.attach_rcv);
        profile = Utils.getSharedPrefsJson(EvidenceListActivity.this, Profile.class, Config.USER_PROFILE);

        // The layout manager is installed here, before loadData attaches an adapter; a
        // RecyclerView without one shows no rows.
        initRecyclerView();
        loadName();

        if(getIntent()!=null){
            String eData = getIntent().getStringExtra("evidenceData");

            fromLoadLocalOrServerEvidenceStatus = getIntent().getStringExtra("fromLoadLocalOrServerEvidenceStatus");

            if(fromLoadLocalOrServerEvidenceStatus == null || fromLoadLocalOrServerEvidenceStatus.isEmpty()) {
                fromLoadLocalOrServerEvidenceStatus = "fromServerEvidence";
            }

            // A missing or empty JSON extra leaves evidenceData null and only shows a toast, so
            // the screen opens with an empty list.
            if(eData!=null && !eData.isEmpty()){
                evidenceData = new Gson().fromJson(eData, PanchanamaDetailsModel.class);
                loadData();
            }else {
                Utils.createToast(EvidenceListActivity.this, "No data found , Please Try Again Later!");
            }
        }

        // Runs whether or not data was found, so the subtitle appears even on an empty list.
        setSubLabel();

    }

    /**
     * Shows the subtitle from Utils.setSubTitleAllEmsScreen only when it is non-empty; otherwise
     * the view keeps its layout visibility. Any exception is printed and the screen carries on
     * without the subtitle.
     */
    public void setSubLabel() {
        try{
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String str = Utils.setSubTitleAllEmsScreen(EvidenceListActivity.this);
            if(str!=null && !str.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(""+str);
            }

        }catch (Exception e){e.printStackTrace();}
    }

    public void loadName() {
       getSupportActionBar().setTitle(getResources().getString(R.string.evidence_list));
    }

    public void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(EvidenceListActivity.this);
        attachRcv.setLayoutManager(llm);
        attachRcv.setHasFixedSize(false);
    }

    private void loadData() {
        // A null or empty evidence list sets no adapter at all, rather than an adapter with zero
        // rows.
        if(evidenceData!=null && evidenceData.getEvidence()!=null && evidenceData.getEvidence().size() > 0) {
            MyAdapter<EvidenceModel> adp = new MyAdapter<EvidenceModel>(evidenceData.getEvidence(), R.layout.activity_all_evidence_list_item, new MyAdapter.OnBindInterface() {
                @Override
                public void onBindHolder(MyAdapter.MyHolder holder, int position) {
                    View v = holder.itemView;
                    // Reads the item from evidenceData by position on every bind, so each row
                    // reflects the current list.
                    EvidenceModel details = evidenceData.getEvidence().get(position);

                    TextView item_sr = v.findViewById(R.id.item_sr);
                    TextView item_desc = v.findViewById(R.id.item_desc);
                    TextView item_type = v.findViewById(R.id.item_type);
                    ImageView item_qr = v.findViewById(R.id.item_qr);

                    // Rows are recycled, so both texts are cleared first; without this, an item
                    // with a null or empty field would show the previous item's text.
                    item_desc.setText("");
                    item_type.setText("");
                    // Serial numbers are 1-based: position 0 shows "1".
                    item_sr.setText(""+String.valueOf(position + 1));

                    if (details.getEvidence_description() != null && !details.getEvidence_description().isEmpty()) {
                        item_desc.setText("" + details.getEvidence_description());
                    }

                    if (details.getEvidence_name() != null && !details.getEvidence_name().isEmpty()) {
                        item_type.setText("" + details.getEvidence_name());
                    }

                    item_qr.setImageDrawable(getResources().getDrawable(R.drawable.baseline_qr_code_scanner_24));
                    item_qr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The QR payload is only the item id wrapped in QRData and serialised
                            // to JSON.
                            QRData qrData = new QRData(String.valueOf(details.getId()));
                            String qrJson = new Gson().toJson(qrData);

                            Date currentDate = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Utils.getAppLocale());
                            String creatDate = dateFormat.format(currentDate);

                            // Joins the id, today's date from getCurrentDataForQR and the
                            // yyyy-MM-dd_HH:mm:ss timestamp into a name passed on to
                            // loadQRSizeDialog.
                            String qrName = "Evidence_id_"+details.getId()+"_panchDt_"+getCurrentDataForQR()+"_creat_date_" + creatDate;

                            loadQRSizeDialog(qrJson, qrName, String.valueOf(details.getId()));
                        }
                    });

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opening an item passes that item's JSON and the same status value on
                            // to ViewEvidenceActivity.
                            Intent intent = new Intent(EvidenceListActivity.this, ViewEvidenceActivity.class);
                            intent.putExtra("evidenceData", new Gson().toJson(details));
                            intent.putExtra("fromLoadLocalOrServerEvidenceStatus", fromLoadLocalOrServerEvidenceStatus);
                            startActivity(intent);
                        }
                    });

                    }
            });
            attachRcv.setAdapter(adp);
        }
    }

    /**
     * Picks the QR pixel size and the ratio sent to the printer from the tapped index: 0 gives 200
     * px and ratio 1, 1 gives 250 and 2, 2 gives 300 and 4, 3 gives 350 and 10. No item is
     * preselected, and tapping any item both acts and closes the chooser, so there is no confirm
     * step.
     */
    public void loadQRSizeDialog(String qrJson, String qrName, String evidenceId) {
        AlertDialog.Builder qrSizeDialog = new AlertDialog.Builder(this);
        qrSizeDialog.setTitle(getResources().getString(R.string.select_size_for_qr_print));
        String[] optionsArray = Utils.createQRSizeList();
        qrSizeDialog.setSingleChoiceItems(optionsArray, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 if (which == 0){
                     createQRAndPrint(qrJson, qrName, 200, evidenceId, 1);
                 } else if(which == 1){
                     createQRAndPrint(qrJson, qrName, 250, evidenceId, 2);
                 }else if(which == 2){
                     createQRAndPrint(qrJson, qrName, 300, evidenceId, 4);
                 } else if(which == 3){
                     createQRAndPrint(qrJson, qrName, 350, evidenceId, 10);
                 }
                dialog.dismiss();
            }
        });
        qrSizeDialog.create().show();
    }

    /**
     * Shows a preview dialog for the chosen size. If encoding fails, a toast appears but the
     * dialog still opens with an empty image. Printing does not use this bitmap; it sends the raw
     * qrJson and sizeRatio to the printer screen.
     */
    private void createQRAndPrint(String qrJson, String qrName, int qrSize, String evidenceId, int sizeRatio) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);
        Dialog qrDialog = new Dialog(this);
        qrDialog.setContentView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.imageView);
        Button printButton = dialogView.findViewById(R.id.printButton);
        Button closeButton = dialogView.findViewById(R.id.closeButton);

        Bitmap imageToPrint = textToImageEncode(EvidenceListActivity.this, qrJson, ""+evidenceId, qrSize);
        if(imageToPrint!=null) {
            imageView.setImageBitmap(imageToPrint);
        }else{
            Utils.createToast(EvidenceListActivity.this, getString(R.string.unable_to_load_qr_code));
        }
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the printer screen only when Utils.checkLocationAndNearByDevices
                // returns true for request code 3333; otherwise this tap does nothing further.
                if (Utils.checkLocationAndNearByDevices(EvidenceListActivity.this, 3333)) {
                    launchZebraPrinter(qrJson, sizeRatio);
                }
            }
        });



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrDialog.dismiss();
            }
        });

        qrDialog.show();
    }

    /**
     * The ratio travels as a String extra named "sizeRatio", so the receiving screen must parse it
     * back to a number.
     */
    public void launchZebraPrinter(String qrJson, int sizeRatio) {
        Intent intent = new Intent(EvidenceListActivity.this, ZebraPrinterListActivity.class);
        intent.putExtra("printerJsonData", qrJson);
        intent.putExtra("sizeRatio", String.valueOf(sizeRatio));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bitmapPrinter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bitmapPrinter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Encodes value as a QR BitMatrix of qrSize by qrSize and copies it into a bitmap 150 px
     * taller than the matrix. The id label is drawn in that extra strip. Any exception returns
     * null, so callers must handle a missing image.
     */
    private Bitmap textToImageEncode(Context context, String value, String evidenceId, int qrSize) {
        try {
            BitMatrix bitMatrix = null;
            try {
                bitMatrix = new MultiFormatWriter().encode(
                        value,
                        BarcodeFormat.QR_CODE, qrSize, qrSize, null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }

            if (bitMatrix == null) {
                return null;
            }

            int bitMatrixWidth = bitMatrix.getWidth();
            int bitMatrixHeight = bitMatrix.getHeight();

            // Row-major pixel buffer: cell (x, y) goes to index y * width + x, black for set
            // modules and white otherwise.
            int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

            for (int y = 0; y < bitMatrixHeight; y++) {
                int offset = y * bitMatrixWidth;
                for (int x = 0; x < bitMatrixWidth; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y)
                            ? ContextCompat.getColor(context, R.color.black)
                            : ContextCompat.getColor(context, R.color.white);
                }
            }
            // The extra 150 px holds the label; for qrSize 200 the bitmap is 200 x 350.
            Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight + 150, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, qrSize, 0, 0, bitMatrixWidth, bitMatrixHeight);

            // Draw text onto the bitmap
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(context, R.color.black));
            paint.setTextSize(20);

            // Calculate the width of the text
            Rect textBounds = new Rect();
            paint.getTextBounds("", 0, 0, textBounds);

            // Calculate the position to center the text horizontally
            float xPos = (bitmap.getWidth() - textBounds.width()) / 2f;

            // Calculate the position to draw the text at the bottom
            float yPos = bitMatrixHeight + 20 + 50;

            // Draw the text onto the canvas
            canvas.drawText("", xPos, yPos, paint);

            // Measure the evidence id label at a smaller font size
            String caseNoText = "Evidence ID: " + evidenceId;
            // The label is drawn at 16 px and centred as (bitmap width - text width) / 2; a 200 px
            // bitmap with 120 px of text starts at x = 40.
            Rect textBoundsTaluka = new Rect();
            paint.setTextSize(16);
            paint.getTextBounds(caseNoText, 0, caseNoText.length(), textBoundsTaluka);

            // Calculate the x position to center the text horizontally
            float xPosTaluka = (bitmap.getWidth() - textBoundsTaluka.width()) / 2f;

            // Calculate the y position to place the text below the QR code
            float yPosTaluka = bitMatrixHeight + 40 + 50;

            // Draw the text onto the canvas
            canvas.drawText(caseNoText, xPosTaluka, yPosTaluka, paint);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns today's date formatted yyyy-MM-dd and then passed through
     * Utils.convertDateyyyymmddToddmmyyyy. The hours and minutes are only printed to standard
     * output. This formatter uses the default locale, unlike the one in the QR click handler,
     * which uses Utils.getAppLocale.
     */
    private String getCurrentDataForQR(){
        // Get the current date and time
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // Format the current date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(calendar.getTime());

        // Print the results
        System.out.println("Current Date: " + currentDate);
        System.out.println("Current Time - Hours: " + hours);
        System.out.println("Current Time - Minutes: " + minutes);
        return Utils.convertDateyyyymmddToddmmyyyy(currentDate);
    }

}
