/*
 * Shows one pending orderly-room request and sends the signed-in officer's decision on it.
 * initView fetches the request details by transaction id. Then, depending on the host activity's
 * IS_OR_APPROVAL flag, it either loads a single forward-to list or offers a Yes / No / Forward To
 * choice, whose forward branch chains a unit list into a per-unit role list. The spinner listeners
 * store their picks in shared fields (_strStatusId, _strForwardToId, _strSelectedUnitId), which
 * validateFields checks and submiteORRequest posts when submit is tapped. Attachments from the
 * details response are listed and can be downloaded to a local folder and opened.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.Images;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every network call is a Volley StringRequest queued on ApplicationData. Each listener parses a
 * JSON object and uses its "data" only when the "success" field equals "1"; any other value is
 * ignored without a message, except where noted below.
 */
public class FragmentApproveForwardOR extends Fragment implements View.OnClickListener {

    private View _fragentView;
    private TextViewVerdana _txtDescription, _viewAttachments, _txtRequireOR;
    private TextViewVerdana _tvSevarthNumber, _tvDesignation, _tvUnit, _tvSubUnit, _tvApplicationDate, _orRemarks, _tvAttachmentCount;
    /**
     * The Emp and Profile pairs are parallel lists: index i of a names list labels index i of its
     * ids list, and index 0 holds a prompt with id "0", so a spinner position indexes both
     * directly.
     */
    private ArrayList<String> _lstORTitles, _lstORIds, _lstEmpNames, _lstEmpIds, _lstProfileNames, _lstProfileListIds;
    private Spinner _spnORTitle, _spnForwardListTo;
    /**
     * _strStatusId is the status code posted on submit: "1" for a forward (the default set in
     * initView), "2" for Yes and "3" for No, as picked in the title spinner.
     */
    private String _strSevarthId, _strTitle, _strStatusId;
    String _strUNitNmae;
    private EditTextVerdana _edtRemark;
    private int _intTitleNumber;
    private Button _btnSubmit, _btnAttachment;
    private List<Images> filepathList;
    LeaveDocAdapter leaveDocAdapter;
    private RecyclerView _rvAttachmentList;
    private Spinner _spnForwardTo;
    /**
     * _strForwardTo holds the picked label, which validateFields checks in the single-list mode;
     * _strForwardToId is the id that gets posted, filled either from the forward-officer list or
     * from the role list.
     */
    private String _strForwardTo, _strForwardToId;
    LinearLayout llForwardTo, llApprove, llForwardListTo;
    /**
     * Unit picked in the unit spinner of the approval flow. Its id drives the role request and is
     * posted as multitple_unit_id.
     */
    private String _strSelectedUnitName;
    private String _strSelectedUnitId;
    /**
     * Request details mapped by Gson from the details response; null until that response has been
     * handled.
     */
    private ORPendingDetails _objORPojo;
    private ArrayList<AttachedFileModule> attachedFileList;
    private LinearLayoutManager layoutManager;
    private LeaveFormDocAdapter feedDocAdapter;
    private String _strDescription;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private Spinner _spnSubUnits;
    private Spinner _spnFwdDesig;
    private ArrayList<String> _lstSubUnitsNames;
    private ArrayList<String> _lstSubUnitIds;
    private String _strSubUnitId;
    private String _strFwdDeptId;
    private ArrayList<String> _lstFwdOfficerNames;
    private ArrayList<String> _lstFwdOfficerIds;
    private ArrayList<String> _lstFwdDesignNames;
    private ArrayList<String> _lstFwdDesigIds;
    private Spinner _spnFwdOfficer;
    private String _strFwdofficerId;
    private String _strFwdDesigId;
    /**
     * Transaction id taken from the "trans_id" argument. It is sent with the details, role and
     * submit requests and passed on to the tracking screen.
     */
    private String _transactionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through AppUtils.SetLanguageView with the host activity, and its
        // views are wired up before it is returned.
        _fragentView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_approve_forward_or);
        initView(_fragentView);
        return _fragentView;
    }

    private void initView(View view) {
        try {
            // Status starts at "1", so unless the title spinner changes it, a submit is a forward.
            _strStatusId = "1";
            // Capacity 1 is only a starting size; the lists grow as responses append to them.
            _lstEmpIds = new ArrayList<>(1);
            _lstEmpNames = new ArrayList<>(1);
            _lstORIds = new ArrayList<>(1);
            _lstORTitles = new ArrayList<>(1);
            _lstProfileListIds = new ArrayList<>(1);
            _lstProfileNames = new ArrayList<>(1);
            layoutManager = new LinearLayoutManager(getMyActivity());
            _edtRemark = view.findViewById(R.id.edt_or_remark);
            Bundle bundle = getArguments();
            // The id is kept only when it is present and non-empty; otherwise _transactionId stays
            // null.
            if (bundle.getString("trans_id") != null && !Objects.requireNonNull(bundle.getString("trans_id")).equalsIgnoreCase("")) {
                _transactionId = bundle.getString("trans_id");
            }
            llApprove = view.findViewById(R.id.approveLayout);
            // The details request is asynchronous. Its listener runs later and fills views and the
            // attachment adapter that are assigned further down in this method.
            getTicketDetails();
            // A flag equal to 1 selects the approval flow: the approve section with the Yes / No /
            // Forward To spinner is shown and the single forward list is hidden. Any other value
            // loads the forward-officer list and hides the approve section.
            if (getMyActivity().IS_OR_APPROVAL != 1){
                getForwardToData();
                llApprove.setVisibility(View.GONE);
            } else {
                llApprove.setVisibility(View.VISIBLE);
                llForwardTo.setVisibility(View.GONE);
            }
            attachedFileList = new ArrayList<>();
            _tvSevarthNumber = view.findViewById(R.id.tv_or_sevarth_no);
            _txtRequireOR = view.findViewById(R.id.txt_or_require);
            _strSevarthId = SharedPrefUtil.getSevarthId(getMyActivity());
            _tvApplicationDate = view.findViewById(R.id.tv_application_date);
            _tvUnit = view.findViewById(R.id.tv_or_unit);
            _tvSubUnit = view.findViewById(R.id.tv_or_sub_unit);
            _spnORTitle = view.findViewById(R.id.spn_or_approve);
            _orRemarks = view.findViewById(R.id.or_remarks);
            _orRemarks.setOnClickListener(this);
            _tvDesignation = view.findViewById(R.id.tv_or_designation);
            _txtDescription = view.findViewById(R.id.txt_or_descr);
            _btnAttachment = view.findViewById(R.id.bt_attachment_or);
            _btnSubmit = view.findViewById(R.id.btn_or_submit);
            _btnSubmit.setOnClickListener(this);
            // Values from stored preferences are shown first. The details response later replaces
            // the sevarth number, designation and sub unit with the applicant's name, designation
            // and location, and replaces the date with the application date; the unit stays as it
            // is.
            _tvSevarthNumber.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
            _tvDesignation.setText(SharedPrefUtil.getDesignation(getMyActivity()));
            _tvUnit.setText(SharedPrefUtil.getcityname(getMyActivity()));
            _tvSubUnit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
            _tvApplicationDate.setText(getCurrentDate());
            // Any non-zero flag builds the title spinner, including 1.
            if (getMyActivity().IS_OR_APPROVAL != 0){
                setTitleSpinner();
            }

            filepathList = new ArrayList<>(1);
            _rvAttachmentList = view.findViewById(R.id.rv_or_docs);
            _rvAttachmentList.setLayoutManager(layoutManager);
            _rvAttachmentList.setNestedScrollingEnabled(false);
            // The adapter starts on the empty filepathList and receives the real images through
            // setORData when the details arrive. Its callback acts only on the "download" type.
            leaveDocAdapter = new LeaveDocAdapter(filepathList, (view1, position, type) -> {
                switch (type) {
                    case "download":
                        String imgePath = filepathList.get(position).getUrl();
                        // The stored url is appended to the fixed images base to form the download
                        // address. The image name becomes the local file name that
                        // DownloadFileFromURL checks.
                        new DownloadFileFromURL(filepathList.get(position).getImage()).execute("https://api.example/images/or_transfer/" + imgePath);
                        break;
                }
            }, 1);
            _rvAttachmentList.setAdapter(leaveDocAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats today in the app locale as four-digit year, two-digit month and two-digit day joined
     * by hyphens. The result is used as the shown application date and as process_date on submit.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id; only the tracking link and the submit button register
        // this listener.
        switch (view.getId()) {
            case R.id.or_remarks:
                // Opens the tracking screen for the same transaction in parent_view. Adding the
                // transaction to the back stack lets the back button return to this form.
                FragmentOrderlyRoomTrack fragOR = new FragmentOrderlyRoomTrack();
                Bundle bundle = new Bundle();
                bundle.putString("TICKET_NUMBER", _transactionId);
                fragOR.setArguments(bundle);
                getMyActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.parent_view, fragOR)
                        .addToBackStack(null).commit();
                break;
            case R.id.btn_or_submit:
                // Nothing is sent unless validateFields passes; that method also copies the remark
                // into _strDescription.
                if (validateFields()) {
                    submiteORRequest();
                }
                break;
        }
    }

    /**
     * Casts the host to ActivityMain for its IS_OR_APPROVAL flag and fragment manager. getActivity
     * returns null once the fragment is detached, so callbacks arriving after that see null.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Builds the decision spinner with a prompt at position 0 and three choices, each mapped to a
     * status code by the listener below.
     */
    private void setTitleSpinner() {

        _lstORTitles = new ArrayList<>(1);
        _lstORTitles.add("Select action");
        _lstORTitles.add("Yes");
        _lstORTitles.add("No");
        _lstORTitles.add("Forward To");

        SpinnerAdapter spnrOR = new SpinnerAdapter(getMyActivity(), _lstORTitles) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view;

                // Position 0 is the prompt. In the drop-down it becomes a hidden zero-height view,
                // so it shows in the closed spinner but can't be picked from the list.
                if (position == 0) {
                    EditTextVerdana editText = new EditTextVerdana(FragmentApproveForwardOR.this.getContext());
                    editText.setHeight(0);
                    editText.setVisibility(View.GONE);
                    view = editText;
                } else {
                    // Passing null instead of convertView keeps a recycled hidden prompt view from
                    // being reused for a real row.
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);

                return view;
            }

        };

        // Yes and No only set the status. Forward To also starts the unit request, whose response
        // leads on to the role list.
        _spnORTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps to status: 1 (Yes) to "2", 2 (No) to "3" and 3 (Forward To) to
                // "1".
                if (position > 0) {
                    _strTitle = _lstORTitles.get(position);

                    switch (position){
                        case 1:
                            _strStatusId = "2";
                            break;
                        case 2:
                            _strStatusId = "3";
                            break;
                        case 3:
                            _strStatusId = "1";
                            getUnitList();
                            break;
                    }
                    _intTitleNumber = 1;
                } else {
                    _strTitle = "";
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        _spnORTitle.setAdapter(spnrOR);

    }

    /**
     * Shows the unit list loaded by getUnitList. Picking a unit stores its name and id and asks
     * the server for that unit's forward roles.
     */
    private void setForSpinner(){
        llForwardTo.setVisibility(View.VISIBLE);
        SpinnerAdapter spnrOR = new SpinnerAdapter(getMyActivity(), _lstEmpNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view;

                if (position == 0) {
                    EditTextVerdana editText = new EditTextVerdana(FragmentApproveForwardOR.this.getContext());
                    editText.setHeight(0);
                    editText.setVisibility(View.GONE);
                    view = editText;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);

                return view;
            }

        };
        // The same prompt-hiding drop-down is used here as in the title spinner.
        _spnForwardTo.setAdapter(spnrOR);
        _spnForwardTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    _strSelectedUnitName = _lstEmpNames.get(position);
                    _strSelectedUnitId = _lstEmpIds.get(position);
                    System.out.println(_strForwardTo);
                    // Each new unit pick issues a fresh role request, and its response replaces
                    // the role list.
                    getForwardToDataFOrUnit();
                } else {
                    _strForwardTo = "";
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads the officers this user can forward to, used in the single-list mode. The request sends
     * the sevarth id, the stored unit id and the type flag.
     */
    private void getForwardToData(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/or_forward_officer_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            String success = mainObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = mainObject.getJSONArray("data");
                                // A prompt at index 0 with id "0" keeps names aligned with ids.
                                // The lists start empty from initView and are appended to here.
                                _lstEmpIds.add("0");
                                _lstEmpNames.add("Select Forward To");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("id");
                                    _strUNitNmae = jsonObject.getString("english_name");
                                    // When a name contains "Forward", it is cut from ten
                                    // characters past where that word starts. For "Forward" at
                                    // index 4, upto is 14, and the label becomes the text from
                                    // index 14 to the end.
                                    if (_strUNitNmae.indexOf("Forward") >= 0) {
                                        int upto = _strUNitNmae.indexOf("Forward") + 10;
                                        int from = _strUNitNmae.length();
                                        _strUNitNmae = _strUNitNmae.substring(upto, from);
                                    }
                                    _lstEmpIds.add(id);
                                    _lstEmpNames.add(_strUNitNmae);
                                }
                                // The forward spinner is built only after a successful reply.
                                setSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("sevarthId", _strSevarthId);
                params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                params.put("type_flag", SharedPrefUtil.getTypeFlag(getMyActivity()));
                return params;
            }

        };

        // Queued on the app-wide request queue held by ApplicationData.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the role codes to forward to within the unit picked in setForSpinner, for this
     * transaction. _strSelectedUnitId must be set first.
     */
    private void getForwardToDataFOrUnit(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/multiple_forward_list_to_or.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Clearing first means each response replaces the roles of the
                            // previously picked unit instead of adding to them.
                            _lstProfileNames.clear();
                            _lstProfileListIds.clear();
                            JSONObject mainObject = new JSONObject(response);
                            String success = mainObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = mainObject.getJSONArray("data");
                                _lstProfileListIds.add("0");
                                _lstProfileNames.add("Select Forward To");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("role_code");
                                    String role_name = jsonObject.getString("role_name");
                                    _lstProfileListIds.add(id);
                                    _lstProfileNames.add(role_name);
                                }
                                // The role spinner is built only after a successful reply.
                                setProfileSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("sevarthId", _strSevarthId);
                params.put("unit_id", _strSelectedUnitId);
                params.put("transaction_id", _transactionId);
                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Spinner for the single-list mode. Its pick fills _strForwardTo, which validateFields
     * requires, and _strForwardToId, which submit posts as step_id.
     */
    private void setSpinner(){
        llForwardTo.setVisibility(View.VISIBLE);
        SpinnerAdapter spnrOR = new SpinnerAdapter(getMyActivity(), _lstEmpNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view;

                if (position == 0) {
                    EditTextVerdana editText = new EditTextVerdana(FragmentApproveForwardOR.this.getContext());
                    editText.setHeight(0);
                    editText.setVisibility(View.GONE);
                    view = editText;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);

                return view;
            }

        };
        _spnForwardTo.setAdapter(spnrOR);
        // A pick at position 0 empties _strForwardTo, so validateFields rejects the form in this
        // mode until a real officer is chosen.
        _spnForwardTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    _strForwardTo = _lstEmpNames.get(position);
                    _strForwardToId = _lstEmpIds.get(position);
                    System.out.println(_strForwardTo);
                } else {
                    _strForwardTo = "";
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Role spinner of the approval flow. It writes the same _strForwardTo and _strForwardToId
     * fields as setSpinner, here with a role code that submit posts as multiple_role_code.
     */
    private void setProfileSpinner(){
        llForwardListTo.setVisibility(View.VISIBLE);
        SpinnerAdapter spnrOR = new SpinnerAdapter(getMyActivity(), _lstProfileNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view;

                if (position == 0) {
                    EditTextVerdana editText = new EditTextVerdana(FragmentApproveForwardOR.this.getContext());
                    editText.setHeight(0);
                    editText.setVisibility(View.GONE);
                    view = editText;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);

                return view;
            }

        };
        _spnForwardListTo.setAdapter(spnrOR);
        _spnForwardListTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    _strForwardTo = _lstProfileNames.get(position);
                    _strForwardToId = _lstProfileListIds.get(position);
                    System.out.println(_strForwardTo);
                } else {
                    _strForwardTo = "";
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Forward targets are checked only when the status is "1"; a remark is required in every case.
     * For example, with flag 1 and Yes chosen (status "2"), only the remark is checked.
     */
    private boolean validateFields(){
        _strDescription = Objects.requireNonNull(_edtRemark.getText()).toString();
        if (_strStatusId.equals("1")){
            // A flag other than 1 means the single-list mode, where only the picked officer label
            // is checked.
            if (getMyActivity().IS_OR_APPROVAL != 1) {
                if (AppUtils.isEmpty(_strForwardTo)) {
                    Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (getMyActivity().IS_OR_APPROVAL != 0) {
                if (AppUtils.isEmpty(_strSelectedUnitId)) {
                    Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (AppUtils.isEmpty(_strForwardToId)) {
                    Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // A missing remark is reported on the field itself instead of by a toast.
        if (AppUtils.isEmpty(_strDescription)) {
            _edtRemark.setError("Please enter remark");
            return false;
        }
        return true;
    }

    /**
     * Posts the decision. The progress dialog is dismissed in both listeners, and a success of "1"
     * closes this screen through the activity's back handling. Any other reply leaves the form
     * open with no message.
     */
    private void submiteORRequest() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/approve_reject_or.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            String success = mainObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                getMyActivity().onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                // The remark is read again from the field here rather than from _strDescription.
                params.put("remark", _edtRemark.getText().toString());
                params.put("process_by", SharedPrefUtil.getUserId(getMyActivity()));
                params.put("status", _strStatusId);
                params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                params.put("transaction_id", _transactionId);
                params.put("current_subunit", SharedPrefUtil.getpolicestationId(getMyActivity()));
                params.put("process_date", getCurrentDate());

                // Only forwards carry a target: step_id in the single-list mode, or the unit and
                // role codes when the flag is 1. Yes and No send neither.
                if (_strStatusId.equals("1")){
                    if (getMyActivity().IS_OR_APPROVAL != 1) {
                        params.put("step_id", _strForwardToId);
                    } else if (getMyActivity().IS_OR_APPROVAL != 0) {
                        params.put("multitple_unit_id", _strSelectedUnitId);
                        params.put("multiple_role_code", _strForwardToId);
                    }
                }

                // The flag itself is sent as approval_status, for example "1" in the approval
                // flow.
                params.put("approval_status", getMyActivity().IS_OR_APPROVAL + "");

                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the request by transaction id and current sub unit, maps "data" into
     * ORPendingDetails with Gson, and fills the read-only fields and the attachment list.
     */
    private void getTicketDetails() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/pending_or_detail.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject object = new JSONObject(response);
                            String success = object.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                Gson gson = new Gson();
                                // The data object is turned back into text so that Gson can map
                                // it.
                                JSONObject mainObject = object.getJSONObject("data");
                                try {
                                    // The inner try keeps a mapping or view error away from the
                                    // outer catch, so that case is only printed and no toast
                                    // appears.
                                    _objORPojo = gson.fromJson(String.valueOf(mainObject), ORPendingDetails.class);
                                    _txtDescription.setText(_objORPojo.getDescription());
                                    _tvApplicationDate.setText(_objORPojo.getApplication_date());
                                    // Applicant data comes from the first entry of the result
                                    // list.
                                    OrderlyRoomPOJO orderlyRoomPOJO = _objORPojo.getResult().get(0);
                                    _tvDesignation.setText(orderlyRoomPOJO.getDesignation_name());
                                    _tvSubUnit.setText(orderlyRoomPOJO.getCurrent_location());
                                    _txtRequireOR.setText(_objORPojo.getRequired());
                                    // The full name is the first, middle and last names joined by
                                    // single spaces.
                                    String name = orderlyRoomPOJO.getEmp_firstname() + " " + orderlyRoomPOJO.getEmp_middlename() + " " + orderlyRoomPOJO.getEmp_lastname();
                                    _tvSevarthNumber.setText(name);

                                    List<Images> images = _objORPojo.getImages();
                                    // A null image list and an empty one both lead to the
                                    // no-attachments text; otherwise the adapter is given the
                                    // list.
                                    if (images != null) {
                                        if (_objORPojo.getImages().size() < 1) {
                                            _viewAttachments.setText("No Attachments were attached");
                                        } else {
                                            filepathList = _objORPojo.getImages();
                                            // filepathList is replaced by the response's list, and
                                            // the adapter callback reads the field, so download
                                            // clicks index into the same list the adapter shows.
                                            leaveDocAdapter.setORData(filepathList);
                                        }
                                    } else {
                                        _viewAttachments.setText("No Attachments were attached");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only a reply that can't be parsed, or that has no success field,
                            // shows the error toast.
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, error -> {
            // A network error only closes the dialog, leaving the preference values on screen.
            MyCustomProgressDialog.dismissDialog(getMyActivity());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("transaction_id", _transactionId);
                params.put("current_subunit", SharedPrefUtil.getpolicestationId(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    private void setSubUnitsSpinner(){

        SpinnerAdapter spnrOR = new SpinnerAdapter(getMyActivity(), _lstSubUnitsNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view;

                if (position == 0) {
                    EditTextVerdana editText = new EditTextVerdana(FragmentApproveForwardOR.this.getContext());
                    editText.setHeight(0);
                    editText.setVisibility(View.GONE);
                    view = editText;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);

                return view;
            }

        };

        _spnSubUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    _strSubUnitId = _lstSubUnitIds.get(position);
                } else {
                    _strSubUnitId = "";
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        _spnSubUnits.setAdapter(spnrOR);
    }

    private void setOfficersSpinner(){

        SpinnerAdapter spnrOR = new SpinnerAdapter(getMyActivity(), _lstFwdOfficerNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view;

                if (position == 0) {
                    EditTextVerdana editText = new EditTextVerdana(FragmentApproveForwardOR.this.getContext());
                    editText.setHeight(0);
                    editText.setVisibility(View.GONE);
                    view = editText;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);

                return view;
            }

        };

        _spnFwdOfficer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    _strFwdofficerId = _lstFwdOfficerIds.get(position);
                } else {
                    _strFwdofficerId = "";
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        _spnFwdOfficer.setAdapter(spnrOR);
    }


    /**
     * Loads the unit list for the Forward To choice, for a fixed state id. It reuses the _lstEmp
     * lists that the single-list mode also fills, and clears them first.
     */
    private void getUnitList() {

        System.out.println("mPolice_LOG" + "\t" + "https://api.example/hrms_webservices/twenty_ten/get_city.php");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The lists are cleared and re-prompted on every response, so choosing
                            // Forward To again rebuilds the list rather than adding to it.
                            _lstEmpNames.clear();
                            _lstEmpIds.clear();
                            _lstEmpNames.add(0, getMyActivity().getString(R.string.please_select_unit));
                            _lstEmpIds.add(0, "0");

                            JSONObject mainObject = new JSONObject(response);
                            String success = mainObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = mainObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String idPk = jsonObject.getString("city_id");
                                    String unitName = jsonObject.getString("city_name");
                                    _lstEmpIds.add(idPk);
                                    _lstEmpNames.add(unitName);
                                }
                                // The unit spinner is shown only after a successful reply.
                                setForSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("state_id", "19");

                System.out.println("mPolice_LOG" + "\t" + "https://api.example/hrms_webservices/twenty_ten/get_city.php" + params.toString());
                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    private void getSubUnitList() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_list_of_offices.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            _lstSubUnitIds.clear();
                            _lstSubUnitsNames.clear();
                            _lstSubUnitsNames.add(0, "Select Office");
                            _lstSubUnitIds.add(0, "0");

                            JSONObject mainObject = new JSONObject(response);
                            String success = mainObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = mainObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String idPk = jsonObject.getString("subprofile_id");
                                    String unitName = jsonObject.getString("role_name");
                                    _lstSubUnitIds.add(idPk);
                                    _lstSubUnitsNames.add(unitName);
                                }
                                setSubUnitsSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("subunit_id", _strFwdDeptId);

                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    private void getOfficersList() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_officer_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            _lstFwdOfficerIds.clear();
                            _lstFwdOfficerNames.clear();
                            _lstFwdOfficerNames.add(0, "Select Officer");
                            _lstFwdOfficerIds.add(0, "0");

                            JSONObject mainObject = new JSONObject(response);
                            String success = mainObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = mainObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String idPk = jsonObject.getString("id");
                                    String officerName = jsonObject.getString("fullname");
                                    _lstFwdOfficerIds.add(idPk);
                                    _lstFwdOfficerNames.add(officerName);
                                }
                                setOfficersSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("subunit_id", _strFwdDeptId);
                params.put("sub_profile_id", _strSubUnitId);
                params.put("designation_master_id", _strFwdDesigId);

                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Downloads one attachment on a background thread into a mPolice/downloads folder and offers
     * to open it. doInBackground returns null on success or the error text on failure, and
     * onPostExecute uses that to choose between the toast and the open dialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Local name of the file. It must resolve inside the download folder both when saving and
         * when opening.
         */
        String file_name;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the download starts and dismissed in onPostExecute.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                // Above Android 10, the app-specific external files folder is used instead of
                // shared storage; mkdirs creates the folder if it is missing.
                String path = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File docFile = new File(path);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    ApplicationData.getInstance();
                    path = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    docFile = new File(path);
                    docFile.mkdirs();
                } else {
                    docFile.mkdirs();
                }
                File file = new File(docFile, file_name);
                // Canonical paths resolve parent steps, so a name like "../x" resolves to the
                // parent folder, fails the check and writes nothing.
                if (!isInDirectory(docFile, file)) {
                    throw new IOException("Invalid file name: " + file_name);
                }

                try (InputStream input = conection.getInputStream();
                     BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                     OutputStream output = new FileOutputStream(file)) {
                // Copies in 1 KB chunks. read returns -1 at the end of the stream, and bytesRead
                // limits each write to what was read, so a last chunk of 300 bytes writes 300, not
                // 1024.
                byte[] data = new byte[1024];
                int bytesRead;

                while ((bytesRead = bufferedInputStream.read(data)) != -1) {
                    output.write(data, 0, bytesRead);
                }

                // closing streams
                bufferedInputStream.close();

                output.flush();
                output.close();
                }

            } catch (IOException ioe) {
                ioe.printStackTrace();
                // Returning the error text tells onPostExecute that the download failed.
                return ioe.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }

            // null signals success.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         ***/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // The toast is skipped when the fragment no longer has an activity.
            if (file_url != null) {
                if (getActivity() != null) {
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(getMyActivity().getString(R.string.download_complete));
            // The positive button rebuilds the same folder path as doInBackground and opens the
            // file only if it still passes the folder check.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), (dialog, which) -> {
                String path = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File docFile = new File(path);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    ApplicationData.getInstance();
                    path = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    docFile = new File(path);
                    docFile.mkdirs();
                } else {
                    docFile.mkdirs();
                }
                File file = new File(docFile, file_name);
                if (isInDirectory(docFile, file)) {
                    FileOpen.openFile(getMyActivity(), file);
                }
                dialog.dismiss();
            });
            alertDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        private boolean isInDirectory(File dir, File file) {
            try {
                // The separator is appended so that a sibling folder such as downloads2 does not
                // pass as inside downloads. A path that can't be resolved counts as outside.
                return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

    }

}
