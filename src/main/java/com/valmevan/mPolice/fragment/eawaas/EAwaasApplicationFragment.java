/*
 * Implements a housing-quarter application form: it pre-fills the employee's details from shared
 * preferences, loads quarter types from the server, and fills the three preference pickers with
 * buildings or locations depending on the chosen type. Each attachment picked from documents, the
 * camera or the gallery is uploaded straight away over OkHttp and listed under a generated name.
 * Submit posts the selections and the comma-joined attachment names through Volley. The
 * selected-id strings, listOfLocation and fileUriDataModels are the state shared between the
 * dialogs, the network callbacks and submission. The profile must be loaded before any request
 * that sends user ids, and a successful submit locks the form and refreshes the history tab.
 */
package com.valmevan.mPolice.fragment.eawaas;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.EAwaasTabsAdapter;
import com.valmevan.mPolice.adapters.FilterValueAdapter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.FileUriUtilsNew;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.WitnessAttachmentAdapter;
import com.valmevan.mPolice.ems.model.FileUriDataModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.models.SearchItemModule;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.json.JSONObject;

/**
 * Every clickable field and button is registered against this one listener in setListener, and
 * onClick tells them apart by view id.
 */
public class EAwaasApplicationFragment extends Fragment implements View.OnClickListener {

    private RecyclerView attach_rcv;
    private Button btnChooseFile;
    private Button buttonSubmit;
    private Button buttonReset;
    /**
     * Replaced as a whole by the getQuarterType response. While it is still empty, tapping the
     * quarter-type field only shows a data-not-found toast.
     */
    private List<SearchItemModule> listOfQuarterType = new ArrayList<>();
    /**
     * Shared by all three preference pickers and filled by getBuilding or getLocation, depending
     * on the quarter type. It is cleared whenever a type is confirmed or the form is reset, so
     * stale entries cannot be picked.
     */
    private List<SearchItemModule> listOfLocation = new ArrayList<>();
    private List<SearchItemModule> listOfSpecialCase = new ArrayList<>();
    private Profile profile;
    /**
     * Rows are keyed by the generated file name: added after a pick, removed by removeAttachment
     * when an upload fails, and cleared on reset. onClick caps the list at three rows, and its
     * names become the submitted document parameter.
     */
    private List<FileUriDataModel> fileUriDataModels = new ArrayList<>();
    private WitnessAttachmentAdapter attachmentsAdapter;
    /**
     * Set just before the camera is launched and read back in the camera result callback, because
     * the capture writes to the EXTRA_OUTPUT location rather than returning a uri.
     */
    private Uri mCapturedPhotoUri = null;
    public TextInputEditText edtQuarterTypeShow;
    public TextInputEditText edtEmployeeNameShow;
    public TextInputEditText edtBuckleNumberShow;
    public TextInputEditText edtApplicationDateShow;
    public TextInputEditText edtDesignationShow;
    public TextInputEditText edtSubUnitNameShow;
    public TextInputEditText edtQuarterPreference1Show;
    public TextInputEditText edtQuarterPreference2Show;
    public TextInputEditText edtQuarterPreference3Show;
    public TextInputEditText edtSpecialCaseShow;
    public TextInputEditText edtSpecialCaseDescriptionShow;
    /**
     * An empty string means no type is chosen, and validation checks for that. The ids "0", "1"
     * and "2" choose buildings, locations or no preferences in showQuartersTypeDialog.
     */
    private String selectedQuarterTypeId = "";
    /**
     * The preference ids stay empty until picked in showPreferencesDialog and are sent as they
     * are, so an empty value reaches the server when a preference is skipped or disabled.
     */
    private String selectedQuarterPreference1Id = "";
    private String selectedQuarterPreference2Id = "";
    private String selectedQuarterPreference3Id = "";
    /**
     * "1" stands for Yes and "0" for No, as set by onSpecialCaseClick. It starts at "0" and reset
     * returns it there.
     */
    private String selectedSpecialCaseId = "0";
    private TextInputLayout txtInputLayoutPre1;
    private TextInputLayout txtInputLayoutPre2;
    private TextInputLayout txtInputLayoutPre3;
    private ViewPager viewPagerEAwaas;
    /**
     * Read from the fragment arguments and set to true after a successful submit. While true,
     * checkApplicationExist keeps the choose-file and submit buttons disabled.
     */
    public boolean applicationExitsOrNot = false;
    private String applicationExitsOrNotMsg = "";


