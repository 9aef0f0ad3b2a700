/*
 * Runs a two-step password reset over Volley. A sevarth number is posted to forgot_password, and
 * the returned OTP is compared in a dialog with what the user types. On a match, the same number
 * is posted to generate_password, whose new password is shown before the screen closes. post
 * serves both steps, choosing by its otpStep flag what to do with the reply, and both requests
 * send strUserName as set on the submit click.
 */
package com.valmevan.mPolice.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.IURL;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgot password: the sevarth number gets an OTP from forgot_password; the right OTP has
 * generate_password make a new password, which is shown.
 */
public class ActivityForgotPassword extends AppCompatActivity {

    private TextInputEditText edtSevarth;
    private LinearLayout llForgotPassword;
    private String strUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        llForgotPassword = findViewById(R.id.ll_forgot_password);
        edtSevarth = findViewById(R.id.edt_forgot_sevarth);
        Button btnSubmit = findViewById(R.id.btn_forgot_submit);
        btnSubmit.setOnClickListener(v -> {
            // Captured here and read later by getParams, so both steps send the number as it was
            // at this click, even if the box is edited in between.
            strUserName = edtSevarth.getText().toString().trim();
            if (TextUtils.isEmpty(strUserName)) {
                Snackbar.make(llForgotPassword, getString(R.string.sevarth_number_cannot_be_empty), Snackbar.LENGTH_LONG).show();
            } else if (Utility.isNetworkConnected(this)) {
                post(IURL.forgot_password, true);
            } else {
                Snackbar.make(llForgotPassword, getString(R.string.check_internet_connection), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /** Posts the sevarth number; the OTP step shows the OTP dialog, the other shows the new password. */
    private void post(String url, boolean otpStep) {
        // Every path below, whether success, a server failure, a parse error or a network error,
        // dismisses this dialog first.
        MyCustomProgressDialog.showDialog(this, getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            MyCustomProgressDialog.dismissDialog(this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                // getString coerces a numeric 1 to "1", so the check holds whether the server
                // sends success as a number or as a string.
                if (!jsonObject.getString("success").equals("1")) {
                    Snackbar.make(llForgotPassword, message, Snackbar.LENGTH_LONG).show();
                } else if (otpStep) {
                    // Takes the OTP from the first element of data. A missing array or key lands
                    // in the catch and shows the generic error.
                    showOtpDialog(jsonObject.getJSONArray("data").getJSONObject(0).getString("otp"), message);
                } else {
                    // Not cancelable, so the only way out is OK, which also closes the screen.
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.your_password_is) + " " + jsonObject.getJSONArray("data").getJSONObject(0).getString("password"))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                            .show();
                }
            } catch (Exception e) {
                Snackbar.make(llForgotPassword, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
            }
        }, error -> {
            MyCustomProgressDialog.dismissDialog(this);
            Snackbar.make(llForgotPassword, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", strUserName);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private void showOtpDialog(String otp, String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog_forgot_password);
        // Only the two buttons can close this dialog.
        dialog.setCancelable(false);
        final EditText editText = dialog.findViewById(R.id.editText_otp);
        TextViewVerdana textView = dialog.findViewById(R.id.tv_header);
        textView.setText(message);
        Button button = dialog.findViewById(R.id.button_otp);
        button.setOnClickListener((View v) -> {
            // Compares the exact text with no trimming. On a wrong entry the dialog stays open and
            // the field shows an error.
            if (editText.getText().toString().equals(otp)) {
                dialog.dismiss();
                post(IURL.generate_password, false);
            } else {
                editText.setError(getString(R.string.invalid_otp));
            }
        });
        // Cancel only closes the dialog; pressing submit again asks the server for a new OTP.
        dialog.findViewById(R.id.buttonCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
