/*
 * Collects one evidence record for a case and stores it locally. The screen gets its case data
 * from intent extras, loads evidence types from a web service and destinations through
 * LoadDestination on every resume, and adds camera photos and videos to three parallel attachment
 * lists shown in a RecyclerView. On submit the form is validated, an EvidenceDetails object is
 * built with a QR bitmap of the case data, and it is inserted into the local database under the
 * case number before the screen closes. Tapping the QR image opens a dialog that can print a
 * larger QR code through BitmapPrinter, which also receives the activity and permission results
 * this screen does not handle.
 */
package com.valmevan.mPolice.ems.io_officer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.BitmapPrinter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.EvidenceDetailsDbHelper;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.AttachmentsAdapter;
import com.valmevan.mPolice.ems.adapter.CustomAutoCompleteAdapter;
import com.valmevan.mPolice.ems.model.EvidType;
import com.valmevan.mPolice.ems.model.EvidenceDetails;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.QRData;
import com.valmevan.mPolice.ems.request.LoadDestination;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle: onCreate binds views and listeners once, onResume reloads units, types and
 * destinations each time the screen returns, and onActivityResult adds the captured media to the
 * attachment lists before the user submits.
 */
public class AddEvidenceActivity extends AppCompatActivity {

    private TextInputEditText evdTitle, evdNoOfItems, evdItemsWeight, evdEstimateValue, evdDesc, txtInputFromWhom, txtInputFromWhere, txtInputEvidenceWidth, txtInputEvidenceHeight;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares requestCode with
     * them to tell a photo result from a video result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_VIDEO_CAPTURE = 2;
    private String currentPhotoPath;
    /**
     * Both permission codes equal 100, so onRequestPermissionsResult handles a camera request
     * result in its first branch, the same as a storage request result.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int PERMISSION_REQUEST_CODE = 100;
    ArrayAdapter<String> adapter;
    /**
     * Set after the first automatic camera request in onResume, so later resumes of the same
     * activity instance do not ask again on their own.
     */
    private boolean isPermissionRequested = false;
    private AutoCompleteTextView typesDrop, unitDrop, destiDrop;
    /**
     * Starts with the list returned by Utils.getEvidenceDetailsList and gets each submitted record
     * appended; it is not persisted from here, since the database insert is done separately.
     */
    private ArrayList<EvidenceDetails> evidenceDetails = new ArrayList<>();
    private ImageView cameraBtn, videoBtn, qrImv;
    /**
     * Zero means no type has been picked from the dropdown; onResume clears the typed text while
     * it stays zero or below.
     */
    private Integer selectedTypesId = 0;
    private Button evdSubmit, evdCancel;
    private RecyclerView attachRcv;
    private AttachmentsAdapter attachmentsAdapter;
    private TextInputLayout itemLayout;
    /**
     * videoUrl is set from the video capture result; on submit it is applied after photoUrl, so
     * when both are present the record's URL is the video's.
     */
    private Uri dataUri = null, photoUrl = null, videoUrl = null;
    /**
     * The case fields come from intent extras and are null when an extra is absent;
     * selectedDestination is only set by picking an item in the destination dropdown.
     */
    private String panchDate, crNo, stationNo, selectedUnit = "", selectedDestination = "", crNoTitle = "", from_whom = "", from_where = "";
    private Profile profile;
    private ProgressBar progressBar;
    /**
     * Fixed choices for the weight unit dropdown filled by loadUnit.
     */
    private List<String> unitType = Arrays.asList("G", "KG");
    private List<String> destType = new ArrayList<>();
    /**
     * uriList, uriFileNameList and uriSelectedList gain one entry per accepted capture, so the
     * same index refers to the same attachment in all three; AttachmentsAdapter shows the first
     * two.
     */
    private List<String> uriList = new ArrayList<>();
    private List<String> uriFileNameList = new ArrayList<>();
    private List<Uri> uriSelectedList = new ArrayList<>();
    private ArrayAdapter<String> destAdapter;
    private BitmapPrinter bitmapPrinter;
    /**
     * URI handed to the camera app as the output location; onActivityResult reads it back because
     * the photo result carries no URI of its own.
     */
    private Uri mCapturedPhotoUri = null;
    /**
     * Created lazily by getEvidenceTypes and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through Utils.SetLanguageView with the layout id rather than
        // passed to setContentView directly.
        View view = Utils.SetLanguageView(AddEvidenceActivity.this, getLayoutInflater(), null, R.layout.activity_add_evidence);
        setContentView(view);

        bitmapPrinter = new BitmapPrinter(this);
        // The saved profile supplies the user name and id for the QR payload and the user and unit
        // ids for the evidence type request.
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        if (getIntent() != null) {
            panchDate = getIntent().getStringExtra("date");
            crNo = getIntent().getStringExtra("cr_no");
            stationNo = getIntent().getStringExtra("station_no");
            crNoTitle = getIntent().getStringExtra("crNoTitle");
            from_whom = getIntent().getStringExtra("from_whom");
            from_where = getIntent().getStringExtra("from_where");
        }
        txtInputFromWhom = findViewById(R.id.txtInputFromWhom);
        txtInputFromWhere = findViewById(R.id.txtInputFromWhere);

        txtInputEvidenceWidth = findViewById(R.id.txtInputEvidenceWidth);
        txtInputEvidenceHeight = findViewById(R.id.txtInputEvidenceHeight);

        attachRcv = findViewById(R.id.attach_rcv);
        typesDrop = findViewById(R.id.add_evid_types);
        evdTitle = findViewById(R.id.add_evid_title);
        evdNoOfItems = findViewById(R.id.add_evid_items);
        evdItemsWeight = findViewById(R.id.add_evid_items_weight);
        evdEstimateValue = findViewById(R.id.add_evid_estimate_value);
        evdDesc = findViewById(R.id.add_evid_desc);
        evdSubmit = findViewById(R.id.add_evid_submit);
        evdCancel = findViewById(R.id.add_evid_cancel);
        cameraBtn = findViewById(R.id.camera_btn);
        videoBtn = findViewById(R.id.video_btn);
        unitDrop = findViewById(R.id.weight_unit);
        itemLayout = findViewById(R.id.item_layout);
        qrImv = findViewById(R.id.qr_code);
        progressBar = findViewById(R.id.progress);
        destiDrop = findViewById(R.id.add_evid_desti);

        // Prefills the source fields from the extras only when they carry text, so an empty or
        // missing extra leaves the field as inflated.
        if (from_whom!=null && !from_whom.isEmpty())
            txtInputFromWhom.setText(from_whom+"");

        if (from_where!=null && !from_where.isEmpty())
            txtInputFromWhere.setText(from_where+"");

        // Seeds the in-memory list with any stored records before new ones are appended on submit.
        if (Utils.getEvidenceDetailsList(AddEvidenceActivity.this) != null) {
            evidenceDetails.addAll(Utils.getEvidenceDetailsList(AddEvidenceActivity.this));
        }

        evdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission the tap only requests it; the user has to tap again
                // after granting to start the capture.
                if (ContextCompat.checkSelfPermission(AddEvidenceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddEvidenceActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    // The photo file prefix is derived from the case title so captured files can
                    // be matched to the case.
                    String fileName = Utils.getNameFromCrNoTimeStamp(crNoTitle, "evidence");
                    dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE, fileName);
                }
            }
        });

        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(AddEvidenceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddEvidenceActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    dispatchTakeVideoIntent();
                }
            }
        });

        // Checks the item count when the field loses focus: "0.5" parses to a value below 1 and
        // shows the "greater than or equal to 1" error, while "abc" or an empty field throws
        // NumberFormatException and shows the generic number error. The error is only displayed;
        // isValid reads other fields.
        evdNoOfItems.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        if (Double.parseDouble(evdNoOfItems.getText().toString()) >= 1) {
                            itemLayout.setError(null);
                        } else {
                            itemLayout.setError(getString(R.string.enter_a_valid_number_greater_than_or_equal_to_1));
                        }
                    } catch (NumberFormatException e) {
                        itemLayout.setError(getString(R.string.enter_a_valid_number));
                    }
                }
            }
        });

        // Submission builds the record only after isValid passes, and every validation failure
        // shows a dialog instead of saving.
        evdSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    Utils.createToast(AddEvidenceActivity.this, getString(R.string.please_wait_uploading_data));
                    progressBar.setVisibility(View.VISIBLE);
                    EvidenceDetails detailsReq = new EvidenceDetails();

                    detailsReq.setTitle(evdTitle.getText().toString());
                    detailsReq.setNoOfItems(evdNoOfItems.getText().toString());
                    detailsReq.setItemsWeight(evdItemsWeight.getText().toString());

                    // Height, width and unit are trimmed while the title, count, weight and value
                    // are stored as typed; the unit is taken from the dropdown text rather than
                    // selectedUnit, so a typed unit is stored as well.
                    detailsReq.setItemHeight(txtInputEvidenceHeight.getText().toString().trim());
                    detailsReq.setItemWidth(txtInputEvidenceWidth.getText().toString().trim());
                    detailsReq.setUnit(unitDrop.getText().toString().trim());

                    detailsReq.setEstimatedValue(evdEstimateValue.getText().toString());
                    detailsReq.setDesc(evdDesc.getText().toString());
                    detailsReq.setTypeId(selectedTypesId);
                    detailsReq.setDestination(selectedDestination);
                    detailsReq.setTypeName(typesDrop.getText().toString());
                    // The same list objects that back the attachment adapter are handed to the
                    // record, keeping URIs and file names index-aligned.
                    detailsReq.setUriList(uriList);
                    detailsReq.setSelectedUriList(uriSelectedList);
                    detailsReq.setUriFileNameList(uriFileNameList);

                    detailsReq.setFrom_whom(txtInputFromWhom.getText().toString().trim());
                    detailsReq.setFrom_where(txtInputFromWhere.getText().toString().trim());


                    // If both URLs are set, the second call overwrites the first, so the video URL
                    // is the one stored.
                    if (photoUrl != null) {
                        detailsReq.setUrl(photoUrl.toString());
                    }
                    if (videoUrl != null) {
                        detailsReq.setUrl(videoUrl.toString());
                    }

                    // The type id is stored twice, as an Integer through setTypeId and as its
                    // string form here.
                    detailsReq.setType(String.valueOf(selectedTypesId));
                    // The QR payload is the JSON of the type id, user name, user id, description,
                    // panch date and case number; it is encoded at 140 pixels for the preview and
                    // kept on the record.
                    QRData data = new QRData(String.valueOf(selectedTypesId), profile.getUsername(), profile.getId(), evdDesc.getText().toString(), panchDate, crNo);
                    String evidData = new Gson().toJson(data);
                    Bitmap bitmap = textToImageEncode(AddEvidenceActivity.this, evidData, 140);
                    qrImv.setImageBitmap(bitmap);
                    detailsReq.setBitmap(bitmap);

                    // Appended in memory first; the database insert below is what the code checks
                    // for success.
                    evidenceDetails.add(detailsReq);
                    EvidenceDetailsDbHelper dbHelper = new EvidenceDetailsDbHelper(AddEvidenceActivity.this);
                    // The record is stored under crNo; a returned id of -1 is treated as a failed
                    // insert.
                    long id = dbHelper.insertEvidenceDetails(crNo, detailsReq);
                    if (id != -1) {
                        progressBar.setVisibility(View.GONE);
                        // On success the screen closes through the back action and returns to the
                        // previous screen.
                        onBackPressed();
                    } else {
                        Utils.createToast(AddEvidenceActivity.this, "Unable to Add Evidence Data !");
                    }
                }
            }
        });

        qrImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR tap also requires a valid form, but its payload carries the type name
                // from the dropdown text instead of the numeric type id used on submit.
                if (isValid()) {
                    QRData data = new QRData(typesDrop.getText().toString(), profile.getUsername(), profile.getId(), evdDesc.getText().toString(), panchDate, crNo);
                    String evidData = new Gson().toJson(data);
                    Date date = new Date();
                    // The timestamp pattern contains colons; it becomes the last part of the print
                    // job name built from the case number and panch date.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Utils.getAppLocale());
                    String evidName = "Evidence_id_" + crNo + "_panchDt_" + panchDate + "_creat_date_" + formatter.format(date);
                    createQRAndPrint(evidData, evidName);
                } else {
                    Utils.createToast(AddEvidenceActivity.this, getString(R.string.all_details_are_mandatory));
                }
            }
        });

        // The adapter reads uriList and uriFileNameList directly, so onActivityResult only needs
        // notifyDataSetChanged after it appends to them.
        attachRcv.setLayoutManager(new LinearLayoutManager(this));
        attachRcv.setHasFixedSize(false);
        attachmentsAdapter = new AttachmentsAdapter(this, uriList, uriFileNameList);
        attachRcv.setAdapter(attachmentsAdapter);

        getSupportActionBar().setTitle(getResources().getString(R.string.add_evidence_details));
        setSubLabel();
    }

    /**
     * Shows the common subtitle from Utils only when it is non-empty; any exception while finding
     * or filling the views is printed and the screen carries on without it.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String subTitle = Utils.setSubTitleAllEmsScreen(AddEvidenceActivity.this);
            if (subTitle != null && !subTitle.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(subTitle + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is attached on every resume; picking an item records the unit string in
     * selectedUnit.
     */
    public void loadUnit() {
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, unitType);
        unitDrop.setAdapter(adapter);
        unitDrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedUnit = parent.getItemAtPosition(position).toString();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnit();

