/*
 * Runs a two-step leave application: the first screen gathers dates, half-day boxes, reason,
 * weekly off, remark and up to five attachments, and the second gathers leave address, state,
 * city, phones, e-mail, approver and handover person. Values reach the shared
 * ActivityMain.leaveRequest object in stages: arguments in onCreateView, first-screen fields in
 * setData, and address fields in ValidateUser. makeLeaveRequest reads them all back when it posts.
 * Lookup lists for reasons, states, cities, units, sub-units, roles and officers come from Volley
 * POST calls whose callbacks refill lists the adapters already hold. Attachments are read whole
 * into memory and sent as base64 strings.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_application;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.annotations.SerializedName;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.CustomSpinnerAdapter;
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.customViews.InstantAutoComplete;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.OfficerName;
import com.valmevan.mPolice.models.Role;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for every button, checkbox and date field wired in initComponent, and item
 * selection for the reason spinner only; the other spinners and autocomplete fields get their own
 * anonymous listeners.
 */
public class FragmentLeaveApplicationForm extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Codes 151, 251 and 351 come back through onRequestPermissionsResult, and 103, 2222 and 20201
     * come back through onActivityResult. The values within each set must stay distinct, because
     * each callback picks its branch by value alone.
     */
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int CAMERA_CAPTURE = 103;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private static final int REQUEST_DOC = 2222;
    private static final int REQUEST_GALLERY_PHOTO = 20201;

    /**
     * Target file for a camera shot. It is set just before the capture intent starts and decoded
     * again in onActivityResult, so it must not change while the camera app is open.
     */
    private File filepath;
    /**
     * Base folder for the saved camera JPEGs: the external storage root, or the app's own external
     * files folder above Android 10.
     */
    private String _strMainPath;
    private String picturePath;
    private Spinner spReason, spState, spCity, spweeklyoff;
    private TextViewVerdana tv_attach, tvFromdate, tvTodate, tv_handoverto, tvWeeklyOff;
    private EditText edTotalnoofDays, etRemark, edt_telephone2,edt_telephone1;
    private Button bt_attachment, btnSubmitForm, btncancel;
    private ListView LVDayList;
    private Button btn_submit;
    private Button btn_back;
    /**
     * Remaining balance passed in the arguments. The submit check refuses an application whose
     * calculateDays total exceeds it, and it is posted as l_balance.
     */
    private float balance;
    private CheckBox checkFirst, checksecond;
    private String strreason;
    private String leavetypeid;
    /**
     * Static, so it outlives this fragment and a new form starts with whatever was last picked. It
     * holds the weekly-off spinner's item id, which for an ArrayAdapter equals the position, and
     * it is compared directly with Calendar.DAY_OF_WEEK. Its starting value, 0, matches no day.
     */
    public static int weeklyoffid;
    private LeaveFormDocAdapter leaveDocAdapter;
    /**
     * Local copy written by AsyncTaskAttachFile.doInBackground and read in onPostExecute; null
     * means no copy could be made.
     */
    private File attachedFile;
    private String attachment_base64;
    private TextViewVerdana tveffectivedays;
    private LinearLayoutManager layoutmanager;
    private RecyclerView lst_doc;
    private TextViewVerdana tv_approval_to;
    private TextInputLayout til_states, til_city, til_unit, til_subunit, til_roles, til_employee;
    private EditText edt_address;
    private LinearLayout leave_address_layout, leave_form_layout, llLeaveApplication;
    /**
     * Action codes handed to selectDatePicker. They decide which date field the picked date fills
     * and which min or max limit the picker gets.
     */
    private final int START_DATE = 0;
    private final int END_DATE = 1;
    /**
     * Weekly-off day name. Empty means none chosen and blocks the first submit, except for
     * designations in desigList, for which the submit handler sets it to Saturday.
     */
    private String weeklyoff = "";
    /**
     * City id from the spinner or the autocomplete; ValidateUser treats empty or null as not
     * chosen.
     */
    private String City = "";
    /**
     * State id sent as leavestate. It is set by getState's default, by the state autocomplete or
     * by the state spinner.
     */
    private String strState = "";
    private Spinner spRoll, spName, _spnUnits, _spnSubUnits;

    /**
     * Designation ids whose holders get fixed weekends: the weekly-off spinner is hidden, Saturday
     * and Sunday are highlighted and checked on submit, and Saturday is sent as the weekly off.
     * The stored id is compared as a string, so it must match an entry exactly.
     */
    private List<String> desigList = Arrays.asList("23,22,87,41,138".split(","));
    private String desigId;
    /**
     * Scratch index shared by every autocomplete item handler. Each handler sets it and reads it
     * within the same call, so no value carries over between picks.
     */
    private int sel_unit = 0;
    private EditText edt_email;

    // Start of Unit, SubUnit, Roll and Name Spinner
    private ArrayList<String> unitNameList, subUnitNameList;
    private ArrayList<String> nameList;
    private ArrayList<String> roleList;
    private ArrayList<OfficerName> NameListPojo;
    private ArrayList<ReposneData> subUnitListPojo, unitListPojo;
    private ArrayList<Role> RoleListPojo;
    private ArrayList<String> states, cities, stateNameList, stateIdList, cityNameList, cityIdList;
    /**
     * Adapter backing lists of "id;name" strings, with sub-units adding ";status". Pick handlers
     * split on ';' and take index 0 as the id and index 1 as the label, so "7;North" yields id 7
     * and label North. The adapters keep these list objects, so the lists are cleared and refilled
     * rather than replaced, except units in HandoverDialogue.
     */
    private ArrayList<String> units = new ArrayList<>(1);
    private ArrayList<String> subunits = new ArrayList<>(1);
    private ArrayList<String> roles = new ArrayList<>(1);
    private ArrayList<String> employees = new ArrayList<>(1);
    String subUnitId;
    String unitId;
    /**
     * Handover employee, approver and role ids, chosen in the handover dialog or taken from the
     * approver lookup; empty means not chosen.
     */
    private String empid = "", inchage_id = "", rolid = "";
    /**
     * Files queued for upload, each with its name, path and base64 body. The attachment button
     * refuses new picks once there are five entries.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    /**
     * Reason names and ids kept index-aligned. Both start with the same placeholder at position 0,
     * so spinner position n picks name n and id n.
     */
    private ArrayList<String> reasonList;
    private ArrayList<String> reasonIdList;


    /**
     * Gson row for the unit and sub-unit lookups. This class reads only id, name and, for
     * sub-units, status.
     */
    class ReposneData {
        @SerializedName("unit_name")
        public String unit_name;
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;

        @SerializedName("status")
        public int status;
    }

    CustomSpinnerAdapter caStates, caCities, caUnits, caSubUnits, caRoles, caOfficers;
    /**
     * Selecthere_Type is set to handover before the handover dialog opens and to approval by
     * proceedtoNextStep; the dialog's OK and Cancel buttons branch on it. leavesubtype holds the
     * id of the last real reason picked.
     */
    private String Selecthere_Type = "", leavesubtype = "";
    String all_vals = "23,22,87,41,138";

    public FragmentLeaveApplicationForm() {
    }

    /**
     * Inflates the form, binds the views, reads the leave arguments and starts the reason and
     * state lookups. The arguments must be set: without them getArguments returns null and the
     * containsKey call throws.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_leave_application_form);

        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        getMyActivity().setTitle(getMyActivity().getString(R.string.Leave_application_form));
        layoutmanager = new LinearLayoutManager(getMyActivity());
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        // Above Android 10 the app-specific external folder replaces the storage root. The camera
        // path in onRequestPermissionsResult writes its temp file under this folder.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        states = new ArrayList<>(1);
        cities = new ArrayList<>(1);

        // initComponent must run first. It creates reasonList and the state and city lists that
        // getLeaveReason and getState fill, and it binds lst_doc for setListAdapter.
        initComponent(view);
        Bundle bundle1 = this.getArguments();
        // Without a balance key, balance stays 0 and leavetypeid stays null. The reason lookup
        // then posts a null leave_type, and any application with a positive day count fails the
        // balance check. A balance such as "7.5" parses to 7.5f; a non-numeric string throws.
        if (bundle1.containsKey("balance")) {
            balance = Float.parseFloat(Objects.requireNonNull(bundle1.getString("balance")));
            leavetypeid = bundle1.getString("leavetype");
            ActivityMain.leaveRequest.setWithpay(bundle1.getString("pay"));
            ActivityMain.leaveRequest.setIs_cumulative(bundle1.getString("cumulative"));
        }
        // Both lookups are asynchronous, so their spinners fill only when the replies arrive, some
        // time after the view is returned.
        getLeaveReason();
        getState();
        setListAdapter();

        return view;
    }

    /**
     * Creates the attachment list, replacing the one from initComponent; the upload, the five-file
     * limit and the adapter all share this list. The adapter reports each tap as "open" or
     * "delete" together with the row position.
     */
    private void setListAdapter() {
        attachedFileList = new ArrayList<>(1);
        leaveDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList,
                new LeaveFormDocAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final View view, final int position, final String flag) {
                        if (flag.equals("open")) {
                            // Opening asks for confirmation first, then hands the stored local
                            // path to FileOpen.openFile.
                            final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getMyActivity()).create();
                            alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    File mFile = new File(attachedFileList.get(position).getFilePath());
                                    FileOpen.openFile(getMyActivity(), mFile);
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        } else if (flag.equals("delete")) {
                            final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getMyActivity()).create();
                            alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The position captured when the row was tapped is used only
                                    // after the user confirms, so the list must not change in
                                    // between.
                                    attachedFileList.remove(position);
                                    leaveDocAdapter.notifyDataSetChanged();
                                    // Keeps the label and list visibility in step with the count.
                                    // No entries shows the plain attachment label in black and
                                    // hides the list; otherwise the green label shows how many
                                    // remain.
                                    if (attachedFileList.size() == 0) {
                                        tv_attach.setText(R.string.attachment);
                                        tv_attach.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                        lst_doc.setVisibility(View.GONE);
                                    } else {
                                        lst_doc.setVisibility(View.VISIBLE);
                                        tv_attach.setText("File Attached : " + attachedFileList.size());
                                        tv_attach.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                                    }
                                    Log.v("list", attachedFileList.toString() + attachedFileList.size());
                                    dialog.dismiss();

                                }
                            });

                            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();


                        }
                    }
                });
        lst_doc.setAdapter(leaveDocAdapter);
        leaveDocAdapter.notifyDataSetChanged();
    }

    /**
     * Counts leave days between two dd-MM-yyyy strings, counting both ends, then takes off half a
     * day for each checked half-day box. The millisecond difference is divided by the length of a
     * day and rounded, so a daylight-saving day of 23 or 25 hours still counts as one. Example:
     * dates two days apart give 172,800,000 ms, round(2.0) + 1 = 3, or 2.5 with one box checked.
     * The same date on both ends gives 1, or 0.5 with one box.
     */
    public float calculateDays(String dateStart, String dateStop) {

        float moreHalf;
        float days = 0;


        try {
            Date date1 = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(dateStart);
            Date date2 = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(dateStop);
            long diff = date2.getTime() - date1.getTime();
            days = Math.round(diff / (1000f * 60 * 60 * 24)) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
            days = -1;
        }

        // Each checked box subtracts 0.5. FirstCheck and secondCheck keep at most one box checked,
        // so the deduction is normally 0.5 at most.
        if (checksecond.isChecked()) {
            moreHalf = (float) 0.5;
            days = (days - moreHalf);
        } else {
            days = days - 0;
        }

        if (checkFirst.isChecked()) {
            moreHalf = (float) 0.5;
            days = (days - moreHalf);
        } else {
            days = days - 0;
        }
        return days;
    }

    /**
     * Binds the views of both screens and registers the fragment as their click listener. It also
     * fills the weekly-off spinner and sets up the state and city autocomplete fields. The stored
     * designation id decides whether the weekly off appears as fixed text or as a spinner choice.
     */
    private void initComponent(final View view) {
        llLeaveApplication = view.findViewById(R.id.llLeaveApplication_form);
        tvWeeklyOff = view.findViewById(R.id.txtWeeklyOFf);
        roleList = new ArrayList<>();
        nameList = new ArrayList<>();
        RoleListPojo = new ArrayList<>();
        NameListPojo = new ArrayList<>();

        // The weekly-off names come from AppUtils. Their positions later serve as
        // Calendar.DAY_OF_WEEK values, so the order of this list decides which day each entry
        // means.
        ArrayList<String> weeklyoffList = AppUtils.getWeeklyOffList(getMyActivity());
        attachedFileList = new ArrayList<>();
        ArrayList<AttachedFileModule> attachedFileList = new ArrayList<>();
        reasonList = new ArrayList<>();
        reasonIdList = new ArrayList<>();
        spReason = view.findViewById(R.id.sp_lv_reason);
        spCity = view.findViewById(R.id.sp_city);
        spState = view.findViewById(R.id.sp_state);
        tv_attach = view.findViewById(R.id.tv_attachment);
        bt_attachment = view.findViewById(R.id.bt_attachment_leave);
        tvFromdate = view.findViewById(R.id.edFromdate);
        tvTodate = view.findViewById(R.id.edTodate);
        tv_handoverto = view.findViewById(R.id.tv_handoverto);
        edTotalnoofDays = view.findViewById(R.id.edTotalnoofDays);
        etRemark = view.findViewById(R.id.etRemark);
        LVDayList = view.findViewById(R.id.LVEffDays);
        lst_doc = view.findViewById(R.id.list_docs);
        lst_doc.setLayoutManager(layoutmanager);
        spweeklyoff = view.findViewById(R.id.spweeklyoff);
        btnSubmitForm = view.findViewById(R.id.btnSubmitForm);
        btncancel = view.findViewById(R.id.btncancel);
        btn_back = view.findViewById(R.id.btn_back);
        btn_submit = view.findViewById(R.id.btn_submit);
        tvFromdate.setOnClickListener(this);
        tvTodate.setOnClickListener(this);
        checkFirst = view.findViewById(R.id.checkFirst);
        checksecond = view.findViewById(R.id.checksecond);
        tveffectivedays = view.findViewById(R.id.tveffectivedays);

        btnSubmitForm.setOnClickListener(this);
        btncancel.setOnClickListener(this);
        tv_handoverto.setOnClickListener(this);
        if (attachedFileList.size() == 0) {
        }
        checkFirst.setOnClickListener(this);
        checksecond.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        bt_attachment.setOnClickListener(this);
        spReason.setOnItemSelectedListener(this);

        // The weekly-off spinner is filled before any date is picked, so its listener is already
        // in place when the first date preview is drawn.
        setSpinner("weeklyoff", weeklyoffList);

        roleList = new ArrayList<>();
        nameList = new ArrayList<>();
        RoleListPojo = new ArrayList<>();
        NameListPojo = new ArrayList<>();
        stateIdList = new ArrayList<>();
        stateNameList = new ArrayList<>();
        cityIdList = new ArrayList<>();
        cityNameList = new ArrayList<>();
        leave_address_layout = view.findViewById(R.id.leave_address_layout);
        leave_form_layout = view.findViewById(R.id.leave_form_layout);
        edt_address = view.findViewById(R.id.edt_address);
        edt_telephone1 = view.findViewById(R.id.edt_telephone1);
        edt_telephone2 = view.findViewById(R.id.edt_telephone2);
        edt_email = view.findViewById(R.id.edt_email);
        tv_approval_to = view.findViewById(R.id.tv_approval_to);
        til_states = view.findViewById(R.id.til_spn_states);
        // The state field empties itself and opens the full list on tap. Its hint gains a Select
        // prefix when the field is left empty.
        Objects.requireNonNull(til_states.getEditText()).addTextChangedListener(clear);
        til_states.getEditText().setOnClickListener(showDropdown);
        til_states.getEditText().setOnFocusChangeListener(hintChange);
        // The adapter keeps the states list itself, so getState can refill that list and the
        // dropdown shows the new entries once the adapter is notified.
        caStates = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, states, true);
        ((InstantAutoComplete) til_states.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_states.getEditText()).setAdapter(caStates);
        ((InstantAutoComplete) til_states.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(til_states.getEditText());
                sel_unit = position;
                // Each item reads "id;name": the name goes into the field and the id into
                // strState, and then the cities for that id are fetched. For an entry "4;Alpha"
                // the field shows Alpha and getCity receives 4.
                til_states.getEditText().setText(((InstantAutoComplete) til_states.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);

                strState = ((InstantAutoComplete) til_states.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
                getCity(strState);
            }
        });

        til_city = view.findViewById(R.id.til_spn_city);
        Objects.requireNonNull(til_city.getEditText()).addTextChangedListener(clear);
        til_city.getEditText().setOnClickListener(showDropdown);
        til_city.getEditText().setOnFocusChangeListener(hintChange);
        caCities = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, cities, true);
        ((InstantAutoComplete) til_city.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_city.getEditText()).setAdapter(caCities);
        ((InstantAutoComplete) til_city.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                hideKeyboard(til_city.getEditText());
                sel_unit = position;

                // Same split as the state field: the field shows the city name and City keeps its
                // id, which ValidateUser requires to be non-empty.
                til_city.getEditText().setText(((InstantAutoComplete) til_city.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
                City = ((InstantAutoComplete) til_city.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
            }
        });
        desigId = SharedPrefUtil.getDesignationId(getMyActivity());
        // Designations in desigList see a fixed weekly-off text instead of the spinner. For them,
        // the submit handler and the date preview treat both weekend days as off.
        if (desigList.contains(desigId)) {
            tvWeeklyOff.setVisibility(View.VISIBLE);
            spweeklyoff.setVisibility(View.GONE);
        } else {
            tvWeeklyOff.setVisibility(View.GONE);
            spweeklyoff.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads the states and preselects the entry with id 19, noting its position while filling the
     * list; if no entry has that id, the index stays 0 and the first state is shown. Cities are
     * then requested for id 19 on every path. A non-success reply or a network error leaves a
     * single built-in entry with that id, so the form always has a state to send.
     */
    private void getState() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_state.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response.toString());
                            String success = jobj.getString("success");
                            String msg = jobj.getString("message");
                            int index = 0;
                            // success is compared as a string; a numeric 1 also passes, because
                            // getString turns it into "1".
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jArray = jobj.getJSONArray("data");
                                if (states != null) {
                                    states.clear();
                                }
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    String stateId = jsonObject.getString("state_id");
                                    String stateName = jsonObject.getString("state_name");
                                    if (stateId.equalsIgnoreCase("19")) {
                                        index = states.size();
                                    }
                                    stateIdList.add(stateId);
                                    stateNameList.add(stateName);
                                    // Each entry is stored as "id;name" for the autocomplete,
                                    // while stateIdList and stateNameList keep the two parts in
                                    // the same order for the plain state spinner.
                                    states.add(stateId + ";" + stateName);
                                }
                                // setText with false as its second argument fills the field
                                // without filtering, so the dropdown does not pop open on load.
                                strState = states.get(index).split(";")[0];
                                ((InstantAutoComplete) til_states.getEditText()).setText(states.get(index).split(";")[1], false);
                                getCity("19");
                            } else {
                                if (states != null) {
                                    states.clear();
                                }
                                states.add("19;" + "Maharashtra");
                                strState = states.get(0).split(";")[0];
                                ((InstantAutoComplete) til_states.getEditText()).setText(states.get(0).split(";")[1], false);
                                getCity("19");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error takes the same fallback as a non-success reply: one
                        // built-in state and a city request for it.
                        error.printStackTrace();
                        if (states != null) {
                            states.clear();
                        }
                        states.add("19;" + "Maharashtra");
                        strState = states.get(0).split(";")[0];
                        ((InstantAutoComplete) til_states.getEditText()).setText(states.get(0).split(";")[1], false);
                        getCity("19");
                    }
                });
        // Requests go through the app's shared Volley queue, and replies are delivered on the main
        // thread, so the callbacks can update views directly.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the districts for a state into three parallel lists, then refreshes the city spinner
     * and the city autocomplete through setSpinner. cityNameList and cityIdList restart with a
     * placeholder at position 0 with id "0", so spinner position n maps to cityIdList n. After a
     * non-success reply only the placeholder remains. The sevarth number from preferences is
     * posted along with the state id.
     */
    private void getCity(String statId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_leave_city.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            cityNameList.clear();
                            cityIdList.clear();
                            cityNameList.add(0, getMyActivity().getString(R.string.select_city));
                            cityIdList.add(0, "0");
                            // The progress dialog is dismissed before parsing, so a malformed
                            // reply cannot leave it showing; the catch block dismisses it again.
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            JSONObject jobj = new JSONObject(response.toString());
                            String success = jobj.getString("success");
                            String msg = jobj.getString("message");

                            if (success.equalsIgnoreCase("1")) {

                                JSONArray jArray = jobj.getJSONArray("data");
                                // cities backs caCities, so it is cleared in place. A new list is
                                // made only when it is null, and setSpinner then passes it to the
                                // adapter.
                                if (cities != null) {
                                    cities.clear();
                                } else {
                                    cities = new ArrayList<>();
                                }
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.getJSONObject(i);

                                    String cityId = jsonObject.getString("id");
                                    String cityName = jsonObject.getString("district_name");
                                    cityIdList.add(cityId);
                                    cityNameList.add(cityName);
                                    cities.add(cityId + ";" + cityName);
                                }
                                setSpinner("city", cityNameList);
                            } else {
                                if (cities != null) {
                                    cities.clear();
                                }
                                setSpinner("city", cityNameList);
                            }
                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                // The state id is fixed when the request is built; a later state change starts a
                // new request instead of altering this one.
                params.put("state_id", statId);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the reasons for the current leave type and fills the reason spinner. Both lists
     * start with the same placeholder, so positions line up. Any reply, even a non-success one,
     * ends in initSpinner; a network error only shows a snackbar and leaves the spinner as it was.
     */
    private void getLeaveReason() {
        if (reasonList.size() > 0) {
            reasonList.clear();
        }
        if (reasonIdList.size() > 0) {
            reasonIdList.clear();
        }
        reasonList.add(0, getString(R.string.select_reason));
        reasonIdList.add(0, getString(R.string.select_reason));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/leave_reason.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    JSONObject jobj = new JSONObject(response.toString());
                    String success = jobj.getString("success");
                    String msg = jobj.getString("message");
                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jArray = jobj.getJSONArray("data");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            // optString returns an empty string for a missing field, so an
                            // incomplete row still adds one pair and the two lists stay the same
                            // length.
                            String reason = jsonObject.optString("reason_name");
                            String reasonID = jsonObject.optString("reason_id");
                            reasonIdList.add(reasonID);
                            reasonList.add(reason);
                        }
                        initSpinner(reasonList);
                    } else {
                        initSpinner(reasonList);
                    }
                } catch (Exception e) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    e.printStackTrace();
                }
            }
        },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // The fragment may already be detached when the reply arrives; without an
                        // activity, the snackbar and the string lookup are skipped.
                        if (getMyActivity() == null) return;
                        AppUtils.showSnackBar(llLeaveApplication, error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                // leavetypeid comes from the arguments and is read when Volley builds the request
                // body.
                params.put("leave_type", leavetypeid);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Attaches the reason list to spReason with row 0 hidden in the dropdown. The placeholder
     * shows as the initial selection but cannot be picked again from the list. A real reason
     * therefore sits at position 1 or higher, which onItemSelected requires.
     */
    private void initSpinner(ArrayList<String> reasonList) {
        final ArrayAdapter<String> aa = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, reasonList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView;
                if (position == 0) {
                    TextViewVerdana tv = new TextViewVerdana(getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    mView = tv;
                } else {
                    // convertView is not reused here, so a recycled zero-height row from position
                    // 0 cannot reappear at another position.
                    mView = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spReason.setAdapter(aa);
    }

    /**
     * Builds an HTML list of every day in the range, one per line, each showing the date followed
     * by the weekday name in brackets. Off days are wrapped in a blue font tag. For designations
     * in desigList these are Saturday and Sunday; for others, the day whose Calendar.DAY_OF_WEEK
     * equals the weeklyoff argument. Both strings must parse as dd-MM-yyyy, because a null start
     * date makes Calendar.setTime throw.
     */
    public String getDaysBetweenDatesinString(String dateStart, String dateStop, int weeklyoff) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy ( EEEE )", AppUtils.getAppLocale());

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(dateStart);
            d2 = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(dateStop);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Parsed dates fall at midnight, so equals and before compare whole days.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);

        // If Start and End date are same
        if (d1.equals(d2)) {
            Date resultStart = c1.getTime();
            Calendar c2 = Calendar.getInstance();
            String formated_date = format.format(c1.getTime());
            c2.setTime(resultStart);
            if (desigList.contains(desigId)) {
                // Designations in desigList always get both weekend days highlighted, whatever
                // weeklyoff holds.
                if (c2.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c2.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    formated_date = "<font color=#009ACD>" + formated_date + "</font>";
                }
            } else {
                if (c2.get(Calendar.DAY_OF_WEEK) == weeklyoff) {
                    formated_date = "<font color=#009ACD>" + formated_date + "</font>";
                }

            }
            // On a one-day range both half labels can appear; the checkbox handlers allow only one
            // at a time.
            String half_day = "";
            if (checkFirst.isChecked()) {
                half_day = half_day.concat("(First Half)");
            }
            if (checksecond.isChecked()) {
                half_day = half_day.concat("(Second Half)");
            }

            sb.append(formated_date).append(" ").append(half_day).append("<br> ");
        } else {
            // if different dates
            Calendar c2 = Calendar.getInstance();
            Date resultStart = c1.getTime();
            String formated_date = format.format(c1.getTime());
            c2.setTime(resultStart);
            if (desigList.contains(desigId)) {
                if (c2.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c2.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    formated_date = "<font color=#009ACD>" + formated_date + "</font>";
                }
            } else {
                if (c2.get(Calendar.DAY_OF_WEEK) == weeklyoff) {
                    formated_date = "<font color=#009ACD>" + formated_date + "</font>";
                }

            }

            // In a longer range only the first line can carry (Second Half) and only the last line
            // (First Half). A half day therefore applies to the second half of the start day or
            // the first half of the end day.
            c1.add(Calendar.DATE, 1);
            String half_day = "";

            if (checksecond.isChecked()) {
                half_day = half_day.concat("(Second Half)");
            }

            sb.append(formated_date).append(" ").append(half_day).append("<br> ");


            // Prints every day strictly between the two ends. For a three-day range, c1 stands on
            // day two after the first line. Day two is before the end, so it prints and c1 moves
            // to day three. Day three is not before the end, so the loop stops and day three is
            // printed after it. A two-day range skips the loop.
            while (c1.getTime().before(d2)) {
                Calendar cnew = Calendar.getInstance();
                resultStart = c1.getTime();
                String formated_date2 = format.format(c1.getTime());
                cnew.setTime(resultStart);
                if (desigList.contains(desigId)) {
                    if (cnew.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cnew.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        formated_date2 = "<font color=#009ACD>" + formated_date2 + "</font>";
                    }
                } else {
                    if (cnew.get(Calendar.DAY_OF_WEEK) == weeklyoff) {
                        formated_date2 = "<font color=#009ACD>" + formated_date2 + "</font>";
                    }

                }
                sb.append(formated_date2).append(" <br> ");
                c1.add(Calendar.DATE, 1);
            }
            half_day = "";
            if (checkFirst.isChecked()) {
                half_day = half_day.concat("(First Half)");
            }
            // After the loop c1 equals the end date, which gets its own line with the optional
            // first-half label.
            Calendar clast = Calendar.getInstance();
            resultStart = c1.getTime();
            String formated_date3 = format.format(c1.getTime());
            clast.setTime(resultStart);
            if (desigList.contains(desigId)) {
                if (clast.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || clast.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    formated_date3 = "<font color=#009ACD>" + formated_date3 + "</font>";
                }
            } else {
                if (clast.get(Calendar.DAY_OF_WEEK) == weeklyoff) {
                    formated_date3 = "<font color=#009ACD>" + formated_date3 + "</font>";
                }

            }

            sb.append(formated_date3).append(" ").append(half_day).append("<br>");
        }
        return sb.toString();
    }

    /**
     * Shows a non-cancelable alert whose OK clears both dates, the total and the half-day boxes,
     * so an invalid range cannot stay on the form.
     */
    private void CreateAlert(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.alert);
        builder.setMessage(string);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ClearData();
                dialogInterface.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * The effective-days preview is left as it was; the next valid date pair redraws it.
     */
    private void ClearData() {
        tvFromdate.setText("");
        tvTodate.setText("");
        edTotalnoofDays.setText("");
        checkFirst.setChecked(false);
        checksecond.setChecked(false);
    }


    /**
     * Handles the first-half box. Both dates must be set, otherwise the box is unchecked again. If
     * the second-half box is already checked, this box is unchecked, keeping the two exclusive.
     * Both remaining branches recompute in the same way, because calculateDays reads the box state
     * itself: a three-day range shows 2.5 when checked and 3.0 again when unchecked.
     */
    private void FirstCheck() {
        String strFromdate = tvFromdate.getText().toString().trim();
        String strTodate = tvTodate.getText().toString().trim();
        if (strFromdate.length() == 0 || strTodate.length() == 0) {
            checkFirst.setChecked(false);
            AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_from_date_and_to_date));
            return;
        }
        if (checksecond.isChecked()) {
            checkFirst.setChecked(false);
        } else {
            checkFirst.setClickable(true);
            if (checkFirst.isChecked()) {
                edTotalnoofDays.setText("" + calculateDays(tvFromdate.getText().toString().trim(), tvTodate.getText().toString().trim()));
                String days = getDaysBetweenDatesinString(tvFromdate.getText().toString(), tvTodate.getText().toString(), weeklyoffid);
                tveffectivedays.setText(AppUtils.fromHtml(days));
            } else {
                edTotalnoofDays.setText("" + calculateDays(tvFromdate.getText().toString().trim(), tvTodate.getText().toString().trim()));
                String days = getDaysBetweenDatesinString(tvFromdate.getText().toString(), tvTodate.getText().toString(), weeklyoffid);
                tveffectivedays.setText(AppUtils.fromHtml(days));
            }
        }
    }

    //Click Event Handler for My 2nd Check Box
    private void secondCheck() {
        // Mirrors FirstCheck with the roles swapped: it refuses without both dates and gives way
        // to a checked first-half box.
        String strFromdate = tvFromdate.getText().toString().trim();
        String strTodate = tvTodate.getText().toString().trim();

        if (strFromdate.length() == 0 || strTodate.length() == 0) {
            AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_from_date_and_to_date));
            checksecond.setChecked(false);
            return;
        }
        if (checkFirst.isChecked()) {
            checksecond.setChecked(false);
        } else {
            checksecond.setClickable(true);
            if (checksecond.isChecked()) {
                edTotalnoofDays.setText("" + calculateDays(tvFromdate.getText().toString().trim(), tvTodate.getText().toString().trim()));
                String days = getDaysBetweenDatesinString(tvFromdate.getText().toString(), tvTodate.getText().toString(), weeklyoffid);
                tveffectivedays.setText(AppUtils.fromHtml(days));
            } else {
                edTotalnoofDays.setText("" + calculateDays(tvFromdate.getText().toString().trim(), tvTodate.getText().toString().trim()));
                String days = getDaysBetweenDatesinString(tvFromdate.getText().toString(), tvTodate.getText().toString(), weeklyoffid);
                tveffectivedays.setText(AppUtils.fromHtml(days));
            }
        }
    }

    /**
     * Dispatches every click wired in initComponent by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_attachment_leave: {
                // The limit counts entries already queued, so a sixth pick is refused with a
                // dialog instead of opening the source menu.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            }
            case R.id.btnSubmitForm:
                // Checks run in order, and only the first failure is reported. A start or end date
                // on a weekend or weekly off does not block: it opens a yes/no dialog whose Yes
                // still calls proceedtoNextStep. Any exception in this chain is swallowed and the
                // form stays unchanged.
                try {
                    // For desigList designations the spinner is hidden, so weeklyoff is filled
                    // here to pass the empty check below.
                    if (desigList.contains(desigId)) {
                        weeklyoff = "Saturday";
                    }
                    if (tvFromdate.getText().toString().isEmpty()) {
                        AppUtils.showSnackBar(llLeaveApplication, getString(R.string.from_date_cant_be_blank));
                    } else if (tvTodate.getText().toString().isEmpty()) {
                        AppUtils.showSnackBar(llLeaveApplication, getString(R.string.to_date_cant_be_blank));
                    } else if (edTotalnoofDays.getText().toString().isEmpty()) {
                        AppUtils.showSnackBar(llLeaveApplication, getString(R.string.total_days_cant_blank));
                    } else if (weeklyoff.equals("")) {
                        AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_weekly_off));
                    } else if (desigList.contains(desigId) && (Calendar.SATURDAY == AppUtils.dayofWeek(tvFromdate.getText().toString().trim(), "dd-MM-yyyy")
                            || Calendar.SUNDAY == AppUtils.dayofWeek(tvFromdate.getText().toString().trim(), "dd-MM-yyyy"))) {
                        showAlertDialogForWeekly(getString(R.string.you_already_have_weekly_off_on_from_date));
                    } else if (desigList.contains(desigId) && (Calendar.SATURDAY == AppUtils.dayofWeek(tvTodate.getText().toString().trim(), "dd-MM-yyyy")
                            || Calendar.SUNDAY == AppUtils.dayofWeek(tvTodate.getText().toString().trim(), "dd-MM-yyyy"))) {
                        showAlertDialogForWeekly(getString(R.string.you_already_have_weekly_off_on_to_date));
                    } else if (weeklyoffid == AppUtils.dayofWeek(tvFromdate.getText().toString().trim(), "dd-MM-yyyy")) {
                        showAlertDialogForWeekly(getString(R.string.you_already_have_weekly_off_on_from_date));
                    } else if (weeklyoffid == AppUtils.dayofWeek(tvTodate.getText().toString().trim(), "dd-MM-yyyy")) {
                        showAlertDialogForWeekly(getString(R.string.you_already_have_weekly_off_on_to_date));
                    } else if (balance < (calculateDays(tvFromdate.getText().toString(), tvTodate.getText().toString()))) {
                        AppUtils.showSnackBar(llLeaveApplication, getString(R.string.your_leave_balance_is_less_than_your_applied_leave));
                    } else if (TextUtils.isEmpty(strreason)) {
                        AppUtils.showSnackBar(llLeaveApplication, getString(R.string.select_reason_type));
                    } else {
                        proceedtoNextStep();

                    }
                } catch (Exception e) {
                }
                break;
            case R.id.btn_back:
                // Going back only swaps the layouts. The first-screen fields keep their values,
                // but they reach leaveRequest again only when proceedtoNextStep runs.
                leave_form_layout.setVisibility(View.VISIBLE);
                leave_address_layout.setVisibility(View.GONE);
                break;
            case R.id.btn_submit:
                // ValidateUser also copies the address fields into leaveRequest when it returns 1,
                // so it must run before makeLeaveRequest.
                if (ValidateUser() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        makeLeaveRequest();
                        break;
                    } else {
                        AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_check_internet_connection));
                    }
                }
                break;
            case R.id.btncancel:
                getMyActivity().onBackPressed();
                break;
            case R.id.checkFirst:
                FirstCheck();
                break;
            case R.id.checksecond:
                secondCheck();
                break;
            case R.id.edFromdate:
                selectDatePicker(getMyActivity(), START_DATE);
                break;
            case R.id.edTodate:
                selectDatePicker(getMyActivity(), END_DATE);
                break;
            case R.id.tv_handoverto:
                // The type tells the dialog's OK button to require a handover person; the name
                // lists are emptied before the new lookup.
                Selecthere_Type = "handover";
                nameList.clear();
                NameListPojo.clear();
                HandoverDialogue(getMyActivity().getString(R.string.handover_to));
                break;
        }
    }

    /**
     * Missing permissions are requested each time the fragment starts; permissions already granted
     * are skipped.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkAndRequestPermissions();
    }

    /**
     * Only permissions not yet granted are requested. The request goes through the activity under
     * code 1, which matches no case in the fragment's onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {
        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
        };

        final List<String> listPermissionsNeeded = new ArrayList<>();
        for (final String p : permissions) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            final int permissionsCount = listPermissionsNeeded.size();
            ActivityCompat.requestPermissions(getMyActivity(),
                    listPermissionsNeeded.toArray(new String[permissionsCount]),
                    1);
        }

    }

    /**
     * Asks the server for the approver of this leave and, on a usable reply, moves to the second
     * screen. Before showing it, setData copies the first-screen values into leaveRequest and the
     * state spinner is refilled. The city lists are reset to their placeholder and City is set to
     * null, so a city must be chosen again. The first officer returned becomes the approver, both
     * on screen and as leaveIncharge_id, and the stored phone number is prefilled.
     */
    private void proceedtoNextStep() {
        Selecthere_Type = "approval";
        if (Utility.isNetworkConnected(getMyActivity())) {
            HashMap<String, String> params = new LinkedHashMap<>();
            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
            params.put("division", SharedPrefUtil.getcityid(getMyActivity()));
            params.put("subdivision", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
            params.put("type", Selecthere_Type);
            params.put("lvtype", leavetypeid);
            // Dates are sent through AppUtils.convertDateddmmyyyyTOyyyymmdd here, while setData
            // keeps the form's dd-MM-yyyy text for the final request.
            params.put("lfrom", AppUtils.convertDateddmmyyyyTOyyyymmdd(tvFromdate.getText().toString().trim()));
            params.put("lto", AppUtils.convertDateddmmyyyyTOyyyymmdd(tvTodate.getText().toString().trim()));

            CallWebservice.getWebservice(false, getActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_approval_name.php", params, new VolleyResponseListener<OfficerName>() {
                @Override
                public void onResponse(OfficerName[] mResponseData, String msg) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    // An empty array or a null first element counts as failure: only the server
                    // message is shown and the screen does not change.
                    if (mResponseData.length > 0) {
                        if (mResponseData[0] != null) {

                            if (!nameList.isEmpty()) {
                                nameList.clear();
                                NameListPojo.clear();
                            }
                            NameListPojo.addAll(Arrays.asList(mResponseData));
                            leave_form_layout.setVisibility(View.GONE);
                            leave_address_layout.setVisibility(View.VISIBLE);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(AppUtils.stringToDate(tvFromdate.getText().toString(), "dd-MM-yyyy"));
                            int week_day = cal.get(Calendar.DAY_OF_WEEK);
                            setData();
                            setSpinner("state", stateNameList);
                            if (cityIdList.size() > 0) {
                                cityIdList.clear();
                            }
                            if (cityNameList.size() > 0) {
                                cityNameList.clear();
                            }
                            cityNameList.add(0, getMyActivity().getString(R.string.select_city));
                            cityIdList.add(0, "0");
                            setSpinner("city", cityNameList);

                            City = null;
                            // Only the first officer is used; any further entries stay unused in
                            // NameListPojo.
                            inchage_id = NameListPojo.get(0).getId();
                            ActivityMain.leaveRequest.setLeaveIncharge_id(inchage_id);
                            tv_approval_to.setText(NameListPojo.get(0).getName());
                            if (SharedPrefUtil.getPhone(getMyActivity()) != null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
                                edt_telephone1.setText(SharedPrefUtil.getPhone(getMyActivity()));
                            }

                        } else {
                            AppUtils.showSnackBar(llLeaveApplication, msg);
                        }

                    } else {
                        AppUtils.showSnackBar(llLeaveApplication, msg);
                    }
                }

                @Override
                public void onError(String message) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    nameList.clear();
                    AppUtils.showSnackBar(llLeaveApplication, message);

                }


            }, OfficerName[].class);
        } else {
            AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_check_internet_connection));
        }

    }

    /**
     * Confirms a leave that starts or ends on an off day. No closes the dialog; Yes continues
     * exactly as a clean submit would. Exceptions while building the dialog are ignored.
     */
    public void showAlertDialogForWeekly(String msg) {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(msg);
            builder.setNegativeButton(R.string.No_but, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });

            builder.setPositiveButton(R.string.Yes_but, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    proceedtoNextStep();
                }
            });
            builder.show();
        } catch (Exception e) {
        }

    }

    // When user response to the permission dialog
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked: CAMERA for the camera request,
        // READ_EXTERNAL_STORAGE for the others.
        switch (requestCode) {
            // On a camera grant, the photo target is temp.png in _strMainPath, exposed through
            // FileProvider with ApplicationData.PACKGE_NAME as the authority. filepath is updated
            // so onActivityResult decodes the same file.
            case CAMERA_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(_strMainPath, "temp.png");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, file));
                    filepath = file;
                    startActivityForResult(intent, CAMERA_CAPTURE);
                } else {
                    AppUtils.showSnackBar(llLeaveApplication, getString(R.string.camera_permission_not_granted));
                }

                break;
            }
            // On a gallery grant, ACTION_PICK opens the external image collection, and
            // AsyncTaskAttachFile later copies the chosen URI.
            case GALLERY_PERMISSION_REQUEST_CODE: { // Gallery
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, REQUEST_GALLERY_PHOTO);
                } else {
                    AppUtils.showSnackBar(llLeaveApplication, getString(R.string.gallery_permission_not_granted));
                }
                break;
            }
            // On a document grant, the same chooser opens as when the permissions are already
            // held.
            case DOCUMENT_PERMISSION_REQUEST_CODE: { // Document
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    AppUtils.showSnackBar(llLeaveApplication, getString(R.string.document_permission_not_granted));
                }
                break;
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------
    ///////////////////////////////////////Handover dialogue
    //--------------------------------------------------------------------------------------------------------------
    final TextWatcher clear = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Tapping a lookup field empties it and opens the full list, so choices come from the list
     * rather than from typed text. The cast requires an InstantAutoComplete view.
     */
    final View.OnClickListener showDropdown = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((InstantAutoComplete) v).setText("");
            ((InstantAutoComplete) v).showDropDown();
        }
    };

    /**
     * When an empty field loses focus, its hint gains a Select prefix, and only once: a hint
     * "City" becomes "Select City" and stays that way on later focus changes. The TextInputLayout
     * is found two parents up, so the edit text must sit inside the layout's inner frame. A null
     * hint makes requireNonNull throw.
     */
    final View.OnFocusChangeListener hintChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextInputLayout mTIL = (TextInputLayout) v.getParent().getParent();
            String hint = Objects.requireNonNull(mTIL.getHint()).toString();
            mTIL.setHint(!hasFocus && ((EditText) v).getText().length() <= 0 && !hint.startsWith("Select ") ? "Select " + hint : hint);
        }
    };

    /**
     * Opens a non-cancelable dialog with four chained lookup fields. Picking a unit loads its
     * sub-units, which preselect the user's own sub-unit and load its roles. Picking a role loads
     * officers, and picking an officer stores the handover id in leaveRequest and shows the name
     * on the form. Only OK or Cancel closes the dialog.
     */
    private void HandoverDialogue(String mTitle) {
        Dialog dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.charge_handover_dialog);

        // units gets a new list so that the adapter created below holds it, and getUnits refills
        // that same list. The sub-unit, role and employee lists are reused across openings, so
        // entries from an earlier opening show until new replies arrive.
        units = new ArrayList<>(1);
        til_unit = dialog.findViewById(R.id.til_spn_hunits);
        Objects.requireNonNull(til_unit.getEditText()).addTextChangedListener(clear);
        til_unit.getEditText().setOnClickListener(showDropdown);
        caUnits = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, units, true);
        ((InstantAutoComplete) til_unit.getEditText()).setThreshold(0);
        ((InstantAutoComplete) til_unit.getEditText()).setAdapter(caUnits);
        ((InstantAutoComplete) til_unit.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(til_unit.getEditText());
                sel_unit = position;

                // The unit id drives the sub-unit lookup; true is passed because the user made
                // this pick.
                til_unit.getEditText().setText(((InstantAutoComplete) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
                unitId = ((InstantAutoComplete) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
                getSubUnits(true);
            }
        });

        til_subunit = dialog.findViewById(R.id.til_spn_hsubunits);
        Objects.requireNonNull(til_subunit.getEditText()).addTextChangedListener(clear);
        til_subunit.getEditText().setOnClickListener(showDropdown);
        til_subunit.getEditText().setOnFocusChangeListener(hintChange);
        caSubUnits = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, subunits, true);
        ((InstantAutoComplete) til_subunit.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_subunit.getEditText()).setAdapter(caSubUnits);
        ((InstantAutoComplete) til_subunit.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(til_subunit.getEditText());
                sel_unit = position;
                til_subunit.getEditText().setText(((InstantAutoComplete) til_subunit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
                subUnitId = ((InstantAutoComplete) til_subunit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
                // A sub-unit pick loads the roles for that sub-unit under the current unitId.
                getRoleData(subUnitId);
            }
        });

        til_roles = dialog.findViewById(R.id.til_spn_hroles);
        Objects.requireNonNull(til_roles.getEditText()).addTextChangedListener(clear);
        til_roles.getEditText().setOnClickListener(showDropdown);
        til_roles.getEditText().setOnFocusChangeListener(hintChange);
        caRoles = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, roles, true);
        ((InstantAutoComplete) til_roles.getEditText()).setAdapter(caRoles);
        ((InstantAutoComplete) til_roles.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(til_roles.getEditText());
                sel_unit = position;
                til_roles.getEditText().setText(((InstantAutoComplete) til_roles.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
                rolid = ((InstantAutoComplete) til_roles.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
                // Officers are looked up for the chosen unit, sub-unit and role; all three ids
                // must already be set, by earlier picks or by preselection.
                getOffNameData(unitId, subUnitId, rolid);
            }
        });

        til_employee = dialog.findViewById(R.id.til_spn_hname);
        Objects.requireNonNull(til_employee.getEditText()).addTextChangedListener(clear);
        til_employee.getEditText().setOnClickListener(showDropdown);
        til_employee.getEditText().setOnFocusChangeListener(hintChange);
        caOfficers = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, employees, true);
        ((InstantAutoComplete) til_employee.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_employee.getEditText()).setAdapter(caOfficers);
        ((InstantAutoComplete) til_employee.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(til_employee.getEditText());
                sel_unit = position;
                til_employee.getEditText().setText(((InstantAutoComplete) til_employee.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
                // The employee id becomes the handover id in the final request. The name is copied
                // to the form label, which ValidateUser checks to confirm a person was chosen.
                empid = ((InstantAutoComplete) til_employee.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
                ActivityMain.leaveRequest.setCharge_handover_to(empid);
                tv_handoverto.setText(((InstantAutoComplete) til_employee.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
            }
        });

        _spnUnits = dialog.findViewById(R.id.spnUnitsa);
        _spnSubUnits = dialog.findViewById(R.id.spnSubUnits);
        spRoll = dialog.findViewById(R.id.spRoll);
        spName = dialog.findViewById(R.id.spName);

        TextViewVerdana okButton = dialog.findViewById(R.id.txtOk);
        TextViewVerdana cancelButton = dialog.findViewById(R.id.txtCancle);
        TextViewVerdana tvtitle = dialog.findViewById(R.id.tvtitle);
        tvtitle.setText(mTitle);

        WindowManager wm = (WindowManager) getMyActivity().getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation") Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        // The dialog takes 90% of the display width: on a 1080-pixel-wide display, 1080 - 108 =
        // 972.
        lp.width = (int) (((double) width) - 0.10 * ((double) width));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK needs a role picked from the list, and in handover mode also an employee. Its
                // messages go to the form's layout beneath the dialog.
                if (rolid.equals("")) {
                    AppUtils.showSnackBar(llLeaveApplication, getString(R.string.select_designation));
                } else if (Selecthere_Type.equals("handover")) {
                    if (empid.equals("")) {
                        AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_handover_person_name));
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the picked ids and resets whichever target the type points at, both
                // on screen and in leaveRequest, so a cancelled choice cannot be submitted.
                empid = "";
                rolid = "";
                if (Selecthere_Type.equalsIgnoreCase("incharge")) {
                    tv_approval_to.setText(R.string.select_here);
                    ActivityMain.leaveRequest.setLeaveIncharge_id(null);
                } else {
                    tv_handoverto.setText(R.string.select_here);
                    ActivityMain.leaveRequest.setCharge_handover_to(null);
                }
                dialog.dismiss();
            }
        });
        // Get Data of Units
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getUnits();
        } else {
            AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_check_internet_connection));
        }
    }


    // Get Data of Unit
    private void getUnits() {
        // Loads the units available for handover. A usable reply fills unitNameList with a
        // placeholder plus names, and units with "id;name" entries. setSpinner then refreshes the
        // adapter and, when exactly one unit exists, selects it and loads its sub-units. An empty
        // reply or an error falls back to the user's own city from preferences; the stored id must
        // be numeric for Long.parseLong.
        unitListPojo = new ArrayList<>(1);
        unitNameList = new ArrayList<>(1);
        units.clear();
        HashMap<String, String> mParams = new LinkedHashMap<>(1);
        mParams.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        mParams.put("unit_flag", SharedPrefUtil.getCityFlag(getMyActivity()));
        mParams.put("designation", SharedPrefUtil.getDesignationId(getMyActivity()));


        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/getunithandover.php", mParams, new VolleyResponseListener<ReposneData>() {
            @Override
            public void onResponse(ReposneData[] mResponseArray, String message) {
                try {
                    if (mResponseArray.length > 0) {
                        // A non-empty reply whose first row is null changes nothing.
                        if (mResponseArray[0] != null) {
                            if (!unitNameList.isEmpty()) {
                                unitNameList.clear();
                                unitListPojo.clear();
                            }
                            unitNameList.add(getMyActivity().getString(R.string.select_unit));

                            if (units != null) {
                                units.clear();
                            } else {
                                units = new ArrayList<>(1);
                            }

                            for (final ReposneData mUnitData : mResponseArray) {
                                unitListPojo.add(mUnitData);

                                unitNameList.add(mUnitData.name);
                                String strValue = mUnitData.id + ";" + mUnitData.name;
                                units.add(strValue);
                            }

                            setSpinner("unit", unitNameList);
                        }
                    } else {
                        unitNameList.clear();
                        unitNameList.add("Select Unit");
                        unitNameList.add(SharedPrefUtil.getcityname(getMyActivity()));
                        ReposneData mUnitData = new ReposneData();
                        mUnitData.name = SharedPrefUtil.getcityname(getMyActivity());
                        mUnitData.id = Long.parseLong(SharedPrefUtil.getcityid(getMyActivity()));
                        unitListPojo.add(mUnitData);

                        if (units != null) {
                            units.clear();
                        } else {
                            units = new ArrayList<>(1);
                        }

                        String strValue = mUnitData.id + ";" + mUnitData.name;
                        units.add(strValue);

                        // The fallback leaves a single entry in units, so setSpinner selects it
                        // and loads its sub-units without a pick.
                        setSpinner("unit", unitNameList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                unitNameList.clear();
                unitNameList.add("Select Unit");
                unitNameList.add(SharedPrefUtil.getcityname(getMyActivity()));
                ReposneData mUnitData = new ReposneData();
                mUnitData.name = SharedPrefUtil.getcityname(getMyActivity());
                mUnitData.id = Long.parseLong(SharedPrefUtil.getcityid(getMyActivity()));
                unitListPojo.add(mUnitData);

                if (units != null) {
                    units.clear();
                } else {
                    units = new ArrayList<>(1);
                }

                String strValue = mUnitData.id + ";" + mUnitData.name;
                units.add(strValue);

                setSpinner("unit", unitNameList);
            }
        }, ReposneData[].class);

    }

    // Get Data of SubUnitUnit
    private void getSubUnits(boolean loading) {
        // Loads the sub-units for unitId and refreshes the sub-unit field. While filling, it
        // records the position of the entry whose id equals the user's deputed unit, shows that
        // entry and fetches its roles at once. Example: ids 4, 9 and 12 with deputed unit 9 give
        // ind 1, so the second name shows and subUnitId becomes 9. With no match, ind stays 0. The
        // loading flag is passed unchanged to CallWebservice.
        subUnitListPojo = new ArrayList<>(1);
        subUnitNameList = new ArrayList<>(1);
        HashMap<String, String> mParams = new LinkedHashMap<>(1);
        mParams.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        mParams.put("unit_id", unitId);
        mParams.put("unit_flag", SharedPrefUtil.getCityFlag(getMyActivity()));
        CallWebservice.getWebservice(loading, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/getsubunithandover.php", mParams, new VolleyResponseListener<ReposneData>() {
            @Override
            public void onResponse(ReposneData[] mResponseArray, String message) {
                int ind = 0;
                if (mResponseArray.length > 0) {
                    if (mResponseArray[0] != null) {
                        if (!subUnitNameList.isEmpty()) {
                            subUnitNameList.clear();
                            subUnitListPojo.clear();
                        }
                        subUnitNameList.add(getMyActivity().getString(R.string.select_sub_unit));

                        if (subunits != null) {
                            subunits.clear();
                        } else {
                            subunits = new ArrayList<>();
                        }

                        for (final ReposneData mSubUnitData : mResponseArray) {
                            subUnitListPojo.add(mSubUnitData);

                            subUnitNameList.add(mSubUnitData.name);
                            // Concatenation turns the long id into a string so it can be compared
                            // with the stored preference text.
                            if (("" + mSubUnitData.id).equals(SharedPrefUtil.getUserDeputedUnitID(getMyActivity()))) {
                                ind = subunits.size();
                            }
                            String strValue = mSubUnitData.id + ";" + mSubUnitData.name + ";" + mSubUnitData.status;
                            subunits.add(strValue);
                        }
                        if (caSubUnits != null) {
                            caSubUnits.setdata(subunits);
                            caSubUnits.notifyDataSetChanged();
                            // With a single entry, that entry is always the one selected.
                            if (subunits.size() == 1)
                                ind = 0;
                            ((InstantAutoComplete) til_subunit.getEditText()).setText(subunits.get(ind).split(";")[1], false);
                            subUnitId = subunits.get(ind).split(";")[0];
                            getRoleData(subUnitId);
                        }

                        setSpinner("subunit", subUnitNameList);
                    }
                }
            }

            @Override
            public void onError(String message) {
                AppUtils.showSnackBar(llLeaveApplication, message);
            }
        }, ReposneData[].class);
    }

    // Get Data of Role
    private void getRoleData(String subUnitId) {
        // Loads the roles for a sub-unit and shows the last role whose flag is 1, or the first
        // role if none is flagged. Only the text is set, so rolid is unchanged and no officer
        // lookup starts; both follow only when the user picks a role from the list.
        HashMap<String, String> mParams = new LinkedHashMap<>();
        mParams.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        mParams.put("unit_id", unitId);
        mParams.put("sub_unit_id", subUnitId);
        mParams.put("type_flag", SharedPrefUtil.getCityFlag(getMyActivity()));

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/getHandoverDesignation.php", mParams, new VolleyResponseListener<Role>() {
            @Override
            public void onResponse(Role[] mResponseArray, String message) {
                int ind = 0;
                if (mResponseArray.length > 0) {
                    if (mResponseArray[0] != null) {
                        if (!roleList.isEmpty()) {
                            roleList.clear();
                            RoleListPojo.clear();
                        }
                        roleList.add(getMyActivity().getString(R.string.select_designation));

                        if (roles != null) {
                            roles.clear();
                        } else {
                            roles = new ArrayList<>(1);
                        }

                        for (final Role mRoleData : mResponseArray) {
                            // Each flagged role overwrites ind, so the last one with flag 1 wins.
                            if(mRoleData.getFlag()==1) {
                                ind = RoleListPojo.size();
                            }
                            RoleListPojo.add(mRoleData);
                            roleList.add(mRoleData.getName());
                            String strValue = mRoleData.getId() + ";" + mRoleData.getName();
                            roles.add(strValue);
                        }

                        if (caRoles != null) {
                            caRoles.setdata(roles);
                            caRoles.notifyDataSetChanged();
                            ((InstantAutoComplete) til_roles.getEditText()).setText(RoleListPojo.get(ind).getName(), false);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                AppUtils.showSnackBar(llLeaveApplication, message);
            }
        }, Role[].class);
    }



    //Get Data of OfficerName
    private void getOffNameData(String unitId, String subUnitId, String rolId) {
        // Loads officers for the chosen unit, sub-unit and role into the employee field as
        // "id;name" entries. nameList gets a blank in place of an empty name, so its positions
        // still match NameListPojo.
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("unit_id", unitId);
        params.put("sub_unit_id", subUnitId);
        params.put("designation_id", rolId);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("designation", SharedPrefUtil.getDesignationId(getMyActivity()));
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/getChargeHanoverEmployee.php", params, new VolleyResponseListener<OfficerName>() {
            @Override
            public void onResponse(OfficerName[] mResponseData, String msg) {
                if (mResponseData.length > 0) {
                    if (mResponseData[0] != null) {

                        if (!nameList.isEmpty()) {
                            nameList.clear();
                            NameListPojo.clear();
                        }
                        nameList.add(getMyActivity().getString(R.string.select_handover_person_name));

                        if (employees != null) {
                            employees.clear();
                        } else {
                            employees = new ArrayList<>(1);
                        }

                        for (final OfficerName mOfNameData : mResponseData) {
                            NameListPojo.add(mOfNameData);
                            if (!AppUtils.isEmpty(mOfNameData.getName())) {
                                nameList.add(mOfNameData.getName());
                            } else {
                                nameList.add(" ");
                            }
                            String strValue = mOfNameData.getId() + ";" + mOfNameData.getName();
                            employees.add(strValue);
                        }

                        if (caOfficers != null) {
                            caOfficers.setdata(employees);
                            caOfficers.notifyDataSetChanged();
                        }

                    }

                }

            }

            @Override
            public void onError(String message) {
                nameList.clear();
                setSpinner("name", nameList);
                AppUtils.showSnackBar(llLeaveApplication, message);
            }
        }, OfficerName[].class);
    }

    /**
     * Copies the first-screen values into leaveRequest: the dates as typed, the total days, the
     * reason name and id, the weekly off, the half-day flags as "1" or "0", and the remark or an
     * empty string. Division, subdivision and application type are fixed values. It is called from
     * proceedtoNextStep, so later changes reach the request only when that step runs again.
     */
    private void setData() {

        ActivityMain.leaveRequest.setFrom_date(tvFromdate.getText().toString());
        ActivityMain.leaveRequest.setTo_date(tvTodate.getText().toString());
        ActivityMain.leaveRequest.setUser_id(SharedPrefUtil.getSevarthId(getMyActivity()));
        ActivityMain.leaveRequest.setNo_of_days(edTotalnoofDays.getText().toString().trim());
        ActivityMain.leaveRequest.setLeavesubtype(leavesubtype);
        ActivityMain.leaveRequest.setWeeklyoff(weeklyoff);
        String checkfirsthalf = "0";
        String checksecondhalf = "0";
        if (checkFirst.isChecked()) {
            checkfirsthalf = "1";
        } else {
            checkfirsthalf = "0";
        }

        if (checksecond.isChecked()) {
            checksecondhalf = "1";
        } else {
            checksecondhalf = "0";
        }
        ActivityMain.leaveRequest.setFirst_half(checkfirsthalf);
        ActivityMain.leaveRequest.setSecond_half(checksecondhalf);
        ActivityMain.leaveRequest.setReason(strreason);
        if (!TextUtils.isEmpty(etRemark.getText().toString())) {
            ActivityMain.leaveRequest.setRemark(etRemark.getText().toString());
        } else {
            ActivityMain.leaveRequest.setRemark("");
        }
        ActivityMain.leaveRequest.setDivision("1");
        ActivityMain.leaveRequest.setSubdivision("2");
        ActivityMain.leaveRequest.setLeave_type(leavetypeid);
        ActivityMain.leaveRequest.setApplication_type("F");

    }

    /**
     * Refreshes one lookup control chosen by type. "unit" ignores data, republishes units and
     * auto-selects a lone unit. "weeklyoff" builds the weekly-off spinner. "state" republishes
     * states and rebuilds the state spinner, and "city" does the same for cities and the city
     * spinner. Any other type, such as "name", matches no branch. Only the unit branch is inside
     * the try block.
     */
    private void setSpinner(String type, ArrayList<String> data) {
        try {
            if (type.equals("unit")) {
                if (caUnits != null) {
                    caUnits.setdata(units);
                    caUnits.notifyDataSetChanged();
                    // With a single unit there is nothing to choose, so the field is filled and
                    // sub-units are requested with loading false.
                    if (units.size() == 1) {
                        ((InstantAutoComplete) til_unit.getEditText()).setText(units.get(0).split(";")[1], false);
                        unitId = units.get(0).split(";")[0];
                        getSubUnits(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type.equals("weeklyoff")) {
            // Row 0 is hidden in the dropdown as in initSpinner, so the first entry appears only
            // as the initial selection.
            final ArrayAdapter<String> aa = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, data) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        mView = tv;
                    } else {
                        mView = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spweeklyoff.setAdapter(aa);

            spweeklyoff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Position 0 is ignored, which also skips the call Spinner makes for its
                    // initial selection. For an ArrayAdapter the item id equals the position:
                    // picking position 7 gives weeklyoffid 7, Calendar.SATURDAY. Saturdays then
                    // show blue in the preview, and a Saturday start date asks for confirmation.
                    if (arg2 > 0) {
                        weeklyoff = spweeklyoff.getSelectedItem().toString();
                        weeklyoffid = (int) spweeklyoff.getSelectedItemId();

                        if (weeklyoffid == 0) {
                            weeklyoff = "";
                            // The preview is redrawn only when both dates are present; otherwise
                            // it updates with the next date pick.
                            if (!tvFromdate.getText().toString().trim().isEmpty() && !tvTodate.getText().toString().trim().isEmpty()) {
                                String days = getDaysBetweenDatesinString(tvFromdate.getText().toString(), tvTodate.getText().toString(), weeklyoffid);
                                tveffectivedays.setText(AppUtils.fromHtml(days));
                            }
                        } else {
                            weeklyoff = spweeklyoff.getSelectedItem().toString();
                            weeklyoffid = (int) spweeklyoff.getSelectedItemId();
                            if (!tvFromdate.getText().toString().trim().isEmpty()
                                    && !tvTodate.getText().toString().trim().isEmpty()) {
                                String days = getDaysBetweenDatesinString(tvFromdate.getText().toString(), tvTodate.getText().toString(), weeklyoffid);
                                tveffectivedays.setText(AppUtils.fromHtml(days));
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        if (type.equalsIgnoreCase("state")) {
            if (caStates != null) {
                caStates.setdata(states);
                caStates.notifyDataSetChanged();
            }
            // Unlike the other spinners, the state list has no placeholder and every row shows, so
            // position n maps to stateIdList n.
            final ArrayAdapter<String> aa = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, data) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    mView = super.getDropDownView(position, null, parent);
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spState.setAdapter(aa);

            spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Every state choice refetches the cities and rebuilds the city list,
                    // including the choice the spinner reports when it is first laid out.
                    strState = stateIdList.get(arg2);
                    getCity(strState);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        }


        if (type.equalsIgnoreCase("city")) {
            if (caCities != null) {
                caCities.setdata(cities);
                caCities.notifyDataSetChanged();
            }
            // Row 0 here is the select-city placeholder, hidden in the dropdown.
            final ArrayAdapter<String> aa = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, data) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        mView = tv;
                    } else {
                        mView = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCity.setAdapter(aa);
            aa.notifyDataSetChanged();

            spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Position 0, the placeholder with id "0", clears City, so ValidateUser asks
                    // for a city.
                    if (arg2 > 0) {
                        City = cityIdList.get(arg2);
                    } else {
                        City = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        }


    }

    /**
     * Checks the second screen in order and returns 1 when everything passes, or 0 at the first
     * failure, shown as a field error or a snackbar. Address, city, state, first phone, handover
     * person and approver are required. The second phone is optional but needs at least 10
     * characters when given and must differ from the first. The e-mail is optional but must match
     * Android's EMAIL_ADDRESS pattern. On success the address fields go into leaveRequest, with
     * country, station, fax and website always empty. Any exception also yields 0.
     */
    private int ValidateUser() {
        String mAddress = edt_address.getText().toString();
        String mtelephone1 = edt_telephone1.getText().toString();
        String mtelephone2 = edt_telephone2.getText().toString();
        String mEmail = edt_email.getText().toString();
        String mMobileNumber = edt_telephone1.getText().toString();
        try {

            if (edt_address.getText().toString().isEmpty()) {
                edt_address.setError(getMyActivity().getString(R.string.address_cant_be_empty));
                return 0;
            }
            if (AppUtils.isEmpty(City)) {
                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_city));
                return 0;
            }
            if (AppUtils.isEmpty(strState)) {
                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_state));
                return 0;
            }

            if (AppUtils.isEmpty(mMobileNumber)) {
                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.enter_mobile_number));
                return 0;
            }
            if (AppUtils.isEmpty(edt_telephone1.getText().toString())) {
                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.enter_valid_mobile_number));
                return 0;
            }
            // Example: a five-character second phone such as 98765 is refused, while an empty one
            // passes.
            if (!edt_telephone2.getText().toString().isEmpty() && edt_telephone2.getText().length() < 10) {
                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.enter_valid_mobile_number));
                return 0;
            }
            // The first phone is already required at this point, so only two identical non-empty
            // numbers fail here.
            if ((edt_telephone1.getText().toString()).equals(edt_telephone2.getText().toString())) {
                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.both_mobile_number_cant_be_same));
                return 0;
            }
            if (mEmail.length() > 0) {
                if (!isValidEmail(edt_email.getText().toString())) {
                    AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_enter_valid_email_id));
                    return 0;
                }

            }
            // A handover label equal to the Select_here string counts as no person picked.
            if (tv_handoverto.getText().toString().equals(getMyActivity().getString(R.string.Select_here)) || tv_handoverto.getText().toString().equals(getMyActivity().getString(R.string.Select_here))) {
                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_handover_person_name));
                return 0;
            }
            // inchage_id is filled from the first approver in proceedtoNextStep, so it is empty
            // only until that step succeeds.
            if (inchage_id.equals("")) {
                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_leave_in_charge_person));
                return 0;
            }

            ActivityMain.leaveRequest.setLeaveAddress(mAddress);
            ActivityMain.leaveRequest.setLeavecoutry("");
            ActivityMain.leaveRequest.setLeavestate(strState);
            ActivityMain.leaveRequest.setLeavestation("");
            ActivityMain.leaveRequest.setLeavecity(City);
            ActivityMain.leaveRequest.setLVfaxNo("");
            ActivityMain.leaveRequest.setLvtel1(mtelephone1);
            ActivityMain.leaveRequest.setLvtel2(mtelephone2);
            ActivityMain.leaveRequest.setLvemail(mEmail);
            ActivityMain.leaveRequest.setLvwebsite("");
        } catch (Exception e) {
            return 0;
        }
        return 1;
    }

    /**
     * Posts the whole application and reports the result. The progress dialog is shown first and
     * dismissed on every reply path. On success, the server's data field is shown as the
     * transaction id and OK returns to the previous screen; otherwise the server message is shown.
     */
    private void makeLeaveRequest() {
        MyCustomProgressDialog.showDialog(getMyActivity(), "Please Wait");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/applyForLeave.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jobj = new JSONObject(response);
                    String success = jobj.getString("success");
                    String msg = jobj.getString("message");
                    if (success.equalsIgnoreCase("1")) {
                        String id = jobj.optString("data");
                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getMyActivity());
                        alert.setMessage(getString(R.string.leave_applied_successfully) + getString(R.string.your_transaction_id_is) + " " + id);
                        alert.setCancelable(false);
                        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                getMyActivity().onBackPressed();
                            }
                        });
                        alert.create().show();
                    } else {
                        AppUtils.showSnackBar(llLeaveApplication, msg);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    AppUtils.showSnackBar(llLeaveApplication, getString(R.string.something_went_wrong));
                }
            }
        },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        if (getMyActivity() == null) return;
                        AppUtils.showSnackBar(llLeaveApplication, error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so leaveRequest and the
                // attachment list are read at send time, not when the request is queued.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id", ActivityMain.leaveRequest.getUser_id());
                params.put("user_roll", "2");

                params.put("from_date", ActivityMain.leaveRequest.getFrom_date());
                params.put("to_date", ActivityMain.leaveRequest.getTo_date());
                params.put("reason", ActivityMain.leaveRequest.getReason());
                params.put("remark", ActivityMain.leaveRequest.getRemark());
                params.put("leaveAddress1", ActivityMain.leaveRequest.getLeaveAddress());
                params.put("leavecoutry", ActivityMain.leaveRequest.getLeavecoutry());
                params.put("leavestate", ActivityMain.leaveRequest.getLeavestate());
                params.put("leaveAddress2", ActivityMain.leaveRequest.getLeavecity());
                params.put("leavestation", ActivityMain.leaveRequest.getLeavestation());
                params.put("LVfaxNo", ActivityMain.leaveRequest.getLVfaxNo());
                params.put("lvtel1", ActivityMain.leaveRequest.getLvtel1());
                params.put("lvtel2", ActivityMain.leaveRequest.getLvtel2());
                params.put("lvemail", ActivityMain.leaveRequest.getLvemail());
                params.put("lvwebsite", ActivityMain.leaveRequest.getLvwebsite());
                params.put("lvtype", ActivityMain.leaveRequest.getLeave_type());
                params.put("application_type", ActivityMain.leaveRequest.getApplication_type());

                params.put("weeklyoff", ActivityMain.leaveRequest.getWeeklyoff());

                String _strFHD = "N", _strSHD = "N";
                if (ActivityMain.leaveRequest.getFirst_half().equals("1"))
                    _strFHD = "Y";
                if (ActivityMain.leaveRequest.getSecond_half().equals("1"))
                    _strSHD = "Y";
                // A single halfday flag is sent: "Y" when either half box was checked, else "N".
                // Which half is not sent; only the dates and the total reflect it.
                params.put("halfday", _strFHD.equals("Y") ? _strFHD : _strSHD.equals("Y") ? _strSHD : "N");

                params.put("no_of_days", ActivityMain.leaveRequest.getNo_of_days());
                // The handover person's id is sent under two keys.
                params.put("handover_id", ActivityMain.leaveRequest.getCharge_handover_to());
                params.put("charge_handover_to", ActivityMain.leaveRequest.getCharge_handover_to());
                params.put("leaveIncharge_id", ActivityMain.leaveRequest.getLeaveIncharge_id());
                params.put("is_cumulative", ActivityMain.leaveRequest.getIs_cumulative());
                params.put("withpay", ActivityMain.leaveRequest.getWithpay());
                params.put("leavesubtype", ActivityMain.leaveRequest.getLeavesubtype());

                params.put("sub_unit_id", SharedPrefUtil.getDeputedUnitID(getContext()));
                params.put("l_balance", String.valueOf(balance));
                // Attachments are sent as one JSON array string of objects, each holding the
                // attachment name and the base64 body. Two files give "[{...},{...}]" and none
                // gives "[]". If a put fails, the partly filled object is still added.
                JSONArray leave_array = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject leave_obj = new JSONObject();
                    try {
                        leave_obj.put("attachment", attachedFileList.get(i).getFileName());
                        leave_obj.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    leave_array.put(leave_obj);
                }
                params.put("leave_array", String.valueOf(leave_array));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Opens a date picker set to today and writes the chosen date as dd-MM-yyyy into the From or
     * To field. Once both are set, a calculateDays result of zero or less raises CreateAlert,
     * which clears the dates. Otherwise the total and the day preview are redrawn, and a To pick
     * also shows the day list.
     */
    private void selectDatePicker(final Context context, final int action) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar myCalendar = Calendar.getInstance();
                // Only year, month and day are set; the current time of day remains, and
                // formatting to dd-MM-yyyy drops it.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (action) {
                    case START_DATE:
                        tvFromdate.setText(AppUtils.formatDateForDisplay(myCalendar.getTime(), "dd-MM-yyyy"));
                        if (!tvFromdate.getText().toString().isEmpty() && !tvFromdate.getText().toString().equals("")) {
                            if (!tvTodate.getText().toString().isEmpty() && !tvTodate.getText().toString().equals("")) {
                                if (calculateDays(tvFromdate.getText().toString().trim(), tvTodate.getText().toString().trim()) <= 0) {
                                    CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                                } else {
                                    edTotalnoofDays.setText("" + calculateDays(tvFromdate.getText().toString().trim(), tvTodate.getText().toString().trim()));
                                    String days = getDaysBetweenDatesinString(tvFromdate.getText().toString(), tvTodate.getText().toString(), weeklyoffid);
                                    System.out.print("mPolice_LOG after call " + days);
                                    tveffectivedays.setText(AppUtils.fromHtml(days));
                                }
                            } else {
                                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_to_date));
                            }
                        } else {
                            AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_from_date));
                        }
                        break;
                    case END_DATE:
                        tvTodate.setText(AppUtils.formatDateForDisplay(myCalendar.getTime(), "dd-MM-yyyy"));
                        if (!tvFromdate.getText().toString().isEmpty() && !tvFromdate.getText().toString().equals("")) {
                            if (!tvTodate.getText().toString().isEmpty() && !tvTodate.getText().toString().equals("")) {
                                if (calculateDays(tvFromdate.getText().toString().trim(), tvTodate.getText().toString().trim()) <= 0) {
                                    CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                                } else {
                                    edTotalnoofDays.setText("" + calculateDays(tvFromdate.getText().toString().trim(), tvTodate.getText().toString().trim()));
                                    String days = getDaysBetweenDatesinString(tvFromdate.getText().toString(), tvTodate.getText().toString(), weeklyoffid);
                                    tveffectivedays.setText(AppUtils.fromHtml(days));
                                    LVDayList.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_to_date));
                            }
                        } else {
                            AppUtils.showSnackBar(llLeaveApplication, getString(R.string.please_select_from_date));
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        DatePickerDialog dpd = new DatePickerDialog(context, dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // For From, the To date is first set as the maximum. When a To date exists, that cap is
        // then replaced by the last day of the current year. A From date after the To date can
        // therefore still be picked; the calculateDays check in the listener catches it.
        if (action == START_DATE) {

            Long mYearEndMillis;
            Date mToDate = AppUtils.toDate(tvTodate.getText().toString().trim(), "dd-MM-yyyy");
            if (mToDate != null)
                dpd.getDatePicker().setMaxDate(mToDate.getTime());

            Calendar _calYearEnd = Calendar.getInstance();
            _calYearEnd.set(Calendar.DATE, 31);
            _calYearEnd.set(Calendar.MONTH, Calendar.DECEMBER);

            if (mToDate != null) {
                mYearEndMillis = _calYearEnd.getTime().getTime();
                dpd.getDatePicker().setMaxDate(mYearEndMillis);
            }
        }
        if (action == END_DATE) {
            // For To, the From date is the minimum, so the picker cannot go before it.
            Date mFromDate = AppUtils.toDate(tvFromdate.getText().toString().trim(), "dd-MM-yyyy");
            if (mFromDate != null)
                dpd.getDatePicker().setMinDate(mFromDate.getTime());
        }
        dpd.show();

    }

    /**
     * Casts the host to ActivityMain. It returns null once the fragment is detached, which late
     * network callbacks must allow for.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                               long id) {
        // Position 0 is the placeholder: it clears strreason so submit asks for a reason, while
        // leavesubtype keeps its previous id.
        if (pos > 0) {
            strreason = reasonList.get(pos);
            leavesubtype = reasonIdList.get(pos);
        } else {
            strreason = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Shows a three-button source menu for document, camera and gallery. Below Android 11, each
     * button checks permissions first and, if any are missing, requests them with its own code so
     * onRequestPermissionsResult can resume the same action. Otherwise it starts the picker
     * directly. The menu closes right after each button, whether or not a picker opened.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final ImageButton addPhoto = dialog.findViewById(R.id.attachment_document);
        final ImageButton takePhot = dialog.findViewById(R.id.attachment_camera);
        final ImageButton pickPhot = dialog.findViewById(R.id.attachment_gallery);

        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 11 the chooser opens without a storage check; the picked content is
                // read through the content resolver.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                    } else {
                        showFileChooser();
                    }
                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });

        takePhot.setOnClickListener(v -> {
            // Below Android 11 the camera needs camera and storage grants. From Android 11 only
            // CAMERA is checked, though all three are requested when it is missing.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The shot goes to temp.jpg in the storage root, or in the app's external
                        // files folder above Android 10. Each capture overwrites it, and
                        // onActivityResult reads it back. FileProvider here uses the package name
                        // as the authority.
                        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            folder = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        folder.mkdirs();
                        filepath = new File(folder.getAbsolutePath() + "/" + "temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        Toast toast = Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            folder = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        folder.mkdirs();
                        filepath = new File(folder.getAbsolutePath() + "/" + "temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);

                    } catch (ActivityNotFoundException anfe) {
                        Toast toast = Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }

            dialog.dismiss();
        });

        pickPhot.setOnClickListener(v -> {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R
                    && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
            } else {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(pickIntent, REQUEST_GALLERY_PHOTO);
            }

            dialog.dismiss();
        });

        dialog.show();
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] mimetypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // When result is ready
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the three result codes. A camera shot is re-encoded and attached here on the
        // main thread, while document and gallery results are copied in the background by
        // AsyncTaskAttachFile. Only the camera branch checks RESULT_OK. For the others, missing
        // result data makes the call throw, the catch below logs it, and nothing is attached.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CAMERA_CAPTURE && resultCode == android.app.Activity.RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                final Random _random = new Random();
                // The file name joins a timestamp and a random number below 10000, as in
                // LEAVE_MODULE_<ddMMyyyy_HHmmss>_4821.jpg, so two shots in the same second rarely
                // collide.
                final int _nRandomValue = _random.nextInt(10000);
                /* making current time format */
                String fileName = "LEAVE_MODULE_" + (new SimpleDateFormat("ddMMyyyy_HHmmss").format(Calendar.getInstance().getTime())) + "_" + _nRandomValue + ".jpg";
                File folder = new File(_strMainPath + "/mpolice", fileName);
                folder.mkdirs();
                // Removing the directory just created so the image can be written at this path
                if (folder.exists()) {
                    folder.delete();
                }
                picturePath = folder.getAbsolutePath();
                // The full capture is decoded, passed through Utility.createImage and saved to the
                // device's image collection. It is then written again as a JPEG at quality 90 to
                // picturePath.
                Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                Bitmap finalbitmap = Utility.createImage(bitmap);
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), finalbitmap, String.valueOf(System.currentTimeMillis()), "Description");
                FileOutputStream out;

                try {
                    out = new FileOutputStream(folder);
                    finalbitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FileInputStream file_input_stream = null;
                try {
                    file_input_stream = new FileInputStream(folder.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The saved file is read back whole. A zero length adds nothing and shows no
                // message.
                int file_size = (int) folder.length();
                byte[] byte_arr = new byte[file_size];
                if (file_size > 0) {
                    try {
                        file_input_stream.read(byte_arr);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } finally {
                        closeQuietly(file_input_stream);
                    }
                    // Base64.DEFAULT inserts line breaks into the output, and the resulting text
                    // is kept in the entry for upload.
                    attachment_base64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    AttachedFileModule attachedFileModule = new AttachedFileModule();
                    attachedFileModule.setFileName(fileName);
                    attachedFileModule.setBase64(attachment_base64);
                    attachedFileModule.setFilePath(folder.getAbsoluteFile().getPath());
                    attachedFileList.add(attachedFileModule);
                    tv_attach.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attach.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    AppUtils.showSnackBar(llLeaveApplication, getString(R.string.file_attached));
                    lst_doc.setVisibility(View.VISIBLE);
                    leaveDocAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_DOC) {
                // Document and gallery results share the same copy path; only the intent that
                // produced them differs.
                Uri returnUri = data.getData();
                new AsyncTaskAttachFile(returnUri).execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri returnUri = data.getData();
                new AsyncTaskAttachFile(returnUri).execute();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for null or empty text; anything else must match Android's EMAIL_ADDRESS
     * pattern in full.
     */
    public static boolean isValidEmail(final CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Copies one picked content URI into a local file off the main thread, then encodes and
     * attaches it back on the main thread. The outer attachedFile field carries the copy from
     * doInBackground to onPostExecute, so two tasks running at once would share it.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri = returnUri;
        }

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so that a failed copy shows up as null in onPostExecute rather than as the
            // previous attachment.
            attachedFile = null;

            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Encodes the copied file, adds it to the attachment list and dismisses the progress dialog
         */
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String fileName = attachedFile.getName();
            FileInputStream file_input_stream = null;
            try {
                file_input_stream = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The copy is read whole into memory. An empty copy, for example from a stream that
            // yielded no bytes, shows the not-found toast and adds no entry.
            int file_size = (int) attachedFile.length();
            byte[] byte_arr = new byte[file_size];
            if (file_size > 0) {
                try {
                    file_input_stream.read(byte_arr);
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    closeQuietly(file_input_stream);
                }
                attachment_base64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(fileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                // Two files with the same display name map to one local path, so the second copy
                // replaces the first on disk. Each entry still keeps the base64 read when it was
                // attached.
                attachedFileList.add(attachedFileModule);
                tv_attach.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attach.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                LinearLayoutManager layoutmanager = new LinearLayoutManager(getMyActivity());
                lst_doc.setLayoutManager(layoutmanager);
                leaveDocAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();
        }


        // Copies the picked content into a local file under the Attachment folder
        @Override
        protected String doInBackground(final String... strings) {
            // The display name comes from the first row of the content resolver's cursor. With no
            // cursor, attachedFile stays null and the stream is read but discarded.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }

            InputStream is = null;
            try {
                // Below API 30 the copy goes to the shared Pictures/Attachment folder. From API 30
                // it goes to the app's own Pictures/Attachment folder. Either folder is created here.
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                    directory = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                directory.mkdirs();
                if (returnCursor != null) {
                    // attachmentFile keeps only the last path part of the display name and throws
                    // for empty, "." or ".." names. The catch below handles the exception and
                    // attachedFile stays null.
                    attachedFile = attachmentFile(directory, returnCursor.getString(nameIndex));
                }
                is = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream os = null;
                try {
                    if (attachedFile != null) {
                        os = new FileOutputStream(attachedFile);
                    }

                    // Copies in 4 KB blocks until read returns -1.
                    byte[] buffer = new byte[4096];
                    int readCount;
                    while ((readCount = is.read(buffer)) != -1) {
                        if (os != null) {
                            os.write(buffer, 0, readCount);
                        }
                    }
                    if (os != null) {
                        os.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The cursor and the input stream are closed whatever happened above; the output
                // stream is closed in the inner finally.
                if (returnCursor != null) {
                    returnCursor.close();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }
    }

    /**
     * Turns a provider's display name into a file in the given folder, keeping only the last path
     * part: "docs/leave.pdf" becomes leave.pdf, and "../x.pdf" becomes x.pdf. Null, empty, "." and
     * ".." are refused with FileNotFoundException, the type the caller already catches.
     */
    private static File attachmentFile(File directory, String displayName) throws FileNotFoundException {
        String name = displayName == null ? "" : new File(displayName).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            throw new FileNotFoundException(displayName);
        }
        return new File(directory, name);
    }

    /**
     * Closes the stream if there is one and logs a close error instead of throwing it, so callers
     * in finally blocks are not interrupted.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the soft keyboard for the given field's window; a null view throws through
     * requireNonNull.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
