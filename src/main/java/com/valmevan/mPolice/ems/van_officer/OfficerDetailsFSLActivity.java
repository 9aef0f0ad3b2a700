/*
 * Records the handover of one evidence item to a receiving officer. The screen collects that
 * officer's name, mobile number, photo, a remark and optional PDF or camera attachments, then
 * posts a transaction to the server as either an accept or a reject. The evidence record arrives
 * as Gson JSON in the launching intent, and the logged-in user's profile comes from shared
 * preferences; both feed the POST parameters. Accepting needs valid fields and a captured officer
 * photo, then an OTP round trip that sets mobileVerifyStatus, and finally the accept button.
 * Rejecting needs only a name, a 10-digit mobile number and a confirmation. After the server
 * reports success, the attachments are passed to FileUploadWorkerManager and the screen closes.
 */
package com.valmevan.mPolice.ems.van_officer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.FileUploadWorkerManager;
import com.valmevan.mPolice.ems.Utility.BitmapPrinter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.ViewerWebViewActivity;
import com.valmevan.mPolice.ems.adapter.FileAttachmentAdapter;
import com.valmevan.mPolice.ems.interfaces.OfficeOnClickListernerOnAttachement;
import com.valmevan.mPolice.ems.model.FileUriDataModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;
import com.valmevan.mPolice.util.TextViewVerdana;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields that the listeners and callbacks share: the attachment list, the
 * officer photo paths and the OTP flag.
 */
public class OfficerDetailsFSLActivity extends AppCompatActivity {
    private TextInputEditText sfMobile;
    private TextInputEditText sfName;
    private TextInputEditText sfSevarthNo;
    private TextInputEditText sfRemark;
    private CircleImageView officerPhoto;
    /**
     * Serves as both the camera permission request code and the activity request code for the
     * officer photo, so onRequestPermissionsResult and onActivityResult each match on this one
     * value.
     */
    private static final int REQUEST_CAMERA_CAPTURE_FSL = 1;
    private VisitStationModelNew visitStationModelNew;
    Profile profile;
    private Uri dataUri = null;
    private Uri photoUrl = null;
    private Uri videoUrl = null;
    private Button next;
    private TextView tvAttachements;
    private List<String> uriList = new ArrayList<>();
    private List<Uri> uriSelectedList = new ArrayList<>();
    /**
     * Holds the attachments chosen so far, each with a generated name, its URI and the URI string.
     * The adapter, the submit snapshot and handover_doc all read this list.
     */
    private List<FileUriDataModel> fileUriDataModels = new ArrayList<>();
    private RecyclerView rvAttchments;
    private FileAttachmentAdapter fileAttachmentAdapter;
    /**
     * Set only after the entered OTP matches the one in the server response. Accept refuses to
     * submit while it is false, and the mobile field's text watcher clears it when the number is
     * edited.
     */
    private boolean mobileVerifyStatus = false;
    private ProgressBar progressBar;
    private Bitmap bmp = null;
    private String uploadedPanchanamaPath = "";
    private static final int REQUEST_PDF_FILE = 2;
    /**
     * onActivityResult handles this code by reading a thumbnail bitmap from the result's data
     * extra and saving it as an attachment.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1717; // Request code for taking picture with camera
    /**
     * Holds the path of the accepted officer photo. It starts empty, which isValid reports as a
     * missing photo. Only its file name is sent to the server, as to_emp_photo_name.
     */
    private String currentPhotoPath = "";
    /**
     * Holds the path of the temp file made for a pending officer photo. It is copied to
     * currentPhotoPath only when the camera returns RESULT_OK, so a cancelled capture keeps the
     * earlier photo.
     */
    private String pendingPhotoPath = null;
    /**
     * Holds the content URI given to the camera for an attachment photo. The full-size capture is
     * written to that URI rather than returned in the result intent, so onActivityResult reads it
     * back from here.
     */
    private Uri mCapturedPhotoUri = null;

