/*
 * Shows the user's broadcast inbox as a list that can be paged with the Previous and Next buttons
 * or loaded for a From–To date range. onCreateView builds the list and sends the first page
 * request. The button handlers and date pickers update shared fields such as strMFlag, strTopDate,
 * strBottomDate, topMessageId and bottomMessageId, which the next request reads and each
 * successful response rewrites. getBroadCastMessage and getDateWiseMessageList post form
 * parameters through the application's Volley queue, refill the same list and refresh the adapter.
 * Each stores its arguments so that onResume can repeat the last request when a static refresh
 * flag is set, and tapping a row passes the whole list to ApplicationData before opening
 * BroadCastMessageView.
 */
package com.valmevan.mPolice.fragment.broadcast;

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

import java.text.DateFormat;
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

public class FragmentAllMessages extends Fragment implements View.OnClickListener {
    /**
     * Reset to 0 when the view is built and when onResume acts on it; a value of 1 set elsewhere
     * makes the next onResume reload the current page or date range.
     */
    public static int refreshPage = 0;

    Button btNext, btPrevious;

    /**
     * True when the To date last picked is today or later; a date-wise response then keeps Next
     * disabled.
     */
    boolean isCurrentDate;
    /**
     * maximumMessageId and minimumMessageId hold the response's max_id and min_id, and the paged
     * response compares them with the page's end ids to disable a button.
     */
    long maximumMessageId, messageId, minimumMessageId;
    /**
     * topMessageId and bottomMessageId are the ids of the first and last rows on screen;
     * lastbottomMessageId is the id sent with the last paged request.
     */
    long topMessageId, bottomMessageId, lastbottomMessageId;
    /**
     * Epoch milliseconds: first the moment the view is built, then today's midnight once a To date
     * is picked, used as the bound for isCurrentDate.
     */
    long currentDate;
    private ArrayList<NotificationHistory> list;
    private EmailDataAdapter emailDataAdapter;
    private TextView _btnMessages;
    /**
     * strlastCDate and strlastMFlag hold the date and direction of the last paged request;
     * strCDate is the date the next paged request starts from, beginning as today at midnight.
     */
    private String strlastCDate, strlastMFlag, strCDate;

    /**
     * findDt is sent as a request parameter; it starts at 1 for the first load and becomes 0 after
     * any successful response. lstfindDt is the value used by the last paged request, and
     * messageCount takes data_count from a response.
     */
    private int findDt, lstfindDt, messageCount;
    private LinearLayout _llFragmentMessage;

    private TextViewVerdana _tvFromDate;
    private TextViewVerdana _tvToDate;
    private TextViewVerdana tvDateRange;
    /**
     * lastTopDt and lastBottomDt are the arguments of the last date-wise request; strTopDate and
     * strBottomDate are the date bounds of the list on screen, and Previous and Next start from
     * them.
     */
    private String lastTopDt, lastBottomDt, strBottomDate, strTopDate;
    private long message_id;
    private String srlNo;

    /**
     * Chooses which request onResume repeats: false means the paged request, true means the
     * date-wise one; the date filter button sets it and nothing in this class sets it back.
     */
    boolean isDateFilter;
    private final int START_DATE = 0;
    private final int END_DATE = 1;

    /**
     * Direction sent as mFlag: P for the first load and for Previous, N for Next.
     */
    private String strMFlag = "P";

