/*
 * Shows a date-filtered list of either approved or rejected rewards in one RecyclerView, chosen by
 * the "flag" argument. The user picks start and end dates through DatePickerDialogs that write
 * dd-MM-yyyy text into two fields. On submit, validateFiled parses both fields into
 * fromDateCalendar and toDateCalendar and checks them; then, if a network is available, one of two
 * Volley POST requests sends the user id and the trimmed date texts. Each response handler parses
 * the "data" array into model objects and then either shows the no-records label or binds a new
 * adapter and layout manager.
 */
package com.valmevan.mPolice.fragment.Reward;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.RewardApprovedListAdapter;
import com.valmevan.mPolice.adapters.RewardRejectedListAdapter;
import com.valmevan.mPolice.models.RejectedRewardModel;
import com.valmevan.mPolice.models.RewardApprovedModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RejectedRewardFragment extends Fragment {

    RecyclerView rv_Rejected_view;
    /**
     * Read once in onCreateView and kept so the submit listener can later pick which list to
     * request; only "1" and "2" lead anywhere.
     */
    String flag;
    TextView tvHeading;
    TextView tvNoRecords;
    RewardApprovedListAdapter approvedAdapter;
    RewardRejectedListAdapter adapter;
    /**
     * Approved rows from the last successful approved response; replaced, not appended, on each
     * response.
     */
    ArrayList<RewardApprovedModel> rewardApprovedModels;
    /**
     * Rejected rows from the last successful rejected response; replaced on each response like the
     * approved list.
     */
    ArrayList<RejectedRewardModel> employeeModelArrayList;
    RecyclerView rv_reward_process_list;

    private EditTextVerdana et_start_dt,et_end_dt;
    /**
     * Set only by the two parse helpers during validation and compared there; both hold midnight
     * of the chosen day when the text parses.
     */
    private Date fromDateCalendar, toDateCalendar;

    private Button submit;
    private String strSdate="";
    private String strEdt="";

    /**
     * Picker type codes passed to selectDatePicker and switched on in its listener to choose which
     * field receives the date.
     */
    private final int START_DATE = 0;
    private final int END_DATE = 1;

    public RejectedRewardFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.fragment_approve_rejected_list);
        tvNoRecords = v.findViewById(R.id.tvNoRecords);
        rv_reward_process_list = v.findViewById(R.id.rv_reward_process_list);
        et_start_dt=v.findViewById(R.id.et_start_dt);
        et_end_dt=v.findViewById(R.id.et_end_dt);
        submit=v.findViewById(R.id.btnSubmit);
        tvHeading=v.findViewById(R.id.tvHeading);

        // "1" shows the approved list, "2" the rejected list
        flag = getArguments().getString("flag");
        // Any other flag value leaves the heading as the layout defines it, and submit then sends
        // no request.
        if(flag.equalsIgnoreCase("1"))
        {
            tvHeading.setText("Approved List");
        }else if(flag.equalsIgnoreCase("2"))
        {
            tvHeading.setText("Rejected List");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateFiled returns 1 only when both dates are present and the start is not
                // after the end; otherwise it has already shown a toast.
                if (validateFiled() == 1) {
                    if (AppUtils.isConnectedToNetwork(getActivity())) {
                        // The flag decides the endpoint, so one fragment class serves both lists.
                        if (flag.equalsIgnoreCase("1")) {
                            getRewardApprovedListAPICall();
                        }else if(flag.equalsIgnoreCase("2")) {
                            getRewardRejectedList();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        et_start_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping either date field restores the submit button's background and enables it
                // before the picker opens.
                submit.setBackground(getResources().getDrawable(R.drawable.bg_selector,
                        getActivity().getTheme()));
                submit.setEnabled(true);

                // START_DATE makes the picker listener write into et_start_dt.
                selectDatePicker(getActivity(),START_DATE);
            }
        });

        et_end_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit.setBackground(getResources().getDrawable(R.drawable.bg_selector,
                        getActivity().getTheme()));
                submit.setEnabled(true);

                // END_DATE makes the picker listener write into et_end_dt.
                selectDatePicker(getActivity(),END_DATE);
            }
        });

        return v;
    }


    /**
     * Parses a "dd-MM-yyyy" string into fromDateCalendar. An empty or unparseable string is
     * caught and leaves the field at the current time, so the field is never null after this call.
     */
    private void fromDateCalendar(String date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            Date parsedDate = dateFormat.parse(date);
            if (parsedDate != null) {
                // Parsed dd-MM-yyyy text carries no time, so the calendar holds midnight of that
                // day in local time.
                calendar.setTime(parsedDate);
            } else {
                System.out.println("Failed to parse date string.");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fromDateCalendar= calendar.getTime();
        System.out.println("Calendar: " + calendar.getTime());
    }

    /**
     * Works like fromDateCalendar but writes toDateCalendar; empty or unparseable text leaves the
     * field at the current date and time.
     */
    private void toDateCalendar(String date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            Date parsedDate = dateFormat.parse(date);
            if (parsedDate != null) {
                calendar.setTime(parsedDate);
            } else {
                System.out.println("Failed to parse date string.");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        toDateCalendar = calendar.getTime();
        System.out.println("Calendar: " + calendar.getTime());
    }

    /**
     * Parsing runs before the empty checks, so an empty field is briefly set to now, but the
     * method still returns 0 for it. Checks run in order: start present, end present, then start
     * not after end.
     */
    private int validateFiled() {

        strSdate=et_start_dt.getText().toString();
        strEdt=et_end_dt.getText().toString();

        fromDateCalendar(strSdate);
        toDateCalendar(strEdt);


        if(TextUtils.isEmpty(strSdate)){
            Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();
            return 0;
        }else if(TextUtils.isEmpty(strEdt)){
            Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
            return 0;
        }else if(fromDateCalendar.after(toDateCalendar)){
            Toast.makeText(getActivity(), "From Date should be greater than end Date", Toast.LENGTH_SHORT).show();
            return 0;
        }

        return 1;

    }

    private void selectDatePicker(Context context,int type) {
        // The dialog opens on today's date because the year, month and day come from the current
        // calendar.
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // The calendar keeps the current time of day, but only the date reaches the field
                // because the text is formatted with dd-MM-yyyy, the same pattern the parse
                // helpers read.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, selectedyear);
                cal.set(Calendar.MONTH, selectedmonth);
                cal.set(Calendar.DAY_OF_MONTH, selectedday);

                // type is captured from the enclosing call, so each dialog writes only to the
                // field that opened it.
                switch (type){
                    case START_DATE:
                        et_start_dt.setText(AppUtils.formatDateForDisplay(cal.getTime(),"dd-MM-yyyy"));
                        break;
                    case END_DATE:
                        et_end_dt.setText(AppUtils.formatDateForDisplay(cal.getTime(),"dd-MM-yyyy"));
                        break;
                }
            }
        }, mYear, mMonth, mDay);

        // Both branches cap the picker at now, so neither date can be in the future; a failure to
        // set the limit is only logged and the dialog still shows.
        if (type==START_DATE){
            try {
                mDatePicker.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());   // Now
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (type==END_DATE){
            try {
                mDatePicker.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());   // Now
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        mDatePicker.show();
    }

    private void getRewardRejectedList() {
        // The progress dialog stays up until the success listener or the error listener dismisses
        // it.
        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));

        final StringRequest strRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/reward_get_rejected_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is dismissed before parsing, so a response whose success
                            // is not "1" leaves the old list and visibility unchanged with no
                            // message.
                            MyCustomProgressDialog.dismissDialog(getActivity());
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // A new list per response means a second submit replaces the
                                // earlier results instead of adding to them.
                                employeeModelArrayList = new ArrayList<>();

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);

                                    // These values are not kept, but getString throws when a key
                                    // is missing, so an item without them stops the whole parse
                                    // and goes to the catch.
                                    o.getString("id");
                                    o.getString("t_id");
                                    String recommend_date = o.getString("recommend_date");
                                    String sevarth_number = o.getString("sevarth_number");
                                    String remark = o.getString("remark");
                                    String rejected_by_name = o.getString("rejected_by_name");
                                    String recommend_by_name = o.getString("recommend_by_name");
                                    String rejected_date = o.getString("rejected_date");
                                    String srl_no = o.getString("srl_no");

                                    RejectedRewardModel model=new RejectedRewardModel();
                                    model.setRemark(remark);
                                    model.setRejected_by_name(rejected_by_name);
                                    model.setSevarth_number(sevarth_number);
                                    model.setRecommend_by_name(recommend_by_name);
                                    model.setRejected_date(rejected_date);
                                    model.setRecommend_date(recommend_date);
                                    model.setSrl_no(srl_no);

                                    employeeModelArrayList.add(model);

                                }

                                // An empty data array shows the no-records label and hides the
                                // list.
                                if (employeeModelArrayList.size() == 0) {
                                    tvNoRecords.setVisibility(View.VISIBLE);
                                    rv_reward_process_list.setVisibility(View.GONE);
                                } else {
                                    tvNoRecords.setVisibility(View.GONE);
                                    rv_reward_process_list.setVisibility(View.VISIBLE);

                                    //Creating adapter object
                                    adapter = new RewardRejectedListAdapter(getContext(), employeeModelArrayList);

                                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                                    rv_reward_process_list.setLayoutManager(manager);

                                    rv_reward_process_list.setAdapter(adapter);

                                }
                            }
                        } catch (Exception e) {
                            // Catches malformed JSON and missing keys; the user sees only the
                            // dismissed dialog, with no toast.
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Network and server errors also only dismiss the dialog and log; the list
                        // keeps its previous contents.
                        MyCustomProgressDialog.dismissDialog(getContext());
                        e.printStackTrace();
                    }
                }) {

            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("user_id", SharedPrefUtil.getUserId(getContext()));
                params.put("from_date", et_start_dt.getText().toString().trim());
                params.put("to_date", et_end_dt.getText().toString().trim());
                return params;
            }

        };

        // Volley delivers the response callbacks on the main thread, so the listeners can touch
        // the views directly.
        ApplicationData.getInstance().addToRequestQueue(strRequest);

    }

    /**
     * Same flow as getRewardRejectedList, but with a different endpoint, fields, model and
     * adapter; the two share rv_reward_process_list and tvNoRecords, so the last request to answer
     * sets what is shown.
     */
    private void getRewardApprovedListAPICall() {
        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));

        final StringRequest strRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/reward_get_approved_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getActivity());
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a success value of "1" fills the list; any other value leaves
                            // the screen as it was after the dialog closes.
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                rewardApprovedModels = new ArrayList<>();

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);

                                    String unit_name = o.getString("unit_name");
                                    String unit_master_id = o.getString("unit_master_id");
                                    // The key is spelled "recomend_by_name" here, unlike
                                    // "recommend_date", and its value is stored through setName.
                                    String recommend_by_name = o.getString("recomend_by_name");
                                    String emp_group_id = o.getString("emp_group_id");
                                    String recom_text = o.getString("recom_text");
                                    String approve_date = o.getString("approve_date");
                                    String type_of_reward = o.getString("type_of_reward");
                                    String srl_no = o.getString("srl_no");
                                    String recommend_date = o.getString("recommend_date");
                                    String employee_no = o.getString("employee_no");
                                    String approved_by =o.getString("approved_by");
                                    String approve_status =o.getString("approve_status");

                                    RewardApprovedModel model=new RewardApprovedModel();
                                    model.setUnit_name(unit_name);
                                    model.setUnit_master_id(unit_master_id);
                                    model.setName(recommend_by_name);
                                    model. setEmp_group_id(emp_group_id);
                                    model.setRecom_text(recom_text);
                                    model.setApprove_date(approve_date);
                                    model.setType_of_reward(type_of_reward);
                                    model.setSrl_no(srl_no);
                                    model.setRecommend_date(recommend_date);
                                    model.setEmployee_no(employee_no);
                                    model.setApproved_by(approved_by);
                                    model.setApprove_status(approve_status);

                                    rewardApprovedModels.add(model);

                                }

                                // An empty data array shows the no-records label and hides the
                                // RecyclerView.
                                if (rewardApprovedModels.size() == 0) {
                                    tvNoRecords.setVisibility(View.VISIBLE);
                                    rv_reward_process_list.setVisibility(View.GONE);
                                } else {
                                    tvNoRecords.setVisibility(View.GONE);
                                    rv_reward_process_list.setVisibility(View.VISIBLE);

                                    //Creating adapter object
                                    approvedAdapter = new RewardApprovedListAdapter(getContext(), rewardApprovedModels);

                                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                                    rv_reward_process_list.setLayoutManager(manager);

                                    rv_reward_process_list.setAdapter(approvedAdapter);

                                }
                            }
                        } catch (Exception e) {
                            // Any JSON error, such as a missing key in one item, discards the
                            // whole response and shows the user nothing.
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Network and server errors only dismiss the dialog and log.
                        MyCustomProgressDialog.dismissDialog(getContext());
                        e.printStackTrace();
                    }
                }) {

            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                // Sends the same three parameters as the rejected request, read from the date
                // fields when Volley builds the body.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("user_id", SharedPrefUtil.getUserId(getContext()));
                params.put("from_date", et_start_dt.getText().toString().trim());
                params.put("to_date", et_end_dt.getText().toString().trim());
                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(strRequest);

    }

}
