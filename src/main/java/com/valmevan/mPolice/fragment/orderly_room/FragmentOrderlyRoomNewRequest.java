/*
 * Collects and submits a new OR request from the signed-in user. On creation it shows the user's
 * details from shared preferences and loads the request types and units. Choices then cascade: a
 * unit from the spinner loads its sub units, a sub unit picked in a search dialog loads profiles,
 * and a profile picked the same way loads the employees to forward to. Camera, gallery and
 * document picks add up to five entries to attachedFileList, which the attachment list displays.
 * On submit the fields are validated, an upload of the attachments is scheduled, and the form is
 * posted with the attachment names joined by commas.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.OREmpModel;
import com.valmevan.mPolice.models.ORProfile;
import com.valmevan.mPolice.models.SubUnitModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileORUploadWorkerManager;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Holds the whole form state in fields shared by the view callbacks, the dialogs and the Volley
 * callbacks. Each selection is stored twice, once as display text and once as an id, and choosing
 * an upstream item clears the ids below it. Volley delivers its callbacks on the main thread, so
 * they may touch views and fields directly.
 */
public class FragmentOrderlyRoomNewRequest extends Fragment implements View.OnClickListener {

    //region private variable
    private static final int REQUEST_DOC = 2222;
    /**
     * Request code for gallery picks. onActivityResult matches it to copy the picked image into
     * app storage.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * Permission request codes. onRequestPermissionsResult matches them to resume the action the
     * user chose in showMenu.
     */
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    /**
     * Shows attachedFileList through feedDocAdapter. Each result handler that adds an entry
     * notifies the adapter.
     */
    private RecyclerView _rvAttachmentList;
    /**
     * _spnUnit and _spnOfficers are filled by setSpinner, _spnORTitle by setTitleSpinner, and
     * sp_emp_name by the getOfficerList response.
     */
    private Spinner _spnUnit, _spnOfficers, _spnORTitle, sp_emp_name;
    private ScrollView _scrollViewOr;
    private TextViewVerdana _tvSevarthNumber, _tvApplicationDate, _tvUnit, _tvDesignation, _tvSubUnit, _tvAttachmentCount;
    private EditTextVerdana _edtDescription, _edtTitle, _edtRequireOR;
    private Button _btnSubmit, _btnAttachment;
    /**
     * Request code for the camera capture that writes temp.jpg, which onActivityResult then saves
     * as a PNG.
     */
    private static final int CAMERA_CAPTURE = 103;
    //region Variables for attach file
    private LeaveFormDocAdapter feedDocAdapter;
    /**
     * Entries held for the current request. The attach button allows a new pick only while there
     * are fewer than five, and both the upload worker and the submitted or_attachment value are
     * built from this list.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    /**
     * Parallel lists in which index i of an id list belongs to index i of its name list. Index 0
     * holds a placeholder such as "Select Unit" paired with id "0".
     */
    private ArrayList<String> _lstEmpIds, _lstEmpNames, _lstORIds, _lstORTitles, _lstDesignationName, _lstDesigntionId;
    private ArrayList<String> _lstOfficerId, _lstOfficerName, _lstUnitIds, _lstUnitNames, _lstSubUnitIds, _lstSubUnitNames;
    /**
     * Reused for each new attachment. Every result handler assigns a fresh instance before adding
     * it to attachedFileList.
     */
    AttachedFileModule attachedFileModule;
    /**
     * URI of the most recent attachment: the saved PNG for camera captures, or the picked content
     * URI for gallery and document picks.
     */
    private Uri photoUrl;
    Bitmap bmp;
    private String picturePath;
    private String attachment_base64;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private File mPhotoFile;
    private File attachedFile;
    /**
     * Target file for camera output (temp.jpg). The open-attachment dialog also reassigns it, so
     * it holds whatever was set last.
     */
    private File filepath;
    /**
     * Comma-joined attachment file names built on submit and sent as or_attachment.
     */
    String strFileList;
    private String _strSevarthId;
    private String _strRequiredORof, _strUnitId;
    /**
     * _strTitleId is the chosen request type id; an empty value makes validateFields reject the
     * form. _strTitle, _strDescription and _strRequiredORof are copied from the edit texts during
     * validation.
     */
    private String _strTitleId, _strTitle, _strDescription, _strMainPath, _strSubUnitId, _strDesigId, _strOfficerId;

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    /**
     * Display name of the chosen profile, written by the profile dialog and cleared when the unit
     * or sub unit changes.
     */
    String strForwardToProfileSelecetdValue;
    //endregion
    private int _intTitleNumber;
    private Spinner _tvTitle;
    /**
     * Sub units of the chosen unit, replaced on each getSubUnits response. The sub unit picker
     * opens only when this list is non-empty.
     */
    ArrayList<SubUnitModel> allSubUnitModelArrayList;
    private ArrayList<ORProfile> orProfileArrayList;
    /**
     * Read-only text fields that act as pickers. A click opens the searchable dialog rather than
     * accepting typed input.
     */
    EditTextVerdana _spnSubUnit, _spnProfile;
    /**
     * selecetdSubUnitId and orProfileCode are the ids the cascading requests send. selectedEmpId
     * comes from sp_emp_name, and validateFields checks orProfileCode and selectedEmpId.
     */
    String strSelecetdSubUnitValue, selecetdSubUnitId, selectedEmpId, selectedEmpName, orProfileCode;
    /**
     * _strForwardToId is set to an empty string in onCreateView and sent as step_id.
     */
    private String _strForwardToId, _strForwardTo;
    /**
     * Employees returned for the chosen profile. sp_emp_name positions index straight into this
     * list, which has no placeholder entry.
     */
    ArrayList<OREmpModel> OrEmpModelArrayList;
    /**
     * Base name of the most recently created attachment. The PNG branch of the open dialog passes
     * it to the web viewer as the file name.
     */
    String createName;
    //endregion

