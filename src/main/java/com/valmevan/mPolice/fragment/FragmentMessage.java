/*
 * Shows a date-windowed list of broadcast messages for the user id stored in shared preferences,
 * and lets the user page backward and forward by date. Each load posts that id, an anchor date and
 * a direction flag to the server. It then refills one list that backs the RecyclerView adapter and
 * keeps the returned top and bottom dates as anchors for the next page. Tapping a row opens the
 * full message in a separate activity. For rows whose msg_flag is 0 or 2, it first queues a
 * read-flag update that reads the tapped id from the messageId field.
 */
package com.valmevan.mPolice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.BroadCastMessageView;
import com.valmevan.mPolice.adapters.EmailDataAdapter;
import com.valmevan.mPolice.models.NotificationHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.RecyclerTouchListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMessage extends Fragment implements View.OnClickListener {

    private TextViewVerdana tvDateRange;
    /**
     * Single list instance handed to the adapter and, on tap, to ApplicationData; it is cleared
     * and refilled in place so those references keep seeing current rows.
     */
    private ArrayList<NotificationHistory> list;
    private EmailDataAdapter emailDataAdapter;
    /**
     * Id of the last tapped message; the read-flag request reads it when Volley builds the request
     * body, not when the request is created.
     */
    private long messageId;
    /**
     * strCDate is the anchor sent as mDate; strTopDate and strBottomDate stay null until a
     * response carries them, and then become the anchors for Previous and Next respectively.
     */
    private String strCDate, strBottomDate, strTopDate;
    // "P" requests the previous date range, "N" the next one
    private String strMFlag = "P", srlNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater,
                container, R.layout.fragment_email);

        list = new ArrayList<>();

        RecyclerView recyclerView = rootView.findViewById(R.id.fetched_mail_list);
        tvDateRange = rootView.findViewById(R.id.tvDateRange);
        Button btNext = rootView.findViewById(R.id.btNext);
        Button btPrevious = rootView.findViewById(R.id.btPrevious);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getMyActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        btPrevious.setOnClickListener(this);
        btNext.setOnClickListener(this);

        // The first load anchors on today's date with the default "P" flag.
        strCDate = getCurrentDate();

        // This fetch is queued before the adapter is created below; Volley delivers the response
        // on the main thread after onCreateView returns, so emailDataAdapter is set by then.
        if (Utility.isNetworkConnected(getMyActivity())) {
            getBroadCastMessage();
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(),
                    getString(R.string.no_enternet_connection),
                    getString(R.string.check_internet_connection));
        }

        emailDataAdapter = new EmailDataAdapter(list, 1, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int pos) {
                NotificationHistory notificationHistory = list.get(pos);
                // Must be assigned before UpdateReadMessage runs, because the queued request reads
                // this field rather than a captured value.
                messageId = notificationHistory.getId();
                srlNo = notificationHistory.getSrlNo();
                // Only rows with msg_flag 0 or 2 send the read update; without a connection an
                // alert is shown, but the message still opens below.
                if (notificationHistory.getMsg_flag() == 0 || notificationHistory.getMsg_flag() == 2) {
                    if (!Utility.isNetworkConnected(getMyActivity())) {
                        MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(),
                                getString(R.string.no_enternet_connection),
                                getString(R.string.check_internet_connection));
                    } else {
                        UpdateReadMessage();
                    }
                }
                try {
                    // The viewer receives this same list object through a static field, together
                    // with the position extra.
                    ApplicationData._lstNotificationHistory = list;
                    Intent intent = new Intent(getActivity(), BroadCastMessageView.class);
                    intent.putExtra("title", notificationHistory.getTitle());
                    intent.putExtra("desc", 1);
                    intent.putExtra("position", pos);
                    intent.putExtra("message", notificationHistory.getMessage());
                    intent.putExtra("msgDate", notificationHistory.getCreatedAt());
                    intent.putExtra("file_name", notificationHistory.getFile_name());
                    intent.putExtra("messageBy", notificationHistory.getMessage_by());
                    intent.putExtra("tt", notificationHistory.getTt());

                    startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(emailDataAdapter);

        return rootView;
    }

    /**
     * AsyncTaskRunner only enqueues the request, so the network call itself runs on Volley's
     * queue.
     */
    private void UpdateReadMessage() {
        new AsyncTaskRunner().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the title is reapplied whenever this fragment
        // becomes active again.
        getMyActivity().getSupportActionBar().setTitle(R.string.email_inbox);
    }

    /**
     * The host must be ActivityMain; any other host makes this cast throw ClassCastException.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Next pages forward from the last bottom date. It is refused when no response has set
            // strBottomDate yet, or when that date equals today's yyyy-MM-dd string. strCDate is
            // overwritten before the check, so a refused Next still leaves the anchor at the
            // bottom date.
            case R.id.btNext:
                strMFlag = "N";
                strCDate = strBottomDate;
                if (strCDate == null || strCDate.equalsIgnoreCase(getCurrentDate())) {
                    Toast.makeText(getMyActivity(), R.string.data_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        getBroadCastMessage();
                    } else {
                        MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(),
                                getString(R.string.no_enternet_connection),
                                getString(R.string.check_internet_connection));
                    }
                }
                break;

            // Previous pages backward from the last top date; unlike Next, it has no boundary
            // check.
            case R.id.btPrevious:
                strMFlag = "P";
                strCDate = strTopDate;
                if (Utility.isNetworkConnected(getMyActivity())) {
                    getBroadCastMessage();
                } else {
                    MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(),
                            getString(R.string.no_enternet_connection),
                            getString(R.string.check_internet_connection));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard for the window this view belongs to.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Formats the current time in the device time zone with the app locale; Next compares this
     * string to strBottomDate, so both need the same yyyy-MM-dd form to match.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        return dateformat.format(c.getTime());
    }

    private void getBroadCastMessage() {
        // Both the success and error listeners dismiss this dialog.
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_notification_history.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    // Every branch needs "success" and "message"; if either is missing, getString
                    // throws before list.clear(), so the catch shows a generic error and the
                    // current rows stay.
                    JSONObject obj = new JSONObject(response);
                    String success = obj.getString("success");
                    String message = obj.getString("message");

                    // Code "1" replaces the rows; "2" empties them but still moves the date
                    // window; "0" only shows the server message; any other value shows a generic
                    // error.
                    if (success.equalsIgnoreCase("1")) {
                        list.clear();
                        // The has() guards keep the previous anchor when the server omits a date,
                        // so the range label can combine an old date with a new one.
                        if (obj.has("top_date")) {
                            strTopDate = obj.optString("top_date");
                        }

                        if (obj.has("bottom_date")) {
                            strBottomDate = obj.optString("bottom_date");
                        }

                        tvDateRange.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strTopDate)
                                + " To " + AppUtils.convertDateyyyymmddToddmmyyyy(strBottomDate));
                        // A missing "data" array throws here, after list.clear() has already run,
                        // and the catch then shows the generic error.
                        JSONArray jsonArray = obj.getJSONArray("data");
                        for (int i = 0, count = jsonArray.length(); i < count; i++) {
                            JSONObject item = jsonArray.getJSONObject(i);

                            // Each field is copied only when its key is present, so absent keys
                            // leave the model's defaults. getInt throws if message_id or msg_flag
                            // is not numeric. For example, an array of three items yields three
                            // rows in server order.
                            NotificationHistory data = new NotificationHistory();
                            if (item.has("srl_no"))
                                data.setSrlNumber(item.getString("srl_no"));
                            if (item.has("message_id"))
                                data.setId(item.getInt("message_id"));
                            if (item.has("message"))
                                data.setMessage(item.getString("message"));
                            if (item.has("title"))
                                data.setTitle(item.getString("title"));
                            if (item.has("created_at"))
                                data.setCreatedAt(item.getString("created_at"));
                            if (item.has("file_name"))
                                data.setFile_name(item.getString("file_name"));
                            if (item.has("message_by"))
                                data.setMessage_by(item.getString("message_by"));
                            if (item.has("msg_flag")) {
                                data.setMsg_flag(item.getInt("msg_flag"));
                            }
                            if (item.has("tt")) {
                                data.setTt(item.getString("tt"));
                            }
                            list.add(data);
                        }
                        // One full refresh after the loop, since the whole list was replaced.
                        emailDataAdapter.notifyDataSetChanged();
                    } else if (success.equalsIgnoreCase("2")) {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        list.clear();
                        emailDataAdapter.notifyDataSetChanged();
                        if (obj.has("top_date")) {
                            strTopDate = obj.optString("top_date");
                        }

                        if (obj.has("bottom_date")) {
                            strBottomDate = obj.optString("bottom_date");
                        }

                        tvDateRange.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strTopDate)
                                + " To " + AppUtils.convertDateyyyymmddToddmmyyyy(strBottomDate));
                    } else if (success.equalsIgnoreCase("0")) {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP failure only the dialog is closed; rows, anchors and the
                // range label stay unchanged.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarthNo", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("mDate", strCDate);
                params.put("mFlag", strMFlag);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    // Marks the selected message as read on the server
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://hrms.example/hrms_webservices/twenty_ten/message_read_flag.php",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // seen_time is the current instant formatted at the fixed GMT+5:30 offset
                    // whatever the device zone is, with the device-default locale, and msg_flag is
                    // sent as the literal "1".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    params.put("msg_no", messageId + "");
                    params.put("msg_flag", "1");
                    params.put("seen_time", sdf.format(new Date()) + "");
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);

            return null;
        }
    }
}
