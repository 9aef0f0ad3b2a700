/*
 * Displays one case's details, track history and attachment list, and sends assign, forward and
 * close actions for it to web services through the shared Volley queue. onCreateView starts
 * getData requests that fill the employee and unit role lists in the background. showSpinnerDialog
 * and showRemarkDialog later use those lists as dropdown sources, so what a dialog offers depends
 * on which responses have arrived. Each action records its kind in btnClick and the picked id in
 * empId, then builds a form-field map and posts it through updateGrievance or clsoeGrievance,
 * which pop the screen when success is "1". Gallery and PDF picks come back through
 * onActivityResult as base64 AttachmentModel entries, and tapping a listed attachment downloads it
 * with DownloadFileFromURL and offers to open it.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.CaseTrackDetailsAdapter;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
import com.valmevan.mPolice.customViews.InstantAutoComplete;
import com.valmevan.mPolice.models.AttachmentModel;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.models.CaseTrackDetails;
import com.valmevan.mPolice.models.Role;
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

/**
 * Shows one case with its track history and attachments, and lets the user assign it to an
 * employee, forward it to a unit or close it, depending on the case status and the FORWARD and
 * ASSIGN profile flags. onCreateView reads the case without a null check, so the fragment must be
 * built through the CaseModel constructor, with the case also in its arguments under "case" for
 * when Android makes the fragment again.
 */
