/*
 * Runs a scholarship application form inside the main activity. It pre-fills read-only applicant
 * details from SharedPrefUtil and loads a qualification list into a spinner from a web service.
 * The user adds a child's details, bank details and up to five attachments; camera, document and
 * gallery results arrive through onActivityResult, and each attachment is copied or re-encoded
 * into app storage, Base64-encoded and appended to _lstAttachments, which the RecyclerView adapter
 * displays. The create-PDF button validates the fields and runs GeneratePDF, which draws each line
 * of letter text into a bitmap and places those images into an iText document saved as
 * _flSavedPDFFile. The submit button is enabled only after a PDF is written or, in onResume, once
 * attachedFile is set. uploadFormToServer posts the fields, the attachments as a JSON array and
 * the PDF as Base64 through Volley.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFGirlPostGraduationScholarshipPOJO;
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFQualListModule;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener and spinner-selection listener. Many _str fields are a snapshot
 * taken by validateAllFields, and setPostGraduationPOJOData, generatePDFFromForm and
 * uploadFormToServer read that snapshot later. Validation must therefore run before any of them,
 * or they see null or stale values.
 */
public class GirlPostGraduationScholarship extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{
    private TextViewVerdana _txtViewApplicationdate,_txtViewDesignation,
            _txtViewApplicant,_txtViewDateOFBirth,_txtViweBuckleNumber;
    private EditTextVerdana _edtViewEmailId,_edtViewGirlName,_edtViewDescription,_edtViewBankName
            ,_edtViewBrachNmae,_edtViewIFSCCode,_edtViewAccountNumber;
    private TextViewVerdana _txtViewPoliceAdhikshak,_txtViewPoliceStationName,_txtViewAttchmentCount;
    private Button _btnShowGR,_btnAttacheFile,_btnSubmitForm,_btnCreatePDF;
    private CheckBox _chkAcceptTC;
    private String _strApplicatonDate,_strChildName,_strDescription,_strEmailId;
    private PWFGirlPostGraduationScholarshipPOJO _pwfGirlPostGraduationScholashipPOJO;
    /**
     * Shared with _adapterAttachmentDoc, so every add or remove must be followed by a notify call
     * for the RecyclerView to match. The list the adapter holds is the one setAdapter creates,
     * because setAdapter runs after initialiseAndSetDataViews and replaces the list assigned
     * there.
     */
    private ArrayList<AttachedFileModule> _lstAttachments;
    private RecyclerView _rvAttachmentList;
    private LeaveFormDocAdapter _adapterAttachmentDoc;
    /**
     * Request codes are matched in onActivityResult and onRequestPermissionsResult. The document
     * and gallery codes route picked content into AsyncTaskAttachFile, and CAMERA_CAPTURE routes
     * to the inline JPEG handling.
     */
    private static final int REQUEST_DOC = 2222;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private ArrayList<PWFQualListModule> _lstDegreeObjectList;
    private Spinner _spnListOfDegrees;
    private ArrayList<String> _lstDegrees;
    private String _strDeputUnit;
    private String 	_strBuckleNumber;
    private String _strDateOfBirth,_strDegree;
    private String 	_strAttachmentBase64,_strTransactionId,_strBankName
            ,_strBranchName,_strIFSCCode,_strAccountNumber,_strSelectedDegreeId;
    private String picturePath,_strAttachedFile,_strMainPath,_strDesignation,_strApplicantName,_strUnit;
    private static final int CAMERA_CAPTURE = 103;
    private File attachedFile,_flAttachment,filepath,mPhotoFile;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    /**
     * Both gallery paths use this code: the ACTION_PICK intent started after a permission grant
     * and the ACTION_GET_CONTENT intent started from showMenu. Both results therefore reach the
     * same AsyncTaskAttachFile branch.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    /**
     * The create-PDF click fills this with every attachment name followed by a comma, for example
     * "a.jpg,b.pdf,". generatePDFFromForm removes the trailing comma through _strFileNames.
     */
    private StringBuilder _sbFiles;
    private String _strFileNames;
    /**
     * Assigned by generatePDFFromForm before any bytes are written, and reset to null only when
     * that method catches an exception. GeneratePDF.onPostExecute and the upload parameters both
     * read it, so a null value marks a failed PDF run.
     */
    private File _flSavedPDFFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=AppUtils.SetLanguageView(getMyActivity(),inflater,container,R.layout.fragment_girl_post_graduation_scholarship);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.welfare);
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle. The "refer" value is shown as-is in the reference label.
        String refer = getArguments().getString("refer");
        TextViewVerdana _tvShowReference=view.findViewById(R.id.tv_reference_sch);
        _tvShowReference.setText(refer);
        _spnListOfDegrees = view.findViewById(R.id.spn_gpp_degree);
        _spnListOfDegrees.setOnItemSelectedListener(this);
        // On versions above Nougat this base path switches to the app's external files directory.
        // The camera branch of onRequestPermissionsResult writes temp.jpg under it.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // Order matters here. initSpinner starts an asynchronous request that fills the spinner
        // later. setAdapter needs _rvAttachmentList, which initialiseAndSetDataViews binds, so
        // those two calls cannot swap places.
        initSpinner();
        initialiseAndSetDataViews(view);
        setAdapter();
        return view;
    }

    /**
     * Builds the attachment adapter. Its click callback receives an action string: "open" and
     * "delete" each ask for confirmation in an AlertDialog, and any other action is ignored. The
     * position is captured when the row is clicked and used when the dialog's Yes button runs.
     */
    private void setAdapter() {
        _lstAttachments = new ArrayList<>(1);
        _adapterAttachmentDoc = new LeaveFormDocAdapter(getMyActivity(), _lstAttachments, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position,String action) {
                if(action.equals("open")){
                    AlertDialog _alertDialog = new AlertDialog
                            .Builder(getMyActivity()).create();
                    _alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    _alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                // The file is opened from the stored local path, meaning the copy
                                // written by the camera or AsyncTaskAttachFile, not the original
                                // content URI.
                                File file=new File(_lstAttachments.get(position).getFilePath());
                                FileOpen.openFile(getMyActivity(),file);
                                dialog.dismiss();
                        }
                    });
                    _alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getMyActivity().getString(R.string.no),  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    _alertDialog.show();
                }else if(action.equals("delete")){
                    AlertDialog _alertDialog = new AlertDialog
                            .Builder(getMyActivity()).create();
                    _alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    _alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by index and then redraws the whole list. Example: with two
                            // attachments, deleting one sets the label to "File Attached : 1" in
                            // green. Deleting the last one restores the plain attachment label in
                            // black and hides the list.
                            _lstAttachments.remove(position);
                            _adapterAttachmentDoc.notifyDataSetChanged();
                            if (_lstAttachments.size() < 1) {
                                _txtViewAttchmentCount.setText(R.string.attachment);
                                _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                _rvAttachmentList.setVisibility(View.GONE);
                            } else {
                                if (_lstAttachments.size() > 0) {
                                    _rvAttachmentList.setVisibility(View.VISIBLE);
                                    _txtViewAttchmentCount.setText("File Attached : " + _lstAttachments.size());
                                    _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                                }
                            }
                            Log.v("list",""+_lstAttachments.toString()+_lstAttachments.size());
                            dialog.dismiss();
                        }
                    });
                    _alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getMyActivity().getString(R.string.no),  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    _alertDialog.show();
                }
            }
        });
        _rvAttachmentList.setAdapter(_adapterAttachmentDoc);
        _adapterAttachmentDoc.notifyDataSetChanged();
    }

    /**
     * Binds every view and fills the read-only labels from SharedPrefUtil. A single try block
     * wraps all the steps, so an exception part-way stops the binding and leaves every later field
     * null, and later handlers would then fail on those views.
     */
    private void initialiseAndSetDataViews(View view){
        try{
            _txtViewAttchmentCount=view.findViewById(R.id.tv_attachment_count);
            _txtViewApplicant=view.findViewById(R.id.tv_applicant_name);
            _txtViewApplicant.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
            _txtViewPoliceAdhikshak=view.findViewById(R.id.tv_police_adhikashak);
            // A type flag of "R" selects the police_adhikshak heading. Any other value, including
            // null, selects police_ayukt. Both variants append the city name and a trailing comma.
            if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
                _txtViewPoliceAdhikshak.setText(getString(R.string.police_adhikshak) + " \n " + SharedPrefUtil.getcityname(getMyActivity()) + " ,");
            } else {
                _txtViewPoliceAdhikshak.setText(getString(R.string.police_ayukt) + " \n "+SharedPrefUtil.getcityname(getMyActivity()) + " ,");
            }
            _txtViewPoliceStationName = view.findViewById(R.id.tv_police_station_name);
            _txtViewPoliceStationName.setText(SharedPrefUtil.getcityname(getMyActivity()));
            _txtViewDesignation = view.findViewById(R.id.tv_pg_designation);
            _txtViewDesignation.setText(SharedPrefUtil.getDesignation(getMyActivity()));
            _txtViweBuckleNumber = view.findViewById(R.id.tv_pg_buckle_no);
            _txtViweBuckleNumber.setText(SharedPrefUtil.getBuckleNo(getMyActivity()));
            _txtViewApplicationdate = view.findViewById(R.id.tv_application_date_GPPS);
            _txtViewApplicationdate.setText(getCurrentDate());
            // The same station-name view is looked up again and overwritten with the deputed unit
            // name. The city name set a few steps earlier is therefore replaced on screen.
            _txtViewPoliceStationName = view.findViewById(R.id.tv_police_station_name);
            _txtViewPoliceStationName.setText(SharedPrefUtil.getUserDeputedUnitName(getMyActivity()));
            _txtViewDateOFBirth = view.findViewById(R.id.tv_pg_child_dob);
            _txtViewDateOFBirth.setOnClickListener(this);
            _edtViewGirlName=view.findViewById(R.id.edt_girl_name);
            _edtViewBankName=view.findViewById(R.id.edt_bank_name_gpp);
            _edtViewBrachNmae=view.findViewById(R.id.edt_branch_name_gpp);
            _edtViewIFSCCode=view.findViewById(R.id.edt_ifsc_gpp);
            _edtViewAccountNumber=view.findViewById(R.id.edt_ac_no_gpp);
            _edtViewEmailId=view.findViewById(R.id.edt_email_id);
            _edtViewDescription = view.findViewById(R.id.edt_description);
            _chkAcceptTC = view.findViewById(R.id.chk_agree);
            // The terms checkbox starts checked. Both buttons still re-check it at click time and
            // reject the action if it has been cleared.
            _chkAcceptTC.setChecked(true);
            _btnCreatePDF=view.findViewById(R.id.btn_create_pdf);
            _btnCreatePDF.setOnClickListener(this);
            _btnShowGR=view.findViewById(R.id.btn_help_SGPPS);
            _btnShowGR.setOnClickListener(this);
            _btnSubmitForm=view.findViewById(R.id.btn_form_submit);
            _btnSubmitForm.setOnClickListener(this);
            _btnSubmitForm.setBackgroundColor(ContextCompat.getColor(getMyActivity(),R.color.btn_orange));
            // Submit starts disabled in the orange colour. GeneratePDF.onPostExecute and onResume
            // are the two places that enable it and switch its background to bg_selector.
            _btnSubmitForm.setEnabled(false);
            _btnAttacheFile=view.findViewById(R.id.btn_marksheet_attachment);
            _btnAttacheFile.setOnClickListener(this);
            LinearLayoutManager layoutManager1= new LinearLayoutManager(getMyActivity());
            _rvAttachmentList=view.findViewById(R.id.rv_attachments_docs);
            _rvAttachmentList.setLayoutManager(layoutManager1);
            _lstAttachments=new ArrayList<>();
            _strDeputUnit= SharedPrefUtil.getDeputedUnitName(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty parameter map to the qualification endpoint. On a non-empty response it first
     * inserts a placeholder entry with id "0" and the select_qualification text, then the server
     * items. This keeps index i of _lstDegrees and _lstDegreeObjectList aligned with spinner
     * position i, which onItemSelected depends on. An empty array or a null first element fills
     * nothing and leaves the spinner without an adapter.
     */
    private void initSpinner() {
        _pwfGirlPostGraduationScholashipPOJO=new PWFGirlPostGraduationScholarshipPOJO();
        _lstDegreeObjectList=new ArrayList<>();
        _lstDegrees=new ArrayList<>();
        LinkedHashMap<String,String> _hashMap=new LinkedHashMap<>(1);
        CallWebservice.getWebservice(false,getMyActivity(),Request.Method.POST,"https://api.example/hrms_webservices/twenty_ten/get_qualification_list.php",_hashMap, new VolleyResponseListener<PWFQualListModule>() {
            @Override
            public void onResponse(PWFQualListModule[] obj, String response) {
                if (obj.length > 0 && obj[0] != null) {
                    PWFQualListModule _qualObjectOther = new PWFQualListModule();
                    _qualObjectOther.setId("0");
                    _qualObjectOther.setQualification_name(getString(R.string.select_qualification));
                    _lstDegreeObjectList.add(_qualObjectOther);
                    _lstDegrees.add(getMyActivity().getString(R.string.select_qualification));
                    for (PWFQualListModule _qualObject : obj) {
                        _lstDegreeObjectList.add(_qualObject);
                        _lstDegrees.add(_qualObject.getQualification_name());
                    }
                    Log.v("quallist",_lstDegreeObjectList.toString());
                    setDataToSpinner(_lstDegrees);
                }
            }

            @Override
            public void onError(String errorType) {
                // The error type string from CallWebservice is shown to the user directly as a
                // toast.
                Toast.makeText(getMyActivity(),errorType, Toast.LENGTH_LONG).show();
            }
        },PWFQualListModule[].class);
    }

    /**
     * The placeholder at position 0 is still the initially selected item, so the closed spinner
     * shows it while the drop-down hides it. Other rows pass null instead of convertView to super,
     * so a recycled zero-height placeholder view is not reused for a real row.
     */
    private void setDataToSpinner(ArrayList<String> lstDegrees) {
        SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), lstDegrees) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position == 0) {
                    // Hide the "select" placeholder row in the drop-down
                    TextViewVerdana tv = new TextViewVerdana(GirlPostGraduationScholarship.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        _spnListOfDegrees.setAdapter(adapter);
    }

    /**
     * Formats today's date as dd-MM-yyyy in the app locale, then passes the text through
     * AppUtils.convertDateyyyymmddToddmmyyyy. If any step throws, the method returns "1". The
     * result fills the application-date label and the date line of the PDF.
     */
    public String getCurrentDate() {
        String formattedDate = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
            formattedDate = simpleDateFormat.format(calendar.getTime());
            formattedDate=AppUtils.convertDateyyyymmddToddmmyyyy(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
            formattedDate = "1";
        }
        return formattedDate;
    }

    /**
     * Every handler goes through this cast. getActivity() returns null once the fragment is
     * detached, so asynchronous callbacks that arrive after that point fail when they dereference
     * the result.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_marksheet_attachment:
                // Allows at most five attachments. Example: with four attached, the menu opens and
                // a fifth can be added. With five attached, a non-cancellable alert is shown
                // instead.
                if (_lstAttachments.size() < 5) {
                    showMenu();
                }else{
                    AlertDialog.Builder _builderMessage = new AlertDialog.Builder(getMyActivity());
                    _builderMessage.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    _builderMessage.setCancelable(false);
                    _builderMessage.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = _builderMessage.create();
                    alertDialog.show();
                }
                break;
            case R.id.btn_form_submit:
                // Submit requires a network connection and a validation result of 1. It then
                // copies the snapshot into the POJO and, when the terms box is checked, sets the
                // accept flag and shows a ready toast.
                if(AppUtils.isConnectedToNetwork(getMyActivity())){
                    int result=validateAllFields();
                    if(result==1) {
                        setPostGraduationPOJOData();
                        if (_chkAcceptTC.isChecked()) {
                            _pwfGirlPostGraduationScholashipPOJO.setAcceptFlag(1);
                            Toast.makeText(getMyActivity(), "form is ready to upload ", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                }else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_create_pdf:
                // The PDF path does not need a network connection. Validation guarantees at least
                // one attachment, so the comma-joined name string is never empty when
                // generatePDFFromForm trims its last character.
                int result=validateAllFields();
                if(result==1){
                    if (_chkAcceptTC.isChecked()) {
                        _sbFiles = new StringBuilder();
                        for (AttachedFileModule dt : _lstAttachments) {
                            String _strAttachFile = dt.getFileName();
                            _sbFiles.append(_strAttachFile);
                            _sbFiles.append(",");
                        }
                        _strFileNames = _sbFiles.toString();
                        new    GeneratePDF().execute();
                    }else{
                        Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_pg_child_dob:
                // The soft keyboard is hidden first so it does not cover the date picker dialog
                // that opens next.
                hideKeyboard(v);
                selectDateFromDatePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Positions above 0 index both parallel lists directly. Position 0 resets the degree text to
     * the placeholder string and the id to empty, and validateAllFields rejects that placeholder
     * by string comparison.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(position>0){
            _strDegree = _lstDegrees.get(position);
            _strSelectedDegreeId =_lstDegreeObjectList.get(position).getId();
        }else{
            _strDegree=getString(R.string.select_qualification);
            _strSelectedDegreeId="";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The picker opens on today's date. monthOfYear is zero-based, just as Calendar.set expects,
     * so choosing 5 March 2010 calls set(2010, 2, 5). The result is formatted with the dd-MM-yyyy
     * pattern, stored in _strDateOfBirth and shown in the date-of-birth label.
     */
    private void selectDateFromDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getMyActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                _strDateOfBirth = AppUtils.formatDateForDisplay(newDate.getTime(),"dd-MM-yyyy");
                _txtViewDateOFBirth.setText(_strDateOfBirth);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * First copies every view's text into the shared _str fields, even when a check later fails.
     * It then checks in a fixed order: application date, birth date, email present, email format,
     * child name, degree, at least one attachment, bank name, branch, account number, IFSC code
     * and description. The first failure shows a message and returns 0; only a full pass returns
     * 1. Bank fields are not trimmed, so whitespace-only input counts as filled.
     */
    private int validateAllFields() {
        _strApplicatonDate = _txtViewApplicationdate.getText().toString();
        _strDesignation=_txtViewDesignation.getText().toString();
        _strUnit = SharedPrefUtil.getcityname(getMyActivity());
        _strApplicantName=_txtViewApplicant.getText().toString();
       _strEmailId=_edtViewEmailId.getText().toString().trim();
        _strChildName=_edtViewGirlName.getText().toString().trim();
        _strDescription=_edtViewDescription.getText().toString().trim();
        _strDateOfBirth=_txtViewDateOFBirth.getText().toString().trim();
        _strIFSCCode=Objects.requireNonNull(_edtViewIFSCCode.getText()).toString();
        _strBankName=Objects.requireNonNull(_edtViewBankName.getText()).toString();
        _strBranchName=Objects.requireNonNull(_edtViewBrachNmae.getText()).toString();
        _strAccountNumber=Objects.requireNonNull(_edtViewAccountNumber.getText()).toString();
        _strBuckleNumber=_txtViweBuckleNumber.getText().toString();
        if(_strBuckleNumber==null){
            _strBuckleNumber=" ";
        }
        if (TextUtils.isEmpty(_strApplicatonDate)) {
            Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        }
        if (TextUtils.isEmpty(_strDateOfBirth)) {
            Toast.makeText(getMyActivity(), R.string.date_of_birth_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        }
        if (TextUtils.isEmpty(_strEmailId)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (!isValidEmail(_strEmailId)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(_strChildName)) {
            _edtViewGirlName.setError(getString(R.string.child_name_cant_be_empty));
            _edtViewGirlName.setFocusable(true);

            Toast.makeText(getMyActivity(), R.string.child_name_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // _strDegree stays null until the spinner reports a selection, which happens only after
        // the qualification list has loaded. Both that case and the placeholder text are rejected
        // here.
        if (_strDegree == null || _strDegree.equalsIgnoreCase(getString(R.string.select_qualification))) {
            _spnListOfDegrees.setFocusable(true);
            _spnListOfDegrees.requestFocus();
            Toast.makeText(getMyActivity(), R.string.enter_education_details, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (_lstAttachments.isEmpty()) {
            Toast.makeText(getMyActivity(),R.string.please_attach_file, Toast.LENGTH_SHORT).show();
            return 0;
        }   else if(TextUtils.isEmpty(_strBankName)){
            _edtViewBankName.setError(getMyActivity().getString(R.string.enter_bank_name));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show();
            return 0;
        }else if(TextUtils.isEmpty(_strBranchName)){
            _edtViewBrachNmae.setError(getMyActivity().getString(R.string.enter_branch_name));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show();
            return 0;
        }
        else if(TextUtils.isEmpty(_strAccountNumber)){
            _edtViewAccountNumber.setError(getMyActivity().getString(R.string.enter_acc_no));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show();
            return 0;
        }
        else if(TextUtils.isEmpty(_strIFSCCode)){
            _edtViewIFSCCode.setError(getMyActivity().getString(R.string.enter_ifs_code));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show();
            return 0;
        }
        else if (TextUtils.isEmpty(_strDescription)) {
            _edtViewDescription.setError(getString(R.string.description_cant_be_empty));
            _edtViewDescription.setFocusable(true);
            Toast.makeText(getMyActivity(),R.string.please_enter_file_description, Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        checkAndRequestPermissions();
    }
    /**
     * Collects whichever of the five listed permissions are not yet granted and requests them in
     * one batch with request code 1. The request goes through the activity, and code 1 is not
     * among the cases this fragment's onRequestPermissionsResult handles.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        int permissionCheck;
        List<String> permissionNeeded = new ArrayList<>();
        for (String permissionName : permissions) {
            permissionCheck = ContextCompat.checkSelfPermission(getMyActivity(), permissionName);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionNeeded.add(permissionName);
            }
        }
        if (!permissionNeeded.isEmpty()) {
            int permissionCount = permissionNeeded.size();
            ActivityCompat.requestPermissions(getMyActivity(), permissionNeeded.toArray(new String[permissionCount]), 1);
        }
    }

    /**
     * Names the file "JPEG_" plus a yyyyMMddHHmmss stamp in the app's external Pictures directory.
     * File.createTempFile adds its own unique suffix before ".jpg", so two calls in the same
     * second still get distinct files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getMyActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
    /**
     * Each case looks only at grantResults[0], the first permission in the request. Example: for
     * the camera request, CAMERA granted with storage denied still starts the capture. An empty
     * result array, as when the request is interrupted, takes the denial branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture is written to temp.jpg under _strMainPath, and the camera
                        // branch of onActivityResult later decodes it from filepath. The
                        // FileProvider authority is the package name, so the provider must be
                        // declared under that authority.
                        filepath = new File(_strMainPath + "/temp.jpg");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows a three-button dialog for document, camera and gallery. Each button either requests
     * the permissions it needs or starts its intent directly, then dismisses the dialog. A request
     * that gets granted continues in onRequestPermissionsResult.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton documentAttachment =  dialog.findViewById(R.id.attachment_document);
        ImageButton cameraAttachment =  dialog.findViewById(R.id.attachment_camera);
        ImageButton galleryAttachment =  dialog.findViewById(R.id.attachment_gallery);

        documentAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permsDocument = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // On Android 11 and later the document chooser opens without a storage check.
                // Earlier versions require both storage permissions before it opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    showFileChooser();
                } else if (ContextCompat.checkSelfPermission(getMyActivity(), permsDocument[0])
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), permsDocument[1])
                        != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(permsDocument, DOCUMENT_PERMISSION_REQUEST_CODE);
                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });
        // There are three branches. Below Android 11 the camera and both storage permissions are
        // needed. Above Android 11 only the camera permission is checked. On Android 11 itself
        // neither condition is true, so control falls through to starting the capture.
        cameraAttachment.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {

                requestPermissions(new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                    && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                //proceed without permission check

                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Above Android 10 the capture goes into the app's external files directory;
                    // otherwise it goes into the external storage root. Each capture overwrites
                    // the same temp.jpg, so only the latest one can be processed.
                    File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        storageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    storageDir.mkdirs();
                    filepath = new File(storageDir.getAbsolutePath() + "/temp.jpg");

                    cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                }
            }
            dialog.dismiss();
        });

        // Below Android 11 both storage permissions are needed. Otherwise an image-only
        // ACTION_GET_CONTENT picker opens, and its result takes the same AsyncTaskAttachFile route
        // as documents.
        galleryAttachment.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (
                    ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {

                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimetypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "vnd.oasis.opendocument.spreadsheet", "vnd.oasis.opendocument.presentation"};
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

    /**
     * Reads the MediaStore DATA column from the first row of the query. It works only with
     * providers that expose that column; getColumnIndexOrThrow throws when the column is absent.
     */
    public String getRealPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Only the camera branch checks for RESULT_OK. For document and gallery results a cancelled
     * pick delivers null data, and the resulting exception is caught by the outer handler, so
     * nothing is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CAMERA_CAPTURE) {
                if (resultCode == Activity.RESULT_OK) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Random rand = new Random();
                    int randomNumber = rand.nextInt(10000);
                    // The name combines a ddMMyyyy_HHmmss timestamp with a random number from 0 to
                    // 9999. Two captures in the same second therefore collide only if they also
                    // draw the same number.
                    String filename = "WELFAREE_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(Calendar.getInstance().getTime()) + "_" + randomNumber + ".jpg";
                    File dir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        dir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", filename);
                    }
                    dir.mkdirs();
                    // The destination is always the /mpolice folder under the app's external files
                    // directory. Any existing entry with the same name is deleted before the JPEG
                    // is written.
                    File dest = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", filename);
                    if (dest.exists()) dest.delete();
                    picturePath = dest.getAbsolutePath();

                    // Decodes the raw capture from temp.jpg and passes it through
                    // Utility.createImage. The result is also inserted into the shared MediaStore
                    // images collection, titled with the current milliseconds, before the app's
                    // own copy is saved at JPEG quality 90.
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                    bitmap = Utility.createImage(bitmap);

                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");

                    FileOutputStream out;
                    try {
                        out = new FileOutputStream(dest);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(dest.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Reads the saved file back in one call, into a buffer sized from its length.
                    // A zero-length file skips the attachment entirely. Base64.DEFAULT inserts
                    // line breaks every 76 characters, and the resulting text is sent unchanged in
                    // the attachment array.
                    int size = (int) dest.length();
                    byte[] bytes = new byte[size];
                    if (size > 0) {
                        try {
                            fis.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        _strAttachmentBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        AttachedFileModule _attachment = new AttachedFileModule();
                        _attachment.setFileName(filename);
                        _attachment.setBase64(_strAttachmentBase64);
                        _attachment.setFilePath(dest.getAbsoluteFile().getPath());
                        _lstAttachments.add(_attachment);
                        _txtViewAttchmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + _lstAttachments.size());
                        _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                        _rvAttachmentList.setVisibility(View.VISIBLE);
                        _adapterAttachmentDoc.notifyDataSetChanged();
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (requestCode == REQUEST_DOC) {
                // Document and gallery results share AsyncTaskAttachFile, which copies the content
                // URI into a local file before encoding it.
                Uri _returnUri = data.getData();
                AsyncTaskAttachFile asyn = new AsyncTaskAttachFile(_returnUri);
                asyn.execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri _returnUri = data.getData();
                AsyncTaskAttachFile asyn = new AsyncTaskAttachFile(_returnUri);
                asyn.execute();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the attachment to a File: mPhotoFile for REQUEST_TAKE_PHOTO, otherwise the DATA
     * path of the URI. If that path is missing, it tries other volumes. Files of 8 MiB (8,388,608
     * bytes) or more are refused; an existing non-empty file is Base64-encoded and appended to the
     * list.
     */
    private void attachmentGallery(Intent data, int i) {
        try {
            String type = "";
            File f;
            if (i != REQUEST_TAKE_PHOTO && i != REQUEST_GALLERY_PHOTO && !Objects.requireNonNull(data.getData()).toString().contains("image")) {
                type = "vid";
            } else {
                type = "img";
            }
            if (i == REQUEST_TAKE_PHOTO) {
                f = mPhotoFile;
            } else {
                String realPath = getRealPathFromUri(data.getData());
                f = new File(realPath);
            }

            // The extension check applies only when the code is 7. The last dot-separated part
            // must then match gif, png, jpg or jpeg in any case. Example: "scan.JPG" splits to
            // "JPG", which matches.
            boolean isImage = i == 7 && f.getName().split("\\.")[f.getName().split("\\.").length - 1].matches("(?i)gif|png|jpg|jpeg");
            if (isImage)
                type = "img";
            String filename = getResources().getString(R.string.app_name);
            filename += type.equals("img") ? "Images"
                    :"";

            String fileExtension = f.getName().split("\\.")[f.getName().split("\\.").length - 1];


            // When the path does not exist and contains "emulated/0", each entry under /storage is
            // tried in its place, and the first path that exists wins. Example:
            // /storage/emulated/0/doc.pdf becomes /storage/ABCD/doc.pdf when a volume named ABCD
            // holds that file.
            if (!f.exists()) {
                // Try the same path on the other mounted storage volumes
                File[] storages = new File("/storage").listFiles();
                if (f.getAbsolutePath().contains("emulated/0")) {
                    for (File file : storages) {
                        if (!file.getName().equals("") && new File(f.getAbsolutePath().replaceFirst("emulated/0", file.getName())).exists()) {
                            f = new File(f.getAbsolutePath().replaceFirst("emulated/0", file.getName()));
                            break;
                        }
                    }
                }
            }

            if (f.length() >= 1024 * 1024 * 8) {
                Toast.makeText(getMyActivity(), R.string.file_size_limit, Toast.LENGTH_LONG).show();
            } else if (f.exists()) {
                FileInputStream fis = null;
                String fileName = f.getName();
                try {
                    fis = new FileInputStream(f.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                int size = (int) f.length();
                byte[] bytes = new byte[size];
                if (size > 0) {
                    try {
                        fis.read(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    _strAttachmentBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    AttachedFileModule attachment = new AttachedFileModule();
                    attachment.setFileName(fileName);
                    attachment.setBase64(_strAttachmentBase64);
                    attachment.setFilePath(f.getAbsoluteFile().getPath());
                    _lstAttachments.add(attachment);
                    _txtViewAttchmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + _lstAttachments.size());
                    _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));

                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    LinearLayoutManager layoutManager3 = new LinearLayoutManager(getMyActivity());
                    _rvAttachmentList.setLayoutManager(layoutManager3);
                } else {
                    Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the validation snapshot into the POJO. It must run after validateAllFields. Bank
     * details and the selected qualification id are not stored in the POJO; uploadFormToServer
     * reads them straight from the fragment's fields.
     */
    private void setPostGraduationPOJOData() {
        _pwfGirlPostGraduationScholashipPOJO.setSevarthNumber(SharedPrefUtil.getSevarthId(getMyActivity()));
        _pwfGirlPostGraduationScholashipPOJO.setAppDate(_strApplicatonDate);
        _pwfGirlPostGraduationScholashipPOJO.setDescription(_strDescription);
        _pwfGirlPostGraduationScholashipPOJO.setEmailId(_strEmailId);
        _pwfGirlPostGraduationScholashipPOJO.setGirlFullName(_strChildName);
        _pwfGirlPostGraduationScholashipPOJO.setDateOfBirth(_strDateOfBirth);
        _pwfGirlPostGraduationScholashipPOJO.setPostGraduationDegree(_strDegree);
        if(_chkAcceptTC.isChecked()){
            _pwfGirlPostGraduationScholashipPOJO.setAcceptFlag(1);
        }else{
            _pwfGirlPostGraduationScholashipPOJO.setAcceptFlag(0);
        }
    }

    /**
     * Shows a progress dialog and posts the form. A JSON reply with success "1" shows the
     * transaction id in a non-cancellable dialog whose OK button goes back. Any other success
     * value shows the server message, a parse failure shows a generic error, and a network error
     * only dismisses the progress dialog.
     */
    private void uploadFormToServer() {
        MyCustomProgressDialog.showDialog(getMyActivity(), "Please Wait");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/welfare_scholarship.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    if (success.equalsIgnoreCase("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        _strTransactionId = dataObject.optString("transaction_id");
                        android.app.AlertDialog.Builder _builderMessage = new android.app.AlertDialog.Builder(getMyActivity());
                        _builderMessage.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + _strTransactionId);
                        _builderMessage.setCancelable(false);
                        _builderMessage.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getMyActivity().onBackPressed();
                            }
                        });
                        _builderMessage.create().show();
                    } else {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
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
                // LinkedHashMap keeps the parameters in insertion order. An email that is null or
                // empty is sent as an empty string, so the "email" key is always present.
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", _pwfGirlPostGraduationScholashipPOJO.getSevarthNumber());
                params.put("app_form_id", _pwfGirlPostGraduationScholashipPOJO.getAppFormId());
                params.put("description", _pwfGirlPostGraduationScholashipPOJO.getDescription());
                params.put("app_date", _pwfGirlPostGraduationScholashipPOJO.getAppDate());
                params.put("accept_flag", String.valueOf(_pwfGirlPostGraduationScholashipPOJO.getAcceptFlag()));
                params.put("child_name", _pwfGirlPostGraduationScholashipPOJO.getGirlFullName());
                params.put("degree", _pwfGirlPostGraduationScholashipPOJO.getPostGraduationDegree());
                params.put("qualification", _strSelectedDegreeId);
                if (_pwfGirlPostGraduationScholashipPOJO.getEmailId() != null && !_pwfGirlPostGraduationScholashipPOJO.getEmailId().equals("")) {
                    params.put("email", _pwfGirlPostGraduationScholashipPOJO.getEmailId());
                } else {
                    params.put("email", "");
                }
                params.put("bank_name", _strBankName);
                params.put("ifs_code", _strIFSCCode);
                params.put("account_number", _strAccountNumber);
                params.put("bank_branch_name", _strBranchName);
                JSONArray attachmentArray = new JSONArray();
                // Each attachment becomes one JSON object. Example: two files give
                // [{"attachment":"a.jpg","base64":"…"},{"attachment":"b.pdf","base64":"…"}], sent
                // as the single string parameter welfare_array.
                for (int i = 0; i < _lstAttachments.size(); i++) {
                    JSONObject attachmentObject = new JSONObject();
                    try {
                        attachmentObject.put("attachment", _lstAttachments.get(i).getFileName());
                        attachmentObject.put("base64", _lstAttachments.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    attachmentArray.put(attachmentObject);
                }
                params.put("welfare_array", String.valueOf(attachmentArray));
                String pdfName = null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(_flSavedPDFFile.getAbsoluteFile());
                    pdfName = _flSavedPDFFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The whole PDF is read into memory with one read and Base64-encoded.
                // _flSavedPDFFile is dereferenced here, so these parameters can be built only
                // after a successful GeneratePDF run.
                byte[] bytes = new byte[(int) _flSavedPDFFile.length()];
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String pdfBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                params.put("pdfname", pdfName);
                params.put("pdfbase64", pdfBase64);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, and doInBackground builds the PDF on
     * a worker thread. onPostExecute returns to the UI thread and decides success only by whether
     * _flSavedPDFFile is still non-null.
     */
    private class GeneratePDF extends AsyncTask<String,String,String> {
       ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (_flSavedPDFFile == null) {
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // The submit button is enabled here only after generatePDFFromForm succeeded.
            _btnSubmitForm.setEnabled(true);
            _btnSubmitForm.setBackground(getResources().getDrawable(R.drawable.bg_selector,getMyActivity().getTheme()));
            android.app.AlertDialog.Builder _builderMessage = new android.app.AlertDialog.Builder(getMyActivity());
            _builderMessage.setMessage( R.string.pdf_generated_do_you_want_to_open);
            _builderMessage.setCancelable(false);

            _builderMessage.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opens the PDF through a FileProvider URI with read permission granted to the
                    // chosen viewer. Request code 100 matches no branch in onActivityResult, so
                    // returning from the viewer changes nothing.
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    target.setDataAndType(FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, _flSavedPDFFile), "application/pdf");
                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent = Intent.createChooser(target, "Open File");
                    try {
                        startActivityForResult(intent,100);

                        dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        dialog.dismiss();
                        Toast.makeText(getMyActivity(),R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                    }
                }
            });
            _builderMessage.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            android.app.AlertDialog alertDialog = _builderMessage.create();
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            generatePDFFromForm();
            return null;
        }
    }

    /**
     * Copies a picked content URI into a local file in the background, then encodes and attaches
     * it on the UI thread. The copy is stored in the fragment field attachedFile, which
     * onPostExecute reads and onResume also checks.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        Uri returnUri;

        private ProgressDialog pDialog;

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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means the copy could not be made. Every branch dismisses pDialog
            // before leaving.
            if (result == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }

            String filename = attachedFile.getName();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The copy is read back in one call, into a buffer sized from its length. A zero-byte
            // copy is reported as a missing file and not attached.
            int size = (int) attachedFile.length();
            byte[] bytes = new byte[size];
            if (size > 0) {
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                _strAttachmentBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule _attachment = new AttachedFileModule();
                _attachment.setFileName(filename);
                _attachment.setBase64(_strAttachmentBase64);
                _attachment.setFilePath(attachedFile.getAbsoluteFile().getPath());
                _lstAttachments.add(_attachment);
                _txtViewAttchmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + _lstAttachments.size());
                _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                LinearLayoutManager layoutManager12 = new LinearLayoutManager(getMyActivity());
                _rvAttachmentList.setLayoutManager(layoutManager12);
                _adapterAttachmentDoc.notifyDataSetChanged();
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

        @Override
        protected String doInBackground(String... strings) {
            // Queries only for the display name, which becomes the local file name. If there is no
            // cursor, no copy is written and the user is told the file does not exist.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column. The cursor
            // is moved to its first row before the name is read.
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            try {
                // Up to Android 10 copies go to the public Pictures/Attachment folder; above that,
                // to the app's own Pictures/Attachment folder. mkdirs does nothing when the folder
                // already exists.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    file = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                    file.mkdirs();
                }
                file.mkdirs();
                if (returnCursor != null) {
                    try {
                        // The cursor is closed in a finally block, so it is released even when the
                        // name check throws.
                        attachedFile = resolveAttachmentFile(file, returnCursor.getString(nameIndex));
                    } finally {
                        returnCursor.close();
                    }
                } else {
                    return null;
                }
                InputStream inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream outputStream = null;
                try {
                    if (attachedFile != null) {
                        outputStream = new FileOutputStream(attachedFile);
                    }
                    // Streams the content into the copy in 4 KiB chunks until read returns -1. The
                    // output stream is closed in a finally block whether or not the copy succeeds.
                    byte[] buffer = new byte[4 * 1024];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        if (outputStream != null) {
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    if (outputStream != null) {
                        outputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns the local path on success. A FileNotFoundException, either from opening
                // the URI or from resolveAttachmentFile, returns null instead, which onPostExecute
                // reports as a missing file.
                return attachedFile.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Keeps only the last name segment of the display name and requires the canonical result
         * to lie inside dir. Example: "../../x.pdf" becomes "x.pdf" under dir. A name whose
         * canonical path still leaves dir, or one that cannot be canonicalised, throws
         * FileNotFoundException.
         */
        private File resolveAttachmentFile(File dir, String displayName) throws FileNotFoundException {
            File target = new File(dir, new File(displayName).getName());
            try {
                String dirPath = dir.getCanonicalPath() + File.separator;
                if (!target.getCanonicalPath().startsWith(dirPath)) {
                    throw new FileNotFoundException(displayName);
                }
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return target;
        }
    }
    /**
     * Enables submit whenever a document or gallery copy has been made during this fragment's
     * life, even if no PDF has been generated yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (attachedFile != null) {
            _btnSubmitForm.setEnabled(true);
            _btnSubmitForm.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }



    /**
     * Writes the letter to "<yyyyMMdd_HHmmss>_test.pdf" in mPolice/mpolicePDF, under the external
     * storage root up to Android 10 and under the app's files directory above it. Each text block
     * is drawn by textAsBitmap, compressed to JPEG or PNG, wrapped in an iText Image and added in
     * order. Any exception nulls _flSavedPDFFile and closes the stream. On success, closing the
     * document also closes the writer and, by iText's default, pdfOut.
     */
    private void generatePDFFromForm() {
        SharedPrefUtil.getBuckleNo(getMyActivity()).equalsIgnoreCase(" (null )");
        FileOutputStream pdfOut = null;
        try{
            Document myPd_ua = new Document();
            myPd_ua.open();
            Locale mLocale = AppUtils.getAppLocale();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", mLocale);
            String currentDateTime = sdf.format(Calendar.getInstance().getTime());
            String folder = Environment.getExternalStorageDirectory()
                    + "/mPolice/mpolicePDF/";
            File sdfolder = new File(folder);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                ApplicationData.getInstance();
                String mainPath = ApplicationData.mMainContext.getExternalFilesDir("")
                        + "/mPolice/mpolicePDF/";
                sdfolder = new File(mainPath);
                sdfolder.mkdirs();
            } else {
                sdfolder.mkdirs();
            }

            String pdfFileName = currentDateTime + "_test.pdf";
            _flSavedPDFFile = new File(sdfolder, pdfFileName);

            // _flSavedPDFFile is assigned before this stream opens, so a failure from here on is
            // signalled only by the catch block setting it back to null.
            pdfOut = new FileOutputStream(
                    _flSavedPDFFile);
            PdfWriter.getInstance(myPd_ua, pdfOut);

            // The font is loaded from the classpath path "assets/mangal.ttf" with Identity-H
            // encoding and embedded. If the file is not found, an exception is thrown, which skips
            // the rest of the document and is handled below.
            final BaseFont headline1FontBase = BaseFont
                    .createFont("assets/mangal.ttf",
                            BaseFont.IDENTITY_H, true);
            final BaseColor headline1FontColor = new BaseColor(0, 0, 0);

            final Font headline1Font = new Font(headline1FontBase,
                    20, Font.UNDERLINE, headline1FontColor);
            // The document is opened again after PdfWriter.getInstance attaches the writer, and
            // all content is added after this call.
            myPd_ua.open();
            Paragraph paragraph = null;
            myPd_ua.add(Chunk.NEWLINE);
            myPd_ua.add(Chunk.NEWLINE);

            //Date image

            ByteArrayOutputStream stream22 = new ByteArrayOutputStream();
            // The date line is drawn at text size 50, while the body text uses 12 and the three
            // signature lines use 26.
            Bitmap bitmapD = textAsBitmap(" दिनांक :-" + getCurrentDate(), 50, 4, 200);
            Bitmap DateBitmap = Bitmap.createBitmap(bitmapD);
            DateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream22);
            Image DateImage = null;
            DateImage = Image.getInstance(stream22.toByteArray());

            // Two columns weighted 228:60, stretched to the full page width. The date image sits
            // in the right column, which takes 60/288, about 21 %, of the width; the left cell is
            // an empty borderless spacer.
            PdfPTable table = new PdfPTable(2);
            table.setTotalWidth(288);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{228f, 60f});



            PdfPCell cellDate = new PdfPCell();
            cellDate.setBorder(PdfPCell.NO_BORDER);
            //************ADDING DATE IMAGE**********//
            PdfPCell cellDateImage = new PdfPCell();
            cellDateImage.addElement(DateImage);
            cellDateImage.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellDateImage.setBorder(PdfPCell.NO_BORDER);
            table.addCell(cellDate);
            table.addCell(cellDateImage);

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_RIGHT);
            paragraph.trim();
            paragraph.setFont(headline1Font);
            paragraph.add(table);
            myPd_ua.add(paragraph);

            ////////////////////////////////////////////
            ByteArrayOutputStream streamDate = new ByteArrayOutputStream();
            Bitmap bitmapDate = textAsBitmap(getMyActivity().getString(R.string.prati), 12, 4, 200);
            Bitmap DatBitmap = Bitmap.createBitmap(bitmapDate);
            DatBitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamDate);
            Image DatImage = null;
            DatImage = Image.getInstance(streamDate.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph.add(DatImage);
            myPd_ua.add(paragraph);
            ////////////////////////////////////////////

            //Police Adhikshak,
            ByteArrayOutputStream streamP = new ByteArrayOutputStream();
            Bitmap bitmapPoleceAadikshak = textAsBitmap("   " + getMyActivity().getString(R.string.police_adhikshak) + ",", 12, 4, 200);
            Bitmap bitmapPoleceAadikshakDate = Bitmap.createBitmap(bitmapPoleceAadikshak);
            bitmapPoleceAadikshakDate.compress(Bitmap.CompressFormat.JPEG, 100, streamP);
            Image adhikashakImage = null;
            adhikashakImage = Image.getInstance(streamP.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph.add(adhikashakImage);
            myPd_ua.add(paragraph);
            ////////////////////////////////////////////

            //City name
            ByteArrayOutputStream streamPS = new ByteArrayOutputStream();
            Bitmap bitmapPoleceStationName = textAsBitmap("   " + SharedPrefUtil.getcityname(getMyActivity()) + " ,", 12, 4, 200);
            Bitmap bitmapPoleceStationName2 = Bitmap.createBitmap(bitmapPoleceStationName);
            bitmapPoleceStationName2.compress(Bitmap.CompressFormat.JPEG, 100, streamPS);
            Image policeStationNameImage = null;
            policeStationNameImage = Image.getInstance(streamPS.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph.add(policeStationNameImage);
            myPd_ua.add(paragraph);
            myPd_ua.add(Chunk.NEWLINE);
            ////////////////////////////////////////////
            myPd_ua.add(Chunk.NEWLINE);


            //Applicant Name
            ByteArrayOutputStream streamApplicantName = new ByteArrayOutputStream();
            // Combines the applicant name with the unit name, which appears twice, between the
            // applicant, nemanuk and police_thane resource strings. Both values come from the
            // snapshot taken in validateAllFields.
            Bitmap bitmapApplicantName = textAsBitmap("               " + getMyActivity().getString(R.string.applicant) + ": " + _strApplicantName + "  " + getMyActivity().getString(R.string.nemanuk) + "  " + _strUnit + "  " + getMyActivity().getString(R.string.police_thane) + " " + _strUnit, 12, 4, 200);
            Bitmap bitmapApplicantName2 = Bitmap.createBitmap(bitmapApplicantName);
            bitmapApplicantName2.compress(Bitmap.CompressFormat.PNG, 100, streamApplicantName);
            Image applicantNameImage = null;
            applicantNameImage = Image.getInstance(streamApplicantName.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Element.ALIGN_LEFT);
            paragraph.add(applicantNameImage);
            myPd_ua.add(paragraph);
            myPd_ua.add(Chunk.NEWLINE);

            //Refer
            ByteArrayOutputStream streamRefer = new ByteArrayOutputStream();
            Bitmap bitmapRefer = textAsBitmap("   "+"संदर्भ :- "+getMyActivity().getString(R.string.post_graduation_refer), 12, 4, 200);
            Bitmap bitmapRefer2 = Bitmap.createBitmap(bitmapRefer);
            bitmapRefer2.compress(Bitmap.CompressFormat.PNG, 100, streamRefer);
            Image referImage = null;
            referImage = Image.getInstance(streamRefer.toByteArray());
            paragraph = new Paragraph();
            paragraph.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
            paragraph.add(referImage);
            myPd_ua.add(paragraph);
            myPd_ua.add(Chunk.NEWLINE);

            //Subject
            ByteArrayOutputStream streamSubject = new ByteArrayOutputStream();
            Bitmap bitmapSubject = textAsBitmap("   " + getMyActivity().getString(R.string.post_graduation_sub), 12, 4, 200);
            Bitmap bitmapSubject2 = Bitmap.createBitmap(bitmapSubject);
            bitmapSubject2.compress(Bitmap.CompressFormat.JPEG, 100, streamSubject);
            Image subjectImage = null;
            subjectImage = Image.getInstance(streamSubject.toByteArray());
            paragraph = new Paragraph();
            paragraph.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
            paragraph.add(subjectImage);
            myPd_ua.add(paragraph);
            ////////////////////////////////////////////
            myPd_ua.add(Chunk.NEWLINE);

            //Honored Sir
            ByteArrayOutputStream streamHonoredSir = new ByteArrayOutputStream();
            Bitmap bitmapHonoredSir = textAsBitmap(getMyActivity().getString(R.string.mahodya), 12, 4, 200);
            Bitmap maahodayaBitmap = Bitmap.createBitmap(bitmapHonoredSir);
            maahodayaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamHonoredSir);
            Image honoredImage = null;
            honoredImage = Image.getInstance(streamHonoredSir.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph.add(honoredImage);
            myPd_ua.add(paragraph);
            ////////////////////////////////////////////

            //post graduation description
           String para= "    "+getMyActivity().getString(R.string.post_grad_pdf_sadar) + "  " + getMyActivity().getString(R.string.i_am)
                   + "  " + _strApplicantName + "  " + getMyActivity().getString(R.string.hudda) + "  " + _strDesignation + "  "
                   + getMyActivity().getString(R.string.buckle_num) + "  " +_strBuckleNumber+" " + getMyActivity().getString(R.string.nemanuk)
                   +" "+ _strDeputUnit + ". " + getMyActivity().getString(R.string.mazi_mulagi) +" "+ _strChildName
                    +" "+getMyActivity().getString(R.string.post_grad_pdf_sadar_1) +" "+ getMyActivity().getString(R.string.post_grad_request);

            Bitmap bitmapMajhiMulagi = textAsBitmap(para, 12, 4, 200);
            Bitmap majimulagiBitmap = Bitmap.createBitmap(bitmapMajhiMulagi);
            ByteArrayOutputStream streamMajhiMulagi = new ByteArrayOutputStream();
            majimulagiBitmap.compress(Bitmap.CompressFormat.PNG, 100, streamMajhiMulagi);
            Image majhiMulagiImage = null;
            majhiMulagiImage = Image.getInstance(streamMajhiMulagi.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
            paragraph.add(majhiMulagiImage);
            myPd_ua.add(paragraph);
            ////////////////////////////////////////////
            myPd_ua.add(Chunk.NEWLINE);
            myPd_ua.add(Chunk.NEWLINE);

            //From Sadar
            Paragraph paragraph11 = new Paragraph();
            paragraph11.setAlignment(Paragraph.ALIGN_LEFT);

            ByteArrayOutputStream streamfromSadar = new ByteArrayOutputStream();
            Bitmap bitmapfromSadar = textAsBitmap(getMyActivity().getString(R.string.from_sadar), 12, 4, 200);
            Bitmap sadarMakabBitmap = Bitmap.createBitmap(bitmapfromSadar);
            sadarMakabBitmap.compress(Bitmap.CompressFormat.PNG, 100, streamfromSadar);
            Image fromSadarImage = null;
            fromSadarImage = Image.getInstance(streamfromSadar.toByteArray());
            fromSadarImage.setAlignment(Element.ALIGN_LEFT);
            paragraph11.add(fromSadarImage);
            myPd_ua.add(paragraph11);




            Paragraph paragraph13 = new Paragraph();
            paragraph13.setAlignment(Element.ALIGN_RIGHT);

            //Ma. Sa. Vyave
            ByteArrayOutputStream streamMaSahayak = new ByteArrayOutputStream();
            Bitmap bitmapMaSahayak = textAsBitmap(getMyActivity().getString(R.string.ma_sa_vyave), 26, 4, 200);
            Bitmap mahasaykaBitmap = Bitmap.createBitmap(bitmapMaSahayak);
            mahasaykaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamMaSahayak);
            Image saykaImage = null;
            saykaImage = Image.getInstance(streamMaSahayak.toByteArray());
            saykaImage.setAlignment(Element.ALIGN_RIGHT);

            //Police employee
            Paragraph paragraphPeseshan = new Paragraph();
            paragraphPeseshan.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream streamPeseshan = new ByteArrayOutputStream();
            Bitmap bitmapPeseshan = textAsBitmap(getMyActivity().getString(R.string.police_karmachari), 26, 4, 200);
            Bitmap peseshanBitmap = Bitmap.createBitmap(bitmapPeseshan);
            peseshanBitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamPeseshan);
            Image peseshanImage = null;
            peseshanImage = Image.getInstance(streamPeseshan.toByteArray());
            peseshanImage.setAlignment(Element.ALIGN_RIGHT);

            //Applicant full name
            Paragraph paragraph12 = new Paragraph();
            paragraph12.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream streamMLast = new ByteArrayOutputStream();
            Bitmap bitmapMLAst = textAsBitmap(
                    SharedPrefUtil.getFullUserName(getMyActivity())
                    , 26
                    , 4
                    , 200);
            Bitmap mlastBitmap = Bitmap.createBitmap(bitmapMLAst);
            mlastBitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamMLast);
            Image mlastImage = null;
            mlastImage = Image.getInstance(streamMLast.toByteArray());
            mlastImage.setAlignment(Element.ALIGN_RIGHT);

            // Two equal columns filled in row-major order. The fourteen cells form seven rows:
            // (empty, sayka image), (newline, empty), (empty, newline), (empty, newline), (empty,
            // peseshan image), (empty, newline), (empty, name image). All three images therefore
            // land in the right column on rows 1, 5 and 7.
            PdfPTable table2 = new PdfPTable(2);
            table2.setTotalWidth(288);
            table2.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table2.setWidthPercentage(100);
            table2.setWidths(new float[]{1f, 1f});

            PdfPCell cell14 = new PdfPCell();
            cell14.setBorder(PdfPCell.NO_BORDER);

            //************ADDING maHASAY IMAGE**********//
            PdfPCell cell141 = new PdfPCell();
            cell141.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell141.addElement(saykaImage);
            cell141.setBorder(PdfPCell.NO_BORDER);
            //****************************************//

            //************ADDING PESESHAN IMAGE**********//
            PdfPCell cell14maSay = new PdfPCell();
            cell14maSay.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell14maSay.addElement(peseshanImage);
            cell14maSay.setBorder(PdfPCell.NO_BORDER);
            //****************************************//

            //************ADDING NAME IMAGE**********//
            PdfPCell cell14Pesesh = new PdfPCell();
            cell14Pesesh.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell14Pesesh.addElement(mlastImage);
            cell14Pesesh.setBorder(PdfPCell.NO_BORDER);
            //****************************************//

            //************ADDING Empty CELL**********//
            PdfPCell cellEmpty = new PdfPCell();
            cellEmpty.setBorder(PdfPCell.NO_BORDER);
            cellEmpty.setPadding(0);
            cellEmpty.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            //****************************************//


            table2.addCell(cell14);
            table2.addCell(cell141);
            table2.addCell("\n");
            table2.addCell(cell14);
            table2.addCell(cellEmpty);
            table2.addCell("\n");
            table2.addCell(cellEmpty);
            table2.addCell("\n");
            table2.addCell(cell14);
            table2.addCell(cell14maSay);
            table2.addCell(cellEmpty);
            table2.addCell("\n");
            table2.addCell(cell14);
            table2.addCell(cell14Pesesh);

            // The table is placed inside paragraphPeseshan so that the right alignment set on that
            // paragraph applies to the table block.
            paragraphPeseshan.add(table2);
            paragraphPeseshan.trim();
            myPd_ua.add(paragraphPeseshan);

            myPd_ua.add(Chunk.NEWLINE);
            myPd_ua.add(Chunk.NEWLINE);
            myPd_ua.add(Chunk.NEWLINE);
            myPd_ua.add(Chunk.NEWLINE);

            //Attached files
            Paragraph paragraphFilesAttatches = new Paragraph();
            paragraphFilesAttatches.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            ByteArrayOutputStream streamfileNames = new ByteArrayOutputStream();
            String fileNames = _strFileNames;
            // Drops the trailing comma added in onClick. Example: "a.jpg,b.pdf," becomes
            // "a.jpg,b.pdf". An empty string would throw here, and the catch block would turn that
            // into a failed PDF.
            String attachedfiles = "   " + "संलग्न कागदपत्र :- " + fileNames.substring(0, fileNames.length() - 1);
            Bitmap bitmapfileNames = textAsBitmap(attachedfiles, 12, 4, 200);
            Bitmap filesBitmap = Bitmap.createBitmap(bitmapfileNames);
            filesBitmap.compress(Bitmap.CompressFormat.PNG, 100, streamfileNames);
            Image fileImages = Image.getInstance(streamfileNames.toByteArray());
            paragraphFilesAttatches.add(fileImages);
            myPd_ua.add(paragraphFilesAttatches);
            ////////////////////////////////////////////
            myPd_ua.add(Chunk.NEWLINE);

            // Closing the document flushes the remaining pages to _flSavedPDFFile. Until this call
            // succeeds, the file on disk is incomplete.
            myPd_ua.close();
        }catch(Exception e){
            e.printStackTrace();
            _flSavedPDFFile = null;
            if (pdfOut != null) {
                try {
                    pdfOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Renders text to a white bitmap at a fixed layout width of 540 px, using bold default
     * typeface and black anti-aliased paint. StaticLayout wraps the text, and each line takes
     * about twice the font's line height plus 2 px of extra spacing. The bitmap is sized to the
     * layout: 540 px wide and as tall as the wrapped lines.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textPadding, int textPlaceMentleft) {

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(20);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textPaint.setTypeface(typeface);

        int textWidth = 540;
        StaticLayout staticLayout = new StaticLayout(text, 0, text.length(), textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 2, 2, false);

        // ARGB_8888 uses 4 bytes per pixel. Example: a 540 × 100 px block needs 216,000 bytes
        // before it is compressed into the PDF stream.
        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 5, 5, null);
        // The layout is drawn last, over the white fill, so the text is not covered by the
        // background.
        staticLayout.draw(canvas);
        return bitmap;
    }
}
