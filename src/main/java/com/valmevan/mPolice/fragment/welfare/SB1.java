/*
 * Collects a welfare application for one or two children (child details, marks, bank details and
 * up to five attachments), renders it into a PDF and posts the form fields, the attachments and
 * the PDF as Base64 to a web service. Input passes through ValidateFields, which also copies the
 * bank fields into string fields, then through pdfInputs and GeneratePDF with generatePdfSend. On
 * submit it goes through setData into pwfgaPojo and on to UploadForm's getParams. Attachments
 * arrive through showMenu, the permission and activity-result callbacks and AsyncTaskAttachFile,
 * and live in attachedFileList, which is mirrored into an activity-scoped FileViewModel. Submit
 * stays disabled until a PDF exists, and the input snapshot taken at generation must still match
 * at submit.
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
import android.widget.ListView;
import android.widget.Toast;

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
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFGAPojo;
import com.valmevan.mPolice.models.AttachedFileModule;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener for every button and date view registered in initView, so
 * onClick dispatches on view id; the spinner callbacks are implemented with empty bodies. State
 * lives in fields shared by the UI thread and the two AsyncTask subclasses, mainly
 * attachedFileList, attachedFile, pdfFile and the string copies of dates and bank details, so the
 * order in which those tasks and callbacks run decides what each one reads.
 */
public class SB1 extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {



    private TextViewVerdana tv_police, tv_application_date,tv_child2_dob, tv_applicant_post,tv_polce_station_name, tv_attached_count, ED_Yours_SB1;
    /**
     * tv_child1_dob, tv_pasing_year and tv_child2_pasing_year are edit texts used as date fields:
     * a click opens a date picker whose result is written back in display form, while the server
     * form of the date goes to a separate string field.
     */
    private EditTextVerdana et_child1_name, tv_child1_dob, et_child1_std, et_child2_name, et_description, et_child2_std, ed_email,tv_pasing_year;
    EditTextVerdana tv_child2_pasing_year;
    /**
     * Action codes passed to selectDatePicker. They are final ints set from constants, so the
     * switch in onDateSet can use them as case labels; each code selects which string field and
     * which view receive the picked date.
     */
    private final int ApplicationDate=0, Child1dob=1, Child2dob =2, passingYear=3,child2passingYear=4;
    /**
     * Dates in yyyy-MM-dd form for the server. strApplicationDate is set to today by
     * getCurrentDate during initView, so validation finds it filled even without a pick;
     * strChild1dob starts empty, which ValidateFields rejects until a date is picked.
     */
    private String strApplicationDate, strChild1dob="";
    /**
     * buckleNo holds either the empty string or the number wrapped as " (X )", ready to append
     * after a name; mobile is the stored phone or the empty string. strPassingYear is overwritten
     * by ValidateFields with the passing-year view's display text.
     */
    private String buckleNo, strPassingYear, mobile;
    private Button bt_li_submit;
    private CheckBox cb_agree;
    private RecyclerView rv_feed_docs;
    private LeaveFormDocAdapter feedDocAdapter;
    /**
     * Attachments in the order they were added. The list backs the RecyclerView adapter, is capped
     * at five by the attachment button, must be non-empty for ValidateFields to pass, and is
     * copied into the view model after each add.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private ArrayList<HelpPdf> help_pdf_list;
    /**
     * The three permission codes route onRequestPermissionsResult and the three activity codes
     * route onActivityResult. Fragment request codes have to fit in 16 bits, which every value
     * here does.
     */
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private static final int CAMERA_CAPTURE = 103;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static final int REQUEST_DOC = 2222;
    /**
     * Static but not final, so onActivityResult compares it in an if chain rather than a switch
     * case.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private String attachment_base64;
    /**
     * filepath is the temp.jpg the camera app writes to, decoded by onActivityResult after
     * CAMERA_CAPTURE. attachedFile is the copy made by AsyncTaskAttachFile.doInBackground and read
     * by its onPostExecute, so the two steps hand the file over through this field.
     */
    private File filepath, attachedFile;
    private String _strMainPath, picturePath, fname;
    private PWFGAPojo pwfgaPojo;
    FileViewModel fileViewModel;
    /**
     * Newest generated PDF, or null before the first run and after a failed run.
     * GeneratePDF.onPostExecute and onResume enable submit based on it, and getParams reads and
     * uploads it.
     */
    private File pdfFile;
    AttachedFileModule attachedFileModule;
    /**
     * sb_file builds strFileNames as each attachment name followed by a comma, for example
     * "a.jpg,b.pdf,". strAc, strBank, strBranch and strIFS are set from the bank views by
     * ValidateFields and read later by getParams.
     */
    private StringBuilder sb_file;
    private String strFileNames, strAc, strBank, strBranch, transactionId, strIFS,strChild2dob,strchild2PassingYear;
    EditTextVerdana ED_grade2, ED_out_of_SB5,ED_percent_SB5, ED_total_score_SB5;
    private EditTextVerdana ED_out_of2_SB5, ED_percent2_SB5, ED_total_score2_SB5, ED_grade;
    private EditTextVerdana ed_ac_no, ed_bank_name, ed_branch_name, ed_ifsc;