public class CaseActionFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Button btnClose, btnAssign, btnForward;
    String updateGrievanceUrl;
    EditText addAttachments;
    /**
     * Files picked for closing the case, in pick order. onActivityResult appends one entry per
     * gallery or PDF pick, and both close paths serialize every entry into the attachment_array
     * form field.
     */
    private List<AttachmentModel> attachmentList = new ArrayList<>();
    CaseTrackDetailsAdapter _rvAdapter;
    RecyclerView _rvAttachmentList;
    TextInputLayout til_unit;
    EditText addAttach;
    Spinner _spnEmployees;
    EditText _edtRemark;
    ArrayAdapter<Role> caUnits;
    ArrayList<CaseTrackDetails> _trackDetail;
    List<String> _attachments;
    ArrayList<String> unitList;
    ArrayList<Role> unitRoles;
    ArrayList<String> emplist;
    ArrayList<Role> empRoles;
    /**
     * Id of the role picked in the open dialog: an employee id for assign and close, a unit id for
     * forward. Both dialogs set it to null when they open, and their submit buttons refuse to send
     * while it is empty.
     */
    String empId;
    int selectedItemsCount = 0;
    private String empName;
    LeaveDocAdapter leaveDocAdapter;
    private String _strRemark;
    private Uri imgUrl, pdfUri;
    /**
     * Request codes shared by the permission request and onActivityResult. REQUEST_CAMERA serves
     * both as the camera permission request code and as an activity result code.
     */
    private static final int REQUEST_CAMERA = 101, REQUEST_GALLERY = 201, REQUEST_PDF = 301;

    /**
     * Values stored in btnClick so the shared dialog code knows which action is running; 0 means
     * no button has been pressed yet.
     */
    final int ASSIGN_CLICKED = 1;
    final int CLOSE_CLICKED = 2;
    final int FORWARD_CLICKED = 3;

    int btnClick = 0;
    /**
     * Set by the first failed list request, so a second failure does not pop the back stack again.
     */
    private boolean listErrorHandled = false;
    /**
     * The case shown and acted on, taken from the constructor or from the "case" argument. Every
     * view and every request in the fragment reads it.
     */
    CaseModel data;
    RecyclerView rvTrackDtls;

    public CaseActionFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the case in data. onCreate replaces it whenever an arguments bundle is set.
     */
    public CaseActionFragment(CaseModel caseModel) {
        data = caseModel;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CaseActionFragment.
     */
    public static CaseActionFragment newInstance(String param1, String param2) {
        // Stores only the two strings under the param keys. onCreate reads any arguments bundle,
        // including this one, for its "case" entry.
        CaseActionFragment fragment = new CaseActionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whenever an arguments bundle is present, data comes from its "case" entry and replaces
        // any case given to the constructor. A fragment that has arguments must therefore carry
        // the case there too.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            data = (CaseModel) getArguments().getSerializable("case");
        }
    }

    /**
     * Casts the host to ActivityMain. The fragment depends on that host for the fragment manager,
     * back navigation, and the profile and preference lookups.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The four lists are created fresh on each view creation, before getData runs, because
        // getData's responses clear and fill them. The two role lists become the dropdown sources
        // in both dialogs.
        emplist = new ArrayList<>(1);
        unitList = new ArrayList<>(1);
        empRoles = new ArrayList<>();
        unitRoles = new ArrayList<>();
        // The status decides which lists are fetched. For status 1 or 4, employees always load
        // (getData(1)), and units also load when FORWARD_IGRMS_MODULE is 1. Status 0 loads each
        // list only under its own profile flag. Status 2 or 5 behaves like 1 in the other order,
        // and any other status loads nothing. The requests run in parallel, and each response
        // fills only its own pair of lists.
        if (data.getStatus() == 0) {
            if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1) {
                getData(0);
            }
            if (SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1) {
                getData(1);
            }
        } else if ((data.getStatus() == 1) || (data.getStatus() == 4)) {
            getData(1);
            if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1) {

                getData(0);
            }
        } else if ((data.getStatus() == 2) || (data.getStatus() == 5)) {
            if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1) {
                getData(0);
            }
            getData(1);
        }
        // The camera permission is requested through the host activity with REQUEST_CAMERA as the
        // code. onRequestPermissionsResult opens the attachment picker when that code comes back
        // granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted. Request it.
            ActivityCompat.requestPermissions(getMyActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
        View view = inflater.inflate(R.layout.fragment_case_action, container, false);

        ((TextView) view.findViewById(R.id.txt_app_type)).setText(data.getChannel_name());
        ((TextView) view.findViewById(R.id.txt_gr_id)).setText(data.getCase_id());
        ((TextView) view.findViewById(R.id.txt_app_dt)).setText(data.getCreated_date());
        ((TextView) view.findViewById(R.id.txt_aplcnt_name)).setText(data.getReporter_name());
        ((TextView) view.findViewById(R.id.txt_cont_no)).setText(data.getContact_number());
        ((TextView) view.findViewById(R.id.txt_gr_sub)).setText(data.getCase_type());
        ((TextView) view.findViewById(R.id.txt_gr_dec)).setText(data.getDescription());
        ((TextView) view.findViewById(R.id.txt_gr_area)).setText(data.getArea());
        ((TextView) view.findViewById(R.id.txt_app_status)).setText(data.getStatus_name());

        // _trackDetail starts empty so setAdapter can build the adapter before the case's track
        // list is checked. It is replaced below only when the case has at least one entry.
        _trackDetail = new ArrayList<>(1);
        rvTrackDtls = view.findViewById(R.id.rv_app_track_dtls);
        LinearLayoutManager linMgr_UnitList = new LinearLayoutManager(getMyActivity());
        rvTrackDtls.setLayoutManager(linMgr_UnitList);

        // setAdapter attaches the adapter to rvTrackDtls, so it must run after that view is found
        // and given its layout manager.
        setAdapter();

        // _trackDetail is pointed at the case's own list and handed to the adapter, so a row tap
        // in setAdapter looks up the same entry by position that the row shows.
        if (data.getTrackDetails() != null && data.getTrackDetails().size() > 0) {
            _trackDetail = data.getTrackDetails();
            _rvAdapter.setData(_trackDetail);
        }

        btnClose = view.findViewById(R.id.btn_close);
        btnAssign = view.findViewById(R.id.btn_assign);
        btnForward = view.findViewById(R.id.btn_forward);

        // Show forward and assign buttons according to the user's profile
        if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1
                && SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1) {
            btnForward.setVisibility(View.VISIBLE);
            btnAssign.setVisibility(View.VISIBLE);
        } else if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1
                && SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 0) {
            btnForward.setVisibility(View.VISIBLE);
            btnAssign.setVisibility(View.GONE);
        } else if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 0
                && SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1) {
            btnForward.setVisibility(View.GONE);
            btnAssign.setVisibility(View.VISIBLE);
        }
        // Close is shown only for status 2 or 5 at this point. The status branches below can still
        // change all three buttons, so their result is what the user finally sees.
        if (data.getStatus() == 2 || data.getStatus() == 5) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }

        // Per-status wiring. Status 0 attaches listeners to all three buttons, but close stays
        // hidden from the check above. Status 1 hides forward when exactly one flag is 1. Status 2
        // or 5 shows all three when either flag is 1 and hides all otherwise. Any other status,
        // including 4, hides all three, even though status 4 loaded the employee list above.
        if (data.getStatus() == 0) {

            btnClose.setOnClickListener(this);
            if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1
                    && SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 0) {
                btnAssign.setVisibility(View.GONE);
                btnForward.setVisibility(View.VISIBLE);
            } else if (SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1
                    && SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 0) {
                btnAssign.setVisibility(View.VISIBLE);
                btnForward.setVisibility(View.GONE);
            } else if (SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1
                    && SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1) {
                btnAssign.setVisibility(View.VISIBLE);
                btnForward.setVisibility(View.VISIBLE);
            }

            btnAssign.setOnClickListener(this);
            btnForward.setOnClickListener(this);

        } else if (data.getStatus() == 1) {
            if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1
                    && SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 0) {
                btnClose.setOnClickListener(this);
                btnAssign.setOnClickListener(this);
                btnForward.setVisibility(View.GONE);
            } else if (SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1
                    && SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 0) {
                btnAssign.setVisibility(View.VISIBLE);
                btnForward.setVisibility(View.GONE);
            } else if (SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1
                    && SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1) {
                btnAssign.setVisibility(View.VISIBLE);
                btnForward.setVisibility(View.VISIBLE);
            }

            btnAssign.setOnClickListener(this);
            btnForward.setOnClickListener(this);

        } else if (data.getStatus() == 5 || data.getStatus() == 2) {
            if (SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1
                    || SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1) {
                btnClose.setVisibility(View.VISIBLE);
                btnAssign.setVisibility(View.VISIBLE);
                btnForward.setVisibility(View.VISIBLE);

                btnAssign.setOnClickListener(this);
                btnClose.setOnClickListener(this);
                btnForward.setOnClickListener(this);
            } else {
                btnClose.setVisibility(View.GONE);
                btnAssign.setVisibility(View.GONE);
                btnForward.setVisibility(View.GONE);
            }
        } else {
            btnClose.setVisibility(View.GONE);
            btnAssign.setVisibility(View.GONE);
            btnForward.setVisibility(View.GONE);
        }

        // Attachments arrive as one comma-separated string, so "a.pdf,b.jpg" becomes two rows, and
        // a null or empty string keeps the empty list. Arrays.asList returns a fixed-size list
        // backed by the split array, so it cannot grow.
        _attachments = new ArrayList<>(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        _rvAttachmentList = view.findViewById(R.id.rcv_app_attachs);
        _rvAttachmentList.setLayoutManager(linearLayoutManager);
        _rvAttachmentList.setNestedScrollingEnabled(false);
        String attachments = data.getAttachment();
        if (attachments != null && !attachments.isEmpty()) {
            _attachments = Arrays.asList(attachments.split(","));
        }

        // A row tap downloads that attachment. The saved name is the text after the last path
        // separator, so "docs/x/a.pdf" saves as "a.pdf". The URL joins the service base, the
        // case's file path and the full stored entry.
        leaveDocAdapter = new LeaveDocAdapter(_attachments, new LeaveDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos, String item) {
                String filename = _attachments.get(pos).split(File.separator)[_attachments.get(pos).split(File.separator).length - 1];
                String imageName = _attachments.get(pos);
                // --- Async file download using download helper class -------
                new DownloadFileFromURL(filename).execute("https://cases.example/" + data.getFilePath() + "/" + imageName);
            }
        });
        _rvAttachmentList.setAdapter(leaveDocAdapter);

        return view;
    }

    /**
     * Has empty callbacks and changes nothing; both dialogs attach it to the dropdown field.
     */
    final TextWatcher clear = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Opens the suggestion list on a tap without waiting for typed text. Only the close dialog
     * attaches it.
     */
    final View.OnClickListener showDropdown = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AutoCompleteTextView) view).showDropDown();
        }
    };

    /**
     * Has an empty callback; both dialogs set it as the dropdown field's focus listener.
     */
    final View.OnFocusChangeListener hintChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
        }
    };

    /**
     * Builds the track adapter over _trackDetail and the case. A row tap whose action is "layout"
     * replaces the parent_view container with a detail fragment for that row and adds it to the
     * back stack, so pressing back returns to this screen.
     */
    private void setAdapter() {
        _rvAdapter = new CaseTrackDetailsAdapter(getMyActivity(), _trackDetail, new CaseTrackDetailsAdapter.onItemClicklListener() {
            @Override
            public void onItemClick(View view, int position, String action) {
                if (action.equalsIgnoreCase("layout")) {
                    FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                    CaseTrackDetailsFragment fragment = new CaseTrackDetailsFragment(_trackDetail.get(position), data.getCase_id(), data.getReporter_name());
                    fragmentManager.beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                }
            }
        }, false, data);

        rvTrackDtls.setAdapter(_rvAdapter);
        _rvAdapter.notifyDataSetChanged();
    }

    /**
     * Posts params as form fields to url for the assign, forward and close actions of the selection
     * dialog.
     */
    private void updateGrievance(final HashMap<String, String> params, String url) {

        updateGrievanceUrl = url;

        // getParams returns the caller's map, so Volley encodes those fields as the POST body when
        // it sends the request.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                updateGrievanceUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jobj = new JSONObject(response);
                    // getString throws when a key is absent, so a reply without success or message
                    // lands in the catch block and the user sees the retry message.
                    String success = jobj.getString("success");
                    jobj.getString("message");

                    // Only "1" and "0" are handled. "1" shows a toast and pops this screen, "0"
                    // shows the retry toast, and any other value leaves the screen with no
                    // message.
                    if (success.equalsIgnoreCase("1")) {
                        Toast.makeText(getContext(), "Status updated successfully", Toast.LENGTH_SHORT).show();
                        getMyActivity().onBackPressed();
                    } else if (success.equalsIgnoreCase("0")) {
                        Toast.makeText(getContext(), "Status Not updated, Try Again!", Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    // getContext is null once the fragment is detached, so the toast is skipped in
                    // that case.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Status Not updated, Try Again!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, new Response.ErrorListener() {

            // Network and HTTP errors leave the screen open and show the retry message.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Status Not updated, Try Again!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onClick(View v) {
        // Close goes to the remark dialog, which has attachments. Forward and assign share the
        // selection dialog, which reads btnClick to choose its list and endpoint.
        if (v.getId() == R.id.btn_close) {
            btnClick = CLOSE_CLICKED;
            showRemarkDialog();
        } else if (v.getId() == R.id.btn_forward) {
            btnClick = FORWARD_CLICKED;
            showSpinnerDialog();
        } else if (v.getId() == R.id.btn_assign) {
            btnClick = ASSIGN_CLICKED;
            showSpinnerDialog();
        }
    }

    /**
     * Posts the close form fields to the close-case service. A success of "1" pops this screen and
     * "0" leaves it open without a message. A reply that is not JSON, or that lacks success or
     * message, is only logged.
     */
    private void clsoeGrievance(final HashMap<String, String> params) {
        String url = "https://cases.example/hrms_webservices/twenty_ten/close_case.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jobj = new JSONObject(response);
                    String success = jobj.getString("success");
                    jobj.getString("message");

                    if (success.equalsIgnoreCase("1")) {
                        getMyActivity().onBackPressed();
                    } else if (success.equalsIgnoreCase("0")) {

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            // A network error keeps the screen open and shows a message.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only REQUEST_CAMERA is handled here. A grant opens the gallery-or-PDF choice, and an
        // empty result array, as after a cancelled request, counts as denied.
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                showAttachmentPicker();
            } else {
                // Permission request was denied.
                Toast.makeText(getContext(), "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Offers two choices, and the tapped position picks the request: 0 starts the gallery picker,
     * 1 the PDF picker. Both results return to onActivityResult.
     */
    public void showAttachmentPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose Attachment");
        String[] options = {"Choose from Gallery", "Select PDF"};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                if (index == 0) {
                    // Choose from Gallery
                    openGallery();
                } else if (index == 1) {
                    // Select PDF
                    openPdfPicker();
                }
            }
        });
        builder.show();
    }

    /**
     * ACTION_GET_CONTENT with an image type lets any app that offers images answer. The result
     * arrives under REQUEST_GALLERY.
     */
    public void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_GALLERY);
    }

    /**
     * CATEGORY_OPENABLE limits answers to URIs that can be opened as streams, which the base64
     * conversion in onActivityResult needs.
     */
    public void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, REQUEST_PDF);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Within this method, data is the result Intent, which hides the data field that holds the
        // case.
        super.onActivityResult(requestCode, resultCode, data);
        // imgUrl is cleared first so it only ever holds the URI from this result.
        imgUrl = null;

        if (resultCode == Activity.RESULT_OK) {
            // A REQUEST_CAMERA result only shows the returned URI in a toast; no attachment is
            // added for it.
            if (requestCode == REQUEST_CAMERA) {
                Toast.makeText(getContext(), "Camera Image: " + data.getData(), Toast.LENGTH_SHORT).show();

            } else if (requestCode == REQUEST_GALLERY) {
                // Each gallery or PDF pick becomes one AttachmentModel holding the display name
                // and the base64 content, appended to attachmentList.
                if (data.getData() != null) {
                    imgUrl = data.getData();
                    String strBase64 = Utility.convertUriToBase64(getContext(), imgUrl);
                    String fileName = Utility.getFileName(getContext(), imgUrl);
                    AttachmentModel model = new AttachmentModel();
                    model.setName(fileName);
                    model.setBase64Url(strBase64);
                    attachmentList.add(model);

                } else {
                    Toast.makeText(getContext(), "Data Not Found!", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_PDF) {
                if (data.getData() != null) {
                    imgUrl = data.getData();
                    String fileName = Utility.getFileName(getContext(), imgUrl);
                    if (fileName != null) {
                        Toast.makeText(getContext(), "Selected PDF:" + fileName, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Selected PDF:1 " + imgUrl, Toast.LENGTH_SHORT).show();
                    }
                    // The PDF branch looks the name up a second time, and that second lookup is
                    // the name stored on the model.
                    String strBase64 = Utility.convertUriToBase64(getContext(), imgUrl);
                    String fileName1 = Utility.getFileName(getContext(), imgUrl);
                    AttachmentModel model = new AttachmentModel();
                    model.setName(fileName1);
                    model.setBase64Url(strBase64);
                    attachmentList.add(model);
                } else {
                    Toast.makeText(getContext(), "Data Not Found!", Toast.LENGTH_SHORT).show();
                }
            }

            // The attachment field is rewritten from the whole list on every OK result. Two picks,
            // a.jpg and b.pdf, give "a.jpg,b.pdf," with a trailing comma. addAttachments is set by
            // showRemarkDialog, the dialog from which the picker is opened.
            StringBuilder sb = new StringBuilder();
            for (AttachmentModel attachment : attachmentList) {
                sb.append(attachment.getName() + ",");
            }
            addAttachments.setText(sb.toString());
        }
    }


    /**
     * Builds a non-cancelable dialog from spinner_dialog, so only its two buttons close it.
     */
    private void showSpinnerDialog() {
        Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_dialog);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _spnEmployees = dialog.findViewById(R.id.spnEmployee);
        _edtRemark = dialog.findViewById(R.id.edt_assign_remark);
        til_unit = dialog.findViewById(R.id.til_spn_case);

        // Cleared so that a pick made in an earlier dialog cannot be submitted here.
        empId = null;
        TextViewVerdana tv_header = dialog.findViewById(R.id.tv_header);
        // The string resource set on tv_header right after the literal replaces it, so the
        // resource text is what shows.
        if (btnClick == ASSIGN_CLICKED || btnClick == CLOSE_CLICKED) {
            tv_header.setText("Select IO");
            ((InstantAutoComplete) dialog.findViewById(R.id.tv_spncase)).setHint("Select Employee");
            ((TextViewVerdana) dialog.findViewById(R.id.tv_header)).setText(R.string.select_employee);
        } else if (btnClick == FORWARD_CLICKED) {
            tv_header.setText("Select Unit To Forward Case");
            ((InstantAutoComplete) dialog.findViewById(R.id.tv_spncase)).setHint("Select Unit");
            ((TextViewVerdana) dialog.findViewById(R.id.tv_header)).setText(R.string.select_forward_unit);
        }

        Objects.requireNonNull(til_unit.getEditText()).addTextChangedListener(clear);
        til_unit.getEditText().setOnFocusChangeListener(hintChange);
        til_unit.getEditText().setText("");
        // Assign and close list employees from empRoles, and forward lists units from unitRoles.
        // With neither profile flag set, the assign branch leaves caUnits as an earlier dialog
        // left it.
        if (btnClick == ASSIGN_CLICKED || btnClick == CLOSE_CLICKED) {
            if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1
                    || SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1) {

                caUnits = new ArrayAdapter<Role>(getMyActivity(),
                        android.R.layout.simple_spinner_dropdown_item, empRoles);
            }
        } else {
            caUnits = new ArrayAdapter<Role>(getMyActivity(),
                    android.R.layout.simple_spinner_dropdown_item, unitRoles);
        }
        ((InstantAutoComplete) til_unit.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_unit.getEditText()).setAdapter(caUnits);
        ((InstantAutoComplete) til_unit.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A pick copies the item text into the field, then looks for a role whose name equals
            // that text, ignoring case. The loop does not stop at a match, so with duplicate names
            // the last role's id and name win.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                hideKeyboard(til_unit.getEditText());
                if (btnClick == ASSIGN_CLICKED || btnClick == CLOSE_CLICKED) {
                    if (SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1
                            || SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1) {
                        til_unit.getEditText().setText(((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(position).toString());
                        String strValues = ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(position).toString();
                        for (int i = 0; i < empRoles.size(); i++) {
                            if (strValues.equalsIgnoreCase(empRoles.get(i).getName())) {
                                empId = empRoles.get(i).getId();
                                empName = empRoles.get(i).getName();
                            }
                        }
                    }
                } else {
                    til_unit.getEditText().setText(((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(position).toString());
                    String strValues = ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(position).toString();
                    for (int i = 0; i < unitRoles.size(); i++) {
                        if (strValues.equalsIgnoreCase(unitRoles.get(i).getName())) {
                            empId = unitRoles.get(i).getId();
                            empName = unitRoles.get(i).getName();
                        }
                    }
                }
            }
        });


        Button btnYes = dialog.findViewById(R.id.button_desc);
        Button btnNo = dialog.findViewById(R.id.button_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is read first. A request needs both a picked id and a non-empty
                // remark, and each missing one is reported without dismissing the dialog.
                _strRemark = _edtRemark.getText().toString();
                // empId is cleared when this dialog opens, so this check passes only on a pick
                // made in this dialog.
                if (AppUtils.isEmpty(empId)) {
                    if (btnClick == FORWARD_CLICKED)
                        Toast.makeText(getMyActivity(), "Please Select Unit", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getMyActivity(), "Please Select Employee", Toast.LENGTH_SHORT).show();

                } else if (_edtRemark.getText().toString().isEmpty()) {
                    _edtRemark.setError(getMyActivity().getString(R.string.enter_remark));
                } else {
                    dialog.dismiss();
                    // Fields common to every action are the case id, the signed-in user, that
                    // user's city id as forward_to_unit, and the remark. LinkedHashMap keeps them
                    // in insertion order.
                    HashMap<String, String> hashMap = new LinkedHashMap<>(1);
                    hashMap.put("grievance_id", data.getCase_id());
                    hashMap.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                    hashMap.put("forward_to_unit", SharedPrefUtil.getcityid(getMyActivity()));
                    hashMap.put("remark", _strRemark);

                    String url = "";
                    // Assign sends the picked employee and the user's deputed unit to the
                    // assign-to-IO endpoint.
                    if (btnClick == ASSIGN_CLICKED) {
                        hashMap.put("forward_to_user", empId);
                        hashMap.put("forward_to_subunit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                        url = "https://cases.example/hrms_webservices/twenty_ten/assign_case_to_io.php";
                    } else if (btnClick == CLOSE_CLICKED) {
                        // Each attachment becomes an object with attachment and base64 keys. A put
                        // failure is logged and the object is still added, so the array length
                        // always equals the list size.
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < attachmentList.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("attachment", attachmentList.get(i).getName());
                                jsonObject.put("base64", attachmentList.get(i).getBase64Url());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                        }

                        hashMap.put("forward_to_user", empId);
                        hashMap.put("forward_to_subunit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                        hashMap.put("created_by", SharedPrefUtil.getUserId(getMyActivity()));
                        hashMap.put("case_id", data.getCase_id());
                        // ADDITIONAL
                        hashMap.put("io_id", empId);
                        hashMap.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                        hashMap.put("subunit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                        hashMap.put("remark", _strRemark);
                        hashMap.put("attachment_array", String.valueOf(jsonArray));
                        url = "https://cases.example/hrms_webservices/twenty_ten/close_case.php";
                    } else if (btnClick == FORWARD_CLICKED) {

                        // Forward sends the picked unit id in both forward_to_user and
                        // forward_to_subunit.
                        hashMap.put("forward_to_user", empId);
                        hashMap.put("forward_to_subunit", empId);
                        url = "https://cases.example/hrms_webservices/twenty_ten/forward_case_to_unit.php";
                    }

                    // login_user_id is added after the action-specific fields, for every action.
                    hashMap.put("login_user_id", SharedPrefUtil.getUserId(getMyActivity()));

                    updateGrievance(hashMap, url);
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * unit 1 loads employees into emplist and empRoles; any other value loads units into unitList
     * and unitRoles.
     */
    private void getData(final int unit) {
        // Employees come from the employee-list service. unit 0 switches to the sub-units service
        // when FORWARD_IGRMS_MODULE is 1, which every caller in onCreateView checks before passing
        // 0.
        String url = "https://cases.example/hrms_webservices/twenty_ten/get_employees_list.php";
        if (unit == 0&&(SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1) ) {
            url = "https://cases.example/hrms_webservices/twenty_ten/get_sub_units.php";
        }
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("success");
                    jObj.getString("message");

                    // Only success "1" replaces a list. The target pair is cleared first so a
                    // repeated load does not duplicate entries. Any other value, or a missing key
                    // that throws into the catch, leaves the earlier lists in place.
                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jObj.getJSONArray("data");
                        if (unit == 1) {
                            emplist.clear();
                            empRoles.clear();
                        } else {
                            unitList.clear();
                            unitRoles.clear();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            // emplist and unitList hold "id;name" strings, so id 12 and name North
                            // give "12;North"; empRoles and unitRoles hold the same entries as
                            // Role objects, which the dropdowns use.
                            String entry = id + ";" + name;

                            if (unit == 1) {
                                emplist.add(entry);
                                Role role = new Role();
                                role.setId(id);
                                role.setName(name);
                                empRoles.add(role);
                            } else {
                                unitList.add(entry);
                                Role role = new Role();
                                role.setId(id);
                                role.setName(name);
                                unitRoles.add(role);
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed list request pops this screen, so losing either the employee or the unit
            // request closes the case view, once.
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (!listErrorHandled) {
                    listErrorHandled = true;
                    getMyActivity().onBackPressed();
                }
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Both list services receive the same fields: the user's city id as unit_id and
                // the deputed unit id as sub_unit_id.
                HashMap<String, String> map = new HashMap<>(1);
                map.put("unit_id",
                        SharedPrefUtil.getcityid(getMyActivity()));
                map.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                return map;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    /*SPINNER*/
    private void setSpinner() {
        try {
            if (emplist != null)
                caUnits.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard using the given view's window token. requireNonNull throws at once
     * on a null view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager input = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(Objects.requireNonNull(view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Close-flow dialog. It uses the same layout as showSpinnerDialog with the attachments field
     * shown, and tapping that field opens the attachment picker. Employees always come from
     * empRoles here, without a profile check.
     */
    private void showRemarkDialog() {
        Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_dialog);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _spnEmployees = dialog.findViewById(R.id.spnEmployee);
        _edtRemark = dialog.findViewById(R.id.edt_assign_remark);
        addAttachments = dialog.findViewById(R.id.edt_assign_attachments);
        addAttachments.setVisibility(View.VISIBLE);
        TextViewVerdana tv_header = dialog.findViewById(R.id.tv_header);
        tv_header.setText("Select Employee to Close case");

        addAttachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentPicker();
            }
        });
        til_unit = dialog.findViewById(R.id.til_spn_case);
        // Cleared so that only a pick made in this dialog passes the employee check.
        empId = null;
        ((InstantAutoComplete) dialog.findViewById(R.id.tv_spncase)).setHint("Select Employee");
        ((TextViewVerdana) dialog.findViewById(R.id.tv_header)).setText(R.string.select_employee_close);
        Objects.requireNonNull(til_unit.getEditText()).addTextChangedListener(clear);
        til_unit.getEditText().setOnClickListener(showDropdown);
        til_unit.getEditText().setOnFocusChangeListener(hintChange);
        til_unit.getEditText().setText("");
        // The adapter wraps empRoles itself, so it shows whatever the employee request has filled
        // by this time.
        caUnits = new ArrayAdapter<Role>(getMyActivity(),
                android.R.layout.simple_spinner_dropdown_item, empRoles);
        ((InstantAutoComplete) til_unit.getEditText()).setThreshold(1);
        ((InstantAutoComplete) til_unit.getEditText()).setAdapter(caUnits);
        ((InstantAutoComplete) til_unit.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                hideKeyboard(til_unit.getEditText());
                til_unit.getEditText().setText(((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(position).toString());
                String strValues = ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(position).toString();
                for (int i = 0; i < empRoles.size(); i++) {
                    if (strValues.equalsIgnoreCase(empRoles.get(i).getName())) {
                        empId = empRoles.get(i).getId();
                        empName = empRoles.get(i).getName();
                    }
                }
            }
        });


        Button btnYes = dialog.findViewById(R.id.button_desc);
        Button btnNo = dialog.findViewById(R.id.button_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The remark check marks the field with an error but does not return. Sending
                // depends on the employee and attachment checks that follow.
                if (_edtRemark.getText().toString().isEmpty()) {
                    _edtRemark.setError(getMyActivity().getString(R.string.enter_remark));
                }
                if (AppUtils.isEmpty(empId)) {
                    Toast.makeText(getMyActivity(), "Please Select Employee", Toast.LENGTH_SHORT).show();
                } else if (attachmentList.isEmpty()) {
                    addAttachments.setError(getString(R.string.please_attach_file));
                } else {
                    dialog.dismiss();
                    _strRemark = _edtRemark.getText().toString();
                    // In this path user_id carries the picked employee, whereas the selection
                    // dialog sends the signed-in user under that key.
                    HashMap<String, String> hashMap = new HashMap<>(1);

                    hashMap.put("grievance_id", data.getCase_id());
                    hashMap.put("user_id", empId);
                    hashMap.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                    hashMap.put("subunit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                    hashMap.put("remark", _strRemark);
                    hashMap.put("login_user_id", SharedPrefUtil.getUserId(getMyActivity()));
                    hashMap.put("created_by", SharedPrefUtil.getUserId(getMyActivity()));
                    hashMap.put("case_id", data.getCase_id());

                    // Same attachment encoding as the selection dialog's close branch; the array
                    // is sent in its JSON string form.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < attachmentList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("attachment", attachmentList.get(i).getName());
                            jsonObject.put("base64", attachmentList.get(i).getBase64Url());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                    }
                    hashMap.put("attachment_array", String.valueOf(jsonArray));
                    // clsoeGrievance posts to the same close endpoint as the selection dialog's
                    // close branch, but with its own response handling.
                    clsoeGrievance(hashMap);
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Background Async Task to download file
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Name for the saved file. onPostExecute rebuilds the same path from it to open the file.
         */
        String file_name;

        DownloadFileFromURL(String name) {
            this.file_name = name;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the wait dialog is up before the
            // download starts.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL is read; any further arguments to execute are ignored.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                InputStream input = connection.getInputStream();
                File directory = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                // Above Android 7.0 (API 24) the file goes in the app's own external files
                // directory; at or below it, in a mPolice/downloads folder on shared external
                // storage. mkdirs is called in both cases, and its result is not checked.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    ApplicationData.getInstance();
                    directory = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                    directory.mkdirs();
                } else
                    directory.mkdirs();

                File newFile = new File(directory, file_name);
                // input stream to read file - with 8k buffer
                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                     // Output stream to write file
                     OutputStream output = new FileOutputStream(newFile)) {

                    // Copies in 1024-byte chunks and writes only the count each read returned, so
                    // the last short chunk is not padded.
                    byte[] data = new byte[1024];

                    while ((count = bufferedInputStream.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                }

            } catch (IOException e) {
                // Any I/O failure, including an unreachable host or an HTTP error raised by
                // getInputStream, returns the exception text instead of null.
                return e.toString();
            }
            // null is returned only on success; a failure returns a non-null value, which
            // onPostExecute reports instead of showing the completion dialog.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after doInBackground. The wait dialog is dismissed first,
            // and a non-null result shows an error toast and skips the open prompt.
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (s != null) {
                if (getMyActivity() != null) {
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The confirm button rebuilds the download directory with the same SDK check as
            // doInBackground, so it finds the saved file, then hands that file to FileOpen.
            androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getMyActivity()).create();
            dialog.setMessage(getMyActivity().getString(R.string.download_complete));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    File directory = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        ApplicationData.getInstance();
                        directory = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                        directory.mkdirs();
                    } else
                        directory.mkdirs();
                    File newFile = new File(directory, file_name);
                    FileOpen.openFile(getMyActivity(), newFile);
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }
}
