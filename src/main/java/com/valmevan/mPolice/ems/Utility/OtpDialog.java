/*
 * Shows a modal dialog that asks for a one-time code and passes the typed text to a
 * caller-supplied callback. The nested callback interface is the only way the entered code leaves
 * the dialog.
 */
package com.valmevan.mPolice.ems.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valmevan.mPolice.R;

public class OtpDialog {

    public interface OtpVerificationCallback {
        void onOtpEntered(String otp);
    }



    public static void showOtpVerificationDialog(Context context, OtpVerificationCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_otp_verification, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        EditText otpEditText = dialogView.findViewById(R.id.otpEditText);
        Button verifyButton = dialogView.findViewById(R.id.verifyButton);
        Button cancle = dialogView.findViewById(R.id.cancle);

        AlertDialog dialog = builder.create();
        // Back presses and outside taps cannot close it, so only the two buttons dismiss the
        // dialog.
        dialog.setCancelable(false);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredOtp = otpEditText.getText().toString();
                // Only emptiness is checked, so whitespace or input of any length passes. The
                // callback runs before the dialog is dismissed.
                if (!enteredOtp.isEmpty()) {
                    callback.onOtpEntered(enteredOtp);
                    dialog.dismiss();
                } else {
                    Utils.createToast(context, "Please Enter Otp!");
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without calling the callback, so the caller gets no signal on
                // cancel.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
