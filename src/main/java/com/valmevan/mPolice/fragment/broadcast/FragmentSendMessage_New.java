/*
 * Lets a user write a titled message and post it, with base64-encoded attachments, to a web
 * service, either to picked users or to a saved group. Recipients are narrowed through cascading
 * multi-select spinners: regions come from the local CityMasterDao, and each pick loads zones,
 * then divisions, then stations from it. The ticked stations then load users over Volley. Picks
 * are stored as comma-joined strings in fields that the main form and the create-group dialog
 * share. Camera, gallery and document picks are copied locally, encoded and added to one list that
 * both the attachment adapter and the send request read.
 */
package com.valmevan.mPolice.fragment.broadcast;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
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
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All screen state lives in instance fields. Every network callback and spinner listener writes
 * its result into these fields, and sendMessage and the create-group button read them later, so
 * the order of the user's picks decides what gets sent.
 */
public class FragmentSendMessage_New extends Fragment {

    /**
     * Cached in onCreateView and fetched again in onResume, so the title is set each time the
     * fragment comes back to the front.
     */
    ActionBar actionBar;

    /**
     * Single-choice spinners whose adapters carry a prompt at index 0; their listeners treat
     * position 0 as no choice. _spnUnitNameGroupMsg is assigned only inside
     * showAlertDialogCreateGroup.
     */
    Spinner _spnUnitName, _spnGroupNames, _spnMessageType, _spnUnitNameGroupMsg;
    /**
     * Searchable multi-select spinners. Fields without a Group suffix are bound to the main screen
     * in onCreateView. The Group-suffixed ones are bound only when the create-group dialog is
     * inflated, so they stay null until that dialog has been opened once.
     */
    MultiSpinnerSearch _spnSubUnitName, _spnSubUnitNameGroupMsg, _spnProfile, _spnUser, _spnEmpNamesFrmGrp,
            _spnSubUnit, _spnDivision, _spnRegion, _spnZone, _spnProfileGrp, _spnUserGroupMsg, _spnSubUnitGroup, _spnZoneGroup, _spnRegionGroup, _spnDivisionGroup;
    /**
     * _edtGroupName and _edtGroupDescription belong to the create-group dialog; the other three
     * make up the message form that sendMessage checks.
     */
    EditText edMessage, edMessageBy, _edtGroupName, _edtGroupDescription, edTitle;
    Button btnBrowse, btnSendMessage, btnCreateGroup;
    RadioButton rb_Group, rb_NormMsg;
    RadioGroup _rdSendMsgGrp;
    LinearLayout lvIndividualLayout, lvGroupLayout, _lvCreateNewGrp;
    /**
     * When one declaration has several declarators, the initializer applies only to the last one.
     * So indUnitId starts as an empty string, while the other seven start as null, and
     * sendMessage's null checks rely on that.
     */
    String indUnitName, indSubUnitName, indUser, indProfile, indProfileId, indSubUnitId, indUserId, indUnitId = "";
    /**
     * Current picks as display text and comma-joined ids. indMsgType stays null until a real
     * message type is picked, and selectedGrpName stays null until a real group is picked.
     */
    String indMsgType, selectedGrpName, selectedGrpID, grpEmpIdSelected, indMsgTypeID, type, selectedEmpNameFrmGrp, selectedEmpIDFrmGrp, selectedEmpIDFrmGrpAll;
    /**
     * Name and id lists are parallel: index i of a name list matches index i of its id list. The
     * group, unit and message-type pairs put a prompt at index 0 with id NA, so a spinner position
     * maps straight onto an id; the subunit, profile and user lists start empty.
     */
    ArrayList<String> subunitNameList, unitNameList, unitIdList, subunitIdList, groupNameList, grpMemberList, groupIdList, profileList, userList, userIdList, messageTypeList, messageTypeIdList, profileidIdList, grpEmpNameFrmGrpList, grpEmpIDFrmGrpList, grpEmpIDFrmGrpAllList, indAllProfileIdList;
    /**
     * Members of the group last chosen in the group spinner, taken from the matching
     * MessageGroupDetails entry.
     */
    ArrayList<OfficerName> _grpMemberDetails;
    /**
     * Lists with a 2 suffix hold the ticked subset of the plain list with the same prefix;
     * comparing the two sizes sets the select-all flags.
     */
    ArrayList<String> indUserList, indUserIdList, indProfileList, indProfileIdList, indSubUnitList, indSubUnitIdList,
            divNameList2, divIdList2, zoneNameList2, zoneIdList2, regionNameList2, regionIdList2, zoneNameList, zoneIdList, divNameList, divIdList, regionNameList, regionIdList;
    /**
     * Groups parsed from the group service, with a placeholder inserted at index 0 so that index p
     * lines up with position p in groupNameList and groupIdList.
     */
    ArrayList<MessageGroupDetails> _gpDetails;
    int indCounter = 0;
    int grpCounter = 0;
    /**
     * Local store for the region hierarchy. It is created in onCreateView before getRegionList
     * reads from it.
     */
    CityMasterDao unitDao;

    /**
     * Once onCreateView has run, exactly one of these is true, because the radio listener flips
     * both together. Loaders use individualClicked to pick the main-screen or the dialog form of a
     * spinner key. sendMessage uses both flags to choose which checks to run.
     */
    boolean individualClicked = true;
    boolean groupClicked = false;
    /**
     * tvErrorText sits on the main form; tvErrorTextDialog is looked up again in the create-group
     * dialog each time the dialog opens.
     */
    TextView tvErrorText,tvErrorTextDialog;

    /**
     * Adapter over attachedFileList. Every path that adds or removes an attachment calls
     * notifyDataSetChanged on it.
     */
    private LeaveFormDocAdapter feedDocAdapter;
    /**
     * Attachments in the order they were added. The same list backs the adapter and is turned into
     * the attachments parameter when the send request body is built.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private TextViewVerdana tv_attached_count;
    /**
     * filepath is where the camera app is told to write its picture; onActivityResult reads it
     * back from there. attachedFile is written by the background step of AsyncTaskAttachFile and
     * read in its onPostExecute.
     */
    private File filepath,attachedFile;
    /**
     * Request codes passed to requestPermissions and startActivityForResult. onActivityResult
     * branches on CAMERA_CAPTURE, REQUEST_DOC and REQUEST_GALLERY_PHOTO.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private static final int CAMERA_CAPTURE = 103;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static final int REQUEST_DOC = 2222;
    /**
     * picturePath records the last saved camera copy. attachment_base64 holds the most recent
     * encoding, and each attachment also keeps its own copy in its AttachedFileModule.
     */
    private   String picturePath,_strMainPath,strFileNames, attachment_base64;
    /**
     * Each sendMessage call resets individualCriteriaMatched and grpCriteriaMatched and then sets
     * them before reading them.
     */
    boolean fileSelected = false;
    boolean individualCriteriaMatched = false;
    boolean grpCriteriaMatched = false;

    /**
     * Comma-joined ids and names of the ticked regions, divisions and zones. The send and
     * create-group paths write 0 in their place when the matching select-all flag is set.
     */
    String selectedRegionId, selectedDivId, selectedZoneId;
    String selectedRegionName, selectedDivName, selectedZoneName;
    RecyclerView rvAttachFiles;

    public FragmentSendMessage_New() {
        // Required empty public constructor
    }

