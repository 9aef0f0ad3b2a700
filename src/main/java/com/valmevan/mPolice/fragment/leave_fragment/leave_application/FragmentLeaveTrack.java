/*
 * Shows the processing history of one leave application, with a header and a list of steps. The
 * number to look up comes from the SLR_NO argument, which is fetched as soon as the view is built,
 * or from the text box when the track button is pressed. Both paths choose one of two POST
 * endpoints by SharedPrefUtil.getCityUser and send the user's sevarth id with the trimmed number.
 * On a "success" of "1", the handler fills the header labels and values, the optional weekly-off
 * remark and the shared TicketList behind the RecyclerView adapter. Each request opens
 * MyCustomProgressDialog, and both the response and the error callback close it.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_application;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.MultiModuleTrackAdapter;
import com.valmevan.mPolice.models.LeaveTrackPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentLeaveTrack extends Fragment implements View.OnClickListener {
    /**
     * Built once per view in onCreateView over TicketList. It is attached to the RecyclerView only
     * after a successful response, and every clear or fill of TicketList is followed by
     * notifyDataSetChanged on it.
     */
    private MultiModuleTrackAdapter ticketTrackAdapter;
    private RecyclerView recyclerView;
    /**
     * Rows behind the adapter. initView replaces this with a new empty list, so initView must run
     * before the adapter is built, or the adapter would hold a different list.
     */
    private ArrayList<LeaveTrackPojo> TicketList;

    /**
     * Value fields of the header, filled from data.ApplicationDeatils in a success response. The
     * tv* fields declared further down hold the matching labels.
     */
    private TextViewVerdana tt_raised_by,tt_ticketNo,tt_date,processName;
    /**
     * Last values parsed from ApplicationDeatils, kept only between parsing and setText.
     */
    private String raisedby = "", type_name = "", ticket_number = "", created_on = "";

    private EditText et_ticket_number;
    /**
     * Application number passed as the SLR_NO argument. It stays empty when the fragment is opened
     * without one, and then nothing is fetched until the user presses track.
     */
    private String str_SLR_NO = "";

    /**
     * ll_track_header is set to GONE in initView when the hide_header argument is true.
     */
    LinearLayout ll_track_header,ll_leave_reamrk;
    private LinearLayout llWeeklyOffTrack;
    private TextViewVerdana txtWeeklyOffRemarkTrack;

    /**
     * Flags taken from the arguments: showRemark is passed to the adapter's constructor, and
     * hideHeader hides ll_track_header.
     */
    private boolean showRemark = false,hideHeader = false;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflator, container, R.layout.fragment_leave_track);
        // The arguments are read before initView because initView uses hideHeader and str_SLR_NO.
        // The remark and hide_header flags are read only when SLR_NO is present.
        Bundle bundle = getArguments();
        showRemark = false;
        if (bundle != null && bundle.containsKey("SLR_NO")) {
            str_SLR_NO = bundle.getString("SLR_NO", "");
            showRemark = bundle.getBoolean("remark", false);
            hideHeader = bundle.getBoolean("hide_header", false);
        }

        llWeeklyOffTrack = view.findViewById(R.id.llWeeklyOffTrack);
        txtWeeklyOffRemarkTrack = view.findViewById(R.id.txtWeeklyOffRemarkTrack);

        // initView also assigns recyclerView and TicketList, so the list setup and adapter
        // construction below depend on it running first.
        initView(view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        // The adapter receives TicketList itself, so later clear and add calls on that list change
        // what it shows once it is notified.
        ticketTrackAdapter = new MultiModuleTrackAdapter(getMyActivity(), TicketList,showRemark);

        // An SLR_NO argument starts the lookup at once. initView has already copied the number
        // into et_ticket_number, which getParams reads as transac_no.
        if (!str_SLR_NO.isEmpty()){
            if (Utility.isNetworkConnected(getMyActivity())) {
                TicketList.clear();
                // City users are sent to leave_track_city.php and everyone else to
                // leave_track.php. The two handlers differ mainly in how they parse track_detail.
                if (SharedPrefUtil.getCityUser(getMyActivity()))
                    getTicketDetailsCity();
                else
                    getTicketDetails();
            } else {
                Toast.makeText(getMyActivity(), R.string.please_check_internet_connection,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

    private void initView(View view) {
        TicketList = new ArrayList<LeaveTrackPojo>(1);
        ll_track_header = view.findViewById(R.id.ll_track_header);
        // GONE rather than INVISIBLE, so the hidden header takes no space in the layout.
        if (hideHeader)
            ll_track_header.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.incident_list);
        et_ticket_number = view.findViewById(R.id.et_ticket_number);
        // Pre-filled with the SLR_NO argument, or empty without one. The request always reads the
        // number from this box, not from str_SLR_NO.
        et_ticket_number.setText(str_SLR_NO);
        Button bt_track = view.findViewById(R.id.bt_track);

        tt_raised_by = view.findViewById(R.id.tt_raised_by);
        tt_ticketNo = view.findViewById(R.id.tt_ticketNo);
        tt_date = view.findViewById(R.id.tt_date);
        processName = view.findViewById(R.id.tt_type_name);

        bt_track.setOnClickListener(this);
        // Label views for the header. They stay blank until a success response writes the label
        // strings into them.
        tvRaised_by = view.findViewById(R.id.tvRaised_by);
        tvTicketNo = view.findViewById(R.id.tvTicketNo);
        tvDate = view.findViewById(R.id.tvDate);
        tvType = view.findViewById(R.id.tvType);
    }

    /**
     * Casts the host to ActivityMain. It returns null once the fragment is detached, which is why
     * the response handlers check it before touching views.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    private TextViewVerdana tvRaised_by, tvTicketNo, tvDate, tvType;

    /**
     * Closes the soft keyboard using the window token of the view passed in, which here is the
     * track button.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.bt_track) {
            // With an empty box, no request is sent; the keyboard is closed and a prompt asks for
            // the application number.
            if (!et_ticket_number.getText().toString().isEmpty()) {
                if (Utility.isNetworkConnected(getMyActivity())) {
                    // The earlier application's rows and header go, so a refused or failed lookup
                    // leaves the screen blank, as before the first result.
                    TicketList.clear();
                    ticketTrackAdapter.notifyDataSetChanged();
                    for (TextViewVerdana header : new TextViewVerdana[]{tvRaised_by, tvTicketNo, tvDate, tvType, tt_raised_by, tt_ticketNo, tt_date, processName})
                        header.setText("");
                    llWeeklyOffTrack.setVisibility(View.GONE);
                    if (SharedPrefUtil.getCityUser(getMyActivity()))
                        getTicketDetailsCity();
                    else
                        getTicketDetails();

                    // The keyboard is closed after the request is queued, while the progress
                    // dialog is already on screen.
                    hideKeyboard(view);
                } else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                hideKeyboard(view);
                Toast.makeText(getActivity(), getString(R.string.please_enter_appli_no), Toast.LENGTH_SHORT).show();
            }
        }
    }


    // for city
    private void getTicketDetailsCity() {
        // The dialog opened here is closed by whichever Volley callback runs, response or error.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest int_frm_request = new StringRequest(Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/leave_track_city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // The fragment may have been detached while the request was in flight;
                        // without an activity, the getString calls below would throw.
                        if (getMyActivity() == null) return;
                        if (TicketList.size() > 0)
                            TicketList.clear();
                        else {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());

                            try {
                                // Expected shape: success and message at the top level,
                                // data.ApplicationDeatils for the header and data.track_detail for
                                // the rows. A missing header key makes getString or getJSONObject
                                // throw into the outer catch.
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                // Only "1" and "0" are handled. Any other value leaves the screen
                                // as cleared, with no message.
                                if (success.equalsIgnoreCase("1")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    JSONObject appliDetailsJson = dataObject.getJSONObject("ApplicationDeatils");

                                    raisedby = appliDetailsJson.getString("createdBy");
                                    type_name = appliDetailsJson.getString("processName");
                                    ticket_number = appliDetailsJson.getString("applicationId");
                                    created_on = appliDetailsJson.getString("createdDate");

                                    tvRaised_by.setText(getMyActivity().getString(R.string.application_from));
                                    tvTicketNo.setText(getMyActivity().getString(R.string.application_no));
                                    tvDate.setText(getMyActivity().getString(R.string.date_colon));
                                    tvType.setText(getMyActivity().getString(R.string.type_colon));

                                    tt_raised_by.setText(raisedby);
                                    tt_ticketNo.setText(ticket_number);

                                    // The weekly-off box is shown only when the key exists and
                                    // AppUtils.isEmpty rejects its value; otherwise it is hidden,
                                    // so a remark from an earlier lookup never lingers.
                                    if (appliDetailsJson.has("weekly_off_remark")) {
                                        if (!AppUtils.isEmpty(appliDetailsJson.getString("weekly_off_remark"))) {
                                            llWeeklyOffTrack.setVisibility(View.VISIBLE);
                                            txtWeeklyOffRemarkTrack.setText(appliDetailsJson.getString("weekly_off_remark"));
                                        } else {
                                            llWeeklyOffTrack.setVisibility(View.GONE);
                                        }
                                    } else {
                                        llWeeklyOffTrack.setVisibility(View.GONE);
                                    }

                                    // The server may send an empty date or the text "null". In
                                    // that case the value field repeats the date label; otherwise
                                    // the date goes through
                                    // AppUtils.convertDateyyyymmddToddmmyyyy.
                                    if (!TextUtils.isEmpty(created_on) &&
                                            !created_on.equalsIgnoreCase("null")) {
                                        tt_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(created_on));
                                    } else {
                                        tt_date.setText(getMyActivity().getString(R.string.date_colon));
                                    }
                                    processName.setText(type_name);
                                    // Rows are parsed in their own try, so a bad track_detail is
                                    // only logged, and the header already filled stays on screen
                                    // without an error toast.
                                    try {
                                        // track_detail is optional here. When it is absent or not
                                        // an array, the adapter is not attached and no rows
                                        // appear. An empty array still attaches the adapter with
                                        // zero rows.
                                        if (dataObject.optJSONArray("track_detail") != null) {
                                            JSONArray jsonArray = dataObject.getJSONArray("track_detail");
                                            if (jsonArray.length() > 0) {
                                                Gson gson = new Gson();
                                                // Gson maps the whole array in one step through a
                                                // TypeToken for List<LeaveTrackPojo>. The per-field
                                                // defaults used by the non-city handler, such as
                                                // blanking a "null" remark, are not applied on this
                                                // path.
                                                Type type = new TypeToken<List<LeaveTrackPojo>>() {
                                                }.getType();
                                                ArrayList<LeaveTrackPojo> leaveTrackList = gson.fromJson(jsonArray.toString(), type);
                                                TicketList.addAll(leaveTrackList);
                                            }

                                            // The adapter is attached here rather than in
                                            // onCreateView, so the list has no adapter until the
                                            // first lookup that returns track_detail.
                                            recyclerView.setAdapter(ticketTrackAdapter);
                                            ticketTrackAdapter.notifyDataSetChanged();

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (success.equalsIgnoreCase("0")) {
                                    // A success of "0" shows the server's own message as the
                                    // reason.
                                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                                }

                            } catch (Exception e) {
                                // Reached on malformed JSON or a missing required key. Any header
                                // fields set before the failure stay, and a generic error toast is
                                // shown.
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged and close the dialog. No message is
                // shown, so after a track press the screen simply stays blank.
                error.printStackTrace();
                MyCustomProgressDialog.dismissDialog(getMyActivity());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so transac_no is whatever the
                // box holds at that moment, trimmed. sevarth_number identifies the logged-in user
                // from shared preferences.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("transac_no", et_ticket_number.getText().toString().trim());
                return params;
            }
        };

        // Queued on the app-wide Volley queue, which delivers callbacks on the main thread, so the
        // handlers can update views directly.
        ApplicationData.getInstance().addToRequestQueue(int_frm_request);
    }


    /**
     * Makes the same request with the same header handling as getTicketDetailsCity, but against
     * leave_track.php, and here track_detail is required and read field by field.
     */
    private void getTicketDetails() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest int_frm_request = new StringRequest(Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/leave_track.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        if (getMyActivity() == null) return;
                        if (TicketList.size() > 0)
                            TicketList.clear();
                        else {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                if (success.equalsIgnoreCase("1")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    JSONObject appliDetailsJson = dataObject.getJSONObject("ApplicationDeatils");

                                    raisedby = appliDetailsJson.getString("createdBy");
                                    type_name = appliDetailsJson.getString("processName");
                                    ticket_number = appliDetailsJson.getString("applicationId");
                                    created_on = appliDetailsJson.getString("createdDate");

                                    tvRaised_by.setText(getMyActivity().getString(R.string.application_from));
                                    tvTicketNo.setText(getMyActivity().getString(R.string.application_no));
                                    tvDate.setText(getMyActivity().getString(R.string.date_colon));
                                    tvType.setText(getMyActivity().getString(R.string.type_colon));

                                    tt_raised_by.setText(raisedby);
                                    tt_ticketNo.setText(ticket_number);

                                    if (!TextUtils.isEmpty(created_on) &&
                                            !created_on.equalsIgnoreCase("null")) {
                                        tt_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(created_on));
                                    } else {
                                        tt_date.setText(getMyActivity().getString(R.string.date_colon));
                                    }
                                    // processName shows the application type from processName,
                                    // next to the tvType label.
                                    processName.setText(type_name);

                                    if (appliDetailsJson.has("weekly_off_remark")) {
                                        if (!AppUtils.isEmpty(appliDetailsJson.getString("weekly_off_remark"))) {
                                            llWeeklyOffTrack.setVisibility(View.VISIBLE);
                                            txtWeeklyOffRemarkTrack.setText(appliDetailsJson.getString("weekly_off_remark"));
                                        } else {
                                            llWeeklyOffTrack.setVisibility(View.GONE);
                                        }
                                    } else {
                                        llWeeklyOffTrack.setVisibility(View.GONE);
                                    }

                                    // getJSONArray throws when track_detail is missing, which
                                    // lands in the outer catch. The header stays filled, the error
                                    // toast appears and no adapter is attached.
                                    JSONArray jsonArray = dataObject.getJSONArray("track_detail");
                                    int length = jsonArray.length();
                                    if (length > 0) {
                                        // Each element becomes one LeaveTrackPojo. optString gives
                                        // "" for an absent key, so a partial row still appears.
                                        // The key toatl_days is read exactly as spelled.
                                        for (int i = 0; i < length; i++) {
                                            LeaveTrackPojo leaveTrackPojo = new LeaveTrackPojo();
                                            JSONObject singleJsonObject = jsonArray.getJSONObject(i);
                                            leaveTrackPojo.setProcess_by(singleJsonObject.optString("process_by"));
                                            leaveTrackPojo.setProcess_step(singleJsonObject.optString("process_step"));
                                            leaveTrackPojo.setFrom_date(singleJsonObject.optString("from_date"));
                                            leaveTrackPojo.setTo_date(singleJsonObject.optString("to_date"));
                                            leaveTrackPojo.setToatl_days(singleJsonObject.optString("toatl_days"));
                                            leaveTrackPojo.setStatus(singleJsonObject.optString("status"));
                                            // For remark, a missing key makes getString throw, and
                                            // the catch stores "". An empty value or the literal
                                            // text "null" also becomes "", so the adapter never
                                            // receives null. Example: {"remark":"null"} gives "",
                                            // {"remark":"Approved"} gives "Approved".
                                            try{
                                                if (!AppUtils.isEmpty(singleJsonObject.getString("remark"))){
                                                    if (!singleJsonObject.getString("remark").equalsIgnoreCase("null"))
                                                        leaveTrackPojo.setRemark(singleJsonObject.getString("remark"));
                                                    else
                                                        leaveTrackPojo.setRemark("");
                                                }
                                                else
                                                    leaveTrackPojo.setRemark("");
                                            }catch (Exception e){
                                                leaveTrackPojo.setRemark("");
                                                e.printStackTrace();
                                            }

                                            TicketList.add(leaveTrackPojo);
                                        }

                                    }

                                    // Attached even when the array was empty, in which case the
                                    // list shows zero rows under a filled header.
                                    recyclerView.setAdapter(ticketTrackAdapter);
                                    ticketTrackAdapter.notifyDataSetChanged();

                                } else if (success.equalsIgnoreCase("0")) {
                                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                                }

                            } catch (
                                    Exception e) {
                                // Any parse failure outside the per-row remark handling ends here,
                                // including a missing ApplicationDeatils key or a non-object row.
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in the city variant, errors only log and close the dialog, without a message.
                error.printStackTrace();
                MyCustomProgressDialog.dismissDialog(getMyActivity());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same two parameters as the city request, read when Volley builds the body.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("transac_no", et_ticket_number.getText().toString().trim());
                return params;
            }
        };

        // Added to the shared queue, and the response arrives later on the main thread.
        ApplicationData.getInstance().addToRequestQueue(int_frm_request);
    }
}
