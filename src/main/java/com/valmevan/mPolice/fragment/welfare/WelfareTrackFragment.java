/*
 * Looks up a welfare application by its transaction ID and shows its header details, its
 * attachments and the list of its processing stages. A tap on the track button clears the stage
 * list and posts the ID to the tracking service. The reply handler stores the header values in
 * fields, fills the card and the file list, and loads each entry of "details" into the list behind
 * WelfareTrackAdapter. The show/hide toggle and the PDF opener later read those same fields, so
 * they reflect only the last successful reply. Views, lists and adapters come from onCreateView
 * through init, which must run before any click handler.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ViewerWebViewActivity;
import com.valmevan.mPolice.adapters.FileDocListAdapter;
import com.valmevan.mPolice.adapters.WelfareTrackAdapter;
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFTrackPojo;
import com.valmevan.mPolice.models.FileModel;
import com.valmevan.mPolice.models.WelfareHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelfareTrackFragment extends Fragment implements View.OnClickListener {

    /**
     * Stage rows from the "details" array of the latest reply; this same list object is handed to
     * WelfareTrackAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<PWFTrackPojo> TicketList;
    private RecyclerView recyclerView;
    private WelfareTrackAdapter welfareTrackAdapter;
    private RecyclerView recyclerViewFileList;
    private FileDocListAdapter fileDocListAdapter;
    private EditTextVerdana et_ticket_number;
    /**
     * Header values from the latest successful reply; the card, the toggle and the PDF viewer all
     * build their text and URLs from these, and each stays null until a reply sets it.
     */
    private String ticket_number, subject, raisedby, pdffile, files, created_on, pdfPath;
    Button bt_track;
    /**
     * Backing list of fileDocListAdapter, rebuilt from filesArray each time the card is filled.
     */
    ArrayList<FileModel> fileModelArrayList = new ArrayList<>();
    /**
     * Attachment names split from the reply's "attachment" string; it is assigned only when a
     * reply reports success.
     */
    ArrayList<String> filesArray;
    private TextViewVerdana tv_status, dr_open;
    private TextViewVerdana tt_raisedby, tt_ticketNo, tt_subject, tt_date, tt_showimage_wf, tv_pdf_file_data;
    private TextViewVerdana show_hide;
    private CardView tt_card_view;
    /**
     * Transaction ID passed in through the "SLR_NO" argument and used to prefill the ID field.
     */
    String str_SLR_NO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_welfare_track);
        Bundle args = this.getArguments();
        if (args != null) {
            // When the key is absent str_SLR_NO stays null, and the later setText(null) leaves the
            // field empty because a TextView treats null text as empty.
            if (args.containsKey("SLR_NO")) {
                str_SLR_NO = args.getString("SLR_NO", "");
            }
        }
        // Must run first: every line below uses the views and the stage list that init creates.
        init(view);
        et_ticket_number.setText(str_SLR_NO);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Both adapters are built here but attached to their RecyclerViews only when a reply or
        // the toggle has filled their lists.
        welfareTrackAdapter = new WelfareTrackAdapter(getMyActivity(), TicketList);
        recyclerViewFileList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewFileList.setLayoutManager(layoutManager);
        fileDocListAdapter = new FileDocListAdapter(getMyActivity(), fileModelArrayList);
        return view;
    }

    /**
     * Posts the officer's sevarth number and deputed unit ID, both read from shared preferences,
     * to the welfare list service; a failure shows the error message as a long toast.
     */
    private void getWelfareHistory() {
        Map<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
        CallWebservice.getWebservice(false, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_app_list.php", params, new VolleyResponseListener<WelfareHistory>() {
            @Override
            public void onError(String message) {
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(WelfareHistory[] response, String status) {
            }
        }, WelfareHistory[].class);
    }


    /**
     * Returns null once the fragment is detached, which the reply handler checks; a host other
     * than ActivityMain makes the cast throw ClassCastException.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }


    /**
     * Binds the views, creates the stage list that WelfareTrackAdapter wraps, and registers this
     * fragment as click listener for the track button, the toggle and the PDF opener.
     */
    private void init(View view) {
        TicketList = new ArrayList<>(1);
        recyclerView = view.findViewById(R.id.incident_list_wf);
        et_ticket_number = view.findViewById(R.id.et_ticket_number_wf);
        bt_track = view.findViewById(R.id.bt_track_wf);
        tt_raisedby = view.findViewById(R.id.tt_raisedby_wf);
        tt_ticketNo = view.findViewById(R.id.tt_ticketNo_wf);
        tt_date = view.findViewById(R.id.tt_date_wf);
        tt_subject = view.findViewById(R.id.tt_subject_wf);
        show_hide = view.findViewById(R.id.show_hide_wf);
        show_hide.setOnClickListener(this);
        tv_status = view.findViewById(R.id.tv_status_wf);
        tt_card_view = view.findViewById(R.id.tt_card_view_wf);
        tt_showimage_wf = view.findViewById(R.id.tt_showimage_wf);
        recyclerViewFileList = view.findViewById(R.id.imagelist);
        tv_pdf_file_data = view.findViewById(R.id.tv_pdf_file_data);
        dr_open = view.findViewById(R.id.dr_open);


        bt_track.setOnClickListener(this);
        dr_open.setOnClickListener(this);



    }


    @Override
    public void onClick(View v) {
        // The track button, the PDF opener and the show/hide toggle all route here, each under its
        // own case.
        switch (v.getId()) {
            case R.id.bt_track_wf:
                // An empty ID only hides the keyboard and prompts; with an ID, connectivity is
                // checked before any request is sent.
                if (!et_ticket_number.getText().toString().isEmpty()) {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        // Cleared here, and the adapter told, so no rows of an earlier track stay
                        // shown while this one runs.
                        TicketList.clear();
                        welfareTrackAdapter.notifyDataSetChanged();
                        getTicketDetails();
                        hideKeyboard(v);
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideKeyboard(v);
                    Toast.makeText(getActivity(), getString(R.string.please_enter_transaction_id), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dr_open:
                Intent intent = new Intent(getActivity(), ViewerWebViewActivity.class);
                intent.putExtra("selectedPath", "https://portal.example" + pdfPath + pdffile);
                intent.putExtra("selectedFileName", pdffile);
                getActivity().startActivity(intent);
                break;

            case R.id.show_hide_wf:
                // isShown is true only when the card and all its ancestors are visible and
                // attached, so the toggle flips on what is actually on screen.
                if (tt_card_view.isShown()) {
                    tt_card_view.setVisibility(View.GONE);
                    show_hide.setText(R.string.show_ticket_details);
                } else {
                    tt_card_view.setVisibility(View.VISIBLE);
                    show_hide.setText(R.string.hide_ticket_details);
                    // Re-renders the card from the fields stored by the last reply, so it needs no
                    // new request.
                    tt_raisedby.setText("द्वारे विनंती : " + raisedby);
                    tt_ticketNo.setText(getMyActivity().getString(R.string.transaction_id) + ticket_number);
                    if (TextUtils.isEmpty(created_on)) {
                        tt_date.setText("");
                    } else {
                        tt_date.setText(getMyActivity().getString(R.string.date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(created_on));
                    }

                    tt_subject.setText(getMyActivity().getString(R.string.subject_colon) + subject);
                    // A JSON null arrives as the text "null", so it is treated like an empty name
                    // and only the "PDF: " prefix is shown.
                    if (TextUtils.isEmpty(pdffile) || pdffile.equalsIgnoreCase("null")) {
                        tv_pdf_file_data.setText("PDF: ");
                    } else {
                        tv_pdf_file_data.setText("PDF: " + pdffile);
                    }
                    tt_showimage_wf.setVisibility(View.VISIBLE);
                    recyclerViewFileList.setVisibility(View.VISIBLE);

                    // The file list is cleared before each rebuild, so repeated toggling does not
                    // duplicate entries.
                    fileModelArrayList.clear();
                    for (int i = 0; i < filesArray.size(); i++) {
                        FileModel fModel = new FileModel();
                        fModel.setFileName(filesArray.get(i).toString());
                        // Each attachment URL follows the same host, pdfPath and name rule as the
                        // PDF link.
                        fModel.setFilePath("https://portal.example" + pdfPath + filesArray.get(i).toString());
                        fileModelArrayList.add(fModel);

                    }

                    recyclerViewFileList.setAdapter(fileDocListAdapter);
                    fileDocListAdapter.notifyDataSetChanged();
                }

        }
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Shows a progress dialog, posts the entered ID to the tracking service, and handles the reply
     * on the main thread, where Volley delivers its callbacks.
     */
    private void getTicketDetails() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_track.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // After the fragment is detached getMyActivity returns null, so the
                        // handler stops before touching the dialog or any view.
                        if (getMyActivity() == null) {
                            return;
                        }
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // Rows left from an earlier response are cleared before this reply is
                        // parsed.
                        if (TicketList.size() > 0) {
                            TicketList.clear();
                            welfareTrackAdapter.notifyDataSetChanged();
                        }
                        {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            try {
                                PWFTrackPojo pwfTrackPojo;
                                JSONObject obj = new JSONObject(response);
                                // getString throws when a key is missing, which lands in the catch
                                // and its generic error toast; "1" fills the screen, "0" shows the
                                // server's message, and any other value changes nothing beyond
                                // closing the dialog.
                                String success = obj.getString("success");
                                String message = obj.getString("message");

                                if (success.equalsIgnoreCase("1")) {
                                    JSONObject data = obj.getJSONObject("data");
                                    raisedby = data.optString("name");
                                    ticket_number = data.optString("transaction_id");
                                    subject = data.optString("scheme_name");
                                    // pdf_name, pdf_path and attachment use getString, so a
                                    // missing key aborts the parse; name, transaction_id,
                                    // scheme_name and created_on use optString and fall back to
                                    // "".
                                    pdffile = data.getString("pdf_name");
                                    pdfPath = data.getString("pdf_path");
                                    files = data.getString("attachment");
                                    // String.split drops trailing empty strings but keeps a lone
                                    // one, so "a.pdf,b.jpg" gives two names, "a.pdf," gives one,
                                    // and an empty attachment one empty name; that name, like the
                                    // "null" of a JSON null, is dropped below.
                                    String[] separated = files.split(",");
                                    filesArray = new ArrayList<>(Arrays.asList(separated));
                                    if (TextUtils.isEmpty(files) || files.equalsIgnoreCase("null")) {
                                        filesArray.clear();
                                    }


                                    created_on = data.optString("created_on");
                                    // The toggle, status and PDF controls are made visible only
                                    // once a reply has succeeded.
                                    show_hide.setVisibility(View.VISIBLE);
                                    tv_status.setVisibility(View.VISIBLE);
                                    tv_pdf_file_data.setVisibility(View.VISIBLE);
                                    dr_open.setVisibility(View.VISIBLE);

                                    // A successful track flips the card: when it is on screen it
                                    // is hidden and the toggle offers to show it, otherwise it is
                                    // filled from the new values and shown.
                                    if (tt_card_view.isShown()) {
                                        tt_card_view.setVisibility(View.GONE);
                                        show_hide.setText(R.string.show_ticket_details);
                                    } else {
                                        tt_card_view.setVisibility(View.VISIBLE);
                                        show_hide.setText(R.string.hide_ticket_details);
                                        tt_raisedby.setText("द्वारे विनंती : " + raisedby);
                                        tt_ticketNo.setText(getMyActivity().getString(R.string.transaction_id) + ticket_number);

                                        // An empty or "null" date shows only the label; otherwise
                                        // created_on goes through the AppUtils converter before
                                        // display.
                                        if (TextUtils.isEmpty(created_on) || created_on.equalsIgnoreCase("null")) {
                                            tt_date.setText("" + getMyActivity().getString(R.string.date_colon));
                                        } else {
                                            tt_date.setText(getMyActivity().getString(R.string.date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(created_on));
                                        }


                                        tt_subject.setText(getMyActivity().getString(R.string.subject_colon) + subject);
                                        if (TextUtils.isEmpty(pdffile) || pdffile.equalsIgnoreCase("null")) {
                                            tv_pdf_file_data.setText("PDF: ");
                                        } else {
                                            tv_pdf_file_data.setText("PDF: " + pdffile);
                                        }

                                        recyclerViewFileList.setVisibility(View.VISIBLE);
                                        fileModelArrayList.clear();
                                        for (int i = 0; i < filesArray.size(); i++) {
                                            FileModel fModel = new FileModel();
                                            fModel.setFileName(filesArray.get(i));
                                            fModel.setFilePath("https://portal.example" + pdfPath + filesArray.get(i));
                                            fileModelArrayList.add(fModel);
                                        }
                                        recyclerViewFileList.setAdapter(fileDocListAdapter);
                                        fileDocListAdapter.notifyDataSetChanged();
                                    }
                                    // "details" is read after the card has been filled, so a
                                    // missing key leaves the card updated but shows the error
                                    // toast and adds no rows.
                                    JSONArray jsonArray = data.getJSONArray("details");

                                    int Length;
                                    Length = jsonArray.length();

                                    if (Length > 0) {
                                        for (int i = 0; i < Length; i++) {

                                            // Each entry becomes one row; any key missing from an
                                            // entry yields "" through optString.
                                            pwfTrackPojo = new PWFTrackPojo();
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            pwfTrackPojo.setTransaction_id(jsonObject.optString("transaction_id"));
                                            pwfTrackPojo.setName(jsonObject.optString("name"));
                                            pwfTrackPojo.setRemark(jsonObject.optString("remark"));
                                            pwfTrackPojo.setFrom_date(jsonObject.optString("from_date"));
                                            pwfTrackPojo.setTo_date(jsonObject.optString("to_date"));
                                            pwfTrackPojo.setStatus(jsonObject.optString("status"));
                                            pwfTrackPojo.setTotal_days(jsonObject.optString("totaldays"));
                                            TicketList.add(pwfTrackPojo);
                                        }


                                    }
                                    Log.v("ticketlist", TicketList.toString());
                                    // The stage adapter is attached here, after the rows are in
                                    // place, and then told to redraw.
                                    recyclerView.setAdapter(welfareTrackAdapter);
                                    welfareTrackAdapter.notifyDataSetChanged();
                                } else if (success.equalsIgnoreCase("0")) {
                                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                                    // On a "0" reply the card and the toggle are hidden, and the
                                    // stage list stays empty after the clearing above.
                                    tt_card_view.setVisibility(View.GONE);
                                    show_hide.setVisibility(View.GONE);


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {


            // Volley calls getParams while building the form body, so the ID is read from the
            // field at send time rather than at the moment of the click.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new LinkedHashMap<>(1);
                MyData.put("transaction_id", et_ticket_number.getText().toString());

                return MyData;
            }


        };
        // Fifty-second timeout with Volley's default retry count of one and backoff multiplier of
        // one, so a retried attempt waits up to 100 seconds.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request goes onto the app-wide queue held by ApplicationData, which sends it and
        // invokes the listeners above.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

}
