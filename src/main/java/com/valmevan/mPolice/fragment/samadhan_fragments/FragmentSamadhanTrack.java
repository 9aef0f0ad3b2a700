/*
 * Shows the status of one ticket. The user types a ticket number, or the fragment is handed one,
 * and it is POSTed to a ticket-track web service with Volley; the JSON reply fills a header block
 * and a RecyclerView of update rows. onCreateView reads an optional TICKET_NUMBER argument and
 * puts it in the text box through init; when the number is set and the network is up, it starts a
 * lookup at once. The Track button starts the same lookup for whatever is typed. TicketList is
 * shared state: the adapter is built on it, getTicketDetails fills it, and both entry points clear
 * it before each request.
 */
package com.valmevan.mPolice.fragment.samadhan_fragments;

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
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.TicketTrackAdapter;
import com.valmevan.mPolice.models.TicketTrackHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSamadhanTrack extends Fragment implements View.OnClickListener {

    private EditText et_ticket_number;

    private TextViewVerdana tt_raisedby, tt_ticketNo, tt_date, tt_type_name, tt_subject, tv_status;

    private RecyclerView recyclerView;

    /**
     * Rows for the update list. It is created in init and handed to the adapter by reference, so
     * filling or clearing it changes what the adapter shows once it is notified or re-attached.
     */
    private List<TicketTrackHistory> TicketList;

    private TicketTrackAdapter ticketTrackAdapter;

    /**
     * Ticket passed in through the TICKET_NUMBER argument; empty means no automatic lookup when
     * the screen opens.
     */
    private String STR_TICKET_NUMBER = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_pfc_track);

        // Read before init, because init copies it into the ticket box that the request later
        // reads.
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("TICKET_NUMBER")) {
            STR_TICKET_NUMBER = arguments.getString("TICKET_NUMBER", "");
        }

        // init must run before the adapter is built, since init creates TicketList.
        init(view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        // The adapter is not attached here; the response handler attaches it after a successful
        // parse, so the list area stays empty until then.
        ticketTrackAdapter = new TicketTrackAdapter(getMyActivity(), TicketList);
        if (!STR_TICKET_NUMBER.isEmpty()) {
            if (Utility.isNetworkConnected(getMyActivity())) {
                TicketList.clear();
                getTicketDetails();
            } else {
                Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
        return view;

    }

    private void init(View view) {

        TicketList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.incident_list);
        et_ticket_number = view.findViewById(R.id.et_ticket_number);
        et_ticket_number.setText(STR_TICKET_NUMBER);
        Button bt_track = view.findViewById(R.id.bt_track);
        tt_raisedby = view.findViewById(R.id.tt_raisedby);
        tt_ticketNo = view.findViewById(R.id.tt_ticketNo);
        tt_date = view.findViewById(R.id.tt_date);
        tt_type_name = view.findViewById(R.id.tt_type_name);
        tt_subject = view.findViewById(R.id.tt_subject);
        tv_status = view.findViewById(R.id.tv_status);

        bt_track.setOnClickListener(this);
    }

    /**
     * Sends the number currently in the ticket box as the ticket_number form field and fills the
     * screen from the reply. A reply with success "1" carries a data array whose items hold header
     * fields and an update_data array. With success "0" its message is shown as a toast; any other
     * success value does nothing beyond closing the dialog.
     */
    private void getTicketDetails() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ticket_track.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        if (getMyActivity() == null) return;
                        // Parsing happens only when the list is empty at reply time; both callers
                        // clear it before sending, so a fresh request takes the else branch.
                        if (TicketList.size() > 0) {
                            TicketList.clear();
                        } else {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String successStatus = jsonObject.getString("success");
                                if (successStatus.equalsIgnoreCase("1")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    int arrayLength = jsonArray.length();
                                    // Every data item overwrites the same header fields, so the
                                    // last one is shown, while update rows from all items pile
                                    // into one list: two items with 2 and 3 updates give 5 rows
                                    // under the second item's header.
                                    for (int i = 0; i < arrayLength; i++) {
                                        JSONObject data = jsonArray.getJSONObject(i);
                                        raisedby = data.getString("raisedby");
                                        type_name = data.getString("type_name");
                                        ticket_number = data.getString("ticket_number");
                                        subject = data.getString("subject");
                                        created_on = data.getString("created_on");


                                        tv_status.setVisibility(View.VISIBLE);
                                        tt_raisedby.setText(getMyActivity().getString(R.string.raised_by_colon) + raisedby);
                                        tt_ticketNo.setText(getMyActivity().getString(R.string.ticket_no_colon) + ticket_number);
                                        tt_date.setText(getMyActivity().getString(R.string.date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(created_on));
                                        tt_type_name.setText(getMyActivity().getString(R.string.type_colon) + type_name);
                                        tt_subject.setText(getMyActivity().getString(R.string.subject_colon) + subject);

                                        JSONArray jsonArrayUpdate = data.getJSONArray("update_data");
                                        int arrayLengthUpdate = jsonArrayUpdate.length();
                                        if (arrayLengthUpdate > 0) {
                                            for (int j = 0; j < arrayLengthUpdate; j++) {
                                                TicketTrackHistory pfcTrack = new TicketTrackHistory();

                                                JSONObject updateValues = jsonArrayUpdate.getJSONObject(j);

                                                pfcTrack.setResolvedby(updateValues.getString("resolvedby"));
                                                pfcTrack.setT_created(updateValues.getString("t_created"));
                                                pfcTrack.setT_modified(updateValues.getString("t_modified"));
                                                pfcTrack.setD_diff(updateValues.getString("d_diff"));
                                                pfcTrack.setStatus(updateValues.getString("status"));
                                                pfcTrack.setRemark(updateValues.getString("remark"));
                                                TicketList.add(pfcTrack);
                                            }
                                        }
                                    }
                                    // Setting the adapter again rebinds the whole list, so no
                                    // separate notify call is needed after filling it.
                                    recyclerView.setAdapter(ticketTrackAdapter);
                                } else if (successStatus.equalsIgnoreCase("0")) {
                                    Toast.makeText(getMyActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("ticket_number", et_ticket_number.getText().toString());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is ActivityMain with a support action bar; the title is set again on
        // every resume.
        getMyActivity().getSupportActionBar().setTitle(R.string.shamadhan);
    }

    /**
     * Casts the host activity; getActivity returns null once the fragment is detached, which is
     * why onResponse checks it.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Header values from the latest parsed data item; used only inside onResponse.
     */
    private String created_on, ticket_number, subject, type_name, raisedby;

    /**
     * Closes the soft keyboard for the window that holds the given view; a flags value of 0 puts
     * no condition on hiding.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_track:
                // An empty box shows a toast instead of sending a request; whitespace-only text is
                // not empty and is sent as it is.
                if (!et_ticket_number.getText().toString().isEmpty()) {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        // The earlier ticket's rows and header go, so a refused or failed lookup
                        // leaves the screen blank, as before the first result.
                        TicketList.clear();
                        ticketTrackAdapter.notifyDataSetChanged();
                        for (TextViewVerdana header : new TextViewVerdana[]{tt_raisedby, tt_ticketNo, tt_date, tt_type_name, tt_subject})
                            header.setText("");
                        getTicketDetails();
                        hideKeyboard(v);
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideKeyboard(v);
                    Toast.makeText(getActivity(), getString(R.string.please_enter_ticket_number), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
