/*
 * Shows one pending leave application to an approving officer and lets them approve it (possibly
 * for a shorter date range), reject it, or forward it to another officer, and change who holds
 * charge during the leave. onCreateView reads the PendingLeave and an optional tempId from the
 * arguments, init binds the views and fills them through setData, and getApprovalStatus asks the
 * server which action buttons to show. Forwarding runs a unit, sub unit and officer chain inside a
 * dialog, where each pick starts the next request; the charge-handover dialog runs a parallel
 * unit, sub unit, role and employee chain. Every dropdown item is an "id;name" string split on ';'
 * when picked, and approve, reject and forward each pass validate() before posting and popping
 * back on success.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.annotations.SerializedName;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.CustomSpinnerAdapter;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
import com.valmevan.mPolice.customViews.InstantAutoComplete;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentLeaveTrack;
import com.valmevan.mPolice.models.ForwardOffPojo;
import com.valmevan.mPolice.models.OfficerName;
import com.valmevan.mPolice.models.PendingLeave;
import com.valmevan.mPolice.models.Role;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing View.OnClickListener lets one onClick switch serve the action buttons, the document
 * link, the address link, the handover link and the two date fields of the partial-approval
 * dialog.
 */
public class FragmentActionLeave extends Fragment implements View.OnClickListener {
    TextViewVerdana tv_view;
    Spinner _spnUnits, _spnSubUnits;
    CustomSpinnerAdapter caUnits, fwd_caUnits;
    CustomSpinnerAdapter caSubUnits, fwd_caSubUnits;
    CustomSpinnerAdapter caRoles, fwd_caRoles;
    CustomSpinnerAdapter caOfficers;
    private EditText edt_remark;
    private String strRemark;
    private Button approve, reject;
    private PendingLeave pendingLeave;
    private TextViewVerdana applied_dt, applied_time, name,
            tv_leave_type, tv_fromdate,
            tv_todate, total_days,
            balance_days, reason,
            remark;
    private TextViewVerdana incharge_person, effective_days, holiday;
    private TextViewVerdana tvapplno;
    private Spinner spRoll, spName, sp_forward, sp_unit, sp_subunit;
    private RecyclerView LvleavApproval;
    private LinearLayoutManager layoutManager;
    private ArrayList<OfficerName> NameListPojo;
    private ArrayList<Role> RoleListPojo;
    /**
     * unitIdList and unitNameList get a select-unit placeholder at index 0 in init, and getUnits
     * appends the server's units after it, so their positions are one ahead of fwd_units, which
     * has no placeholder.
     */
    private ArrayList<String> subUnitNameList, unitNameList, nameList, roleList, subUnitIdList, unitIdList;
    private ArrayList<String> lstUnitName, lstSubUnitName;
    private ArrayList<ReposneData> subUnitListPojo, unitListPojo;
    private ArrayList<ForwardOffPojo> forwardList;
    private ArrayList<String> forwardNames;
    /**
     * These three lists back the forward dialog's adapters and hold "id;name" strings; a picked
     * item is split on ';' with index 0 kept as the id and index 1 shown as the text.
     */
    private ArrayList<String> fwd_units = new ArrayList<>(1), fwd_subunits = new ArrayList<>(), fwd_roles = new ArrayList<>(1);
    /**
     * Starts empty in init and is replaced in setData by the comma-split attachment list; the
     * document adapter is built in onCreateView after both have run, so it receives the replaced
     * list.
     */
    private List<String> filepathList;
    private String strUnitId, strname;
    private TextViewVerdana tv_select_here, remark_txt;
    private String unitId;
    /**
     * empid and rolid start empty; the handover dialog's OK button applies a new person in charge
     * only when empid is non-empty, and its cancel button resets both to empty.
     */
    private String subunitId, empid = "", rolid = "";
    private String strFdate, strTdate;
    private Button bt_forward;
    /**
     * Stays empty unless the arguments carry a non-empty tempId; a non-empty value makes
     * getApprovalStatus send the leave temp unit id as multi_unit.
     */
    private String tempId = "";
    /**
     * Null until getApprovalStatus reads approval_status; "0" shows only the forward button and
     * "1" shows forward, approve and reject.
     */
    private String approvalStatus = null;
    /**
     * Set by partialDialog to true when the leave's start date is before today; selectDatePicker
     * then caps the end date exactly at the applied end date instead of the end of that day.
     */
    private boolean exceedFlag;
    /**
     * Holds a Calendar weekday constant (SUNDAY is 1 through SATURDAY is 7) chosen in setData; it
     * stays 0, which matches no weekday, when the holiday name is missing or unrecognised.
     */
    private int id_for_weeklyoff = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through AppUtils.SetLanguageView rather than the inflater
        // directly, so the view follows the app's language setting.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_leave_approval_city);

        LvleavApproval = view.findViewById(R.id.list_docs);
        nameList = new ArrayList<>();
        roleList = new ArrayList<>();

        NameListPojo = new ArrayList<>();
        RoleListPojo = new ArrayList<>();

        // The arguments must be present and should carry "pendingLeave", because init and setData
        // dereference pendingLeave without a null check.
        Bundle _extras = getArguments();
        if (_extras.containsKey("pendingLeave")) {
            pendingLeave = _extras.getParcelable("pendingLeave");
        }

