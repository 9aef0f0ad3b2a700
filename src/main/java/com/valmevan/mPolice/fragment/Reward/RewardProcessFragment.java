/*
 * Lets the user look up one reward by transaction number and shows the result, and lets them pick
 * start and end dates. Tapping submit posts the trimmed transaction number with Volley. A reply
 * with success 1 reveals the detail section and fills its text views; any other reply shows the
 * server message in a toast. Tapping either date field re-enables submit and opens a date picker
 * that writes dd-MM-yyyy text into that field. onCreateView must bind every view through initids
 * before any click or reply arrives, since both use those fields directly.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.RewardProcessAdapter;
import com.valmevan.mPolice.models.RewardProcessModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.RewardProcessOnClickListerner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two date fields and the submit button, dispatching on
 * view id in onClick.
 */
public class RewardProcessFragment extends Fragment implements View.OnClickListener {
    /**
     * Container for the detail views below; it becomes visible only in the success branch of
     * getRewardHistory.
     */
    LinearLayout line1;
    /**
     * The seven text views below are filled from reward_details keys whose names differ in places:
     * no_of_emp feeds no_of_emp_reward, reward_send_date feeds reward_sent_date, and
     * station_incharge feeds ps_incharge.
     */
    TextView transaction_no;
    TextView reward_subject;
    TextView no_of_emp_reward;
    TextView reward_sent_date;
    TextView tv_status;
    TextView ps_incharge;
    TextView sender_ps;
    private EditTextVerdana et_transaction_no, et_start_dt, et_end_dt;
    /**
     * Picker type codes: onDateSet and the max-date branch compare against these to choose the
     * target field.
     */
    private final int START_DATE = 0, END_DATE = 1;
    private Button submit;
    private RecyclerView rvRewardProcess;
    private ArrayList<RewardProcessModel> rewardProcessModelArrayList;
    private RewardProcessAdapter rewardProcessAdapter;
    /**
     * Raw date-field text captured by validateFiled just before parsing.
     */
    private String strSdate = "", strEdt = "";
    /**
     * Set only by the same-named parsing methods; each holds the current moment when parsing
     * fails.
     */
    private Date fromDateCalendar, toDateCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root comes from AppUtils.SetLanguageView rather than the inflater directly; initids
        // then binds every field that later callbacks dereference.
        View rootview = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.fragment_reward_process);
        initids(rootview);
        return rootview;
    }

    /**
     * Binds views, registers this fragment for clicks and starts an empty model list that
     * RewardProcessList appends to.
     */
    private void initids(View rootview) {
        et_start_dt = rootview.findViewById(R.id.et_start_dt);
        line1 = rootview.findViewById(R.id.line1);

        et_transaction_no = rootview.findViewById(R.id.et_transaction_no);
        transaction_no = rootview.findViewById(R.id.transaction_no);
        reward_subject = rootview.findViewById(R.id.reward_subject);
        no_of_emp_reward = rootview.findViewById(R.id.no_of_emp_reward);
        reward_sent_date = rootview.findViewById(R.id.reward_sent_date);
        tv_status = rootview.findViewById(R.id.tv_status);
        ps_incharge = rootview.findViewById(R.id.ps_incharge);
        sender_ps = rootview.findViewById(R.id.sender_ps);
        et_end_dt = rootview.findViewById(R.id.et_end_dt);
        submit = rootview.findViewById(R.id.btnSubmit);
        rvRewardProcess = rootview.findViewById(R.id.rv_reward_process_list);

        et_start_dt.setOnClickListener(this);
        et_end_dt.setOnClickListener(this);
        submit.setOnClickListener(this);
        rewardProcessModelArrayList = new ArrayList<>();

    }

    @Override
    public void onClick(View view) {
        // A date tap enables submit and applies bg_selector before the dialog opens, so submit
        // stays enabled even if the dialog is cancelled.
        switch (view.getId()) {
            case R.id.et_start_dt:
                submit.setEnabled(true);
                submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getActivity().getTheme()));
                selectDatePicker(getActivity(), START_DATE);
                break;
            case R.id.et_end_dt:
                submit.setEnabled(true);
                submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getActivity().getTheme()));
                selectDatePicker(getActivity(), END_DATE);
                break;
            case R.id.btnSubmit:
                // Submit goes straight to the request; validateFiled is not consulted and the date
                // fields are not part of the request.
                getRewardHistory();
                break;
        }
    }

    /**
     * Builds a POST StringRequest whose listeners parse the JSON reply, and whose getParams
     * override supplies the single form field when Volley builds the body.
     */
    private void getRewardHistory() {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                "https://reward-service.example/hrms_webservices/twenty_ten/reward_history.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt and getString throw JSONException when a key is missing, and any such
                    // failure ends the response handling with a toast.
                    Integer success = jsonObject.getInt("success");
                    String message = jsonObject.getString("message");
                    // Only a success value of exactly 1 reveals line1 and fills the detail views.
                    // Any other value shows the server message instead. reward_details is read
                    // only then, so a failure reply without it still shows the message.
                    if (success == 1) {
                        // getJSONObject throws JSONException when reward_details is absent or not
                        // an object, which lands in the catch toast.
                        JSONObject rewardDetails = jsonObject.getJSONObject("reward_details");
                        // The section is shown before the inner keys are read, so a missing inner
                        // key leaves it visible with whatever text the views held before.
                        line1.setVisibility(View.VISIBLE);
                        String transaction_no = rewardDetails.getString("transaction_no");
                        String reward_subject = rewardDetails.getString("reward_subject");
                        String reward_send_date = rewardDetails.getString("reward_send_date");
                        String sender_ps = rewardDetails.getString("sender_ps");
                        String no_of_emp = rewardDetails.getString("no_of_emp");
                        String status = rewardDetails.getString("status");
                        String station_incharge = rewardDetails.getString("station_incharge");

                        RewardProcessFragment.this.transaction_no.setText(transaction_no);
                        RewardProcessFragment.this.reward_subject.setText(reward_subject);
                        RewardProcessFragment.this.reward_sent_date.setText(reward_send_date);
                        RewardProcessFragment.this.sender_ps.setText(sender_ps);
                        RewardProcessFragment.this.no_of_emp_reward.setText(no_of_emp);
                        RewardProcessFragment.this.ps_incharge.setText(station_incharge);
                        // Maps the status code to a label, for example "1" to Approved; any other
                        // value leaves tv_status with its earlier text.
                        if(status.equalsIgnoreCase("0")){
                            tv_status.setText("Pending");
                        }else if(status.equalsIgnoreCase("1")){
                            tv_status.setText("Approved");
                        }else if(status.equalsIgnoreCase("2")){
                            tv_status.setText("Rejected");
                        }

                    } else {
                        Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // getActivity returns null once the fragment is detached, so the toast is
                    // skipped if the reply arrives after the user has left.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to read reward details", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to fetch reward details", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Capacity 1 fits the single parameter; surrounding spaces are trimmed, so "  42 "
                // is sent as "42" and an empty field sends an empty value.
                Map<String, String> params = new HashMap<String, String>(1);
                // the POST parameters:
                params.put("tran_id", "" + et_transaction_no.getText().toString().trim());
                return params;
            }

            @Override
            public String getPostBodyContentType() {
                // Sets the content type Volley reports for the request body.
                return "multipart/form-data";
            }

        };
        // Each tap issues its own independent request on the app's shared queue.
        ApplicationData.getInstance().addToRequestQueue(mStringRequest);
    }

    /**
     * Adds one fixed-valued model to the list, then attaches a vertical LinearLayoutManager and a
     * new adapter; since the list is never cleared, each call adds another row.
     */
    private void RewardProcessList() {

        RewardProcessModel rewardProcessModel = new RewardProcessModel();
        rewardProcessModel.setTransactionNo("123456789");
        rewardProcessModel.setSenderPS("Amit Deshmukh");
        rewardProcessModel.setPsIncharge("Amit Deshmukh");
        rewardProcessModel.setRewardSubject("subject");
        rewardProcessModel.setNoOfEMployeeInReward("5");
        rewardProcessModel.setRewardSentDate("16/04/2024");
        rewardProcessModel.setStatus("Process");
        rewardProcessModelArrayList.add(rewardProcessModel);

        if (rewardProcessModelArrayList != null && !rewardProcessModelArrayList.isEmpty()) {
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
            rvRewardProcess.setLayoutManager(mLinearLayoutManager);
            rewardProcessAdapter = new RewardProcessAdapter(getActivity(), rewardProcessModelArrayList, new RewardProcessOnClickListerner() {
                @Override
                public void rewardOnClick(int position) {
                    // The bundle carries the whole list under the key rewardProcessModelArrayList,
                    // while the tapped position is not passed on.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rewardProcessModelArrayList", rewardProcessModelArrayList);
                    RewardProcessDetailsFragment fragment = new RewardProcessDetailsFragment();
                    fragment.setArguments(bundle);
                    // Replaces the parent_view content and records the transaction on the back
                    // stack, so back returns to this list.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment)
                            .addToBackStack(null).commit();

                }
            });
            rvRewardProcess.setAdapter(rewardProcessAdapter);
            rewardProcessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 1 when both dates are present and the start is not after the end, otherwise toasts
     * and returns 0; both strings are parsed before the emptiness checks, so an empty field is
     * first parsed to the current moment, then rejected by its check.
     */
    private int validateFiled() {
        strSdate = et_start_dt.getText().toString();
        strEdt = et_end_dt.getText().toString();
        fromDateCalendar(strSdate);
        toDateCalendar(strEdt);

        if (TextUtils.isEmpty(strSdate)) {
            Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strEdt)) {
            Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (fromDateCalendar.after(toDateCalendar)) {
            Toast.makeText(getActivity(), "From Date should be greater than end Date", Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    /**
     * Parses with pattern yyyy-MM-dd in Locale.US; on a ParseException the stack trace is printed
     * and the calendar keeps its getInstance time, so the caller cannot tell failure from success.
     */
    private void toDateCalendar(String inputDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = format.parse(inputDate);
            if (date != null) {
                calendar.setTime(date);
            } else {
                System.out.println("Failed to parse date string.");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Assigned on every path, so toDateCalendar is never null after this method runs.
        toDateCalendar = calendar.getTime();
        System.out.println("Calendar: " + calendar.getTime());
    }

    /**
     * Same parse-or-now logic as toDateCalendar, storing into fromDateCalendar.
     */
    private void fromDateCalendar(String inputDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = format.parse(inputDate);
            if (date != null) {
                calendar.setTime(date);
            } else {
                System.out.println("Failed to parse date string.");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fromDateCalendar = calendar.getTime();
        System.out.println("Calendar: " + calendar.getTime());
    }

    /**
     * Opens a date dialog preset to today; type decides which field receives the chosen date.
     */
    private void selectDatePicker(final Context context, final int type) {

        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // Starting from now keeps the current time of day, replacing only year, month and
                // day; monthOfYear is zero-based like Calendar.MONTH, so March arrives as 2 and is
                // passed through unchanged.
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(Calendar.YEAR, year);
                selectedCalendar.set(Calendar.MONTH, monthOfYear);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (type) {
                    case START_DATE:
                        // Both fields are written in dd-MM-yyyy form via
                        // AppUtils.formatDateForDisplay.
                        et_start_dt.setText(AppUtils.formatDateForDisplay(selectedCalendar.getTime(), "dd-MM-yyyy"));
                        break;
                    case END_DATE:
                        et_end_dt.setText(AppUtils.formatDateForDisplay(selectedCalendar.getTime(), "dd-MM-yyyy"));
                        break;

                    default:
                        break;
                }

            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // Both branches cap selection at the current moment, so no future date can be picked for
        // either field; failures are only printed.
        if (type == START_DATE) {
            try {
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == END_DATE) {
            try {
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        datePickerDialog.show();
    }
}