    public FragmentOrderlyRoomNewRequest() {

    }

    /**
     * Inflates the layout through AppUtils.SetLanguageView and wires the form in initView.
     * _strForwardToId is reset here, so each new view starts with an empty step_id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_or_new);
        initView(view);
        _strForwardToId = "";
        // Starts from the shared external storage root. Above Android N the app-specific external
        // files directory replaces it.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }

        return view;
    }

    /**
     * Creates the backing lists before getTtitleData and getUnits are queued, because their
     * responses append to these lists. The responses arrive on the main thread after this method
     * returns, so the spinners found further down are in place by then. Any exception is printed
     * and the rest of the setup is skipped.
     */
    private void initView(View view) {
        try {
            //region Initialize ArrayList
            _lstEmpIds = new ArrayList<>(1);
            _lstEmpNames = new ArrayList<>(1);
            _lstORIds = new ArrayList<>(1);
            _lstORTitles = new ArrayList<>(1);
            _lstDesignationName = new ArrayList<>(1);
            _lstDesigntionId = new ArrayList<>(1);
            _lstOfficerId = new ArrayList<>(1);
            _lstOfficerName = new ArrayList<>(1);
            _lstUnitIds = new ArrayList<>(1);
            _lstUnitNames = new ArrayList<>(1);
            _lstSubUnitIds = new ArrayList<>(1);
            _lstSubUnitNames = new ArrayList<>(1);
            allSubUnitModelArrayList = new ArrayList<>();
            orProfileArrayList = new ArrayList<>();
            OrEmpModelArrayList = new ArrayList<>();
            //endregion

            //region find view by id
            getTtitleData();
            getUnits();

            _spnUnit = view.findViewById(R.id.spn_forward_to);
            sp_emp_name = view.findViewById(R.id.sp_emp_name);
            _spnSubUnit = view.findViewById(R.id.spn_forward_to_sub_unit);
            _spnProfile = view.findViewById(R.id.spn_forward_to_designation);
            _spnOfficers = view.findViewById(R.id.spn_forward_to_officer);
            // Must exist before setRecycleviewAdapter, which hands this same list instance to the
            // adapter.
            attachedFileList = new ArrayList<>();
            _edtTitle = view.findViewById(R.id.edt_or_title);
            _tvSevarthNumber = view.findViewById(R.id.tv_or_sevarth_no);
            _edtRequireOR = view.findViewById(R.id.edt_or_require);
            _strSevarthId = SharedPrefUtil.getSevarthId(getMyActivity());
            _tvApplicationDate = view.findViewById(R.id.tv_application_date);
            _tvUnit = view.findViewById(R.id.tv_or_unit);
            _tvSubUnit = view.findViewById(R.id.tv_or_sub_unit);
            _spnORTitle = view.findViewById(R.id.spn_or_title);
            _scrollViewOr = view.findViewById(R.id.scrollViewOR);
            _tvDesignation = view.findViewById(R.id.tv_or_designation);
            _edtDescription = view.findViewById(R.id.edt_or_descr);
            _btnAttachment = view.findViewById(R.id.bt_attachment_or);
            _tvAttachmentCount = view.findViewById(R.id.tv_attached_count_or);
            _btnAttachment.setOnClickListener(this);
            _btnSubmit = view.findViewById(R.id.btn_or_submit);
            _btnSubmit.setOnClickListener(this);
            _rvAttachmentList = view.findViewById(R.id.rv_or_docs);

            //endregion

            //region set values on view
            _tvSevarthNumber.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
            _tvDesignation.setText(SharedPrefUtil.getDesignation(getMyActivity()));
            _tvUnit.setText(SharedPrefUtil.getcityname(getMyActivity()));
            _tvSubUnit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
            _tvApplicationDate.setText(getCurrentDate());
            //endregion
            sp_emp_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The employee spinner has no placeholder row, so position p maps to
                    // OrEmpModelArrayList index p. Both the id and the name come from that
                    // element.
                    selectedEmpId = OrEmpModelArrayList.get(position).getId();
                    selectedEmpName = OrEmpModelArrayList.get(position).getEmp_name();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            _spnSubUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before a unit is chosen and getSubUnits answers, the list is empty and a
                    // click does nothing.
                    if (allSubUnitModelArrayList != null && allSubUnitModelArrayList.size() > 0) {
                        showAllSubunitList();
                    }
                }
            });
            _spnProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens only after getProfile has filled orProfileArrayList for the chosen sub
                    // unit.
                    if (orProfileArrayList != null && orProfileArrayList.size() > 0) {
                        showORProfileList();
                    }
                }
            });
            //region Set file Attachment Recycleview
            setRecycleviewAdapter();
            //endregion

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current device time as a four-digit year, two-digit month and two-digit day
     * joined by hyphens, in the app's locale. The result is shown on screen and later sent as
     * application_date.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        return sdf.format(calendar.getTime());
    }


    /**
     * Opens a searchable single-choice dialog of profiles. The check state lives in the ListView
     * while the dialog is open, and is written back to each ORProfile's selected flag only when OK
     * is pressed.
     */
    private void showORProfileList() {
        // Works on a copy so the search can rebuild it from orProfileArrayList without
        // changing the source list.
        final List<ORProfile> filteredItems = new ArrayList<>(orProfileArrayList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getLayoutInflater();
        View customLayout = inflater.inflate(R.layout.custom_dialog_layout, null);
        final EditText editTextSearch = customLayout.findViewById(R.id.editTextSearch);
        final ListView listView = customLayout.findViewById(R.id.listView);
        // The same custom_dialog_layout serves the sub unit picker; only the hint and the adapter
        // differ.
        editTextSearch.setHint("profile");

        // The single-choice row layout is a TextView, and its text is replaced with the profile
        // name.
        final ArrayAdapter<ORProfile> listViewAdapter = new ArrayAdapter<ORProfile>(getActivity(), android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                ORProfile item = getItem(position);
                textView.setText(item.getProfileName());
                return view;
            }
        };

        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);

        // Re-checks the previously chosen profile by matching its code. Items also carry a
        // selected flag from earlier OK presses, and that flag sets the initial check of every
        // row.
        if (filteredItems.size() > 0) {
            for (int id = 0; id < filteredItems.size(); id++) {
                if (orProfileCode != null && !orProfileCode.isEmpty()) {
                    if (filteredItems.get(id).getSunProfileCode().equals(orProfileCode)) {
                        filteredItems.get(id).setSelected(true);
                    }

                }
                listView.setItemChecked(id, filteredItems.get(id).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by a case-insensitive substring of the profile name. For example, typing
                // "Ins" keeps every profile whose lower-cased name contains "ins", and an empty
                // filter restores the full list.
                String filterText = s.toString().toLowerCase();
                // The checked item is captured as an object before the list is rebuilt, because
                // filtering shifts positions.
                int checkedPosition = listView.getCheckedItemPosition();
                ORProfile checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;

                filteredItems.clear();

                for (ORProfile item : orProfileArrayList) {
                    if (item.getProfileName().toLowerCase().contains(filterText)) {
                        filteredItems.add(item);
                    }
                }

                listViewAdapter.notifyDataSetChanged();
                // Clears stale position-based checks, then re-checks the remembered item at its
                // new index. For example, an item checked at position 3 that becomes the only
                // match is re-checked at position 0.
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(customLayout);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle the selected item
                if (filteredItems != null && filteredItems.size() > 0) {
                    // Copies the ListView check state into every visible item's flag. With single
                    // choice at most one row is checked, so the last matching row sets the profile
                    // name and code. If none is checked, the earlier values stay.
                    for (int id = 0; id < filteredItems.size(); id++) {
                        boolean isSelected = listView.isItemChecked(id);
                        filteredItems.get(id).setSelected(isSelected);
                        if (isSelected) {
                            strForwardToProfileSelecetdValue = filteredItems.get(id).getProfileName();
                            orProfileCode = filteredItems.get(id).getSunProfileCode();
                        }
                    }
                }
                _spnProfile.setText("" + strForwardToProfileSelecetdValue);
                // The employee list is requested only once a profile code is known. The employee
                // spinner keeps its old contents until that response replaces them.
                if (orProfileCode != null && !orProfileCode.isEmpty()) {
                    getOfficerList();
                }
                dialog.dismiss();

            }
        });


        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Handles the attach and submit buttons, which initView registers with this fragment as their
     * listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //Take Attachments
            case R.id.bt_attachment_or:

                // Allows a pick while fewer than five are attached. At five the user gets a
                // non-cancellable notice instead of the menu.
                if (attachedFileList.size() < 5) {
                    showMenu();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(getMyActivity().getString(R.string.you_can_not_attach_more_than_five_file));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getMyActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                break;
            case R.id.btn_or_submit:
                if (validateFields()) {
                    // The upload is scheduled before the form is posted and does not wait for the
                    // server's answer. Only the names are sent in the form itself.
                    FileORUploadWorkerManager.scheduleFileUpload(getActivity(), attachedFileList);
                    StringBuilder fileListBuilder = new StringBuilder();
                    for (AttachedFileModule file : attachedFileList) {
                        fileListBuilder.append(file.getFileName()).append(",");
                    }
                    strFileList = null;
                    if (attachedFileList.size() > 0) {
                        // Joins the names with commas and drops the trailing one, so "a.png,"
                        // followed by "b.pdf," becomes "a.png,b.pdf". With no attachments
                        // strFileList stays null and is sent as the text "null".
                        strFileList = fileListBuilder.substring(0, fileListBuilder.length() - 1);
                    }
                    submiteORRequest();

                }
                break;
        }
    }

    /**
     * The host activity must be ActivityMain, or the cast throws ClassCastException. Before the
     * fragment is attached, getActivity() returns null and so does this method.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Binds the request types to _spnORTitle. The placeholder at position 0 is replaced in the
     * drop-down by a zero-height view that is gone, so it can be shown as the initial choice but
     * not picked again.
     */
    private void setTitleSpinner() {
        try {
            SpinnerAdapter d = new SpinnerAdapter(getMyActivity(), _lstORTitles) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        EditTextVerdana tv = new EditTextVerdana(FragmentOrderlyRoomNewRequest.this.getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        view = tv;
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }


                    //Disable scrollbar
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            _spnORTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    // Positions above 0 map to the matching index of _lstORIds. Position 0 clears
                    // the id, so validateFields reports "Select OR Type".
                    if (i > 0) {

                        _strTitleId = _lstORIds.get(i);
                        _intTitleNumber = 1;
                    } else
                        _strTitleId = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            _spnORTitle.setAdapter(d);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts with no parameters. On success "1" it adds the "0"/"Select Title" placeholder, then
     * each or_id with its english_title, and binds the spinner. Any other success value leaves the
     * spinner empty. Parse errors are printed and ignored.
     */
    private void getTtitleData() {

        var res = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/mst_or_type.php", response -> {
            try {
                var jResults = new JSONObject(response);
                var success = jResults.getString("success");
                if (success.equalsIgnoreCase("1")) {
                    var jsonArray = jResults.getJSONArray("data");
                    _lstORIds.add("0");
                    _lstORTitles.add("Select Title");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        var jo = jsonArray.getJSONObject(i);
                        var id = jo.getString("or_id");
                        var title = jo.getString("english_title");
                        _lstORIds.add(id);
                        _lstORTitles.add(title);
                    }
                    setTitleSpinner();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
        });
        ApplicationData.getInstance().addToRequestQueue(res);
    }

    //Show recycleview with attachment
    private void setRecycleviewAdapter() {
        // Binds attachedFileList to LeaveFormDocAdapter. The adapter reports row actions as the
        // strings "open" and "delete" together with the row position.
        LinearLayoutManager manager = new LinearLayoutManager(getMyActivity());
        _rvAttachmentList.setLayoutManager(manager);
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int item_position, String action) {
                if (action.equals("open")) {
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Documents open in an external viewer, PNG images in the web viewer
                                    filepath = new File(attachedFileList.get(item_position).getFilePath());
                                    if (filepath != null) {
                                        boolean documentFile = (filepath.toString().endsWith(".pdf")
                                                || filepath.toString().endsWith(".doc")
                                                || filepath.toString().endsWith(".docs")
                                                || filepath.toString().endsWith(".PDF")
                                                || filepath.toString().endsWith(".DOC")
                                                || filepath.toString().endsWith(".DOCS"));

                                        if (documentFile) {
                                            String instLetterPath = attachedFileList.get(item_position).getFilePath();
                                            try {
                                                if (filepath != null && !filepath.toString().isEmpty() && instLetterPath != null && !instLetterPath.isEmpty()) {
                                                    try {
                                                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                                        // The stored path string is parsed as a URI and
                                                        // handed to any app that can view it, with read
                                                        // permission granted. If no such app exists, the
                                                        // failure is printed and nothing else happens.
                                                        viewIntent.setData((Uri.parse(instLetterPath)));
                                                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        getContext().startActivity(viewIntent);
                                                    } catch (ActivityNotFoundException exception) {
                                                        exception.printStackTrace();
                                                    }
                                                }

                                            } catch (NullPointerException e) {
                                                throw new RuntimeException(e);
                                            } catch (Exception e) {
                                                throw new RuntimeException(e);
                                            }

                                        } else if (filepath != null && filepath.toString().toLowerCase().endsWith(".png")) {
                                            // Camera captures are stored as file URIs of PNGs, so
                                            // they open in the web viewer with the saved path and
                                            // createName plus ".png" as the file name.
                                            Intent intent = new Intent(getActivity(), ViewerWebViewActivity.class);
                                            intent.putExtra("selectedPath", filepath.toString());
                                            intent.putExtra("selectedFileName", createName + ".png");
                                            getActivity().startActivity(intent);
                                        } else {
                                            // Gallery and document picks keep their local copy's
                                            // path in the base64 field, and that copy is what
                                            // opens here.
                                            File file = new File(attachedFileList.get(item_position).getBase64());
                                            FileOpen.openFile(getActivity(), file);
                                            dialog.dismiss();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                } else if (action.equals("delete")) {
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes by the position the adapter reported and refreshes
                                    // the whole list. The attachment count text is not updated
                                    // here.
                                    attachedFileList.remove(item_position);
                                    feedDocAdapter.notifyDataSetChanged();
                                    Log.v("list", attachedFileList.toString() + attachedFileList.size() + "");
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        });
        _rvAttachmentList.setAdapter(feedDocAdapter);
        feedDocAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first entry of grantResults decides each case. An empty result, as when the request
     * is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to temp.jpg, in the external storage root up to
                        // Android Q and in the app-specific external directory above it. Each
                        // capture overwrites the previous temp.jpg.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/temp.jpg");
                        }
                        // From Android N the camera gets a FileProvider content URI whose
                        // authority is the package name, so the manifest provider must declare
                        // that authority. Below N a plain file URI is passed instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri photoURI = FileProvider.getUriForFile(getContext(),
                                    getActivity().getPackageName(),
                                    filepath);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        } else {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filepath));
                        }
                        // onActivityResult reads filepath after this returns, so it must still
                        // point to the file handed to the camera.
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        Toast toast = Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // From Android Q the picker is started with MediaStore's external image
                    // collection and openable categories. Below Q it is restricted to image MIME
                    // types.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            // Once storage access is granted, the document picker opens.
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();

                } else {
                    Toast.makeText(getActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    //Validate Fields
    private boolean validateFields() {
        // requireNonNull throws NullPointerException if the field returns no Editable.
        _strDescription = Objects.requireNonNull(_edtDescription.getText()).toString();
        _strRequiredORof = _edtRequireOR.getText().toString();
        _strTitle = _edtTitle.getText().toString();
        if (AppUtils.isEmpty(_strTitle)) {
            Toast.makeText(getMyActivity(), "Please Enter Title for OR Request", Toast.LENGTH_SHORT).show();
            return false;
        } else if (AppUtils.isEmpty(_strRequiredORof)) {
            Toast.makeText(getMyActivity(), "Please enter Required OR Of", Toast.LENGTH_SHORT).show();
            return false;
        } else if (AppUtils.isEmpty(orProfileCode)) {
            Toast.makeText(getMyActivity(), "Select Forward to for OR Request", Toast.LENGTH_SHORT).show();
            return false;
        } else if (AppUtils.isEmpty(selectedEmpId)) {
            Toast.makeText(getMyActivity(), R.string.select_employee, Toast.LENGTH_SHORT).show();
            return false;
        } else if (AppUtils.isEmpty(_strDescription)) {
            _edtDescription.setError("Please enter description");
            return false;
        } else if (AppUtils.isEmpty(_strTitleId)) {
            Toast.makeText(getMyActivity(), "Select OR Type", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    //Submit OR request
    private void submiteORRequest() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/or_transfer_application.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject responseJSON = new JSONObject(response);
                            String success = responseJSON.getString("success");
                            // Only success "1" shows the transaction id. Confirming it leaves the
                            // screen through the activity's back handling. Any other success value
                            // ends silently once the progress dialog is gone.
                            if (success.equalsIgnoreCase("1")) {
                                String transctionid = responseJSON.optString("transctionid");
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("Application submitted successfully"+getString(R.string.your_transaction_id_is) +"  " + transctionid);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        getActivity().onBackPressed();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        error.printStackTrace();
                        // The toast needs a context. If the fragment has been detached by the time
                        // the error arrives, it returns without one.
                        if (getActivity() == null) return;
                        Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("sevarth", _tvSevarthNumber.getText().toString());
                params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                params.put("or_type", _strTitleId);
                params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                params.put("title", _strTitle);
                params.put("description", _strDescription);
                params.put("required", _strRequiredORof);
                params.put("application_date", _tvApplicationDate.getText().toString());
                params.put("city_id", _strUnitId);
                params.put("sub_unit_id", selecetdSubUnitId);
                params.put("profile_id", orProfileCode);
                params.put("step_id", _strForwardToId);
                params.put("or_attachment", "" + strFileList);
                params.put("forward_to_emp", selectedEmpId);

                return params;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    //Show menu for showing gallery camera and doc

    private void showMenu() {
        // Shows a full-width dialog with document, camera and gallery buttons. Each button
        // dismisses the dialog after starting its action or its permission request.
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final ImageButton btn_document = dialog.findViewById(R.id.attachment_document);
        final ImageButton btn_camera = dialog.findViewById(R.id.attachment_camera);
        final ImageButton btn_gallery = dialog.findViewById(R.id.attachment_gallery);

        btn_document.setOnClickListener(view -> {
            // Storage permissions are requested only on versions above R. On R and below the
            // picker opens at once. A grant resumes through DOCUMENT_PERMISSION_REQUEST_CODE.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    requestPermissions(new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, DOCUMENT_PERMISSION_REQUEST_CODE);
                } else {
                    // Permission has already been granted
                    showFileChooser();
                }
            } else {
                showFileChooser();
            }

            dialog.dismiss();
        });

        btn_camera.setOnClickListener(view -> {
            // Permissions are checked below API 30 and from API 30 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    && (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // Permission is not granted
                requestPermissions(new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // Permission is not granted
                requestPermissions(new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Makes sure the target directory exists before the camera is asked to write
                    // temp.jpg into it. The directory matches the one used after a permission
                    // grant.
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        mediaStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    mediaStorageDir.mkdirs();
                    filepath = new File(mediaStorageDir.getAbsolutePath() + "/temp.jpg");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(getContext(),
                            getActivity().getPackageName(),
                            filepath);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    // The result comes back under CAMERA_CAPTURE, which onActivityResult uses to
                    // decode filepath.
                    startActivityForResult(intent, CAMERA_CAPTURE);


                } catch (ActivityNotFoundException anfe) {
                    Toast toast = Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            dialog.dismiss();
        });

        btn_gallery.setOnClickListener(view -> {
            // Below R the storage permissions are needed first. From R on, the content picker
            // opens at once. In both cases the picker is limited to images and returns under
            // REQUEST_GALLERY_PHOTO.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    requestPermissions(new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    // Permission has already been granted
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(i, REQUEST_GALLERY_PHOTO);
                }
            } else {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(i, REQUEST_GALLERY_PHOTO);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    //File chooser
    private void showFileChooser() {
        // Sets the type to all files, then narrows the picker with EXTRA_MIME_TYPES to text, PDF,
        // Word, Excel, PowerPoint and OpenDocument types. Picking is wrapped in a system chooser,
        // and a missing file manager produces a toast.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] mimeTypes = {
                "text/*",// .txt, .csv, .xml, .html etc
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/msword",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.presentation"
        };
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the MediaStore DATA column of the URI and returns the value in the first row. A
     * null cursor from the resolver leads to a NullPointerException, and the finally block closes
     * any cursor that was opened.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Camera results are handled separately from gallery and document results. Any other
            // result code leaves the list unchanged.
            if (requestCode == CAMERA_CAPTURE) {
                switch (resultCode) {
                    // Cancelled, so nothing is attached.
                    case Activity.RESULT_CANCELED:
                        break;
                    // RESULT_OK means the camera has written temp.jpg.
                    case Activity.RESULT_OK:
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Random rand = new Random();
                            // The name combines the capture time with a random number from 0 to
                            // 9999. For example, a draw of 42 gives "OR_" + date + "_42.png",
                            // which keeps captures made in the same second apart.
                            int n = rand.nextInt(10000);
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                            String strDate = sdf.format(new Date());
                            String strFileName = "OR_" + strDate + "_" + n + ".png";
                            if (strFileName.contains("/")) {
                                strFileName = strFileName.substring(strFileName.lastIndexOf("/") + 1);
                            }
                            // A file with the same name in the configured folder is deleted and
                            // its path kept in picturePath. The PNG itself is written by
                            // saveBitmapNew into the app's private images directory.
                            File file = new File(SharedPrefUtil.getFolderPath(getActivity()), strFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                            picturePath = file.getAbsolutePath();
                            // Decodes the full-size temp.jpg the camera wrote. If decoding fails,
                            // bmp is null, saveBitmapNew throws, and the catch below prints the
                            // error without adding an entry.
                            bmp = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                            createName ="OR_" + strDate + "_" + n;
                            photoUrl = saveBitmapNew(getActivity(), bmp, createName);
                            attachedFileModule = new AttachedFileModule();
                            attachedFileModule.setFileName(strFileName);
                            // The stored path is the file URI of the saved PNG, and no base64
                            // value is set for camera captures.
                            attachedFileModule.setFilePath(photoUrl.toString());
                            attachedFileList.add(attachedFileModule);
                            Toast.makeText(getActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                            _rvAttachmentList.setVisibility(View.VISIBLE);
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            _rvAttachmentList.setLayoutManager(manager);
                            feedDocAdapter.notifyDataSetChanged();
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                }
            } else {
                try {
                    // resultCode is not checked for picks. If data is null, the exception from
                    // data.getData() is caught further down and printed, and nothing is attached.
                    if (requestCode == REQUEST_DOC) {
                        data.getData();
                        if (data.getData() != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            try {
                                photoUrl = data.getData();
                            } catch (Exception ex) {
                            }
                            Random rand = new Random();
                            int n = rand.nextInt(10000);
                            String strDate = null;
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                            strDate = sdf.format(new Date());
                            // The extension comes from the content type, so a picked PDF gets
                            // "pdf" whatever its original name was.
                            String fileExtension = getFileExtension(photoUrl);

                            // Copy the picked content into a local file
                            File tempFile = new File(getContext().getFilesDir(), "OR_" + strDate + "_" + n + "." + fileExtension);
                            try (InputStream inputStream = getActivity().getContentResolver().openInputStream(photoUrl);
                                 FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                            }
                            createName = "OR_" + strDate + "." + fileExtension;
                            attachedFileModule = new AttachedFileModule();
                            attachedFileModule.setFileName(createName);
                            attachedFileModule.setFilePath(photoUrl.toString());
                            // The base64 field holds the path of the local copy, not encoded data.
                            // The open dialog reads it back from there.
                            attachedFileModule.setBase64(tempFile.getAbsolutePath());
                            attachedFileList.add(attachedFileModule);
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            _rvAttachmentList.setLayoutManager(manager);
                            feedDocAdapter.notifyDataSetChanged();
                        }


                    } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                        // Same flow as document picks: copy the image locally, keep its content
                        // URI as the path and the copy's path in the base64 field, then refresh
                        // the list.
                        data.getData();
                        if (data.getData() != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            try {
                                photoUrl = data.getData();
                            } catch (Exception ex) {
                            }
                            Random rand = new Random();
                            int n = rand.nextInt(10000);
                            String strDate = null;
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                            strDate = sdf.format(new Date());
                            String fileExtension = getFileExtension(photoUrl);

                            // Copy the picked content into a local file
                            File tempFile = new File(getContext().getFilesDir(), "OR_" + strDate + "_" + n + "." + fileExtension);
                            try (InputStream inputStream = getActivity().getContentResolver().openInputStream(photoUrl);
                                 FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                            }
                            createName = "OR_" + strDate + "." + fileExtension;
                            attachedFileModule = new AttachedFileModule();
                            attachedFileModule.setFileName(createName);
                            attachedFileModule.setFilePath(photoUrl.toString());
                            attachedFileModule.setBase64(tempFile.getAbsolutePath());
                            attachedFileList.add(attachedFileModule);
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            _rvAttachmentList.setLayoutManager(manager);
                            feedDocAdapter.notifyDataSetChanged();
                        }


                    }

                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //Save captured image as PNG in the app's private images directory
    public static Uri saveBitmapNew(Context context, Bitmap bitmap, String fileName) {
        ContextWrapper wrapper = new ContextWrapper(context);
        File directory = wrapper.getDir("images", Context.MODE_PRIVATE);

        // Get the current time
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timestamp = dateFormat.format(new Date(currentTime));

        File file = new File(directory, fileName + ".png"); // Save only PNG format

        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.fromFile(file);
    }


    //Get File extension
    private String getFileExtension(Uri uri) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
        } else {
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
    }

    //region show all sub unit
    private void showAllSubunitList() {
        final List<SubUnitModel> filteredItems = new ArrayList<>(allSubUnitModelArrayList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getLayoutInflater();
        View customLayout = inflater.inflate(R.layout.custom_dialog_layout, null);
        final EditText editTextSearch = customLayout.findViewById(R.id.editTextSearch);
        final ListView listView = customLayout.findViewById(R.id.listView);
        editTextSearch.setHint("sub unit");

        final ArrayAdapter<SubUnitModel> listViewAdapter = new ArrayAdapter<SubUnitModel>(getActivity(), android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                SubUnitModel item = getItem(position);
                textView.setText(item.getUnit_name());
                return view;
            }
        };

        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);

        if (filteredItems.size() > 0) {
            for (int id = 0; id < filteredItems.size(); id++) {
                if (selecetdSubUnitId != null && !selecetdSubUnitId.isEmpty()) {
                    if (filteredItems.get(id).getId().equals(selecetdSubUnitId)) {
                        filteredItems.get(id).setSelected(true);
                    }

                }
                listView.setItemChecked(id, filteredItems.get(id).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterText = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                SubUnitModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;

                filteredItems.clear();

                // Rebuilds from allSubUnitModelArrayList as it stands when the text changes. That
                // is the list getSubUnits stored last.
                for (SubUnitModel item : allSubUnitModelArrayList) {
                    if (item.getUnit_name().toLowerCase().contains(filterText)) {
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
            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(customLayout);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle the selected item
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int id = 0; id < filteredItems.size(); id++) {
                        boolean isSelected = listView.isItemChecked(id);
                        filteredItems.get(id).setSelected(isSelected);
                        if (isSelected) {
                            // The last checked row sets the shown name and the id. getProfile then
                            // sends that id as unit_id.
                            strSelecetdSubUnitValue = filteredItems.get(id).getUnit_name();
                            selecetdSubUnitId = filteredItems.get(id).getId();
                        }
                    }
                }
                _spnSubUnit.setText("" + strSelecetdSubUnitValue);
                // The profile and employee of the earlier sub unit are dropped.
                orProfileCode = null;
                strForwardToProfileSelecetdValue = "";
                selectedEmpId = null;
                _spnProfile.setText("");
                // The new profile list replaces orProfileArrayList when its response arrives.
                // Opening the profile picker before then shows the earlier contents, or nothing if
                // the unit spinner cleared them.
                getProfile();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    //endregion
    //Set Spinner data
    private void setSpinner(String strSpinnerName, ArrayList<String> lstSatring) {
        if (strSpinnerName.equalsIgnoreCase("unit")) {
            ArrayAdapter dataAdapterForwardTo = new ArrayAdapter<String>(getMyActivity(), R.layout.spinner_dropdown_item, lstSatring) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        view = tv;
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }


                    //Disable scrollbar
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            dataAdapterForwardTo.setDropDownViewResource(R.layout.spinner_dp_item);
            _spnUnit.setAdapter(dataAdapterForwardTo);
            _spnUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // A real unit clears every downstream choice, including sub unit, profile,
                    // employee and the old profile list, then requests the sub units of the new
                    // unit. Position 0 only clears the unit id.
                    if (i > 0) {
                        System.out.println("mPolice_LOG" + i);

                        _strUnitId = _lstUnitIds.get(i);
                        _strSubUnitId = "";
                        _strDesigId = "";
                        _strOfficerId = "";
                        selecetdSubUnitId = null;
                        strSelecetdSubUnitValue = "";
                        orProfileCode = null;
                        strForwardToProfileSelecetdValue = "";
                        selectedEmpId = null;
                        _spnSubUnit.setText("");
                        _spnProfile.setText("");
                        orProfileArrayList.clear();
                        getSubUnits();
                        _lstSubUnitIds.clear();
                        _lstSubUnitNames.clear();
                        setSpinner("subunit", _lstSubUnitNames);
                    } else
                        _strUnitId = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else if (strSpinnerName.equals("role")) {
            ArrayAdapter dataAdapterForwardTo = new ArrayAdapter<String>(getMyActivity(), R.layout.spinner_dropdown_item, lstSatring) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        view = tv;
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }


                    //Disable scrollbar
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            dataAdapterForwardTo.setDropDownViewResource(R.layout.spinner_dp_item);


        } else if (strSpinnerName.equals("name")) {
            ArrayAdapter dataAdapterForwardTo = new ArrayAdapter<String>(getMyActivity(), R.layout.spinner_dropdown_item, lstSatring) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        view = tv;
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }


                    //Disable scrollbar
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            dataAdapterForwardTo.setDropDownViewResource(R.layout.spinner_dp_item);
            // Officer positions above 0 map to _lstOfficerId. Position 0 clears _strOfficerId.
            _spnOfficers.setAdapter(dataAdapterForwardTo);
            _spnOfficers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        System.out.println("mPolice_LOG" + " position " + i);
                        _strOfficerId = _lstOfficerId.get(i);
                    } else
                        _strOfficerId = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Loads the units the user may forward to. success "1" adds the placeholder and the server's
     * entries. success "0" falls back to the user's own unit from preferences. Any other value
     * shows the server message. The id and name lists stay aligned only when each entry has both
     * "id" and "city_name".
     */
    private void getUnits() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/get_unit_or.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String strMessage = jsonObject.getString("message");
                            Log.v("Message", strMessage);
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray result = jsonObject.getJSONArray("data");
                                _lstUnitNames.add("Select Unit");
                                _lstUnitIds.add("0");
                                String cityId, cityName;
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject data = result.getJSONObject(i);
                                    if (data.has("id")) {
                                        cityId = data.optString("id");
                                        _lstUnitIds.add(cityId);
                                    }
                                    if (data.has("city_name")) {
                                        cityName = data.optString("city_name");
                                        _lstUnitNames.add(cityName);
                                    }
                                }
                                setSpinner("unit", _lstUnitNames);
                            } else if (success.equalsIgnoreCase("0")) {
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
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("type_flag", SharedPrefUtil.getCityFlag(getMyActivity()));
                params.put("emp_id", SharedPrefUtil.getUserId(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Requests the sub units of _strUnitId behind a progress dialog. The old list is cleared
     * before the new data is read, so a response without data leaves the picker empty. A response
     * with no "success" or "message" key is dropped silently by the empty JSONException handler.
     */
    private void getSubUnits() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        var res = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/get_sub_unit_or.php", response -> {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            try {

                org.json.JSONObject responseObject = new org.json.JSONObject(response);
                Integer status = responseObject.getInt("success");
                String message = responseObject.getString("message");
                // "data" may be absent, leaving array null so the checks below show the message.
                // The earlier sub units are dropped first.
                allSubUnitModelArrayList.clear();
                JSONArray array = responseObject.optJSONArray("data");
                if (status == 1) {
                    if (array != null && array.length() > 0) {
                        // Gson builds a new list. The sub unit dialog copies this field each time
                        // it opens, so it sees the latest list.
                        allSubUnitModelArrayList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<SubUnitModel>>() {
                        }.getType());
                    } else {
                        Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException ex) {
            }

        }, error -> {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("city_id", _strUnitId);
                params.put("type_flag", SharedPrefUtil.getCityFlag(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(res);
    }

    //region get Profile list
    private void getProfile() {
        var res = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/get_profile_or.php", response -> {
            try {
                orProfileArrayList.clear();
                org.json.JSONObject responseObject = new org.json.JSONObject(response);
                Integer status = responseObject.getInt("success");
                String message = responseObject.getString("message");
                JSONArray array = responseObject.optJSONArray("data");
                if (status == 1) {
                    if (array != null && array.length() > 0) {
                        // Gson returns a new list. The profile dialog copies
                        // orProfileArrayList each time it opens, so it always works on the
                        // latest reference.
                        orProfileArrayList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<ORProfile>>() {
                        }.getType());
                    } else {
                        Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException ex) {
            }

        }, error -> {
            Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("type_flag", SharedPrefUtil.getCityFlag(getMyActivity()));
                params.put("unit_id", selecetdSubUnitId);
                params.put("city_id", _strUnitId);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(res);
    }

    //region get Officers List
    private void getOfficerList() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/get_emp_id_or.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        // The profile list is kept, so the profile picker can open again to
                        // change it.

                        try {

                            org.json.JSONObject responseObject = new org.json.JSONObject(response);
                            Integer status = responseObject.getInt("success");
                            String message = responseObject.getString("message");
                            JSONArray array = responseObject.optJSONArray("data");
                            if (status == 1) {
                                if (array != null && array.length() > 0) {
                                    // Replaces the list the sp_emp_name listener indexes into, and
                                    // binds the spinner to this same instance so their positions
                                    // stay in step.
                                    OrEmpModelArrayList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<OREmpModel>>() {
                                    }.getType());

                                    if (OrEmpModelArrayList != null) {
                                        ArrayAdapter<OREmpModel> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, OrEmpModelArrayList);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        sp_emp_name.setAdapter(adapter);
                                    }

                                } else {
                                    Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException ex) {
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("profile_id", orProfileCode);
                params.put("unit_id", _strUnitId);
                params.put("sub_unit_id", selecetdSubUnitId);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }


    //AsynTask
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri = returnUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            super.onPostExecute(file_url);
            String strFileName = attachedFile.getName();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The whole file is read into one array whose size is the file length cast to int,
            // using a single read call. A length of zero counts as a missing file and shows a
            // message instead.
            int size = (int) attachedFile.length();

            byte[] bytes = new byte[size];
            if (size > 0) {
                try {
                    fileInputStream.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Unlike the other handlers, this path stores real base64 content and the copy's
                // absolute path, and it updates the attachment count text.
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(strFileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFileModule);
                _tvAttachmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                _tvAttachmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                LinearLayoutManager manager = new LinearLayoutManager(getMyActivity());
                _rvAttachmentList.setLayoutManager(manager);
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }

        }

        @Override
        protected String doInBackground(String... args) {
            InputStream inputStream = null;
            OutputStream output = null;
            try {
                Cursor returnCursor =
                        getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
                // Without a cursor, attachedFile keeps its earlier value and output may stay null.
                // The loop then reads the input and discards it.
                int nameIndex = 0;
                if (returnCursor != null) {
                    nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                }
                if (returnCursor != null)
                    returnCursor.moveToFirst();

                File createDirectory = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Attachment");
                // Above Android Q the folder moves to the app-specific Pictures directory and is
                // created. Up to Q the public Pictures/Attachment folder is used and not created
                // here.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    createDirectory = new File(ApplicationData.mMainContext.getExternalFilesDir(
                            Environment.DIRECTORY_PICTURES) + "/Attachment");
                    createDirectory.mkdirs();
                }
                if (returnCursor != null)
                    attachedFile = new File(createDirectory, returnCursor.getString(nameIndex));
                inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                if (attachedFile != null) {
                    output = new FileOutputStream(attachedFile);

                }

                byte[] buffer = new byte[4096];
                int bytesRead;
                // Copies 4096 bytes at a time. The finally block closes both streams whether or
                // not the copy succeeded.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    if (output != null) {
                        output.write(buffer, 0, bytesRead);
                    }
                }
                if (output != null) {
                    output.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Runs on every start, so denied permissions are requested again each time the fragment
        // becomes visible.
        checkAndRequestPermissions();
    }

    /**
     * Requests only the permissions not yet granted, and does nothing when all five are held. The
     * request goes through the activity with code 1, so its result reaches the activity rather
     * than this fragment's onRequestPermissionsResult, which has no case for code 1.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CAMERA

        };

        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED)
                deniedPermissions.add(permission);

        if (!deniedPermissions.isEmpty())
            ActivityCompat.requestPermissions(getActivity(), deniedPermissions.toArray(new String[deniedPermissions.size()]), 1);
    }

}
