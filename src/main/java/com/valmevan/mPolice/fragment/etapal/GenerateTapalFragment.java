/*
 * Files a new tapal with a server, then builds a PDF with a QR code for the id the server returns.
 * On creation it loads two cascades of dropdowns over Volley. The forward-to chain runs unit,
 * department, office, designation and officer, and each choice fetches the next list; the CC chain
 * runs unit, department and officer. Attachments come from the camera, the image gallery or a
 * document picker; each is copied to a local file, Base64-encoded and held in attachedFileList,
 * and the attach button stops at five. On submit, validateFields copies the inputs into string
 * fields and generateTapal posts them with the attachments as a JSON array. On success,
 * GeneratePDF writes the PDF in the background and offers to open a printer list with the new id.
 */
package com.valmevan.mPolice.fragment.etapal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ZebraPrinterListActivity;
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.io.ByteArrayOutputStream;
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
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener for the submit and attach buttons only, and onClick dispatches
 * on view id. Most state lives in fields shared by the Volley callbacks, the spinner listeners and
 * the two AsyncTasks. Volley delivers responses on the main thread and AsyncTask runs onPreExecute
 * and onPostExecute there, so those callbacks touch the views directly.
 */
public class GenerateTapalFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes given to requestPermissions. The document and gallery buttons both request
     * with GALLERY_PERMISSION_REQUEST_CODE, and the camera button uses
     * CAMERA_PERMISSION_REQUEST_CODE.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private View _fragmentView;
    /**
     * Each Ids list is index-aligned with its Name or Names list. Every loader first puts a
     * placeholder at index 0 with id "0" and then appends server rows, so a spinner position maps
     * straight to an id. With two units returned, for example, they sit at indexes 1 and 2, and
     * picking position 2 reads _lstFwdUnitIds.get(2). _lstDocType, _lstTapalPriority and
     * _lstLetterType are fixed label lists with no ids.
     */
    private ArrayList<String> _lstFwdUnitIds, _lstFwdDeptIds, _lstFwdOfficeIds, _lstFwdDesigIds, _lstFwdOfficerIds, _lstCCOfficerIds, _lstCCDeptIds, _lstCCUnitIds, _lstFwdUnitName, _lstFwdDeptName, _lstFwdOfficeNames,
            _lstFwdDesignNames, _lstFwdOfficerNames, _lstCCUnitName, _lstCCDeptName, _lstCCOfficerNames, _lstDocType, _lstTapalPriority, _lstLetterType;
    private EditTextVerdana _edtOutWordNo, _edtLetterFrom, _edtContatAddress, _edtTitle, _edtSubject, _edtDescription, _edtPhoneNumber;
    /**
     * These are found by the same view ids as _spnCCUnit, _spnCCDept and _spnCCOfficer, so each
     * pair refers to the same Spinner object.
     */
    private Spinner _edtCCUnit, _edtCCDept, _edtCCOfficerName;

    /**
     * Ids taken from the cascading spinners, where "" means the hint row is selected.
     * _strFwdUnitId and _strFwdofficerId stay null until their spinner first reports a selection.
     * The other six are set to "" in onCreateView.
     */
    private String _strFwdUnitId, _strFwdDeptId, _strFwdOfficeId, _strFwdDesigId, _strFwdofficerId, _strCCOfficeId, _strCCUnitId, _strCCDeptId;
    /**
     * validateFields refills these from the views on every submit tap, just before generateTapal
     * posts them. The exception is _strDate, which getCurrentDate sets when the view is built, in
     * yyyy-MM-dd form.
     */
    private String _strOutwordNo, _strDate, _strLetterFrom, _strContactAddress, _strBuckleNo, _strCCUnit, _strCCDept, _strCCOfficerName, _strDecription, _strTitle, _strSubject, _strPhoneNumber;// Variables to be passed to API
    /**
     * Each holds the selected spinner position as a decimal string, "1" for the first real entry,
     * or "" for the hint row. They are sent as document_type, applicant_type and priority_type.
     */
    private String _strDocType, _strLetterType, _strTapalprority;
    // Widgets
    private TextViewVerdana _txtBuckleNumber, _tvAttachmentCount, _tvCurrentDate;
    Button _btnSubmit, _btnAttachment;
    private RecyclerView _rvAttachmentList;
    private Spinner _spnFwdUnit, _spnFwdOfficer, _spnFwdOffice, _spnFwdDesig, _spnFwdDept, _spnCCUnit, _spnCCDept, _spnCCOfficer, _spnDocType, _spnTapalPriority, _spnLetterType;
    // File to Base64
    private File attachedFile;
    private LeaveFormDocAdapter feedDocAdapter;
    /**
     * Holds the last encoded attachment. Each attach path overwrites it and copies the value into
     * its AttachedFileModule, so generateTapal sends the list entries, not this field.
     */
    private String attachment_base64;
    /**
     * The "data" value from the submit response. On success it is the text encoded in the QR code,
     * drawn under it in the PDF, returned by GeneratePDF and passed to the printer list.
     */
    String _newTapalId;
    private ScrollView _svGenerateTapal;
    /**
     * Backing list shared with feedDocAdapter. Each add or remove is followed by an adapter notify
     * and a refresh of _tvAttachmentCount, as in the row callback and the camera and document
     * attach paths, so the row list and the count stay in step.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    /**
     * Base folder for the camera temp file, the saved QR image and the PDF, chosen in
     * onCreateView.
     */
    private String _strMainPath;

    public GenerateTapalFragment() {
    }

    /**
     * Side length in pixels requested from the QR encoder. It is used for both width and height,
     * so the code is drawn as a square.
     */
    public static final int QRcodeWidth = 500;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before the loaders below. It creates the lists their response
        // handlers clear and fill, and the spinners they bind adapters to.
        _fragmentView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_generate_tapal);
        initViews();
        // The CC name fields start empty here, and validateFields clears them again on every
        // submit. Only the CC ids reach the request.
        _strCCUnit = "";
        _strCCOfficerName = "";
        _strCCDept = "";
        _strFwdDeptId = _strFwdOfficeId = _strFwdDesigId = _strCCUnitId = _strCCDeptId = _strCCOfficeId = "";
        // Up to API 29 the files go under the shared external storage root. From API 30, the
        // branch below switches to the app's own external files directory, which needs no storage
        // permission.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // Both loads start at once and neither waits for the other. The forward chain begins with
        // the unit list and the CC chain with the all-unit list; later links load only when the
        // user picks an entry.
        getUnitList();
        getCCUniList();
        return _fragmentView;
    }

    /**
     * Creates the empty lists, looks up every view, builds the three fixed dropdowns and wires the
     * attachment list. The server-backed spinners get their adapters later, when each list
     * arrives.
     */
    private void initViews() {
        _lstFwdUnitIds = new ArrayList<>(1);
        _lstFwdUnitName = new ArrayList<>(1);
        _lstFwdDeptIds = new ArrayList<>(1);
        _lstFwdDeptName = new ArrayList<>(1);
        _lstFwdOfficeIds = new ArrayList<>(1);
        _lstFwdOfficeNames = new ArrayList<>(1);
        _lstFwdDesigIds = new ArrayList<>(1);
        _lstFwdDesignNames = new ArrayList<>(1);
        _lstFwdOfficerIds = new ArrayList<>(1);
        _lstFwdOfficerNames = new ArrayList<>(1);

        _lstCCUnitIds = new ArrayList<>(1);
        _lstCCUnitName = new ArrayList<>(1);
        _lstCCDeptIds = new ArrayList<>(1);
        _lstCCDeptName = new ArrayList<>(1);
        _lstCCOfficerIds = new ArrayList<>(1);
        _lstCCOfficerNames = new ArrayList<>(1);

        attachedFileList = new ArrayList<>(1);
        _spnFwdUnit = _fragmentView.findViewById(R.id.spn_forward_to_unit);
        _spnFwdOfficer = _fragmentView.findViewById(R.id.spn_forward_to_officer);
        _spnFwdOffice = _fragmentView.findViewById(R.id.spn_forward_to_office);
        _spnFwdDesig = _fragmentView.findViewById(R.id.spn_forward_to_desig);
        _spnFwdDept = _fragmentView.findViewById(R.id.spn_forward_to_dept);
        _spnDocType = _fragmentView.findViewById(R.id.spn_doc_type);
        _spnTapalPriority = _fragmentView.findViewById(R.id.spn_tapal_priority);
        _spnLetterType = _fragmentView.findViewById(R.id.spn_letter_type);
        _spnCCUnit = _fragmentView.findViewById(R.id.spn_cc_unit);
        _spnCCDept = _fragmentView.findViewById(R.id.spn_cc_dept);
        _spnCCOfficer = _fragmentView.findViewById(R.id.spn_cc_officer);

        // The fixed dropdowns are filled from literal labels, so they work before any network
        // reply.
        setDocumentTypeSpinner();
        setLetterTypeSpinner();
        setTapalPrioritySpinner();


        _edtOutWordNo = _fragmentView.findViewById(R.id.edt_outword_no);
        _edtLetterFrom = _fragmentView.findViewById(R.id.edt_letter_from);
        _edtContatAddress = _fragmentView.findViewById(R.id.edt_contactaddress);
        _edtTitle = _fragmentView.findViewById(R.id.edt_tapal_title);
        _edtSubject = _fragmentView.findViewById(R.id.edt_subejct);
        _edtCCUnit = _fragmentView.findViewById(R.id.spn_cc_unit);
        _edtCCDept = _fragmentView.findViewById(R.id.spn_cc_dept);
        _edtCCOfficerName = _fragmentView.findViewById(R.id.spn_cc_officer);
        _edtDescription = _fragmentView.findViewById(R.id.edt_tapal_desc);
        _edtPhoneNumber = _fragmentView.findViewById(R.id.edt_contact_no);


        _tvCurrentDate = _fragmentView.findViewById(R.id.tv_tapal_date);
        // getCurrentDate also stores its yyyy-MM-dd result in _strDate, which is sent as
        // application_date. The label shows that value after conversion by AppUtils.
        _tvCurrentDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(getCurrentDate()));

        _txtBuckleNumber = _fragmentView.findViewById(R.id.tv_buckle_number);
        // The buckle number shown here is read back from the label in validateFields and sent as
        // buckle_number.
        _txtBuckleNumber.setText(SharedPrefUtil.getBuckleNo(getMyActivity()));

        _btnSubmit = _fragmentView.findViewById(R.id.btn_tapal_submit);
        _btnSubmit.setOnClickListener(this);
        _btnAttachment = _fragmentView.findViewById(R.id.bt_attachment_tapal);
        _btnAttachment.setOnClickListener(this);
        _rvAttachmentList = _fragmentView.findViewById(R.id.rv_tapal_docs);
        _tvAttachmentCount = _fragmentView.findViewById(R.id.tv_attached_count_tapal);
        _svGenerateTapal = _fragmentView.findViewById(R.id.scrollViewTapal);
        // The row callback gets an action string. "open" opens the stored file path. "delete"
        // removes that row from attachedFileList, notifies the adapter and refreshes the count,
        // which lets the attach button work again below five. Any other action is ignored.
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, (view, position, action) -> {
            if (action.equals("open")) {
                FileOpen.openFile(getMyActivity(), new File(attachedFileList.get(position).getFilePath()));
            } else if (action.equals("delete")) {
                attachedFileList.remove(position);
                feedDocAdapter.notifyDataSetChanged();
                _tvAttachmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
            }
        });
        _rvAttachmentList.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        _rvAttachmentList.setAdapter(feedDocAdapter);
    }

    /**
     * Casts the host to ActivityMain. It returns null once the fragment is detached, which is why
     * the submit callbacks check it before showing a toast. A host of another type would throw
     * ClassCastException here.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Index 0 is the hint row. Selecting Citizen stores "1", Official stores "2", and the hint
     * stores "", which makes validateFields stop with the letter-type toast.
     */
    private void setLetterTypeSpinner() {
        _lstLetterType = new ArrayList<>(1);
        _lstLetterType.add("Select Type");
        _lstLetterType.add("Citizen");
        _lstLetterType.add("Official");
        SpinnerAdapter adapterLetterType = new SpinnerAdapter(getMyActivity(), _lstLetterType)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
                    view = tv;
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                } else {
                    view = super.getDropDownView(position, null, parent);
                }
                // Turns off the dropdown list's vertical scroll bar each time a row is built.
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        _spnLetterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    _strLetterType = "" + position;
                } else {
                    _strLetterType = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnLetterType.setAdapter(adapterLetterType);
    }

    /**
     * Letter maps to "1" and File to "2". The hint maps to "", and validateFields checks this
     * field first of all.
     */
    private void setDocumentTypeSpinner() {
        _lstDocType = new ArrayList<>(1);
        _lstDocType.add("Select Type");
        _lstDocType.add("Letter");
        _lstDocType.add("File");
        SpinnerAdapter adapterDocType = new SpinnerAdapter(getMyActivity(), _lstDocType)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    _strDocType = "" + position;
                } else {
                    _strDocType = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnDocType.setAdapter(adapterDocType);
    }

    /**
     * Positions become the sent value: Very IMP "1", High "2", Medium "3", Low "4", Confidential
     * "5". The hint gives "".
     */
    private void setTapalPrioritySpinner() {
        _lstTapalPriority = new ArrayList<>(1);
        _lstTapalPriority.add("Select Priority");
        _lstTapalPriority.add("Very IMP");
        _lstTapalPriority.add("High");
        _lstTapalPriority.add("Medium");
        _lstTapalPriority.add("Low");
        _lstTapalPriority.add("Confidential");
        SpinnerAdapter adapterTapalPriority = new SpinnerAdapter(getMyActivity(), _lstTapalPriority)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnTapalPriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    _strTapalprority = "" + position;
                } else {
                    _strTapalprority = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnTapalPriority.setAdapter(adapterTapalPriority);
    }

    /**
     * Rebuilt each time the unit list arrives. Choosing a real unit stores its id and requests
     * that unit's departments. Choosing the hint clears only this id. Department, office,
     * designation and officer ids picked earlier keep their values until their own spinners report
     * a new selection.
     */
    private void setForwardUnitSpinner() {
        SpinnerAdapter adapterUnitName = new SpinnerAdapter(getMyActivity(), _lstFwdUnitName)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnFwdUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    // position indexes the id list directly because it is aligned with the name
                    // list, placeholder included.
                    _strFwdUnitId = _lstFwdUnitIds.get(position);
                    getDeptList();
                } else {
                    _strFwdUnitId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnFwdUnit.setAdapter(adapterUnitName);
    }

    /**
     * Choosing a department stores its id and loads its offices. getDesigList and getOfficersList
     * also send this id as subunit_id, so it has to stay set for the later links.
     */
    private void setForwardDeptSpinner() {
        SpinnerAdapter adapterDeptName = new SpinnerAdapter(getMyActivity(), _lstFwdDeptName)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnFwdDept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    _strFwdDeptId = _lstFwdDeptIds.get(position);
                    getOfficeList();
                } else {
                    _strFwdDeptId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnFwdDept.setAdapter(adapterDeptName);
    }

    /**
     * Picking an office loads designations filtered by both the current department and this
     * office.
     */
    private void setForwardOfficesSpinner() {
        SpinnerAdapter adapterOfficeName = new SpinnerAdapter(getMyActivity(), _lstFwdOfficeNames)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnFwdOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    _strFwdOfficeId = _lstFwdOfficeIds.get(position);
                    getDesigList();
                } else {
                    _strFwdOfficeId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnFwdOffice.setAdapter(adapterOfficeName);
    }

    /**
     * Picking a designation loads officers filtered by department, office and designation
     * together. All three ids are read when the request is sent.
     */
    private void setForwardDesignSpinner() {
        SpinnerAdapter adapterDesignation = new SpinnerAdapter(getMyActivity(), _lstFwdDesignNames)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnFwdDesig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    _strFwdDesigId = _lstFwdDesigIds.get(position);
                    getOfficersList();
                } else {
                    _strFwdDesigId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnFwdDesig.setAdapter(adapterDesignation);
    }

    /**
     * Last link of the forward chain. It only records the officer id, which is sent as
     * forward_to_emp_id and must be non-empty for validateFields to pass.
     */
    private void setForwardOfficersSpinner() {
        SpinnerAdapter adapterOfficerName = new SpinnerAdapter(getMyActivity(), _lstFwdOfficerNames)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnFwdOfficer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    _strFwdofficerId = _lstFwdOfficerIds.get(position);
                } else {
                    _strFwdofficerId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnFwdOfficer.setAdapter(adapterOfficerName);
    }


    /**
     * Fills the forward unit lists from city_id and city_name pairs. Both lists are reset to the
     * placeholder before parsing. If the reply lacks success "1" or does not parse, they keep only
     * the placeholder and setForwardUnitSpinner is not called.
     */
    private void getUnitList() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstFwdUnitName.clear();
                            _lstFwdUnitIds.clear();
                            _lstFwdUnitName.add(0, getMyActivity().getString(R.string.please_select_unit));
                            _lstFwdUnitIds.add(0, "0");
                            JSONObject jsonObject = new JSONObject(response);
                            // success is compared as text, ignoring case, against "1". A missing
                            // key throws JSONException, which the catch only prints.
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jobj = array.getJSONObject(i);
                                    String id = jobj.getString("city_id");
                                    String name = jobj.getString("city_name");
                                    _lstFwdUnitIds.add(id);
                                    _lstFwdUnitName.add(name);
                                }
                                setForwardUnitSpinner();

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
                Map<String, String> parameters = new LinkedHashMap<String, String>(1);
                parameters.put("state_id", "19");
                return parameters;
            }
        };
        //Adding request to the queue
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the chosen unit id as unit_id and fills the department lists from id and unit_name
     * pairs. On success it rebinds the department spinner.
     */
    private void getDeptList() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_list_of_dept.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstFwdDeptIds.clear();
                            _lstFwdDeptName.clear();
                            _lstFwdDeptName.add(0, "Select Dept");
                            _lstFwdDeptIds.add(0, "0");

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject jobj = array.getJSONObject(i);
                                    String id = jobj.getString("id");
                                    String unitName = jobj.getString("unit_name");
                                    _lstFwdDeptIds.add(id);
                                    _lstFwdDeptName.add(unitName);
                                }
                                setForwardDeptSpinner();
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
                Map<String, String> parameters = new LinkedHashMap<String, String>(1);
                parameters.put("unit_id", _strFwdUnitId);
                return parameters;
            }
        };
        //Adding request to the queue
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the department id as subunit_id. Offices come back as subprofile_id and role_name
     * pairs.
     */
    private void getOfficeList() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_list_of_offices.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstFwdOfficeIds.clear();
                            _lstFwdOfficeNames.clear();
                            _lstFwdOfficeNames.add(0, "Select Office");
                            _lstFwdOfficeIds.add(0, "0");
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jobj = array.getJSONObject(i);
                                    String id = jobj.getString("subprofile_id");
                                    String name = jobj.getString("role_name");
                                    _lstFwdOfficeIds.add(id);
                                    _lstFwdOfficeNames.add(name);
                                }
                                setForwardOfficesSpinner();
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
                Map<String, String> parameters = new LinkedHashMap<String, String>(1);
                parameters.put("subunit_id", _strFwdDeptId);
                return parameters;
            }
        };
        //Adding request to the queue
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Filters designations by department and office. Rows are read as desig_master_id and
     * designation_name.
     */
    private void getDesigList() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_list_of_desig.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstFwdDesigIds.clear();
                            _lstFwdDesignNames.clear();
                            _lstFwdDesignNames.add(0, "Select Designation");
                            _lstFwdDesigIds.add(0, "0");
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jobj = array.getJSONObject(i);
                                    String id = jobj.getString("desig_master_id");
                                    String name = jobj.getString("designation_name");
                                    _lstFwdDesigIds.add(id);
                                    _lstFwdDesignNames.add(name);
                                }
                                setForwardDesignSpinner();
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
                Map<String, String> parameters = new LinkedHashMap<String, String>(1);
                parameters.put("subunit_id", _strFwdDeptId);
                parameters.put("sub_profile_id", _strFwdOfficeId);
                return parameters;
            }
        };
        //Adding request to the queue
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Filters officers by department, office and designation. Each row gives an id and a fullname.
     */
    private void getOfficersList() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_officer_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            _lstFwdOfficerIds.clear();
                            _lstFwdOfficerNames.clear();
                            _lstFwdOfficerNames.add(0, "Select Officer");
                            _lstFwdOfficerIds.add(0, "0");
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jobj = array.getJSONObject(i);
                                    String id = jobj.getString("id");
                                    String name = jobj.getString("fullname");
                                    _lstFwdOfficerIds.add(id);
                                    _lstFwdOfficerNames.add(name);
                                }
                                setForwardOfficersSpinner();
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
                Map<String, String> parameters = new LinkedHashMap<String, String>(1);
                parameters.put("subunit_id", _strFwdDeptId);
                parameters.put("sub_profile_id", _strFwdOfficeId);
                parameters.put("designation_master_id", _strFwdDesigId);
                return parameters;
            }
        };
        //Adding request to the queue
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Formats the device clock as yyyy-MM-dd with the app locale. As a side effect it stores the
     * result in _strDate, the value later sent as application_date.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date todate = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        _strDate = formatter.format(todate);
        return _strDate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_attachment_tapal:
                // The limit is checked when the menu is about to open, not when a file arrives.
                // With four files the menu opens and a fifth can be added; with five, this dialog
                // appears instead.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getMyActivity());
                    alertDialog.setMessage(getMyActivity().getString(R.string.you_can_not_attach_more_than_five_file));
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(getMyActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
                break;

            case R.id.btn_tapal_submit:
                // Submit posts only when every check passes. validateFields also refreshes the
                // _str fields that generateTapal's getParams reads, so it has to run first.
                if (validateFields()) {
                    generateTapal();
                }
                break;
        }
    }

    /**
     * Copies every text field into the _str fields that getParams later sends, so it must run
     * before generateTapal. It also resets the CC names to "" on every call; the CC ids keep what
     * the CC pickers set.
     */
    private boolean validateFields() {
        _strBuckleNo = _txtBuckleNumber.getText().toString();
        _strCCUnit = "";
        _strCCDept = "";
        _strCCOfficerName = "";
        _strPhoneNumber = _edtPhoneNumber.getText().toString();
        _strContactAddress = _edtContatAddress.getText().toString();
        _strLetterFrom = _edtLetterFrom.getText().toString();
        _strOutwordNo = _edtOutWordNo.getText().toString();
        _strSubject = _edtSubject.getText().toString();
        _strTitle = _edtTitle.getText().toString();
        _strDecription = _edtDescription.getText().toString();

        // An empty buckle number is allowed and sent as "".
        if (AppUtils.isEmpty(_strBuckleNo)) {
            _strBuckleNo = "";
        }
        // Checks run in this fixed order and stop at the first failure, so each tap shows at most
        // one toast. The unit id is checked after the department, designation, office and officer
        // ids.
        if (AppUtils.isEmpty(_strDocType)) {
            Toast.makeText(getMyActivity(), "Please, Select Document Type.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strFwdDeptId)) {
            Toast.makeText(getMyActivity(), "Please, Select Department.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strFwdDesigId)) {
            Toast.makeText(getMyActivity(), "Please, Select Designation.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strFwdOfficeId)) {
            Toast.makeText(getMyActivity(), "Please, Select Office.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strFwdofficerId)) {
            Toast.makeText(getMyActivity(), "Please, Select Officer.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strFwdUnitId)) {
            Toast.makeText(getMyActivity(), "Please, Select Unit.", Toast.LENGTH_SHORT).show();
            return false;
        }if (AppUtils.isEmpty(_strLetterFrom)) {
            Toast.makeText(getMyActivity(), "Please, Enter letter from.", Toast.LENGTH_SHORT).show();
            return false;
        }if (AppUtils.isEmpty(_strLetterType)) {
            Toast.makeText(getMyActivity(), "Please, Select Letter Type.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strSubject)) {
            Toast.makeText(getMyActivity(), "Please, Enter Subject.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strTapalprority)) {
            Toast.makeText(getMyActivity(), "Please, Select Priority.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strTitle)) {
            Toast.makeText(getMyActivity(), "Please, Enter Title.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isEmpty(_strDecription)) {
            Toast.makeText(getMyActivity(), "Please, Enter Description.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The contact number is optional. When given it must have at least 10 characters: "98765"
        // is rejected, while a 12-character value passes, because there is no upper bound or digit
        // check here.
        if (!AppUtils.isEmpty(_strPhoneNumber)) {
            if (_strPhoneNumber.length() < 10) {
                Toast.makeText(getMyActivity(), "Contact Number should be 10 digit.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the wait dialog and posts the form. Both callbacks dismiss the dialog before doing
     * anything else, so it never outlives the request.
     */
    private void generateTapal() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_new_tapal.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        if (response != null) {
                            try {
                                if (response!=null) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String success = jsonObject.getString("success");
                                    // optString returns "" when "data" is absent, so after a reply
                                    // that parses, _newTapalId is never null.
                                    _newTapalId = jsonObject.optString("data");
                                    // PDF generation starts only after the response parses as
                                    // JSON with success "1"; a failure shows the server's text. A
                                    // parse failure lands in the catch below and no PDF is made.
                                    if (success.equalsIgnoreCase("1")) {
                                        new GeneratePDF().execute();
                                    } else if (getMyActivity() != null) {
                                        Toast.makeText(getMyActivity(), AppUtils.isEmpty(_newTapalId) ? jsonObject.optString("message") : _newTapalId, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    error.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The error toast is skipped once the fragment has no host activity.
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("outward_number", _strOutwordNo);
                // sevarth_no is read from shared preferences at send time. The other values come
                // from the fields that validateFields and the spinners set.
                params.put("sevarth_no", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("application_date", _strDate);
                params.put("buckle_number", _strBuckleNo);
                params.put("applicant_type", _strLetterType);
                params.put("applicant_name", _strLetterFrom);
                params.put("priority_type", _strTapalprority);
                params.put("document_type", _strDocType);
                params.put("title", _strTitle);
                params.put("subject", _strSubject);
                params.put("description", _strDecription);
                params.put("forward_to_unit", _strFwdUnitId);
                params.put("forward_to_profile", _strFwdOfficeId);
                params.put("forward_to", _strFwdDeptId);
                params.put("forward_to_dept", _strFwdDeptId);
                params.put("applicant_contact_number", _strPhoneNumber);
                params.put("contact_address", _strContactAddress);
                params.put("forward_to_designation", _strFwdDesigId);
                params.put("forward_to_emp_id", _strFwdofficerId);
                // The CC ids are optional. When a CC spinner is left on its hint, "" is sent for
                // it.
                params.put("cc_unit", _strCCUnitId);
                params.put("cc_subunit", _strCCDeptId);
                params.put("cc_employee", _strCCOfficeId);
                // Attachments go out as one string form field holding a JSON array of objects with
                // tapal_attachment and tapal_attachment_base64, one per list entry in list order.
                // With no attachments the field is "[]".
                JSONArray array = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("tapal_attachment", attachedFileList.get(i).getFileName());
                        jsonObject.put("tapal_attachment_base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    array.put(jsonObject);
                }
                params.put("attachment", String.valueOf(array));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private File filepath;

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getMyActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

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

    private File mPhotoFile;

    /**
     * Shows a small dialog with document, camera and gallery buttons. Each button closes the
     * dialog after acting, whether it started a picker or only asked for permissions.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton doc = dialog.findViewById(R.id.attachment_document);
        ImageButton camera = dialog.findViewById(R.id.attachment_camera);
        ImageButton gallery = dialog.findViewById(R.id.attachment_gallery);

        doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens only when both storage permissions are already granted.
                // Otherwise this tap only asks for them, and the user taps again after granting.
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });

        camera.setOnClickListener(view -> {
            // Below API 30, the camera needs camera and both storage permissions. From API 30,
            // only the camera permission is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full-size photo to a fixed temp.jpg under mPolice, and
                    // every capture reuses it. onActivityResult reads the photo back through
                    // filepath.
                    filepath = new File(_strMainPath + "/mPolice/" + "temp.jpg");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // From API 30 the folder is created first, then filepath is rebuilt inside
                        // it. On older versions the parent of the root-based path is created
                        // instead.
                        filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice");
                        filepath.mkdirs();
                        filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice", "temp.jpg");
                    } else {
                        filepath.getParentFile().mkdirs();
                    }
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The photo's URI is shared through FileProvider with the package name as
                    // authority, so the manifest must declare a provider with that authority. Any
                    // exception from this block is swallowed, and the tap then starts no camera.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), ApplicationData.mMainContext.getPackageName(), filepath));
                    startActivityForResult(intent, CAMERA_CAPTURE);
                } catch (Exception ignored) {
                }
            }
            dialog.dismiss();
        });

        gallery.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Picks from the shared images collection. The result comes back under
                // REQUEST_GALLERY_PHOTO and is copied by AsyncTaskAttachFile like a document.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Codes that route onActivityResult: CAMERA_CAPTURE, REQUEST_GALLERY_PHOTO and REQUEST_DOC
     * each lead to one branch there.
     */
    private static final int CAMERA_CAPTURE = 103;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private static final int REQUEST_DOC = 2222;

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimetypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String picturePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only this branch checks RESULT_OK. It turns the captured photo into a JPEG with a
            // unique name: E_TAPAL_MODULE_, then a ddMMyyyy_HHmmss stamp, then a random suffix
            // from 0 to 9999. Two shots in the same second will almost always get different names.
            if (requestCode == CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Random r = new Random();
                int randomNumber = r.nextInt(10000);
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
                String date_filename = sdf.format(Calendar.getInstance().getTime());
                String fileName = "E_TAPAL_MODULE_" + date_filename + "_" + randomNumber + ".jpg";
                File temp_pic = null;
                temp_pic = new File(_strMainPath + "/mpolice", fileName);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    temp_pic = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice");
                    temp_pic.mkdirs();
                    temp_pic = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice", fileName);
                } else {
                    // Below API 30, mkdirs runs on the file path itself. That creates the parent
                    // folder plus an empty directory with the file's name, and the
                    // exists-and-delete step below removes that empty directory so the JPEG can be
                    // written at the path.
                    temp_pic.mkdirs();
                }
                if (temp_pic.exists()) {
                    temp_pic.delete();
                }
                picturePath = temp_pic.getAbsolutePath();
                // Reads the full-size capture from the shared temp.jpg and passes it through
                // Utility.createImage. It then adds a copy to the device gallery through
                // MediaStore and writes the result as JPEG at quality 90 into temp_pic.
                Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                bitmap = Utility.createImage(bitmap);
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");
                try {
                    FileOutputStream out = new FileOutputStream(temp_pic);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(temp_pic.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The file length decides whether anything is attached. A missing or empty output
                // gives size 0, and the attach step is skipped without a message.
                int size = (int) temp_pic.length();
                byte[] bytes = new byte[size];
                if (size > 0) {
                    try {
                        fis.read(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Base64.DEFAULT breaks the output into lines, and this text goes into the
                    // JSON payload as it is.
                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    AttachedFileModule fileModule = new AttachedFileModule();
                    fileModule.setFileName(fileName);
                    fileModule.setBase64(attachment_base64);
                    fileModule.setFilePath(temp_pic.getAbsoluteFile().getPath());
                    attachedFileList.add(fileModule);
                    _tvAttachmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    _tvAttachmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    feedDocAdapter.setData(attachedFileList);
                    _rvAttachmentList.setVisibility(View.VISIBLE);
                    feedDocAdapter.notifyDataSetChanged();
                }
                if (fis != null) {
                    fis.close();
                }
            } else if (requestCode == REQUEST_DOC) {
                new AsyncTaskAttachFile(data.getData()).execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                new AsyncTaskAttachFile(data.getData()).execute();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attachmentGallery(Intent data, int requestCode) {
        String type;
        try {
            if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_GALLERY_PHOTO || Objects.requireNonNull(data.getData()).toString().contains("image")) {
                type = "img";
            } else
                type = "vid";
            File photoFile;
            if (requestCode == REQUEST_TAKE_PHOTO) {
                photoFile = mPhotoFile;
            } else {
                photoFile = new File(getRealPathFromUri(data.getData()));
            }
            if (requestCode == 7 && photoFile.getName().split("\\.")[photoFile.getName().split("\\.").length - 1].matches("(?i)gif|png|jpg|jpeg")) {
                type = "img";
            }

            String requiredPath = getResources().getString(R.string.app_name) + (type.equals("img") ? "Images" : "");
            String fileType = photoFile.getName().split("\\.")[photoFile.getName().split("\\.").length - 1];

            // Look for the file on other storage volumes when the primary path is missing
            if (!photoFile.exists()) {
                File storageRoot = new File("/storage");
                File[] dirs = storageRoot.listFiles();
                if (photoFile.getAbsolutePath().contains("emulated/0")) {
                    for (File dir : dirs) {
                        if (!dir.getName().equals("")) {
                            if (new File(photoFile.getAbsolutePath().replaceFirst("emulated/0", dir.getName())).exists()) {
                                photoFile = new File(photoFile.getAbsolutePath().replaceFirst("emulated/0", dir.getName()));
                                break;
                            }
                        }
                    }
                }
            }

            if (photoFile.length() < 1024 * 1024 * 8) {
                String fileName;
                if (!photoFile.exists()) {
                    Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                } else {
                    fileName = photoFile.getName();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(photoFile.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    int size = (int) photoFile.length();
                    byte[] bytes = new byte[size];
                    if (size > 0) {
                        try {
                            fis.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        AttachedFileModule fileModule = new AttachedFileModule();
                        fileModule.setFileName(fileName);
                        fileModule.setBase64(attachment_base64);
                        fileModule.setFilePath(photoFile.getAbsoluteFile().getPath());
                        attachedFileList.add(fileModule);
                        _tvAttachmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                        _tvAttachmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                        _rvAttachmentList.setLayoutManager(layoutManager);
                    } else {
                        Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                    }
                }
            } else
                Toast.makeText(getMyActivity(), R.string.file_size_limit, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a content URI into a local file off the main thread, then, back on the main thread,
     * encodes it and appends it to the attachment list. As a non-static inner class, it reads and
     * writes the fragment's attachedFile, list and views directly.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        Uri returnUri;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri = returnUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled. It is dismissed in both branches of
            // onPostExecute.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Reads the whole local copy back, Base64-encodes it and appends a new
            // AttachedFileModule named after the display name. Picking the same file twice gives
            // two entries that point at the same local path.
            String fileName = attachedFile.getName();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            int size = (int) attachedFile.length();
            byte[] bytes = new byte[size];
            // A zero-length or absent copy shows the file_does_not_exist toast and adds nothing.
            if (size > 0) {
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule fileModule = new AttachedFileModule();
                fileModule.setFileName(fileName);
                fileModule.setBase64(attachment_base64);
                fileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(fileModule);
                _tvAttachmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                _tvAttachmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                _rvAttachmentList.setLayoutManager(layoutManager);
                _rvAttachmentList.setVisibility(View.VISIBLE);
                feedDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        private ProgressDialog pDialog;

        @Override
        protected String doInBackground(String... arg0) {
            // The query, since it only applies to a single document, will only return
            // one row. There's no need to filter, sort, or select fields, since we want
            // all fields for one document.
            Cursor cursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);

            int nameIndex = 0;
            // moveToFirst() returns false if the cursor has 0 rows.  Very handy for
            // "if there's anything to look at, look at it" conditionals.
            if (cursor != null) {
                // Note it's called "Display Name".  This is
                // provider-specific, and might not necessarily be the file name.
                nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }

            // The cursor is positioned on its single row before getString reads the name column
            // below.
            if (cursor != null) {
                cursor.moveToFirst();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Up to API 29 the copy goes to Pictures/Attachment on shared storage, and that
                // folder is not created here. From API 30 it goes to Pictures/Attachment inside
                // the app's external files directory, which is created first. If the stream cannot
                // be opened, FileNotFoundException makes the task return early, and onPostExecute
                // then finds no data to attach.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    dir = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                    dir.mkdirs();
                }
                if (cursor != null) {
                    // Only the last path segment of the display name is kept. A name such as
                    // "docs/report.pdf" becomes "report.pdf", so the copy lands directly in dir.
                    attachedFile = new File(dir, new File(cursor.getString(nameIndex)).getName());
                    cursor.close();
                }
                // The input is opened through the content resolver, so it works for document and
                // media providers alike, not just plain file paths.
                inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                if (attachedFile != null) {
                    outputStream = new FileOutputStream(attachedFile);
                }
            } catch (FileNotFoundException e) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
                return null;
            }

            try {
                // Copies in 4096-byte chunks until read returns -1. When no output file was set,
                // the input is still read to the end.
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;

                while ((read = inputStream.read(buffer)) != -1) {
                    if (outputStream != null)
                        outputStream.write(buffer, 0, read);
                }

                if (outputStream != null)
                    outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory. It then writes it to mPolice/tapal
     * under the chosen base folder, named by the current epoch milliseconds plus ".jpg", and asks
     * the media scanner to index it. It returns the absolute path, or "" if writing fails.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File tapalDirectory = new File(_strMainPath + "/mPolice/tapal");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            tapalDirectory = new File(ApplicationData.mMainContext.getExternalFilesDir("")+ "/mPolice/tapal/");
        } else {
            tapalDirectory = new File(_strMainPath+"/mPolice/tapal");
        }
        // have the object build the directory structure, if needed.
        tapalDirectory.mkdirs();

        try {
            File f = new File(tapalDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(getMyActivity(), new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
            fo.close();
            return f.getAbsolutePath();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Encodes the text as a QR code of QRcodeWidth by QRcodeWidth. It returns null when the
     * encoder rejects the input with IllegalArgumentException.
     */
    private Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(Value, BarcodeFormat.QR_CODE, QRcodeWidth, QRcodeWidth, null);

        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }

        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                // Each module becomes one pixel, black when set and white when clear, using the
                // app's color resources.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        ContextCompat.getColor(getMyActivity(), R.color.black) : ContextCompat.getColor(getMyActivity(), R.color.White);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The row stride is the literal 500, equal to QRcodeWidth, so each row in pixels is
        // assumed to be exactly QRcodeWidth wide.
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Builds the tapal PDF on the GeneratePDF background thread. A QR image of _newTapalId goes at
     * the top, then a bitmap of the id as text. Exceptions are printed rather than thrown, so
     * GeneratePDF always continues to its print dialog.
     */
    private void generatePdfSend() {
        Document document;

        try {
            // create a new document
            document = new Document(PageSize.A4, 65, 36, 36, 36);

            document.open();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date_filename = sdf.format(Calendar.getInstance().getTime());
            File folder = new File(_strMainPath + "/mPolice/tapal");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                folder = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/tapal/");
            } else {
                folder = new File(_strMainPath+"/mPolice/tapal");
            }
            folder.mkdirs();
            // The PDF name is the user ID followed directly by a yyyyMMdd_HHmmss stamp, with no
            // separator, then ".pdf". pdfFile and pdfName must be built from the same values.
            pdfFile = new File(folder, SharedPrefUtil.getUserId(getMyActivity()) + date_filename + ".pdf");
            pdfName = SharedPrefUtil.getUserId(getMyActivity()) + date_filename + ".pdf";
            // The page event draws MyFooter's header text at the end of each page, just above the
            // top margin.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            // call the footer event of the writer
            writer.setPageEvent(new MyFooter());
            document.open();
            Paragraph paragraph = new Paragraph();
            Paragraph paragraph2 = new Paragraph();
            try {
                Font font2 = FontFactory.getFont(FontFactory.TIMES_ROMAN, 14, Font.BOLD | Font.UNDERLINE);
                paragraph.setFont(font2);
                paragraph2.setFont(font2);
                // The QR image makes a round trip: encoded to a bitmap, saved as a JPEG through
                // saveImage, then decoded from that file.
                String path = saveImage(TextToImageEncode(_newTapalId));
                File imgFile = new File(path);
                paragraph.setAlignment(Element.ALIGN_LEFT);
                Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(imgFile));
                // Each side is divided by 8 with integer division. A 500-pixel square QR image
                // becomes 500 / 8 = 62 pixels per side before it goes into the PDF as PNG.
                bmp = Bitmap.createScaledBitmap(bmp, bmp.getHeight() / 8, bmp.getWidth() / 8, false);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image img = Image.getInstance(stream.toByteArray());
                // The chunk offsets shift the image 5 points right and 120 points down from the
                // text baseline.
                paragraph.add(new Chunk(img, 5, -120));
                paragraph.setFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 14, Font.NORMAL));
                try {
                    ByteArrayOutputStream textStream = new ByteArrayOutputStream();
                    // The id is also drawn as bold 14-pixel text into a bitmap. It is added below
                    // the QR paragraph after a blank line.
                    Bitmap b = textAsBitmap(_newTapalId, 14f, 2, 200);
                    b = Bitmap.createBitmap(b);
                    b.compress(Bitmap.CompressFormat.JPEG, 100, textStream);
                    Image image = Image.getInstance(textStream.toByteArray());
                    document.add(paragraph);
                    document.add(Chunk.NEWLINE);
                    document.add(image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing the document finishes writing pdfFile. Failures inside the inner blocks are
            // printed and the document is still closed, so the PDF can end up with only part of
            // its content.
            document.close();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Page event that, at the end of each page, draws header() at the left margin 10 points above
     * the top margin, unrotated. The phrase is empty text in Times Roman bold 14.
     */
    class MyFooter extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT, header(), document.left(), document.top() + 10, 0);
        }

        private Phrase footer() {
            Font font = FontFactory.getFont(FontFactory.TIMES_ROMAN, 10, Font.BOLD);
            return new Phrase("", font);
        }

        private Phrase header() {
            Font font = FontFactory.getFont(FontFactory.TIMES_ROMAN, 14, Font.BOLD);
            return new Phrase("", font);
        }
    }

    /**
     * Lays the text out with a fixed wrap width of 435 pixels, so a long id breaks onto more lines
     * and the bitmap grows in height. The bitmap is exactly the layout size, filled white, with
     * the black bold text drawn on it.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textWidth, int textWidtt) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20.0f);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.ascent();
        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), paint, 435, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        Bitmap image = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 5, 5, null);
        mTextLayout.draw(canvas);
        return image;
    }

    /**
     * generatePdfSend sets both on the background thread from the same user id and time stamp, so
     * pdfName is always the file name of pdfFile.
     */
    private File pdfFile;
    String pdfName;

    /**
     * Runs generatePdfSend off the main thread behind a progress dialog. It then asks whether to
     * print, and the new id travels from doInBackground to onPostExecute as the result.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getMyActivity(), "Generating PDF", "Please Wait...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
            builder.setMessage("Do you want to print QR Code? ");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        Intent intent = new Intent(getMyActivity(), ZebraPrinterListActivity.class);
                        // The printer list receives the id under the key "data". This is the value
                        // doInBackground returned, which is _newTapalId.
                        intent.putExtra("data", result);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Choosing No finishes the host activity and leaves the screen without
                    // printing.
                    getMyActivity().finish();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            generatePdfSend();
            return _newTapalId;
        }
    }

    /**
     * Sends the CC department and unit ids and fills the CC officer lists from id and fullname.
     * Unlike the other loaders, it rebinds the spinner even when success is not "1", so a failed
     * reply shows only the placeholder.
     */
    private void getCCOfficersList() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_subunit_employee.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            _lstCCOfficerIds.clear();
                            _lstCCOfficerNames.clear();
                            _lstCCOfficerNames.add(0, "Select Officer");
                            _lstCCOfficerIds.add(0, "0");
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jobj = array.getJSONObject(i);
                                    String id = jobj.getString("id");
                                    String name = jobj.getString("fullname");
                                    _lstCCOfficerIds.add(id);
                                    _lstCCOfficerNames.add(name);
                                }

                            }
                            setCCOfficerSpinner();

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
                Map<String, String> parameters = new LinkedHashMap<String, String>(1);
                parameters.put("sub_unit_id", _strCCDeptId);
                parameters.put("unit_id", _strCCUnitId);
                return parameters;
            }
        };
        //Adding request to the queue
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Stores the chosen CC officer id in _strCCOfficeId, which is sent as cc_employee. The hint
     * stores "".
     */
    private void setCCOfficerSpinner() {
        SpinnerAdapter adapterOfficerName = new SpinnerAdapter(getMyActivity(), _lstCCOfficerNames)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnCCOfficer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    _strCCOfficeId = _lstCCOfficerIds.get(position);
                } else {
                    _strCCOfficeId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnCCOfficer.setAdapter(adapterOfficerName);
    }

    /**
     * Any selection, hint included, reloads the CC officers. Picking the hint sends sub_unit_id as
     * "" with the current CC unit id.
     */
    private void setCCSubUnitSpinner() {
        SpinnerAdapter adapterCCDeptName = new SpinnerAdapter(getMyActivity(), _lstCCDeptName)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnCCDept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    _strCCDeptId = _lstCCDeptIds.get(position);
                } else {
                    _strCCDeptId = "";
                }
                getCCOfficersList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnCCDept.setAdapter(adapterCCDeptName);
    }

    /**
     * Loads CC departments for the chosen CC unit, sent as city_id. Rows are read as id and
     * unit_name.
     */
    private void getCCSubUnitList() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_subunit_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            _lstCCDeptIds.clear();
                            _lstCCDeptName.clear();
                            _lstCCDeptName.add(0, "Select Dept");
                            _lstCCDeptIds.add(0, "0");
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jobj = array.getJSONObject(i);
                                    String id = jobj.getString("id");
                                    String name = jobj.getString("unit_name");
                                    _lstCCDeptIds.add(id);
                                    _lstCCDeptName.add(name);
                                }
                                setCCSubUnitSpinner();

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
                Map<String, String> parameters = new LinkedHashMap<String, String>(1);
                parameters.put("city_id", _strCCUnitId);
                return parameters;
            }
        };
        //Adding request to the queue
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Picking a real CC unit stores its id and loads its departments. Picking the hint clears only
     * the unit id and leaves the department and officer ids as they were.
     */
    private void setCCUnitSpinner() {
        SpinnerAdapter adapterCCUnitName = new SpinnerAdapter(getMyActivity(), _lstCCUnitName)
        {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the hint item
                    EditTextVerdana tv = new EditTextVerdana(GenerateTapalFragment.this.getContext());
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
        _spnCCUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    _strCCUnitId = _lstCCUnitIds.get(position);
                    getCCSubUnitList();
                } else {
                    _strCCUnitId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spnCCUnit.setAdapter(adapterCCUnitName);
    }

    /**
     * Fills the CC unit lists from id and city_name pairs. getParams sends the forward department,
     * office and designation ids as they stand when the request goes out; on the first load from
     * onCreateView, those are the "" values set there.
     */
    private void getCCUniList() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://tapal-api.example/hrms_webservices/twenty_ten/get_all_unit.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            _lstCCUnitIds.clear();
                            _lstCCUnitName.clear();
                            _lstCCUnitName.add(0, "Select Unit");
                            _lstCCUnitIds.add(0, "0");
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jobj = array.getJSONObject(i);
                                    String id = jobj.getString("id");
                                    String name = jobj.getString("city_name");
                                    _lstCCUnitIds.add(id);
                                    _lstCCUnitName.add(name);
                                }
                                setCCUnitSpinner();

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
                Map<String, String> parameters = new LinkedHashMap<String, String>(1);
                parameters.put("subunit_id", _strFwdDeptId);
                parameters.put("sub_profile_id", _strFwdOfficeId);
                parameters.put("designation_master_id", _strFwdDesigId);
                return parameters;
            }
        };
        //Adding request to the queue
        ApplicationData.getInstance().addToRequestQueue(request);
    }
}
