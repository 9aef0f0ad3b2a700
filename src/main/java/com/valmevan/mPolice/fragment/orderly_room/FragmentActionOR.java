/*
 * Shows one pending orderly-room transaction and lets the user approve, reject or forward it with
 * a remark and up to five attachments. View setup queues requests for the transaction details and
 * for the unit list. Picking a unit loads its sub-units, confirming a sub-unit in its search
 * dialog loads profiles, and confirming a profile loads employees; each step reads the ids the
 * previous step left in shared fields. Camera, gallery and document picks come back through
 * onActivityResult, which saves or copies the content into app storage and appends an
 * AttachedFileModule to attachedFileList. On submit, validateFields checks the remark and the
 * action, the list goes to FileORUploadWorkerManager, and submiteORRequest posts the decision with
 * the joined file names, going back to the previous screen on success.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ViewerWebViewActivity;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.adapters.ORFileDocListAdapter;
import com.valmevan.mPolice.adapters.ORFileForwardDocListAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.ForwardOrModel;
import com.valmevan.mPolice.models.Images;
import com.valmevan.mPolice.models.OREmpModel;
import com.valmevan.mPolice.models.ORProfile;
import com.valmevan.mPolice.models.SubUnitModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileModel;
import com.valmevan.mPolice.util.FileORUploadWorkerManager;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles the submit button, the attachment
 * button and the remarks view, told apart by view id.
 */
public class FragmentActionOR extends Fragment implements View.OnClickListener {
    private static final int REQUEST_TAKE_PHOTO = 111;
    /**
     * Request code for the camera capture; onActivityResult matches it to decode the photo the
     * camera app wrote to filepath.
     */
    private static final int CAMERA_CAPTURE = 103;
    /**
     * Permission request codes that onRequestPermissionsResult uses to tell the camera, gallery
     * and document flows apart, so each must differ from the other two.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    /**
     * filesArray holds the transaction's file names, split from the details response in
     * getTicketDetails.
     */
    ArrayList<String> filesArray,filesForwardArray;
    /**
     * Request code for both gallery paths: the ACTION_PICK started after a permission grant and
     * the ACTION_GET_CONTENT started from showMenu. Both results go through the same branch of
     * onActivityResult.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * rv_attachments_docs lists the files attached in this session through feedDocAdapter;
     * rv_forward_docs lists the pending-history entries built in getTicketDetails.
     */
    RecyclerView rv_attachments_docs,rv_forward_docs;
    private EditTextVerdana _edtRemark;
    private Button _btnSubmit, _btnAttachment;
    private Spinner _spnUnit, _spnORTitle,_spnForwardTo,_spnForwardListTo, _spnOfficers;
    private TextViewVerdana _tvSevarthNumber, _tvAttachmentCount;
    private TextViewVerdana _tvApplicationDate, _tvUnit, _tvSubUnit, _viewAttachments, _orRemarks;
    private RecyclerView _rvAttachmentList;

    private ArrayList<String> _lstUnitNames, _lstORTitles, _lstDesigntionId, _lstDesignationName, _lstORIds, _lstOfficerName, _lstOfficerId;
    /**
     * Runs parallel to _lstUnitNames: index i of one list belongs with index i of the other, and
     * index 0 is the placeholder pair "Select Unit" / "0", so a spinner position can index either
     * list.
     */
    private ArrayList<String> _lstUnitIds;
    /**
     * _strStatusId encodes the chosen action. It is "0" until one is picked, then "2" for approve,
     * "3" for reject or "1" for forward, as set in setTitleSpinner and checked in validateFields
     * and submiteORRequest. _strUnitId is the forward-to unit id taken from the unit spinner.
     */
    private String _strUnitId, _strTitle, _strMainPath, _strStatusId, _strDesigId, _strOfficerId, _strSevarthId;
    /**
     * Transaction details parsed by Gson in getTicketDetails; null until that response arrives.
     */
    private ORPendingDetails _objORPojo;
    private TextViewVerdana _tvDesignation;
    private TextViewVerdana _txtDescription, _txtRequireOR;
    private String _strDescription;
    private String _strSubUnitId;

    /**
     * Target file for the camera. It is set before the capture intent starts and read back in
     * onActivityResult, so it must keep that value between the two; the attachment open dialog
     * also reassigns it.
     */
    private File filepath;
    private ArrayList<String> _lstProfileNames, _lstProfileListIds;
    private ArrayList<String> _lstEmpNames, _lstEmpIds;
    /**
     * Attachments chosen in this session, in the order they were added. feedDocAdapter shows this
     * same list, the attachment button refuses a sixth, and submit passes the list to the upload
     * worker and joins its names.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    /**
     * Holds the most recently built attachment; each result branch in onActivityResult creates a
     * new one before adding it to the list.
     */
    AttachedFileModule attachedFileModule;
    private LeaveFormDocAdapter feedDocAdapter;
    ORFileForwardDocListAdapter orFileForwardDocListAdapter;
    private List<Images> filepathList;
    private ArrayList<String> _lstSubUnitIds, _lstSubUnitNames;

    private int _intTitleNumber;
    private View _fragentView;
    private String _strSelectedUnitId;
    private String _strSelectedUnitName;
    private String _strForwardTo,_strForwardToId;
    /**
     * Id of the transaction being acted on, read from the "trans_id" argument and sent with both
     * the details request and the submit request.
     */
    private String _transactionId;
    LinearLayout llApprove;
    /**
     * Container for the forward-to fields; visible only while the action spinner is on "Forward
     * To".
     */
    private LinearLayout newff;
    /**
     * Uri of the last attachment: the saved PNG for a capture, or the picked content Uri for a
     * document or gallery pick.
     */
    private Uri photoUrl;
    /**
     * Profile code picked in showORProfileList; validateFields requires it for a forward and
     * clears it for approve or reject.
     */
    String orProfileCode;

    /**
     * Sub-unit choices for the chosen unit, replaced by each successful getSubUnits response.
     * selecetdSubUnitId and strSelecetdSubUnitValue hold the id and name confirmed in
     * showAllSubunitList.
     */
    ArrayList<SubUnitModel> allSubUnitModelArrayList;
    String selecetdSubUnitId,strSelecetdSubUnitValue;
    String strForwardToProfileSelecetdValue;
    private ArrayList<ORProfile> orProfileArrayList;
    /**
     * Backs sp_emp_name with no placeholder row, so a spinner position indexes this list directly;
     * getOfficerList replaces it.
     */
    ArrayList<OREmpModel> OrEmpModelArrayList;
    private Spinner sp_emp_name;
    /**
     * Employee chosen in sp_emp_name, sent as forward_to_emp when the action is forward.
     */
    String selectedEmpId,selectedEmpName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // AppUtils.SetLanguageView produces the root view from the fragment_approve_forward_or
        // layout. initView then binds every widget, so that layout must contain every id looked up
        // there.
        _fragentView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_approve_forward_or);
        initView(_fragentView);
        return _fragentView;
    }
/**
 * Despite the prefix, these two are text fields, not spinners: a tap opens a searchable
 * single-choice dialog, and the confirmed name is written into the field's text.
 */