    private String pdfbase64;
    /**
     * Snapshot of pdfInputs taken when PDF generation starts; submit builds a fresh snapshot and
     * refuses to upload if any listed input or attachment name differs from this one.
     */
    private String pdfSource;
    private ArrayList<String> help_show_list;

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than the fragment. initView replaces attachedFileList with
        // an empty list whenever the view is created, so this view model is what brings
        // attachments back when the view returns from the back stack, for example after the help
        // screen; onDestroy clears it.
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pwf_sb_1);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.welfare);
        // Reads the "refer" text shown at the top of the form; getArguments() returns null when no
        // bundle was passed, and the call on it then throws, so the fragment needs arguments.
        String refer = getArguments().getString("refer");
        TextViewVerdana tv_reference_sb1 = v.findViewById(R.id.tv_reference_sb1);
        ED_total_score2_SB5 = v.findViewById(R.id.ED_total_score2_SB5);
        ED_total_score_SB5 = v.findViewById(R.id.ED_total_score_SB5);
        tv_child2_pasing_year = v.findViewById(R.id.tv_child2_pasing_year);
        ED_out_of_SB5 = v.findViewById(R.id.ED_out_of_SB5);
        ED_grade2 = v.findViewById(R.id.ED_grade2);
        ED_percent_SB5 = v.findViewById(R.id.ED_percent_SB5);
        tv_pasing_year = v.findViewById(R.id.tv_pasing_year);
        ED_out_of2_SB5 = v.findViewById(R.id.ED_out_of2_SB5);
        ED_percent2_SB5 = v.findViewById(R.id.ED_percent2_SB5);
        ED_grade = v.findViewById(R.id.ED_grade);
        tv_reference_sb1.setText(refer);


        // initView has to run before the lines below: it looks up the remaining views, creates the
        // helper lists and resets attachedFileList, which the view-model restore then replaces.
        initView(v);

        // The stored path starts as the shared external storage root and is replaced by the
        // app-specific external files directory above Android 10 (API 29).
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();


        // Restores attachments kept in the activity-scoped view model; the cast assigns the list
        // the view model returns without copying it, so later adds and deletes act on that object.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }

        /*set police station name, yours, city name,mobile Number,rank*/

        tv_polce_station_name.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        ED_Yours_SB1.setText(SharedPrefUtil.getFullUserName(getMyActivity()));

        // Type flag "R" selects the police_adhikshak title and any other value, null included,
        // selects police_ayukt; the city name follows on a new line. generatePdfSend makes the
        // same choice for the recipient line of the PDF.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            tv_police.setText(getMyActivity().getString(R.string.police_adhikshak) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        } else {
            tv_police.setText(getMyActivity().getString(R.string.police_ayukt) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        }

        // Fills the email only when a stored value exists, is non-empty and is not the literal
        // text "null"; the value is trimmed before display.
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty() && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }
        // Wraps the buckle number as " (" + value + " )", so 123 becomes " (123 )" and can be
        // appended after a name and designation; a missing or empty value gives the empty string.
        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            buckleNo = " (" + SharedPrefUtil.getBuckleNo(getMyActivity()) + " )";
        } else {
            buckleNo = "";
        }
        if (SharedPrefUtil.getPhone(getMyActivity()) != null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile = SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }

        // Shows name, designation in brackets and the buckle suffix, for example "Name
        // (Designation) (123 )", or just "Name (Designation)" when there is no buckle number.
        tv_applicant_post.setText(SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getDesignation(getMyActivity()) + ")" + buckleNo);
        // Called unconditionally so the RecyclerView has an adapter even when nothing was restored
        // from the view model.
        setAdapter();
        // Fills the first child's percentage when its out-of field loses focus and both the total
        // and out-of fields are non-empty; these checks keep getPercentage from parsing an empty
        // out-of value.
        ED_out_of2_SB5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!ED_total_score2_SB5.getText().toString().equalsIgnoreCase("") && !ED_out_of2_SB5.getText().toString().equalsIgnoreCase("")) {
                    if (!hasFocus) {
                        getPercentage();
                    }
                }
            }
        });
        // Same rule for the second child's marks, the views without the 2 suffix, computed by
        // getPercentageChild.
        ED_out_of_SB5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!ED_total_score_SB5.getText().toString().equalsIgnoreCase("") && !ED_out_of_SB5.getText().toString().equalsIgnoreCase("")) {
                    if (!hasFocus) {
                        getPercentageChild();
                    }
                }

            }
        });
        return v;

    }

    /**
     * Computes total / outof * 100 for the first child's marks: 450 out of 500 gives 90.0, written
     * as Double.toString's "90.0" without a percent sign. parseDouble throws NumberFormatException
     * on text that is not a number.
     */
    private void getPercentage() {
        Double total,outof, percent;
        if(!ED_total_score2_SB5.getText().toString().equalsIgnoreCase("")){
            total = Double.parseDouble(ED_total_score2_SB5.getText().toString());
            outof = Double.parseDouble(ED_out_of2_SB5.getText().toString());
            percent = total/outof *100;
            String str_percent= Double.toString(percent);
            ED_percent2_SB5.setText(str_percent);
        }else{
            Toast.makeText(getContext(), "Amount cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Second child's version of the same division: 360 out of 400 gives "90.0%", with a percent
     * sign appended, unlike getPercentage. Both percent views are printed in the PDF exactly as
     * they read, but only the first child's is uploaded.
     */
    private void getPercentageChild() {
        Double total,outof, percent;
        if(!ED_total_score_SB5.getText().toString().equalsIgnoreCase("")){
            total = Double.parseDouble(ED_total_score_SB5.getText().toString());
            outof = Double.parseDouble(ED_out_of_SB5.getText().toString());
            percent = total/outof *100;
            String str_percent= Double.toString(percent);
            ED_percent_SB5.setText(str_percent+"%");
        }else{
            Toast.makeText(getContext(), "Amount cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared attachments only when the fragment itself is destroyed, not when just
        // its view is, so a back-stack round trip keeps them.
        fileViewModel.clearData();
    }

    /**
     * Builds a fresh adapter over the current attachedFileList, which is why onCreateView calls it
     * again after restoring the list from the view model. Row actions arrive as the strings "open"
     * or "delete"; any other action string does nothing.
     */
    private void setAdapter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, String Action) {
                if (Action.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the path stored at attach time: camera photos point to
                                    // the JPEG under the mpolice folder, picked files to their
                                    // copy under Pictures/Attachment.
                                    File file = new File(attachedFileList.get(position).getFilePath());
                                    FileOpen.openFile(getMyActivity(), file);
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (Action.equals("delete")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position comes from the click that opened this dialog.
                                    // After removal the adapter is refreshed and the label and
                                    // list visibility are recomputed from the new size: removing
                                    // the only file hides the list and restores the plain
                                    // attachment label, while removing one of three shows "File
                                    // Attached : 2".
                                    attachedFileList.remove(position);
                                    feedDocAdapter.notifyDataSetChanged();
                                    if (attachedFileList.size() < 1) {
                                        tv_attached_count.setText(R.string.attachment);
                                        tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                        rv_feed_docs.setVisibility(View.GONE);
                                    } else {
                                        rv_feed_docs.setVisibility(View.VISIBLE);
                                        tv_attached_count.setText("File Attached : " + attachedFileList.size());
                                        tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                                    }
                                    Log.v("list", attachedFileList.toString() + attachedFileList.size());
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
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

    /********************************************************************************************
     * initview() method - looks up the views of this fragment
     * and registers the button and TextView click listeners
     *********************************************************************************************/
    private void initView(View v) {
        ed_bank_name = v.findViewById(R.id.ed_bank_name_SB10);
        ed_branch_name = v.findViewById(R.id.ed_branch_name_SB9);
        ed_ifsc = v.findViewById(R.id.ed_ifsc);
        ed_ac_no = v.findViewById(R.id.ed_ac_no_SB10);

        // These holders are recreated on each view creation, so help lists, the form object and
        // attachments start empty; onCreateView then restores attachments from the view model.
        sb_file = new StringBuilder();
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        pwfgaPojo = new PWFGAPojo();
        attachedFileList = new ArrayList<AttachedFileModule>();
        tv_application_date = v.findViewById(R.id.tv_application_date);
        tv_applicant_post = v.findViewById(R.id.tv_applicant_post);
        tv_polce_station_name = v.findViewById(R.id.tv_polce_station_name);
        et_child1_name = v.findViewById(R.id.et_child1_name);
        tv_child1_dob = v.findViewById(R.id.tv_child1_dob);
        et_child1_std = v.findViewById(R.id.et_child1_std);
        et_child2_name = v.findViewById(R.id.et_child2_name);
        tv_child2_dob = v.findViewById(R.id.tv_child2_dob);
        et_child2_std = v.findViewById(R.id.et_child2_std);
        et_description = v.findViewById(R.id.et_description);
        cb_agree = v.findViewById(R.id.cb_agree);
        // The agreement box starts checked; both PDF generation and submit require it to stay
        // checked.
        cb_agree.setChecked(true);
        Button bt_li_attachment = v.findViewById(R.id.bt_li_attachment);
        tv_attached_count = v.findViewById(R.id.tv_attached_count);
        bt_li_submit = v.findViewById(R.id.bt_li_submit);
        tv_police = v.findViewById(R.id.tv_police);
        Button bt_help = v.findViewById(R.id.bt_help);
        ED_Yours_SB1 = v.findViewById(R.id.ED_yours_SB1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = v.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutManager);

        // getCurrentDate also sets strApplicationDate, so the application date passes validation
        // without a pick.
        tv_application_date.setText(getCurrentDate());

        bt_li_attachment.setOnClickListener(this);
        bt_li_submit.setOnClickListener(this);
        tv_child1_dob.setOnClickListener(this);
        tv_child2_dob.setOnClickListener(this);
        tv_application_date.setOnClickListener(this);
        tv_pasing_year.setOnClickListener(this);
        tv_child2_pasing_year.setOnClickListener(this);
        bt_help.setOnClickListener(this);
        ed_email = v.findViewById(R.id.ed_email);
        // The orange colour marks the disabled state; GeneratePDF.onPostExecute and onResume swap
        // in the bg_selector drawable when they enable the button.
        bt_li_submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        // Submit starts disabled. Only GeneratePDF.onPostExecute, or onResume with an existing
        // pdfFile, enables it, because getParams in UploadForm reads pdfFile and needs the PDF on
        // disk.
        bt_li_submit.setEnabled(false);

        Button btn_pdf = v.findViewById(R.id.bt_pdf);
        btn_pdf.setOnClickListener(this);


    }

    /**
     * Casts the host activity to ActivityMain; getActivity() returns null when the fragment is not
     * attached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Keeps a copy inside folder: new File(name).getName() drops directory parts of the display
     * name, so "../x.pdf" becomes folder/x.pdf, and the canonical parent of the result must equal
     * the canonical folder. The name ".." survives getName but resolves above folder, so it
     * throws; any IOException while resolving also ends as FileNotFoundException, which
     * doInBackground catches, leaving attachedFile null.
     */
    private static File fileInFolder(File folder, String name) throws FileNotFoundException {
        File file = new File(folder, new File(name).getName());
        try {
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(folder.getCanonicalFile())) {
                throw new FileNotFoundException(name);
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(name);
        }
        return file;
    }

    /**
     * Each call also resets strApplicationDate to today's date. The PDF heading does not call it,
     * so a picked date is kept there.
     */
    public String getCurrentDate() {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",AppUtils.getAppLocale());
        // keeps the yyyy-MM-dd form for the server, returns the display form
        strApplicationDate = simpleDateFormat.format(calendar.getTime());


        return AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate);
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /************************
     * implement all listeners
     *************************/
    @Override
    public void onClick(View v) {


        // Click flows: help fetches policy documents, bt_pdf validates and generates the PDF, the
        // date views open pickers, the attachment button opens the source menu while fewer than
        // five files are attached, and submit checks the network, validates, compares the PDF
        // snapshot and uploads.
        switch (v.getId()) {

            case R.id.bt_help:

                // Both lists are cleared first so repeated help clicks do not add the same
                // documents again; they stay index-aligned, which lets a list click map its
                // position back to the matching HelpPdf.
                help_show_list.clear();
                help_pdf_list.clear();
                // Asks the policy service for the help documents of form id "sb_1"; the reply
                // arrives in onResponse as a HelpPdf array plus a message that becomes the dialog
                // title, and errors arrive as a message shown in a long toast.
                HashMap<String, String> api = new LinkedHashMap<>(1);
                api.put("const_id", "sb_1");
                CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", api, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] models, String Message) {

                        // An empty array or a null first element counts as no data and shows a
                        // toast instead of the dialog.
                        if (models.length > 0 && models[0] != null) {
                            for (HelpPdf cr : models) {
                                help_pdf_list.add(cr);
                                help_show_list.add(cr.getDocument_name());
                            }

                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.custom, null);
                            alertDialog.setView(dialogView);
                            alertDialog.setTitle(Message);
                            ListView listView = dialogView.findViewById(R.id.listView1);

                            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), help_show_list);
                            listView.setAdapter(adapter);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    alertDialog.dismiss();

                                    HelpPdf helpPdf = help_pdf_list.get(position);
                                    String RootUrl = null;
                                    try {
                                        // Spaces in the document link are replaced by %20 before
                                        // the link is appended to the portal base path; if reading
                                        // or rewriting the link throws, RootUrl stays null and
                                        // null is stored as the help URL.
                                        RootUrl = "https://portal.example/frontend/web/" + helpPdf.getDocument_link().replaceAll(" ", "%20");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The URL is passed through SharedPrefUtil.sethelpurl before
                                    // HelpInfo replaces this fragment; HelpInfo receives no
                                    // arguments.
                                    SharedPrefUtil.sethelpurl(getMyActivity(), RootUrl);

                                    HelpInfo startFragment = new HelpInfo();
                                    System.out.println(RootUrl);
                                    // Replacing with addToBackStack destroys only this fragment's
                                    // view; back returns here and onCreateView rebuilds the view,
                                    // restoring attachments from the view model while pdfFile and
                                    // pdfSource, being instance fields, are kept.
                                    getMyActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.parent_view, startFragment)
                                            .addToBackStack(null)
                                            .commit();


                                }

                            });


                            alertDialog.show();

                        } else {
                            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(String message) {

                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }, HelpPdf[].class);
                break;
            case R.id.bt_pdf:
                // Generation requires the same validation as submit plus the agreement box.
                // Attachment names are joined before the task starts because generatePdfSend reads
                // strFileNames, and pdfSource is captured now so submit can detect later edits.
                if (ValidateFields() == 1) {

                    if (cb_agree.isChecked()) {
                        // setLength(0) empties the builder so names from an earlier generation are
                        // not repeated in the new list.
                        sb_file.setLength(0);
                        for (AttachedFileModule cr : attachedFileList) {
                            String file_name = cr.getFileName();
                            sb_file.append(file_name);
                            sb_file.append(",");
                        }

                        strFileNames = sb_file.toString();
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();

                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }

                }
                break;

            case R.id.tv_application_date:
                hideKeyboard(v);
                selectDatePicker(getActivity(), ApplicationDate);
                break;

            case R.id.tv_child1_dob:
                hideKeyboard(v);
                selectDatePicker(getActivity(), Child1dob);
                break;

            // Opens the source menu only while fewer than five files are attached: four files
            // still allow one more pick, five show a dialog explaining the limit.
            case R.id.bt_li_attachment:
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();


                        }
                    });
                    builder.create().show();
                }
                break;

            case R.id.tv_child2_dob:
                hideKeyboard(v);
                selectDatePicker(getActivity(), Child2dob);
                break;

            case R.id.bt_li_submit:
                // Order matters: ValidateFields refreshes strBank, strBranch, strAc and strIFS,
                // setData copies the views into pwfgaPojo, and getParams reads both only after
                // UploadForm queues the request.
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        setData();
                        if (cb_agree.isChecked()) {
                            // Recomputes the snapshot and compares it with the one taken when the
                            // PDF was generated; any difference in the listed fields or attachment
                            // names blocks upload until the PDF is generated again, so the
                            // uploaded PDF matches the submitted data.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            // setData already set the flag from the checkbox; inside this branch
                            // the box is checked, so the value stays 1.
                            pwfgaPojo.setAccept_flag(1);
                            UploadForm();
                        } else {
                            Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.tv_pasing_year:
                hideKeyboard(v);
                selectDatePicker(getActivity(), passingYear);
                break;

            case R.id.tv_child2_pasing_year:
                hideKeyboard(v);
                selectDatePicker(getActivity(), child2passingYear);
                break;

        }
    }

    /**
     * Copies form values into pwfgaPojo for getParams. Dates come from the yyyy-MM-dd string
     * fields, while grade, marks and percentage come from the first child's views (the 2-suffixed
     * marks views and ED_grade). Bank details are not set here; getParams takes them from the
     * string fields ValidateFields fills.
     */
    private void setData() {

        pwfgaPojo.setSevarth_number(SharedPrefUtil.getSevarthId(getMyActivity()));
        pwfgaPojo.setApp_date(strApplicationDate);
        pwfgaPojo.setDescription(et_description.getText().toString());
        pwfgaPojo.setApp_form_id("sb_1");
        pwfgaPojo.setEmail(ed_email.getText().toString().trim());
        pwfgaPojo.setChild_name_1(et_child1_name.getText().toString());
        pwfgaPojo.setDob_1(strChild1dob);
        pwfgaPojo.setDiv_1(et_child1_std.getText().toString());
        pwfgaPojo.setChild_name_2(et_child2_name.getText().toString());
        // strChild2dob stays null until the second child's date is picked; getParams turns a null
        // or empty value into an empty dob_2.
        pwfgaPojo.setDob_2(strChild2dob);
        pwfgaPojo.setDiv_2(et_child2_std.getText().toString());
        pwfgaPojo.setGrade(ED_grade.getText().toString());
        pwfgaPojo.setOutof_marks_2(ED_out_of2_SB5.getText().toString());
        pwfgaPojo.setTotal_marks_2(ED_total_score2_SB5.getText().toString());
        pwfgaPojo.setPercentage2(ED_percent2_SB5.getText().toString());

        if (cb_agree.isChecked()) {
            pwfgaPojo.setAccept_flag(1);
        }
        else{
            pwfgaPojo.setAccept_flag(0);
        }

        System.out.println(pwfgaPojo.toString());
    }

    /**
     * Builds a newline-separated snapshot of the application date, the second child's displayed
     * date, the twenty listed views' text and each attachment name. It covers the form inputs the
     * PDF prints; the description, which the PDF does not show, is left out, so editing it does
     * not require a new PDF.
     */
    private String pdfInputs() {
        // tv_child2_dob is a TextViewVerdana, not an EditTextVerdana, so it is appended here
        // instead of in the array below.
        StringBuilder sb = new StringBuilder(strApplicationDate).append('\n').append(tv_child2_dob.getText()).append('\n');
        for (EditTextVerdana e : new EditTextVerdana[]{ed_email, et_child1_name, tv_child1_dob, tv_pasing_year, et_child1_std, ED_total_score2_SB5, ED_out_of2_SB5, ED_percent2_SB5, ED_grade, et_child2_name, tv_child2_pasing_year, et_child2_std, ED_total_score_SB5, ED_out_of_SB5, ED_percent_SB5, ED_grade2, ed_bank_name, ed_branch_name, ed_ifsc, ed_ac_no}) {
            sb.append(e.getText()).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Shows the progress dialog, then queues a form POST. Every listener path dismisses the
     * dialog: success, a reply whose success is not "1" (its message is toasted), a JSON parse
     * failure and a network error.
     */
    private void UploadForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest sendReq = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_girls_allowance.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("mPolice_LOG" + response);

                MyCustomProgressDialog.dismissDialog(getMyActivity());

                try {
                    // Expects a JSON object with success and message; success "1" also requires a
                    // data object, whose transaction_id (empty when missing, through optString) is
                    // shown. A missing success, message or data key throws JSONException, which
                    // the catch below turns into the generic error toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    Log.v("Message", message);
                    if (success.equalsIgnoreCase("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        transactionId = dataObject.optString("transaction_id");

                        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                        builder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transactionId);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Confirming the success dialog navigates back through the
                                // activity's back handling; the form is only left on this path.
                                getMyActivity().onBackPressed();
                            }
                        });
                        builder.create().show();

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

            // An HTTP or network error closes the progress dialog and shows a message; the form
            // stays filled.
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("sevarth_number", pwfgaPojo.getSevarth_number());
                params.put("app_form_id", pwfgaPojo.getApp_form_id());
                params.put("description", pwfgaPojo.getDescription());
                params.put("app_date", pwfgaPojo.getApp_date());
                params.put("accept_flag", String.valueOf(pwfgaPojo.getAccept_flag()));
                params.put("child_name_1", pwfgaPojo.getChild_name_1());
                params.put("dob_1", pwfgaPojo.getDob_1());
                params.put("div_1", pwfgaPojo.getDiv_1());

                // An empty or null second-child name or class is sent as the NA string resource,
                // while an empty second date of birth or email is sent as an empty string.
                if (pwfgaPojo.getChild_name_2() != null && !pwfgaPojo.getChild_name_2().equals("")) {
                    params.put("child_name_2", pwfgaPojo.getChild_name_2());
                } else {
                    params.put("child_name_2", getString(R.string.NA));
                }
                if (pwfgaPojo.getDob_2() != null && !pwfgaPojo.getDob_2().equals("")) {
                    params.put("dob_2", pwfgaPojo.getDob_2());
                } else {
                    params.put("dob_2", "");
                }
                if (pwfgaPojo.getDiv_2() != null && !pwfgaPojo.getDiv_2().equals("")) {
                    params.put("div_2", pwfgaPojo.getDiv_2());
                } else {
                    params.put("div_2", getString(R.string.NA));
                }
                if (pwfgaPojo.getEmail() != null && !pwfgaPojo.getEmail().equals("")) {
                    params.put("email", pwfgaPojo.getEmail());
                } else {
                    params.put("email", "");
                }
                // Bank details come from the string fields set by the last ValidateFields call;
                // passing year, marks, percentage and grade are read straight from the first
                // child's views, with the passing year in its display form.
                params.put("bank_name", strBank);
                params.put("ifs_code", strIFS);
                params.put("account_number", strAc);
                params.put("bank_branch_name", strBranch);
                params.put("passing_year", tv_pasing_year.getText().toString().trim());
                params.put("total_marks", ED_total_score2_SB5.getText().toString().trim());
                params.put("marks", ED_out_of2_SB5.getText().toString().trim());
                params.put("percentage", ED_percent2_SB5.getText().toString().trim());
                params.put("grade", ED_grade.getText().toString().trim());

                // Each attachment becomes an object with keys attachment (the name) and base64
                // (the content); the array is sent as one JSON string under welfare_array, so two
                // files give a two-element array.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject js = new JSONObject();
                    try {
                        js.put("attachment", attachedFileList.get(i).getFileName());
                        js.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(js);
                }

                params.put("welfare_array", String.valueOf(jsonArray));


                // Reads the whole PDF into a buffer sized from pdfFile.length() and Base64-encodes
                // it. Submit is enabled only after a run that left pdfFile set, and fname takes
                // its yyyyMMdd_HHmmss.pdf name.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                }
                byte[] byteArray = new byte[(int) pdfFile.length()];
                try {
                    fis.read(byteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Base64.DEFAULT breaks the output into lines of 76 characters, so the posted
                // string contains line breaks.
                pdfbase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);


                System.out.println("mPolice_LOG" + "https://portal.example/hrms_webservices/twenty_ten/welfare_girls_allowance.php" + "?" + params.toString());

                return params;
            }
        };

        ApplicationData.getInstance().addToRequestQueue((sendReq));
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast or a view error,
     * returning 0; 1 means all passed. Order: application date, email present and well-formed,
     * first child name, date of birth, passing year, description, bank name, branch, account
     * number, IFSC, class, then at least one attachment. Second-child fields and marks are not
     * checked. Any exception also returns 0, without a message.
     */
    private int ValidateFields()
    {
        try {
            String email1=ed_email.getText().toString().trim();

            String Name1 = et_child1_name.getText().toString().trim();
            String div1 = et_child1_std.getText().toString().trim();
            String description = et_description.getText().toString().trim();

            // These assignments run before any check, so the bank strings and the passing year are
            // refreshed even when validation later fails; getParams reads the values set here.
            strIFS = Objects.requireNonNull(ed_ifsc.getText()).toString();
            strBank = Objects.requireNonNull(ed_bank_name.getText()).toString();
            strBranch = Objects.requireNonNull(ed_branch_name.getText()).toString();
            strAc = Objects.requireNonNull(ed_ac_no.getText()).toString();
            strPassingYear = Objects.requireNonNull(tv_pasing_year.getText()).toString();


            // Email, first child name, class and description were trimmed above, so whitespace
            // alone counts as empty for them.
            if (TextUtils.isEmpty(strApplicationDate)) {
                Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(email1)) {
                Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
                return 0;
            }  else if (!isValidEmail(email1)) {
                Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(Name1)) {
                et_child1_name.setError(getMyActivity().getString(R.string.child_name_cant_be_empty));
                // setFocusable(true) only makes the view focusable and does not move focus, so the
                // error shows on the field without focusing it.
                et_child1_name.setFocusable(true);
                Toast.makeText(getMyActivity(), R.string.child_name_cant_be_empty, Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(strChild1dob)) {
                Toast.makeText(getMyActivity(), R.string.child_date_of_birth_cant_be_empty, Toast.LENGTH_SHORT).show();
                return 0;
            }
            else if (TextUtils.isEmpty(strPassingYear)) {
                Toast.makeText(getMyActivity(), R.string.passing_year_cant_be_empty, Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(description)) {
                et_description.setError(getMyActivity().getString(R.string.description_cant_be_empty));
                et_description.setFocusable(true);
                return 0;
            }
            else if (TextUtils.isEmpty(strBank)) {
                ed_bank_name.setError(getMyActivity().getString(R.string.enter_bank_name));
                Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(strBranch)) {
                ed_branch_name.setError(getMyActivity().getString(R.string.enter_branch_name));
                Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show();
                return 0;
            }
            else if (TextUtils.isEmpty(strAc)) {
                ed_ac_no.setError(getMyActivity().getString(R.string.enter_acc_no));
                Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(strIFS)) {
                ed_ifsc.setError(getMyActivity().getString(R.string.enter_ifs_code));
                Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show();
                return 0;
            }
            else if (TextUtils.isEmpty(div1)) {
                Toast.makeText(getMyActivity(), R.string.child_std_cant_be_empty, Toast.LENGTH_SHORT).show();
                et_child1_std.setError(getMyActivity().getString(R.string.child_std_cant_be_empty));
                et_child1_std.setFocusable(true);
                return 0;
            }  else if (attachedFileList.isEmpty()) {
                Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_SHORT).show();
                return 0;
            }
            else {
                return 1;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Hides the soft keyboard using the clicked view's window token, so it does not stay open
     * behind the date picker.
     */
    public void hideKeyboard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * action must be one of ApplicationDate (0) to child2passingYear (4). The dialog opens on
     * today's date.
     */
    private void selectDatePicker(Context context, final int action) {


        final Calendar cal = Calendar.getInstance();
        // DatePicker months are 0-based, as are Calendar months, so month is stored unchanged.
        // Each case keeps the yyyy-MM-dd form in a field and shows the converted display form in
        // the matching view.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (action) {
                    case ApplicationDate:
                        strApplicationDate = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                        tv_application_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate));
                        break;

                    case Child1dob:
                        strChild1dob = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                        tv_child1_dob.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strChild1dob));
                        break;
                    case Child2dob:
                        strChild2dob = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                        tv_child2_dob.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strChild2dob));
                        break;
                    case passingYear:
                            // strPassingYear gets the yyyy-MM-dd form here, but ValidateFields
                            // later replaces it with the view's display text, and getParams sends
                            // the view's text as passing_year.
                            strPassingYear = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                            tv_pasing_year.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strPassingYear));
                        break;
                    case child2passingYear:
                            strchild2PassingYear = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                            tv_child2_pasing_year.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strchild2PassingYear));
                        break;
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * ****************************
     * checkAndRequestPermissions() method - requests the storage, location
     * and camera permissions that are not granted yet
     *******************************/
    private void checkAndRequestPermissions() {
        // Requests at start whichever storage, location and camera permissions are not yet
        // granted. It uses request code 1, which onRequestPermissionsResult has no case for, so
        // these answers start no action; the attachment menu asks again with its own codes.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};

        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), permission) != PackageManager.PERMISSION_GRANTED) permissionList.add(permission);
        }

        if (!permissionList.isEmpty())
            ActivityCompat.requestPermissions(getMyActivity(), permissionList.toArray(new String[permissionList.size()]), 1);

    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Runs on every start, so returning to this screen asks again for any permission still
        // missing.
        checkAndRequestPermissions();
    }
    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(getMyActivity().getString(R.string.welfare));
        // pdfFile lives as long as this fragment instance. Coming back from another screen, such
        // as the PDF viewer, keeps submit enabled once a PDF has been generated.
        if (pdfFile != null) {

            bt_li_submit.setEnabled(true);
            bt_li_submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] decides each case; it belongs to the first permission of the
        // request, which is CAMERA for the camera request and READ_EXTERNAL_STORAGE for the
        // document and gallery requests.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera app writes its full image to temp.jpg, in shared storage up
                        // to Android 10 and in the app's external files directory above it;
                        // onActivityResult decodes this same field. The FileProvider authority is
                        // the package name, so a provider has to be declared with that authority.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/temp.jpg");
                        }

                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getContext(),
                                getMyActivity().getPackageName(),
                                filepath);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);

                    } catch (android.content.ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage,
                                Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;

            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a permission grant the gallery opens with ACTION_PICK on media images,
                    // whereas the menu without a prompt uses ACTION_GET_CONTENT; both return to
                    // REQUEST_GALLERY_PHOTO and the same copy task.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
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
     * ****************************
     * showMenu() method - shows the attachment menu for picking a document,
     * taking a photo or choosing an image from the gallery
     *******************************/
    private void showMenu() {

        // Each of the three buttons dismisses the menu after acting. Below Android 11 the storage
        // permissions are required for every source; from Android 11 only the camera path asks,
        // and only when CAMERA is missing.
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton fab_doc, fab_gallery, fab_camera;

        fab_doc = dialog.findViewById(R.id.attachment_document);
        fab_camera = dialog.findViewById(R.id.attachment_camera);
        fab_gallery = dialog.findViewById(R.id.attachment_gallery);

        fab_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });

        fab_camera.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Creates the target folder before building temp.jpg inside it, so the camera
                    // app has a directory to write to.
                    File filepath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                        filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    filepath.mkdirs();


                    // this.filepath is the field onActivityResult reads; the local filepath above
                    // shadows it within this block.
                    this.filepath = new File(filepath.getAbsolutePath() + "/temp.jpg");
                    cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(getContext(),
                            getMyActivity().getPackageName(),
                            this.filepath);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);

                } catch (android.content.ActivityNotFoundException anfe) {
                    //display an error message
                    String errorMessage = "No activity found to open this attachment.";
                    Toast toast = Toast.makeText(getContext(), errorMessage,
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            dialog.dismiss();
        });


        fab_gallery.setOnClickListener(view -> {


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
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

    /***********************************************************************************************
     * showFileChooser() method
     * opens a chooser for text, pdf and office documents to attach
     * *********************************************************************************************/
    private void showFileChooser() {
        // Accepts any type on the intent and narrows it with EXTRA_MIME_TYPES to text, PDF and
        // office formats; CATEGORY_OPENABLE limits results to content that can be opened as a
        // stream, which AsyncTaskAttachFile reads with openInputStream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimeTypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser lets the user pick the app; ActivityNotFoundException means no installed
            // app handles the request.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        try {
            // Only the camera branch checks RESULT_OK. The document and gallery branches call
            // data.getData(); when a pick is cancelled data is null, the call throws, the outer
            // catch logs it and nothing is attached.
            if (requestCode == CAMERA_CAPTURE) {
                if (responseCode == Activity.RESULT_OK) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Random random = new Random();
                    int rand = random.nextInt(10000);
                    SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy_HHmmss");
                    String date = format.format(Calendar.getInstance().getTime());
                    // The name is WEL_1_, the ddMMyyyy_HHmmss time, an underscore, a random number
                    // from 0 to 9999 and .jpg, so two photos taken in the same second differ only
                    // by the random part; the list shows and uploads this name.
                    String jpegName = "WEL_1_" + date + "_" + rand + ".jpg";
                    try {
                        File pictureDirectory = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "mpolice", jpegName);

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                            pictureDirectory = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "mpolice", jpegName);
                        }
                        // mkdirs on this path creates the mpolice folder and an empty directory
                        // named after the JPEG; the exists check below deletes that empty
                        // directory so the JPEG can be written at the same path.
                        pictureDirectory.mkdirs();

                        File file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "mpolice", jpegName);
                        if (file.exists())
                            file.delete();
                        picturePath = file.getAbsolutePath();

                        // Decodes the camera's temp.jpg, passes it through Utility.createImage and
                        // re-encodes the result as JPEG at quality 90 into the named file;
                        // insertImage also adds a copy to the device's media store.
                        Bitmap bm = Utility.createImage(BitmapFactory.decodeFile(filepath.getAbsolutePath(), options));

                        MediaStore.Images.Media.insertImage(this.getActivity().getContentResolver(), bm,
                                String.valueOf(System.currentTimeMillis()), "Description") ;

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);   //100 max quality
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }

                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file.getAbsoluteFile());

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The buffer is sized from the written file; a zero length, as when
                        // nothing was written, skips attaching. Otherwise the content is
                        // Base64-encoded, and the entry is added to the list and the view model
                        // and updates the count label.
                        byte[] byteArray = new byte[(int) file.length()];
                        if (byteArray.length > 0) {
                            try {
                                fis.read(byteArray);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            attachment_base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            attachedFileModule = new AttachedFileModule();
                            attachedFileModule.setFileName(jpegName);
                            attachedFileModule.setBase64(attachment_base64);
                            attachedFileModule.setFilePath(file.getAbsolutePath());
                            attachedFileList.add(attachedFileModule);
                            fileViewModel.setFiles(attachedFileList);
                            tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                            tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            System.out.println("mPolice_LOGattachment1" + attachedFileList.toString());
                            rv_feed_docs.setVisibility(View.VISIBLE);
                            feedDocAdapter.notifyDataSetChanged();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (Resources.NotFoundException nfe) {
                        nfe.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_DOC) {
                Uri returnUri = data.getData();
                // Picked documents and images are copied off the UI thread by AsyncTaskAttachFile,
                // which adds the entry in its onPostExecute.
                new AsyncTaskAttachFile(returnUri).execute();

            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri returnUri = data.getData();
                new AsyncTaskAttachFile(returnUri).execute();
            }
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*
     * Alternative result handler; it is not called by the framework.
     */
    public void onActivityResultaaa(int requestCode, int responseCode, Intent data) {
        try {
            if (requestCode == CAMERA_CAPTURE) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                Random random = new Random();
                int rand = random.nextInt(10000);
                SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy_HHmmss");
                String date = format.format(Calendar.getInstance().getTime());
                String jpegName = "WELFARE_MODULE_" + date + "_" + rand + ".jpg";

                File pictureDirectory = new File(Environment.getExternalStorageDirectory() + "/" + "mpolice");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    pictureDirectory = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "mpolice", jpegName);
                }
                pictureDirectory.mkdirs();

                File file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "mpolice", jpegName);
                if (file.exists())
                    file.delete();
                picturePath = file.getAbsolutePath();

                Bitmap bm = Utility.createImage(BitmapFactory.decodeFile(filepath.getAbsolutePath(), options));

                MediaStore.Images.Media.insertImage(this.getActivity().getContentResolver(), bm,
                        String.valueOf(System.currentTimeMillis()), "Description") ;

                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file.getAbsoluteFile());

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                byte[] byteArray = new byte[(int) filepath.length()];
                if (byteArray.length > 0) {
                    try {
                        fis.read(byteArray);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    attachment_base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    attachedFileModule = new AttachedFileModule();
                    attachedFileModule.setFileName(jpegName);
                    attachedFileModule.setBase64(attachment_base64);
                    attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                    attachedFileList.add(attachedFileModule);
                    fileViewModel.setFiles(attachedFileList);
                    tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());

                    rv_feed_docs.setLayoutManager(layoutManager);

                    feedDocAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_DOC) {
                Uri returnUri = data.getData();
                new AsyncTaskAttachFile(returnUri).execute();

            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri returnUri = data.getData();
                new AsyncTaskAttachFile(returnUri).execute();
            }
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches a picked document or image in two steps: doInBackground copies the URI's content
     * into a file in the app's Attachment folder and leaves it in the outer attachedFile field,
     * then onPostExecute reads that file on the UI thread, Base64-encodes it and appends it to
     * attachedFileList.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        Uri returnUri;
        private ProgressDialog pDialog;

        public AsyncTaskAttachFile(Uri r) {
            returnUri = r;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The non-cancelable dialog blocks further input while the copy runs; each exit path
            // of onPostExecute dismisses it.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected void onPostExecute(String out) {
            super.onPostExecute(out);
            // A null attachedFile means doInBackground had no cursor for the name or fileInFolder
            // rejected it; a toast replaces the attach.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String picName = attachedFile.getName();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(attachedFile.getAbsoluteFile());

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Sizes the buffer from the copied file; an empty copy, for example from an empty
            // source, shows the same toast instead of attaching. The list shows the copy's name,
            // which is the provider's display name.
            byte[] byteArray = new byte[(int) attachedFile.length()];
            if (byteArray.length > 0) {
                try {
                    fis.read(byteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(picName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFileModule);
                fileViewModel.setFiles(attachedFileList);
                tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                rv_feed_docs.setVisibility(View.VISIBLE);
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());

                rv_feed_docs.setLayoutManager(layoutManager);

                feedDocAdapter.notifyDataSetChanged();

                pDialog.dismiss();

            } else {
                Toast toast = Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT);
                toast.show();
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
        protected String doInBackground(String... params) {
            InputStream bis = null;

            // Queries the provider for the display name; with a null cursor attachedFile stays
            // null and the source stream is still read to the end but discarded, because os stays
            // null.
            Cursor returnCursor =
                    getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            /*
             * Get the column index of the display name
             * and move to the first row in the Cursor
             */
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }

            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            try {

                // Copies go to Pictures/Attachment, which is created. Above API 24 the app-specific
                // Pictures dir is used.
                File filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    filepath = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");

                }
                filepath.mkdirs();

                // Reset before each copy so a failed copy is not masked by the file from an
                // earlier attach.
                attachedFile = null;
                if (returnCursor != null) {
                    attachedFile = fileInFolder(filepath, returnCursor.getString(nameIndex));
                }
                bis = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream os = null;
                if (attachedFile != null) {
                    os = new FileOutputStream(attachedFile);
                }
                try {
                    // Copies in 4096-byte chunks until read returns -1; the output is flushed
                    // after the loop and closed in finally even if a read fails.
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = bis.read(buffer)) != -1) {
                        if (os != null) {
                            os.write(buffer, 0, length);
                        }
                    }

                    if (os != null) {
                        os.flush();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (returnCursor != null) {
                    returnCursor.close();
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;


        }
    }

    /*---------------------------------------- generate pdf ----------------------------------*/
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Shown before doInBackground; onPostExecute dismisses it and, once a PDF was written,
            // enables submit.
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            if (pdfFile == null) {
                bt_li_submit.setEnabled(false);
                bt_li_submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // On success submit is enabled with the selector background, and the user may open the
            // new PDF through a chooser; the viewer gets read access to the FileProvider URI.
            bt_li_submit.setEnabled(true);
            bt_li_submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));

            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Here the FileProvider authority is ApplicationData.PACKGE_NAME, while the
                    // camera paths use getPackageName(); each has to match a declared provider.
                    target.setDataAndType(FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile), "application/pdf");
                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent = Intent.createChooser(target, "Open File");
                    try {
                        // Starting from the fragment with request code 100 routes the viewer's
                        // return to onActivityResult, where 100 matches none of the branches.
                        startActivityForResult(intent, 100);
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
            builder.create().show();
        }

        protected String doInBackground(String... args) {
            generatePdfSend();
            return null;
        }
    }

    /*-------------------------------------------- Generate pdf Data ------------------------------------------------*/
    private void generatePdfSend() {
        // Clears the buckle suffix when the stored value was the text "null", which onCreateView
        // would have wrapped as " (null )".
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();

            // One timestamp names the file. Up to Android 7 (API 24) the folder is
            // mPolice/mpolicePDF in shared storage, above it the same path under the app's
            // external files directory.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
            String strMyImagePath = Environment.getExternalStorageDirectory() + "/" + "mPolice" + "/" + "mpolicePDF" + "/";
            File filepath = new File(strMyImagePath);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                strMyImagePath = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/" + "mPolice" + "/" + "mpolicePDF" + "/";
                filepath = new File(strMyImagePath);
                filepath.mkdirs();
            } else {
                filepath.mkdirs();
            }
            String mNonUniqueImageName = timestamp + ".pdf";
            // The name is the timestamp yyyyMMdd_HHmmss plus ".pdf", so two runs in the same
            // second write the same file. pdfFile always points to the newest PDF, which is the
            // one uploaded.
            pdfFile = new File(filepath, mNonUniqueImageName);
            String fileName = timestamp + ".pdf";
            // Binds the document to pdfFile; content added after open() is written to that file.
            pdfOut = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, pdfOut);
            // Loads a font from assets and builds an underlined 20-point font, set only on the
            // date paragraph. Each visible line of the PDF is text drawn into a bitmap by
            // textAsBitmap and added as an image, so Android's text rendering, not this font,
            // draws the letters.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            BaseColor myColor = new BaseColor(0, 0, 0);
            Font font = new Font(bf, 20, Font.UNDERLINE, myColor);

            document.open();

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            Bitmap bmp2 = null;

            // Date line: the application date in display form, drawn at size 50, larger than the
            // size 12 of the body lines and the 26 of the signature block.
            bmp2 = Bitmap.createBitmap(textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate), 50, 4, 200));

            bmp2.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
            Image myImg2 = Image.getInstance(stream2.toByteArray());
            // Two columns with relative widths 228 and 60, about 79 and 21 percent of the full
            // width, put the date image in the right cell and leave the left cell empty; both
            // cells are borderless.
            PdfPTable table = new PdfPTable(2);

            table.setTotalWidth(288f);
            table.setWidthPercentage(100);
            float[] columnWidths = new float[]{228f, 60f};
            table.setWidths(columnWidths);

            PdfPCell cellOne = new PdfPCell();
            cellOne.setBorder(Rectangle.NO_BORDER);

            PdfPCell cell2 = new PdfPCell();
            cell2.addElement(myImg2);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setBorder(Rectangle.NO_BORDER);

            table.addCell(cellOne);
            table.addCell(cell2);

            Paragraph p = new Paragraph();
            p.setAlignment(Element.ALIGN_RIGHT);
            p.trim();
            p.setFont(font);
            p.add(table);
            document.add(p);



            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bmp1 = null;

            // Recipient block: fixed address lines, the same adhikshak or ayukt title choice as
            // onCreateView based on type flag "R", and the city name. Leading spaces in each
            // string make the indent, because each line is a left-aligned image.
            bmp1 = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.prati), 12, 4, 200));

            bmp1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            Paragraph p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(myImg);
            document.add(p1);


            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            Bitmap bmp = null;

            bmp = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? R.string.police_adhikshak : R.string.police_ayukt) + ",", 12, 4, 200));

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            Image myImg1 = Image.getInstance(stream1.toByteArray());
            Paragraph p2 = new Paragraph();
            p2.setAlignment(Element.ALIGN_LEFT);
            p2.add(myImg1);
            document.add(p2);


            ByteArrayOutputStream stream21 = new ByteArrayOutputStream();
            Bitmap bmp21 = null;

            bmp21 = Bitmap.createBitmap(textAsBitmap("               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,", 12, 4, 200));

            bmp21.compress(Bitmap.CompressFormat.JPEG, 100, stream21);
            Image myImg21 = Image.getInstance(stream21.toByteArray());
            Paragraph p121 = new Paragraph();
            p121.setAlignment(Element.ALIGN_LEFT);
            p121.add(myImg21);
            document.add(p121);


            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
            Bitmap bmp4 = null;

            // The reference and subject lines come from string resources; the reference spans two
            // resources, the second one indented further.
            bmp4 = Bitmap.createBitmap(textAsBitmap("               संदर्भ :- " + getMyActivity().getString(R.string.refer_sb1), 12, 4, 200));

            bmp4.compress(Bitmap.CompressFormat.PNG, 100, stream4);
            Image myImg4 = Image.getInstance(stream4.toByteArray());
            Paragraph p4 = new Paragraph();
            p4.setAlignment(Element.ALIGN_LEFT);
            p4.add(myImg4);
            document.add(p4);

            ByteArrayOutputStream stream4a = new ByteArrayOutputStream();
            Bitmap bmpf4a = null;

            bmpf4a = Bitmap.createBitmap(textAsBitmap("                           " + getMyActivity().getString(R.string.refer_sb1_1), 12, 4, 200));

            bmpf4a.compress(Bitmap.CompressFormat.PNG, 100, stream4a);
            Image myImgf14a = Image.getInstance(stream4a.toByteArray());
            Paragraph pf14a = new Paragraph();
            pf14a.setAlignment(Element.ALIGN_LEFT);
            pf14a.add(myImgf14a);
            document.add(pf14a);


            ByteArrayOutputStream stream5 = new ByteArrayOutputStream();
            Bitmap bmp5 = null;

            bmp5 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.subject), 12, 4, 200));

            bmp5.compress(Bitmap.CompressFormat.PNG, 100, stream5);
            Image myImg5 = Image.getInstance(stream5.toByteArray());
            Paragraph p5 = new Paragraph();
            p5.setAlignment(Element.ALIGN_LEFT);
            p5.add(myImg5);
            document.add(p5);

            ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
            Bitmap bmp6 = null;

            // Applicant line: full name, sevarth id and designation in brackets plus the buckle
            // suffix, for example "Name (ID) (Designation) (123 )".
            bmp6 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") (" + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo, 12, 4, 200));

            bmp6.compress(Bitmap.CompressFormat.PNG, 100, stream6);
            Image myImg6 = Image.getInstance(stream6.toByteArray());
            Paragraph p6 = new Paragraph();
            p6.setAlignment(Element.ALIGN_LEFT);
            p6.add(myImg6);
            document.add(p6);

            ByteArrayOutputStream stream7 = new ByteArrayOutputStream();
            Bitmap bmp7 = null;

            bmp7 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity()), 12, 4, 200));

            bmp7.compress(Bitmap.CompressFormat.PNG, 100, stream7);
            Image myImg7 = Image.getInstance(stream7.toByteArray());
            Paragraph p7 = new Paragraph();
            p7.setAlignment(Element.ALIGN_LEFT);
            p7.add(myImg7);

            document.add(p7);

            ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
            Bitmap bmf8 = null;

            bmf8 = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.mahodya), 12, 4, 200));

            bmf8.compress(Bitmap.CompressFormat.PNG, 100, stream8);
            Image myImg8 = Image.getInstance(stream8.toByteArray());
            Paragraph p8 = new Paragraph();
            p8.setAlignment(Element.ALIGN_LEFT);
            p8.add(myImg8);
            document.add(p8);

            ByteArrayOutputStream stream9 = new ByteArrayOutputStream();
            Bitmap bmf9 = null;

            bmf9 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.detail_text_sb1), 12, 4, 200));

            bmf9.compress(Bitmap.CompressFormat.PNG, 100, stream9);
            Image myImg9 = Image.getInstance(stream9.toByteArray());
            Paragraph p9 = new Paragraph();
            p9.setAlignment(Element.ALIGN_JUSTIFIED);
            p9.add(myImg9);

            document.add(p9);
            document.add(Chunk.NEWLINE);
            // First child section: a numbered heading, then one image per field, all in paragraph
            // p10. Each row is printed whenever getText() returns a value, empty text included, in
            // which case only the label shows.
            Paragraph p10 = new Paragraph();
            p10.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream10 = new ByteArrayOutputStream();
            Bitmap bmf10 = null;

            bmf10 = Bitmap.createBitmap(textAsBitmap("                                                                             अ.क्र.- 1", 12, 4, 200));


            bmf10.compress(Bitmap.CompressFormat.PNG, 100, stream10);
            Image myImg10 = Image.getInstance(stream10.toByteArray());
            p10.add(myImg10);
            if (ed_email.getText() != null) {
                ByteArrayOutputStream streamemail = new ByteArrayOutputStream();
                Bitmap bmpemail = null;

                // The spaces between label and value are sized by hand so values line up across
                // rows; changing a label means adjusting its padding.
                bmpemail = Bitmap.createBitmap(textAsBitmap("               ई-मेल आयडी                     " + ed_email.getText().toString(), 12, 4, 200));

                bmpemail.compress(Bitmap.CompressFormat.PNG, 100, streamemail);
                Image myImgEmail = Image.getInstance(streamemail.toByteArray());
                p10.add(myImgEmail);
            }

            if (et_child1_name.getText() != null) {
                ByteArrayOutputStream streamname1 = new ByteArrayOutputStream();
                Bitmap bmpname1 = null;

                bmpname1 = Bitmap.createBitmap(textAsBitmap("               नांव                     " + et_child1_name.getText().toString(), 12, 4, 200));

                bmpname1.compress(Bitmap.CompressFormat.PNG, 100, streamname1);
                Image myImgname1 = Image.getInstance(streamname1.toByteArray());
                p10.add(myImgname1);
            }

            if (tv_child1_dob.getText() != null) {
                ByteArrayOutputStream streamdob1 = new ByteArrayOutputStream();
                Bitmap bmpdob1 = null;

                bmpdob1 = Bitmap.createBitmap(textAsBitmap("               जन्मतारीख           " + tv_child1_dob.getText().toString(), 12, 4, 200));

                bmpdob1.compress(Bitmap.CompressFormat.PNG, 100, streamdob1);
                Image myImgdob1 = Image.getInstance(streamdob1.toByteArray());
                p10.add(myImgdob1);
            }


            if (tv_pasing_year.getText() != null) {
                ByteArrayOutputStream streamyear1 = new ByteArrayOutputStream();
                Bitmap bmpyear1 = null;

                bmpyear1 = Bitmap.createBitmap(textAsBitmap("               पास झाल्याचे वर्ष           " + tv_pasing_year.getText().toString(), 12, 4, 200));

                bmpyear1.compress(Bitmap.CompressFormat.PNG, 100, streamyear1);
                Image myImgyear1 = Image.getInstance(streamyear1.toByteArray());
                p10.add(myImgyear1);
            }

            if (et_child1_std.getText() != null) {
                ByteArrayOutputStream streamstd1 = new ByteArrayOutputStream();
                Bitmap bmpstd1 = null;

                bmpstd1 = Bitmap.createBitmap(textAsBitmap("               ईयत्ता                   " + et_child1_std.getText().toString(), 12, 4, 200));

                bmpstd1.compress(Bitmap.CompressFormat.PNG, 100, streamstd1);
                Image myImgstd1 = Image.getInstance(streamstd1.toByteArray());
                p10.add(myImgstd1);
            }

            // The first child's marks come from the 2-suffixed views and ED_grade, the same views
            // getParams uploads; the percentage is printed exactly as the view shows it.
            if (ED_total_score2_SB5.getText() != null) {
                ByteArrayOutputStream streamtotal = new ByteArrayOutputStream();
                Bitmap bmptotal = null;

                bmptotal = Bitmap.createBitmap(textAsBitmap("               एकूण गुण              " + ED_total_score2_SB5.getText().toString(), 12, 4, 200));

                bmptotal.compress(Bitmap.CompressFormat.PNG, 100, streamtotal);
                Image myImgtotal = Image.getInstance(streamtotal.toByteArray());
                p10.add(myImgtotal);
            }

            if (ED_out_of2_SB5.getText() != null) {
                ByteArrayOutputStream streamout = new ByteArrayOutputStream();
                Bitmap bmpout = null;

                bmpout = Bitmap.createBitmap(textAsBitmap("               किती पैकी             " + ED_out_of2_SB5.getText().toString(), 12, 4, 200));

                bmpout.compress(Bitmap.CompressFormat.PNG, 100, streamout);
                Image myImgout = Image.getInstance(streamout.toByteArray());
                p10.add(myImgout);
            }

            if (ED_percent2_SB5.getText() != null) {
                ByteArrayOutputStream streampercent = new ByteArrayOutputStream();
                Bitmap bmppercent = null;

                bmppercent = Bitmap.createBitmap(textAsBitmap("               टक्केवारी               " + ED_percent2_SB5.getText().toString(), 12, 4, 200));

                bmppercent.compress(Bitmap.CompressFormat.PNG, 100, streampercent);
                Image myImgpercent = Image.getInstance(streampercent.toByteArray());
                p10.add(myImgpercent);
            }

            if (ED_grade.getText() != null) {
                ByteArrayOutputStream streamgrade = new ByteArrayOutputStream();
                Bitmap bmpgrade = null;

                bmpgrade = Bitmap.createBitmap(textAsBitmap("               ग्रेड                      " + ED_grade.getText().toString(), 12, 4, 200));

                bmpgrade.compress(Bitmap.CompressFormat.PNG, 100, streamgrade);
                Image myImggrade = Image.getInstance(streamgrade.toByteArray());
                p10.add(myImggrade);
            }

            document.add(p10);
            document.add(Chunk.NEWLINE);

            // second child section, only when any of its fields is filled
            if (!TextUtils.isEmpty(et_child2_name.getText()) && et_child2_name != null || !TextUtils.isEmpty(et_child2_std.getText()) && et_child2_std.getText() != null || !TextUtils.isEmpty(tv_child2_dob.getText()) && tv_child2_dob.getText() != null) {

                // The condition above looks only at name, class and date of birth; && binds
                // tighter than ||, so the section appears when any of those three has text, and
                // marks or a passing year alone do not add it.
                Paragraph pf2 = new Paragraph();
                pf2.setAlignment(Element.ALIGN_JUSTIFIED);
                ByteArrayOutputStream streamf2 = new ByteArrayOutputStream();
                Bitmap bmpf2 = null;

                bmpf2 = Bitmap.createBitmap(textAsBitmap("                                                                             अ.क्र.- 2", 12, 4, 200));


                bmpf2.compress(Bitmap.CompressFormat.PNG, 100, streamf2);
                Image myImgf2 = Image.getInstance(streamf2.toByteArray());
                pf2.add(myImgf2);

                if (et_child2_name.getText() != null) {
                    ByteArrayOutputStream streamnamef21 = new ByteArrayOutputStream();
                    Bitmap bmpnamef21 = null;

                    bmpnamef21 = Bitmap.createBitmap(textAsBitmap("               नांव                     " + et_child2_name.getText().toString(), 12, 4, 200));

                    bmpnamef21.compress(Bitmap.CompressFormat.PNG, 100, streamnamef21);
                    Image myImgnamef21 = Image.getInstance(streamnamef21.toByteArray());
                    pf2.add(myImgnamef21);
                }

                if (tv_child2_dob.getText() != null) {
                    ByteArrayOutputStream streamdobf21 = new ByteArrayOutputStream();
                    Bitmap bmpdobf21 = null;

                    bmpdobf21 = Bitmap.createBitmap(textAsBitmap("               जन्मतारीख         " + tv_child2_dob.getText().toString(), 12, 4, 200));

                    bmpdobf21.compress(Bitmap.CompressFormat.PNG, 100, streamdobf21);
                    Image myImgdobf21 = Image.getInstance(streamdobf21.toByteArray());
                    pf2.add(myImgdobf21);
                }

                if (tv_child2_pasing_year.getText() != null) {
                    ByteArrayOutputStream streamyearf21 = new ByteArrayOutputStream();
                    Bitmap bmpyearf21 = null;

                    bmpyearf21 = Bitmap.createBitmap(textAsBitmap("               पास झाल्याचे वर्ष         " + tv_child2_pasing_year.getText().toString(), 12, 4, 200));

                    bmpyearf21.compress(Bitmap.CompressFormat.PNG, 100, streamyearf21);
                    Image myImgyearf21 = Image.getInstance(streamyearf21.toByteArray());
                    pf2.add(myImgyearf21);
                }

                if (et_child2_std.getText() != null) {
                    ByteArrayOutputStream streamstdf21 = new ByteArrayOutputStream();
                    Bitmap bmpstdf21 = null;

                    bmpstdf21 = Bitmap.createBitmap(textAsBitmap("               ईयत्ता                   " + et_child2_std.getText().toString(), 12, 4, 200));

                    bmpstdf21.compress(Bitmap.CompressFormat.PNG, 100, streamstdf21);
                    Image myImgstdf21 = Image.getInstance(streamstdf21.toByteArray());
                    pf2.add(myImgstdf21);
                }

                // The second child's marks come from the views without the 2 suffix and from
                // ED_grade2; ED_percent_SB5 carries the percent sign added by getPercentageChild.
                if (ED_total_score_SB5.getText() != null) {
                    ByteArrayOutputStream streamtotal1 = new ByteArrayOutputStream();
                    Bitmap bmptotal1 = null;

                    bmptotal1 = Bitmap.createBitmap(textAsBitmap("               एकूण गुण              " + ED_total_score_SB5.getText().toString(), 12, 4, 200));

                    bmptotal1.compress(Bitmap.CompressFormat.PNG, 100, streamtotal1);
                    Image myImgtotal1 = Image.getInstance(streamtotal1.toByteArray());
                    pf2.add(myImgtotal1);
                }

                if (ED_out_of_SB5.getText() != null) {
                    ByteArrayOutputStream streamout1 = new ByteArrayOutputStream();
                    Bitmap bmpout1 = null;

                    bmpout1 = Bitmap.createBitmap(textAsBitmap("               किती पैकी             " + ED_out_of_SB5.getText().toString(), 12, 4, 200));

                    bmpout1.compress(Bitmap.CompressFormat.PNG, 100, streamout1);
                    Image myImgout1 = Image.getInstance(streamout1.toByteArray());
                    pf2.add(myImgout1);
                }

                if (ED_percent_SB5.getText() != null) {
                    ByteArrayOutputStream streampercent1 = new ByteArrayOutputStream();
                    Bitmap bmppercent1 = null;

                    bmppercent1 = Bitmap.createBitmap(textAsBitmap("               टक्केवारी               " + ED_percent_SB5.getText().toString(), 12, 4, 200));

                    bmppercent1.compress(Bitmap.CompressFormat.PNG, 100, streampercent1);
                    Image myImgpercent1 = Image.getInstance(streampercent1.toByteArray());
                    pf2.add(myImgpercent1);
                }

                if (ED_grade2.getText() != null) {
                    ByteArrayOutputStream streamgrade2 = new ByteArrayOutputStream();
                    Bitmap bmpgrade2 = null;

                    bmpgrade2 = Bitmap.createBitmap(textAsBitmap("               ग्रेड                      " + ED_grade2.getText().toString(), 12, 4, 200));

                    bmpgrade2.compress(Bitmap.CompressFormat.PNG, 100, streamgrade2);
                    Image myImggrade2 = Image.getInstance(streamgrade2.toByteArray());
                    pf2.add(myImggrade2);
                }
                document.add(pf2);
                document.add(Chunk.NEWLINE);
            }

            ByteArrayOutputStream stream51 = new ByteArrayOutputStream();
            Bitmap bmf51 = null;

            // Bank lines print the views' current text, which pdfInputs also records so submit can
            // detect edits made after generation.
            bmf51 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.bank_name) + "                         " + ed_bank_name.getText().toString(), 12, 4, 200));

            bmf51.compress(Bitmap.CompressFormat.JPEG, 100, stream51);
            Image myImg51 = Image.getInstance(stream51.toByteArray());
            Paragraph p51 = new Paragraph();
            p51.setAlignment(Element.ALIGN_LEFT);
            p51.add(myImg51);
            document.add(p51);

            ByteArrayOutputStream stream52 = new ByteArrayOutputStream();
            Bitmap bmf52 = null;

            bmf52 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.branch_name) + "                       " + ed_branch_name.getText().toString(), 12, 4, 200));

            bmf52.compress(Bitmap.CompressFormat.JPEG, 100, stream52);
            Image myImg52 = Image.getInstance(stream52.toByteArray());
            Paragraph p52 = new Paragraph();
            p52.setAlignment(Element.ALIGN_LEFT);
            p52.add(myImg52);
            document.add(p52);

            ByteArrayOutputStream stream53 = new ByteArrayOutputStream();
            Bitmap bmf53 = null;
            bmf53 = Bitmap.createBitmap(textAsBitmap("               " + "आय एफ एस सी कोड           " + ed_ifsc.getText().toString(), 12, 4, 200));
            bmf53.compress(Bitmap.CompressFormat.JPEG, 100, stream53);
            Image myImg53 = Image.getInstance(stream53.toByteArray());
            Paragraph p53 = new Paragraph();
            p53.setAlignment(Element.ALIGN_LEFT);
            p53.add(myImg53);
            document.add(p53);

            ByteArrayOutputStream stream54 = new ByteArrayOutputStream();
            Bitmap bmf54 = null;
            bmf54 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.acc_no) + "                      " + ed_ac_no.getText().toString(), 12, 4, 200));
            bmf54.compress(Bitmap.CompressFormat.JPEG, 100, stream54);
            Image myImg54 = Image.getInstance(stream54.toByteArray());
            Paragraph p54 = new Paragraph();
            p54.setAlignment(Element.ALIGN_LEFT);
            p54.add(myImg54);
            document.add(p54);
            Paragraph p11 = new Paragraph();
            p11.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream11 = new ByteArrayOutputStream();
            Bitmap bmf11 = null;


            bmf11 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.ByAct_sb1), 12, 4, 200));

            bmf11.compress(Bitmap.CompressFormat.PNG, 100, stream11);
            Image myImg11 = Image.getInstance(stream11.toByteArray());
            p11.add(myImg11);
            p11.add("\n");

            document.add(p11);



            Paragraph p12 = new Paragraph();
            p12.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream12 = new ByteArrayOutputStream();
            Bitmap bmf12 = null;

            bmf12 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.declaration_sb1), 12, 4, 200));


            bmf12.compress(Bitmap.CompressFormat.PNG, 100, stream12);
            Image myImg12 = Image.getInstance(stream12.toByteArray());
            p12.add(myImg12);

            document.add(p12);

            Paragraph p13 = new Paragraph();
            p13.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
            Bitmap bmf13 = null;


            // Lists attachment names without the trailing comma: "a.jpg,b.pdf," prints as
            // "a.jpg,b.pdf". bt_pdf runs generation only after ValidateFields required an
            // attachment, so strFileNames ends with a comma here.
            bmf13 = Bitmap.createBitmap(textAsBitmap("               संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1), 12, 4, 200));

            bmf13.compress(Bitmap.CompressFormat.PNG, 100, stream13);
            Image myImg13 = Image.getInstance(stream13.toByteArray());
            p13.add(myImg13);
            document.add(p13);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            Paragraph p14a = new Paragraph();
            p14a.setAlignment(Element.ALIGN_RIGHT);
            ByteArrayOutputStream stream14a = new ByteArrayOutputStream();
            Bitmap bmp14a = null;

            // Signature block: closing phrase, name, designation with buckle suffix, mobile,
            // deputed unit and city on separate lines, drawn at size 26 and aligned right.
            bmp14a = Bitmap.createBitmap(textAsBitmap("सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity()), 26, 4, 200));


            bmp14a.compress(Bitmap.CompressFormat.JPEG, 100, stream14a);
            Image myImgf14a2 = Image.getInstance(stream14a.toByteArray());
            myImgf14a2.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream streamf14 = new ByteArrayOutputStream();
            Bitmap bmpf14 = null;

            bmpf14 = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police), 26, 4, 200));


            bmpf14.compress(Bitmap.CompressFormat.JPEG, 100, streamf14);
            Image myImgf14 = Image.getInstance(streamf14.toByteArray());

            // Two equal columns; the six cells fill three rows: the sender image beside the
            // signature block, then two rows of empty borderless cells. cellf144 is added three
            // times and cellf143 once.
            PdfPTable tablef14 = new PdfPTable(2);
            tablef14.setTotalWidth(288f);
            tablef14.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            tablef14.setWidthPercentage(100);
            float[] columnWidthsf14 = new float[]{1f, 1f};
            tablef14.setWidths(columnWidthsf14);

            PdfPCell cellf141 = new PdfPCell();
            cellf141.setBorder(Rectangle.NO_BORDER);
            cellf141.setPadding(0);

            cellf141.addElement(myImgf14);

            PdfPCell cellf142 = new PdfPCell();
            cellf142.addElement(myImgf14a2);
            cellf142.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cellf142.setBorder(Rectangle.NO_BORDER);

            PdfPCell cellf143 = new PdfPCell();
            PdfPCell cellf144 = new PdfPCell();

            cellf143.setBorder(Rectangle.NO_BORDER);
            cellf144.setBorder(Rectangle.NO_BORDER);
            cellf143.setPadding(0);
            cellf143.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);

            tablef14.addCell(cellf141);
            tablef14.addCell(cellf142);
            tablef14.addCell(cellf144);
            tablef14.addCell(cellf144);
            tablef14.addCell(cellf143);
            tablef14.addCell(cellf144);


            p14a.add(tablef14);
            p14a.trim();

            document.add(p14a);


            // Closing the document finishes writing the PDF to pdfOut; the file is complete only
            // after this call.
            document.close();


        } catch (Exception e) {
            e.printStackTrace();
            if (pdfOut != null) {
                try {
                    pdfOut.close();
                } catch (IOException ignored) {
                }
            }
            if (pdfFile != null) {
                pdfFile.delete();
            }
            pdfFile = null;
        }
    }

    /**
     * Renders text as a black, bold, anti-aliased bitmap on a white background. StaticLayout wraps
     * lines at a fixed 540-pixel width with line spacing multiplied by 2 plus 2 pixels, and
     * embedded newlines start new lines, as in the signature block.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textgap, int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);

        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(20f);


        Typeface tBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textPaint.setTypeface(tBold);

        textPaint.ascent();
        StaticLayout layout = new StaticLayout(text, 0, text.length(), textPaint, 540,
                Layout.Alignment.ALIGN_NORMAL, 2, 2, false);
        // The bitmap takes the layout's width and height, so a text that wraps to three lines
        // yields an image about three double-spaced lines tall, which the PDF places as one image.
        Bitmap image = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 5, 5, null);
        layout.draw(canvas);
        return image;
    }

}
