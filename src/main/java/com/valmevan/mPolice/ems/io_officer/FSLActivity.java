/*
 * Collects an officer's Sevarth number, name, mobile number and camera photo, confirms the mobile
 * number by OTP, then hands the details to SubmitFsl2Fragment. A photo tap creates a temp file and
 * starts the camera; onActivityResult adopts that file as the photo only on RESULT_OK. Next runs
 * isValid and then sendOtpToUsr, which posts the mobile number and name with Volley. On success it
 * shows an OtpDialog whose matching entry builds FslModel JSON and replaces fsl_container. The
 * camera permission is requested on every resume while it is not granted.
 */
package com.valmevan.mPolice.ems.io_officer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

public class FSLActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to adopt the captured photo.
     */
    private static final int REQUEST_CAMERA_CAPTURE_FSL = 0x01;
    /**
     * Request code for the camera permission asked for in onResume.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1001;
    private Button next;
    private TextInputEditText sfSevarthNo, sfName, sfMobile;
    private ImageView officerPhoto;
    private Uri dataUri = null;
    private Bitmap bmp = null;
    /**
     * Set only after a capture returns RESULT_OK; isValid requires it to be non-null, and it
     * becomes the model's photo path.
     */
    private String currentPhotoPath = null;
    /**
     * Recorded when the temp file is created, before the camera runs. A cancelled capture
     * therefore leaves currentPhotoPath and the shown photo unchanged.
     */
    private String pendingPhotoPath = null;
    /**
     * Created on the first OTP request and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_fslactivity));

        officerPhoto = findViewById(R.id.imageView);
        sfMobile = findViewById(R.id.sf_mobile);
        sfName = findViewById(R.id.sf_name);
        sfSevarthNo = findViewById(R.id.sf_sevarth_no);
        next = findViewById(R.id.next_page);

        officerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent(REQUEST_CAMERA_CAPTURE_FSL);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValid()){
                    sendOtpToUsr();
                }else{
                    Utils.createToast(FSLActivity.this, getString(R.string.all_details_are_mandatory));
                }
            }
        });
    }

    /**
     * Posts the mobile number and name and expects a JSON reply with "success", "message" and, on
     * success, "otp". A success value other than 1 shows the server message. A reply missing any
     * of these fields, or not JSON at all, raises JSONException and shows the invalid-response
     * toast. A network failure shows the send-failure toast.
     */
    private void sendOtpToUsr() {
        StringRequest request =
                new StringRequest(
                        Request.Method.POST,
                        "https://api.example/hrms_webservices/twenty_ten/verify_mobile_number.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    Integer success = object.getInt("success");
                                    String msg = object.getString("message");
                                    if(success == 1) {
                                        final Integer otp = object.getInt("otp");
                                        if(otp != null) {
                                            OtpDialog.showOtpVerificationDialog(FSLActivity.this, new OtpDialog.OtpVerificationCallback() {
                                                @Override
                                                public void onOtpEntered(String enteredOtp) {
                                                    // The entry must equal the decimal string of the
                                                    // returned otp exactly; any other entry only shows
                                                    // the failure toast and no screen change.
                                                    if(enteredOtp.equals(String.valueOf(otp))) {
                                                        Utils.createToast(FSLActivity.this, getString(R.string.otp_verified));
                                                        FslModel fslModel = new FslModel();
                                                        // The fields are read when the OTP is verified, not
                                                        // when the request was sent, so edits made in
                                                        // between go into the model.
                                                        fslModel.setMobile(sfMobile.getText().toString());
                                                        fslModel.setName(sfName.getText().toString());
                                                        fslModel.setSevarthNo(sfSevarthNo.getText().toString());
                                                        fslModel.setFslOfficerPhoto(currentPhotoPath);
                                                        fslModel.setOtp(String.valueOf(otp));
                                                        String jsonData = new Gson().toJson(fslModel);

                                                        // The fragment receives the model under the
                                                        // "fsl_data" argument key.
                                                        Bundle b = new Bundle();
                                                        if (jsonData != null)
                                                            b.putString("fsl_data", jsonData);
                                                        SubmitFsl2Fragment submitFsl2Fragment = new SubmitFsl2Fragment();
                                                        submitFsl2Fragment.setArguments(b);

                                                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                                        fragmentTransaction.replace(R.id.fsl_container, submitFsl2Fragment);
                                                        // Adding to the back stack lets Back return to this
                                                        // form instead of closing the activity.
                                                        fragmentTransaction.addToBackStack(null);
                                                        fragmentTransaction.commit();

                                                        Utils.createToast(FSLActivity.this, msg);
                                                    } else {
                                                        Utils.createToast(FSLActivity.this, getString(R.string.otp_verification_failed));
                                                    }
                                                }
                                            });
                                        } else {
                                            Utils.createToast(FSLActivity.this, getString(R.string.otp_is_null_please_try_again));
                                        }
                                    } else {
                                        Utils.createToast(FSLActivity.this, msg);
                                    }
                                } catch (JSONException e) {
                                    Utils.createToast(FSLActivity.this, "Invalid response from server, please try again");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Utils.createToast(FSLActivity.this, "Unable to send OTP, please try again");
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls this when it builds the form-encoded body, so the current
                        // field values are sent.
                        Map<String, String> params = new HashMap<>(1);
                        params.put("mobile_no", sfMobile.getText().toString());
                        params.put("user_name", sfName.getText().toString());
                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }
                };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FSLActivity.this);
        }
        requestQueue.add(request);
    }

    /**
     * Checks in order that the Sevarth number, mobile number and name are non-empty; a failure
     * there returns false silently, and the caller shows its all-details toast. A mobile number
     * that is not exactly 10 characters, or a missing photo, shows its own toast first and then
     * the caller's toast as well.
     */
    private boolean isValid() {
        if(sfSevarthNo.getText().toString()!=null && !TextUtils.isEmpty(sfSevarthNo.getText().toString())) {
            if(sfMobile.getText().toString()!=null && !TextUtils.isEmpty(sfMobile.getText().toString())) {
                if(sfName.getText().toString()!=null && !TextUtils.isEmpty(sfName.getText().toString())) {
                    // Only the length is checked; the characters are not checked to be digits
                    // here.
                    if(sfMobile.getText().length() == 10) {
                        if(currentPhotoPath!=null) {
                            return true;
                        }else Utils.createToast(FSLActivity.this, "Please Capture FSL Officer Photo");
                    }else Utils.createToast(FSLActivity.this, getString(R.string.mobile_no_should_be_10_digit));
                }
            }
        }
        return false;
    }

    /**
     * If the temp file cannot be created, the camera is not launched and the user gets no message.
     * The FileProvider authority used is the package name, so the manifest's provider must declare
     * that authority, or getUriForFile throws IllegalArgumentException.
     */
    private void dispatchTakePictureIntent(int REQUEST_CAMERA_CAPTURE) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go
        File photoFile = createImageFile();
        // Continue only if the File was successfully created
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(this,
                    getPackageName(),
                    photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA_CAPTURE);
        }
    }

    /**
     * Creates the file in the app's external pictures directory. createTempFile adds a unique part
     * between the timestamped prefix and ".jpg", so two captures in the same second do not
     * collide. If that directory is null, Java falls back to the system temp directory. Returns
     * null on IOException.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Utils.getAppLocale()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            pendingPhotoPath = image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the FSL capture code is handled; Glide then loads the saved file into
                // officerPhoto.
                case REQUEST_CAMERA_CAPTURE_FSL:
                    currentPhotoPath = pendingPhotoPath;
                    if (currentPhotoPath != null) {
                        Glide.with(FSLActivity.this)
                                .load(currentPhotoPath)
                                .into(officerPhoto);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume while the permission is not granted. A denial is therefore
        // asked again on the next resume, and tapping the photo does not check the permission
        // itself.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The outcome changes no state here; onResume repeats the request while the permission is
        // still not granted.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted
            } else {
                // Permission denied
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers once the screen is destroyed; a queue never created needs
        // nothing.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