    private static final int REQUEST_DOC_IMAGE_CAPTURE = 1881; // Request code for taking picture with camera
    Button btnSubmit;
    Button btnReject;
    String createdDt="";
    /**
     * Both are set once in onCreate, as yyyy-MM-dd and yyyy-MM-dd HH:mm:ss. A submission therefore
     * carries the time the screen opened, not the time the button was tapped.
     */
    private String currentDt, deliveryDate;
    Integer id = null, caseId = null;
    private BitmapPrinter bitmapPrinter;
    private String panchCreatedDt;
    String FileNameNew;
    File filePath;
    int pos;
    private String selectedIdsString;
    Button btnAccept ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(OfficerDetailsFSLActivity.this, getLayoutInflater(), null, R.layout.activity_officer_details_new));
        getSupportActionBar().setTitle(getResources().getString(R.string.officer_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (getIntent() != null) {
            // The evidence record is sent as Gson JSON under evidenceData. When it is absent, only
            // a toast is shown and visitStationModelNew stays null. getParams then throws at
            // case_id, so it sends only the entries it put before that point.
            String itemTypeJson = getIntent().getStringExtra("evidenceData");

            // Deserialize JSON string back to VisitStationModelNew object
            if (itemTypeJson != null) {
                Gson gson = new Gson();
                visitStationModelNew = gson.fromJson(itemTypeJson, VisitStationModelNew.class);
            } else {
                Utils.createToast(OfficerDetailsFSLActivity.this, "No data found , Please Try Again Later!");
            }
        }
        // Loads the logged-in user's profile. Its id, unit, subunit, user name and device token
        // are sent with every transaction.
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        progressBar = findViewById(R.id.progress);
        rvAttchments = findViewById(R.id.rv_attachments);
        officerPhoto = findViewById(R.id.imageView);
        sfMobile = findViewById(R.id.sf_mobile);
        sfName = findViewById(R.id.sf_name);
        sfSevarthNo = findViewById(R.id.sf_sevarth_no);
        btnSubmit = findViewById(R.id.submit);
        sfRemark = findViewById(R.id.sf_remark);
        next = findViewById(R.id.next_page);
        tvAttachements = findViewById(R.id.tv_attachment);
        btnAccept = findViewById(R.id.btnVerify);
        btnReject = findViewById(R.id.btnReject);
        rvAttchments.setLayoutManager(new LinearLayoutManager(OfficerDetailsFSLActivity.this));
        rvAttchments.setHasFixedSize(false);
        initAttachedAdapter();
        tvAttachements.setOnClickListener(view -> {
            onFileSelectionClick();
        });
        // Tapping the photo first checks the camera permission. If the permission is granted
        // later, onRequestPermissionsResult launches the camera with the same request code.
        officerPhoto.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(OfficerDetailsFSLActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(OfficerDetailsFSLActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_CAPTURE_FSL);
            } else {
                dispatchTakePictureIntent(REQUEST_CAMERA_CAPTURE_FSL);
            }
        });

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
        currentDt = sdf1.format(cal.getTime());

        Calendar cal2 = Calendar.getInstance();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getAppLocale());
        deliveryDate = sdf2.format(cal2.getTime());

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works on a new list holding the current attachments, so the list handed to the
                // upload scheduler is not affected by later removals from fileUriDataModels.
                List<FileUriDataModel> localUriDataModels = new ArrayList<>();
                localUriDataModels.clear();
                localUriDataModels.addAll(fileUriDataModels);
                // Accept repeats the name and mobile checks and then requires the OTP flag. It
                // sends delivery status 1 with destination FSL.
                if (isValidWithSubmitReject()) {
                    if (mobileVerifyStatus) {
                        uploadToServer("1","FSL", localUriDataModels);
                    } else {
                        Utils.createToast(OfficerDetailsFSLActivity.this, getString(R.string.verify_mobile_number));
                    }
                } else {
                    Utils.createToast(OfficerDetailsFSLActivity.this, getString(R.string.all_details_are_mandatory));
                }
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog is non-cancelable, so only Yes or No closes it. Yes goes
                // through RejectCallAPI, which validates the fields before posting.
                AlertDialog.Builder alert = new AlertDialog.Builder(OfficerDetailsFSLActivity.this);
                alert.setMessage("Do you want to Reject this Evidence ?");
                alert.setTitle("Reject !");
                alert.setCancelable(false);
                alert.setPositiveButton("Yes", (dialog, which) -> {
                    RejectCallAPI();
                    dialog.dismiss();
                });
                alert.setNegativeButton("No", (dialog, which) -> {
                    dialog.cancel();
                });
                alert.create().show();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValid includes the photo check, so the OTP step cannot start until an officer
                // photo has been captured.
                if (isValid()) {
                    sendOtpToUsr();
                } else {
                    Utils.createToast(OfficerDetailsFSLActivity.this, getString(R.string.all_details_are_mandatory));
                }

            }
        });
        // A mobile number changed after its OTP was verified has to be verified again.
        final CharSequence nextLabel = next.getText();
        // nextLabel is read before any verification changes the button, so resetting it restores
        // the original caption.
        sfMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only on the first edit after a successful verification. Editing a number
                // that is not yet verified leaves the button as it is.
                if (mobileVerifyStatus) {
                    mobileVerifyStatus = false;
                    next.setText(nextLabel);
                    next.setEnabled(true);
                }
            }
        });
        setSubLabel();
    }

    /**
     * Shows the shared subtitle from Utils only when it is non-empty; otherwise the view keeps its
     * layout visibility. Any exception is printed and ignored, so the screen still opens.
     */
    public void setSubLabel() {
        try {
            LinearLayout llLinearLayout = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String txtNameDesignationLabel = Utils.setSubTitleAllEmsScreen(OfficerDetailsFSLActivity.this);
            if (txtNameDesignationLabel != null && !txtNameDesignationLabel.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + txtNameDesignationLabel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the reject path. It uses the same validation as accept but skips the OTP check, and
     * posts delivery status 2 with destination PS. That destination also makes getParams prefix
     * the receiver name with FSL_.
     */
    private void RejectCallAPI() {
        List<FileUriDataModel> localUriDataModels = new ArrayList<>();
        localUriDataModels.clear();
        localUriDataModels.addAll(fileUriDataModels);
        if (isValidWithSubmitReject()) {
            uploadToServer("2","PS", localUriDataModels);
        } else {
            Utils.createToast(OfficerDetailsFSLActivity.this, getString(R.string.all_details_are_mandatory));
        }
    }


    /**
     * Joins the stored attachment names with a comma and a space. For example, two attachments
     * named a.pdf and b.jpg give "a.pdf, b.jpg", and an empty list gives an empty string. These
     * are the generated names, not the picked files' own names, and the result is sent as
     * handover_doc.
     */
    public String getAttachedFileNameComma() {
        String fileNames = "";
        if (fileUriDataModels != null && fileUriDataModels.size() > 0) {
            List<String> fileNameList = new ArrayList<>();
            for (FileUriDataModel fileUriDataModels : fileUriDataModels) {
                fileNameList.add(fileUriDataModels.getFileName());
            }
            if (fileNameList.size() > 0) {
                fileNames = TextUtils.join(", ", fileNameList);
            }
        }
        return fileNames;
    }

    /**
     * Builds the attachment list adapter over fileUriDataModels. Each row callback passes a
     * position and a status string: remove drops that entry, and view opens ViewerWebViewActivity
     * with the entry's stored path and name.
     */
    public void initAttachedAdapter() {
        fileAttachmentAdapter = new FileAttachmentAdapter(OfficerDetailsFSLActivity.this, fileUriDataModels, new OfficeOnClickListernerOnAttachement() {
            @Override
            public void onClick(int pos, String status) {
                // Positions come from the adapter and index fileUriDataModels directly. A full
                // refresh follows each removal so the remaining rows pick up their new positions.
                if (status.equals("remove")) {
                    fileUriDataModels.remove(pos);
                    fileAttachmentAdapter.notifyDataSetChanged();
                } else if (status.equals("view")) {
                    if (fileUriDataModels.get(pos) != null && !(TextUtils.isEmpty(fileUriDataModels.get(pos).toString()))) {
                        Intent intent = new Intent(OfficerDetailsFSLActivity.this, ViewerWebViewActivity.class);
                        Uri selectedUri = Uri.parse(fileUriDataModels.get(pos).getStrPath());
                        String fileName = Utils.getFileName(OfficerDetailsFSLActivity.this, selectedUri);
                        intent.putExtra("selectedPath", fileUriDataModels.get(pos).getStrPath());
                        intent.putExtra("selectedFileName", fileUriDataModels.get(pos).getFileName());
                        startActivity(intent);
                    } else {
                        Toast.makeText(OfficerDetailsFSLActivity.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        rvAttchments.setAdapter(fileAttachmentAdapter);
    }


    // File Dialog
    public void onFileSelectionClick() {
        // Choice index 0 is the PDF option and index 1 the camera option, matching the order of
        // this array. The dialog closes right after a choice is made.
        String[] mChoice = {getResources().getString(R.string.pdf), getResources().getString(R.string.camera)};
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(getResources().getString(R.string.choose_an_item));
        mBuilder.setSingleChoiceItems(mChoice, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                if (index == 0) {
                    launchDocPicker();
                } else if (index == 1) {
                    launchCameraPicker();
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    private void launchDocPicker() {
        // Launch the document picker
        getUpdatedFile();
    }

    /**
     * Opens the system document picker, limited to the MIME types from Utils.getPDFExtension. The
     * result arrives in docsMedia.
     */
    public void getUpdatedFile() {
        docsMedia.launch(Utils.getPDFExtension());
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private ActivityResultLauncher<String[]> docsMedia =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri o) {
                    // A cancelled picker returns null, which is ignored.
                    if (o != null && o != Uri.EMPTY) {
                        try {
                            // Keeps read access to the picked document beyond the picker result,
                            // so the URI stays readable after this activity has finished.
                            getContentResolver().takePersistableUriPermission(o, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            String tempFileName = Utils.getNameFromCrNoTimeStamp("van","officer");
                            String fileName = Utils.getFileName(OfficerDetailsFSLActivity.this, o);
                            // Only the extension of the picked file's own name is kept. For
                            // report.v2.pdf, the last dot gives .pdf; a name with no dot gives an
                            // empty extension. The stored name is the generated name plus that
                            // suffix.
                            String extension = (fileName != null && fileName.lastIndexOf(".") >= 0)
                                    ? fileName.substring(fileName.lastIndexOf(".")) : "";
                            fileUriDataModels.add(new FileUriDataModel(tempFileName+extension, o, o.toString()));
                            if (fileAttachmentAdapter != null) {
                                fileAttachmentAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
    private String extractFileName(String filePath) {
        File file = new File(filePath);
        return file.getName();
    }

    /**
     * The capture request code REQUEST_DOC_IMAGE_CAPTURE marks the result as an attachment rather
     * than the officer photo.
     */
    private void launchCameraPicker() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            dispatchTakePictureIntentNew(REQUEST_DOC_IMAGE_CAPTURE, Utils.getNameFromCrNoTimeStamp("van","officer"));
        }
    }

    // Submits the evidence transaction to the server
    private void uploadToServer(String deliveryStatus, String destination, final List<FileUriDataModel> localUriDataModels) {
        // The progress bar stays visible until one of the listeners runs, and both listeners hide
        // it first.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest volleyMultipartRequest = new StringRequest(Request.Method.POST, "https://ems.example/hrms_webservices/twenty_ten/ems_create_transaction.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The reply must be JSON with an integer success and a string message.
                            // A missing key or a non-JSON body lands in the JSONException branch
                            // and shows the generic toast.
                            JSONObject jsonObj = new JSONObject(s);
                            Integer success = jsonObj.getInt("success");
                            String message = jsonObj.getString("message");
                            // Only success 1 closes the screen. Any other value shows the server
                            // message and leaves the form as it was, so the user can retry.
                            if (success == 1) {
                                Utils.createToast(OfficerDetailsFSLActivity.this, message);
                                // Attachments are scheduled only after the server has accepted the
                                // transaction. The list used is the snapshot taken when the button
                                // was tapped.
                                if (localUriDataModels != null && localUriDataModels.size() > 0) {
                                    FileUploadWorkerManager.scheduleFileUpload(OfficerDetailsFSLActivity.this, localUriDataModels);
                                    observeProgress();
                                }
                                // The screen closes right after scheduling, which also ends the
                                // lifecycle that the progress observer is bound to.
                                onBackPressed();
                            } else {
                                Utils.createToast(OfficerDetailsFSLActivity.this, message.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.createToast(OfficerDetailsFSLActivity.this, "Something went wrong please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(OfficerDetailsFSLActivity.this, "Something went wrong please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, not when the request is
                // created.
                Map<String, String> params = new HashMap<>(1);
                // If any getter throws, for example because visitStationModelNew is null, the
                // exception is swallowed and the map keeps only the entries put before that point.
                try {
                    params.put("user_id", profile.getId());
                    params.put("login_unit_id", profile.getCity_id());
                    params.put("login_subunit_id", profile.getDepu_id());
                    params.put("sevarth_no", profile.getUsername());
                    params.put("device_token", profile.getDevice_token());
                    params.put("delivery_status",deliveryStatus);
                    params.put("device_id", Utils.getDeviceId(OfficerDetailsFSLActivity.this));
                    params.put("case_id", visitStationModelNew.getCase_id());
                    params.put("from_emp", profile.getUsername());
                    params.put("to_emp", "");
                    params.put("fk_panchnama_id", String.valueOf(visitStationModelNew.getPanchIds()));
                    params.put("case_transfer_dt", currentDt);
                    params.put("created_by", profile.getId());
                    params.put("evidence_transfer_by", profile.getId());
                    params.put("to_mobile_no", sfMobile.getText().toString());
                    params.put("evidence_id", visitStationModelNew.getEvidence_id());
                    // Only the file name of the officer photo is sent here, taken from
                    // currentPhotoPath.
                    params.put("to_emp_photo_name", Utils.getFileNameFromPath(currentPhotoPath));
                    params.put("remark", sfRemark.getText().toString());
                    params.put("from_unit", profile.getCity_id());
                    params.put("from_subunit", profile.getDepu_id());
                    params.put("destination", destination);
                    params.put("handover_doc",getAttachedFileNameComma());
                    // Reject posts with destination PS, and in that case the receiver name gets an
                    // FSL_ prefix: a name X is sent as FSL_X.
                    if(destination.equals("PS")){
                        params.put("to_emp_name", "FSL_"+sfName.getText().toString());
                    }else {
                        params.put("to_emp_name", sfName.getText().toString());
                    }
                    params.put("to_subunit","");
                    params.put("delivery_date",deliveryDate);
                } catch (Exception ignored) {
                }
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Form encoding matches the map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Requests go through the app-wide Volley queue held by ApplicationData.
        ApplicationData.getInstance().addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Observes the unique work named fileUploadWork, bound to this activity's lifecycle, and reads
     * the progress value of the first entry while that entry is running.
     */
    private void observeProgress() {
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("fileUploadWork").observe(this, new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> workInfos) {
                if (workInfos != null && !workInfos.isEmpty()) {
                    WorkInfo workInfo = workInfos.get(0);
                    if (workInfo.getState() == WorkInfo.State.RUNNING) {
                        int progress = workInfo.getProgress().getInt("progress", 0);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the server to send an OTP to the entered number. The reply also carries that OTP, which
     * the dialog compares locally, so verification makes no further server call.
     */
    private void sendOtpToUsr() {
        StringRequest volleyMultipartRequest = new StringRequest(Request.Method.POST, "https://ems.example/hrms_webservices/twenty_ten/verify_mobile_number.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObj = new JSONObject(s);
                            Integer success = jsonObj.getInt("success");
                            String message = jsonObj.getString("message");
                            if (success == 1) {
                                Utils.createToast(OfficerDetailsFSLActivity.this, message);
                                // A missing otp key throws JSONException and shows the generic
                                // error toast instead of the dialog.
                                Integer otp = jsonObj.getInt("otp");
                                if (otp != null) {
                                    LayoutInflater inflater = LayoutInflater.from(OfficerDetailsFSLActivity.this);
                                    View dialogView = inflater.inflate(R.layout.dialog_otp_verification, null);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OfficerDetailsFSLActivity.this);
                                    builder.setView(dialogView);
                                    EditText otpEditText = dialogView.findViewById(R.id.otpEditText);
                                    Button verifyButton = dialogView.findViewById(R.id.verifyButton);
                                    Button cancel = dialogView.findViewById(R.id.cancle);
                                    AlertDialog dialog = builder.create();
                                    // The dialog is non-cancelable, so it closes only through
                                    // verify with a non-empty entry or through the cancel button.
                                    dialog.setCancelable(false);
                                    verifyButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String enteredOtp = otpEditText.getText().toString();
                                            if (!TextUtils.isEmpty(enteredOtp)) {
                                                // Compares the entered text with the integer's
                                                // decimal form, so an otp of 4821 matches only the
                                                // exact entry 4821.
                                                if (enteredOtp.equals(String.valueOf(otp))) {
                                                    Utils.createToast(OfficerDetailsFSLActivity.this, "Successfully  Verified");
                                                    // Success disables the next button, so another OTP
                                                    // cannot be requested until the mobile number is
                                                    // edited.
                                                    mobileVerifyStatus = true;
                                                    next.setText("Verified");
                                                    next.setBackgroundColor(getResources().getColor(R.color.green));
                                                    next.setEnabled(false);
                                                } else {
                                                    // A wrong entry still closes the dialog, and the
                                                    // user must tap next again to get a new OTP.
                                                    mobileVerifyStatus = false;
                                                    next.setEnabled(true);
                                                    Utils.createToast(OfficerDetailsFSLActivity.this, getString(R.string.otp_verification_failed));
                                                }
                                                dialog.dismiss();
                                            } else {
                                                Utils.createToast(OfficerDetailsFSLActivity.this, "Please Enter Otp!");
                                            }
                                        }
                                    });
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    Utils.createToast(OfficerDetailsFSLActivity.this, getString(R.string.otp_is_null_please_try_again));
                                }
                            } else {
                                Utils.createToast(OfficerDetailsFSLActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.createToast(OfficerDetailsFSLActivity.this, "Something went wrong please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(OfficerDetailsFSLActivity.this, "Something went wrong please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                // Sends the number and name as entered; isValid has already required a
                // 10-character number.
                params.put("mobile_no", sfMobile.getText().toString());
                params.put("user_name", sfName.getText().toString());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(volleyMultipartRequest);
    }


    /**
     * Checks that the name and mobile are non-empty and that the mobile has exactly 10 characters;
     * for example, 12345 fails with its own toast. Callers show the generic mandatory toast on any
     * false result, so a length failure shows two toasts.
     */
    private boolean isValidWithSubmitReject() {
        if (sfName.getText().toString() == null || ((TextUtils.isEmpty(sfName.getText().toString())) || sfMobile.getText().toString() == null || ((TextUtils.isEmpty(sfMobile.getText().toString()))))) {
            return false;
        } else if (sfMobile.getText().length() != 10) {
            Utils.createToast(this, getString(R.string.mobile_no_should_be_10_digit));
            return false;
        }
        return true;
    }

    /**
     * Applies the same checks as isValidWithSubmitReject plus an officer photo. A null path fails
     * without a specific message, while the initial empty path gets its own prompt. The order of
     * the checks decides which message shows: a 9-digit number with no photo reports the length
     * first.
     */
    private boolean isValid() {
        if (sfMobile.getText().toString() == null || ((TextUtils.isEmpty(sfMobile.getText().toString()))
                || sfName.getText().toString() == null || ((TextUtils.isEmpty(sfName.getText().toString()))
                || currentPhotoPath == null))) {
            return false;
        } else if (sfMobile.getText().length() != 10) {
            Utils.createToast(this, getString(R.string.mobile_no_should_be_10_digit));
            return false;
        } else if (TextUtils.isEmpty(currentPhotoPath)) {
            Utils.createToast(this, "Please Capture FSL Officer Photo");
            return false;
        }
        return true;
    }

    // Camera Upload
    private void dispatchTakePictureIntent(int requestCode) {
        // This is the camera path for the officer photo. The full-size image goes to a temp file
        // through a FileProvider URI whose authority is the package name, which must match the
        // provider the app declares. Nothing launches if no camera app resolves or if the file
        // cannot be created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFile();
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName(), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    /**
     * Creates an empty temp JPEG in the app's external Pictures directory, named JPEG_ plus the
     * time and random digits. Its path is recorded in pendingPhotoPath before the camera runs.
     * Returns null on IOException.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Utils.getAppLocale()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            File image = File.createTempFile(imageFileName, ".jpg", storageDir);
            pendingPhotoPath = image.getAbsolutePath();
            return image;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Camera Upload

    private void dispatchTakePictureIntentNew(int requestCode, String fileName) {
        // Works like dispatchTakePictureIntent, but takes a caller-given name prefix and keeps the
        // content URI in mCapturedPhotoUri instead of a file path.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFileNew(fileName);
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName(), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, requestCode);
                // Setting this after the launch call is still in time, because the camera result
                // is delivered later on the main thread.
                mCapturedPhotoUri = photoURI;
            }
        }
    }

    /**
     * Uses fileName plus an underscore as the prefix when one is given, otherwise JPEG_ plus the
     * time. createTempFile adds random digits and .jpg and always creates a new file, so repeated
     * captures with the same prefix do not overwrite each other.
     */
    private File createImageFileNew(String fileName) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Utils.getAppLocale()).format(new Date());
        String imageFileName = (fileName != null && !fileName.isEmpty()) ? fileName + "_" : "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled capture leaves the photo paths and attachments
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_CAPTURE_FSL) {
                // Promotes the pending file to the accepted officer photo and shows it in the
                // round image view with Glide.
                currentPhotoPath = pendingPhotoPath;
                if (currentPhotoPath != null) {
                    Glide.with(this).load(currentPhotoPath).into(officerPhoto);
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // Expects a Bitmap in the data extra, as the camera returns when no output URI is
                // given. The bitmap is saved through Utils.saveBitmapNew and added under a
                // generated name plus its extension.
                if (data.getExtras().get("data") != null) {
                    // Get the captured image bitmap
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    String tempFileName = Utils.getNameFromCrNoTimeStamp("van","officer");
                    Uri photoURI = Utils.saveBitmapNew(this, imageBitmap, tempFileName);
                    try {
                        String fileName = Utils.getFileName(OfficerDetailsFSLActivity.this, photoURI);
                        // The extension comes from the last dot of the saved name, so a name
                        // ending in .jpg yields .jpg. Any failure is printed and no attachment is
                        // added.
                        String extension = fileName.substring(fileName.lastIndexOf("."));
                        fileUriDataModels.add(new FileUriDataModel(tempFileName+extension, photoURI, photoURI.toString()));
                        if (fileAttachmentAdapter != null) {
                            fileAttachmentAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_DOC_IMAGE_CAPTURE && mCapturedPhotoUri != null && mCapturedPhotoUri != Uri.EMPTY) {
                // For an attachment photo, the image is already at mCapturedPhotoUri, so only a
                // list entry is added, with a generated name and the captured file's extension.
                String tempFileName = Utils.getNameFromCrNoTimeStamp("van","officer");
                String fileName = Utils.getFileName(OfficerDetailsFSLActivity.this, mCapturedPhotoUri);
                String extension = fileName.substring(fileName.lastIndexOf("."));
                fileUriDataModels.add(new FileUriDataModel(tempFileName+extension, mCapturedPhotoUri, mCapturedPhotoUri.toString()));
                if (fileAttachmentAdapter != null) {
                    fileAttachmentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 1, the officer photo, launches the camera from here; any
        // other code or a denial does nothing further.
        if (requestCode == REQUEST_CAMERA_CAPTURE_FSL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent(REQUEST_CAMERA_CAPTURE_FSL);
        }
    }

}
