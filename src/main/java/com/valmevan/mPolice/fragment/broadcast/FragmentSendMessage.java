/*
 * Builds a screen for composing a broadcast message (title, body, author, type, an importance flag
 * and attachments) and posts it with Volley, either to chosen users in individual mode or to a
 * saved group in group mode. Recipients are picked through cascading spinners. Sub-unit, user and
 * group lists come from POST requests, and region, zone, division and station lists come from the
 * local unit DAO. Each multi-select callback stores comma-joined names and ids in fields and then
 * loads the next level. Camera, gallery and document picks are copied into app storage and
 * appended to attachedFileList, which the attachment adapter displays; on send the list goes to
 * the upload scheduler and only its file names travel with the message. The selection fields are
 * shared by both modes and by the create-group dialog, so resetStrings clears them whenever the
 * mode changes or the dialog opens.
 */
package com.valmevan.mPolice.fragment.broadcast;

import android.Manifest;
import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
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
import com.valmevan.mPolice.datastorage.CityMasterDao;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.IdNameList;
import com.valmevan.mPolice.models.MessageGroupDetails;
import com.valmevan.mPolice.models.NameSearchModel;
import com.valmevan.mPolice.models.OfficerName;
import com.valmevan.mPolice.multispinnerfilter.KeyPairBoolData;
import com.valmevan.mPolice.multispinnerfilter.MultiSpinnerListener;
import com.valmevan.mPolice.multispinnerfilter.MultiSpinnerSearch;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileMessageUploadWorkerManager;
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
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSendMessage extends Fragment {

    /**
     * Name and id lists for the same level are parallel: the name at index i belongs to the id at
     * index i, and the spinner listeners rely on that to turn a picked position into an id. Lists
     * behind single-choice spinners (unit, group, message type) carry a hint at index 0 whose id
     * is "NA".
     */
    ArrayList<String> unitNameList;
    ArrayList<String> unitIdList;
    ArrayList<String> subunitNameList;
    ArrayList<String> subunitIdList;
    ArrayList<String> userList;
    ArrayList<String> userIdList;
    ArrayList<String> groupNameList;
    ArrayList<String> groupIdList;
    ArrayList<String> messageTypeList;
    ArrayList<String> messageTypeIdList;
    ArrayList<String> indSubUnitList;
    ArrayList<String> indSubUnitIdList;
    ArrayList<String> indUserList;
    ArrayList<String> indUserIdList;
    ArrayList<String> indProfileList;
    ArrayList<String> indProfileIdList;
    ArrayList<String> grpMemberList;
    ArrayList<String> profileList;
    ArrayList<String> profileidIdList;
    /**
     * grpEmpNameFrmGrpList holds the member names ticked in the group-members spinner.
     * grpEmpIDFrmGrpList is first filled with every member id of the chosen group, and is then
     * replaced by only the ticked ids on each spinner change.
     */
    ArrayList<String> grpEmpNameFrmGrpList, indAllProfileIdList;
    ArrayList<String> grpEmpIDFrmGrpList;
    ArrayList<String> grpEmpIDFrmGrpAllList;
    /**
     * The lists suffixed 2 hold only the currently ticked entries of the region, zone and division
     * multi-spinners, while the unsuffixed lists hold every option loaded for that level;
     * comparing the sizes of the two decides the select-all flags.
     */
    ArrayList<String> zoneNameList, regionNameList2, zoneNameList2, divNameList2;
    ArrayList<String> zoneIdList, regionIdList2, zoneIdList2, divIdList2;
    ArrayList<String> regionNameList;
    ArrayList<String> regionIdList;
    ArrayList<String> divNameList;
    ArrayList<String> divIdList;
    /**
     * Holds one record per group from the server plus a placeholder at index 0, so each index
     * lines up with groupNameList and groupIdList.
     */
    ArrayList<MessageGroupDetails> _gpDetails;
    ArrayList<OfficerName> _grpMemberDetails;
    Spinner _spnMessageType, _spnUnitName, _spnGroupNames;
    /**
     * Multi-select spinners of the main form. The group-mode spinners declared next live in the
     * create-group dialog and stay null until showAlertDialogCreateGroup binds them.
     */
    MultiSpinnerSearch _spnSubUnitName, _spnProfile, _spnSubUnit, _spnEmpNamesFrmGrp, _spnRegion, _spnUser, _spnZone, _spnDivision;
    MultiSpinnerSearch _spnSubUnitNameGroupMsg, _spnProfileGrp, _spnUserGroupMsg, _spnSubUnitGroup, _spnZoneGroup, _spnRegionGroup, _spnDivisionGroup;
    Spinner _spnUnitNameGroupMsg;
    Button btnCreateGroup;
    EditText edMessage, edMessageBy, edTitle;
    Button btnBrowse;
    Button btnSendMessage;
    /**
     * Selection state read by sendMessage and the request builders. Multi-select values are
     * comma-joined, e.g. ticking users 11 and 14 gives indUserId "11,14". A null value means
     * nothing has been chosen yet, and the send checks treat that as missing.
     */
    String selectedGrpID, selectedGrpName, indProfileId, indProfile, indUserId, indUser, indSubUnitId, indSubUnitName, indMsgType, indMsgTypeID, selectedEmpNameFrmGrp, selectedEmpIDFrmGrp, selectedEmpIDFrmGrpAll, grpEmpIdSelected;
    String indUnitName;
    /**
     * Starts as an empty string rather than null. resetStrings and the hint row of the unit
     * spinners put it back to "".
     */
    String indUnitId = "";
    RadioButton rb_Group, rb_NormMsg;
    EditText _edtGroupName, _edtGroupDescription;
    RadioGroup _rdSendMsgGrp;
    LinearLayout lvIndividualLayout, lvGroupLayout, _lvCreateNewGrp;
    /**
     * Incremented by the spinner callbacks each time a selection changes; the division, zone and
     * region callbacks raise indCounter even in their group-dialog variants.
     */
    int indCounter = 0, grpCounter = 0;
    String type;
    /**
     * Passed to LeaveFormDocAdapter in setAdapter. After each add or remove, the code calls
     * notifyDataSetChanged on feedDocAdapter so the RecyclerView shows the change.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    AttachedFileModule attachedFileModule;
    /**
     * Each request code is compared with == to route a result to its branch in onActivityResult or
     * onRequestPermissionsResult, so every value must differ from the others.
     */
    private static final int REQUEST_TAKE_PHOTO = 111;
    ActionBar actionBar;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private TextViewVerdana tv_attached_count;
    private final static int CAMERA_CAPTURE = 103;
    private String strFileNames, picturePath;
    private File attachedFile;
    private Uri photoUrl;
    Bitmap bmp;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * Latest Base64 text produced by attachmentGallery or AsyncTaskAttachFile; each new entry is
     * also given this text through setBase64.
     */
    private String attachment_base64;
    String createName;
    String selectedRegionName;
    String selectedRegionId;
    String selectedZoneName;
    String selectedZoneId;
    String selectedDivName;
    String selectedDivId;
    /**
     * Target folder for AsyncTaskAttachFile, recomputed on each run from the API level.
     */
    private String _strMainPath;
    /**
     * Comma-joined attachment names sent as attachment_file. It is assigned only when the list is
     * non-empty at send time.
     */
    String strFileList;
    /**
     * Sent as msgimportantflag: "1" while msgCheckBox is ticked and "0" otherwise.
     */
    String msgFlag = "0";
    TextView tvErrorText, tvErrorTextDialog;
    /**
     * Each flag turns true when every loaded option of its level is ticked. sendMessage and the
     * create-group button then replace the joined region, zone or division ids with "0".
     */
    boolean isRegionSelectAll = false, isZoneSelectAll = false, isDivSelectAll = false, isPsSelectAll = false;
    /**
     * The radio listener keeps these two in step so exactly one of individualClicked and
     * groupClicked is true. The list loaders read individualClicked to choose between the
     * main-form spinners and the dialog's group spinners.
     */
    boolean individualClicked = true,groupClicked=false,fileSelected=false;
    /**
     * Both are recomputed at the start of every sendMessage call. Each is true only when its mode
     * is active and that mode's required selections are present.
     */
    boolean individualCriteriaMatched=false,grpCriteriaMatched=false;
    RecyclerView rvAttachFiles;
    private static final int REQUEST_DOC = 2222;
    private LeaveFormDocAdapter feedDocAdapter;
    CheckBox msgCheckBox;
    /**
     * Local source for the region, zone, division and station hierarchy; it is read synchronously
     * on the main thread.
     */
    CityMasterDao unitDao;
    /**
     * Holds the camera's temp.jpg target between launching the camera and decoding the shot in
     * onActivityResult. The open-attachment dialog also reuses it for the tapped entry's path.
     */
    private File filepath;

    /**
     * Binds the form views, disables the multi-select spinners until their data arrives, selects
     * individual mode, starts the sub-unit request and fills the message types, then wires the
     * listeners and the attachment list. Lists arrive asynchronously, so setSpinner enables each
     * spinner later, once its items are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // AppUtils.SetLanguageView inflates the layout. getMyActivity casts the host to
        // ActivityMain, so hosting this fragment in any other activity makes the cast throw
        // ClassCastException.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_send_message);
        actionBar = getMyActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.create_message);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        msgCheckBox = view.findViewById(R.id.msgCheckBox);
        unitDao = new CityMasterDao(getMyActivity());
        tv_attached_count = view.findViewById(R.id.tv_attached_count);
        attachedFileList = new ArrayList<AttachedFileModule>(1);
        _spnUnitName = view.findViewById(R.id.spnUnitNameMsg);
        _spnSubUnitName = view.findViewById(R.id.spnSubUnitNameMsg);
        _spnProfile = view.findViewById(R.id.spnProfileMsg);
        _spnUser = view.findViewById(R.id.spnUserMsg);
        _spnMessageType = view.findViewById(R.id.spnMsgType);
        _spnGroupNames = view.findViewById(R.id.spnGroupNames);
        edMessage = view.findViewById(R.id.edtWriteMessage);
        edMessageBy = view.findViewById(R.id.edtMessageBy);
        edTitle = view.findViewById(R.id.edtMessageTitle);
        btnBrowse = view.findViewById(R.id.btnBrowseMsg);
        btnSendMessage = view.findViewById(R.id.btn_sendMessage);
        rb_Group = view.findViewById(R.id.rdGroup);
        rb_NormMsg = view.findViewById(R.id.rdIndividual);
        _rdSendMsgGrp = view.findViewById(R.id.rdSendMsgType);
        lvIndividualLayout = view.findViewById(R.id.lvNormMsgLayout);
        lvGroupLayout = view.findViewById(R.id.lvGroupLayout);
        _lvCreateNewGrp = view.findViewById(R.id.lvCreateNewGrp);
        rvAttachFiles = view.findViewById(R.id.rvattachedFiles);
        _spnEmpNamesFrmGrp = view.findViewById(R.id.spnEmpNamesFrmGrp);
        _spnSubUnit = view.findViewById(R.id.spnSubUnitNameMsg);
        _spnDivision = view.findViewById(R.id.spnDivisionNameMsg);
        _spnRegion = view.findViewById(R.id.spnRegionNameMsg);
        _spnZone = view.findViewById(R.id.spnZoneNameMsg);
        tvErrorText = view.findViewById(R.id.tvSendMsgErrorTxt);
        // Multi-select spinners start disabled and are enabled in setSpinner when their item lists
        // are set. _spnSubUnit and _spnSubUnitName are bound to the same view id, so disabling one
        // disables the other.
        _spnUser.setEnabled(false);
        _spnSubUnitName.setEnabled(false);
        _spnProfile.setEnabled(false);
        _spnEmpNamesFrmGrp.setEnabled(false);
        _spnSubUnit.setEnabled(false);
        _spnZone.setEnabled(false);
        _spnRegion.setEnabled(false);
        _spnDivision.setEnabled(false);
        // The radio listener is not attached yet, so checking the individual button here sets the
        // default mode without running the reset logic. individualClicked already starts true to
        // match.
        rb_NormMsg.setChecked(true);
        // getSubUnitList fills the station spinner from the server. getMessageTypeList fills the
        // message-type spinner from fixed values, but only when AppUtils reports a network
        // connection.
        getSubUnitList();
        getMessageTypeList();

        msgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    msgFlag = "1";
                } else {
                    msgFlag = "0";
                }
            }
        });

        _rdSendMsgGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A mode switch swaps the visible layout and clears every selection field through
                // resetStrings, so values picked in one mode never carry into a send in the other.
                // Individual mode also moves the unit and message-type spinners back to their hint
                // rows. Group mode reloads the group list from the server and resets the message
                // type.
                switch (checkedId) {
                    case R.id.rdIndividual:
                        lvGroupLayout.setVisibility(View.GONE);
                        lvIndividualLayout.setVisibility(View.VISIBLE);
                        groupClicked = false;
                        individualClicked = true;
                        resetIndSpinner();
                        resetStrings();
                        break;
                    case R.id.rdGroup:
                        lvGroupLayout.setVisibility(View.VISIBLE);
                        lvIndividualLayout.setVisibility(View.GONE);
                        // The request starts before the flags change. That does not matter,
                        // because the group spinner it fills later does not depend on the mode
                        // flags.
                        getGroupList();
                        groupClicked = true;
                        individualClicked = false;
                        resetStrings();
                        _spnMessageType.setSelection(0);

                        break;
                    default:
                        break;
                }
            }
        });
        // Opens the create-group dialog, which binds the group-mode spinners and starts its own
        // sub-unit request.
        _lvCreateNewGrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialogCreateGroup(view);
            }
        });
        btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });
        // sendMessage validates the form and queues the POST only when the active mode's checks
        // pass; a failed check only shows field errors and the error text.
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        // The layout manager must be in place before setAdapter attaches feedDocAdapter.
        // onActivityResult installs a fresh manager again after each new attachment.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvAttachFiles.setLayoutManager(llm);
        setAdapter();
        return view;
    }

    /**
     * Creates the attachment adapter over attachedFileList and handles its two row actions. "open"
     * asks for confirmation and then picks a viewer from the ending of the stored path. "delete"
     * asks for confirmation and removes the row at the tapped position. Any other action string is
     * ignored.
     */
    private void setAdapter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String action) {

                if (action.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // For camera entries the stored path is a file URI string
                                    // ending in ".png". For gallery and document picks it is the
                                    // picked content URI string.
                                    filepath = new File(attachedFileList.get(position).getFilePath());

                                    if (filepath != null) {
                                        // Plain endsWith tests on the path string. They match
                                        // .pdf, .doc and .docs only in all-lower or all-upper
                                        // case, so a name ending in .Pdf falls through to the
                                        // branches below.
                                        if (filepath.toString().endsWith(".pdf") || filepath.toString().endsWith(".doc") || filepath.toString().endsWith(".docs") || filepath.toString().endsWith(".PDF") || filepath.toString().endsWith(".DOC") || filepath.toString().endsWith(".DOCS")) {

                                            String urlToOpen = attachedFileList.get(position).getFilePath();
                                            try {
                                                if (filepath != null && !filepath.toString().isEmpty()) {
                                                    if (urlToOpen != null && !urlToOpen.isEmpty()) {

                                                        try {
                                                            // Open the document using an external app
                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                            // The path string is parsed back into a Uri and
                                                            // offered to any app that can view it, with read
                                                            // permission granted. If no app accepts it, the
                                                            // ActivityNotFoundException is printed and nothing
                                                            // opens.
                                                            intent.setData(Uri.parse(urlToOpen));
                                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            getContext().startActivity(intent);
                                                        } catch (ActivityNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                // Any other failure here is rethrown as an unchecked
                                                // exception and so leaves the click handler.
                                                throw new RuntimeException(e);
                                            } catch (Exception e) {
                                                throw new RuntimeException(e);
                                            }
                                        } else {
                                            // Camera attachments end in ".png" and open in the
                                            // in-app viewer under the tapped item's file name.
                                            if (filepath != null && filepath.toString().toLowerCase().endsWith(".png")) {
                                                Intent selectedImageIntent = new Intent(getActivity(), ViewerWebViewActivity.class);
                                                // The viewer receives the full path under
                                                // "selectedPath" and the display name under
                                                // "selectedFileName".
                                                selectedImageIntent.putExtra("selectedPath", filepath.toString());
                                                selectedImageIntent.putExtra("selectedFileName", attachedFileList.get(position).getFileName());
                                                getActivity().startActivity(selectedImageIntent);
                                            } else {
                                                // Other picks are opened from the private copy whose
                                                // absolute path onActivityResult stored in the
                                                // base64 slot, not from the content URI.
                                                File file = new File(attachedFileList.get(position).getBase64());
                                                FileOpen.openFile(getActivity(), file);
                                                dialog.dismiss();
                                            }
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
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the entry at the adapter position and redraws the
                                    // whole list. The copied file in app storage stays on disk.
                                    attachedFileList.remove(position);
                                    feedDocAdapter.notifyDataSetChanged();
                                    Log.v("list", attachedFileList.toString() + attachedFileList.size());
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
        rvAttachFiles.setAdapter(feedDocAdapter);
        feedDocAdapter.notifyDataSetChanged();
    }


    private void attachFiles() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("file/*");
        startActivity(intent);
    }

    /**
     * Shows a three-button attachment dialog. Each button either requests the permissions it needs
     * under its own request code, letting onRequestPermissionsResult continue the flow, or
     * launches its picker directly. The dialog is dismissed in every case.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton btnattachmentDocument = dialog.findViewById(R.id.attachment_document);
        ImageButton btnattachmentCamera = dialog.findViewById(R.id.attachment_camera);
        ImageButton btnattachmentGallery = dialog.findViewById(R.id.attachment_gallery);
        btnattachmentDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the two
                // checks is 0 only when both are granted; one denial gives -1 and two give -2. On
                // this button the check applies only above API 30; otherwise the chooser opens at
                // once.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });

        btnattachmentCamera.setOnClickListener(view -> {
            // The two checks cover API levels below 30 and from 30 up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) + ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                // The same summed test covers three permissions. For example, camera granted and
                // both storage permissions denied gives 0 - 1 - 1 = -2, which is not 0, so all
                // three are requested again under CAMERA_PERMISSION_REQUEST_CODE.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) + ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Below API 30 the shot goes to the external storage root; from API 30 on it
                    // goes to the app's external files directory. mkdirs makes sure the directory
                    // exists before the camera writes into it.
                    File tempDir = Environment.getExternalStorageDirectory();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        tempDir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    tempDir.mkdirs();
                    // The fixed name temp.jpg means each capture overwrites the previous one.
                    // onActivityResult decodes it through the same filepath field.
                    filepath = new File(tempDir.getAbsolutePath() + "/temp.jpg");
                    cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The camera app writes through a FileProvider content URI whose authority is
                    // the package name. The manifest's provider must declare exactly that
                    // authority, and the path must be covered by its paths configuration, or
                    // getUriForFile fails.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getActivity().getPackageName(), filepath));
                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                }
            }
            dialog.dismiss();
        });

        btnattachmentGallery.setOnClickListener(view -> {
            // For the gallery, storage permissions are checked only below API 30; from API 30 on
            // the picker opens directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
            } else {
                // The pick returns under REQUEST_GALLERY_PHOTO, where onActivityResult copies the
                // content into app storage.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*"); // Only allow images
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens a system chooser over ACTION_GET_CONTENT for any type, narrowed by EXTRA_MIME_TYPES to
     * text, PDF and common office formats. CATEGORY_OPENABLE asks for URIs that can be opened as
     * streams, which onActivityResult needs in order to copy the content.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/*", "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/msword",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.presentation"});
        // setFlags overwrites any earlier flags, which is harmless here because none were set
        // before it.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a media content URI to a filesystem path by reading the MediaStore DATA column of
     * the first row. The cursor is closed in finally on every path. A null cursor makes
     * getColumnIndexOrThrow throw NullPointerException, and an empty result makes getString throw
     * after moveToFirst returns false.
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

    /**
     * Turns each picker result into an AttachedFileModule appended to attachedFileList. Camera
     * results are handled only for RESULT_OK; document and gallery results are handled whenever
     * the intent carries data. Any failure is printed, and the list stays unchanged when the
     * failure happens before the add.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            if (requestCode == CAMERA_CAPTURE) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        Random r = new Random();
                        // A random number from 0 to 9999 is added to the timestamp so that two
                        // captures in the same second get different names. For example, randomNumber = 482
                        // gives a name ending in "_482.png".
                        int randomNumber = r.nextInt(10000 - 0) + 0;
                        // The pattern ddMMyyyy_HHmmss gives day, month, four-digit year, an
                        // underscore and 24-hour time: 15 characters in all.
                        final String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
                        // The full name is "Broadcast_" + timestamp + "_" + randomNumber + ".png".
                        // With randomNumber 482, that is "Broadcast_", the 15-character timestamp
                        // and "_482.png".
                        String attachment_file_name = "Broadcast_".concat(timeStamp).concat("_").concat(String.valueOf(randomNumber)) + ".png";
                        // Keeps only the text after the last slash. The name built above contains
                        // no slash, so it passes through unchanged.
                        attachment_file_name = attachment_file_name.contains("/") ? attachment_file_name.substring(attachment_file_name.lastIndexOf("/") + 1) : attachment_file_name;
                        // Builds a path with the same name under the folder from SharedPrefUtil,
                        // deletes any old file there and records the path in picturePath. The
                        // image itself is written by saveBitmapNew into a different directory.
                        final File file = new File(SharedPrefUtil.getFolderPath(getActivity()), attachment_file_name);
                        if (file.exists()) {
                            file.delete();
                        }
                        picturePath = file.getAbsolutePath();
                        // Decodes the camera's temp.jpg from filepath. If decoding yields null,
                        // compress inside saveBitmapNew throws NullPointerException, the catch
                        // below prints it and nothing is attached.
                        bmp = BitmapFactory.decodeFile(filepath.getAbsolutePath(), o2);
                        createName = "Broadcast_".concat(timeStamp).concat("_").concat(String.valueOf(randomNumber));
                        // createName is kept without an extension. The "open" action shows a
                        // camera attachment under its stored file name.
                        photoUrl = saveBitmapNew(getActivity(), bmp, createName);

                        // A camera entry gets a file name and a file URI path but no base64 value,
                        // unlike the document and gallery entries below.
                        attachedFileModule = new AttachedFileModule();
                        attachedFileModule.setFileName(attachment_file_name);
                        attachedFileModule.setFilePath(String.valueOf(photoUrl.toString()));
                        attachedFileList.add(attachedFileModule);

                        Toast.makeText(getActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        // Unlike the document and gallery branches, this one makes the attachment
                        // list visible explicitly.
                        rvAttachFiles.setVisibility(View.VISIBLE);
                        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                        rvAttachFiles.setLayoutManager(llm);
                        feedDocAdapter.notifyDataSetChanged();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_DOC) {
                // data itself is not null-checked. A pick that returns no intent throws here, the
                // outer handler prints the exception, and nothing is attached.
                if (data.getData() != null) {
                    try {
                        try {
                            photoUrl = data.getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());

                        // The extension comes from the content's MIME type and can be null for
                        // unknown types. The local copy below gets a unique name ending in "."
                        // plus that extension, e.g. ".pdf".
                        String extension = getFileExtension(photoUrl);
                        // Copy the picked content into app storage
                        File sdCardFile = File.createTempFile("Broadcast_", "." + extension, getContext().getFilesDir());
                        // Copies the picked stream into the new temp file, and try-with-resources
                        // closes both streams even when a read fails. createTempFile adds random
                        // digits between "Broadcast_" and the suffix, so copies never overwrite
                        // each other.
                        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(photoUrl);
                             FileOutputStream outputStream = new FileOutputStream(sdCardFile)) {
                            // Reads 4 * 1024 = 4096 bytes at a time, and each write uses the count
                            // returned by read, so a final partial chunk is written at its true
                            // length.
                            byte[] buffer = new byte[4 * 1024];
                            int read = 0;
                            while ((read = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, read);
                            }
                        }
                        // The display name is "Broadcast_" + timestamp + "." + extension. Two
                        // picks in the same second therefore share a display name, while their
                        // copies on disk stay distinct.
                        createName = "Broadcast_".concat(timeStamp) + "." + extension;
                        attachedFileModule = new AttachedFileModule();
                        attachedFileModule.setFileName(createName);
                        // FilePath keeps the content URI string, which the open action tests for a
                        // PDF or DOC ending. The base64 slot holds the local copy's absolute path,
                        // which the open action's last branch opens.
                        attachedFileModule.setFilePath(String.valueOf(photoUrl.toString()));
                        attachedFileModule.setBase64(sdCardFile.getAbsolutePath());
                        attachedFileList.add(attachedFileModule);
                        rvAttachFiles.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                        rvAttachFiles.setLayoutManager(llm);
                        feedDocAdapter.notifyDataSetChanged();
                    } catch (NullPointerException e) {
                        // Only NullPointerException is caught here. An IOException from the copy
                        // reaches the outer catch instead, with the same outcome: no new entry.
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                // Gallery picks are handled exactly like document picks: the content is copied
                // under a unique name ending in "." plus its extension and stored with a path in
                // the base64 slot.
                if (data.getData() != null) {
                    try {
                        try {
                            photoUrl = data.getData();
                        } catch (Exception e) {
                        }
                        final String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());

                        // For a content URI the extension comes from its MIME type, e.g.
                        // image/jpeg gives "jpg". An unknown type gives null, and the names then
                        // end in ".null".
                        String extension = getFileExtension(photoUrl);
                        // Copy the picked content into app storage
                        File sdCardFile = File.createTempFile("Broadcast_", "." + extension, getContext().getFilesDir());
                        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(photoUrl);
                             FileOutputStream outputStream = new FileOutputStream(sdCardFile)) {
                            byte[] buffer = new byte[4 * 1024];
                            int read = 0;
                            while ((read = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, read);
                            }
                        }
                        createName = "Broadcast_".concat(timeStamp) + "." + extension;
                        attachedFileModule = new AttachedFileModule();
                        attachedFileModule.setFileName(createName);
                        attachedFileModule.setFilePath(String.valueOf(photoUrl.toString()));
                        attachedFileModule.setBase64(sdCardFile.getAbsolutePath());
                        attachedFileList.add(attachedFileModule);
                        rvAttachFiles.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                        rvAttachFiles.setLayoutManager(llm);
                        feedDocAdapter.notifyDataSetChanged();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Uri saveBitmapNew(Context context, Bitmap b, String picName) {
        FileOutputStream fos;
        File directory = new ContextWrapper(context).getDir("images", Context.MODE_PRIVATE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(directory, picName + ".png");
        try {
            fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // null is returned when writing failed, so callers attach nothing in that case.
        return Uri.fromFile(file);
    }

    private String getFileExtension(Uri filePath) {
        ContentResolver cr = getActivity().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        if (filePath.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return mime.getExtensionFromMimeType(cr.getType(filePath));
        } else {
            return MimeTypeMap
                    .getFileExtensionFromUrl(Uri.fromFile(new File(filePath.getPath())).toString());
        }
    }

    /**
     * Continues the action that asked for permissions once the user answers. Only grantResults[0],
     * the first permission of each request, is checked, so the camera flow proceeds when CAMERA is
     * granted even if storage was refused. Request codes other than the three handled here cause
     * no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Uses the same temp.jpg target as the camera button: the storage root below
                    // API 30, and the app's external files directory from API 30 on. Unlike the
                    // button, no mkdirs call is made here.
                    filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/temp.jpg");
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getActivity().getPackageName(), filepath));
                    } else {
                        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filepath));
                    }

                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == GALLERY_PERMISSION_REQUEST_CODE) {
            // Only the gallery button in showMenu requests under GALLERY_PERMISSION_REQUEST_CODE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // From API 29 the pick uses ACTION_PICK on MediaStore images with read and prefix
                // grant flags. Categories and flags are kept as sets, so adding the same one twice
                // changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent selectImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    selectImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    selectImage.addCategory(Intent.CATEGORY_OPENABLE);
                    selectImage.addCategory(Intent.CATEGORY_OPENABLE);
                    selectImage.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    selectImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivityForResult(selectImage, REQUEST_GALLERY_PHOTO);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Below API 29 it uses ACTION_PICK over MediaStore images with an image MIME
                    // type. Both versions report back under REQUEST_GALLERY_PHOTO.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                }

            } else {
                Toast.makeText(getActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == DOCUMENT_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFileChooser();
            } else {
                Toast.makeText(getActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Clears every selection field, so sendMessage's null checks fail until the user picks again.
     * indUnitId returns to "" rather than null. The region, zone and division ids, the select-all
     * flags and the attachment list are not touched.
     */
    private void resetStrings() {
        indUnitName = null;
        indSubUnitName = null;
        indUser = null;
        indProfile = null;
        indUnitId = "";
        indSubUnitId = null;
        indProfileId = null;
        indUserId = null;
        selectedGrpName = null;
        selectedGrpID = null;
        indMsgType = null;
        indMsgTypeID = null;
        selectedEmpNameFrmGrp = null;
        selectedEmpIDFrmGrpAll = null;
        selectedEmpIDFrmGrp = null;
        grpEmpIdSelected = null;
    }

    /**
     * If the position actually changes, the spinners' item listeners run their hint-row branches:
     * the unit listener sets indUnitName and indUnitId to "", and the message-type listener sets
     * indMsgType to null.
     */
    private void resetIndSpinner() {
        _spnUnitName.setSelection(0);
        _spnMessageType.setSelection(0);
    }

    /**
     * Reads a picked image or video from its filesystem path, enforces a size limit and stores the
     * whole file as Base64 in a new attachment entry. The path comes from getRealPathFromUri. A
     * missing file is looked for again on other storage volumes before the method gives up.
     */
    private void attachmentGallery(Intent data, int requestCode) {
        try {
            File file;
            String imgOrVid = "img";
            // The result is "vid" unless the request code is one of the two photo codes or the URI
            // text contains "image". requireNonNull throws for a result without data, and the
            // outer catch prints it.
            if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_GALLERY_PHOTO
                    && !Objects.requireNonNull(data.getData()).toString().contains("image")) {
                imgOrVid = "vid";
            }

            String selectedImagePath = getRealPathFromUri(data.getData());
            file = new File(selectedImagePath);

            // Code 7 with a gif, png, jpg or jpeg ending (any case) forces "img". The extension is
            // the text after the last dot of the file name, e.g. "IMG_1.JPG" gives "JPG".
            if (requestCode == 7 && file.getName().split("\\.")[file.getName().split("\\.").length - 1].matches("(?i)gif|png|jpg|jpeg")) {
                imgOrVid = "img";
            }
            String _folder_name_temp = getResources().getString(R.string.app_name) + (imgOrVid.equals("img") ? "Images" : "");
            String extension = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
            if (!file.exists()) {
                // Look for the same path on another storage volume
                File sdcard = new File("/storage");
                File[] listDir = sdcard.listFiles();
                // Only paths containing "emulated/0" are retried. Each entry under /storage
                // replaces the first "emulated/0", so /storage/emulated/0/DCIM/a.jpg is tried as
                // /storage/<entry>/DCIM/a.jpg, and the first existing match wins. If /storage
                // cannot be listed, listFiles returns null and the loop throws into the outer
                // catch.
                if (file.getAbsolutePath().contains("emulated/0")) {
                    for (File finalDir : listDir) {
                        if (!finalDir.getName().equals("")) {
                            File newTestFile = new File(file.getAbsolutePath().replaceFirst("emulated/0", finalDir.getName()));
                            if (newTestFile.exists()) {
                                file = newTestFile;
                                break;
                            }
                        }
                    }
                }
            }
            // 8 * 1048576 = 8,388,608 bytes, i.e. 8 MiB. Because the test is >=, a file of exactly
            // that size is already refused.
            if (file.length() >= (8 * 1048576)) {
                Toast.makeText(getMyActivity(), R.string.file_size_limit, Toast.LENGTH_LONG).show();
            } else {
                if (file.exists()) {
                    String attachment_file_name = file.getName();
                    InputStream in1 = null;
                    try {
                        in1 = new FileInputStream(file.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The length is cast to int and the file is read into one array with a single
                    // read call. DEFAULT Base64 flags insert a line break after every 76 output
                    // characters.
                    int fileSize = (int) file.length();
                    byte[] fileBytes = new byte[fileSize];
                    // An empty file (length 0) is reported as not existing rather than being
                    // attached.
                    if (fileSize > 0) {
                        try {
                            in1.read(fileBytes);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        attachment_base64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);

                        AttachedFileModule attachedFileModule = new AttachedFileModule();
                        attachedFileModule.setFileName(attachment_file_name);
                        attachedFileModule.setBase64(attachment_base64);
                        attachedFileModule.setFilePath(file.getAbsoluteFile().getPath());
                        attachedFileList.add(attachedFileModule);
                        tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                        tv_attached_count.setTextColor(getResources().getColor(R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        rvAttachFiles.setVisibility(View.VISIBLE);
                        feedDocAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form and queues one send request for the active mode. Empty title, message and
     * author fields each get an error marker. The request is built only when all three are
     * non-empty and the mode's selections are present: sub-unit, user and message type in
     * individual mode; message type, group and member selection in group mode.
     */
    private void sendMessage() {
        String title = edTitle.getText().toString();
        String message = edMessage.getText().toString();
        String messageBy = edMessageBy.getText().toString();
        // Each empty field takes focus in turn, so when several are empty, the last one checked,
        // the author field, ends up focused.
        if (TextUtils.isEmpty(title)) {
            edTitle.requestFocus();
            edTitle.setError("Please enter Title");
        }

        if (TextUtils.isEmpty(message)) {
            edMessage.requestFocus();
            edMessage.setError("Please enter message");
        }
        if (TextUtils.isEmpty(messageBy)) {
            edMessageBy.requestFocus();
            edMessageBy.setError("Please enter message by");
        }

        individualCriteriaMatched=false;
        grpCriteriaMatched=false;
        // Both flags are cleared first. Only one mode flag is true at a time, so at most one of
        // the two send blocks below runs.
        if(groupClicked) {
            // indUser is set by the member spinner of the chosen group. TextUtils.join of an empty
            // selection gives "", which still counts as present here.
            if (indMsgType == null || selectedGrpName== null || indUser== null) {
                tvErrorText.setVisibility(View.VISIBLE);
                grpCriteriaMatched=false;
            } else {
                tvErrorText.setVisibility(View.GONE);
                grpCriteriaMatched=true;
            }
        }
        // Check the individual message criteria
        if(individualClicked) {
            if (indSubUnitName == null || indUser == null || indMsgType == null) {
                tvErrorText.setVisibility(View.VISIBLE);
                individualCriteriaMatched=false;
            } else {
                tvErrorText.setVisibility(View.GONE);
                individualCriteriaMatched=true;
            }
        }
        // grpEmpIdSelected takes selectedEmpIDFrmGrp when it is set and selectedEmpIDFrmGrpAll
        // otherwise; resetStrings clears both.
        if(selectedEmpIDFrmGrp==null){
            grpEmpIdSelected=selectedEmpIDFrmGrpAll;
        }else{
            grpEmpIdSelected=selectedEmpIDFrmGrp;
        }

        if(individualCriteriaMatched)
        {
            if (!TextUtils.isEmpty(messageBy) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                String fromUserName = SharedPrefUtil.getFullUserName(getMyActivity());
                String logged_user_city_id = SharedPrefUtil.getcityid(getMyActivity());
                String logged_user_Sub_unit_id = SharedPrefUtil.getUserDeputedUnitID(getMyActivity());
                // Individual sends use group id "-1" and type "1". A fully ticked region, zone or
                // division level has its joined ids replaced by "0".
                selectedGrpID="-1";
                type = "1";
                if (isDivSelectAll) {
                    selectedDivId = "0";
                }

                if (isRegionSelectAll) {
                    selectedRegionId = "0";
                }

                if (isZoneSelectAll) {
                    selectedZoneId = "0";
                }
                // The attachment entries go to the upload scheduler before the message request is
                // queued; the message itself carries only the file names.
                FileMessageUploadWorkerManager.scheduleFileUpload(getActivity(), attachedFileList);
                // Joins the names with commas, then drops the trailing comma: "a.png," + "b.pdf,"
                // becomes "a.png,b.pdf". With an empty list, strFileList keeps its earlier value.
                // That value is null on first use, and the request sends it as the text "null".
                StringBuilder sb = new StringBuilder();
                for (AttachedFileModule attachment : attachedFileList) {
                    sb.append(attachment.getFileName()).append(",");
                }
                if (!attachedFileList.isEmpty()) {
                    strFileList = sb.substring(0, sb.length() - 1).toString();
                }
                // sendMsgIndividual's request body reads indUserId, msgFlag and strFileList from
                // the fields at the moment Volley builds it.
                sendMsgIndividual(indUnitId, indSubUnitId, indProfileId, fromUserName, indUserId, indMsgTypeID, title, message, messageBy,selectedGrpID,selectedZoneId,selectedDivId,indSubUnitId,selectedRegionId,type);
                tvErrorText.setVisibility(View.GONE);
            }
        }

        if(grpCriteriaMatched)
        {

            if (!TextUtils.isEmpty(messageBy) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                tvErrorText.setVisibility(View.GONE);
                Toast.makeText(getContext(), "" + grpEmpIdSelected, Toast.LENGTH_SHORT).show();
                String fromUserName = SharedPrefUtil.getFullUserName(getMyActivity());
                // Group sends use type "2" and blank region, zone, division and sub-unit ids, so
                // sub_unit_id goes out as "". selectedGrpID from the group spinner becomes
                // group_id.
                type = "2";
                selectedRegionId="";
                selectedDivId="";
                selectedZoneId="";
                indSubUnitId="";
                FileMessageUploadWorkerManager.scheduleFileUpload(getActivity(), attachedFileList);
                StringBuilder sb = new StringBuilder();
                for (AttachedFileModule attachment : attachedFileList) {
                    sb.append(attachment.getFileName()).append(",");
                }
                if (!attachedFileList.isEmpty()) {
                    strFileList = sb.substring(0, sb.length() - 1).toString();
                }
                sendMsgIndividual(indUnitId, indSubUnitId, indProfileId, fromUserName, indUserId, indMsgTypeID, title, message, messageBy,selectedGrpID,selectedZoneId,selectedDivId,indSubUnitId,selectedRegionId,type);
            }
        }
    }

    /**
     * getActivity returns null while the fragment is not attached, and the cast passes that null
     * on to the caller.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Binds one of the named spinners to arrayList and installs a listener that writes the picked
     * names and ids into the selection fields. Single-choice spinners (unit, message type, group)
     * use a SpinnerAdapter whose row 0 is a hint. Multi-select spinners wrap each entry in
     * KeyPairBoolData, with its id parsed as a long from the matching id list. Several
     * multi-select callbacks load the next level of the hierarchy. An unknown spinnerName does
     * nothing.
     */
    private void setSpinner(String spinnerName, ArrayList<String> arrayList) {

        if (spinnerName.equalsIgnoreCase("unit_name")) {
            // Row 0 is drawn in the dropdown as a zero-height, GONE view. The hint therefore shows
            // as the closed spinner's text but cannot be picked from the open list.
            SpinnerAdapter dataAdapter = new SpinnerAdapter(getMyActivity(), arrayList) {
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        mView = tv;
                    } else {
                        mView = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            _spnUnitName.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            _spnUnitName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // i indexes both arrayList and unitIdList. Index 0 is the hint with id "NA",
                    // and it maps to empty strings instead.
                    if (i > 0) {
                        indUnitName = arrayList.get(i);
                        indUnitId = unitIdList.get(i);
                        indCounter++;
                    } else {
                        indUnitName = "";
                        indUnitId = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else if (spinnerName.equalsIgnoreCase("unit_nameGroup")) {
            SpinnerAdapter dataAdapter = new SpinnerAdapter(getMyActivity(), arrayList) {
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        mView = tv;
                    } else {
                        mView = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            // _spnUnitNameGroupMsg is bound only by the create-group dialog, so this branch needs
            // the dialog to have been opened first.
            _spnUnitNameGroupMsg.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            _spnUnitNameGroupMsg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        indUnitName = arrayList.get(i);
                        indUnitId = unitIdList.get(i);
                        grpCounter++;
                    } else {
                        indUnitName = "";
                        indUnitId = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else if (spinnerName.equalsIgnoreCase("ps_name")) {

            // Builds one KeyPairBoolData per station, all unticked. A non-numeric id throws
            // NumberFormatException, which the calling loader's catch prints, and the spinner is
            // left unfilled.
            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(subunitIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnSubUnit.setEnabled(true);
            _spnSubUnit.setSearchEnabled(true);
            _spnSubUnit.setHintText(getString(R.string.police_station));
            _spnSubUnit.setSearchHint("Search Police Station");
            _spnSubUnit.setEmptyTitle("No Data Found!");
            _spnSubUnit.setShowSelectAllButton(true);
            _spnSubUnit.setClearText("Clear Text");
            _spnSubUnit.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    // Each callback rebuilds the ticked lists from scratch, so they mirror the
                    // current ticks rather than adding up across callbacks.
                    indSubUnitList = new ArrayList<>(0);
                    indSubUnitIdList = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            indSubUnitList.add(items.get(i).getName());
                            indSubUnitIdList.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    // With 5 stations loaded and all 5 ticked, the sizes match and isPsSelectAll
                    // turns true.
                    if (subunitIdList.size() == indSubUnitIdList.size()) {
                        isPsSelectAll = true;
                    }
                    // Ticking ids 31 and 35 gives indSubUnitId "31,35". That string is passed to
                    // getUsersList, which loads the users of those stations.
                    indSubUnitName = TextUtils.join(",", indSubUnitList);
                    indSubUnitId = TextUtils.join(",", indSubUnitIdList);
                    indCounter++;
                    getUsersList(indSubUnitId);
                }
            });

        } else if (spinnerName.equalsIgnoreCase("ps_name_group")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(subunitIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnSubUnitGroup.setEnabled(true);
            _spnSubUnitGroup.setSearchEnabled(true);
            _spnSubUnitGroup.setHintText(getString(R.string.police_station));
            _spnSubUnitGroup.setSearchHint("Search Police Station");
            _spnSubUnitGroup.setEmptyTitle("No Data Found!");
            _spnSubUnitGroup.setShowSelectAllButton(true);
            _spnSubUnitGroup.setClearText("Clear Text");
            _spnSubUnitGroup.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    indSubUnitList = new ArrayList<>(0);
                    indSubUnitIdList = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            indSubUnitList.add(items.get(i).getName());
                            indSubUnitIdList.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    if (subunitIdList.size() == indSubUnitIdList.size()) {
                        isPsSelectAll = true;
                    }
                    indSubUnitName = TextUtils.join(",", indSubUnitList);
                    indSubUnitId = TextUtils.join(",", indSubUnitIdList);
                    grpCounter++;
                    getUsersList(indSubUnitId);
                }
            });
        } else if (spinnerName.equalsIgnoreCase("div_name")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                // Division ids come from divIdList, which getDivisionList refills for every zone
                // choice.
                h.setId(Long.parseLong(divIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnDivision.setEnabled(true);
            _spnDivision.setSearchEnabled(true);
            _spnDivision.setHintText("Division Name");
            _spnDivision.setSearchHint("Search Division Name");
            _spnDivision.setEmptyTitle("No Data Found!");
            _spnDivision.setShowSelectAllButton(true);
            _spnDivision.setClearText("Clear Text");
            _spnDivision.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    divNameList2 = new ArrayList<>(0);
                    divIdList2 = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            divNameList2.add(items.get(i).getName());
                            divIdList2.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    // With every loaded division ticked, isDivSelectAll turns true, and the send
                    // or create-group step replaces selectedDivId with "0".
                    if (divIdList.size() == divIdList2.size()) {
                        isDivSelectAll = true;
                    }
                    selectedDivName = TextUtils.join(",", divNameList2);
                    selectedDivId = TextUtils.join(",", divIdList2);
                    indCounter++;
                    // Loading stations for the chosen divisions refills subunitIdList, which the
                    // station spinner's select-all check compares against.
                    getPoliceStationList(selectedDivId);
                }
            });
        } else if (spinnerName.equalsIgnoreCase("div_name_group")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(divIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnDivisionGroup.setEnabled(true);
            _spnDivisionGroup.setSearchEnabled(true);
            _spnDivisionGroup.setHintText("Division Name");
            _spnDivisionGroup.setSearchHint("Search Division Name");
            _spnDivisionGroup.setEmptyTitle("No Data Found!");
            _spnDivisionGroup.setShowSelectAllButton(true);
            _spnDivisionGroup.setClearText("Clear Text");
            _spnDivisionGroup.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    divNameList2 = new ArrayList<>(0);
                    divIdList2 = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            divNameList2.add(items.get(i).getName());
                            divIdList2.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    if (divIdList.size() == divIdList2.size()) {
                        isDivSelectAll = true;
                    }
                    selectedDivName = TextUtils.join(",", divNameList2);
                    selectedDivId = TextUtils.join(",", divIdList2);
                    // The dialog variant writes the same division fields as the main form and
                    // raises indCounter, not grpCounter.
                    indCounter++;
                    getPoliceStationList(selectedDivId);
                }
            });
        } else if (spinnerName.equalsIgnoreCase("zone_name")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(zoneIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnZone.setEnabled(true);
            _spnZone.setSearchEnabled(true);
            _spnZone.setHintText("Zone Name");
            _spnZone.setSearchHint("Search Zone Name");
            _spnZone.setEmptyTitle("No Data Found!");
            _spnZone.setShowSelectAllButton(true);
            _spnZone.setClearText("Clear Text");
            _spnZone.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    zoneNameList2 = new ArrayList<>(0);
                    zoneIdList2 = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            zoneNameList2.add(items.get(i).getName());
                            zoneIdList2.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    if (zoneIdList.size() == zoneIdList2.size()) {
                        isZoneSelectAll = true;
                    }
                    selectedZoneName = TextUtils.join(",", zoneNameList2);
                    selectedZoneId = TextUtils.join(",", zoneIdList2);
                    indCounter++;
                    // The joined zone ids, e.g. "4,7", reach getDivisionList as one string for the
                    // DAO.
                    getDivisionList(selectedZoneId);
                }
            });
        } else if (spinnerName.equalsIgnoreCase("zone_name_group")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(zoneIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnZoneGroup.setEnabled(true);
            _spnZoneGroup.setSearchEnabled(true);
            _spnZoneGroup.setHintText("Zone Name");
            _spnZoneGroup.setSearchHint("Search Zone Name");
            _spnZoneGroup.setEmptyTitle("No Data Found!");
            _spnZoneGroup.setShowSelectAllButton(true);
            _spnZoneGroup.setClearText("Clear Text");
            _spnZoneGroup.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    zoneNameList2 = new ArrayList<>(0);
                    zoneIdList2 = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            zoneNameList2.add(items.get(i).getName());
                            zoneIdList2.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    if (zoneIdList.size() == zoneIdList2.size()) {
                        isZoneSelectAll = true;
                    }
                    selectedZoneName = TextUtils.join(",", zoneNameList2);
                    selectedZoneId = TextUtils.join(",", zoneIdList2);
                    // The dialog variant writes the same zone fields as the main form, so
                    // main-form and dialog picks overwrite each other.
                    indCounter++;
                    getDivisionList(selectedZoneId);
                }
            });
        } else if (spinnerName.equalsIgnoreCase("region_name")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(regionIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnRegion.setEnabled(true);
            _spnRegion.setSearchEnabled(true);
            _spnRegion.setHintText("Region Name");
            _spnRegion.setSearchHint("Search Region Name");
            _spnRegion.setEmptyTitle("No Data Found!");
            _spnRegion.setShowSelectAllButton(true);
            _spnRegion.setClearText("Clear Text");
            _spnRegion.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    regionNameList2 = new ArrayList<>(0);
                    regionIdList2 = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            regionNameList2.add(items.get(i).getName());
                            regionIdList2.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    if (regionIdList.size() == regionIdList2.size()) {
                        isRegionSelectAll = true;
                    }
                    selectedRegionName = TextUtils.join(",", regionNameList2);
                    selectedRegionId = TextUtils.join(",", regionIdList2);
                    indCounter++;
                    // Picking regions loads zones. The chain is region, zone, division, station,
                    // users, and each step is keyed by the comma-joined ids picked one level up.
                    getZoneList(selectedRegionId);
                }
            });
        } else if (spinnerName.equalsIgnoreCase("region_name_group")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(regionIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnRegionGroup.setEnabled(true);
            _spnRegionGroup.setSearchEnabled(true);
            _spnRegionGroup.setHintText("Region Name");
            _spnRegionGroup.setSearchHint("Search Region Name");
            _spnRegionGroup.setEmptyTitle("No Data Found!");
            _spnRegionGroup.setShowSelectAllButton(true);
            _spnRegionGroup.setClearText("Clear Text");
            _spnRegionGroup.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    regionNameList2 = new ArrayList<>(0);
                    regionIdList2 = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            regionNameList2.add(items.get(i).getName());
                            regionIdList2.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    if (regionIdList.size() == regionIdList2.size()) {
                        isRegionSelectAll = true;
                    }
                    selectedRegionName = TextUtils.join(",", regionNameList2);
                    selectedRegionId = TextUtils.join(",", regionIdList2);
                    indCounter++;
                    getZoneList(selectedRegionId);
                }
            });
        } else if (spinnerName.equalsIgnoreCase("profile")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(profileidIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnProfile.setEnabled(true);
            _spnProfile.setSearchEnabled(true);
            _spnProfile.setHintText("Profile");
            _spnProfile.setSearchHint("Search Profile");
            _spnProfile.setEmptyTitle("No Data Found!");
            _spnProfile.setShowSelectAllButton(true);
            _spnProfile.setClearText("Clear Text");
            _spnProfile.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    indProfileList = new ArrayList<>(0);
                    indProfileIdList = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            indProfileList.add(items.get(i).getName());
                            indProfileIdList.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    // Profile picks fill indProfile and indProfileId. Unlike the station spinner,
                    // this callback loads nothing further.
                    indCounter++;
                    indProfile = TextUtils.join(",", indProfileList);
                    indProfileId = TextUtils.join(",", indProfileIdList);
                }

            });
        } else if (spinnerName.equalsIgnoreCase("profileGroup")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(profileidIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnProfileGrp.setEnabled(true);
            _spnProfileGrp.setSearchEnabled(true);
            _spnProfileGrp.setHintText("Profile");
            _spnProfileGrp.setSearchHint("Search Profile");
            _spnProfileGrp.setEmptyTitle("No Data Found!");
            _spnProfileGrp.setShowSelectAllButton(true);
            _spnProfileGrp.setClearText("Clear Text");
            _spnProfileGrp.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    indProfileList = new ArrayList<>(0);
                    indProfileIdList = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            indProfileList.add(items.get(i).getName());
                            indProfileIdList.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    indProfile = TextUtils.join(",", indProfileList);
                    indProfileId = TextUtils.join(",", indProfileIdList);
                    // The dialog variant counts on grpCounter and, like the main one, loads
                    // nothing further.
                    grpCounter++;

                }

            });
        } else if (spinnerName.equalsIgnoreCase("user")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(userIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnUser.setEnabled(true);
            _spnUser.setSearchEnabled(true);
            _spnUser.setHintText("User");
            _spnUser.setSearchHint("Search User");
            _spnUser.setEmptyTitle("No Data Found!");
            _spnUser.setShowSelectAllButton(true);
            _spnUser.setClearText("Clear Text");
            _spnUser.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    indUserList = new ArrayList<>(0);
                    indUserIdList = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            indUserList.add(items.get(i).getName());
                            indUserIdList.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    // indUser must be non-null for either mode's send check. Any callback, even
                    // with nothing ticked, sets it to "" and so satisfies that check.
                    indUser = TextUtils.join(",", indUserList);
                    indUserId = TextUtils.join(",", indUserIdList);
                    indCounter++;
                }
            });
        } else if (spinnerName.equalsIgnoreCase("userGroup")) {

            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(userIdList.get(i)));
                h.setName(arrayList.get(i));
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnUserGroupMsg.setEnabled(true);
            _spnUserGroupMsg.setSearchEnabled(true);
            _spnUserGroupMsg.setHintText("User");
            _spnUserGroupMsg.setSearchHint("Search User");
            _spnUserGroupMsg.setEmptyTitle("No Data Found!");
            _spnUserGroupMsg.setShowSelectAllButton(true);
            _spnUserGroupMsg.setClearText("Clear Text");
            _spnUserGroupMsg.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    indUserList = new ArrayList<>(0);
                    indUserIdList = new ArrayList<>(0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            indUserList.add(items.get(i).getName());
                            indUserIdList.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    // Users picked in the dialog become the member ids that createGroup sends as
                    // group_member_list.
                    indUser = TextUtils.join(",", indUserList);
                    indUserId = TextUtils.join(",", indUserIdList);
                    grpCounter++;
                }
            });
        } else if (spinnerName.equalsIgnoreCase("msg_type")) {
            SpinnerAdapter dataAdapter = new SpinnerAdapter(getMyActivity(), arrayList) {
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        mView = tv;
                    } else {
                        mView = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            _spnMessageType.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            _spnMessageType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions map to messageTypeIdList; with the fixed list, position 1
                    // "Official" gives id "1" and position 2 "Birthday" gives "2". Position 0
                    // clears indMsgType but leaves indMsgTypeID as it was.
                    if (i > 0) {
                        indMsgType = arrayList.get(i);
                        indMsgTypeID = messageTypeIdList.get(i);
                        indCounter++;
                        grpCounter++;
                    } else {
                        indMsgType = null;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else if (spinnerName.equalsIgnoreCase("group_name")) {

            SpinnerAdapter dataAdapter = new SpinnerAdapter(getMyActivity(), arrayList) {
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        mView = tv;
                    } else {
                        mView = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            _spnGroupNames.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            _spnGroupNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Group position i reads the same index in groupIdList and _gpDetails, both of
                    // which carry a hint or placeholder at index 0. The group's unit and sub-unit
                    // ids replace the current ones, and its members are loaded into the member
                    // spinner with nothing ticked.
                    if (i > 0) {
                        selectedGrpName = arrayList.get(i);
                        selectedGrpID = groupIdList.get(i);
                        indUnitId = _gpDetails.get(i).getUnit_id();
                        indSubUnitId = _gpDetails.get(i).getSub_unit_id();
                        _grpMemberDetails = new ArrayList<>(1);
                        _grpMemberDetails = _gpDetails.get(i).getEmp_list();
                        grpEmpIDFrmGrpList = new ArrayList<>(1);
                        // grpMemberList is created by getGroupList, so this listener depends on
                        // that request having run first.
                        grpMemberList.clear();
                        grpEmpIDFrmGrpList.clear();
                        for (int j = 0; j < _grpMemberDetails.size(); j++) {
                            grpMemberList.add(_grpMemberDetails.get(j).getName());
                            grpEmpIDFrmGrpList.add(_grpMemberDetails.get(j).getId());
                        }
                        setUSersList("empNameFrmGrp", _grpMemberDetails);
                    } else {
                        // Picking the hint again clears only selectedGrpName; the member spinner
                        // and member ids keep the previous group's values.
                        selectedGrpName = null;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }

    /**
     * Fills the member multi-spinner from a group's OfficerName entries, with ids parsed as longs.
     * On each change it writes the ticked names and ids into indUser and indUserId, the fields the
     * group send reads. Only the "empNameFrmGrp" name is handled.
     */
    private void setUSersList(String spinnerName, ArrayList<OfficerName> arrayList) {
        if (spinnerName.equalsIgnoreCase("empNameFrmGrp")) {
            List<KeyPairBoolData> subunitsList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(arrayList.get(i).getId()));
                h.setName(arrayList.get(i).getName());
                h.setSelected(false);
                subunitsList.add(h);
            }
            _spnEmpNamesFrmGrp.setEnabled(true);
            _spnEmpNamesFrmGrp.setSearchEnabled(true);
            _spnEmpNamesFrmGrp.setHintText("User");
            _spnEmpNamesFrmGrp.setSearchHint("Search User");
            _spnEmpNamesFrmGrp.setEmptyTitle("No Data Found!");
            _spnEmpNamesFrmGrp.setShowSelectAllButton(true);
            _spnEmpNamesFrmGrp.setClearText("Clear Text");
            _spnEmpNamesFrmGrp.setItems(subunitsList, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    grpEmpNameFrmGrpList = new ArrayList<>(1);
                    grpEmpIDFrmGrpList = new ArrayList<>(1);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            grpEmpNameFrmGrpList.add(items.get(i).getName());
                            grpEmpIDFrmGrpList.add(String.valueOf(items.get(i).getId()));
                        }
                    }
                    indUser = TextUtils.join(",", grpEmpNameFrmGrpList);
                    indUserId = TextUtils.join(",", grpEmpIDFrmGrpList);
                }
            });
        }
    }

    /**
     * Posts a new group with its unit, sub-unit, member ids, name and description. On any reply it
     * reloads the group list before parsing the result. A reply whose success is not "1" shows
     * nothing.
     */
    private void createGroup(String unitID, String regionId, String divId, String zoneId, String subUnitID, String groupMemberList, String username, String groupName, String groupDescription) {

        try {
            // With no connection, only a toast is shown and no request is made.
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we create Group...");
                MyCustomProgressDialog.setcancelable(true);
                // setcancelable(true) lets the user close the progress dialog; the request still
                // runs and its callbacks still call dismiss.
                StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/insert_group.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The progress dialog is dismissed before the body is parsed, so it
                            // closes even when parsing fails.
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                Toast.makeText(getMyActivity(), "Something went wrong while creating group.", Toast.LENGTH_SHORT).show();
                                e2.printStackTrace();
                                return;
                            }
                        }
                        try {
                            // getGroupList runs before the reply is parsed, even for an
                            // unparseable reply, so a newly created group appears in the group
                            // spinner once that second request returns.
                            getGroupList();
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                Toast.makeText(getMyActivity(), "Group Has been Created.", Toast.LENGTH_SHORT).show();

                                try {
                                    if (jObj.optJSONArray("data") != null) {
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<NameSearchModel>>() {
                                        }.getType();
                                        JSONArray dataArray = jObj.getJSONArray("data");
                                    } else {
                                        Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (Exception e) {
                            Toast.makeText(getMyActivity(), "Something went wrong while creating group.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    // Volley calls getParams when it builds the form-encoded body. The values come
                    // from createGroup's arguments plus the stored user id and sevarth_number.
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        try {
                            params.put("unit_id", unitID);
                            params.put("sub_unit_id", subUnitID);
                            params.put("group_member_list", groupMemberList);
                            params.put("created_by", username);
                            params.put("group_name", groupName);
                            params.put("group_description", groupDescription);
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                // The request joins the app-wide queue held by ApplicationData; Volley delivers
                // both callbacks on the main thread.
                ApplicationData.getInstance().addToRequestQueue(jsonRequest);
            } else {
                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the message POST for either mode. On success "1", it shows a toast and leaves the
     * screen through onBackPressed. The body's user, flag and attachment values are read from
     * fields when Volley builds it.
     */
    private void sendMsgIndividual(String unitId, String subUnitId, String profileId, String fromUserName, String to_user_id, String msgType, String messageTitle, String message, String messageBy, String groupId, String indZoneId, String indDivId, String indPsId, String indRegionId, String type) {
        try {
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we send message...");
                MyCustomProgressDialog.setcancelable(true);
                StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/send_message.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                                e2.printStackTrace();
                                return;
                            }
                        }
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                Toast.makeText(getMyActivity(), "Message Sent Successfully", Toast.LENGTH_LONG).show();
                                // A successful send pops this screen; a reply without success "1"
                                // leaves the form as it was.
                                getActivity().onBackPressed();

                                try {
                                    if (jObj.optJSONArray("data") != null) {
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<NameSearchModel>>() {
                                        }.getType();
                                        JSONArray dataArray = jObj.getJSONArray("data");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })

                {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        try {
                            params.put("login_unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                            params.put("login_sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                            params.put("message_title", messageTitle);
                            params.put("user_id", indUserId);
                            params.put("message_by", messageBy);
                            params.put("group_id", groupId);
                            params.put("message", message);
                            params.put("sub_unit_id", indPsId);
                            params.put("msgimportantflag", msgFlag);
                            params.put("message_type", msgType);
                            params.put("type", type);
                            params.put("attachment_file", strFileList + "");
                            params.put("created_by", SharedPrefUtil.getUserId(getMyActivity()));
                            try {
                                // created_at is formatted in the fixed GMT+5:30 offset with the US
                                // locale, so the 19-character "yyyy-MM-dd HH:mm:ss" text does not
                                // depend on the device's zone or language.
                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                formatter1.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                                String creationDateTime = formatter1.format(new Date());
                                params.put("created_at", creationDateTime);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                ApplicationData.getInstance().addToRequestQueue(jsonRequest);
            } else {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's groups, rebuilds groupNameList, groupIdList and _gpDetails in step, then
     * binds the group spinner. The hint entries are added before the request, so they stay at
     * index 0 whatever comes back.
     */
    private void getGroupList() {
        try {
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                groupNameList = new ArrayList<>(1);
                groupNameList.add(getString(R.string.select_group));
                groupIdList = new ArrayList<>(1);
                groupIdList.add("NA");
                grpMemberList = new ArrayList<>(1);
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);
                StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_group.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                try {
                                    if (jObj.optJSONArray("data") != null) {
                                        JSONArray dataArray = jObj.optJSONArray("data");
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<MessageGroupDetails>>() {
                                        }.getType();
                                        // Gson parses the data array into full group records,
                                        // members included, while the loop below reads only names
                                        // and ids. Both follow server order, so after the
                                        // placeholder insert, index i refers to the same group in
                                        // all three lists.
                                        _gpDetails = gson.fromJson(dataArray.toString(), listType);

                                        if (_gpDetails != null) {
                                            // Placeholder entry matching the spinner's hint row
                                            MessageGroupDetails defGroup = new MessageGroupDetails();
                                            defGroup.setName("Select Name");
                                            _gpDetails.add(0, defGroup);
                                        }

                                        JSONArray jsonarray = jObj.getJSONArray("data");
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jb = jsonarray.getJSONObject(i);
                                            groupNameList.add(jb.getString("group_name"));
                                            groupIdList.add(jb.getString("id"));
                                            String grpMemList = TextUtils.join(",", grpMemberList);

                                        }
                                        // The group spinner is rebound only when data is an array.
                                        // Otherwise a toast is shown and the previous adapter
                                        // stays.
                                        setSpinner("group_name", groupNameList);

                                    } else {
                                        Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        try {
                            // The progress dialog is dismissed after parsing, whatever the
                            // outcome.
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        try {
                            params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            params.put("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                ApplicationData.getInstance().addToRequestQueue(jsonRequest);
            } else {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches units into the hint-first unit lists, reading city_name and id from each data entry,
     * and binds the unit spinner.
     */
    private void getUnitList() {
        try {
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                unitNameList = new ArrayList<>(1);
                unitNameList.add(getString(R.string.select_unit));
                unitIdList = new ArrayList<>(1);
                unitIdList.add("NA");
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);
                StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_all_unit.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                try {
                                    if (jObj.optJSONArray("data") != null) {
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<NameSearchModel>>() {
                                        }.getType();
                                        JSONArray jsonarray = jObj.getJSONArray("data");
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jb = jsonarray.getJSONObject(i);
                                            unitNameList.add(jb.getString("city_name"));
                                            unitIdList.add(jb.getString("id"));
                                        }
                                        setSpinner("unit_name", unitNameList);

                                    } else {
                                        Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        try {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        try {
                            params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                ApplicationData.getInstance().addToRequestQueue(jsonRequest);
            } else {
                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the sub-units of the logged-in user's unit and binds them, without a hint row, to
     * the station spinner of the current mode. It runs from onCreateView and again when the
     * create-group dialog opens.
     */
    private void getSubUnitList() {

        try {
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                subunitNameList = new ArrayList<>(0);
                subunitIdList = new ArrayList<>(0);
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);
                StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_subunit_list.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                try {
                                    if (jObj.optJSONArray("data") != null) {
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<NameSearchModel>>() {
                                        }.getType();
                                        JSONArray jsonarray = jObj.getJSONArray("data");
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jb = jsonarray.getJSONObject(i);
                                            subunitNameList.add(jb.getString("unit_name"));
                                            subunitIdList.add(jb.getString("id"));
                                        }
                                        // The target spinner is chosen when the response arrives,
                                        // from individualClicked at that moment. "ps_name_group"
                                        // needs the dialog's spinner to be bound already.
                                        if(individualClicked) {
                                            setSpinner("ps_name", subunitNameList);
                                        }else{
                                            setSpinner("ps_name_group", subunitNameList);
                                        }

                                    } else {
                                        Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        try {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        try {
                            params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                            params.put("city_id", SharedPrefUtil.getcityid(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                ApplicationData.getInstance().addToRequestQueue(jsonRequest);
            } else {
                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads regions from the local unit DAO on the calling thread, without a hint row, and binds
     * them to the region spinner of the current mode.
     */
    private void getRegionList() {
        try {
            ArrayList<IdNameList> unitNameSearches = unitDao.getRegion();
            regionNameList = new ArrayList<>(1);
            regionIdList = new ArrayList<>(1);

            for (int i = 0; i < unitNameSearches.size(); i++) {
                regionNameList.add(unitNameSearches.get(i).getName());
                regionIdList.add(unitNameSearches.get(i).getId() + "");
            }

            if(individualClicked) {
                setSpinner("region_name", regionNameList);
            }else{
                setSpinner("region_name_group", regionNameList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the child units of the given comma-joined ids from the DAO as zone options. It
     * replaces zoneIdList, which the zone select-all check compares against.
     */
    private void getZoneList(String unitId) {
        try {
            ArrayList<IdNameList> unitNameSearches = unitDao.getChildUnits(unitId);
            zoneNameList = new ArrayList<>(1);
            zoneIdList = new ArrayList<>(1);

            for(int i=0;i<unitNameSearches.size();i++){
                zoneNameList.add(unitNameSearches.get(i).getName());
                zoneIdList.add(unitNameSearches.get(i).getId()+"");
            }

            if(individualClicked) {
                setSpinner("zone_name", zoneNameList);
            }else{
                setSpinner("zone_name_group", zoneNameList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getZoneList one level down: the zones' child units become division options, and
     * divIdList is replaced.
     */
    private void getDivisionList(String zoneId) {
        try {
            ArrayList<IdNameList> unitNameSearches = unitDao.getChildUnits(zoneId);
            divNameList = new ArrayList<>(1);
            divIdList = new ArrayList<>(1);

            for(int i=0;i<unitNameSearches.size();i++){
                divNameList.add(unitNameSearches.get(i).getName());
                divIdList.add(unitNameSearches.get(i).getId()+"");
            }

            if(individualClicked) {
                setSpinner("div_name", divNameList);
            }else{
                setSpinner("div_name_group", divNameList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The divisions' child units become station options. This replaces the sub-unit lists first
     * filled by getSubUnitList.
     */
    private void getPoliceStationList(String divId) {
        try {
            ArrayList<IdNameList> unitNameSearches = unitDao.getChildUnits(divId);
            subunitNameList = new ArrayList<>(1);
            subunitIdList = new ArrayList<>(1);

            for(int i=0;i<unitNameSearches.size();i++){
                subunitNameList.add(unitNameSearches.get(i).getName());
                subunitIdList.add(unitNameSearches.get(i).getId()+"");
            }

            if(individualClicked) {
                setSpinner("ps_name", subunitNameList);
            }else{
                setSpinner("ps_name_group", subunitNameList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches role names and ids into the profile lists and binds the profile spinner of the
     * current mode.
     */
    private void getProfilesList(String userListArray) {
        try {
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                profileList = new ArrayList<>(0);
                profileidIdList = new ArrayList<>(0);
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);
                StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_profile_event.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                try {
                                    if (jObj.optJSONArray("data") != null) {
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<NameSearchModel>>() {
                                        }.getType();
                                        JSONArray jsonarray = jObj.getJSONArray("data");
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jb = jsonarray.getJSONObject(i);
                                            profileList.add(jb.getString("role_name"));
                                            profileidIdList.add(jb.getString("id"));
                                        }
                                        if(individualClicked) {
                                            setSpinner("profile", profileList);
                                        }else{
                                            setSpinner("profileGroup", profileList);
                                        }

                                    } else {
                                        Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        try {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        try {
                            params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            params.put("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                ApplicationData.getInstance().addToRequestQueue(jsonRequest);
            } else {
                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches employees for the chosen stations. sub_unit_id is read from the indSubUnitId field
     * when the body is built, and profile from pattern_id; the station callbacks pass indSubUnitId
     * for both, e.g. "31,35".
     */
    private void getUsersList(String pattern_id) {
        try {
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                userList = new ArrayList<>(0);
                userIdList = new ArrayList<>(0);
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);
                StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_emp_list.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                try {
                                    if (jObj.optJSONArray("data") != null) {
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<NameSearchModel>>() {
                                        }.getType();
                                        JSONArray jsonarray = jObj.getJSONArray("data");
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jb = jsonarray.getJSONObject(i);
                                            userList.add(jb.getString("name"));
                                            userIdList.add(jb.getString("id"));
                                        }
                                        if(individualClicked) {
                                            setSpinner("user", userList);
                                        }else{
                                            setSpinner("userGroup", userList);
                                        }

                                    } else {
                                        Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        try {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        try {
                            params.put("sub_unit_id", indSubUnitId);
                            params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                            params.put("profile", pattern_id);
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            params.put("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                ApplicationData.getInstance().addToRequestQueue(jsonRequest);
            } else {
                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches message types from the server into hint-first lists and binds the message-type
     * spinner. It shows no progress dialog of its own but still calls dismissDialog when a reply
     * arrives.
     */
    private void getMessageTypeListHardCoded() {
        try {
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                messageTypeList = new ArrayList<>(1);
                messageTypeList.add(getString(R.string.message_type));
                messageTypeIdList = new ArrayList<>(1);
                messageTypeIdList.add("NA");
                StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_file_categories.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                try {
                                    if (jObj.optJSONArray("data") != null) {
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<NameSearchModel>>() {
                                        }.getType();
                                        JSONArray jsonarray = jObj.getJSONArray("data");
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jb = jsonarray.getJSONObject(i);
                                            messageTypeList.add(jb.getString("name"));
                                            messageTypeIdList.add(jb.getString("id"));
                                        }
                                        setSpinner("msg_type", messageTypeList);

                                    } else {
                                        Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        try {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        try {
                            params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            params.put("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                ApplicationData.getInstance().addToRequestQueue(jsonRequest);
            } else {
                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the message types from fixed values: hint with "NA", "Official" with "1", "Birthday"
     * with "2". With no network it fills nothing and shows no message, leaving the spinner empty.
     */
    private void getMessageTypeList() {
        try {
            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                messageTypeList = new ArrayList<>(1);
                messageTypeList.add(getString(R.string.message_type));
                messageTypeList.add("Official");
                messageTypeList.add("Birthday");
                messageTypeIdList = new ArrayList<>(1);
                messageTypeIdList.add("NA");
                messageTypeIdList.add("1");
                messageTypeIdList.add("2");

                setSpinner("msg_type", messageTypeList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the create-group dialog, binds the spinner fields that the group branches of
     * setSpinner use, clears the selection fields and requests the sub-unit list. The create
     * button checks stations, users and name, then calls createGroup and closes the dialog. On a
     * failed check the dialog stays open with its error text.
     */
    public void showAlertDialogCreateGroup(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        View view1 = getLayoutInflater().inflate(R.layout.custom_alert_create_group, null);
        builder.setView(view1);
        final AlertDialog dialog = builder.create();
        // _spnSubUnitNameGroupMsg and _spnSubUnitGroup both refer to the same view.
        _spnSubUnitNameGroupMsg = view1.findViewById(R.id.spnSubUnitNameGroup);
        _spnUnitNameGroupMsg = view1.findViewById(R.id.spnUnitNameGroupMsg);
        Button btnResetGroup = view1.findViewById(R.id.btn_cancelGroup);
        _spnUserGroupMsg = view1.findViewById(R.id.spnUserGroupMsg);
        _edtGroupDescription = view1.findViewById(R.id.txtGroupDescription);
        _edtGroupName = view1.findViewById(R.id.txtGroupName);
        tvErrorTextDialog = view1.findViewById(R.id.tvCreateGroupErrorTxt);
        btnCreateGroup = view1.findViewById(R.id.btn_CreateGroup);
        _spnProfileGrp = view1.findViewById(R.id.spnProfileGroupMsg);
        _spnSubUnitGroup = view1.findViewById(R.id.spnSubUnitNameGroup);
        _spnDivisionGroup = view1.findViewById(R.id.spnDivisionNameGroup);
        _spnRegionGroup = view1.findViewById(R.id.spnRegionNameGroup);
        _spnZoneGroup = view1.findViewById(R.id.spnZoneNameGroup);
        _spnSubUnitGroup.setEnabled(false);
        _spnZoneGroup.setEnabled(false);
        _spnRegionGroup.setEnabled(false);
        _spnDivisionGroup.setEnabled(false);
        _spnSubUnitNameGroupMsg.setEnabled(false);
        _spnProfileGrp.setEnabled(false);
        _spnUserGroupMsg.setEnabled(false);
        // Clearing first makes the dialog's checks depend only on picks made inside it, because
        // the station and user fields start null again.
        resetStrings();
        getSubUnitList();
        btnResetGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedGroupName = _edtGroupName.getText().toString();
                String selectedGroupDesc = _edtGroupDescription.getText().toString();
                String currUserId = SharedPrefUtil.getUserId(getMyActivity());
                // An empty name is flagged on the field and also fails the combined check below.
                if (TextUtils.isEmpty(selectedGroupName)) {
                    _edtGroupName.requestFocus();
                    _edtGroupName.setError("Enter Text");
                }
                // Check the group criteria
                if (indSubUnitName == null || indUser == null || TextUtils.isEmpty(selectedGroupName)) {
                    tvErrorTextDialog.setVisibility(View.VISIBLE);
                    grpCriteriaMatched = false;
                } else {
                    tvErrorTextDialog.setVisibility(View.GONE);
                    grpCriteriaMatched=true;
                    // As in sendMessage, a fully ticked level is replaced by "0".
                    if(isDivSelectAll){
                        selectedDivId="0";
                    }

                    if(isRegionSelectAll){
                        selectedRegionId="0";
                    }

                    if(isZoneSelectAll){
                        selectedZoneId="0";
                    }
                    // indUserId, the joined ids of the users picked in the dialog, becomes the
                    // group's member list.
                    createGroup(indUnitId, selectedRegionId, selectedDivId, selectedZoneId, indSubUnitId, indUserId, currUserId, selectedGroupName, selectedGroupDesc);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Restores the action bar title on each resume. A missing action bar throws inside the try,
     * and the exception is printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            actionBar = getMyActivity().getSupportActionBar();
            actionBar.setTitle(R.string.create_message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the permission check on every start, so a refused permission is asked for again each
     * time the screen starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        checkAndRequestPermissions();
    }

    /**
     * Requests those of the listed permissions that are not granted yet.
     */
    private void checkAndRequestPermissions() {
        // Only the permissions still missing are requested, in one call with request code 1.
        // ActivityCompat delivers that result to the activity, and code 1 matches none of the
        // codes handled in this fragment.
        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
        };

        final List<String> permissionsToRequest = new ArrayList<>();
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat
                    .requestPermissions(getActivity(), permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
        }
    }

    /**
     * Copies a content URI into a fixed folder on a background thread, naming the copy after the
     * content's display name. On the UI thread it then reads the copy back, Base64-encodes it and
     * appends it to attachedFileList. A non-cancelable progress dialog covers both steps.
     */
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
        protected String doInBackground(String... strings) {
            InputStream in = null;
            // Queries the URI for its OpenableColumns.DISPLAY_NAME. If the provider returns no
            // cursor, nameIndex stays 0 and no name is read.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = returnCursor != null ? returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) : 0;
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }

            try {
                // Above API 24 the folder lives under the app's external files directory;
                // otherwise it lives under the storage root.
                _strMainPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/rakshak";
                if (Build.VERSION.SDK_INT
                        > Build.VERSION_CODES.N) {
                    _strMainPath =
                            ApplicationData.mMainContext.getExternalFilesDir("")
                                    .getAbsolutePath() + "/rakshak";
                    new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath() + "/rakshak/").mkdirs();
                }
                File sdCardRoot = new File(_strMainPath);
                sdCardRoot.mkdirs();
                if (returnCursor != null) {
                    // new File(name).getName() keeps only the last path segment, so
                    // "docs/report.pdf" becomes "report.pdf". Empty, "." and ".." are rejected, so
                    // the copy stays inside the folder.
                    String displayName = new File(returnCursor.getString(nameIndex)).getName();
                    if (!displayName.isEmpty() && !displayName.equals(".") && !displayName.equals("..")) {
                        attachedFile = new File(sdCardRoot, displayName);
                    }
                }
                in = getMyActivity().getContentResolver().openInputStream(
                        returnUri);
                FileOutputStream out = null;
                // Without a usable name, out stays null and the stream is read to its end with
                // nothing written. attachedFile then keeps whatever an earlier run set.
                if (attachedFile != null) {
                    out = new FileOutputStream(attachedFile);
                }
                byte[] buf;
                try {
                    buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        if (out != null) {
                            out.write(buf, 0, len);
                        }
                    }
                    if (out != null) {
                        out.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reads the copy back in one read call and Base64-encodes it with DEFAULT flags. An
            // empty copy is reported as not existing. The progress dialog is dismissed on both
            // paths.
            String attachment_file_name = attachedFile.getName();
            InputStream in1 = null;
            try {
                in1 = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
            int fileSize = (int) attachedFile.length();
            byte[] fileBytes = new byte[fileSize];
            if (fileSize > 0) {
                try {
                    in1.read(fileBytes);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);
                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(attachment_file_name);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFileModule);
                tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count.setTextColor(getResources().getColor(R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rvAttachFiles.setVisibility(View.VISIBLE);
                feedDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }

        }
    }

}
