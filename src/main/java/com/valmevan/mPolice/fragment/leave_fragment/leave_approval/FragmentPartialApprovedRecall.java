/*
 * Shows the leave rows returned for one application number, taken from the srl_no argument, and
 * lets the user recall selected rows. onCreateView sends the list request. Its response fills
 * leavePartialList, fills the header fields from the first row and, through setRecall, decides
 * whether the recall button appears. A recall click gathers the ids of selected rows into idList,
 * and RemarkDialog asks for a non-empty remark and stores it in remark. Only then does
 * cancelLeaves post both to the cancellation service. After the service answers, with success or
 * with an acknowledged error, the fragment leaves the screen through the activity's onBackPressed.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeavePartialAdapter;
import com.valmevan.mPolice.models.LeavePartial;
import com.valmevan.mPolice.models.LoginRequest;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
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
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter and the response callback share one list object. The callback refills that list in
 * place and then attaches the adapter, so rows appear only after the first non-empty response.
 */
public class FragmentPartialApprovedRecall extends Fragment {
    private LeavePartialAdapter leavePartialAdapter;
    private List<LeavePartial> leavePartialList;

    private RecyclerView RvleavApproval;
    private TextViewVerdana tv_name, tv_leavetype, tv_applied_dt, tv_division, tv_appno, data_not_available;
    private TextViewVerdana tv_recall;
    private LinearLayout ll_info;

    /**
     * Application number from the arguments. It stays null when the argument is missing or empty,
     * and getPartialList then posts an empty srl_no.
     */
    private String srl_no;

