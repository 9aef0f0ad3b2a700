/*
 * Collects a magistrate order's date, number, summary, amount, return date and a drawn signature,
 * then on submit returns to the Muddemal dashboard. Tapping the signature field opens
 * SignaturePadActivity for a result. onActivityResult decodes the returned bytes into
 * receivedBitmap and shows the image in signImg. isValid requires all five text fields and that
 * bitmap; the submit handler then only shows a toast and opens the dashboard.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.io_officer.SignaturePadActivity;

public class MagistrateOrderActivity extends AppCompatActivity {

    private TextInputEditText orderDate,orderNo,orderSummery,orderAmount,orderDateOfReturn,orderSign;
    private Button submit;
    /**
     * Request code that onActivityResult matches to recognise the signature pad's reply.
     */
    private static final int ORDER_SIGN_REQ_CODE = 1;
    private ImageView signImg;
    private String panchId,panchDate,crNo,selectedEvidenceId;
    /**
     * Stays null until a signature comes back, and isValid checks exactly this.
     */
    private Bitmap receivedBitmap = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muddemal_register2);

        orderDate = findViewById(R.id.md_oder_date);
        orderNo = findViewById(R.id.md_oder_no);
        orderSummery = findViewById(R.id.md_oder_summery);
        orderAmount = findViewById(R.id.md_oder_amount);
        orderDateOfReturn = findViewById(R.id.md_oder_date_of_return);
        orderSign = findViewById(R.id.md_oder_sign);
        submit = findViewById(R.id.md_register_btn);
        signImg = findViewById(R.id.md_oder_sign_mbp);

        if(getIntent()!=null){
            panchId = getIntent().getStringExtra("panch_id");
            panchDate = getIntent().getStringExtra("date");
            crNo = getIntent().getStringExtra("cr_no");
            selectedEvidenceId = getIntent().getStringExtra("selected");
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid()){
                    Utils.createToast(MagistrateOrderActivity.this,"Muddemal Register Successfully!");
                    // finish removes this form from the back stack, so pressing Back on the
                    // dashboard does not return here.
                    startActivity(new Intent(MagistrateOrderActivity.this,MuddemalKarkunDashboardActivity.class));
                    finish();
                } else {
                    Utils.createToast(MagistrateOrderActivity.this,"All Fields Are Mandatory!");
                }
            }
        });

        orderSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MagistrateOrderActivity.this,SignaturePadActivity.class);
                startActivityForResult(i,ORDER_SIGN_REQ_CODE);
            }
        });

    }

    /**
     * All five text fields must be non-empty before the signature is checked. When they are filled
     * but no signature exists, two toasts appear: the signature prompt here and the
     * mandatory-fields message from the click handler.
     */
    private boolean isValid() {
        if ((orderDate.getText().toString()!=null && !TextUtils.isEmpty(orderDate.getText().toString()))
                && (orderNo.getText().toString()!=null && !TextUtils.isEmpty(orderNo.getText().toString()))
                && (orderSummery.getText().toString()!=null && !TextUtils.isEmpty(orderSummery.getText().toString()))
                && (orderAmount.getText().toString()!=null && !TextUtils.isEmpty(orderAmount.getText().toString()))
                && (orderDateOfReturn.getText().toString()!=null && !TextUtils.isEmpty(orderDateOfReturn.getText().toString()))) {
            if (receivedBitmap == null) {
                Utils.createToast(this, "Please Add Your Signature First!");
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pad or another request code leaves any earlier signature in place.
        if(resultCode== RESULT_OK && requestCode==ORDER_SIGN_REQ_CODE) {
            // Handle the received byte array result
            byte[] receivedByteArray = data.getByteArrayExtra("signatureBitmap");
            if (receivedByteArray != null) {
                // Convert byte array back to Bitmap
                receivedBitmap = BitmapFactory.decodeByteArray(receivedByteArray, 0, receivedByteArray.length);

                // Display the bitmap in the ImageView using Glide
                Glide.with(this).load(receivedBitmap).into(signImg);
            }
        }
    }
}