EditTextVerdana _spnProfile,_spnSubUnit;
    private void initView(View view) {
        // Picks a storage root: the shared external storage directory, replaced above API 24 by
        // the app-specific external files directory.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // All setup up to the listeners runs inside one try. An exception stops setup at the line
        // that threw and is printed, and the listener registration after the catch still runs.
        try {
            _strStatusId = "0";
            _strForwardToId = "";
            // Every list starts empty with capacity 1 and grows as responses add to it; getUnits
            // relies on its two unit lists being empty at this point.
            _lstEmpIds = new ArrayList<>(1);
            _lstEmpNames = new ArrayList<>(1);
            _lstORIds = new ArrayList<>(1);
            _lstORTitles = new ArrayList<>(1);
            _lstProfileListIds = new ArrayList<>(1);
            _lstProfileNames = new ArrayList<>(1);
            _lstDesignationName = new ArrayList<>(1);
            _lstDesigntionId = new ArrayList<>(1);
            _lstOfficerId = new ArrayList<>(1);
            _lstOfficerName = new ArrayList<>(1);
            _lstUnitIds = new ArrayList<>(1);
            _lstUnitNames = new ArrayList<>(1);
            _lstSubUnitIds = new ArrayList<>(1);
            _lstSubUnitNames = new ArrayList<>(1);

            OrEmpModelArrayList=new ArrayList<>();
            // Layout manager for _rvAttachmentList; getTicketDetails later replaces it with a new
            // one when it sets that list's adapter.
            layoutManager = new LinearLayoutManager(getMyActivity());

            _edtRemark = view.findViewById(R.id.edt_or_remark);
            tv_attachment = view.findViewById(R.id.tv_attachment);
            rv_attachments_docs = view.findViewById(R.id.rv_attachments_docs);
            _btnAttachment = view.findViewById(R.id.bt_attachment_or);
            _btnAttachment.setOnClickListener(this);


            sp_emp_name = view.findViewById(R.id.sp_emp_name);


            rv_forward_docs = view.findViewById(R.id.rv_forward_docs);

            _spnUnit = view.findViewById(R.id.spn_forward_to_unit);
            _spnSubUnit = view.findViewById(R.id.spn_forward_to_subunit);
            _spnProfile = view.findViewById(R.id.spn_forward_to_profile);
            _spnOfficers = view.findViewById(R.id.spn_forward_to_officers);

            allSubUnitModelArrayList=new ArrayList<>();
            orProfileArrayList=new ArrayList<>();

            newff=view.findViewById(R.id.newff);
            // Shown here, then hidden again by setTitleSpinner further down, so the forward
            // section starts hidden until "Forward To" is chosen.
            newff.setVisibility(View.VISIBLE);

            // Expects a non-empty "trans_id" argument; when it is missing or empty, _transactionId
            // stays null.
            Bundle b = getArguments();
            if (b.getString("trans_id") != null && !Objects.requireNonNull(b.getString("trans_id")).equalsIgnoreCase("")) {
                _transactionId = b.getString("trans_id");

            }

            llApprove=view.findViewById(R.id.approveLayout);

            // Both requests are queued before the views they fill are looked up below. This works
            // because Volley delivers responses on the main thread only after initView and
            // onCreateView have returned.
            getTicketDetails();
            llApprove.setVisibility(View.VISIBLE);
            getUnits();

            // Created before setRecycleviewAdapter so that the adapter wraps this exact list;
            // later adds and removes show up after notifyDataSetChanged.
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
            // Defaults come from values stored in SharedPrefUtil and from today's date. When
            // getTicketDetails succeeds it overwrites the date, designation and sub-unit, and
            // replaces this number with the applicant's full name.
            _tvSevarthNumber.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
            _tvDesignation.setText(SharedPrefUtil.getDesignation(getMyActivity()));
            _tvUnit.setText(SharedPrefUtil.getcityname(getMyActivity()));
            _tvSubUnit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
            _tvApplicationDate.setText(getCurrentDate());
            // Also hides newff, undoing the setVisibility call earlier in this method.
            setTitleSpinner();
            filepathList = new ArrayList<>(1);
            _rvAttachmentList = view.findViewById(R.id.rv_or_docs);
            _rvAttachmentList.setLayoutManager(layoutManager);
            _rvAttachmentList.setNestedScrollingEnabled(false);
            setRecycleviewAdapter();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position indexes OrEmpModelArrayList directly because getOfficerList builds this
        // spinner's adapter over that same list.
        sp_emp_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedEmpId=OrEmpModelArrayList.get(position).getId();
                selectedEmpName=OrEmpModelArrayList.get(position).getEmp_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A tap does nothing until getSubUnits has returned a non-empty list, which in turn needs
        // a unit to be picked first.
        _spnSubUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(allSubUnitModelArrayList!=null && allSubUnitModelArrayList.size()>0) {
                    showAllSubunitList();
                }

            }
        });
        // The profile list is filled only by getProfile after a sub-unit is confirmed, so before
        // that a tap does nothing.
        _spnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orProfileArrayList!=null && orProfileArrayList.size()>0){
                    showORProfileList();
                }

            }
        });
    }

    /**
     * Searchable single-choice picker over orProfileArrayList. OK stores the checked profile's
     * name and code and then loads that profile's employees.
     */
    private void showORProfileList() {

        // filteredItems is a separate list that backs the adapter. The search clears and refills
        // it, while orProfileArrayList stays whole as the source.
        List<ORProfile> filteredItems = new ArrayList<>(orProfileArrayList);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editText = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editText.setHint("profile");

        // getView puts the profile name on each row, since the single-choice row layout would
        // otherwise show each item's toString.
        ArrayAdapter<ORProfile> listViewAdapter = new ArrayAdapter<ORProfile>(getActivity(), android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setText(getItem(position).getProfileName());
                return text;
            }
        };
        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);

        // Pre-checks the rows flagged selected by an earlier confirm and the row whose code equals
        // orProfileCode. In single-choice mode each setItemChecked(true) moves the check, so the
        // last matching row wins. setSelected(true) stays on the shared model object across
        // dialogs.
        if (filteredItems != null && filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                if(orProfileCode != null && !orProfileCode.isEmpty()) {
                    if (filteredItems.get(i).getSunProfileCode().equals(orProfileCode)) {
                        filteredItems.get(i).setSelected(true);
                    }
                }
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remembers the checked item, refilters by a case-insensitive substring match on
                // the name, then re-checks that item at its new index if it is still shown.
                // Example: items Clerk, Inspector and Sub Inspector with Sub Inspector checked at
                // 2; typing "insp" leaves Inspector and Sub Inspector, and the check moves to
                // index 1.
                String searchText = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                ORProfile checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (ORProfile item : orProfileArrayList) {
                    if (item.getProfileName().toLowerCase().contains(searchText)) {
                        filteredItems.add(item);
                    }
                }
                listViewAdapter.notifyDataSetChanged();
                // clearChoices is needed because the list keeps checks by position, and after
                // refiltering the old position may point at a different item.
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only rows shown under the current filter are written back, each with its checked
                // state, so a hidden row keeps its old flag. When no row is checked, the name and
                // code keep their previous values.
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isSelected = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isSelected);
                        if (isSelected) {
                            strForwardToProfileSelecetdValue = filteredItems.get(i).getProfileName();
                            orProfileCode=filteredItems.get(i).getSunProfileCode();
                        }
                    }
                }
                _spnProfile.setText("" + strForwardToProfileSelecetdValue);
                // getOfficerList runs whenever a code is held, including one kept from an earlier
                // confirm.
                if(orProfileCode != null && !orProfileCode.isEmpty()){
                    getOfficerList();
                }

                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The same picker as showORProfileList, over allSubUnitModelArrayList and matched by sub-unit
     * id and name; OK then requests profiles for the chosen sub-unit.
     */
    private void showAllSubunitList() {

        List<SubUnitModel> filteredItems = new ArrayList<>(allSubUnitModelArrayList);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editText = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editText.setHint("sub unit");

        ArrayAdapter<SubUnitModel> listViewAdapter = new ArrayAdapter<SubUnitModel>(getActivity(), android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setText(getItem(position).getUnit_name());
                return text;
            }
        };
        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);

        if (filteredItems != null && filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                // Pre-checking follows the profile dialog's rule: rows flagged earlier and the row
                // with selecetdSubUnitId are checked, and the last one checked wins.
                if(selecetdSubUnitId != null && !selecetdSubUnitId.isEmpty()) {
                    if (filteredItems.get(i).getId().equals(selecetdSubUnitId)) {
                        filteredItems.get(i).setSelected(true);
                    }
                }
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same refilter rule as the profile dialog, applied to getUnit_name; the checked
                // sub-unit keeps its check if it still matches.
                String searchText = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                SubUnitModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (SubUnitModel item : allSubUnitModelArrayList) {
                    if (item.getUnit_name().toLowerCase().contains(searchText)) {
                        filteredItems.add(item);
                    }
                }
                listViewAdapter.notifyDataSetChanged();
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Writes back the checked state of the visible rows; selecetdSubUnitId and its
                // name stay unchanged when nothing is checked.
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isSelected = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isSelected);
                        if (isSelected) {
                            strSelecetdSubUnitValue = filteredItems.get(i).getUnit_name();
                            selecetdSubUnitId=filteredItems.get(i).getId();
                        }
                    }
                }
                _spnSubUnit.setText("" + strSelecetdSubUnitValue);
                // getProfile is called on every OK, even without a new pick, and reads
                // selecetdSubUnitId and _strUnitId when its request body is built.
                getProfile();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    //Permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case is decided by grantResults[0] alone, which is the first permission in the
        // request: CAMERA for the camera flow and READ_EXTERNAL_STORAGE for gallery and documents.
        // A denial shows a toast and starts nothing.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                try {

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

                    // Above Q the temp file moves to the app-specific external dir. From N it goes
                    // through FileProvider in the branch below.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "temp.jpg");

                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // getUriForFile uses the package name as the authority, so the app must
                        // declare a FileProvider with that authority and a path covering the temp
                        // file; otherwise it throws, and the catch below prints the exception.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getActivity().getPackageName(), filepath));

                    } else {
                        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filepath));
                    }

                    // The camera app writes the full-size photo to filepath, and onActivityResult
                    // reads it back under CAMERA_CAPTURE.
                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    //display an error message
                    String errorMessage = "No activity found to open this attachment.";
                    Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                Toast.makeText(getActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == GALLERY_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // From API 29 the pick uses ACTION_PICK on the images collection with read and
                // persistable grant flags; below that, a plain ACTION_PICK limited to image types.
                // Both results return under REQUEST_GALLERY_PHOTO.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent pickPhotos = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhotos.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pickPhotos.addCategory(Intent.CATEGORY_OPENABLE);
                    pickPhotos.addCategory(Intent.CATEGORY_OPENABLE);
                    pickPhotos.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    pickPhotos.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivityForResult(pickPhotos, REQUEST_GALLERY_PHOTO);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent pickPhotos = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhotos.setType("image/*");
                    startActivityForResult(pickPhotos, REQUEST_GALLERY_PHOTO);
                }

            } else {

                Toast.makeText(getActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == DOCUMENT_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Once permission is granted, goes straight on to the document picker the user
                // asked for.
                showFileChooser();
            } else {
                Toast.makeText(getActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns today's date in the app locale as a four-digit year, a two-digit month and a
     * two-digit day joined by hyphens. It is used for the displayed application date and for the
     * process_date sent on submit.
     */
    public String getCurrentDate() {
        String pattern1 = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(pattern1, AppUtils.getAppLocale());
        Calendar cal = Calendar.getInstance();
        return simpleDateFormat1.format(cal.getTime());
    }

    /**
     * Dispatches by view id for the three views that registered this fragment as their listener.
     */
    @Override
    public void onClick(View viewID) {
        switch (viewID.getId()) {
            case R.id.btn_or_submit:
                // Upload scheduling and the request both start only after validateFields passes.
                // The upload manager gets the same list whose names are joined below, and nothing
                // here waits for the uploads to finish before the request is queued.
                if (validateFields()) {
                    FileORUploadWorkerManager.scheduleFileUpload(getActivity(),attachedFileList);

                    StringBuilder stringBuilder = new StringBuilder();
                    for (AttachedFileModule attachedFileModule : attachedFileList)
                        stringBuilder.append(attachedFileModule.getFileName()).append(",");
                    // For example, attachments "OR_a.png" and "OR_b.pdf" give "OR_a.png,OR_b.pdf".
                    // With no attachments, strFileList is null and is sent as the text "null".
                    if (attachedFileList.size()>0)
                        strFileList = stringBuilder.substring(0, stringBuilder.length() - 1); // Remove last comma
                    else
                        strFileList = null;
                    // strFileList has to be set first, because the request's getParams reads it
                    // when Volley builds the body.
                    submiteORRequest();
                }
                break;
            case R.id.bt_attachment_or:
                // Caps attachments at five. With four attached the menu still opens and a fifth
                // can be added; with five, a non-cancelable alert shows instead.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getMyActivity());
                    alert.setMessage(getMyActivity().getString(R.string.you_can_not_attach_more_than_five_file));
                    alert.setCancelable(false);
                    alert.setPositiveButton(getMyActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                }


                break;
            case R.id.or_remarks:

                // Opens the transaction's track screen in remark mode, replacing the content of
                // parent_view and adding to the back stack so that back returns here.
                FragmentOrderlyRoomTrack _fragform = new FragmentOrderlyRoomTrack();
                Bundle _bundle = new Bundle();
                _bundle.putString("TICKET_NUMBER", _transactionId);
                _bundle.putBoolean("remark", true);
                _fragform.setArguments(_bundle);
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, _fragform).addToBackStack(null).commit();
                break;
        }
    }

/**
 * Dialog with document, camera and gallery buttons. Each button either starts its flow or requests
 * a permission whose result resumes the flow, and then dismisses the dialog.
 */
private void showMenu() {

    final Dialog _thought_dialog = new Dialog(getMyActivity());
    _thought_dialog.setContentView(R.layout.floating_action_menu);
    _thought_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


    ImageButton attachment_document = _thought_dialog.findViewById(R.id.attachment_document);
    ImageButton attachment_camera = _thought_dialog.findViewById(R.id.attachment_camera);
    ImageButton attachment_gallery = _thought_dialog.findViewById(R.id.attachment_gallery);

    attachment_document.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Storage grants are checked before picking a document only above API 30; at API 30
            // and below the picker opens directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);

                } else {
                    showFileChooser();
                }
            } else {
                showFileChooser();
            }
            _thought_dialog.dismiss();

        }
    });
    attachment_camera.setOnClickListener(view-> {
        // Below API 30 and from API 30 on, missing camera or storage grants trigger a request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);

        } else {
            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Temp file in the external storage root, or above API 29 in the app-specific
                // directory; mkdirs makes sure the folder exists before the camera writes to it.
                File newdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    newdir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());

                }
                newdir.mkdirs();
                String file = newdir.getAbsolutePath() + "/temp.jpg";
                filepath = new File(file);

                // Unlike the permission-result path, this path always passes a FileProvider Uri,
                // with no file-Uri branch for older versions.
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getActivity().getPackageName(), filepath));
                startActivityForResult(cameraIntent, CAMERA_CAPTURE);
            } catch (ActivityNotFoundException anfe) {
                //display an error message
                String errorMessage = "No activity found to open this attachment.";
                Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                toast.show();
            }
        }

        _thought_dialog.dismiss();
    });

    attachment_gallery.setOnClickListener(view-> {
        // Below API 30, missing storage grants trigger a request whose result opens ACTION_PICK.
        // Otherwise ACTION_GET_CONTENT opens directly. Either result arrives under
        // REQUEST_GALLERY_PHOTO.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);

        } else {

            // Create intent to Open Image applications like Gallery, Google Photos
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
            galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(galleryIntent, REQUEST_GALLERY_PHOTO);
        }

        _thought_dialog.dismiss();

    });
    _thought_dialog.show();
}

    /**
     * Opens a system chooser for documents; the result arrives in onActivityResult under
     * REQUEST_DOC.
     */
    private void showFileChooser() {
        String[] MIME_TYPES = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The type is set to all files, and EXTRA_MIME_TYPES narrows the choice to the listed
        // text, PDF, Word, Excel, PowerPoint and OpenDocument types in pickers that honour the
        // extra.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
        // setFlags replaces any flags already set; the addFlags call below then adds the
        // persistable grant on top.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code for the document chooser, matched in onActivityResult.
     */
    private static final int REQUEST_DOC = 2222;

    /**
     * Looks up the file-system path of a media Uri from the DATA column of the first row. The
     * provider must expose that column and return at least one row, otherwise the exception
     * propagates to the caller. The cursor is closed in either case once it has been obtained.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String result = null;

        Cursor cursor = null;
        try {
            final String[] imageProjection = { MediaStore.Images.ImageColumns.DATA };
            cursor = getMyActivity().getContentResolver().query(contentUri, imageProjection, null, null, null);
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            result = cursor.getString(columnIndex);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * bmp and createName hold values from the latest onActivityResult call: the decoded capture,
     * and the base name used for the saved file or as the display name.
     */
    Bitmap bmp;
    String createName;

    /**
     * Turns each camera or picker result into an AttachedFileModule appended to attachedFileList.
     * Exceptions from any branch are printed, and the list stays as it was when they happen before
     * the add.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == CAMERA_CAPTURE) {

                // Only a successful capture is attached
                if (resultCode == RESULT_OK) {

                    try {

                        BitmapFactory.Options options;
                        options = new BitmapFactory.Options();

                        // Name pattern: "OR_", day-month-year, an underscore, hour-minute-second,
                        // an underscore, a random number from 0 to 9999, then ".png". The random
                        // part keeps two captures within the same second apart.
                        Random rand = new Random();
                        int rand_int1 = rand.nextInt(10000);

                        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                        String extraName = sdf.format(new Date());
                        String CameraImageName = "OR_" + extraName + "_" + rand_int1 + ".png";
                        if (CameraImageName.contains("/")) {
                            CameraImageName = CameraImageName.substring(CameraImageName.lastIndexOf('/') + 1);
                        }

                        // Only the path of this file in the configured folder is kept, in
                        // picturePath, and any file already there under that name is removed
                        // first. The image itself is written by saveBitmapNew.
                        File __imageFile = new File(SharedPrefUtil.getFolderPath(getActivity()), CameraImageName);

                        if (__imageFile.exists())
                            __imageFile.delete();

                        picturePath = __imageFile.getAbsolutePath();
                        // Decodes the full-size photo the camera wrote to filepath, with default
                        // options and therefore no downsampling. A missing or unreadable file
                        // gives null, saveBitmapNew then throws, the catch below runs, and nothing
                        // is attached.
                        bmp = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);

                        createName = "OR_" + extraName + "_" + rand_int1;

                        // Re-encodes the capture as PNG in private app storage under createName
                        // and keeps its file Uri as the attachment path.
                        photoUrl = saveBitmapNew(getActivity(), bmp, createName);


                        attachedFileModule = new AttachedFileModule();
                        // Stores the saved PNG's file name and file Uri, with nothing in the
                        // Base64 field; opening this attachment later therefore goes through the
                        // .png viewer branch of setRecycleviewAdapter.
                        attachedFileModule.setFileName(CameraImageName);
                        attachedFileModule.setFilePath(photoUrl.toString());
                        attachedFileList.add(attachedFileModule);

                        Toast.makeText(getActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        rv_attachments_docs.setVisibility(View.VISIBLE);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        rv_attachments_docs.setLayoutManager(layoutManager);
                        feedDocAdapter.notifyDataSetChanged();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (requestCode == REQUEST_DOC) {

                // A cancelled picker comes back with no data; the call on null then throws, and
                // the outer catch ends the method with nothing attached.
                if (data.getData() != null) {

                    BitmapFactory.Options options;
                    options = new BitmapFactory.Options();

                    try {
                        photoUrl = data.getData();

                    } catch (Exception e) {

                    }

                    Random rand = new Random();
                    int rand_int1 = rand.nextInt(10000);

                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                    String extraName = sdf.format(new Date());

                    String file_ext = getFileExtension(photoUrl);
                    // Each pick gets its own local copy in the app's files dir, named by the time
                    // and a random number. When the MIME type has no known extension, it ends in
                    // ".null".
                    File newdir = new File(getContext().getFilesDir(), "OR_" + extraName + "_" + rand_int1 + "." + file_ext);

                    // Copy the picked content into app storage
                    InputStream input = getActivity().getContentResolver().openInputStream(photoUrl);
                    FileOutputStream output = new FileOutputStream(newdir);
                    byte[] buffer = new byte[4 * 1024];
                    int read;

                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }

                    input.close();
                    output.close();

                    // The display name sent to the server has no random part, unlike the local
                    // copy's file name, so two picks within the same second share the same display
                    // name.
                    createName = "OR_"+extraName + "." + file_ext;

                    attachedFileModule = new AttachedFileModule();
                    // The picked content Uri is kept as the file path, and the local copy's
                    // absolute path goes into the Base64 field.
                    attachedFileModule.setFileName(createName);
                    attachedFileModule.setFilePath(photoUrl.toString());
                    attachedFileModule.setBase64(newdir.getAbsolutePath());

                    attachedFileList.add(attachedFileModule);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    rv_attachments_docs.setLayoutManager(layoutManager);

                    feedDocAdapter.notifyDataSetChanged();

                }

            } else if (requestCode == REQUEST_GALLERY_PHOTO) {

                // This is the same copy-and-attach flow as for documents.
                if (data.getData() != null) {

                    BitmapFactory.Options options;
                    options = new BitmapFactory.Options();

                    try {
                        photoUrl = data.getData();

                    } catch (Exception e) {

                    }

                    Random rand = new Random();
                    int rand_int1 = rand.nextInt(10000);

                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                    String extraName = sdf.format(new Date());

                    String file_ext = getFileExtension(photoUrl);
                    File newdir = new File(getContext().getFilesDir(), "OR_" + extraName + "_" + rand_int1 + "." + file_ext);

                    // Copy the picked image into app storage
                    InputStream input = getActivity().getContentResolver().openInputStream(photoUrl);
                    FileOutputStream output = new FileOutputStream(newdir);
                    byte[] buffer = new byte[4 * 1024];
                    int read;

                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }

                    input.close();
                    output.close();

                    createName ="OR_"+extraName + "." + file_ext;

                    attachedFileModule = new AttachedFileModule();
                    attachedFileModule.setFileName(createName);
                    attachedFileModule.setFilePath(photoUrl.toString());
                    attachedFileModule.setBase64(newdir.getAbsolutePath());

                    // As in the document branch, there is no toast and the list's visibility is
                    // left as is, unlike the camera branch.
                    attachedFileList.add(attachedFileModule);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    rv_attachments_docs.setLayoutManager(layoutManager);

                    feedDocAdapter.notifyDataSetChanged();

                }

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap as PNG into the app-private "images" directory as name plus ".png",
     * replacing any file of that name, and returns its file Uri. An IOException is printed and the
     * Uri is still returned; a null bitmap throws to the caller.
     */
    public static Uri saveBitmapNew(Context context, Bitmap bitmap, String name) {
        ContextWrapper wrapper = new ContextWrapper(context);
        File file = wrapper.getDir("images", Context.MODE_PRIVATE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String extraName = sdf.format(new Date());


        file = new File(file, name + ".png");
        try {
            OutputStream stream = null;
            stream = new FileOutputStream(file);

            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            stream.flush();

            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.fromFile(file);
    }

    LeaveDocAdapter leaveDocAdapter;

    /**
     * Binds feedDocAdapter to attachedFileList and handles its two row actions, "open" and
     * "delete", each behind a yes/no confirmation.
     */
    private void setRecycleviewAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_attachments_docs.setLayoutManager(layoutManager);
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList,
                new LeaveFormDocAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int item_position, String Operation) {
                        if (Operation.equals("open")) {
                            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).create();
                            alertDialog.setMessage(getActivity().getString(R.string.do_you_want_to_open_file));
                            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // getFilePath holds a Uri string: a file Uri for
                                            // captures and the picked content Uri otherwise. The
                                            // checks below look only at how that string ends.
                                            filepath = new File(attachedFileList.get(item_position).getFilePath());
                                            if (filepath != null) {

                                                // Only the exact endings .pdf, .doc and .docs, in
                                                // all lower or all upper case, go to whatever app
                                                // handles ACTION_VIEW for the parsed Uri, with a
                                                // read grant.
                                                if (filepath.toString().endsWith(".pdf") || filepath.toString().endsWith(".doc") || filepath.toString().endsWith(".docs") ||
                                                        filepath.toString().endsWith(".PDF") || filepath.toString().endsWith(".DOC") || filepath.toString().endsWith(".DOCS")) {

                                                    ///code to preview document
                                                    String file_url = attachedFileList.get(item_position).getFilePath();
                                                    try {
                                                        if (filepath != null && !filepath.toString().isEmpty()) {
                                                            if (file_url != null && !file_url.isEmpty()) {
                                                                try {

                                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                    intent.setData(Uri.parse(file_url));
                                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                    getContext().startActivity(intent);
                                                                } catch (ActivityNotFoundException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }catch (NullPointerException e){
                                                        throw new RuntimeException(e);
                                                    }catch (Exception e){
                                                        throw new RuntimeException(e);
                                                    }
                                                }  else if (filepath != null && filepath.toString().toLowerCase().endsWith(".png")){

                                                    Intent intent = new Intent(getActivity(), ViewerWebViewActivity.class);
                                                    intent.putExtra("selectedPath",filepath.toString());
                                                    intent.putExtra("selectedFileName",attachedFileList.get(item_position).getFileName());
                                                    getActivity().startActivity(intent);
                                                }

                                               else {
                                                    // Every other attachment opens from its local copy,
                                                    // whose path was stored in the Base64 field when the
                                                    // document or gallery pick was copied.
                                                    File file = new File(attachedFileList.get(item_position).getBase64());
                                                    FileOpen.openFile(getActivity(), file);
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, getActivity().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        } else if (Operation.equals("delete")) {
                            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).create();
                            alertDialog.setMessage(getActivity().getString(R.string.are_you_sure_want_to_delete));
                            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // item_position is the row index the adapter reported.
                                            // Removing an item shifts later rows down by one, and
                                            // notifyDataSetChanged rebinds every row so the next
                                            // index reported is current.
                                            attachedFileList.remove(item_position);
                                            feedDocAdapter.notifyDataSetChanged();
                                            Log.v("list", "" + attachedFileList.toString() + "" + attachedFileList.size());
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, getActivity().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                    }
                });
        // The adapter is set only here; the result branches only call notifyDataSetChanged and
        // reassign the layout manager.
        rv_attachments_docs.setAdapter(feedDocAdapter);
        feedDocAdapter.notifyDataSetChanged();

    }

    /**
     * For content Uris the extension comes from the provider's MIME type; for example,
     * application/pdf gives pdf, and an unknown or missing type gives null. Other Uris take the
     * extension from their path.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver cR = getActivity().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return mime.getExtensionFromMimeType(cR.getType(uri));
        } else {
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }

    }

    /**
     * The fragment must be hosted by ActivityMain, otherwise the cast throws a ClassCastException;
     * once the fragment is detached this returns null.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Fills the action spinner with a hint row and three actions and maps each action to a status
     * code. Example: picking "Reject" at position 2 sets _strStatusId to "3" and hides the forward
     * section.
     */
    private void setTitleSpinner() {
        _lstORTitles = new ArrayList<>(1);

        _lstORTitles.add("Select action");
        _lstORTitles.add("Approve");
        _lstORTitles.add("Reject");
        _lstORTitles.add("Forward To");

        SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), _lstORTitles) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView;
                // Row 0 is the hint. In the dropdown it is a fresh zero-height view with
                // visibility gone, so it cannot be picked there, yet it still shows while nothing
                // else is selected.
                if (position == 0) {
                    final EditTextVerdana txvHint = new EditTextVerdana(FragmentActionOR.this.getContext());
                    mView = txvHint;
                    txvHint.setHeight(0);
                    txvHint.setVisibility(View.GONE);
                } else {
                    mView = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        newff.setVisibility(View.GONE);
        // The listener is attached before the adapter, so the spinner's first selection of row 0
        // reaches it; that call only clears _strTitle and leaves _strStatusId at "0".
        _spnORTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 leaves _strStatusId unchanged; only positions 1 to 3 set it.
                if (i > 0) {
                    _strTitle = _lstORTitles.get(i);
                    switch (i) {
                        case 1: {
                            _strStatusId = "2";
                            newff.setVisibility(View.GONE);
                        }
                        break;
                        case 2: {
                            newff.setVisibility(View.GONE);
                            _strStatusId = "3";
                        }
                        break;
                        case 3: {
                            newff.setVisibility(View.VISIBLE);
                            _strStatusId = "1";
                        }
                        break;
                    }
                } else {
                    _strTitle = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        _spnORTitle.setAdapter(adapter);
    }

    /**
     * Checks the remark first, then the action, and a forward also needs a profile code; approve
     * and reject clear the unit, sub-unit and profile choices. Example: remark "ok" with "Forward
     * To" selected but no profile shows a toast and returns false.
     */
    private boolean validateFields() {
        _strDescription = Objects.requireNonNull(_edtRemark.getText()).toString();
        // Reset on every validation, so a forward request always sends these two as empty strings.
        _strSelectedUnitId = "";
        _strForwardToId = "";
        // AppUtils.isEmpty decides whether the remark counts as empty. An empty remark puts an
        // error on the field and shows no toast.
        if (!AppUtils.isEmpty(_strDescription)) {
            if (_strStatusId.equals("0")) {
                Toast.makeText(getContext(), "Select action", Toast.LENGTH_LONG).show();
                return false;
            }


            if(_strStatusId.equals("1"))
            {
                if (AppUtils.isEmpty(orProfileCode)) {
                    Toast.makeText(getMyActivity(), "Select Forward To Profile OR Request", Toast.LENGTH_SHORT).show();
                    return false;
                }

            }else
            {
                _strUnitId="";
                selecetdSubUnitId="";
                orProfileCode="";
            }

            return true;
        } else {
            _edtRemark.setError("Please enter remark");
            return false;
        }

    }

    //Submitting Request.
    private void submiteORRequest() {
        // Posts the chosen action on the transaction. On success the screen goes back; on a
        // network error a toast shows the error's message or a generic one.
        String strUrl = "https://hrms.example/hrms_webservices/twenty_ten/approve_reject_or.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject obj = new JSONObject(response);
                    String _strSuccess = obj.getString("success");
                    // Only success "1" leaves the screen. Any other value keeps the form as it is
                    // with no message.
                    if (_strSuccess.equalsIgnoreCase("1")) {
                        getMyActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error can arrive after the fragment has left its activity; with no host
                // activity, no toast is shown.
                if (getActivity() == null) return;
                String errorResponse = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), errorResponse, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the parameters common to every action, then the forward-only ones, then
                // approval_status and the attachment list; the LinkedHashMap keeps that insertion
                // order.
                Map<String, String> parms = new LinkedHashMap<>(1);

                parms.put("remark",_edtRemark.getText().toString());
                parms.put("process_by", SharedPrefUtil.getUserId(getMyActivity()));
                parms.put("status", _strStatusId);
                parms.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                parms.put("transaction_id", _transactionId);
                parms.put("current_subunit", SharedPrefUtil.getpolicestationId(getMyActivity()));
                parms.put("process_date", getCurrentDate());

                // Forward only. When the host activity's IS_OR_APPROVAL is 1 the multiple_* keys
                // are sent, otherwise the step_id key; both variants carry the city, sub-unit,
                // profile and employee.
                if (_strStatusId.equals("1")) {

                    if (getMyActivity().IS_OR_APPROVAL == 1)
                    {
                        parms.put("multitple_unit_id",_strSelectedUnitId);
                        parms.put("multiple_role_code", _strForwardToId);
                        parms.put("city_id", _strUnitId);
                        parms.put("sub_unit_id", selecetdSubUnitId);
                        parms.put("profile_id", orProfileCode);
                        parms.put("forward_to_emp", selectedEmpId);

                    }
                    else
                    {
                        parms.put("step_id", _strForwardToId);
                        parms.put("city_id", _strUnitId);
                        parms.put("sub_unit_id", selecetdSubUnitId);
                        parms.put("profile_id", orProfileCode);
                        parms.put("forward_to_emp", selectedEmpId);

                    }
                }
                // IS_OR_APPROVAL is sent as text, so 1 becomes "1".
                parms.put("approval_status", getMyActivity().IS_OR_APPROVAL + "");
                parms.put("or_attachment", strFileList+ "");
                return parms;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }


        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Comma-joined names of this session's attachments, set in onClick before each submit.
     */
    String strFileList;
    private LinearLayoutManager layoutManager;
    /**
     * FileModel list behind _rvAttachmentList, replaced on each details response.
     */
    ArrayList<FileModel> fileModelArrayList = new ArrayList<>();
    ArrayList<FileModel> fileForwardModelArrayList = new ArrayList<>();
    /**
     * Path under the configured folder chosen for the last capture; the image itself is saved by
     * saveBitmapNew.
     */
    private String picturePath;
    TextView tv_attachment;
    ORFileDocListAdapter orFileDocListAdapter;

    /**
     * Loads the transaction details and fills the header views, the applicant's attachments and
     * the pending history. Only a "success" of "1" fills anything; "0" does nothing, and
     * unparseable JSON shows a toast.
     */
    private void getTicketDetails() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        String strUrl = "https://hrms.example/hrms_webservices/twenty_ten/pending_or_detail.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    String _strSuccess = jsonObject.getString("success");
                    if (_strSuccess.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        JSONObject jObjData = jsonObject.getJSONObject("data");
                        JSONArray jArrayForward = jObjData.getJSONArray("pending_history");
                        try {
                            // Gson maps the data object to ORPendingDetails; the history items
                            // further down are read again from the raw JSON array.
                            _objORPojo = gson.fromJson(String.valueOf(jObjData), ORPendingDetails.class);

                            if (_objORPojo != null) {
                                _txtDescription.setText(_objORPojo.getDescription());
                                _tvApplicationDate.setText(_objORPojo.getApplication_date());

                                // The first result entry supplies the applicant fields. An empty
                                // result throws here, and the catch then skips the attachments and
                                // the history.
                                final OrderlyRoomPOJO _objORframe = _objORPojo.getResult().get(0);
                                _tvDesignation.setText(_objORframe.getDesignation_name());
                                _tvSubUnit.setText(_objORframe.getCurrent_location());
                                _txtRequireOR.setText(_objORPojo.getRequired());
                                // The number view is reused to show the applicant's name: first
                                // name, middle name when present, then last name, separated by
                                // single spaces. Example: first A, middle null and last B give "A
                                // B".
                                _tvSevarthNumber.setText(_objORframe.getEmp_firstname() + " " + (_objORframe.getEmp_middlename() == null ? "" : _objORframe.getEmp_middlename() + " ") + _objORframe.getEmp_lastname());


                                // A files value of the text "null" hides the attachment list and
                                // its label. The split still runs, so the hidden list gets one
                                // entry named "null". Example: "a.pdf,b.png" gives two entries.
                                String[] docfiles = _objORPojo.getFiles().split(",");
                                if (_objORPojo.getFiles().equalsIgnoreCase("null")) {

                                    _rvAttachmentList.setVisibility(View.GONE);
                                    tv_attachment.setVisibility(View.GONE);
                                }
                                filesArray = new ArrayList<>(Arrays.asList(docfiles));

                                fileModelArrayList = new ArrayList<FileModel>();

                                for (int i = 0; i < filesArray.size(); i++) {
                                    FileModel fileModel=new FileModel();
                                    fileModel.setFileName(filesArray.get(i).toString());
                                    // Each entry's path is the fixed server folder URL followed by
                                    // the file name.
                                    fileModel.setFilePath("https://hrms.example/images/or_transfer/" + filesArray.get(i).toString());
                                    fileModelArrayList.add(fileModel);
                                }

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                _rvAttachmentList.setLayoutManager(layoutManager);
                                orFileDocListAdapter = new ORFileDocListAdapter(getContext(),
                                        fileModelArrayList);
                                _rvAttachmentList.setAdapter(orFileDocListAdapter);
                                orFileDocListAdapter.notifyDataSetChanged();


                                // This local ForwardOrModel list is separate from the FileModel
                                // field of the same name.
                                ArrayList<ForwardOrModel> fileForwardModelArrayList=new ArrayList<>();

                                // The loop bound comes from the Gson list, while items are read at
                                // the same index from the raw array; both come from
                                // "pending_history", so their sizes match. A missing key in an
                                // item throws and stops the loop.
                                for (int i = 0; i < _objORPojo.getPending_history().size(); i++) {
                                    JSONObject jForwardfs = jArrayForward.getJSONObject(i);
                                    String designation_name = jForwardfs.getString("designation_name");
                                    String emp_firstname = jForwardfs.getString("emp_firstname");
                                    String emp_lastname = jForwardfs.getString("emp_lastname");
                                    String remark = jForwardfs.getString("remark");
                                    String officer_attachment = jForwardfs.getString("officer_attachment");


                                    ForwardOrModel forwardOrModel=new ForwardOrModel();
                                    forwardOrModel.setEmp_firstname(emp_firstname);
                                    forwardOrModel.setEmp_lastname(emp_lastname);
                                    forwardOrModel.setDesignation_name(designation_name);
                                    forwardOrModel.setRemark(remark);
                                    forwardOrModel.setOfficer_attachment(officer_attachment);
                                    fileForwardModelArrayList.add(forwardOrModel);

                                    // The adapter is rebuilt on every pass, so after the last pass
                                    // it shows the full history.
                                    LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity());
                                    rv_forward_docs.setLayoutManager(layoutManagers);
                                    orFileForwardDocListAdapter = new ORFileForwardDocListAdapter(getContext(),
                                            fileForwardModelArrayList);
                                    rv_forward_docs.setAdapter(orFileForwardDocListAdapter);
                                    orFileForwardDocListAdapter.notifyDataSetChanged();

                                }
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    } else {
                        if (_strSuccess.equalsIgnoreCase("0")) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }, error -> MyCustomProgressDialog.dismissDialog(getMyActivity())) {
            @Override
            protected Map<String, String> getParams() {
                // The details are looked up by transaction id and by the police station id stored
                // in SharedPrefUtil.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("transaction_id", _transactionId);
                params.put("current_subunit", SharedPrefUtil.getpolicestationId(getMyActivity()));
                return params;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(strReq);
    }



    /**
     * Builds a dropdown adapter whose row 0 is hidden, as in setTitleSpinner. Only the "unit" and
     * "name" types attach the adapter and a listener to a spinner. "unit" and "subunit" are
     * matched ignoring case, "role" and "name" exactly.
     */
    private void setSpinner(String type, ArrayList<String> arrayList) {
        try {
            if (type.equalsIgnoreCase("unit")) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, arrayList) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view;
                        if (position == 0) {
                            TextViewVerdana tv = new TextViewVerdana(getContext());
                            view = tv;
                            tv.setHeight(0);
                            tv.setVisibility(View.GONE);
                        } else {
                            view = super.getDropDownView(position, null, parent);
                        }

                        parent.setVerticalScrollBarEnabled(false);
                        return view;
                    }
                };
                // Specify the layout to use when the list of choices appears
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Apply the adapter to the spinner
                _spnUnit.setAdapter(dataAdapter);

                _spnUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        // Maps the position to the parallel id list. Example: names Select Unit,
                        // X, Y with ids 0, 17, 23; picking Y at 2 sets _strUnitId to "23" and
                        // requests its sub-units. selecetdSubUnitId and orProfileCode are left as
                        // they were; they change only through their dialogs.
                        if (position > 0) {
                            System.out.println("mPolice_LOG" + position);
                            _strUnitId = _lstUnitIds.get(position);
                            _strSubUnitId = "";
                            _strDesigId = "";
                            _strOfficerId = "";
                            getSubUnits();
                        }else{
                            // Position 0 is the hint, so no unit counts as chosen.
                            _strUnitId = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else if (type.equalsIgnoreCase("subunit")) {

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, arrayList) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view;
                        if (position == 0) {
                            TextViewVerdana tv = new TextViewVerdana(getContext());
                            view = tv;
                            tv.setHeight(0);
                            tv.setVisibility(View.GONE);
                        } else {
                            view = super.getDropDownView(position, null, parent);
                        }

                        parent.setVerticalScrollBarEnabled(false);
                        return view;
                    }
                };
                // Specify the layout to use when the list of choices appears
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            }
            else if (type.equals("role")) {

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getMyActivity(),
                        android.R.layout.simple_spinner_item, arrayList) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view;
                        if (position == 0) {
                            TextViewVerdana tv = new TextViewVerdana(getContext());
                            view = tv;
                            tv.setHeight(0);
                            tv.setVisibility(View.GONE);
                        } else {
                            view = super.getDropDownView(position, null, parent);
                        }

                        parent.setVerticalScrollBarEnabled(false);
                        return view;
                    }
                };

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            } else if (type.equals("name")) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getMyActivity(),
                        android.R.layout.simple_spinner_item, arrayList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view;
                        if (position == 0) {
                            TextViewVerdana tv = new TextViewVerdana(getContext());
                            view = tv;
                            tv.setHeight(0);
                            tv.setVisibility(View.GONE);
                        } else {
                            view = super.getDropDownView(position, null, parent);
                        }
                        parent.setVerticalScrollBarEnabled(false);
                        return view;
                    }
                };

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                _spnOfficers.setAdapter(dataAdapter);

                _spnOfficers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // _lstOfficerId must run parallel to the names passed for this type, with
                        // a placeholder at index 0.
                        if (position > 0) {
                            System.out.println("mPolice_LOG position " + position);
                            _strOfficerId = _lstOfficerId.get(position);

                        }else{
                            _strOfficerId = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Loads the units the user may forward to. On "1" a placeholder pair is added, followed by
     * each entry's id and name. On "0" the list falls back to the user's own unit from
     * SharedPrefUtil. Any other value shows the server's message.
     */
    private void getUnits() {

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_unit_or.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    String _strSuccess = jsonObject.getString("success");
                    String strMessage = jsonObject.getString("message");

                    Log.v("Message", strMessage);
                    if (_strSuccess.equalsIgnoreCase("1")) {
                        JSONArray jObjeArray = jsonObject.getJSONArray("data");
                        // There is no clear before adding: initView creates empty lists just
                        // before calling this, so the placeholder lands at index 0.
                        _lstUnitNames.add("Select Unit");
                        _lstUnitIds.add("0");
                        for (int i = 0; i < jObjeArray.length(); i++) {
                            JSONObject jObjUnit = jObjeArray.getJSONObject(i);
                            if (jObjUnit.has("id"))
                                _lstUnitIds.add(jObjUnit.optString("id"));
                            if (jObjUnit.has("city_name"))
                                _lstUnitNames.add(jObjUnit.optString("city_name"));
                        }
                        setSpinner("unit", _lstUnitNames);
                    } else if (_strSuccess.equalsIgnoreCase("0")) {
                        // Fallback example: a stored unit name X with id 17 gives the names Select
                        // Unit, X and the ids 0, 17.
                        _lstUnitIds.clear();
                        _lstUnitNames.clear();

                        _lstUnitNames.add("Select Unit");
                        _lstUnitNames.add(SharedPrefUtil.getcityname(getMyActivity()));
                        _lstUnitIds.add("0");
                        _lstUnitIds.add(SharedPrefUtil.getcityid(getMyActivity()));

                        setSpinner("unit", _lstUnitNames);
                    } else {
                        Toast.makeText(getMyActivity(), strMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorResponse = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), errorResponse, Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("type_flag",SharedPrefUtil.getCityFlag(getMyActivity()));
                params.put("emp_id", SharedPrefUtil.getUserId(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads sub-units for _strUnitId. A "success" of 1 with data replaces
     * allSubUnitModelArrayList; otherwise the server's message is shown and the previous list
     * stays.
     */
    private void getSubUnits() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_sub_unit_or.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject object = new JSONObject(response);
                    Integer success = object.getInt("success");
                    String message = object.getString("message");

                    // data is read before success is checked, so a response without that key ends
                    // in the empty catch below, after the dialog has already been dismissed.
                    JSONArray subUnitArray = object.getJSONArray("data");

                    if (success==1){
                        if (subUnitArray!=null && subUnitArray.length()>0){
                            allSubUnitModelArrayList = (new Gson()).fromJson(subUnitArray.toString(), new TypeToken<ArrayList<SubUnitModel>>() {}.getType());

                        }else {
                            Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(),message.toString(),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                String errorResponse = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), errorResponse, Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("city_id", _strUnitId);
                params.put("type_flag",SharedPrefUtil.getCityFlag(getMyActivity()));

                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads profiles for the confirmed sub-unit and the chosen unit; no progress dialog is shown
     * for this request.
     */
    private void getProfile() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_profile_or.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Cleared before parsing, so any response that brings no profiles leaves the
                    // list empty, and a tap on the profile field then does nothing.
                    orProfileArrayList.clear();

                    JSONObject object = new JSONObject(response);
                    Integer success = object.getInt("success");
                    String message = object.getString("message");

                    JSONArray dataArray = object.getJSONArray("data");

                    if (success==1){
                        if (dataArray!=null && dataArray.length()>0){
                            orProfileArrayList = (new Gson()).fromJson(dataArray.toString(), new TypeToken<ArrayList<ORProfile>>() {}.getType());
                        }else {
                            Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(),message.toString(),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String errorResponse = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), errorResponse, Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("type_flag",SharedPrefUtil.getCityFlag(getMyActivity()));
                params.put("unit_id", selecetdSubUnitId);
                params.put("city_id", _strUnitId);

                return params;
            }

        };
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads the employees for the chosen profile, unit and sub-unit and puts them into
     * sp_emp_name.
     */
    private void getOfficerList() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_emp_id_or.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The profile list is kept, so the profile picker can open again to change it.
                try {
                    JSONObject object = new JSONObject(response);
                    Integer success = object.getInt("success");
                    String message = object.getString("message");

                    JSONArray dataArray = object.getJSONArray("data");

                    if (success==1){
                        if (dataArray!=null && dataArray.length()>0){
                            // Setting the adapter makes the spinner select row 0. Through the
                            // listener in initView, selectedEmpId then becomes the first
                            // employee's id until the user picks another. Rows show each
                            // OREmpModel's toString.
                            OrEmpModelArrayList= (new Gson()).fromJson(dataArray.toString(), new TypeToken<ArrayList<OREmpModel>>() {}.getType());
                            if (OrEmpModelArrayList != null) {
                                ArrayAdapter<OREmpModel> employeListAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, OrEmpModelArrayList);
                                employeListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_emp_name.setAdapter(employeListAdapter);

                            }
                        }else {
                            Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(),message.toString(),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                String errorResponse = error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong);
                Toast.makeText(getMyActivity(), errorResponse, Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("profile_id", orProfileCode);
                params.put("unit_id", _strUnitId);
                params.put("sub_unit_id", selecetdSubUnitId);
                return params;
            }

        };
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Runs on every start, so any missing grants are asked for again each time the screen comes
     * back.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkAndRequestPermissions();
    }
    /**
     * Requests whichever of the five permissions are not yet granted, through the host activity
     * with request code 1. The result therefore goes to the activity rather than to this
     * fragment's onRequestPermissionsResult, which handles no code 1.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };

        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    permissionsToRequest.toArray(new String[0]),
                    1
            );
        }
    }
    /**
     * Downloads one URL into a downloads folder under the given name on a background thread, then
     * offers to open the file. doInBackground and onPostExecute choose the folder the same way,
     * and they must keep doing so for the open step to find the file.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;

        DownloadFileFromURL(String documentName)
        {
            // Saved file name, used by both the download step and the open step.
            this.file_name=documentName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download starts.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {

                URL url = new URL(f_url[0]);
                URLConnection aConnection = url.openConnection();
                aConnection.connect();

                // Above API 29 the folder sits under the app-specific external directory,
                // otherwise under shared external storage; mkdirs creates it when needed.
                String mainPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";

                File mainPathDirectory = new File(mainPath);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    ApplicationData.getInstance();
                    mainPath = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    mainPathDirectory = new File(mainPath);
                    mainPathDirectory.mkdirs();
                } else {
                    mainPathDirectory.mkdirs();
                }

                File file = new File(mainPathDirectory, file_name);

                InputStream inStream = aConnection.getInputStream();
                // Try-with-resources closes both streams, the output first, even when a read or a
                // write fails.
                try (BufferedInputStream inBuff = new BufferedInputStream(inStream);
                     // Open file output stream for writing data
                     OutputStream outStream = new FileOutputStream(file)) {
                    byte[] byteBuff = new byte[1024];
                    int len = 0;
                    while ((len = inBuff.read(byteBuff)) != -1) {
                        outStream.write(byteBuff, 0, len);
                    }

                    outStream.flush();
                }

            } catch (IOException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns nothing; onPostExecute rebuilds the path itself instead of using its
            // argument.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(getMyActivity().getString(R.string.download_complete));
            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Rebuilds the same folder as doInBackground so the saved file can be
                            // found.
                            String mainPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                            File mainPathDirectory = new File(mainPath);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                ApplicationData.getInstance();
                                mainPath = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                                mainPathDirectory = new File(mainPath);
                                mainPathDirectory.mkdirs();
                            } else {
                                mainPathDirectory.mkdirs();
                            }

                            File file = new File(mainPathDirectory, file_name);
                            FileOpen.openFile(getMyActivity(), file);
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();

        }
    }

}
