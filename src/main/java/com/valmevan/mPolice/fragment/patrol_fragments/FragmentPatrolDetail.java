/*
 * Shows one patrol-book entry passed in the fragment arguments under "updateData". It appears
 * either as a read-only summary or, when an "edit" key is also present, as an editable form. In
 * the form the user picks from and to times with 24-hour pickers, and each pick recomputes the
 * duration shown in tv_hours_patr as to minus from. Save and submit both validate the form, check
 * the network and post the entry through the application-wide Volley queue; they differ only in
 * final_flag, "0" or "1". The request body combines the stored entry's identifiers with the
 * current field text, and a success reply shows the server message with an OK button that goes
 * back.
 */
package com.valmevan.mPolice.fragment.patrol_fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatroUpdateDataPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Acts as click listener for its own two buttons and its two time fields, and onClick dispatches
 * by view id.
 */
public class FragmentPatrolDetail extends Fragment implements View.OnClickListener {


    /**
     * Action codes passed to selectTimePicker so the shared listener knows which time field to
     * fill; only the fact that the two differ matters.
     */
    private final int StartTime = 0;
    private final int EndTime = 1;
    /**
     * tvname, tvdtname, tvftime, tvtotime, tot_hrs, description, tvdtDate, fromtimeorg and
     * totimeorg belong to the read-only summary. ed_frm_tm, ed_to_tm, tv_hours_patr and
     * tv_duty_name belong to the edit form, and the first three also feed the request body.
     */
    private TextViewVerdana tvname, tvdtname, ed_frm_tm, ed_to_tm, tv_hours_patr, fromtimeorg, totimeorg, tot_hrs, tvftime, tvtotime, description, tv_duty_name, tvdtDate;
    /**
     * Containers of the read-only summary and the edit form; setData makes one visible and hides
     * the other.
     */
    private LinearLayout llone_dtl, lltwo_dtl;
    private EditTextVerdana ed_desc;
    /**
     * Edit-form labels for the entry dates, the chosen times and the allocated times.
     */
    private TextViewVerdana tv_frm_dt, tv_to_dt, tv_frm, tv_to, tv_frm_time_org, tv_to_time_org;
    /**
     * Rows holding the allocated times, hidden in edit mode when the entry has no original times.
     */
    private LinearLayout lldtfrmorg, lldttoorg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_patro_detail);
        // requireNonNull throws if the host activity has no support action bar.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
        // Views must be bound by initview before setData writes into them, so this order is
        // required.
        initview(view);
        setData();
        return view;
    }


    private void initview(View v) {
        tvname = v.findViewById(R.id.tvname_patr);
        tvdtname = v.findViewById(R.id.tvdtType);
        fromtimeorg = v.findViewById(R.id.tvftimeorg);
        totimeorg = v.findViewById(R.id.tctotimeorg);
        tot_hrs = v.findViewById(R.id.tvtothrs);
        tvftime = v.findViewById(R.id.tvftime);
        tvtotime = v.findViewById(R.id.tctotime);
        description = v.findViewById(R.id.tvdesc);
        llone_dtl = v.findViewById(R.id.llone_dtl);
        lltwo_dtl = v.findViewById(R.id.ll_second_dtl);
        lldtfrmorg = v.findViewById(R.id.lldtfrmorg);
        lldttoorg = v.findViewById(R.id.lldttoorg);
        tv_duty_name = v.findViewById(R.id.dt_longname);
        tv_frm_time_org = v.findViewById(R.id.dt_frm_time_org);
        tv_to_time_org = v.findViewById(R.id.dt_to_time_org);
        tv_frm_dt = v.findViewById(R.id.dt_frm_dt);
        tv_to_dt = v.findViewById(R.id.dt_to_dt);
        tv_frm = v.findViewById(R.id.dt_frm_time);
        tv_to = v.findViewById(R.id.dt_to_time);
        tvdtDate = v.findViewById(R.id.tvdtDate);
        ed_desc = v.findViewById(R.id.dt_desc_patr);
        ed_frm_tm = v.findViewById(R.id.ed_frm_patr);
        ed_to_tm = v.findViewById(R.id.ed_to_patr);
        tv_hours_patr = v.findViewById(R.id.tv_hours_patr);
        Button bt_submit_patr = v.findViewById(R.id.bt_submit_patr);
        Button bt_save_updt = v.findViewById(R.id.bt_save_updt);
        bt_submit_patr.setOnClickListener(this);
        bt_save_updt.setOnClickListener(this);
        ed_frm_tm.setOnClickListener(this);
        ed_to_tm.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        Bundle bundle = getArguments();
        // Nothing is filled unless the arguments carry a non-null parcelable under updateData;
        // otherwise both layouts keep their XML visibility.
        if (bundle != null && getArguments().containsKey("updateData") && bundle.getParcelable("updateData") != null) {
            PatroUpdateDataPojo patroUpdateDataPojo = bundle.getParcelable("updateData");
            // Only the presence of the edit key matters, not its value.
            if (bundle.containsKey("edit")) {
                llone_dtl.setVisibility(View.GONE);
                lltwo_dtl.setVisibility(View.VISIBLE);
                tv_duty_name.setText(getMyActivity().getString(R.string.duty_nm_colon) + patroUpdateDataPojo.getLong_name());
                tv_frm.setText(getMyActivity().getString(R.string.on_duty_frm) + patroUpdateDataPojo.getFrom_time());//From Time: from time
                tv_to.setText(getMyActivity().getString(R.string.on_duty_to) + patroUpdateDataPojo.getTo_time());//To Time: to time
                // The same entry date, converted by AppUtils.convertDateyyyymmddToddmmyyyy, fills
                // both the From and To date labels; an empty or null date shows N/A instead.
                if (patroUpdateDataPojo.getEntry_date() != null && !patroUpdateDataPojo.getEntry_date().isEmpty()) {
                    tv_frm_dt.setText(getMyActivity().getString(R.string.from_date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(patroUpdateDataPojo.getEntry_date()));//From Date
                    tv_to_dt.setText(getMyActivity().getString(R.string.to_date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(patroUpdateDataPojo.getEntry_date()));//To Date
                } else {
                    tv_frm_dt.setText(getMyActivity().getString(R.string.from_date_colon) + " " + getString(R.string.NA));//From Date
                    tv_to_dt.setText(getMyActivity().getString(R.string.to_date_colon) + " " + getString(R.string.NA));//To Date
                }
                // N/A is used only when both original times are null, and in that case the
                // allocated rows are hidden while their labels are still filled.
                if (patroUpdateDataPojo.getOriginal_from_time() == null && patroUpdateDataPojo.getOriginal_to_time() == null) {
                    lldttoorg.setVisibility(View.GONE);
                    lldtfrmorg.setVisibility(View.GONE);
                    tv_frm_time_org.setText(getMyActivity().getString(R.string.allocated_frm) + getMyActivity().getString(R.string.NA));//Allocated From N/A
                    tv_to_time_org.setText(getMyActivity().getString(R.string.allocated_to) + getMyActivity().getString(R.string.NA));//Allocated To: N/A
                } else {
                    tv_frm_time_org.setText(getMyActivity().getString(R.string.allocated_frm) + patroUpdateDataPojo.getOriginal_from_time()); //Allocated From: from time
                    tv_to_time_org.setText(getMyActivity().getString(R.string.allocated_to) + patroUpdateDataPojo.getOriginal_to_time());  //Allocated to: to time
                }

                // Duration is found by parsing both times as HH:mm and subtracting the from hour
                // and minute from the to Calendar, so it wraps past midnight. For example, 09:30
                // to 17:15 gives 17:15 minus 9h = 08:15, then minus 30m = 07:45, and 22:00 to
                // 06:00 gives 08:00.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", AppUtils.getAppLocale());
                Calendar date1 = Calendar.getInstance();
                Calendar date2 = Calendar.getInstance();
                try {
                    date1.setTime(sdf.parse(patroUpdateDataPojo.getFrom_time()));
                    date2.setTime(sdf.parse(patroUpdateDataPojo.getTo_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Calendar.add carries borrows across fields, so subtracting more minutes than the
                // to time has rolls back an hour instead of giving a negative minute.
                date2.add(Calendar.HOUR_OF_DAY, (date1.get(Calendar.HOUR_OF_DAY) * (-1)));
                date2.add(Calendar.MINUTE, (date1.get(Calendar.MINUTE) * (-1)));
                // Here equal times display as 00:00; only the picker path below rewrites that to
                // 24:00.
                tv_hours_patr.setText(sdf.format(date2.getTime()));
                // Prefilling the editable fields lets validateFields pass and lets getParams
                // resend the unchanged times if the user only edits the description.
                ed_frm_tm.setText(patroUpdateDataPojo.getFrom_time());//From from time
                ed_to_tm.setText(patroUpdateDataPojo.getTo_time());//to time
                ed_desc.setText(patroUpdateDataPojo.getDescription()); //Description
            } else {
                // The read-only branch shows the stored values as given, including the stored
                // total hours, without recomputing a duration.
                llone_dtl.setVisibility(View.VISIBLE);
                lltwo_dtl.setVisibility(View.GONE);
                tvname.setText(patroUpdateDataPojo.getName()); //Name
                tvdtname.setText(patroUpdateDataPojo.getLong_name());//Duty Long Name
                tvftime.setText(patroUpdateDataPojo.getFrom_time()); //From From time
                tvtotime.setText(patroUpdateDataPojo.getTo_time());//To To time
                tot_hrs.setText(patroUpdateDataPojo.getTotal_hours());//Total Hours
                description.setText(patroUpdateDataPojo.getDescription());//Description
                if (patroUpdateDataPojo.getEntry_date() != null && !patroUpdateDataPojo.getEntry_date().isEmpty()) {
                    tvdtDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(patroUpdateDataPojo.getEntry_date()));//Date
                } else {
                    tvdtDate.setText(getString(R.string.NA));
                }
                // Same rule as the edit branch: N/A only when both original times are null.
                if (patroUpdateDataPojo.getOriginal_from_time() == null && patroUpdateDataPojo.getOriginal_to_time() == null) {
                    fromtimeorg.setText(getMyActivity().getString(R.string.NA));//N/A
                    totimeorg.setText(getMyActivity().getString(R.string.NA));//N/A
                } else {
                    fromtimeorg.setText(patroUpdateDataPojo.getOriginal_from_time());//Original From Time
                    totimeorg.setText(patroUpdateDataPojo.getOriginal_to_time()); //Original To Time
                }
            }
        }
    }

    /**
     * Casts the host to ActivityMain; getActivity returns null once the fragment is detached,
     * which the network callbacks check before using it.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Both time fields open a picker, and both buttons run the same validation and network
        // check, differing only in the flag sent.
        switch (view.getId()) {
            case R.id.ed_frm_patr:
                selectTimePicker(getMyActivity(), StartTime);
                break;

            case R.id.ed_to_patr:
                selectTimePicker(getMyActivity(), EndTime);
                break;

            // Save sends final_flag 0 and submit sends 1. Nothing is sent if validation fails or
            // no network is reported; only the network case toasts here because validateFields
            // shows its own message.
            case R.id.bt_save_updt: {
                // The keyboard is hidden using the clicked button's window token before any toast
                // or dialog appears.
                hideKeyboard(view);
                if (validateFields() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        submitDuty("0");
                    else
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.bt_submit_patr: {
                hideKeyboard(view);
                if (validateFields() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        submitDuty("1");
                    else
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Opens a 24-hour TimePickerDialog starting at the current time. The chosen value goes to the
     * from or to field according to action, and the duration is recomputed after every pick.
     */
    public void selectTimePicker(Context context, final int action) {
        Calendar mCurrentTime = Calendar.getInstance(AppUtils.getAppLocale());
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // String.format with Locale.US zero-pads and keeps ASCII digits whatever the app
                // locale, e.g. hour 9 minute 5 becomes 09:05, matching the HH:mm pattern parsed
                // below.
                if (action == StartTime)
                    ed_frm_tm.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                else if (action == EndTime)
                    ed_to_tm.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                {
                    // This block is not attached to the else-if and runs after every pick, reading
                    // both fields so the duration reflects the latest pair.
                    String fromtime = ed_frm_tm.getText().toString().trim();
                    String totime = ed_to_tm.getText().toString().trim();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", AppUtils.getAppLocale());
                    Calendar date1 = Calendar.getInstance();
                    Calendar date2 = Calendar.getInstance();
                    try {
                        date1.setTime(sdf.parse(fromtime));
                        date2.setTime(sdf.parse(totime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Same subtraction as in setData. For example, 20:00 to 02:30 gives 02:30
                    // minus 20h = 06:30 of the previous day, then minus 0m = 06:30.
                    date2.add(Calendar.HOUR_OF_DAY, (date1.get(Calendar.HOUR_OF_DAY) * (-1)));
                    date2.add(Calendar.MINUTE, (date1.get(Calendar.MINUTE) * (-1)));
                    tv_hours_patr.setText(sdf.format(date2.getTime()));
                    // Equal from and to times give a zero difference, which is shown as a full
                    // 24-hour span.
                    if (tv_hours_patr.getText().toString().equalsIgnoreCase("00:00")) {
                        tv_hours_patr.setText("24:00");
                    }
                }
            }
        }, hour, minute, true);//Yes 24 hour time
        // The title is a fixed literal rather than a string resource.
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Returns 1 when all four values are non-blank after trimming and 0 otherwise. It checks from
     * time, to time, description, then hours, stopping at the first empty one with a toast, and
     * only the first three also turn their hint red.
     */
    public int validateFields() {
        String fromtime = ed_frm_tm.getText().toString().trim();
        String totime = ed_to_tm.getText().toString().trim();
        String desc = Objects.requireNonNull(ed_desc.getText()).toString().trim();
        String hours = tv_hours_patr.getText().toString().trim();
        if (TextUtils.isEmpty(fromtime)) {
            ed_frm_tm.setHintTextColor(Color.RED);
            Toast.makeText(getMyActivity(), R.string.select_from_time, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(totime)) {
            ed_to_tm.setHintTextColor(Color.RED);
            Toast.makeText(getMyActivity(), R.string.select_to_time, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(desc)) {
            ed_desc.setHintTextColor(Color.RED);
            Toast.makeText(getMyActivity(), R.string.description_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // tv_hours_patr is written only by setData's edit branch and by the time picker.
        if (TextUtils.isEmpty(hours)) {
            Toast.makeText(getMyActivity(), R.string.total_hours_empty, Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    /*calling webservice to submit duty*/
    private void submitDuty(final String flag) {
        // The progress dialog is shown before queueing and is dismissed in both the success and
        // error callbacks.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        // The activity is captured now so the dialog can still be dismissed if the fragment has
        // detached by the time Volley calls back.
        final ActivityMain activity = getMyActivity();
        StringRequest req = new StringRequest(Request.Method.POST, "https://patrol-service.example/hrms_webservices/twenty_ten/update_patrol_date.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(activity);
                        // After dismissing the dialog, nothing else happens when the fragment no
                        // longer has an activity.
                        if (getMyActivity() == null) return;
                        try {
                            // The reply must be a JSON object with success and message keys; a
                            // non-JSON body or a missing key throws and lands in the catch below.
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("success");
                            String message = obj.getString("message");
                            // Codes 1 and 2 are handled the same way: a non-cancelable dialog
                            // shows the server message and OK goes back. Any other code shows
                            // nothing further.
                            if (success.equalsIgnoreCase("1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                builder.setMessage(message);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        getMyActivity().onBackPressed();
                                    }
                                });
                                builder.create().show();
                            } else if (success.equalsIgnoreCase("2")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                builder.setMessage(message);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        getMyActivity().onBackPressed();
                                    }
                                });
                                builder.create().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(activity);
                if (getMyActivity() == null) return;
                // Shows Volley's error message when there is one, otherwise the generic error
                // text.
                Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getMyActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls getParams when it builds the POST body, so the field values sent are
            // those present at that moment.
            @Override
            protected Map<String, String> getParams() {
                // LinkedHashMap keeps the insertion order below in the form body; the capacity of
                // 1 is only an initial size and grows as entries are added.
                Map<String, String> params = new LinkedHashMap<String, String>(1);

                // The entry is read again from the arguments here, so id, entry date, duty type,
                // book year and created date come from the stored entry. The times, description
                // and hours come from the form.
                Bundle data = getArguments();
                PatroUpdateDataPojo patroUpdateDataPojo = (PatroUpdateDataPojo) data.getParcelable("updateData");

                // The user's sevarth number comes from shared preferences, not from the entry.
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("id", patroUpdateDataPojo.getId());
                params.put("entry_date", patroUpdateDataPojo.getEntry_date());
                params.put("duty_type", patroUpdateDataPojo.getDuty_type());//duty_type
                params.put("from_time", ed_frm_tm.getText().toString().trim());//From Time
                params.put("to_time", ed_to_tm.getText().toString());//To time
                params.put("description", Objects.requireNonNull(ed_desc.getText()).toString());//Description
                params.put("book_year", patroUpdateDataPojo.getBook_year());//Book year
                // Carries "0" for save or "1" for submit, as chosen in onClick.
                params.put("final_flag", flag);
                params.put("created_date", patroUpdateDataPojo.getCreated_date());
                params.put("total_hours", tv_hours_patr.getText().toString());// Total Hour
                return params;
            }
        };
        // Queued on the shared queue held by ApplicationData; the call returns at once and results
        // arrive on the listeners above.
        ApplicationData.getInstance().addToRequestQueue(req);
    }

    /**
     * Hides the soft keyboard for the window holding the given view; flag 0 sets no extra hide
     * conditions.
     */
    public void hideKeyboard(View mView) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the action bar title each time the fragment resumes, such as when returning from
        // a screen that changed it.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
    }
}
