/*
 * Collects the witness, signature, photo and attachment data for a new panchanama, checks it and
 * sends it to the server. The camera and signature screens report back through onActivityResult,
 * which stores their results in URI and bitmap fields that isValid and submitFinalPanchanama read
 * later. Each camera launch first sets mCapturedPhotoUri, and the matching result branch takes
 * that value. Location is fetched and reverse-geocoded in the background into fields that the
 * request body reads. Submitting runs askNotificationPermission, then submitFinalPanchanama,
 * isValid and uploadToServer; on a success reply the collected files go to FileUploadWorkerManager
 * and the screen navigates back.
 */
package com.valmevan.mPolice.ems.io_officer;

import static com.valmevan.mPolice.ems.Utility.Utils.SetLanguageView;
import static com.valmevan.mPolice.ems.Utility.Utils.createToast;
import static com.valmevan.mPolice.ems.Utility.Utils.getNameFromCrNoTimeStamp;
import static com.valmevan.mPolice.ems.Utility.Utils.setSubTitleAllEmsScreen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.FileUploadWorkerManager;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.EvidenceDetailsDbHelper;
import com.valmevan.mPolice.ems.Utility.MyCustomProgressDialog;
import com.valmevan.mPolice.ems.Utility.PanchanamaDatabaseHelper;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.ViewerWebViewActivity;
import com.valmevan.mPolice.ems.adapter.WitnessAttachmentAdapter;
import com.valmevan.mPolice.ems.model.EvidenceDetails;
import com.valmevan.mPolice.ems.model.FileUriDataModel;
import com.valmevan.mPolice.ems.model.PanchQrModel;
import com.valmevan.mPolice.ems.model.PanchanamaDetailsModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalRegisterActivity;
import com.valmevan.mPolice.models.SearchItemModule;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen runs in one of two modes, chosen in onCreate from the profile. The default mode
 * requires the IO signature and a remark. The muddemal_karkun mode hides those, presets the app
 * icon as the IO signature bitmap, and instead requires an employee picked from a list fetched
 * from the server. The checkIoOrMuddemal flag carries that choice to isValid, getBody and the
 * navigation after saving.
 */
public class WitnessActivity extends AppCompatActivity {
    private static final int PICKFILE_RESULT_CODE = 2220;
    private RecyclerView attachRcv;
    private WitnessAttachmentAdapter attachmentsAdapter;
    /**
     * The photo, ID-attach and signature fields act as tap targets rather than typed input.
     * onActivityResult writes the saved file's name into them, and getBody sends that text as each
     * witness's photo, id_values and signature values.
     */
    private TextInputEditText w1Name, w1MobileNo, w1Address, w1Photo, w1PhotoAttach, w1Signature;
    private TextInputEditText w2Name, w2MobileNo, w2Address, w2Photo, w2PhotoAttach, w2Signature, ioName, ioSignature, remark;
    private AutoCompleteTextView w1IdProof, w2IdProof;
    private CheckBox isUnderCustody, isWitnessMand;
    private Button submitPanchanama;
    private String currentDt;
    private LinearLayout llWitness1IdProofMainView, w1BmpLayout, llIOSignatureMainView, w2BmpLayout, witnessLayout;
    private final String mBoundary = "----VolleyUploadBoundary" + System.currentTimeMillis();
    private ProgressBar progressBar;
    private String date = null, hrs = null, mins = null, act = null, addr = null, stationDNo = null, cr_no = null, panchNo;
    private Profile profile;
    /**
     * These request codes only need to be distinct from each other. onActivityResult uses them to
     * decide which field receives the captured photo or the signature.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1717;
    private static final int REQUEST_DOC_IMAGE_CAPTURE = 1881;
    private static final int REQUEST_CAMERA_CAPTURE_WITNESS1_ID = 1;
    private static final int REQUEST_CAMERA_CAPTURE_WITNESS2_ID = 2;
    private static final int REQUEST_CAMERA_CAPTURE_WITNESS_1 = 3;
    private static final int REQUEST_CAMERA_CAPTURE_WITNESS_2 = 4;

    private static final int WITNESS1_SIGNATURE_REQUEST_CODE = 5;
    private static final int WITNESS2_SIGNATURE_REQUEST_CODE = 6;
    private static final int WITNESSIO_SIGNATURE_REQUEST_CODE = 7;

    /**
     * Set only when the user picks an item from an ID proof dropdown, and empty until then.
     * isValid rejects the empty value when witnesses are mandatory. With spaces removed, the value
     * also forms part of the ID photo's file name.
     */
    private String crTitle, w1IdProofStr = "", w2IdProofStr = "";
    private static final int PERMISSION_REQUEST_CODE = 100;
    private String panchanamaDescription = "", from_whom = "", from_where = "";

    private String currentPhotoPath;
    private File filePath;
    /**
     * Replaced in onCreate with the list decoded from the evd_list extra, and set to an empty list
     * when that decode yields null. Its file URIs join the upload list in submitFinalPanchanama,
     * and its fields fill the evidence array in getBody.
     */
    private List<EvidenceDetails> evidenceDetailsList = new ArrayList<>();
    /**
     * Holds only the attachments the user adds, capped at three by the upload button. The
     * attachment adapter was built on this same list instance, so adding to it and calling
     * notifyDataSetChanged refreshes the shown rows. submitFinalPanchanama copies this list before
     * adding the witness files to the copy.
     */
    private List<FileUriDataModel> fileUriDataModels = new ArrayList<>();

    /**
     * Choices for both ID proof dropdowns. Picking the exact text Other reveals that witness's
     * free-text ID field, and isValid then requires that field to be filled.
     */
    private List<String> idProof = Arrays.asList("Aadhar", "PAN", "Driving Licence", "Other");
    /**
     * Captured file URIs, null until the matching result arrives. witness1 and witness2 hold the
     * ID proof photos, witness1Photo and witness2Photo the portraits, and the Sign fields the
     * saved signature images. dataUri is not written anywhere in this class.
     */
    private Uri dataUri = null, witness1 = null, witness2 = null, witness1Photo = null,
            witness2Photo = null, w2Sign = null, w1Sign = null, ioSign = null;
    /**
     * Decoded signature bitmaps. isValid tests these bitmaps, not the saved signature URIs. In
     * muddemal mode ioBmp is preset to the app icon, so the IO signature test is met without a
     * drawn signature.
     */
    private Bitmap w1Bmp = null, w2Bmp = null, ioBmp = null;
    private ImageView w1PhotoBmp, w1SignBmp, w2SignBmp, w2PhotoBmp, ioSignBmp, editW1Id, editW2Id, imgIOSignatureView;

    /**
     * Filled in onCreate with the id of each evidence entry, then set on the model in
     * submitFinalPanchanama.
     */
    private List<Long> evidenceIdList = new ArrayList<>();
    /**
     * Cleared at the start of each custody-confirmed submit and refilled with the witness, IO and
     * evidence URIs. uploadToServer takes its own list parameter of the same name, which shadows
     * this field inside that method.
     */
    private List<Uri> uriList = new ArrayList<>();
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Both stay 0.0 until a last-known location arrives, so a request sent before then carries
     * "0.0" for latitude and longitude.
     */
    private double latitude;
    private double longitude;
    /**
     * Address text set by ReverseGeocodingTask. It can also hold "No address found" or an "Error:
     * " message. It stays null until the task finishes, and getBody sends "" while it is null.
     */
    private String location;
    private static final int LOCATION_REQUEST_CODE = 123;
    private String panchanama_type = "";
    private String complainant_name = "";
    private String complainant_address = "";
    private String accused_name = "";
    private String accused_address = "";
    private String other_act_sec = "";
    private String other_panchanama_type = "";

    private String act_and_section = "";

    ImageView imgWitness1PhotoView, imgWitness1SignatureView;
    private ImageView imgW2ViewPhoto, imgW2SignatureView, imgUploadFileBtn;
    TextInputEditText txtWitness1OtherView, txtWitness2OtherView;
    TextInputLayout inputLayoutWitness1OtherView, inputLayoutWitness2OtherView;
    private TextView txtUploadedName;
    private ArrayList<Uri> docPaths = new ArrayList<>();
    private RelativeLayout rlMainView;
    private TextInputEditText edtEmployeeNameShow;
    /**
     * True only in the muddemal_karkun profile mode. When set, the IO signature and remark checks
     * are skipped, an employee must be chosen, getBody sends is_io "2" with the chosen employee
     * id, and the screen navigates to MuddemalRegisterActivity after saving.
     */
    private boolean checkIoOrMuddemal = false;

    /**
     * Id of the employee last checked in showEmployeeDialog. getBody sends it as emp_id in
     * muddemal mode.
     */
    private String strSelectedEmployeeId = "";
    private List<SearchItemModule> listOfEmployeeList = new ArrayList<>();
    /**
     * Values read from the first data entry of a successful save reply.
     * ridirectToBackScreenAfterAdded passes them on to the muddemal register screen.
     */
    private String panchnamaNumber = "", crNo = "", panchnamaId = "", crId = "";
    /**
     * The FileProvider URI that dispatchTakePictureIntentNew creates before it launches the
     * camera. Every camera request code shares this one field, so each result branch reads the URI
     * of the most recent launch, not anything in the returned Intent.
     */
    private Uri mCapturedPhotoUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SetLanguageView inflates the layout for the app's chosen language, so every findViewById
        // below resolves inside that inflated view.
        setContentView(SetLanguageView(WitnessActivity.this, getLayoutInflater(), null, R.layout.activity_witness));
        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPreferences", MODE_PRIVATE);
        // The saved user profile supplies the mode flag and the unit, sub-unit, user and device
        // values that getBody sends.
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        progressBar = findViewById(R.id.progress);
        isWitnessMand = findViewById(R.id.is_witness_mand);
        w1Name = findViewById(R.id.w1_name);
        w1BmpLayout = findViewById(R.id.w1_bmp_layout);

