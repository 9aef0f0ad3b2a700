/*
 * Runs a patrol book entry screen: it shows the signed-in officer's profile from shared
 * preferences and lets the user pick an entry date. It then fetches the duties for that date into
 * a spinner, and for a chosen duty it fetches the allocated details that prefill the from and to
 * times. The hours worked are recomputed whenever both times are filled. Save and Submit validate
 * the form, copy it into a PatroSaveData object and POST it with final flag 0 or 1. layout_one
 * holds date selection and layout_two the duty form, and they swap on fetch, cancel and a
 * successful post; the shared fields strDate and dutyConstId require a date before duties and a
 * duty before saving.
 */
package com.valmevan.mPolice.fragment.patrol_fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.DutyPojo;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatroSaveData;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatrolDutyDtlPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Fragment that handles every button, the date label and both time labels through one onClick
 * switch on the view id, so a new clickable control needs both a listener in initView and a case
 * there.
 */
public class FragmentPatrolBookEntry extends Fragment implements View.OnClickListener {
    /**
     * Read-only labels for the profile header, the chosen date, the allocated-duty card and the
     * computed hours; reset clears the card labels and the hours.
     */
    private TextViewVerdana tv_name, tv_sevarth_no, tv_designation, tv_unit, tv_sub_unit, tv_buckle_no, tv_year, tv_date, tv_duty_name, tv_frm_time, tv_to_time, tv_frm_dt, tv_to_dt, tv_addr, tv_hours_patr;
    /**
     * Clickable labels that hold the from and to times as HH:mm; they are filled by the time
     * picker or prefilled from the duty details.
     */
    private TextViewVerdana ed_frm_tm, ed_to_tm;
    /**
     * Values captured by validateFields and read by saveData, plus strDate, the selected entry
     * date in yyyy-MM-dd form that is sent to all three web calls.
     */
    private String strDate, strDesc, strFrm, strTo, strHours;
    private EditTextVerdana ed_desc;
    private CardView cardview;
    /**
     * dutyList and dutyNameList run in parallel, each starting with a placeholder entry, so a
     * spinner position indexes both.
     */
    private ArrayList<DutyPojo> dutyList;
    private ArrayList<String> dutyNameList;
    private ArrayList<PatrolDutyDtlPojo> dutyDetailList;
    /**
     * Id of the selected duty; it is empty after reset, and validateFields refuses to save while
     * it is empty.
     */
    private String dutyConstId;
    /**
     * StartTime and EndTime tell selectTimePicker which of the two time labels to fill.
     */
    private final int StartTime = 0;
    private final int EndTime = 1;
    private PatroSaveData patroSaveData;
    private LinearLayout layout_one, layout_two;
    private Spinner dutySpinner;
    /**
     * Long name of the current spinner choice; the value "other" (any case) switches to manual
     * time entry without fetching details.
     */
    private String dutyLongName = "";
    /**
     * Today's date in yyyy-MM-dd, set in setValue and sent as created_date.
     */
    private String strCurrentDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through AppUtils so it uses the app's language setting.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_patrol_book_entry);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);

        ////init the controls
        initView(view);

        // setValue must run before strDate is copied below, because strCurrentDate is only set
        // inside setValue.
        strDate = null;

        setValue();

        // strDate starts as today's date in yyyy-MM-dd form, the same format the picker stores.
        // It changes only when a date is picked or Cancel clears
        // it.
        strDate = strCurrentDate;