        // Free text typed into the type field without picking an item would leave no type id, so
        // it is cleared while no id has been chosen.
        if (selectedTypesId <= 0) {
            typesDrop.setText("");
        }

        // Evidence types and destinations are fetched again on each resume, so returning to the
        // screen refreshes both dropdowns.
        getEvidenceTypes();

        LoadDestination loadDestination = new LoadDestination();
        loadDestination.LoadDestination(AddEvidenceActivity.this, new LoadDestination.Callback() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    System.out.println("onSuccessResponse: " + response);
                    // Cleared before parsing so repeated resumes do not pile up duplicate
                    // destination names.
                    destType.clear();

                    if (response != null && !response.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws JSONException when "success" is missing, which lands in
                        // the catch below and leaves the dropdown unset.
                        int success = jsonObject.getInt("success");
                        // The adapter and click listener are installed only for success 1; a reply
                        // with no "data" array still installs an adapter over the now empty list.
                        if (success == 1) {
                            JSONArray jsonArray = null;
                            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                                jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject object = jsonArray.getJSONObject(k);
                                        String name = object.getString("name");
                                        destType.add(name + "");
                                    }
                                }
                            }

                            destAdapter = new ArrayAdapter<String>(AddEvidenceActivity.this, android.R.layout.simple_dropdown_item_1line, destType);
                            destiDrop.setAdapter(destAdapter);
                            destiDrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    selectedDestination = parent.getItemAtPosition(position).toString();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the screen stays open.
                    e.printStackTrace();
                }
            }

            // A failed destination load does nothing, so the dropdown keeps whatever adapter it
            // had before.
            @Override
            public void onFailedResponse() {

            }
        });

        // Asks for camera permission once per activity instance when it is missing, before the
        // user taps either capture button.
        if (!isPermissionRequested && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission(this, CAMERA_PERMISSION_REQUEST_CODE);
            isPermissionRequested = true;
        }

    }

    /**
     * Stopping the queue halts its dispatchers so requests still queued are not sent after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Static so any activity can issue the same camera request with its own request code.
     */
    public static void requestCameraPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Posts the user and device identifiers as a form and fills the type dropdown with name and id
     * pairs from the reply. The progress bar shown here is hidden on both the success path and the
     * error path.
     */
    private void getEvidenceTypes() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://ems-service.example/hrms_webservices/twenty_ten/ems_get_evidence_types.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt and optString fall back to 0 and "" when the keys are absent, so a
                    // reply without them shows an empty toast instead of throwing.
                    Integer success = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");
                    // optJSONArray returns null when "data" is missing, so a reply without it
                    // reaches the message toast below.
                    JSONArray data = jsonObject.optJSONArray("data");
                    List<EvidType> evidNames = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    // The dropdown is filled only when success is 1 and at least one type is
                    // present; otherwise the server message is toasted and the previous adapter
                    // remains.
                    if (success == 1 && data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            if (object != null) {
                                // getString and getInt throw JSONException for an entry missing
                                // "name" or "id", which aborts the whole list and is caught below.
                                String name = object.getString("name");
                                int id = object.getInt("id");
                                evidNames.add(new EvidType(name, id));
                                names.add(name);
                            }
                        }

                        // The adapter holds EvidType objects, which is why the item click casts
                        // the selected item back to EvidType.
                        CustomAutoCompleteAdapter adapter = new CustomAutoCompleteAdapter(AddEvidenceActivity.this, evidNames);
                        typesDrop.setAdapter(adapter);
                        typesDrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                EvidType type = (EvidType) parent.getItemAtPosition(position);
                                // Storing the id is what lets onResume keep the type text;
                                // selecting an item both records the id and writes the clean name
                                // into the field.
                                selectedTypesId = type.getId();
                                typesDrop.setText(type.getName().toString());
                            }
                        });
                    } else {
                        Utils.createToast(AddEvidenceActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(AddEvidenceActivity.this, "Unable to load evidence types !");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                // Every parameter comes from the saved profile except device_id, which Utils reads
                // from the device.
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(AddEvidenceActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Matches the form encoding Volley uses for the map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // One request queue is created on the first call and reused by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the QR code at 200 pixels in a dialog; the print button passes the same bitmap and the
     * job name to BitmapPrinter.
     */
    private void createQRAndPrint(String evidData, String evidName) {
        // Inflate the layout for the dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);

        // Create the dialog
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogView);

        // Get references to the views in the dialog layout
        ImageView imageView = dialogView.findViewById(R.id.imageView);
        Button printButton = dialogView.findViewById(R.id.printButton);
        Button closeButton = dialogView.findViewById(R.id.closeButton);

        // Encoded separately from the 140 pixel preview on submit, so the printed code uses the
        // larger size.
        Bitmap bitmap = textToImageEncode(this, evidData, 200);

        // When encoding fails, a toast is shown but the dialog is still opened with an empty image
        // view.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Utils.createToast(AddEvidenceActivity.this, getString(R.string.unable_to_load_qr_code));
        }

        // Set up click listener for printButton
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Print the image here
                bitmapPrinter.printBitmap(bitmap, evidName);
            }
        });

        // Set up click listener for closeButton
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the dialog
                dialog.dismiss();
            }
        });

        // Show the dialog
        dialog.show();
    }

    /**
     * Returns null when ZXing rejects the input or any other exception occurs, otherwise a bitmap
     * the size of the returned matrix with dark modules in the black color resource and the rest
     * in white.
     */
    private Bitmap textToImageEncode(Context mContext, String Value, int size) {
        try {
            BitMatrix bitMatrix;
            try {
                // With null hints ZXing uses its default error correction and quiet zone, so the
                // matrix includes a white border inside the requested size.
                bitMatrix = new MultiFormatWriter().encode(
                        Value,
                        BarcodeFormat.QR_CODE, size
                        ,
                        size, // height
                        null
                );
            } catch (IllegalArgumentException e) {
                // Unsupported format
                e.printStackTrace();
                return null;
            }

            if (bitMatrix != null) {
                int bitMatrixWidth = bitMatrix.getWidth();
                int bitMatrixHeight = bitMatrix.getHeight();

                // One int per module cell, stored row by row; a 140 by 140 matrix gives 19,600
                // entries.
                int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

                for (int y = 0; y < bitMatrixHeight; y++) {
                    // Row start in the flat array: with width 140, row y = 2 starts at index 280.
                    int offset = y * bitMatrixWidth;
                    for (int x = 0; x < bitMatrixWidth; x++) {
                        pixels[offset + x] = bitMatrix.get(x, y) ?
                                ContextCompat.getColor(mContext, R.color.black) : ContextCompat.getColor(mContext, R.color.white);
                    }
                }
                // ARGB_4444 stores two bytes per pixel, enough for the two solid colors used here.
                Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
                // The stride is the matrix row width, so a matrix larger than the requested size
                // is still copied whole.
                bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
                return bitmap;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts the camera app only when one can handle the intent and the output file could be
     * created; otherwise the tap does nothing.
     */
    private void dispatchTakePictureIntent(int flag, String filename) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile(filename);

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority passed is the package name, so it must match the FileProvider
                // authority declared for this app or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName(),
                        photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, flag);
                // Remembered for onActivityResult, which runs after the camera app returns.
                mCapturedPhotoUri = photoURI;
            }
        }
    }

    /**
     * Creates an empty .jpg file in the app's external Pictures directory for the camera to write
     * into, and returns null if creation fails.
     */
    private File createImageFile(String filename) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Utils.getAppLocale()).format(new Date());
        String imageFileName;
        if (filename != null && !filename.isEmpty()) {
            imageFileName = filename + "_";
        } else {
            // The timestamped fallback prefix is used only when no file name was given.
            imageFileName = "JPEG_" + timeStamp + "_";
        }

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            // createTempFile puts random digits between the prefix and ".jpg", so two captures
            // with the same case prefix get different files.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            currentPhotoPath = image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * No output URI is supplied, so the camera app chooses where to save the video and returns its
     * URI in the result intent.
     */
    private void dispatchTakeVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * Appends each successful capture to the three attachment lists and then forwards the result
     * to BitmapPrinter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results add nothing, and in that case the printer's result handler
        // is not called either.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (mCapturedPhotoUri != null && mCapturedPhotoUri != Uri.EMPTY) {
                    // The stored name combines a new case-based prefix with the real file's
                    // extension: a file named "x_123.jpg" adds the prefix followed by ".jpg".
                    String imageFileName = Utils.getNameFromCrNoTimeStamp(crNoTitle, "evidence");
                    String originName = Utils.getFileName(this, mCapturedPhotoUri);
                    String extension = originName.substring(originName.lastIndexOf("."));
                    // One entry goes into each list in the same call, keeping their indices
                    // aligned.
                    uriList.add(mCapturedPhotoUri.toString());
                    uriFileNameList.add(imageFileName + extension);
                    uriSelectedList.add(mCapturedPhotoUri);
                    if (attachmentsAdapter != null) {
                        attachmentsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
                // Video results carry the saved video's URI in the returned intent.
                videoUrl = data.getData();
                if (videoUrl != null) {
                    String videoFileName = Utils.getNameFromCrNoTimeStamp(crNoTitle, "evidence");
                    uriList.add(videoUrl.toString());
                    String name = Utils.getFileName(this, videoUrl);
                    if (name != null && !name.isEmpty()) {
                        String extension = name.substring(name.lastIndexOf("."));
                        uriFileNameList.add(videoFileName + extension);
                    } else {
                        // An empty name is still added when the display name is unknown, so
                        // uriFileNameList stays the same length as uriList.
                        uriFileNameList.add("");
                    }
                    uriSelectedList.add(videoUrl);
                }
            }
            // Refreshes the attachment list for both capture types.
            if (attachmentsAdapter != null) {
                attachmentsAdapter.notifyDataSetChanged();
            }

            // BitmapPrinter gets every successful result, including capture results, and handles
            // its own request codes.
            bitmapPrinter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks run in a fixed order: type, title, description, from whom, from where, destination,
     * then at least one attachment. The first failure shows a dialog, focuses the field where
     * there is one, and returns false, so only one problem is reported per attempt.
     */
    private boolean isValid() {
        if (typesDrop.getText().toString().trim() == null || TextUtils.isEmpty(typesDrop.getText().toString().trim())) {
            showAlertDialog(null, getString(R.string.select_evidence_types));
            return false;
        }
        if (evdTitle.getText().toString().trim() == null || TextUtils.isEmpty(evdTitle.getText().toString().trim())) {
            showAlertDialog(evdTitle, getString(R.string.title));
            return false;
        }

        if (evdDesc.getText().toString().trim() == null || TextUtils.isEmpty(evdDesc.getText().toString().trim())) {
            showAlertDialog(evdDesc, getString(R.string.description));
            return false;
        }

        if (txtInputFromWhom.getText().toString().trim() == null || TextUtils.isEmpty(txtInputFromWhom.getText().toString().trim())) {
            showAlertDialog(txtInputFromWhom, getString(R.string.from_whom));
            return false;
        }

        if (txtInputFromWhere.getText().toString().trim() == null || TextUtils.isEmpty(txtInputFromWhere.getText().toString().trim())) {
            showAlertDialog(txtInputFromWhere, getString(R.string.from_where));
            return false;
        }

        // A destination counts only when it was picked from the dropdown list, because typed text
        // never reaches selectedDestination.
        if (selectedDestination == null || TextUtils.isEmpty(selectedDestination)) {
            showAlertDialog(null, getString(R.string.select_destination));
            return false;
        }

        // At least one photo or video has to be captured before the record can be saved or its QR
        // printed.
        if (uriList == null || uriList.size() == 0) {
            showAlertDialog(null, getString(R.string.attach_evidence));
            return false;
        }
        return true;
    }

    /**
     * The OK button moves focus to the field at fault when one is given, so the user lands on it
     * after dismissing.
     */
    private void showAlertDialog(View view, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddEvidenceActivity.this);
        builder.setTitle(getResources().getString(R.string.alert));
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (view != null) {
                view.requestFocus();
            }
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * On Android 13 and above all three media read permissions are needed; below that, legacy read
     * and write storage permissions are needed.
     */
    private boolean checkPermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readPermissionVideo = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            int readPermissionAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
            int readPermissionMedia = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            return readPermissionVideo == PackageManager.PERMISSION_GRANTED &&
                    readPermissionAudio == PackageManager.PERMISSION_GRANTED &&
                    readPermissionMedia == PackageManager.PERMISSION_GRANTED;
        } else {
            return readPermission == PackageManager.PERMISSION_GRANTED &&
                    writePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Requests the same permission set that checkPermissions tests for the running Android
     * version.
     */
    private void requestStoragePermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * Every permission result with code 100 lands in the first branch, camera requests included.
     * If grantResults is empty, the loop never runs and the "granted" toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allPermissionsGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                }
            }

            if (allPermissionsGranted) {
                Toast.makeText(this, "Permissions are Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permissions are required to capture media", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Results with other codes go to the default handler and then to BitmapPrinter, which
            // handles its own permission requests.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            bitmapPrinter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
