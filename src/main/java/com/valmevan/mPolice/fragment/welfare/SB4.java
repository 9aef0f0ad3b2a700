/*
 * Collects an application about a child's education (qualification, colleges, annual fees, passing
 * date, loan amount) together with bank details and file attachments, renders it as a PDF letter,
 * and posts the fields, the attachments and that PDF to a web service. onCreateView loads the
 * profile and the qualification list over the network, binds the views through initView and
 * restores attachments held in the activity-scoped FileViewModel. Camera captures are handled
 * inside onActivityResult, and gallery or document picks go through AsyncTaskAttachFile; both add
 * base64 entries to attachedFileList. The PDF button validates the form, snapshots pdfInputs into
 * pdfSource and runs GeneratePDF, which writes pdfFile and enables submit. Submit validates again,
 * requires the snapshot to still match, copies the form into pwfEduLoanPojo and calls UploadForm,
 * whose getParams builds the POST body.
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
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFEduLoanPojo;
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
import java.io.Closeable;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the attachment, submit, PDF and help buttons and for the two date
 * views, dispatching on view id in onClick. As an OnItemSelectedListener, onItemSelected treats
 * position 0 as the placeholder and reads qualNameList and qualList at the chosen position.
 * Several steps share state through fields: validation stores the bank fields, the PDF step stores
 * pdfSource and pdfFile, and the submit step reads both.
 */