        // Reacts to a duty choice: position 0 is the placeholder and only shows a hint, "other"
        // clears the card and times for manual entry, and any other duty fetches its allocated
        // details.
        dutySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The long name is read before the position check, so the placeholder's name is
                // stored when position 0 is selected.
                dutyLongName = dutyList.get(position).getLong_name();
                if (position > 0) {
                    if (dutyLongName.equalsIgnoreCase("other")) {
                        // dutyConstId is set in both branches so validateFields accepts "other"
                        // even though no details are fetched.
                        dutyConstId = dutyList.get(position).getId();
                        cardview.setVisibility(View.GONE);
                        ed_frm_tm.setText("");
                        ed_to_tm.setText("");
                        tv_hours_patr.setText("");
                    } else {
                        dutyConstId = dutyList.get(position).getId();
                        getDutyDetails(dutyConstId);
                    }

                } else {
                    Toast.makeText(getMyActivity(), getString(R.string.select_duty), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    //Initializing Variable...
    private void initView(View view) {
        tv_name = view.findViewById(R.id.tv_name_patr);
        tv_sevarth_no = view.findViewById(R.id.tv_sevarth_no_patr);
        tv_designation = view.findViewById(R.id.tv_designation_patr);
        tv_unit = view.findViewById(R.id.tv_unit_patr);
        tv_sub_unit = view.findViewById(R.id.tv_sub_unit_patr);
        tv_buckle_no = view.findViewById(R.id.tv_buckle_no_patr);
        tv_year = view.findViewById(R.id.tv_year_patr);
        tv_date = view.findViewById(R.id.tv_application_date_patr);
        tv_date.setText("");

        tv_duty_name = view.findViewById(R.id.dt_longname);
        tv_frm_time = view.findViewById(R.id.dt_frm_time);
        tv_to_time = view.findViewById(R.id.dt_to_time);
        tv_frm_dt = view.findViewById(R.id.dt_frm_dt);
        tv_to_dt = view.findViewById(R.id.dt_to_dt);
        tv_addr = view.findViewById(R.id.dt_address);
        cardview = view.findViewById(R.id.tt_card_view_patr);
        ed_desc = view.findViewById(R.id.dt_desc_patr);
        ed_frm_tm = view.findViewById(R.id.ed_frm_patr);
        ed_to_tm = view.findViewById(R.id.ed_to_patr);
        tv_hours_patr = view.findViewById(R.id.tv_hours_patr);

        layout_one = view.findViewById(R.id.ll_one);
        layout_two = view.findViewById(R.id.ll_second);

        // One PatroSaveData instance is reused for every save or submit and overwritten by
        // saveData each time.
        patroSaveData = new PatroSaveData();

        Button btnSubDt = view.findViewById(R.id.bt_sub_dt);
        Button btnSave = view.findViewById(R.id.bt_save_patr);
        Button btnSubmit = view.findViewById(R.id.bt_submit_patr);
        Button btnCancel = view.findViewById(R.id.bt_cancel_patr);
        Button btnView = view.findViewById(R.id.bt_view);
        dutyList = new ArrayList<>();
        dutyNameList = new ArrayList<>();
        dutyDetailList = new ArrayList<>();
        dutySpinner = view.findViewById(R.id.spinner_patrol);

        //set ClickListener
        btnView.setOnClickListener(this);
        btnSubDt.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        ed_frm_tm.setOnClickListener(this);
        ed_to_tm.setOnClickListener(this);


    }

    /**
     * Fills the profile header from shared preferences and records today's date as strCurrentDate.
     */
    private void setValue() {
        tv_name.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        tv_sevarth_no.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
        tv_designation.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        tv_unit.setText(SharedPrefUtil.getcityname(getMyActivity()));

        // The sub-unit shows the deputed unit name when a non-empty deputed unit id is stored, and
        // the police station otherwise.
        if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) != null && !SharedPrefUtil.getUserDeputedUnitID(getMyActivity()).equalsIgnoreCase("")) {
            tv_sub_unit.setText(SharedPrefUtil.getDeputedUnitName(getMyActivity()));
        } else {
            tv_sub_unit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        }
        // A stored buckle number equal to the text "null" (any case) or empty is shown as the NA
        // string.
        if (!SharedPrefUtil.getBuckleNo(getMyActivity()).equalsIgnoreCase("null") && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            Log.v("buckle", SharedPrefUtil.getBuckleNo(getMyActivity()));
            tv_buckle_no.setText(SharedPrefUtil.getBuckleNo(getMyActivity()));
        } else {
            tv_buckle_no.setText(getMyActivity().getString(R.string.NA));
            Log.v("buckle", SharedPrefUtil.getBuckleNo(getMyActivity()));

        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        // Formatted with the app locale so the date string matches the yyyy-MM-dd pattern the
        // server calls and the date picker use.
        strCurrentDate = simpleDateFormat.format(calendar.getTime());
        tv_year.setText(year + "");
        tv_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strCurrentDate));
    }

    /**
     * Casts the host activity; the fragment expects to sit inside ActivityMain and returns null
     * once detached.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_view:
                // View needs a date because the next screen receives strDate as its argument.
                if (strDate == null || strDate.isEmpty()) {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_enter_date), Toast.LENGTH_SHORT).show();
                } else {
                    goToNext();
                }
                break;

            case R.id.bt_sub_dt:
                // Fetching duties needs a date because strDate is sent as duty_date; after Cancel,
                // strDate is empty and this branch asks for a date again.
                if (strDate == null || strDate.isEmpty()) {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_enter_date), Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        getDutyData();
                    else
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }


                break;
            // Cancel clears the duty form and the date, then goes back to the date-selection
            // layout.
            case R.id.bt_cancel_patr:
                hideKeyboard(v);
                reset();
                layout_two.setVisibility(View.GONE);
                // Clearing strDate here, not just the label, is what blocks View and fetch until a
                // new date is picked.
                strDate = "";
                tv_date.setText(strDate);
                layout_one.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_save_patr:

                hideKeyboard(v);
                // validateFields must run before saveData because it is what copies the time,
                // description and hours text into the str fields that saveData reads.
                if (validateFields() == 1) {
                    // Save sends final_flag 0 and Submit sends 1; otherwise the two paths are the
                    // same.
                    patroSaveData.setFinal_flag("0");
                    saveData();
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        submitDuty();
                    else
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bt_submit_patr:
                hideKeyboard(v);
                if (validateFields() == 1) {
                    patroSaveData.setFinal_flag("1");
                    saveData();
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        submitDuty();
                    else
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_application_date_patr:
                hideKeyboard(v);
                selectDatePicker(getMyActivity());
                break;
            case R.id.ed_frm_patr:
                hideKeyboard(v);
                selectTimePicker(getMyActivity(), StartTime);
                break;
            case R.id.ed_to_patr:
                hideKeyboard(v);
                selectTimePicker(getMyActivity(), EndTime);
                break;

        }
    }

    /**
     * Copies the validated form values and the selected duty and date into patroSaveData, which
     * submitDuty's getParams reads when the request body is built.
     */
    private void saveData() {
        patroSaveData.setFrom_time(strFrm);
        patroSaveData.setTo_time(strTo);
        patroSaveData.setDescription(strDesc);
        patroSaveData.setBook_year(tv_year.getText().toString().trim());
        patroSaveData.setDuty_type(dutyConstId);
        patroSaveData.setEntry_date(strDate);
        patroSaveData.setCreated_date(strCurrentDate);
        patroSaveData.setTotal_hours(strHours);
    }

    /****************************************
     * Name			         : submitDuty()
     * Description	         : submitting duty details Data to the  server.
     *************************************************************************************************************************/

    private void submitDuty() {
        // The progress dialog opened here is dismissed in both the success and the error listener.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        String url = "https://portal.example/hrms_webservices/twenty_ten/insert_patrol_data.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // The dialog is dismissed before this check, so a detached fragment still
                        // closes it and then ignores the reply.
                        if (getMyActivity() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must be JSON with string fields success and message; a
                            // missing field or invalid JSON lands in the catch and shows a generic
                            // error toast.
                            String code = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            // Codes 1 and 2 both show the server message in a dialog that cannot
                            // be cancelled, and its OK button resets the form and returns to date
                            // selection; any other code does nothing further.
                            if (code.equalsIgnoreCase("1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                builder.setMessage(message);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        layout_two.setVisibility(View.GONE);
                                        reset();
                                        layout_one.setVisibility(View.VISIBLE);
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();

                            } else if (code.equalsIgnoreCase("2")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                builder.setMessage(message);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        layout_two.setVisibility(View.GONE);
                                        reset();
                                        layout_one.setVisibility(View.VISIBLE);
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new
                Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        if (getMyActivity() == null) return;
                        // Shows Volley's error message when present and the generic error string
                        // otherwise.
                        Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getMyActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                // the POST parameters:
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("entry_date", patroSaveData.getEntry_date());
                params.put("duty_type", patroSaveData.getDuty_type());
                params.put("from_time", patroSaveData.getFrom_time());
                params.put("to_time", patroSaveData.getTo_time());
                params.put("description", patroSaveData.getDescription());
                params.put("book_year", patroSaveData.getBook_year());
                params.put("final_flag", patroSaveData.getFinal_flag());
                params.put("created_date", patroSaveData.getCreated_date());
                params.put("total_hours", patroSaveData.getTotal_hours());
                System.out.print("mPolice_LOG " + url + params.toString());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Posts the officer id and the selected date; on success it rebuilds the duty lists with a
     * placeholder at index 0, switches to the duty form and loads the spinner.
     */
    private void getDutyData() {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("duty_date", strDate);
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_duty_for_patrol.php", params, new VolleyResponseListener<DutyPojo>() {
            @Override
            public void onResponse(DutyPojo[] result, String message) {
                // Only the first element is checked; when it is null the screen stays on date
                // selection.
                if (result[0] != null) {

                    // Clearing before refilling stops a second fetch from appending duplicates to
                    // both parallel lists.
                    if (!dutyList.isEmpty()) {
                        dutyList.clear();
                        dutyNameList.clear();
                    }

                    // Placeholder duty with id "0" at index 0 keeps dutyList positions aligned
                    // with dutyNameList and with the spinner, whose first entry is the select-duty
                    // prompt.
                    DutyPojo dutyPojo = new DutyPojo();
                    dutyPojo.setId("0");
                    dutyPojo.setShort_name("St");
                    dutyPojo.setLong_name(Objects.requireNonNull(getMyActivity()).getString(R.string.select_duty));
                    dutyList.add(dutyPojo);

                    dutyNameList.add(requireActivity().getString(R.string.select_duty));

                    for (DutyPojo dutyModel : result) {
                        dutyList.add(dutyModel);
                        dutyNameList.add(dutyModel.getLong_name());
                    }

                    if (layout_one.isShown()) {
                        layout_one.setVisibility(View.GONE);
                    }
                    layout_two.setVisibility(View.VISIBLE);
                    dutySpinner.setVisibility(View.VISIBLE);


                    setSpinner(dutyNameList);
                }
            }

            @Override
            public void onError(String e) {
                // The error text is compared with the duty_already_filled string resource; a match
                // shows a dialog saying all duties are filled, and any other error is shown as a
                // long toast.
                if (e.equalsIgnoreCase(getString(R.string.duty_already_filled))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(getMyActivity().getString(R.string.all_duty_filled));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Toast.makeText(getMyActivity(), e, Toast.LENGTH_LONG).show();
                }
            }
        }, DutyPojo[].class);
    }

    /**
     * Sets an adapter whose dropdown hides the placeholder row, so the prompt shows as the closed
     * spinner's text but cannot be chosen from the list.
     */
    private void setSpinner(ArrayList<String> dutyNameList) {
        SpinnerAdapter dutyAdapter = new SpinnerAdapter(getMyActivity(), dutyNameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position == 0) {

                    TextViewVerdana tv = new TextViewVerdana(getMyActivity());
                    // A zero-height, GONE view collapses row 0 in the dropdown.
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    // Passing null instead of convertView stops the recycled zero-height view from
                    // being reused for a real row.
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        dutySpinner.setAdapter(dutyAdapter);
    }

    /*-----------------------------Datepicker dailog-----------------------------*/
    private void selectDatePicker(final Context context) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog date = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayofMonth) {
                Calendar cal = Calendar.getInstance();
                // DatePicker gives a zero-based month, which is what Calendar.MONTH expects, so it
                // is set unchanged; March arrives as 2 and is stored as 03.
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayofMonth);
                // strDate keeps the yyyy-MM-dd form for the server, while the label shows the form
                // converted by AppUtils.
                strDate = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                tv_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDate));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        date.show();
    }

    /*----------------timePicker Date----------------------*/
    //To allow user to pick time i.e from hour and minute.
    public void selectTimePicker(final Context context, final int action) {
        final Calendar c = Calendar.getInstance(AppUtils.getAppLocale());
        TimePickerDialog timeDialog = new TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker datePicker, int hour, int min) {

                // Zero-pads both parts so the text parses as HH:mm; hour 7 and minute 5 become
                // "07:05".
                String minutes = "" + min;
                String hours = "" + hour;
                if (min < 10) {
                    minutes = "0" + min;
                }
                if (hour < 10) {
                    hours = "0" + hour;
                }

                if (action == StartTime)
                    ed_frm_tm.setText(hours + ":" + minutes);
                else if (action == EndTime)
                    ed_to_tm.setText(hours + ":" + minutes);
                String strFromTime = ed_frm_tm.getText().toString();
                String strToTime = ed_to_tm.getText().toString();
                // Hours are recomputed only once both labels hold a time, whichever one was just
                // set.
                if (!strFromTime.isEmpty() && !strToTime.isEmpty())
                    calculateTimeDiff(strFromTime, strToTime);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timeDialog.setTitle("Select Time");
        timeDialog.show();
    }

    //Method to calculate total time spent in a duty
    private void calculateTimeDiff(String fromTime, String toTime) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm", AppUtils.getAppLocale());

        Calendar fromCalendar = Calendar.getInstance();
        Calendar toCalendar = Calendar.getInstance();

        // If either text fails to parse, the trace is printed and that calendar keeps the current
        // time, so the result is worked out from that value.
        try {
            Date fromDate = simpleDate.parse(fromTime);
            fromCalendar.setTime(fromDate);
            Date toDate = simpleDate.parse(toTime);
            toCalendar.setTime(toDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example across midnight: from 22:30 to 06:15 gives 06:15 minus 22 hours, which is 08:15
        // on the previous day; minus 30 minutes that is 07:45, shown as "07:45".
        toCalendar.add(Calendar.HOUR_OF_DAY, -fromCalendar.get(Calendar.HOUR_OF_DAY));
        toCalendar.add(Calendar.MINUTE, -fromCalendar.get(Calendar.MINUTE));

        tv_hours_patr.setText(simpleDate.format(toCalendar.getTime()));
        // Equal times such as 09:00 to 09:00 give 00:00, which is shown as a full 24:00 shift.
        if (tv_hours_patr.getText().toString().equalsIgnoreCase("00:00"))
            tv_hours_patr.setText("24:00");
    }


    /**
     * Hides the soft keyboard using the window token of the tapped view before a picker, dialog or
     * reset runs.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts the officer id, duty id and date; on success it keeps the returned details, clears the
     * time fields, fills the card from the first entry and shows the card.
     */
    private void getDutyDetails(String dutyId) {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("duty_id", dutyId);
        params.put("duty_date", strDate);

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_duty_details_for_patrol.php", params, new VolleyResponseListener<PatrolDutyDtlPojo>() {
            @Override
            public void onResponse(PatrolDutyDtlPojo[] result, String message) {
                if (result[0] != null) {
                    // Cleared before refilling so setCardData, which reads index 0, sees only this
                    // reply.
                    if (!dutyDetailList.isEmpty()) {
                        dutyDetailList.clear();
                    }
                    Collections.addAll(dutyDetailList, result);

                    // Times are cleared first so that old hours never stay next to a new duty when
                    // the details lack times.
                    ed_frm_tm.setText("");
                    ed_to_tm.setText("");
                    tv_hours_patr.setText("");


                    setCardData(dutyDetailList);
                    cardview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String e) {
                Toast.makeText(getMyActivity(), e, Toast.LENGTH_LONG).show();
                Log.v("msg", e);
            }
        }, PatrolDutyDtlPojo[].class);
    }

    /**
     * Fills the card from the first detail only; the allocated times also prefill the editable
     * time labels, which triggers the hours calculation.
     */
    private void setCardData(ArrayList<PatrolDutyDtlPojo> dutyDtlPojos) {
        PatrolDutyDtlPojo dutyPojo = dutyDtlPojos.get(0);


        tv_duty_name.setText(getMyActivity().getString(R.string.duty_nm_colon) + dutyPojo.getLong_name());
        tv_frm_time.setText(getMyActivity().getString(R.string.allocated_frm) + dutyPojo.getDuty_from_time());
        tv_to_time.setText(getMyActivity().getString(R.string.allocated_to) + dutyPojo.getDuty_to_time());
        // From and to dates are written only when present; when absent the previous text stays
        // until reset clears it.
        if (dutyPojo.getDuty_from_date() != null) {
            tv_frm_dt.setText(getMyActivity().getString(R.string.from_date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(dutyPojo.getDuty_from_date()));
        }
        if (dutyPojo.getDuty_to_date() != null) {
            tv_to_dt.setText(getMyActivity().getString(R.string.to_date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(dutyPojo.getDuty_to_date()));
        }
        tv_addr.setText(getMyActivity().getString(R.string.address_colon) + dutyPojo.getDutyaddress());
        ed_frm_tm.setText(dutyPojo.getDuty_from_time());
        ed_to_tm.setText(dutyPojo.getDuty_to_time());

        String strFromTime = ed_frm_tm.getText().toString().trim();
        String strToTime = ed_to_tm.getText().toString().trim();
        if (!strFromTime.isEmpty() && !strToTime.isEmpty())
            calculateTimeDiff(strFromTime, strToTime);
    }

    /**
     * Clears the card labels, the times, the hours and the description, hides the card and empties
     * dutyConstId, so a duty must be chosen again before saving.
     */
    public void reset() {
        tv_duty_name.setText("");
        tv_frm_time.setText("");
        tv_to_time.setText("");
        tv_frm_dt.setText("");
        tv_to_dt.setText("");
        tv_addr.setText("");
        ed_frm_tm.setText("");
        ed_to_tm.setText("");
        tv_hours_patr.setText("");
        ed_desc.setText("");
        cardview.setVisibility(View.GONE);
        dutyConstId = "";
    }

    /**
     * Validates the fields.
     *
     * @return 1 when all fields are valid, otherwise 0
     */
    public int validateFields() {
        // Holds the text of the date label, which is checked last.
        String strDutyName = tv_date.getText().toString().trim();
        // These assignments also feed saveData, so they run even when validation later fails.
        strFrm = ed_frm_tm.getText().toString().trim();
        strTo = ed_to_tm.getText().toString().trim();
        strDesc = Objects.requireNonNull(ed_desc.getText()).toString().trim();
        strHours = tv_hours_patr.getText().toString().trim();

        if (TextUtils.isEmpty(dutyConstId)) {
            Toast.makeText(getMyActivity(), R.string.select_duty, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strFrm)) {
            ed_frm_tm.setHintTextColor(Color.RED);
            Toast.makeText(getMyActivity(), R.string.select_from_time, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strTo)) {
            ed_to_tm.setHintTextColor(Color.RED);
            Toast.makeText(getMyActivity(), R.string.select_to_time, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strDesc)) {
            ed_desc.setHintTextColor(Color.RED);
            Toast.makeText(getMyActivity(), R.string.description_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strHours)) {
            Toast.makeText(getMyActivity(), R.string.total_hours_empty, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strDutyName)) {
            tv_date.setHintTextColor(Color.RED);
            Toast.makeText(getMyActivity(), getString(R.string.please_enter_date), Toast.LENGTH_SHORT).show();
            return 0;
        } else return 1;
    }

    /**
     * Opens FragmentPatroUpdate with strDate under the key "strDate" and adds it to the back stack
     * so Back returns to this screen.
     */
    private void goToNext() {
        FragmentPatroUpdate fragmentPatroUpdate = new FragmentPatroUpdate();

        Bundle bundle = new Bundle();
        bundle.putString("strDate", strDate);
        fragmentPatroUpdate.setArguments(bundle);
        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentPatroUpdate).addToBackStack(null).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume, so it is restored when this screen is shown again
        // from the back stack.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
    }
}
