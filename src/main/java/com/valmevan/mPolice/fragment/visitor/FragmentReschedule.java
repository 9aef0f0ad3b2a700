/*
 * Shows one appointment, passed as a parcelable under the "action" argument, in a form whose
 * visitor fields are filled from it and whose action choices depend on its status string. The
 * officer picks an action in the spinner, which sets _appointmentFlag and shows the date and time
 * row only for rescheduling, and the pickers fill strDate and the two time fields. On submit,
 * ValidateFields copies the form text into fields and checks it, then rescheduleAppointment or
 * accpet_reject_close_Appointment posts a form through the shared Volley queue. Both requests read
 * those fields when Volley builds the body, and a success reply shows a dialog whose OK goes back.
 */
package com.valmevan.mPolice.fragment.visitor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for submit and the three date and time fields, and its onClick also
 * handles three direct accept, reject and close button ids.
 */
public class FragmentReschedule extends Fragment implements View.OnClickListener {

    private String visitor_name;
    private LinearLayout llaction, llDateTime, llStatus;
    private Button btnReject, btnAccpet;
    /**
     * Appointment status string from the argument; initView compares it with "1", "2", "4" and "5"
     * to choose which rows are shown and which actions are offered.
     */
    String status;
    private TextViewVerdana et_offname, sp_purpose;
    private EditTextVerdana et_name, et_address;
    /**
     * Appointment from the "action" argument; initView and both requests read it, so the fragment
     * expects that argument to be present.
     */
    private AppointmentPojo pojo;
    private Button btSubmit, btnClose;
    private EditTextVerdana et_org, edtRemark, edtStatus;
    private EditText et_mob;
    private TextViewVerdana et_reason, et_date, et_time, et_ttime;
    private Spinner _spActions;
    private ArrayList<String> lstActions;
    /**
     * Action sent as appointment_flag: 0 means none chosen, 1 Approve, 2 Reject, 3 Reschedule and
     * 4 Close. Only 3 sends the reschedule request.
     */
    private int _appointmentFlag;
    /**
     * strDate is set only by the date picker; strFtime, strTtime and _strRemark are refreshed by
     * ValidateFields and then read by the request parameters, so validation must run before a
     * request is queued.
     */
    private String strDate, strVname, strOrg, strAdd, strPurpose, Reason, strReason, strFtime, strTtime, mobileno, strMobile, _strRemark, strOffId, OfficerName, strOffname, purpose, address, Organization;
    /**
     * appDate and StartTime share the value 0. This causes no clash because they go to different
     * pickers.
     */
    private final int appDate = 0;
    private final int StartTime = 0;
    /**
     * Tells selectTimePicker to write into the end-time field instead of the start-time field.
     */
    private final int EndTime = 1;

