/*
 * Shows one case with its details, track history and attachments, and lets the user comment on,
 * close or transfer it through remark dialogs that post to web services. onCreateView fills the
 * views from the CaseModel held in data, queues employee-list requests whose replies fill emplist,
 * and wires the action buttons to onClick. onClick records the action in btnClick and opens the
 * matching dialog. Each dialog builds a parameter map for updateGrievance, which picks its
 * endpoint from btnClick, so btnClick must be set before that call. Closing also collects picked
 * files through onActivityResult into attachmentList, and tapping an attachment downloads it with
 * DownloadFileFromURL and offers to open it.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.CaseTrackDetailsAdapter;
import com.valmevan.mPolice.adapters.CustomSpinnerAdapter;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
import com.valmevan.mPolice.customViews.InstantAutoComplete;
import com.valmevan.mPolice.models.AttachmentModel;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.models.CaseTrackDetails;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseDetailFragment extends Fragment implements View.OnClickListener {
    TextInputLayout til_unit;
    CustomSpinnerAdapter caUnits;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Values stored in btnClick; updateGrievance compares against them to pick the endpoint and to
     * decide how a success reply updates the track list.
     */
    final int COMMENT_CLICKED = 1, CLOSE_CLICKED = 2, TRANSFER_CLICKED = 3;
    /**
     * Case shown by the screen, set by the constructor or from the "case" argument in onCreate;
     * each dialog reads its case id for the posted parameters.
     */
    CaseModel data;
    /**
     * Attachment names split from the case's comma-separated attachment string; stays an empty
     * list when the case has none.
     */
    List<String> _attachments;
    RecyclerView rvTrackDtls, _rvAttachmentList;
    /**
     * Track history shown by _rvAdapter; starts empty, is replaced by the case's own list when
     * that has entries, and gets a new row from updateGrievance after a successful comment or
     * close.
     */
    ArrayList<CaseTrackDetails> _trackDetail;
    CaseTrackDetailsAdapter _rvAdapter;
    LeaveDocAdapter leaveDocAdapter;
    Button btnClose, btnComment, btnForward;
    String updateGrievanceUrl;
    EditText _edtRemark;
    private String _strRemark;
    String empId;
    Spinner _spnEmployees;
    /**
     * Holds "id;name" strings built by getData; the transfer dialog's adapter reads this list and
     * splits each pick on ';' to get the id and the name.
     */
    ArrayList<String> emplist;
    /**
     * Filled by getData in step with _empnames, both with a "0" / "Select Employee" entry at index
     * 0 ahead of the employees.
     */
    private ArrayList<String> _empIds;
    private ArrayList<String> _empnames;
    private String empName;


    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 201;
    private static final int REQUEST_PDF = 301;

    /**
     * Uri of the last picked file; set back to null at the start of each onActivityResult.
     */
    private Uri imgUrl;

    /**
     * Files picked for a close, each holding a display name and Base64 content. The attach field
     * allows at most 3, they are posted as attachment_array, and cancelling the close dialog
     * empties the list.
     */
    private List<AttachmentModel> attachmentList = new ArrayList<>();
    private int selectedItemsCount = 0;
    /**
     * Last action chosen; the initial 1 equals COMMENT_CLICKED until onClick sets it.
     */
    int btnClick = 1;
    /**
     * Attachment field of the close dialog, assigned each time that dialog opens; onActivityResult
     * writes the picked names into it, so the pickers are opened only from that dialog.
     */
    EditText addAttach;

    /**
     * The case is read throughout onCreateView and the dialogs. The caller also puts it in the
     * arguments under "case", from which onCreate takes it when Android makes the fragment again.
     */
    public CaseDetailFragment(CaseModel data) {
        this.data = data;
    }

    /**
     * The one Android uses to make the fragment again; data then comes from the "case" argument.
     */
    public CaseDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Stores only the two string arguments; with no "case" argument added, onCreate sets data to
     * null for a fragment made this way.
     */
    public static CaseDetailFragment newInstance(String param1, String param2) {
        CaseDetailFragment fragment = new CaseDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Casts the host to ActivityMain, so the fragment expects to live in that activity; like
     * getActivity it gives null once the fragment is detached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, data is replaced by the "case" entry even if the constructor
        // already set it, and a missing entry leaves data null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            data = (CaseModel) getArguments().getSerializable("case");
        }
    }

    int datatType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both calls queue the same employee-list request. Each call replaces emplist and the id
        // and name lists with new ones, and each reply clears and refills whatever lists the
        // fields hold when it arrives, so the last reply decides their contents.
        getData(0);
        getData(1);
        View root = inflater.inflate(R.layout.fragment_case_detail, container, false);

        // The header fields are copied straight from the case, so data must be non-null by this
        // point.
        TextView txtAppType = root.findViewById(R.id.txt_app_type);
        txtAppType.setText(data.getChannel_name());

        TextView txtAppID = root.findViewById(R.id.txt_gr_id);
        txtAppID.setText(data.getCase_id());

        TextView txtAppDt = root.findViewById(R.id.txt_app_dt);
        txtAppDt.setText(data.getCreated_date());

        TextView txtUserNm = root.findViewById(R.id.txt_aplcnt_name);
        txtUserNm.setText(data.getReporter_name());

        TextView txtUserCont = root.findViewById(R.id.txt_cont_no);
        txtUserCont.setText(data.getContact_number());

        TextView txtGrSub = root.findViewById(R.id.txt_gr_sub);
        txtGrSub.setText(data.getCase_type());

        TextView txtGrDesc = root.findViewById(R.id.txt_gr_dec);
        txtGrDesc.setText(data.getDescription());

        TextView txtGrArea = root.findViewById(R.id.txt_gr_area);
        txtGrArea.setText(data.getArea());

        TextView txtAppStatus = root.findViewById(R.id.txt_app_status);
        txtAppStatus.setText(data.getStatus_name());

        // An empty list gives setAdapter something to bind before the case's history is checked.
        _trackDetail = new ArrayList<>(1);
        rvTrackDtls = root.findViewById(R.id.rv_app_track_dtls);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        rvTrackDtls.setLayoutManager(linearLayoutManager);
        setAdapter();
        // When the case has history, _trackDetail becomes the case's own list object, so rows
        // added later by updateGrievance go into that list.
        if (data.getTrackDetails() != null && data.getTrackDetails().size() > 0) {
            _trackDetail = data.getTrackDetails();
            _rvAdapter.setData(_trackDetail);
        }

        btnClose = root.findViewById(R.id.btn_close_case);
        btnComment = root.findViewById(R.id.btn_comment);
        btnForward = root.findViewById(R.id.btn_transfer);

        // Status 3 is the value updateGrievance writes for "Closed", so a closed case gets no
        // action buttons. Otherwise close and comment are wired, and transfer is shown and wired
        // only when the profile value for ASSIGN_IGRMS_MODULE equals 1.
        if (data.getStatus() != 3) {
            btnClose.setOnClickListener(this);
            btnComment.setOnClickListener(this);

            if(SharedPrefUtil.getProfile(getMyActivity(),"ASSIGN_IGRMS_MODULE")==1) {
                btnForward.setVisibility(View.VISIBLE);
                btnForward.setOnClickListener(this);
            }else btnForward.setVisibility(View.GONE);
        } else {
            btnClose.setVisibility(View.GONE);
            btnForward.setVisibility(View.GONE);
            btnComment.setVisibility(View.GONE);
        }
        /*****************************************Attachments************************************************/
        _attachments = new ArrayList<>(1);
        LinearLayoutManager _linearLayoutManager = new LinearLayoutManager(getMyActivity());
        _rvAttachmentList = root.findViewById(R.id.rcv_app_attachs);
        _rvAttachmentList.setLayoutManager(_linearLayoutManager);
        // Nested scrolling is turned off so the list moves with the enclosing scroll view instead
        // of scrolling on its own.
        _rvAttachmentList.setNestedScrollingEnabled(false);

        String rawAttach = data.getAttachment();

        // A null or empty string keeps the empty list; otherwise "a.jpg,b.pdf" gives two rows.
        // Arrays.asList returns a fixed-size list.
        if (rawAttach != null && !rawAttach.isEmpty()) {
            _attachments = Arrays.asList(rawAttach.split(","));
        }
        leaveDocAdapter = new LeaveDocAdapter(_attachments,
                (view, position, imgName) -> {
                    // The saved file name is the part after the last path separator of the entry,
                    // so "docs/a.pdf" is saved as "a.pdf", while the whole entry is appended to
                    // the server path built from the case's file path.
                    String imgURL = _attachments.get(position);
                    String localFileName = imgURL.split(File.separator)[imgURL.split(File.separator).length - 1];
                    String attachmentName = _attachments.get(position);
                    new DownloadFileFromURL(localFileName).execute("https://mpolice.example/" + data.getFilePath() + "/" + attachmentName);
                });

        _rvAttachmentList.setAdapter(leaveDocAdapter);


        return root;
    }

    /**
     * Binds the track-history adapter. A row tap with the action "layout" replaces parent_view
     * with that entry's detail screen, passing the case id and reporter name, and adds the change
     * to the back stack so back returns here. The row is read from _trackDetail at tap time, so it
     * comes from whichever list the field holds then.
     */
    private void setAdapter() {

        _rvAdapter = new CaseTrackDetailsAdapter(getMyActivity(), _trackDetail, (view, position, action) -> {
            if (action.equalsIgnoreCase("layout")) {
                FragmentManager fm = getMyActivity().getSupportFragmentManager();
                CaseTrackDetailsFragment caseTrackDetailsFragment = new CaseTrackDetailsFragment(_trackDetail.get(position), data.getCase_id(), data.getReporter_name());
                fm.beginTransaction().replace(R.id.parent_view, caseTrackDetailsFragment).addToBackStack(null).commit();
            }
        }, false, data);
        rvTrackDtls.setAdapter(_rvAdapter);
        _rvAdapter.notifyDataSetChanged();

    }


    /**
     * Posts the prepared parameters to one of three endpoints chosen by btnClick, with the
     * transfer endpoint used for any value other than close or comment. When success is "1", a
     * comment or close adds a local track row with the user's name, the remark and the new status
     * (2 "Work In Progress" or 3 "Closed") and then leaves the screen, while a transfer only
     * leaves the screen. A "0", an unparsable reply or a network error shows a toast and keeps the
     * screen open; any other success value only dismisses the progress dialog.
     */
    private void updateGrievance(HashMap<String, String> params) {
        updateGrievanceUrl = "https://mpolice.example/hrms_webservices/twenty_ten/transfer_to_io.php";

        if (btnClick == CLOSE_CLICKED)
            updateGrievanceUrl = "https://mpolice.example/hrms_webservices/twenty_ten/close_case.php";
        else if (btnClick == COMMENT_CLICKED)
            updateGrievanceUrl = "https://mpolice.example/hrms_webservices/twenty_ten/comment_case.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, updateGrievanceUrl,
                response -> {
                    // Dismissed first on every reply path, because the close dialog shows a
                    // progress dialog before this request is sent.
                    MyCustomProgressDialog.dismissDialog(getActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        if (success.equalsIgnoreCase("1")) {
                            if (btnClick != TRANSFER_CLICKED) {
                                CaseTrackDetails _caseDetail = new CaseTrackDetails();
                                _caseDetail.actionBy = SharedPrefUtil.getFullUserName(getMyActivity());
                                _caseDetail.remark = _strRemark;
                                if (btnClick != CLOSE_CLICKED) {
                                    _caseDetail.statusName = "Work In Progress";
                                    _caseDetail.status = 2;
                                } else {
                                    _caseDetail.statusName = "Closed";
                                    _caseDetail.status = 3;
                                }
                                _caseDetail.policeStation = SharedPrefUtil.getDeputedUnitName(getMyActivity());
                                // Goes into the list the adapter was built over, or into the
                                // case's own list when _trackDetail was switched to it in
                                // onCreateView.
                                _trackDetail.add(_caseDetail);
                                Toast.makeText(getContext(), "Status updated successfully", Toast.LENGTH_SHORT).show();
                                getMyActivity().onBackPressed();
                            } else {
                                getMyActivity().onBackPressed();
                            }
                        } else if (success.equalsIgnoreCase("0")) {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, error -> {
            // On a network error the screen stays open and a message is shown.
            MyCustomProgressDialog.dismissDialog(getActivity());
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley builds the form body from this map exactly as the dialog filled it, in the
            // map's iteration order (insertion order for the close dialog's LinkedHashMap).
            @Override
            protected Map<String, String> getParams() {

                return params;
            }
        };
        // Sent on the app's shared Volley queue; Volley delivers replies on the main thread, so
        // the listeners can show toasts and leave the screen directly.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Requests the employees of the user's unit and deputed sub-unit. When success is "1", it
     * rebuilds the id and name lists with the placeholder at index 0, and fills emplist with one
     * "id;name" entry per employee and no placeholder, e.g. {"id":"7","name":"Desk"} gives
     * "7;Desk". Other replies and network errors leave the lists as they are and only dismiss the
     * progress dialog.
     */
    private void getData(int i) {
        datatType = 0;
        emplist = new ArrayList<>(1);

        _empIds = new ArrayList<>(1);
        _empnames = new ArrayList<>(1);

        StringRequest employeeListRequest = new StringRequest(Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/get_employees_list.php",
                response -> {
                    String entry;
                    try {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");

                        if (success.equalsIgnoreCase("1")) {
                            JSONArray jArray = jsonObject.getJSONArray("data");
                            // Cleared before refilling so that a second reply replaces the first
                            // one's entries instead of adding to them.
                            _empIds.clear();
                            _empnames.clear();
                            _empIds.add(0, "0");
                            _empnames.add(0, "Select Employee");
                            emplist.clear();
                            for (int j = 0; j < jArray.length(); j++) {
                                JSONObject obj = jArray.getJSONObject(j);
                                String id = obj.getString("id");
                                String name = obj.getString("name");

                                _empIds.add(id);
                                _empnames.add(name);
                                entry = id + ";" + name;
                                emplist.add(entry);
                            }
                        }
                    } catch (Exception e) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        e.printStackTrace();
                    }
                },
                error -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());

                    error.printStackTrace();
                })
        {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>(1);
                // unit_id comes from the stored city id and sub_unit_id from the user's deputed
                // unit, the same values the transfer posts as its target unit and sub-unit.
                params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                return params;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(employeeListRequest);
    }

    /**
     * Makes the dropdown adapter redraw from emplist; caUnits exists only after showSpinnerDialog
     * has created it, and any exception here is only logged.
     */
    private void setSpinner() {
        try {
            if (emplist != null) {
                caUnits.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // btnClick is set before each dialog opens because updateGrievance reads it later to pick
        // the endpoint; close passes CLOSE_CLICKED so its dialog shows the attach field.
        if (view.getId() == R.id.btn_close_case) {
            btnClick = CLOSE_CLICKED;
            showCloseRemarkDialog(CLOSE_CLICKED);
        } else if (view.getId() == R.id.btn_comment) {
            btnClick = COMMENT_CLICKED;
            showRemarkDialog();
        } else if (view.getId() == R.id.btn_transfer) {
            btnClick = TRANSFER_CLICKED;
            showSpinnerDialog();
        }
    }

    public void showAttachmentPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose Attachment");

        // Add options to the dialog
        builder.setItems(new CharSequence[]{"Choose from Gallery", "Select PDF"},
                (dialog, which) -> {
                    // The indexes match the order of the two labels above; any other index does
                    // nothing.
                    switch (which) {
                        case 0:
                            openGallery();
                            break;
                        case 1:
                            openPdfPicker();
                            break;
                    }
                });

        builder.show();
    }

    /**
     * The picked image comes back to onActivityResult under REQUEST_GALLERY.
     */
    public void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_GALLERY);
    }

    public void openPdfPicker() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("application/pdf");
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream; the Uri
        // is later passed to convertUriToBase64.
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(galleryIntent, REQUEST_PDF);
    }

    /**
     * Turns a picked gallery image or PDF into an AttachmentModel holding its display name and
     * Base64 content and adds it to attachmentList. It then rewrites the attach field with every
     * name followed by a comma, e.g. "a.jpg,b.pdf,". Inside this method the parameter named data
     * hides the case field. A result that is not RESULT_OK changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imgUrl = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // A camera result only reports its Uri in a toast and adds no attachment.
                Uri imgUri = data.getData();
                Toast.makeText(getContext(), "Camera Image: " + imgUri, Toast.LENGTH_SHORT).show();
            } else if (requestCode == REQUEST_GALLERY) {
                if (data.getData() != null) {
                    imgUrl = data.getData();
                    String base64Url = Utility.convertUriToBase64(getContext(), imgUrl);
                    String imageName = Utility.getFileName(getContext(), imgUrl);
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setName(imageName);
                    attachmentModel.setBase64Url(base64Url);
                    attachmentList.add(attachmentModel);
                } else Toast.makeText(getContext(), "Data Not Found!", Toast.LENGTH_SHORT).show();
            } else if (requestCode == REQUEST_PDF) {
                if (data.getData() != null) {
                    imgUrl = data.getData();
                    String pdfName = Utility.getFileName(getContext(), imgUrl);
                    // When no display name is found, the toast falls back to the raw Uri.
                    if (pdfName != null)
                        Toast.makeText(getContext(), "Selected PDF:" + pdfName, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getContext(), "Selected PDF:1 " + imgUrl, Toast.LENGTH_SHORT).show();
                    String base64Str = Utility.convertUriToBase64(getContext(), imgUrl);
                    String imageName = Utility.getFileName(getContext(), imgUrl);
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setName(imageName);
                    attachmentModel.setBase64Url(base64Str);
                    attachmentList.add(attachmentModel);
                } else Toast.makeText(getContext(), "Data Not Found!", Toast.LENGTH_SHORT).show();
            }

            StringBuilder attachedFile = new StringBuilder();
            for (AttachmentModel attachmentModel : attachmentList) {
                attachedFile.append(attachmentModel.getName() + ",");
            }
            addAttach.setText(attachedFile.toString());
        }

    }


    /**
     * Asks for a remark and at least one attachment before closing; setCancelable(false) means
     * only the two buttons close it. On confirm it shows a progress dialog, which updateGrievance
     * dismisses, and posts the case, user and unit ids, the remark and a JSON array of
     * {attachment, base64} objects under attachment_array.
     */
    private void showCloseRemarkDialog(final int closeClicked) {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.close_grievance);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText editText_desc = dialog.findViewById(R.id.editText_desc1);
        editText_desc.setHint("Enter Remark");
        final TextViewVerdana header = dialog.findViewById(R.id.tv_header1);
        header.setText("Enter Remark");

        addAttach = dialog.findViewById(R.id.editText_attach);

        final Button btnYes = dialog.findViewById(R.id.button_desc1);
        final Button btnNo = dialog.findViewById(R.id.button_no1);
        // onClick passes CLOSE_CLICKED, so the attach field is visible when this dialog is opened
        // from the close button.
        if (closeClicked == CLOSE_CLICKED) {
            addAttach.setVisibility(View.VISIBLE);
        } else {
            addAttach.setVisibility(View.GONE);
        }

        addAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is checked before each pick: with two files chosen one more may be
                // added, and a tap with three chosen shows the limit toast instead of the picker.
                if (attachmentList.size() < 3) {
                    showAttachmentPicker();
                } else {
                    Toast.makeText(getContext(), "You can Add Only 3 documents !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnYes.setOnClickListener(view -> {
            // Checks run in order: an empty remark is flagged first, then an empty attachment
            // list, and the request is sent only when both pass.
            if (editText_desc.getText().toString().isEmpty()) {
                editText_desc.setError(getMyActivity().getString(R.string.enter_remark));
            } else if (attachmentList.isEmpty()) {
                addAttach.setError(getString(R.string.please_attach_file));
            } else {
                dialog.dismiss();
                MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));

                _strRemark = editText_desc.getText().toString();
                // LinkedHashMap keeps the keys in the order they are put, which is the order of
                // the posted form fields.
                HashMap<String, String> param = new LinkedHashMap<>(1);
                param.put("grievance_id", data.getCase_id());
                param.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                param.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                param.put("subunit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                param.put("remark", _strRemark);
                param.put("login_user_id", SharedPrefUtil.getUserId(getMyActivity()));
                param.put("created_by", SharedPrefUtil.getUserId(getMyActivity()));
                param.put("case_id", data.getCase_id());

                // Two picked files give
                // [{"attachment":"a.jpg","base64":"…"},{"attachment":"b.pdf","base64":"…"}],
                // posted as a single string.
                JSONArray array = new JSONArray();
                for (int i = 0; i < attachmentList.size(); i++) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("attachment", attachmentList.get(i).getName());
                        object.put("base64", attachmentList.get(i).getBase64Url());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    array.put(object);
                }
                param.put("attachment_array", String.valueOf(array));
                updateGrievance(param);
            }
        });
        // Cancel empties attachmentList so the next close dialog starts with no files; confirming
        // leaves the list as it is.
        btnNo.setOnClickListener(view -> {
            attachmentList.clear();
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Lets the user pick an employee from a dropdown over emplist and enter a remark, then posts a
     * transfer aimed at the user's own unit and sub-unit with the chosen id as forward_to_user.
     * The adapter wraps the emplist object current at that moment, so it lists employees only once
     * a getData reply has filled that list; setSpinner asks it to redraw when the dialog opens.
     */
    private void showSpinnerDialog() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        _spnEmployees = dialog.findViewById(R.id.spnEmployee);

        _edtRemark = dialog.findViewById(R.id.edt_assign_remark);
        til_unit = dialog.findViewById(R.id.til_spn_case);
        AppCompatAutoCompleteTextView tv = dialog.findViewById(R.id.tv_spncase);
        tv.setHint("Select Employee");
        final TextViewVerdana header = dialog.findViewById(R.id.tv_header);
        header.setText("Select Employee to Transfer");
        // The field is cast to InstantAutoComplete below, so the layout must use that view. The
        // clear watcher does nothing, and showDropdown opens the list on a tap.
        Objects.requireNonNull(til_unit.getEditText()).addTextChangedListener(clear);
        til_unit.getEditText().setOnClickListener(showDropdown);
        caUnits = new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, emplist, true);
        ((InstantAutoComplete) til_unit.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_unit.getEditText()).setAdapter(caUnits);
        ((InstantAutoComplete) til_unit.getEditText()).setOnItemClickListener((parent, view, position, id) -> {
            hideKeyboard(til_unit.getEditText());
            // Each item is an "id;name" string, e.g. "7;Desk" shows "Desk" in the field and sets
            // empId to "7". empName keeps the shown name so confirm can tell whether the field was
            // edited after the pick.
            til_unit.getEditText().setText(((InstantAutoComplete) til_unit.getEditText()).getAdapter().getItem(position).toString().split(";")[1]);
            empId = ((InstantAutoComplete) til_unit.getEditText()).getAdapter().getItem(position).toString().split(";")[0];
            empName = ((InstantAutoComplete) til_unit.getEditText()).getAdapter().getItem(position).toString().split(";")[1];
        });
        setSpinner();


        Button btnYes = dialog.findViewById(R.id.button_desc);
        Button btnNo = dialog.findViewById(R.id.button_no);

        btnYes.setOnClickListener(view -> {
            _strRemark = _edtRemark.getText().toString();
            // empId is set only by picking from the list, so a typed name that was never picked
            // does not count as a selection, nor does a pick whose name was edited afterwards.
            if (AppUtils.isEmpty(empId) || !til_unit.getEditText().getText().toString().equals(empName)) {
                Toast.makeText(getMyActivity(), "Please Select Employee", Toast.LENGTH_SHORT).show();
            } else if (_edtRemark.getText().toString().isEmpty()) {
                _edtRemark.setError(getMyActivity().getString(R.string.enter_remark));
            } else {
                dialog.dismiss();
                HashMap<String, String> param = new HashMap<>(1);
                param.put("grievance_id", data.getCase_id());
                param.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                param.put("forward_to_unit", SharedPrefUtil.getcityid(getMyActivity()));
                param.put("forward_to_subunit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                param.put("remark", _strRemark);
                param.put("forward_to_user", empId);
                param.put("login_user_id", SharedPrefUtil.getUserId(getMyActivity()));

                // Repeats the value onClick set, so updateGrievance uses the transfer endpoint for
                // this request.
                btnClick = TRANSFER_CLICKED;
                updateGrievance(param);
            }
        });

        btnNo.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Hides the soft keyboard of the window that holds the view; requireNonNull throws at once for
     * a null view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Collects a non-empty remark and posts it as a comment with the case id, user id and unit
     * ids; unlike closing, no attachments are involved.
     */
    private void showRemarkDialog() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.description_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText editText_desc = dialog.findViewById(R.id.editText_desc);
        editText_desc.setHint("Enter Remark");
        final TextViewVerdana header = dialog.findViewById(R.id.tv_header);
        header.setText("Enter Remark");

        final Button btnYes = dialog.findViewById(R.id.button_desc);
        final Button btnNo = dialog.findViewById(R.id.button_no);

        btnYes.setOnClickListener(view -> {
            if (editText_desc.getText().toString().isEmpty()) {
                editText_desc.setError(getMyActivity().getString(R.string.enter_remark));
            } else {
                dialog.dismiss();
                _strRemark = editText_desc.getText().toString();
                HashMap<String, String> param = new HashMap<String, String>(1);
                param.put("grievance_id", data.getCase_id());
                param.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                param.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                param.put("subunit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                param.put("remark", _strRemark);
                param.put("login_user_id", SharedPrefUtil.getUserId(getMyActivity()));
                updateGrievance(param);

            }
        });
        btnNo.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Downloads one URL to a downloads folder and saves it under file_name. Above Android N the
     * folder is in the app's external files directory; otherwise it is on shared external storage.
     * doInBackground returns null on success or the exception text on failure, and onPostExecute
     * uses that result to show either an error toast or a dialog that offers to open the file.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // onPostExecute's open action builds this folder path the same way, so both must
                // change together or the saved file won't be found.
                String folder_main = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File main_folder = new File(folder_main);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    folder_main = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    main_folder = new File(folder_main);
                    main_folder.mkdirs();
                } else main_folder.mkdirs();
                File file = new File(main_folder, file_name);
                // try-with-resources closes the streams, and the finally block disconnects an HTTP
                // connection whether or not the copy succeeds.
                try (InputStream is = conection.getInputStream();
                     BufferedInputStream bis = new BufferedInputStream(is);
                     OutputStream output = new FileOutputStream(file)) {
                    // This local buffer hides the fragment's data field. Copying goes in chunks of
                    // up to 1 KB until read returns -1, so a 2500-byte file takes reads of 1024,
                    // 1024 and 452 bytes.
                    byte[] data = new byte[1024];
                    while ((count = bis.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                } finally {
                    if (conection instanceof HttpURLConnection) {
                        ((HttpURLConnection) conection).disconnect();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any non-null return counts as a failure in onPostExecute.
                return String.valueOf(e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String error) {
            // dismiss the dialog after the file was downloaded
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // The activity check keeps the toast from running if the fragment was detached while
            // the download ran.
            if (error != null) {
                if (getMyActivity() != null) {
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            androidx.appcompat.app.AlertDialog dialogDownload;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getMyActivity());
            dialogDownload = builder.create();
            dialogDownload.setMessage(getMyActivity().getString(R.string.download_complete));
            // The dialog is created from a builder with no buttons, so this positive button is its
            // only one; it rebuilds the folder path, creates the folder if needed and opens the
            // saved file.
            dialogDownload.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), (dialog, which) -> {
                String folder_main = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File main_folder = new File(folder_main);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    folder_main = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    main_folder = new File(folder_main);
                    main_folder.mkdirs();
                } else main_folder.mkdirs();

                File file = new File(main_folder, file_name);

                FileOpen.openFile(getMyActivity(), file);
                dialog.dismiss();

            });
            dialogDownload.show();
        }

    }


    /**
     * Watcher added to the employee field; every callback is empty, so edits trigger nothing.
     */
    final TextWatcher clear = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

    /**
     * Opens the full dropdown on a tap without waiting for typed text; the tapped view must be an
     * InstantAutoComplete.
     */
    final View.OnClickListener showDropdown = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((InstantAutoComplete) v).showDropDown();
        }
    };

    /**
     * When the field loses focus while empty, "Select " is put in front of the surrounding
     * layout's hint; otherwise the hint is set to its current value. The edit text is expected two
     * levels inside a TextInputLayout, and requireNonNull throws if that layout has no hint.
     */
    final View.OnFocusChangeListener hintChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextInputLayout txtl = (TextInputLayout) v.getParent().getParent();
            txtl.setHint(!hasFocus && ((EditText) v).getText().length() <= 0 ? "Select " + Objects.requireNonNull(txtl.getHint()).toString() : Objects.requireNonNull(txtl.getHint()));
        }
    };
}
