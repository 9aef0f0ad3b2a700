/*
 * Lets a user look up one orderly-room application by its transaction number and shows its header
 * details and its step history. The number comes either from the "TICKET_NUMBER" argument, which
 * starts a lookup as soon as the view is built, or from the edit box when the track button is
 * tapped. Both paths store it in STR_TICKET_NUMBER and call getTicketDetails. That method posts
 * the number through the app-wide Volley queue, maps the reply's "data" object with Gson, fills
 * the header text views and hands the step list to a MultiModuleTrackAdapter.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentOrderlyRoomTrack extends Fragment implements View.OnClickListener {


    /**
     * Number sent as "transaction_id". If it is empty at creation, no automatic lookup runs.
     * onClick overwrites it before each button lookup, and getParams reads it only when Volley
     * builds the request body.
     */
    private String STR_TICKET_NUMBER = "";
    private RecyclerView recyclerView;
    private EditText et_ticket_number;
    private ORApplicationTrackModel _ORTrack;

    private TextViewVerdana tt_raisedby, tt_ticketNo, tt_date, tt_type_name, tt_subject;
    private TextViewVerdana tt_pendingAt, tv_status;
    private MultiModuleTrackAdapter ticketTrackAdapter;
    private String ticket_number, created_on, type_name, subject, raisedby;
    /**
     * Passed to the adapter as its last argument. It stays false unless the arguments carry
     * TICKET_NUMBER, in which case it comes from "remark", defaulting to true.
     */
    private boolean showRemark;

    private OrderlyRoomPOJO _objORPojo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_pfc_track);

        Bundle bundle = getArguments();
        showRemark = false;

        // "remark" is read only together with TICKET_NUMBER. A bundle holding just remark=true
        // leaves showRemark false.
        if (bundle != null && bundle.containsKey("TICKET_NUMBER")) {
            STR_TICKET_NUMBER = bundle.getString("TICKET_NUMBER", "");
            showRemark = bundle.getBoolean("remark", true);
        }

        // Must run before the RecyclerView setup below, because init assigns recyclerView. It must
        // also run after the bundle is read, so the edit box is prefilled with the passed number.
        init(rootView);


        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        ListPaddingDecoration itemDecoration = new ListPaddingDecoration(getMyActivity());
        recyclerView.addItemDecoration(itemDecoration);

        // Only a number passed in the arguments triggers a lookup here. Otherwise the screen waits
        // for the track button.
        if (!STR_TICKET_NUMBER.isEmpty()) {
            if (Utility.isNetworkConnected(getMyActivity()))
                getTicketDetails();
            else
                Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void init(View rootView) {
        recyclerView = rootView.findViewById(R.id.incident_list);

        et_ticket_number = rootView.findViewById(R.id.et_ticket_number);
        et_ticket_number.setText(STR_TICKET_NUMBER);

        Button bt_track = rootView.findViewById(R.id.bt_track);

        tt_raisedby = rootView.findViewById(R.id.tt_raisedby);
        tt_ticketNo = rootView.findViewById(R.id.tt_ticketNo);
        tt_date = rootView.findViewById(R.id.tt_date);
        tt_type_name = rootView.findViewById(R.id.tt_type_name);
        tt_subject = rootView.findViewById(R.id.tt_subject);
        tv_status = rootView.findViewById(R.id.tv_status);
        tt_pendingAt = rootView.findViewById(R.id.tt_pending_at);

        bt_track.setOnClickListener(this);
    }

    /**
     * Callers check the network before calling this. The progress dialog opened here is dismissed
     * in both the success and the error listener, and Volley delivers both on the main thread.
     */
    private void getTicketDetails() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        String urldetail = "https://hrms.example/hrms_webservices/twenty_ten/or_history_tracking_detail.php";

        StringRequest sr = new StringRequest(Request.Method.POST, urldetail,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        try {
                            // A body that is not JSON, or has no "success" key, throws here and
                            // ends in the outer catch, which shows the generic error toast.
                            JSONObject jsonObject = new JSONObject(response);

                            String success = jsonObject.getString("success");

                            // "success" is compared as text. Any value other than "1" leaves the
                            // header views and the list as they were.
                            if (success.equalsIgnoreCase("1")) {

                                Gson output = new Gson();
                                JSONObject mainObj = jsonObject.getJSONObject("data");
                                try {
                                    // Everything from this mapping through the adapter setup sits
                                    // in the inner catch. Any failure there shows the error toast
                                    // only while the fragment is still attached.
                                    _objORPojo = output.fromJson(String.valueOf(mainObj), OrderlyRoomPOJO.class);


                                    tt_raisedby.setText("OR Title " + _objORPojo.getOr_type());
                                    tt_date.setText("Application Date: " + _objORPojo.getApplication_date());
                                    // Reads the first result entry, so an empty result list throws
                                    // at this point and ends in the inner catch. The fields set
                                    // above keep their new text.
                                    tt_ticketNo.setText("Ticket Number: " + _objORPojo.getResult().get(0).getTransaction_id());
                                    tt_type_name.setText("Description: " + _objORPojo.getDescription());
                                    tv_status.setVisibility(View.VISIBLE);

                                    // Maps the codes "0" to "3" onto labels. Any other code makes
                                    // tv_status visible but leaves its existing text unchanged.
                                    if (_objORPojo.getCurrent_status().equals("0"))
                                        tv_status.setText("Status: " + "Pending");
                                    else if (_objORPojo.getCurrent_status().equals("1"))
                                        tv_status.setText("Status: " + "In Process");
                                    else if (_objORPojo.getCurrent_status().equals("2"))
                                        tv_status.setText("Status: " + "Approved");
                                    else if (_objORPojo.getCurrent_status().equals("3"))
                                        tv_status.setText("Status: " + "Rejected");

                                    new TypeToken<List<ORApplicationTrackModel>>() {
                                    }.getType();

                                    // "Pending At" shows the role of the only step, and only when
                                    // the list has exactly one entry.
                                    if (_objORPojo.getResult().size() == 1) {
                                        tt_pendingAt.setText("Pending At: " + _objORPojo.getResult().get(0).getRole_name());
                                        tt_pendingAt.setVisibility(View.VISIBLE);
                                    } else {
                                        tt_pendingAt.setVisibility(View.GONE);
                                    }

                                    // Runs after the size check and overrides it. A first step
                                    // with status "2" or "3" hides "Pending At" even when it is
                                    // the only step.
                                    if (_objORPojo.getResult().get(0).getStatus().equalsIgnoreCase("2") ||
                                            _objORPojo.getResult().get(0).getStatus().equalsIgnoreCase("3")) {
                                        tt_pendingAt.setVisibility(View.GONE);
                                    }

                                    if (_objORPojo.getResult().size() > 0) {
                                        ArrayList<ORApplicationTrackModel> trackList = _objORPojo.getResult();
                                        // drop the first step that has not been processed yet
                                        for (int i = 0; i < trackList.size(); i++) {
                                            _ORTrack = trackList.get(i);
                                            // Only the first entry with a null process date is
                                            // removed, and the loop breaks right after, so indexes
                                            // never shift mid-loop. Example: dates [d1, d2, null,
                                            // null] become [d1, d2, null].
                                            if (_ORTrack.getProcess_date() == null) {
                                                _objORPojo.getResult().remove(i);
                                                break;
                                            }
                                        }

                                        // The adapter is rebuilt on every lookup, so a second
                                        // lookup replaces the previous list rather than adding to
                                        // it.
                                        ticketTrackAdapter = new MultiModuleTrackAdapter(getMyActivity(), _objORPojo.getResult(), 1, showRemark);
                                        recyclerView.setAdapter(ticketTrackAdapter);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (getActivity() != null) {
                                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else if (success.equalsIgnoreCase("0")) {


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only closes the dialog. No message is shown, and the
                // views keep the last result.
                MyCustomProgressDialog.dismissDialog(getMyActivity());

            }
        }) {
            // Volley calls this when it builds the POST body, so it sends whatever
            // STR_TICKET_NUMBER holds at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("transaction_id", STR_TICKET_NUMBER);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(sr);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyActivity().getSupportActionBar();
    }

    /**
     * Casts the host to ActivityMain. It returns null once the fragment is detached, and the calls
     * made on it here then throw.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Uses the clicked view's window token to close the soft keyboard for that window.
     */
    public void hideKeyboard(View v) {
        InputMethodManager inputmanager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_track:
                // Input is not trimmed, so text made only of spaces counts as a number and is
                // sent.
                if (!et_ticket_number.getText().toString().isEmpty()) {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        // Stored before the call, so getParams sends the typed value rather than
                        // the one from the arguments.
                        STR_TICKET_NUMBER = et_ticket_number.getText().toString();
                        getTicketDetails();
                        hideKeyboard(v);
                    } else
                        Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();

                } else {
                    hideKeyboard(v);
                    Toast.makeText(getActivity(), getString(R.string.please_enter_ticket_number), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
