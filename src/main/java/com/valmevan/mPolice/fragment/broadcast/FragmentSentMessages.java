/*
 * Lists broadcast messages fetched from the server for a date range and lets the user pick a new
 * range. onCreateView sets up the RecyclerView and the date fields and, when online, asks for
 * today's messages. getDateWiseMessageList posts the user id and both dates through the Volley
 * queue, then replaces the shared list field from the JSON data array. The date pickers write
 * yyyy-MM-dd text into the two fields, calculateDays checks their order, and the messages button
 * sends the checked range. onResume reloads today's messages when this class's static refresh flag
 * or the unread screen's flag is 1.
 */
package com.valmevan.mPolice.fragment.broadcast;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.SentMessagesAdapter;
import com.valmevan.mPolice.models.SentMessagesModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSentMessages extends Fragment implements View.OnClickListener {
    long minimumMessageId, maximumMessageId;
    RecyclerView recyclerView;
    /**
     * Holds the rows on screen; server replies replace this reference, so code must read the field
     * rather than keep an older copy of the list.
     */
    private ArrayList<SentMessagesModel> list;
    private SentMessagesAdapter sentMessagesAdapter;
    private String strlastCDate;
    private String strlastMFlag;
    private int findDt, lstfindDt;
    /**
     * Static, so it is shared by every instance; onResume reloads when it is 1 and then resets it
     * to 0, and onCreateView also clears it.
     */
    public static int refreshPage;
    private TextView _btnMessages;
    /**
     * strSdate and strEdt hold the range sent on create or resume. strBottomDate and strTopDate
     * hold the range taken from the date fields when the button is pressed. strMFlag starts as
     * "P".
     */
    private String strCDate, strTopDate, strBottomDate, strSdate = "", strEdt = "", strMFlag = "P", srlNo;
    private TextViewVerdana _tvFromDate, _tvToDate,tvDateRange;
    private long currentDate, message_id;
    private LinearLayout _llFragmentMessage;
    private boolean isCurrentDate;
    /**
     * Action codes that tell selectDatePicker which field to fill; as final ints with constant
     * values they can serve as switch labels in the date listener.
     */
    private final int START_DATE = 0;
    private final int END_DATE = 1;
    private int messageCount;
    private long messageId;
    private long bottomMessageId;
    private long topMessageId,lastbottomMessageId;
    private String lastBottomDt,lastTopDt;
    private int isDateFilter = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_sent_broadcast_msg);
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.all_msg_list);
        tvDateRange = view.findViewById(R.id.tvDateRange);
        // Cleared on every view creation, so a flag left at 1 by an earlier instance does not make
        // onResume run a second reload right after this first load.
        FragmentSentMessages.refreshPage = 0;
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getMyActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts as the current instant in milliseconds; choosing an end date may overwrite it
        // before it is compared.
        currentDate = Calendar.getInstance().getTime().getTime();

        strCDate = getCurrentDate();

        _tvFromDate = view.findViewById(R.id.dp_from_date);
        _tvToDate = view.findViewById(R.id.dp_to_date);
        _tvFromDate.setOnClickListener(this);
        _tvToDate.setOnClickListener(this);
        _btnMessages = view.findViewById(R.id.btnMessages);
        _btnMessages.setOnClickListener(this);
        _llFragmentMessage = view.findViewById(R.id.mainll);
        findDt = 1;


        // Both ends of the first request are today's date text with a 00:00:00 time, so the first
        // load covers only today. With no network, only an alert is shown and the list stays
        // empty.
        if (Utility.isNetworkConnected(getMyActivity())) {
            strSdate = getCurrentDate();
            strEdt = getCurrentDate();
            getDateWiseMessageList(false, strSdate, strEdt);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
        }


        // The adapter is attached after the request has been queued; the reply is handled later
        // through the listener, which works on this adapter and the list field.
        sentMessagesAdapter = new SentMessagesAdapter(getMyActivity(), list);
        recyclerView.setAdapter(sentMessagesAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Reloads today's messages when either flag is 1, but only this class's own flag is
            // reset here. isshow is false when the unread flag is 1, so no progress dialog appears
            // then; otherwise one is shown.
            if (FragmentSentMessages.refreshPage == 1 || FragmentUnreadMessages.refreshUnreadPage == 1) {
                FragmentSentMessages.refreshPage = 0;
                if (ApplicationData._lstNotificationHistory != null)
                    sentMessagesAdapter.notifyDataSetChanged();
                boolean isshow = FragmentUnreadMessages.refreshUnreadPage == 1 ? false : true;
                strSdate = getCurrentDate();
                strEdt = getCurrentDate();
                getDateWiseMessageList(isshow, strSdate, strEdt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getMyActivity().getSupportActionBar().setTitle(R.string.email_inbox);

    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnMessages:
                // calculateDays returns 1 for equal dates, so a result of 0 or less means To is
                // before From. For example, From one day after To gives 0 and the alert. Text that
                // cannot be parsed gives -1 and shows the same alert.
                if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <=0) {
                    CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                } else {
                    strBottomDate = _tvFromDate.getText().toString();
                    strTopDate = _tvToDate.getText().toString();

                    if (Utility.isNetworkConnected(getMyActivity())) {
                        getDateWiseMessageList(true, strBottomDate, strTopDate);
                    } else {
                        MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                    }
                }
                break;

            case R.id.dp_from_date:
                selectDatePicker(getMyActivity(), START_DATE);

                break;

            case R.id.dp_to_date:
                selectDatePicker(getMyActivity(), END_DATE);

                break;

        }
    }

    /**
     * The dialog opens on today's date. Its listener writes the picked date into the field chosen
     * by action and then checks the pair of fields.
     */
    private void selectDatePicker(final Context context, final int action) {
        Calendar cal = Calendar.getInstance();

        DatePickerDialog datepicker = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {

                        // Only year, month and day are set, so newDate keeps the current time of
                        // day until the END_DATE branch clears the hour, minute and second.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(Calendar.YEAR, year);
                        newDate.set(Calendar.MONTH, monthOfYear);
                        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        switch (action) {
                            case START_DATE:
                                _tvFromDate.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "yyyy-MM-dd"));
                                // A snackbar asks for whichever field is still empty; only when
                                // both fields hold text is their order checked, with the same
                                // alert as the button.
                                if (_tvFromDate.getText().toString().isEmpty() || _tvFromDate.getText().toString().equals("")) {
                                    AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_from_date));
                                } else if (_tvToDate.getText().toString().isEmpty() || _tvToDate.getText().toString().equals("")) {
                                    AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_to_date));
                                } else {
                                    if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <= 0) {
                                        CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                                    }
                                }

                                break;

                            case END_DATE:
                                _tvToDate.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "yyyy-MM-dd"));

                                if (_tvFromDate.getText().toString().isEmpty() || _tvFromDate.getText().toString().equals("")) {
                                    AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_from_date));
                                } else if (_tvToDate.getText().toString().isEmpty() || _tvToDate.getText().toString().equals("")) {
                                    AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_to_date));
                                } else {
                                    if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <= 0) {
                                        CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                                    }
                                }

                                // The clock fields are cleared so the chosen end date compares as
                                // the start of its day against currentDate.
                                newDate.set(Calendar.HOUR, 0);
                                newDate.set(Calendar.MINUTE, 0);
                                newDate.set(Calendar.SECOND, 0);
                                SimpleDateFormat sdf = null;
                                // If parsing throws, the exception is printed and currentDate
                                // keeps its earlier value for the comparison below.
                                try {
                                    sdf = new SimpleDateFormat("yyyy-dd-mm 00:00:00", AppUtils.getAppLocale());
                                    Date dt = null;
                                    dt = sdf.parse(getCurrentDate());
                                    currentDate = dt.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // isCurrentDate becomes true when the chosen end day is not
                                // earlier than currentDate, and false otherwise.
                                if (newDate.getTime().getTime() < currentDate) {
                                    isCurrentDate = false;
                                } else {
                                    isCurrentDate = true;
                                }

                                break;
                        }


                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // Each picker is bounded by the other field's date so From cannot pass To and To cannot
        // precede From; when toDate returns null for that field, the picker is left unbounded.
        if (action == START_DATE) {
            Date endDate = AppUtils.toDate(_tvToDate.getText().toString().trim(), "yyyy-MM-dd");
            if (endDate != null) {
                datepicker.getDatePicker().setMaxDate(endDate.getTime());
            }
        }

        if (action == END_DATE) {
            Date startDate = AppUtils.toDate(_tvFromDate.getText().toString().trim(), "yyyy-MM-dd");
            if (startDate != null) {
                datepicker.getDatePicker().setMinDate(startDate.getTime());
            }
        }

        datepicker.show();
    }

    /**
     * Returns the inclusive day count between two yyyy-MM-dd strings: the millisecond difference
     * divided by 86,400,000, plus 1. Equal dates give 0 + 1 = 1, a later date one day on gives 2,
     * and one day earlier gives 0. A parse failure or any other exception returns -1, which
     * callers treat like a wrong order.
     */
    public float calculateDays(String dateEarly, String dateLater) {

        SimpleDateFormat myFormat = null;
        try {
            myFormat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
            Date firstDate = myFormat.parse(dateEarly);
            Date secondDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(dateLater);
            long diff = secondDate.getTime() - firstDate.getTime();

            // The float divisor keeps any fraction of a day instead of truncating to whole days
            // before the 1 is added.
            return diff / (1000f * 60 * 60 * 24) + 1;

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Shows a modal alert with the given text; because it is not cancelable, it closes only
     * through its OK button.
     */
    private void CreateAlert(final String strMsg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getMyActivity());

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setTitle(R.string.alert);
        alertDialogBuilder.setMessage(strMsg);

        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /**
     * Hides the soft keyboard using the given view's window token, so that view must be attached
     * to a window.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Formats today as yyyy-MM-dd followed by a literal 00:00:00 in the app locale; the time part
     * is fixed text, not the current time.
     */
    public String getCurrentDate() {
        final Calendar date = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00", AppUtils.getAppLocale());
        return sdf.format(date.getTime());
    }

    /**
     * Posts the sevarth number, a date, a flag, a message id and findDt, and records each as the
     * last request value. isshow controls the progress dialog, which both listeners dismiss under
     * the same condition.
     */
    private void getBroadCastMessage(final boolean isshow, final String CDate, final String MFlag, final long message_id, final int findDt) {
        if (isshow) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        }
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("sevarthNo", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("mDate", CDate);
        params.put("mFlag", MFlag);
        params.put("message_id", message_id + "");
        params.put("findDt", findDt + "");
        // These are stored before the request is queued, so they hold the values of the latest
        // attempt even if it fails.
        strlastCDate = CDate;
        strlastMFlag = MFlag;
        lastbottomMessageId = message_id;
        lstfindDt = findDt;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/get_brodcast_message_find_all.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (isshow) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                }

                try {
                    JSONObject res = new JSONObject(response);
                    final String success = res.getString("success");
                    final String message = res.getString("message");
                    if (success.equalsIgnoreCase("1")) {
                        // On success "1", findDt is reset to 0 and the list field is pointed at
                        // the parsed data array.
                        FragmentSentMessages.this.findDt = 0;
                        list.clear();
                        JSONArray jsonArray = res.getJSONArray("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<SentMessagesModel>>() {
                        }.getType());

                    }
                    // Runs whatever the success value is, unless parsing threw first; the adapter
                    // is notified but not replaced.
                    sentMessagesAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (isshow)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                error.printStackTrace();
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        // The request is only queued here; its reply arrives later through one of the two
        // listeners.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts user_id, fromDate and toDate and updates the list from the reply. The LinkedHashMap
     * keeps the fields in insertion order, and isshow decides whether a progress dialog covers the
     * request.
     */
    private void getDateWiseMessageList(final boolean isshow, String startDate, String endDate) {
        Map<String, String> params = new LinkedHashMap<String, String>(1);
        params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
        params.put("fromDate", startDate);
        params.put("toDate", endDate);
        // Only the end date is recorded, in lastBottomDt, before sending.
        lastBottomDt = endDate;

        if (isshow) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/bc_message_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (isshow) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                }

                try {
                    JSONObject res = new JSONObject(response);
                    final String success = res.getString("success");
                    String message = res.getString("message");

                    // On "1", findDt is reset, the current list is emptied, and the field is
                    // pointed at the newly parsed list.
                    if (success.equalsIgnoreCase("1")) {
                        FragmentSentMessages.this.findDt = 0;
                        list.clear();
                        JSONArray jsonArray = res.getJSONArray("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<SentMessagesModel>>() {
                        }.getType());
                        // A fresh adapter is built on the new list and attached only when it has
                        // rows; the no-messages label is then hidden.
                        if (list != null && list.size() > 0) {
                            sentMessagesAdapter = new SentMessagesAdapter(getMyActivity(), list);
                            recyclerView.setAdapter(sentMessagesAdapter);
                            sentMessagesAdapter.notifyDataSetChanged();
                            tvDateRange.setVisibility(View.GONE);
                        }
                    } else if (success.equalsIgnoreCase("2")) {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        list.clear();
                        sentMessagesAdapter.notifyDataSetChanged();
                        tvDateRange.setVisibility(View.VISIBLE);
                        tvDateRange.setText("There is no messages.");
                    } else if (success.equalsIgnoreCase("0")) {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Reached on malformed JSON, a missing success, message or data key, or a Gson
                    // failure; the list is then left as it was.
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // On a network error the dialog is closed and the generic error is shown; the
                // list is left unchanged.
                if (isshow)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                error.printStackTrace();
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley asks for the form body through getParams; it returns the map that was filled
            // when this request was built.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
}
