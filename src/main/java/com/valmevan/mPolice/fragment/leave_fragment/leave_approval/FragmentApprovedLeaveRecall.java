/*
 * Lists the approved leaves for the application serial number passed in the arguments and lets the
 * user recall selected ones. onCreateView reads srl_no, posts it with the user's sevarth id to the
 * approved-list endpoint and builds the adapter over ApprovedList. The response fills that list in
 * place, attaches the adapter, fills the header from the first entry and calls setRecall to decide
 * whether the recall button shows. Tapping recall gathers selected leave ids into idList,
 * RemarkDialog requires a remark, and cancelLeaves posts both and leaves the screen, so idList and
 * remark must be set before cancelLeaves runs.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.app.ActionBar;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveApprovedAdapter;
import com.valmevan.mPolice.models.LeaveApproved;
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

public class FragmentApprovedLeaveRecall extends Fragment {
    private RecyclerView RvleavApproval;
    private LeaveApprovedAdapter leaveApprovedAdapter;
    private TextViewVerdana data_not_available,tv_recall,tv_name,tv_leavetype,tv_applied_dt,tv_appno,tv_division;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced, letting the adapter see the new rows.
     */
    private List<LeaveApproved> ApprovedList;
    private LinearLayout ll_info;
    private Date strDate;
    /**
     * Filled by the recall click handler and read by cancelLeaves; it holds the numeric leave ids
     * of the rows selected at the last tap.
     */
    private ArrayList<Integer> idList;
    private String remark,srl_no;
    /**
     * Set true by setRecall once any entry qualifies; nothing in this class sets it back to false.
     */
    boolean isRecall = false;
    /**
     * Reference time that setRecall compares each leave's start date against.
     */
    private Calendar cc = Calendar.getInstance();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_cancelled_recalled_leave_details);

        tv_recall = view.findViewById(R.id.tvRecall);
        idList = new ArrayList<>();
        RvleavApproval = view.findViewById(R.id.RvleavApproval);
        data_not_available=view.findViewById(R.id.data_not_available);
        ApprovedList = new ArrayList<>();
        ll_info = view.findViewById(R.id.ll_info);
        tv_name = view.findViewById(R.id.tvname);
        tv_leavetype = view.findViewById(R.id.tv_leavetype);
        tv_applied_dt =view.findViewById(R.id.tv_applied_dt);
        tv_appno =view.findViewById(R.id.tv_appno);
        tv_division=view.findViewById(R.id.tv_division);

        Bundle bundle =getArguments();
        // getArguments must not return null here; srl_no stays null when the argument is missing
        // or empty, and getApprovedList then sends an empty string instead.
        if (bundle.getString("srl_no")!=null && !Objects.requireNonNull(bundle.getString("srl_no")).equalsIgnoreCase("")) {
            srl_no = bundle.getString("srl_no");
        }

        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                getApprovedList();
            } else {
                Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }


        RvleavApproval.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getMyActivity());
        RvleavApproval.setLayoutManager(manager);
        RvleavApproval.setNestedScrollingEnabled(false);
        RvleavApproval.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        // The adapter wraps ApprovedList but is attached to the RecyclerView only in the response
        // handler, and only when rows arrive.
        leaveApprovedAdapter = new LeaveApprovedAdapter(getMyActivity(), ApprovedList);
        leaveApprovedAdapter.notifyDataSetChanged();



        tv_recall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list on each tap keeps earlier selections from piling up; selected rows
                // with a null or empty leave id are skipped, so selected ids "12" and "" give
                // idList [12].
                idList = new ArrayList<>();
                for( LeaveApproved ll :ApprovedList) {
                    if (ll.isSelected()) {
                        if (ll.getLeave_id()!=null &&!ll.getLeave_id().isEmpty()) {
                            idList.add(Integer.valueOf(ll.getLeave_id()));
                        }
                    }
                }
                // With nothing usable selected, only a toast is shown and no remark dialog opens.
                if (idList.size() > 0) {
                    RemarkDialog();
                }
                else
                    Toast.makeText(getMyActivity(), R.string.select_leave_to_recall, Toast.LENGTH_SHORT).show();
            }
        });

        // Hour, minute and second of cc are zeroed so the comparison in setRecall works on that
        // reset time.
        cc.set(Calendar.HOUR,0);
        cc.set(Calendar.MINUTE,0);
        cc.set(Calendar.SECOND,0);
        strDate = new Date(System.currentTimeMillis());

        return view;
    }

    private void getApprovedList()
        {

            // LinkedHashMap keeps the parameters in insertion order; the capacity of 1 is only an
            // initial size and grows as keys are added.
            HashMap<String, String> request = new LinkedHashMap<>(1);
            request.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
            if (!(srl_no==null || srl_no.isEmpty()))
                request.put("srl_no", srl_no);
            else
                request.put("srl_no","");
            CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/leaveapproved_list.php", request, new VolleyResponseListener<LeaveApproved>() {
                @Override
                public void onResponse(LeaveApproved[] response, String strMsg) {
                    // An empty array or a null first element leaves ApprovedList as it was, and
                    // the check below then shows the no-data view if the list is still empty.
                    if (response.length > 0 && response[0] != null) {
                        if (!ApprovedList.isEmpty()) {
                            ApprovedList.clear();
                        }
                        Collections.addAll(ApprovedList, response);
                        RvleavApproval.setAdapter(leaveApprovedAdapter);
                    }
                    if (ApprovedList.size() < 1) {
                        data_not_available.setVisibility(View.VISIBLE);
                        RvleavApproval.setVisibility(View.GONE);
                        ll_info.setVisibility(View.GONE);
                    }
                    else {
                        // setRecall runs on the new rows before the header is filled.
                        setRecall();
                        RvleavApproval.setVisibility(View.VISIBLE);
                        data_not_available.setVisibility(View.GONE);
                        if (ApprovedList.size()>0) {
                            ll_info.setVisibility(View.VISIBLE);
                            // The header describes only the first entry, built as first name, last
                            // name and designation in brackets.
                            tv_name.setText(ApprovedList.get(0).getEmp_firstname() + " " + ApprovedList.get(0).getEmp_lastname() + " (" + ApprovedList.get(0).getDesignation() + ")");
                            tv_leavetype.setText(ApprovedList.get(0).getLeave_type_name());
                            try {
                                if (ApprovedList.get(0).getApplication_date() != null) {
                                    String date = ApprovedList.get(0).getApplication_date();
                                    // Skip the date part and keep the time part
                                    StringTokenizer st = new StringTokenizer(date);
                                    // The application date is expected as two whitespace-separated
                                    // tokens, date then time. The second token is appended after
                                    // the converted date. A value with no time part shows the date
                                    // alone.
                                    st.nextToken();
                                    String time = st.hasMoreTokens() ? ", " + st.nextToken() : "";
                                    tv_applied_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(ApprovedList.get(0).getApplication_date()) + time);
                                }
                            } catch (Exception e) {
                                // Any failure while formatting the date leaves the applied-date
                                // text unchanged; division and application number are still set
                                // below.
                                e.printStackTrace();
                            }
                            tv_division.setText(ApprovedList.get(0).getUnit());
                            tv_appno.setText(ApprovedList.get(0).getSrl_no());
                        }
                    }
                }

                @Override
                public void onError(String strMsg) {
                    // On error the list and views keep their previous state and only the server
                    // message is shown.
                    Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
                }
            }, LeaveApproved[].class);
        }

    // Shows the recall option when an approved leave without holidays starts after today
    private void setRecall() {
        // Each entry is checked, and the button becomes visible as soon as one qualifies: a start
        // date after cc, status "A" in any case and holidays "0". The button is never hidden here.
        // For example application_from "2030-01-05", status "a", holidays "0" shows it.
        if (ApprovedList.size()>0) {
            for (LeaveApproved ll:ApprovedList) {
                try {
                    if (ll.getApplication_from()!=null) {
                        strDate = new SimpleDateFormat("yyyy-MM-dd",AppUtils.getAppLocale()).parse(ll.getApplication_from());
                        if (strDate.after(cc.getTime()) && ll.getLeave_status().equalsIgnoreCase("A") && ll.getHolidays().equalsIgnoreCase("0")) {
                            isRecall = true;
                            tv_recall.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (ParseException e) {
                    // An entry whose start date fails to parse is skipped and the loop goes on
                    // with the next one.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when idList is empty. Each id becomes one object, so idList [12, 15] is sent as
     * the string [{"leave_application_id":12},{"leave_application_id":15}] together with the
     * user's id and the stored remark.
     */
    public void cancelLeaves(){
        if (idList.size()>0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < idList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("leave_application_id", idList.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
            HashMap<String, String> request = new LinkedHashMap<>(1);
            request.put("leave_id_array", String.valueOf(jsonArray));
            request.put("severath_no", SharedPrefUtil.getSevarthId(getMyActivity()));
            request.put("remark", remark);

            CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/leave_cancellation.php", request, new VolleyResponseListener<LoginRequest>() {
                @Override
                public void onResponse(LoginRequest[] response, String strMsg) {
                    // The response may arrive after the fragment has left its activity, so both
                    // callbacks return early when there is no host.
                    if (getMyActivity() == null)
                        return;
                    Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
                    // Any success response closes this screen after showing the server message,
                    // without checking the returned array.
                    getMyActivity().onBackPressed();
                }

                @Override
                public void onError(String strMsg) {
                    if (getMyActivity() == null)
                        return;
                    // On failure a generic alert is shown, and its OK button also closes this
                    // screen.
                    final AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getMyActivity());
                    alertDialogBuilder1.setTitle(R.string.alert);
                    alertDialogBuilder1.setMessage(R.string.something_went_wrong);
                    alertDialogBuilder1.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getMyActivity().onBackPressed();

                        }
                    });
                    alertDialogBuilder1.show();
                }
            }, LoginRequest[].class);
        }
    }

    /**
     * Assumes the hosting activity is ActivityMain; any other host would fail this cast.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }


    private void RemarkDialog() {

            Dialog dialog = new Dialog(getMyActivity());
            // The dialog cannot be dismissed by back or an outside tap, so only its two buttons
            // close it.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.description_dialog);
            Objects.requireNonNull(dialog.getWindow()).setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            EditText editText_desc = dialog.findViewById(R.id.editText_desc);
            TextViewVerdana layout_title = dialog.findViewById(R.id.tv_header);
            layout_title.setText(getMyActivity().getString(R.string.enter_remark));
            editText_desc.setHint(getString(R.string.please_enter_remark));
            Button button_desc = dialog.findViewById(R.id.button_desc);
            Button button_no = dialog.findViewById(R.id.button_no);

            button_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty remark keeps the dialog open with an error on the field; a remark
                    // of only spaces is not empty and passes.
                    if (!((editText_desc.getText().toString()).isEmpty())) {
                        dialog.dismiss();
                        // The remark is stored before cancelLeaves is called because cancelLeaves
                        // reads it from this field.
                        remark = editText_desc.getText().toString();
                        hideKeyboard(v);
                        cancelLeaves();
                    } else {
                        editText_desc.setError(getMyActivity().getString(R.string.please_enter_remark));
                    }
                }
            });

            button_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    hideKeyboard(v);
                }
            });

            dialog.show();

    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the tapped button.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