        // tempId is taken only when the argument is non-null and non-empty, so an empty string
        // leaves the field at its "" default.
        if (_extras.getString("tempId") != null && !_extras.getString("tempId").equalsIgnoreCase("")) {
            tempId = _extras.getString("tempId");
        }
        // init must run before getUnits, because it creates unitIdList and unitNameList with their
        // placeholder entries, which the getUnits response then appends to.
        init(view);
        // Without a connection no units are requested, so fwd_units stays empty and the forward
        // dialog's unit dropdown has nothing to offer.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getUnits();
        }

        // layoutManager and filepathList are created inside init, so the RecyclerView setup has to
        // follow the init call.
        LvleavApproval.setLayoutManager(layoutManager);
        LvleavApproval.setNestedScrollingEnabled(false);
        // On a "download" action the file name is the last '/' segment of the stored path, so
        // "x/y/report.pdf" saves as "report.pdf", while the whole stored path is appended to the
        // documents base address to form the download URL.
        LeaveDocAdapter leavDocAdapter = new LeaveDocAdapter(filepathList, (view1, position, action) -> {
            if ("download".equals(action)) {
                String[] pathSegments = filepathList.get(position).split("/");
                String file_name = pathSegments[pathSegments.length - 1];
                String file_url = filepathList.get(position);
                new DownloadFileFromURL(file_name).execute("https://portal.example/frontend/web/images/leave_docs/" + file_url);
            }
        });
        LvleavApproval.setAdapter(leavDocAdapter);

        return view;
    }

    @SuppressLint({"WrongViewCast", "SimpleDateFormat"})
    private void init(View view) {
        // Index 0 of both unit lists is the select-unit placeholder, so a real unit at fwd_units
        // position 0 sits at position 1 here.
        unitIdList = new ArrayList<>(1);
        unitNameList = new ArrayList<>(1);
        unitIdList.add(0, getString(R.string.select_unit));
        unitNameList.add(0, getString(R.string.select_unit));

        subUnitIdList = new ArrayList<>();
        subUnitNameList = new ArrayList<>();

        forwardList = new ArrayList<>();
        forwardNames = new ArrayList<>();
        // cc is truncated to midnight today; partialDialog compares the leave start date against
        // it, so a leave that starts today is not treated as already started.
        cc.set(Calendar.HOUR_OF_DAY, 0);
        cc.set(Calendar.MINUTE, 0);
        cc.set(Calendar.SECOND, 0);
        cc.set(Calendar.MILLISECOND, 0);
        // fDate only gets a starting value here; partialDialog overwrites it with the parsed
        // application start date.
        fDate = new Date(System.currentTimeMillis());

        tvUnitname = view.findViewById(R.id.tvunitname);
        llUnitName = view.findViewById(R.id.llunit);

        bt_forward = view.findViewById(R.id.bt_fwd);

        filepathList = new ArrayList<>(1);
        layoutManager = new LinearLayoutManager(getMyActivity());
        edt_remark = view.findViewById(R.id.edt_remark);
        applied_dt = view.findViewById(R.id.applied_dt_apr);
        applied_time = view.findViewById(R.id.applied_time_apr);
        name = view.findViewById(R.id.name);
        tv_leave_type = view.findViewById(R.id.tv_leave_type);
        tv_fromdate = view.findViewById(R.id.tv_fromdate);
        tv_todate = view.findViewById(R.id.tv_to_date);
        total_days = view.findViewById(R.id.total_days);
        balance_days = view.findViewById(R.id.balance_days);
        reason = view.findViewById(R.id.reason);
        remark = view.findViewById(R.id.remark);
        remark_txt = view.findViewById(R.id.leave_remarks);
        TextViewVerdana leave_address = view.findViewById(R.id.leave_address);
        TextViewVerdana change_incharge_person = view.findViewById(R.id.change_incharge_person);
        incharge_person = view.findViewById(R.id.incharge_person);
        effective_days = view.findViewById(R.id.effective_days);
        tv_select_here = view.findViewById(R.id.tv_select_here);
        holiday = view.findViewById(R.id.holiday);
        tvapplno = view.findViewById(R.id.tvapplno);
        TextViewVerdana change_holiday = view.findViewById(R.id.change_holiday);
        // Only the person-in-charge link is offered; the holiday change link is hidden while still
        // taking up its space.
        change_holiday.setVisibility(View.INVISIBLE);
        change_incharge_person.setVisibility(View.VISIBLE);

        approve = view.findViewById(R.id.bt_approve);
        reject = view.findViewById(R.id.bt_reject);
        tv_view = view.findViewById(R.id.viewDoc);

        tv_view.setOnClickListener(this);
        approve.setOnClickListener(this);
        bt_forward.setOnClickListener(this);
        reject.setOnClickListener(this);
        tv_select_here.setOnClickListener(this);

        // The weekly-off row is shown only when the leave carries a non-empty weekly-off remark,
        // otherwise it is removed from the layout.
        if (!AppUtils.isEmpty(pendingLeave.getWeekly_off_remark())) {
            view.findViewById(R.id.llWeeklyOff).setVisibility(View.VISIBLE);
            TextViewVerdana txtWeeklyOff = view.findViewById(R.id.txtWeeklyOffRemark);
            txtWeeklyOff.setText(pendingLeave.getWeekly_off_remark());
            txtWeeklyOff.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.llWeeklyOff).setVisibility(View.GONE);
        }

        change_holiday.setOnClickListener(this);
        change_incharge_person.setOnClickListener(this);
        leave_address.setOnClickListener(this);

        // setData fills the read-only fields before getApprovalStatus runs, and the action buttons
        // only change visibility once the server's status arrives.
        setData();
        getApprovalStatus();

        // Tapping the remarks label opens FragmentLeaveTrack for this application's serial number
        // in remark mode with its header hidden; adding to the back stack returns the user here on
        // back.
        remark_txt.setOnClickListener(view1 -> {
            FragmentLeaveTrack ft = new FragmentLeaveTrack();
            Bundle b = new Bundle();
            b.putString("SLR_NO", pendingLeave.getSrl_no());
            b.putBoolean("remark", true);
            b.putBoolean("hide_header", true);
            ft.setArguments(b);
            getMyActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.parent_view, ft)
                    .addToBackStack(null)
                    .commit();
        });

    }

    private void getApprovalStatus() {
        // The progress dialog is dismissed in the success, parse-failure and network-error paths,
        // so none of them leave it showing.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        @SuppressLint("SetTextI18n") StringRequest senarRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_leave_approve_status.php",
                response -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    try {
                        JSONObject details = new JSONObject(response);
                        String success = details.getString("success");
                        String message = details.getString("message");
                        Log.v("Message", message);

                        // Only success "1" is inspected for a status; any other value shows the
                        // server's message and leaves the buttons as the layout defines them.
                        if (success.equalsIgnoreCase("1")) {
                            JSONObject dataObject = details.getJSONObject("data");
                            // When approval_status is absent the field keeps its previous value,
                            // null on the first call, and neither branch below changes the
                            // buttons.
                            if (dataObject.has("approval_status")) {
                                approvalStatus = dataObject.optString("approval_status");
                            }

                            // Status "0" allows forwarding only, while status "1" also shows
                            // approve and reject; any other value leaves visibility untouched.
                            if (approvalStatus != null && approvalStatus.equalsIgnoreCase("0")) {
                                bt_forward.setVisibility(View.VISIBLE);
                                approve.setVisibility(View.GONE);
                                reject.setVisibility(View.GONE);
                            } else if (approvalStatus != null && approvalStatus.equalsIgnoreCase("1")) {
                                bt_forward.setVisibility(View.VISIBLE);
                                approve.setVisibility(View.VISIBLE);
                                reject.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // A malformed body or missing "success"/"message" key lands here and only
                        // dismisses the dialog, with no message to the user.
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    }
                },
                error -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // multi_unit comes from the leave temp unit when tempId was passed; otherwise from
                // the deputed unit when that is non-null, and otherwise from the police station
                // id.
                Map<String, String> params = new LinkedHashMap<>(1);
                try {
                    params.put("login_sevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                    params.put("applicant_sevarth", pendingLeave.getSevarth_number());
                    params.put("trans_id", pendingLeave.getSrl_no());
                    params.put("leave_type_master_id", pendingLeave.getLeave_type_master_id());
                    if (tempId != null && !tempId.equalsIgnoreCase("")) {
                        params.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
                    } else {
                        if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) != null) {
                            params.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                        } else {
                            params.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(senarRequest);
    }

    private void setData() {


        // Shown as "First Last (Designation)" from the leave's fields.
        name.setText(pendingLeave.getEmp_firstname() + " " + pendingLeave.getEmp_lastname() + " (" + pendingLeave.getDesignation() + ")");
        // The unit row is removed entirely when the leave has no unit, instead of showing an empty
        // value.
        if (!AppUtils.isEmpty(pendingLeave.getUnit())) {
            tvUnitname.setText(pendingLeave.getUnit());
        } else {
            llUnitName.setVisibility(View.GONE);
        }
        tvapplno.setText(pendingLeave.getSrl_no());
        tv_leave_type.setText(pendingLeave.getLeave_type_name());

        tv_fromdate.setText(pendingLeave.getApplication_from());
        tv_todate.setText(pendingLeave.getApplication_to());

        String strAppDate;
        if (pendingLeave.getApplication_date() != null) {
            strAppDate = pendingLeave.getApplication_date();
            // The full application_date is converted from yyyy-MM-dd to dd-MM-yyyy by AppUtils for
            // display.
            applied_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strAppDate));

            try {
                String appldate = pendingLeave.getApplication_date();
                // application_date is expected as "<date> <time>" split by whitespace, so the
                // second token is the time; a value with only one token makes nextToken throw,
                // which the catch absorbs and leaves the time field unset.
                StringTokenizer t = new StringTokenizer(appldate);
                String date = t.nextToken();
                String time = t.nextToken();
                applied_time.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The total is set twice with the same value; the second call through totDays leaves the
        // shown text unchanged.
        total_days.setText(pendingLeave.getTotal_leave_days());
        String totDays = pendingLeave.getTotal_leave_days();
        total_days.setText(totDays);
        reason.setText(pendingLeave.getLeave_reason());
        remark.setText(pendingLeave.getRemark());
        // The person in charge is shown as first and last name joined by a space; the handover
        // dialog's OK button can later replace this text.
        incharge_person.setText(pendingLeave.getIncharge_fname() + " " + pendingLeave.getIncharge_lname());
        // A missing weekly holiday shows "-" instead of an empty field.
        if (pendingLeave.getHoliday_name() != null) {
            holiday.setText(pendingLeave.getHoliday_name());
        } else {
            holiday.setText("-");
        }


        String atttched_doc = pendingLeave.getAttachment();
        // Attachments arrive as one comma-separated string, so "a.pdf,b.jpg" becomes two list
        // entries; Arrays.asList gives a fixed-size list that the document adapter only reads.
        if (atttched_doc != null && !atttched_doc.isEmpty()) {
            filepathList = Arrays.asList(atttched_doc.split(","));
        } else {
            tv_view.setText(R.string.No_document_attached);
        }

        // weekday number of the weekly off, as used by AppUtils.getDaysBetweenDatesinString
        if (pendingLeave.getHoliday_name() != null) {
            // A name that matches none of the seven cases leaves id_for_weeklyoff at 0.
            switch (pendingLeave.getHoliday_name()) {
                case "Sunday":
                    id_for_weeklyoff = Calendar.SUNDAY;
                    break;
                case "Monday":
                    id_for_weeklyoff = Calendar.MONDAY;
                    break;
                case "Tuesday":
                    id_for_weeklyoff = Calendar.TUESDAY;
                    break;
                case "Wednesday":
                    id_for_weeklyoff = Calendar.WEDNESDAY;
                    break;
                case "Thursday":
                    id_for_weeklyoff = Calendar.THURSDAY;
                    break;
                case "Friday":
                    id_for_weeklyoff = Calendar.FRIDAY;
                    break;
                case "Saturday":
                    id_for_weeklyoff = Calendar.SATURDAY;
                    break;

            }
        }

        // The balance is shown as the raw server value followed by " days".
        balance_days.setText(pendingLeave.getTot_avail_bal() + " days");

        String fromDate = pendingLeave.getApplication_from();
        String toDate = pendingLeave.getApplication_to();

        // AppUtils counts the days between the application dates with the weekly off passed in,
        // and returns HTML that fromHtml renders for display.
        String effecDays = AppUtils.getDaysBetweenDatesinString(fromDate, toDate, id_for_weeklyoff);

        effective_days.setText(AppUtils.fromHtml(effecDays));


    }

    private void getUnits() {
        // No progress dialog is shown for this request, so units load silently in the background
        // after the view is created.
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_unit_station_list.php",
                response -> {
                    try {
                        JSONObject details = new JSONObject(response);
                        String success = details.getString("success");
                        String message = details.getString("message");
                        Log.v("Message", message);

                        // On success each entry appends its id to unitIdList and its city_name to
                        // unitNameList, and adds an "id;city_name" string to fwd_units for the
                        // forward dialog.
                        if (success.equalsIgnoreCase("1")) {
                            JSONArray dataArray = details.getJSONArray("data");

                            // id and name are declared outside the loop, so an entry missing
                            // either key reuses the previous entry's value in its combined string.
                            String id = "", name = "";
                            fwd_units.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                if (jsonObject.has("id")) {
                                    id = jsonObject.optString("id");
                                    unitIdList.add(id);
                                }
                                if (jsonObject.has("city_name")) {
                                    name = jsonObject.optString("city_name");
                                    unitNameList.add(name);
                                }
                                String unitSpin = id + ";" + name;
                                fwd_units.add(unitSpin);
                            }


                        } else if (success.equalsIgnoreCase("0")) {
                            unitIdList.clear();
                            unitNameList.clear();
                            fwd_units.clear();
                            unitNameList = new ArrayList<>(1);
                            unitIdList = new ArrayList<>(1);
                            unitNameList.add("Select Unit");
                            unitNameList.add(SharedPrefUtil.getcityname(getMyActivity()));
                            unitIdList.add("0");
                            unitIdList.add(SharedPrefUtil.getcityid(getMyActivity()));
                            String unitSpin = SharedPrefUtil.getcityid(getMyActivity()) + ";" + SharedPrefUtil.getcityname(getMyActivity());
                            fwd_units.add(unitSpin);

                        } else {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                },
                error -> Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                // City users are sent userType "C" and everyone else "R", together with their user
                // id.
                if (SharedPrefUtil.getCityUser(getMyActivity()) == true) {
                    params.put("userType", "C");
                } else {
                    params.put("userType", "R");
                }
                params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * This overload serves the forward dialog: it resets the sub-unit lists, optionally shows a
     * progress dialog, and fills fwd_subunits for the given unit id.
     */
    private void getSubUnits(String cityId, boolean ShowDialog) {
        // Clearing first means the dropdown never keeps sub units of a previously chosen unit
        // while the new request is in flight.
        subUnitIdList.clear();
        subUnitNameList.clear();
        fwd_subunits.clear();
        subUnitIdList.add(0, getString(R.string.select_sub_unit));
        subUnitNameList.add(0, getString(R.string.select_sub_unit));
        if (ShowDialog) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_subunit_list.php",
                response -> {

                    // The response replaces both lists with new empty ones, dropping the
                    // placeholder added before the request.
                    subUnitIdList = new ArrayList<>();
                    subUnitNameList = new ArrayList<>();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());

                    try {
                        JSONObject details = new JSONObject(response);
                        String success = details.getString("success");
                        String message = details.getString("message");
                        // On success each entry adds "id;unit_name" to fwd_subunits, and
                        // setSpinner pushes that list into the forward dialog's sub-unit adapter.
                        if (success.equalsIgnoreCase("1")) {
                            JSONArray dataArray = details.getJSONArray("data");
                            String id = "", name = "";
                            subUnitNameList.clear();
                            fwd_subunits.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                if (jsonObject.has("id")) {
                                    id = jsonObject.optString("id");
                                    subUnitIdList.add(id);
                                }
                                if (jsonObject.has("unit_name")) {
                                    name = jsonObject.optString("unit_name");
                                    subUnitNameList.add(name);
                                }
                                // As with units, an entry missing a key reuses the previous
                                // entry's id or name here.
                                String sunit = id + ";" + name;
                                fwd_subunits.add(sunit);
                            }
                            setSpinner("subunit", fwd_subunits);

                        } else {
                            String sunit = SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) + ";" + SharedPrefUtil.getDeputedUnitName(getMyActivity());
                            fwd_subunits.add(sunit);
                            setSpinner("subunit", subUnitNameList);

                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    }
                },
                error -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The request carries the user's id, the chosen unit id and the user's city id
                // from preferences.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("unit_id", cityId);
                params.put("city_id", SharedPrefUtil.getcityid(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the officers the leave can be forwarded to for the chosen unit and sub unit, filling
     * fwd_roles with "profileCode;name" strings for the forward dialog's officer dropdown.
     */
    private void getOfficerNames() {

        forwardNames.clear();
        forwardList.add(0, new ForwardOffPojo("0", getString(R.string.select_officer_name)));
        forwardNames.add(0, getString(R.string.select_officer_name));
        // The progress dialog is dismissed in the success, parse-failure and network-error
        // callbacks.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        fwd_roles.clear();
        forwardList.clear();
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/forward_leave.php",
                response -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    try {
                        JSONObject details = new JSONObject(response);
                        String success = details.getString("success");
                        String message = details.getString("message");

                        // Each entry becomes a ForwardOffPojo carrying english_name and
                        // sub_profile_code; fwd_roles gets "code;name", so picking an officer
                        // yields the profile code sent as forward_profile.
                        if (success.equalsIgnoreCase("1")) {
                            JSONArray dataArray = details.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                ForwardOffPojo signPojo = new ForwardOffPojo();

                                if (jsonObject.has("english_name")) {
                                    signPojo.setOffcier_name(jsonObject.optString("english_name"));
                                    forwardNames.add(jsonObject.optString("english_name"));
                                }
                                if (jsonObject.has("sub_profile_code")) {
                                    signPojo.setProfile_code(jsonObject.optString("sub_profile_code"));
                                }

                                // If an entry lacks one of the keys, that half of the string comes
                                // from the pojo's getter for an unset value.
                                String sprofile = signPojo.getProfile_code() + ";" + signPojo.getOffcier_name();
                                fwd_roles.add(sprofile);

                                forwardList.add(signPojo);

                            }
                            setSpinner("forward", fwd_roles);
                        } else {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    }
                },
                error -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // strUnitId and subunitId are the values the forward dialog stored when the user
                // picked a unit and a sub unit.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("unit_id", strUnitId);
                params.put("sub_unit_id", subunitId);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }


    /**
     * Posts the approver's decision through CallWebservice; for "approved" the dates are the ones
     * entered in partialDialog, otherwise the application's own dates, and the remark is the one
     * validate() captured.
     */
    private void UpdateStatus(PendingLeave item, String status) {
        HashMap<String, String> params = new LinkedHashMap<>(1);

        try {
            params.put("leave_application_id", item.getLeave_id());
            params.put("leaveStatus", status);
            // personIncharge comes from the leave, and the handover dialog's OK button may have
            // replaced it with the newly chosen person.
            params.put("personIncharge", item.getPerson_incharge_id());
            params.put("weeklyoff", item.getHoliday_name());
            // strFdate and strTdate are only filled by validateData, which the approval dialog
            // runs before calling here with "approved".
            if (status.equalsIgnoreCase("approved")) {
                params.put("from_date", strFdate);
                params.put("to_date", strTdate);
            } else {
                // A missing application date is sent as a single space, not omitted or null.
                if (item.getApplication_from() != null) {
                    params.put("from_date", item.getApplication_from());
                } else params.put("from_date", " ");
                if (item.getApplication_to() != null) {
                    params.put("to_date", item.getApplication_to());
                } else params.put("to_date", " ");
            }
            params.put("remark", strRemark);
            params.put("user_id", SharedPrefUtil.getSevarthId(getMyActivity()));
            params.put("srl_no", item.getSrl_no());
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/leaveApproved.php", params, new VolleyResponseListener<PendingLeave>() {
            @Override
            public void onResponse(PendingLeave[] array, String message) {
                // The response array is not used; the server's message is shown and the screen
                // pops back to the list.
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
                getMyActivity().onBackPressed();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }, PendingLeave[].class);


    }

    /**
     * Routes a refresh by tag to one forward-dialog adapter, giving it the matching fwd_units,
     * fwd_subunits or fwd_roles list; a tag whose adapter has not been created yet, because the
     * dialog was never opened, does nothing.
     */
    private void setSpinner(String calling_from, ArrayList<String> arr) {
        try {
            if (calling_from.equals("unit")) {
                if (fwd_caUnits != null) {
                    fwd_caUnits.setdata(fwd_units);
                    fwd_caUnits.notifyDataSetChanged();
                }
            } else if (calling_from.equals("subunit")) {
                if (fwd_caSubUnits != null) {
                    fwd_caSubUnits.setdata(fwd_subunits);
                    fwd_caSubUnits.notifyDataSetChanged();
                }
            } else if (calling_from.equals("forward")) {
                if (fwd_caRoles != null) {
                    fwd_caRoles.setdata(fwd_roles);
                    fwd_caRoles.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_fwd:
                // Forward, approve and reject all require validate() to return 1, which also
                // stores the remark in strRemark before any request reads it.
                if (validate() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        showForwardDialog();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.bt_approve:
                if (validate() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        // Approval does not post directly; partialDialog lets the approver choose
                        // the date range first and then calls UpdateStatus.
                        partialDialog();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.bt_reject:
                if (validate() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        // Rejection posts immediately and sends the application's original dates.
                        UpdateStatus(pendingLeave, "reject");
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.change_incharge_person:
                HandoverDialogue();
                break;
            case R.id.viewDoc:
                // The document link only reveals the list; downloads start from the list items
                // themselves.
                LvleavApproval.setVisibility(View.VISIBLE);
                break;
            case R.id.leave_address:
                open_popup();
                break;
            // The two date ids exist only in partialDialog's layout, which registers this fragment
            // as their click listener.
            case R.id.edFromdate:
                selectDatePicker(getActivity(), START_DATE);
                break;
            case R.id.edTodate:
                // The end date needs a start date first, because selectDatePicker bounds the end
                // date by the entered start date.
                if (!fromDate.getText().toString().isEmpty()) {
                    selectDatePicker(getActivity(), END_DATE);
                } else {
                    Toast.makeText(getMyActivity(), getString(R.string.select_from_date), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the forward dialog with three chained dropdowns (unit, sub unit, officer), where each
     * pick loads the next list, and Submit runs ValidateForwardData before forwardLeave.
     */
    private void showForwardDialog() {
        Dialog dialog = new Dialog(getMyActivity());
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(R.layout.forward_dialog);
        dialog.setCancelable(false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getMyActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        // The dialog takes 90% of the screen width, so a 1080-pixel-wide screen gives a 972-pixel
        // dialog.
        int dialogWindowWidth = (int) (screenWidth - (screenWidth * 0.1));
        lp.width = dialogWindowWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);


        // The three selections are reset each time the dialog opens, so ValidateForwardData fails
        // until unit, sub unit and officer are picked again.
        units = new ArrayList<>(1);
        unitId = null;
        subunitId = null;
        profileCode = null;

        til_fwd_unit = dialog.findViewById(R.id.til_fwd_spn_units);
        // clear is a watcher whose methods are all empty, so typing triggers no extra work.
        Objects.requireNonNull(til_fwd_unit.getEditText()).addTextChangedListener(clear);
        til_fwd_unit.getEditText().setOnClickListener(showDropdown);
        til_fwd_unit.getEditText().setOnFocusChangeListener(hintChange);
        fwd_caUnits = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, fwd_units, true);

        ((AutoCompleteTextView) til_fwd_unit.getEditText()).setThreshold(1);
        ((AutoCompleteTextView) til_fwd_unit.getEditText()).setAdapter(fwd_caUnits);
        ((AutoCompleteTextView) til_fwd_unit.getEditText()).setOnItemClickListener((parent, v, position, id) -> {
            hideKeyboard(til_fwd_unit.getEditText());
            // This value from unitIdList is replaced a few lines below by the id split from the
            // adapter item, so the adapter string decides the unit.
            strUnitId = unitIdList.get(position);
            // A new unit invalidates the earlier sub unit and officer list, so both are cleared
            // before the sub-unit request.
            subunitId = null;
            forwardList.clear();
            forwardNames.clear();
            sel_unit = position;
            // The picked item is "id;name": index 1 becomes the visible text and index 0 is stored
            // in both unitId and strUnitId, which later requests send.
            til_fwd_unit.getEditText().setText(((AutoCompleteTextView) til_fwd_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
            unitId = strUnitId = ((AutoCompleteTextView) til_fwd_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
            // The sub-unit request runs with a progress dialog, and its response fills
            // fwd_subunits for the next dropdown.
            getSubUnits(strUnitId, true);
        });

        til_fwd_subunit = dialog.findViewById(R.id.til_fwd_spn_subunits);
        Objects.requireNonNull(til_fwd_subunit.getEditText()).addTextChangedListener(clear);
        til_fwd_subunit.getEditText().setOnClickListener(showDropdown);
        til_fwd_subunit.getEditText().setOnFocusChangeListener(hintChange);
        fwd_caSubUnits = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, fwd_subunits, true);

        ((AutoCompleteTextView) til_fwd_subunit.getEditText()).setThreshold(1);
        ((AutoCompleteTextView) til_fwd_subunit.getEditText()).setAdapter(fwd_caSubUnits);
        ((AutoCompleteTextView) til_fwd_subunit.getEditText()).setOnItemClickListener((parent, v, position, id) -> {
            hideKeyboard(til_fwd_subunit.getEditText());
            // sel_unit is one shared scratch field reused by every dropdown's click handler for
            // the picked position.
            sel_unit = position;
            til_fwd_subunit.getEditText().setText(((AutoCompleteTextView) til_fwd_subunit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
            subunitId = ((AutoCompleteTextView) til_fwd_subunit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];

            // Choosing a sub unit discards any earlier officer choice before the officer list is
            // reloaded for it.
            profileCode = null;
            getOfficerNames();
        });

        til_fwd_roles = dialog.findViewById(R.id.til_fwd_spn_roles);
        Objects.requireNonNull(til_fwd_roles.getEditText()).addTextChangedListener(clear);
        til_fwd_roles.getEditText().setOnClickListener(showDropdown);
        til_fwd_roles.getEditText().setOnFocusChangeListener(hintChange);
        fwd_caRoles = new CustomSpinnerAdapter(getMyActivity(), R.layout.spiner_row, fwd_roles, true);


        ((AutoCompleteTextView) til_fwd_roles.getEditText()).setThreshold(1);
        ((AutoCompleteTextView) til_fwd_roles.getEditText()).setAdapter(fwd_caRoles);
        ((AutoCompleteTextView) til_fwd_roles.getEditText()).setOnItemClickListener((parent, v, position, id) -> {
            hideKeyboard(til_fwd_roles.getEditText());
            sel_unit = position;
            til_fwd_roles.getEditText().setText(((AutoCompleteTextView) til_fwd_roles.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
            // profileCode is the first half of "code;name" and is sent as forward_profile.
            profileCode = ((AutoCompleteTextView) til_fwd_roles.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
        });


        TextViewVerdana cancel = dialog.findViewById(R.id.txtCancle);
        TextViewVerdana submitt = dialog.findViewById(R.id.txtOk);

        // These listeners are replaced by the setOnClickListener calls further down, so the
        // lambdas there are what run on tap.
        submitt.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Pushes fwd_units, already loaded by getUnits when the fragment started, into the unit
        // adapter just created.
        setSpinner("unit", unitNameList);

        submitt.setOnClickListener(v -> {
            // The dialog closes only after all three selections pass; a failed check shows a toast
            // and leaves it open.
            if (ValidateForwardData() == 1) {
                dialog.dismiss();
                forwardLeave();
            }
        });

        cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Checks unit, sub unit and officer in that order, treating null, empty and the literal text
     * "null" as missing; the first missing one shows its toast and 0 is returned.
     */
    private int ValidateForwardData() {
        if (unitId == null || unitId.isEmpty() || unitId.equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(), R.string.please_select_unit, Toast.LENGTH_LONG).show();
            return 0;
        }
        if (subunitId == null || subunitId.isEmpty() || subunitId.equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(), R.string.please_select_subunit, Toast.LENGTH_LONG).show();
            return 0;
        }
        if (profileCode == null || profileCode.isEmpty() || profileCode.equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(), R.string.select_officer_name, Toast.LENGTH_LONG).show();
            return 0;
        }

        return 1;
    }

    /**
     * Forwards the application to the chosen officer with leave_status "2", sending the chosen
     * unit as multi_unit, the sub unit, the officer's profile code and the remark that validate()
     * captured.
     */
    private void forwardLeave() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        @SuppressLint("SetTextI18n") StringRequest request = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/update_forward_leave.php",
                response -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    try {
                        JSONObject details = new JSONObject(response);
                        String success = details.getString("success");
                        String message = details.getString("message");
                        Log.v("Message", message);

                        // Only success "1" pops back to the list; any other value shows the
                        // server's message and stays on this screen.
                        if (success.equalsIgnoreCase("1")) {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        } else {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    }
                },
                error -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);

                params.put("trans_id", pendingLeave.getSrl_no());
                params.put("multi_unit", unitId);
                params.put("forward_profile", profileCode);
                params.put("leave_type_master_id", pendingLeave.getLeave_type_master_id());
                params.put("leave_status", "2");
                params.put("remark", strRemark);
                params.put("subunit_id", subunitId);
                params.put("applicant_sevarth", pendingLeave.getSevarth_number());
                params.put("login_sevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                // The person in charge is sent as it stands on the leave, which reflects any
                // change made in the handover dialog.
                params.put("personIncharge", pendingLeave.getPerson_incharge_id());

                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Opens the approval dialog with the application's dates filled in, so the approver can narrow
     * the range before approving; fromDate and toDate point at this dialog's fields afterwards.
     */
    private void partialDialog() {
        Dialog dialog = new Dialog(getMyActivity());
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(R.layout.recall_fragment);
        dialog.setCancelable(true);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getMyActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        int dialogWindowWidth = (int) (screenWidth - (screenWidth * 0.1));
        lp.width = dialogWindowWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // The content view was set on the window before show, so the findViewById calls below find
        // this layout's fields.
        dialog.show();
        fromDate = dialog.findViewById(R.id.edFromdate);
        toDate = dialog.findViewById(R.id.edTodate);

        LinearLayout rl_remark = dialog.findViewById(R.id.ll_remark);
        // The dialog's remark box is hidden because the remark comes from the main screen's field.
        rl_remark.setVisibility(View.GONE);

        TextViewVerdana original_date = dialog.findViewById(R.id.original_date);
        original_date.setText(getString(R.string.select_leaves_to_approve, pendingLeave.getTotal_leave_days()));
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);

        // a leave that has already started keeps its original start date
        if (pendingLeave.getApplication_from() != null) {
            try {
                // The start date is parsed as dd-MM-yyyy; if it falls before midnight today, for
                // example yesterday, the start field is locked and exceedFlag is set, while a
                // leave starting today or later keeps the field editable.
                fDate = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(pendingLeave.getApplication_from());

                if (fDate.before(cc.getTime())) {
                    fromDate.setText(pendingLeave.getApplication_from());
                    fromDate.setClickable(false);
                    exceedFlag = true;
                } else {
                    fromDate.setText(pendingLeave.getApplication_from());
                    fromDate.setEnabled(true);
                    fromDate.setClickable(true);
                    exceedFlag = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The end date is always prefilled from the application and stays editable through the
        // picker.
        if (pendingLeave.getApplication_to() != null) {
            toDate.setText(pendingLeave.getApplication_to());
        }

        Button button1 = dialog.findViewById(R.id.btncancel);
        Button button = dialog.findViewById(R.id.btn_submit);
        button.setText(getText(R.string.ok));

        // OK needs both dates and a connection; the dialog is dismissed before the approval
        // request starts.
        button.setOnClickListener(view -> {
            if (validateData() == 1) {
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    dialog.dismiss();
                    UpdateStatus(pendingLeave, "approved");
                } else {
                    Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
            }
        });

        button1.setOnClickListener(view -> dialog.dismiss());
    }


    /**
     * Formats today as yyyy-MM-dd and converts it through AppUtils to dd-MM-yyyy.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        String formattedDate = dateformat.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(formattedDate);

    }

    /**
     * Copies the trimmed date texts into strFdate and strTdate, which UpdateStatus sends when
     * approving, and returns 0 with a toast when either is empty or the literal "null".
     */
    private int validateData() {
        strFdate = fromDate.getText().toString().trim();
        strTdate = toDate.getText().toString().trim();

        if (strFdate == null || strFdate.isEmpty() || strFdate.equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_LONG).show();
            return 0;
        }
        if (strTdate.isEmpty() || strTdate.equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_LONG).show();
            return 0;
        }
        return 1;
    }

    /**
     * Opens a date picker starting on today, writes the pick as dd-MM-yyyy into the start or end
     * field, and bounds the choice by the application's dates and the other field.
     */
    private void selectDatePicker(Context context, final int START_END) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog mDate = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.YEAR, year);
            c1.set(Calendar.MONTH, month);
            c1.set(Calendar.DATE, day);
            switch (START_END) {
                case START_DATE:
                    fromDate.setText(AppUtils.formatDateForDisplay(c1.getTime(), "dd-MM-yyyy"));
                    break;
                case END_DATE:
                    toDate.setText(AppUtils.formatDateForDisplay(c1.getTime(), "dd-MM-yyyy"));
                    break;
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The end date can be no earlier than the entered start date and no later than the applied
        // end date.
        if (START_END == END_DATE) {
            Date enteredFromDate = AppUtils.toDate(fromDate.getText().toString(), "dd-MM-yyyy");
            Date appliedToDate = AppUtils.toDate(pendingLeave.getApplication_to(), "dd-MM-yyyy");
            Calendar toDateEndCalendar = Calendar.getInstance();
            toDateEndCalendar.setTime(appliedToDate);
            // Adding 23h 59m 59s to the end date's midnight lets the picker accept that whole last
            // day; when exceedFlag is set the limit stays at that day's midnight.
            toDateEndCalendar.add(Calendar.HOUR_OF_DAY, 23);
            toDateEndCalendar.add(Calendar.MINUTE, 59);
            toDateEndCalendar.add(Calendar.SECOND, 59);
            if (exceedFlag) {
                mDate.getDatePicker().setMinDate(enteredFromDate.getTime());
                mDate.getDatePicker().setMaxDate(appliedToDate.getTime());
            } else {
                mDate.getDatePicker().setMinDate(enteredFromDate.getTime());
                mDate.getDatePicker().setMaxDate(toDateEndCalendar.getTimeInMillis());
            }
        } else {
            // The start date can be no earlier than the applied start date and no later than the
            // end of the currently entered end date.
            Date appliedFromDate = AppUtils.toDate(pendingLeave.getApplication_from(), "dd-MM-yyyy");
            mDate.getDatePicker().setMinDate(appliedFromDate.getTime());
            Date enteredToDate = AppUtils.toDate(this.toDate.getText().toString(), "dd-MM-yyyy");
            Calendar toDateEndCalendar = Calendar.getInstance();
            toDateEndCalendar.setTime(enteredToDate);
            toDateEndCalendar.add(Calendar.HOUR_OF_DAY, 23);
            toDateEndCalendar.add(Calendar.MINUTE, 59);
            toDateEndCalendar.add(Calendar.SECOND, 59);
            mDate.getDatePicker().setMaxDate(toDateEndCalendar.getTimeInMillis());
        }

        mDate.show();
    }

    /**
     * Called before forward, approve and reject; an empty remark becomes a single space so the
     * requests never send an empty remark.
     */
    public int validate() {

        strRemark = edt_remark.getText().toString();
        if (strRemark.isEmpty()) {
            strRemark = " ";
        }
        // Returns 0 with the handover-person toast whenever the select-here label's text differs
        // from the select_here string; only an exact, case-insensitive match lets the action go
        // ahead.
        if ((!tv_select_here.getText().toString().equalsIgnoreCase(getString(R.string.select_here)))) {
            Toast.makeText(getActivity(), R.string.please_select_handover_person, Toast.LENGTH_LONG).show();
            return 0;
        }
        return 1;
    }

    /**
     * Holds the address popup only; the other dialogs use local variables.
     */
    Dialog dialog;

    /**
     * Shows the applicant's leave city, address and phone numbers in a popup that closes on an
     * outside tap, the close icon or OK.
     */
    public void open_popup() {
        dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_address);
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Objects.requireNonNull(getMyActivity()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());

        // Same sizing as the other dialogs: 90% of the screen width with height wrapping the
        // content.
        int dialogWindowWidth = (int) (screenWidth - (screenWidth * 0.1));
        lp.width = dialogWindowWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        Button btnok = dialog.findViewById(R.id.btn_ok);
        TextViewVerdana tvcity = dialog.findViewById(R.id.tv_city);
        TextViewVerdana tvaddress = dialog.findViewById(R.id.tv_address);
        TextViewVerdana tvtelephone = dialog.findViewById(R.id.tv_telephone);
        ImageView call = dialog.findViewById(R.id.call);
        tvcity.setText(pendingLeave.getCity());
        tvaddress.setText(pendingLeave.getAddress());
        tvtelephone.setText(pendingLeave.getTelephone1());

        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in instead of
        // placing the call.
        tvtelephone.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", pendingLeave.getTelephone1(), null))));

        // The second phone row is hidden when the leave has no second number.
        if (!AppUtils.isEmpty(pendingLeave.getTelephone2())) {
            TextViewVerdana tvtelephone2 = dialog.findViewById(R.id.tv_telephone2);
            tvtelephone2.setText(pendingLeave.getTelephone2());
            tvtelephone2.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", pendingLeave.getTelephone2(), null))));
        } else {
            dialog.findViewById(R.id.tv_tel_2).setVisibility(View.GONE);
        }

        ImageView closeBtn = dialog.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        btnok.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /*method to get activity*/
    private ActivityMain getMyActivity() {
        // The cast assumes the host is ActivityMain; getActivity returns null once the fragment is
        // detached, and so does this method.
        return (ActivityMain) getActivity();
    }

    /**
     * Tags passed to selectDatePicker to say which field the picked date fills.
     */
    private static final int START_DATE = 0, END_DATE = 1;
    private Date fDate;
    private EditText fromDate, toDate;
    LinearLayout llUnitName;
    private TextViewVerdana tvUnitname;
    /**
     * Scratch position shared by all dropdown click handlers; each handler writes it and then
     * reads its adapter item at that position.
     */
    int sel_unit;
    private TextInputLayout til_unit, til_subunit, til_roles, til_employee;
    private TextInputLayout til_fwd_subunit, til_fwd_unit, til_fwd_roles;
    /**
     * Lists backing the handover dialog's adapters, holding "id;name" strings; the response
     * handlers clear and refill these same list objects so the adapters see the new data.
     */
    private ArrayList<String> units = new ArrayList<>(1);
    private ArrayList<String> subunits = new ArrayList<>(1);
    private ArrayList<String> roles = new ArrayList<>(1);
    private ArrayList<String> employees = new ArrayList<>(1);
    /**
     * Holds the current time until init truncates it to midnight today.
     */
    private final Calendar cc = Calendar.getInstance();

    /**
     * Attached to every dropdown field; all three callbacks are empty.
     */
    final TextWatcher clear = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    };
    private String profileCode = "";

    /**
     * Opens the dropdown on a tap, without waiting for typed text.
     */
    final View.OnClickListener showDropdown = view -> ((AutoCompleteTextView) view).showDropDown();

    /**
     * The field's grandparent is taken as its TextInputLayout; a focused or filled field shows the
     * hint without "Select ", and an empty unfocused one shows it with the prefix, so "Select
     * Unit" reads "Unit" while the field is focused.
     */
    final View.OnFocusChangeListener hintChange = (view, b) -> {
        TextInputLayout t = (TextInputLayout) view.getParent().getParent();
        String hint = Objects.requireNonNull(t.getHint()).toString();
        if (hint.startsWith("Select "))
            hint = hint.substring("Select ".length());
        if (!b && ((EditText) view).getText().length() <= 0)
            t.setHint("Select " + hint);
        else
            t.setHint(hint);
    };

    /**
     * Gson row for the handover unit and sub-unit responses; id is a long, so concatenating it
     * gives its decimal text for the "id;name" strings.
     */
    class ReposneData {
        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;

        @SerializedName("unit_name")
        public String unit_name;

    }

    /**
     * Loads the units to which charge can be handed over, using the leave's type flag and
     * designation, and fills units for the handover dialog's unit dropdown.
     */
    private void getHndoverUnits() {
        unitListPojo = new ArrayList<>(1);
        units.clear();
        lstUnitName = new ArrayList<>(1);
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("unit_flag", pendingLeave.getType_flag());
        params.put("designation", pendingLeave.getDesignation_master_id());

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getunithandover.php", params, new VolleyResponseListener<ReposneData>() {
            @Override
            public void onResponse(ReposneData[] unitData, String message) {

                // A non-empty array whose first element is null changes nothing, so the dropdown
                // keeps whatever it had.
                if (unitData.length > 0) {
                    if (unitData[0] != null) {
                        if (!lstUnitName.isEmpty())
                            lstUnitName.clear();
                        if (unitListPojo != null)
                            unitListPojo.clear();

                        lstUnitName.add(getMyActivity().getString(R.string.select_unit));
                        if (units != null)
                            units.clear();
                        else
                            units = new ArrayList<>(1);
                        // Each unit goes to unitListPojo, its name to lstUnitName after the
                        // placeholder, and "id;name" to units, the list the unit adapter shows.
                        for (ReposneData data : unitData) {
                            unitListPojo.add(data);
                            lstUnitName.add(data.name);
                            String unit = data.id + ";" + data.name;
                            units.add(unit);
                        }

                        // When exactly one unit came back, setHandOverSpinners selects it and goes
                        // straight on to loading its sub units.
                        setHandOverSpinners("unit", lstUnitName);
                    }
                } else {
                    // no handover units: fall back to the user's own city
                    lstUnitName.clear();
                    unitListPojo.clear();
                    lstUnitName.add("Select Unit");
                    lstUnitName.add(SharedPrefUtil.getcityname(getMyActivity()));
                    ReposneData unitPojo = new ReposneData();
                    unitPojo.name = SharedPrefUtil.getcityname(getMyActivity());
                    // The own-city fallback parses the stored city id as a long to build its
                    // "id;name" entry.
                    unitPojo.id = Long.parseLong(SharedPrefUtil.getcityid(getMyActivity()));
                    unitListPojo.add(unitPojo);
                    String unit = unitPojo.id + ";" + unitPojo.name;
                    units.add(unit);
                    setHandOverSpinners("unit", lstUnitName);

                }
            }

            @Override
            public void onError(String message) {
                // A failed request applies the same own-city fallback so the dialog still offers
                // one unit.
                lstUnitName.clear();

                lstUnitName.add("Select Unit");
                lstUnitName.add(SharedPrefUtil.getcityname(getMyActivity()));
                ReposneData unitPojo = new ReposneData();
                unitPojo.name = SharedPrefUtil.getcityname(getMyActivity());
                unitPojo.id = Long.parseLong(SharedPrefUtil.getcityid(getMyActivity()));
                unitListPojo.add(unitPojo);
                String unit = unitPojo.id + ";" + unitPojo.name;
                units.add(unit);

                setHandOverSpinners("unit", lstUnitName);
            }
        }, ReposneData[].class);
    }


    /**
     * This no-argument overload serves the handover dialog: it loads sub units for the unitId
     * field and refills subunits, preselecting the applicant's own sub unit when present.
     */
    private void getSubUnits() {
        subUnitListPojo = new ArrayList<>(1);
        lstSubUnitName = new ArrayList<>(1);
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("unit_id", unitId);
        params.put("city_id", SharedPrefUtil.getcityid(getMyActivity()));
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("user_id", pendingLeave.getSevarth_number());
        params.put("unit_flag", pendingLeave.getType_flag());
        params.put("designation", SharedPrefUtil.getDesignationId(getMyActivity()));
        // Cleared before the request so sub units of a previously picked unit do not remain.
        subunits.clear();
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getsubunithandoverapproval.php", params, new VolleyResponseListener<ReposneData>() {
            @Override
            public void onResponse(ReposneData[] subunitData, String message) {
                if (subunitData.length > 0) {
                    if (subunitData[0] != null) {
                        if (!lstSubUnitName.isEmpty())
                            lstSubUnitName.clear();
                        subUnitListPojo.clear();
                        lstSubUnitName.add(getMyActivity().getString(R.string.select_sub_unit));
                        int selSubunit = 0;

                        for (ReposneData data : subunitData) {
                            subUnitListPojo.add(data);
                            lstSubUnitName.add(data.name);
                            String subunit = data.id + ";" + data.name;

                            // preselect the applicant's own sub unit
                            if ((data.id + "").equals(pendingLeave.getSub_unit_id())) {
                                // selSubunit records the index this entry will take in subunits,
                                // so a match on the third entry gives 2; with no match it stays 0,
                                // the first sub unit.
                                selSubunit = subunits.size();
                            }
                            subunits.add(subunit);
                        }
                        if (caSubUnits != null) {
                            caSubUnits.setdata(subunits);
                            caSubUnits.notifyDataSetChanged();
                            ((InstantAutoComplete) til_subunit.getEditText()).setText(subunits.get((subunits.size() == 1) ? 0 : selSubunit).split(";")[1], false);

                            // The preselected sub unit's id is stored and its roles loaded right
                            // away, so a single or matching sub unit needs no tap; this only runs
                            // once the dialog has created caSubUnits.
                            subUnitId = subunits.get((subunits.size() == 1) ? 0 : selSubunit).split(";")[0];
                            getRoleData();
                        }
                        setSpinner("subunit", subUnitNameList);
                    }
                } else {
                    // With no sub units returned, subunits gets the user's deputed unit from
                    // preferences as its one entry.
                    subUnitListPojo.clear();
                    String sunit = SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) + ";" + SharedPrefUtil.getDeputedUnitName(getMyActivity());
                    subunits.add(sunit);
                }
                // Refreshes the handover sub-unit adapter from subunits for both the filled and
                // the fallback case.
                setHandOverSpinners("subunit", lstSubUnitName);
            }

            // A failed sub-unit request leaves the lists as they were, already cleared before the
            // request.
            @Override
            public void onError(String message) {

            }
        }, ReposneData[].class);
    }


    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Context.
                INPUT_METHOD_SERVICE);
        // requireNonNull throws if a null view is passed instead of quietly doing nothing.
        inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Refreshes one handover adapter by tag; the unit case also auto-selects a lone unit, which
     * continues the chain into sub units and then roles.
     */
    private void setHandOverSpinners(String callingFrom, ArrayList<String> arr) {
        try {
            switch (callingFrom) {
                case "unit":
                    if (caUnits != null) {
                        caUnits.setdata(units);
                        caUnits.notifyDataSetChanged();
                        // a single unit is selected automatically
                        if (units.size() == 1) {
                            ((InstantAutoComplete) til_unit.getEditText()).setText(units.get(0).split(";")[1], false);
                            // unitId is the same field the forward dialog uses; showForwardDialog
                            // resets it to null when it opens.
                            unitId = units.get(0).split(";")[0];
                            getSubUnits();
                        }
                    }
                    break;
                case "subunit":
                    if (caSubUnits != null) {
                        caSubUnits.setdata(subunits);
                        caSubUnits.notifyDataSetChanged();
                    }
                    break;
                case "role":
                    if (caRoles != null) {
                        caRoles.setdata(roles);
                        caRoles.notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Sub unit chosen in the handover dialog, kept apart from subunitId, which the forward dialog
     * uses.
     */
    String subUnitId;

    /*method to handover charge*/
    private void HandoverDialogue() {
        Dialog dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.charge_handover_dialog);

        // units is replaced before the unit adapter is built on it, and getHndoverUnits clears and
        // refills that same list.
        units = new ArrayList<>(1);

        til_unit = dialog.findViewById(R.id.til_spn_hunits);
        Objects.requireNonNull(til_unit.getEditText()).addTextChangedListener(clear);
        til_unit.getEditText().setOnClickListener(showDropdown);
        til_unit.getEditText().setOnFocusChangeListener(hintChange);
        caUnits = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, units, true);

        ((InstantAutoComplete) til_unit.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_unit.getEditText()).setAdapter(caUnits);
        ((InstantAutoComplete) til_unit.getEditText()).setOnItemClickListener((parent, v, position, id) -> {
            hideKeyboard(til_unit.getEditText());
            sel_unit = position;
            til_unit.getEditText().setText(((InstantAutoComplete) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
            // Picking a unit stores its id and reloads sub units, which may preselect one and then
            // load roles.
            unitId = ((InstantAutoComplete) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
            getSubUnits();
        });

        til_subunit = dialog.findViewById(R.id.til_spn_hsubunits);
        Objects.requireNonNull(til_subunit.getEditText()).addTextChangedListener(clear);
        til_subunit.getEditText().setOnClickListener(showDropdown);
        til_subunit.getEditText().setOnFocusChangeListener(hintChange);
        caSubUnits = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, subunits, true);

        ((InstantAutoComplete) til_subunit.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_subunit.getEditText()).setAdapter(caSubUnits);
        ((InstantAutoComplete) til_subunit.getEditText()).setOnItemClickListener((parent, v, position, id) -> {
            hideKeyboard(til_subunit.getEditText());
            sel_unit = position;
            til_subunit.getEditText().setText(((InstantAutoComplete) til_subunit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
            subUnitId = ((InstantAutoComplete) til_subunit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
            // Picking a sub unit stores its id and loads the roles available there.
            getRoleData();
        });


        til_roles = dialog.findViewById(R.id.til_spn_hroles);
        Objects.requireNonNull(til_roles.getEditText()).addTextChangedListener(clear);
        til_roles.getEditText().setOnClickListener(showDropdown);
        til_roles.getEditText().setOnFocusChangeListener(hintChange);
        caRoles = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, roles, true);

        ((InstantAutoComplete) til_roles.getEditText()).setAdapter(caRoles);
        ((InstantAutoComplete) til_roles.getEditText()).setOnItemClickListener((parent, v, position, id) -> {
            hideKeyboard(til_roles.getEditText());
            sel_unit = position;
            til_roles.getEditText().setText(((InstantAutoComplete) til_roles.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
            // The role id is kept in rolid and used with the chosen unit and sub unit to load the
            // employees holding that role.
            rolid = ((InstantAutoComplete) til_roles.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
            getOffNameData(unitId, subUnitId, rolid);
        });

        til_employee = dialog.findViewById(R.id.til_spn_hname);
        Objects.requireNonNull(til_employee.getEditText()).addTextChangedListener(clear);
        til_employee.getEditText().setOnClickListener(showDropdown);
        til_employee.getEditText().setOnFocusChangeListener(hintChange);
        caOfficers = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, employees, true);

        ((InstantAutoComplete) til_employee.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_employee.getEditText()).setAdapter(caOfficers);
        ((InstantAutoComplete) til_employee.getEditText()).setOnItemClickListener((parent, v, position, id) -> {
            hideKeyboard(til_employee.getEditText());
            til_employee.getEditText().setText(((InstantAutoComplete) til_employee.getEditText()).getAdapter().getItem(position).toString().split(";")[1]);
            // The chosen employee's id is put on the shared leave request on ActivityMain right
            // away, before OK is tapped; strname keeps the name for the main screen.
            empid = ((InstantAutoComplete) til_employee.getEditText()).getAdapter().getItem(position).toString().split(";")[0];
            ActivityMain.leaveRequest.setCharge_handover_to(empid);
            strname = ((InstantAutoComplete) til_employee.getEditText()).getAdapter().getItem(position).toString().split(";")[1];
        });

        TextViewVerdana submitt = dialog.findViewById(R.id.txtOk);
        TextViewVerdana cancel = dialog.findViewById(R.id.txtCancle);

        TextViewVerdana tvtitle = dialog.findViewById(R.id.tvtitle);
        tvtitle.setText(getMyActivity().getString(R.string.handover_to));

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getMyActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());

        int dialogWindowWidth = (int) (screenWidth - (screenWidth * 0.1));
        lp.width = dialogWindowWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // The dialog can only be closed through OK or Cancel, so one of them always decides the
        // handover.
        dialog.setCancelable(false);
        dialog.show();
        submitt.setText(R.string.ok);
        // OK applies the choice only when an employee was picked: the leave's person-in-charge id
        // changes, which UpdateStatus and forwardLeave send as personIncharge, and the main screen
        // shows the new name.
        submitt.setOnClickListener(view -> {
            if (!empid.isEmpty()) {
                ActivityMain.leaveRequest.setCharge_handover_to(empid);
                pendingLeave.setPerson_incharge_id(empid);
                incharge_person.setText(strname);
            }

            dialog.dismiss();
        });

        // Cancel forgets the picked employee and role and clears the handover value on the shared
        // leave request.
        cancel.setOnClickListener(view -> {
            empid = "";
            rolid = "";
            ActivityMain.leaveRequest.setCharge_handover_to(null);
            dialog.dismiss();
        });
        // The unit list loads only when connected; without a connection the dialog opens with
        // empty dropdowns.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getHndoverUnits();
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads employees for the chosen unit, sub unit and role into employees as "id;name" for the
     * employee dropdown, and keeps the names with a placeholder in nameList.
     */
    private void getOffNameData(String unitId, String SubunitId, final String design_id) {
        HashMap<String, String> params = new LinkedHashMap<>(1);

        params.put("unit_id", unitId);
        params.put("sub_unit_id", SubunitId);
        params.put("designation_id", design_id);
        params.put("sevarth_number", pendingLeave.getSevarth_number());
        params.put("designation", SharedPrefUtil.getDesignationId(getMyActivity()));

        // Cleared before the request so employees of a previous role do not stay listed while it
        // runs.
        employees.clear();
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getChargeHanoverEmployee.php", params, new VolleyResponseListener<OfficerName>() {
            @Override
            public void onResponse(OfficerName[] officerData, String message) {
                if (officerData.length > 0 && officerData[0] != null) {
                    if (!nameList.isEmpty()) {
                        nameList.clear();
                        NameListPojo.clear();
                    }
                    nameList.add(getMyActivity().getString(R.string.select_handover_person_name));
                    if (employees != null)
                        employees.clear();
                    else
                        employees = new ArrayList<>(1);
                    for (OfficerName data : officerData) {
                        NameListPojo.add(data);
                        // A blank name is stored as a single space in nameList, but the "id;name"
                        // string still uses the raw name.
                        if (!AppUtils.isEmpty(data.getName())) {
                            nameList.add(data.getName());
                        } else {
                            nameList.add(" ");
                        }
                        String emp = data.getId() + ";" + data.getName();
                        employees.add(emp);
                    }
                    if (caOfficers != null) {
                        caOfficers.setdata(employees);
                        caOfficers.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String message) {
                // A failed request only clears nameList; employees was already cleared before the
                // request.
                nameList.clear();
            }
        }, OfficerName[].class);
    }


    /**
     * Loads the roles for the handover unit and sub unit into roles as "id;name", keeping the
     * names with a select-role placeholder in roleList.
     */
    private void getRoleData() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("unit_id", unitId);
        params.put("sub_unit_id", subUnitId);
        params.put("type_flag", pendingLeave.getType_flag());

        roles.clear();
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getHandoverDesiApproval.php", params, new VolleyResponseListener<Role>() {
            @Override
            public void onResponse(Role[] roleData, String message) {
                // An empty response or a null first element leaves roles empty, since it was
                // cleared before the request.
                if (roleData.length > 0 && roleData[0] != null) {
                    if (!roleList.isEmpty()) {
                        roleList.clear();
                        RoleListPojo.clear();
                    }
                    roleList.add(getMyActivity().getString(R.string.select_role));
                    if (roles != null)
                        roles.clear();
                    else
                        roles = new ArrayList<>(1);
                    for (Role data : roleData) {
                        RoleListPojo.add(data);
                        roleList.add(data.getName());
                        String role = data.getId() + ";" + data.getName();
                        roles.add(role);
                    }
                    if (caRoles != null) {
                        caRoles.setdata(roles);
                        caRoles.notifyDataSetChanged();
                    }
                    setHandOverSpinners("role", roleList);
                }

            }


            @Override
            public void onError(String message) {
                // On failure the server's message is shown and roleList is reset to just the
                // placeholder.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                if (!roleList.isEmpty()) {
                    roleList.clear();
                    RoleListPojo.clear();
                }
                roleList.add(getMyActivity().getString(R.string.select_role));
            }
        }, Role[].class);
    }


    /**
     * Downloads one attachment off the main thread while a progress dialog shows, saves it under a
     * downloads folder, then offers to open it; the file name is fixed at construction and the URL
     * is the one argument to execute.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;

        DownloadFileFromURL(String filename_from_url) {
            this.file_name = filename_from_url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // From Android 11 (SDK above Q) the file goes to the app's own external files
                // folder, otherwise to shared external storage; mkdirs creates the folders if
                // missing.
                String sdcard_path = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File outFile = new File(sdcard_path);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    sdcard_path = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    outFile = new File(sdcard_path);
                    outFile.mkdirs();
                } else {
                    outFile.mkdirs();
                }
                File file = new File(outFile, file_name);

                // input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);

                     OutputStream output = new FileOutputStream(file)) {


                    // Copies in 1 KB chunks until read returns -1 at end of stream;
                    // try-with-resources closes both streams even when a write fails.
                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }


                    output.flush();
                }
                // The saved path is returned only after a full copy; returning null signals
                // failure to onPostExecute.
                return file.getPath();
            } catch (IOException e) {
                // a failed download is reported in onPostExecute instead of the completion dialog
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String file_url) {
            // The progress dialog is dismissed before checking the result, so it closes on success
            // and on failure.
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // A null path means the download failed; a toast is shown only while the fragment
            // still has its activity.
            if (file_url == null) {
                if (getMyActivity() != null)
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
            AlertDialog alert = builder.create();
            alert.setMessage(getMyActivity().getString(R.string.download_complete));
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                    (dialog, which) -> {
                        // The Yes button rebuilds the same folder choice as doInBackground, so it
                        // opens the file that was just saved.
                        String sdcard_path = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                        File outFile1 = new File(sdcard_path);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            sdcard_path = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                            outFile1 = new File(sdcard_path);
                            outFile1.mkdirs();
                        } else {
                            outFile1.mkdirs();
                        }
                        File file = new File(outFile1, file_name);
                        FileOpen.openFile(getMyActivity(), file);
                        dialog.dismiss();
                    });

            alert.show();
        }

    }
}
