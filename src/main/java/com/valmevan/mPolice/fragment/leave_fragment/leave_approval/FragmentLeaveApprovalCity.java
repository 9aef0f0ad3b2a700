/*
 * Shows one pending leave application to an approving officer. The officer can approve it for a
 * chosen date range, reject it, forward it to another officer, or change the person who takes over
 * charge during the leave. onCreateView reads the PendingLeave from the arguments and fills the
 * detail labels, then asks the server which of the approve, reject and forward buttons to show and
 * preloads the units used for forwarding. In each dialog, picking a spinner entry fetches the next
 * list: unit, sub-unit and officer for forwarding, and unit, sub-unit, role and name for handover.
 * The picks are kept in fields such as unitId, subunitId, profileCode and empid, and validate()
 * must run before any action so the typed remark is stored for the final request. Attachments are
 * listed in a RecyclerView, and an AsyncTask downloads them to device storage.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.annotations.SerializedName;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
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
 * Handles its own clicks through onClick, which is registered on the detail labels, the action
 * buttons and the date fields of the approval dialog. Dialog buttons that need a different action
 * install anonymous listeners instead.
 */
public class FragmentLeaveApprovalCity extends Fragment implements
        View.OnClickListener {
    /**
     * Labels of the leave detail screen. setData fills most of them once from pendingLeave, while
     * incharge_person is rewritten when a new handover person is confirmed.
     */
    private TextViewVerdana name, tv_leave_type, tv_fromdate, tv_todate,
            total_days, reason, remark, incharge_person, tv_view,
            effective_days, tv_select_here, holiday, leave_remarks, applied_dt,applied_time;
    private TextViewVerdana tvapplno;
    private Button reject, approve, bt_forward;
    /**
     * fromDate and toDate are bound only when partialDialog builds the approval dialog, so onClick
     * and selectDatePicker reach them only after that dialog exists. edt_remark holds the remark
     * that validate copies into strRemark.
     */
    private EditText fromDate, toDate, edt_remark;
    /**
     * Spinners of the forward and handover dialogs. Each one is assigned when its dialog is built,
     * and setSpinner must be called for a type only after that.
     */
    private Spinner sp_forward, sp_unit, sp_subunit, spRoll, spName;
    Spinner _spnSubUnits, _spnUnits;
    private RecyclerView LvleavApproval;
    private LinearLayoutManager layoutManager;
    /**
     * strFdate and strTdate are filled by validateData and sent only with an approved status.
     * subunitId is the sub-unit chosen in the forward dialog: null after a unit change and empty
     * when the placeholder is selected.
     */
    private String strFdate, strTdate, strname, subunitId ;
    /**
     * Unit and sub-unit ids chosen in the handover dialog, held apart from unitId and subunitId so
     * the forward and handover dialogs keep separate choices.
     */
    String  strUnitId, subUnitId; //for handover case
    private Dialog dialog;
    private String strRemark;
    /**
     * forwardList and forwardNames each get a placeholder at index 0 before rows are added, so a
     * forward spinner position reads straight from forwardList.
     */
    private ArrayList<ForwardOffPojo> forwardList;
    /**
     * unitIdList and unitNameList start with the same placeholder, and getUnits appends ids and
     * names in step, so the selected spinner index reads the id from unitIdList directly.
     */
    private ArrayList<String> forwardNames, unitIdList;
    private ArrayList<String> unitNameList, subUnitIdList;
    /**
     * Handover rows as returned by the server, with no placeholder, so handover spinner position p
     * maps to index p - 1.
     */
    private ArrayList<ReposneData> unitListPojo, subUnitListPojo;
    /**
     * Relative attachment paths. setData replaces the empty list with a fixed-size list split from
     * the attachment string before the adapter is built.
     */
    private List<String> filepathList;
    private ArrayList<String> lstSubUnitName, lstUnitName;
    /**
     * Picker modes passed to selectDatePicker: START_DATE writes into fromDate and END_DATE into
     * toDate.
     */
    private final int START_DATE = 0;
    private final int END_DATE = 1;
    private PendingLeave pendingLeave;
    private ArrayList<String> subUnitNameList;
    /**
     * Overwritten in partialDialog with the parsed application start date.
     */
    private Date fDate;
    /**
     * Set to midnight of the current day in init and compared with the leave start in
     * partialDialog. It is not refreshed later, so it keeps the day the screen was opened.
     */
    private Calendar cc = Calendar.getInstance();
    /**
     * True when the leave began before today. It locks the from date and narrows the end-date
     * picker's upper bound to the applied end date.
     */
    private boolean exceedFlag;
    /**
     * Non-empty only when the arguments carry a non-empty tempId. The requests then send the
     * stored temporary leave unit id as multi_unit.
     */
    private String tempId = "";
    /**
     * profileCode is the chosen forward officer: empty for the placeholder and null right after a
     * sub-unit change. approvalStatus holds the server's answer from getApprovalStatus, or null
     * until one arrives.
     */
    private String profileCode = "", unitId, approvalStatus = null;
    /**
     * roleList starts with a placeholder but RoleListPojo does not, so role spinner position i
     * reads RoleListPojo at i - 1.
     */
    private ArrayList<Role> RoleListPojo;
    /**
     * Same layout as the role lists: nameList has the placeholder and NameListPojo holds officers
     * from index 0.
     */
    private ArrayList<OfficerName> NameListPojo;
    private ArrayList<String> roleList, nameList;
    /**
     * Handover picks. A non-empty empid is what lets the handover dialog's OK apply a new person
     * in charge.
     */
    private String empid = "", rolid = "";
    /**
     * Calendar day constant for the applicant's weekly off, 0 when no day name matched. For
     * example, Sunday becomes Calendar.SUNDAY, which is 1.
     */
    private int id_for_weeklyoff=0;

    /**
     * Inflates the layout through AppUtils, reads the arguments, binds the views and starts the
     * unit download. The bundle must exist and carry pendingLeave, because init, setData and every
     * request read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_leave_approval_city);
        LvleavApproval = v.findViewById(R.id.list_docs);
        nameList = new ArrayList<>();
        roleList = new ArrayList<>();
        NameListPojo = new ArrayList<>();
        RoleListPojo = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without this key pendingLeave stays null, and setData inside init would fail on its
        // first access.
        if (bundle.containsKey("pendingLeave")) {
            pendingLeave = bundle.getParcelable("pendingLeave");

        }
        // tempId is taken only when non-empty. An empty or missing value keeps the multi_unit
        // fallback to the deputed unit or the police station.
        if (bundle.getString("tempId") != null && !Objects.requireNonNull(bundle.getString("tempId")).equalsIgnoreCase("")){
            tempId = bundle.getString("tempId");
        }
        init(v);
        // Units are fetched only when online. Offline, the forward dialog's unit spinner holds
        // only its placeholder.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getUnits();

        }

        // init has already run setData, which may have replaced filepathList, so the adapter built
        // next receives the real attachment paths.
        LvleavApproval.setLayoutManager(layoutManager);
        LvleavApproval.setNestedScrollingEnabled(false);
        LeaveDocAdapter adapter = new LeaveDocAdapter(filepathList, new LeaveDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view1, int position, String action) {
                switch (action) {
                    case "download":
                        // The file name is the last path segment. For an entry a/b/report.pdf the
                        // split gives three parts and arr[2] is report.pdf, while the full
                        // relative path is appended to the documents base address for the
                        // download.
                        String arr[] = filepathList.get(position).split(File.separator);
                        String fileName = arr[arr.length - 1];
                        String filePath=filepathList.get(position);
                        // Each tap starts a new AsyncTask that saves the file under its plain
                        // name, so downloading the same name again writes over the earlier copy.
                        new DownloadFileFromURL(fileName).execute("https://portal.example/frontend/web/images/leave_docs/"+filePath);

                        break;
                    default:
                        break;
                }

            }
        });

        LvleavApproval.setAdapter(adapter);


        return v;
    }

    /**
     * Creates the lists and binds the views before calling setData and getApprovalStatus, which
     * both write into the bound views.
     */
    private void init(View v) {
        unitIdList = new ArrayList<>();
        unitNameList = new ArrayList<>();
        // The shared placeholder at index 0 keeps ids and names aligned with spinner positions,
        // and setSpinner hides this entry from the dropdown.
        unitIdList.add(0,getString(R.string.subunit_type));
        unitNameList.add(0,getString(R.string.subunit_type));
        subUnitIdList = new ArrayList<>();
        subUnitNameList = new ArrayList<>();
        forwardList = new ArrayList<>();
        forwardNames = new ArrayList<>();
        // Truncates cc to the start of today, so partialDialog's before test depends only on the
        // date and not on the current time.
        cc.set(Calendar.HOUR_OF_DAY, 0);
        cc.set(Calendar.MINUTE, 0);
        cc.set(Calendar.SECOND, 0);
        cc.set(Calendar.MILLISECOND, 0);
        fDate = new Date(System.currentTimeMillis());
        bt_forward = v.findViewById(R.id.bt_fwd);
        filepathList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getMyActivity());
        edt_remark = v.findViewById(R.id.edt_remark);
        // leave detail
        applied_dt = v.findViewById(R.id.applied_dt_apr);

        applied_time = v.findViewById(R.id.applied_time_apr);
        name = v.findViewById(R.id.name);
        tv_leave_type = v.findViewById(R.id.tv_leave_type);
        tv_fromdate = v.findViewById(R.id.tv_fromdate);
        tv_todate = v.findViewById(R.id.tv_to_date);
        total_days = v.findViewById(R.id.total_days);
        reason = v.findViewById(R.id.reason);
        remark = v.findViewById(R.id.remark);
        leave_remarks = v.findViewById(R.id.leave_remarks);
        final TextViewVerdana tv_leave_adress = v
                .findViewById(R.id.leave_address);
        final TextViewVerdana tv_change_incharge_person = v
                .findViewById(R.id.change_incharge_person);
        incharge_person = v.findViewById(R.id.incharge_person);
        effective_days = v.findViewById(R.id.effective_days);
        tv_select_here = v.findViewById(R.id.tv_select_here);
        holiday = v.findViewById(R.id.holiday);
        tvapplno = v.findViewById(R.id.tvapplno);
        final TextViewVerdana change_holiday = v
                .findViewById(R.id.change_holiday);
        // The weekly off cannot be changed on this screen, while the in-charge person can be
        // changed through HandoverDialogue.
        change_holiday.setVisibility(View.INVISIBLE);
        tv_change_incharge_person.setVisibility(View.VISIBLE);
        approve = v.findViewById(R.id.bt_approve);
        reject = v.findViewById(R.id.bt_reject);
        tv_view = v.findViewById(R.id.viewDoc);
        tv_view.setOnClickListener(this);
        approve.setOnClickListener(this);
        bt_forward.setOnClickListener(this);
        reject.setOnClickListener(this);
        tv_select_here.setOnClickListener(this);
        change_holiday.setOnClickListener(this);
        tv_change_incharge_person.setOnClickListener(this);
        tv_leave_adress.setOnClickListener(this);
        setData();
        getApprovalStatus();
        //For remark
        leave_remarks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentLeaveTrack fragment = new FragmentLeaveTrack();
                Bundle b = new Bundle();
                b.putString("SLR_NO", pendingLeave.getSrl_no());
                b.putBoolean("remark", true);
                fragment.setArguments(b);

                getMyActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.parent_view, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    /**
     * Asks the server whether this officer may approve or only forward, and toggles the three
     * buttons. Status 0 shows only forward, status 1 shows approve, reject and forward, and any
     * other value leaves the buttons as the layout defines them.
     */
    private void getApprovalStatus() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_leave_approve_status.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("message");
                    Log.v("Message", msg);

                    if (success.equalsIgnoreCase("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        // approval_status is read only when present. When it is absent,
                        // approvalStatus stays null and neither branch below changes visibility.
                        if (jsonObject1.has("approval_status"))
                            approvalStatus = jsonObject1.optString("approval_status");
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
                        // When success is not 1, the server's message is shown and the buttons
                        // keep their layout state.
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // A response that is not the expected JSON is logged, and the progress dialog
                    // is dismissed on this path as well.
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // Volley errors can carry no message, for example on a timeout, so a generic
                // string is shown instead.
                String err = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), err, Toast.LENGTH_SHORT).show();

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // multi_unit is chosen in this order: the temporary leave unit when tempId is set,
                // else the deputed unit when one is stored, else the police station id.
                // getOfficerNames and forwardLeave send the same value.
                final Map<String, String> params = new LinkedHashMap<>(1);
                params.put("login_sevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("applicant_sevarth", pendingLeave.getSevarth_number());
                params.put("trans_id", pendingLeave.getSrl_no());
                params.put("leave_type_master_id", pendingLeave.getLeave_type_master_id());

                if (tempId != null && !tempId.equalsIgnoreCase(""))
                    params.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
                else {
                    if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity())!= null)
                        params.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                    else
                        params.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));

                }

                System.out.print("mPolice_LOG "+"https://portal.example/hrms_webservices/twenty_ten/get_leave_approve_status.php" + "?" + params.toString());
                return params;
            }
        };
        // The request runs on ApplicationData's shared Volley queue, and Volley delivers both
        // callbacks on the main thread, so they may touch views directly.
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Copies the PendingLeave values into the labels and derives the day counts, weekly off and
     * attachment list.
     */
    private void setData() {
        name.setText(pendingLeave.getEmp_firstname() + " "
                + pendingLeave.getEmp_lastname());
        tvapplno.setText(pendingLeave.getSrl_no());
        tv_leave_type.setText(pendingLeave.getLeave_type_name());
        tv_fromdate.setText(pendingLeave.getApplication_from());
        tv_todate.setText(pendingLeave.getApplication_to());
        if(pendingLeave.getApplication_date()!=null) {
            applied_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pendingLeave.getApplication_date()));
            try {
                // The application date is expected as a date, a space, then a time.
                // StringTokenizer splits on whitespace, so the first token is skipped and the
                // second is shown. With only one token, nextToken throws and the time label keeps
                // its layout text.
                String Application_date=pendingLeave.getApplication_date();
                StringTokenizer stringTokenizer=new StringTokenizer(Application_date);
                stringTokenizer.nextToken();
                String onlytime=stringTokenizer.nextToken();

                applied_time.setText(onlytime);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // The server's total is shown first, then replaced when tot_without_holiday is 1.0 or 0.5.
        // Any other value keeps the server total.
        total_days.setText(pendingLeave.getTotal_leave_days());
        if(pendingLeave.getTot_without_holiday().equalsIgnoreCase("1.0")){
            float daysBetween = AppUtils.calculateDays(pendingLeave.getApplication_from(), pendingLeave.getApplication_to());
            total_days.setText("" + daysBetween);
        }

        else if(pendingLeave.getTot_without_holiday().equalsIgnoreCase("0.5")){
            float daysBetween = AppUtils.calculateDays(pendingLeave.getApplication_from(), pendingLeave.getApplication_to());
            // In the half-day case the computed span is reduced by 0.5. If calculateDays returns
            // 3.0, the label shows 2.5.
            float addHalfDayLeave = daysBetween-Float.parseFloat(pendingLeave.getTot_without_holiday());
            total_days.setText("" + addHalfDayLeave);
        }

        reason.setText(pendingLeave.getLeave_reason());
        remark.setText(pendingLeave.getRemark());
        incharge_person.setText(pendingLeave.getIncharge_fname() + " "
                + pendingLeave.getIncharge_lname());
        if (pendingLeave.getHoliday_name() != null) {
            holiday.setText(pendingLeave.getHoliday_name());
        } else {
            holiday.setText("-");
        }
        // With no attachment the list stays empty and the view-document label says no document is
        // attached.
        String strAttch = pendingLeave.getAttachment();

        if (strAttch != null && !strAttch.isEmpty()) {
            // One entry per comma-separated path: a.pdf,b.jpg gives two rows.
            filepathList = Arrays.asList(strAttch.split(","));
        } else {
            tv_view.setText(R.string.No_document_attached);
        }
        if (pendingLeave.getHoliday_name()!=null) {
            // Maps the weekly-off day name to its Calendar constant, SUNDAY 1 through SATURDAY 7.
            // Any other name leaves id_for_weeklyoff at 0, which is still passed on to the day
            // count below.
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

        // The helper returns HTML markup, which fromHtml turns into styled text for the
        // effective-days label.
        String daysBetween = AppUtils.getDaysBetweenDatesinString(pendingLeave.getApplication_from(), pendingLeave.getApplication_to(),
                id_for_weeklyoff);
        System.out.print("mPolice_LOG after call "+daysBetween);

        effective_days.setText(AppUtils.fromHtml(daysBetween));
    }

    /**
     * Loads the units offered in the forward dialog. userType is C for a city user and R
     * otherwise. Each row appends utm_id and unit_station_name after the placeholder. No progress
     * dialog is shown, so the list fills quietly while the detail screen is read.
     */
    private void getUnits() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_unit_station_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("message");
                    Log.v("Message", msg);

                    if (success.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1.has("utm_id"))
                                unitIdList.add(jsonObject1.optString("utm_id"));
                            if (jsonObject1.has("unit_station_name"))
                                unitNameList.add(jsonObject1.optString("unit_station_name"));
                        }

                    } else {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), err, Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new LinkedHashMap<>(1);

                if (SharedPrefUtil.getCityUser(getMyActivity()))
                    params.put("userType", "C");
                else
                    params.put("userType", "R");

                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Resets the sub-unit lists to just the placeholder, then loads the sub-units of the chosen
     * unit for the current city. The spinner is rebuilt both on success and on a server failure
     * message, so a failed load leaves a spinner holding only the placeholder.
     */
    private void getSubUnits(final String unitId) {
        subUnitIdList.clear();
        subUnitNameList.clear();
        subUnitIdList.add(0, getString(R.string.select_sub_unit));
        subUnitNameList.add(0, getString(R.string.select_sub_unit));
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_subunit_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("message");

                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1.has("id"))
                                subUnitIdList.add(jsonObject1.optString("id"));
                            if (jsonObject1.has("unit_name"))
                                subUnitNameList.add(jsonObject1.optString("unit_name"));
                        }

                        // Rebinding after filling makes the spinner show the new rows and fires
                        // position 0, which sets subunitId to empty.
                        setSpinner("subunit", subUnitNameList);
                    } else {
                        setSpinner("subunit", subUnitNameList);
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                String err = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), err, Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);

                params.put("unit_id", unitId);
                // The unit and city ids are strings here; a null city id from preferences is put
                // into the map as is.
                params.put("city_id", SharedPrefUtil.getcityid(getMyActivity()));
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Clears the officer lists and rebinds the forward spinner before loading, so an officer from
     * the previous sub-unit cannot stay selectable. The request sends the applicant, transaction,
     * leave type, multi_unit and the chosen unit and sub-unit. The response rows become
     * ForwardOffPojo entries after a placeholder whose profile code is 0.
     */
    private void getOfficerNames() {
        forwardList.clear();
        forwardNames.clear();
        setSpinner("forward", forwardNames);
        forwardList.add(0, new ForwardOffPojo("0", getString(R.string.select_officer_name)));
        forwardNames.add(0, getString(R.string.select_officer_name));
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/forward_leave.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("message");

                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Each row adds a ForwardOffPojo but adds a name only when
                            // offcier_name is present. Positions in forwardList and forwardNames
                            // match only while every row has a name.
                            ForwardOffPojo data = new ForwardOffPojo();
                            if (jsonObject1.has("offcier_name")){
                                data.setOffcier_name(jsonObject1.optString("offcier_name"));
                                forwardNames.add(jsonObject1.optString("offcier_name"));
                            }
                            if (jsonObject1.has("profile_code"))
                                data.setProfile_code(jsonObject1.optString("profile_code"));
                            forwardList.add(data);
                        }

                        // Binding again fires position 0, which empties profileCode until an
                        // officer is picked.
                        setSpinner("forward", forwardNames);
                    } else {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                String err = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), err, Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("login_sevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("applicant_sevarth", pendingLeave.getSevarth_number());
                params.put("trans_id", pendingLeave.getSrl_no());
                params.put("leave_type_master_id", pendingLeave.getLeave_type_master_id());

                if (tempId != null && !tempId.equalsIgnoreCase(""))
                    params.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
                else {
                    if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity())!= null)
                        params.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                    else
                        params.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));

                }
                // unitId and subunitId come from the forward dialog's spinners, which always pick
                // these before this request starts.
                params.put("unit_id", unitId);
                params.put("subunit_id", subunitId);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the approve or reject decision with the leave id, person in charge, weekly off, remark
     * and serial number. On success the message is shown and onBackPressed pops this fragment. On
     * error only a toast appears and the screen stays.
     */
    private void UpdateStatus(PendingLeave pendingLeave, String aprrovalStatus) {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("leave_application_id", pendingLeave.getLeave_id());
        params.put("leaveStatus",aprrovalStatus);

        params.put("personIncharge", pendingLeave.getPerson_incharge_id());
        params.put("weeklyoff",pendingLeave.getHoliday_name());
        // For approved, the dates come from strFdate and strTdate, set by validateData in the
        // approval dialog, which allows a shorter range than the one applied for. Otherwise the
        // applied dates are sent, or a single space where one is null.
        if (aprrovalStatus.equalsIgnoreCase("approved")) {
            params.put("from_date", strFdate);
            params.put("to_date", strTdate);

        } else {
            if (pendingLeave.getApplication_from() != null)
                params.put("from_date", pendingLeave.getApplication_from());
            else params.put("from_date", " ");

            if (pendingLeave.getApplication_to() != null)
                params.put("to_date", pendingLeave.getApplication_to());
            else
                params.put("to_date", " ");
        }
        // strRemark was set by validate() in onClick before either path could reach this method.
        params.put("remark", strRemark);
        params.put("user_id", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("srl_no", pendingLeave.getSrl_no());

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/leaveApproved.php",
                params, new VolleyResponseListener<PendingLeave>() {

                    @Override
                    public void onResponse(PendingLeave[] response, String msg) {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_LONG).show();
                        getMyActivity().onBackPressed();
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }, PendingLeave[].class);
    }

    /**
     * Binds a list to one of five spinners chosen by type and installs the selection handler that
     * stores the choice and may start the next load. Every adapter hides position 0 from the
     * dropdown, so the placeholder appears only as the closed spinner's text.
     */
    private void setSpinner(String type, ArrayList<String> spinnerData) {
        if (type.equalsIgnoreCase("unit")) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, spinnerData) {
                @NonNull
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v;
                    // Position 0 gets a fresh zero-height, gone view. Passing null instead of
                    // convertView to super keeps a real row from reusing this hidden view and
                    // disappearing.
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        v = tv;
                    } else {
                        v = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return v;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_unit.setAdapter(spinnerArrayAdapter);

            sp_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Android calls onItemSelected with position 0 right after an adapter is set,
                    // which empties unitId. A real choice clears subunitId, loads that unit's
                    // sub-units and empties the officer spinner.
                    if (i > 0) {
                        unitId = unitIdList.get(i);
                        subunitId = null;
                        getSubUnits(unitId);
                        forwardList.clear();
                        forwardNames.clear();

                        setSpinner("forward", forwardNames);
                    } else unitId = "";

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else if (type.equalsIgnoreCase("subunit")) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, spinnerData) {
                @NonNull
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        v = tv;
                    } else {
                        v = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return v;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_subunit.setAdapter(spinnerArrayAdapter);

            sp_subunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // The sub-unit id is read at the same index because subUnitIdList and
                        // subUnitNameList share the placeholder at 0. Clearing profileCode makes
                        // ValidateForwardData wait for an officer from the new list.
                        subunitId = subUnitIdList.get(i);
                        profileCode = null;
                        getOfficerNames();

                    } else subunitId = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else if (type.equalsIgnoreCase("forward")) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, spinnerData) {
                @NonNull
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        v = tv;
                    } else {
                        v = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return v;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_forward.setAdapter(spinnerArrayAdapter);

            sp_forward.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // forwardList has a placeholder at 0 just like forwardNames, so i is used
                        // without an offset.
                        profileCode = forwardList.get(i).getProfile_code();

                    } else profileCode = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else if (type.equals("role")) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, spinnerData) {
                @NonNull
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        v = tv;
                    } else {
                        v = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return v;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spRoll.setAdapter(spinnerArrayAdapter);

            spRoll.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // roleList has the placeholder but RoleListPojo does not, so position 3
                        // reads RoleListPojo.get(2). The names request then uses the city id and
                        // deputed unit id from preferences together with this role.
                        Role rl_obj = RoleListPojo.get(i - 1);
                        rolid = rl_obj.getId();
                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            getOffNameData(SharedPrefUtil.getcityid(getMyActivity()), SharedPrefUtil.getUserDeputedUnitID(getMyActivity()), rolid);
                        } else
                            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();

                    } else {
                        rolid = "";
                        empid = "";
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else if (type.equals("name")) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, spinnerData) {
                @NonNull
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        v = tv;
                    } else {
                        v = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return v;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spName.setAdapter(spinnerArrayAdapter);

            spName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // Position i maps to NameListPojo.get(i - 1). The name and id stay in
                        // strname and empid until the handover dialog's OK applies them.
                        OfficerName objName = NameListPojo.get(i - 1);
                        strname = objName.getName();
                        empid = objName.getId();
                    } else {
                        empid = "";
                        strname = "";
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }

    /**
     * Routes clicks from the labels, the buttons and the approval dialog's date fields. Forward,
     * approve and reject first run validate(), which stores the remark, and then need a network
     * connection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewDoc:
                // Reveals the attachment list bound in onCreateView; with no attachments it stays
                // empty.
                LvleavApproval.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_fwd:
                if (validate() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        showForwardDialog();
                    } else
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_approve:
                if (validate() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        // Approval goes through the date dialog first, because the approved range
                        // may be narrower than the applied one.
                        partialDialog();
                    } else
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_reject:
                if (validate() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        // Reject needs no date choice and goes straight to UpdateStatus, which
                        // sends the applied range.
                        UpdateStatus(pendingLeave, "reject");
                    } else
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.edFromdate:
                selectDatePicker(getActivity(),
                        START_DATE);
                break;
            case R.id.edTodate:
                // The end-date picker needs a from date, because its minimum is parsed from that
                // field.
                if (!fromDate.getText().toString().isEmpty()) {
                    selectDatePicker(getActivity(),
                            END_DATE);
                } else
                    Toast.makeText(getMyActivity(), getString(R.string.select_from_date), Toast.LENGTH_SHORT).show();
                break;
            case R.id.leave_address:
                open_popup();
                break;
            case R.id.change_incharge_person:
                HandoverDialogue();
                break;

        }
    }

    /**
     * Builds a non-cancelable dialog 90 percent of the screen wide; for example, 1080 px gives
     * 1080 - 108 = 972. The unit spinner is filled from the list loaded by getUnits. OK forwards
     * only after ValidateForwardData passes. The listeners first set to this are replaced by the
     * anonymous ones below.
     */
    private void showForwardDialog() {
        final Dialog dialog = new Dialog(getMyActivity());
        // requestFeature must run before any content is set on the window, which is why it comes
        // before setContentView.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(R.layout.forward_dialog);
        dialog.setCancelable(false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getMyActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (width - (width * 0.10));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);


        sp_forward = dialog.findViewById(R.id.sp_forward);
        sp_unit = dialog.findViewById(R.id.sp_unit);
        sp_subunit = dialog.findViewById(R.id.sp_subunit);
        final TextViewVerdana txtCancle = dialog.findViewById(R.id.txtCancle);
        final TextViewVerdana txtOk = dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(this);
        txtCancle.setOnClickListener(this);

        setSpinner("unit", unitNameList);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateForwardData() == 1) {
                    dialog.dismiss();
                    forwardLeave();
                }
            }
        });
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks the unit, the sub-unit and the officer in that order and returns 1 only when all
     * pass. A value passes when it is non-null, non-empty and not the text null. The first failure
     * shows its toast and returns 0.
     */
    private int ValidateForwardData() {
        if (!(unitId != null && !unitId.isEmpty() && !unitId.equalsIgnoreCase("null"))) {
            Toast.makeText(getActivity(), R.string.please_select_unit, Toast.LENGTH_LONG).show();
            return 0;
        }
        if (!(subunitId != null && !subunitId.isEmpty() && !subunitId.equalsIgnoreCase("null"))) {
            Toast.makeText(getActivity(), R.string.please_select_subunit, Toast.LENGTH_LONG).show();
            return 0;
        }
        if (!(profileCode != null && !profileCode.isEmpty() && !profileCode.equalsIgnoreCase("null"))) {
            Toast.makeText(getActivity(), R.string.select_officer_name, Toast.LENGTH_LONG).show();
            return 0;
        }
        return 1;
    }

    /**
     * Posts the forward with leave_status 2, the chosen officer's profile code, the sub-unit, the
     * remark and the person in charge. On success the message is shown and the screen closes; on a
     * failure message the screen stays open.
     */
    private void forwardLeave() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/update_forward_leave.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("message");
                    Log.v("Message", msg);

                    if (success.equalsIgnoreCase("1")) {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                        getMyActivity().onBackPressed();
                    } else {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                String err = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), err, Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("trans_id", pendingLeave.getSrl_no());

                if (tempId != null && !tempId.equalsIgnoreCase(""))
                    params.put("multi_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
                else {
                    if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity())!= null)
                        params.put("multi_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                    else
                        params.put("multi_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));

                }
                params.put("forward_profile", profileCode);
                params.put("leave_type_master_id", pendingLeave.getLeave_type_master_id());
                params.put("leave_status", "2");
                params.put("remark", strRemark);
                params.put("subunit_id", subunitId);
                params.put("applicant_sevarth", pendingLeave.getSevarth_number());
                params.put("login_sevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("personIncharge", pendingLeave.getPerson_incharge_id());

                // Prints the full query for debugging; the params map itself is what Volley sends
                // as the form body.
                System.out.print("mPolice_LOG "+ "https://portal.example/hrms_webservices/twenty_ten/update_forward_leave.php" + "?" + params.toString());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);

    }

    /**
     * Opens the approval dialog with the applied range in both date fields so the officer can
     * narrow it. A leave that started before today keeps its from date fixed and sets exceedFlag,
     * which selectDatePicker then uses to bound the end date.
     */
    private void partialDialog() {
        final Dialog dialog = new Dialog(getMyActivity());
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(R.layout.recall_fragment);
        dialog.setCancelable(true);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getMyActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (width - (width * 0.10));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        fromDate = dialog.findViewById(R.id.edFromdate);
        toDate = dialog.findViewById(R.id.edTodate);
        LinearLayout ll_remark = dialog.findViewById(R.id.ll_remark);
        // The remark row is hidden because the remark comes from the main screen's field.
        ll_remark.setVisibility(View.GONE);
        TextViewVerdana tv_text = dialog.findViewById(R.id.original_date);
        tv_text.setText(getString(R.string.select_leaves_to_approve));

        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        if (pendingLeave.getApplication_from() != null) {
            try {
                // The parser reads dd-MM-yyyy, the same pattern the pickers write and
                // AppUtils.toDate reads.
                SimpleDateFormat parser = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
                fDate = parser.parse(pendingLeave.getApplication_from());
                // cc is today at midnight, so a leave starting today is not before it and its from
                // date stays editable.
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

        if (pendingLeave.getApplication_to() != null) {
            toDate.setText(pendingLeave.getApplication_to());
        }

        final Button btncancel = dialog.findViewById(R.id.btncancel);
        Button btnsubmit = dialog.findViewById(R.id.btn_submit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Submit stores the chosen range through validateData, then sends the approved
                // status.
                if (validateData() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        dialog.dismiss();
                        UpdateStatus(pendingLeave,
                                "approved");
                    } else
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();

                }

            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Get Current Date
     */
    public String getCurrentDate() {
        // Formats today as yyyy-MM-dd, then AppUtils converts it to day-month-year order.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        String formattedDate = df.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(formattedDate);
    }

    /**
     * Reads both date fields into strFdate and strTdate, which UpdateStatus sends on approval. The
     * from date is checked first, then the to date. It returns 1 only when both are present and
     * are not the text null.
     */
    private int validateData() {
        strFdate = fromDate.getText().toString().trim();
        strTdate = toDate.getText().toString().trim();
        if (strFdate != null && !strFdate.isEmpty() && !strFdate.equalsIgnoreCase("null")) {
            if (strTdate.isEmpty() || strTdate.equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_LONG).show();
                return 0;
            }
        } else {
            Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_LONG).show();
            return 0;
        }
        return 1;
    }

    /**
     * Opens a picker preset to today and limits it to the applied leave range; i decides which
     * field receives the date.
     */
    private void selectDatePicker(final Context context, final int i) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    // The chosen date is written as dd-MM-yyyy, the pattern AppUtils.toDate parses
                    // when the other picker sets its bounds.
                    public void onDateSet(DatePicker view, int year,int month, int day) {

                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);

                        switch (i) {
                            case START_DATE:
                                fromDate.setText(AppUtils.formatDateForDisplay(c.getTime(), "dd-MM-yyyy"));
                                break;
                            case END_DATE:
                                toDate.setText(AppUtils.formatDateForDisplay(c.getTime(), "dd-MM-yyyy"));
                                break;
                        }

                    }
                }, year, month, day);

        // For the end date, the minimum is the entered from date. The maximum is the applied end
        // date at midnight when exceedFlag is set, and otherwise that date plus 23:59:59.
        if (i == END_DATE) {   //to date

            final Date enteredFromDate, appliedToDate;
            enteredFromDate = AppUtils.toDate(this.fromDate.getText().toString(), "dd-MM-yyyy");
            appliedToDate = AppUtils.toDate(pendingLeave.getApplication_to(), "dd-MM-yyyy");
            Calendar c1 = Calendar.getInstance();
            c1.setTime(appliedToDate);
            // toDate yields midnight, and adding 23 h 59 min 59 s moves the limit to the last
            // second of that day, so the whole day stays selectable.
            c1.add(Calendar.HOUR_OF_DAY, 23);
            c1.add(Calendar.MINUTE, 59);
            c1.add(Calendar.SECOND, 59);
            if (exceedFlag) {
                datePickerDialog.getDatePicker().setMinDate(enteredFromDate.getTime());
                datePickerDialog.getDatePicker().setMaxDate(appliedToDate.getTime());

            } else {
                datePickerDialog.getDatePicker().setMinDate(enteredFromDate.getTime());
                datePickerDialog.getDatePicker().setMaxDate(c1.getTimeInMillis());
            }

        } else {
            // For the start date, the range runs from the applied start up to the end of the day
            // in the to field, so the chosen range cannot be inverted.
            Date appliedFromDate = AppUtils.toDate(pendingLeave.getApplication_from(), "dd-MM-yyyy");
            datePickerDialog.getDatePicker().setMinDate(appliedFromDate.getTime());

            Date enteredToDate = AppUtils.toDate(toDate.getText().toString(), "dd-MM-yyyy");

            Calendar c1 = Calendar.getInstance();
            c1.setTime(enteredToDate);
            c1.add(Calendar.HOUR_OF_DAY, 23);
            c1.add(Calendar.MINUTE, 59);
            c1.add(Calendar.SECOND, 59);
            datePickerDialog.getDatePicker().setMaxDate(c1.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Copies the remark into strRemark for the later request; an empty remark sets an error on the
     * field and returns 0. Next, the handover label is compared with the select_here string, and
     * any other text shows a toast and returns 0.
     */
    public int validate() {
        strRemark = edt_remark.getText().toString();
        if (strRemark.isEmpty()) {
            edt_remark.setError(getMyActivity().getString(R.string.please_enter_remark));
            return 0;
        } else {
            if (!tv_select_here.getText().toString().equalsIgnoreCase(getString(R.string.select_here))) {
                Toast.makeText(getActivity(), R.string.please_select_handover_person, Toast.LENGTH_LONG).show();
                return 0;
            }
            return 1;
        }
    }

    /**
     * Shows the applicant's leave address in a dialog: city, address and first telephone number.
     * It closes through the close icon, OK, or a touch outside.
     */
    public void open_popup() {
        dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_address);
        dialog.setCanceledOnTouchOutside(true);

        Display defaultDisplay = Objects.requireNonNull(getActivity()).getWindowManager()
                .getDefaultDisplay();
        int width = defaultDisplay.getWidth();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = (int) (width - (width * 0.10));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        final Button btnOk = dialog.findViewById(R.id.btn_ok);
        final TextViewVerdana tv_city = dialog.findViewById(R.id.tv_city);
        final TextViewVerdana tv_address = dialog.findViewById(R.id.tv_address);
        final TextViewVerdana tv_telephone = dialog.findViewById(R.id.tv_telephone);
        final ImageView ivCall = dialog.findViewById(R.id.call);

        tv_city.setText(pendingLeave.getCity());
        tv_address.setText(pendingLeave.getAddress());
        tv_telephone.setText(pendingLeave.getTelephone1());
        ImageView close = dialog.findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the dialer with the number and the user still places the
                // call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", pendingLeave.getTelephone1(), null)));
            }
        });

        dialog.show();
    }

    /**
     * Every request, toast and dialog here goes through this cast, so the host must be
     * ActivityMain. getActivity returns null once the fragment is detached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Loads handover roles for the chosen unit and sub-unit. On success the lists are rebuilt with
     * the placeholder first. On error only the placeholder is kept, so the role spinner empties.
     * An empty response, or one whose first row is null, leaves everything unchanged.
     */
    private void getRoleData(final String division, final String subdivision) {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("parameterType", "role");
        params.put("value", "");
        params.put("division", division);
        params.put("subdivision", subdivision);
        params.put("role", "");
        params.put("sevarth_number", pendingLeave.getSevarth_number());
        params.put("type", "handover");

        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getdivision.php", params, new VolleyResponseListener<Role>() {
                    @Override
                    public void onResponse(Role[] response, String msg) {
                        if (response.length > 0 && null != response[0]) {
                            if (!roleList.isEmpty()) {
                                roleList.clear();
                                RoleListPojo.clear();
                            }
                            roleList.add(getMyActivity().getString(R.string.select_role));
                            for (Role role : response) {
                                RoleListPojo.add(role);
                                roleList.add(role.getName());
                            }

                            // Binding fires position 0, which clears rolid and empid until a role
                            // is picked.
                            setSpinner("role", roleList);
                        }
                    }


                    @Override
                    public void onError(String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        if (!roleList.isEmpty()) {
                            roleList.clear();
                            RoleListPojo.clear();
                        }
                        roleList.add(getMyActivity().getString(R.string.select_role));
                        setSpinner("role", roleList);
                    }
                },
                Role[].class);
    }

    /**
     * Same request shape as getRoleData, with parameterType name, type incharge and the selected
     * role. Results fill the name spinner after the placeholder, and an error leaves only the
     * placeholder.
     */
    private void getOffNameData(final String division, final String subdivision, final String role) {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("parameterType", "name");
        params.put("value", "");
        params.put("division", division);
        params.put("subdivision", subdivision);
        params.put("role", role);
        params.put("sevarth_number", pendingLeave.getSevarth_number());
        params.put("type", "incharge");

        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getdivision.php", params, new VolleyResponseListener<OfficerName>() {
                    @Override
                    public void onResponse(OfficerName[] response, String msg) {
                        if (response.length > 0 && null != response[0]) {
                            if (!nameList.isEmpty()) {
                                nameList.clear();
                                NameListPojo.clear();
                            }
                            nameList.add(getMyActivity().getString(R.string.select_handover_person_name));
                            for (OfficerName officerName : response) {
                                NameListPojo.add(officerName);
                                nameList.add(officerName.getName());
                            }
                            setSpinner("name", nameList);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
                        if (!nameList.isEmpty()) {
                            nameList.clear();
                            NameListPojo.clear();
                        }
                        nameList.add(getMyActivity().getString(R.string.select_handover_person_name));
                        setSpinner("name", nameList);
                    }
                },
                OfficerName[].class);
    }

    /**
     * Opens the handover dialog and starts the unit load. Sub-units, roles and names then load one
     * after another as each spinner is chosen.
     */
    private void HandoverDialogue() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.charge_handover_dialog);
        _spnUnits = dialog.findViewById(R.id.spnUnits);
        _spnSubUnits = dialog.findViewById(R.id.spnSubUnits);
        spRoll = dialog.findViewById(R.id.spRoll);
        spName = dialog.findViewById(R.id.spName);
        TextViewVerdana txtOk = dialog.findViewById(R.id.txtOk);
        TextViewVerdana txtCancle = dialog.findViewById(R.id.txtCancle);
        TextViewVerdana tvtitle = dialog.findViewById(R.id.tvtitle);
        tvtitle.setText(getMyActivity().getString(R.string.handover_to));
        int width = getMyActivity().getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = (int) (width - (width * 0.10));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        if (AppUtils.isConnectedToNetwork(getMyActivity()))
           getHndoverUnits();
        else
            Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a chosen name changes anything. The id goes into the shared leave request
                // and into pendingLeave, whose in-charge id is later sent by UpdateStatus and
                // forwardLeave, and the label shows the chosen name.
                if (empid != null && !empid.isEmpty()) {
                    ActivityMain.leaveRequest.setCharge_handover_to(empid);
                    pendingLeave.setPerson_incharge_id(empid);
                    incharge_person.setText(strname);
                }

                dialog.dismiss();
            }
        });


        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the picks and the shared handover target but leaves pendingLeave
                // and the in-charge label as they were.
                empid = "";
                rolid = "";
                ActivityMain.leaveRequest.setCharge_handover_to(null);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Binds the handover unit or sub-unit spinner with the same hidden-placeholder adapter as
     * setSpinner. Choosing a unit loads its sub-units, and choosing a sub-unit loads roles for the
     * unit and sub-unit ids.
     */
    private void setHandOverSpinners(String type, final ArrayList<String> list) {
        try {
            if (type.equals("unit")) {
                if (_spnUnits != null) {
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, list) {
                        @NonNull
                        @Override
                        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                            View v;
                            if (position == 0) {
                                TextViewVerdana tv = new TextViewVerdana(getContext());
                                tv.setHeight(0);
                                tv.setVisibility(View.GONE);
                                v = tv;
                            } else {
                                v = super.getDropDownView(position, null, parent);
                            }
                            parent.setVerticalScrollBarEnabled(false);
                            return v;
                        }
                    };
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    _spnUnits.setAdapter(spinnerArrayAdapter);
                    _spnUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            if (position > 0) {
                                strUnitId = "";
                                // Position p maps to unitListPojo.get(p - 1). The long id is
                                // appended to an empty string to get its text, so 42 becomes "42".
                                ReposneData data = unitListPojo.get(position - 1);
                                strUnitId += data.id;
                                strUnitId = strUnitId.substring(0, strUnitId.length());
                                getSubUnits();

                            }
                            else {
                                strUnitId = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This branch lies outside the try, so an exception while binding sub-units reaches the
        // caller.
        if (type.equals("subunit")) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, list) {
                @NonNull
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        v = tv;
                    } else {
                        v = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return v;
                }
            };

            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _spnSubUnits.setAdapter(spinnerArrayAdapter);
            _spnSubUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        subUnitId = "";
                        ReposneData data = subUnitListPojo.get(position - 1);
                        subUnitId += data.id;
                        subUnitId = subUnitId.substring(0, subUnitId.length());
                        // Roles are requested with both handover ids, and their selection then
                        // loads names.
                        getRoleData(strUnitId, subUnitId);

                    }
                    else {
                        // The placeholder clears only empid; subUnitId keeps its earlier value.
                        empid = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * Starts fresh unit lists on each call and asks for units for the applicant, sending the city
     * flag and designation from preferences. The spinner is set only when the first row is
     * non-null, and errors are ignored, leaving the spinner as it was.
     */
    private void getHndoverUnits() {
        unitListPojo = new ArrayList<ReposneData>(1);
        lstUnitName = new ArrayList<>(1);
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", pendingLeave.getSevarth_number());
        params.put("unit_flag", SharedPrefUtil.getCityFlag(getMyActivity()));
        params.put("designation", SharedPrefUtil.getDesignationId(getMyActivity()));

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getunithandover.php", params,
                new VolleyResponseListener<ReposneData>() {

                    @Override
                    public void onResponse(ReposneData[] response, String msg) {
                        if (response.length > 0 && null != response[0]) {
                            if (!lstUnitName.isEmpty()) {
                                lstUnitName.clear();
                                unitListPojo.clear();
                            }
                            lstUnitName.add(getMyActivity().getString(R.string.select_unit));
                            for (ReposneData data : response) {
                                unitListPojo.add(data);
                                lstUnitName.add(data.name);
                            }

                            setHandOverSpinners("unit", lstUnitName);
                        }
                    }

                    @Override
                    public void onError(String message) {
                    }
                }, ReposneData[].class);

    }

    /**
     * Handover overload, separate from getSubUnits(String) used for forwarding. It sends strUnitId
     * and fills lstSubUnitName from unit_name, with a placeholder first.
     */
    private void getSubUnits() {
        subUnitListPojo = new ArrayList<ReposneData>(1);
        lstSubUnitName = new ArrayList<>(1);
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", pendingLeave.getSevarth_number());
        params.put("unit_id", strUnitId);
        params.put("unit_flag", SharedPrefUtil.getCityFlag(getMyActivity()));
        params.put("designation", SharedPrefUtil.getDesignationId(getMyActivity()));

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getsubunithandover.php", params,
                new VolleyResponseListener<ReposneData>() {

                    @Override
                    public void onResponse(ReposneData[] response, String msg) {
                        if (response.length > 0 && null != response[0]) {
                            if (!lstSubUnitName.isEmpty()) {
                                lstSubUnitName.clear();
                                subUnitListPojo.clear();
                            }
                            lstSubUnitName.add(getMyActivity().getString(R.string.select_sub_unit));
                            for (ReposneData data : response) {
                                subUnitListPojo.add(data);
                                lstSubUnitName.add(data.unit_name);
                            }

                            setHandOverSpinners("subunit", lstSubUnitName);
                        }
                    }

                    @Override
                    public void onError(String message) {
                    }
                }, ReposneData[].class);

    }

    /**
     * Gson row shared by the handover unit and sub-unit lists. Unit rows use name and sub-unit
     * rows use unit_name, and id is read as a number.
     */
    class ReposneData {
        @SerializedName("id")
        public long id;
        @SerializedName("unit_name")
        public String unit_name;
        @SerializedName("name")
        public String name;

    }

    /**
     * Downloads one attachment on a background thread, shows a progress dialog meanwhile, and
     * offers to open the file when done. file_name is the last path segment passed in by the
     * adapter callback.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        String file_name;

        DownloadFileFromURL(String file) {
            file_name = file;
        }
               /**

         * Before starting background thread

         * Show Progress Bar Dialog

         */

        @Override

        protected void onPreExecute() {

            super.onPreExecute();

            // onPreExecute runs on the main thread before doInBackground, so the dialog is up
            // before the transfer begins.
            MyCustomProgressDialog.showDialog(getMyActivity(),getMyActivity().getString(R.string.downloading_please_wait));

        }
              /**

         * Downloading file in background thread

         */

        @Override

        protected String doInBackground(String... f_url) {
            // Saves the stream into a downloads folder, copying 1 KB at a time until read returns
            // -1. Returns the saved path, or null on any I/O failure.
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                String PATH = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File file = new File(PATH);
                // SDK_INT above Q means Android 11 or later, where the app's own external files
                // folder is used instead of shared external storage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    String PATH2 = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    file = new File(PATH2);
                    file.mkdirs();
                }else
                file.mkdirs();
                File outputFile = new File(file, file_name);
                // try-with-resources closes all three streams on leaving the block, including
                // after an exception.
                try (InputStream input = connection.getInputStream();
                     BufferedInputStream bis = new BufferedInputStream(input);
                     OutputStream output = new FileOutputStream(outputFile)) {
                    byte[] data = new byte[1024];
                    while ((count = bis.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    bis.close();
                    output.flush();
                    output.close();
                }
                return outputFile.getPath();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

              /**

         * After completing background task

         * Dismiss the progress dialog

         **/

        @Override

        protected void onPostExecute(String file_url) {

            // dismiss the dialog after the file was downloaded
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // A null path means doInBackground caught an IOException, so nothing is offered to
            // open.
            if (file_url == null) {
                Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(getMyActivity().getString(R.string.download_complete));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getMyActivity().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Rebuilds the same folder choice as doInBackground to find the saved
                            // file; both places must pick the same folder or the open call gets a
                            // path that was never written.
                            String PATH = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                            File file = new File(PATH);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                String PATH2 = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                                file = new File(PATH2);
                                file.mkdirs();
                            }else
                            file.mkdirs();
                            File outputFile = new File(file, file_name);

                            FileOpen.openFile(getMyActivity(),outputFile);
                            dialog.dismiss();
                        }

                    });
            alertDialog.show();

        }
    }
}