    /**
     * Calendar captured when the fragment object is created. onCreateView clears its time-of-day
     * fields, and setRecall compares each leave's start date against it.
     */
    private Calendar cc = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflat = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_cancelled_recalled_leave_details);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.partial_leaves);
        TextViewVerdana title = inflat.findViewById(R.id.textView2);
        title.setText(R.string.partial_leaves);
        tv_recall = inflat.findViewById(R.id.tvRecall);
        idList = new ArrayList<>();
        ll_info = inflat.findViewById(R.id.ll_info);
        tv_name = inflat.findViewById(R.id.tvname);
        tv_leavetype = inflat.findViewById(R.id.tv_leavetype);
        tv_applied_dt = inflat.findViewById(R.id.tv_applied_dt);
        tv_division = inflat.findViewById(R.id.tv_division);
        tv_appno = inflat.findViewById(R.id.tv_appno);
        RvleavApproval = inflat.findViewById(R.id.RvleavApproval);
        data_not_available = inflat.findViewById(R.id.data_not_available);

        leavePartialList = new ArrayList<>();

        Bundle bundle = getArguments();

        // getArguments must not be null here, so the fragment has to be created with an arguments
        // Bundle, even one without srl_no.
        if (bundle.getString("srl_no") != null && !Objects.requireNonNull(bundle.getString("srl_no")).equalsIgnoreCase("")) {
            srl_no = bundle.getString("srl_no");
        }

        // With no network, no request is sent and the list stays empty. The empty-data text is not
        // switched on either, because only the response callback changes visibility.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getPartialList();
        else
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();

        RvleavApproval.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        RvleavApproval.setLayoutManager(lm);
        RvleavApproval.setNestedScrollingEnabled(false);

        RvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));

        // The adapter wraps the same list instance that the callback fills, so it is attached to
        // the RecyclerView only once data exists.
        leavePartialAdapter = new LeavePartialAdapter(getMyActivity(), leavePartialList);
        leavePartialAdapter.notifyDataSetChanged();

        tv_recall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows marked selected and carrying a non-empty leave_id are collected. The
                // leave_id is parsed as an int, so "42" becomes 42.
                idList = new ArrayList<>();
                for (LeavePartial leavePartial : leavePartialList) {
                    if (leavePartial.isSelected()) {
                        if (leavePartial.getLeave_id() != null && !leavePartial.getLeave_id().isEmpty()) {
                            idList.add(Integer.valueOf(leavePartial.getLeave_id()));
                        }

                    }
                }
                // The remark dialog, and through it the cancellation request, is reached only when
                // at least one id was collected.
                if (idList.size() > 0) {
                    RemarkDialog();
                } else
                    Toast.makeText(getMyActivity(), R.string.select_leave_to_recall, Toast.LENGTH_SHORT).show();
            }
        });

        // Start of the current day, used to decide which leaves can still be recalled
        cc.set(Calendar.HOUR, 0);
        cc.set(Calendar.MINUTE, 0);
        cc.set(Calendar.SECOND, 0);

        strDate = new Date(System.currentTimeMillis());

        return inflat;
    }

    /**
     * Posts the user's sevarth id and srl_no. The callback replaces leavePartialList only when a
     * non-empty response has a non-null first element, so an empty reply keeps whatever the list
     * held before.
     */
    private void getPartialList() {
        HashMap<String, String> postparam = new LinkedHashMap<>(1);
        postparam.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        if (srl_no != null && !srl_no.isEmpty())
            postparam.put("srl_no", srl_no);
        else
            postparam.put("srl_no", "");
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/leavepartial_list.php", postparam, new VolleyResponseListener<LeavePartial>() {
            @Override
            public void onResponse(LeavePartial[] response, String message) {
                if (response.length > 0 && response[0] != null) {
                    if (!leavePartialList.isEmpty())
                        leavePartialList.clear();
                    Collections.addAll(leavePartialList, response);
                    RvleavApproval.setAdapter(leavePartialAdapter);
                }
                // An empty list hides the RecyclerView and the header panel and shows the
                // empty-data text instead.
                if (leavePartialList.size() < 1) {
                    data_not_available.setVisibility(View.VISIBLE);
                    RvleavApproval.setVisibility(View.GONE);
                    ll_info.setVisibility(View.GONE);
                } else {
                    // setRecall runs before the header fields are filled, and it checks every row,
                    // not only the first.
                    setRecall();
                    RvleavApproval.setVisibility(View.VISIBLE);
                    data_not_available.setVisibility(View.GONE);
                    if (leavePartialList.size() > 0) {
                        ll_info.setVisibility(View.VISIBLE);
                        // The header uses only the first row and is built as first name, last name
                        // and the designation in parentheses, for example "A B (C)".
                        tv_name.setText(leavePartialList.get(0).getEmp_firstname() + " " + leavePartialList.get(0).getEmp_lastname() + " (" + leavePartialList.get(0).getDesignation() + ")");
                        tv_leavetype.setText(leavePartialList.get(0).getLeave_type_name());
                        try {
                            if (leavePartialList.get(0).getApplication_date() != null) {
                                String s = leavePartialList.get(0).getApplication_date();
                                // application_date must be a date and a time separated by
                                // whitespace, for example "2020-01-05 10:30:00"; the second token
                                // is appended after the converted date. Without a second token,
                                // the date is shown alone.
                                StringTokenizer st = new StringTokenizer(s);
                                st.nextToken();
                                String sub = st.hasMoreTokens() ? ", " + st.nextToken() : "";
                                tv_applied_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(leavePartialList.get(0).getApplication_date()) + sub);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        tv_division.setText(leavePartialList.get(0).getUnit());
                        tv_appno.setText(leavePartialList.get(0).getSrl_no());
                    }
                }
            }

            @Override
            public void onError(String s) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
            }
        }, LeavePartial[].class);
    }

    /**
     * Holds the most recently parsed start date. setRecall overwrites the value set in
     * onCreateView with each row it checks.
     */
    private Date strDate;

    // Shows the recall button if an approved leave without holidays starts after today
    private void setRecall() {
        if (leavePartialList.size() > 0) {
            for (LeavePartial leavePartial : leavePartialList) {
                try {
                    // Rows without application_from are skipped. A row whose date fails to parse
                    // is logged, and the loop moves on to the next row.
                    if (leavePartial.getApplication_from() != null) {
                        strDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(leavePartial.getApplication_from());
                        // application_from parses to midnight of that day, which is never after
                        // cc. A leave starting today therefore never qualifies, while one starting
                        // on a later day does.
                        if (strDate.after(cc.getTime())) {
                            // leave_status and holidays must be non-null for any row that passes
                            // the date test. The button is only ever made visible and nothing in
                            // this class hides it again, so one qualifying row is enough to show
                            // it.
                            if (leavePartial.getLeave_status().equalsIgnoreCase("A")
                                    && leavePartial.getHolidays().equalsIgnoreCase("0")) {
                                tv_recall.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Leave ids chosen at the last recall click. cancelLeaves reads this field to build its
     * request.
     */
    private ArrayList<Integer> idList;

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.partial_leaves);
    }

    private void RemarkDialog() {
        Dialog recall_dialog = new Dialog(getMyActivity());
        // Because the dialog is not cancelable, it closes only through its two buttons.
        recall_dialog.setCancelable(false);
        recall_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        recall_dialog.setContentView(R.layout.description_dialog);
        Objects.requireNonNull(recall_dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText editText_desc = recall_dialog.findViewById(R.id.editText_desc);
        TextViewVerdana editText_header = recall_dialog.findViewById(R.id.tv_header);
        editText_header.setText(getMyActivity().getString(R.string.enter_remark));
        editText_desc.setHint(getString(R.string.please_enter_remark));
        Button button_desc = recall_dialog.findViewById(R.id.button_desc);
        Button button_no = recall_dialog.findViewById(R.id.button_no);

        button_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty remark keeps the dialog open and shows an error. Any other text is
                // accepted, including text made only of spaces.
                if (editText_desc.getText().toString().isEmpty()) {
                    editText_desc.setError(getMyActivity().getString(R.string.please_enter_remark));
                } else {
                    recall_dialog.dismiss();
                    // remark must be stored before cancelLeaves runs, because the request reads
                    // this field rather than taking a parameter.
                    remark = editText_desc.getText().toString();

                    hideKeyboard(v);

                    cancelLeaves();
                }
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recall_dialog.dismiss();
                hideKeyboard(v);
            }
        });

        recall_dialog.show();

    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private String remark;

    public void cancelLeaves() {
        // Does nothing when idList is empty.
        if (idList.size() > 0) {

            JSONArray leaveIdArray = new JSONArray();

            // Each id becomes its own object. For example, ids 42 and 57 give
            // [{"leave_application_id":42},{"leave_application_id":57}], which is sent as one
            // string parameter.
            for (int i = 0; i < idList.size(); i++) {

                JSONObject obj = new JSONObject();
                try {
                    obj.put("leave_application_id", idList.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                leaveIdArray.put(obj);
            }

            HashMap<String, String> postparam = new LinkedHashMap<>(1);
            postparam.put("leave_id_array", String.valueOf(leaveIdArray));
            postparam.put("severath_no", SharedPrefUtil.getSevarthId(getMyActivity()));
            postparam.put("remark", remark);
            CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/leave_cancellation.php", postparam, new VolleyResponseListener<LoginRequest>() {
                @Override
                public void onResponse(LoginRequest[] response, String message) {
                    // The callback may arrive after the fragment has left its activity; in that
                    // case nothing is shown.
                    if (getMyActivity() == null)
                        return;
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    // On success the server's message is shown, and the fragment returns to the
                    // previous screen.
                    getMyActivity().onBackPressed();
                }

                @Override
                public void onError(String s) {
                    if (getMyActivity() == null)
                        return;
                    // Errors show a generic alert rather than the server's text, and pressing OK
                    // also leaves this screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setTitle(R.string.alert);
                    builder.setMessage(R.string.something_went_wrong);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getMyActivity().onBackPressed();
                        }
                    });
                    builder.show();
                }
            }, LoginRequest[].class);
        }
    }

}
