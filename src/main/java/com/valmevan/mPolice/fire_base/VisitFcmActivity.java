/*
 * Shows one visitor appointment that arrives through intent extras, with the visitor's details,
 * photo and attachments, and lets the signed-in officer act on it. Accept and reject post a flag
 * straight away. Reschedule and redirect first swap the details scroll view for a panel that must
 * be filled in. Close asks for a remark in a dialog. Each action posts a form through the shared
 * Volley queue in ApplicationData, and a success reply of "1" shows an alert whose OK leaves the
 * screen. Redirect needs a chain of steps: pick a subunit, which loads officers, then pick an
 * officer, then validate() runs before the post. Reschedule needs a date, then times, then
 * ValidateFields() before the post.
 */
package com.valmevan.mPolice.fire_base;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
import com.valmevan.mPolice.adapters.VisitSpinnerAdapter;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.fragment.visitor.OfficerPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields set by pickers, spinners and the validate methods are read later by the request builders,
 * so each request depends on its validate method having run first in the same click.
 */
public class VisitFcmActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from the "appointment_id" extra and sent as the appointment key by the close,
     * redirect, accept/reject and reschedule requests.
     */
    private String appointment_id;
    /**
     * et_date, et_time and et_ttime open pickers when tapped. The time picker and ValidateFields
     * read their displayed text back.
     */
    private TextViewVerdana et_offname, et_reason, et_date, et_time, et_ttime;
    /**
     * Details container, hidden when the reschedule or redirect panel is shown in its place.
     */
    private ScrollView uparent;
    /**
     * et_remark holds the redirect remark read by validate(). edt_remark holds the reschedule
     * remark, and submitResponse also sends it as the accept/reject remark.
     */
    private EditTextVerdana et_name, et_remark, et_org, et_address, edt_remark;
    /**
     * Filled from the "mobileno" extra and hidden when forward_visitor_flag is "0".
     */
    private EditTextVerdana et_mob;
    /**
     * Filled by getOfficerData; choosing an item sets strOffname and strId.
     */
    private Spinner sp_officer;
    /**
     * Set to the signed-in user's city name when the redirect panel opens; redirect always uses
     * that city as its unit.
     */
    private TextViewVerdana tv_unit;
    /**
     * Filled by getSubunit; choosing a real item sets Subunit and loads that subunit's officers.
     */
    private Spinner sp_subunit;
    /**
     * A text view despite its name: it shows "Official" or "Personal" mapped from the purpose
     * extra, and ValidateFields maps the text back to "0" or "1".
     */
    private TextViewVerdana sp_purpose;
    /**
     * Chosen in onCreate from SConst, switching to the newer folder path above Android Q.
     */
    String _strDPath;
    /**
     * ll_resc is the reschedule panel and ll_redirect the redirect panel; each is shown by its own
     * button.
     */
    private LinearLayout ll_resc, ll_redirect;

    private RecyclerView recyclerView;
    /**
     * offList and offNameList are parallel: index 0 is a placeholder with id "0", so spinner
     * position i gives both the name and the OfficerPojo of the same officer.
     */
    private ArrayList<OfficerPojo> offList;
    private ArrayList<String> offNameList;
    /**
     * subunitId and subunitNameList are parallel in the same way, with id "0" at index 0 for the
     * hint.
     */
    private ArrayList<String> subunitId;
    private ArrayList<String> subunitNameList;

    /**
     * Id of the chosen subunit. It is null before any choice and "" when the hint is chosen, and
     * validate() rejects both. It is sent to the officer lookup and as subunit_id in the redirect.
     */
    private String Subunit;
    /**
     * Set to the chosen officer's name by the officer spinner, but ValidateFields overwrites it
     * with the signed-in user's name from et_offname before a reschedule sends it.
     */
    private String strOffname;
    /**
     * Id of the officer chosen in the spinner, or "" for the hint; sent as officer_id by the
     * redirect.
     */
    private String strId;
    /**
     * Redirect remark, copied from et_remark by validate().
     */
    private String strRemark;
    /**
     * Purpose code "0" or "1" after ValidateFields maps the displayed text; any other text is sent
     * unchanged.
     */
    private String strPurpose;
    private String _strRemark;
    /**
     * Date as yyyy-MM-dd, set only by the date picker, so a reschedule cannot pass ValidateFields
     * without a date being picked.
     */
    private String strDate;
    /**
     * strFtime and strTtime hold the HH:mm text of the from and to boxes, copied by
     * ValidateFields.
     */
    private String strFtime;
    private String strTtime;
    private String strReason;
    private final int appDate = 0;
    /**
     * Flag values passed to selectTimePicker to choose which box receives the picked time: 0 for
     * from, 1 for to.
     */
    private final int StartTime = 0;
    private final int EndTime = 1;
    private String appointId;
    /**
     * These empty defaults are replaced in onCreate by intent extras, which are null when an extra
     * is absent.
     */
    private String visitor_name = "", Reason = "", OfficerName = "", purpose = "", mobileno = "", Organization = "", address = "";
    /**
     * Visitor photo URL loaded with Glide; the default profile image is used when it is empty.
     */
    private String imgurl;

    /**
     * Local path of the attachment last tapped. The click handler sets it, and the open dialog's
     * yes button reads it when pressed.
     */
    File ffile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Collects the attachment URLs split from the "fileattach" extra for the recycler view.
        ArrayList<String> list = new ArrayList<>();
        setContentView(R.layout.activity_visit_fcm);

        recyclerView = findViewById(R.id.recView);

        // The default download path is replaced by SConst.newFolderpath above Android Q (API level
        // 29).
        _strDPath = SConst.DownloadFilePath;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strDPath = SConst.newFolderpath;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        ll_resc = findViewById(R.id.ll_resc);
        // The reschedule panel stays hidden until btReschedule is tapped.
        ll_resc.setVisibility(View.GONE);
        ll_redirect = findViewById(R.id.ll_redirect);
        LinearLayout ll_btn_one = findViewById(R.id.ll_btn_one);
        LinearLayout ll_btn_two = findViewById(R.id.ll_btn_two);
        uparent = findViewById(R.id.uparent);

        Intent intent = getIntent();
        TextViewVerdana txt_push_title = findViewById(R.id.txt_push_title);

        TextViewVerdana tv_remark = findViewById(R.id.tv_officer_remark);

        TextViewVerdana txt_push_message = findViewById(R.id.txt_push_message);
        TextViewVerdana mail_date = findViewById(R.id.mail_date);
        TextViewVerdana tv_visitor_mob = findViewById(R.id.tv_visitor_mob);

        Button btClose = findViewById(R.id.btClose);
        et_mob = findViewById(R.id.et_mobile);

        ImageView img_employeeimage = findViewById(R.id.img_employeeimage);
        tv_unit = findViewById(R.id.tv_unit);
        sp_subunit = findViewById(R.id.sp_subunit);

        sp_officer = findViewById(R.id.sp_offname);
        Button btAccept = findViewById(R.id.btAccept);
        Button btReject = findViewById(R.id.btReject);
        Button btReschedule = findViewById(R.id.btReschedule);
        Button Submit = findViewById(R.id.btSubmit);
        Button btRedirect = findViewById(R.id.btRedirect);
        Button btnForward = findViewById(R.id.btnForward);

        // All buttons share this activity as listener, and onClick dispatches on the view id.
        Submit.setOnClickListener(this);
        btAccept.setOnClickListener(this);
        btReject.setOnClickListener(this);
        btReschedule.setOnClickListener(this);
        btRedirect.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        btClose.setOnClickListener(this);

        offList = new ArrayList<>();
        offNameList = new ArrayList<>();
        subunitId = new ArrayList<>();
        subunitNameList = new ArrayList<>();
        // Placeholder at index 0 keeps spinner positions aligned with subunitId, so position i
        // maps to subunitId.get(i).
        subunitNameList.add(0, getString(R.string.select_sub_unit));
        subunitId.add(0, "0");

        if (intent != null) {
            appointment_id = intent.getStringExtra("appointment_id");
            txt_push_message.setText(intent.getStringExtra("message"));
            txt_push_title.setText(intent.getStringExtra("title"));
            tv_visitor_mob.setText("Visitor Mobile Number : " + intent.getStringExtra("mobileno"));

            // Falls back to the NA string when the date extra is missing or empty.
            mail_date.setText(intent.getStringExtra("date") != null && !intent.getStringExtra("date").isEmpty() ? intent.getStringExtra("date") : getString(R.string.NA));

            visitor_name = intent.getStringExtra("visitorname");
            OfficerName = intent.getStringExtra("OfficerName");
            purpose = intent.getStringExtra("purpose");
            mobileno = intent.getStringExtra("mobileno");
            Organization = intent.getStringExtra("Organization");
            address = intent.getStringExtra("address");
            Reason = intent.getStringExtra("Reason");
            imgurl = intent.getStringExtra("imgurl");

            tv_remark.setText("Remark : " + intent.getStringExtra("officer_remark"));

            // With forward_visitor_flag "1", both action rows are shown. With "0", they are hidden
            // and only Close remains, with the photo and mobile box hidden. With no flag extra,
            // the action rows and Close are all hidden.
            if (intent.hasExtra("forward_visitor_flag")) {
                if (intent.getStringExtra("forward_visitor_flag").equalsIgnoreCase("1")) {
                    ll_btn_one.setVisibility(View.VISIBLE);
                    ll_btn_two.setVisibility(View.VISIBLE);
                } else if (intent.getStringExtra("forward_visitor_flag").equalsIgnoreCase("0")) {
                    ll_btn_one.setVisibility(View.GONE);
                    ll_btn_two.setVisibility(View.GONE);
                    btClose.setVisibility(View.VISIBLE);
                    img_employeeimage.setVisibility(View.GONE);
                    et_mob.setVisibility(View.GONE);
                }
                // Attachments are read only when the flag extra is present.
                if (intent.hasExtra("fileattach")) {
                    String strAppdoc = intent.getStringExtra("fileattach");

                    // fileattach is a comma-separated list of URLs, and a literal "null" counts as
                    // none; for example "a/x.pdf,b/y.jpg" gives two rows.
                    if (strAppdoc != null && !strAppdoc.equalsIgnoreCase("null") && !strAppdoc.isEmpty()) {
                        Collections.addAll(list, strAppdoc.split(","));
                        recyclerView.setVisibility(View.VISIBLE);
                        setAdapter(list);
                    }
                }
            } else {
            ll_btn_one.setVisibility(View.GONE);
            ll_btn_two.setVisibility(View.GONE);
            btClose.setVisibility(View.GONE);
            }
        }

        // Glide shows the default profile image while loading and on error; an empty URL sets it
        // directly without a request.
        if (imgurl != null && !imgurl.isEmpty()) {
            Glide.with(this)
                    .load(imgurl)
                    .error(R.drawable.default_profile)
                    .placeholder(R.drawable.default_profile)
                    .into(img_employeeimage);
        } else {
            img_employeeimage.setImageResource(R.drawable.default_profile);
        }

        et_name = findViewById(R.id.et_name);
        et_remark = findViewById(R.id.et_remark);
        et_org = findViewById(R.id.et_org);
        et_address = findViewById(R.id.et_address);
        sp_purpose = findViewById(R.id.sp_purpose);
        et_offname = findViewById(R.id.et_offname);
        et_reason = findViewById(R.id.et_reason);
        et_date = findViewById(R.id.et_date);
        et_time = findViewById(R.id.et_time);
        et_ttime = findViewById(R.id.et_ttime);
        edt_remark = findViewById(R.id.edt_apptRemark);

        // Prefills the reschedule form with the visitor data taken from the extras.
        et_mob.setText(mobileno);
        et_name.setText(visitor_name);
        et_org.setText(Organization);
        et_address.setText(address);
        et_reason.setText(Reason);
        // Shows the signed-in user's full name, which ValidateFields later sends as officer_name.
        et_offname.setText(SharedPrefUtil.getFullUserName(VisitFcmActivity.this));
        // Maps the purpose code to display text: "0" gives Official and "1" gives Personal. Other
        // values keep the layout's text.
        if (purpose.equalsIgnoreCase("0"))
            sp_purpose.setText("Official");
        else if (purpose.equalsIgnoreCase("1"))
            sp_purpose.setText("Personal");

        // Same view as Submit above, so this sets the same listener on it again.
        Button Submit1 = findViewById(R.id.btSubmit);
        Submit1.setOnClickListener(this);

        et_date.setOnClickListener(this);
        et_time.setOnClickListener(this);
        et_ttime.setOnClickListener(this);
    }

    /**
     * Binds the attachment URLs to the recycler. On a "download" action it derives the local file
     * name, offers to open an existing local copy, or else starts a background download.
     */
    private void setAdapter(ArrayList<String> list) {
        LeaveDocAdapter docAdapter = new LeaveDocAdapter(list, new LeaveDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String AddAction) {
                if (AddAction.equalsIgnoreCase("download")) {
                    String fullName = list.get(position);

                    String fileName = fullName.substring(fullName.lastIndexOf('/') + 1, fullName.length());

                    // Legacy external storage folder. Above Android Q the app-specific external
                    // files folder is used instead, and the folder is created first so the
                    // existence check and the later download use a real directory.
                    ffile = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/", fileName);

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        ffile = new File(getExternalFilesDir("") + "/mPolice/downloads/");
                        ffile.mkdirs();
                        ffile = new File(getExternalFilesDir("") + "/mPolice/downloads/" + fileName);
                    }
                    // A local copy found here skips the network and goes straight to the open
                    // prompt.
                    if (ffile.exists()) {
                        // Clears any progress dialog still showing before the prompt appears.
                        MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                        final AlertDialog alertDialog = new AlertDialog.Builder(VisitFcmActivity.this).create();
                        alertDialog.setMessage(getString(R.string.do_you_want_to_open_file));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reads the ffile field when pressed, so it opens the file
                                        // of the last tapped row.
                                        FileOpen.openFile(VisitFcmActivity.this, ffile);
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {
                        // Only the URL's spaces become %20, so "my doc.pdf" is fetched as
                        // "my%20doc.pdf" but saved locally as "my doc.pdf", the name the existence
                        // check looks for.
                        String filename = list.get(position);
                        String fileName_ = filename.substring(filename.lastIndexOf('/') + 1, filename.length());
                        new DownloadFileFromURL(fileName_).execute(list.get(position).replaceAll(" ", "%20"));
                    }
                }
            }
        });
        recyclerView.setAdapter(docAdapter);
        // Refreshes the recycler so the new adapter's rows are drawn.
        docAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Actions that contact the server first check connectivity and show a toast when offline.
        // Reschedule and redirect only swap panels, and their submit buttons do the posting.
        switch (view.getId()) {
            case R.id.btAccept:
                if (AppUtils.isConnectedToNetwork(VisitFcmActivity.this)) {
                    submitResponse("1");//Accept
                } else
                    Toast.makeText(this, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                break;

            case R.id.btnForward:
                if (AppUtils.isConnectedToNetwork(VisitFcmActivity.this)) {
                    // validate() returns 1 only when a subunit, an officer and a remark are all
                    // present; otherwise it has already shown a toast.
                    if (validate() == 1) {
                        redirectAppointment();
                    }
                } else
                    Toast.makeText(this, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                break;

            case R.id.btReject:
                if (AppUtils.isConnectedToNetwork(VisitFcmActivity.this))
                    submitResponse("2");//Reject
                else
                    Toast.makeText(this, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                break;

            case R.id.btReschedule:
                // Swaps the details for the reschedule form; nothing is sent until btSubmit.
                uparent.setVisibility(View.GONE);
                ll_resc.setVisibility(View.VISIBLE);
                break;

            case R.id.btClose:
                closeDialog();
                break;

            case R.id.btRedirect:
                uparent.setVisibility(View.GONE);
                ll_redirect.setVisibility(View.VISIBLE);
                // Redirect stays within the user's own city; getSubunit fetches that city's
                // subunits for the first spinner.
                tv_unit.setText(SharedPrefUtil.getcityname(VisitFcmActivity.this));
                getSubunit();
                break;

            case R.id.btSubmit:
                if (AppUtils.isConnectedToNetwork(VisitFcmActivity.this)) {
                    // ValidateFields returns 1 only when from time, date, to time and remark are
                    // all filled in.
                    if (ValidateFields() == 1)
                        rescheduleAppointment();
                } else
                    Toast.makeText(this, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                break;

            case R.id.et_date:
                // Picking a date also clears both time boxes, so times are re-checked against the
                // new date.
                selectDatePicker(VisitFcmActivity.this);
                break;

            case R.id.et_time:
                // StartTime (0) and EndTime (1) tell the picker which box to fill.
                selectTimePicker(VisitFcmActivity.this, StartTime);
                break;

            case R.id.et_ttime:
                selectTimePicker(VisitFcmActivity.this, EndTime);
                break;
        }
    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Non-cancelable remark dialog, so only its two buttons close it. OK with empty text marks an
     * error and stays open. OK while offline shows a toast and stays open. Otherwise it dismisses
     * itself and posts the remark through closeAppointment.
     */
    private void closeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.description_dialog);
        // Widens the dialog to the screen width; its height follows its content.
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        final EditTextVerdana edt = dialog.findViewById(R.id.editText_desc);
        TextViewVerdana tv = dialog.findViewById(R.id.tv_header);
        tv.setText(getString(R.string.enter_remark));
        edt.setHint(getString(R.string.please_enter_remark));
        Button btnok = dialog.findViewById(R.id.button_desc);
        Button no = dialog.findViewById(R.id.button_no);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty remark keeps the dialog open and sets an error on the field instead of
                // sending.
                if (Objects.requireNonNull(edt.getText()).toString().isEmpty()) {
                    edt.setError(getString(R.string.please_enter_folder_name));
                } else {
                    if (AppUtils.isConnectedToNetwork(VisitFcmActivity.this)) {
                        String str = edt.getText().toString();
                        dialog.dismiss();
                        closeAppointment(str);
                        hideKeyboard(view);
                    } else
                        Toast.makeText(VisitFcmActivity.this, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                hideKeyboard(view);
            }
        });
        dialog.show();
    }

    /**
     * Posts the appointment id, the signed-in user's id and the remark. A reply with success "1"
     * shows an alert whose OK leaves the screen. Any other success value only closes the progress
     * dialog, and parse failures are only logged.
     */
    private void closeAppointment(final String Remark) {
        MyCustomProgressDialog.showDialog(VisitFcmActivity.this, getString(R.string.please_wait));
        String urlClosedReject = "https://portal.example/hrms_webservices/twenty_ten/update_redirect_appointment.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlClosedReject,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, and again in the catch in case parsing
                            // throws first.
                            MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");

                            if (success.equalsIgnoreCase("1")) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(VisitFcmActivity.this);
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(message);
                                alert.setPositiveButton(getString(R.string.Ok_but), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        onBackPressed();
                                    }
                                });
                                alert.show();
                            }
                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // LinkedHashMap keeps the fields in insertion order in the form body; the initial
                // capacity of 1 grows as fields are added.
                final Map<String, String> params = new LinkedHashMap<>(1);
                params.put("appointment_id", appointment_id);
                params.put("officer_id", SharedPrefUtil.getUserId(VisitFcmActivity.this));
                params.put("remark", Remark);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts a redirect using Subunit, strId and strRemark as set by the spinners and validate(),
     * so it must only run after validate() returns 1. Success shows an alert that leaves the
     * screen; other replies and network errors show a toast with the message.
     */
    private void redirectAppointment() {
        MyCustomProgressDialog.showDialog(VisitFcmActivity.this, getString(R.string.please_wait));
        String urlRedirect = "https://portal.example/hrms_webservices/twenty_ten/redirect_appointment.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlRedirect,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(VisitFcmActivity.this);
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(message);
                                alert.setPositiveButton(getString(R.string.Ok_but), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        onBackPressed();
                                    }
                                });
                                alert.show();
                            } else {
                                Toast.makeText(VisitFcmActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                        // Volley errors can carry no message, so the generic string is used then.
                        String message = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                        Log.v("error", message);
                        Toast.makeText(VisitFcmActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new LinkedHashMap<>(1);
                params.put("appointment_id", appointment_id);
                // The unit is the signed-in user's city id, the same one used to list subunits.
                params.put("unit_id", SharedPrefUtil.getcityid(VisitFcmActivity.this));
                params.put("subunit_id", Subunit);
                params.put("remark", strRemark);
                // officer_id is the target officer chosen in the spinner, while officer is the
                // signed-in user sending the redirect.
                params.put("officer_id", strId);
                params.put("officer", SharedPrefUtil.getUserId(VisitFcmActivity.this));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sends accept ("1") or reject ("2") for this appointment with the user's id. Success shows an
     * alert that leaves the screen, and any other reply shows the server's message as a toast.
     */
    public void submitResponse(String flag) {
        MyCustomProgressDialog.showDialog(VisitFcmActivity.this, getString(R.string.please_wait));

        String urlSubmit = "https://portal.example/hrms_webservices/twenty_ten/accept_reject_appointment.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlSubmit,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(VisitFcmActivity.this);
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(message);
                                alert.setPositiveButton(getString(R.string.Ok_but), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Leaving the screen is wrapped so an exception while
                                        // finishing is logged rather than thrown from the dialog
                                        // callback.
                                        try {
                                            dialog.dismiss();
                                            onBackPressed();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alert.show();
                            } else {
                                Toast.makeText(VisitFcmActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                            String message = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                            Log.v("error", message);
                            Toast.makeText(VisitFcmActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("appointment_id", appointment_id);
                // The flag passed from onClick; reschedule uses "3" on the same field.
                params.put("appointment_flag", flag);
                // The remark box's text, as ValidateFields reads it for a reschedule.
                params.put("officer_remark", edt_remark.getText().toString());
                params.put("user_id", SharedPrefUtil.getUserId(VisitFcmActivity.this));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the reschedule with flag "3", using the values ValidateFields copied into fields, so
     * it must follow a ValidateFields result of 1.
     */
    public void rescheduleAppointment() {
        MyCustomProgressDialog.showDialog(VisitFcmActivity.this, getString(R.string.please_wait));
        String urlReschedule = "https://portal.example/hrms_webservices/twenty_ten/reschedule_appointment.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlReschedule,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");

                            if (success.equalsIgnoreCase("1")) {

                                AlertDialog.Builder alert = new AlertDialog.Builder(VisitFcmActivity.this);
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(message);
                                alert.setPositiveButton(getString(R.string.Ok_but), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        onBackPressed();
                                    }
                                });
                                alert.show();

                            } else {
                                Toast.makeText(VisitFcmActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                        String message = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                        Log.v("error", message);
                        Toast.makeText(VisitFcmActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("appointment_id", appointment_id);
                // Reschedule shares this field with accept and reject and is told apart by the
                // value "3".
                params.put("appointment_flag", "3");
                params.put("appointment_purpose", strPurpose);
                // The reschedule remark from edt_remark is sent as the reason.
                params.put("appointment_reason", _strRemark);
                params.put("from_date", strDate);
                params.put("from_time", strFtime);

                // A null or empty to-time is sent as an empty string rather than left out.
                if (strTtime != null && !strTtime.isEmpty())
                    params.put("to_time", strTtime);
                else
                    params.put("to_time", "");

                // The visitor's mobile number from the intent extras.
                params.put("mobile_no", mobileno);
                params.put("officer_name", strOffname);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Downloads one attachment on a background thread into the same folder that setAdapter checks,
     * so a later tap finds the copy. onPreExecute shows a progress dialog. onPostExecute closes it
     * and either reports the error or offers to open the file.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Local file name, used both to write the download and to open it afterwards.
         */
        String file_name;
        // The download's failure, shown by onPostExecute instead of the offer to open the file.
        IOException error;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(VisitFcmActivity.this, getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File file = null;
            try {
                // f_url[0] is the URL with spaces already encoded by setAdapter.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Same folder rules as setAdapter: legacy external storage, or above Android Q the
                // app's external files folder, created first.
                file = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/", file_name);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    new File(getExternalFilesDir("") + "/mPolice/downloads/").mkdirs();
                    file = new File(getExternalFilesDir("") + "/mPolice/downloads/", file_name);
                }

                // Input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(connection.getInputStream());

                // Output stream to write file
                     OutputStream output = new FileOutputStream(file)) {

                    // Copies 1024 bytes at a time. For example, 2500 bytes can arrive as reads of
                    // 1024, 1024 and 452, then -1 ends the loop.
                    byte[] data = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }

            } catch (IOException e) {
                // A part written before the failure is removed, so it is not taken later as a
                // downloaded copy.
                if (file != null) {
                    file.delete();
                }
                error = e;
            }
            // The result string is not used; a failure travels through the error field instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
            // On failure, shows the exception message and returns before the open offer.
            if (error != null) {
                final AlertDialog errorDialog = new AlertDialog.Builder(VisitFcmActivity.this).create();
                errorDialog.setMessage(error.getMessage());
                errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                errorDialog.show();
                return;
            }
            // Uses the androidx dialog here, unlike the platform dialog used for existing files.
            final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(VisitFcmActivity.this).create();
            alertDialog.setMessage(getString(R.string.do_you_want_to_open_file));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Rebuilds the path from file_name with the same rules as doInBackground, so
                    // it opens the file just written, not the activity's ffile.
                    File ffile = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/", file_name);

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        new File(getExternalFilesDir("") + "/mPolice/downloads/").mkdirs();
                        ffile = new File(getExternalFilesDir("") + "/mPolice/downloads/", file_name);
                    }
                    FileOpen.openFile(VisitFcmActivity.this, ffile);
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Opens at today, and the minimum date of now greys out past days. The chosen date is stored
     * as yyyy-MM-dd in strDate, shown in the display format, and both time boxes are cleared.
     */
    private void selectDatePicker(Context mContext) {
        final Calendar cal = Calendar.getInstance();
        int c_Year = cal.get(Calendar.YEAR);
        int c_Month = cal.get(Calendar.MONTH);
        int c_Day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Only year, month and day are set here. The time of day left in the calendar is
                // dropped by the date-only format.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                strDate = AppUtils.formatDateForDisplay(calendar.getTime(), "yyyy-MM-dd");

                // The time picker later parses this display text with the pattern dd-MM-yyyy, so
                // the two formats must match.
                et_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDate));
                et_ttime.setText("");
                et_time.setText("");
            }
        }, c_Year, c_Month, c_Day);

        dpd.getDatePicker().setMinDate(cal.getTimeInMillis());
        dpd.show();
    }

    /**
     * Opens a 24-hour picker at the current time. For a future date any time is accepted. For
     * today the time must not be earlier than now, or a toast appears and the box is left
     * unchanged. After each pick, either the two times are compared or a toast names the box still
     * empty.
     */
    public void selectTimePicker(Context mContext, final int flag) {
        Calendar mCalendar;
        mCalendar = Calendar.getInstance(AppUtils.getAppLocale());
        TimePickerDialog mTimePicker = new TimePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                try {
                    Calendar now = Calendar.getInstance();
                    // Today's date with the picked hour and minute, compared with now when the
                    // chosen day is today.
                    Calendar pickedTime = Calendar.getInstance();
                    pickedTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                    pickedTime.set(Calendar.MINUTE, selectedMinute);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
                    Date date = null;
                    // With no date picked, the text is empty and parse throws ParseException. That
                    // is caught below, so neither box changes and no time can be set before a
                    // date.
                    date = dateFormat.parse(et_date.getText().toString());
                    Date today = new Date();
                    // The parsed date is midnight of the chosen day. A future day is after now,
                    // but today's midnight is before now, so today falls to the else branch and
                    // the time-of-day check.
                    if (date.after(today)) {

                        if (flag == StartTime) {
                            // Produces two-digit "HH:mm" text, for example hour 9 and minute 5
                            // give "09:05". Locale.US keeps ASCII digits so calculateTimeDiff can
                            // parse it.
                            et_time.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                        } else if (flag == EndTime) {
                            et_ttime.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                        }

                    } else {
                        if (pickedTime.getTimeInMillis() >= now.getTimeInMillis()) {
                            if (flag == StartTime) {
                                et_time.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                            } else if (flag == EndTime) {
                                et_ttime.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                            }
                        } else {
                            Toast.makeText(mContext, R.string.select_greater_time, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reads both boxes after the update, so the check covers whichever box was
                    // just set.
                    String fromTime = et_time.getText().toString().trim();
                    String toTime = et_ttime.getText().toString().trim();
                    if (!fromTime.isEmpty() && !toTime.isEmpty()) {
                        calculateTimeDiff(fromTime, toTime);
                    } else {
                        if (fromTime.isEmpty()) {
                            Toast.makeText(VisitFcmActivity.this, R.string.select_from_time, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VisitFcmActivity.this, R.string.select_to_time, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * Parses both HH:mm strings onto the same base day and compares them. An end not strictly
     * after the start raises an alert that clears the to-time box. For example "10:30" to "10:30"
     * is rejected, while "09:00" to "10:15" passes.
     */
    private void calculateTimeDiff(String fromTime, String toTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", AppUtils.getAppLocale());
        Date date1, date2;
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        date1 = sdf.parse(fromTime);
        date2 = sdf.parse(toTime);
        startCal.setTime(date1);
        endCal.setTime(date2);

        if (!endCal.after(startCal))
            CreateAlert(getString(R.string.to_time_must_be_greater_from_time));
        else {
            endCal.add(Calendar.HOUR_OF_DAY, -1 * startCal.get(Calendar.HOUR_OF_DAY));
            endCal.add(Calendar.MINUTE, -1 * startCal.get(Calendar.MINUTE));
        }
    }

    /**
     * Non-cancelable alert whose OK also clears the to-time box, so ValidateFields will ask for a
     * to-time again.
     */
    private void CreateAlert(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.alert);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                et_ttime.setText("");
                dialog.dismiss();
            }
        });
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Posts the user's city id and rebuilds the subunit lists. The lists are reset to the
     * placeholder before parsing so repeated redirect taps do not pile up entries. Only a success
     * of "1" refreshes the spinner.
     */
    private void getSubunit() {
        MyCustomProgressDialog.showDialog(VisitFcmActivity.this, getString(R.string.please_wait));
        String url = "https://portal.example/hrms_webservices/twenty_ten/getUnits.php";

        StringRequest sr = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            subunitId.clear();
                            subunitNameList.clear();
                            subunitNameList.add(0, getString(R.string.select_sub_unit));
                            subunitId.add(0, "0");

                            MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // Appends each id and unit_name pair in order; for example data
                                // [{id:"12",unit_name:"North"}] gives subunitId ["0","12"] and
                                // names [hint,"North"].
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String ID = obj.getString("id");
                                    String strUinitName = obj.getString("unit_name");
                                    subunitId.add(ID);
                                    subunitNameList.add(strUinitName);
                                }
                                setSpinner("subunit", subunitNameList);
                            }
                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(VisitFcmActivity.this);
                        error.printStackTrace();
                    }
                }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("cityId", SharedPrefUtil.getcityid(VisitFcmActivity.this));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(sr);
    }

    /**
     * Fetches the officers of the chosen Subunit in the user's city through CallWebservice, which
     * maps the reply to OfficerPojo[]. A reply with a non-null first item rebuilds both parallel
     * lists with the placeholder at index 0, then refreshes the officer spinner. Errors show the
     * message as a toast.
     */
    private void getOfficerData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("unit_id", SharedPrefUtil.getcityid(VisitFcmActivity.this));
        map.put("subunit", Subunit);
        String URL = "https://portal.example/hrms_webservices/twenty_ten/get_officersname.php";
        // Prints the URL and parameters to standard output.
        System.out.print("mPolice_LOG" + URL + map.toString());
        CallWebservice.getWebservice(true, VisitFcmActivity.this, Request.Method.POST, URL, map, new VolleyResponseListener<OfficerPojo>() {

            @Override
            public void onResponse(OfficerPojo[] response, String message) {
                if (response[0] != null) {
                    // Clears lists from a previous subunit pick; on the first pick they are
                    // already empty.
                    if (!offNameList.isEmpty()) {
                        offList.clear();
                        offNameList.clear();
                    }
                    offNameList.add(0, "Select officer name");
                    OfficerPojo pojo = new OfficerPojo();
                    pojo.setId("0");
                    pojo.setOfficer_name(getString(R.string.select_officer_name));
                    offList.add(0, pojo);
                    // Officers follow the placeholder in reply order, keeping offList and
                    // offNameList index-aligned for the spinner listener.
                    Collections.addAll(offList, response);
                    for (OfficerPojo s : response) {
                        offNameList.add(s.getOfficer_name());
                    }
                    setSpinner("officer", offNameList);
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(VisitFcmActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, OfficerPojo[].class);
    }

    /**
     * Copies et_remark into strRemark, then checks in order the subunit, the officer and the
     * remark. The first one missing shows a toast and gives 0, while 1 lets the redirect proceed.
     */
    public int validate() {
        strRemark = Objects.requireNonNull(et_remark.getText()).toString();

        int res;
        if (Subunit == null || Subunit.isEmpty()) {
            Toast.makeText(VisitFcmActivity.this, getString(R.string.select_sub_unit), Toast.LENGTH_SHORT).show();
            res = 0;
        } else if (strId == null || strId.isEmpty()) {
            Toast.makeText(VisitFcmActivity.this, getString(R.string.select_officer_name), Toast.LENGTH_SHORT).show();
            res = 0;
        } else if (strRemark.isEmpty()) {
            Toast.makeText(VisitFcmActivity.this, getString(R.string.please_enter_remark), Toast.LENGTH_SHORT).show();
            res = 0;
        } else {
            res = 1;
        }
        return res;
    }

    /**
     * Builds a VisitSpinnerAdapter for the "officer" or "subunit" spinner and attaches its
     * listener. In both, position 0 is a hint that shows in the closed spinner but is hidden from
     * the drop-down list. Other names do nothing.
     */
    private void setSpinner(String spName, ArrayList<String> al) {

        if (spName.equalsIgnoreCase("officer")) {
            VisitSpinnerAdapter spinner_adapter = new VisitSpinnerAdapter(this, al) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view;
                    // A zero-height, GONE view hides the hint row in the open list.
                    if (position == 0) {
                        // Hide the hint item in the drop-down list
                        TextViewVerdana hintView = new TextViewVerdana(VisitFcmActivity.this);
                        view = hintView;
                        hintView.setHeight(0);
                        hintView.setVisibility(View.GONE);
                    } else {
                        // Passing null instead of convertView keeps a recycled zero-height hint
                        // view from being reused for a real row.
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            sp_officer.setAdapter(spinner_adapter);
            sp_officer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long l) {
                    // Position 0 clears the name and id, so validate() reports that no officer is
                    // chosen.
                    if (position > 0) {
                        strOffname = offNameList.get(position);
                        // Both lists carry the placeholder at index 0, so the same position gives
                        // the matching id.
                        strId = offList.get(position).getId();
                    } else {
                        strOffname = "";
                        strId = "";
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
        if (spName.equalsIgnoreCase("subunit")) {
            VisitSpinnerAdapter spinner_adapter = new VisitSpinnerAdapter(this, al) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        // Hide the hint item in the drop-down list
                        TextViewVerdana hintView = new TextViewVerdana(VisitFcmActivity.this);
                        view = hintView;
                        hintView.setHeight(0);
                        hintView.setVisibility(View.GONE);
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            sp_subunit.setAdapter(spinner_adapter);
            // Refreshes the spinner with the rebuilt subunit list.
            spinner_adapter.notifyDataSetChanged();

            sp_subunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long l) {
                    // Each real subunit pick starts a new officer request; the hint clears
                    // Subunit.
                    if (position > 0) {
                        Subunit = subunitId.get(position);
                        getOfficerData();
                    } else
                        Subunit = "";
                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
    }

    /**
     * Copies the reschedule form into fields, maps the purpose text back to its code, then checks
     * from time, date, to time and remark in that order. The first one missing shows a toast and
     * gives 0, and 1 lets rescheduleAppointment run.
     */
    public int ValidateFields() {
        // The signed-in user's name from et_offname, replacing any officer name set by the
        // spinner.
        strOffname = et_offname.getText().toString();

        Objects.requireNonNull(et_name.getText()).toString();
        Objects.requireNonNull(et_org.getText()).toString();
        Objects.requireNonNull(et_address.getText()).toString();
        strReason = et_reason.getText().toString();
        strFtime = et_time.getText().toString();
        strTtime = et_ttime.getText().toString();

        Objects.requireNonNull(et_mob.getText()).toString();
        // _strRemark is assigned only here; submitResponse reads the same remark box.
        _strRemark = edt_remark.getText().toString();


        strPurpose = sp_purpose.getText().toString();
        // Case-insensitive mapping: "Personal" gives "1" and "Official" gives "0", the reverse of
        // onCreate's display mapping.
        if (strPurpose.equalsIgnoreCase("personal"))
            strPurpose = "1";
        else if (strPurpose.equalsIgnoreCase("official"))
            strPurpose = "0";

        // strDate is set only by the date picker, so typing cannot satisfy this check.
        if (strFtime == null || strFtime.isEmpty()) {
            Toast.makeText(this, getString(R.string.select_from_time), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (strDate == null || strDate.isEmpty()) {
            Toast.makeText(this, getString(R.string.select_date), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (strTtime == null || strTtime.isEmpty()) {
            Toast.makeText(this, getString(R.string.select_to_time), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (_strRemark == null || _strRemark.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_remark), Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    /**
     * The success alerts call this to leave the screen after an action is done.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
