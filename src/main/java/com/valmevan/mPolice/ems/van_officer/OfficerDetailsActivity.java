/*
 * Lets the logged-in officer hand a list of evidence items to another officer. It reads the
 * evidence list from the launching intent and collects the receiving officer's mobile, name,
 * service number and a camera photo. It then checks the mobile number with a one-time code before
 * posting the transfer. Control runs from the Next button through isValid to sendOtpToUsr; on a
 * matching code, its dialog builds a comma-separated evidence id string and calls submitDataToFsl.
 * The photo path moves from createImageFile through pendingPhotoPath into currentPhotoPath only
 * when the camera returns RESULT_OK, and that field gates validation. Each network call is a
 * form-encoded Volley POST on the shared request queue.
 */
package com.valmevan.mPolice.ems.van_officer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.FslModel;
import com.valmevan.mPolice.ems.model.Profile;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficerDetailsActivity extends AppCompatActivity {

    /**
     * One request code serves both the camera permission request and the camera activity, so
     * onRequestPermissionsResult and onActivityResult both match on the value 1.
     */
    private static final int REQUEST_CAMERA_CAPTURE_FSL = 1;
    private ImageView officerPhoto;
    private TextInputEditText
            sfMobile,
            sfName,
            sfSevarthNo;
    Button next;
    Profile profile;
    private Uri dataUri = null;
    private Bitmap bmp = null;
    /**
     * Null until a capture succeeds, and isValid returns false while it is null; afterwards it
     * names the photo in the transfer request.
     */
    private String currentPhotoPath = null;
    /**
     * Replaced in onCreate by the list decoded from the intent extra, and read when the verify
     * dialog builds the evidence id string.
     */
    ArrayList<EvidenceModel> myList=new ArrayList<>();
    /**
     * currentDt is recomputed every time the transfer request builds its parameters.
     */
    private String currentDt,panchCreatedDt;
    String createdDt=null;
    Integer id=null,caseId=null;
    /**
     * Holds the file created for a capture in progress, so a cancelled capture never replaces the
     * photo already confirmed in currentPhotoPath.
     */
    private String pendingPhotoPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through the Utils helper with a null parent and then set as a
        // view, which is why the null-root lint warning is suppressed.
        @SuppressLint("InflateParams") View view = Utils.SetLanguageView(OfficerDetailsActivity.this, getLayoutInflater(), null, R.layout.activity_officer_details);
        setContentView(view);
        getSupportActionBar().setTitle(getResources().getString(R.string.officer_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The extra is expected to hold a JSON array of evidence objects, which Gson turns into
        // EvidenceModel instances below.
        String fsl=getIntent().getStringExtra("evidenceData");
        // The stored profile supplies the user, unit, subunit, username and device token fields
        // that every request except the OTP call sends.
        profile = Utils.getSharedPrefsJson(OfficerDetailsActivity.this, Profile.class, Config.USER_PROFILE);
        myList = new Gson().fromJson(fsl, new TypeToken<ArrayList<EvidenceModel>>() {}.getType());
        officerPhoto=findViewById(R.id.imageView);
        sfMobile=findViewById(R.id.sf_mobile);
        sfName=findViewById(R.id.sf_name);
        sfSevarthNo=findViewById(R.id.sf_sevarth_no);
        next=findViewById(R.id.next_page);

        // The request is asynchronous, so the listeners below are wired before any response
        // arrives.
        getCaseData();
        officerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission the system dialog is shown instead, and the capture
                // then starts from onRequestPermissionsResult once permission is granted.
                if (ContextCompat.checkSelfPermission(OfficerDetailsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OfficerDetailsActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_CAPTURE_FSL);
                } else {
                    dispatchTakePictureIntent(REQUEST_CAMERA_CAPTURE_FSL);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValid may already have shown its own toast, so a 9-digit mobile shows the
                // length message and then this generic message.
                if(isValid()){
                    sendOtpToUsr();
                }else{
                    Utils.createToast(OfficerDetailsActivity.this,getString(R.string.all_details_are_mandatory));
                }
            }
        });
    }

    /**
     * Posts the case and panchanama ids, reads the first element of data for its two dates, and
     * builds an EvidenceModel from each element of its evidence array.
     */
    private void getCaseData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://police-portal.example/hrms_webservices/twenty_ten/ems_get_panchanama_details_data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw JSONException when the key is missing, so a reply
                    // without success lands in the catch block and shows the generic toast.
                    Integer success = jsonObject.getInt("success");
                    String message = jsonObject.getString("message");
                    if (success == 1) {
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    // Only the first object in data is read; any further objects are ignored.
                    if(jsonArray!=null &&jsonArray.length()>0){
                        JSONObject jsonSubObject=jsonArray.getJSONObject(0);
                        // optString falls back to the empty string when the server leaves the key
                        // out, so these fields are never set to null here.
                        createdDt=jsonSubObject.optString("created_dt","");
                        panchCreatedDt=jsonSubObject.optString("panchanama_date","");
                        // Unlike the dates, evidence is required: a missing key throws and ends in
                        // the catch block.
                        JSONArray evidenceDetailsJsonArray = jsonSubObject.getJSONArray("evidence");
                        if(evidenceDetailsJsonArray != null && evidenceDetailsJsonArray.length() > 0) {
                            for (int j = 0; j < evidenceDetailsJsonArray.length(); j++) {
                                JSONObject subJsonObject = evidenceDetailsJsonArray.getJSONObject(j);
                                new EvidenceModel(subJsonObject);
                            }
                        }

                    }
                    }else {
                    Utils.createToast(OfficerDetailsActivity.this, message.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.createToast(OfficerDetailsActivity.this, "Something went wrong, Please try again!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(OfficerDetailsActivity.this, "Something went wrong, Please try again!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The capacity argument is only a sizing hint; the map grows to hold all eight
                // entries.
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(OfficerDetailsActivity.this));
                // String.valueOf turns the Integer field into its decimal text, or into the text
                // null while the field is unset.
                params.put("case_id", String.valueOf(caseId));
                params.put("panchanama_id", String.valueOf(id));
                return params;
            }

            @Override
            public String getBodyContentType() {
                // The form-encoded content type makes Volley send the getParams map as key=value
                // pairs in the body.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // The request is queued on the application-wide Volley queue, which delivers both
        // listeners on the main thread so they can show toasts directly.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * selectedItems is the joined evidence id text from the verify dialog, e.g. "4, 7, 9". Without
     * a stored device token, the method returns before any request is built.
     */
    private void submitDataToFsl(String selectedItems) {
        if (profile.getDevice_token() == null) {
            Utils.createToast(this, "Something went wrong, Please login again!");
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://police-portal.example/hrms_webservices/twenty_ten/ems_create_transaction.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt defaults to 0, so a reply without success takes the failure branch,
                    // which shows message, or an empty toast if that is missing too.
                    Integer success = jsonObject.optInt("success",0);
                    String message = jsonObject.optString("message","");
                    if (success == 1) {
                        Utils.createToast(OfficerDetailsActivity.this,message);
                        Toast.makeText(OfficerDetailsActivity.this, "Successfully done", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OfficerDetailsActivity.this, VanDashActivity.class);
                        // CLEAR_TOP returns to an existing dashboard instance and drops the
                        // screens above it, and finish removes this screen as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {

                        Utils.createToast(OfficerDetailsActivity.this,message);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(OfficerDetailsActivity.this, "Something went wrong, Please try again!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The transfer date is taken when Volley asks for the parameters, formatted as a
                // four-digit year, two-digit month and two-digit day joined by dashes.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
                currentDt = sdformat.format(calendar.getTime());
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(OfficerDetailsActivity.this));
                params.put("case_id", String.valueOf(caseId));
                params.put("from_emp", profile.getUsername());
                // isValid does not check the service number field, so this value may be sent
                // empty.
                params.put("to_emp", sfSevarthNo.getText().toString());
                params.put("fk_panchnama_id", String.valueOf(id));
                params.put("case_transfer_dt", currentDt);
                params.put("created_by", profile.getId());
                params.put("evidence_transfer_by", profile.getId());
                params.put("to_mobile_no", sfMobile.getText().toString());
                params.put("evidence_id", selectedItems);
                // Only the file name derived from the local capture path goes into the request.
                params.put("to_emp_photo_name", Utils.getFileNameFromPath(currentPhotoPath));
                params.put("remark", "");
                params.put("from_unit", profile.getCity_id());
                params.put("from_subunit", profile.getDepu_id());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Posts the typed mobile and name. The reply carries the code itself, and the dialog compares
     * the officer's entry with it on the device before the transfer is submitted.
     */
    private void sendOtpToUsr() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://police-portal.example/hrms_webservices/twenty_ten/verify_mobile_number.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.getInt("success");
                    String msg = jsonObject.getString("message");
                    if (success == 1) {
                    // getInt throws when the reply has no otp key, and the catch block below
                    // rethrows that as an unchecked exception.
                    Integer otp=jsonObject.getInt("otp");
                    if(otp!=null) {
                        LayoutInflater inflater = LayoutInflater.from(OfficerDetailsActivity.this);
                        View view = inflater.inflate(R.layout.dialog_otp_verification, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(OfficerDetailsActivity.this);
                        builder.setView(view);
                        EditText otpEditText = view.findViewById(R.id.otpEditText);
                        Button verifyButton = view.findViewById(R.id.verifyButton);
                        Button cancel = view.findViewById(R.id.cancle);
                        final AlertDialog dialog = builder.create();
                        // A non-cancelable dialog ignores the back key and outside touches, so it
                        // closes only through Verify or Cancel.
                        dialog.setCancelable(false);
                        verifyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String editTextValue = otpEditText.getText().toString();
                                // getText().toString() yields an empty string rather than null for
                                // an empty box, and that empty entry counts as a mismatch below.
                                if (editTextValue != null) {
                                    // The code is compared as decimal text: 4821 matches the entry
                                    // "4821", and because the code arrives as an int it has no
                                    // leading zeros.
                                    if (editTextValue.equals(String.valueOf(otp))) {
                                        FslModel fslModel=new FslModel();
                                        fslModel.setMobile(sfMobile.getText().toString());
                                        fslModel.setName(sfName.getText().toString());
                                        fslModel.setSevarthNo(sfSevarthNo.getText().toString());
                                        fslModel.setFslOfficerPhoto(currentPhotoPath);
                                        fslModel.setOtp(String.valueOf(otp));
                                        new Gson().toJson(fslModel);
                                        StringBuilder selectedItems = new StringBuilder();
                                        // Joins the ids with ", ", e.g. ids 4, 7 and 9 give "4, 7,
                                        // 9". indexOf searches from the start each time, and only
                                        // the element found last gets no separator.
                                        for (EvidenceModel model : myList) {
                                            selectedItems.append(model.getId().intValue()) ;
                                            if (myList.indexOf(model)< myList.size() - 1) {
                                                selectedItems.append(", ");
                                            }
                                        }
                                        String selectedString = selectedItems.toString();
                                        // The string is empty only when the list is empty, and
                                        // then nothing is submitted.
                                        if(selectedString!=null&&!TextUtils.isEmpty(selectedString)) {
                                            submitDataToFsl(selectedString);
                                        }else{
                                            Utils.createToast(OfficerDetailsActivity.this,"Please Select Evidences!");
                                        }
                                        // The OTP reply's message is shown in both branches above,
                                        // alongside whatever toast the transfer request later
                                        // produces.
                                        Utils.createToast(OfficerDetailsActivity.this,msg);
                                    } else {
                                        Utils.createToast(OfficerDetailsActivity.this,getString(R.string.otp_verification_failed));
                                    }
                                    // The dialog closes after every comparison, so after a wrong
                                    // code the officer must press Next again to request a new one.
                                    dialog.dismiss();
                                } else {
                                    Utils.createToast(OfficerDetailsActivity.this,"Please Enter Otp!");
                                }
                            }
                        });


                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else {
                        Utils.createToast(OfficerDetailsActivity.this,getString(R.string.otp_is_null_please_try_again));
                    }
                     }else {
                    Utils.createToast(OfficerDetailsActivity.this,msg);
                }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(OfficerDetailsActivity.this, "Something went wrong, Please try again!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                // Only the mobile and name are sent; this request carries no profile fields.
                params.put("mobile_no", sfMobile.getText().toString());
                params.put("user_name", sfName.getText().toString());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Requires a non-empty mobile, a non-empty name and a captured photo, then exactly 10
     * characters of mobile. For example, "98765" shows the length toast and returns false. Empty
     * fields or a missing photo return false with no toast from here.
     */
    private boolean isValid() {
        if(sfMobile.getText().toString()!=null&&!TextUtils.isEmpty(sfMobile.getText().toString())
                && sfName.getText().toString()!=null&&!TextUtils.isEmpty(sfName.getText().toString())
                && currentPhotoPath!=null){
            // The check counts characters in the field; it does not examine which characters they
            // are.
            if(sfMobile.getText().length() == 10){
                if(currentPhotoPath!=null){
                    return true;
                }else{
                    Utils.createToast(this,"Please Capture FSL Officer Photo");
                }
            }else{
                Utils.createToast(this,getString(R.string.mobile_no_should_be_10_digit));
            }
        }
        return  false;
    }

    /**
     * When no app can handle the capture intent, resolveActivity returns null and the tap does
     * nothing.
     */
    private void dispatchTakePictureIntent(int REQUEST_IMAGE_CAPTURE) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFile();  // Create the file where the photo should go
            if (photoFile != null) {
                // FileProvider only accepts an authority that matches a provider the app declares,
                // and here that authority is the package name.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName(),
                        photoFile);
                // With EXTRA_OUTPUT, the camera app writes the full image into the given file, so
                // onActivityResult reads the saved path rather than the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }
    //create photo file path
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Utils.getAppLocale()).format(new Date());
        // The prefix looks like JPEG_yyyyMMdd_HHmmss_; createTempFile appends generated characters
        // and .jpg, so two captures in the same second still get different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific pictures folder on external storage needs no storage permission to
        // write.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            // A null return makes dispatchTakePictureIntent skip launching the camera.
            return null;
        }

        // Save a file: path for using again
        pendingPhotoPath = image.getAbsolutePath();
        // pendingPhotoPath is set before the camera starts, so onActivityResult can read it when
        // the capture finishes.
        return image;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves currentPhotoPath as it was, keeping any earlier
        // photo.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_CAPTURE_FSL) {
                // The pending path is promoted only here, after the camera reports success for
                // this request code.
                currentPhotoPath = pendingPhotoPath;
                if (currentPhotoPath != null) {
                    // Glide decodes the file off the main thread and shows it in the tapped image
                    // view.
                    Glide.with(this).load(currentPhotoPath).into(officerPhoto);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from an interrupted permission dialog, starts nothing; the
        // officer has to tap the photo again.
        if (requestCode == REQUEST_CAMERA_CAPTURE_FSL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent(REQUEST_CAMERA_CAPTURE_FSL);
        }
    }

}