    public FragmentReschedule() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_reschedule);
        Bundle bundle = getArguments();
        // With no "action" argument, pojo and status stay null, and initView reads both.
        if (bundle != null) {
            if (!bundle.isEmpty()) {
                if (bundle.containsKey("action")) {
                    pojo = bundle.getParcelable("action");
                    visitor_name = pojo.getVisitor_name();
                    Organization = pojo.getVorgnization_name();
                    address = pojo.getAddress1();
                    purpose = pojo.getPurpose_english();
                    Reason = pojo.getAppointment_remark();
                    mobileno = pojo.getMobileno();
                    strOffId = pojo.getOfficer_id();
                    OfficerName = pojo.getOfficer_name();
                    status = pojo.getAppointment_status();
                }
            }
        }

        // Runs after the argument values are unpacked because it copies them into the views.
        initView(view);
        return view;
    }

    private void initView(View view) {
        et_mob = view.findViewById(R.id.et_mobile);
        et_name = view.findViewById(R.id.et_name);
        et_org = view.findViewById(R.id.et_org);
        et_address = view.findViewById(R.id.et_address);
        sp_purpose = view.findViewById(R.id.sp_purpose);
        et_offname = view.findViewById(R.id.et_offname);
        et_reason = view.findViewById(R.id.et_reason);
        et_date = view.findViewById(R.id.et_date);
        et_time = view.findViewById(R.id.et_time);
        et_ttime = view.findViewById(R.id.et_ttime);
        edtRemark = view.findViewById(R.id.edt_apptRemark);
        edtStatus = view.findViewById(R.id.edtStatus);
        // Holds the raw status string; its row is made visible only for status "2".
        edtStatus.setText(pojo.getAppointment_status());
        llStatus = view.findViewById(R.id.llStatus);
        llaction = view.findViewById(R.id.llaction);
        et_mob.setText(mobileno);
        et_name.setText(visitor_name);
        et_org.setText(Organization);
        et_address.setText(address);
        et_reason.setText(Reason);
        et_offname.setText(OfficerName);
        sp_purpose.setText(pojo.getPurpose_english());

        btSubmit = view.findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(this);

        llDateTime = view.findViewById(R.id.lldateTime);
        _spActions = view.findViewById(R.id.sp_actions);
        // Index 0 is a placeholder; the selection handler ignores position 0, so picking it never
        // changes the flag.
        lstActions = new ArrayList<>(1);
        lstActions.add("Select action");

        // Status "1" hides the status row and offers only Close besides the placeholder.
        if (status.equals("1")) {
            llStatus.setVisibility(View.GONE);
            lstActions.add("Close");
        } else if (status.equals("2")) {
            llaction.setVisibility(View.GONE);
            btSubmit.setVisibility(View.GONE);
            llDateTime.setVisibility(View.GONE);
            llStatus.setVisibility(View.VISIBLE);

        } else {
            // Statuses "4" and "5" hide every action control and lock the remark, so nothing can
            // be submitted.
            if (status.equals("4") || status.equals("5")) {
                llDateTime.setVisibility(View.GONE);
                llStatus.setVisibility(View.GONE);
                llaction.setVisibility(View.GONE);
                edtRemark.setEnabled(false);
                btSubmit.setVisibility(View.GONE);
            } else {
                // Any other status offers all four actions, giving list indices 1 to 4 after the
                // placeholder.
                llStatus.setVisibility(View.GONE);
                lstActions.add("Approve");
                lstActions.add("Reject");
                lstActions.add("Close");
                lstActions.add("Reschedule");
            }
        }
        // The adapter wraps lstActions directly, so its positions line up with the list used by
        // the selection handler.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getMyActivity(), lstActions) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView;
                // The placeholder entry is hidden in the dropdown list
                if (position == 0) {
                    EditTextVerdana tv = new EditTextVerdana(FragmentReschedule.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    mView = tv;
                } else {
                    // Passing null instead of convertView builds a fresh row, so a recycled
                    // zero-height placeholder view is never reused for a real action.
                    mView = super.getDropDownView(position, null, parent);
                }

                // Turns off the dropdown's vertical scrollbar each time a row is built.
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        _spActions.setSelection(1);
        // Until the listener reports a choice, the flag stays 0 so submit asks for an action, with
        // the date and time row hidden.
        _appointmentFlag = 0;
        llDateTime.setVisibility(View.GONE);
        _spActions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Maps the chosen label to the flag; labels outside the four cases leave the flag
                // as it was.
                if (position > 0) {
                    String action = lstActions.get(position);
                    switch (action) {
                        case "Approve":
                            _appointmentFlag = 1;
                            llDateTime.setVisibility(View.GONE);
                            break;
                        case "Reject":
                            _appointmentFlag = 2;
                            llDateTime.setVisibility(View.GONE);
                            break;
                        // Reschedule is the only choice that shows the date and time row, because
                        // only that request sends a date and times.
                        case "Reschedule":
                            _appointmentFlag = 3;
                            llDateTime.setVisibility(View.VISIBLE);
                            break;
                        case "Close":
                            _appointmentFlag = 4;
                            llDateTime.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The adapter is attached after the listener, so the listener is in place for the first
        // selection reported.
        _spActions.setAdapter(spinnerAdapter);

        // The date and time fields open pickers instead of taking typed input.
        et_date.setOnClickListener(this);
        et_time.setOnClickListener(this);
        et_ttime.setOnClickListener(this);

    }

    /**
     * Casts the host, so the fragment must be shown inside ActivityMain.
     */
    public ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // These three direct cases set the flag themselves and check only network and remark,
            // skipping ValidateFields and its date checks. The remark is stored before the call
            // because the request reads _strRemark.
            case R.id.btnAppAccpet:
                _appointmentFlag = 1;

                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    _strRemark = edtRemark.getText().toString();
                    if (!AppUtils.isEmpty(_strRemark)) {
                        accpet_reject_close_Appointment();
                    } else {
                        Toast.makeText(getMyActivity(), "Please Enter Remark", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bnAppReject:
                _appointmentFlag = 2;

                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    _strRemark = edtRemark.getText().toString();
                    if (!AppUtils.isEmpty(_strRemark)) {
                        accpet_reject_close_Appointment();
                    } else {
                        Toast.makeText(getMyActivity(), "Please Enter Remark", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bnAppclose:
                _appointmentFlag = 4;

                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    _strRemark = edtRemark.getText().toString();
                    if (!AppUtils.isEmpty(_strRemark)) {
                        accpet_reject_close_Appointment();
                    } else {
                        Toast.makeText(getMyActivity(), "Please Enter Remark", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            // Submit needs network, then a passing ValidateFields; flag 3 goes to the reschedule
            // request and every other flag, 1, 2 or 4, to the accept, reject and close request.
            case R.id.btSubmit:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        if (_appointmentFlag != 3) {
                            accpet_reject_close_Appointment();
                        } else {
                            rescheduleAppointment();
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.et_date:
                selectDatePicker(getMyActivity(), appDate);
                break;
            // A date is required first because the time picker reads et_date to decide whether
            // past times are allowed.
            case R.id.et_time:
                if (et_date.getText().toString() == null || et_date.getText().toString().isEmpty())
                    Toast.makeText(getMyActivity(), getString(R.string.select_date), Toast.LENGTH_SHORT).show();
                else
                    selectTimePicker(getMyActivity(), StartTime);
                break;
            case R.id.et_ttime:
                if (et_date.getText().toString() == null || et_date.getText().toString().isEmpty())
                    Toast.makeText(getMyActivity(), getString(R.string.select_date), Toast.LENGTH_SHORT).show();
                else
                    selectTimePicker(getMyActivity(), EndTime);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the new date and times for this appointment. The progress dialog is shown here and
     * dismissed in both the success and error listeners.
     */
    public void rescheduleAppointment() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        String url = "https://backend.example/hrms_webservices/twenty_ten/reschedule_appointment.php";


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismisses first so the dialog closes even when the reply cannot be
                        // parsed.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");

                            // The server answers with JSON holding "success" and "message"; "1",
                            // compared ignoring case, counts as success.
                            if (success.equalsIgnoreCase("1")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getMyActivity());
                                alertDialogBuilder.setCancelable(false);
                                AlertDialog.Builder builder = alertDialogBuilder.setTitle("Alert");
                                builder.setMessage(message);

                                builder.setPositiveButton(getString(R.string.Ok_but), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // OK leaves this screen; the dialog cannot be cancelled,
                                        // so OK is the only way out of it.
                                        getMyActivity().onBackPressed();

                                    }
                                });
                                builder.show();
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON or lacks either key lands here and shows
                            // nothing beyond the printed trace.
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // Falls back to a generic string when Volley gives no message, for example
                        // on a timeout.
                        String message = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                        Log.v("error", message);
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // LinkedHashMap keeps insertion order, so the form body lists the keys in the
                // order they are put.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("appointment_id", pojo.getAppointment_id());
                params.put("appointment_flag", String.valueOf(_appointmentFlag));
                params.put("appointment_reason", _strRemark);
                // strDate is in yyyy-MM-dd form. strFtime and strTtime are HH:mm text from the
                // pickers.
                params.put("from_date", strDate);
                params.put("from_time", strFtime);
                // A missing to-time is sent as an empty string rather than left out of the form.
                if (strTtime != null && !strTtime.isEmpty())
                    params.put("to_time", strTtime);
                else
                    params.put("to_time", "");
                // Maps the shown purpose text to a code, ignoring case: "Official" becomes "0",
                // "Personal" becomes "1", and any other text sends the appointment's own stored
                // purpose value.
                if (purpose.equalsIgnoreCase("Official")) {
                    params.put("appointment_purpose", "0");
                } else if (purpose.equalsIgnoreCase("Personal")) {
                    params.put("appointment_purpose", "1");
                } else {
                    params.put("appointment_purpose", pojo.getAppointment_purpose());
                }


                // Mobile number and officer name come from the appointment as received, not from
                // the form fields.
                params.put("mobile_no", mobileno);
                params.put("officer_name", OfficerName);
                return params;

            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the chosen flag and remark for Approve, Reject or Close, with the logged-in user's id
     * from shared preferences; the response handling matches the reschedule request.
     */
    public void accpet_reject_close_Appointment() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        String url = "https://backend.example/hrms_webservices/twenty_ten/accept_reject_appointment.php";


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");

                            if (success.equalsIgnoreCase("1")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getMyActivity());
                                alertDialogBuilder.setCancelable(false);
                                AlertDialog.Builder builder = alertDialogBuilder.setTitle("Alert");
                                builder.setMessage(message);
                                builder.setPositiveButton(getString(R.string.Ok_but), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Guarded so that an exception while leaving the screen is
                                        // printed instead of thrown.
                                        try {
                                            dialog.dismiss();
                                            getMyActivity().onBackPressed();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder.show();
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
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
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            String message = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                            Log.v("error", message);
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("appointment_id", pojo.getAppointment_id());
                params.put("appointment_flag", String.valueOf(_appointmentFlag));
                params.put("officer_remark", _strRemark);
                // The user id is looked up when the body is built, not when the request is
                // created.
                params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                return params;

            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Offers dates from today onward only. Only action appDate, the appointment date, is handled.
     */
    private void selectDatePicker(Context context, int action) {

        // The picker opens on today, taken from this single Calendar, which also sets the lowest
        // date allowed.
        Calendar mCalender = Calendar.getInstance();
        DatePickerDialog mDatePicker = new DatePickerDialog(context, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar mNewDate = Calendar.getInstance();
            mNewDate.set(Calendar.YEAR, year);
            mNewDate.set(Calendar.MONTH, monthOfYear);
            mNewDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (action == appDate) {
                // strDate keeps the yyyy-MM-dd form sent to the server, while et_date shows the
                // converted form that the time picker later parses as dd-MM-yyyy.
                this.strDate = AppUtils.formatDateForDisplay(mNewDate.getTime(), "yyyy-MM-dd");

                this.et_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(this.strDate));
                // Both times are cleared because a new date can change which times are allowed.
                et_time.setText("");
                et_ttime.setText("");
            }
        }, mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH),
                mCalender.get(Calendar.DAY_OF_MONTH));
        // Uses the current moment as the minimum, so days before today cannot be picked.
        mDatePicker.getDatePicker().setMinDate(mCalender.getTimeInMillis());
        mDatePicker.show();
    }

    /**
     * Opens a 24-hour picker starting at the current time and writes the chosen time as HH:mm into
     * the field named by action, then checks the pair once both are present.
     */
    public void selectTimePicker(final Context context, final int action) {
        Calendar mCalendar = Calendar.getInstance(AppUtils.getAppLocale());
        TimePickerDialog mTimePicker = new TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                try {
                    // The selected time is built on today's date, so it is compared only with the
                    // present moment.
                    Calendar mCurrentTime = Calendar.getInstance();
                    Calendar mSelectedTime = Calendar.getInstance();
                    mSelectedTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                    mSelectedTime.set(Calendar.MINUTE, selectedMinute);
                    String _strCurrentdate = et_date.getText().toString();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
                    Date dateSelectedDate = df.parse(_strCurrentdate);
                    // et_date parses to midnight, so only a later day counts as after now; for
                    // today, times must be no earlier than now. Example: at 14:30 today, choosing
                    // 14:00 shows the warning and leaves the field unchanged.
                    if (dateSelectedDate.after(new Date())) {
                        if (action == StartTime) {
                            et_time.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                        } else if (action == EndTime) {
                            et_ttime.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                        }
                    } else {
                        if (mSelectedTime.getTimeInMillis() >= mCurrentTime.getTimeInMillis()) {
                            if (action == StartTime) {
                                et_time.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                            } else if (action == EndTime) {
                                et_ttime.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                            }

                        } else {
                            Toast.makeText(context, R.string.select_greater_time, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reads back both fields after the write, so the order check covers a time
                    // kept from an earlier pick.
                    String _strFromtime = et_time.getText().toString().trim();
                    String _strTotime = et_ttime.getText().toString().trim();
                    if (!_strFromtime.isEmpty() && !_strTotime.isEmpty()) {
                        calculateTimeDiff(getMyActivity(), _strFromtime, _strTotime);
                    } else {
                        // Names whichever time is still missing, checking the start time first.
                        Toast.makeText(getMyActivity(), _strFromtime.isEmpty() ? R.string.select_from_time : R.string.select_to_time, Toast.LENGTH_SHORT).show();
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
     * Parses both HH:mm strings onto the same base day, so only the hour and minute are compared.
     * Example: from 10:00 and to 09:30 fails the check and raises the alert, and equal times fail
     * too.
     */
    private void calculateTimeDiff(Context ctx, String strFromDate, String strToDate) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", AppUtils.getAppLocale());
        Calendar calFrom = Calendar.getInstance();
        Calendar calTo = Calendar.getInstance();
        calFrom.setTime(simpleDateFormat.parse(strFromDate));
        calTo.setTime(simpleDateFormat.parse(strToDate));
        if (!calTo.after(calFrom)) {
            CreateAlert(getMyActivity().getString(R.string.to_time_must_be_greater_from_time));
            return;
        }
        calTo.add(Calendar.HOUR_OF_DAY, calFrom.get(Calendar.HOUR_OF_DAY) * -1);
        calTo.add(Calendar.MINUTE, calFrom.get(Calendar.MINUTE) * -1);
    }

    /**
     * Shows a dialog that cannot be cancelled; OK clears the to-time so that an end time which is
     * not after the start cannot be submitted.
     */
    private void CreateAlert(final String strAlert) {

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);
        androidx.appcompat.app.AlertDialog.Builder builder = alertDialogBuilder.setTitle(R.string.alert);
        builder.setMessage(strAlert);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                et_ttime.setText("");
                dialog.dismiss();
            }
        });

        alertDialogBuilder.create();
        builder.show();
    }

    /**
     * Returns 1 when the form can be sent and 0 after showing a toast for the first problem. It
     * also copies the current field text into the fields that the requests read.
     */
    public int ValidateFields() {

        strVname = et_name.getText().toString();
        strOrg = et_org.getText().toString();
        strAdd = et_address.getText().toString();
        strReason = et_reason.getText().toString();
        strFtime = et_time.getText().toString();
        strTtime = et_ttime.getText().toString();
        strMobile = et_mob.getText().toString();
        _strRemark = edtRemark.getText().toString();

        // For Reschedule only, a date, then a to-time, then a from-time are required, and the
        // first one missing decides the message.
        if (_appointmentFlag == 3) {
            if (strDate == null || strDate.isEmpty()) {
                Toast.makeText(getMyActivity(), getString(R.string.select_date), Toast.LENGTH_SHORT).show();
                return 0;
            } else if (strTtime == null || strTtime.isEmpty()) {
                Toast.makeText(getMyActivity(), getString(R.string.select_to_time), Toast.LENGTH_SHORT).show();
                return 0;
            } else if (strFtime == null || strFtime.isEmpty()) {
                Toast.makeText(getMyActivity(), getString(R.string.select_from_time), Toast.LENGTH_SHORT).show();
                return 0;
            }
        }

        // The remark is checked before the action, so with both missing the user is asked for the
        // remark first.
        if (_strRemark == null || _strRemark.isEmpty()) {
            Toast.makeText(getMyActivity(), getString(R.string.enter_remark), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (_appointmentFlag == 0) {
            Toast.makeText(getMyActivity(), "Please select action to perform.", Toast.LENGTH_SHORT).show();
            return 0;
        }

        return 1;
    }
}
