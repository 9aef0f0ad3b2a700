/*
 * Collects a grievance on one form screen, loads its pick lists from web services, gathers up to
 * five attachments and posts everything as one form request. onCreateView binds the views, fills
 * the fixed priority list and calls getData for channels and incident types. Each getData reply
 * refills a shared list and hands it to setSpinner, whose listeners store the chosen ids in fields
 * such as channelId, subChannelId, objIncedenceId and priorityId. Camera, image and document
 * results are turned by onActivityResult and AsyncTaskAttachFile into AttachedFileModule entries
 * holding a name, a path and Base64 content. On submit, validate copies the form into the
 * CaseModel and submitApplication sends it with the attachments as a JSON array string.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all form state in instance fields, so the pick lists, the selections and the attachment
 * list live exactly as long as this fragment instance.
 */
public class AddGrievanceFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Selector for getData and setSpinner, alongside PRIORITY_LIST, CHANNEL_LIST and
     * INCEDENCE_TYPES below; the four values 0 to 3 must stay distinct because both methods branch
     * on them by equality.
     */
    private static final int SUB_CHANNEL_LIST = 3;
    /**
     * Set to the external storage root, or from API 25 up to the app's external files directory;
     * onActivityResult overwrites it with the storage root on each capture.
     */
    String _strMainPath;
    private String mParam1, mParam2;
    private Spinner _spnApplicationType, _spnPriority, _spnChannel;
    private RecyclerView lst_doc;
    private LeaveFormDocAdapter leaveDocAdapter;
    private ArrayList<AttachedFileModule> attachedFileList;
    /**
     * priorityType holds the fixed hint plus three levels. channelIds, channelNames and channels
     * are parallel lists filled by getData with a placeholder at index 0; each channels entry has
     * the form id;has_sub_type, for example 5;1.
     */
    private ArrayList<String> priorityType, channelIds, channelNames, channels;
    /**
     * Parallel sub-type lists, refilled each time a channel with sub types is chosen.
     */
    private ArrayList<String> subchannelIds, subchannelNames;
    /**
     * Selections copied from the spinner listeners; channelId stays null until a channel other
     * than the placeholder is picked, which is what validate tests first.
     */
    private String channelId, subChannelId, subChannelname, channelName;
    private TextInputEditText _edtApplicantName, _edtApplicantNo, _edtApplicantAddress, _edtName, _edtNumber, _edtAddress,
            _edtArea, _edtDecription, _edtRemark;
    private Button _btnSubmit, _btnCancel;
    private String _strRemark;
    private LinearLayout ll_sub_type;

    /**
     * Casts the host activity, so the fragment assumes it is shown inside ActivityMain; before
     * attach or after detach this returns null.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_DOC = 2222;
    private static final int REQUEST_GALLERY_PHOTO = 20201;
    private static final int REQUEST_GALLERY_FILE = 7;

    /**
     * Codes passed to requestPermissions by the attachment menu; the camera button uses
     * CAMERA_PERMISSION_REQUEST_CODE and both picker buttons use GALLERY_PERMISSION_REQUEST_CODE.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;

    /**
     * Target file the camera app writes to; set just before the capture intent starts and read
     * back in onActivityResult, so it must keep its value across the round trip to the camera.
     */
    private File filepath;
    private static final int CAMERA_CAPTURE = 103;
    private ArrayList<String> incedenceNames, incedenceId;
    private String incidentName, objIncedenceId;
    private LinearLayout llLeaveApplication;
    private TextViewVerdana tv_attach;
    /**
     * Local copy made by AsyncTaskAttachFile.doInBackground and read by its onPostExecute; the
     * task resets it to null first so a file from an earlier attachment is not picked up again.
     */
    private File attachedFile;
    /**
     * Base64 text of the most recent attachment; each attachment also keeps its own copy in its
     * AttachedFileModule, which is what gets sent.
     */
    private String attachment_base64;
    //for camera
    private String picturePath;

    /**
     * Filled field by field in validate and read by the getParams of submitApplication.
     */
    private CaseModel model;

    public AddGrievanceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddGrievanceFragment.
     */
    public static AddGrievanceFragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments bundle so they come back after the fragment is
        // recreated; onCreate reads them under the same keys.
        AddGrievanceFragment fragment = new AddGrievanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor, leaving
        // mParam1 and mParam2 null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Overwritten by each getData call just before its request is built.
     */
    String dataUrl = "";
    private int dataFlag = 0;

    /**
     * Selectors shared by getData and setSpinner; PRIORITY_LIST only ever reaches setSpinner,
     * since the priority list is fixed and never downloaded.
     */
    private final int PRIORITY_LIST = 0;
    private final int CHANNEL_LIST = 1;
    private final int INCEDENCE_TYPES = 2;

    /**
     * Inflates the form, binds every view, fills the fixed priority list and starts the two list
     * downloads, then wires the submit, attach and cancel buttons. Only the channel download shows
     * the progress dialog, but both replies dismiss it, so whichever arrives first closes it.
     */
    @NonNull
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_grievance, container, false);
        tv_attach = view.findViewById(R.id.tv_attachments);
        llLeaveApplication = view.findViewById(R.id.llLeaveApplication);
        // From API 25 up, the app's external files directory replaces the shared storage root.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        ll_sub_type = view.findViewById(R.id.ll_sub_type);

        _spnApplicationType = view.findViewById(R.id.spn_app_type);
        // setListAdapter below replaces this list with a new one and builds the adapter over that
        // one, so attachedFileList and the adapter start from the same instance.
        attachedFileList = new ArrayList<>(1);

        lst_doc = view.findViewById(R.id.rcv_app_attachs);
        channels = new ArrayList<>(1);
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getMyActivity());
        lst_doc.setLayoutManager(recyclerLayoutManager);
        // Needs lst_doc and its layout manager, so it must run after the two lines above.
        setListAdapter();
        _edtApplicantName = view.findViewById(R.id.edt_app_name);
        _edtApplicantNo = view.findViewById(R.id.edt_app_no);
        _edtApplicantAddress = view.findViewById(R.id.edt_app_add);

        _edtName = view.findViewById(R.id.edt_naapp_name);
        _edtNumber = view.findViewById(R.id.edt_na_no);
        _edtAddress = view.findViewById(R.id.edt_na_address);

        _edtArea = view.findViewById(R.id.edt_area);
        _edtDecription = view.findViewById(R.id.edt_gr_desc);
        _edtRemark = view.findViewById(R.id.edt_gr_remark);

        _spnPriority = view.findViewById(R.id.spn_app_priority);
        _spnChannel = view.findViewById(R.id.spn_app_resource);
        _spnApplicationType = view.findViewById(R.id.spn_app_type);
        _spnIncidentType = view.findViewById(R.id.spn_incedence);

        priorityType = new ArrayList<>(1);
        // Index 0 is a hint that the drop-down hides; the three levels take positions 1 to 3,
        // which become priorityId.
        priorityType.add("Select Priority");
        priorityType.add("High");
        priorityType.add("Medium");
        priorityType.add("Low");
        setSpinner(PRIORITY_LIST);

        // These lists must exist before getData runs, since its callbacks clear and refill them.
        channelIds = new ArrayList<>(1);
        channelNames = new ArrayList<>(1);
        incedenceId = new ArrayList<>(1);
        incedenceNames = new ArrayList<>(1);
        subchannelIds = new ArrayList<>(1);
        subchannelNames = new ArrayList<>(1);
        // The incident-type list loads without a dialog of its own, in parallel with the channel
        // list.
        getData(CHANNEL_LIST, true);
        getData(INCEDENCE_TYPES, false);

        // A fresh model per view; validate fills it just before each submission.
        model = new CaseModel();

        _btnSubmit = view.findViewById(R.id.btn_submit_app);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate stops at the first missing value and marks it, so nothing is sent until
                // every required field is set.
                if (validate()) {
                    submitApplication();
                }
            }
        });

        Button btn = view.findViewById(R.id.bt_attachment_gr);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At most five attachments: the menu opens only while fewer than five are held,
                // otherwise a dialog explains the limit.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        _btnCancel = view.findViewById(R.id.btn_cancel_app);
        _btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the form by popping the back stack, or by back navigation when nothing is
                // on the stack.
                FragmentManager f = requireActivity().getSupportFragmentManager();
                if (f.getBackStackEntryCount() > 0)
                    f.popBackStack();
                else
                    requireActivity().onBackPressed();
            }
        });

        return view;
    }

    /**
     * Posts the validated model as form fields behind a progress dialog. On success 1 it shows a
     * toast and leaves the screen the same way as Cancel; otherwise it only shows an error toast
     * and keeps the form filled for another try. A parse failure or a network error also dismisses
     * the dialog and shows the error toast, the latter only while an activity is attached.
     */
    private void submitApplication() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        // Built once per submit; Volley delivers the reply or error to the lambdas below on the
        // main thread.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://hrms.example/hrms_webservices/twenty_ten/add_grievance_ps.php",
                response -> {
                    try {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        // Both success and message must be present or getString throws and the
                        // catch shows the error toast; only a success value of 1 counts as
                        // success.
                        if (success.equalsIgnoreCase("1")) {
                            Toast.makeText(getMyActivity(), "Added Successfully", Toast.LENGTH_SHORT).show();
                            FragmentManager f = requireActivity().getSupportFragmentManager();
                            if (f.getBackStackEntryCount() > 0)
                                f.popBackStack();
                            else
                                requireActivity().onBackPressed();
                        } else {
                            Toast.makeText(getMyActivity(), "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        e.printStackTrace();
                        if (getMyActivity() != null) {
                            Toast.makeText(getMyActivity(), "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                error -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    error.printStackTrace();
                    if (getMyActivity() != null) {
                        Toast.makeText(getMyActivity(), "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Volley calls this when it builds the request body, so the values come from model as
            // validate left it. The incidence id goes under both incidence_type_id and
            // incidence_type, and unit and sub-unit ids come from stored user preferences rather
            // than from the form.
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> objParams = new LinkedHashMap<>(1);
                objParams.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                objParams.put("description", model.getDescription());
                objParams.put("reporter_name", model.getReporter_name());
                objParams.put("incidence_type_id", model.getIncidenceType());
                objParams.put("contact_number", model.getContact_number());
                objParams.put("non_applicant_no", model.getNon_applicant_no());
                objParams.put("applicant_address", model.getApplicant_address());
                objParams.put("name", model.getNon_applicant_name());
                objParams.put("address", model.getNon_applicant_address());
                objParams.put("channel_id", model.getChanncelType());
                objParams.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                objParams.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                objParams.put("incidence_type", model.getIncidenceType());
                objParams.put("area", model.getArea());
                objParams.put("sub_type", model.getSub_type());
                objParams.put("remark", _strRemark);
                // priorityId is the spinner position of the chosen level, 1 for High, 2 for
                // Medium, 3 for Low, and stays 0 when no level was picked.
                objParams.put("priority", String.valueOf(priorityId));

                // Each attachment becomes an object with its file name under attachment and its
                // Base64 text under base64; two files give
                // [{"attachment":"a.jpg","base64":"..."},{"attachment":"b.pdf","base64":"..."}].
                JSONArray attachs = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject attachmentObject = new JSONObject();
                    try {
                        attachmentObject.put("attachment", attachedFileList.get(i).getFileName());
                        attachmentObject.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    attachs.put(attachmentObject);
                }
                // The whole array travels as one form field, as its JSON text, because form
                // parameters must be strings.
                objParams.put("attachment", attachs + "");
                return objParams;
            }
        };
        // Added to the app-wide queue; the form stays behind the dialog until a reply or an error
        // arrives.
        ApplicationData.getInstance()
                .addToRequestQueue(stringRequest);
    }

    /**
     * Checks the form in a fixed order and copies each accepted value into model: channel and,
     * when that channel has sub types, the sub type; then applicant name, description, applicant
     * address, applicant number, incident type, area, and the non-applicant address, name and
     * number. It returns false at the first gap, showing a toast for spinners or an inline error
     * on the text field. The remark is optional and only copied into _strRemark.
     */
    private boolean validate() {

        try {

            if (channelId == null) {
                Toast.makeText(getMyActivity(), "Please Select Channel Type", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                model.setChannel_name(channelName);
                model.setChanncelType(channelId);
                // channelPos indexes channels, the id;has_sub_type strings, so for an entry 5;1
                // the part after the semicolon, 1, means a sub type must be chosen.
                if (channels.get(channelPos).split(";")[1].equals("1")) {
                    if (subChannelId == null || subChannelId.isEmpty()) {
                        Toast.makeText(getMyActivity(), "Please Select Application Type", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        model.setSub_type(subChannelId);
                    }
                } else {
                    // Clearing the id here drops a sub type that was picked under an earlier
                    // channel that had sub types.
                    subChannelId = "";
                    model.setSub_type("");
                }
            }

            String strApplicantName = _edtApplicantName.getText().toString();
            if (AppUtils.isEmpty(strApplicantName)) {
                _edtApplicantName.setError("Please Enter Applicant Name.");
                return false;
            } else
                model.setReporter_name(strApplicantName);

            String strDescription = _edtDecription.getText().toString();
            if (AppUtils.isEmpty(strDescription)) {
                _edtDecription.setError("Please Enter Description.");
                return false;
            } else
                model.setDescription(strDescription);

            String strApplicantAddress = _edtApplicantAddress.getText().toString();
            if (AppUtils.isEmpty(strApplicantAddress)) {
                _edtApplicantAddress.setError("Please Enter Applicant Address.");
                return false;
            } else
                model.setApplicant_address(strApplicantAddress);

            String strApplicantNo = _edtApplicantNo.getText().toString();
            if (AppUtils.isEmpty(strApplicantNo)) {
                _edtApplicantNo.setError("Please Enter Applicant Number.");
                return false;
            } else
                model.setContact_number(strApplicantNo);

            // The incident listener sets objIncedenceId to an empty string when the placeholder is
            // reselected, so both null and empty mean nothing chosen.
            if (objIncedenceId == null || objIncedenceId.isEmpty()) {
                Toast.makeText(getMyActivity(), "Please Select Incidence Type", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                model.setCase_type(incidentName);
                model.setIncidenceType(objIncedenceId);
            }

            String strArea = _edtArea.getText().toString();
            if (AppUtils.isEmpty(strArea)) {
                _edtArea.setError("Please Enter Area.");
                return false;
            } else
                model.setArea(strArea);

            String strAddress = _edtAddress.getText().toString();
            if (AppUtils.isEmpty(strAddress)) {
                _edtAddress.setError("Please Enter Address.");
                return false;
            } else
                model.setNon_applicant_address(strAddress);

            String strName = _edtName.getText().toString();
            if (AppUtils.isEmpty(strName)) {
                _edtName.setError("Please Enter Name.");
                return false;
            } else
                model.setNon_applicant_name(strName);

            String strNumber = _edtNumber.getText().toString();
            if (AppUtils.isEmpty(strNumber)) {
                _edtNumber.setError("Please Enter Number.");
                return false;
            } else
                model.setNon_applicant_no(strNumber);

            // The remark is the only optional text; an empty box sends an empty string.
            String strRemarks = _edtRemark.getText().toString();
            if (!AppUtils.isEmpty(strRemarks)) {
                _strRemark = strRemarks;
            } else {
                _strRemark = "";
            }
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * Loads the pick list chosen by get: channels, the sub types of the current channelId, or
     * incident types. It clears the matching lists before the request and again when the reply
     * arrives, adds a placeholder at index 0, appends the id and name of each item in data and
     * binds the lists through setSpinner. Only the sub-type request sends a parameter,
     * application_source; the other two send an empty map.
     */
    private void getData(int get, boolean progress) {
        HashMap<String, String> params = new HashMap<>(1);
        // channelId is read now, while the request is built, so the sub types match the channel
        // just picked even if another one is picked before the reply.
        if (get == SUB_CHANNEL_LIST)
            params.put("application_source", channelId);
        if (get == CHANNEL_LIST) {
            channels.clear();
            // dataUrl is shared, but the request below takes the URL when it is built, so a
            // later call does not change a request already queued.
            dataUrl = "https://hrms.example/hrms_webservices/twenty_ten/get_igrms_channel_list.php";
            channelIds.clear();
            channelNames.clear();
        } else if (get == SUB_CHANNEL_LIST) {
            dataUrl = "https://hrms.example/hrms_webservices/twenty_ten/get_igrms_sub_types.php";
            subchannelIds.clear();
            subchannelNames.clear();
        } else {
            dataUrl = "https://hrms.example/hrms_webservices/twenty_ten/get_incidence_types.php";
            incedenceId.clear();
            incedenceNames.clear();
        }
        // The dialog is only shown when asked, yet every reply and every error dismisses it.
        if (progress)
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                dataUrl,
                response -> {
                    try {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        if (success.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (get == CHANNEL_LIST) {
                                channelIds.clear();
                                channelNames.clear();
                                channels.clear();
                                // Placeholder row: 0;0 keeps channels aligned with channelIds and
                                // channelNames, so one spinner position reads all three.
                                channels.add("0;0");
                                channelIds.add("0");
                                channelNames.add("Select Channel");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("id");
                                    // has_sub_type is read as a number and stored as text after
                                    // the semicolon, so 1 in the JSON becomes the suffix ;1 that
                                    // the listener and validate compare with the string 1.
                                    int type = object.getInt("has_sub_type");
                                    String subname = object.getString("name");
                                    channelIds.add(id);
                                    channelNames.add(subname);
                                    channels.add(id + ";" + type);

                                }
                                setSpinner(CHANNEL_LIST);
                            } else if (get == SUB_CHANNEL_LIST) {
                                subchannelIds.clear();
                                subchannelNames.clear();
                                subchannelIds.add("0");
                                subchannelNames.add("Select Application Type");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("id");
                                    String subname = object.getString("name");
                                    subchannelIds.add(id);
                                    subchannelNames.add(subname);

                                }
                                setSpinner(SUB_CHANNEL_LIST);
                            } else {
                                incedenceId.clear();
                                incedenceNames.clear();
                                incedenceId.add("0");
                                incedenceNames.add("Select Incident");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("id");
                                    String subname = object.getString("name");
                                    incedenceId.add(id);
                                    incedenceNames.add(subname);

                                }
                                setSpinner(INCEDENCE_TYPES);
                            }
                        } else {

                            // With success other than 1 the lists still hold what was left after
                            // the clear before the request, and the spinner is rebound to them.
                            setSpinner(get);
                        }
                    } catch (Exception e) {
                        // A malformed reply only closes the dialog and logs the error; setSpinner
                        // is not called for it.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        e.printStackTrace();
                    }
                },
                error -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    error.printStackTrace();
                }
        ) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        ApplicationData.getInstance()
                .addToRequestQueue(stringRequest);
    }

    /**
     * priorityId holds the position of the chosen priority; channelPos holds the position of the
     * chosen channel and lets validate look up its has_sub_type flag.
     */
    private Spinner _spnIncidentType;
    int priorityId;
    private int channelPos = 0;

    /**
     * Builds a new ArrayAdapter over the list named by spinner and sets it, with a new listener,
     * on the matching Spinner. The priority and incident adapters hide position 0 in the drop-down
     * with a zero-height view so the hint cannot be picked again, while the channel and sub-type
     * adapters show it. Each listener ignores position 0, except the incident one, which then
     * clears objIncedenceId.
     */
    private void setSpinner(int spinner) {
        if (spinner == PRIORITY_LIST) {
            ArrayAdapter adapter = new ArrayAdapter(getMyActivity(), android.R.layout.simple_spinner_item, priorityType) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view;
                    // convertView is never reused in either branch, so a hidden hint view cannot
                    // come back as a visible row.
                    if (position == 0) {
                        // Hide the hint item in the drop-down
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        view = tv;
                        ((TextView) view).setHeight(0);
                        ((TextView) view).setVisibility(View.GONE);
                    } else {
                        view = super.getDropDownView(position, null, parent);

                    }
                    // Switches off the drop-down's vertical scroll bar each time a row is drawn.
                    parent.setVerticalScrollBarEnabled(false);
                    return view;

                }

            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _spnPriority.setAdapter(adapter);
            _spnPriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the hint; choosing it leaves the last priorityId unchanged.
                    if (i > 0) {
                        // For an ArrayAdapter the item id equals the position, so High gives 1,
                        // Medium 2 and Low 3.
                        priorityId = (int) _spnPriority.getSelectedItemId();

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        if (spinner == CHANNEL_LIST) {
            ArrayAdapter adapter = new ArrayAdapter(getMyActivity(), android.R.layout.simple_spinner_item, channelNames) {

                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                    View view = super.getDropDownView(position, null, parent);
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            _spnChannel.setAdapter(adapter);
            _spnChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the placeholder and keeps the previously chosen channel.
                    if (i > 0) {
                        channelPos = i;
                        channelId = channelIds.get(i);
                        channelName = channelNames.get(i);
                        // An entry such as 7;1 shows the sub-type row and fetches its list; 7;0
                        // hides the row, and validate later clears any sub type kept from before.
                        if (channels.get(i).split(";")[1].equals("1")) {
                            ll_sub_type.setVisibility(View.VISIBLE);
                            getData(SUB_CHANNEL_LIST, true);
                        } else {
                            ll_sub_type.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        if (spinner == SUB_CHANNEL_LIST) {
            ArrayAdapter adapter = new ArrayAdapter(getMyActivity(), android.R.layout.simple_spinner_item, subchannelNames) {

                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                    View view = super.getDropDownView(position, null, parent);
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            _spnApplicationType.setAdapter(adapter);
            _spnApplicationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The sub type is kept until another is picked or validate clears it for a
                    // channel without sub types.
                    if (i > 0) {
                        subChannelId = subchannelIds.get(i);
                        subChannelname = subchannelNames.get(i);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        if (spinner == INCEDENCE_TYPES) {
            ArrayAdapter adapter = new ArrayAdapter(getMyActivity(), android.R.layout.simple_spinner_item, incedenceNames) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        // Hide the hint item in the drop-down
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        view = tv;
                        ((TextView) view).setHeight(0);
                        ((TextView) view).setVisibility(View.GONE);
                    } else {
                        view = super.getDropDownView(position, null, parent);

                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _spnIncidentType.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            _spnIncidentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Reselecting the placeholder clears the id, which makes validate reject the
                    // form.
                    if (i > 0) {
                        objIncedenceId = incedenceId.get(i);
                        incidentName = incedenceNames.get(i);

                    } else {
                        objIncedenceId = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Shows a dialog with three attachment sources: documents, the camera and the image picker.
     * Each button checks the storage or camera permissions it needs on this API level; if one is
     * missing it only requests them and that click launches nothing, otherwise it starts the
     * matching activity for a result. Every button closes the dialog after its click, whichever
     * branch ran.
     */
    @SuppressLint("NewApi")
    private void showMenu() {
        final Dialog mBottomSheetDialog = new Dialog(getMyActivity());

        mBottomSheetDialog.setContentView(R.layout.floating_action_menu);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton btn_doc = mBottomSheetDialog.findViewById(R.id.attachment_document);
        // btn_gallery is bound to the attachment_camera view and starts the camera below;
        // btn_photo is bound to attachment_gallery and opens the image picker.
        ImageButton btn_gallery = mBottomSheetDialog.findViewById(R.id.attachment_camera);
        ImageButton btn_photo = mBottomSheetDialog.findViewById(R.id.attachment_gallery);

        btn_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 30 the document chooser starts with no storage permission check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, GALLERY_PERMISSION_REQUEST_CODE);
                    } else {
                        showFileChooser();
                    }
                } else {
                    showFileChooser();
                }
                mBottomSheetDialog.dismiss();
            }
        });
        btn_gallery.setOnClickListener(view -> {
            // Below API 30 the camera also needs the storage permissions. From API 30 only CAMERA
            // is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        // The camera writes its full-size image to filepath through EXTRA_OUTPUT;
                        // onActivityResult reads it back from there rather than from the result
                        // intent.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Up to API 29 the temp file goes to the storage root, from API 30 into
                        // the app's external files directory; the name temp.jpg is reused, so each
                        // capture overwrites the previous one.
                        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            dir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        dir.mkdirs();
                        filepath = new File(dir.getAbsolutePath() + "/" + "temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI;
                        // The FileProvider authority is the package name, which has to match a
                        // provider declared for the app whose paths include this directory.
                        photoURI = FileProvider.getUriForFile(getContext(),
                                getMyActivity()
                                        .getPackageName(), filepath);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, CAMERA_PERMISSION_REQUEST_CODE);
                    } else {
                        try {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                dir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                            }
                            dir.mkdirs();
                            filepath = new File(dir.getAbsolutePath() + "/" + "temp.jpg");
                            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri photoURI;
                            photoURI = FileProvider.getUriForFile(getContext(),
                                    getMyActivity()
                                            .getPackageName(), filepath);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                        } catch (ActivityNotFoundException anfe) {
                            //display an error message
                            Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            dir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        dir.mkdirs();
                        filepath = new File(dir.getAbsolutePath() + "/" + "temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI;
                        photoURI = FileProvider.getUriForFile(getContext(),
                                getMyActivity()
                                        .getPackageName(), filepath);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            mBottomSheetDialog.dismiss();
        });
        btn_photo.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                    pickPhoto.setType("image/*");
                    pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);

                }
            } else {
                Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                pickPhoto.setType("image/*");
                pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
            }

            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.show();
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");

        String[] mimeTypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the MediaStore DATA column from the first row returned for the Uri and treats it as a
     * file path; attachmentGallery uses it for picked images.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Turns a camera capture into an attachment on the main thread and hands picked documents and
     * images to AsyncTaskAttachFile. For the camera it decodes temp.jpg, passes the bitmap through
     * Utility.createImage, inserts it into the media store, writes it as JPEG at quality 90 under
     * a new name in an mpolice folder, then reads that file back, encodes it and appends it to
     * attachedFileList. Document and image results are handed on without a resultCode check; if
     * data is null, data.getData() throws and the catch below logs it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

                Random generator = new Random();
                int n = 10000;
                n = generator.nextInt(n);
                // Name pattern IGRMS_ddMMyyyy_HHmmss_n.jpg with n from 0 to 9999; for n = 42 the
                // name ends in _42.jpg, so two captures in the same second seldom share a name.
                String fname = "IGRMS_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(Calendar.getInstance().getTime()) + "_" + n + ".jpg";
                _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File photoFile = new File(Environment.getExternalStorageDirectory() + "/mpolice", fname);
                // From API 25 the folder sits under the app's external files directory instead of
                // the storage root.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    photoFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", fname);
                }
                // mkdirs on the file path also creates a directory named like the photo; deleting
                // it right away leaves only the mpolice folder, so the FileOutputStream below can
                // create the file.
                photoFile.mkdirs();
                if (photoFile.exists()) {
                    photoFile.delete();
                }
                picturePath = photoFile.getAbsolutePath();
                // BitmapFactory.Options is left at its defaults, so the whole image from temp.jpg
                // is decoded at full size.
                Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(),
                        bmpFactoryOptions);
                bitmap = Utility.createImage(bitmap);
                // Also saves the processed image to the device media store, titled with the
                // current time in milliseconds.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");
                try {
                    FileOutputStream out = new FileOutputStream(photoFile);
                    // Use the compress method on the BitMap object to write image to the OutputStream
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FileInputStream fs = null;
                try {
                    fs = new FileInputStream(photoFile.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The length of the written file decides the outcome: a length of 0, as when
                // writing failed, adds nothing and leaves fs null unused.
                int size = (int) photoFile.length();
                byte[] bytes = new byte[size];
                if (size > 0) {
                    try {
                        fs.read(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // Base64.DEFAULT breaks the output into lines of 76 characters.
                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    AttachedFileModule attachedFileModule = new AttachedFileModule();
                    attachedFileModule.setFileName(fname);
                    attachedFileModule.setBase64(attachment_base64);
                    attachedFileModule.setFilePath(photoFile.getAbsoluteFile().getPath());

                    attachedFileList.add(attachedFileModule);
                    // The label becomes the file_attached_colon text followed by the count and
                    // turns green while any file is attached.
                    tv_attach.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attach.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));

                    AppUtils.showSnackBar(llLeaveApplication, getString(R.string.file_attached));
                    lst_doc.setVisibility(View.VISIBLE);
                    leaveDocAdapter.setData(attachedFileList);
                    leaveDocAdapter.notifyDataSetChanged();

                }
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_DOC) {
                // Documents and gallery images share one copy-then-encode path through the task.
                new AsyncTaskAttachFile(data.getData()).execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                new AsyncTaskAttachFile(data.getData()).execute();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the content behind a picked Uri into an Attachment folder in the background, then on
     * the main thread reads the copy, encodes it and adds it to attachedFileList. The two steps
     * pass the copy through the fragment field attachedFile, and a modal progress dialog covers
     * the whole task.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri = returnUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the form cannot be used while the copy runs; each path in
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            FileInputStream fs1;
            // attachedFile is a fragment field set in doInBackground. If no name could be read it
            // is null.
            if (attachedFile == null) {
                if (getMyActivity() != null) {
                    Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
                return;
            }
            String fileName = attachedFile.getName();

            try {
                // If opening fails, fs1 stays null; the copy's length is then read as 0 and the
                // read below is skipped.
                fs1 = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fs1 = null;
            }
            // An empty copy, as when the source could not be read, is reported as a missing file.
            int size = (int) attachedFile.length();
            byte[] data = new byte[size];
            if (size > 0) {
                try {
                    fs1.read(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                attachment_base64 = Base64.encodeToString(data, Base64.DEFAULT);
                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(fileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());

                attachedFileList.add(attachedFileModule);
                tv_attach.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attach.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));

                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                lst_doc.setVisibility(View.VISIBLE);
                leaveDocAdapter.setData(attachedFileList);
                leaveDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            if (fs1 != null) {
                try {
                    fs1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Queries the Uri for its display name, creates a file of that name in the Attachment
         * folder and streams the content into it in 4 KB blocks. Without a cursor, attachedFile
         * stays null and the content is read but not written, which onPostExecute reports as a
         * missing file. The cursor and input stream close in the outer finally, the output stream
         * in the inner one.
         */
        @Override
        protected String doInBackground(String... aurl) {

            OutputStream output = null;
            InputStream input = null;
            // Reset first so onPostExecute never sees the file of an earlier attachment.
            attachedFile = null;

            Cursor returnCursor =
                    getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            /*
             * Get the column index of the display name
             * and move to the first row in the Cursor.
             */
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }

            try {
                // Below API 25 the folder is Attachment under the shared Pictures directory and is
                // not created here; from API 25 it is Pictures/Attachment under the app's external
                // files directory.
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    dir = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                    dir.mkdirs();
                    dir.mkdirs();
                }
                if (returnCursor != null) {
                    // new File(name).getName() keeps only the last path segment of the display
                    // name, so a name containing slashes still lands inside dir; picking a second
                    // file of the same name overwrites the earlier copy.
                    attachedFile = new File(dir, new File(returnCursor.getString(nameIndex)).getName());
                }
                // An unreadable Uri makes this throw FileNotFoundException; the catch below logs
                // it and no copy is written.
                input = getMyActivity().getContentResolver().openInputStream(returnUri);
                if (attachedFile != null) {
                    output = new FileOutputStream(attachedFile);
                }
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;

                try {
                    // read returns -1 at the end of the stream, and each block writes only the
                    // bytes actually read.
                    while ((read = input.read(buffer)) != -1) {
                        if (output != null) {
                            output.write(buffer, 0, read);
                        }
                    }
                    if (output != null) {
                        output.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (returnCursor != null) {
                    returnCursor.close();
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Resolves a picked gallery item to a file on disk and reads it into memory, refusing files of
     * 8 MB or more. For REQUEST_GALLERY_PHOTO the path comes from getRealPathFromUri, and a path
     * under emulated/0 that does not exist is retried on each volume listed under /storage. Every
     * failure is caught by the outer catch and only logged.
     */
    private void attachmentGallery(Intent data, int requestCode) {
        try {
            String type;
            // For request codes other than REQUEST_GALLERY_PHOTO the Uri text decides: text
            // containing image gives img, anything else vid.
            type = requestCode == REQUEST_GALLERY_PHOTO ? "img" : (data.getData().toString().contains("image")) ? "img" : "vid";

            File file = null;
            FileInputStream fs1 = null;
            String fname;

            if (requestCode == REQUEST_GALLERY_PHOTO) {
                String realPath = getRealPathFromUri(data.getData());

                file = new File(realPath);

            }

            // The extension is the text after the last dot; for scan.final.PNG it is PNG, which
            // the case-insensitive pattern below accepts.
            String fileType = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
            if (requestCode == REQUEST_GALLERY_FILE && fileType.matches("(?i)gif|png|jpg|jpeg")) {
                type = "img";
            }
            // The app name, with Images appended when the item counts as an image.
            fname = getResources().getString(R.string.app_name)
                    .concat(((type.equals("img")) ? "Images" : ""));
            if (file != null) {
                fileType = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
            }
            // For a missing path such as /storage/emulated/0/DCIM/a.jpg, each entry under /storage
            // is tried in place of emulated/0, and the first one that exists replaces file.
            if (file != null && !file.exists()) {
                String fullPath = file.getAbsolutePath();
                File[] f = new File("/storage").listFiles();
                if (fullPath.contains("emulated/0")) {
                    for (File aF : f) {
                        if (!aF.getName().equals("")) {
                            if (new File(fullPath.replaceFirst("emulated/0", aF.getName())).exists()) {
                                file = new File(fullPath.replaceFirst("emulated/0", aF.getName()));
                                break;
                            }
                        }
                    }
                }
            }
            // 8 * 1024 * 1024 is 8388608 bytes; a file of that size or larger only gets a toast.
            if (file.length() >= (8 * 1024 * 1024)) {
                Toast.makeText(getMyActivity(), R.string.file_size_limit, Toast.LENGTH_LONG).show();
            } else {
                if (file.exists()) {
                    String fileName = file.getName();


                    try {
                        fs1 = new FileInputStream(
                                file.getAbsoluteFile());

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    int size = (int) file.length();
                    byte[] fileBytes = new byte[size];
                    // A zero-length file reads nothing and is reported as missing.
                    if (size > 0) {
                        try {
                            fs1.read(fileBytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates attachedFileList anew and an adapter over it whose callback handles two row actions:
     * open passes the row's stored file path to FileOpen, delete asks for confirmation and then
     * removes the row. After a removal the label and list visibility follow the new count: with
     * none left the list is hidden and the label returns to the plain attachment text in black.
     */
    private void setListAdapter() {
        attachedFileList = new ArrayList<>(1);
        leaveDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, (v, position, action) -> {
            if (action.equals("open")) {
                File file;
                file = new File(attachedFileList.get(position).getFilePath());
                FileOpen.openFile(getMyActivity(), file);
            } else if (action.equals("delete")) {
                AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                        (dialog, which) -> {
                            // position is the row index the callback received; removing it shifts
                            // later rows up by one, which the full notifyDataSetChanged redraws.
                            attachedFileList.remove(position);
                            leaveDocAdapter.notifyDataSetChanged();
                            if (attachedFileList.size() == 0) {
                                tv_attach.setText(R.string.attachment);
                                tv_attach.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                lst_doc.setVisibility(View.GONE);
                            } else {
                                lst_doc.setVisibility(View.VISIBLE);
                                tv_attach.setText(("File Attached : " + attachedFileList.size()));
                                tv_attach.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            }
                            Log.v("list", attachedFileList.toString() + attachedFileList.size());
                            dialog.dismiss();
                        });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            }

        });
        lst_doc.setAdapter(leaveDocAdapter);
        leaveDocAdapter.notifyDataSetChanged();
    }
}