    public FragmentAllMessages() {
        isDateFilter = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be ActivityMain, because getMyActivity casts to it and its
        // name_designation view is made visible here.
        View view = AppUtils.SetLanguageView(getMyActivity(),inflater, container, R.layout.fragment_message);
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        RecyclerView rvAllMessageList = view.findViewById(R.id.all_msg_list);
        tvDateRange = view.findViewById(R.id.tvDateRange);
        btNext = view.findViewById(R.id.btnAllNext);
        btPrevious = view.findViewById(R.id.btnAllPrevious);
        // Clearing the flag here stops the first onResume after the view is built from repeating
        // the request made below, unless the unread-messages flag is set.
        refreshPage = 0;
        rvAllMessageList.setHasFixedSize(true);
        rvAllMessageList.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        rvAllMessageList.addItemDecoration(new DividerItemDecoration(getMyActivity(), DividerItemDecoration.VERTICAL));
        rvAllMessageList.setItemAnimator(new DefaultItemAnimator());

        // Overwritten with today's midnight once a To date is picked in selectDatePicker.
        currentDate = Calendar.getInstance().getTime().getTime();
        btPrevious.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // Next starts disabled because the first load requests the page at today's date in
        // direction P; pressing Previous enables it again.
        btNext.setEnabled(false);
        btNext.setBackground(getResources().getDrawable(R.drawable.bg_disable, getMyActivity().getTheme()));

        // Today in yyyy-MM-dd form followed by a literal 00:00:00; the Next handler compares
        // against the same string.
        strCDate = getCurrentDate();

        _tvFromDate = view.findViewById(R.id.dp_from_date);
        _tvToDate = view.findViewById(R.id.dp_to_date);

        _tvFromDate.setOnClickListener(this);
        _tvToDate.setOnClickListener(this);

        _btnMessages = view.findViewById(R.id.btnMessages);
        _btnMessages.setOnClickListener(this);

        _llFragmentMessage = view.findViewById(R.id.mainll);

        // The first request uses findDt 1, today's date, direction P and a bottomMessageId of 0
        // (the field's default); a successful response sets findDt to 0 for later requests.
        findDt = 1;
        if (Utility.isNetworkConnected(getMyActivity())) {
            getBroadCastMessage(false, strCDate, strMFlag, bottomMessageId, findDt);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
        }

        // The adapter gets this list object itself, so the response handlers show new rows by
        // clearing and refilling it and then calling notifyDataSetChanged.
        emailDataAdapter = new EmailDataAdapter(list, 1, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                NotificationHistory history = list.get(position);
                srlNo = history.getSrlNo();
                // For msg_flag 0 or 2, a no-connection alert is shown when offline, but the viewer
                // below still opens.
                if (history.getMsg_flag() == 0 || history.getMsg_flag() == 2) {
                    if (!Utility.isNetworkConnected(getMyActivity())) {
                        MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                    }
                }

                try {
                    // The viewer gets the whole list through ApplicationData and the row index as
                    // position, along with the row's fields as extras; desc and msg_flag are
                    // always sent as 1.
                    ApplicationData._lstNotificationHistory = list;
                    Intent intent = new Intent(getActivity(), BroadCastMessageView.class);
                    intent.putExtra("title", history.getTitle());
                    intent.putExtra("desc", 1);
                    intent.putExtra("position", position);
                    intent.putExtra("msg_flag", 1);
                    intent.putExtra("message", history.getMessage());
                    intent.putExtra("msgDate", history.getCreatedAt());
                    intent.putExtra("file_name", history.getFile_name());
                    intent.putExtra("messageBy", history.getMessage_by());
                    intent.putExtra("tt", history.getTt());

                    startActivity(intent);
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                } catch (IndexOutOfBoundsException iob) {
                    iob.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });

        rvAllMessageList.setAdapter(emailDataAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Acts when either this fragment's flag or FragmentUnreadMessages' flag is 1; only
            // this fragment's flag is reset here.
            if (refreshPage == 1 || FragmentUnreadMessages.refreshUnreadPage == 1) {
                refreshPage = 0;
                if (ApplicationData._lstNotificationHistory != null) {
                    // When a shared list is present, the field is rebound to it before the adapter
                    // is notified.
                    list = ApplicationData._lstNotificationHistory;
                    emailDataAdapter.notifyDataSetChanged();
                }
                // No progress dialog is shown when the reload comes from the unread-messages flag.
                boolean showProgress = (FragmentUnreadMessages.refreshUnreadPage != 1);
                // Repeats the last request with its stored arguments: the paged one if no date
                // filter was applied, otherwise the date-wise one.
                if (isDateFilter != true) {
                    getBroadCastMessage(showProgress, strlastCDate, strlastMFlag, lastbottomMessageId, lstfindDt);
                } else {
                    getDateWiseMessageList(showProgress, lastTopDt, lastBottomDt);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The action bar title is set on every resume, whether or not a reload ran.
        getMyActivity().getSupportActionBar().setTitle(R.string.email_inbox);
    }

    /**
     * getActivity returns null while the fragment is detached, so callbacks that run after detach
     * get null here.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Next uses direction N and starts from the bottom date of the list on screen;
            // pressing it also enables Previous.
            case R.id.btnAllNext:
                btPrevious.setEnabled(true);
                btPrevious.setBackgroundResource(R.drawable.bg_selector);
                strMFlag = "N";
                messageId = topMessageId;
                strCDate = strBottomDate;

                // When the bottom date equals today's getCurrentDate string, no request is sent
                // and the data_not_available toast is shown; the comparison ignores case but needs
                // the same format.
                if (strCDate.equalsIgnoreCase(getCurrentDate())) {
                    Toast.makeText(getMyActivity(), R.string.data_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    if (Utility.isNetworkConnected(getMyActivity()))
                        getBroadCastMessage(true, strCDate, strMFlag, bottomMessageId, findDt);
                    else {
                        MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                    }
                }

                break;
            // Previous uses direction P, starts from the top date of the list on screen and
            // enables Next; like Next, it sends bottomMessageId and findDt.
            case R.id.btnAllPrevious:
                strMFlag = "P";
                messageId = bottomMessageId;
                btNext.setEnabled(true);
                btNext.setBackgroundResource(R.drawable.bg_selector);
                strCDate = strTopDate;
                if (Utility.isNetworkConnected(getMyActivity()))
                    getBroadCastMessage(true, strCDate, strMFlag, bottomMessageId, findDt);
                else {
                    MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                }
                break;
            case R.id.btnMessages:
                // From now on onResume repeats the date-wise request instead of the paged one.
                isDateFilter = true;

                // calculateDays gives the inclusive day count, or -1 when either field fails to
                // parse. An empty field, a malformed one or a To date before From therefore stops
                // here with the alert, while equal dates give 1 and pass.
                if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <= 0) {
                    CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                    return;
                }
                strMFlag = "P";
                // The chosen range also replaces the date bounds that Previous and Next start
                // from.
                strBottomDate = _tvFromDate.getText().toString();
                strTopDate = _tvToDate.getText().toString();

                if (Utility.isNetworkConnected(getMyActivity()))
                    getDateWiseMessageList(true, strTopDate, strBottomDate);
                else {
                    MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                }
                break;
            // Both pickers fill their field and run the range check as soon as a date is chosen.
            case R.id.dp_from_date: {
                selectDatePicker(getMyActivity(), START_DATE);
            }
            break;
            case R.id.dp_to_date: {
                selectDatePicker(getMyActivity(), END_DATE);
            }
            break;
        }
    }

    /**
     * Opens a picker set to today. action chooses the field to fill, and each pick is checked
     * against the other field. The existing bounds below keep From no later than To.
     */
    private void selectDatePicker(Context context, final int action) {
        DatePickerDialog dpDialog;
        final Calendar c = Calendar.getInstance();
        dpDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current moment and replaces only year, month and day, so the
                // time of day is that of the pick.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (action) {
                    case START_DATE: {
                        // After filling From, a snackbar names any empty field; when both are
                        // filled, an alert appears if calculateDays gives 0 or less.
                        _tvFromDate.setText(AppUtils.formatDateForDisplay(calendar.getTime(), "yyyy-MM-dd"));
                        if (_tvFromDate.getText().toString().isEmpty() || _tvFromDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_from_date));
                        } else if (_tvToDate.getText().toString().isEmpty() || _tvToDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_to_date));
                        } else {
                            if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <= 0) {
                                CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                            }
                        }
                    }
                    break;
                    case END_DATE: {
                        // Same checks as for From; the To date also sets isCurrentDate below.
                        _tvToDate.setText(AppUtils.formatDateForDisplay(calendar.getTime(), "yyyy-MM-dd"));
                        if (_tvFromDate.getText().toString().isEmpty() || _tvFromDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_from_date));
                        } else if (_tvToDate.getText().toString().isEmpty() || _tvToDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(_llFragmentMessage, getString(R.string.please_select_to_date));
                        } else {
                            if (calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim()) <= 0) {
                                CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                            }
                        }
                        // Clears the clock fields before the comparison with today's midnight
                        // below.
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        try {
                            // getCurrentDate's text contains a literal 00:00:00, so parsing it
                            // with this pattern gives today's midnight; on a parse failure
                            // currentDate keeps its previous value.
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00", AppUtils.getAppLocale());
                            Date strCurrentDate = dateFormat.parse(getCurrentDate());
                            currentDate = strCurrentDate.getTime();

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Example: picking today or a later day sets isCurrentDate to true, and
                        // the next date-wise response disables Next; picking yesterday sets it to
                        // false, and Next is enabled.
                        if (calendar.getTime().getTime() >= currentDate) {
                            isCurrentDate = true;
                        } else {
                            isCurrentDate = false;
                        }
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The From picker cannot go past the current To date, and the To picker cannot go before
        // the current From date. An empty or unparsable field leaves that side open.
        if (action == START_DATE) {
            Date mxDate = AppUtils.toDate(_tvToDate.getText().toString().trim(), "yyyy-MM-dd");
            if (mxDate != null) {
                dpDialog.getDatePicker().setMaxDate(mxDate.getTime());
            }
        }

        if (action == END_DATE) {
            Date mxDate = AppUtils.toDate(_tvFromDate.getText().toString().trim(), "yyyy-MM-dd");
            if (mxDate != null) {
                dpDialog.getDatePicker().setMinDate(mxDate.getTime());
            }
        }

        dpDialog.show();
    }

    /**
     * Returns the inclusive number of days from dateEarly to dateLater as a float, or -1 when
     * either string fails to parse or any other exception occurs.
     */
    public float calculateDays(String dateEarly, String dateLater) {
        try {
            Date startDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(dateEarly);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(dateLater);

            // The millisecond difference is divided by one day and 1 is added. Example: equal
            // dates give 0 + 1 = 1, To one day before From gives -1 + 1 = 0, and dates two days
            // apart give 2 + 1 = 3.
            float dayCount = (endDate.getTime() - startDate.getTime()) / (1000.0f * 60 * 60 * 24);
            return (dayCount + 1);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Shows a non-cancelable alert with one OK button, so only that button closes it.
     */
    private void CreateAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.alert);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Hides the soft keyboard from the window that holds the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The time part of the pattern is the literal text 00:00:00, so the result is today's date
     * with a fixed midnight time whatever the clock says.
     */
    public String getCurrentDate() {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00", AppUtils.getAppLocale());
        return dateFormat.format(currentDate);
    }

    /**
     * Posts one page request. On success it replaces the list with the returned page and updates
     * the page bounds and button states. The arguments are whether to show a progress dialog, the
     * start date, direction P or N, the message id and findDt.
     */
    private void getBroadCastMessage(final boolean isshow, String strlastCDate, String strlastMFlag, long lastbottomMessageId, int lstfindDt) {
        if (isshow)
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        // Volley reads these through getParams below when it builds the POST body; sevarthNo comes
        // from shared preferences.
        final Map<String, String> params = new HashMap<>(1);
        params.put("sevarthNo", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("mDate", strlastCDate);
        params.put("mFlag", strlastMFlag);
        params.put("message_id", "" + lastbottomMessageId);
        params.put("findDt", "" + lstfindDt);

        // kept so that onResume can repeat the last request
        this.strlastCDate = strlastCDate;
        this.strlastMFlag = strlastMFlag;
        this.lastbottomMessageId = lastbottomMessageId;
        this.lstfindDt = lstfindDt;

        String url = "https://service.example/hrms_webservices/twenty_ten/get_brodcast_message_find_all.php";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only if this call showed it.
                if (isshow)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());

                try {
                    JSONObject jResult = new JSONObject(response);
                    NotificationHistory history;
                    String result = jResult.getString("success");
                    String msg = jResult.getString("message");

                    // success 1 carries a page: findDt drops to 0, the list is cleared, and
                    // top_date, bottom_date, data_count, max_id and min_id are taken when present.
                    if (result.equalsIgnoreCase("1")) {
                        findDt = 0;
                        list.clear();
                        if (jResult.has("top_date"))
                            strTopDate = jResult.optString("top_date");
                        if (jResult.has("bottom_date"))
                            strBottomDate = jResult.optString("bottom_date");
                        if (jResult.has("data_count"))
                            messageCount = jResult.optInt("data_count");
                        if (jResult.has("max_id"))
                            maximumMessageId = jResult.optLong("max_id");
                        if (jResult.has("min_id"))
                            minimumMessageId = jResult.optLong("min_id");

                        JSONArray jsonArray = jResult.getJSONArray("data");
                        int nLength = jsonArray.length();
                        for (int i = 0; i < nLength; i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            history = new NotificationHistory();
                            // Each field is copied only when its key is present, so a missing key
                            // leaves the NotificationHistory default; message_id is read as an int
                            // here.
                            if (jObj.has("srl_no"))
                                history.setSrlNumber(jObj.getString("srl_no"));

                            if (jObj.has("message_id"))
                                history.setId(jObj.getInt("message_id"));
                            if (jObj.has("message"))
                                history.setMessage(jObj.getString("message"));
                            if (jObj.has("title"))
                                history.setTitle(jObj.getString("title"));
                            if (jObj.has("created_at"))
                                history.setCreatedAt(jObj.getString("created_at"));
                            if (jObj.has("file_name"))
                                history.setFile_name(jObj.getString("file_name"));
                            if (jObj.has("message_by"))
                                history.setMessage_by(jObj.getString("message_by"));
                            if (jObj.has("msg_flag"))
                                history.setMsg_flag(jObj.getInt("msg_flag"));
                            if (jObj.has("tt"))
                                history.setTt(jObj.getString("tt"));
                            if (jObj.has("msgimportantflag"))
                                history.setMsgimportantflag(jObj.getString("msgimportantflag"));
                            list.add(history);
                        }

                        // bottomMessageId and topMessageId become the ids of the last and first
                        // rows of the new page.
                        if (list.size() - 1 >= 0) {
                            bottomMessageId = list.get(list.size() - 1).getId();
                        } else {
                            bottomMessageId = list.get(0).getId();
                        }

                        topMessageId = list.get(0).getId();
                        // This tests the strMFlag field, not the request's argument. In direction
                        // P the top date becomes the last row's created_at and the bottom date the
                        // first row's; in N it is the other way round. With a single row endIndex
                        // is 0, so only the first row's date is applied and the other bound keeps
                        // the response's value.
                        if (strMFlag.equalsIgnoreCase("P")) {
                            int endIndex = list.size() - 1;

                            if (endIndex < 0)
                                endIndex = 0;

                            if (endIndex < list.size() && endIndex > 0)
                                strTopDate = list.get(endIndex).getCreated_at();

                            strBottomDate = list.get(0).getCreated_at();

                        } else if (strMFlag.equalsIgnoreCase("N")) {
                            if (list.size() > 0)
                                strTopDate = list.get(0).getCreated_at();

                            int endIndex = list.size() - 1;

                            if (endIndex < 0)
                                endIndex = 0;

                            if (endIndex < list.size() && endIndex > 0)
                                strBottomDate = list.get(endIndex).getCreated_at();
                        }

                        // A button is disabled when the page reaches an id bound. Example: with
                        // min_id 40, a P page whose last row has id 40 disables Previous. Only the
                        // click handlers enable buttons again.
                        if (strMFlag.equalsIgnoreCase("P") && bottomMessageId == minimumMessageId) {
                            btPrevious.setEnabled(false);
                            btPrevious.setBackground(getResources().getDrawable(R.drawable.bg_disable, getMyActivity().getTheme()));
                        }

                        if (strMFlag.equalsIgnoreCase("N") && topMessageId == maximumMessageId) {
                            btNext.setEnabled(false);
                            btNext.setBackground(getResources().getDrawable(R.drawable.bg_disable, getMyActivity().getTheme()));
                        }
                        emailDataAdapter.notifyDataSetChanged();
                        tvDateRange.setVisibility(View.GONE);
                    } else if (result.equalsIgnoreCase("2")) {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                        list.clear();
                        emailDataAdapter.notifyDataSetChanged();
                        tvDateRange.setVisibility(View.VISIBLE);
                        tvDateRange.setText("There is no unread messages.");
                    } else if (result.equalsIgnoreCase("0")) {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            // On a network or HTTP failure the dialog is dismissed if it was shown and a generic
            // toast appears; the list is left unchanged.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isshow)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                volleyError.printStackTrace();
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, where they update the views.
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts a date-range request and, on success, replaces the list with every message returned
     * for the range; the arguments are stored first so that onResume can repeat the request.
     */
    private void getDateWiseMessageList(final boolean isshow, String fromDate, final String lastBottomDt) {
        // Parameters keep their insertion order; sevarthNo again comes from shared preferences.
        final Map<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarthNo", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("fromDate", fromDate);
        params.put("toDate", lastBottomDt);
        this.lastTopDt = fromDate;
        this.lastBottomDt = lastBottomDt;

        if (isshow)
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        String url = "https://service.example/hrms_webservices/twenty_ten/get_datewise_message_history.php";
        StringRequest request = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isshow)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());

                try {
                    JSONObject jResult = new JSONObject(response);
                    NotificationHistory history;
                    String result = jResult.getString("success");
                    String msg = jResult.getString("message");

                    // Uses the same success codes as the paged request, but only top_date and
                    // bottom_date are read here, not the id bounds or data_count.
                    if (result.equalsIgnoreCase("1")) {
                        findDt = 0;
                        list.clear();
                        if (jResult.has("top_date"))
                            strTopDate = jResult.optString("top_date");
                        if (jResult.has("bottom_date"))
                            strBottomDate = jResult.optString("bottom_date");

                        if (jResult.has("bottom_date"))
                            strBottomDate = jResult.optString("bottom_date");

                        JSONArray jsonArray = jResult.getJSONArray("data");
                        int nLength = jsonArray.length();
                        for (int i = 0; i < nLength; i++) {
                            // a broken item is skipped, the rest are still listed
                            try {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                history = new NotificationHistory();
                                if (jObj.has("srl_no"))
                                    history.setSrlNumber(jObj.getString("srl_no"));
                                // message_id is read as a long here, unlike the paged request.
                                if (jObj.has("message_id"))
                                    history.setId(jObj.getLong("message_id"));
                                if (jObj.has("message"))
                                    history.setMessage(jObj.getString("message"));
                                if (jObj.has("title"))
                                    history.setTitle(jObj.getString("title"));
                                if (jObj.has("created_at"))
                                    history.setCreatedAt(jObj.getString("created_at"));
                                if (jObj.has("file_name"))
                                    history.setFile_name(jObj.getString("file_name"));
                                if (jObj.has("message_by"))
                                    history.setMessage_by(jObj.getString("message_by"));
                                if (jObj.has("msg_flag"))
                                    history.setMsg_flag(jObj.getInt("msg_flag"));
                                if (jObj.has("tt"))
                                    history.setTt(jObj.getString("tt"));
                                if (jObj.has("msgimportantflag"))
                                    history.setMsgimportantflag(jObj.getString("msgimportantflag"));

                                list.add(history);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Here Next follows the To date rather than the id bounds: it is disabled
                        // when the To date picked was today or later and enabled otherwise.
                        // Previous is not changed.
                        if (isCurrentDate) {
                            btNext.setEnabled(false);
                            btNext.setBackground(getResources().getDrawable(R.drawable.bg_disable, getMyActivity().getTheme()));
                        } else {
                            btNext.setEnabled(true);
                            btNext.setBackgroundResource(R.drawable.bg_selector);
                        }

                        // The first and last row ids become the bounds that the paging buttons
                        // work from afterwards.
                        topMessageId = list.get(0).getId();
                        try {
                            bottomMessageId = list.get(list.size() - 1).getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        emailDataAdapter.notifyDataSetChanged();
                        tvDateRange.setVisibility(View.GONE);
                    } else if (result.equalsIgnoreCase("2")) {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                        list.clear();
                        emailDataAdapter.notifyDataSetChanged();
                        tvDateRange.setVisibility(View.VISIBLE);
                        tvDateRange.setText("There is no messages.");
                    } else if (result.equalsIgnoreCase("0")) {
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError error) {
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
        ApplicationData.getInstance().addToRequestQueue(request);
    }
}