        w1PhotoBmp = findViewById(R.id.w1_photo_bmp);
        w1SignBmp = findViewById(R.id.w1_sign_bmp);
        w2SignBmp = findViewById(R.id.w2_sign_bmp);
        w2PhotoBmp = findViewById(R.id.w2_photo_bmp);
        w2BmpLayout = findViewById(R.id.w2_bmp_layout);
        ioSignBmp = findViewById(R.id.io_signature_bmp);

        editW1Id = findViewById(R.id.w1_delete_id);
        editW2Id = findViewById(R.id.w2_photo_edit);
        imgUploadFileBtn = findViewById(R.id.imgUploadFileBtn);
        txtUploadedName = findViewById(R.id.txtUploadedName);
        attachRcv = findViewById(R.id.attach_rcv);
        rlMainView = findViewById(R.id.rlMainView);
        inputLayoutWitness1OtherView = findViewById(R.id.inputLayoutWitness1OtherView);


        llWitness1IdProofMainView = findViewById(R.id.llWitness1IdProofMainView);
        // EditText for Witness 1
        txtWitness1OtherView = findViewById(R.id.txtWitness1OtherView);
        imgWitness1PhotoView = findViewById(R.id.imgWitness1PhotoView);
        imgWitness1SignatureView = findViewById(R.id.imgWitness1SignatureView);

        // EditText for Witness 2
        txtWitness2OtherView = findViewById(R.id.txtWitness2OtherView);
        inputLayoutWitness2OtherView = findViewById(R.id.inputLayoutWitness2OtherView);
        imgW2ViewPhoto = findViewById(R.id.imgW2ViewPhoto);
        imgW2SignatureView = findViewById(R.id.imgW2SignatureView);
        imgIOSignatureView = findViewById(R.id.imgIOSignatureView);
        llIOSignatureMainView = findViewById(R.id.llIOSignatureMainView);
        edtEmployeeNameShow = findViewById(R.id.edtEmployeeNameShow);


        w1MobileNo = findViewById(R.id.w1_mobile_no);
        w1Address = findViewById(R.id.w1_addr);
        w1Photo = findViewById(R.id.w1_photo);
        w1PhotoAttach = findViewById(R.id.w1_id_attach);
        w1Signature = findViewById(R.id.w1_signature);
        w1IdProof = findViewById(R.id.w1_id_proof);

