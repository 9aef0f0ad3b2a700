/*
 * Shows one pending leave application, taken from the fragment arguments, and lets the approver
 * reject it, approve it for the whole or a narrowed date range, change the in-charge person, view
 * the leave address and download attached documents. init fills the labels from the PendingLeave,
 * computes the effective days and builds the weekly-off spinner. The handover dialog chains a role
 * request, then a name request, then a name pick; its OK button writes the chosen id into
 * pendingLeave. Approve runs validate, then partialDialog, then validateData, then UpdateStatus;
 * reject runs validate and UpdateStatus directly. The dialogs and requests share state through
 * fields such as empid, strname, exceedFlag, strFdate, strTdate and the static date fields.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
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
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * The fragment is the click listener for its own buttons and labels and also for the two date
 * fields inside the approval dialog, so a single onClick switch dispatches all of them.
 */
public class FragmentLeaveApprovalRural extends Fragment implements View.OnClickListener {

    private EditText edt_remark;
    private ArrayList<Role> RoleListPojo;
    private ArrayList<OfficerName> NameListPojo;
    private TextViewVerdana tv_select_here,incharge_person,effective_days;
    private Spinner spRoll, spName, spweeklyoff;
    private ArrayList<String> roleList;
    private ArrayList<String> nameList;
    private PendingLeave pendingLeave;
    private RecyclerView LvleavApproval;
    private List<String> filepathList;
    /**
     * Static, so they are shared by every instance; partialDialog rebinds them each time it opens,
     * and onClick, selectDatePicker and validateData read them, so they hold views only after
     * partialDialog has run.
     */
    static EditText fromDate, toDate;
    private Dialog dialog;
    private Date fDate;
    private LinearLayoutManager layoutManager;
    private String strTdate, strFdate;
    /**
     * Mode flags passed to selectDatePicker to say which of the two date fields the picked date
     * goes into and which bounds apply.
     */
    final int START_DATE = 0;
    final int END_DATE = 1;
    /**
     * Id of the person picked in the handover dialog's name spinner; the dialog's OK button copies
     * it into pendingLeave and ActivityMain.leaveRequest.
     */
    private String empid = "";
    private String rolid = "";
    /**
     * True when the application's start date is before today's midnight; partialDialog sets it and
     * selectDatePicker reads it to choose the end-date maximum. A parse failure leaves the
     * previous value.
     */
    private boolean exceedFlag;
    private String strname, weeklyoff = "";
    /**
     * weeklyoffid holds the weekly-off spinner's selected item id; id_for_weeklyoff holds the
     * Calendar day-of-week constant derived from the leave's holiday name, and stays 0 when no
     * name matches.
     */
    private int weeklyoffid = 0, id_for_weeklyoff = 0;
    /**
     * Reduced to today's midnight in init and used as the "today" cut-off in partialDialog.
     */
    private Calendar cc = Calendar.getInstance();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_leave_approval_rural);
        LvleavApproval = view.findViewById(R.id.list_docs);
        // init reads pendingLeave without a null check, so the arguments must carry a PendingLeave
        // under this key.
        Bundle bundle = getArguments();     // check we get PendingLeave object receive or not
        if (bundle.containsKey("pendingLeave"))
            pendingLeave = bundle.getParcelable("pendingLeave");

        // Must run before the adapter is built, because init replaces filepathList with the parsed
        // attachment list and the adapter receives whatever list the field holds at that moment.
        init(view);

        // set the necessary configurations for Recycler View like LayoutManager, ItemDecorator and Setting Adapter
        LvleavApproval.setLayoutManager(layoutManager);   // setting layout manager to RecyclerView
        LvleavApproval.setNestedScrollingEnabled(false);    // disable nested scrolling
        LvleavApproval.setNestedScrollingEnabled(false);
        // Adds spacing between document rows through the app's own decoration class.
        LvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        LeaveDocAdapter leaveDocAdapter = new LeaveDocAdapter(filepathList, new LeaveDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String key) {
                // Only the "download" key is handled; any other key from the adapter is ignored.
                switch (key) {
                    case "download": // download button click
                        // Keeps the last path segment as the local file name; for
                        // "docs/12/report.pdf" it yields "report.pdf", and a path with no
                        // separator is used whole.
                        String file_name = filepathList.get(pos).split(File.separator)[filepathList.get(pos).split(File.separator).length - 1];
                        String file_path = filepathList.get(pos);
                        // The stored attachment path is appended to a fixed base address, and the
                        // AsyncTask fetches it off the main thread.
                        new DownloadFileFromURL(file_name).execute("https://portal.example/frontend/web/images/leave_docs/" + file_path); // call AsyncTask to execute download
                        break;
                }
            }
        });
        // The list becomes visible only when the viewDoc label is tapped (see onClick).
        LvleavApproval.setAdapter(leaveDocAdapter);

        return view;
    }

    private void init(View view) {

        // Zeroing the time parts makes cc exactly midnight, so in partialDialog a start date
        // earlier than today counts as past, while today's own date does not.
        cc.set(Calendar.HOUR_OF_DAY, 0);
        cc.set(Calendar.MINUTE, 0);
        cc.set(Calendar.SECOND, 0);
        cc.set(Calendar.MILLISECOND, 0);
        // Placeholder value; partialDialog overwrites it with the parsed application start date.
        fDate = new Date(System.currentTimeMillis());

        Button bt_fwd = view.findViewById(R.id.bt_fwd);
        filepathList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getMyActivity());
        edt_remark = view.findViewById(R.id.edt_remark);

        TextViewVerdana applied_dt_apr = view.findViewById(R.id.applied_dt_apr);
        TextViewVerdana applied_time_apr = view.findViewById(R.id.applied_time_apr);
        TextViewVerdana name = view.findViewById(R.id.name);
        TextViewVerdana tv_leave_type = view.findViewById(R.id.tv_leave_type);
        TextViewVerdana applied_date = view.findViewById(R.id.tv_fromdate);
        TextViewVerdana to_date = view.findViewById(R.id.tv_to_date);
        TextViewVerdana total_days = view.findViewById(R.id.total_days);
        TextViewVerdana reason = view.findViewById(R.id.reason);
        TextViewVerdana remark = view.findViewById(R.id.remark);
        TextViewVerdana leave_address = view.findViewById(R.id.leave_address);
        TextViewVerdana change_incharge_person = view.findViewById(R.id.change_incharge_person);
        incharge_person = view.findViewById(R.id.incharge_person);
        effective_days = view.findViewById(R.id.effective_days);
        tv_select_here = view.findViewById(R.id.tv_select_here);
        TextViewVerdana holiday = view.findViewById(R.id.holiday);
        TextViewVerdana tvapplno = view.findViewById(R.id.tvapplno);
        spweeklyoff = view.findViewById(R.id.spweeklyoff);

        TextViewVerdana change_holiday = view.findViewById(R.id.change_holiday);
        // The change-holiday label is hidden; the weekly off is changed through spweeklyoff
        // instead.
        change_holiday.setVisibility(View.INVISIBLE);
        change_incharge_person.setVisibility(View.VISIBLE);

        Button bt_approve = view.findViewById(R.id.bt_approve);
        Button bt_reject = view.findViewById(R.id.bt_reject);

        roleList = new ArrayList<>();
        nameList = new ArrayList<>();
        RoleListPojo = new ArrayList<>();
        NameListPojo = new ArrayList<>();

        TextViewVerdana tv_view_doc = view.findViewById(R.id.viewDoc);
        tv_view_doc.setOnClickListener(this);
        name.setText(pendingLeave.getEmp_firstname() + " " + pendingLeave.getEmp_lastname());
        tvapplno.setText(pendingLeave.getSrl_no());
        tv_leave_type.setText(pendingLeave.getLeave_type_name());
        applied_date.setText(pendingLeave.getApplication_from());
        to_date.setText(pendingLeave.getApplication_to());
        // The application date arrives as a date and time; the date part is converted to
        // dd-mm-yyyy for display and the time part is shown separately.
        if (pendingLeave.getApplication_date() != null) {
            applied_dt_apr.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pendingLeave.getApplication_date()));
            try {
                String dateStr = pendingLeave.getApplication_date();
                // StringTokenizer splits on whitespace, so the second token is the time; if there
                // is none, nextToken throws NoSuchElementException, which the catch absorbs, and
                // the time label keeps its layout text.
                StringTokenizer tokenizer = new StringTokenizer(dateStr);  // application date comes as "date time"
                tokenizer.nextToken();    // skip the date part
                applied_time_apr.setText(tokenizer.nextToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The server total is shown by default and only the two tot_without_holiday cases below
        // replace it.
        total_days.setText(pendingLeave.getTotal_leave_days());
        // "1.0" shows the plain day count between the from and to dates; "0.5" subtracts half a
        // day, so a count of 3 shows as 2.5. Any other value keeps the server total.
        if (pendingLeave.getTot_without_holiday().equalsIgnoreCase("1.0")) {
            total_days.setText("" + AppUtils.calculateDays(pendingLeave.getApplication_from(), pendingLeave.getApplication_to()));
        } else if (pendingLeave.getTot_without_holiday().equalsIgnoreCase("0.5")) {
            total_days.setText("" + (AppUtils.calculateDays(pendingLeave.getApplication_from(), pendingLeave.getApplication_to()) - (Float.parseFloat(pendingLeave.getTot_without_holiday()))));
        }
        reason.setText(pendingLeave.getLeave_reason());
        remark.setText(pendingLeave.getRemark());
        incharge_person.setText(pendingLeave.getIncharge_fname() + " " + pendingLeave.getIncharge_lname());

        // A missing holiday name is shown as "-".
        if(pendingLeave.getHoliday_name() != null) {
            holiday.setText(pendingLeave.getHoliday_name());
        } else {
            holiday.setText("-");
        }

        // Attachments come as one comma-separated string, so "a.pdf,b.jpg" becomes two rows; null
        // or empty keeps the empty ArrayList and changes the label text instead.
        String docs = pendingLeave.getAttachment();
        if (docs == null || docs.isEmpty()) {
            tv_view_doc.setText(R.string.No_document_attached);
        } else {
            // Arrays.asList gives a fixed-size list backed by the split array; the adapter only
            // reads it.
            filepathList = Arrays.asList(docs.split(","));
        }

        // Maps the leave's weekly holiday name to a Calendar day constant for the effective-days
        // count; matching is exact and case-sensitive, so other spellings leave id_for_weeklyoff
        // at 0.
        if(pendingLeave.getHoliday_name() != null)
        {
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

        // AppUtils returns the effective-days text as HTML, which fromHtml renders into styled
        // text for the label.
        String daycount = AppUtils.getDaysBetweenDatesinString(pendingLeave.getApplication_from(), pendingLeave.getApplication_to(), id_for_weeklyoff);
        System.out.print("mPolice_LOG after call " + daycount);
        effective_days.setText(AppUtils.fromHtml(daycount));

        bt_approve.setOnClickListener(this);
        bt_fwd.setOnClickListener(this);
        bt_reject.setOnClickListener(this);
        tv_select_here.setOnClickListener(this);
        change_holiday.setOnClickListener(this);
        change_incharge_person.setOnClickListener(this);
        leave_address.setOnClickListener(this);
        // Fills the weekly-off spinner; its first entry is treated as a hint that is hidden in the
        // drop-down and ignored on selection.
        setSpinner("weeklyoff", AppUtils.getWeeklyOffList(getMyActivity()));
    }

    // function to update leave status with action provided
    private void UpdateStatus(PendingLeave myData, String action) {
        // Builds the form fields for the status request in insertion order; the 1 is only the
        // map's initial capacity and it grows as entries are added.
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("leave_application_id", myData.getLeave_id());
        params.put("leaveStatus", action);
        // Carries the in-charge id, which the handover dialog's OK button may have replaced with
        // the newly picked person.
        params.put("personIncharge", myData.getPerson_incharge_id());

        String weeklyOff = spweeklyoff.getSelectedItem().toString();
        // If the spinner still shows the literal hint "select weekly off" (case ignored), the
        // leave's existing holiday name is sent; otherwise the picked day's text is sent.
        if (weeklyOff.equalsIgnoreCase("select weekly off")) {
            params.put("weeklyoff", myData.getHoliday_name());
        } else {
            params.put("weeklyoff", weeklyOff);
        }
        // Approval sends the dates validateData stored from the approval dialog, so validateData
        // must run first; other actions send the application's own dates, with a single space
        // standing in for a null date.
        if (action.equalsIgnoreCase("approved")) {
            params.put("from_date", strFdate);
            params.put("to_date", strTdate);
        } else {
            if (myData.getApplication_from() != null) {
                params.put("from_date", myData.getApplication_from());
            } else {
                params.put("from_date", " ");
            }

            if (myData.getApplication_to() != null) {
                params.put("to_date", myData.getApplication_to());
            } else {
                params.put("to_date", " ");
            }
        }
        params.put("remark", edt_remark.getText().toString());
        // The acting user's id comes from shared preferences.
        params.put("user_id", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("srl_no", myData.getSrl_no());

        // The parsed response array is not used; only the server message is shown.
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/leaveApproved.php", params, new VolleyResponseListener<PendingLeave>() {
            @Override
            public void onResponse(PendingLeave[] responseAll, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                // After a successful update the screen is popped back to the previous one.
                getMyActivity().onBackPressed();        // on success, go back to the previous screen
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }, PendingLeave[].class);
    }

    /**
     * Requests the list of roles for the given division and subdivision, with type "handover", and
     * fills the role spinner from it.
     */
    private void getRoleData(String strTilNo, String strCode) {
        HashMap<String, String> map = new LinkedHashMap<>(1);
        map.put("parameterType", "role");// role/name
        map.put("value", "");
        map.put("division", strTilNo);
        map.put("subdivision", strCode);
        map.put("role", "");
        map.put("sevarth_number", pendingLeave.getSevarth_number());
        map.put("type", "handover");
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/getdivision.php", map, new VolleyResponseListener<Role>() {
                    @Override
                    public void onResponse(Role[] responseAll, String message) {
                        // The spinner is rebuilt only when the first element is non-null; an empty
                        // array leaves the current role spinner untouched.
                        if (responseAll.length > 0 && responseAll[0] != null) {
                            // Both lists are cleared together to keep them aligned: roleList has
                            // the hint at index 0, so roleList index i+1 matches RoleListPojo
                            // index i.
                            if (!roleList.isEmpty()) {
                                roleList.clear();
                                RoleListPojo.clear();
                            }
                            roleList.add(getMyActivity().getString(R.string.select_role));
                            for (Role myData : responseAll) {
                                RoleListPojo.add(myData);
                                roleList.add(myData.getName());
                            }
                            // setSpinner writes into spRoll, which HandoverDialogue binds before
                            // it calls this method.
                            setSpinner("role", roleList);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();

                        // On failure the spinner is reset to the hint alone, so roles from an
                        // earlier request cannot be picked.
                        if (!roleList.isEmpty()) {
                            roleList.clear();
                            RoleListPojo.clear();
                        }
                        roleList.add(getMyActivity().getString(R.string.select_role));
                        setSpinner("role", roleList);
                    }
                }, Role[].class);
    }

    /**
     * Requests the officers who hold the picked role in the given division and subdivision (type
     * "incharge") and fills the name spinner; it is called from the role spinner's selection
     * listener.
     */
    private void getOffNameData(String strTilNo, String strCode, String strROLl) {
        HashMap<String, String> map = new LinkedHashMap<>(1);
        map.put("parameterType", "name");// role/name
        map.put("value", "");
        map.put("division", strTilNo);
        map.put("subdivision", strCode);
        map.put("role", strROLl);
        map.put("sevarth_number", pendingLeave.getSevarth_number());
        map.put("type", "incharge");
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/getdivision.php", map, new VolleyResponseListener<OfficerName>() {
                    @Override
                    public void onResponse(OfficerName[] responseAll, String message) {
                        if (responseAll.length > 0) {
                            if (responseAll[0] != null) {
                                // Same alignment as the role lists: nameList has the hint first,
                                // so nameList index i+1 matches NameListPojo index i.
                                if (!nameList.isEmpty()) {
                                    nameList.clear();
                                    NameListPojo.clear();
                                }
                                nameList.add(getMyActivity().getString(R.string.select_handover_person_name));
                                for (OfficerName myData : responseAll) {
                                    NameListPojo.add(myData);
                                    nameList.add(myData.getName());
                                }
                                setSpinner("name", nameList);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();

                        if (!nameList.isEmpty()) {
                            nameList.clear();
                            NameListPojo.clear();
                        }
                        // On failure the name spinner shows only the hint, and the name listener
                        // then leaves empid empty.
                        nameList.add(getMyActivity().getString(R.string.select_handover_person_name));
                        setSpinner("name", nameList);
                    }
                }, OfficerName[].class);
    }

    /**
     * The local dialog shadows the dialog field, so the address popup's field is not touched here.
     */
    private void HandoverDialogue() {
        Dialog dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.handover_dailogue);

        TextViewVerdana tvtitle = dialog.findViewById(R.id.tvtitle);
        tvtitle.setText(R.string.handover_to);

        // The dialog is sized to 90% of the screen width; a 1080-pixel display gives 1080 - 108 =
        // 972.
        int width = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        layoutParams.width = (int) (width - 0.10 * width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);
        // Not cancelable, so only the OK and Cancel labels close it and each one settles the
        // selection state.
        dialog.setCancelable(false);
        dialog.show();

        TextViewVerdana tv_HOCUnitName = dialog.findViewById(R.id.tvdivision);
        TextViewVerdana tv_HOCUnitCode = dialog.findViewById(R.id.tvsubdivision);

        spRoll = dialog.findViewById(R.id.spRoll);
        spName = dialog.findViewById(R.id.spName);

        TextViewVerdana txtOk = dialog.findViewById(R.id.txtOk);
        TextViewVerdana txtCancle = dialog.findViewById(R.id.txtCancle);

        tv_HOCUnitName.setText(SharedPrefUtil.getcityname(getActivity()));
        tv_HOCUnitCode.setText(SharedPrefUtil.getPoliceStation(getActivity()));

        // Without a connection no roles are requested, the role spinner keeps no adapter, and no
        // person can be picked.
        if (AppUtils.isConnectedToNetwork(getActivity())) {
            getRoleData(SharedPrefUtil.getcityid(getActivity()), SharedPrefUtil.getUserDeputedUnitID(getActivity()));
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }

        // Commits the picked person: empid goes into the shared leave request and into
        // pendingLeave's in-charge id, which UpdateStatus sends as personIncharge. If no name was
        // picked, empid is the empty string at this point.
        txtOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityMain.leaveRequest.setCharge_handover_to(empid);
                pendingLeave.setPerson_incharge_id(empid);
                incharge_person.setText(strname);
                dialog.dismiss();
            }
        });
        // Cancel clears the picked ids and the shared handover value but leaves pendingLeave's
        // in-charge id and the label as they were.
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                empid = "";
                rolid = "";
                ActivityMain.leaveRequest.setCharge_handover_to(null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the adapter and selection listener for the spinner named by parameter ("role", "name"
     * or "weeklyoff"); any other value does nothing.
     */
    private void setSpinner(String parameter, ArrayList<String> spdata) {
        if (parameter.equals("role")) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, spdata) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view;
                    // Index 0 is the hint entry; a zero-height view marked GONE hides it from the
                    // drop-down while it can still show as the closed spinner's text.
                    if (position == 0) {
                        // Hide the hint entry in the drop down
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        view = tv;
                    } else {
                        // Passing null instead of convertView forces a new row view, so a recycled
                        // zero-height hint view is never reused for a real entry.
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spRoll.setAdapter(adapter);
            spRoll.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // Positions are shifted by the hint, so position 2 reads RoleListPojo index 1;
                    // picking a role then fetches the names for that role.
                    if (position > 0) {
                        Role cm = RoleListPojo.get(position - 1);
                        rolid = cm.getId();
                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            getOffNameData(SharedPrefUtil.getcityid(getMyActivity()), SharedPrefUtil.getUserDeputedUnitID(getMyActivity()), rolid);
                        } else {
                            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Going back to the hint clears both the role id and any person picked for
                        // an earlier role.
                        rolid = "";
                        empid = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        if (parameter.equals("name")) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, spdata) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        // Hide the hint entry in the drop down
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        view = tv;
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spName.setAdapter(adapter);
            spName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    if (position > 0) {
                        // Same one-place shift as the roles; the picked name and id are held until
                        // the dialog's OK button commits them.
                        OfficerName cm = NameListPojo.get(position - 1);
                        strname = cm.getName();
                        empid = cm.getId();
                        String name = cm.getName();
                    } else {
                        empid = "";
                        strname = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

        if (parameter.equals("weeklyoff")) {
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, spdata) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        // Hide the hint entry in the drop down
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        view = tv;
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spweeklyoff.setAdapter(adapter2);

            spweeklyoff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // The hint is ignored; the spinner also reports position 0 when its adapter is
                    // first set, so the effective-days text computed in init stays until a real
                    // day is picked.
                    if (position > 0) {
                        weeklyoff = spweeklyoff.getSelectedItem().toString();
                        // For an ArrayAdapter the item id equals the position, so weeklyoffid is
                        // the list index of the picked entry.
                        weeklyoffid = (int) spweeklyoff.getSelectedItemId();

                        String daycount=null;
                        if(weeklyoffid == 0)
                        {
                            weeklyoff = "";
                            // if user select "0" from list then function call for countdays which have id as from which day to calculate
                            daycount = AppUtils.getDaysBetweenDatesinString(pendingLeave.getApplication_from(), pendingLeave.getApplication_to(),id_for_weeklyoff);
                            effective_days.setText(AppUtils.fromHtml(daycount));
                        }
                        else
                        {
                            weeklyoff = spweeklyoff.getSelectedItem().toString();
                            weeklyoffid = (int) spweeklyoff.getSelectedItemId();

                            // if user select any non-zero value from list then function call for countdays which have id as from which day to calculate
                            daycount = AppUtils.getDaysBetweenDatesinString(pendingLeave.getApplication_from(), pendingLeave.getApplication_to(), weeklyoffid);
                            effective_days.setText(AppUtils.fromHtml(daycount));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the fragment's own buttons and labels and the two date fields of the approval
        // dialog.
        switch (v.getId()) {
            case R.id.bt_approve:
                // Approval needs both validate checks and a connection before the date dialog
                // opens; the status request itself is sent from that dialog.
                if (validate() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        partialDialog(); // choose the dates to approve
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.edFromdate:
                // These ids belong to the date fields in partialDialog, which register this
                // fragment as their click listener.
                selectDatePicker(getActivity(), START_DATE);
                break;
            case R.id.edTodate:
                // The to-date picker takes its minimum from the from-date field, so it opens only
                // once that field has text.
                if (!fromDate.getText().toString().isEmpty())
                    selectDatePicker(getActivity(), END_DATE);
                else
                    Toast.makeText(getMyActivity(), getString(R.string.select_from_date), Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_reject:
                if (validate() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        // Rejection skips the date dialog and sends the application's original
                        // dates.
                        UpdateStatus(pendingLeave, "reject"); // reject the leave
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.tv_select_here:
                HandoverDialogue();
                break;

            case R.id.change_incharge_person:
                HandoverDialogue();
                break;

            case R.id.leave_address:
                open_popup();
                break;

            case R.id.viewDoc:
                // Reveals the attachment list built in onCreateView.
                LvleavApproval.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reuses the recall_fragment layout for choosing which dates to approve, with its remark row
     * hidden.
     */
    private void partialDialog() {
        Dialog dialog1 = new Dialog(getMyActivity());
        Objects.requireNonNull(dialog1.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setContentView(R.layout.recall_fragment);
        dialog1.setCancelable(true);

        int width = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog1.getWindow().getAttributes());
        layoutParams.width = (int) (width - 0.10 * width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog1.getWindow().setAttributes(layoutParams);
        dialog1.show();

        // Rebinds the static date fields to this dialog's views; the date picker and validateData
        // read them.
        fromDate = dialog1.findViewById(R.id.edFromdate);
        toDate = dialog1.findViewById(R.id.edTodate);

        LinearLayout ll_remark = dialog1.findViewById(R.id.ll_remark);
        ll_remark.setVisibility(View.GONE);
        TextViewVerdana original_date = dialog1.findViewById(R.id.original_date);
        original_date.setText(getString(R.string.select_leaves_to_approve));

        // Setting a click listener makes a view clickable, so the setClickable(false) below must
        // come after this line to take effect.
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);

        //1 Date formatter as per requirement
        if (pendingLeave.getApplication_from() != null) {
            try {
                // The start date is parsed as dd-MM-yyyy; on a ParseException the from field stays
                // empty, so validateData then asks for a from date, and exceedFlag keeps its old
                // value.
                fDate = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(pendingLeave.getApplication_from());
                //2 calculating date which is less than current date
                if (fDate.before(cc.getTime())) {
                    fromDate.setText(pendingLeave.getApplication_from());
                    fromDate.setClickable(false);
                    exceedFlag = true;

                } else {
                    //3 calculating date which is greater than current date or equal to current date
                    fromDate.setText(pendingLeave.getApplication_from());
                    fromDate.setEnabled(true);
                    fromDate.setClickable(true);
                    exceedFlag = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (pendingLeave.getApplication_to() != null)
            toDate.setText(pendingLeave.getApplication_to());

        Button cancel = dialog1.findViewById(R.id.btncancel);
        Button btn_submit = dialog1.findViewById(R.id.btn_submit);
        // Approve the leave for the selected dates
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the request is sent only when both date fields hold text
                // and a connection exists.
                if (validateData() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        dialog1.dismiss();
                        UpdateStatus(pendingLeave, "approved");
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Close the layout on Cancel button click
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Formats today as yyyy-MM-dd, then converts it to dd-mm-yyyy through AppUtils.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        return AppUtils.convertDateyyyymmddToddmmyyyy(df.format(c.getTime()));
    }

    // Validate that the from and to dates are selected
    private int validateData() {
        // Returns 1 only when both trimmed fields are non-empty and not the literal text "null";
        // the trimmed values are stored in strFdate and strTdate for UpdateStatus to send.
        int flag = 0;
        strFdate = fromDate.getText().toString().trim();
        strTdate = toDate.getText().toString().trim();
        if (strFdate == null || strFdate.isEmpty() || strFdate.equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_LONG).show();
        }
        else if (strTdate.isEmpty() || strTdate.equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_LONG).show();
        } else {
            flag = 1;
        }
        return flag;
    }

    /**
     * The picker opens on today's date; the bounds set below keep the choice within the
     * application's own period.
     */
    private void selectDatePicker(Context mContext, int strDateflag) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialogDD = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c2 = Calendar.getInstance();
                c2.set(Calendar.YEAR, year);
                c2.set(Calendar.MONTH, monthOfYear);
                c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The picked day is written back as dd-MM-yyyy, the same format the other methods
                // parse.
                switch (strDateflag) {
                    case START_DATE:
                        fromDate.setText(AppUtils.formatDateForDisplay(c2.getTime(), "dd-MM-yyyy"));
                        break;
                    case END_DATE:
                        toDate.setText(AppUtils.formatDateForDisplay(c2.getTime(), "dd-MM-yyyy"));
                        break;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The end date's minimum is the current from-date field, so the range cannot be reversed.
        if (strDateflag == END_DATE) {
            Date startDate = AppUtils.toDate(fromDate.getText().toString(), "dd-MM-yyyy");
            Date endDate = AppUtils.toDate(pendingLeave.getApplication_to(), "dd-MM-yyyy");

            Calendar cc1 = Calendar.getInstance();
            cc1.setTime(endDate);
            // Adding 23:59:59 moves a midnight value to the last second of that day, so the final
            // day of the application can still be chosen.
            cc1.add(Calendar.HOUR_OF_DAY, 23);
            cc1.add(Calendar.MINUTE, 59);
            cc1.add(Calendar.SECOND, 59);

            // When the start date was already past, the maximum is the parsed application end date
            // without the end-of-day extension; otherwise the extended end is used.
            if (exceedFlag) {
                Date fDate1 = cc.getTime();
                dialogDD.getDatePicker().setMinDate(startDate.getTime());
                dialogDD.getDatePicker().setMaxDate(endDate.getTime());
            } else {
                dialogDD.getDatePicker().setMinDate(startDate.getTime());
                dialogDD.getDatePicker().setMaxDate(cc1.getTimeInMillis());
            }
        } else {
            // The start date can go no earlier than the application's from date and no later than
            // the end of the date currently in the to-date field.
            Date startDate = AppUtils.toDate(pendingLeave.getApplication_from(), "dd-MM-yyyy");
            dialogDD.getDatePicker().setMinDate(startDate.getTime());
            Date endDate = AppUtils.toDate(toDate.getText().toString(), "dd-MM-yyyy");

            Calendar cc1 = Calendar.getInstance();
            cc1.setTime(endDate);
            cc1.add(Calendar.HOUR_OF_DAY, 23);
            cc1.add(Calendar.MINUTE, 59);
            cc1.add(Calendar.SECOND, 59);
            dialogDD.getDatePicker().setMaxDate(cc1.getTimeInMillis());

        }
        dialogDD.show();
    }

    /**
     * Returns 1 when the remark is non-empty and tv_select_here still reads the select_here string
     * (case ignored); otherwise it shows an error or a toast and returns 0.
     */
    public int validate() {
        int flag = 0;

        if (edt_remark.getText().toString().isEmpty()) {
            edt_remark.setError(getMyActivity().getString(R.string.please_enter_remark));
            return flag;
        }
        if (!tv_select_here.getText().toString().equalsIgnoreCase(getString(R.string.select_here))) {
            Toast.makeText(getActivity(), R.string.please_select_handover_person, Toast.LENGTH_LONG).show();
            return flag;
        }
        return 1;
    }

    /**
     * Shows the applicant's leave city, address and telephone in a popup stored in the dialog
     * field; it closes on an outside touch, the close icon or OK.
     */
    public void open_popup() {
        dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_address);
        dialog.setCanceledOnTouchOutside(true);

        int width = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        layoutParams.width = (int) (width - 0.10 * width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();

        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        TextViewVerdana tv_city = dialog.findViewById(R.id.tv_city);
        TextViewVerdana tv_address = dialog.findViewById(R.id.tv_address);
        TextViewVerdana tv_telephone = dialog.findViewById(R.id.tv_telephone);
        ImageView call_to = dialog.findViewById(R.id.call);

        tv_city.setText(pendingLeave.getCity());
        tv_address.setText(pendingLeave.getAddress());
        tv_telephone.setText(pendingLeave.getTelephone1());

        ImageView close_btn = dialog.findViewById(R.id.close_btn);

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        call_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", pendingLeave.getTelephone1(), null));
                startActivity(callIntent);
            }
        });

        dialog.show();
    }

    /**
     * The hosting activity must be ActivityMain for this cast to succeed; getActivity returns null
     * while the fragment is detached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    // This Async task downloads one attached document
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... fUrl) {
            int count;
            try {
                // Only the first argument is used as the address.
                URL url = new URL(fUrl[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                File outputDir = null, outputFile = null;
                String fileDir = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                outputDir = new File(fileDir);
                // Above Android Q (API 30 and later) the file goes under the app-specific external
                // files directory; on older versions it goes under the shared external storage
                // root. The result of mkdirs is not checked, and FileOutputStream replaces any
                // file already there with the same name.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    fileDir = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    outputDir = new File(fileDir);
                    outputDir.mkdirs();
                } else {
                    outputDir.mkdirs();
                }
                outputFile = new File(outputDir, file_name);

                // try-with-resources closes both streams even when the copy throws.
                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(outputFile)) {

                    byte data[] = new byte[1024];

                    // Copies in 1024-byte chunks until read returns -1 at end of stream, writing
                    // only the count actually read.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

            } catch (IOException e) {
                // The exception text becomes the task result, which onPostExecute treats as
                // failure.
                return e.toString();
            }
            return null;
        }

        /**
         * No progress is published, so this stays empty.
         */
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // Any non-null result means the download failed.
            if (file_url != null) {
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(getMyActivity().getString(R.string.download_complete));
            // The path is rebuilt with the same rules as doInBackground, so the two must stay in
            // step for the file just written to be found and opened.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    File outputDir = null, outputFile = null;
                    String fileDir = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                    outputDir = new File(fileDir);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        fileDir = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                        outputDir = new File(fileDir);
                        outputDir.mkdirs();
                    } else {
                        outputDir.mkdirs();
                    }
                    outputFile = new File(outputDir, file_name);
                    FileOpen.openFile(getMyActivity(), outputFile);
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

}
