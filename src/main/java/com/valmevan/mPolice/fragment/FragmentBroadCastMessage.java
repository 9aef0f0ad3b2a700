/*
 * Shows a date-filtered inbox of broadcast messages for the signed-in user and opens a tapped
 * message in a separate viewer screen. On creation both date fields default to today and the list
 * is wired to an adapter. When the device is online, one POST fetch fills the shared list. The
 * Show button fetches again after checking the range with calculateDays. Tapping an unread item
 * stores its id in fields, UpdateReadMessage posts a read flag on a CustomThread, and then the
 * viewer starts. Every access to the host activity goes through a cast to ActivityMain, so the
 * fragment must be hosted by it.
 */
package com.valmevan.mPolice.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.BroadCastMessageView;
import com.valmevan.mPolice.adapters.EmailDataAdapter;
import com.valmevan.mPolice.models.NotificationHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CustomThread;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.RecyclerTouchListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on both date fields and the Show button through the single onClick switch below.
 */
public class FragmentBroadCastMessage  extends Fragment implements View.OnClickListener {
    private LinearLayout _llFragmentMessage;
    /**
     * Backing store for the adapter; responses clear and refill this same instance rather than
     * replacing it. It is also handed to the viewer screen through ApplicationData.
     */
    private ArrayList<NotificationHistory> list;
    private EmailDataAdapter emailDataAdapter;
    private String strMFlag = "P";
    private TextViewVerdana _tvFromDate, _tvToDate;
    /**
     * The range sent with the fetch, in yyyy-MM-dd form; _strToDate can also be replaced by the
     * server's top_date, and strBottomDate only ever holds the server's bottom_date.
     */
    private String _strFromDate, _strToDate,strBottomDate;
   /**
    * Action codes passed to selectDatePicker; they choose which field receives the picked date and
    * which bound limits the dialog.
    */
   private final int START_DATE = 0;
    private final  int END_DATE = 1;
    /**
     * Id of the last tapped message; it must be set before UpdateReadMessage runs, because that
     * method reads this field instead of taking a parameter.
     */
    private long messageId;
    private String srlNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_message);
        list = new ArrayList<>();


        RecyclerView recyclerView = view.findViewById(R.id.all_msg_list);
        Button btnAllPrevious = view.findViewById(R.id.btnAllPrevious);

        // Tells RecyclerView that adapter changes never resize the view itself, so updates can
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getMyActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        _tvFromDate =view.findViewById(R.id.dp_from_date);
        _tvToDate =  view.findViewById(R.id.dp_to_date);

        _tvFromDate.setOnClickListener(this);
        _tvToDate.setOnClickListener(this);
        btnAllPrevious.setOnClickListener(this);

        // Both ends start at today, a one-day range; the initial fetch below runs without the
        // range check the Show button applies.
        _strFromDate = getCurrentDate();
        _strToDate = getCurrentDate();
        _tvFromDate.setText(_strFromDate);
        _tvToDate.setText(_strToDate);

        // The click callback receives the adapter position, which indexes list directly.
        emailDataAdapter = new EmailDataAdapter(list, 1, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                NotificationHistory titleData = list.get(position);

                messageId = titleData.getId();
                srlNo = titleData.getSrlNo();
                // Flags 0 and 2 count as unread and trigger the server read update; a tap on a
                // flag-1 row makes no network call.
                if (titleData.getMsg_flag()  == 0 || titleData.getMsg_flag() == 2) {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        UpdateReadMessage();
                    } else {
                        MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                    }
                }
                // The row is marked read locally even when offline and no update was sent; a later
                // fetch replaces it with the server's flag.
                list.get(position).setMsg_flag(1);
                emailDataAdapter.notifyDataSetChanged();

                try {

                    // Assigns the list reference, not a copy, so the viewer works on these same
                    // objects and the position extra indexes into them.
                    ApplicationData._lstNotificationHistory = list;
                    Intent mIntent = new Intent(getActivity(), BroadCastMessageView.class);
                    mIntent.putExtra("title", titleData.getTitle());
                    mIntent.putExtra("desc", 1);
                    mIntent.putExtra("position", position);
                    mIntent.putExtra("message", titleData.getMessage());
                    mIntent.putExtra("msgDate", titleData.getCreatedAt());
                    mIntent.putExtra("file_name", titleData.getFile_name());
                    mIntent.putExtra("messageBy", titleData.getMessage_by());
                    mIntent.putExtra("tt", titleData.getTt());
                    // Any exception while building or starting the intent is only logged; the row
                    // stays marked read either way.
                    startActivity(mIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(emailDataAdapter);

        if (Utility.isNetworkConnected(getMyActivity())) {
            getBroadCastMessage();
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
        }


        return view;
    }

    /**
     * Sends a read receipt for messageId on a CustomThread; the method returns right after start()
     * and nothing here reads a result.
     */
    private void UpdateReadMessage() {

        // LinkedHashMap keeps the parameters in insertion order; the initial capacity of 1 simply
        // grows as the five entries are added.
        HashMap<String, String> params = new LinkedHashMap<>(1);

        params.put("msg_id", messageId + "");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // seen_time is always written at a fixed +05:30 offset, whatever the device zone; a tap at
        // 10:00 UTC is sent with the time 15:30:00.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        // msg_id and msg_no both carry the same message id.
        params.put("msg_no", messageId + "");
        params.put("msg_flag", "1");
        params.put("seen_time", simpleDateFormat.format(new Date()));

        CustomThread customThread = new CustomThread("https://backend.example/hrms_webservices/twenty_ten/message_read_flag.php", params, getMyActivity());
        customThread.start();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again on every resume, so coming back from the viewer restores the inbox
        // title.
        getMyActivity().getSupportActionBar().setTitle(R.string.email_inbox);
    }

    /**
     * A host that is not ActivityMain throws ClassCastException here, and after detachment
     * getActivity() returns null, which callers then receive.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllPrevious:
                // A result of 0 or less means the to-date lies before the from-date or a date
                // failed to parse; equal dates give 1 and pass.
                if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <= 0) {
                    CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                } else {
                    strMFlag = "P";
                    // The range is copied from the fields only here, so picking dates alone
                    // changes no request until the button is pressed.
                    _strFromDate = _tvFromDate.getText().toString();
                    _strToDate = _tvToDate.getText().toString();

                    if (Utility.isNetworkConnected(getMyActivity())) {
                        getBroadCastMessage();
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

            default:
                break;


        }
    }

    /**
     * Opens a date dialog on today's date and writes the pick into the from or to field by action;
     * the opposite field's current value bounds the selectable range.
     */
    private void selectDatePicker(Context context, final int action) {

        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker months are zero-based, like Calendar.MONTH, so month passes through
                // unchanged; the time of day stays at the current time, which the yyyy-MM-dd
                // format drops.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, month);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                switch (action) {

                    case START_DATE:

                        _tvFromDate.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "yyyy-MM-dd"));
                        // Repeats the Show button's validation so an inverted range is flagged
                        // right after picking, though the field keeps the chosen value.
                        if (_tvFromDate.getText().toString().isEmpty() || _tvFromDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_from_date));
                        } else if (_tvToDate.getText().toString().isEmpty() || _tvToDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_to_date));
                        } else if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <= 0) {
                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                        }
                        break;

                    case END_DATE:
                        _tvToDate.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "yyyy-MM-dd"));
                        if (_tvFromDate.getText().toString().isEmpty() || _tvFromDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_from_date));
                        } else if (_tvToDate.getText().toString().isEmpty() || _tvToDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_to_date));
                        } else if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <= 0) {
                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                        }
                        break;
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The start date can't go past the current to-date; when the field text converts to null,
        // no bound is set.
        if (action == START_DATE) {
            Date date1 = AppUtils.toDate(_tvToDate.getText().toString().trim(), "yyyy-MM-dd");
            if (date1 != null) {
                dateDialog.getDatePicker().setMaxDate(date1.getTime());
            }
        }

        // The end date can't precede the current from-date; when the field text converts to null,
        // no bound is set.
        if (action == END_DATE) {
            Date date1 = AppUtils.toDate(_tvFromDate.getText().toString().trim(), "yyyy-MM-dd");
            if (date1 != null) {
                dateDialog.getDatePicker().setMinDate(date1.getTime());
            }
        }

        dateDialog.show();

    }

    // Inclusive number of days between the two dates, or -1 if they cannot be parsed.
    public float calculateDays(String dateFrom, String dateTo) {
        // Stays -1 when parsing throws, including the case where requireNonNull rejects a null
        // parse result.
        float dayCount = -1;
        try {
            Date dateBefore = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(dateFrom);
            Date dateAfter = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(dateTo);
            // Millisecond difference over 86,400,000 ms per day: from the 3rd to the 5th gives 2,
            // plus 1 makes 3 inclusive days, while from the 5th to the 3rd gives -2 + 1 = -1. Both
            // dates parse at local midnight, so a range crossing a daylight-saving change yields a
            // fractional count.
            dayCount = ((float) (Objects.requireNonNull(dateAfter).getTime() - Objects.requireNonNull(dateBefore).getTime()) / (1000 * 60 * 60 * 24));
            dayCount = dayCount + 1;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return dayCount;
    }

    /**
     * Shows a non-cancelable alert whose only way out is the OK button.
     */
    private void CreateAlert(String strMessage) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getMyActivity());

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.alert);

        alertDialogBuilder.setMessage(strMessage);

        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {

                dialog.dismiss();
            }
        });

        // The dialog returned by create() is discarded; show() builds and shows its own dialog
        // from the builder.
        alertDialogBuilder.create();
        alertDialogBuilder.show();

    }


    //    To hide keyboard
    public void hideKeyboard(View view) {
        // The token of any view in the window identifies the window whose keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String getCurrentDate() {
        String strCurrentDate;
        final Calendar c = Calendar.getInstance();
        // Uses the same pattern and app locale that calculateDays parses with, so today's string
        // always round-trips there.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        strCurrentDate = df.format(c.getTime());
        return strCurrentDate;

    }

    /**
     * Shows a wait dialog, posts the user id and the current range, and updates the list from the
     * JSON reply in Volley's callbacks.
     */
    private void getBroadCastMessage() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/hrms_webservices/twenty_ten/get_datewise_message_history.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The wait dialog is closed first in both the response and error paths,
                        // whether or not parsing then succeeds.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String strMessage = jsonObject.getString("message");
                            // A "1" replaces the list with the data array, "2" shows the server
                            // message and empties the list, "0" shows the message and keeps the
                            // current rows, and any other value shows a generic error.
                            if (success.equalsIgnoreCase("1")) {
                                list.clear();
                                if(jsonObject.has("top_date"))
                                {
                                    // The server's top_date replaces _strToDate, which getParams
                                    // sends; the text in the date fields is not changed.
                                    _strToDate = jsonObject.optString("top_date");}

                                if(jsonObject.has("bottom_date"))
                                {
                                    strBottomDate = jsonObject.optString("bottom_date");}


                                JSONArray jArrayData = jsonObject.getJSONArray("data");
                                // A malformed entry throws inside the inner try and is skipped, so
                                // the rest still load; absent keys leave the model's defaults.
                                for (int i = 0; i < jArrayData.length(); i++) {
                                    try {
                                        JSONObject jsonObject1 = jArrayData.getJSONObject(i);
                                        NotificationHistory notificationHistory = new NotificationHistory();
                                        if (jsonObject1.has("srl_no")) {
                                            notificationHistory.setSrlNumber(jsonObject1.getString("srl_no"));
                                        }

                                        if (jsonObject1.has("message_id")) {
                                            notificationHistory.setId(jsonObject1.getLong("message_id"));
                                        }

                                        if (jsonObject1.has("message")) {
                                            notificationHistory.setMessage(jsonObject1.getString("message"));
                                        }

                                        if (jsonObject1.has("title")) {
                                            notificationHistory.setTitle(jsonObject1.getString("title"));
                                        }

                                        if (jsonObject1.has("created_at")) {
                                            notificationHistory.setCreatedAt(jsonObject1.getString("created_at"));
                                        }


                                        if (jsonObject1.has("file_name")) {
                                            notificationHistory.setFile_name(jsonObject1.getString("file_name"));
                                        }

                                        if (jsonObject1.has("message_by")) {
                                            notificationHistory.setMessage_by(jsonObject1.getString("message_by"));
                                        }

                                        if (jsonObject1.has("msg_flag")) {
                                            notificationHistory.setMsg_flag(jsonObject1.getInt("msg_flag"));
                                        }

                                        if (jsonObject1.has("tt")) {
                                            notificationHistory.setTt(jsonObject1.getString("tt"));
                                        }

                                        list.add(notificationHistory);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // One notify after the whole loop, so the adapter redraws once per
                                // response.
                                emailDataAdapter.notifyDataSetChanged();

                            } else if (success.equalsIgnoreCase("2")) {
                                Toast.makeText(getMyActivity(), strMessage, Toast.LENGTH_SHORT).show();
                                list.clear();
                                emailDataAdapter.notifyDataSetChanged();
                                if(jsonObject.has("top_date"))
                                {
                                    _strToDate = jsonObject.optString("top_date");}

                                if(jsonObject.has("bottom_date"))
                                {
                                    strBottomDate = jsonObject.optString("bottom_date");}

                            } else if (success.equalsIgnoreCase("0")) {
                                Toast.makeText(getMyActivity(), strMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Invalid JSON or a missing success or message key lands here; if the
                            // failure comes after list.clear(), the rows already removed stay
                            // removed.
                            e.printStackTrace();
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("sevarthNo", SharedPrefUtil.getSevarthId(getMyActivity()));
                // _strToDate is sent under fromDate and _strFromDate under toDate.
                params.put("fromDate", _strToDate);
                params.put("toDate", _strFromDate);

                return params;
            }
        };
        // Queued on the app-wide queue held by ApplicationData; the request runs asynchronously
        // and this method returns at once.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);


    }
}
