/*
 * Collects a welfare application for an employee's child: personal details, a chosen
 * qualification, marks, annual fees, college, bank details and up to five attachments. It renders
 * the application as a PDF letter and posts everything to a web service. onCreateView loads the
 * profile and the qualification list through CallWebservice, fills read-only fields from
 * SharedPrefUtil and restores any attachments held in the activity-scoped FileViewModel.
 * Attachments come from the camera, the gallery or a document chooser through onActivityResult;
 * each is copied into app storage, Base64-encoded and appended to _lstAttachments. The create-PDF
 * button validates the form, saves pdfInputs into pdfSource and runs GeneratePDF, which writes
 * _flSavedPDFFile and only then enables submit; submit validates again, refuses if pdfInputs has
 * changed since, and uploads fields, attachments and PDF in one Volley POST.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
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
import com.valmevan.mPolice.models.Profile;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.FileViewModel;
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
 * Receives every click registered in initialiseAndSetDataViews through onClick, which dispatches
 * on the view id. The qualification field has its own anonymous listener, and the date pickers and
 * attachment dialogs call back into the methods below.
 */
public class SB14 extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Activity-scoped, so the attachment list it holds survives this fragment's view being
     * rebuilt; onDestroy clears it, so a new instance of the fragment starts with no attachments.
     */
    FileViewModel fileViewModel;
    boolean isPhoto;
    /**
     * Action code passed to selectDatePicker; it is the only action value that picker reacts to.
     */
    private final int passingYear = 1;
    /**
     * Request code shared by both gallery launch paths; onActivityResult and
     * onRequestPermissionsResult route on it.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * Filled by setPostGraduationPOJOData just before upload; getParams reads most of the request
     * fields from it rather than from the views.
     */
    private PWFGirlPostGraduationScholarshipPOJO _pwfGirlPostGraduationScholashipPOJO;
    /**
     * These and the other _str fields below are copies taken by validateAllFields on each create
     * or submit click, so they reflect the form as it was at the last validation, not necessarily
     * as it is now.
     */
    private String _strApplicatonDate, _strDesignation, _strDateOfBirth;
    private String _strAttachedFile, _strMainPath, _strFess, collegename;
    private String _strAttachmentBase64, _strSelectedDegreeId, _strDegree;
    /**
     * Input views bound in initialiseAndSetDataViews; their text is read by validateAllFields,
     * pdfInputs, generatePDFFromForm and getParams.
     */
    private EditTextVerdana _edtViewGirlName, _edtViewEmailId, ED_gs_fees, ED_colg_name;
    private CheckBox _chkAcceptTC;
    private String _strChildName, _strBranchName, _strDescription, _strUnit, _strEmailId, _strBankName, _strIFSCCode, _strAccountNumber, _strApplicantName, _strBuckleNumber;
    private TextInputEditText _spnListOfDegrees;
    private EditTextVerdana _edtViewDescription, _edtViewBankName, _edtViewIFSCCode, _edtViewAccountNumber, _edtViewBrachNmae;
    private TextViewVerdana _txtViewDesignation, _txtViewApplicant, _txtViewApplicationdate, _txtViewPoliceAdhikshak;
    /**
     * _lstDegrees holds the display names of _lstDegreeObjectList in the same order, so one index
     * addresses both; help_show_list mirrors help_pdf_list in the same way for the help dialog.
     */
    private ArrayList<String> _lstDegrees, help_show_list;
    private TextViewVerdana _txtViewPoliceStationName, _txtViewAttchmentCount, _txtViweBuckleNumber;
    private EditTextVerdana _txtViewDateOFBirth;
    private Button _btnCreatePDF, _btnShowGR;
    private Button _btnSubmitForm;
    private Button _btnAttacheFile;
    /**
     * Filled once, when the initSpinner response arrives; until then it is empty and tapping the
     * qualification field opens nothing.
     */
    private ArrayList<PWFQualListModule> _lstDegreeObjectList;
    private File _flAttachment;
    private ArrayList<HelpPdf> help_pdf_list;
    private LeaveFormDocAdapter _adapterAttachmentDoc;
    private RecyclerView _rvAttachmentList;
    /**
     * Each entry carries a file name, its Base64 content and the local path it was read from. The
     * attach button stops accepting new files once five entries are present.
     */
    private ArrayList<AttachedFileModule> _lstAttachments;
    private String _strDeputUnit;
    /**
     * Null until GeneratePDF writes a file, and reset to null when generation throws; submit is
     * enabled only while it is non-null, and getParams reads the file it points to.
     */
    private File _flSavedPDFFile;
    /**
     * _strFileNames is built as each attachment name followed by a comma, for example a.jpg,b.pdf,
     * including the trailing comma; generatePDFFromForm removes that last character before
     * printing the list.
     */
    private StringBuilder _sbFiles;
    private String _strFileNames;
    /**
     * The value pdfInputs returned when the last PDF was started; submit compares the current
     * pdfInputs against it to detect edits made after generation.
     */
    private String pdfSource;
    /**
     * Request codes. REQUEST_TAKE_PHOTO is compared only inside attachmentGallery, and each
     * permission code is matched in onRequestPermissionsResult to resume the attach action that
     * asked for it.
     */
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private final static int CAMERA_CAPTURE = 103;
    private final static int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private final static int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private static final int REQUEST_DOC = 2222;
    /**
     * Written by AsyncTaskAttachFile on its background thread and read by its onPostExecute; null
     * there means the picked content could not be named, so nothing is attached.
     */
    private File attachedFile;
    private EditTextVerdana tv_pasing_year;
    /**
     * Passing date stored as yyyy-MM-dd, set only by selectDatePicker; validateAllFields rejects
     * the form while it is null or empty.
     */
    private String strPassingYear;
    /**
     * Set from the profile response in getProfileData.
     */
    private String joinDt;
    /**
     * filepath is the temp.jpg the camera app is told to write into; the CAMERA_CAPTURE branch of
     * onActivityResult decodes that file.
     */
    private File mPhotoFile, filepath;
    private String picturePath;
    String stringdouble;
    /**
     * Marks fields: obtained score, maximum score, the computed percentage and the grade; all four
     * are sent and printed as entered, without validation.
     */
    private EditTextVerdana ED_out_of2_SB5, ED_percent2_SB5, ED_grade,ED_total_score2_SB5;
    /**
     * Taken from the data object of a successful response and shown in the confirmation dialog.
     */
    private String _strTransactionId;
    private String mobile;
    /**
     * Either a space plus the buckle number in parentheses, so 45 becomes " (45 )", or empty;
     * appended after the designation in the PDF's applicant and signature lines.
     */
    private String buckleNo;


    /**
     * Obtains FileViewModel from the activity's ViewModelProvider before onCreateView reads it, so
     * the same instance is shared with the host activity and outlives this fragment's views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the sb_14 layout through AppUtils.SetLanguageView. The host's support action
        // bar must exist, otherwise requireNonNull throws on the next statement.
        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.sb_14);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.welfare);
        // Starts the profile request; its result arrives later on the response callback, not
        // before the rest of this method runs.
        getProfileData();
        // Requires an arguments bundle containing a refer entry; without any bundle getArguments
        // returns null and this call throws.
        String refer = getArguments().getString ("refer");
        TextViewVerdana reference = rootView.findViewById(R.id.tv_reference_sch);
        reference.setText(refer);

        _spnListOfDegrees = rootView.findViewById(R.id.spn_gpp_degree);
        // Base folder for the camera temp file: the shared external root, replaced above Android
        // 10 by the app-specific external files directory.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ){
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }

        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        // initSpinner only creates lists and starts a request, so it does not depend on the views
        // bound by the next call.
        initSpinner();
        initialiseAndSetDataViews(rootView);
        // initialiseAndSetDataViews has just set _lstAttachments to an empty list. When the
        // ViewModel still holds files from an earlier view of this fragment, that list replaces it
        // so the earlier attachments reappear; the cast assumes the ViewModel stores an ArrayList.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            _lstAttachments = new ArrayList<>();
            _lstAttachments = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }
        // setAdapter binds the adapter to whatever list _lstAttachments refers to at this point,
        // so it must run after the ViewModel restore above.
        setAdapter();
        // When the maximum-marks field loses focus and both marks fields hold text, the percentage
        // field is recomputed; if either is empty the percentage is left as it was.
        ED_out_of2_SB5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (ED_total_score2_SB5.getText().toString().equalsIgnoreCase("")||ED_out_of2_SB5.getText().toString().equalsIgnoreCase("")) {

                } else if(hasFocus==false){
                    getPercentage();
                }
            }

        });
        // A missing or empty buckle number gives an empty suffix; otherwise the stored value is
        // wrapped as described for buckleNo.
        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            buckleNo = " ("+SharedPrefUtil.getBuckleNo(getMyActivity())+" )";
        } else {
            buckleNo = "";
        }

        // Mobile number printed in the PDF signature block, or empty when none is stored.
        if (SharedPrefUtil.getPhone(getMyActivity()) != null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile =SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }

        // Made non-focusable so a tap fires the click listener and opens the selection dialog
        // instead of raising the keyboard.
        _spnListOfDegrees.setFocusable(false);
        _spnListOfDegrees.setClickable(true);
        _spnListOfDegrees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is filled asynchronously by initSpinner, so a tap before the response
                // arrives, or after an empty response, does nothing.
                if (_lstDegreeObjectList != null && _lstDegreeObjectList.size() > 0) {
                    setDataToSpinner(_lstDegreeObjectList);
                }
            }
        });
        return rootView;
    }
    /**
     * Posts the value of SharedPrefUtil.getSevarthId as username and, for each returned profile,
     * copies its join date into joinDt, so the last profile in the array wins. A null join date or
     * a single space becomes nine spaces. Errors are ignored and joinDt keeps its previous value.
     */
    private void getProfileData() {

        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("username", SharedPrefUtil.getSevarthId(getMyActivity()));
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getprofile.php", params, new VolleyResponseListener<Profile>() {
            @Override
            public void onResponse(Profile[] responsevalue, String message) {
                if (responsevalue[0] != null) {

                    for (Profile module : responsevalue) {
                        joinDt = module.getDate_of_join();

                        if (joinDt == null) {
                            joinDt = "         ";
                        } else if (joinDt.equalsIgnoreCase(" ")) {
                            joinDt = "         ";
                        }

                    }
                }
            }
            @Override
            public void onError(String message) {}
        }, Profile[].class);

    }
    /**
     * Clearing here means attachments persist only while this fragment instance lives, for example
     * across a view rebuild on the back stack, and not into a new instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fileViewModel.clearData();
    }

    /**
     * Builds a LeaveFormDocAdapter over _lstAttachments and handles its two row actions, open and
     * delete, each behind a yes/no dialog. The adapter reads the list object directly, so later
     * additions elsewhere only need notifyDataSetChanged.
     */
    private void setAdapter() {
        _adapterAttachmentDoc = new LeaveFormDocAdapter(getMyActivity(), _lstAttachments, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String action) {
                if (action.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the row index captured when the item was clicked; the
                            // file stored at that index is handed to FileOpen.
                            File attachedFile = new File(_lstAttachments.get(position).getFilePath());
                            FileOpen.openFile(getMyActivity(), attachedFile);
                            dialog.dismiss();
                        }
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (action.equals("delete")) {
                    AlertDialog alertDialog1 = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog1.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing an entry changes the file-name lines of pdfInputs, so a
                            // submit after a deletion asks for the PDF to be generated again.
                            _lstAttachments.remove(position);
                            _adapterAttachmentDoc.notifyDataSetChanged();
                            // With no entries left the label falls back to the plain attachment
                            // caption in black and the list is hidden; otherwise it shows the
                            // remaining count in green.
                            if (_lstAttachments.size() < 1) { // if file not attached
                                _txtViewAttchmentCount.setText(R.string.attachment);
                                _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                _rvAttachmentList.setVisibility(View.GONE);

                            } else if (_lstAttachments.size() > 0) {
                                _rvAttachmentList.setVisibility(View.VISIBLE);
                                _txtViewAttchmentCount.setText("File Attached : " + _lstAttachments.size());
                                _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            }
                            Log.v("list", _lstAttachments.toString() + _lstAttachments.size());
                            dialog.dismiss();
                        }
                    });

                    alertDialog1.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog1.show();
                }
            }
        });
        _rvAttachmentList.setAdapter(_adapterAttachmentDoc);
        _adapterAttachmentDoc.notifyDataSetChanged();
    }
    /**
     * Divides marks obtained by maximum marks, multiplies by 100 and writes Double.toString of the
     * result without rounding: 450 of 600 gives 75.0, and 2 of 3 gives 66.66666666666667. Text
     * that is not a number makes parseDouble throw; a maximum of 0 gives Infinity, or NaN when
     * both are 0.
     */
    private void getPercentage() {
        // Only the obtained field is checked here; the focus listener that calls this already
        // requires both fields to be non-empty.
        if (ED_total_score2_SB5.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Amount cannot be empty", Toast.LENGTH_SHORT).show();
        } else {
            double marks_obtained = Double.parseDouble(ED_total_score2_SB5.getText().toString());
            double out_of_marks = Double.parseDouble(ED_out_of2_SB5.getText().toString());
            double result =( marks_obtained / out_of_marks)*100;
            String percentage = Double.toString(result);
            ED_percent2_SB5.setText(percentage);
        }
    }
    /**
     * Binds every view and seeds the read-only fields from SharedPrefUtil. The whole body shares
     * one try block, so an exception stops binding at that point and every field after it stays
     * null.
     */
    private void initialiseAndSetDataViews(View rootView) {
        try {
            _txtViewAttchmentCount = rootView.findViewById(R.id.tv_attachment_count);

            ED_total_score2_SB5 = rootView.findViewById(R.id.ED_total_score2_SB5);
            tv_pasing_year = rootView.findViewById(R.id.tv_pasing_year);
            ED_out_of2_SB5 = rootView.findViewById(R.id.ED_out_of2_SB5);
            ED_percent2_SB5 = rootView.findViewById(R.id.ED_percent2_SB5);
            ED_grade = rootView.findViewById(R.id.ED_grade);
            _txtViewApplicant = rootView.findViewById(R.id.tv_applicant_name);
            _txtViewApplicant.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
            _txtViewPoliceAdhikshak = rootView.findViewById(R.id.tv_police_adhikashak);
            // A type flag of R selects one heading string, and any other value, including null,
            // selects the other; generatePDFFromForm makes the same choice for the addressee line.
            if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
                _txtViewPoliceAdhikshak.setText((getString(R.string.police_adhikshak) + " \n " + SharedPrefUtil.getcityname(getMyActivity()) + " ,"));
            } else {
                _txtViewPoliceAdhikshak.setText(getString(R.string.police_ayukt) + " \n " + SharedPrefUtil.getcityname(getMyActivity()) + " ,");
            }
            _txtViewPoliceStationName = rootView.findViewById(R.id.tv_police_station_name);
            _txtViewPoliceStationName.setText(SharedPrefUtil.getcityname(getMyActivity()));
            _txtViewDesignation = rootView.findViewById(R.id.tv_pg_designation);
            _txtViewDesignation.setText(SharedPrefUtil.getDesignation(getMyActivity()));
            _txtViweBuckleNumber = rootView.findViewById(R.id.tv_pg_buckle_no);
            _txtViweBuckleNumber.setText(SharedPrefUtil.getBuckleNo(getMyActivity()));
            _txtViewApplicationdate = rootView.findViewById(R.id.tv_application_date_GPPS);
            _txtViewApplicationdate.setText(getCurrentDate());
            // Rebinds the same view and overwrites the city name set above with the deputed unit
            // name, which is the text the user finally sees.
            _txtViewPoliceStationName  = rootView.findViewById(R.id.tv_police_station_name);
            _txtViewPoliceStationName.setText(SharedPrefUtil.getUserDeputedUnitName(getMyActivity()));
            _txtViewDateOFBirth = rootView.findViewById(R.id.tv_pg_child_dob);
            _txtViewDateOFBirth.setOnClickListener(this);
            tv_pasing_year.setOnClickListener(this);
            _edtViewGirlName = rootView.findViewById(R.id.edt_girl_name);
            _edtViewBankName = rootView.findViewById(R.id.edt_bank_name_gpp);
            _edtViewBrachNmae = rootView.findViewById(R.id.edt_branch_name_gpp);
            _edtViewIFSCCode = rootView.findViewById(R.id.edt_ifsc_gpp);
            _edtViewAccountNumber = rootView.findViewById(R.id.edt_ac_no_gpp);
            _edtViewEmailId = rootView.findViewById(R.id.edt_email_id);
            _edtViewDescription = rootView.findViewById(R.id.edt_description);
            ED_colg_name = rootView.findViewById(R.id.ED_colg_name);
            ED_gs_fees = rootView.findViewById(R.id.ED_gs_fees);
            _chkAcceptTC = rootView.findViewById(R.id.chk_agree);
            // Starts checked; the create and submit branches of onClick both refuse while it is
            // unchecked.
            _chkAcceptTC.setChecked(true);
            _btnCreatePDF = rootView.findViewById(R.id.btn_create_pdf);
            _btnCreatePDF.setOnClickListener(this);
            _btnShowGR = rootView.findViewById(R.id.btn_help_SGPPS);
            _btnShowGR.setOnClickListener(this);
            _btnSubmitForm = rootView.findViewById(R.id.btn_form_submit);
            _btnSubmitForm.setOnClickListener(this);
            // Submit starts disabled in orange; it is enabled only by GeneratePDF after a
            // successful write or by onResume when a PDF already exists.
            _btnSubmitForm.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
            _btnSubmitForm.setEnabled(false);
            _btnAttacheFile = rootView.findViewById(R.id.btn_marksheet_attachment);
            _btnAttacheFile.setOnClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
            _rvAttachmentList = rootView.findViewById(R.id.rv_attachments_docs);
            _rvAttachmentList.setLayoutManager(layoutManager);
            // A fresh empty list; onCreateView may swap in the ViewModel's list right after this
            // returns.
            _lstAttachments = new ArrayList<>();
            _strDeputUnit = SharedPrefUtil.getDeputedUnitName(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the qualification list for form type 03. When the first element of the response is
     * non-null, every entry is appended to _lstDegreeObjectList and its name to _lstDegrees at the
     * same index. Errors show as a toast only while the fragment still has an activity.
     */
    private void initSpinner() {
        _pwfGirlPostGraduationScholashipPOJO = new PWFGirlPostGraduationScholarshipPOJO();
        _lstDegreeObjectList = new ArrayList<>();
        _lstDegrees = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("form_type", "03");
        CallWebservice.getWebservice(false, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_qualification_list.php", params, new VolleyResponseListener<PWFQualListModule>() {
            @Override
            public void onResponse(PWFQualListModule[] responsevalue, String message) {
                if (responsevalue.length > 0 && responsevalue[0] != null) {
                    for (PWFQualListModule module : responsevalue) {
                        _lstDegreeObjectList.add(module);
                        _lstDegrees.add(module.getQualification_name());
                    }
                    Log.v("quallist", _lstDegreeObjectList.toString());
                }
            }

            @Override
            public void onError(String message) {
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
            }
        }, PWFQualListModule[].class);
    }
    /**
     * Shows a single-choice dialog of qualification names. The adapter works on a copy, but OK
     * walks the original list by index, so both must keep the same order. Each entry's selected
     * flag follows the checked state, and for the checked index i the field text, _strDegree and
     * _strSelectedDegreeId come from position i of the lists; with index 2 checked, all three read
     * position 2. With nothing checked, the earlier choice stays.
     */
    private void setDataToSpinner(ArrayList<PWFQualListModule> qualifications) {
        final ArrayList<PWFQualListModule> qualificationsCopy = new ArrayList<>(qualifications);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_education, null);
        final ListView listView = dialogView.findViewById(R.id.listView);
        TextView tv_title = dialogView.findViewById(R.id.editTextSearch);
        tv_title.setText(getMyActivity().getString(R.string.select_qualification));
        ArrayAdapter<PWFQualListModule> adapter = new ArrayAdapter<PWFQualListModule>(getActivity(), android.R.layout.simple_list_item_single_choice, qualificationsCopy) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                // The default adapter would display each object's toString; this shows its
                // qualification name instead.
                textView.setText(getItem(position).getQualification_name());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < qualifications.size(); i++) {
                    boolean isChecked = listView.isItemChecked(i);
                    qualifications.get(i).setSelected(isChecked);
                    if (isChecked) {
                        _spnListOfDegrees.setText("" + qualifications.get(i).getQualification_name());
                        _strDegree = _lstDegrees.get(i);
                        _strSelectedDegreeId = _lstDegreeObjectList.get(i).getId();
                    }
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
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Formats today as dd-MM-yyyy in the app locale, passes it through
     * AppUtils.convertDateddmmyyyyTOyyyymmdd and returns the result. If anything throws, the
     * initial value 1 is returned instead, which is non-empty and therefore passes the
     * application-date check in validateAllFields.
     */
    public String getCurrentDate(){
        String date ="1";
        try {


            Calendar calendar = Calendar.getInstance();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
            String strDate = dateFormat.format(calendar.getTime());
             date = AppUtils.convertDateddmmyyyyTOyyyymmdd(strDate );
        } catch (Exception e){
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Casts the host activity; it is null once the fragment is detached, so callbacks arriving
     * late see null.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
    /**
     * Opens a date picker preset to today. Picker months are zero-based like Calendar.MONTH, so
     * they are copied without adjustment. For the passingYear action the chosen day is stored in
     * strPassingYear as yyyy-MM-dd and displayed after AppUtils.convertDateyyyymmddToddmmyyyy; any
     * other action value is ignored.
     */
    private void selectDatePicker(Context context, final int action) {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (action == passingYear) {
                    strPassingYear = AppUtils.formatDateForDisplay(myCalendar.getTime(), "yyyy-MM-dd");
                    tv_pasing_year.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strPassingYear));
                }

            }

        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();


    }
    /**
     * Dispatches on the clicked view id. The create and submit branches both call
     * validateAllFields first, which also refreshes the _str fields that the PDF and the upload
     * read.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pasing_year:
                hideKeyboard(view);
                selectDatePicker(getMyActivity(), passingYear);
                break;
            // Create path: attachment names are joined into _strFileNames and pdfInputs is stored
            // in pdfSource before the task starts, so the saved copy matches what
            // generatePDFFromForm renders.
            case R.id.btn_create_pdf:
                if (validateAllFields() == 1) {
                    if (_chkAcceptTC.isChecked()) {
                        _sbFiles = new StringBuilder();
                        for (AttachedFileModule module : _lstAttachments) {
                            String name = module.getFileName();
                            _sbFiles.append(name);
                            _sbFiles.append(",");
                        }
                        _strFileNames = _sbFiles.toString();
                        // Must come after validateAllFields, which sets _strApplicatonDate;
                        // pdfInputs starts its StringBuilder from that value.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }

                }
                break;
            // Submit path order: network check, validation, copying into the POJO, terms check,
            // then the comparison with pdfSource, and only then the upload.
            case R.id.btn_form_submit:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (validateAllFields() == 1) {
                        setPostGraduationPOJOData();
                        if (_chkAcceptTC.isChecked()) {
                            // Any edited field, added or removed attachment, changed qualification
                            // or a new current date since generation makes the strings differ, and
                            // break leaves the switch without uploading. The description field is
                            // not part of pdfInputs, so editing only it still passes.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            // The POJO flag is set to 1 again here; the terms check just above
                            // already requires the box to be checked.
                            _pwfGirlPostGraduationScholashipPOJO.setAcceptFlag(1);
                            uploadFormToServer();
                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_pg_child_dob:
                hideKeyboard(view);
                selectDateFromDatePicker();
                break;
            case R.id.btn_help_SGPPS:
                // Both lists are cleared before the request so repeated taps do not append
                // duplicate entries to the help dialog.
                help_show_list.clear();
                help_pdf_list.clear();

                HashMap<String, String> params = new LinkedHashMap<>(1);
                // Asks for the help documents registered under the key sb_14, the same id later
                // sent as app_form_id.
                params.put("const_id", "sb_14");
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", params, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] responsevalue, String message) {
                        if (responsevalue.length > 0 && responsevalue[0] != null) {
                            for (HelpPdf module : responsevalue) {
                                help_pdf_list.add(module);
                                help_show_list.add(module.getDocument_name());
                            }
                            // The dialog is built only when the response holds at least one
                            // document; its title is the message returned by the service.
                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                            LayoutInflater factory = getMyActivity().getLayoutInflater();
                            final View viewlay = factory.inflate(R.layout.custom, null);
                            alertDialog.setView(viewlay);
                            alertDialog.setTitle(message);
                            ListView lv = viewlay.findViewById(R.id.listView1);
                            SpinnerAdapter adapter2 = new SpinnerAdapter(getMyActivity(), help_show_list);
                            lv.setAdapter(adapter2);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    alertDialog.dismiss();
                                    // help_pdf_list and help_show_list are filled together, so the
                                    // clicked position indexes the matching document.
                                    HelpPdf pdf = help_pdf_list.get(position);

                                    try {
                                        // Spaces in the document link become %20 before it is
                                        // appended to the fixed base address and stored for
                                        // HelpInfo to read. If this throws, HelpInfo is still
                                        // opened and reads whatever address was stored before.
                                        String url = "https://portal.example/frontend/web/" + pdf.getDocument_link().replaceAll(" ", "%20");
                                        SharedPrefUtil.sethelpurl(getMyActivity(), url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    HelpInfo helpInfo = new HelpInfo();
                                    // Replaces the parent_view container and adds to the back
                                    // stack, so pressing back returns to this form.
                                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, helpInfo).addToBackStack(null).commit();
                                }
                            });
                            alertDialog.show();
                        } else {
                            // A response whose first element is null, or an empty array, shows the
                            // data-not-available toast instead of a dialog.
                            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }, HelpPdf[].class);
                break;
            case R.id.btn_marksheet_attachment:
                // Five is the cap: with four attached the menu still opens, and at five the dialog
                // explains the limit.
                if (_lstAttachments.size() < 5) {
                    showMenu();
                } else {
                    // Not cancelable, so only the OK button dismisses the limit message.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }
    /**
     * Position 0 is treated as the placeholder: it sets _strDegree to the select-qualification
     * text, which validateAllFields rejects, and clears the id. Any other position reads both
     * parallel lists at that index.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            _strDegree = _lstDegrees.get(position);
            _strSelectedDegreeId = _lstDegreeObjectList.get(position).getId();
        } else {
            _strDegree = getString(R.string.select_qualification);
            _strSelectedDegreeId = "";
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Writes the PDF on a background thread. generatePDFFromForm catches its own exceptions, so
     * onPostExecute always runs. It enables submit and offers to open the file only when a PDF
     * was written.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {

        /**
         * Shown in onPreExecute and dismissed first thing in onPostExecute, both on the main
         * thread.
         */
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
            // Null here means generatePDFFromForm failed; submit is disabled again even if an
            // earlier PDF had enabled it.
            if (_flSavedPDFFile == null) {
                _btnSubmitForm.setEnabled(false);
                _btnSubmitForm.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // Success: submit becomes active and the user is offered the new file in a dialog that
            // cannot be dismissed by tapping outside it.
            _btnSubmitForm.setEnabled(true);
            _btnSubmitForm.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The file is shared through FileProvider under the authority
                    // ApplicationData.PACKGE_NAME with a read grant, so an outside viewer can open
                    // a file kept in app storage.
                    intent.setDataAndType(FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, _flSavedPDFFile), "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // create a chooser to select app to open pdf file
                    Intent intent1 = Intent.createChooser(intent, "Open File");

                    try {
                        // Request code 100 matches no branch in onActivityResult, so returning
                        // from the viewer does nothing further; a missing viewer is reported by
                        // toast.
                        startActivityForResult(intent1, 100);
                        dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        dialog.dismiss();
                        Toast.makeText(getMyActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * Runs generatePDFFromForm off the main thread. The result string is always null, so
         * onPostExecute inspects _flSavedPDFFile instead.
         */
        @Override
        protected String doInBackground(String... strings) {
            generatePDFFromForm();
            return null;
        }
    }
    /**
     * Reads every input into the _str fields first, then checks them in a fixed order: application
     * date, college, date of birth, passing date, email present, email valid, child name,
     * qualification, at least one attachment, bank, branch, account, IFSC and description. The
     * first failure shows its message and returns 0; 1 means all checks passed. Fees and the marks
     * fields are not checked.
     */
    private int validateAllFields() {
        // Refreshed on every validation, so crossing midnight between create and submit changes
        // the date and forces a new PDF.
        _strApplicatonDate = getCurrentDate();
        collegename = ED_colg_name.getText().toString();
        _strDesignation = _txtViewDesignation.getText().toString();
        _strUnit = SharedPrefUtil.getcityname(getMyActivity());
        _strApplicantName = _txtViewApplicant.getText().toString();
        _strEmailId = _edtViewEmailId.getText().toString().trim();
        _strChildName = _edtViewGirlName.getText().toString().trim();
        _strDescription = _edtViewDescription.getText().toString().trim();
        _strDateOfBirth = _txtViewDateOFBirth.getText().toString().trim();
        // requireNonNull throws if the field's Editable is null, before any check can report it.
        _strIFSCCode = Objects.requireNonNull(_edtViewIFSCCode.getText()).toString();
        _strBankName = Objects.requireNonNull(_edtViewBankName.getText()).toString();
        _strBranchName = Objects.requireNonNull(_edtViewBrachNmae.getText()).toString();
        _strAccountNumber = Objects.requireNonNull(_edtViewAccountNumber.getText()).toString();
        _strFess = ED_gs_fees.getText().toString();

        // _strBuckleNumber defaults to a single space while it is null.
        if (_strBuckleNumber == null) {
            _strBuckleNumber = " ";
        }
        if (TextUtils.isEmpty(_strApplicatonDate)) {
            Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        } else if (TextUtils.isEmpty(collegename)) {
            Toast.makeText(getMyActivity(), R.string.college_name_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        } else if (TextUtils.isEmpty(_strDateOfBirth)) {
            Toast.makeText(getMyActivity(), R.string.date_of_birth_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        } else if (TextUtils.isEmpty(strPassingYear)) {
            Toast.makeText(getMyActivity(), R.string.passing_year_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        } else  if (TextUtils.isEmpty(_strEmailId)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (!isValidEmail(_strEmailId)) {

            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;

        } else if (TextUtils.isEmpty(_strChildName)) {
            _edtViewGirlName.setError(getString(R.string.child_name_cant_be_empty));
            _edtViewGirlName.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.child_name_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        }else if (_strDegree == null || _strDegree.equalsIgnoreCase(getString(R.string.select_qualification))) {
            _spnListOfDegrees.setFocusable(true);
            _spnListOfDegrees.requestFocus();
            Toast.makeText(getMyActivity(), R.string.enter_education_details, Toast.LENGTH_SHORT).show();
            return 0;
        } else if ( _lstAttachments.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(_strBankName)) {
            _edtViewBankName.setError(getMyActivity().getString(R.string.enter_bank_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(_strBranchName)) {
            _edtViewBrachNmae.setError(getMyActivity().getString(R.string.enter_branch_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(_strAccountNumber)) {
            _edtViewAccountNumber.setError(getMyActivity().getString(R.string.enter_acc_no));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(_strIFSCCode)) {
            _edtViewIFSCCode.setError(getMyActivity().getString(R.string.enter_ifs_code));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(_strDescription)) {
            _edtViewDescription.setError(getString(R.string.description_cant_be_empty));
            _edtViewDescription.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.please_enter_file_description, Toast.LENGTH_SHORT).show();
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * Null or empty text fails before the pattern is tried; otherwise the whole string must match
     * Android's Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Runs the permission check each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        checkAndRequestPermissions();
    }

    /**
     * Collects only the storage, location and camera permissions not yet granted and asks for them
     * in one request. The request goes through the activity with code 1, which matches no case in
     * this fragment's onRequestPermissionsResult, so nothing here reacts to the answer.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };

        List<String> permissionRequests = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionRequests.add(permission);
            }
        }

        if (!permissionRequests.isEmpty()) {
            ActivityCompat.requestPermissions(getMyActivity(), permissionRequests.toArray(new String[permissionRequests.size()]), 1);
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures folder;
     * File.createTempFile adds a random part after the JPEG_timestamp_ prefix, so two calls in the
     * same second still differ.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getMyActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Handles the three request codes used by showMenu. Only grantResults[0] is examined, which is
     * the first permission of each request: storage read for gallery and documents, camera for the
     * camera. On grant the requested action is repeated; otherwise a toast explains the refusal.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This retry path launches ACTION_PICK on the media store, while the direct
                    // path in showMenu uses ACTION_GET_CONTENT; both results arrive under
                    // REQUEST_GALLERY_PHOTO.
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
                        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to temp.jpg under _strMainPath, exposed through
                        // FileProvider with the package name as authority; the CAMERA_CAPTURE
                        // branch of onActivityResult decodes this same file.
                        filepath=new File(_strMainPath + "/temp.jpg");
                        captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(),filepath));
                        startActivityForResult(captureIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;

            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows a full-width dialog with document, camera and gallery buttons. Below Android 11, each
     * button first checks the runtime permissions it needs and, if any is missing, requests them
     * with its own code so onRequestPermissionsResult can resume the action. From Android 11, only
     * the camera button checks a permission. Each button dismisses the dialog after acting.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageButton imgBtnBrowse = dialog.findViewById(R.id.attachment_document);
        ImageButton imgBtnCamera = dialog.findViewById(R.id.attachment_camera);
        ImageButton imgBtnGallery = dialog.findViewById(R.id.attachment_gallery);

        imgBtnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                    } else {
                        showFileChooser();
                    }
                }else{
                    showFileChooser();
                }


                dialog.dismiss();
            }
        });

        imgBtnCamera.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{ Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        // Same temp.jpg location as _strMainPath: the external root, or above
                        // Android 10 the app-specific directory; mkdirs creates the folder if
                        // needed before the camera writes.
                        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ){
                            path = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        path.mkdirs();
                        filepath = new File(path.getAbsolutePath() + "/temp.jpg");
                        captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(),filepath));
                        startActivityForResult(captureIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }else{
                // From API 30 only the CAMERA grant is checked before launching. The storage
                // permissions are still listed in the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            path = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        path.mkdirs();
                        filepath = new File(path.getAbsolutePath() + "/temp.jpg");
                        captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(captureIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }

            dialog.dismiss();
        });

        imgBtnGallery.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");

                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                }

            }else{
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
            }

            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens a chooser for openable content. The type is set to any, and EXTRA_MIME_TYPES narrows
     * what is offered to text, PDF and office formats. CATEGORY_OPENABLE asks for URIs that can be
     * read as streams, which AsyncTaskAttachFile relies on. The result returns under REQUEST_DOC.
     */
    private void showFileChooser() {
        Intent basicIntent = new Intent(Intent.ACTION_GET_CONTENT);
        basicIntent.setType("*" + "/" + "*");
        String[] mimetypes =
                {"text/*",                                                        // .txt, .rtf, .html, .xml
                        "application/pdf",                                                  // .pdf
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",   // .docx
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",         // .xlsx
                        "application/msword",                                               // .doc
                        "application/vnd.ms-excel",                                         // .xls
                        "application/vnd.ms-powerpoint",                                    // .ppt
                        "application/vnd.oasis.opendocument.text",                         // .odt
                        "application/vnd.oasis.opendocument.spreadsheet",                               // .ods
                        "application/vnd.oasis.opendocument.presentation"};                             // .odp
        basicIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        basicIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        basicIntent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooserIntent;
        try {
            // A missing handler shows the file-manager toast; any other failure is only printed.
            chooserIntent = Intent.createChooser(basicIntent, "Select a File to Upload");
            startActivityForResult(chooserIntent, REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the MediaStore DATA column of the first row for the URI, a file-system path when the
     * provider has one; attachmentGallery uses it to turn a picked URI into a File.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Routes results by request code. The camera result is processed inline and only on RESULT_OK;
     * document and gallery results pass their URI to AsyncTaskAttachFile, with isPhoto choosing
     * the destination folder. Everything sits inside one try block, so a failure is printed and
     * nothing is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        try {
            // CAMERA_CAPTURE is the code used when launching the camera. The picture was
            // written to filepath, the temp.jpg chosen before launch.
            if(requestCode == CAMERA_CAPTURE){
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap photo=null;

                    BitmapFactory.Options options = new BitmapFactory.Options();

                    try {
                        Random random = new Random();
                        int rand_num = random.nextInt(10000);
                        // The stored name is WEL_14_, then the capture time as ddMMyyyy_HHmmss, an
                        // underscore, a random number from 0 to 9999 and .jpg, so two captures in
                        // the same second rarely share a name.
                        String attachmentFileName = "WEL" +
                                "_14_" +
                                new SimpleDateFormat("ddMMyyyy_HHmmss")
                                        .format(Calendar.getInstance().getTime())
                                + "_" + rand_num +
                                ".jpg";
                        File path_file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                            path_file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", attachmentFileName);
                        }
                        path_file.mkdirs();

                        // Final target inside the mpolice folder of the app's external files
                        // directory; any existing file with that name is deleted before writing.
                        path_file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", attachmentFileName);
                        if (path_file.exists()) {
                            path_file.delete();
                        }

                        picturePath = path_file.getAbsolutePath();
                        FileInputStream in = null;

                        // Decodes the temp.jpg the camera wrote and passes the bitmap through
                        // Utility.createImage before saving it.
                        Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                        photo = Utility.createImage(bitmap);

                        // Also inserts the processed image into the device media store, titled
                        // with the current millisecond time, separately from the file written
                        // below.
                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), photo, String.valueOf(System.currentTimeMillis()), "Description");

                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(path_file);
                            // Saves as JPEG at quality 90. If writing fails, the stream is closed
                            // and the code below still reads whatever reached the file.
                            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }

                        try {
                            in = new FileInputStream(path_file.getAbsoluteFile());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // The file is read with one call into an array sized by its length; a
                        // zero-length file adds nothing and shows no message.
                        int size = (int) path_file.length();
                        byte[] bytes = new byte[size];

                        if (size > 0) {
                            try {
                                in.read(bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                in.close();
                            }

                            // Base64.DEFAULT breaks the output into lines with newlines; the same
                            // encoding is used on every attachment path.
                            _strAttachmentBase64 = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
                            AttachedFileModule module = new AttachedFileModule();
                            module.setFileName(attachmentFileName);
                            module.setBase64(_strAttachmentBase64);
                            module.setFilePath(path_file.getAbsolutePath());
                            _lstAttachments.add(module);
                            // Hands the list to the ViewModel so it can be restored when the view
                            // is rebuilt.
                            fileViewModel.setFiles(_lstAttachments);
                            _txtViewAttchmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + _lstAttachments.size());
                            _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            _rvAttachmentList.setVisibility(View.VISIBLE);
                            _adapterAttachmentDoc.notifyDataSetChanged();

                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Ends the camera case; a non-OK camera result falls through with nothing
                    // done.
                    return;
                }
            }

            else

            if (requestCode == REQUEST_DOC) {
                // Document pick: isPhoto false sends the copy to a Documents folder. A cancelled
                // pick delivers a null intent, so getData throws and the outer catch prints it
                // without attaching anything.
                isPhoto = false;
                Uri returnUri = returnedIntent.getData();
                new AsyncTaskAttachFile(returnUri).execute();
                return;
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                // Gallery pick: the same copy task, with isPhoto routing the copy to a Pictures
                // folder.
                isPhoto = true;
                Uri uri = returnedIntent.getData();
                new AsyncTaskAttachFile(uri).execute();

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a picked content URI into app storage under its display name on a background thread,
     * then reads the copy back on the main thread, Base64-encodes it and appends it to
     * _lstAttachments. isPhoto must be set before execute because doInBackground reads it.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        Uri returnUri;
        private ProgressDialog pDialog;

        public AsyncTaskAttachFile(Uri uri) {
            returnUri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the copy runs; each
            // onPostExecute path dismisses it.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The query, since it only applies to a single document, will only return
            // one row. There's no need to filter, sort, or select fields, since we want
            // all fields for one document.
                Cursor cursor = getMyActivity().getContentResolver()
                        .query(returnUri, null, null, null, null);

            // Index of the DISPLAY_NAME column; without a cursor the name cannot be read and
            // attachedFile stays null.
            int nameIndex = 0;
            if (cursor != null) {
                nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }

            // If the cursor is not null, move to the first row and pull the file name
            if (cursor != null) {
                cursor.moveToFirst();
            }
            InputStream inputStream = null;
            OutputStream output = null;

            try {
                // Up to Android 7.0 the copy goes to an Attachment folder in the public Documents
                // or Pictures directory; from 7.1 on the same subfolder is made inside the
                // app-specific external directory.
                File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Attachment");

                if (isPhoto)
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");


                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
                {
                    path = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/Attachment");

                    if (isPhoto)
                        path = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");

                }
                path.mkdirs();
                try {

                    attachedFile = null;
                    if (cursor != null)
                        attachedFile = new File(path, new File(cursor.getString(nameIndex)).getName());
                    inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);

                    if(attachedFile != null) {
                        output = new FileOutputStream(attachedFile);
                    }
                    // Copies in 4 KB chunks until read returns -1; without an output file the
                    // stream is read and the bytes are discarded.
                    byte[] buffer = new byte[4 * 1024]; // or other buffer size
                    int read;
                    if(inputStream != null) {
                        while ((read = inputStream.read(buffer)) != -1) {
                            if (output != null) {
                                output.write(buffer, 0, read);
                            }
                        }
                    }

                    if(output != null) {
                        output.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                // The cursor and input stream are closed on every path, including failures.
                if (cursor != null) {
                    cursor.close();
                }
                if(inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread and reads the whole copied file into memory. A missing or empty
         * copy shows the file-does-not-exist toast; otherwise a new entry is added, mirrored into
         * the ViewModel, the count label turns green and the list is refreshed. The progress
         * dialog is dismissed on each path.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // attachedFile holds the copied file. If the cursor was null, there is none.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            // The attachment keeps the provider's display name, so two picks with the same name
            // produce two entries pointing at the same copied file.
            String attachmentFileName = attachedFile.getName();
            FileInputStream in = null;
            try {
                in = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            int size = (int) attachedFile.length();
            // size is the file length cast to int, and the array is filled by a single read call.
            byte[] bytes = new byte[size];

            if (size > 0) {
                try {
                    in.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                _strAttachmentBase64 = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
                AttachedFileModule module = new AttachedFileModule();
                module.setFileName(attachmentFileName);
                module.setBase64(_strAttachmentBase64);
                module.setFilePath(attachedFile.getAbsoluteFile().getPath());
                _lstAttachments.add(module);
                fileViewModel.setFiles(_lstAttachments);

                // The label shows the running total, for example File attached: 3 after the third
                // file.
                _txtViewAttchmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + _lstAttachments.size());
                _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                _rvAttachmentList.setVisibility(View.VISIBLE);
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                // A fresh layout manager is set on each attach before the adapter is told the data
                // changed.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                _rvAttachmentList.setLayoutManager(layoutManager);
                _adapterAttachmentDoc.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }
    }

    /**
     * Turns a picked image or media URI into a local File, limits it to 8 MB and, if it exists and
     * is non-empty, encodes it and appends an attachment entry like the other paths do.
     * REQUEST_TAKE_PHOTO uses mPhotoFile; any other code resolves the path through
     * getRealPathFromUri. Any exception is printed and nothing is added.
     */
    private void attachmentGallery(Intent data, int requestCode) {
        try {
            String fileType;
            // Photo codes and URIs whose text contains image count as img, anything else as vid;
            // only the dir string below depends on it.
            if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_GALLERY_PHOTO) {
                fileType = "img";
            } else if (Objects.requireNonNull(data.getData()).toString().contains("image")) {
                fileType = "img";
            } else {
                fileType = "vid";
            }
            String src;
            File file;

            if (requestCode == REQUEST_TAKE_PHOTO) {
                file = mPhotoFile;
            } else {
                src = getRealPathFromUri(data.getData());
                file = new File(src);
            }

            // For code 7, a file whose extension, the text after the last dot, is gif, png, jpg or
            // jpeg in any case is also counted as an image.
            if (requestCode == 7 && file.getName().
                    split("\\.")[file.getName().
                    split("\\.").length - 1].
                    matches("(?i)gif|png|jpg|jpeg")) {
                fileType = "img";

            }
            String dir = getResources().getString(R.string.app_name) + (fileType.equals("img") ? "Images" : "");
            // Text after the last dot of the name: scan.v2.PDF gives PDF.
            String mimeType = file.getName().split("\\.")[file.getName().split("\\.").length - 1];

            // When a path containing emulated/0 does not exist, each entry listed under /storage
            // is tried in its place and the first existing file is kept.
            if(!file.exists()){
                String[] paths = new File("/storage").list();
                if(file.getAbsolutePath().contains("emulated/0")){
                    for(String p : paths){
                        if(p.equals("")) continue;
                        File f = new File(file.getAbsolutePath().replaceFirst("emulated/0",p));
                        if(f.exists()){
                            file = new File(file.getAbsolutePath().replaceFirst("emulated/0",p));
                            break;
                        }
                    }
                }
            }

            // 8388608 bytes is 8 × 1024 × 1024, so a file of exactly 8 MB is rejected and one byte
            // less is accepted.
            long fileSize = file.length();

            // 8 MB limit
            if (fileSize >= 8388608L) {
                Toast.makeText(getMyActivity(), R.string.file_size_limit, Toast.LENGTH_LONG).show();
            } else {
                if (file.exists()) {
                    String strFileName = file.getName();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    int size = (int) file.length();
                    byte[] bytes = new byte[size];
                    // Zero bytes are reported as a missing file, as on the other attach paths.
                    if (size > 0) {
                        try {
                            fis.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        _strAttachmentBase64 = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
                        AttachedFileModule module = new AttachedFileModule();
                        module.setFileName(strFileName);
                        module.setBase64(_strAttachmentBase64);
                        module.setFilePath(file.getAbsoluteFile().getPath());
                        _lstAttachments.add(module);
                        fileViewModel.setFiles(_lstAttachments);

                        _txtViewAttchmentCount.setText(getMyActivity().getString(R.string.file_attached_colon) + _lstAttachments.size());
                        _txtViewAttchmentCount.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                        _rvAttachmentList.setLayoutManager(layoutManager);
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
     * Hides the soft keyboard for the window that holds the given view, before a date picker opens
     * over it.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Opens a date picker preset to today and writes the chosen date as dd-MM-yyyy into both
     * _strDateOfBirth and the date-of-birth field; validateAllFields later reads it back from the
     * field.
     */
    private void selectDateFromDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getMyActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, AppUtils.getAppLocale());
                _strDateOfBirth = AppUtils.formatDateForDisplay(myCalendar.getTime(), "dd-MM-yyyy");
                _txtViewDateOFBirth.setText(_strDateOfBirth);
            }

        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
    /**
     * Copies the validated fields and the marks and grade views into the POJO that getParams
     * reads. It must run after validateAllFields, which fills the _str fields. The accept flag
     * mirrors the checkbox.
     */
    private void setPostGraduationPOJOData() {
        _pwfGirlPostGraduationScholashipPOJO.setSevarthNumber(SharedPrefUtil.getSevarthId(getMyActivity()));
        _pwfGirlPostGraduationScholashipPOJO.setAppDate(_strApplicatonDate);
        _pwfGirlPostGraduationScholashipPOJO.setDescription(_strDescription);
        _pwfGirlPostGraduationScholashipPOJO.setAppFormId("sb_14");
        _pwfGirlPostGraduationScholashipPOJO.setEmailId(_strEmailId);
        _pwfGirlPostGraduationScholashipPOJO.setGirlFullName(_strChildName);
        _pwfGirlPostGraduationScholashipPOJO.setCollege_name(collegename);
        _pwfGirlPostGraduationScholashipPOJO.setDateOfBirth(_strDateOfBirth);
        _pwfGirlPostGraduationScholashipPOJO.setPostGraduationDegree(_strDegree);
        _pwfGirlPostGraduationScholashipPOJO.setAnnual_fees(_strFess);
        _pwfGirlPostGraduationScholashipPOJO.setAnnual_fees(_strFess);
        _pwfGirlPostGraduationScholashipPOJO.setGrade(ED_grade.getText().toString());
        // Replaces the trimmed email stored above with the untrimmed field text.
        _pwfGirlPostGraduationScholashipPOJO.setEmailId(_edtViewEmailId.getText().toString());
        _pwfGirlPostGraduationScholashipPOJO.setOutof_marks_2(ED_out_of2_SB5.getText().toString());
        _pwfGirlPostGraduationScholashipPOJO.setTotal_marks_2(ED_total_score2_SB5.getText().toString());
        _pwfGirlPostGraduationScholashipPOJO.setPercentage2(ED_percent2_SB5.getText().toString());
        if (_chkAcceptTC.isChecked()) {
            _pwfGirlPostGraduationScholashipPOJO.setAcceptFlag(1);
        } else {
            _pwfGirlPostGraduationScholashipPOJO.setAcceptFlag(0);
        }
    }

    /**
     * Joins with newlines the application date, the chosen degree, the text of fourteen form
     * fields and each attachment name, giving one string used only to detect changes. Attaching a
     * third file adds one more line, so the string no longer equals pdfSource. _strApplicatonDate
     * must already be set, because a StringBuilder cannot be started from null.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder(_strApplicatonDate).append('\n').append(_strDegree).append('\n');
        for (EditTextVerdana e : new EditTextVerdana[]{_edtViewEmailId, _edtViewGirlName, _txtViewDateOFBirth, tv_pasing_year, ED_gs_fees, ED_colg_name, ED_total_score2_SB5, ED_out_of2_SB5, ED_percent2_SB5, ED_grade, _edtViewBankName, _edtViewBrachNmae, _edtViewIFSCCode, _edtViewAccountNumber}) {
            sb.append(e.getText()).append('\n');
        }
        for (AttachedFileModule f : _lstAttachments) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }
    /**
     * Shows a progress dialog and queues one form-encoded POST on the shared request queue. The
     * JSON reply with success 1 leads to a dialog showing data.transaction_id, whose OK leaves the
     * screen through onBackPressed; any other value shows the server's message, and a parse
     * failure shows a generic error.
     */
    private void uploadFormToServer() {
        MyCustomProgressDialog.showDialog(getMyActivity(), "Please Wait");
        String url = "https://portal.example/hrms_webservices/twenty_ten/welfare_girls_scholarship.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            // success is compared as text, so both 1 as a number and "1" as a
                            // string in the JSON count as success, since getString converts.
                            if (success.equalsIgnoreCase("1")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                _strTransactionId = data.optString("transaction_id");
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                                builder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  "+ _strTransactionId);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getMyActivity().onBackPressed();
                                    }
                                });
                                builder.create().show();
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The dialog was already dismissed at the top of onResponse; this
                            // second dismissal covers the parse-failure path.
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors close the progress dialog and show a message. The form stays as it was
            // and can be submitted again.
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // Returns early when the fragment is detached, so no toast is attempted without an
                // activity.
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the request body, so values are read at send time,
            // not when the request is created. Text fields come from the POJO, bank details from
            // the validation copies, and the marks, grade and dates straight from the views.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", _pwfGirlPostGraduationScholashipPOJO.getSevarthNumber());
                params.put("app_form_id", _pwfGirlPostGraduationScholashipPOJO.getAppFormId());
                params.put("description", _pwfGirlPostGraduationScholashipPOJO.getDescription());
                params.put("app_date", _pwfGirlPostGraduationScholashipPOJO.getAppDate());
                params.put("accept_flag", String.valueOf(_pwfGirlPostGraduationScholashipPOJO.getAcceptFlag()));
                params.put("child_name", _pwfGirlPostGraduationScholashipPOJO.getGirlFullName());
                // child_name and child_name1 both carry the same child name.
                params.put("child_name1", _pwfGirlPostGraduationScholashipPOJO.getGirlFullName());
                params.put("college_name_1", _pwfGirlPostGraduationScholashipPOJO.getCollege_name());
                params.put("annual_fees", _pwfGirlPostGraduationScholashipPOJO.getAnnual_fees());
                params.put("degree", _pwfGirlPostGraduationScholashipPOJO.getPostGraduationDegree());
                // qualification carries the selected id, while degree carries its display name.
                params.put("qualification", _strSelectedDegreeId);
                // An empty or null email is sent as an empty string rather than left out.
                if (_pwfGirlPostGraduationScholashipPOJO.getEmailId() != null && !_pwfGirlPostGraduationScholashipPOJO.getEmailId().equals("")) {
                    params.put("email", _pwfGirlPostGraduationScholashipPOJO.getEmailId());
                } else {
                    params.put("email", "");
                }
                params.put("bank_name", _strBankName);
                params.put("ifs_code", _strIFSCCode);
                params.put("account_number", _strAccountNumber);
                params.put("bank_branch_name", _strBranchName);
                params.put("total_marks", ED_total_score2_SB5.getText().toString().trim());
                params.put("marks", ED_out_of2_SB5.getText().toString().trim());
                params.put("percentage", ED_percent2_SB5.getText().toString());
                params.put("grade", ED_grade.getText().toString().trim());
                params.put("birth_date", _txtViewDateOFBirth.getText().toString());
                params.put("passing_year", tv_pasing_year.getText().toString().trim());
                JSONArray jsonArray = new JSONArray();
                // welfare_array is a JSON array with one object per attachment, each holding the
                // file name and its Base64 content; two files give a two-element array sent as a
                // string.
                for (int i = 0; i < _lstAttachments.size(); i++) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("attachment", _lstAttachments.get(i).getFileName());
                        object.put("base64", _lstAttachments.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(object);
                }
                params.put("welfare_array", String.valueOf(jsonArray));

                String pdfName = null;
                FileInputStream fis = null;
                try {
                    // The saved PDF is read whole and sent as pdfname and pdfbase64. This relies
                    // on _flSavedPDFFile being set, which the submit button's enabled state
                    // tracks.
                    fis = new FileInputStream(_flSavedPDFFile.getAbsoluteFile());
                    pdfName = _flSavedPDFFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                byte[] bytes = new byte[(int) _flSavedPDFFile.length()];
                try {
                    fis.read(bytes);
                    fis.close();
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
    @Override
    public void onResume() {
        super.onResume();
        // Submit is re-enabled on resume once the PDF has been generated during this fragment's
        // life.
        if (_flSavedPDFFile != null) {
            _btnSubmitForm.setEnabled(true);
            _btnSubmitForm.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }

    /**
     * Writes the application letter with iText into a timestamped file and leaves its path in
     * _flSavedPDFFile. Every text line is drawn to a bitmap by textAsBitmap and embedded as an
     * image, so the PDF holds pictures of the text rather than font glyphs. It reads view text
     * directly while running on GeneratePDF's background thread. Any exception is printed, the
     * path reset to null and the output stream closed.
     */
    private void generatePDFFromForm() {

        // A buckle number stored as the text null would produce the suffix " (null )"; it is
        // blanked so the letter shows no suffix.
        if(buckleNo.equalsIgnoreCase(" (null )")){
            buckleNo="";
        };
        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();
            Locale locale = AppUtils.getAppLocale();
            // Create time stamp
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", locale);
            String date = df.format(Calendar.getInstance().getTime());

            // Output folder: a fixed subfolder under the external root, or above Android 7.0 the
            // same subfolder under the app-specific external files directory.
            String pdfName = Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/";
            File pdfFile = new File(pdfName);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                pdfName = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/";
                pdfFile = new File(pdfName);
                pdfFile.mkdirs();

            } else
                pdfFile.mkdirs();
            // The name is a yyyyMMdd_HHmmss timestamp plus _test.pdf, so each run creates a new
            // file and earlier PDFs stay on disk.
            String fileName = date + "_test.pdf";
            _flSavedPDFFile = new File(pdfFile, fileName);

            pdfOut = new FileOutputStream(_flSavedPDFFile);
            // The writer binds the document to the file stream; content added after the later open
            // call goes into this file.
            PdfWriter writer = PdfWriter.getInstance(document, pdfOut);

            // createFont throws if the font cannot be loaded. The outer catch then ends the whole
            // PDF and clears _flSavedPDFFile, so submit stays disabled.
            BaseFont baseFont = BaseFont.createFont("assets/mangal.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            BaseColor myColor = new BaseColor(0, 0, 0);
            // myfont is applied only to the date paragraph; all visible text is embedded as
            // images.
            Font myfont = new Font(baseFont, 20, Font.UNDERLINE, myColor);

            document.open();

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            // The date line is drawn at text size 50, while body lines use 12 and the signature
            // block 26.
            Bitmap bitmap = textAsBitmap(" दिनांक :-" + getCurrentDate(), 50, 4, 200);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image jpg_dated = Image.getInstance(stream.toByteArray());
            // Two-column table with relative widths 228 and 60: the right column, holding the date
            // image, gets 60 of 288 parts, about 21 percent of the width, and the left cell is an
            // empty spacer.
            PdfPTable innerTable = new PdfPTable(2);
            innerTable.setTotalWidth(288f);  //this is the desired table width
            innerTable.setWidthPercentage(100f);
            float[] headerfStuctWidth = {228f, 60f};  // Two colums and their widths
            innerTable.setWidths(headerfStuctWidth);

            PdfPCell cell1 = new PdfPCell();        // an empty cell
            cell1.setBorder(PdfPCell.NO_BORDER);
            PdfPCell cell2 = new PdfPCell();       //add content/ formatting to cell
            cell2.addElement(jpg_dated);
            cell2.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell2.setBorder(PdfPCell.NO_BORDER);
            innerTable.addCell(cell1);
            innerTable.addCell(cell2);
            Paragraph paragraph22 = new Paragraph();
            paragraph22.setAlignment(Element.ALIGN_RIGHT);
            paragraph22.trim();
            paragraph22.setFont(myfont);
            paragraph22.add(innerTable);
            document.add(paragraph22);

            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            Bitmap bitmap1 = textAsBitmap( getMyActivity().getString(R.string.prati), 12, 4, 200);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            Image jpg1 = Image.getInstance(stream1.toByteArray());
            Paragraph pa1 = new Paragraph();
            pa1.setAlignment(Paragraph.ALIGN_LEFT);
            pa1.add(jpg1);
            document.add(pa1);

            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            // Same type-flag choice as the on-screen heading: R selects one addressee string, any
            // other value the other.
            Bitmap bitmap2 = textAsBitmap("   " + getMyActivity().getString(Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? R.string.police_adhikshak : R.string.police_ayukt) + ",", 12, 4, 200);
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
            Image jpg2 = Image.getInstance(stream2.toByteArray());
            Paragraph paragraph2 = new Paragraph();
            paragraph2.setAlignment(Element.ALIGN_LEFT);
            paragraph2.add(jpg2);
            document.add(paragraph2);

            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            Bitmap bitmap3 = textAsBitmap("   " + SharedPrefUtil.getcityname(getMyActivity()) + " ,", 12, 4, 200);
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, stream3);
            Image jpg3 = Image.getInstance(stream3.toByteArray());
            Paragraph paragraph3 = new Paragraph();
            paragraph3.setAlignment(Element.ALIGN_LEFT);
            paragraph3.add(jpg3);
            document.add(paragraph3);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
            Bitmap bitmap4 = textAsBitmap("   " + getMyActivity().getString(R.string.post_graduation_refer), 12, 4, 200);
            bitmap4.compress(Bitmap.CompressFormat.PNG, 100, stream4);
            Image jpg4 = Image.getInstance(stream4.toByteArray());
            Paragraph paragraph4 = new Paragraph();
            paragraph4.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
            paragraph4.add(jpg4);
            document.add(paragraph4);

            document.add(Chunk.NEWLINE);
            ByteArrayOutputStream stream5 = new ByteArrayOutputStream();
            Bitmap bitmap5 = textAsBitmap("   " + getMyActivity().getString(R.string.post_graduation_sub), 12, 4, 200);
            bitmap5.compress(Bitmap.CompressFormat.JPEG, 100, stream5);
            Image jpg5 = Image.getInstance(stream5.toByteArray());
            Paragraph paragraph5 = new Paragraph();
            paragraph5.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
            paragraph5.add(jpg5);
            document.add(paragraph5);

            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
            // Applicant line: full name, the Sevarth id in parentheses, the designation in
            // parentheses, then the buckle suffix.
            Bitmap bitmap6 = textAsBitmap(getMyActivity().getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") " + "(" + SharedPrefUtil.getDesignation(getMyActivity()) + ")" + buckleNo, 12, 4, 200);
            bitmap6.compress(Bitmap.CompressFormat.JPEG, 100, stream6);
            Image jpg6 = Image.getInstance(stream6.toByteArray());
            Paragraph paragraph6 = new Paragraph();
            paragraph6.setAlignment(Element.ALIGN_LEFT);
            paragraph6.add(jpg6);
            document.add(paragraph6);

            ByteArrayOutputStream stream7 = new ByteArrayOutputStream();
            Bitmap bitmap7 = textAsBitmap(getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity()), 12, 4, 200);
            bitmap7.compress(Bitmap.CompressFormat.JPEG, 100, stream7);
            Image jpg7 = Image.getInstance(stream7.toByteArray());
            Paragraph paragraph7 = new Paragraph();
            paragraph7.setAlignment(Element.ALIGN_LEFT);
            paragraph7.add(jpg7);
            document.add(paragraph7);

            document.add(Chunk.NEWLINE);
            ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
            Bitmap bitmap8 = textAsBitmap(getMyActivity().getString(R.string.mahodya), 12, 4, 200);
            bitmap8.compress(Bitmap.CompressFormat.JPEG, 100, stream8);
            Image jpg8 = Image.getInstance(stream8.toByteArray());
            Paragraph paragraph8 = new Paragraph();
            paragraph8.setAlignment(Element.ALIGN_LEFT);
            paragraph8.add(jpg8);
            document.add(paragraph8);

            ByteArrayOutputStream stream9 = new ByteArrayOutputStream();
            Bitmap bitmap9 = textAsBitmap("               " + getMyActivity().getString(R.string.detail_text_sb1), 12, 4, 200);
            bitmap9.compress(Bitmap.CompressFormat.PNG, 100, stream9);
            Image jpg9 = Image.getInstance(stream9.toByteArray());
            Paragraph paragraph9 = new Paragraph();
            paragraph9.setAlignment(Element.ALIGN_JUSTIFIED);
            paragraph9.add(jpg9);
            document.add(paragraph9);


            document.add(Chunk.NEWLINE);

            // Paragraph p collects the detail rows, each a separate image, and is added to the
            // document once all of them are in.
            Paragraph p = new Paragraph();
            p.setAlignment(Paragraph.ALIGN_JUSTIFIED);

            ByteArrayOutputStream streamP = new ByteArrayOutputStream();
            Bitmap bitmapP = textAsBitmap("                                                                             अ.क्र.- 1", 12, 4, 200);
            bitmapP.compress(Bitmap.CompressFormat.JPEG, 100, streamP);
            byte[] byteArrayP = streamP.toByteArray();
            Image imageP = Image.getInstance(byteArrayP);
            p.add(imageP);


            if (_edtViewEmailId.getText() != null) {
                ByteArrayOutputStream streamEmailId = new ByteArrayOutputStream();
                Bitmap bitmapEmailId = textAsBitmap("               ई-मेल आयडी                                                                                " + _edtViewEmailId.getText().toString(), 12, 4, 200);
                bitmapEmailId.compress(Bitmap.CompressFormat.JPEG, 100, streamEmailId);
                byte[] byteArrayEmailId = streamEmailId.toByteArray();
                Image imageEmailId = Image.getInstance(byteArrayEmailId);
                p.add(imageEmailId);
            }

            if (_edtViewGirlName.getText() != null) {
                ByteArrayOutputStream streamGirlName = new ByteArrayOutputStream();
                Bitmap bitmapGirlName = textAsBitmap("               नांव                                                                                " + _edtViewGirlName.getText().toString(), 12, 4, 200);
                bitmapGirlName.compress(Bitmap.CompressFormat.JPEG, 100, streamGirlName);
                byte[] byteArrayGirlName = streamGirlName.toByteArray();
                Image imageGirlame = Image.getInstance(byteArrayGirlName);
                p.add(imageGirlame);
            }
            if (_txtViewDateOFBirth.getText().toString() != null) {
                ByteArrayOutputStream streamDOB = new ByteArrayOutputStream();
                Bitmap bitmapDOB = textAsBitmap("               जन्मतारीख           " + _txtViewDateOFBirth.getText().toString(), 12, 4, 200);
                bitmapDOB.compress(Bitmap.CompressFormat.PNG, 100, streamDOB);
                byte[] byteArrayDOB = streamDOB.toByteArray();
                Image imageDOB = Image.getInstance(byteArrayDOB);
                p.add(imageDOB);
            }

            if (tv_pasing_year.getText().toString() != null) {
                ByteArrayOutputStream streamDOB = new ByteArrayOutputStream();
                Bitmap bitmapDOB = textAsBitmap("               पास झाल्याचे वर्ष            " + tv_pasing_year.getText().toString(), 12, 4, 200);
                bitmapDOB.compress(Bitmap.CompressFormat.PNG, 100, streamDOB);
                byte[] byteArrayDOB = streamDOB.toByteArray();
                Image imageDOB = Image.getInstance(byteArrayDOB);
                p.add(imageDOB);
            }

            // The degree row appears only once a qualification has been chosen, which validation
            // already requires.
            if (_strDegree != null) {
                ByteArrayOutputStream stream11 = new ByteArrayOutputStream();
                Bitmap bitmap11 = textAsBitmap("               शिक्षणाचा स्तर/वर्ष                                                         " + _strDegree, 12, 4, 200);
                bitmap11.compress(Bitmap.CompressFormat.JPEG, 100, stream11);
                byte[] byteArray11 = stream11.toByteArray();
                Image image11 = Image.getInstance(byteArray11);
                p.add(image11);
            }
            if (ED_gs_fees.getText() != null) {
                ByteArrayOutputStream stream12 = new ByteArrayOutputStream();
                Bitmap bitmap12 = textAsBitmap("               वार्षिक फिस रुपये                                                          " + ED_gs_fees.getText().toString(), 12, 4, 200);
                bitmap12.compress(Bitmap.CompressFormat.JPEG, 100, stream12);
                byte[] byteArray12 = stream12.toByteArray();
                Image image12 = Image.getInstance(byteArray12);
                p.add(image12);

            }
            if (ED_colg_name.getText() != null) {
                ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
                Bitmap bitmap13 = textAsBitmap("               शिक्षण घेतले असलेल्या संस्थेचे/कॉलेजचे नांव         \t      " + ED_colg_name.getText().toString(), 12, 4, 200);
                bitmap13.compress(Bitmap.CompressFormat.JPEG, 100, stream13);
                byte[] byteArray13 = stream13.toByteArray();
                Image image13 = Image.getInstance(byteArray13);
                p.add(image13);
            }

            if (ED_total_score2_SB5.getText() != null) {
                ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
                Bitmap bitmap13 = textAsBitmap("               एकूण गुण                        " + ED_total_score2_SB5.getText().toString(), 12, 4, 200);
                bitmap13.compress(Bitmap.CompressFormat.PNG, 100, stream13);
                byte[] byteArray13 = stream13.toByteArray();
                Image image13 = Image.getInstance(byteArray13);
                p.add(image13);
            }
            if (ED_out_of2_SB5.getText() != null) {
                ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
                Bitmap bitmap13 = textAsBitmap("               किती पैकी                        " + ED_out_of2_SB5.getText().toString(), 12, 4, 200);
                bitmap13.compress(Bitmap.CompressFormat.PNG, 100, stream13);
                byte[] byteArray13 = stream13.toByteArray();
                Image image13 = Image.getInstance(byteArray13);
                p.add(image13);
            }
            if (ED_out_of2_SB5.getText() != null) {
                ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
                Bitmap bitmap13 = textAsBitmap("               टक्केवारी                          " + ED_percent2_SB5.getText().toString(), 12, 4, 200);
                bitmap13.compress(Bitmap.CompressFormat.PNG, 100, stream13);
                byte[] byteArray13 = stream13.toByteArray();
                Image image13 = Image.getInstance(byteArray13);
                p.add(image13);
            }
            if (ED_grade.getText() != null) {
                ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
                Bitmap bitmap13 = textAsBitmap("               ग्रेड                                 " + ED_grade.getText().toString(), 12, 4, 200);
                bitmap13.compress(Bitmap.CompressFormat.PNG, 100, stream13);
                byte[] byteArray13 = stream13.toByteArray();
                Image image13 = Image.getInstance(byteArray13);
                p.add(image13);
            }
            document.add(p);


            // Bank details follow as separate left-aligned paragraphs, one per field, in bank,
            // branch, IFSC and account order.
            ByteArrayOutputStream stream14 = new ByteArrayOutputStream();
            Bitmap bitmap14 = textAsBitmap("               " + getMyActivity().getString(R.string.bank_name) + "                         " + _edtViewBankName.getText().toString(), 12, 4, 200);
            bitmap14.compress(Bitmap.CompressFormat.JPEG, 100, stream14);
            Image jpg14 = Image.getInstance(stream14.toByteArray());
            Paragraph paragraph14 = new Paragraph();
            paragraph14.setAlignment(Element.ALIGN_LEFT);
            paragraph14.add(jpg14);
            document.add(paragraph14);

            ByteArrayOutputStream stream15 = new ByteArrayOutputStream();
            Bitmap bitmap15 = textAsBitmap("               " + getMyActivity().getString(R.string.branch_name) + "                       " + _edtViewBrachNmae.getText().toString(), 12, 4, 200);
            bitmap15.compress(Bitmap.CompressFormat.JPEG, 100, stream15);
            Image jpg15 = Image.getInstance(stream15.toByteArray());
            Paragraph paragraph15 = new Paragraph();
            paragraph15.setAlignment(Element.ALIGN_LEFT);
            paragraph15.add(jpg15);
            document.add(paragraph15);

            ByteArrayOutputStream stream16 = new ByteArrayOutputStream();
            Bitmap bitmap16 = textAsBitmap("               आय एफ एस सी कोड         " + _edtViewIFSCCode.getText().toString(), 12, 4, 200);
            bitmap16.compress(Bitmap.CompressFormat.JPEG, 100, stream16);
            Image jpg16 = Image.getInstance(stream16.toByteArray());
            Paragraph paragraph16 = new Paragraph();
            paragraph16.setAlignment(Element.ALIGN_LEFT);
            paragraph16.add(jpg16);
            document.add(paragraph16);

            ByteArrayOutputStream stream17 = new ByteArrayOutputStream();
            Bitmap bitmap17 = textAsBitmap("               " + getMyActivity().getString(R.string.acc_no) + "                      " + _edtViewAccountNumber.getText().toString(), 12, 4, 200);
            bitmap17.compress(Bitmap.CompressFormat.JPEG, 100, stream17);
            Image jpg17 = Image.getInstance(stream17.toByteArray());
            Paragraph paragraph17 = new Paragraph();
            paragraph17.setAlignment(Element.ALIGN_LEFT);
            paragraph17.add(jpg17);
            document.add(paragraph17);

            document.add(Chunk.NEWLINE);
            Paragraph paragraph18 = new Paragraph();
            paragraph18.setAlignment(Element.ALIGN_JUSTIFIED);

            ByteArrayOutputStream stream18 = new ByteArrayOutputStream();
            Bitmap bitmap18 = textAsBitmap("               " + getMyActivity().getString(R.string.ByAct_SB3), 12, 4, 200);
            bitmap18.compress(Bitmap.CompressFormat.JPEG, 100, stream18);
            Image jpg18 = Image.getInstance(stream18.toByteArray());
            paragraph18.add(jpg18);
            document.add(paragraph18);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            Paragraph paragraph12 = new Paragraph();
            paragraph12.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream19 = new ByteArrayOutputStream();
            String fileNames = _strFileNames;
            // Removes the trailing comma from _strFileNames, so a.jpg,b.pdf, becomes a.jpg,b.pdf.
            // Validation requires an attachment, so the string has at least one character here.
            Bitmap bitmap19 = textAsBitmap("   संलग्न कागदपत्र :- " + fileNames.substring(0, fileNames.length() - 1), 12, 4, 200);
            bitmap19.compress(Bitmap.CompressFormat.PNG, 100, stream19);
            Image jpg19 = Image.getInstance(stream19.toByteArray());
            paragraph12.add(jpg19);
            document.add(paragraph12);

            document.add(Chunk.NEWLINE);

            Paragraph paragraph10 = new Paragraph();
            paragraph10.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream stream20 = new ByteArrayOutputStream();
            // Signature block at text size 26: closing line, full name, designation with buckle
            // suffix, mobile, deputed unit and city, one per line; StaticLayout starts a new line
            // at each newline.
            Bitmap bitmap20 = textAsBitmap("सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo+"\n"+ mobile + "\n"+SharedPrefUtil.getUserDeputedUnitName(getMyActivity())+"\n"+SharedPrefUtil.getcityname(getMyActivity()), 26, 4, 200);
            bitmap20.compress(Bitmap.CompressFormat.JPEG, 100, stream20);
            Image jpg20 = Image.getInstance(stream20.toByteArray());
            jpg20.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream stream21 = new ByteArrayOutputStream();
            Bitmap bitmap21 = textAsBitmap(getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police), 26, 4, 200);
            bitmap21.compress(Bitmap.CompressFormat.JPEG, 100, stream21);
            Image jpg21 = Image.getInstance(stream21.toByteArray());

            // Two equal columns; the six cells fill three rows, the first holding the sender image
            // and the signature block, the rest empty spacers.
            PdfPTable table = new PdfPTable(2);
            table.setTotalWidth(288f);  //this is the desired table width
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table.setWidthPercentage(100f);
            float[] headerwidths = {1f, 1f};  // Two colums and their widths
            table.setWidths(headerwidths);
            PdfPCell header = new PdfPCell();
            header.setBorder(PdfPCell.NO_BORDER);
            header.setPadding(0);
            header.addElement(jpg21);

            PdfPCell headerDate = new PdfPCell();       //add content/ formatting to cell
            headerDate.addElement(jpg20);
            headerDate.setHorizontalAlignment(PdfPCell.ALIGN_JUSTIFIED);
            headerDate.setBorder(PdfPCell.NO_BORDER);
            PdfPCell header2 = new PdfPCell();
            PdfPCell header4 = new PdfPCell();
            header2.setBorder(PdfPCell.NO_BORDER);
            header4.setBorder(PdfPCell.NO_BORDER);
            header2.setPadding(0);
            header2.setHorizontalAlignment(PdfPCell.ALIGN_JUSTIFIED);

            table.addCell(header);
            table.addCell(headerDate);
            table.addCell(header4);
            table.addCell(header4);
            table.addCell(header2);
            table.addCell(header4);

            paragraph10.add(table);
            paragraph10.trim();
            document.add(paragraph10);


            // close the document
            document.close();
        } catch (Exception e) {
            // On failure _flSavedPDFFile is cleared so GeneratePDF reports an error and keeps
            // submit disabled; the output stream is closed if it was opened.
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
     * Lays out the text with StaticLayout at a fixed width of 540 pixels in a bold default
     * typeface, black, with line spacing multiplier 2.0 plus 2.0 pixels, and draws it on a white
     * ARGB_8888 bitmap sized to the layout. Long text wraps within the 540 pixels and explicit
     * newlines start new lines.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textMargin, int textWidth) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(20f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.ascent();
        // The height follows the wrapped line count, so longer or larger text gives a taller
        // bitmap while the width stays 540.
        StaticLayout sl = new StaticLayout(text, 0,text.length(), textPaint, 540, Layout.Alignment.ALIGN_NORMAL, 2.0f,2.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(sl.getWidth(), sl.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        // White fill first, so the bitmap has an opaque background when later encoded as JPEG or
        // PNG.
        canvas1.drawColor(Color.WHITE);
        canvas1.drawBitmap(bitmap, 5, 5, null);
        sl.draw(canvas1);
        return bitmap;
    }

}