    /**
     * Binds the views, shows the individual form by default, starts the first loads and wires the
     * buttons. Every view is looked up in the inflated layout, so the listeners below rely on the
     * layout holding each id used here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = AppUtils.SetLanguageView(getMyActivity(),inflater,container,R.layout.fragment_send_message_new);
        // getMyActivity casts the host to ActivityMain, so this fragment only works when
        // ActivityMain is its host.
        actionBar = getMyActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.create_message);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // This must exist before getRegionList runs a few lines below, because that method reads
        // regions from it.
        unitDao = new CityMasterDao(getMyActivity());

        tv_attached_count=view.findViewById(R.id.tv_attached_count);
        // Capacity 1 is only the starting size; the list grows as attachments are added.
        attachedFileList=new ArrayList<>(1);
        _spnUnitName = view.findViewById(R.id.spnUnitNameMsg);
        // _spnSubUnitName here and _spnSubUnit below use the same view id, so both fields point to
        // one widget, and a setItems call through either one replaces its items.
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

        // sendMessage shows this when the required picks for the current mode are missing and
        // hides it again once they are present.
        tvErrorText = (TextView)view. findViewById(R.id.tvSendMsgErrorTxt);


        // The cascade spinners start disabled. Each setSpinner branch enables its spinner once it
        // has items, so a level cannot be opened before its data has arrived.
        _spnUser.setEnabled(false);
        _spnSubUnitName.setEnabled(false);
        _spnProfile.setEnabled(false);
        _spnEmpNamesFrmGrp.setEnabled(false);
        _spnSubUnit.setEnabled(false);
        _spnZone.setEnabled(false);
        _spnRegion.setEnabled(false);
        _spnDivision.setEnabled(false);

        // Checking the individual button matches the starting values individualClicked true and
        // groupClicked false. The radio listener is attached afterwards, so this call does not run
        // its reset code.
        rb_NormMsg.setChecked(true);

        // getMessageTypeList fills the type spinner at once, and getRegionList reads the DAO at
        // once. getSubUnitList gets its answer later, on the main thread, through Volley.
        getSubUnitList();
        getMessageTypeList();
        getRegionList();


        // Switching mode swaps which form is visible and clears every shared selection string
        // through resetStrings, so picks made in one mode are not sent in the other.
        _rdSendMsgGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected

                switch (checkedId) {

                    // resetIndSpinner moves the unit and message-type spinners back to their
                    // prompt at position 0.
                    case R.id.rdIndividual:
                        lvGroupLayout.setVisibility(View.GONE);
                        lvIndividualLayout.setVisibility(View.VISIBLE);
                        groupClicked = false;
                        individualClicked = true;

                        resetIndSpinner();
                        resetStrings();
                        break;

                    // Group mode reloads the saved groups from the server each time it is chosen,
                    // which rebuilds the group spinner and its parallel lists.
                    case R.id.rdGroup:
                        lvGroupLayout.setVisibility(View.VISIBLE);
                        lvIndividualLayout.setVisibility(View.GONE);
                        getGroupList();

                        groupClicked = true;
                        individualClicked = false;

                        resetStrings();
                        break;
                }
            }
        });

        // The create-group row opens a dialog that reuses the shared selection fields; see
        // showAlertDialogCreateGroup.
        _lvCreateNewGrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialogCreateGroup(view);
            }
        });


        // Opens the menu that offers document, camera and gallery as sources.
        btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });

        // Both the checks and the sending happen in sendMessage.
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        // Attachment rows are laid out vertically; setAdapter then binds attachedFileList to the
        // list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvAttachFiles.setLayoutManager(layoutManager);
        setAdapter();
        return view;
    }

    /**
     * Builds the attachment adapter. Its click callback passes the row position and an action
     * string. Only the open and delete actions are handled, and each one asks a yes/no question
     * first.
     */
    private void setAdapter() {
        feedDocAdapter=new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, String action) {
                if (action.equals("open")){
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the one captured when the row was clicked, and the file
                            // is opened from the path stored in that row's AttachedFileModule.
                            File file = new File(attachedFileList.get(position).getFilePath());
                            FileOpen.openFile(getMyActivity(),file);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else if (action.equals("delete")){
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Removing by index moves later attachments down by one. Example: with
                            // three files, deleting position 0 moves the former positions 1 and 2
                            // to 0 and 1, and the label then reads File Attached : 2.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();
                            // With nothing left, the label goes back to the plain attachment text
                            // in black and the list is hidden. Otherwise it shows the remaining
                            // count in green.
                            if (attachedFileList.size()<1){
                                tv_attached_count.setText(R.string.attachment);
                                tv_attached_count.setTextColor(getResources().getColor(R.color.black));
                                rvAttachFiles.setVisibility(View.GONE);
                            }else{
                                rvAttachFiles.setVisibility(View.VISIBLE);
                                tv_attached_count.setText("File Attached : "+attachedFileList.size());
                                tv_attached_count.setTextColor(getResources().getColor(R.color.green));
                            }
                            Log.v("list",attachedFileList.toString()+attachedFileList.size());
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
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

    /**
     * Starts a generic content picker with startActivity, so this call sends no result to
     * onActivityResult.
     */
    private void attachFiles(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("file/*");
        startActivity(intent);
    }

    /**
     * Shows a small dialog with three sources. Each button checks the permissions it needs and
     * then either starts its picker or asks for the permissions. The menu closes in both cases.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageButton document = dialog.findViewById(R.id.attachment_document);
        ImageButton camera = dialog.findViewById(R.id.attachment_camera);
        ImageButton gallery = dialog.findViewById(R.id.attachment_gallery);

        document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage read and storage write must be granted. Otherwise both are
                // requested under the gallery request code, which the document and gallery buttons
                // share.
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            GALLERY_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });

        // The camera path needs the camera permission and both storage permissions before it will
        // start.
        camera.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Up to API 29 the temporary capture file sits at the root of shared external
                    // storage; on API 30 and above it moves to the app's own external files
                    // directory.
                    filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q){
                        filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/temp.jpg");
                    }
                    captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // FileProvider turns the file into a content URI under an authority equal to
                    // the package name, which must match the provider declared for the app.
                    // getUriForFile throws if the file lies outside the provider's configured
                    // paths.
                    Uri outputFileUri = FileProvider.getUriForFile(getContext(),getMyActivity().getPackageName(),filepath);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    // With EXTRA_OUTPUT set, the camera writes the full picture to filepath, and
                    // onActivityResult reads it from there rather than from the returned intent.
                    startActivityForResult(captureIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    //display an error message
                    Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                }

            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_PERMISSION_REQUEST_CODE);
            }
            dialog.dismiss();
        });

        // Gallery picking needs both storage permissions and uses MediaStore's images collection;
        // AsyncTaskAttachFile copies the chosen URI.
        gallery.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GALLERY_PERMISSION_REQUEST_CODE);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens a document picker limited to the listed MIME types. The wildcard type lets
     * EXTRA_MIME_TYPES do the narrowing, and CATEGORY_OPENABLE keeps to items whose content can be
     * opened as a stream.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // Plain text, PDF, and common word-processor, spreadsheet and presentation formats in both
        // older and open-document forms.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "text/*",
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/msword",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.presentation"});
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Wrapping the intent in a chooser lets the user pick the app.
            // ActivityNotFoundException means no installed app can handle the request.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a content URI into a file-system path by reading the MediaStore DATA column from the
     * first row. It throws if the query returns no cursor or the column is absent, and its caller
     * catches that.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = getMyActivity().getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; a URI for a single item gives one row.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Handles the three picker results. The camera branch runs on the main thread and re-encodes
     * the captured photo, while the document and gallery branches pass the URI to
     * AsyncTaskAttachFile. Exceptions from any branch are printed and not passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        try {

            // Only a successful capture is processed; if the camera is cancelled, the attachment
            // list stays as it was.
            if(requestCode == CAMERA_CAPTURE && resultCode == Activity.RESULT_OK){
                BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
                FileInputStream fileInputStream = null;
                Random rand = new Random();
                // n falls in 0..9999, which makes it unlikely that two pictures taken in the same
                // second get the same name.
                int n = rand.nextInt(10000);
                // The name is RL_MODULE_, then the capture time down to the second, an underscore,
                // n and .jpg.
                String photoName = "RL_MODULE_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(
                        Calendar.getInstance().getTime()) + "_" + n + ".jpg";
                _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // API 30 and above (SDK_INT > Q) write under the app-specific external files
                // directory instead of the shared storage root.
                if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q){
                    _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath() + "/rakshak/";
                    File imgFile = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath() + "/rakshak/");
                    imgFile.mkdirs();
                }
                File imgFile = new File(Environment.getExternalStorageDirectory() + "/mpolice");
                if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                    imgFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", photoName);
                }
                imgFile.mkdirs();
                // At every API level, destFile is in the mpolice folder under the app's external
                // files directory. Any existing file with that name is deleted, and the folder is
                // created, before writing.
                File destFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", photoName);
                if (destFile.exists()) destFile.delete();
                destFile.getParentFile().mkdirs();
                picturePath = destFile.getAbsolutePath();

                Bitmap bitmap;
                // Reads back the full picture the camera wrote to filepath; Utility.createImage
                // then returns the bitmap that is saved.
                bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(),
                        bfoOptions);
                bitmap = Utility.createImage(bitmap);
                try {
                    FileOutputStream out = new FileOutputStream(destFile);
                    // Saved again as JPEG at quality 90, so the file on disk is this re-compressed
                    // copy and not the first capture.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fileInputStream = new FileInputStream(destFile.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // size of the compressed copy that is read below
                int size = (int) destFile.length();
                byte[] bytes = new byte[size];
                // An empty copy gives no attachment and no toast. Otherwise the bytes are encoded:
                // with Android's DEFAULT Base64 flag the output is also wrapped into lines, and
                // every 3 input bytes become 4 characters, so a 3000-byte JPEG becomes 4000
                // characters plus line breaks.
                if (size > 0) {
                    try {
                        fileInputStream.read(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    // The module keeps the name, the encoded data and the local path; the open
                    // action in setAdapter uses the path.
                    AttachedFileModule attachedFileModule=new AttachedFileModule();
                    attachedFileModule.setFileName(photoName);
                    attachedFileModule.setBase64(attachment_base64);
                    attachedFileModule.setFilePath(destFile.getAbsoluteFile().getPath());
                    attachedFileList.add(attachedFileModule);
                    // The label shows the total count, not just the new file: after a third
                    // attachment it reads the attached-colon text followed by 3.
                    tv_attached_count.setText(getString(R.string.file_attached_colon) +""+attachedFileList.size());
                    tv_attached_count.setTextColor(getResources().getColor(R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    rvAttachFiles.setVisibility(View.VISIBLE);
                    // Only the camera path sets fileSelected.
                    fileSelected = true;
                    feedDocAdapter.notifyDataSetChanged();
                }
                // closeQuietly accepts the null stream left behind when opening destFile failed.
                closeQuietly(fileInputStream);
            }else if (requestCode == REQUEST_DOC) {
                new AsyncTaskAttachFile(intentData.getData()).execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                new AsyncTaskAttachFile(intentData.getData()).execute();
            }
        } catch (Resources.NotFoundException re) {
            re.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies a picked content URI into Pictures/Attachment under its display name in the
     * background, then encodes the copy on the main thread and appends it to attachedFileList. The
     * result travels through the outer attachedFile field, not through the String result, which
     * doInBackground returns as null on every path.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri=returnUri;
        }

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            // A progress dialog that cannot be cancelled covers the screen until onPostExecute
            // dismisses it in each of its branches.
            super.onPreExecute();

            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Copies the picked content into a local file under the pictures directory.
         */
        @Override
        protected String doInBackground(String... args) {
            // Cleared first, so a failed copy is reported as no file instead of reusing the
            // previous attachment.
            attachedFile = null;
            // The DISPLAY_NAME column gives the file name that the providing app reports for the
            // URI.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            InputStream input = null;
            OutputStream output = null;
            try {

                // The copy goes into an Attachment folder inside the shared Pictures directory;
                // calling mkdirs does no harm when the folder already exists.
                File attachmentDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Attachment");
                attachmentDir.mkdirs();
                if (returnCursor != null) {
                    // Wrapping the name in a File and taking getName drops any directory part, so
                    // a name such as a/b.pdf becomes b.pdf.
                    String displayName = new File(returnCursor.getString(nameIndex)).getName();
                    File target = new File(attachmentDir, displayName);
                    // The canonical parent must be the attachment folder itself. A name that
                    // resolves anywhere else throws IOException before attachedFile is set, so
                    // onPostExecute reports no file.
                    File targetParent = target.getCanonicalFile().getParentFile();
                    if (targetParent == null || !targetParent.equals(attachmentDir.getCanonicalFile())) {
                        throw new IOException("Invalid attachment name: " + displayName);
                    }
                    attachedFile=target;
                }
                // The stream is opened even when no target was chosen; in that case the loop below
                // reads the content without writing it anywhere.
                input = getMyActivity().getContentResolver().openInputStream(returnUri);
                if (attachedFile != null) {
                    output = new FileOutputStream(attachedFile);
                }

                // Copies in 4096-byte chunks until read returns -1. Example: a 10000-byte file
                // takes three writes, of 4096, 4096 and 1808 bytes.
                int read = 0;
                byte[] bytes = new byte[4096];
                while ((read = input.read(bytes)) != -1) {
                    if (output != null) {
                        output.write(bytes, 0, read);
                    }
                }
                if (output != null) {
                    output.flush();
                }

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // The output, the input and the cursor are closed on every path, including after
                // an exception.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (returnCursor != null) {
                    returnCursor.close();
                }
            }

            return null;
        }


        /**
         * Runs on the main thread after doInBackground, so reading attachedFile here sees the
         * value written there.
         */
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // With no copy, the dialog is closed and, if the fragment still has an activity, a
            // toast says the file does not exist.
            if (attachedFile == null) {
                pDialog.dismiss();
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
           String fileName = attachedFile.getName();
            InputStream fileInputStream = null;

            try {
                fileInputStream = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Reads the whole copy back into memory; a copy of zero length is treated as a missing
            // file.
            int size = (int) attachedFile.length();
            byte[] bytes = new byte[size];
            if (size > 0) {
                try {
                    fileInputStream.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Encoded and listed the same way as a camera photo, using the copied file's name
                // and path.
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule attachedFileModule=new AttachedFileModule();
                attachedFileModule.setFileName(fileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFileModule);
                tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) +""+attachedFileList.size());
                tv_attached_count.setTextColor(getResources().getColor(R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rvAttachFiles.setVisibility(View.VISIBLE);
                feedDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();


            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
            closeQuietly(fileInputStream);
        }

    }

    /**
     * Clears every selection string shared by the two modes and the create-group dialog. indUnitId
     * becomes an empty string and the rest become null. The select-all flags and the chosen
     * region, zone and division ids are left as they are.
     */
    private void resetStrings() {
        indUnitName=null;
        indSubUnitName=null;
        indUser=null;
        indProfile=null;

        indUnitId="";

        indSubUnitId=null;
        indProfileId=null;
        indUserId=null;

        selectedGrpName=null;
        selectedGrpID=null;

        indMsgType=null;
        indMsgTypeID=null;

        selectedEmpNameFrmGrp=null;
        selectedEmpIDFrmGrpAll=null;
        selectedEmpIDFrmGrp=null;
        grpEmpIdSelected=null;
    }

    /**
     * Closes a stream if it is not null, and prints a close failure instead of throwing it again.
     */
    private void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the unit and message-type spinners back on their prompt row.
     */
    private void resetIndSpinner() {
        _spnUnitName.setSelection(0);
        _spnMessageType.setSelection(0);
    }

    /**
     * Attaches a picked file found by its real path, with a size limit. The path comes from
     * getRealPathFromUri, and if that file does not exist the same path is tried on the other
     * volumes under /storage. Any exception is printed.
     */
    private void attachmentGallery(Intent intentData, int requestCode) {
        try {
            final Resources appR = getResources();

            // fileTypePram starts as vid and becomes img for the photo request codes or when the
            // URI text contains image.
            String fileTypePram = "vid";
            if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_GALLERY_PHOTO || Objects.requireNonNull(intentData.getData()).toString().contains("image"))
                fileTypePram = "img";
            String strTypedPath;

            strTypedPath = getRealPathFromUri(intentData.getData());

            File fileCheck;
            fileCheck = new File(strTypedPath);

            // For request code 7 the file extension decides instead: gif, png, jpg or jpeg, in any
            // letter case, gives img.
            if (requestCode == 7) {
                String fileNameInSplit = fileCheck.getName();
                String[] split = fileNameInSplit.split("\\.");
                if (split[split.length - 1].matches("(?i)gif|png|jpg|jpeg")) {
                    fileTypePram = "img";
                }
            }

            String MEDIA_FOLDER = "";
            // MEDIA_FOLDER is the app name, with Images added for image files.
            MEDIA_FOLDER = appR.getString(R.string.app_name) + (fileTypePram.equals("img") ? "Images" : "");

            File file = new File(strTypedPath);

            String fileNameInSplit = file.getName();

            // The extension is the text after the last dot; a name with no dot gives the whole
            // name.
            String[] split = fileNameInSplit.split("\\.");
            String extension = split[split.length - 1];

            // When the path does not exist and contains emulated/0, each entry under /storage
            // takes that part's place in turn, and the first path that exists is used. Example:
            // with a volume folder named sdcard1, /storage/emulated/0/DCIM/a.jpg is tried again as
            // /storage/sdcard1/DCIM/a.jpg.
            if (!file.exists()) {
                File f = new File("/storage");
                File[] fList = f.listFiles();
                if (file.getAbsolutePath().contains("emulated/0")) {
                    for (File fO : fList) {
                        if (!fO.getName().equals("")) {
                            if (new File(file.getAbsolutePath().replaceFirst("emulated/0", fO.getName())).exists()) {
                                file = new File(file.getAbsolutePath().replaceFirst("emulated/0", fO.getName()));
                                break;
                            }
                        }
                    }
                }
            }
            // Files of 8388608 bytes or more get the size-limit toast. A file that does not exist
            // has length 0, so it passes this test and the exists check below catches it.
            if (file.length() < 8388608) {
                if (file.exists()) {


                    String fileName = file.getName();


                    FileInputStream fileInputStream = null;

                    try {
                        fileInputStream = new FileInputStream(file.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Every length that reaches this point is below 8388608, so the int cast keeps
                    // it exact.
                    int size = (int) file.length();
                    byte[] bytes = new byte[size];
                    if (size > 0) {
                        try {
                            fileInputStream.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        AttachedFileModule attachedFileModule=new AttachedFileModule();
                        attachedFileModule.setFileName(fileName);
                        attachedFileModule.setBase64(attachment_base64);
                        attachedFileModule.setFilePath(file.getAbsoluteFile().getPath());
                        attachedFileList.add(attachedFileModule);
                        tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) +""+attachedFileList.size());
                        tv_attached_count.setTextColor(getResources().getColor(R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        rvAttachFiles.setVisibility(View.VISIBLE);
                        feedDocAdapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getMyActivity(), R.string.file_size_limit, Toast.LENGTH_LONG).show();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Checks the form and posts the message in whichever mode is active. Each empty text field
     * gets an error mark. A send needs the mode's selection check to pass and all three text
     * fields to be filled; if either fails, nothing is sent.
     */
    private void sendMessage() {

        String title = edTitle.getText().toString();
        String msg = edMessage.getText().toString();
        String msgBy = edMessageBy.getText().toString();

        // Each empty field takes the focus in turn, so the focus ends on the last empty one: with
        // all three empty, it lands on message by.
        if (TextUtils.isEmpty(title)) {
            edTitle.requestFocus();
            edTitle.setError("Please enter Title");
        }

        if (TextUtils.isEmpty(msg)) {
            edMessage.requestFocus();
            edMessage.setError("Please enter message");
        }

        if (TextUtils.isEmpty(msgBy)) {
            edMessageBy.requestFocus();
            edMessageBy.setError("Please enter message by");
        }

        // Both flags start false on every call, and only the active mode's block can set one to
        // true, so a tap sends at most one request.
        individualCriteriaMatched = false;
        grpCriteriaMatched = false;
        // Group mode needs a message type, a group and a member pick; the group-member spinner
        // fills indUser.
        if(groupClicked){
            if(indMsgType==null || selectedGrpName==null || indUser==null){


                tvErrorText.setVisibility(View.VISIBLE);
                grpCriteriaMatched = false;

            }else{

                tvErrorText.setVisibility(View.GONE);
                grpCriteriaMatched = true;
            }

        }

        // Individual mode needs stations, users and a message type. After an empty multi-select
        // the joined strings are empty, not null, so an empty pick still passes.
        if(individualClicked){

            if( indSubUnitName==null || indUser==null  || indMsgType==null ){


                tvErrorText.setVisibility(View.VISIBLE);
                individualCriteriaMatched = false;

            }
            else{

                tvErrorText.setVisibility(View.GONE);
                individualCriteriaMatched =  true;
            }

        }


        // Uses selectedEmpIDFrmGrpAll when no single member id has been set.
        if(selectedEmpIDFrmGrp==null){
            grpEmpIdSelected=selectedEmpIDFrmGrpAll;
        }else{
            grpEmpIdSelected=selectedEmpIDFrmGrp;

        }

        // Sends only when all three text fields are filled.
        if(individualCriteriaMatched ) {
            if(!TextUtils.isEmpty(msgBy)&&!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(msg)) {

                String fromUserName = SharedPrefUtil.getFullUserName(getMyActivity());
                String strNcityID = SharedPrefUtil.getcityid(getMyActivity());
                String strUserDeputedUnitID = SharedPrefUtil.getUserDeputedUnitID(getMyActivity());


                // Individual sends use group id -1 and type 1.
                selectedGrpID = "-1";
                type = "1";
                // A select-all pick puts 0 in place of the joined ids: ticking all five of five
                // zones sends zone id 0 instead of the five ids. The 0 is written into the fields
                // themselves, so they still hold 0 after this call.
                if (isDivSelectAll) {
                    selectedDivId = "0";
                }
                if (isRegionSelectAll) {
                    selectedRegionId = "0";
                }
                if (isPsSelectAll) {
                    indSubUnitId = "0";
                }
                if (isZoneSelectAll) {
                    selectedZoneId = "0";
                }
                // indSubUnitId fills both the sub-unit slot and the station slot, and
                // sendMsgIndividual posts the station one as ps_id.
                sendMsgIndividual(indUnitId, indSubUnitId, indProfileId, fromUserName, indUserId, indMsgTypeID
                        , title, msg, msgBy, selectedGrpID, selectedZoneId, selectedDivId, indSubUnitId, selectedRegionId, type);
                tvErrorText.setVisibility(View.GONE);
            }

        }

        if(grpCriteriaMatched ) {

            if(!TextUtils.isEmpty(msgBy)&&!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(msg)) {
                tvErrorText.setVisibility(View.GONE);

                // Shows the chosen member id string in a toast before sending.
                Toast.makeText(getContext(), "" + grpEmpIdSelected, Toast.LENGTH_SHORT).show();

                String fromUserName = SharedPrefUtil.getFullUserName(getMyActivity());
                // Group sends use type 2 and send empty region, division, zone and station ids,
                // while the unit id set by the group spinner listener is kept.
                type = "2";
                selectedRegionId="";
                selectedDivId="";
                selectedZoneId="";
                indSubUnitId="";

                sendMsgIndividual(indUnitId, indSubUnitId, indProfileId, fromUserName, indUserId, indMsgTypeID
                        , title, msg, msgBy, selectedGrpID, selectedZoneId, selectedDivId, indSubUnitId, selectedRegionId, type);
            }
        }

    }

    /**
     * getActivity returns null while the fragment is detached, and in that case this method also
     * returns null.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * The multi-select listeners set these when every listed item is ticked. sendMessage and the
     * create-group button read them to send 0 in place of the joined ids. resetStrings does not
     * clear them.
     */
    boolean isDivSelectAll = false;
    boolean isPsSelectAll = false;
    boolean isZoneSelectAll = false;
    boolean isRegionSelectAll = false;

    /**
     * Sets up the spinner chosen by TYPE, compared without regard to case, with stringArrayList as
     * the labels. Single-choice types get an adapter with a hidden prompt row and a listener.
     * Multi-select types get items built from the matching id list and a listener that stores the
     * joined picks and, for the place levels, loads the next level. A TYPE with no branch does
     * nothing.
     */
    private void setSpinner(String TYPE, final ArrayList<String> stringArrayList) {

        if (TYPE.equalsIgnoreCase("unit_name")) {


            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), stringArrayList) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

                    View view;
                    // Position 0 is the prompt. Its drop-down row is replaced by a hidden view of
                    // zero height, so it cannot be chosen from the open list, while the closed
                    // spinner can still show it.
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(FragmentSendMessage_New.this.getContext());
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

            _spnUnitName.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            // Position p maps to unitIdList at p because both lists carry the prompt at index 0.
            _spnUnitName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        indUnitName = stringArrayList.get(position);
                        indUnitId = unitIdList.get(position);
                        indCounter = indCounter + 1;
                        // Choosing a unit reloads the sub-unit list.
                        getSubUnitList();
                    } else {

                        // Choosing the prompt sets the unit name and id to empty strings.
                        indUnitName = "";
                        indUnitId = "";

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        else if (TYPE.equalsIgnoreCase("unit_nameGroup")) {


            // Same as unit_name, but for the dialog's unit spinner, which exists only after
            // showAlertDialogCreateGroup has run.
            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), stringArrayList) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

                    View view;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(FragmentSendMessage_New.this.getContext());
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

            _spnUnitNameGroupMsg.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            _spnUnitNameGroupMsg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        indUnitName = stringArrayList.get(position);
                        indUnitId = unitIdList.get(position);
                        grpCounter = grpCounter + 1;
                        getSubUnitList();
                    } else {

                        indUnitName = "";
                        indUnitId = "";

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        else if (TYPE.equalsIgnoreCase("ps_name")) {


            // One item per label, with its id parsed from subunitIdList at the same index. An id
            // that is not numeric throws NumberFormatException, and the spinner gets no items.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(subunitIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            // Enabled only now that it has items, with search and a select-all button.
            _spnSubUnit.setEnabled(true);
            _spnSubUnit.setSearchEnabled(true);
            _spnSubUnit.setHintText("Select Police Station");
            _spnSubUnit.setSearchHint("Search Police Station");
            _spnSubUnit.setEmptyTitle("No Data Found!");
            _spnSubUnit.setShowSelectAllButton(true);
            _spnSubUnit.setClearText("Clear Text");
            _spnSubUnit.setItems(listArray, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {

                    // The listener receives every item with its selected flag. New lists collect
                    // the ticked ones, so an earlier pick does not carry over.
                    indSubUnitList = new ArrayList<>(0);
                    indSubUnitIdList = new ArrayList<>(0);

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            indSubUnitList.add(items.get(i).getName());
                            indSubUnitIdList.add(String.valueOf(items.get(i).getId()));
                        }
                    }

                    // Counts are compared, not ids. Five stations listed and five picked sets the
                    // flag; four picked clears it.
                    isPsSelectAll = subunitIdList.size()==indSubUnitIdList.size();

                    // Joined with commas: ticking stations with ids 11 and 14 sets indSubUnitId to
                    // 11,14.
                    indSubUnitName = TextUtils.join(",", indSubUnitList);
                    indSubUnitId = TextUtils.join(",", indSubUnitIdList);

                    indCounter = indCounter + 1;
                    // The joined station ids are passed on to load users, which is the last step
                    // of the cascade.
                    getUsersList(indSubUnitId);
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("ps_name_group")) {


            // Dialog form of ps_name; it writes the same shared station fields.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(subunitIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnSubUnitGroup.setEnabled(true);
            _spnSubUnitGroup.setSearchEnabled(true);
            _spnSubUnitGroup.setHintText("Select Police Station");
            _spnSubUnitGroup.setSearchHint("Search Police Station");
            _spnSubUnitGroup.setEmptyTitle("No Data Found!");
            _spnSubUnitGroup.setShowSelectAllButton(true);
            _spnSubUnitGroup.setClearText("Clear Text");
            _spnSubUnitGroup.setItems(listArray, new MultiSpinnerListener() {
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

                    isPsSelectAll = subunitIdList.size()==indSubUnitIdList.size();

                    indSubUnitName = TextUtils.join(",", indSubUnitList);
                    indSubUnitId = TextUtils.join(",", indSubUnitIdList);

                    grpCounter = grpCounter + 1;
                    getUsersList(indSubUnitId);
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("div_name")) {

            // Division items take their ids from divIdList, which getDivisionList filled for the
            // zones ticked most recently.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(divIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnDivision.setEnabled(true);
            _spnDivision.setSearchEnabled(true);
            _spnDivision.setHintText("Select Division Name");
            _spnDivision.setSearchHint("Search Division Name");
            _spnDivision.setEmptyTitle("No Data Found!");
            _spnDivision.setShowSelectAllButton(true);
            _spnDivision.setClearText("Clear Text");
            _spnDivision.setItems(listArray, new MultiSpinnerListener() {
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

                    // Example: with four divisions listed, ticking all four sets the flag, and
                    // ticking three clears it.
                    isDivSelectAll = divIdList.size()==divIdList2.size();

                    selectedDivName = TextUtils.join(",", divNameList2);
                    selectedDivId = TextUtils.join(",", divIdList2);

                    indCounter = indCounter + 1;
                    // The ticked division ids go to getPoliceStationList, which replaces the
                    // station spinner's items.
                    getPoliceStationList(selectedDivId);
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("div_name_group")) {

            // Dialog form that writes the same division fields.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(divIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnDivisionGroup.setEnabled(true);
            _spnDivisionGroup.setSearchEnabled(true);
            _spnDivisionGroup.setHintText("Select Division Name");
            _spnDivisionGroup.setSearchHint("Search Division Name");
            _spnDivisionGroup.setEmptyTitle("No Data Found!");
            _spnDivisionGroup.setShowSelectAllButton(true);
            _spnDivisionGroup.setClearText("Clear Text");
            _spnDivisionGroup.setItems(listArray, new MultiSpinnerListener() {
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

                    isDivSelectAll = divIdList.size()==divIdList2.size();

                    selectedDivName = TextUtils.join(",", divNameList2);
                    selectedDivId = TextUtils.join(",", divIdList2);

                    indCounter = indCounter + 1;
                    getPoliceStationList(selectedDivId);
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("zone_name")) {


            // Zone items take their ids from zoneIdList, which getZoneList filled for the regions
            // ticked most recently.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(zoneIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnZone.setEnabled(true);
            _spnZone.setSearchEnabled(true);
            _spnZone.setHintText("Select Zone Name");
            _spnZone.setSearchHint("Search Zone Name");
            _spnZone.setEmptyTitle("No Data Found!");
            _spnZone.setShowSelectAllButton(true);
            _spnZone.setClearText("Clear Text");

            _spnZone.setItems(listArray, new MultiSpinnerListener() {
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

                    isZoneSelectAll = zoneIdList.size()==zoneIdList2.size();

                    selectedZoneName = TextUtils.join(",", zoneNameList2);
                    selectedZoneId = TextUtils.join(",", zoneIdList2);

                    indCounter = indCounter + 1;
                    // The ticked zone ids go to getDivisionList.
                    getDivisionList(selectedZoneId);
                }
            });

        }

        else if (TYPE.equalsIgnoreCase("zone_name_group")) {


            // Dialog form that writes the same zone fields.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(zoneIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnZoneGroup.setEnabled(true);
            _spnZoneGroup.setSearchEnabled(true);
            _spnZoneGroup.setHintText("Select Zone Name");
            _spnZoneGroup.setSearchHint("Search Zone Name");
            _spnZoneGroup.setEmptyTitle("No Data Found!");
            _spnZoneGroup.setShowSelectAllButton(true);
            _spnZoneGroup.setClearText("Clear Text");

            _spnZoneGroup.setItems(listArray, new MultiSpinnerListener() {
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

                    isZoneSelectAll = zoneIdList.size()==zoneIdList2.size();

                    selectedZoneName = TextUtils.join(",", zoneNameList2);
                    selectedZoneId = TextUtils.join(",", zoneIdList2);

                    indCounter = indCounter + 1;
                    getDivisionList(selectedZoneId);
                }
            });

        }

        else if (TYPE.equalsIgnoreCase("region_name")) {

            // Top of the cascade: getRegionList supplies the region items.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(regionIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnRegion.setEnabled(true);
            _spnRegion.setSearchEnabled(true);
            _spnRegion.setHintText("Select Region Name");
            _spnRegion.setSearchHint("Search Region Name");
            _spnRegion.setEmptyTitle("No Data Found!");
            _spnRegion.setShowSelectAllButton(true);
            _spnRegion.setClearText("Clear Text");
            _spnRegion.setItems(listArray, new MultiSpinnerListener() {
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

                    isRegionSelectAll = regionIdList.size()==regionIdList2.size();

                    selectedRegionName = TextUtils.join(",", regionNameList2);
                    selectedRegionId = TextUtils.join(",", regionIdList2);

                    indCounter = indCounter + 1;
                    // The ticked region ids go to getZoneList.
                    getZoneList(selectedRegionId);
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("region_name_group")) {

            // Dialog form that writes the same region fields.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(regionIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnRegionGroup.setEnabled(true);
            _spnRegionGroup.setSearchEnabled(true);
            _spnRegionGroup.setHintText("Select Region Name");
            _spnRegionGroup.setSearchHint("Search Region Name");
            _spnRegionGroup.setEmptyTitle("No Data Found!");
            _spnRegionGroup.setShowSelectAllButton(true);
            _spnRegionGroup.setClearText("Clear Text");
            _spnRegionGroup.setItems(listArray, new MultiSpinnerListener() {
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

                    isRegionSelectAll = regionIdList.size()==regionIdList2.size();

                    selectedRegionName = TextUtils.join(",", regionNameList2);
                    selectedRegionId = TextUtils.join(",", regionIdList2);

                    indCounter = indCounter + 1;
                    getZoneList(selectedRegionId);
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("profile")) {

            // Profile multi-select; it only records the joined profile names and ids and loads
            // nothing further.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(profileidIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnProfile.setEnabled(true);
            _spnProfile.setSearchEnabled(true);
            _spnProfile.setHintText("Select Profile");
            _spnProfile.setSearchHint("Search Profile");
            _spnProfile.setEmptyTitle("No Data Found!");
            _spnProfile.setShowSelectAllButton(true);
            _spnProfile.setClearText("Clear Text");

            _spnProfile.setItems(listArray, new MultiSpinnerListener() {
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

                    indCounter = indCounter + 1;
                    indProfile = TextUtils.join(",", indProfileList);
                    indProfileId = TextUtils.join(",", indProfileIdList);
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("profileGroup")) {

            // Dialog form that writes the same profile fields.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(profileidIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnProfileGrp.setEnabled(true);
            _spnProfileGrp.setSearchEnabled(true);
            _spnProfileGrp.setHintText("Select Profile");
            _spnProfileGrp.setSearchHint("Search Profile");
            _spnProfileGrp.setEmptyTitle("No Data Found!");
            _spnProfileGrp.setShowSelectAllButton(true);
            _spnProfileGrp.setClearText("Clear Text");

            _spnProfileGrp.setItems(listArray, new MultiSpinnerListener() {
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
                    grpCounter = grpCounter + 1;
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("user")) {

            // User multi-select filled by getUsersList; the joined names and ids become indUser
            // and indUserId.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(userIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnUser.setEnabled(true);
            _spnUser.setSearchEnabled(true);
            _spnUser.setHintText("Select User");
            _spnUser.setSearchHint("Search User");
            _spnUser.setEmptyTitle("No Data Found!");
            _spnUser.setShowSelectAllButton(true);
            _spnUser.setClearText("Clear Text");

            _spnUser.setItems(listArray, new MultiSpinnerListener() {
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

                    // sendMessage checks indUser in individual mode, and indUserId is posted as
                    // user_id.
                    indUser = TextUtils.join(",", indUserList);
                    indUserId = TextUtils.join(",", indUserIdList);
                    indCounter = indCounter + 1;
                }
            });
        }

        else if (TYPE.equalsIgnoreCase("userGroup")) {

            // Dialog form; its indUserId becomes the group member list that is passed to
            // createGroup.
            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                h.setId(Long.parseLong(userIdList.get(i)));
                h.setName(stringArrayList.get(i));
                h.setSelected(false);

                listArray.add(h);
            }

            _spnUserGroupMsg.setEnabled(true);
            _spnUserGroupMsg.setSearchEnabled(true);
            _spnUserGroupMsg.setHintText("Select User");
            _spnUserGroupMsg.setSearchHint("Search User");
            _spnUserGroupMsg.setEmptyTitle("No Data Found!");
            _spnUserGroupMsg.setShowSelectAllButton(true);
            _spnUserGroupMsg.setClearText("Clear Text");

            _spnUserGroupMsg.setItems(listArray, new MultiSpinnerListener() {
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

                    indUser = TextUtils.join(",", indUserList);
                    indUserId = TextUtils.join(",", indUserIdList);
                    grpCounter = grpCounter + 1;

                }
            });
        }


        else if (TYPE.equalsIgnoreCase("msg_type")) {


            // Message-type spinner with a hidden prompt row, like unit_name.
            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), stringArrayList) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

                    View view;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(FragmentSendMessage_New.this.getContext());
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

            _spnMessageType.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            _spnMessageType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a real type stores its label and id: with the fixed list, Birthday
                    // at position 2 gives indMsgTypeID 2.
                    if (position > 0) {
                        indMsgType = stringArrayList.get(position);
                        indMsgTypeID = messageTypeIdList.get(position);
                        indCounter = indCounter + 1;
                        grpCounter = grpCounter + 1;

                    } else {
                        // Choosing the prompt clears indMsgType, so sendMessage's check fails;
                        // indMsgTypeID keeps its last value.
                        indMsgType = null;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        else if (TYPE.equalsIgnoreCase("group_name")) {


            // Group spinner over groupNameList. Choosing a group takes its unit, sub-unit and
            // members from _gpDetails.
            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), stringArrayList) {
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

                    View view;
                    if (position == 0) {
                        TextViewVerdana tv = new TextViewVerdana(FragmentSendMessage_New.this.getContext());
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

            _spnGroupNames.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            _spnGroupNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position > 0) {
                        selectedGrpName = stringArrayList.get(position);
                        selectedGrpID = groupIdList.get(position);
                        // _gpDetails lines up with the spinner because getGroupList inserted a
                        // placeholder at index 0 to match the prompt.
                        indUnitId = _gpDetails.get(position).getUnit_id();
                        indSubUnitId = _gpDetails.get(position).getSub_unit_id();


                        _grpMemberDetails = new ArrayList<>(1);
                        _grpMemberDetails = _gpDetails.get(position).getEmp_list();

                        grpEmpIDFrmGrpList = new ArrayList<>(1);
                        // getGroupList creates grpMemberList, and it is the only caller that sets
                        // up this spinner, so the list exists here.
                        grpMemberList.clear();
                        grpEmpIDFrmGrpList.clear();
                        for (int i = 0; i < _grpMemberDetails.size(); i++) {

                            grpMemberList.add(_grpMemberDetails.get(i).getName());
                            grpEmpIDFrmGrpList.add(_grpMemberDetails.get(i).getId());

                        }
                        // The member list fills the member multi-select, and the picks made there
                        // become the recipients.
                        setUSersList("empNameFrmGrp", _grpMemberDetails);

                    } else {
                        selectedGrpName = null;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Fills the group-member multi-select from a group's members. Only the empNameFrmGrp TYPE is
     * handled.
     */
    private void setUSersList(String TYPE, ArrayList<OfficerName> _grpMemberDetails) {


        if (TYPE.equalsIgnoreCase("empNameFrmGrp")) {

            List<KeyPairBoolData> listArray = new ArrayList<>();
            for (int i = 0; i < _grpMemberDetails.size(); i++) {
                KeyPairBoolData h = new KeyPairBoolData();
                // Member ids must be numeric, because they are parsed into the item ids.
                h.setId(Long.parseLong(_grpMemberDetails.get(i).getId()));
                h.setName(_grpMemberDetails.get(i).getName());
                h.setSelected(false);

                listArray.add(h);
            }

            _spnEmpNamesFrmGrp.setEnabled(true);
            _spnEmpNamesFrmGrp.setSearchEnabled(true);
            _spnEmpNamesFrmGrp.setHintText("Select User");
            _spnEmpNamesFrmGrp.setSearchHint("Search User");
            _spnEmpNamesFrmGrp.setEmptyTitle("No Data Found!");
            _spnEmpNamesFrmGrp.setShowSelectAllButton(true);
            _spnEmpNamesFrmGrp.setClearText("Clear Text");

            _spnEmpNamesFrmGrp.setItems(listArray, new MultiSpinnerListener() {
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


                    // Member picks reuse indUser and indUserId, the same fields the individual
                    // user spinner writes: ticking members 12 and 40 makes indUserId 12,40.
                    indUser = TextUtils.join(",", grpEmpNameFrmGrpList);
                    indUserId = TextUtils.join(",", grpEmpIDFrmGrpList);
                }
            });

        }
    }


    /**
     * Posts a new group with its scope, members and creator. On any reply it first dismisses the
     * progress dialog and reloads the group list, and only then checks the success field. A status
     * other than 1 shows the server's message.
     */
    private void createGroup(final String strUnitId, final String strRegionId, final String strDivisionId, final String strZoneId, final String strSubUnitID, final String strGroupList, final String strUserName, final String strGrpName, final String strGrpDesc) {
        try {

            if(AppUtils.isConnectedToNetwork(getMyActivity())) {

                // Cancellable, so the user can close it while the request is still waiting for a
                // reply.
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we create Group...");
                MyCustomProgressDialog.setcancelable(true);

                String strApi = "https://api.example/hrms_webservices/twenty_ten/insert_group.php";

                StringRequest request = new StringRequest(Request.Method.POST, strApi,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // response

                                try {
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

                                    // The reload runs before the reply is parsed, so the group
                                    // spinner is refreshed whether or not creation succeeded.
                                    getGroupList();

                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("success");
                                    String msg = jObj.getString("message");
                                    if (status.equalsIgnoreCase("1")) {
                                        try {


                                            if (jObj.optJSONArray("data") != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<NameSearchModel>>() {
                                                }.getType();
                                                JSONArray dataArray = jObj.getJSONArray("data");

                                            } else {
                                                Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception jse) {
                                            jse.printStackTrace();
                                        }

                                    } else {

                                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(getMyActivity(), "Something went wrong while creating group.", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                try {
                                    Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {

                    // Volley calls getParams when it builds the body. The values captured from
                    // createGroup's arguments are form-encoded in the order they were put in.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>(1);
                        try {
                            // the POST parameters:

                            params.put("region_id", strRegionId);
                            // Region, station, division and zone ids arrive as joined strings, or
                            // as 0 when every item was ticked.
                            params.put("ps_id", strSubUnitID);
                            params.put("div_id", strDivisionId);
                            params.put("zone_id", strZoneId);
                            params.put("group_member_list", strGroupList);
                            params.put("created_by", strUserName);
                            params.put("group_name", strGrpName);
                            params.put("group_description", strGrpDesc);
                            // user_id and sevarth_number come from SharedPrefUtil for the account
                            // that is logged in.
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            return params;

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                // Added to the app-wide Volley queue; replies arrive on the main thread.
                ApplicationData.getInstance().addToRequestQueue(request);
            }else
            {

                // Without a connection nothing is sent and only a toast is shown.
                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Posts one message, and both send modes call it: strType 1 marks an individual send and 2 a
     * group send. On success it shows a toast and goes back, which closes this screen. The
     * progress dialog is dismissed after the reply is parsed, whatever the outcome.
     */
    private void sendMsgIndividual(final String strUnitID, final String strSubUnitID, final String strProfileID, final String fromUserName, final String strUserID, final String strMsgType
            , final String msgTitle, final String msgTxt, final String msgBy, final String strGrpId, final String strZoneId, final String strDivId, final String strPsId, final String strRegId, final String strType) {
        try {


            if(AppUtils.isConnectedToNetwork(getMyActivity())) {

                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we create Group...");
                MyCustomProgressDialog.setcancelable(true);

                String strApi = "https://api.example/hrms_webservices/twenty_ten/send_message.php";

                StringRequest request = new StringRequest(Request.Method.POST, strApi,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // response
                                try {


                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("success");
                                    String msg = jObj.getString("message");
                                    // success must equal 1, ignoring letter case; any other value
                                    // shows the server's message field.
                                    if (status.equalsIgnoreCase("1")) {

                                        Toast.makeText(getMyActivity(), "Message Sent Successfully", Toast.LENGTH_LONG).show();
                                        // onBackPressed leaves this screen after a successful
                                        // send.
                                        getActivity().onBackPressed();
                                        try {


                                            if (jObj.optJSONArray("data") != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<NameSearchModel>>() {
                                                }.getType();
                                                JSONArray dataArray = jObj.getJSONArray("data");

                                            }
                                        } catch (Exception jse) {
                                            jse.printStackTrace();
                                        }

                                    } else {

                                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(getMyActivity(), "Something went wrong while fetching data.", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                                try {

                                    // Dismissed after the reply is handled, so the dialog stays up
                                    // until the screen has reacted.
                                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                try {
                                    Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {

                    // Built when Volley writes the body, so attachedFileList is read at that
                    // moment, not at the time sendMsgIndividual was called.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>(1);
                        try {
                            // the POST parameters:

                            params.put("login_unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                            // The sender's unit and deputed sub-unit come from stored preferences,
                            // not from the form.
                            params.put("login_sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));

                            params.put("message_title", msgTitle);
                            params.put("user_id",strUserID);
                            params.put("message_by", msgBy);
                            params.put("group_id", strGrpId);
                            params.put("message", msgTxt);
                            params.put("region_id", strRegId);
                            params.put("ps_id", strPsId);
                            params.put("div_id", strDivId);
                            params.put("zone_id", strZoneId);

                            params.put("message_type", strMsgType);
                            params.put("type", strType);
                            params.put("created_by", SharedPrefUtil.getUserId(getMyActivity()));

                            try {
                                java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                // created_at uses a fixed +5:30 offset instead of the device's
                                // time zone: a clock at 10:00:00 UTC gives 15:30:00 in the
                                // yyyy-MM-dd HH:mm:ss text.
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                                String currentTime = sdf.format(new Date());
                                params.put("created_at", currentTime);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));


                            // Attachments are sent as one JSON array string of file_name and
                            // file_data objects, in list order; an empty list sends [].
                            JSONArray files = new JSONArray();
                            for (int i = 0;i<attachedFileList.size();i++){
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("file_name",attachedFileList.get(i).getFileName());
                                    jsonObj.put("file_data",attachedFileList.get(i).getBase64());

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                files.put(jsonObj);
                            }
                            params.put("attachments",files+"");
                            return params;

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return params;
                    }

                };


                ApplicationData.getInstance().addToRequestQueue(request);
            }else
            {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Loads the saved groups from the server and rebuilds the group spinner. The name and id lists
     * get their prompt and NA before the request, so the reply only adds to them.
     */
    private void getGroupList() {

        try {

            if(AppUtils.isConnectedToNetwork(getMyActivity())) {

                groupNameList = new ArrayList<>(1);
                groupNameList.add(getString(R.string.select_group));

                groupIdList = new ArrayList<>(1);
                groupIdList.add("NA");

                grpMemberList = new ArrayList<>(1);

                // Cancellable. It is dismissed after the reply has been handled, or when Volley
                // reports an error.
                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);

                String strApi = "https://api.example/hrms_webservices/twenty_ten/get_group.php";

                StringRequest request = new StringRequest(Request.Method.POST, strApi,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // response
                                try {


                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("success");
                                    String msg = jObj.getString("message");
                                    if (status.equalsIgnoreCase("1")) {
                                        try {


                                            if (jObj.optJSONArray("data") != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<MessageGroupDetails>>() {}.getType();
                                                // Gson maps the data array to MessageGroupDetails.
                                                // This parse is separate from the name and id loop
                                                // below.
                                                _gpDetails = gson.fromJson(jObj.optJSONArray("data").toString(), type);
                                                if (_gpDetails != null) {
                                                    // The placeholder at index 0 keeps _gpDetails lined
                                                    // up with the prompt row in groupNameList, so
                                                    // position p points to the same group in all three
                                                    // lists.
                                                    MessageGroupDetails placeholder = new MessageGroupDetails();
                                                    placeholder.setName("Select Name");
                                                    _gpDetails.add(0, placeholder);
                                                }


                                                JSONArray dataArray = jObj.getJSONArray("data");
                                                // Each entry's group_name and id are added after the
                                                // prompt. A missing key throws, and the spinner is
                                                // not rebuilt.
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject groupObject = dataArray.getJSONObject(i);
                                                    groupNameList.add(groupObject.getString("group_name"));
                                                    groupIdList.add(groupObject.getString("id"));
                                                    TextUtils.join(",",grpMemberList);

                                                }

                                                setSpinner("group_name", groupNameList);

                                            } else {
                                                Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception jse) {
                                            jse.printStackTrace();
                                        }

                                    } else {

                                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                try {
                                    Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>(1);
                        try {
                            // the POST parameters:
                            params.put("unit_id", "19847");
                            // The unit id is the fixed value shown. The stored user id is sent
                            // twice, as id and as user_id, and sevarth_number is sent twice, as
                            // sevarth_number and as selectedSevarth.
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            params.put("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                            return params;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                ApplicationData.getInstance().addToRequestQueue(request);
            }else
            {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Loads all units into the unit spinner, adding each entry's city_name and id after the prompt
     * and NA.
     */
    private void getUnitList() {

        try {

            if(AppUtils.isConnectedToNetwork(getMyActivity())) {

                unitNameList = new ArrayList<>(1);
                unitNameList.add(getString(R.string.select_unit));

                unitIdList = new ArrayList<>(1);
                unitIdList.add("NA");

                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);

                String strApi = "https://api.example/hrms_webservices/twenty_ten/get_all_unit.php";

                StringRequest request = new StringRequest(Request.Method.POST, strApi,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // response
                                try {


                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("success");
                                    String msg = jObj.getString("message");
                                    if (status.equalsIgnoreCase("1")) {
                                        try {


                                            if (jObj.optJSONArray("data") != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<NameSearchModel>>() {
                                                }.getType();
                                                JSONArray dataArray = jObj.getJSONArray("data");
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject unitObject = dataArray.getJSONObject(i);
                                                    unitNameList.add(unitObject.getString("city_name"));
                                                    unitIdList.add(unitObject.getString("id"));
                                                }

                                                setSpinner("unit_name", unitNameList);

                                            } else {
                                                Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception jse) {
                                            jse.printStackTrace();
                                        }

                                    } else {

                                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                try {
                                    Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>(1);
                        try {
                            // the POST parameters:
                            params.put("unit_id", "19847");
                            // The same request fields as the other loaders: the fixed unit id, the
                            // stored user id and sevarth_number.
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            return params;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                ApplicationData.getInstance().addToRequestQueue(request);
            }else
            {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fetches sub-units, fills subunitNameList and subunitIdList with each entry's name and id,
     * and passes the list to setSpinner under a key chosen by individualClicked.
     * getPoliceStationList fills the same lists, so the station spinner's select-all comparison
     * uses whichever method wrote them last.
     */
    private void getSubUnitList() {

        try {

            if(AppUtils.isConnectedToNetwork(getMyActivity())) {



                // Replaced before the request, so the reply adds to a new list.
                subunitNameList = new ArrayList<>(0);
                subunitIdList = new ArrayList<>(0);

                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);

                String strApi = "https://api.example/hrms_webservices/twenty_ten/get_subunit_list.php";

                StringRequest request = new StringRequest(Request.Method.POST, strApi,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // response
                                try {


                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("success");
                                    String msg = jObj.getString("message");
                                    if (status.equalsIgnoreCase("1")) {
                                        try {


                                            if (jObj.optJSONArray("data") != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<NameSearchModel>>() {
                                                }.getType();
                                                JSONArray dataArray = jObj.getJSONArray("data");
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject subunitObject = dataArray.getJSONObject(i);
                                                    subunitNameList.add(subunitObject.getString("name"));
                                                    subunitIdList.add(subunitObject.getString("id"));
                                                }

                                                if(individualClicked) {
                                                    setSpinner("sub_unit", subunitNameList);
                                                }else{
                                                    setSpinner("sub_unitGroup", subunitNameList);

                                                }

                                            } else {
                                                Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception jse) {
                                            jse.printStackTrace();
                                        }

                                    } else {

                                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                try {
                                    Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>(1);
                        try {
                            // the POST parameters:
                            params.put("unit_id", "19847");
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            return params;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                ApplicationData.getInstance().addToRequestQueue(request);
            }else
            {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads the regions from the local store right away and fills the region spinner;
     * individualClicked chooses between the main-screen key and the dialog key.
     */
    private void getRegionList() {

        try {
            // The raw cast lets the DAO's list be read as IdNameList entries; ids are turned into
            // strings to match the other id lists.
            ArrayList<IdNameList> mList = (ArrayList) unitDao.getRegion();

            regionNameList = new ArrayList<>(1);
            regionIdList = new ArrayList<>(1);

            for (int i = 0; i < mList.size(); i++) {
                regionNameList.add(mList.get(i).getName());
                regionIdList.add("" + mList.get(i).getId());
            }

            if (individualClicked) {
                setSpinner("region_name", regionNameList);
            } else {
                setSpinner("region_name_group", regionNameList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the zones under the joined region ids from the local store. The zone lists are
     * replaced, so a new region pick drops the earlier zones.
     */
    private void getZoneList(String childUnitsIds) {


        try {
            ArrayList<IdNameList> mList = (ArrayList) unitDao.getChildUnits(childUnitsIds);

            zoneNameList = new ArrayList<>(1);
            zoneIdList = new ArrayList<>(1);

            for (int i = 0; i < mList.size(); i++) {
                zoneNameList.add(mList.get(i).getName());
                zoneIdList.add("" + mList.get(i).getId());
            }
            if (individualClicked) {
                setSpinner("zone_name", zoneNameList);
            } else {
                setSpinner("zone_name_group", zoneNameList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the divisions under the joined zone ids, using the same child-unit query as zones and
     * stations.
     */
    private void getDivisionList(String childUnitsIds) {

        try {
            ArrayList<IdNameList> mList = (ArrayList) unitDao.getChildUnits(childUnitsIds);

            divNameList = new ArrayList<>(1);
            divIdList = new ArrayList<>(1);

            for (int i = 0; i < mList.size(); i++) {
                divNameList.add(mList.get(i).getName());
                divIdList.add("" + mList.get(i).getId());
            }
            if (individualClicked) {
                setSpinner("div_name", divNameList);
            } else {
                setSpinner("div_name_group", divNameList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stations under the joined division ids into subunitNameList and subunitIdList,
     * then builds the station spinner.
     */
    private void getPoliceStationList(String childUnitsIds) {

        try {
            ArrayList<IdNameList> mList = (ArrayList) unitDao.getChildUnits(childUnitsIds);

            subunitNameList = new ArrayList<>(1);
            subunitIdList = new ArrayList<>(1);

            for (int i = 0; i < mList.size(); i++) {
                subunitNameList.add(mList.get(i).getName());
                subunitIdList.add("" + mList.get(i).getId());
            }

            if (individualClicked) {
                setSpinner("ps_name", subunitNameList);
            } else {
                setSpinner("ps_name_group", subunitNameList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches profiles from the server, taking each entry's role_name and id, into the profile or
     * profileGroup spinner.
     */
    private void getProfilesList(String strUnitID) {

        try {

            if(AppUtils.isConnectedToNetwork(getMyActivity())) {

                profileList = new ArrayList<>(0);
                profileidIdList = new ArrayList<>(0);

                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);

                String strApi = "https://api.example/hrms_webservices/twenty_ten/get_profile_event.php";

                StringRequest request = new StringRequest(Request.Method.POST, strApi,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // response
                                try {


                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("success");
                                    String msg = jObj.getString("message");
                                    if (status.equalsIgnoreCase("1")) {
                                        try {


                                            if (jObj.optJSONArray("data") != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<NameSearchModel>>() {
                                                }.getType();
                                                JSONArray dataArray = jObj.getJSONArray("data");
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject profileObject = dataArray.getJSONObject(i);
                                                    profileList.add(profileObject.getString("role_name"));
                                                    profileidIdList.add(profileObject.getString("id"));
                                                }
                                                if(individualClicked) {
                                                    setSpinner("profile", profileList);
                                                }
                                                else {
                                                    setSpinner("profileGroup", profileList);
                                                }

                                            } else {
                                                Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception jse) {
                                            jse.printStackTrace();
                                        }

                                    } else {

                                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                try {
                                    Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>(1);
                        try {
                            // the POST parameters:
                            params.put("unit_id", "19847");
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            params.put("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                            return params;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                ApplicationData.getInstance().addToRequestQueue(request);
            }else
            {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fetches the users for the ticked stations and fills the user spinner for the active mode.
     */
    private void getUsersList(String strPsId) {

        try {

            if(AppUtils.isConnectedToNetwork(getMyActivity())) {

                userList = new ArrayList<>(0);
                userIdList = new ArrayList<>(0);

                MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we fetch details...");
                MyCustomProgressDialog.setcancelable(true);

                String strApi = "https://api.example/hrms_webservices/twenty_ten/get_emp_list.php";

                StringRequest request = new StringRequest(Request.Method.POST, strApi,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // response
                                try {


                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("success");
                                    String msg = jObj.getString("message");
                                    if (status.equalsIgnoreCase("1")) {
                                        try {


                                            if (jObj.optJSONArray("data") != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<NameSearchModel>>() {
                                                }.getType();
                                                JSONArray dataArray = jObj.getJSONArray("data");
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject userObject = dataArray.getJSONObject(i);
                                                    userList.add(userObject.getString("name"));
                                                    userIdList.add(userObject.getString("id"));
                                                }

                                                if (individualClicked) {
                                                    setSpinner("user", userList);
                                                } else {
                                                    setSpinner("userGroup", userList);
                                                }

                                            } else {
                                                Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception jse) {
                                            jse.printStackTrace();
                                        }

                                    } else {

                                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                try {
                                    Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>(1);
                        try {
                            // the POST parameters:
                            params.put("sub_unit_id", indSubUnitId);
                            // sub_unit_id is read from indSubUnitId when Volley builds the body,
                            // while profile carries the strPsId argument. For a call from the
                            // station listener, both hold the same joined ids.
                            params.put("unit_id", "19847");
                            params.put("profile", strPsId);
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            params.put("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));

                            return params;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                ApplicationData.getInstance().addToRequestQueue(request);
            }else
            {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fetches message types from the server, adding each entry's name and id after the prompt and
     * NA, into the msg_type spinner.
     */
    private void getMessageTypeListHardCoded() {

        try {

            if(AppUtils.isConnectedToNetwork(getMyActivity())) {

                messageTypeList = new ArrayList<>(1);
                messageTypeList.add(getString(R.string.message_type));

                messageTypeIdList = new ArrayList<>(1);
                messageTypeIdList.add("NA");

                String strApi = "https://api.example/hrms_webservices/twenty_ten/get_file_categories.php";

                StringRequest request = new StringRequest(Request.Method.POST, strApi,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // response
                                try {


                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("success");
                                    String msg = jObj.getString("message");
                                    if (status.equalsIgnoreCase("1")) {
                                        try {


                                            if (jObj.optJSONArray("data") != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<NameSearchModel>>() {
                                                }.getType();
                                                JSONArray dataArray = jObj.getJSONArray("data");
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject subunitObject = dataArray.getJSONObject(i);
                                                    messageTypeList.add(subunitObject.getString("name"));
                                                    messageTypeIdList.add(subunitObject.getString("id"));
                                                }

                                                setSpinner("msg_type", messageTypeList);

                                            } else {
                                                Toast.makeText(getMyActivity(), "No Data Available ", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception jse) {
                                            jse.printStackTrace();
                                        }

                                    } else {

                                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                try {
                                    Toast.makeText(getMyActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new LinkedHashMap<String, String>(1);
                        try {
                            // the POST parameters:


                            params.put("unit_id", "19847");
                            params.put("id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                            params.put("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                            return params;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return params;
                    }

                };
                ApplicationData.getInstance().addToRequestQueue(request);
            }else
            {

                Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Builds the fixed message-type list: the prompt with id NA, Official with id 1 and Birthday
     * with id 2. The lists are built only when the connectivity check passes; otherwise the
     * spinner stays empty.
     */
    private void getMessageTypeList() {

        try {

            if(AppUtils.isConnectedToNetwork(getMyActivity())) {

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
     * Opens the create-group dialog. The dialog's spinners are stored in fields so setSpinner can
     * fill them, the shared selection strings are cleared, and the station and region loads start.
     * The create button checks the input and calls createGroup.
     */
    public void showAlertDialogCreateGroup(View v) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getMyActivity());
        View promptView = getLayoutInflater().inflate(R.layout.custom_alert_create_group_new, null);

        alertDialogBuilder.setView(promptView);

        final AlertDialog alertD = alertDialogBuilder.create();

        _spnSubUnitNameGroupMsg = promptView.findViewById(R.id.spnSubUnitNameGroup);
        _spnUnitNameGroupMsg = promptView.findViewById(R.id.spnUnitNameGroupMsg);

        _spnUserGroupMsg = promptView.findViewById(R.id.spnUserGroupMsg);

        _edtGroupDescription = promptView.findViewById(R.id.txtGroupDescription);
        _edtGroupName = promptView.findViewById(R.id.txtGroupName);
        tvErrorTextDialog =promptView.findViewById(R.id.tvCreateGroupErrorTxt);

        btnCreateGroup = promptView.findViewById(R.id.btn_CreateGroup);

        _spnProfileGrp = promptView.findViewById(R.id.spnProfileGroupMsg);
        _spnSubUnitGroup = promptView.findViewById(R.id.spnSubUnitNameGroup);
        _spnDivisionGroup = promptView.findViewById(R.id.spnDivisionNameGroup);
        _spnRegionGroup = promptView.findViewById(R.id.spnRegionNameGroup);
        _spnZoneGroup = promptView.findViewById(R.id.spnZoneNameGroup);

        // The cascade spinners stay disabled until their setSpinner branch supplies items.
        _spnSubUnitGroup.setEnabled(false);
        _spnZoneGroup.setEnabled(false);
        _spnRegionGroup.setEnabled(false);
        _spnDivisionGroup.setEnabled(false);

        _spnSubUnitNameGroupMsg.setEnabled(false);
        _spnProfileGrp.setEnabled(false);
        _spnUserGroupMsg.setEnabled(false);

        // Clears the strings left over from the main form, so the dialog starts with no stations
        // or members chosen. The select-all flags and the region, zone and division ids are kept.
        resetStrings();

        getSubUnitList();
        getRegionList();

        btnCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strGrpName = _edtGroupName.getText().toString();
                String strGrpDesc = _edtGroupDescription.getText().toString();

                // created_by is filled with the stored user id.
                String strUserName = SharedPrefUtil.getUserId(getMyActivity());

                if (TextUtils.isEmpty(strGrpName)) {
                    _edtGroupName.requestFocus();
                    _edtGroupName.setError("Enter Text");
                }

                // A group needs a chosen station set, chosen members and a name; the description
                // may be empty. This writes grpCriteriaMatched, which sendMessage sets again
                // before it reads it.
                if(indSubUnitName==null || indUser==null ||  TextUtils.isEmpty(strGrpName) ){

                    tvErrorTextDialog.setVisibility(View.VISIBLE);
                    grpCriteriaMatched = false;

                }else{

                    tvErrorTextDialog.setVisibility(View.GONE);
                    grpCriteriaMatched = true;

                    // The same select-all substitution as in sendMessage, written into the shared
                    // fields, so a later send also sees 0.
                    if (isDivSelectAll) {
                        selectedDivId = "0";
                    }
                    if (isRegionSelectAll) {
                        selectedRegionId = "0";
                    }
                    if (isPsSelectAll) {
                        indSubUnitId = "0";
                    }
                    if (isZoneSelectAll) {
                        selectedZoneId = "0";
                    }

                    // indUserId from the dialog's user spinner becomes the member list. The dialog
                    // closes as soon as createGroup returns, before any reply arrives.
                    createGroup(indUnitId, selectedRegionId, selectedDivId, selectedZoneId, indSubUnitId, indUserId, strUserName, strGrpName, strGrpDesc);
                    alertD.dismiss();

                }

            }
        });

        alertD.show();
    }

    /**
     * Sets the title again each time the fragment resumes. Exceptions, such as having no host, are
     * printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            actionBar = getMyActivity().getSupportActionBar();
            if(actionBar!=null) {
                // Setting actionbar title
                actionBar.setTitle(R.string.create_message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