    /**
     * Gallery pick. The attachment gets a generated name plus the picked file's extension. A
     * display name without a dot gives no extension.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> pickGalleryMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            // PickVisualMedia delivers null when the user backs out without choosing, so nothing
            // is added in that case.
            if (uri != null && uri != Uri.EMPTY) {
                try {
                    // The same generated name, plus extension, is used for both the upload part
                    // and the list row, which is what lets removeAttachment find the row later.
                    // Only the extension comes from the original name: "scan.final.jpeg" gives
                    // ".jpeg" from the last dot.
                    String fileName = Utils.getNameFromCrNoTimeStamp("e", "quarter");
                    String originalFileName = Utils.getFileName(requireActivity(), uri);
                    String extension = (originalFileName != null && originalFileName.lastIndexOf(".") >= 0)
                            ? originalFileName.substring(originalFileName.lastIndexOf(".")) : "";
                    // When the returned path is null, empty, or names no existing file, the pick
                    // is dropped without any message.
                    String path = FileUriUtilsNew.getRealPath(requireActivity(), uri, fileName);
                    if (path != null && !path.isEmpty()) {
                        File file = new File(path);
                        if (file.exists()) {
                            // The upload runs asynchronously. The row below is added only when a
                            // local file was found, and is removed again if the upload fails.
                            uploadFileToServer(file, fileName + extension);
                            fileUriDataModels.add(new FileUriDataModel(fileName + extension, uri, uri.toString()));
                            if (attachmentsAdapter != null) {
                                attachmentsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while resolving the pick is only printed, and the user sees no
                    // toast.
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * Follows the same flow as the gallery picker, but OpenDocument is launched with the mime
     * types from Utils.getPDFOrDOCExtension.
     */
    private ActivityResultLauncher<String[]> docsMedia = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            if (uri != null && uri != Uri.EMPTY) {
                try {
                    // Taking a persistable read grant keeps the stored uri readable after this
                    // picker session. If the grant cannot be taken, the exception lands in the
                    // catch below and the pick is dropped.
                    requireActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String fileName = Utils.getNameFromCrNoTimeStamp("e", "quarter");
                    String originalAttachFileName = Utils.getFileName(requireActivity(), uri);
                    String extension = (originalAttachFileName != null && originalAttachFileName.lastIndexOf(".") >= 0)
                            ? originalAttachFileName.substring(originalAttachFileName.lastIndexOf(".")) : "";
                    String path = FileUriUtilsNew.getRealPath(requireActivity(), uri, fileName);
                    if (path != null && !path.isEmpty()) {
                        File file = new File(path);
                        if (file.exists()) {
                            uploadFileToServer(file, fileName + extension);
                            fileUriDataModels.add(new FileUriDataModel(fileName + extension, uri, uri.toString()));
                            if (attachmentsAdapter != null) {
                                attachmentsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * Handles the result of the camera intent started by dispatchTakePictureIntent.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled capture returns a non-OK code, so no row is added and no upload
                    // starts.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        result.getData();
                        // The image location comes from mCapturedPhotoUri, which was stored before
                        // launch, not from the returned intent.
                        if (mCapturedPhotoUri != null && mCapturedPhotoUri != Uri.EMPTY) {
                            String fileName = Utils.getNameFromCrNoTimeStamp("e", "quarter");
                            String originalFileName = Utils.getFileName(requireActivity(), mCapturedPhotoUri);
                            // The extension is the text from the last dot onward: a name like
                            // "img_4821.jpg" gives ".jpg".
                            String extension = originalFileName.substring(originalFileName.lastIndexOf("."));
                            String path = FileUriUtilsNew.getRealPath(requireActivity(), mCapturedPhotoUri, fileName);
                            if (path != null && !path.isEmpty()) {
                                File file = new File(path);
                                if (file.exists()) {
                                    // Starts the same upload-then-list sequence as the gallery and
                                    // document pickers, so a failed upload removes this row again.
                                    uploadFileToServer(file, fileName + extension);
                                    fileUriDataModels.add(new FileUriDataModel(fileName + extension, mCapturedPhotoUri, mCapturedPhotoUri.toString()));
                                    if (attachmentsAdapter != null) {
                                        attachmentsAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
            });

    /**
     * Runs before the view exists, so the existing-application dialog is built from the host
     * activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // bundle. A missing "applicationExitsOrNot" key reads as false.
        applicationExitsOrNot = getArguments().getBoolean("applicationExitsOrNot");
        if (applicationExitsOrNot) {
            applicationExitsOrNotMsg = getArguments().getString("applicationExitsOrNotMsg");
            // Shows the server-provided message in a dialog that can be closed only with its
            // button.
            confirmationDialog(applicationExitsOrNotMsg);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e_awaas_application_fragment, container, false);
    }

    /**
     * The order of these calls matters: the profile must be loaded before any request, because
     * getBuilding, getLocation and submitForm read its ids in getParams. initView must run before
     * setListener, initRecyclerWithAdapter and setDefaultValue, which all use the views it finds.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        profile = Utils.getSharedPrefsJson(requireActivity(), Profile.class, Config.USER_PROFILE);
        initView(view);
        setListener();
        listOfSpecialCase();
        initRecyclerWithAdapter();
        setDefaultValue();
        // Fetched on every view creation, so listOfQuarterType is populated again after the view
        // is recreated.
        getQuarterType();
    }

    /**
     * Binds the attachment list to fileUriDataModels, and every later add, remove or clear is
     * followed by notifyDataSetChanged on this adapter.
     */
    public void initRecyclerWithAdapter() {
        attach_rcv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        attach_rcv.setHasFixedSize(false);
        attachmentsAdapter = new WitnessAttachmentAdapter(requireActivity(), fileUriDataModels, true);
        attach_rcv.setAdapter(attachmentsAdapter);
    }

    /**
     * Builds the two Yes/No special-case entries with ids "101" and "201", replacing any earlier
     * list.
     */
    public void listOfSpecialCase() {
        listOfSpecialCase = new ArrayList<>();
        listOfSpecialCase.clear();
        listOfSpecialCase.add(new SearchItemModule("101", "Yes", false));
        listOfSpecialCase.add(new SearchItemModule("201", "No", false));
    }

    /**
     * Looks up every form view from the inflated layout.
     */
    public void initView(View view) {
        edtQuarterTypeShow = view.findViewById(R.id.edtQuarterTypeShow);
        edtEmployeeNameShow = view.findViewById(R.id.edtEmployeeNameShow);
        edtBuckleNumberShow = view.findViewById(R.id.edtBuckleNumberShow);
        edtApplicationDateShow = view.findViewById(R.id.edtApplicationDateShow);
        edtDesignationShow = view.findViewById(R.id.edtDesignationShow);
        edtSubUnitNameShow = view.findViewById(R.id.edtSubUnitNameShow);
        edtQuarterPreference1Show = view.findViewById(R.id.edtQuarterPreference1Show);
        edtQuarterPreference2Show = view.findViewById(R.id.edtQuarterPreference2Show);
        edtQuarterPreference3Show = view.findViewById(R.id.edtQuarterPreference3Show);
        btnChooseFile = view.findViewById(R.id.btnChooseFile);
        edtSpecialCaseShow = view.findViewById(R.id.edtSpecialCaseShow);
        edtSpecialCaseDescriptionShow = view.findViewById(R.id.edtSpecialCaseDescriptionShow);
        attach_rcv = view.findViewById(R.id.attach_rcv);
        buttonSubmit = view.findViewById(R.id.buttonSubmit);
        txtInputLayoutPre1 = view.findViewById(R.id.txtInputLayoutPre1);
        txtInputLayoutPre2 = view.findViewById(R.id.txtInputLayoutPre2);
        txtInputLayoutPre3 = view.findViewById(R.id.txtInputLayoutPre3);
        buttonReset = view.findViewById(R.id.buttonReset);
        // Called last, after the buttons are found, so their enabled state and colour match the
        // existing-application flag from the start.
        checkApplicationExist();
    }

    /**
     * The dialog is not cancelable, so it can be closed only with its positive button. That
     * button's listener is empty and relies on AlertDialog dismissing itself after a button press.
     */
    public void confirmationDialog(String msg) {
        new AlertDialog.Builder(requireActivity())
                .setTitle("")
                .setMessage("" + msg)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * The enabled state and text colour of the choose-file and submit buttons follow
     * applicationExitsOrNot: gray and disabled when true, white and enabled when false.
     */
    public void checkApplicationExist() {
        if (applicationExitsOrNot) {
            btnChooseFile.setEnabled(false);
            btnChooseFile.setTextColor(getResources().getColor(R.color.gray));
            buttonSubmit.setEnabled(false);
            buttonSubmit.setTextColor(getResources().getColor(R.color.gray));
        } else {
            btnChooseFile.setEnabled(true);
            btnChooseFile.setTextColor(getResources().getColor(R.color.white));
            buttonSubmit.setEnabled(true);
            buttonSubmit.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Each field is filled only when the stored value is non-null, non-empty, and not the literal
     * text "null". Otherwise the field keeps whatever the layout gave it.
     */
    public void setDefaultValue() {
        if (SharedPrefUtil.getFullUserName(requireActivity()) != null && !SharedPrefUtil.getFullUserName(requireActivity()).isEmpty()
                && !SharedPrefUtil.getFullUserName(requireActivity()).equals(("null"))) {
            edtEmployeeNameShow.setText("" + SharedPrefUtil.getFullUserName(requireActivity()));
        }
        if (SharedPrefUtil.getDesignation(requireActivity()) != null && !SharedPrefUtil.getDesignation(requireActivity()).isEmpty()
                && !SharedPrefUtil.getDesignation(requireActivity()).equals(("null"))) {
            edtDesignationShow.setText("" + SharedPrefUtil.getDesignation(requireActivity()));
        }
        if (SharedPrefUtil.getBuckleNo(requireActivity()) != null && !SharedPrefUtil.getBuckleNo(requireActivity()).isEmpty()
                && !SharedPrefUtil.getBuckleNo(requireActivity()).equals(("null"))) {
            edtBuckleNumberShow.setText("" + SharedPrefUtil.getBuckleNo(requireActivity()));
        }
        // The application date is today's date from Utils.getNowDate, and submitForm later sends
        // this field's text as application_date.
        if (Utils.getNowDate() != null && !Utils.getNowDate().isEmpty()) {
            edtApplicationDateShow.setText("" + Utils.getNowDate());
        }
        if (SharedPrefUtil.getUserDeputedUnitName(requireActivity()) != null && !SharedPrefUtil.getUserDeputedUnitName(requireActivity()).isEmpty()
                && !SharedPrefUtil.getUserDeputedUnitName(requireActivity()).equals(("null"))) {
            edtSubUnitNameShow.setText("" + SharedPrefUtil.getUserDeputedUnitName(requireActivity()));
        }
    }

    /**
     * Posts with no parameters. Only a success value of "1" replaces listOfQuarterType. A missing
     * or empty data array leaves the earlier list in place, and other success values show the
     * server's message.
     */
    private void getQuarterType() {
        if (Utility.isNetworkConnected(requireActivity())) {
            MyCustomProgressDialog.showDialog(requireActivity(), getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_quarter_type.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing so the progress dialog closes on every
                            // outcome. The catch branch dismisses it again harmlessly.
                            MyCustomProgressDialog.dismissDialog(requireActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                    if (jsonObject.optJSONArray("data") != null) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            // Gson maps each data element onto SearchItemModule by
                                            // field name, so the server's keys must match that
                                            // class's fields for ids and values to arrive.
                                            listOfQuarterType = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<SearchItemModule>>() {
                                            }.getType());
                                        }
                                    }
                                } else {
                                    // If "message" is absent, getString throws, and the catch
                                    // below shows the generic error toast instead.
                                    String msg = jsonObject.getString("message");
                                    Utils.createToast(requireActivity(), msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(requireActivity());
                                Utils.createToast(requireActivity(), getString(R.string.something_went_wrong));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(requireActivity());
                    Utils.createToast(requireActivity(), "Error occurred while communicating with server. Please try again later.");
                }
            }) {
            };
            // Queued on the application-wide Volley queue. Volley delivers these listeners on the
            // main thread, which is why they can touch views and show toasts directly.
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.createToast(requireActivity(), getString(R.string.check_internet_connection));
        }
    }

    /**
     * The preference fields open pickers on click, while the two buttons lead to validation and
     * reset in onClick.
     */
    public void setListener() {
        edtQuarterTypeShow.setOnClickListener(this);
        btnChooseFile.setOnClickListener(this);
        edtSpecialCaseShow.setOnClickListener(this);
        edtQuarterPreference1Show.setOnClickListener(this);
        edtQuarterPreference2Show.setOnClickListener(this);
        edtQuarterPreference3Show.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        buttonReset.setOnClickListener(this);
    }

    /**
     * Shows a single-choice list built from a copy of the location list. On OK, the checked row's
     * id goes into whichever preference id the type string names, and its value goes into the
     * given field. The search box is hidden, so the list is never narrowed here.
     */
    private void showPreferencesDialog(List<SearchItemModule> subUnitList, String type, TextInputEditText tv, String hint) {
        // The list is copied so that filtering clears only this copy and never the shared
        // listOfLocation. The copy still holds the same SearchItemModule objects, so setSelected
        // below changes flags that the other pickers also see.
        final List<SearchItemModule> filteredModelList = new ArrayList<>(subUnitList);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint(hint);
        editTextSearch.setVisibility(View.GONE);

        // Overriding getView makes each row show getValue; ArrayAdapter would otherwise render the
        // object's toString.
        ArrayAdapter<SearchItemModule> adapter = new ArrayAdapter<SearchItemModule>(requireActivity(), android.R.layout.simple_list_item_single_choice, filteredModelList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position).getValue());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (filteredModelList.size() > 0) {
            // Every row starts unchecked, so an earlier preference is not pre-marked here, unlike
            // the quarter-type dialog.
            for (int i = 0; i < filteredModelList.size(); i++) {
                listView.setItemChecked(i, false);
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Intentionally empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter the list based on the search query
                String query = s.toString().toLowerCase();
                filteredModelList.clear();
                for (SearchItemModule obj : subUnitList) {
                    if (obj.getValue() != null && !obj.getValue().isEmpty()) {
                        if (obj.getValue().toLowerCase().contains(query)) {
                            filteredModelList.add(obj);
                        }
                    }
                }
                // Notify the adapter that the data set has changed
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Intentionally empty
            }
        });

        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedVals = "";
                String selectedIds = "";
                // The loop keeps the last checked row. In single-choice mode at most one row is
                // checked, so this is the user's pick.
                if (filteredModelList != null && filteredModelList.size() > 0) {
                    for (int i = 0; i < filteredModelList.size(); i++) {
                        boolean checked = listView.isItemChecked(i);
                        filteredModelList.get(i).setSelected(checked);
                        if (checked) {
                            selectedVals = filteredModelList.get(i).getValue();
                            selectedIds = filteredModelList.get(i).getId();
                        }
                    }
                    // Returning here leaves the field and id unchanged, though the dialog still
                    // closes because builder buttons dismiss after their listener runs.
                    if (selectedIds.isEmpty()) {
                        Toast.makeText(requireActivity(), "Please select.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The type string routes the chosen id. For example, type "QuarterPreference2"
                // with row "Block A" (id "7") checked sets selectedQuarterPreference2Id to "7" and
                // the field text to "Block A". Nothing here stops the same entry from being chosen
                // for two preferences.
                if (type.equalsIgnoreCase("QuarterPreference1")) {
                    selectedQuarterPreference1Id = selectedIds;
                } else if (type.equalsIgnoreCase("QuarterPreference2")) {
                    selectedQuarterPreference2Id = selectedIds;
                } else if (type.equalsIgnoreCase("QuarterPreference3")) {
                    selectedQuarterPreference3Id = selectedIds;
                }
                tv.setText("" + selectedVals);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = alertDialogBuilder.create();
        ad.show();
    }

    /**
     * A single-choice picker for the quarter type. Confirming a type clears all three preferences,
     * then loads the matching list or disables the preference fields, so the preferences always
     * belong to the current type.
     */
    private void showQuartersTypeDialog(List<SearchItemModule> subUnitList, String type, TextInputEditText tv, String hint) {
        final List<SearchItemModule> filteredModelList = new ArrayList<>(subUnitList);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint(hint);
        // onClick always passes "QuarterType", so the search box is hidden for this dialog.
        if (type.equalsIgnoreCase("QuarterType")) {
            editTextSearch.setVisibility(View.GONE);
        }
        ArrayAdapter<SearchItemModule> adapter = new ArrayAdapter<SearchItemModule>(requireActivity(), android.R.layout.simple_list_item_single_choice, filteredModelList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position).getValue());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (filteredModelList.size() > 0) {
            for (int i = 0; i < filteredModelList.size(); i++) {
                // Rows are pre-checked from their isSelected flags, which the OK handler set on
                // the shared items, so reopening the dialog shows the current type.
                listView.setItemChecked(i, filteredModelList.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Intentionally empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter the list based on the search query
                String query = s.toString().toLowerCase();
                filteredModelList.clear();
                for (SearchItemModule obj : subUnitList) {
                    if (obj.getValue().toLowerCase().contains(query)) {
                        filteredModelList.add(obj);
                    }
                }
                // Notify the adapter that the data set has changed
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Intentionally empty
            }
        });

        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedVals = "";
                if (filteredModelList != null && filteredModelList.size() > 0) {
                    for (int i = 0; i < filteredModelList.size(); i++) {
                        boolean checked = listView.isItemChecked(i);
                        filteredModelList.get(i).setSelected(checked);
                        if (checked) {
                            selectedVals = filteredModelList.get(i).getValue();
                            // The id is written straight into the field shared with validation and
                            // submitForm.
                            selectedQuarterTypeId = filteredModelList.get(i).getId();
                        }
                    }
                    if (selectedQuarterTypeId.isEmpty()) {
                        Toast.makeText(requireActivity(), "Please select.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                tv.setText("" + selectedVals);
                //reset location list
                if (selectedQuarterTypeId != null && !selectedQuarterTypeId.isEmpty()) {
                    edtQuarterPreference1Show.setText("");
                    edtQuarterPreference2Show.setText("");
                    edtQuarterPreference3Show.setText("");
                    selectedQuarterPreference1Id = "";
                    selectedQuarterPreference2Id = "";
                    selectedQuarterPreference3Id = "";
                    listOfLocation.clear();
                    edtQuarterPreference1Show.setEnabled(true);
                    edtQuarterPreference2Show.setEnabled(true);
                    edtQuarterPreference3Show.setEnabled(true);
                    txtInputLayoutPre1.setBoxBackgroundColor(Color.TRANSPARENT);
                    txtInputLayoutPre2.setBoxBackgroundColor(Color.TRANSPARENT);
                    txtInputLayoutPre3.setBoxBackgroundColor(Color.TRANSPARENT);
                    // Ids are compared as strings. Type "0" loads buildings and "1" loads
                    // locations. Type "2" disables and shades the three preference fields, and
                    // validation then does not require a preference. Any other id leaves the
                    // fields enabled with an empty list, so tapping them shows data-not-found.
                    if (selectedQuarterTypeId.equalsIgnoreCase("0")) {
                        //get building master api call
                        getBuilding();
                    } else if (selectedQuarterTypeId.equalsIgnoreCase("1")) {
                        getLocation();
                        //get location master api call
                    } else if (selectedQuarterTypeId.equalsIgnoreCase("2")) {
                        edtQuarterPreference1Show.setEnabled(false);
                        edtQuarterPreference2Show.setEnabled(false);
                        edtQuarterPreference3Show.setEnabled(false);
                        txtInputLayoutPre1.setBoxBackgroundColor(getResources().getColor(R.color.itemHighlightColor));
                        txtInputLayoutPre2.setBoxBackgroundColor(getResources().getColor(R.color.itemHighlightColor));
                        txtInputLayoutPre3.setBoxBackgroundColor(getResources().getColor(R.color.itemHighlightColor));
                    }
                }
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = alertDialogBuilder.create();
        ad.show();
    }

    /**
     * A multi-select variant that shows the list in a RecyclerView through FilterValueAdapter and
     * joins the values of rows flagged as selected. The search box stays visible here, so typing
     * narrows the copy.
     */
    private void showDialog(List<SearchItemModule> subUnitList, String type, TextInputEditText tv, String hint) {
        final List<SearchItemModule> filteredModelList = new ArrayList<>(subUnitList);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.e_awaas_custom_dialog_layout, null);

        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        RecyclerView recyclerViewFilterList = view.findViewById(R.id.recyclerViewFilterList);
        recyclerViewFilterList.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        recyclerViewFilterList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerViewFilterList.setHasFixedSize(false);
        editTextSearch.setHint("" + hint);
        if (type.equalsIgnoreCase("QuarterType")) {

        }
        FilterValueAdapter filterValueAdapter = new FilterValueAdapter(requireActivity(), filteredModelList, true);
        recyclerViewFilterList.setAdapter(filterValueAdapter);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter the list based on the search query
                String query = s.toString().toLowerCase();
                // Filtering rebuilds the copy from the full list on each keystroke, matching
                // lowercase substrings. For example, "blo" keeps "Block A" and "BLOCK-2".
                filteredModelList.clear();
                for (SearchItemModule obj : subUnitList) {
                    if (obj.getValue().toLowerCase().contains(query)) {
                        filteredModelList.add(obj);
                    }
                }
                if (filterValueAdapter != null) {
                    filterValueAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedVals = "";
                // Only rows in the currently filtered copy are read, so a selected item hidden by
                // the search text is not included. With "A" and "C" selected the field shows "A,
                // C", and with none selected it is emptied.
                if (filteredModelList != null && filteredModelList.size() > 0) {
                    for (int i = 0; i < filteredModelList.size(); i++) {
                        if (filteredModelList.get(i).isSelected()) {
                            if (selectedVals.isEmpty()) {
                                selectedVals = filteredModelList.get(i).getValue();
                            } else {
                                selectedVals = selectedVals + ", " + filteredModelList.get(i).getValue();
                            }
                        }
                    }
                }
                tv.setText("" + selectedVals);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setView(view);
        AlertDialog ad = alertDialogBuilder.create();
        ad.show();
    }

    /**
     * Loads buildings into listOfLocation, mapping each data item's "qid" and "quarter_name" to
     * the id and display value.
     */
    private void getBuilding() {
        if (Utility.isNetworkConnected(requireActivity())) {
            MyCustomProgressDialog.showDialog(requireActivity(), getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/e_awas_get_building.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The list is cleared as soon as any response arrives, so a failed or
                            // empty result leaves the preference pickers with nothing to show.
                            listOfLocation.clear();
                            MyCustomProgressDialog.dismissDialog(requireActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                    if (jsonObject.optJSONArray("data") != null) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObjectList = jsonArray.getJSONObject(i);
                                                // A data item missing either key throws, so the
                                                // catch below shows the generic toast and keeps only
                                                // the rows parsed before it.
                                                listOfLocation.add(new SearchItemModule(jsonObjectList.getString("qid"), jsonObjectList.getString("quarter_name"), false));
                                            }
                                        }
                                    }
                                } else {
                                    String msg = jsonObject.getString("message");
                                    Utils.createToast(requireActivity(), msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(requireActivity());
                                Utils.createToast(requireActivity(), getString(R.string.something_went_wrong));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(requireActivity());
                    Utils.createToast(requireActivity(), "Error occurred while communicating with server. Please try again later.");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> jsonparams = new HashMap<>();
                    jsonparams.put("login_user_id", profile.getId());
                    jsonparams.put("login_unit_id", profile.getCity_id());
                    jsonparams.put("login_subunit_id", profile.getDepu_id());
                    return jsonparams;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.createToast(requireActivity(), getString(R.string.check_internet_connection));
        }
    }

    /**
     * Does the same as getBuilding but loads locations, reading "id" and "location_name" from each
     * item and sending no subunit id.
     */
    private void getLocation() {
        if (Utility.isNetworkConnected(requireActivity())) {
            MyCustomProgressDialog.showDialog(requireActivity(), getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/e_awas_getlocation.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cleared on arrival, as in getBuilding, so the picker never mixes
                            // buildings and locations.
                            listOfLocation.clear();
                            MyCustomProgressDialog.dismissDialog(requireActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                    if (jsonObject.optJSONArray("data") != null) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObjectList = jsonArray.getJSONObject(i);
                                                listOfLocation.add(new SearchItemModule(jsonObjectList.getString("id"), jsonObjectList.getString("location_name"), false));
                                            }
                                        }
                                    }
                                } else {
                                    String msg = jsonObject.getString("message");
                                    Utils.createToast(requireActivity(), msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(requireActivity());
                                Utils.createToast(requireActivity(), getString(R.string.something_went_wrong));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(requireActivity());
                    Utils.createToast(requireActivity(), "Error occurred while communicating with server. Please try again later.");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> jsonparams = new HashMap<>();
                    jsonparams.put("login_user_id", profile.getId());
                    jsonparams.put("login_unit_id", profile.getCity_id());
                    return jsonparams;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.createToast(requireActivity(), getString(R.string.check_internet_connection));
        }
    }

    /**
     * Routes each registered view by id. The three preference fields share one dialog, and a type
     * string tells the dialog which id to fill.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edtQuarterTypeShow) {
            if (listOfQuarterType != null && listOfQuarterType.size() > 0) {
                showQuartersTypeDialog(listOfQuarterType, "QuarterType", edtQuarterTypeShow, getString(R.string.quarter_type));
            } else {
                Utils.createToast(requireActivity(), getString(R.string.data_not_found));
            }
        } else if (v.getId() == R.id.edtQuarterPreference1Show) {
            if (listOfLocation != null && listOfLocation.size() > 0) {
                showPreferencesDialog(listOfLocation, "QuarterPreference1", edtQuarterPreference1Show, getString(R.string.quarter_preference_1));
            } else {
                Utils.createToast(requireActivity(), getString(R.string.data_not_found));
            }
        } else if (v.getId() == R.id.edtQuarterPreference2Show) {
            if (listOfLocation != null && listOfLocation.size() > 0) {
                showPreferencesDialog(listOfLocation, "QuarterPreference2", edtQuarterPreference2Show, getString(R.string.quarter_preference_2));
            } else {
                Utils.createToast(requireActivity(), getString(R.string.data_not_found));
            }
        } else if (v.getId() == R.id.edtQuarterPreference3Show) {
            if (listOfLocation != null && listOfLocation.size() > 0) {
                showPreferencesDialog(listOfLocation, "QuarterPreference3", edtQuarterPreference3Show, getString(R.string.quarter_preference_3));
            } else {
                Utils.createToast(requireActivity(), getString(R.string.data_not_found));
            }
        } else if (v.getId() == R.id.btnChooseFile) {
            // A size above two means three attachments are already listed, so the limit is three.
            // For example, with two rows the picker opens and the third row is added after upload
            // starts, and with three rows only the toast appears.
            if (fileUriDataModels != null && fileUriDataModels.size() > 2) {
                Utils.createToast(requireActivity(), getString(R.string.you_can_not_attach_more_than_three_file));
            } else {
                onFileSelectionClick();
            }
        } else if (v.getId() == R.id.edtSpecialCaseShow) {
            onSpecialCaseClick();
        } else if (v.getId() == R.id.buttonSubmit) {
            validation();
        } else if (v.getId() == R.id.buttonReset) {
            // Reset clears the form but, unlike a successful submit, leaves applicationExitsOrNot
            // and the buttons unchanged.
            resetUIAfterSubmitted("reset");
        }
    }

    /**
     * Checks run in order, and only the first failure is reported: quarter type, then preference 1
     * unless the type is "2", then at least one attachment. Preference 1 is checked by its field
     * text, and preferences 2 and 3 are optional.
     */
    public void validation() {
        if (selectedQuarterTypeId.isEmpty()) {
            Utils.createToast(requireActivity(), getString(R.string.select_quarter_type));
        } else if (!selectedQuarterTypeId.equalsIgnoreCase("2") && edtQuarterPreference1Show.getText().toString().trim().equalsIgnoreCase("")) {
            Utils.createToast(requireActivity(), getString(R.string.select_quarter_preference));
        } else if (fileUriDataModels.size() <= 0) {
            // Counts listed rows.
            Utils.createToast(requireActivity(), getString(R.string.select_at_least_one_document));
        } else {
            submitForm();
        }
    }

    /**
     * Joins the attachment names in list order. For example, rows "a.pdf" and "b.jpg" give "a.pdf,
     * b.jpg", and an empty list gives "". These are the same generated names sent as file_name
     * during upload.
     */
    public String createFilesNameWithCommaSep() {
        String filesName = "";
        try {
            if (fileUriDataModels != null && fileUriDataModels.size() > 0) {
                for (int i = 0; i < fileUriDataModels.size(); i++) {
                    if (filesName == null || filesName.isEmpty()) {
                        filesName = fileUriDataModels.get(i).getFileName();
                    } else {
                        filesName = filesName + ", " + fileUriDataModels.get(i).getFileName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filesName;
    }

    /**
     * Finds the ViewPager in the host activity, takes item 1 from its EAwaasTabsAdapter, and asks
     * that history fragment to reload. Any failure along the way, such as no pager or a different
     * fragment type, is caught and only printed.
     */
    public void loadHistoryListAPI() {
        try {
            viewPagerEAwaas = getActivity().findViewById(R.id.viewPagerEAwaas);
            EAwaasTabsAdapter pagerAdapter = (EAwaasTabsAdapter) viewPagerEAwaas.getAdapter();
            if (pagerAdapter != null) {
                EAwaasHistoryFragment historyFragment = (EAwaasHistoryFragment) pagerAdapter.getItem(1);
                if (historyFragment != null) {
                    historyFragment.getTrackHistory();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With "submit", it first marks the application as existing, disables the choose-file and
     * submit buttons, and refreshes the history tab. Either value then clears every selection and
     * field.
     */
    public void resetUIAfterSubmitted(String via) {
        if (via.equalsIgnoreCase("submit")) {
            applicationExitsOrNot = true;
            checkApplicationExist();
            loadHistoryListAPI();
        }
        selectedQuarterTypeId = "";
        edtQuarterTypeShow.setText("");
        edtQuarterPreference1Show.setText("");
        edtQuarterPreference2Show.setText("");
        edtQuarterPreference3Show.setText("");
        // Puts special case back to "No", together with the id reset to "0" at the end, so the
        // description stays hidden and empty.
        edtSpecialCaseShow.setText("No");
        edtSpecialCaseDescriptionShow.setText("");
        edtSpecialCaseDescriptionShow.setVisibility(View.GONE);
        selectedQuarterPreference1Id = "";
        selectedQuarterPreference2Id = "";
        selectedQuarterPreference3Id = "";
        listOfLocation.clear();
        edtQuarterPreference1Show.setEnabled(true);
        edtQuarterPreference2Show.setEnabled(true);
        edtQuarterPreference3Show.setEnabled(true);
        txtInputLayoutPre1.setBoxBackgroundColor(Color.TRANSPARENT);
        txtInputLayoutPre2.setBoxBackgroundColor(Color.TRANSPARENT);
        txtInputLayoutPre3.setBoxBackgroundColor(Color.TRANSPARENT);
        // Only the local list is cleared, and no request is sent about files already uploaded.
        fileUriDataModels.clear();
        if (attachmentsAdapter != null) {
            attachmentsAdapter.notifyDataSetChanged();
        }
        selectedSpecialCaseId = "0";
    }

    /**
     * Posts the form. The server's message is shown in a dialog whenever it is non-empty, whether
     * or not it reports success. Only a success value of "1" resets the form and locks it against
     * another submission.
     */
    public void submitForm() {
        if (Utility.isNetworkConnected(requireActivity())) {
            MyCustomProgressDialog.showDialog(requireActivity(), getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/e_awas_app_submit.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyCustomProgressDialog.dismissDialog(requireActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success_data = jsonObject.getString("success");
                                String finalMsg = jsonObject.getString("message");
                                if (finalMsg != null && !finalMsg.isEmpty()) {
                                    confirmationDialog(finalMsg);
                                }
                                // On a non-"1" result the form keeps its values, so the user can
                                // correct them and submit again.
                                if (success_data.equalsIgnoreCase("1")) {
                                    resetUIAfterSubmitted("submit");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(requireActivity());
                                Utils.createToast(requireActivity(), getString(R.string.something_went_wrong));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(requireActivity());
                    Utils.createToast(requireActivity(), "Error occurred while communicating with server. Please try again later.");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> jsonparams = new HashMap<>();
                    // A constant form id sent with every submission.
                    jsonparams.put("form_id", "74");
                    jsonparams.put("login_user_id", profile.getId());
                    jsonparams.put("login_unit_id", profile.getCity_id());
                    jsonparams.put("login_subunit_id", profile.getDepu_id());
                    jsonparams.put("application_date", edtApplicationDateShow.getText().toString().trim());
                    jsonparams.put("quarter_type", selectedQuarterTypeId);
                    jsonparams.put("request_quarter_1", selectedQuarterPreference1Id);
                    jsonparams.put("request_quarter_2", selectedQuarterPreference2Id);
                    jsonparams.put("request_quarter_3", selectedQuarterPreference3Id);
                    // Sends "1" or "0", and the description is sent even when it is empty.
                    jsonparams.put("special_case", selectedSpecialCaseId);
                    jsonparams.put("special_case_description", edtSpecialCaseDescriptionShow.getText().toString().trim());
                    // Sends the comma-joined generated names of the listed attachments, one for
                    // each row currently shown.
                    jsonparams.put("document", createFilesNameWithCommaSep());
                    return jsonparams;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.createToast(requireActivity(), getString(R.string.check_internet_connection));
        }
    }

    /**
     * Passing -1 starts with no item checked. Picking an item applies it and closes the dialog at
     * once, since there is no OK button.
     */
    public void onSpecialCaseClick() {
        String[] listItems = {getResources().getString(R.string.yes), getResources().getString(R.string.no)};
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(requireActivity());
        mBuilder.setTitle(getResources().getString(R.string.choose_an_item));
        mBuilder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is Yes and index 1 is No, matching the order of listItems above.
                if (which == 0) {
                    edtSpecialCaseShow.setText("Yes");
                    selectedSpecialCaseId = "1";
                    edtSpecialCaseDescriptionShow.setVisibility(View.VISIBLE);
                } else if (which == 1) {
                    selectedSpecialCaseId = "0";
                    edtSpecialCaseShow.setText("No");
                    // Choosing No clears the description, so hidden text is not submitted as
                    // special_case_description.
                    edtSpecialCaseDescriptionShow.setText("");
                    edtSpecialCaseDescriptionShow.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * The item order fixes the routing: index 0 opens the document picker, 1 the camera and 2 the
     * gallery.
     */
    public void onFileSelectionClick() {
        String[] listItems = {getResources().getString(R.string.document), getResources().getString(R.string.camera), getResources().getString(R.string.gallery)};
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(requireActivity());
        mBuilder.setTitle(getResources().getString(R.string.choose_an_item));
        mBuilder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    getUpdatedFile();
                } else if (which == 1) {
                    launchCameraPicker();//open camera
                } else if (which == 2) {
                    launchGalleryPicker();//open gallery
                }
                dialog.dismiss();
            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * Restricts the system photo picker to images; its result arrives in pickGalleryMedia.
     */
    private void launchGalleryPicker() {
        PickVisualMediaRequest pickRequest = new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build();
        pickGalleryMedia.launch(pickRequest);
    }

    /**
     * Without camera permission it only requests the permission with code 100 and returns, so the
     * camera is not opened on this tap.
     */
    private void launchCameraPicker() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            // A generated prefix is passed, so createImageFile names the file with it instead of
            // the timestamp form.
            dispatchTakePictureIntent(Utils.getNameFromCrNoTimeStamp("e", "quarter"));
        }
    }

    /**
     * Creates the target file, shares it through FileProvider, and starts the capture. If no
     * camera app resolves or the file cannot be created, nothing happens.
     */
    private void dispatchTakePictureIntent(String imagePrefix) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            File photoFile = createImageFile(imagePrefix);
            if (photoFile != null) {
                // The authority passed here is the package name, and it must match the authority
                // declared for the FileProvider.
                Uri photoUri = FileProvider.getUriForFile(requireActivity(), requireActivity().getPackageName(), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Stored before launch because the result callback needs it to locate the captured
                // image.
                mCapturedPhotoUri = photoUri;
                someActivityResultLauncher.launch(takePictureIntent);
            }
        }
    }

    public void getUpdatedFile() {
        // Launches the document picker with the mime types returned by Utils.getPDFOrDOCExtension;
        // the result is handled by docsMedia.
        docsMedia.launch(Utils.getPDFOrDOCExtension());
    }

    /**
     * Sends one multipart form with a single part, "file_name", whose filename is the generated
     * name and whose body is the file's raw bytes. A progress dialog is shown, and every callback
     * path dismisses it. Failures remove the matching row again, so fileUriDataModels lists only
     * files whose upload did not fail.
     */
    private void uploadFileToServer(File fileUri, String fileName) {
        MyCustomProgressDialog.showDialog(requireActivity(), getString(R.string.please_wait));

        // A new client is built for each upload.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file_name", fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"),
                                fileUri))
                .build();
        Request request = new Request.Builder()
                .url("https://hrms.example/hrms_webservices/twenty_ten/e_awas_upload_file.php")
                .method("POST", body)
                .build();
        try {
            // enqueue runs the call on an OkHttp background thread, so every view or toast change
            // below goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // No toast on network failure; the attachment row is removed.
                    e.printStackTrace();
                    // getActivity is null once the fragment is detached, and then the result is
                    // ignored.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyCustomProgressDialog.dismissDialog(activity);
                            removeAttachment(fileName);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    Activity activity = getActivity();
                    if (activity == null) {
                        // The response is closed even when it is ignored, so its connection is
                        // released.
                        response.close();
                        return;
                    }
                    if (response.isSuccessful()) {
                        // A response body can be read only once, and not on the main thread; this
                        // single read, made here on the OkHttp thread, is passed on.
                        String body = null;
                        try {
                            // string() reads the whole body and closes it. If reading fails, null
                            // is passed on and getResponse shows nothing.
                            body = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final String responseString = body;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The inner post runs on a later pass of the main loop, after the
                                // runOnUiThread task has finished.
                                new Handler(activity.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyCustomProgressDialog.dismissDialog(activity);
                                        // After a successful HTTP status the row stays in the
                                        // list, and only the server's message is shown.
                                        getResponse(responseString);
                                    }
                                });
                            }
                        });
                    } else {
                        // A non-2xx status closes the response without reading it, then removes
                        // the row and shows a toast.
                        response.close();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MyCustomProgressDialog.dismissDialog(activity);
                                    removeAttachment(fileName);
                                    Toast.makeText(activity, "Something went wrong please try after some time", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            MyCustomProgressDialog.dismissDialog(requireActivity());
            e.printStackTrace();
        }
    }

    /**
     * Shows the "message" field as a toast when it is present. For example, {"message":"Uploaded"}
     * shows "Uploaded". A null, empty or non-JSON body shows nothing.
     */
    public void getResponse(String responseString) {
        try {
            if (responseString != null && !responseString.isEmpty()) {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has("message")) {
                    String msg = jsonObject.getString("message");
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeAttachment(String fileName) {
        // The loop walks backwards so that removing a row does not shift the next one out of the
        // loop. Every row with that name is removed.
        for (int i = fileUriDataModels.size() - 1; i >= 0; i--) {
            if (fileName.equals(fileUriDataModels.get(i).getFileName())) {
                fileUriDataModels.remove(i);
            }
        }
        if (attachmentsAdapter != null) {
            attachmentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-empty prefix gives the name prefix + "_", and otherwise "JPEG_" + timestamp + "_" is
     * used. createTempFile then appends random digits and ".jpg". For example, "abc" leads to a
     * file like "abc_48213.jpg", so repeated captures never reuse a name.
     */
    private File createImageFile(String prefix) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Utils.getAppLocale()).format(new Date());
        String imageFileName = (prefix != null && !prefix.isEmpty()) ? prefix + "_" : "JPEG_" + timeStamp + "_";
        // The app-specific external pictures directory, which the app can write to without a
        // storage permission.
        File storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null makes dispatchTakePictureIntent skip the launch, so mCapturedPhotoUri
            // keeps its earlier value.
            return null;
        }
    }
}