        w2Name = findViewById(R.id.w2_name);
        w2MobileNo = findViewById(R.id.w2_mobile_no);
        w2Address = findViewById(R.id.w2_address);
        w2Photo = findViewById(R.id.w2_photo);
        w2PhotoAttach = findViewById(R.id.w2_id_attach);
        w2Signature = findViewById(R.id.w2_signature);
        w2IdProof = findViewById(R.id.w2_id_proof);
        isUnderCustody = findViewById(R.id.is_check);
        submitPanchanama = findViewById(R.id.submit_panchnama);
        ioName = findViewById(R.id.w2_io_name);
        ioSignature = findViewById(R.id.w2_io_signature);
        remark = findViewById(R.id.w2_remark);
        witnessLayout = findViewById(R.id.witness_layout);
        // Shows the inline error whenever the text is shorter than 10 characters. For example,
        // after typing "98765" the field is flagged. Nothing here caps the length; isValid makes
        // the final decision.
        w1MobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if (s.length() < 10) {
                        w1MobileNo.setError("Mobile Number Should be 10 digit!");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Re-shows the short-number error when focus comes back to a field holding fewer than 10
        // trimmed characters, for example after the user tabs back to it.
        w1MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Handle focus change
                if (hasFocus) {
                    if (w1MobileNo.getText().toString().trim().length() < 10) {
                        w1MobileNo.setError("Mobile Number Should be 10 digit!");
                    }
                }
            }
        });
        // Same per-keystroke rule for witness 2: any text under 10 characters gets the error.
        w2MobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if (s.length() < 10) {
                        w2MobileNo.setError("Mobile Number Should be 10 digit!");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        w2MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Handle focus change
                if (hasFocus) {

                    if (w2MobileNo.getText().toString().trim().length() < 10) {
                        w2MobileNo.setError("Mobile Number Should be 10 digit!");
                    }
                }
            }
        });

        // Both views start visible. Only the muddemal_karkun branch below hides them.
        isWitnessMand.setVisibility(View.VISIBLE);
        llIOSignatureMainView.setVisibility(View.VISIBLE);
        // A null or empty frgm keeps the default IO mode. Only the exact string muddemal_karkun
        // switches modes.
        if (profile.getFrgm() != null && !profile.getFrgm().isEmpty()) {
            if (profile.getFrgm().equals("muddemal_karkun")) {
                isWitnessMand.setVisibility(View.GONE);
                llIOSignatureMainView.setVisibility(View.GONE);
                edtEmployeeNameShow.setVisibility(View.VISIBLE);
                checkIoOrMuddemal = true;
                // Presetting ioBmp meets the IO signature requirement in muddemal mode, and
                // submitFinalPanchanama also stores this bitmap on the model as the IO signature.
                ioBmp = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                // Fills listOfEmployeeList in the background. Until that reply arrives, tapping
                // the employee field shows the no-data toast.
                getEmployeeList();
            }
        }

        // Opens the picker only once the employee list has entries. An empty or failed fetch
        // leaves the list empty, and a tap then shows a toast instead.
        edtEmployeeNameShow.setOnClickListener(v -> {
            if (this.listOfEmployeeList != null && this.listOfEmployeeList.size() > 0) {
                showEmployeeDialog(this.listOfEmployeeList, edtEmployeeNameShow,
                        getString(R.string.io_name_));
            } else {
                Utils.createToast(this, getString(R.string.data_not_found));
            }
        });
        attachRcv.setLayoutManager(new LinearLayoutManager(this));
        attachRcv.setHasFixedSize(false);
        attachmentsAdapter = new WitnessAttachmentAdapter(WitnessActivity.this, fileUriDataModels, true);
        attachRcv.setAdapter(attachmentsAdapter);
        ioName.setText(SharedPrefUtil.getFullUserName(this).toString());
        // getStringExtra returns null for any missing extra, so these fields can be null. A null
        // from_whom or from_where is later dropped from the request body by JSONObject.put.
        if (getIntent() != null) {
            date = getIntent().getStringExtra("date");
            hrs = getIntent().getStringExtra("hrs");
            mins = getIntent().getStringExtra("minutes");
            cr_no = getIntent().getStringExtra("cr_no");
            act = getIntent().getStringExtra("act");
            addr = getIntent().getStringExtra("addr");
            stationDNo = getIntent().getStringExtra("stationNo");
            crTitle = getIntent().getStringExtra("cr_title");
            panchNo = getIntent().getStringExtra("panch_no");
            String evdList = getIntent().getStringExtra("evd_list");
            from_whom = getIntent().getStringExtra("from_whom");
            from_where = getIntent().getStringExtra("from_where");
            // Gson returns null when the "evd_list" extra is absent, so an empty list is used
            // in that case.
            evidenceDetailsList = new Gson().fromJson(evdList, new TypeToken<List<EvidenceDetails>>() {
            }.getType());
            if (evidenceDetailsList == null) {
                evidenceDetailsList = new ArrayList<>();
            }

        }


        // Collects the evidence ids in list order. They go onto the model that is stored locally
        // and passed to uploadToServer.
        if (evidenceDetailsList != null && evidenceDetailsList.size() > 0) {
            for (EvidenceDetails details : evidenceDetailsList) {
                evidenceIdList.add(details.getId());
            }
        }

        if (sharedPreferences != null) {
            // Read from a different preferences file from the values in loadLocalSavedData.
            // getBody sends "" for panchanama_description rather than this value.
            panchanamaDescription = sharedPreferences.getString("panchanamaDescription", "");
        }
        // This and the six viewer listeners below share one rule: open the stored URI in
        // ViewerWebViewActivity if the file was captured, otherwise show a toast asking for it.
        editW1Id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (witness1 != null) {
                    viewAttachedWithWebView(witness1);
                } else {
                    Utils.createToast(WitnessActivity.this, "Please Capture Photo First!");

                }

            }
        });

        imgWitness1PhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (witness1Photo != null) {
                    viewAttachedWithWebView(witness1Photo);
                } else {
                    Utils.createToast(WitnessActivity.this, "Please Capture Photo First!");

                }

            }
        });

        imgW2ViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (witness2Photo != null) {
                    viewAttachedWithWebView(witness2Photo);
                } else {
                    Utils.createToast(WitnessActivity.this, "Please Capture Photo First!");

                }

            }
        });
        imgWitness1SignatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (w1Sign != null) {
                    viewAttachedWithWebView(w1Sign);
                } else {
                    Utils.createToast(WitnessActivity.this, getString(R.string.witness_1_signature));

                }

            }
        });

        editW2Id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (witness2 != null) {
                    viewAttachedWithWebView(witness2);
                } else {
                    Utils.createToast(WitnessActivity.this, "Please Capture Photo First!");

                }

            }
        });

        imgW2SignatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (w2Sign != null) {
                    viewAttachedWithWebView(w2Sign);
                } else {
                    Utils.createToast(WitnessActivity.this, getString(R.string.witness_2_signature));

                }

            }
        });

        imgIOSignatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ioSign != null) {
                    viewAttachedWithWebView(ioSign);
                } else {
                    Utils.createToast(WitnessActivity.this, getString(R.string.io_signature));

                }

            }
        });


        // Both dropdowns use the same fixed list but separate adapters, so each witness keeps its
        // own selection.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, idProof);
        w1IdProof.setAdapter(adapter);
        w1IdProof.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked text is stored as shown. For example, Driving Licence is kept with
                // its space here and is stripped only when the file name is built.
                w1IdProofStr = adapterView.getItemAtPosition(i).toString();

                if (w1IdProofStr.equals("Other")) {
                    inputLayoutWitness1OtherView.setVisibility(View.VISIBLE);
                } else {
                    inputLayoutWitness1OtherView.setVisibility(View.GONE);

                }

            }
        });

        ArrayAdapter adapterW2 = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, idProof);
        w2IdProof.setAdapter(adapterW2);
        w2IdProof.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                w2IdProofStr = adapterView.getItemAtPosition(i).toString();

                // Hiding the Other field does not clear its text. getBody sends other_witness2_id
                // from that text either way.
                if (w2IdProofStr.equals("Other")) {
                    inputLayoutWitness2OtherView.setVisibility(View.VISIBLE);
                } else {
                    inputLayoutWitness2OtherView.setVisibility(View.GONE);

                }
            }
        });

        // Without camera permission the tap only requests it. onRequestPermissionsResult handles
        // only the location code, so the user must tap again after granting.
        w1PhotoAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(WitnessActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WitnessActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                } else {
                    // The ID proof choice becomes part of the file title. For example, Driving
                    // Licence becomes "DrivingLicence_witness1"; with no choice yet it is just
                    // "_witness1".
                    String nameFromCrNoTimeStamp = getNameFromCrNoTimeStamp(crTitle, w1IdProofStr.replace(" ", "") + "_witness1");
                    dispatchTakePictureIntentNew(REQUEST_CAMERA_CAPTURE_WITNESS1_ID, nameFromCrNoTimeStamp);
                }
            }
        });

        w2PhotoAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ContextCompat.checkSelfPermission(WitnessActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WitnessActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                } else {
                    String nameFromCrNoTimeStamp = getNameFromCrNoTimeStamp(crTitle, w2IdProofStr.replace(" ", "") + "_witness2");
                    dispatchTakePictureIntentNew(REQUEST_CAMERA_CAPTURE_WITNESS2_ID, nameFromCrNoTimeStamp);
                }
            }
        });

        w1Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(WitnessActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WitnessActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                } else {
                    String nameFromCrNoTimeStamp = getNameFromCrNoTimeStamp(crTitle, "witness1_photo");
                    dispatchTakePictureIntentNew(REQUEST_CAMERA_CAPTURE_WITNESS_1, nameFromCrNoTimeStamp);
                }
            }
        });

        w2Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(WitnessActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WitnessActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                } else {
                    String nameFromCrNoTimeStamp = getNameFromCrNoTimeStamp(crTitle, "witness2_photo");
                    dispatchTakePictureIntentNew(REQUEST_CAMERA_CAPTURE_WITNESS_2, nameFromCrNoTimeStamp);
                }
            }
        });


        // Each signature field launches the same pad screen with its own request code.
        // onActivityResult uses the code to decide which bitmap, URI and text field to fill.
        w1Signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchSignPad(WITNESS1_SIGNATURE_REQUEST_CODE);
            }
        });

        w2Signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchSignPad(WITNESS2_SIGNATURE_REQUEST_CODE);
            }
        });

        ioSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchSignPad(WITNESSIO_SIGNATURE_REQUEST_CODE);
            }
        });

        // Add a listener to the checkbox
        isWitnessMand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checkbox is checked
                    witnessLayout.setVisibility(View.VISIBLE);
                } else {
                    // Checkbox is unchecked
                    witnessLayout.setVisibility(View.GONE);
                }
            }
        });

        // Submission first passes the notification permission check, since the file upload that
        // follows is scheduled as background work.
        submitPanchanama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               askNotificationPermission();
            }
        });

        // Location is asked for here and again in onResume, so a fix can arrive before the user
        // submits. The result only updates fields that getBody reads.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            // The result is handled in onRequestPermissionsResult like the request in onResume.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        }

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Utils.getAppLocale());
        // Formats today's date as yyyy-MM-dd in the app locale; getBody sends it as created_dt.
        currentDt = sdf.format(cal.getTime());

        imgUploadFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit counts only user-added attachments. With three already added, a tap
                // shows the alert instead of the picker.
                if (fileUriDataModels != null && fileUriDataModels.size() < 3) {
                    onFileSelectionClick();
                } else {
                    showAlertDialog(null, "You can not upload more then 3 files");
                }

            }
        });


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll turns off every StrictMode thread check, so disk or network work on the
            // main thread raises no StrictMode penalty.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Loads the stored panchanama values before any submit can read them in getBody.
        loadLocalSavedData();
        getSupportActionBar().setTitle(getResources().getString(R.string.add_new_panchanama));

        setSubLabel();
    }


    /**
     * Shows the shared EMS subtitle under the title only when Utils returns a non-empty string;
     * otherwise the subtitle view keeps its layout visibility. Any exception is printed and the
     * screen carries on.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String str_sub_title_all_ems_screen = setSubTitleAllEmsScreen(WitnessActivity.this);
            if (str_sub_title_all_ems_screen == null || str_sub_title_all_ems_screen.isEmpty()) {
            } else {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + str_sub_title_all_ems_screen);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Passes the URI as a string plus a display name to the viewer screen. When Utils cannot
     * resolve a name, the name falls back to the last path segment with .mp4 added.
     */
    public void viewAttachedWithWebView(Uri uri) {
        // Create an Intent to send the selected Uri to the new activity
        Intent intent = new Intent(WitnessActivity.this, ViewerWebViewActivity.class);
        intent.putExtra("selectedPath", "" + uri);
        String name = Utils.getFileName(WitnessActivity.this,uri);
        if (name != null && !name.isEmpty()) {
            intent.putExtra("selectedFileName", name);
        } else {
            intent.putExtra("selectedFileName", "" +getLastIndexNameWhenNull(uri));
        }

        startActivity(intent);
    }

    /**
     * Builds a name from the URI path. For example, a path ending in "/media/42" gives "42.mp4". A
     * URI with no path causes a NullPointerException that is caught, so "" is returned.
     */
    public String getLastIndexNameWhenNull(Uri uri) {
        String lastIndexName = "";
        try {
            String path = uri.getPath();
            int lastIndexOfSlash = path.lastIndexOf('/');
            lastIndexName = path.substring(lastIndexOfSlash + 1);
            lastIndexName = lastIndexName + ".mp4";
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return lastIndexName;
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * registerForActivityResult requires. A grant goes straight on to submitting; a denial shows
     * the settings snackbar.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    submitFinalPanchanama();
                } else {
                    // The format string has no placeholder, so the app name argument does not
                    // appear in the message. The settings action only opens a page on API 33 and
                    // above.
                    Snackbar.make(rlMainView, String.format("Need Notification permission.", getString(R.string.app_name)), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Go to settings", view -> {
                                // Open the app's notification settings page
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
                                }
                            })
                            .show();
                }
            });

    /**
     * On API 33 and above, submission waits for the notification permission, and a denial stops
     * it. On older versions it goes ahead at once.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                submitFinalPanchanama();
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            submitFinalPanchanama();
        }
    }
    /**
     * Joins the names of the user-added attachments with ", ". For example, two files give "a.pdf,
     * b.jpg"; an empty list gives "". getBody sends the result as panchanama_docs.
     */
    public String getAttachedFileNameComma() {
        if (fileUriDataModels != null && fileUriDataModels.size() > 0) {
            // Create a list to store the concatenated strings
            ArrayList<String> concatenatedFileNames = new ArrayList<>();

            for (FileUriDataModel element : fileUriDataModels) {
                concatenatedFileNames.add(element.getFileName());
            }

            // Join the list using a comma and space as the separator
            if (concatenatedFileNames.size() > 0) {
                return TextUtils.join(", ", concatenatedFileNames);
            } else {
                return "";
            }

        }
        return "";

    }

    /**
     * Runs only after isValid passes and the custody box is checked. It builds the local model and
     * QR model, gathers every file to upload into a local list, then either stores the model
     * locally before uploading (witnesses mandatory) or uploads directly.
     */
    public void submitFinalPanchanama() {
        // This local list shadows the field of the same name, so the witness and evidence files
        // added below never appear in the on-screen attachment list. The field is copied in only
        // after the checks pass.
        List<FileUriDataModel> fileUriDataModels = new ArrayList<>();
        fileUriDataModels.clear();

        if (isValid()) {
            if (isUnderCustody.isChecked()) {

                uriList.clear();
                fileUriDataModels.addAll(this.fileUriDataModels);
                progressBar.setVisibility(View.VISIBLE);
                Utils.createToast(WitnessActivity.this, getString(R.string.updating_details_please_wait));

                // The model carries the typed values, signature bitmaps and evidence ids. It is
                // written to the local database only on the witnesses-mandatory path, and it is
                // passed to uploadToServer on both paths.
                PanchanamaDetailsModel model = new PanchanamaDetailsModel();
                model.setActSection(act);
                model.setDate(date);
                model.setCrNo(cr_no);
                model.setHrs(hrs);
                model.setMins(mins);
                model.setStationDairyNo(stationDNo);
                model.setIncidentAddr(addr);
                model.setIoName(SharedPrefUtil.getFullUserName(WitnessActivity.this));
                model.setRemark(remark.getText().toString());
                model.setIoSignBmp(ioBmp);
                model.setEvidenceId(evidenceIdList);
                model.setWitnessMandatory(isWitnessMand.isChecked());
                if (isWitnessMand.isChecked()) {
                    model.setWitness1Name(w1Name.getText().toString());
                    model.setWitness1Address(w1Address.getText().toString());
                    model.setWitness1Mobile(w1MobileNo.getText().toString());
                    model.setWitness1IdProof(w1IdProofStr);
                    model.setWitness1IdPhotoUri(witness1);
                    model.setWitness1PhotoUri(witness1Photo);
                    model.setWitness1SignBmp(w1Bmp);

                    model.setWitness2Name(w2Name.getText().toString());
                    model.setWitness2Address(w2Address.getText().toString());
                    model.setWitness2Mobile(w2MobileNo.getText().toString());
                    model.setWitness2IdProof(w2IdProofStr);
                    model.setWitness2IdPhotoUri(witness2);
                    model.setWitness2PhotoUri(witness2Photo);
                    model.setWitness2SignBmp(w2Bmp);
                }
                // The QR model holds only text and URI values, without bitmaps, so it can be
                // serialized with Gson into the QR payload.
                PanchQrModel qrModel = new PanchQrModel();
                qrModel.setActSection(act);
                qrModel.setDate(date);
                qrModel.setCrNo(cr_no);
                qrModel.setHrs(hrs);
                qrModel.setMins(mins);
                qrModel.setIncidentAddr(addr);
                qrModel.setIoName(SharedPrefUtil.getFullUserName(WitnessActivity.this));
                qrModel.setRemark(remark.getText().toString());
                qrModel.setStationDairy(stationDNo);
                qrModel.setMandatory(isWitnessMand.isChecked());
                if (isWitnessMand.isChecked()) {
                    qrModel.setWitness1Name(w1Name.getText().toString());
                    qrModel.setWitness1Address(w1Address.getText().toString());
                    qrModel.setWitness1Mobile(w1MobileNo.getText().toString());
                    qrModel.setWitness1IdProof(w1IdProofStr);
                    qrModel.setWitness1IdPhotoUri(witness1);
                    qrModel.setWitness1PhotoUri(witness1Photo);

                    qrModel.setWitness2Name(w2Name.getText().toString());
                    qrModel.setWitness2Address(w2Address.getText().toString());
                    qrModel.setWitness2Mobile(w2MobileNo.getText().toString());
                    qrModel.setWitness2IdProof(w2IdProofStr);

                    // isValid has already required the ID photos of both witnesses, the witness 2
                    // photo and both signature bitmaps, so these entries were captured before
                    // submitting.
                    uriList.add(witness1);
                    uriList.add(witness2);
                    uriList.add(witness1Photo);
                    uriList.add(witness2Photo);
                    uriList.add(w1Sign);
                    uriList.add(w2Sign);

                    // File entries for witness files get an empty display name, and the URI string
                    // serves as the path.
                    fileUriDataModels.add(new FileUriDataModel("",witness1,witness1.toString()));
                    fileUriDataModels.add(new FileUriDataModel("",witness2,witness2.toString()));
                    fileUriDataModels.add(new FileUriDataModel("",witness1Photo,witness1Photo.toString()));
                    fileUriDataModels.add(new FileUriDataModel("",witness2Photo,witness2Photo.toString()));
                    fileUriDataModels.add(new FileUriDataModel("",w1Sign,w1Sign.toString()));
                    fileUriDataModels.add(new FileUriDataModel("",w2Sign,w2Sign.toString()));
                }

                // The IO signature file is added only when one was drawn. In muddemal mode ioBmp
                // comes from the app icon and ioSign stays null, so no IO file is uploaded.
                if (ioSign != null) {
                    fileUriDataModels.add(new FileUriDataModel("",ioSign,ioSign.toString()));
                    uriList.add(ioSign);
                }

                // Each evidence URI is paired with the file name at the same index of its name
                // list. A shorter name list makes get throw, which the catch blocks print, and the
                // remaining pairs of that evidence entry are skipped.
                for (EvidenceDetails evidenceDetails : evidenceDetailsList) {
                    try {
                        if (evidenceDetails.getUriList() != null && evidenceDetails.getUriList().size() > 0) {
                            for (int i = 0; i < evidenceDetails.getUriList().size(); i++) {
                                uriList.add(Uri.parse(evidenceDetails.getUriList().get(i)));
                                fileUriDataModels.add(new FileUriDataModel(evidenceDetails.getUriFileNameList().get(i),
                                        Uri.parse(evidenceDetails.getUriList().get(i)),evidenceDetails.getUriList().get(i)));
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (isWitnessMand.isChecked()) {
                    String barcodeData = new Gson().toJson(qrModel);
                    int qrCodeSize = 140; // Set the desired size for the QR code
                    // The returned bitmap is not used here; textToImageEncode also stores it on
                    // the model through setQrBmp before the model is inserted.
                    Bitmap qrCodeBitmap = textToImageEncode(WitnessActivity.this, barcodeData, qrCodeSize, model);
                    PanchanamaDatabaseHelper helper = new PanchanamaDatabaseHelper(WitnessActivity.this);
                    long id = helper.insertPanchanamaDetails(model);
                    // insertPanchanamaDetails returns -1 on failure. In that case nothing is
                    // uploaded and the user is asked to retry.
                    if (id != -1) {
                        progressBar.setVisibility(View.GONE);
                        uploadToServer(model,fileUriDataModels);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Utils.createToast(WitnessActivity.this, "Unable To Update Details, Please Try again!");

                    }
                } else {

                    uploadToServer(model,fileUriDataModels);
                }

            } else {
                Utils.createToast(WitnessActivity.this, getString(R.string.please_check_confirm_data_is_in_your_custody));

            }
        }

    }


    /**
     * Each value comes from shared preferences and is turned into "" when missing or empty. This
     * matters because JSONObject.put with a null value removes the key, so normalizing keeps every
     * key present in the request body.
     */
    public void loadLocalSavedData() {

        panchanama_type = (String) Utils.getSharedPrefsValue(this, "string", "panchanama_type");
        if (panchanama_type == null || panchanama_type.isEmpty()) {
            panchanama_type = "";
        }

        complainant_name = (String) Utils.getSharedPrefsValue(this, "string", "complainant_name");
        if (complainant_name == null || complainant_name.isEmpty()) {
            complainant_name = "";
        }

        complainant_address = (String) Utils.getSharedPrefsValue(this, "string", "complainant_address");
        if (complainant_address == null || complainant_address.isEmpty()) {
            complainant_address = "";
        }

        accused_name = (String) Utils.getSharedPrefsValue(this, "string", "accused_name");
        if (accused_name == null || accused_name.isEmpty()) {
            accused_name = "";
        }

        accused_address = (String) Utils.getSharedPrefsValue(this, "string", "accused_address");
        if (accused_address == null || accused_address.isEmpty()) {
            accused_address = "";
        }
        other_act_sec = (String) Utils.getSharedPrefsValue(this, "string", "other_act_sec");
        if (other_act_sec == null || other_act_sec.isEmpty()) {
            other_act_sec = "";
        }

        other_panchanama_type = (String) Utils.getSharedPrefsValue(this, "string", "other_panchanama_type");
        if (other_panchanama_type == null || other_panchanama_type.isEmpty()) {
            other_panchanama_type = "";
        }
        act_and_section = (String) Utils.getSharedPrefsValue(this, "string", "act_and_section");
        if (act_and_section == null || act_and_section.isEmpty()) {
            act_and_section = "";
        }
    }



    /**
     * Launch document file picker using an implicit Intent. Any app that can provide a Uri can handle
     * this Intent.
     */
    private void launchDocPicker() {
        // Delegates to getUpdatedFile, which launches the document picker.
        getUpdatedFile();
    }

    public void getUpdatedFile() {
        // The picker is limited to the MIME types that Utils.getPDFOrDOCExtension returns.
        pickMedia.launch(Utils.getPDFOrDOCExtension());
    }


    /**
     * OpenDocument returns a document URI. The persistable read grant keeps it readable
     * after this screen closes, for example when the scheduled upload opens it.
     */
    private ActivityResultLauncher<String[]> pickMedia =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    // The comparison with Uri.EMPTY is by reference, so it excludes only that
                    // constant. A cancelled picker delivers null, which the first test catches.
                    if (uri != null && uri != Uri.EMPTY) {
                        WitnessActivity.this.getContentResolver().takePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        String title = getNameFromCrNoTimeStamp(crTitle, "panchanama");
                        String fileName = Utils.getFileName(WitnessActivity.this, uri);
                        // The extension keeps the dot, for example "scan.pdf" gives ".pdf", and it
                        // is appended to the generated title. A name without a dot gives "".
                        String fileExtension = (fileName != null && fileName.lastIndexOf(".") >= 0)
                                ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        // Use title and timestamp as part of the filename
                        fileUriDataModels.add(new FileUriDataModel(title+ fileExtension,uri,uri.toString()));

                        // The adapter wraps this same list, so the new entry appears as soon as
                        // the adapter is notified.
                        if (attachmentsAdapter != null) {
                            attachmentsAdapter.notifyDataSetChanged();
                        }
                    }
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                }
            });

    /**
     * Index 0 of the choice dialog opens the document picker and index 1 the camera. Both close
     * the dialog after the choice.
     */
    public void onFileSelectionClick() {

        String[] items = new String[]{getResources().getString(R.string.pdf_and_document), getResources().getString(R.string.camera)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choose_an_item));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    launchDocPicker();
                } else if (which == 1) {
                    launchCameraPicker();
                }
                dialog.dismiss();
            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same permission rule as the witness photo fields: the first tap without permission only asks
     * for it. The result arrives under REQUEST_DOC_IMAGE_CAPTURE.
     */
    private void launchCameraPicker() {
        // camera code
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        } else {
            String nameFromCrNoTimeStamp = getNameFromCrNoTimeStamp(crTitle, "panchanama");
            dispatchTakePictureIntentNew(REQUEST_DOC_IMAGE_CAPTURE, nameFromCrNoTimeStamp);
        }
    }

    /**
     * Runs after every return to the screen, including coming back from the settings pages, so
     * location is requested and GPS is checked again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Request location when the app resumes
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        }
        // Check location services status when the activity resumes
        checkLocationEnabled();
    }

    /**
     * Checks only the GPS provider. When it is off, the location settings page opens, and it opens
     * again on each resume until GPS is turned on.
     */
    private void checkLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Location services are disabled, send the user to enable them
            showEnableLocationDialog();
        }
    }

    private void showEnableLocationDialog() {
        // Open the location settings screen
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }


    /**
     * Either fine or coarse permission is enough to go on. getLastLocation can succeed with a null
     * result, for example when no fix is cached, and then latitude, longitude and location stay
     * unchanged.
     */
    private void requestLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted
            return;
        }
        // Request the last known location
        fusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location location = task.getResult();
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            // Perform reverse geocoding in a background thread
                            new ReverseGeocodingTask(WitnessActivity.this).execute(latitude, longitude);

                        }
                    }
                });
    }

    /**
     * AsyncTask runs doInBackground off the main thread and onPostExecute back on it. That is why
     * the blocking Geocoder call sits in the first method and the field write in the second.
     */
    private class ReverseGeocodingTask extends AsyncTask<Double, Void, String> {


        private Context context;

        ReverseGeocodingTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Double... params) {
            double latitude = params[0];
            double longitude = params[1];
            Geocoder geocoder = new Geocoder(context, Utils.getAppLocale());
            try {
                // Asks for at most one result and uses only its first address line. An I/O failure
                // becomes an "Error: " string rather than an exception.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0).getAddressLine(0);
                } else {
                    return "No address found";
                }
            } catch (IOException e) {
                return "Error: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the field read in getBody sees this value once it has
            // been set.
            location = result;
        }
    }

    /**
     * Shown when the system says a rationale is due. OK sends a fresh location request, which
     * comes back to onRequestPermissionsResult.
     */
    private void showPermissionExplanationDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Location permission is required to provide accurate location.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request permission again
                        ActivityCompat.requestPermissions(WitnessActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                LOCATION_REQUEST_CODE);
                    }
                })
                .show();
    }

    /**
     * Shown after a denial with no rationale due. It opens this app's details page, where the user
     * can grant location.
     */
    private void showSettingsDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Location permission is required to provide accurate location. Please enable it in the app settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Open app settings
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel the action
                    }
                })
                .show();
    }

    /**
     * Handles only LOCATION_REQUEST_CODE. Camera permission results under PERMISSION_REQUEST_CODE
     * are passed to super and nothing more, so a camera action must be tapped again after
     * granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, retrieve location
                requestLocation();
            } else {
                // Permission denied
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Show a rationale and ask again
                    showPermissionExplanationDialog();
                } else {
                    // Permission denied and "Don't ask again" is checked
                    // Guide the user to the app settings
                    showSettingsDialog();
                }
            }
        }
    }


    /**
     * Sends the panchanama as one JSON POST through the shared Volley queue. Only after a success
     * reply are the files in the list scheduled for upload, the local evidence database cleared
     * and the screen left. Failure replies show the server message and keep the screen open.
     */
    private void uploadToServer(PanchanamaDetailsModel model, List<FileUriDataModel> uriList) {
        String url = "https://api.example/hrms_webservices/twenty_ten/ems_add_panchanama_details.php";
        StringRequest multipartRequest = new StringRequest(com.android.volley.Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt also accepts a numeric string, so a reply with success "1"
                            // counts as success too. A missing success or message key throws
                            // JSONException, which the outer catch prints, and nothing further
                            // happens.
                            int success = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            if (success == 1) {
                                Utils.createToast(WitnessActivity.this, message);

                                // Files are uploaded separately by background work, after the
                                // server has accepted the details. The list passed in is the local
                                // list built in submitFinalPanchanama.
                                FileUploadWorkerManager.scheduleFileUpload(WitnessActivity.this, uriList);
                                observeProgress();
                                EvidenceDetailsDbHelper dbHelper = new EvidenceDetailsDbHelper(WitnessActivity.this);
                                // Clears the locally saved evidence entries once the server holds
                                // them.
                                dbHelper.clearDatabase();
                                try {
                                    // A missing data key throws JSONException here. Only a
                                    // NullPointerException is caught at this level, so the outer
                                    // catch handles it and no navigation takes place.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0 && !jsonArray.isNull(0)) {
                                        JSONObject jsonObjectData = jsonArray.getJSONObject(0);
                                        panchnamaNumber = jsonObjectData.getString("panchnamaNumber");
                                        crNo = jsonObjectData.getString("crNo");
                                        // panchnamaId is optional in the reply and stays "" when
                                        // absent. The other three keys are read with getString,
                                        // which throws if a key is missing.
                                        if (jsonObjectData.has("panchnamaId")) {
                                            panchnamaId = String.valueOf(jsonObjectData.getInt("panchnamaId"));
                                        }
                                        crId = jsonObjectData.getString("crId");
                                        ridirectToBackScreenAfterAdded();
                                    } else {
                                        ridirectToBackScreenAfterAdded();
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Utils.createToast(WitnessActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Utils.createToast(WitnessActivity.this,error.toString());
                    }
                }) {

            // Builds the whole request body on each call. A JSONException stops the filling and is
            // ignored, so whatever keys were put before it are still sent.
            @Override
            public byte[] getBody() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // In muddemal mode the chosen employee's id is sent with is_io "2". Otherwise
                    // emp_id is empty and is_io is "1".
                    if (checkIoOrMuddemal) {
                        jsonObject.put("emp_id", strSelectedEmployeeId);
                        jsonObject.put("is_io", "2");
                    } else {
                        jsonObject.put("emp_id", "");
                        jsonObject.put("is_io", "1");
                    }

                    jsonObject.put("act_section",act_and_section.toString());
                    jsonObject.put("destination", "IO");
                    jsonObject.put("case_number", crTitle);
                    jsonObject.put("tpfe_panchanama_no", panchNo);
                    jsonObject.put("login_unit_id", profile.getCity_id());
                    jsonObject.put("login_subunit_id", profile.getDepu_id());
                    jsonObject.put("case_id", cr_no);
                    jsonObject.put("device_token", profile.getDevice_token());
                    jsonObject.put("user_id", profile.getId());
                    jsonObject.put("sevarth_no", profile.getUsername());

                    if (location != null) {
                        jsonObject.put("location", location);
                    } else {
                        jsonObject.put("location", "");
                    }
                    // Coordinates are sent as strings, for example "0.0" when no fix has arrived
                    // yet.
                    jsonObject.put("latitude", String.valueOf(latitude));
                    jsonObject.put("longitude", String.valueOf(longitude));

                    jsonObject.put("panchanama_date", model.getDate());
                    jsonObject.put("station_diary_id", model.getStationDairyNo());
                    jsonObject.put("device_id", Utils.getDeviceId(WitnessActivity.this));
                    jsonObject.put("from_emp", profile.getUsername());
                    jsonObject.put("to_emp", profile.getUsername());
                    jsonObject.put("from_unit", profile.getCity_id());
                    jsonObject.put("from_subunit", profile.getDepu_id());

                    jsonObject.put("remark", "" + remark.getText().toString().trim());
                    jsonObject.put("case_created_dt", model.getDate());
                    jsonObject.put("case_transfer_dt", model.getDate());

                    // created_by is put again further down with the profile id, and a later put
                    // replaces this date value.
                    jsonObject.put("created_by", model.getDate());
                    jsonObject.put("evidence_transfer_by", profile.getId());

                    if (profile.getUser_contact_no() != null) {
                        jsonObject.put("to_mobile_no", profile.getUser_contact_no());
                    } else {
                        // The fixed ten-digit string fills to_mobile_no only when the profile has
                        // no contact number.
                        jsonObject.put("to_mobile_no", "0000000000");
                    }

                    jsonObject.put("to_emp_photo_name", "demo.PNG");
                    jsonObject.put("created_by", profile.getId());
                    jsonObject.put("fk_panchnama_id", "0");
                    jsonObject.put("created_dt", currentDt);

                    // These values come from loadLocalSavedData and are never null, so their keys
                    // are always present. from_whom and from_where come straight from the intent
                    // and are dropped from the body when null.
                    jsonObject.put("panchnama_type", panchanama_type);
                    jsonObject.put("panchanama_description", "");
                    jsonObject.put("complainant_name", complainant_name);
                    jsonObject.put("complainant_address", complainant_address);
                    jsonObject.put("accused_name", accused_name);
                    jsonObject.put("accused_address", accused_address);
                    jsonObject.put("from_whom", from_whom);
                    jsonObject.put("from_where", from_where);
                    jsonObject.put("other_act_sec",other_act_sec);
                    jsonObject.put("other_panchanama_type",other_panchanama_type);

                    JSONArray jsonArray = new JSONArray();

                    for (EvidenceDetails details : evidenceDetailsList) {
                        JSONObject evidenceDetailsObject = new JSONObject();
                        evidenceDetailsObject.put("evidence_type", details.getType());
                        evidenceDetailsObject.put("evidence_title", details.getTitle());
                        evidenceDetailsObject.put("evidence_description", details.getDesc());
                        evidenceDetailsObject.put("send_to", details.getDestination());
                        evidenceDetailsObject.put("no_of_items", details.getNoOfItems());
                        evidenceDetailsObject.put("weights", details.getItemsWeight());
                        evidenceDetailsObject.put("unit", details.getUnit());
                        evidenceDetailsObject.put("estimated_value", details.getEstimatedValue());
                        evidenceDetailsObject.put("height", details.getItemHeight());
                        evidenceDetailsObject.put("width", details.getItemWidth());
                        evidenceDetailsObject.put("from_whom", details.getFrom_whom());
                        evidenceDetailsObject.put("from_where", details.getFrom_where());

                        // An evidence entry's file names are joined with commas and no spaces, for
                        // example "a.jpg,b.jpg". An entry without names sends "".
                        if (details.getUriFileNameList() != null && details.getUriFileNameList().size() > 0) {
                            evidenceDetailsObject.put("file_name", getStringFromUriList(details.getUriFileNameList()));
                        } else {
                            evidenceDetailsObject.put("file_name", "");
                        }

                        jsonArray.put(evidenceDetailsObject);
                    }
                    jsonObject.put("evidence", jsonArray);

                    // Two witness entries are always built, even when witnesses are not mandatory.
                    // In that case the model getters return whatever the model holds unset. The
                    // id_values, signature and photo fields take the captured file names shown in
                    // the text fields.
                    JSONArray witnessArray = new JSONArray();
                    JSONObject witness = new JSONObject();
                    witness.put("name", model.getWitness1Name());
                    witness.put("mobile_no", model.getWitness1Mobile());
                    witness.put("id_type", model.getWitness1IdProof());
                    witness.put("id_values", w1PhotoAttach.getText().toString());
                    witness.put("address", model.getWitness1Address());
                    witness.put("signature", w1Signature.getText().toString());
                    witness.put("photo", w1Photo.getText().toString());
                    witnessArray.put(witness);

                    JSONObject witness2 = new JSONObject();
                    witness2.put("name", model.getWitness2Name());
                    witness2.put("mobile_no", model.getWitness2Mobile());
                    witness2.put("id_type", model.getWitness2IdProof());
                    witness2.put("id_values", w2PhotoAttach.getText().toString());
                    witness2.put("address", model.getWitness2Address());
                    witness2.put("signature", w2Signature.getText().toString());
                    witness2.put("photo", w2Photo.getText().toString());
                    witnessArray.put(witness2);

                    jsonObject.put("witness", witnessArray);
                    // The flag is sent as a JSON boolean, while is_io above is sent as a string.
                    jsonObject.put("is_witness_mandatory", isWitnessMand.isChecked());

                    jsonObject.put("panchanama_docs",getAttachedFileNameComma());

                    // Add other_witness1_id and other_witness2_id
                    jsonObject.put("other_witness1_id", "" + txtWitness1OtherView.getText().toString().trim());
                    jsonObject.put("other_witness2_id", "" + txtWitness2OtherView.getText().toString().trim());



                } catch (JSONException e) {
                }
                String json = jsonObject.toString();
                // getBytes uses the platform default charset, which is UTF-8 on Android and so
                // matches the declared content type.
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Queued on the application-wide Volley queue, so the reply listeners run on the main
        // thread and may touch the views directly.
        ApplicationData.getInstance().addToRequestQueue(multipartRequest);

    }

    /**
     * Muddemal mode opens the muddemal register with the ids from the save reply; the default mode
     * returns to the panchanama list. CLEAR_TOP removes any activities above an existing instance
     * of the target.
     */
    private void ridirectToBackScreenAfterAdded() {
        if (checkIoOrMuddemal) {
            Intent i = new Intent(WitnessActivity.this, MuddemalRegisterActivity.class);
            i.putExtra("crNo", crNo);
            i.putExtra("panchnamaNumber", panchnamaNumber);
            i.putExtra("panchnamaId", "" + panchnamaId);
            i.putExtra("crId", "" + crId);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            Intent i = new Intent(WitnessActivity.this, PanchanamaListActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    /**
     * Watches the unique work named fileUploadWork and reads the progress value from the first
     * WorkInfo while it is running. The observer is bound to this activity, so it stops when the
     * activity is destroyed.
     */
    private void observeProgress() {
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("fileUploadWork")
                .observe(this, new Observer<List<WorkInfo>>() {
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

    /**
     * Joins with "," and then removes the trailing comma. For example, ["a.jpg", "b.jpg"] gives
     * "a.jpg,b.jpg", and an empty list gives "", because deleting is skipped.
     */
    private String getStringFromUriList(List<String> uriList) {
        StringBuilder uriBuilder = new StringBuilder();
        for (String uri : uriList) {
            uriBuilder.append(uri);
            uriBuilder.append(",");
        }
        if (uriList.size() > 0) {
            uriBuilder.deleteCharAt(uriBuilder.length() - 1);
        }
        return uriBuilder.toString();
    }

    /**
     * Encodes the text as a QR image, stores the bitmap on the model and hides the progress bar.
     * It returns null when encoding fails, and in that case the model's QR bitmap is left unset.
     */
    private Bitmap textToImageEncode(Context context, String barcodeData, int qrCodeSize, PanchanamaDetailsModel model) {
        try {
            BitMatrix bitMatrix;

            try {
                // With no hints, ZXing picks the error correction level. The matrix is at least
                // qrCodeSize on each side, and larger when the payload needs more modules than
                // fit.
                bitMatrix = new MultiFormatWriter().encode(barcodeData,
                        BarcodeFormat.QR_CODE,
                        qrCodeSize, qrCodeSize, null
                );
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
                return null;
            }

            // The loops below use the matrix's own size, not qrCodeSize, so a grown matrix is
            // copied in full.
            if (bitMatrix != null) {
                int bitMatrixWidth = bitMatrix.getWidth();

                int bitMatrixHeight = bitMatrix.getHeight();

                // Pixels are stored row by row. For example, at width 140 the point (3, 2) sits at
                // index 2 × 140 + 3 = 283, and the array holds 140 × 140 = 19600 entries.
                int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

                int colorBlack = ContextCompat.getColor(context, R.color.black); // Change color as needed
                int colorWhite = ContextCompat.getColor(context, R.color.white); // Change color as needed

                for (int y = 0; y < bitMatrixHeight; y++) {
                    int offset = y * bitMatrixWidth;

                    for (int x = 0; x < bitMatrixWidth; x++) {
                        pixels[offset + x] = bitMatrix.get(x, y) ? colorBlack : colorWhite;
                    }
                }

                // ARGB_4444 keeps four bits for each channel, which is enough for the two solid
                // colours used.
                Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
                bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);

                model.setQrBmp(bitmap);

                progressBar.setVisibility(View.GONE);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the fields in a fixed order and shows a dialog for the first one that fails, focusing
     * the field it names where there is one. It returns true only at the marked leaves. The IO
     * signature, remark and employee checks come last in both the witness and no-witness branches.
     */
    private boolean isValid() {

        if (isWitnessMand.isChecked()) {


            if (w1Name.getText().toString().trim() != null && !TextUtils.isEmpty(w1Name.getText().toString().trim())) {

                if (w1MobileNo.getText().toString().trim() != null && !TextUtils.isEmpty(w1MobileNo.getText().toString().trim())) {

                    // For example, "98765" has trimmed length 5 and fails. A trimmed length of 10
                    // or more passes this check.
                    if (w1MobileNo.getText().toString().trim().length() < 10) {

                        // The inline error is skipped only when the untrimmed text is exactly 10
                        // characters, for example nine digits after a leading space. The dialog is
                        // shown either way.
                        if (w1MobileNo.getText().length() != 10) {
                            w1MobileNo.setError("Mobile Number Should be 10 digit!");
                        }
                        showAlertDialog(w1MobileNo, getString(R.string.mobile_number_should_be_10_digit));
                    } else {
                        if (w1Address.getText().toString().trim() != null && !TextUtils.isEmpty(w1Address.getText().toString().trim())) {
                            if (w1IdProofStr != null && !TextUtils.isEmpty(w1IdProofStr)) {
                                // With Other chosen, the free-text ID field must be filled before
                                // the ID photo is checked.
                                if (w1IdProofStr != null && w1IdProofStr.equals("Other") && TextUtils.isEmpty(txtWitness1OtherView.getText().toString().trim())) {
                                    showAlertDialog(txtWitness1OtherView, getString(R.string.witness_1_other));
                                } else if (witness1 == null) {
                                    showAlertDialog(null, getString(R.string.witness_1_attach_id_proof));
                                } else if (w1Photo.getText().toString().trim() != null && !TextUtils.isEmpty(w1Photo.getText().toString().trim())) {
                                    if (w1Bmp == null) {
                                        showAlertDialog(null, getString(R.string.witness_1_signature));
                                    } else if (w2Name.getText().toString().trim() != null && !TextUtils.isEmpty(w2Name.getText().toString().trim())) {
                                        if (w2MobileNo.getText().toString().trim() != null && !TextUtils.isEmpty(w2MobileNo.getText().toString().trim())) {
                                            if (w2MobileNo.getText().toString().trim().length() < 10) {
                                                if (w2MobileNo.getText().length() != 10) {
                                                    w2MobileNo.setError("Mobile Number Should be 10 digit!");
                                                }
                                                showAlertDialog(w2MobileNo, getString(R.string.mobile_number_should_be_10_digit));
                                            } else {
                                                if (w2Address.getText().toString().trim() != null && !TextUtils.isEmpty(w2Address.getText().toString().trim())) {
                                                    if (w2IdProofStr != null && !TextUtils.isEmpty(w2IdProofStr)) {
                                                        if (w2IdProofStr != null && w2IdProofStr.equals("Other") && TextUtils.isEmpty(txtWitness2OtherView.getText().toString().trim())) {
                                                            showAlertDialog(txtWitness2OtherView, getString(R.string.witness_2_other));

                                                        } else if (witness2 == null) {
                                                            showAlertDialog(null, getString(R.string.witness_2_attach_id_proof));
                                                        } else if (witness2Photo == null) {
                                                            showAlertDialog(null, getString(R.string.witness_2_photo));
                                                        } else if (w2Bmp == null) {
                                                            showAlertDialog(null, getString(R.string.witness_2_signature));
                                                        } else if (!checkIoOrMuddemal && ioBmp == null) {
                                                            showAlertDialog(null, getString(R.string.io_signature));
                                                        } else if (!checkIoOrMuddemal && remark.getText().toString().trim().equals("")) {
                                                            showAlertDialog(remark, getString(R.string.remark));
                                                        } else if (!checkIoOrMuddemal) {
                                                            return true;
                                                        } else if (edtEmployeeNameShow.getText().toString().trim() != null && !TextUtils.isEmpty(edtEmployeeNameShow.getText().toString().trim())) {
                                                            return true;
                                                        } else {
                                                            showAlertDialog(null, getString(R.string.io_name_));
                                                        }

                                                    } else {
                                                        showAlertDialog(null, getString(R.string.witness_2_id_proof));
                                                    }

                                                } else {
                                                    showAlertDialog(w2Address, getString(R.string.witness_2_address));
                                                }
                                            }
                                        } else {
                                            showAlertDialog(w2MobileNo, getString(R.string.witness_2_mobile_no));
                                        }
                                    } else {
                                        showAlertDialog(w2Name, getString(R.string.witness_2_name));
                                    }

                                } else {
                                    showAlertDialog(null, getString(R.string.witness_1_photo));
                                }
                            } else {
                                showAlertDialog(null, getString(R.string.witness_1_id_proof));
                            }

                        } else {
                            showAlertDialog(w1Address, getString(R.string.witness_1_address));
                        }

                    }
                } else {
                    showAlertDialog(w1MobileNo, getString(R.string.witness_1_mobile_no));
                }
            } else {
                showAlertDialog(w1Name, getString(R.string.witness_1_name));
            }

        } else if (!checkIoOrMuddemal && ioBmp == null) {
            showAlertDialog(null, getString(R.string.io_signature));
        } else if (!checkIoOrMuddemal && remark.getText().toString().trim().equals("")) {
            showAlertDialog(remark, getString(R.string.remark));
        } else if (!checkIoOrMuddemal) {
            // Same closing order as the witness branch. The default mode passes here, and muddemal
            // mode still needs the employee name field to be filled.
            return true;
        } else if (edtEmployeeNameShow.getText().toString().trim() != null && !TextUtils.isEmpty(edtEmployeeNameShow.getText().toString().trim())) {
            return true;
        } else {
            showAlertDialog(null, getString(R.string.io_name_));
        }
        return false;
    }

    /**
     * Shows a cancelable alert. OK moves focus to the given view when there is one, so the user
     * lands on the field that failed.
     */
    private void showAlertDialog(View editText, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(title);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (editText != null) {
                editText.requestFocus();
            }
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * The pad screen returns the drawn signature as bytes under the signatureBitmap extra, which
     * onActivityResult decodes.
     */
    private void launchSignPad(int requestCode) {
        Intent intent = new Intent(this, SignaturePadActivity.class);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Only RESULT_OK is handled, so a cancelled camera or pad leaves every field as it was. Camera
     * branches read mCapturedPhotoUri because the photo was written to that URI; signature
     * branches read their bytes from the returned Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The file name shown in the field is the one getBody later sends as the ID value, so
            // the text and the URI change together.
            if (requestCode == REQUEST_CAMERA_CAPTURE_WITNESS1_ID) {
                // Retrieve captured image
                if (mCapturedPhotoUri != null) {
                    witness1 = mCapturedPhotoUri;
                    w1PhotoAttach.setText(Utils.getFileName(this, mCapturedPhotoUri));
                }

            } else if (requestCode == REQUEST_CAMERA_CAPTURE_WITNESS2_ID) {
                // Retrieve captured image
                if (mCapturedPhotoUri != null) {
                    witness2 = mCapturedPhotoUri;
                    w2PhotoAttach.setText(Utils.getFileName(this, mCapturedPhotoUri));
                }
            } else if (requestCode == REQUEST_CAMERA_CAPTURE_WITNESS_1) {
                // Retrieve captured image
                if (mCapturedPhotoUri != null) {
                    witness1Photo = mCapturedPhotoUri;
                    w1Photo.setText(Utils.getFileName(this, mCapturedPhotoUri));
                }
            } else if (requestCode == REQUEST_CAMERA_CAPTURE_WITNESS_2) {
                // Retrieve captured image
                if (mCapturedPhotoUri != null) {
                    witness2Photo = mCapturedPhotoUri;
                    w2Photo.setText(Utils.getFileName(this, mCapturedPhotoUri));
                }

            } else if (requestCode == WITNESS1_SIGNATURE_REQUEST_CODE) {
                // Each signature branch decodes the bytes, keeps the bitmap for validation and the
                // model, saves a file for upload, previews it with Glide and shows the file name
                // in the field.
                byte[] signatureBitmap = data.getByteArrayExtra("signatureBitmap");
                if (signatureBitmap != null) {
                    Bitmap signatureBitmapResult = BitmapFactory.decodeByteArray(signatureBitmap, 0, signatureBitmap.length);
                    String title = getNameFromCrNoTimeStamp(crTitle, "witness1_signature");
                    w1Bmp = signatureBitmapResult;
                    // The saved file's URI is what submitFinalPanchanama adds to the upload list
                    // for this signature.
                    w1Sign = Utils.saveBitmapNew(WitnessActivity.this, signatureBitmapResult, title);
                    Glide.with(this)
                            .load(signatureBitmapResult)
                            .into(w1SignBmp);
                    w1Signature.setText(Utils.getFileName(this, w1Sign));
                }
            } else if (requestCode == WITNESS2_SIGNATURE_REQUEST_CODE) {
                byte[] signatureBitmap = data.getByteArrayExtra("signatureBitmap");
                if (signatureBitmap != null) {
                    Bitmap signatureBitmapResult = BitmapFactory.decodeByteArray(signatureBitmap, 0, signatureBitmap.length);
                    String title = getNameFromCrNoTimeStamp(crTitle, "witness2_signature");
                    w2Bmp = signatureBitmapResult;
                    w2Sign = Utils.saveBitmapNew(WitnessActivity.this, signatureBitmapResult, title);
                    Glide.with(this)
                            .load(signatureBitmapResult)
                            .into(w2SignBmp);
                    w2Signature.setText(Utils.getFileName(this, w2Sign));
                }
            } else if (requestCode == WITNESSIO_SIGNATURE_REQUEST_CODE) {
                byte[] signatureBitmap = data.getByteArrayExtra("signatureBitmap");
                if (signatureBitmap != null) {
                    Bitmap signatureBitmapResult = BitmapFactory.decodeByteArray(signatureBitmap, 0, signatureBitmap.length);
                    ioBmp = signatureBitmapResult;

                    String title = getNameFromCrNoTimeStamp(crTitle, "witnessIO_signature");
                    ioSign = Utils.saveBitmapNew(WitnessActivity.this, signatureBitmapResult, title);
                    Glide.with(this)
                            .load(signatureBitmapResult)
                            .into(ioSignBmp);
                    ioSignature.setText(Utils.getFileName(this, ioSign));
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // This branch reads the small bitmap that a camera returns in the data extra when
                // no output URI is given, saves it as a file and lists it as an attachment.
                if (data.getExtras().get("data") != null) {
                    // Create a bitmap from the captured image
                    Bitmap capturedBitmap = (Bitmap) data.getExtras().get("data");
                    String title = getNameFromCrNoTimeStamp(crTitle, "panchanama");
                    // Use title and timestamp as part of the filename
                    Uri imageUri = Utils.saveBitmapNew(WitnessActivity.this, capturedBitmap, title);
                    try {

                        String fileName = Utils.getFileName(WitnessActivity.this, imageUri);
                        // The extension keeps its dot; for example "X_panchanama_1.jpg" gives
                        // ".jpg", which is appended to the generated title. Any exception here is
                        // caught, and no attachment is added.
                        String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileUriDataModels.add(new FileUriDataModel(title + fileExtension, imageUri, imageUri.toString()));

                        if (attachmentsAdapter != null) {
                            attachmentsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (requestCode == REQUEST_DOC_IMAGE_CAPTURE) {
                // Retrieve captured image
                if (mCapturedPhotoUri != null && mCapturedPhotoUri != Uri.EMPTY) {
                    // The photo taken from the upload choice dialog becomes a user attachment,
                    // named with the generated title plus the captured file's extension.
                    String title = getNameFromCrNoTimeStamp(crTitle, "panchanama");
                    String fileName = Utils.getFileName(WitnessActivity.this, mCapturedPhotoUri);
                    // For example, a captured name ending in ".jpg" gives ".jpg", so the entry is
                    // shown as the title with .jpg added.
                    String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    fileUriDataModels.add(new FileUriDataModel(title + fileExtension, mCapturedPhotoUri, mCapturedPhotoUri.toString()));
                    if (attachmentsAdapter != null) {
                        attachmentsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    /**
     * Posts one file as multipart form data together with the panchanama id and user id. The
     * progress dialog is closed on every outcome, and the success, failure and error-status paths
     * each end by navigating back.
     */
    private void uploadFileToServer(File file, String id) {
        MyCustomProgressDialog.showDialog(WitnessActivity.this, getString(R.string.please_wait));

        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        MediaType mediaType = MediaType.parse("text/plain");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("panchanama_id", "" + id)
                .addFormDataPart("document_name", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"),
                                file))
                .addFormDataPart("user_id", profile.getId())
                .build();
        Request request = new Request.Builder()
                .url("https://api.example/hrms_webservices/twenty_ten/ems_add_panchanama_docs.php")
                .method("POST", body)
                .build();
        try {
            // enqueue runs the call on OkHttp's own threads, so the callbacks below are not on the
            // main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    MyCustomProgressDialog.dismissDialog(WitnessActivity.this);
                    ridirectToBackScreenAfterAdded();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response)
                        throws IOException {
                    MyCustomProgressDialog.dismissDialog(WitnessActivity.this);
                    if (response.isSuccessful()) {
                        // OkHttp calls back on a worker thread, so the body is read here and
                        // handled on the main thread before navigating.
                        final String responseBody;
                        try {
                            responseBody = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        // runOnUiThread already runs on the main thread, and the Handler post
                        // queues getResponse for a later pass of the main looper.
                        runOnUiThread(() -> {
                            new Handler(getMainLooper()).post(() -> {
                                getResponse(responseBody);
                            });
                        });
                    } else {
                        // Closing the unread response releases its connection before navigating
                        // back.
                        response.close();
                        runOnUiThread(() -> {
                            Toast.makeText(WitnessActivity.this, "Something went wrong please try after some time", Toast.LENGTH_SHORT).show();
                            ridirectToBackScreenAfterAdded();
                        });

                    }
                }
            });
        } catch (Exception e) {
            MyCustomProgressDialog.dismissDialog(this);
            e.printStackTrace();
        }
    }

    /**
     * Navigates back only when the reply parses and has a message key; otherwise the exception is
     * printed and the screen stays.
     */
    public void getResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            ridirectToBackScreenAfterAdded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the target file, wraps it in a FileProvider URI and asks the camera to write there.
     * If no camera app resolves the intent or the file cannot be created, nothing is launched and
     * mCapturedPhotoUri keeps its earlier value.
     */
    private void dispatchTakePictureIntentNew(int requestCode, String title) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // The title decides the file-name prefix, so the saved file carries the case-based
            // name built by the caller.
            photoFile = createImageFile(title);

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Using FileProvider to generate a content Uri for sharing with other apps
                mCapturedPhotoUri = FileProvider.getUriForFile(this,
                        getPackageName(),
                        photoFile);

                // Pass the Uri as an extra in the Intent
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedPhotoUri);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    /**
     * Launches the camera with no output URI, so the result holds only the small bitmap in the
     * data extra, which the REQUEST_IMAGE_CAPTURE branch reads.
     */
    private void dispatchTakePictureIntent(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, requestCode);
    }

    /**
     * Creates an empty .jpg in the app's external pictures folder and records its path. The
     * timestamp is used only when the title is empty. It returns null on an I/O error.
     */
    private File createImageFile(String title) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Utils.getAppLocale()).format(new Date());
        String imageFileName;
        if (title != null && !title.isEmpty()) {
            imageFileName = title + "_";
        } else {
            imageFileName = "JPEG_" + timeStamp + "_";
        }
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // createTempFile adds random digits between prefix and suffix, so equal titles still
            // give distinct files. A null storage folder makes it fall back to the system temp
            // folder.
            File image = File.createTempFile(
                    imageFileName,  // prefix
                    ".jpg",         // suffix
                    storageDir      // directory
            );
            // Save the file path to use when launching the camera
            currentPhotoPath = image.getAbsolutePath();
            return image;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Fetches the employees of the user's sub-unit as form parameters. Without a network
     * connection only a toast is shown, and the list stays empty.
     */
    private void getEmployeeList() {
        if (Utility.isNetworkConnected(WitnessActivity.this)) {

            MyCustomProgressDialog.showDialog(WitnessActivity.this, getString(R.string.please_wait));

            StringRequest strRequestPost = new StringRequest(com.android.volley.Request.Method.POST,
                    "https://api.example/hrms_webservices/twenty_ten/ems_io_list.php",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The list is cleared first, so a failure or non-success reply leaves
                            // it empty rather than stale.
                            listOfEmployeeList.clear();
                            MyCustomProgressDialog.dismissDialog(WitnessActivity.this);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                // getString turns a numeric success value into text, so both 1 and
                                // "1" match.
                                if (success.equalsIgnoreCase("1")) {
                                    if (jsonObject.optJSONArray("data") != null) {
                                        JSONArray get_data = jsonObject.getJSONArray("data");
                                        if (get_data != null && get_data.length() > 0) {
                                            Gson gson = new Gson();
                                            // The parsed list replaces the field's object, so a
                                            // dialog opened earlier keeps its own copy.
                                            listOfEmployeeList = gson.fromJson(get_data.toString(), new TypeToken<ArrayList<SearchItemModule>>() {
                                            }.getType());
                                        }
                                    }
                                } else {
                                    String msg = jsonObject.getString("message");
                                    createToast(WitnessActivity.this, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(WitnessActivity.this);
                                createToast(WitnessActivity.this, getString(R.string.something_went_wrong));
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(WitnessActivity.this);
                    createToast(WitnessActivity.this,
                            "Error occurred while communicating with server. Please try again later.");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("login_subunit_id", profile.getDepu_id());
                    return map;
                }
            };
            // Adding request to request queue
            ApplicationData.getInstance().addToRequestQueue(strRequestPost);
        } else {
            createToast(WitnessActivity.this, getString(R.string.check_internet_connection));
        }
    }

    /**
     * Shows the employees as a single-choice list and writes the chosen name into the given field
     * and the custody checkbox text. The search box is hidden, so the list shows every employee.
     */
    private void showEmployeeDialog(List<SearchItemModule> searchItemModuleList,
                                    final TextInputEditText etSearch, String hint_name) {

        // The dialog works on a copy, so the filter in the text watcher changes only what is
        // shown, not the list it searches.
        final List<SearchItemModule> filteredItems = new ArrayList<>(searchItemModuleList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_dialog_layout, null);
        final EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        final ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint(hint_name);
        editTextSearch.setVisibility(View.GONE);
        final ArrayAdapter<SearchItemModule> adapter = new ArrayAdapter<SearchItemModule>(this, android.R.layout.simple_list_item_single_choice, filteredItems) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // Rows show only the employee name, rather than the item's toString text.
                textView.setText(getItem(position).getEmp_name());

                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Restores the check marks from each item's selected flag, so reopening the dialog shows
        // the last choice.
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Matching is a case-insensitive substring test; for example "ram" matches the
                // name "Ramesh".
                final String filterText = charSequence.toString().toLowerCase();

                filteredItems.clear();

                for (SearchItemModule item : searchItemModuleList) {
                    if (item.getEmp_name().toLowerCase().contains(filterText)) {
                        filteredItems.add(item);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String compartmentIds = "";
                if (filteredItems != null && filteredItems.size() > 0) {
                    // Writes each row's check state back to its item. In single-choice mode at
                    // most one row is checked, so the name and id come from that row.
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isSelected = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isSelected);
                        if (isSelected) {
                            compartmentIds = filteredItems.get(i).getEmp_name();
                            strSelectedEmployeeId = filteredItems.get(i).getId();
                        }
                    }
                    // With rows present but no id chosen, the dialog stays open and a toast asks
                    // for a choice.
                    if (strSelectedEmployeeId.isEmpty()) {
                        Toast.makeText(WitnessActivity.this, "Please select.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                etSearch.setText("" + compartmentIds);
                // The custody checkbox text names the chosen employee. Confirming that checkbox is
                // required before submitFinalPanchanama goes on.
                isUnderCustody.setText("Selected evidence/evidences is/are in " + compartmentIds + " custody");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
