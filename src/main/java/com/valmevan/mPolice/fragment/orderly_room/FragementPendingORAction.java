/*
 * Shows one pending OR request, chosen by the "trans_id" argument, and lets the user send a
 * decision on it to the server. initView starts the detail load, which fills the text views and
 * the attachment list, and then starts the spinner chain that fits the mode: in approval mode it
 * runs unit, sub-unit, profile, officer; outside it, unit "19378" runs sub-unit, profile, officer,
 * and any other unit gets a single forward-to list. Each chain step fills a pair of parallel name
 * and id lists, builds its spinner, and the spinner's selection stores an id field and starts the
 * next load. validateFields and submiteORRequest read those id fields, and DownloadFileFromURL
 * saves an attachment and offers to open it.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import android.content.DialogInterface;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as click listener on both the submit button and the remarks view; onClick acts only
 * for the button.
 */
public class FragementPendingORAction extends Fragment implements View.OnClickListener {

    private View _fragentView;
    /**
     * Each spinner is looked up inside its set*Spinner method, so it stays null until its list has
     * loaded successfully; _spnForwardToUnits is also looked up in initView on the unit "19378"
     * path to hide it.
     */
    private Spinner _spnORActions,_spnFwdProfile,_spnFwdOfficer,_spnSubUnits,_spnForwardToUnits;
    /**
     * _viewAttachments is never looked up with findViewById in initView.
     */
    private TextViewVerdana _tvSevarthNumber,_tvApplicationDate,_tvUnit,_tvSubUnit,_tvDesignation,_txtDescription,_txtRequireOR, _orRemarks, _tvAttachmentCount,
            _viewAttachments,_txtUnitName;
    private EditTextVerdana _edtRemark;
    /**
     * _strStatusId holds "0" for the hint row, "1" to forward, "2" for Yes and "3" for No.
     * _strFwdDesigId holds the role code from whichever profile list feeds the profile spinner.
     */
    private String _strSevarthId,_strSelectedUnitName,_strDescription,_strFwdDesigId, _strStatusId,_strFwdofficerId,_strSubUnitId;
    private ORPendingDetails _objORPojo;
    /**
     * Names and ids form parallel pairs (unit, sub-unit, designation, officer, profile), so a
     * spinner position indexes both lists. Index 0 is always a hint row with id "0", added by the
     * load that fills the pair.
     */
    private ArrayList<String> _lstORActions,_lstFwdDesignNames,_lstFwdDesigIds,_lstFwdOfficerIds,_lstFwdOfficerNames, _lstSubUnitsNames,_lstSubUnitIds,_lstUnitNames,_lstUnitIds,_lstProfileListIds,_lstProfileNames;
    private Button _btnSubmit;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private RecyclerView _rvAttachmentList;
    /**
     * Replaced by the server's image list once details load; the download listener reads this
     * field, so its positions match the adapter's data.
     */
    private List<Images> filepathList;
    LeaveDocAdapter leaveDocAdapter;
    private LeaveFormDocAdapter feedDocAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<AttachedFileModule> attachedFileList;
    /**
     * Stays null when the argument is missing or empty, and is then sent as the transaction id in
     * every request that uses it.
     */
    private String _transactionId;
    LinearLayout llApprove,llFFUnits,llFFSubUnits,llFFProfile,llFFOfficers;
    /**
     * Set by the unit spinner, or fixed to "19378" in initView; usesDesignationLists,
     * validateFields and submiteORRequest all branch on it.
     */
    private String _strCurentUnit ,_strSelectedUnitId;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout is inflated through AppUtils.SetLanguageView, and initView runs at once, so
        // every field below is set before the view is returned.
        _fragentView = AppUtils.SetLanguageView(getMyActivity(), layoutInflater, viewGroup, R.layout.fragment_approve_forward_or);
        initView();
        return _fragentView;
    }

    private void initView() {
        try {
            // Forward is the default status, so without an action choice validation treats the
            // submission as a forward.
            _strStatusId = "1";
            _strCurentUnit = SharedPrefUtil.getcityid(getMyActivity());
            _lstUnitIds = new ArrayList<String>(1);
            _lstUnitNames = new ArrayList<String>(1);
            _lstORActions = new ArrayList<String>(1);
            _lstProfileListIds = new ArrayList<String>(1);
            _lstProfileNames = new ArrayList<String>(1);
            _lstSubUnitIds = new ArrayList<String>(1);
            _lstSubUnitsNames = new ArrayList<String>(1);
            _lstFwdDesigIds = new ArrayList<String>(1);
            _lstFwdDesignNames = new ArrayList<String>(1);
            _lstFwdOfficerIds = new ArrayList<String>(1);
            _lstFwdOfficerNames = new ArrayList<String>(1);
            layoutManager = new LinearLayoutManager(getMyActivity());
            _edtRemark = _fragentView.findViewById(R.id.edt_or_remark);
            Bundle bundle = getArguments();
            // The fragment needs an arguments bundle; without one this line throws, and the catch
            // at the end skips the rest of the setup.
            if (bundle.getString("trans_id") != null && !(bundle.getString("trans_id").equalsIgnoreCase(""))) {
                _transactionId = bundle.getString("trans_id");
            }
            llApprove = _fragentView.findViewById(R.id.approveLayout);
            llFFUnits = _fragentView.findViewById(R.id.ffunit);
            llFFSubUnits = _fragentView.findViewById(R.id.ffsubunit);
            llFFProfile = _fragentView.findViewById(R.id.ffprofile);
            llFFOfficers = _fragentView.findViewById(R.id.ffofficer);
            // Only queues the request. Volley delivers the response on the main thread after
            // initView returns, so the views and the adapter it fills are all in place by then.
            getTicketDetails();
            attachedFileList = new ArrayList<>();
            _strSelectedUnitName = SharedPrefUtil.getcityname(getMyActivity());
            _tvSevarthNumber = _fragentView.findViewById(R.id.tv_or_sevarth_no);
            _txtRequireOR = _fragentView.findViewById(R.id.txt_or_require);
            _strSevarthId = SharedPrefUtil.getSevarthId(getMyActivity());
            _tvApplicationDate = _fragentView.findViewById(R.id.tv_application_date);
            _tvUnit = _fragentView.findViewById(R.id.tv_or_unit);
            _tvSubUnit = _fragentView.findViewById(R.id.tv_or_sub_unit);
            _spnORActions = _fragentView.findViewById(R.id.spn_or_approve);
            _orRemarks = _fragentView.findViewById(R.id.or_remarks);
            _orRemarks.setOnClickListener(this);
            _tvDesignation = _fragentView.findViewById(R.id.tv_or_designation);
            _txtDescription = _fragentView.findViewById(R.id.txt_or_descr);
            _btnSubmit = _fragentView.findViewById(R.id.btn_or_submit);
            _btnSubmit.setOnClickListener(this);
            _tvSevarthNumber.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
            _tvDesignation.setText(SharedPrefUtil.getDesignation(getMyActivity()));
            _tvUnit.setText(SharedPrefUtil.getcityname(getMyActivity()));
            _tvSubUnit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
            _txtUnitName = _fragentView.findViewById(R.id.txtUnit);
            _tvApplicationDate.setText(getCurrentDate());

            // Approval mode offers Yes/No/Forward To and loads units. Outside it, the current unit
            // picks between the single forward-to list and the sub-unit chain.
            if(getMyActivity().IS_OR_APPROVAL!=0)
            {
                setApprovalSpinner();
                getUnitList();
            }
            else {
                // This path fills the profile lists, and since no unit is selected,
                // usesDesignationLists is false and the profile spinner shows them.
                if(!_strCurentUnit.equals("19378"))
                {
                    getForwardToDataFOrUnit();
                }
                else {
                    // Unit 19378 forwards within itself, so the unit picker is replaced by the unit name
                    _spnForwardToUnits = _fragentView.findViewById(R.id.spn_forward_to_unit);
                    _spnForwardToUnits.setVisibility(View.GONE);
                    _txtUnitName.setVisibility(View.VISIBLE);
                    _strSelectedUnitId = "19378";
                    getSubUnitList();
                }
            }
            filepathList = new ArrayList<>(1);
            _rvAttachmentList = _fragentView.findViewById(R.id.rv_or_docs);
            _rvAttachmentList.setLayoutManager(layoutManager);
            _rvAttachmentList.setNestedScrollingEnabled(false);
            // The trailing 1 is passed to LeaveDocAdapter unchanged; only the "download" route is
            // handled here.
            leaveDocAdapter = new LeaveDocAdapter(filepathList, new LeaveDocAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String route) {
                    switch (route) {
                        case "download": {
                            String extStr = "https://portal.example/images/or_transfer/";
                            // The item's URL part is appended to the fixed prefix to form the
                            // download address, and getImage gives the local file name.
                            String path = filepathList.get(position).getUrl();
                            new DownloadFileFromURL(filepathList.get(position).getImage()).execute(extStr + path);
                            break;
                        }
                    }

                }
            },1);
            _rvAttachmentList.setAdapter(leaveDocAdapter);
        }
        catch (Exception ex)
        {
            // Any failure here is only logged, and setup stops at the failing step, so later views
            // and listeners may be left unset.
            ex.printStackTrace();
        }
    }

    private void setApprovalSpinner() {
        _lstORActions =new ArrayList<String>(1);
        // Index 0 is a hint that getDropDownView hides; positions 1 to 3 map to status "2", "3"
        // and "1" in the listener below.
        _lstORActions.add("Select action");
        _lstORActions.add("Yes");
        _lstORActions.add("No");
        _lstORActions.add("Forward To");

        SpinnerAdapter orActionAdapter = new SpinnerAdapter(getMyActivity(), _lstORActions) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = null;
                if ( position == 0) {
                    // Hide the hint row in the drop-down
                    EditTextVerdana tv = new EditTextVerdana(FragementPendingORAction.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    // Passing null instead of convertView stops a recycled hidden hint view from
                    // being reused for a real row.
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }};
        _spnORActions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Example: picking "No" gives position 2 and status "3", so validateFields only
                // needs the remark.
                if(position>0)
                {
                        switch (position)
                        {
                            case 1:{
                                _strStatusId = "2";
                                break;
                            }
                            case 2:{
                                _strStatusId = "3";
                                break;
                            }
                            case 3:{
                                _strStatusId = "1";
                                // Forward To reloads the unit list, which rebuilds the unit
                                // spinner and clears any chain shown for earlier picks only as far
                                // as new loads replace it.
                                getUnitList();
                                break;
                            }
                        }
                }
                else {
                    // Status "0" skips the forward checks in validateFields, so only the remark is
                    // then required.
                    _strStatusId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        _spnORActions.setAdapter(orActionAdapter);

    }

    private void setUnitsSpinner() {
        // The unit container stays hidden until a unit list has loaded successfully.
        llFFUnits.setVisibility(View.VISIBLE);
        _spnForwardToUnits = _fragentView.findViewById(R.id.spn_forward_to_unit);
        SpinnerAdapter mAdapter = new SpinnerAdapter(getMyActivity(), _lstUnitNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = null;
                if ( position == 0) {
                    // Hide the hint row in the drop-down
                    EditTextVerdana tv = new EditTextVerdana(FragementPendingORAction.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);

                return view;
            }};
        _spnForwardToUnits.setAdapter(mAdapter);
        _spnForwardToUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A real unit stores its name and id and starts the sub-unit load, whose request
                // reads _strSelectedUnitId when it is sent.
                if(position>0) {
                    _strSelectedUnitName = _lstUnitNames.get(position);
                    _strSelectedUnitId = _lstUnitIds.get(position);
                    getSubUnitList();
                }
                else
                    _strSelectedUnitId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void getUnitList() {
        // The city list is fetched for the fixed state id "19"; each unit's id comes from
        // "city_id" and its name from "city_name".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Both lists are emptied and re-seeded with the hint before parsing,
                            // so a repeat call, as from Forward To, does not stack entries.
                            _lstUnitNames.clear();
                            _lstUnitIds.clear();
                            _lstUnitNames.add(0,getMyActivity().getString(R.string.please_select_unit));
                            _lstUnitIds.add(0,"0");
                            JSONObject jsonObject = new JSONObject(response);
                            // When success is not "1", the lists hold only the hint and the
                            // spinner is not rebuilt, so the unit container stays as it was.
                            if(jsonObject.getString("success").equalsIgnoreCase("1"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for(int index=0;index<jsonArray.length();index++)
                                {
                                    JSONObject singleObject =  jsonArray.getJSONObject(index);
                                    String unitId = singleObject.getString("city_id");
                                    String unitName = singleObject.getString("city_name");

                                    _lstUnitIds.add(unitId);
                                    _lstUnitNames.add(unitName);
                                }
                                setUnitsSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new LinkedHashMap<>(1);
                param.put("state_id","19");
                return param;
            }
        };

        // Queued on the app-wide queue held by ApplicationData; responses and errors reach the
        // listeners above.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    private void setSubUnitsSpinner() {
        llFFSubUnits.setVisibility(View.VISIBLE);
        _spnSubUnits = _fragentView.findViewById(R.id.spn_forward_to_subunit);
        SpinnerAdapter mAdapter = new SpinnerAdapter(getMyActivity(), _lstSubUnitsNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = null;
                if ( position == 0) {
                    // Hide the hint row in the drop-down
                    EditTextVerdana tv = new EditTextVerdana(FragementPendingORAction.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);

                return view;
            }};
        _spnSubUnits.setAdapter(mAdapter);
        _spnSubUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position>0) {
                    // A real sub-unit stores its id and loads profiles; the hint clears it so
                    // validation fails.
                    _strSubUnitId = _lstSubUnitIds.get(position);
                    getProfileList();
                }
                else
                    _strSubUnitId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Loads sub-units for the chosen unit, reading "id" and "unit_name" from each entry, and on
     * success builds the sub-unit spinner.
     */
    private void getSubUnitList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/or_dg_office_sub_unit_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstSubUnitsNames.clear();
                            _lstSubUnitIds.clear();
                            _lstSubUnitsNames.add(0,"Select Sub Unit");
                            _lstSubUnitIds.add(0,"0");
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("success").equalsIgnoreCase("1"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for(int index=0;index<jsonArray.length();index++)
                                {
                                    JSONObject singleObject =  jsonArray.getJSONObject(index);
                                    String subUnitId = singleObject.getString("id");
                                    String subUnitName = singleObject.getString("unit_name");

                                    _lstSubUnitIds.add(subUnitId);
                                    _lstSubUnitsNames.add(subUnitName);
                                }
                                setSubUnitsSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new LinkedHashMap<>(1);
                // Volley calls getParams when it builds the body, so the unit id sent is the
                // field's value at send time, not when the request was made.
                param.put("unit_id",_strSelectedUnitId);
                return param;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    private void setProfileSpinner() {
        llFFProfile.setVisibility(View.VISIBLE);
        _spnFwdProfile = _fragentView.findViewById(R.id.spn_forward_to_profile);
        // The spinner shows the designation lists for the sub-unit chain and the profile lists for
        // the single forward-to path.
        SpinnerAdapter mAdapter = new SpinnerAdapter(getMyActivity(), usesDesignationLists() ? _lstFwdDesignNames : _lstProfileNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = null;
                if ( position == 0) {
                    // Hide the hint row in the drop-down
                    EditTextVerdana tv = new EditTextVerdana(FragementPendingORAction.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);

                return view;
            }};
        _spnFwdProfile.setAdapter(mAdapter);
        _spnFwdProfile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position>0) {
                    // Reads the id from the list pair that fed the spinner, so both paths store
                    // their role code in the same field.
                    _strFwdDesigId = usesDesignationLists() ? _lstFwdDesigIds.get(position) : _lstProfileListIds.get(position);
                    // Only the sub-unit chain goes on to pick an officer; the single forward-to
                    // path ends at this spinner.
                    if(usesDesignationLists())
                        getOfficersList();

                }
                else
                    _strFwdDesigId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Example: with IS_OR_APPROVAL at 0 and the selected unit "19378" this returns true, but with
     * unit "21" it returns false.
     */
    private boolean usesDesignationLists() {
        return getMyActivity().IS_OR_APPROVAL != 0 || "19378".equals(_strSelectedUnitId);
    }

    /**
     * Loads the role list for the chosen sub-unit into the designation lists, reading "role_code"
     * and "role_name".
     */
    private void getProfileList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/or_profile_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstFwdDesigIds.clear();
                            _lstFwdDesignNames.clear();
                            _lstFwdDesignNames.add(0,"Select Profile");
                            _lstFwdDesigIds.add(0,"0");
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("success").equalsIgnoreCase("1"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for(int index=0;index<jsonArray.length();index++)
                                {
                                    JSONObject singleObject =  jsonArray.getJSONObject(index);
                                    String profileId = singleObject.getString("role_code");
                                    String profileName = singleObject.getString("role_name");

                                    _lstFwdDesigIds.add(profileId);
                                    _lstFwdDesignNames.add(profileName);
                                }
                                // On success the profile spinner is rebuilt; usesDesignationLists
                                // is true on every path that reaches this load, so it shows these
                                // lists.
                                setProfileSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new LinkedHashMap<>(1);
                param.put("sub_unit_id",_strSubUnitId);
                return param;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads forward targets for the current unit, the user's id and this transaction, for the
     * single forward-to path outside approval mode.
     */
    private void getForwardToDataFOrUnit() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/multiple_forward_list_to_or.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstProfileNames.clear();
                            _lstProfileListIds.clear();

                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("success").equalsIgnoreCase("1"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // Unlike the other loads, the hint is added only on success, so a
                                // failed response leaves both lists empty and the spinner unbuilt.
                                _lstProfileListIds.add("0");
                                _lstProfileNames.add("Select Forward To");
                                for(int index=0;index<jsonArray.length();index++)
                                {
                                    JSONObject singleObject =  jsonArray.getJSONObject(index);
                                    String Id = singleObject.getString("role_code");
                                    String Designation = singleObject.getString("role_name");

                                    _lstProfileListIds.add(Id);
                                    _lstProfileNames.add(Designation);
                                }
                                setProfileSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new LinkedHashMap<>();
                param.put("sevarthId",_strSevarthId);
                param.put("unit_id",_strCurentUnit);
                param.put("transaction_id",_transactionId);
                return param;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    private void setOfficerSpinner() {
        llFFOfficers.setVisibility(View.VISIBLE);
        _spnFwdOfficer = _fragentView.findViewById(R.id.spn_forward_to_officers);
        SpinnerAdapter mAdapter = new SpinnerAdapter(getMyActivity(), _lstFwdOfficerNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = null;
                if ( position == 0) {
                    // Hide the hint row in the drop-down
                    EditTextVerdana tv = new EditTextVerdana(FragementPendingORAction.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);

                return view;
            }};
        _spnFwdOfficer.setAdapter(mAdapter);
        _spnFwdOfficer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position>0) {
                    // The hint row clears the officer id, which validateFields then reports as
                    // missing on the sub-unit chain.
                    _strFwdofficerId = _lstFwdOfficerIds.get(position);
                }
                else
                    _strFwdofficerId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void getOfficersList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/or_emp_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstFwdOfficerIds.clear();
                            _lstFwdOfficerNames.clear();
                            // Officer names come from "emp_firstname" alone and ids from "id".
                            _lstFwdOfficerNames.add(0,"Select Profile");
                            _lstFwdOfficerIds.add(0,"0");
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("success").equalsIgnoreCase("1"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for(int index=0;index<jsonArray.length();index++)
                                {
                                    JSONObject singleObject =  jsonArray.getJSONObject(index);
                                    String officerId = singleObject.getString("id");
                                    String officerName = singleObject.getString("emp_firstname");

                                    _lstFwdOfficerIds.add(officerId);
                                    _lstFwdOfficerNames.add(officerName);
                                }
                                setOfficerSpinner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new LinkedHashMap<>(1);
                param.put("sub_unit_id",_strSubUnitId);
                param.put("unit_id",_strSelectedUnitId);
                param.put("profile",_strFwdDesigId);
                return param;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns true when the input is enough to submit. It also stores the remark text in
     * _strDescription, and on failure it shows a toast or sets an error on the remark field.
     */
    private boolean validateFields() {
        _strDescription = _edtRemark.getText().toString();
        if(_strStatusId.equals("1"))
        {
            // Forward targets are checked only for status "1". In approval mode or for unit 19378
            // the whole chain is checked; other forwards need a profile and a remark.
            // AppUtils.isEmpty treats the "" left by a hint selection as missing.
            if(getMyActivity().IS_OR_APPROVAL!=0 || "19378".equals(_strSelectedUnitId))
            {
                if (AppUtils.isEmpty(_strFwdDesigId)) {
                    Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if (AppUtils.isEmpty(_strSelectedUnitId)) {
                    Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if (AppUtils.isEmpty(_strSubUnitId)) {
                    Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if (AppUtils.isEmpty(_strFwdofficerId)) {
                    Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            else if (AppUtils.isEmpty(_strFwdDesigId)) {
                Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        // The remark is required for every status, including Yes, No and the hint.
        if (AppUtils.isEmpty(_strDescription)) {
            _edtRemark.setError("Please enter remark");
            return false;
        }
        return true;
    }

    /**
     * Shows a progress dialog and posts the decision; on a success of "1" it leaves the screen,
     * otherwise it only dismisses the dialog.
     */
    private void submiteORRequest() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/approve_reject_or.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                // Back navigation pops this screen once the server accepts the
                                // decision.
                                getMyActivity().onBackPressed();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Insertion order is kept by LinkedHashMap, and a repeated key keeps its first
                // position with the new value.
                Map<String, String> param = new LinkedHashMap<>();
                param.put("remark", _edtRemark.getText().toString());
                param.put("process_by", SharedPrefUtil.getUserId(getMyActivity()));
                param.put("status", _strStatusId);
                // Sent as the decimal text of the activity's IS_OR_APPROVAL, for example "1".
                param.put("approval_status", ""+getMyActivity().IS_OR_APPROVAL);
                param.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                param.put("transaction_id", _transactionId);
                param.put("current_subunit", SharedPrefUtil.getpolicestationId(getMyActivity()));
                param.put("process_date", getCurrentDate());
                // Forward targets are added only for status "1"; Yes and No send just the common
                // fields.
                if(_strStatusId.equals("1"))
                {
                    // Outside approval mode step_id carries the chosen role code, and the chain
                    // fields are added only when unit "19378" was selected.
                    if(getMyActivity().IS_OR_APPROVAL!=1) {
                        param.put("step_id", _strFwdDesigId);
                        if("19378".equals(_strSelectedUnitId)) {
                            param.put("multitple_unit_id", _strSelectedUnitId);
                            param.put("multitple_sub_unit_id", _strSubUnitId);
                            param.put("multiple_role_code", _strFwdDesigId);
                            param.put("multitple_officer_id", _strFwdofficerId);
                        }

                    }
                    else if(getMyActivity().IS_OR_APPROVAL!=0)
                    {
                        param.put("multitple_unit_id", _strSelectedUnitId);
                        param.put("multitple_sub_unit_id", _strSubUnitId);
                        param.put("multiple_role_code", _strFwdDesigId);
                        param.put("multitple_officer_id", _strFwdofficerId);
                    }
                }
                param.put("approval_status", ""+getMyActivity().IS_OR_APPROVAL);
                return param;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    private void getTicketDetails() {
        // Loads the request by transaction id and the user's sub-unit, behind a progress dialog
        // dismissed on both response and error.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/pending_or_detail.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                Gson gson = new Gson();
                                JSONObject jobj = jsonObject.getJSONObject("data");
                                try {
                                    // Gson maps the "data" object onto ORPendingDetails; any
                                    // mapping or view failure is only logged in the inner catch.
                                    _objORPojo = gson.fromJson(String.valueOf(jobj), ORPendingDetails.class);

                                    _txtDescription.setText(_objORPojo.getDescription());

                                    _tvApplicationDate.setText(_objORPojo.getApplication_date());
                                    // Only the first result entry is used for designation,
                                    // location and name.
                                    OrderlyRoomPOJO orderlyRoomPOJO = _objORPojo.getResult().get(0);
                                    _tvDesignation.setText(orderlyRoomPOJO.getDesignation_name());
                                    _tvSubUnit.setText(orderlyRoomPOJO.getCurrent_location());
                                    _txtRequireOR.setText(_objORPojo.getRequired());
                                    // The field that showed the user's own id now shows the
                                    // applicant's first, middle and last names joined by spaces.
                                    _tvSevarthNumber.setText(orderlyRoomPOJO.getEmp_firstname() + " " + orderlyRoomPOJO.getEmp_middlename() + " " + orderlyRoomPOJO.getEmp_lastname());

                                    if (_objORPojo.getImages() != null) {
                                        if (_objORPojo.getImages().size() < 1) {
                                            _viewAttachments.setText("No Attachments were attached");
                                        } else {
                                            // The field takes the server list so the download
                                            // listener's positions match what setORData gives the
                                            // adapter.
                                            filepathList = _objORPojo.getImages();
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
                            // An unparsable response shows a generic toast; a success value other
                            // than "1" shows nothing.
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new LinkedHashMap<>(1);
                param.put("transaction_id", _transactionId);
                param.put("current_subunit", SharedPrefUtil.getpolicestationId(getMyActivity()));
                return param;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Formats today in the app locale as four-digit year, month and day joined by hyphens; it is
     * shown as the application date and sent as process_date.
     */
    public String getCurrentDate() {
        Calendar ca1 = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        return s.format(ca1.getTime());
    }

    /**
     * The cast assumes the host activity is ActivityMain; when the fragment is detached,
     * getActivity returns null, and so does this.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    @Override
    public void onClick(View view) {
        // Validation runs first, so a failing check only shows its message and sends nothing.
        if (view.equals(_btnSubmit))
            if(validateFields())
                submiteORRequest();

    }

    /**
     * Downloads one attachment on a background thread and saves it under the name given to the
     * constructor.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog covers the whole download and is dismissed in onPostExecute.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }


        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL argument is used.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                File folder;
                String fileName = this.file_name;
                folder = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                // Above Android Q the file goes to the app-specific external files folder;
                // otherwise it goes to a folder under shared external storage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    folder = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                    folder.mkdirs();
                } else {
                    folder.mkdirs();
                }

                // The name is checked before any stream is opened, so a rejected name writes
                // nothing.
                File target = resolveInFolder(folder, fileName);

                // download the file
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                // The nested finally blocks close the output first and then the input, even when
                // the copy throws.
                try {
                    // Output stream to write file
                    OutputStream output = new FileOutputStream(target);
                    try {
                        // Copies in 1024-byte chunks until read returns -1, writing only the count
                        // read each time.
                        byte data[] = new byte[1024];

                        while ((count = input.read(data)) != -1) {
                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();
                    } finally {
                        // closing streams
                        output.close();
                    }
                } finally {
                    input.close();
                }

            } catch (IOException e) {
                // a failed download is reported so the completion dialog is not shown
                e.printStackTrace();
                return "failed";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null means the download finished; a non-null result marks a failed one.
            return null;
        }

        /**
         * Resolves the name inside the folder and rejects any name whose canonical path leaves it,
         * such as one starting with "../" or an absolute path. The separator appended to the base
         * keeps a sibling folder like "downloads2" from passing the prefix test for "downloads".
         * Rejection throws IOException: the download then reports a failure, and the open button
         * does nothing.
         */
        private File resolveInFolder(File folder, String fileName) throws IOException {
            File target = new File(folder, fileName);
            // Example: folder ".../mPolice/downloads" and name "a.pdf" give
            // ".../mPolice/downloads/a.pdf", which starts with ".../mPolice/downloads/" and is
            // accepted.
            String base = folder.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(base)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            return target;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String unused) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // A non-null result shows the generic toast only while the fragment is still attached,
            // and no completion dialog appears.
            if (unused != null) {
                if (getActivity() != null) {
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // On completion, a dialog asks whether to open the file, and its positive button opens
            // it.
            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(getMyActivity().getString(R.string.download_complete));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            File folder;
                            String fileName = DownloadFileFromURL.this.file_name;
                            // Rebuilds the same folder by the same version test as doInBackground,
                            // so the file is looked up where it was saved.
                            folder = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                folder = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                                folder.mkdirs();
                            } else {
                                folder.mkdirs();
                            }
                            File folder2;
                            try {
                                // The name is checked again because this path is built on its own;
                                // a rejected name just closes the dialog.
                                folder2 = resolveInFolder(folder, fileName);
                            } catch (IOException e) {
                                dialog.dismiss();
                                return;
                            }
                            // FileOpen.openFile is given the resolved file to open, and the dialog
                            // is then dismissed.
                            FileOpen.openFile(getMyActivity(), folder2);
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }
}