public class SB4 extends Fragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Built in setAdapter around the attachedFileList reference current at that moment. The camera
     * branch of onActivityResult and AsyncTaskAttachFile call notifyDataSetChanged on it after
     * adding to the list, so setAdapter must have run, and must run again whenever
     * attachedFileList is reassigned, for new entries to appear.
     */
    private LeaveFormDocAdapter feedDocAdapter;
    /**
     * ED_Chld_nm_SB4 is the typed child name, mirrored into ED_Chld_nm_frm_SB4 by the TextWatcher
     * set in initView. ED_clg_nm_SB4 and ED_clg_name1_SB4 are two separate college fields, sent as
     * college_name_1 and college_name_2.
     */
    private EditText ED_Chld_nm_SB4, ED_edu_fees_SB4, ED_clg_nm_SB4, ED_description_SB4, ED_clg_name1_SB4, ed_email;
    private Button bt_li_submit_SB4;
    private TextInputEditText edu_spinner;
    private CheckBox cb_agree_SB4;
    private EditTextVerdana edt_mobile_no_sb4;
    private EditTextVerdana edt_Note;
    private EditTextVerdana tv_pasing_year;
    /**
     * Labels filled from stored profile values and from the profile request. ED_join_Dt_SB4
     * receives the join date from getProfileData, and its typeface is reused to bold two other
     * labels.
     */
    private TextViewVerdana tv_application_date_SB4, tv_applicant_post_SB4, tv_polce_station_name_SB4, ED_join_Dt_SB4, ED_Crrnt_post_SB4, ED_Chld_nm_frm_SB4;
    private TextViewVerdana tv_attached_count_SB4, ED_yours_SB4;
    private EditTextVerdana ed_ifsc, ed_bank_name, ed_ac_no, ed_branch_name;
    RadioButton rdoMale, rdoFemale;
    /**
     * Filled by setData just before UploadForm. getParams reads most request fields from it, but
     * takes qualification from id, passing_year and loan_rs from the views, and the bank fields
     * from the strings that ValidateFields stored.
     */
    private PWFEduLoanPojo pwfEduLoanPojo;
    private RecyclerView rv_feed_docs;
    /**
     * PDF file name, set inside getParams from pdfFile and sent as pdfname.
     */
    private String fname;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private static final int REQUEST_DOC = 2222;
    /**
     * Request codes for startActivityForResult. onActivityResult handles CAMERA_CAPTURE by
     * decoding filepath, and hands REQUEST_DOC and REQUEST_GALLERY_PHOTO results to
     * AsyncTaskAttachFile.
     */
    private static final int CAMERA_CAPTURE = 103;
    /**
     * Codes passed to the fragment's requestPermissions and matched in onRequestPermissionsResult,
     * where a grant continues straight into capture, gallery or file chooser.
     * checkAndRequestPermissions uses code 1 instead, which none of these cases match.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * strBank, strIFS, strAc and strBranch are copied from the bank fields in ValidateFields and
     * sent by getParams, so edits made after the last validation are not sent. id is the server id
     * of the chosen qualification, set in setSpinner or onItemSelected. strFileNames holds the
     * comma-joined attachment names gathered on the PDF press.
     */
    private String joinDt,strBank,strIFS,strAc,strBranch,id,strFileNames;
    /**
     * attachment_base64 holds the most recent attachment's encoding before it is copied into an
     * AttachedFileModule. mobile and buckleNo are derived once in onCreateView and used in the
     * PDF; buckleNo is either empty or the stored value wrapped as " (value )".
     */
    private String attachment_base64, mobile,buckleNo;
    /**
     * Temporary camera target, set just before capture is launched and decoded in the
     * CAMERA_CAPTURE branch of onActivityResult.
     */
    private File filepath;
    /**
     * Written by generatePdfSend and reset to null when it fails. A non-null value is what lets
     * GeneratePDF.onPostExecute and onResume enable submit, and getParams reads its bytes into the
     * request.
     */
    private File pdfFile;
    /**
     * Application date in yyyy-MM-dd form. getCurrentDate sets it to today, the date picker
     * replaces it, ValidateFields checks it, setData sends it as app_date, and the PDF shows it.
     */
    private String strApplicationDate_SB4;
    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment's view and
     * holds the attachment list across view recreation; onDestroy clears it.
     */
    FileViewModel fileViewModel;
    private String picturePath;
    /**
     * Set by the passing-date picker in yyyy-MM-dd form. The request, the PDF and pdfInputs use
     * the displayed text of tv_pasing_year instead.
     */
    private String strApplicationpassingDate;
    /**
     * qualNameList and qualList are parallel: the initSpinner callback appends a module and its
     * name together, so index i in both lists refers to one qualification. setSpinner and
     * onItemSelected read both lists at one index.
     */
    private ArrayList<String> qualNameList;
    private String pdfbase64;
    private ArrayList<PWFQualListModule> qualList;
    /**
     * Display name of the chosen qualification. ValidateFields rejects it when empty or equal to
     * the select_qualification placeholder. It appears in the PDF body and in pdfInputs, while the
     * request sends id instead.
     */
    private String edu_SB4;
    private File attachedFile;
    /**
     * Attachments in the order added, each holding a name, its base64 bytes and a local path. The
     * attachment button refuses to open the picker menu once five are present, and ValidateFields
     * requires at least one.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private String _strMainPath;
    private StringBuilder sb_file;
    /**
     * Snapshot of pdfInputs taken when the PDF is generated. Submit compares it with a fresh
     * pdfInputs and refuses to upload when they differ, so the uploaded PDF matches the fields
     * sent with it.
     */
    private String pdfSource;

    //HELP
    private ArrayList<HelpPdf> help_pdf_list;
    /**
     * help_show_list holds the names shown in the help dialog and help_pdf_list the matching
     * objects whose links are opened; both are cleared before each help request.
     */
    private ArrayList<String> help_show_list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the view model exists before onCreateView reads its LiveData to
        // restore attachments.
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(),inflater, container, R.layout.pwf_sb_4);
        // The response writes ED_join_Dt_SB4, which initView binds further down, so this relies on
        // the callback arriving after onCreateView has finished.
        getProfileData();

        Bundle bundle = getArguments();
        // getArguments must be non-null: the fragment has to be created with a Bundle, or this
        // line throws. A missing refer key just shows empty text.
        String refer = bundle.getString("refer");
        TextViewVerdana tv_refer_no3 = view.findViewById(R.id.tv_reference_sb4);
        tv_refer_no3.setText(refer);

        // Storage root: the external storage root, replaced by the app-specific external directory
        // on versions above Q.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }

        edu_spinner= view.findViewById(R.id.ED_edu_SB4);
        rdoMale=view.findViewById(R.id.rdoMale);
        rdoFemale=view.findViewById(R.id.rdoFemale);
        tv_pasing_year=view.findViewById(R.id.tv_pasing_year) ;
        tv_pasing_year.setOnClickListener(this);
        sb_file = new StringBuilder();
        // Not focusable, so a tap fires the click listener and opens the selection dialog instead
        // of a keyboard.
        edu_spinner.setFocusable(false);
        edu_spinner.setClickable(true);
        initSpinner();
        initView(view);
        edu_spinner.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Until the qualification response arrives, qualList is empty and a tap
                        // does nothing. qualList itself is passed, so setSpinner's OK handler
                        // writes the selected flags onto these shared objects.
                        if ((qualList != null) && (qualList.size() > 0)) {
                            setSpinner(qualList);
                        }
                    }
                });


          /*Dynamic list*/
        if (fileViewModel.getFilesLiveData().getValue()!=null){
            // Replaces the empty list initView created with the one held in the view model, so
            // attachments added before the view was recreated come back. setAdapter runs here and
            // again before returning, both times binding this list.
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }

        TextViewVerdana tv_clg_sir = view.findViewById(R.id.tv_police);
        // Type flag "R" selects one addressee string; anything else, including null, selects the
        // other. generatePdfSend applies the same rule to the letter's addressee line.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            tv_clg_sir.setText(getString(R.string.police_adhikshak) + "," + "\n" + SharedPrefUtil.getcityname(getMyActivity()));
        } else {
            tv_clg_sir.setText(getString(R.string.police_ayukt) +  ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        }


        // getCurrentDate also stores today in strApplicationDate_SB4, so ValidateFields finds a
        // date even when the picker is not used.
        tv_application_date_SB4.setText(getCurrentDate());
        tv_polce_station_name_SB4.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        ED_Crrnt_post_SB4.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        ED_Crrnt_post_SB4.setTypeface(ED_join_Dt_SB4.getTypeface(), Typeface.BOLD);
        ED_Chld_nm_frm_SB4.setTypeface(ED_join_Dt_SB4.getTypeface(), Typeface.BOLD);
        ED_yours_SB4.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        // Prefills the email unless the stored value is null, empty or the literal text null,
        // which would otherwise appear in the field.
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty() &&
                !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }

        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            // For a stored value 1234 this gives " (1234 )". A stored text null passes the checks
            // above and gives " (null )", which generatePdfSend clears before drawing.
            buckleNo = " (" + SharedPrefUtil.getBuckleNo(getMyActivity()) + " )";
        } else {
            buckleNo = "";
        }

        if (SharedPrefUtil.getPhone(getMyActivity()) != null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile = SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }

        // Produces, for example, Name  (Designation) (1234 ) with two spaces before the first
        // bracket; with no buckle number the trailing part is empty.
        tv_applicant_post_SB4.setText(SharedPrefUtil.getFullUserName(getMyActivity()) + "  (" +
                SharedPrefUtil.getDesignation(getMyActivity()) + ")" + buckleNo);

        setAdapter();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared view model here means attachments survive view recreation but not
        // the end of this fragment instance, so a new form starts without them.
        fileViewModel.clearData();
    }

    /**
     * Binds attachedFileList to the RecyclerView with open and delete actions whose names come
     * from LeaveFormDocAdapter. Callback positions index attachedFileList directly, so the adapter
     * and this field must refer to the same list.
     */
    private void setAdapter(){
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, String action) {
                if (action.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            // getFilePath is the saved JPEG for camera captures and the copy under
                            // the Attachment folder for picked files.
                            File myFile = new File(attachedFileList.get(position).getFilePath());
                            FileOpen.openFile(getMyActivity(), myFile);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (action.equals("delete")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            // Removes by the position captured when the row was tapped. Because
                            // pdfInputs lists attachment names, a removal after a PDF was
                            // generated makes the submit check ask for a new PDF.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();
                            // Removing the last file resets the label to the plain attachment
                            // caption and hides the list; otherwise the remaining count is shown
                            // in green.
                            if (attachedFileList.size() < 1) {
                                tv_attached_count_SB4.setText(R.string.attachment);
                                tv_attached_count_SB4.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                rv_feed_docs.setVisibility(View.GONE);
                            } else if (attachedFileList.size() > 0) {
                                rv_feed_docs.setVisibility(View.VISIBLE);
                                tv_attached_count_SB4.setText("File Attached : " + attachedFileList.size());
                                tv_attached_count_SB4.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            }
                            Log.v("list", attachedFileList.toString() + attachedFileList.size());
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        rv_feed_docs.setAdapter(feedDocAdapter);
        feedDocAdapter.notifyDataSetChanged();
    }
    //API call
    private void initSpinner() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>(1);
        // The form_type filter is fixed at 02 for this form.
        param.put("form_type", "02");
        // qualList and qualNameList are created in initView, which runs right after this call
        // starts. The callback appends to whatever lists those fields hold when it fires. An empty
        // response, or a first element of null, is treated as "no data".
        CallWebservice.getWebservice(false, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_qualification_list.php", param, new VolleyResponseListener<PWFQualListModule>() {
            @Override
            public void onResponse(PWFQualListModule[] qualifications, String message) {
                // Appends in server order, which keeps qualList and qualNameList index-aligned.
                // The lists are not cleared here, so each response adds to what they already hold;
                // initView creates fresh lists once per view.
                if (qualifications.length > 0 && qualifications[0] != null) {
                    for (PWFQualListModule module : qualifications) {
                        qualList.add(module);
                        qualNameList.add(module.getQualification_name());
                    }
                    Log.v("quallist", qualList.toString());
                    System.out.println("mPolice_LOG qualList" + message);
                }
            }

            @Override
            public void onError(String message) {
                // Returns when the fragment is detached, since getMyActivity is then null and the
                // toast needs a Context.
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
            }
        }, PWFQualListModule[].class);
    }

    /**
     * Shows the qualifications in a single-choice list and, on OK, stores the checked one. The
     * adapter works on a copy, while the OK handler walks the list passed in by the same
     * positions, so pos refers to the same item in both. No row is pre-checked when the dialog
     * opens.
     */
    private void setSpinner(final ArrayList<PWFQualListModule> qualifications) {
        final ArrayList<PWFQualListModule> qualificationsCopy = new ArrayList<>(qualifications);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.custom_education, null);
        TextView editTextSearch = customView.findViewById(R.id.editTextSearch);
        final ListView listView = customView.findViewById(R.id.listView);
        // This TextView acts as the dialog heading and shows the select_qualification text.
        editTextSearch.setText(getMyActivity().getString(R.string.select_qualification));
        ArrayAdapter<PWFQualListModule> arrayAdapter = new ArrayAdapter<PWFQualListModule>(getActivity(),
                R.layout.simple_list_item_single_choice_new, qualificationsCopy) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // Shows the qualification name instead of the module's toString output.
                textView.setText(getItem(position).getQualification_name());
                return textView;
            }
        };
        listView.setAdapter(arrayAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builder.setView(customView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets selected to true for the checked row and false for the rest. With row 2
                // checked, edu_spinner shows its name, id becomes its server id and edu_SB4 takes
                // qualNameList.get(2). With nothing checked, every flag becomes false but the
                // earlier values of edu_spinner, id and edu_SB4 stay.
                for (int pos = 0; pos < qualifications.size(); pos++) {
                    boolean selected = listView.isItemChecked(pos);
                    qualifications.get(pos).setSelected(selected);
                    if (selected) {
                        edu_spinner.setText(qualifications.get(pos).getQualification_name() + "");
                        id = qualifications.get(pos).getId();
                        edu_SB4=qualNameList.get(pos);
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void initView(View view) {
        //HELP
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        pwfEduLoanPojo = new PWFEduLoanPojo();
        attachedFileList = new ArrayList<>();
        qualList=  new ArrayList<>();
        qualNameList=new ArrayList<>();
        ed_branch_name=view.findViewById(R.id.ed_branch_name_SB9);
        ed_bank_name=view.findViewById(R.id.ed_bank_name_SB10);
        edt_mobile_no_sb4=view.findViewById(R.id.edt_mobile_no_sb4);
        edt_Note=view.findViewById(R.id.edt_Note);
        ed_ifsc=view.findViewById(R.id.ed_ifsc);
        ed_ac_no=view.findViewById(R.id.ed_ac_no_SB10);
        ED_description_SB4 = view.findViewById(R.id.ED_description_SB4);
        cb_agree_SB4 = view.findViewById(R.id.cb_agree_SB4);
        // The agreement box starts checked; both the PDF and the submit paths stop with a toast
        // when it is cleared.
        cb_agree_SB4.setChecked(true);
        Button bt_li_attachment_SB4 = view.findViewById(R.id.bt_li_attachment_SB4);
        tv_attached_count_SB4 = view.findViewById(R.id.tv_attached_count_SB4);
        bt_li_submit_SB4 = view.findViewById(R.id.bt_SB4_submit);
        Button bt_help_SB4 = view.findViewById(R.id.bt_help_SB4);
        tv_application_date_SB4 = view.findViewById(R.id.tv_application_date_SB4);
        tv_applicant_post_SB4 = view.findViewById(R.id.tv_applicant_post_SB4);
        tv_polce_station_name_SB4 = view.findViewById(R.id.tv_polce_station_name_SB4);
        ED_join_Dt_SB4 = view.findViewById(R.id.ED_date_SB4);
        ED_Crrnt_post_SB4 = view.findViewById(R.id.ED_post_SB4);
        ED_Chld_nm_SB4 = view.findViewById(R.id.ED_name_chld_SB4);
        ED_clg_nm_SB4 = view.findViewById(R.id.ED_clg_nm_SB4);
        ED_Chld_nm_frm_SB4 = view.findViewById(R.id.ED_child_name_SB4);
        ED_edu_fees_SB4 = view.findViewById(R.id.ED_fees_SB4);
        ED_clg_name1_SB4 = view.findViewById(R.id.ED_clg_name_SB4);
        ED_yours_SB4 = view.findViewById(R.id.ED_yours_SB4);
        bt_li_attachment_SB4.setOnClickListener(this);
        bt_li_submit_SB4.setOnClickListener(this);
        tv_application_date_SB4.setOnClickListener(this);
        ed_email = view.findViewById(R.id.ed_email);

        // Orange while disabled; enabling swaps in bg_selector.
        bt_li_submit_SB4.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        // The submit button starts disabled and is enabled only after a PDF has been generated, in
        // GeneratePDF.onPostExecute or in onResume. UploadForm reads pdfFile when it builds the
        // request body, so enabling submit before a PDF exists would make that read fail.
        bt_li_submit_SB4.setEnabled(false);
        Button bt_pdf = view.findViewById(R.id.bt_pdf);
        bt_pdf.setOnClickListener(this);
        bt_help_SB4.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = view.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(linearLayoutManager);
        // Mirrors each edit of the child name into ED_Chld_nm_frm_SB4, which setData sends as
        // child_name_2 and the PDF prints in its details block.
        TextWatcher textwatcher_mn = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ED_Chld_nm_frm_SB4.setText(s.toString());
            }
        };
        ED_Chld_nm_SB4.addTextChangedListener(textwatcher_mn);
    }

    /**
     * Returns null once the fragment is detached; the cast assumes the host activity is
     * ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Fingerprint of what the PDF shows: the application date, the qualification name, the text of
     * eleven fields and each attachment name, one per line. A null edu_SB4 is appended as the text
     * null. strApplicationDate_SB4 must be non-null, as the StringBuilder(String) constructor
     * throws on null; getCurrentDate sets it in onCreateView, before either caller can run.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder(strApplicationDate_SB4).append('\n').append(edu_SB4).append('\n');
        for (EditText e : new EditText[]{ed_email, ED_Chld_nm_SB4, ED_clg_nm_SB4, ED_clg_name1_SB4, ED_edu_fees_SB4, tv_pasing_year, edt_Note, ed_bank_name, ed_branch_name, ed_ac_no, ed_ifsc}) {
            sb.append(e.getText()).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Null is ignored and an IOException from close is logged rather than thrown, so it can sit in
     * finally blocks. Closing a FileOutputStream that is already closed has no effect, which
     * matters where a stream is closed explicitly and then passed here.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides returning the display string, this sets strApplicationDate_SB4 to today in
     * yyyy-MM-dd, the format sent as app_date. Every call overwrites any date picked in
     * selectDatePicker.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // Formats with the app's locale. The stored form is yyyy-MM-dd, and that form is converted
        // for display below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",AppUtils.getAppLocale());
        strApplicationDate_SB4 = df.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB4);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each case ends in break, so one action runs per
        // click.
        switch (v.getId()) {
            case R.id.bt_SB4_submit:
                // Order matters: ValidateFields also stores the bank fields and mirrors the child
                // name, setData then copies the form into pwfEduLoanPojo, and the snapshot check
                // runs last before upload. The break below leaves the switch without uploading.
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        setData();
                        if (cb_agree_SB4.isChecked()) {
                            // pdfSource is null until a PDF has been generated, and
                            // String.equals(null) is false, so this also blocks a submission
                            // without a PDF. A change to a listed field or to the attachments
                            // since the PDF press fails the comparison.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            pwfEduLoanPojo.setAccept_flag(1);
                            UploadForm();

                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.bt_help_SB4:
                // Cleared first, so repeated presses show only the fresh result instead of
                // appending to the previous one.
                help_show_list.clear();
                help_pdf_list.clear();
                LinkedHashMap<String, String> param = new LinkedHashMap<>(1);
                // The same sb_4 identifier that setData sends as app_form_id.
                param.put("const_id", "sb_4");
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", param, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] helpPdf, String message) {
                        // An empty array or a null first element shows data_not_available instead
                        // of the dialog; otherwise the server message becomes the dialog title.
                        if (helpPdf.length > 0 && helpPdf[0] != null) {
                            for (HelpPdf helpPdf1 : helpPdf) {
                                help_pdf_list.add(helpPdf1);
                                help_show_list.add(helpPdf1.getDocument_name());
                            }
                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.custom, null);
                            alertDialog.setView(dialogLayout);
                            alertDialog.setTitle(message);
                            ListView listView = dialogLayout.findViewById(R.id.listView1);
                            listView.setAdapter(new SpinnerAdapter(getMyActivity(), help_show_list));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    alertDialog.dismiss();
                                    // The position maps into help_pdf_list because both lists were
                                    // appended together in one loop.
                                    HelpPdf pdf = help_pdf_list.get(position);
                                    HelpInfo helpInfo = new HelpInfo();
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    String url = null;
                                    try {
                                        // Spaces in the server link become %20 before it is
                                        // appended to the fixed base, so docs/a b.pdf becomes
                                        // docs/a%20b.pdf. If the link is null the call throws, the
                                        // catch logs it, and url stays null and is stored as null.
                                        url = "https://portal.example/frontend/web/" + pdf.getDocument_link().replaceAll(" ", "%20");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The URL is stored through SharedPrefUtil.sethelpurl;
                                    // HelpInfo then replaces the parent_view container and the
                                    // transaction is added to the back stack, so Back returns to
                                    // this form.
                                    SharedPrefUtil.sethelpurl(ApplicationData.mMainContext, url);
                                    fragmentManager.beginTransaction().replace(R.id.parent_view, helpInfo).addToBackStack(null).commit();
                                }
                            });
                            alertDialog.show();
                        }else {
                            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.data_not_available),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }, HelpPdf[].class);

                break;
            case R.id.bt_li_attachment_SB4:
                // With zero to four attachments the menu opens; with five the dialog refuses. The
                // count is checked at this point, before a source is picked.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
                break;
            case R.id.bt_pdf:
                if (ValidateFields() == 1) {
                    if (cb_agree_SB4.isChecked()) {

                        // File names are collected again on every PDF press, so the list printed
                        // in the PDF matches the current attachedFileList sent by getParams.
                        sb_file.setLength(0);
                        for (AttachedFileModule file : attachedFileList) {
                            String fname = file.getFileName();
                            sb_file.append(fname).append(",");
                        }
                        // The joined string ends with a comma, for example a.jpg,b.pdf, for two
                        // files; generatePdfSend cuts the last character when printing the list.
                        strFileNames = sb_file.toString();
                        // Taken before the background task starts. If generation fails, pdfFile
                        // becomes null and submit stays disabled, so the snapshot goes unused.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_application_date_SB4:
                // The soft keyboard is closed before the picker dialog opens over it.
                hideKeyboard(v);
                selectDatePicker(getActivity());
                break;
            case R.id.tv_pasing_year:
                hideKeyboard(v);
                selectPassingDatePicker(getActivity());
                break;
            default:
                break;
        }
    }
    private void getProfileData() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>(1);
        // Looks the profile up by the stored sevarth id.
        param.put("username", SharedPrefUtil.getSevarthId(getMyActivity()));
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getprofile.php", param, new VolleyResponseListener<Profile>() {
            @Override
            public void onResponse(Profile[] profile, String message) {
                // Only the first element is tested for null. When several profiles come back, the
                // last one's join date wins. A null or single-space join date becomes a run of
                // spaces, which leaves a visible gap in the PDF body sentence.
                if (profile[0] != null) {
                    for (Profile profile1 : profile) {
                        ED_join_Dt_SB4.setText(profile1.getDate_of_join());
                        ED_join_Dt_SB4.setTypeface(ED_join_Dt_SB4.getTypeface(), Typeface.BOLD);
                        joinDt = profile1.getDate_of_join();
                        if ((joinDt == null) || joinDt.equalsIgnoreCase(" "))
                            joinDt = "         ";
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        }, Profile[].class);
    }

    /**
     * Copies the validated form into pwfEduLoanPojo. It must run after ValidateFields, which
     * refreshes the mirrored child name, and before UploadForm, whose getParams reads the pojo.
     * Email, college names and fees are trimmed; the child names are sent as typed.
     */
    private void setData() {

        pwfEduLoanPojo.setSevarth_number(SharedPrefUtil.getSevarthId(getMyActivity()));
        pwfEduLoanPojo.setApp_date(strApplicationDate_SB4);
        pwfEduLoanPojo.setDescription(ED_description_SB4.getText().toString());
        pwfEduLoanPojo.setApp_form_id("sb_4");
        pwfEduLoanPojo.setEmail(ed_email.getText().toString().trim());
        pwfEduLoanPojo.setChild_name_1(ED_Chld_nm_SB4.getText().toString());
        pwfEduLoanPojo.setChild_name_2(ED_Chld_nm_frm_SB4.getText().toString());
        pwfEduLoanPojo.setCollege_name_1(ED_clg_nm_SB4.getText().toString().trim());
        pwfEduLoanPojo.setCollege_name_2(ED_clg_name1_SB4.getText().toString().trim());
        pwfEduLoanPojo.setAnnual_fees(ED_edu_fees_SB4.getText().toString().trim());
        pwfEduLoanPojo.setQualification(edu_SB4);
        // Mirrors the checkbox. The submit path continues only when the box is checked, and it
        // then sets the flag to 1 again.
        if (cb_agree_SB4.isChecked()) {
            pwfEduLoanPojo.setAccept_flag(1);
        } else {
            pwfEduLoanPojo.setAccept_flag(0);
        }
        System.out.println(pwfEduLoanPojo.toString());
    }

    /**
     * Posts the form as a Volley StringRequest. The body is built in getParams, which Volley calls
     * when it sends the request, so the PDF file and the attachment list are read at that moment.
     * Both listeners dismiss the progress dialog shown first.
     */
    private void UploadForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/welfare_edu_loan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        System.out.println("mPolice_LOG" + res);
                        // Dismissed before parsing, so the dialog closes whatever the response
                        // holds; the catch dismisses again when the JSON cannot be read.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            // A body without success or message makes getString throw, and the
                            // catch shows something_went_wrong. When success is 1 the data object
                            // must exist, or the same catch applies.
                            JSONObject jsonObj = new JSONObject(res);
                            String success = jsonObj.getString("success");
                            String message = jsonObj.getString("message");

                            if (success.equalsIgnoreCase("1")) {
                                JSONObject jObjData = jsonObj.getJSONObject("data");
                                // optString gives an empty string when transaction_id is missing,
                                // so the dialog still appears, without an id.
                                String transactionId = jObjData.optString("transaction_id");
                                final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getMyActivity());
                                alertDialogBuilder
                                        .setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transactionId)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                        // Closing the dialog also leaves the form through
                                                        // the activity's back handling.
                                                        getMyActivity().onBackPressed();
                                                    }
                                                });
                                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // The dialog is dismissed before the detached check; the toast is skipped
                        // when no activity is attached.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        if (getMyActivity() == null) {
                            return;
                        }
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {

                // LinkedHashMap keeps the insertion order of the keys below; the initial capacity
                // of 3 is only a sizing hint and the map grows as keys are added. Values come from
                // pwfEduLoanPojo except qualification, which sends id, and the passing year, bank
                // fields and loan amount, which come from the views and from the strings
                // ValidateFields stored.
                LinkedHashMap<String, String> param = new LinkedHashMap<>(3);


                param.put("sevarth_number", pwfEduLoanPojo.getSevarth_number());
                param.put("app_form_id", pwfEduLoanPojo.getApp_form_id());
                param.put("description", pwfEduLoanPojo.getDescription());
                param.put("app_date", pwfEduLoanPojo.getApp_date());
                param.put("accept_flag", String.valueOf(pwfEduLoanPojo.getAccept_flag()));
                param.put("child_name_1", pwfEduLoanPojo.getChild_name_1());
                param.put("college_name_1", pwfEduLoanPojo.getCollege_name_1());
                param.put("qualification", id);
                param.put("annual_fees", pwfEduLoanPojo.getAnnual_fees());
                param.put("college_name_2", pwfEduLoanPojo.getCollege_name_2());
                param.put("child_name_2",pwfEduLoanPojo.getChild_name_2());
                param.put("passing_year", tv_pasing_year.getText().toString().trim());
                param.put("bank_name",strBank);
                param.put("ifsc_code",strIFS);
                param.put("account_number",strAc);
                param.put("bank_branch_name",strBranch);
                param.put("loan_rs",edt_Note.getText().toString().trim());
                // A null or empty email is sent as an empty string, so the map holds no null for
                // this key.
                if (pwfEduLoanPojo.getEmail() != null && !pwfEduLoanPojo.getEmail().equals(""))
                    param.put("email", pwfEduLoanPojo.getEmail());
                else
                    param.put("email", "");

                //WELFARE LIST
                JSONArray attachmentArray = new JSONArray();
                // Serialises the attachments into one JSON string, for example
                // [{"attachment":"a.jpg","base64":"..."}]. The base64 text was produced when each
                // file was attached, so the body holds every attachment in memory at once.
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject jp = new JSONObject();
                    try {
                        jp.put("attachment", attachedFileList.get(i).getFileName());
                        jp.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    attachmentArray.put(jp);
                }
                param.put("welfare_array", String.valueOf(attachmentArray));



                //for pdf
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // The buffer is sized from the PDF length cast to int and filled by one read call.
                byte[] bytes = new byte[(int) pdfFile.length()];
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(fis);
                }

                // Base64.DEFAULT wraps its output with line breaks, unlike NO_WRAP; the attachment
                // encodings use the same flag.
                pdfbase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                // fname holds pdfFile's name, which generatePdfSend builds in the
                // yyyyMMdd_HHmmss.pdf pattern.
                param.put("pdfname", fname);
                param.put("pdfbase64", pdfbase64);
                System.out.println("mPolice_LOG"+"https://portal.example/hrms_webservices/twenty_ten/welfare_edu_loan.php"+"?"+param.toString());
                return param;
            }
        };
        // Queued on the shared request queue held by ApplicationData.
        ApplicationData.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Returns 1 when every check passes, and 0 at the first failure after showing one toast and,
     * for text fields, an error on the field. Checks run in order: date, child name, email
     * present, email format, mirrored child name, qualification, fees, first college, description,
     * attachments. It also stores the bank fields for getParams. Those bank fields, the passing
     * date, the loan amount, the second college and the mobile number are not checked.
     */
    private int ValidateFields() {
        strBank=ed_bank_name.getText().toString();
        strIFS=  ed_ifsc.getText().toString();
        strAc=ed_ac_no.getText().toString();
        strBranch=ed_branch_name.getText().toString();
        String email=ed_email.getText().toString().trim();
        String child_name = ED_Chld_nm_SB4.getText().toString().trim();
        // Copying the trimmed child name here means the mirrored-name check below passes whenever
        // the child-name check passed.
        ED_Chld_nm_frm_SB4.setText(child_name);
        String description = ED_description_SB4.getText().toString().trim();
        String child_name_from= ED_Chld_nm_frm_SB4.getText().toString().trim();
        String college_name_1 = ED_clg_nm_SB4.getText().toString().trim();
        String edu_fees=ED_edu_fees_SB4.getText().toString().trim();
        ED_clg_name1_SB4.getText().toString().trim();

        if (TextUtils.isEmpty(strApplicationDate_SB4)) {
            Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        } else if (child_name.isEmpty()) {
            ED_Chld_nm_SB4.setError(getString(R.string.child_name_cant_be_empty));
            ED_Chld_nm_SB4.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.child_name_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        } else if(TextUtils.isEmpty(email)){
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }else if(!isValidEmail(email)){
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (child_name_from.isEmpty()) {
            ED_Chld_nm_frm_SB4.setError(getString(R.string.child_name_cant_be_empty));
            ED_Chld_nm_frm_SB4.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.child_name_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(edu_SB4) || edu_SB4.equalsIgnoreCase(getString(R.string.select_qualification))) {
            edu_spinner.setFocusable(true);
            edu_spinner.requestFocus();
            Toast.makeText(getMyActivity(), R.string.enter_education_details, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (edu_fees.isEmpty()) {
            ED_edu_fees_SB4.setError(getString(R.string.edu_fees_cant_be_empty));
            ED_edu_fees_SB4.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_edu_fees, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (college_name_1.isEmpty()) {
            ED_clg_nm_SB4.setError(getString(R.string.college_name_cant_be_empty));
            ED_clg_nm_SB4.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_college_nm, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (description.isEmpty()) {
            ED_description_SB4.setError(getString(R.string.description_cant_be_empty));
            ED_description_SB4.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.please_enter_file_description, Toast.LENGTH_SHORT).show();
            return 0;
        }
        else if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_LONG).show();
            return 0;
        } else {
            return 1;
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard attached to the given view's window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Opens on today's date. monthOfYear is zero-based like Calendar.MONTH, so picking the third
     * month stores month 03 in the yyyy-MM-dd value, which is then shown in converted form. The
     * picked date holds until getCurrentDate runs again.
     */
    private void selectDatePicker(Context context) {
        final Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                strApplicationDate_SB4 = AppUtils.formatDateForDisplay(newDate.getTime(),"yyyy-MM-dd");
                tv_application_date_SB4.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB4));

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    /**
     * Same flow as selectDatePicker, for the passing date. The displayed text, not
     * strApplicationpassingDate, goes into the request, the PDF and pdfInputs.
     */
    private void selectPassingDatePicker(Context context) {
        final Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                strApplicationpassingDate = AppUtils.formatDateForDisplay(newDate.getTime(),"yyyy-MM-dd");
                tv_pasing_year.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationpassingDate));

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowId) {

        // Position 0 counts as the placeholder and resets edu_SB4 to the placeholder text and id
        // to empty. A position above 0 reads qualNameList and qualList at that same index, so
        // position 3 gives the fourth entry of each.
        if (position > 0) {
            edu_SB4 = qualNameList.get(position);
            id=qualList.get(position).getId();
            Log.v("id",id);

        } else {
            edu_SB4 = getString(R.string.select_qualification);
            id = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Collects whichever of the five permissions are not yet granted and requests them in one
     * call. The request goes through the activity with code 1, so its result is delivered to the
     * activity, not to this fragment's onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        List<String> permissionsNeeded = new ArrayList<>();

        for (String perm : permission) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(perm);
            }
        }

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getMyActivity(),
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    1
            );
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Runs on each start of the fragment.
        checkAndRequestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case checks only grantResults[0], the result for the first permission requested:
        // CAMERA for the camera request and READ_EXTERNAL_STORAGE for the gallery and document
        // requests.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        File sdCard = Environment.getExternalStorageDirectory();
                        filepath = new File(sdCard, "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/temp.jpg" );
                        }
                        takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The file provider authority is the package name, and the path must fall
                        // under one of its declared roots, or getUriForFile throws
                        // IllegalArgumentException, which the generic catch below logs.
                        Uri photoURI = FileProvider.getUriForFile(getContext(),
                                getMyActivity().getPackageName(),
                                filepath);

                        // EXTRA_OUTPUT makes the camera write the photo to filepath; the
                        // CAMERA_CAPTURE branch decodes that file and ignores the returned Intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        String errorMessage = "No activity found to open this attachment.";
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case GALLERY_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This path picks with ACTION_PICK while showMenu uses ACTION_GET_CONTENT;
                    // both return a content Uri, which onActivityResult hands to
                    // AsyncTaskAttachFile.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case DOCUMENT_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    showFileChooser();


                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Shows a dialog with document, camera and gallery buttons. Below R, storage permission is
     * checked before the document and gallery paths; from R on, those paths go straight to the
     * system pickers. Each button dismisses the dialog after launching a picker or requesting
     * permission.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton attachment_document = dialog.findViewById(R.id.attachment_document);
        ImageButton attachment_camera = dialog.findViewById(R.id.attachment_camera);
        ImageButton attachment_gallery = dialog.findViewById(R.id.attachment_gallery);

        attachment_document.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request permissions
                    String[] permissions = {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };

                    requestPermissions(permissions,DOCUMENT_PERMISSION_REQUEST_CODE);
                } else {
                    // Permissions granted, show file chooser
                    showFileChooser();
                }
            }else{
                showFileChooser();
            }
            dialog.dismiss();
        });

        attachment_camera.setOnClickListener(view -> {
            // Below R, CAMERA and both storage permissions must be granted before capture. From R
            // only CAMERA is checked, although the same three are requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ActivityCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                requestPermissions(permissions, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                requestPermissions(permissions, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                try {
                    //use standard intent to capture an image
                    Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    //we will handle the returned data in onActivityResult

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        file = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    file.mkdirs();

                    filepath = new File(file.getAbsolutePath() + "/temp.jpg");

                    captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);

                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(captureIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    String errorMessage = "No activity found to open this attachment.";
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }
            dialog.dismiss();
        });

        attachment_gallery.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request permissions
                    String[] permissions = {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };

                    requestPermissions(permissions, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    // Permissions granted, open the image picker
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                }
            } else{
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
            }

            dialog.dismiss();
        });
        dialog.show();
    }

        private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimetypes = {"text/*",
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",//for .docx
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",//for .xlsx
                "application/msword",//for .doc file
                "application/vnd.ms-excel",//for .xls file
                "application/vnd.ms-powerpoint",//for . ppt
                "application/vnd.oasis.opendocument.text",//for . odt
                "application/vnd.oasis.opendocument.spreadsheet",//for . ods
                "application/vnd.oasis.opendocument.presentation"};//for odp
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // pdfFile is set only by generatePdfSend, so submit is re-enabled on resume only if a PDF
        // was generated during this fragment instance.
        if (pdfFile != null) {
            bt_li_submit_SB4.setEnabled(true);
            bt_li_submit_SB4.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }

    /**
     * Returns the DATA column of the first row. A null cursor makes this throw, and so does a
     * provider without that column, through getColumnIndexOrThrow.
     */
    public String getRealPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results need RESULT_OK; the picker branches do not check resultCode. A cancelled
        // pick returns null data, so getData throws, the catch below logs it, and nothing is
        // attached.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE) {

            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            BitmapFactory.Options bmOptions;
            bmOptions = new BitmapFactory.Options();
            try {
                Bitmap bitmap;
                // The file name is WEL_4_, then the current time as ddMMyyyy_HHmmss, then a random
                // number from 0 to 9999, so a suffix of 42 gives WEL_4_<time>_42.jpg. Two captures
                // in the same second get different names unless the numbers collide.
                Random generator = new Random();
                int n = 10000;
                n = generator.nextInt(n);
                String format = "ddMMyyyy_HHmmss";
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                String date = formatter.format(Calendar.getInstance().getTime());
                String mImageName = "WEL_4_" + date + "_" + n +  ".jpg";
                // Above N the first assignment names the image path itself, so mkdirs creates a
                // directory with the image's name. The next assignment points at that same path;
                // exists() is then true and delete removes the empty directory, leaving the
                // mpolice folder in place for the JPEG. Below N, mkdirs creates just the folder.
                File file1 = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    file1 = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", mImageName);
                }
                file1.mkdirs();
                file1 = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", mImageName);
                if (file1.exists()) {
                    file1.delete();
                }
                picturePath = file1.getAbsolutePath();

                // Decodes the full photo the camera wrote to filepath and passes it through
                // Utility.createImage before saving.
                bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), bmOptions);
                bitmap = Utility.createImage(bitmap);

                // Also inserts the bitmap into the device media store, titled with the current
                // time in milliseconds.
                MediaStore.Images.Media.insertImage(
                        getActivity().getContentResolver(),
                        bitmap,
                        String.valueOf(System.currentTimeMillis()),
                        "Description");

                FileOutputStream out = null;
                try {
                    File file = new File(picturePath);
                    out = new FileOutputStream(file);
                    // JPEG quality 90; the app's own copy goes to picturePath, which is file1's
                    // path.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(out);
                }
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file1.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // The buffer size is taken from the JPEG written to picturePath.
                byte[] bytes = new byte[(int) file1.length()];
                // If the JPEG written above is empty, nothing is attached and no message
                // is shown.
                if (bytes.length > 0) {
                    try {
                        fis.read(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        closeQuietly(fis);
                    }

                    // The encoding travels inside the AttachedFileModule and is sent later as part
                    // of welfare_array.
                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

                    AttachedFileModule attachedFileModule = new AttachedFileModule();
                    attachedFileModule.setFileName(mImageName);
                    attachedFileModule.setBase64(attachment_base64);
                    attachedFileModule.setFilePath(file1.getAbsolutePath());
                    attachedFileList.add(attachedFileModule);
                    //for sharedviewmodel
                    fileViewModel.setFiles(attachedFileList);

                    tv_attached_count_SB4.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attached_count_SB4.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    rv_feed_docs.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getMyActivity());
                    rv_feed_docs.setLayoutManager(linearLayoutManager);
                    feedDocAdapter.notifyDataSetChanged();
                } else {
                    closeQuietly(fis);
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {

                // Documents and gallery images take the same route: AsyncTaskAttachFile copies the
                // content Uri into app storage, and its onPostExecute adds the entry.
                if(requestCode==REQUEST_DOC ){

                    Uri returnUri = data.getData();
                    AsyncTaskAttachFile asyncTaskAttachFile = new AsyncTaskAttachFile(returnUri);
                    asyncTaskAttachFile.execute();

                } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                    Uri returnUri = data.getData();
                    AsyncTaskAttachFile asyncTaskAttachFile = new AsyncTaskAttachFile(returnUri);
                    asyncTaskAttachFile.execute();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Writes the letter PDF to pdfFile, one text block per image. Order of document.add calls is
     * the order on the page. Any exception clears pdfFile, which GeneratePDF checks to tell
     * success from failure.
     */
    private void generatePdfSend() {
        // A stored buckle number equal to the literal text null produced " (null )" in
        // onCreateView; it is cleared so the PDF shows nothing in that place.
        if(buckleNo.equalsIgnoreCase(" (null )")){
            buckleNo="";
        }

        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();

            // Names the PDF after the current second in the yyyyMMdd_HHmmss.pdf pattern, so a
            // second PDF made within the same second reuses the name.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String nowAsISO = format.format(Calendar.getInstance().getTime());

            File file1 = null;
            String pdfPath = Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/";
            File file_temp = new File(pdfPath);
            // Above N the folder sits under the app-specific external directory, otherwise under
            // the external storage root.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                pdfPath = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/";
                file_temp = new File(pdfPath);
                file_temp.mkdirs();
                file1 = file_temp;
            } else {
                file_temp.mkdirs();
                file1 = file_temp;
            }

            String pdfname1 = nowAsISO + ".pdf";
            pdfFile = new File(file1, pdfname1);
            pdfOut = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, pdfOut);

            // Loads a font from assets with the IDENTITY_H encoding; it is set only on the date
            // paragraph. Visible text reaches the page as images drawn by textAsBitmap, so its
            // rendering comes from Android's text layout.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf", BaseFont.IDENTITY_H, true);
            BaseColor myColorh = new BaseColor(0, 0, 0);
            Font f1 = new Font(bf, 20, Font.UNDERLINE, myColorh);


            document.open();
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            Paragraph paragraph1 = new Paragraph();
            paragraph1.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            // paragraph1 is built here but added to the document after the details block further
            // down.
            Bitmap bitmap1 = textAsBitmap(getMyActivity().getString(R.string.ByAct_SB4), 12, 4, 200);
            Bitmap bitmap = Bitmap.createBitmap(bitmap1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            Image imageToAdd1 = Image.getInstance(stream1.toByteArray());
            paragraph1.add(imageToAdd1);
            paragraph1.add("\n");

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The date shown is the application date held in strApplicationDate_SB4, the same
            // value setData sends as app_date.
            Bitmap bitmap_cat = textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB4), 50, 4, 200);
            Bitmap.createBitmap(bitmap_cat).compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image imageToAdd = Image.getInstance(stream.toByteArray());

            // Two columns in a 228 to 60 ratio; the first cell stays empty, so the date image sits
            // in the narrow right column.
            PdfPTable nesttable = new PdfPTable(2);
            nesttable.setTotalWidth(288.0f);
            nesttable.setWidthPercentage(100);
            nesttable.setWidths(new float[]{228.0f, 60.0f});

            PdfPCell nesthousing1 = new PdfPCell();
            nesthousing1.setBorder(Rectangle.NO_BORDER);
            PdfPCell nesthousing2 = new PdfPCell();
            nesthousing2.addElement(imageToAdd);
            nesthousing2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            nesthousing2.setBorder(Rectangle.NO_BORDER);

            nesttable.addCell(nesthousing1);
            nesttable.addCell(nesthousing2);
            Paragraph paragraph_date = new Paragraph();
            paragraph_date.setAlignment(Element.ALIGN_RIGHT);
            paragraph_date.trim();
            paragraph_date.setFont(f1);
            paragraph_date.add(nesttable);
            document.add(paragraph_date);

            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            Bitmap bitmap2 = textAsBitmap(getMyActivity().getString(R.string.prati), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
            Image imageToAdd2 = Image.getInstance(stream2.toByteArray());
            Paragraph paragraph2 = new Paragraph();
            paragraph2.setAlignment(Element.ALIGN_LEFT);
            paragraph2.add(imageToAdd2);
            document.add(paragraph2);

            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            // Same type-flag rule as the addressee label in onCreateView; the leading spaces
            // indent the line inside the image.
            String prati_distadh= "               " + (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? getString(R.string.police_adhikshak) : getString(R.string.police_ayukt)) + ",";
            Bitmap bitmap3 = textAsBitmap(prati_distadh, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap3);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream3);
            Image imageToAdd3 = Image.getInstance(stream3.toByteArray());
            Paragraph paragraph3 = new Paragraph();
            paragraph3.setAlignment(Element.ALIGN_LEFT);
            paragraph3.add(imageToAdd3);
            document.add(paragraph3);

            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
            String prati_dakshil = "               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,";
            Bitmap bitmap4 = textAsBitmap(prati_dakshil, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap4);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream4);
            Image imageToAdd4 = Image.getInstance(stream4.toByteArray());
            Paragraph paragraph4 = new Paragraph();
            paragraph4.setAlignment(Element.ALIGN_LEFT);
            paragraph4.add(imageToAdd4);
            document.add(paragraph4);

            ByteArrayOutputStream stream5 = new ByteArrayOutputStream();
            String subject= "               " + getMyActivity().getString(R.string.subject_sb4);
            Bitmap bitmap5 = textAsBitmap(subject, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap5);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream5);
            Image imageToAdd5 = Image.getInstance(stream5.toByteArray());
            Paragraph paragraph5 = new Paragraph();
            paragraph5.setAlignment(Element.ALIGN_LEFT);
            paragraph5.add(imageToAdd5);
            document.add(paragraph5);

            ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
            // Combines name, sevarth id, designation and the buckle part, for example Name (id)
            // (Designation) (1234 ).
            String applicant_name = "               " + getMyActivity().getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") (" + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo ;
            Bitmap bitmap6 = textAsBitmap(applicant_name, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap6);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream6);
            Image imageToAdd6 = Image.getInstance(stream6.toByteArray());
            Paragraph paragraph6 = new Paragraph();
            paragraph6.setAlignment(Element.ALIGN_LEFT);
            paragraph6.add(imageToAdd6);
            document.add(paragraph6);

            ByteArrayOutputStream stream7 = new ByteArrayOutputStream();
            String nemnuk = "               " + getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity());
            Bitmap bitmap7 = textAsBitmap(nemnuk, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap7);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream7);
            Image imageToAdd7 = Image.getInstance(stream7.toByteArray());
            Paragraph paragraph7 = new Paragraph();
            paragraph7.setAlignment(Element.ALIGN_LEFT);
            paragraph7.add(imageToAdd7);
            document.add(paragraph7);

            ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
            String avjhi_prarthna = getMyActivity().getString(R.string.mahodya);
            Bitmap bitmap8 = textAsBitmap(avjhi_prarthna, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap8);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream8);
            Image imageToAdd8 = Image.getInstance(stream8.toByteArray());
            Paragraph paragraph8 = new Paragraph();
            paragraph8.setAlignment(Element.ALIGN_LEFT);
            paragraph8.add(imageToAdd8);
            document.add(paragraph8);

            ByteArrayOutputStream stream9 = new ByteArrayOutputStream();
            if (joinDt == null)
                joinDt = "";
            // Inserts the designation twice, the join date, the child name, the qualification name
            // and the first college name into fixed Devanagari text.
            String amosi_kari = "               उपरोक्त विषयास अनुसरून विनंती अर्ज सादर करतो की, मी पोलीस दलात "+SharedPrefUtil.getDesignation(getMyActivity())+" पदावर दिनांक "+joinDt+"  रोजी भरती झालेलो असुन सध्या "+ SharedPrefUtil.getDesignation(getMyActivity()) + "  या पदावर कार्यरत आहे.मी पोलीस कल्याण निधीचा सदस्य असुन माझा मुलगा/मुलगी नामे  "+ED_Chld_nm_SB4.getText().toString()+"  हा/ही " +edu_SB4+" चे उच्च शिक्षण " +ED_clg_nm_SB4.getText().toString()+ "  या शासनमान्य संस्था/महाविद्यालयात प्रवेश घेतला आहे.";
            Bitmap bitmap9 = textAsBitmap(amosi_kari, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap9);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream9);
            Image imageToAdd9 = Image.getInstance(stream9.toByteArray());
            Paragraph paragraph9 = new Paragraph();
            paragraph9.setAlignment(Element.ALIGN_JUSTIFIED);
            paragraph9.add(imageToAdd9);
            document.add(paragraph9);

            document.add(Chunk.NEWLINE);

            // Gathers the labelled detail rows into one paragraph. Each row becomes its own image,
            // and the spaces inside the labels push the values to the right.
            Paragraph paragraph10 = new Paragraph();
            paragraph10.setAlignment(Element.ALIGN_JUSTIFIED);

            ByteArrayOutputStream stream10 = new ByteArrayOutputStream();
            Bitmap bitmap10 = textAsBitmap("                                                                             अ.क्र.- 1", 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap10);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream10);
            Image imageToAdd10 = Image.getInstance(stream10.toByteArray());
            paragraph10.add(imageToAdd10);

            if (ed_email.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("ई-मेल आयडी                                                                                " + ed_email.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }

            if (ED_Chld_nm_frm_SB4.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("नांव                                                                                " + ED_Chld_nm_frm_SB4.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }

            if (tv_pasing_year.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("               पास झाल्याचे वर्         " + "\t      " + tv_pasing_year.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }
            if (edt_Note.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("कर्जाची रक्कम                                                                                " + edt_Note.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }
            if (edu_SB4 != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("शिक्षणाचा स्तर/वर्ष                                                         " + edu_SB4, 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }


            if (ED_edu_fees_SB4.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("वार्षिक फिस रुपये                                                          " +ED_edu_fees_SB4.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }

            if (ED_clg_name1_SB4.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("शिक्षण घेतले असलेल्या संस्थेचे/कॉलेजचे नांव" + "         \t      "  +ED_clg_name1_SB4.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }
            if (edt_mobile_no_sb4.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("मोबाईल नंबर" + "         \t      "  +edt_mobile_no_sb4.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }
            if (ed_bank_name.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("बँकेचे नाव            " + ed_bank_name.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }
            if (ed_branch_name.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("शाखेचे नाव           " + ed_branch_name.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }
            if (ed_ac_no.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("खाते क्रमांक           " + ed_ac_no.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }
            if (ed_ifsc.getText() != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                Bitmap bitmap_8 = textAsBitmap("आय एफ एस कोड           " + ed_ifsc.getText().toString(), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }

            //file list
            if (strFileNames != null) {
                ByteArrayOutputStream stream_8 = new ByteArrayOutputStream();
                // Drops the trailing comma from strFileNames. An empty string would make substring
                // throw, but ValidateFields requires at least one attachment before the PDF press
                // sets this value.
                Bitmap bitmap_8 = textAsBitmap("संलग्न कागदपत्र :-                        " + strFileNames.substring(0, strFileNames.length() - 1), 12, 4, 200);
                Bitmap.createBitmap(bitmap_8).compress(Bitmap.CompressFormat.JPEG, 100, stream_8);
                Image imageToAdd_8 = Image.getInstance(stream_8.toByteArray());
                paragraph10.add(imageToAdd_8);
            }

            document.add(paragraph10);
            document.add(Chunk.NEWLINE);


            document.add(paragraph1);


            Paragraph paragraph11 = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_JUSTIFIED);

            ByteArrayOutputStream stream11 = new ByteArrayOutputStream();
            Bitmap bitmap11 = textAsBitmap("               " +getMyActivity().getString(R.string.declaration), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap11);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream11);
            Image imageToAdd11 = Image.getInstance(stream11.toByteArray());
            paragraph11.add(imageToAdd11);
            document.add(paragraph11);
            document.add(Chunk.NEWLINE);

            Paragraph paragraph_left = new Paragraph();
            paragraph_left.setAlignment(Element.ALIGN_RIGHT);
            ByteArrayOutputStream stream12 = new ByteArrayOutputStream();
            // The signature block puts name, designation with the buckle part, mobile, deputed
            // unit and city on separate lines, drawn at text size 26.
            Bitmap bitmap12 = textAsBitmap("सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" +mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity()), 26, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap12);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream12);
            Image imageToAdd12 = Image.getInstance(stream12.toByteArray());
            imageToAdd12.setAlignment(Image.RIGHT);

            ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
            Bitmap bitmap13 = textAsBitmap(getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police), 26, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap13);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream13);
            Image imageToAdd13 = Image.getInstance(stream13.toByteArray());

            // Two equal columns: the first row holds the label image on the left and the signature
            // block on the right, and the four empty borderless cells added after it form two
            // padding rows.
            PdfPTable table_left = new PdfPTable(2);
            table_left.setTotalWidth(288.0f);
            table_left.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table_left.setWidthPercentage(100);
            table_left.setWidths(new float[]{1, 1});
            PdfPCell hcell1 = new PdfPCell();
            hcell1.setBorder(Rectangle.NO_BORDER);
            hcell1.setPadding(0);
            hcell1.addElement(imageToAdd13);
            PdfPCell hcell2 = new PdfPCell();
            hcell2.addElement(imageToAdd12);
            hcell2.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            hcell2.setBorder(Rectangle.NO_BORDER);
            PdfPCell cellemp1 = new PdfPCell();
            PdfPCell cellemp2 = new PdfPCell();
            cellemp1.setBorder(Rectangle.NO_BORDER);
            cellemp2.setBorder(Rectangle.NO_BORDER);
            cellemp1.setPadding(0);
            cellemp1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            table_left.addCell(hcell1);
            table_left.addCell(hcell2);
            table_left.addCell(cellemp2);
            table_left.addCell(cellemp2);
            table_left.addCell(cellemp1);
            table_left.addCell(cellemp2);
            paragraph_left.add(table_left);

            paragraph_left.setAlignment(Element.ALIGN_RIGHT);
            paragraph_left.trim();

            document.add(paragraph_left);
            document.add(Chunk.NEWLINE);

            Paragraph paragraph_himpaatra = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_JUSTIFIED);


            ByteArrayOutputStream stream_HP = new ByteArrayOutputStream();
            Bitmap bitmap_hp = textAsBitmap("\"हमीपत्र\\n\\n\"", 12, 4, 200);
            bitmap
                    = Bitmap.createBitmap(bitmap_hp);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream_HP);
            Image imageToAddHP = Image.getInstance(stream_HP.toByteArray());
            paragraph_himpaatra.add(imageToAddHP);
            document.add(paragraph_himpaatra);

            Paragraph paragraph_himpaatra1 = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_LEFT);

            ByteArrayOutputStream stream_HP1 = new ByteArrayOutputStream();
            String strHDM = "पोलीस कल्याण निधीतुन मंजुर झालेले आग्रीम/कर्जाची परतफेड करण्याचे हमीपत्र\n\nमी," + SharedPrefUtil.getFullUserName(getMyActivity()) + " कार्यालय\n\n";
            Bitmap bitmap_hdm1 = textAsBitmap(strHDM, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap_hdm1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream_HP1);
            Image imageToAddHP1 = Image.getInstance(stream_HP1.toByteArray());
            paragraph_himpaatra1.add(imageToAddHP1);
            document.add(paragraph_himpaatra1);


            Paragraph paragraph12 = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_LEFT);

            ByteArrayOutputStream stream_p12 = new ByteArrayOutputStream();
            String strDM = "               "+getMyActivity().getString(R.string.sb_4_declaration);
            Bitmap bitmap_dm = textAsBitmap(strDM, 12, 4, 200);
            bitmap
                    = Bitmap.createBitmap(bitmap_dm);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream_p12);
            Image imageToAddHP2 = Image.getInstance(stream_p12.toByteArray());
            paragraph12.add(imageToAddHP2);
            document.add(paragraph12);

            Paragraph paragraph13 = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_JUSTIFIED);

            ByteArrayOutputStream stream_13 = new ByteArrayOutputStream();
            String strDM1 = "               "+getMyActivity().getString(R.string.sb_4_declaration_1);
            Bitmap bitmap_dm1 = textAsBitmap(strDM1, 12, 4, 200);
            bitmap
                    = Bitmap.createBitmap(bitmap_dm1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream_13);
            Image imageToAddP3 = Image.getInstance(stream_13.toByteArray());
            paragraph13.add(imageToAddP3);
            document.add(paragraph13);

            Paragraph paragraph13_new = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_JUSTIFIED);

            ByteArrayOutputStream stream_13n = new ByteArrayOutputStream();
            String strDM_13n = "               "+getMyActivity().getString(R.string.sb_4_declaration_1);
            Bitmap bitmap_dm_13n = textAsBitmap(strDM_13n, 12, 4, 200);
            bitmap
                    = Bitmap.createBitmap(bitmap_dm_13n);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream_13n);
            Image imageToAddP3n = Image.getInstance(stream_13n.toByteArray());
            paragraph13_new.add(imageToAddP3n);
            document.add(paragraph13_new);

            Paragraph paragraph13_date = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_LEFT);

            ByteArrayOutputStream stream_13_date = new ByteArrayOutputStream();
            String strDM3 = "दिनांकः  ";
            Bitmap bitmap_dm3 = textAsBitmap(strDM3, 12, 4, 200);
            bitmap
                    = Bitmap.createBitmap(bitmap_dm3);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream_13_date);
            Image imageToAddP3date = Image.getInstance(stream_13_date.toByteArray());
            paragraph13_date.add(imageToAddP3date);
            document.add(paragraph13_date);

            Paragraph paragraph14 = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream stream14 = new ByteArrayOutputStream();
            String strDM4 = "\n\n"+ " स्वाक्षरीः- \n\n नावः- \n\n  पदनामः- \n\n";
            Bitmap bitmap_dm4 = textAsBitmap(strDM4, 12, 4, 200);
            bitmap
                    = Bitmap.createBitmap(bitmap_dm4);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream14);
            Image imageToAddP4 = Image.getInstance(stream14.toByteArray());
            paragraph14.add(imageToAddP4);
            document.add(paragraph14);

            // close finishes the document and, through PdfWriter, closes pdfOut; after a failure
            // the catch closes the stream itself.
            document.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pdfFile = null;
            closeQuietly(pdfOut);
        }
    }

    /**
     * Builds the PDF in doInBackground. onPostExecute enables submit and offers to open the file,
     * unless generatePdfSend failed and cleared pdfFile.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground runs, and dismissed first in
            // onPostExecute.
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A null pdfFile means generatePdfSend failed, so submit stays disabled.
            if (pdfFile == null) {
                bt_li_submit_SB4.setEnabled(false);
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // This is the first point where pdfFile is known to be written, so submit is enabled
            // here.
            bt_li_submit_SB4.setEnabled(true);
            bt_li_submit_SB4.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);

            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Opens the PDF through a FileProvider URI, with read permission granted to
                    // the viewer chosen in the chooser.
                    Uri uri= FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent1 = Intent.createChooser(intent, "Open File");
                    try {
                        // Request code 100 matches none of the branches in onActivityResult, so
                        // returning from the viewer changes nothing.
                        startActivityForResult(intent1, 100);
                        dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                    }
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            android.app.AlertDialog alert = builder.create();
            alert.show();


        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs generatePdfSend off the main thread. The returned value is null; onPostExecute
            // checks pdfFile instead.
            generatePdfSend();
            return null;
        }
    }

    /**
     * Renders text to a white ARGB bitmap in the bold default typeface. The StaticLayout width is
     * fixed at 540 pixels, with line spacing multiplier 2.0 plus 2.0 extra, so long text wraps and
     * the bitmap grows in height; the bitmap takes the layout's width and height. textSize is in
     * pixels: 12 for body lines, 26 for the signature block and 50 for the date.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textPadding, int
            lineWidth) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint.setStrokeWidth(20f);
        Typeface tp = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textPaint.setTypeface(tp);

        textPaint.ascent();

            android.text.StaticLayout mTextLayout = new android.text.StaticLayout(text, 0, text.length(), textPaint, 540, android.text.Layout.Alignment.ALIGN_NORMAL, 2.0f, 2.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);


        float startX = 5;
        float startY = 5;

        canvas.drawBitmap(bitmap, startX, startY, null);
        mTextLayout.draw(canvas);

        return bitmap;
    }

    /**
     * Copies a picked content Uri into app storage off the main thread. Then, on the main thread,
     * it reads the copy back, encodes it and adds it to attachedFileList. The non-cancelable
     * progress dialog stays up until onPostExecute dismisses it.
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
        protected String doInBackground(String... args) {
            // A null cursor leaves attachedFile null, and onPostExecute attaches nothing.
            Cursor cursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = 0;

            if (cursor != null) {
                nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (cursor != null) {
                cursor.moveToFirst();
            }


            InputStream content = null;
            OutputStream outPut = null;
            try {
                // The target folder is Attachment under the public Pictures directory, or under
                // the app-specific Pictures directory above N.
                File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    fileDir = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                fileDir.mkdirs();

                attachedFile = null;
                if (cursor != null) {
                    // new File(name).getName() keeps only the last path segment of the display
                    // name, so docs/a.pdf becomes a.pdf. A later pick with the same name
                    // overwrites the earlier copy.
                    attachedFile = new File(fileDir, new File(cursor.getString(nameIndex)).getName());
                }

                content = getMyActivity().getContentResolver().openInputStream(returnUri);
                outPut = null;
                if (attachedFile != null) {
                    outPut = new FileOutputStream(attachedFile);
                }
                try {
                    // Read data from the input stream and write it to the output stream
                    byte[] buffer = new byte[4 * 1024]; // Adjust buffer size as needed
                    int bytesRead;
                    // Copies in 4 KiB chunks. When no target file exists, the stream is still read
                    // to the end and its bytes are discarded.
                    while ((bytesRead = content.read(buffer)) != -1) {
                        if (outPut != null) {
                            outPut.write(buffer, 0, bytesRead);
                        }
                    }

                    // Flush the output stream
                    if (outPut != null) {
                        outPut.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Always close the output stream
                    if (outPut != null) {
                        try {
                            outPut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                // If openInputStream throws FileNotFoundException, attachedFile may already be set
                // while nothing was written, so onPostExecute finds a zero length and reports
                // file_does_not_exist.
                e.printStackTrace();
            } finally {
                if (content != null)
                    try {
                        content.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (cursor != null)
                    cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String mFileName = attachedFile.getName();


            FileInputStream fis = null;
            try {
                fis = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The buffer size comes from the copy's length. A zero-length copy shows
            // file_does_not_exist instead of attaching, and a non-empty copy is read by one read
            // call.
            int fileLength = (int) attachedFile.length();
            byte[] bytes = new byte[fileLength];
            if (bytes.length > 0) {
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(fis);
                }


                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(mFileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFileModule);
                // Mirrors the list into the view model so it survives view recreation.
                fileViewModel.setFiles(attachedFileList);

                tv_attached_count_SB4.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count_SB4.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rv_feed_docs.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getMyActivity());
                rv_feed_docs.setLayoutManager(linearLayoutManager);
                feedDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                closeQuietly(fis);
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }
    }

}
