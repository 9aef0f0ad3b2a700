/*
 * Hosts a SignatureView with Clear and Save buttons. Clear wipes the pad in place, while Save
 * turns the drawn strokes into PNG bytes and finishes with them as the result.
 */
package com.valmevan.mPolice.ems.io_officer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;

import java.io.ByteArrayOutputStream;

/**
 * Lets a witness, the IO or the magistrate sign with a finger. Save returns the signature as PNG
 * bytes under "signatureBitmap" with RESULT_OK; Back returns RESULT_CANCELED.
 */
public class SignaturePadActivity extends AppCompatActivity {
    private SignatureView signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(SignaturePadActivity.this, getLayoutInflater(), null, R.layout.activity_signature_pad));

        signaturePad = findViewById(R.id.signature_pad);
        Button btnClear = findViewById(R.id.btn_clear);
        Button btnSave = findViewById(R.id.btn_save);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty stays true until a move or up event adds a line, so a bare tap still
                // counts as empty. In that case the toast shows and the activity stays open with
                // no result set yet.
                if (signaturePad.isEmpty()) {
                    Utils.createToast(SignaturePadActivity.this, "Please Add Your Signature First!");
                    return;
                }
                // The bitmap is rendered at the pad's current pixel size, so a larger pad gives a
                // larger PNG.
                Bitmap bitmap = signaturePad.getSignatureBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Intent result = new Intent();
                result.putExtra("signatureBitmap", stream.toByteArray());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
