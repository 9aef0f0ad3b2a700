/*
 * Collects an FSL officer's sevarth number, name, ten-digit mobile number and camera photo,
 * verifies the mobile number with an OTP issued by the server, then passes the details to
 * MuddemalSubmitToFSLActivity. Tapping the photo opens the camera, which writes into a new file in
 * the app's external pictures directory, and only a successful capture makes that file the current
 * photo. The next button runs isValid and then sendOtpToUsr. That request's response opens an OTP
 * dialog, and a matching entry puts the officer data, serialized with Gson, into the fsl_data
 * extra.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.OtpDialog;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.FslModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MuddemalFSLOfficerActivity extends AppCompatActivity {

    /**
     * The camera returns this code to onActivityResult, which uses it to tell an FSL photo result
     * apart from other results.
     */
    private static final int REQUEST_CAMERA_CAPTURE_FSL = 1;
    private TextInputEditText sfMobile, sfName, sfSevarthNo;
    private Button next;
    private Uri dataUri = null;
    /**
     * currentPhotoPath is set only after a successful capture, and isValid requires it.
     * pendingPhotoPath names the file created for the capture in progress.
     */
    private String currentPhotoPath;
    private String pendingPhotoPath;
    private ImageView officerPhoto;
    private Bitmap bmp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_muddemal_fslofficer));

        officerPhoto = findViewById(R.id.imageView);
        sfMobile = findViewById(R.id.sf_mobile);
        sfName = findViewById(R.id.sf_name);
        sfSevarthNo = findViewById(R.id.sf_sevarth_no);
        next = findViewById(R.id.next_page);

        officerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent(REQUEST_CAMERA_CAPTURE_FSL);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check ends in this generic toast. When the length or photo check is
                // what failed, isValid has already shown its own more specific toast first.
                if (isValid()) {
                    sendOtpToUsr();
                } else {
                    Utils.createToast(MuddemalFSLOfficerActivity.this, getString(R.string.all_details_are_mandatory));
                }
            }
        });

    }

    /**
     * Posts the entered mobile number and name to the verification endpoint. On success it shows
     * an OTP dialog, and a matching code moves on to the submit screen.
     */
    private void sendOtpToUsr() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/verify_mobile_number.php",
                new Response.Listener <String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // getInt and getString throw when a key is missing, which is handled
                            // by the catch with the generic toast. The same applies to "otp"
                            // below.
                            Integer success = jsonResponse.getInt("success");
                            String msg = jsonResponse.getString("message");
                            if (success == 1) {

                                Integer otp = jsonResponse.getInt("otp");
                                if (otp != null) {
                                    OtpDialog.showOtpVerificationDialog(MuddemalFSLOfficerActivity.this, new OtpDialog.OtpVerificationCallback() {
                                        @Override
                                        public void onOtpEntered(String enteredOTP) {
                                            // The entered text must equal the decimal form of the
                                            // returned number exactly. For example, otp 4821
                                            // accepts only "4821", so surrounding spaces fail.
                                            if (enteredOTP.equals(String.valueOf(otp))) {
                                                // The form fields are read when the correct code is
                                                // entered, not when the request was sent, so any
                                                // edits made while the dialog was open go into the
                                                // model.
                                                FslModel fslModel = new FslModel();
                                                fslModel.setMobile(sfMobile.getText().toString());
                                                fslModel.setName(sfName.getText().toString());
                                                fslModel.setSevarthNo(sfSevarthNo.getText().toString());
                                                // Only the file path of the photo is passed on, not
                                                // the image data.
                                                fslModel.setFslOfficerPhoto(currentPhotoPath);
                                                fslModel.setOtp(String.valueOf(otp));

                                                Gson gson = new Gson();
                                                String json = gson.toJson(fslModel);

                                                Intent intent = new Intent(MuddemalFSLOfficerActivity.this, MuddemalSubmitToFSLActivity.class);
                                                if (json != null)
                                                    intent.putExtra("fsl_data", json);
                                                startActivity(intent);
                                                // The server's success message is shown after the
                                                // next screen starts. This activity is not finished,
                                                // so it stays on the back stack.
                                                Utils.createToast(MuddemalFSLOfficerActivity.this, msg);
                                            } else {
                                                Utils.createToast(MuddemalFSLOfficerActivity.this, getString(R.string.otp_verification_failed));
                                            }
                                        }
                                    });
                                } else {
                                    Utils.createToast(MuddemalFSLOfficerActivity.this, msg);
                                }
                            } else {

                                Utils.createToast(MuddemalFSLOfficerActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.createToast(MuddemalFSLOfficerActivity.this, getString(R.string.something_went_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(MuddemalFSLOfficerActivity.this, getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map <String, String> getParams() {
                HashMap <String, String> jsonparams = new HashMap <>(1);
                // Only the mobile number and name are sent. The sevarth number and photo are used
                // only after the OTP matches.
                jsonparams.put("mobile_no", sfMobile.getText().toString());
                jsonparams.put("user_name", sfName.getText().toString());
                return jsonparams;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Checks, in order, that the sevarth number, mobile number and name are non-empty, that the
     * mobile number is exactly 10 characters long, and that a photo has been captured. Empty
     * fields return false without a toast of their own. For example, a nine-character number shows
     * the ten-digit toast and returns false.
     */
    private boolean isValid() {

        if (sfSevarthNo.getText().toString() != null && !TextUtils.isEmpty(sfSevarthNo.getText().toString())) {
            if (sfMobile.getText().toString() != null && !TextUtils.isEmpty(sfMobile.getText().toString())) {
                if (sfName.getText().toString() != null && !TextUtils.isEmpty(sfName.getText().toString())) {
                    // The check counts characters only, so the code does not test that they are
                    // digits.
                    if (sfMobile.getText().length() == 10) {
                        if (currentPhotoPath != null) {
                            return true;
                        } else {
                            Utils.createToast(MuddemalFSLOfficerActivity.this, "Please Capture FSL Officer Photo");
                        }
                    } else {
                        Utils.createToast(MuddemalFSLOfficerActivity.this, getString(R.string.mobile_no_should_be_10_digit));
                    }

                }
            }

        }
        return false;
    }

    /**
     * Nothing happens when no app can handle the capture intent, or when the image file cannot be
     * created.
     */
    private void dispatchTakePictureIntent(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFile();
            if (photoFile != null) {
                // The FileProvider authority is the package name, so getUriForFile needs a
                // provider configured with exactly that authority. The camera writes the full
                // image to this content URI rather than returning a thumbnail.
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName(), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    private File createImageFile() {
        // The file name is "JPEG_", then the current time in yyyyMMdd_HHmmss form, then an
        // underscore. createTempFile adds random characters and ".jpg" after it, so each capture
        // gets a new file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Utils.getAppLocale()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            File image = File.createTempFile(
                    imageFileName, ".jpg", storageDir
            );

            // The path is only held as pending here. It becomes the photo in onActivityResult, so
            // a cancelled capture does not replace an earlier good one.
            pendingPhotoPath = image.getAbsolutePath();

            return image;
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null makes dispatchTakePictureIntent skip starting the camera.
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed capture leaves currentPhotoPath unchanged, and the empty file
        // created for it stays on disk.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CAPTURE_FSL:
                    // For example, if a first capture succeeds and a second is cancelled, the
                    // first photo stays current, while pendingPhotoPath points to the second,
                    // unused file.
                    currentPhotoPath = pendingPhotoPath;
                    if (currentPhotoPath != null) {
                        // Glide loads the saved file from its path into the preview, which is also
                        // the view the user taps to retake the photo.
                        Glide.with(this).load(currentPhotoPath).into(officerPhoto);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
