/*
 * Runs an education grant application form. It fills in the applicant's details from
 * SharedPrefUtil, loads education criteria from a web service, and collects one child's marks,
 * bank details and up to five attachments. The bt_pdf click validates the inputs, stores a
 * fingerprint of them in pdfSource and runs GeneratePDF, whose generatePdfSend draws each line of
 * the letter as a bitmap and embeds it in pdfFile. The submit click validates again, copies the
 * views into pwfBookPojo through setData, and calls UploadForm only while pdfInputs still equals
 * pdfSource. Attachments from the camera, gallery or document picker arrive through
 * onActivityResult, are read back as base64 into attachedFileList and mirrored into the
 * activity-scoped FileViewModel, which onDestroy clears.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.valmevan.mPolice.fragment.welfare.welfare_module.Education;
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFBookPojo;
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
 * Acts as its own click listener: initView registers this on the attach, submit, help, PDF and
 * both date views, and onClick dispatches on the view id. Most methods read and write the fields
 * below directly. The order in which onCreateView, the dialogs and the async tasks run therefore
 * decides what each field holds at upload time.
 */
public class SB5 extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Works as a read-only picker: onCreateView makes it non-focusable but clickable, and a tap
     * opens setSpinnerClass1, which writes the chosen education's name into it.
     */
    private TextInputEditText SpinnerClass1;
    private Spinner SpinnerClass2;
    private EditTextVerdana ED_out_of1, ED_out_of2;
    private EditTextVerdana ED_tot_score1;
    private EditTextVerdana ED_tot_score2;
    private EditTextVerdana ED_percent_child1, ED_percent_child2;
    /**
     * Education names in the same order as educationArrayList; getEducationList clears and refills
     * both together so they stay index-aligned.
     */
    private ArrayList<String> educationNameList;
    /**
     * Request holder that setData fills just before upload and that UploadForm.getParams reads
     * back field by field.
     */
    private PWFBookPojo pwfBookPojo;
    private TextViewVerdana tv_applicant_post_SB5;
    private TextViewVerdana tv_polce_station_name_SB5;
    private TextViewVerdana ED_Crrnt_post_SB5;
    private TextViewVerdana ED_join_Dt_SB5;
    private TextViewVerdana ED_yours_SB5;
    private EditTextVerdana ED_class_name1_SB5;
    private EditTextVerdana ED_class_name2_SB5;
    private Button bt_li_submit_SB5;
    private EditTextVerdana ED_year, ED_chldnm1;
    private EditTextVerdana ED_chldnm2, et_description_SB5, ed_bank_name_SB5,ed_branch_name_SB5,ed_ac_no_SB5,ed_ifsc;
    /**
     * Criteria rows from the education web service. setSpinnerClass1 and setSpinnerClass2 index
     * into it with the position the user picked, so its order must match the order the dialogs
     * show.
     */
    private ArrayList<Education> educationArrayList;
    /**
     * Date of joining from SharedPrefUtil; it is shown on screen and also written into the body
     * paragraph of the PDF.
     */
    private String joinDt;
    private EditTextVerdana ED_grade;
    private TextViewVerdana tv_application_date_SB5;
    private TextViewVerdana tv_attached_count_SB5;
    /**
     * Base64 of the most recently attached file; each attach path overwrites it just before
     * storing the value in a new AttachedFileModule.
     */
    private String attachment_base64;
    private CheckBox cb_agree_SB5;
    /**
     * CAMERA_CAPTURE, REQUEST_DOC and REQUEST_GALLERY_PHOTO route results in onActivityResult,
     * while the three permission request codes route answers in onRequestPermissionsResult back to
     * the attach action that asked.
     */
    private static final int CAMERA_CAPTURE = 103;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    /**
     * The temp.jpg that the camera app writes through EXTRA_OUTPUT; onActivityResult decodes it
     * after CAMERA_CAPTURE, and every new capture reuses the same path.
     */
    private File filepath;
    /**
     * Copy of a picked document or gallery image. AsyncTaskAttachFile.doInBackground sets it and
     * onPostExecute reads it; it is null when the content provider returned no cursor.
     */
    private File attachedFile;
    /**
     * Attachments in the order they were added. The attach button refuses a sixth entry and
     * ValidateFields needs at least one. The adapter and FileViewModel are handed this same list,
     * and each entry's name and base64 go into welfare_array on upload.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    /**
     * Application date as yyyy-MM-dd. getCurrentDate sets it to today and selectDatePicker can
     * change it; validation, setData, pdfInputs and the PDF header all read it.
     */
    private String strApplicationDate_SB5;
    /**
     * strFileNames holds the attachment names joined with a trailing comma, built in the bt_pdf
     * branch (a.jpg and b.pdf give "a.jpg,b.pdf,"). pdfbase64 holds the encoded PDF built inside
     * getParams.
     */
    private String pdfbase64, strFileNames;
    /**
     * Snapshot of pdfInputs taken when PDF generation starts; on submit a fresh pdfInputs is
     * compared against it.
     */
    private String pdfSource;
    private String _strMainPath;
    /**
     * Buffer reused for strFileNames; its length is reset to zero on each PDF request so names
     * from earlier runs do not pile up.
     */
    private StringBuilder sb_file;
    /**
     * class_name is the id of the education picked in setSpinnerClass1 and is sent as div_1.
     * buckleNo and mobile are display strings prepared in onCreateView for the applicant line and
     * the PDF signature block.
     */
    private String class_name, mobile, buckleNo;
    private EditTextVerdana ed_email;

    /**
     * Last PDF written by generatePdfSend, or null when generation threw.
     * GeneratePDF.onPostExecute and onResume enable submit only when it is non-null, and getParams
     * reads its bytes.
     */
    private File pdfFile;
    private String fname;
    private String picturePath;
    /**
     * Passing date chosen in selectPassingDatePicker, stored as yyyy-MM-dd. The upload and the PDF
     * read the dd-MM-yyyy text shown in tv_pasing_year rather than this field.
     */
    private String strApplicationpassingDate;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static final int REQUEST_DOC = 2222;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private EditTextVerdana tv_pasing_year;
    /**
     * Scoped to the activity, so its file list outlives this fragment's view and a rebuilt view
     * can restore attachedFileList from it.
     */
    FileViewModel fileViewModel;
    RadioButton rdoMale, rdoFemale;
    private LeaveFormDocAdapter feedDocAdapter;
    private RecyclerView rv_feed_docs;
    private ArrayList<String> help_show_list;
    /**
     * help_pdf_list and help_show_list are filled together from the help response, so a position
     * tapped in the help dialog indexes the matching HelpPdf.
     */
    private ArrayList<HelpPdf> help_pdf_list;

    private EditTextVerdana et_PercentageChild1;
    private EditTextVerdana et_anudanChild1;
    private EditTextVerdana et_PercentageChild2;
    private EditTextVerdana et_anudanChild2;
    /**
     * Values for the first child, taken from the row picked in setSpinnerClass1. They stay NA
     * until an education is picked; strEducationChild1 feeds pdfInputs and the class line of the
     * PDF.
     */
    private String strEducationChild1 = "NA";
    private String strPercentChild1 = "NA";
    private String strAnudanChild1 = "NA";
    /**
     * Values for the second child, set from setSpinnerClass2 selections at positions above 0; they
     * also default to NA.
     */
    private String strEducationChild2 = "NA";
    private String strPercentChild2 = "NA";
    private String strAnudanChild2 = "NA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the ViewModel to requireActivity() rather than to the fragment lets the
        // attachment list survive the view being destroyed and rebuilt while the activity is
        // alive.
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);

    }

    /**
     * Builds the form. It inflates the layout, shows the reference number, wires the views through
     * initView, restores attachments from the ViewModel, prefills the applicant details from
     * SharedPrefUtil and starts the criteria request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pwf_sb_5);
        joinDt = SharedPrefUtil.getDateOfJoin(getMyActivity());
        // Above Android Q the path switches to the app-specific external files directory instead
        // of the external storage root.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            _strMainPath =
                    ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        // getArguments() must not be null here. A bundle without the refer key yields null, and
        // setText(null) then shows empty text.
        String strRefernceNo = getArguments().getString("refer");
        TextViewVerdana tv_reference_sb5 = v.findViewById(R.id.tv_reference_sb5);
        tv_reference_sb5.setText(strRefernceNo);
        educationArrayList = new ArrayList<>();
        educationNameList = new ArrayList<>();
        sb_file = new StringBuilder();
        // initView must run before anything below, because it assigns every view field and creates
        // a fresh, empty attachedFileList.
        initView(v);
        // A stored list means attachments were added before the view was rebuilt, so the fresh
        // list from initView is replaced by the stored one and a new adapter is bound to it.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapeter();
        }
        // Recalculates the percentage when focus leaves the out-of field, and only when both marks
        // are already filled in. For example, 450 out of 500 fills in 90.0.
        ED_out_of1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!ED_tot_score1.getText().toString().equalsIgnoreCase("") && !ED_out_of1.getText().toString().equalsIgnoreCase("")) {
                    if (!b) {
                        getPercentage();
                    }
                }
            }
        });
        TextViewVerdana tv_police = v.findViewById(R.id.tv_police);
        // A type flag of R selects one heading string; any other value, including null, selects
        // the other. generatePdfSend makes the same choice for the PDF addressee.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            String policeAdhikshak = getString(R.string.police_adhikshak) + ",\n" + SharedPrefUtil.getcityname(getMyActivity());
            tv_police.setText(policeAdhikshak);
        } else {
            String policeAdhikshak = getString(R.string.police_ayukt) + ",\n" + SharedPrefUtil.getcityname(getMyActivity());
            tv_police.setText(policeAdhikshak);
        }
        // getCurrentDate also stores today in strApplicationDate_SB5, so validation passes even
        // when the user never opens the date picker.
        tv_application_date_SB5.setText(getCurrentDate());
        tv_polce_station_name_SB5.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        ED_Crrnt_post_SB5.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        ED_Crrnt_post_SB5.setTypeface(ED_join_Dt_SB5.getTypeface(), Typeface.BOLD);
        ED_yours_SB5.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        // Prefills the email only when the stored value is non-null, non-empty and not the literal
        // text null in any letter case.
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty()
                && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase(
                "null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }

        // Wraps the buckle number as a suffix, so a stored 1234 becomes " (1234 )" and a missing
        // one gives an empty suffix. A stored literal null gives " (null )", which generatePdfSend
        // blanks.
        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            buckleNo = " (" + SharedPrefUtil.getBuckleNo(getMyActivity()) + " )";
        } else {
            buckleNo = "";
        }
        // An empty string rather than null keeps the mobile line of the PDF signature block free
        // of the word null.
        if (SharedPrefUtil.getPhone(getMyActivity()) != null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile = SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }
        tv_applicant_post_SB5.setText(SharedPrefUtil.getFullUserName(getMyActivity()) + "  (" + SharedPrefUtil.getDesignation(getMyActivity()) + ")" + buckleNo);
        ED_join_Dt_SB5.setText(joinDt);
        // setAdapeter runs unconditionally, so when the ViewModel branch above has already run,
        // the adapter is built a second time over the same list.
        setAdapeter();
        // The criteria arrive asynchronously. Until then educationArrayList is empty, and the
        // click handler below opens no dialog.
        getEducationList();
        // Non-focusable keeps the keyboard from opening; clickable lets the tap reach the listener
        // that opens the education dialog.
        SpinnerClass1.setFocusable(false);
        SpinnerClass1.setClickable(true);

        SpinnerClass1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (educationArrayList != null && educationArrayList.size() > 0)
                    setSpinnerClass1(educationArrayList);
            }
        });
        return v;
    }

    /**
     * Clearing in onDestroy rather than onDestroyView drops the attachments only when the fragment
     * itself goes away, so a rebuilt view keeps them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fileViewModel.clearData();
    }

    /**
     * Opens on today's date and stores the pick in two forms: yyyy-MM-dd in
     * strApplicationpassingDate and dd-MM-yyyy in tv_pasing_year. Calendar months are zero-based,
     * so monthOfYear 2 with day 5 gives -03-05 and 05-03-.
     */
    private void selectPassingDatePicker(Context context) {
        final Calendar c = Calendar.getInstance();

        final DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        strApplicationpassingDate = AppUtils.formatDateForDisplay(myCalendar.getTime(), "yyyy-MM-dd");
                        tv_pasing_year.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationpassingDate));


                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Binds the attachment list to the recycler with one listener that handles two tags. The open
     * tag asks before handing the file path to FileOpen; the delete tag asks before removing the
     * entry. The adapter holds this exact attachedFileList, so it must be rebuilt whenever the
     * field is pointed at another list.
     */
    private void setAdapeter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, String tag) {
                if (tag.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the value captured when the item was tapped; the list
                            // entry is read only after the user confirms.
                            File file = new File(attachedFileList.get(position).getFilePath());
                            FileOpen.openFile(getMyActivity(), file);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();

                } else if (tag.equals("delete")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing an entry also changes pdfInputs, so a PDF generated before
                            // the delete no longer matches and submit will ask for a new one.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();
                            // An empty list resets the label to its default text in black and
                            // hides the recycler. Otherwise the label shows the remaining count in
                            // green; three files left gives File Attached : 3.
                            if (attachedFileList.size() < 1) {
                                tv_attached_count_SB5.setText(R.string.attachment);
                                tv_attached_count_SB5.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                rv_feed_docs.setVisibility(View.GONE);
                            } else {
                                if (attachedFileList.size() > 0) {
                                    rv_feed_docs.setVisibility(View.VISIBLE);
                                    tv_attached_count_SB5.setText("File Attached : " + attachedFileList.size());
                                    tv_attached_count_SB5.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                                }

                            }
                            Log.v("list", attachedFileList.toString() + attachedFileList.size());
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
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

    /**
     * Posts an empty parameter map to the education criteria service and fills educationArrayList
     * and educationNameList from the Education[] array that Volley parses. onError only shows the
     * message, so a failed call keeps any earlier criteria.
     */
    private void getEducationList() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(1);
        System.out.println("mPolice_LOG" + "https://welfare.example/hrms_webservices/twenty_ten/welfare_education_criteria.php" + "?" + linkedHashMap.toString());
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://welfare.example/hrms_webservices/twenty_ten/welfare_education_criteria.php", linkedHashMap, new VolleyResponseListener<Education>() {

            @Override
            public void onResponse(Education[] response, String message) {
                // Refills only when the first element is non-null. Both lists are cleared together
                // and appended in one loop, so they stay index-aligned for the dialogs.
                if (response[0] != null) {
                    if (!educationArrayList.isEmpty()) {
                        educationArrayList.clear();
                        educationNameList.clear();
                    }
                    for (Education postDT : response) {
                        educationArrayList.add(postDT);
                        educationNameList.add((postDT.getEducation()));
                    }

                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getMyActivity(), message,
                        Toast.LENGTH_LONG).show();
            }
        }, Education[].class);
    }

    /**
     * Looks up every view, wires the click listeners and sets the starting state: terms box
     * ticked, attachment list empty and submit disabled. onCreateView calls it before any view
     * field is read.
     */
    private void initView(View v) {
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        rdoMale = v.findViewById(R.id.rdoMale);
        rdoFemale = v.findViewById(R.id.rdoFemale);
        tv_pasing_year = v.findViewById(R.id.tv_pasing_year);
        tv_pasing_year.setOnClickListener(this);
        // Each view creation starts with a fresh request holder and an empty attachment list;
        // onCreateView may then swap in the list kept by the ViewModel.
        pwfBookPojo = new PWFBookPojo();
        attachedFileList = new ArrayList<>();
        TextViewVerdana tv_details = v.findViewById(R.id.main_detail_SB5);
        tv_details.setText(getString(R.string.dtls_sb5) + " " + SharedPrefUtil.getDesignation(getMyActivity()) + " पदावर दिनांक ");
        et_description_SB5 = v.findViewById(R.id.ED_description_SB5);
        cb_agree_SB5 = v.findViewById(R.id.cb_agree_SB5);
        // The terms box starts ticked, so the agree checks in onClick pass unless the user unticks
        // it.
        cb_agree_SB5.setChecked(true);
        Button bt_Sb5_attachment = v.findViewById(R.id.bt_li_attachment_SB5);
        tv_attached_count_SB5 = v.findViewById(R.id.tv_attached_count_SB5);
        bt_li_submit_SB5 = v.findViewById(R.id.bt_SB5_submit);
        ED_grade = v.findViewById(R.id.ED_grade);
        Button bt_li_help_sb5 = v.findViewById(R.id.bt_help_SB5);
        tv_application_date_SB5 = v.findViewById(R.id.tv_application_date_SB5);
        tv_applicant_post_SB5 = v.findViewById(R.id.tv_applicant_post_SB5);
        tv_polce_station_name_SB5 = v.findViewById(R.id.tv_polce_station_name_SB5);
        ED_join_Dt_SB5 = v.findViewById(R.id.ED_date_SB5);
        ED_Crrnt_post_SB5 = v.findViewById(R.id.ED_post_SB5);
        ED_year = v.findViewById(R.id.ED_year_SB5);
        ED_chldnm1 = v.findViewById(R.id.ED_child_name_SB5);
        ED_chldnm2 = v.findViewById(R.id.ED_child_name2_SB5);
        SpinnerClass1 = v.findViewById(R.id.SpinnerClass1);
        SpinnerClass2 = v.findViewById(R.id.SpinnerClass2);
        ED_tot_score1 = v.findViewById(R.id.ED_total_score_SB5);
        ED_tot_score2 = v.findViewById(R.id.ED_total_score2_SB5);
        ED_out_of1 = v.findViewById(R.id.ED_out_of_SB5);
        ED_out_of2 = v.findViewById(R.id.ED_out_of2_SB5);
        ED_percent_child2 = v.findViewById(R.id.ED_percent2_SB5);
        ED_percent_child1 = v.findViewById(R.id.ED_percent_SB5);
        ED_yours_SB5 = v.findViewById(R.id.ED_yours_SB5);
        ED_class_name1_SB5 = v.findViewById(R.id.ED_class_name1_SB5);
        ED_class_name2_SB5 = v.findViewById(R.id.ED_class_name2_SB5);
        bt_Sb5_attachment.setOnClickListener(this);
        bt_li_submit_SB5.setOnClickListener(this);
        tv_application_date_SB5.setOnClickListener(this);
        bt_li_help_sb5.setOnClickListener(this);
        ed_email = v.findViewById(R.id.ed_email);
        bt_li_submit_SB5.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        // Submit starts disabled and is enabled only by GeneratePDF.onPostExecute, or by onResume
        // once pdfFile is set. UploadForm reads pdfFile in getParams, so a PDF must exist before
        // any upload.
        bt_li_submit_SB5.setEnabled(false);
        Button bt_pdf = v.findViewById(R.id.bt_pdf);
        bt_pdf.setOnClickListener(this);
        // Vertical list layout for the attachment recycler. The file and camera attach paths each
        // install a new LinearLayoutManager after adding a file.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = v.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutManager);

        et_PercentageChild1 = v.findViewById(R.id.et_PercentageChild1);
        et_anudanChild1 = v.findViewById(R.id.et_anudanChild1);
        et_anudanChild2 = v.findViewById(R.id.et_anudanChild2);
        ed_bank_name_SB5 = v.findViewById(R.id.ed_bank_name_SB5);
        ed_branch_name_SB5 = v.findViewById(R.id.ed_branch_name_SB5);
        ed_ac_no_SB5 = v.findViewById(R.id.ed_ac_no_SB5);
        ed_ifsc = v.findViewById(R.id.ed_ifsc);

    }


    /**
     * Divides the total by the out-of value, multiplies by 100 and shows Double.toString of the
     * result. For example, 450/500 gives 90.0 and 1/3 gives 33.33333333333333. An out-of of 0
     * gives Infinity, or NaN when the total is also 0.
     */
    private void getPercentage() {
        if (!ED_tot_score1.getText().toString().equalsIgnoreCase("")) {
            String strMultiply1 = Double.toString(Double.parseDouble(ED_tot_score1.getText().toString()) / Double.parseDouble(ED_out_of1.getText().toString()) * 100);
            ED_percent_child1.setText(strMultiply1);
        } else {
            Toast.makeText(getContext(), "Amount cannot be empty", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a dialog with the criteria as single-choice rows. The adapter works on a copy, so the
     * dialog cannot reorder the caller's list, and the layout's search field only gets a prompt
     * text here. On OK, the checked index is used on both items and educationArrayList, which
     * agree because the only caller passes educationArrayList itself.
     */
    private void setSpinnerClass1(final ArrayList<Education> items) {
        ArrayList<Education> selItems = new ArrayList<Education>(items);
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_education, null);
        TextView editText = view.findViewById(R.id.editTextSearch);
        final ListView listView = view.findViewById(R.id.listView);
        ArrayAdapter<Education> adapter = new ArrayAdapter<Education>(getActivity(), R.layout.simple_list_item_single_choice_new, selItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                TextView view = (TextView) super.getView(position, convertView, parent);
                // ArrayAdapter would otherwise show Education.toString(); overriding getView shows
                // the education name instead.
                view.setText(getItem(position).getEducation());
                return view;
            }
        };
        listView.setAdapter(adapter);
        editText.setText(getMyActivity().getString(R.string.please_select_education));
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        alertDialog.setView(view);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Loops over every row and records its check state on the Education. With single
                // choice at most one row is checked; that row sets class_name to its id and copies
                // its name, percentage and grant into the child 1 fields. OK with nothing checked
                // leaves the previous choice in place.
                for (int i = 0; i < items.size(); i++) {
                    boolean checked = listView.isItemChecked(i);
                    items.get(i).setSelected(checked);
                    if (checked) {
                        SpinnerClass1.setText("" + items.get(i).getEducation());
                        class_name = educationArrayList.get(i).getId();
                        strEducationChild1 = educationArrayList.get(i).getEducation();
                        strPercentChild1 = educationArrayList.get(i).getPercentage();
                        strAnudanChild1 = educationArrayList.get(i).getAnudan();
                        et_PercentageChild1.setText(strPercentChild1);
                        et_anudanChild1.setText(strAnudanChild1);

                    }
                }
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Builds a spinner whose first entry is hidden from the drop-down by a zero-height, gone view,
     * so it acts as a placeholder. A selected position is used directly as an index into
     * educationArrayList, so the names passed in must line up with that list position for
     * position.
     */
    private void setSpinnerClass2(ArrayList<String> al_violationName) {
        SpinnerAdapter nature_adapter = new SpinnerAdapter(getMyActivity(), al_violationName) {
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View mView;
                if (position == 0) {
                    TextViewVerdana mTextView = new TextViewVerdana(
                            SB5.this.getContext());
                    mTextView.setHeight(0);
                    mTextView.setVisibility(View.GONE);
                    mView = mTextView;
                } else {
                    mView = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        SpinnerClass2.setAdapter(nature_adapter);
        SpinnerClass2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 is the placeholder and leaves the NA defaults untouched.
                if (position > 0) {
                    strEducationChild2 = educationArrayList.get(position).getEducation();
                    strPercentChild2 = educationArrayList.get(position).getPercentage();
                    strAnudanChild2 = educationArrayList.get(position).getAnudan();
                    et_anudanChild2.setText(strAnudanChild2);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Casts the host to ActivityMain, so the fragment must be hosted by that activity. The result
     * is null once the fragment is detached, which the Volley error listener checks for.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());

    }

    /**
     * Besides returning the display date, this resets strApplicationDate_SB5 to today.
     * generatePdfSend does not call it, so a date picked in selectDatePicker is kept.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
                AppUtils.getAppLocale());
        // the field keeps yyyy-MM-dd, only the returned text is dd-MM-yyyy
        strApplicationDate_SB5 = df.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(
                strApplicationDate_SB5);
    }

    /**
     * Dispatches on the clicked view id. The submit and PDF branches share ValidateFields and the
     * terms check, but only submit needs a network connection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_SB5_submit:
                // The order is network check, field validation, setData, terms check and then the
                // fingerprint check. setData runs before the terms check, so the pojo is refreshed
                // even when the upload is refused.
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        setData();
                        if (cb_agree_SB5.isChecked()) {
                            // pdfSource was taken when the PDF was generated. Any later change to
                            // the date, the education, a fingerprinted field or the attachment
                            // names makes the strings differ, and a null pdfSource also lands
                            // here. In either case break leaves the switch without uploading.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            pwfBookPojo.setAccept_flag(1);
                            UploadForm();
                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_help_SB5:
                // Both help lists are cleared before the request, so results from an earlier tap
                // are not shown again.
                help_show_list.clear();
                help_pdf_list.clear();
                LinkedHashMap<String, String> linkedHashMap1 = new LinkedHashMap<>(1);
                // const_id identifies this form to the policy service; the dialog title comes from
                // the service's message.
                linkedHashMap1.put("const_id", "sb_5");
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://welfare.example/hrms_webservices/twenty_ten/get_welfare_policy.php", linkedHashMap1, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] response, String message) {
                        if (response.length > 0 && response[0] != null) {
                            for (HelpPdf helpPdf : response) {
                                help_pdf_list.add(helpPdf);
                                help_show_list.add(helpPdf.getDocument_name());
                            }
                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                            View view = getMyActivity().getLayoutInflater().inflate(R.layout.custom,
                                    null);
                            alertDialog.setView(view);
                            alertDialog.setTitle(message);
                            ListView listView = view.findViewById(R.id.listView1);
                            SpinnerAdapter nature_adapter = new SpinnerAdapter(getMyActivity(), help_show_list);
                            listView.setAdapter(nature_adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    alertDialog.dismiss();
                                    HelpPdf helpPdf = help_pdf_list.get(position);
                                    String str = null;
                                    try {
                                        // Relative document links are made absolute and spaces are
                                        // encoded as %20. If getDocument_link returns null, the
                                        // exception is printed and a null URL is stored.
                                        str = "https://welfare.example/frontend/web/" + helpPdf.getDocument_link().replaceAll(" ", "%20");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The URL is handed over through SharedPrefUtil. HelpInfo then
                                    // replaces the content of parent_view with a back-stack entry,
                                    // so back returns to the form.
                                    SharedPrefUtil.sethelpurl(getMyActivity(), str);
                                    HelpInfo helpInfo = new HelpInfo();
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, helpInfo
                                    ).addToBackStack(null).commit();

                                }

                            });

                            alertDialog.show();
                        } else {
                            Toast.makeText(getMyActivity(),
                                    getMyActivity().getString(R.string.data_not_available),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String response) {
                        Toast.makeText(getActivity(), response,
                                Toast.LENGTH_LONG).show();
                    }

                }, HelpPdf[].class);
                break;
            case R.id.bt_li_attachment_SB5:
                // Five is the cap: the menu opens only while fewer than five files are attached;
                // otherwise a non-cancelable dialog explains the limit.
                if (attachedFileList.size() < 5)
                    showMenu();
                else {
                    android.app.AlertDialog.Builder alertDialog =
                            new android.app.AlertDialog.Builder(getMyActivity());
                    alertDialog.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                }
                break;
            case R.id.bt_pdf:
                if (ValidateFields() == 1) {
                    if (cb_agree_SB5.isChecked()) {
                        // Rebuilds the comma-joined name list from scratch. Files a.jpg and b.pdf
                        // give "a.jpg,b.pdf,", and generatePdfSend removes the trailing comma.
                        sb_file.setLength(0);
                        for (AttachedFileModule attachedFile : attachedFileList) {
                            String fileName = attachedFile.getFileName();
                            sb_file = sb_file.append(fileName);
                            sb_file.append(",");
                        }

                        strFileNames = sb_file.toString();
                        // The fingerprint is taken before the background task starts; submit
                        // compares a fresh one against this value.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_application_date_SB5:
                // Hides the keyboard first so it does not cover the date dialog.
                hideKeyboard(v);
                selectDatePicker(getActivity());
                break;
            case R.id.tv_pasing_year:
                hideKeyboard(v);
                selectPassingDatePicker(getActivity());
                break;
        }
    }

    /**
     * Copies the current view text into pwfBookPojo for UploadForm. Most values are trimmed but
     * the child names are not. The grade text fills both grade1 and grade, and div_1 is the
     * education id from the dialog, which stays null if none was picked.
     */
    private void setData() {
        pwfBookPojo.setSevarth_number(SharedPrefUtil.getSevarthId(
                getMyActivity()));
        pwfBookPojo.setApp_date(strApplicationDate_SB5);
        pwfBookPojo.setDescription(et_description_SB5.getText().toString());
        pwfBookPojo.setApp_form_id("sb_5");
        pwfBookPojo.setEmail(ed_email.getText().toString().trim());
        pwfBookPojo.setEdu_year(ED_year.getText().toString().trim());

        pwfBookPojo.setAnudan_one(et_anudanChild1.getText().toString().trim());
        pwfBookPojo.setTotal_percentage1(et_PercentageChild1.getText().toString().trim());

        pwfBookPojo.setGrade1(ED_grade.getText().toString().trim());
        pwfBookPojo.setChild_name_1(ED_chldnm1.getText().toString());
        pwfBookPojo.setDiv_1(class_name);
        pwfBookPojo.setTotal_marks_1(ED_tot_score1.getText().toString().trim());
        pwfBookPojo.setOutof_marks_1(ED_out_of1.getText().toString().trim());
        pwfBookPojo.setPercentage1(ED_percent_child1.getText().toString().trim());

        pwfBookPojo.setChild_name_2(ED_chldnm2.getText().toString());
        pwfBookPojo.setDiv_2(ED_class_name2_SB5.getText().toString());
        pwfBookPojo.setTotal_marks_2(ED_tot_score2.getText().toString().trim());
        pwfBookPojo.setOutof_marks_2(ED_out_of2.getText().toString().trim());
        pwfBookPojo.setPercentage2(ED_percent_child2.getText().toString().trim());
        pwfBookPojo.setGrade(ED_grade.getText().toString().trim());
        // The accept flag mirrors the checkbox; the submit path sets it to 1 again after its own
        // terms check.
        if (cb_agree_SB5.isChecked()) {
            pwfBookPojo.setAccept_flag(1);
        } else {
            pwfBookPojo.setAccept_flag(0);
        }
        System.out.println(pwfBookPojo.toString());

    }

    private String pdfInputs() {
        // new StringBuilder(String) throws on null, so strApplicationDate_SB5 must already be set;
        // onCreateView guarantees this through getCurrentDate.
        StringBuilder sb = new StringBuilder(strApplicationDate_SB5).append('\n').append(strEducationChild1).append('\n');
        // One line each for the date, the picked education, fourteen input views and each
        // attachment name. Attachment contents are not part of it, only names, and only the views
        // listed here take part in the comparison on submit.
        for (EditTextVerdana e : new EditTextVerdana[]{ED_chldnm1, tv_pasing_year, ed_email, ED_class_name1_SB5, ED_tot_score1, ED_out_of1, et_PercentageChild1, et_anudanChild1, ED_percent_child1, ED_grade, ed_bank_name_SB5, ed_branch_name_SB5, ed_ac_no_SB5, ed_ifsc}) {
            sb.append(e.getText()).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Shows the shared progress dialog and queues a form-encoded POST. On success 1 it shows the
     * transaction id in a non-cancelable dialog whose OK goes back. Any other value shows the
     * server message, and a parse failure or network error dismisses the progress and shows a
     * generic message.
     */
    private void UploadForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://welfare.example/hrms_webservices/twenty_ten/welfare_book_grant.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("mPolice_LOG" + response);
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getString throws when success or message is missing, which lands in
                            // the catch below.
                            String success = obj.getString("success");
                            String message = obj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                JSONObject jsonObject = obj.getJSONObject("data");
                                String transactionId = jsonObject.optString("transaction_id");
                                android.app.AlertDialog.Builder alertDialog =
                                        new android.app.AlertDialog.Builder(getMyActivity());
                                alertDialog.setMessage(getString(R.string.form_submitted_successfully)
                                        + getString(R.string.your_transaction_id_is) + "  " + transactionId);
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Going back after OK leaves the form once the server has
                                        // accepted it.
                                        getMyActivity().onBackPressed();
                                    }
                                });
                                android.app.AlertDialog alert11 = alertDialog.create();
                                alert11.show();
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyCustomProgressDialog.dismissDialog(getMyActivity()); // dismiss progress dialog
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity()); // dismiss progress dialog
                        // The activity can be gone by the time Volley calls back; in that case the
                        // toast is skipped.
                        if (getMyActivity() == null) return;
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }

                }) {
            // Maps pwfBookPojo onto the service's field names. Empty optional text becomes the NA
            // string for email, second child name and division, and becomes 0 for the second
            // child's marks, out-of and percentage.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", pwfBookPojo.getSevarth_number());
                params.put("app_form_id", pwfBookPojo.getApp_form_id());
                params.put("description", pwfBookPojo.getDescription());
                params.put("app_date", pwfBookPojo.getApp_date());
                params.put("accept_flag", String.valueOf(pwfBookPojo.getAccept_flag()));
                params.put("edu_year", pwfBookPojo.getEdu_year());
                params.put("anudan_one", pwfBookPojo.getAnudan_one());
                params.put("total_percentage1", pwfBookPojo.getTotal_percentage1());
                params.put("grade1", pwfBookPojo.getGrade1());
                params.put("child_name_1", pwfBookPojo.getChild_name_1());
                params.put("div_1", pwfBookPojo.getDiv_1());
                params.put("total_marks_1", pwfBookPojo.getTotal_marks_1());
                params.put("outof_marks_1", pwfBookPojo.getOutof_marks_1());
                params.put("percentage1", pwfBookPojo.getPercentage1());
                // The passing year is read from the view here rather than from pwfBookPojo, so it
                // reflects the text at send time.
                params.put("passing_year", tv_pasing_year.getText().toString().trim());
                if ((pwfBookPojo.getEmail() == null) ||
                        (pwfBookPojo.getEmail().equals(""))) {
                    params.put("email", getString(R.string.NA));
                } else {
                    params.put("email", pwfBookPojo.getEmail());
                }
                if ((pwfBookPojo.getChild_name_2() == null) ||
                        (pwfBookPojo.getChild_name_2().equals(""))) {
                    params.put("child_name_2", getString(R.string.NA));
                } else {
                    params.put("child_name_2", pwfBookPojo.getChild_name_2());
                }
                if ((pwfBookPojo.getDiv_2() == null) ||
                        (pwfBookPojo.getDiv_2().equals(""))) {
                    params.put("div_2", getString(R.string.NA));
                } else {
                    params.put("div_2", pwfBookPojo.getDiv_2());
                }
                if ((pwfBookPojo.getTotal_marks_2() == null) ||
                        (pwfBookPojo.getTotal_marks_2().equals(""))) {
                    params.put("total_marks_2", "0");
                } else {
                    params.put("total_marks_2", pwfBookPojo.getTotal_marks_2());
                }
                if ((pwfBookPojo.getOutof_marks_2() == null) ||
                        (pwfBookPojo.getOutof_marks_2().equals(""))) {
                    params.put("outof_marks_2", "0");
                } else {
                    params.put("outof_marks_2", pwfBookPojo.getOutof_marks_2());
                }
                if ((pwfBookPojo.getPercentage2() == null) ||
                        (pwfBookPojo.getPercentage2().equals(""))) {
                    params.put("percentage2", "0");
                } else {
                    params.put("percentage2", pwfBookPojo.getPercentage2());
                }
                // Each attachment becomes an object with attachment (the name) and base64, and the
                // whole array is sent as one JSON string under welfare_array. If a put fails, that
                // object is still added, only partly filled.
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("attachment", attachedFileList.get(i).getFileName());
                        jsonObject1.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray1.put(jsonObject1);
                }
                params.put("welfare_array", String.valueOf(jsonArray1));
                FileInputStream fis = null;
                try {
                    // This runs when Volley builds the request body, so the PDF sent is whatever
                    // generatePdfSend last wrote to pdfFile. The byte array is sized from the file
                    // length cast to int and filled by one read call.
                    fis = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                byte[] bytes = new byte[(int) pdfFile.length()];
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                closeQuietly(fis);
                pdfbase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);
                // Bank fields come straight from the views without trimming, unlike the values
                // taken from the pojo.
                params.put("bank_name", ed_bank_name_SB5.getText().toString());
                params.put("bank_branch_name", ed_branch_name_SB5.getText().toString());
                params.put("account_number", ed_ac_no_SB5.getText().toString());
                params.put("ifs_code", ed_ifsc.getText().toString());
                System.out.println("mPolice_LOG" + "https://welfare.example/hrms_webservices/twenty_ten/welfare_book_grant.php" + "?" + params.toString());
                return params;
            }
        };
        // Volley calls getParams only when it builds the body, after this point, so any view text
        // read there is taken at that moment.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Checks the required inputs in a fixed order and stops at the first gap with a toast, plus an
     * inline error on some fields. The order is application date, year, email presence and format,
     * child name, class, total, out-of, percentage, bank, branch, account number, IFSC,
     * description, then at least one attachment. Returns 1 when all pass and 0 otherwise; callers
     * compare with 1.
     */
    private int ValidateFields() {

        String strEmail = ed_email.getText().toString().trim();
        String strDescription = et_description_SB5.getText().toString().trim();
        String strYear = ED_year.getText().toString().trim();
        String strChild_name1 = ED_chldnm1.getText().toString().trim();
        String strClass_name1 = ED_class_name1_SB5.getText().toString().trim();
        String strTot1 = ED_tot_score1.getText().toString().trim();
        String strOut_of1 = ED_out_of1.getText().toString().trim();
        String strPercentage1 = ED_percent_child1.getText().toString().trim();

        String strBankName = ed_bank_name_SB5.getText().toString().trim();
        String strBranchName = ed_branch_name_SB5.getText().toString().trim();
        String strAccountNo = ed_ac_no_SB5.getText().toString().trim();
        String strIfsc = ed_ifsc.getText().toString().trim();


        // strApplicationDate_SB5 is a field, not view text; it is empty only if getCurrentDate has
        // not run.
        if (TextUtils.isEmpty(strApplicationDate_SB5)) {
            Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        } else if (TextUtils.isEmpty(strYear)) {
            ED_year.setError(getString(R.string.year_empty));
            ED_year.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_year, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strEmail)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (!isValidEmail(strEmail)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strChild_name1)) {
            ED_chldnm1.setError(getString(R.string.child_name_cant_be_empty));
            ED_chldnm1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.Please_enter_chld_name, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strClass_name1)) {
            ED_class_name1_SB5.setError(getString(R.string.child_std_cant_be_empty));
            ED_class_name1_SB5.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.Please_Enter_Class, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strTot1)) {
            ED_tot_score1.setError(getString(R.string.total_scr_cant_be_empty));
            ED_tot_score1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_total_score, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strOut_of1)) {
            ED_out_of1.setError(getString(R.string.out_of_cant_be_empty));
            ED_out_of1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_out_of_score, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strPercentage1)) {
            ED_percent_child1.setError(getString(R.string.perc_cant_be_empty));
            ED_percent_child1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_perc, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (strBankName.isEmpty()) {
            Toast.makeText(getMyActivity(), "Please enter bank name", Toast.LENGTH_LONG).show();
            return 0;
        } else if (TextUtils.isEmpty(strBranchName)) {
            Toast.makeText(getMyActivity(), "Please enter branch name", Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strAccountNo)) {
            Toast.makeText(getMyActivity(), "Please enter A/C no", Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strIfsc)) {
            Toast.makeText(getMyActivity(), "Please enter IFSC", Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strDescription)) {
            et_description_SB5.setError(getString(R.string.description_cant_be_empty));
            et_description_SB5.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.description_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_LONG).show();
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Required by the class declaration. SpinnerClass2 gets its own listener in setSpinnerClass2,
     * so these two methods do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Runs generatePdfSend off the main thread behind a progress dialog, then, once a PDF was
     * written, enables submit and offers to open the file.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute on both the success and the failure
         * path.
         */
        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        /**
         * A null pdfFile means generatePdfSend hit an exception; submit then stays disabled in its
         * orange colour and a toast is shown. Otherwise submit is enabled with the selector
         * background and the user is asked whether to open the file.
         */
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            pDialog.dismiss();
            if (pdfFile == null) {
                bt_li_submit_SB5.setEnabled(false);
                bt_li_submit_SB5.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            bt_li_submit_SB5.setEnabled(true);
            bt_li_submit_SB5.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            android.app.AlertDialog.Builder alertDialog =
                    new android.app.AlertDialog.Builder(getMyActivity());
            alertDialog.setMessage(R.string.pdf_generated_do_you_want_to_open);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                    pdfOpenintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The file is shared through FileProvider with authority
                    // ApplicationData.PACKGE_NAME and with read permission granted, so a viewer
                    // app can open a file kept in app storage.
                    pdfOpenintent.setDataAndType(FileProvider.getUriForFile(
                            getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile), "application/pdf");
                    pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent = Intent.createChooser(pdfOpenintent, "Open File");
                    try {
                        // Launched through a chooser; ActivityNotFoundException means no app can
                        // view PDFs, and the user is told to install one.
                        startActivityForResult(intent, 100);
                        dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                    }
                }
            });
            alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            android.app.AlertDialog alert11 = alertDialog.create();
            alert11.show();
        }

        /**
         * Always returns null; onPostExecute checks pdfFile instead of the result.
         */
        protected String doInBackground(String... args) {
            //generate pdf here
            generatePdfSend();
            return null;
        }
    }

    /**
     * Builds the application PDF inside GeneratePDF.doInBackground, reading text straight from the
     * views. Every exception is caught at the end and clears pdfFile. The file is complete only
     * once document.close() is reached.
     */
    private void generatePdfSend() {
        // A stored buckle number of the literal text null makes onCreateView build " (null )".
        // This blanks it so the applicant and signature lines leave it out.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();
            // The file name is the current time to the second, in the pattern yyyyMMdd_HHmmss plus
            // .pdf, so each run writes a new file unless two runs fall within the same second.
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Calendar c = Calendar.getInstance();
            String currentDateandTime = s.format(c.getTime());
            File rootFolder = new File(Environment.getExternalStorageDirectory() + "/mPolice/" + "mpolicePDF/");
            // Above Android N the folder is under the app-specific external files directory;
            // otherwise it is under the external storage root. mkdirs has no effect when the
            // folder already exists.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                String pdfFolderPath = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/" + "mpolicePDF/";
                rootFolder = new File(pdfFolderPath);
                rootFolder.mkdirs();
            } else
                rootFolder.mkdirs();
            String pdfname = currentDateandTime + ".pdf";
            // pdfFile is assigned before writing starts, so only the catch below marks a failed
            // run. A run that reaches document.close() leaves pdfFile pointing at a complete file.
            pdfFile = new File(rootFolder, pdfname);
            pdfOut = new FileOutputStream(pdfFile);
            PdfWriter writer = PdfWriter.getInstance(document, pdfOut);
            // Loaded from assets and applied only as the date paragraph's font. Every visible line
            // below is a bitmap from textAsBitmap, so its glyphs come from the Android typeface
            // rather than from this font.
            BaseFont bfSymbol = BaseFont.createFont("assets/mangal.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            BaseColor myColor = new BaseColor(0, 0, 0);
            Font MyFont = new Font(bfSymbol, 20, Font.UNDERLINE, myColor);
            document.open();
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);


            ByteArrayOutputStream stream2x = new ByteArrayOutputStream();
            String dateCreated = " दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB5);
            Bitmap bitmap2x = textAsBitmap(dateCreated, 50, 4, 200);
            bitmap2x.compress(Bitmap.CompressFormat.JPEG, 100, stream2x);
            byte[] byteArray2x = stream2x.toByteArray();
            Image image2x = Image.getInstance(byteArray2x);
            // Two columns in a 228 to 60 ratio, stretched to the full page width. The empty left
            // cell pushes the date image into the narrow right column.
            PdfPTable table2 = new PdfPTable(2);
            table2.setTotalWidth(288f);
            table2.setWidthPercentage(100);
            float[] columnWidths = new float[]{228f, 60f};  //length of columns left, right
            table2.setWidths(columnWidths);  //set widths in table
            PdfPCell cell9 = new PdfPCell();
            cell9.setBorder(Rectangle.NO_BORDER);
            PdfPCell cell10 = new PdfPCell();
            cell10.addElement(image2x);
            cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell10.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell9);
            table2.addCell(cell10);
            Paragraph paragraph2x = new Paragraph();
            paragraph2x.setAlignment(Element.ALIGN_RIGHT);
            paragraph2x.trim();
            paragraph2x.setFont(MyFont);
            paragraph2x.add(table2);
            document.add(paragraph2x);

            ByteArrayOutputStream stream1x = new ByteArrayOutputStream();
            String prati = getMyActivity().getString(R.string.prati);
            Bitmap bitmap1x = textAsBitmap(prati, 12, 4, 200);
            bitmap1x.compress(Bitmap.CompressFormat.JPEG, 100, stream1x);
            byte[] byteArray1x = stream1x.toByteArray();
            Image image1x = Image.getInstance(byteArray1x);
            Paragraph paragraphX = new Paragraph();
            paragraphX.setAlignment(Element.ALIGN_LEFT);
            paragraphX.add(image1x);
            document.add(paragraphX);
            ByteArrayOutputStream streamx = new ByteArrayOutputStream();

            String adhishshak = getMyActivity().getString(Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? R.string.police_adhikshak : R.string.police_ayukt);
            // The leading spaces indent the line inside the bitmap, since the paragraph itself is
            // left-aligned.
            String adhishshakLine = "               " + adhishshak + ",";
            Bitmap bitmappmname = textAsBitmap(adhishshakLine, 12, 4, 200);

            bitmappmname.compress(Bitmap.CompressFormat.JPEG, 100, streamx);
            byte[] byteArrayx = streamx.toByteArray();
            Image imagex = Image.getInstance(byteArrayx);
            Paragraph paragraphprt = new Paragraph();
            paragraphprt.setAlignment(Element.ALIGN_LEFT);
            paragraphprt.add(imagex);
            document.add(paragraphprt);
            ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
            String cityLine = "               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,";
            Bitmap bitmap8 = textAsBitmap(cityLine, 12, 4, 200);
            bitmap8.compress(Bitmap.CompressFormat.JPEG, 100, stream8);
            byte[] byteArray8 = stream8.toByteArray();
            Image image8 = Image.getInstance(byteArray8);
            Paragraph paragraph8 = new Paragraph();
            paragraph8.setAlignment(Element.ALIGN_LEFT);
            paragraph8.add(image8);
            document.add(paragraph8);

            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            String applicatio1 = "               " + getMyActivity().getString(R.string.subject_sb5);
            Bitmap bitmap1 = textAsBitmap(applicatio1, 12, 4, 200);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] byteArray1 = stream1.toByteArray();
            Image image1 = Image.getInstance(byteArray1);
            Paragraph paragraph8rt = new Paragraph();
            paragraph8rt.setAlignment(Element.ALIGN_LEFT);
            paragraph8rt.add(image1);
            document.add(paragraph8rt);

            ByteArrayOutputStream streamd = new ByteArrayOutputStream();
            String applicatiod = "               संदर्भ :- " + getMyActivity().getString(R.string.refer_sb5_1);
            Bitmap bitmapd = textAsBitmap(applicatiod, 12, 4, 200);
            // This line alone is compressed as PNG instead of JPEG; Image.getInstance detects the
            // format from the bytes.
            bitmapd.compress(Bitmap.CompressFormat.PNG, 100, streamd);
            byte[] byteArrayd = streamd.toByteArray();
            Image imaged = Image.getInstance(byteArrayd);
            Paragraph paragraph8rtd = new Paragraph();
            paragraph8rtd.setAlignment(Element.ALIGN_LEFT);
            paragraph8rtd.add(imaged);
            document.add(paragraph8rtd);

            //............................applicant details
            ByteArrayOutputStream stream7 = new ByteArrayOutputStream();

            String applicant = getMyActivity().getString(R.string.applicant);
            // The applicant line combines the full name, the sevarth id and the designation, each
            // in parentheses, followed by the buckle suffix prepared in onCreateView.
            String applicantName = "               " + applicant + " " + SharedPrefUtil.getFullUserName(getMyActivity())
                    + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ")" + " (" + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo;
            Bitmap bitmap7x = textAsBitmap(applicantName, 12, 4, 200);
            bitmap7x.compress(Bitmap.CompressFormat.JPEG, 100, stream7);
            byte[] byteArray7 = stream7.toByteArray();
            Image image7 = Image.getInstance(byteArray7);
            Paragraph paragraph7 = new Paragraph();
            paragraph7.setAlignment(Element.ALIGN_LEFT);
            paragraph7.add(image7);
            document.add(paragraph7);


            ByteArrayOutputStream stream ;
                stream = new ByteArrayOutputStream();
                String nemnuk = "               " + getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity());
                Bitmap bitmap = textAsBitmap(nemnuk, 12, 4, 200);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Image image = Image.getInstance(byteArray);
                Paragraph paragraph = new Paragraph();
                paragraph.setAlignment(Element.ALIGN_LEFT);
                paragraph.add(image);
                document.add(paragraph);

            ByteArrayOutputStream mahodaya = new ByteArrayOutputStream();
            String mahodayaText = getMyActivity().getString(R.string.mahodya);
            Bitmap mahodayaTextBitmap = textAsBitmap(mahodayaText, 12, 4, 200);
            mahodayaTextBitmap.compress(Bitmap.CompressFormat.JPEG, 100, mahodaya);
            byte[] byteArrayNmnk = mahodaya.toByteArray();
            Image imageNmn = Image.getInstance(byteArrayNmnk);
            Paragraph paragraph1 = new Paragraph();
            paragraph1.setAlignment(Element.ALIGN_LEFT);
            paragraph1.add(imageNmn);
            document.add(paragraph1);

            ByteArrayOutputStream stream99x = new ByteArrayOutputStream();
            StringBuilder secondLastString = new StringBuilder();
            // The body paragraph is built as one string so that StaticLayout wraps it over several
            // lines at 540 pixels. It embeds joinDt, the current designation and the education
            // year typed into ED_year.
            secondLastString.append("               उपरोक्त विषयास अनुसरून विनंती अर्ज सादर करतो की, मी पोलीस दलात पोलीस शिपाई");
            secondLastString.append(" / ");
            secondLastString.append("PSI");
            secondLastString.append("  पदावर दिनांक " + joinDt + "  रोजी भरती झालेलो असुन सध्या " + SharedPrefUtil.getDesignation(getMyActivity()) + "  या पदावर कार्यरत आहे.");
            secondLastString.append("मी पोलीस कल्याण निधीचा सदस्य असुन माझे खाली नमुद पाल्यांनी शैक्षणिक वर्ष  " + ED_year.getText().toString() + " मध्ये त्यांच्या नावासमोर दर्शविल्यानुसार वर्गात शिक्षण घेत असलेल्या परीक्षेत त्यांचे नावासमोर दर्शविल्यानुसार गुण प्राप्त केले आहेत.");
            Bitmap bitmap99x = textAsBitmap(secondLastString.toString(), 12, 4, 200);

            bitmap99x.compress(Bitmap.CompressFormat.JPEG, 100, stream99x);
            byte[] byteArray99x = stream99x.toByteArray();
            Image image99x = Image.getInstance(byteArray99x);
            Paragraph paragraphlast = new Paragraph();
            paragraphlast.setAlignment(Element.ALIGN_JUSTIFIED);
            paragraphlast.add(image99x);
            document.add(paragraphlast);
            document.add(Chunk.NEWLINE);

            // The child 1 block collects a numbered heading and one image per field in a single
            // paragraph. The order is name, passing date, email, class with education, total,
            // out-of, percentage, grant, overall percentage, grade, bank, branch, account, IFSC
            // and attachments.
            Paragraph paragraphanudan = new Paragraph();
            paragraphanudan.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream streamchild1 = new ByteArrayOutputStream();
            String pdfChild1 = "                                                                             अ.क्र.- 1";
            Bitmap bitmapchild1 = textAsBitmap(pdfChild1, 12, 4, 200);
            bitmapchild1.compress(Bitmap.CompressFormat.JPEG, 100, streamchild1);
            byte[] byteArraychild1 = streamchild1.toByteArray();
            Image imagechild1 = Image.getInstance(byteArraychild1);
            paragraphanudan.add(imagechild1);

            // Each field line pairs a fixed label with the view's current text, read on the worker
            // thread at generation time.
            if (ED_chldnm1.getText() != null) {
                ByteArrayOutputStream streamLast1 = new ByteArrayOutputStream();
                String childNameLine = " पाल्याचे नांव             " + ED_chldnm1.getText().toString();
                Bitmap bitmapLast1 = textAsBitmap(childNameLine, 12, 4, 200);
                bitmapLast1.compress(Bitmap.CompressFormat.JPEG, 100, streamLast1);
                byte[] byteArrayLast1 = streamLast1.toByteArray();
                Image imageLast1 = Image.getInstance(byteArrayLast1);
                paragraphanudan.add(imageLast1);
            }


            if (tv_pasing_year.getText() != null) {
                ByteArrayOutputStream streamLast = new ByteArrayOutputStream();
                String passingYearLine = "               पास झाल्याचे वर्         \t      " + tv_pasing_year.getText().toString();
                Bitmap bitmapLast = textAsBitmap(passingYearLine, 12, 4, 200);
                bitmapLast.compress(Bitmap.CompressFormat.JPEG, 100, streamLast);
                byte[] byteArrayLast = streamLast.toByteArray();
                Image imageLast = Image.getInstance(byteArrayLast);
                paragraphanudan.add(imageLast);
            }

            if (ed_email.getText() != null) {
                ByteArrayOutputStream streamLast3 = new ByteArrayOutputStream();
                String emailLine = " email            " + ed_email.getText().toString();
                Bitmap bitmapLast3 = textAsBitmap(emailLine, 12, 4, 200);
                bitmapLast3.compress(Bitmap.CompressFormat.JPEG, 100, streamLast3);
                byte[] byteArrayLast3 = streamLast3.toByteArray();
                Image imageLast3 = Image.getInstance(byteArrayLast3);
                paragraphanudan.add(imageLast3);
            }
            if (ED_class_name1_SB5.getText() != null) {
                ByteArrayOutputStream streamLast33 = new ByteArrayOutputStream();
                // Combines the typed class name with the education picked in the dialog; with no
                // pick, the parentheses hold NA.
                String classLine = " वर्ग                         " + ED_class_name1_SB5.getText().toString() + " (" + strEducationChild1 + ")";
                Bitmap bitmapLast33 = textAsBitmap(classLine, 12, 4, 200);
                bitmapLast33.compress(Bitmap.CompressFormat.JPEG, 100, streamLast33);
                byte[] byteArrayLast33 = streamLast33.toByteArray();
                Image imageLast33 = Image.getInstance(byteArrayLast33);
                paragraphanudan.add(imageLast33);
            }

            if (ED_tot_score1.getText() != null) {
                ByteArrayOutputStream streamLast34 = new ByteArrayOutputStream();
                String totalMarksLine = " एकूण गुण                 " + ED_tot_score1.getText().toString();
                Bitmap bitmapLast34 = textAsBitmap(totalMarksLine, 12, 4, 200);
                bitmapLast34.compress(Bitmap.CompressFormat.JPEG, 100, streamLast34);
                byte[] byteArrayLast34 = streamLast34.toByteArray();
                Image imageLast34 = Image.getInstance(byteArrayLast34);
                paragraphanudan.add(imageLast34);
            }

            if (ED_out_of1.getText() != null) {
                ByteArrayOutputStream streamLast35 = new ByteArrayOutputStream();
                String outOfLine = " कितीपैकी                 " + ED_out_of1.getText().toString();
                Bitmap bitmapLast35 = textAsBitmap(outOfLine, 12, 4, 200);
                bitmapLast35.compress(Bitmap.CompressFormat.JPEG, 100, streamLast35);
                byte[] byteArrayLast35 = streamLast35.toByteArray();
                Image imageLast35 = Image.getInstance(byteArrayLast35);
                paragraphanudan.add(imageLast35);
            }

            if (et_PercentageChild1.getText() != null) {
                ByteArrayOutputStream streamLast36 = new ByteArrayOutputStream();
                String percentageLine = " टक्केवारी                  " + et_PercentageChild1.getText().toString();
                Bitmap bitmapLast36 = textAsBitmap(percentageLine, 12, 4, 200);
                bitmapLast36.compress(Bitmap.CompressFormat.JPEG, 100, streamLast36);
                byte[] byteArrayLast36 = streamLast36.toByteArray();
                Image imageLast36 = Image.getInstance(byteArrayLast36);
                paragraphanudan.add(imageLast36);
            }

            if (et_anudanChild1.getText() != null) {
                ByteArrayOutputStream streamLast37 = new ByteArrayOutputStream();
                String grantLine = " अनुदान                    " + et_anudanChild1.getText().toString();
                Bitmap bitmapLast37 = textAsBitmap(grantLine, 12, 4, 200);
                bitmapLast37.compress(Bitmap.CompressFormat.JPEG, 100, streamLast37);
                byte[] byteArrayLast37 = streamLast37.toByteArray();
                Image imageLast37 = Image.getInstance(byteArrayLast37);
                paragraphanudan.add(imageLast37);
            }

            if (ED_percent_child1.getText() != null) {
                ByteArrayOutputStream streamLast38 = new ByteArrayOutputStream();
                String totalPercentageLine = " एकूण टक्केवारी          " + ED_percent_child1.getText().toString();
                Bitmap bitmapLast38 = textAsBitmap(totalPercentageLine, 12, 4, 200);
                bitmapLast38.compress(Bitmap.CompressFormat.JPEG, 100, streamLast38);
                byte[] byteArrayLast38 = streamLast38.toByteArray();
                Image imageLast38 = Image.getInstance(byteArrayLast38);
                paragraphanudan.add(imageLast38);
            }

            if (ED_grade.getText() != null) {
                ByteArrayOutputStream streamLast39 = new ByteArrayOutputStream();
                String gradeLine = " ग्रेड                          " + ED_grade.getText().toString();
                Bitmap bitmapLast39 = textAsBitmap(gradeLine, 12, 4, 200);
                bitmapLast39.compress(Bitmap.CompressFormat.JPEG, 100, streamLast39);
                byte[] byteArrayLast39 = streamLast39.toByteArray();
                Image imageLast39 = Image.getInstance(byteArrayLast39);
                paragraphanudan.add(imageLast39);
            }

            if (ed_bank_name_SB5.getText() != null) {
                ByteArrayOutputStream streamLast390 = new ByteArrayOutputStream();
                String bankNameLine = " बँकेचे नाव                          " + ed_bank_name_SB5.getText().toString();
                Bitmap bitmapLast390 = textAsBitmap(bankNameLine, 12, 4, 200);
                bitmapLast390.compress(Bitmap.CompressFormat.JPEG, 100, streamLast390);
                byte[] byteArrayLast390 = streamLast390.toByteArray();
                Image imageLast39 = Image.getInstance(byteArrayLast390);
                paragraphanudan.add(imageLast39);
            }

            if (ed_branch_name_SB5.getText() != null) {
                ByteArrayOutputStream streamLast391 = new ByteArrayOutputStream();
                String branchNameLine = " शाखेचे नाव                         " + ed_branch_name_SB5.getText().toString();
                Bitmap bitmapLast391 = textAsBitmap(branchNameLine, 12, 4, 200);
                bitmapLast391.compress(Bitmap.CompressFormat.JPEG, 100, streamLast391);
                byte[] byteArrayLast391 = streamLast391.toByteArray();
                Image imageLast39 = Image.getInstance(byteArrayLast391);
                paragraphanudan.add(imageLast39);
            }

            if (ed_ac_no_SB5.getText() != null) {
                ByteArrayOutputStream streamLast392 = new ByteArrayOutputStream();
                String accountNumberLine = "खाते क्रमांक                         " + ed_ac_no_SB5.getText().toString();
                Bitmap bitmapLast392 = textAsBitmap(accountNumberLine, 12, 4, 200);
                bitmapLast392.compress(Bitmap.CompressFormat.JPEG, 100, streamLast392);
                byte[] byteArrayLast392 = streamLast392.toByteArray();
                Image imageLast392 = Image.getInstance(byteArrayLast392);
                paragraphanudan.add(imageLast392);
            }

            if (ed_ifsc.getText() != null) {
                ByteArrayOutputStream streamLast393 = new ByteArrayOutputStream();
                String ifscLine = "आय एफ एस कोड                        " + ed_ifsc.getText().toString();
                Bitmap bitmapLast393 = textAsBitmap(ifscLine, 12, 4, 200);
                bitmapLast393.compress(Bitmap.CompressFormat.JPEG, 100, streamLast393);
                byte[] byteArrayLast393 = streamLast393.toByteArray();
                Image imageLast393 = Image.getInstance(byteArrayLast393);
                paragraphanudan.add(imageLast393);
            }
            if (strFileNames != null) {
                ByteArrayOutputStream streamLastfile = new ByteArrayOutputStream();
                // substring drops the trailing comma, so "a.jpg,b.pdf," becomes "a.jpg,b.pdf". The
                // string is never empty here, because validation requires an attachment before
                // bt_pdf builds it.
                String str = "संलग्न कागदपत्र :-                        " + strFileNames.substring(0, strFileNames.length() - 1);
                Bitmap bitmapLastfile = textAsBitmap(str, 12, 4, 200);
                bitmapLastfile.compress(Bitmap.CompressFormat.JPEG, 100, streamLastfile);
                byte[] byteArrayLastfile = streamLastfile.toByteArray();
                Image imageLastfile = Image.getInstance(byteArrayLastfile);
                paragraphanudan.add(imageLastfile);
            }
            document.add(paragraphanudan);
            document.add(Chunk.NEWLINE);

            document.add(Chunk.NEWLINE);

            Paragraph paragraphrequest = new Paragraph();
            paragraphrequest.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream streamrequest = new ByteArrayOutputStream();
            String requeststr = "               " + getMyActivity().getString(R.string.request);
            Bitmap bitmaprequest = textAsBitmap(requeststr, 12, 4, 200);
            bitmaprequest.compress(Bitmap.CompressFormat.JPEG, 100, streamrequest);
            byte[] byteArrayrequest = streamrequest.toByteArray();
            Image imagerequest = Image.getInstance(byteArrayrequest);
            paragraphrequest.add(imagerequest);
            paragraphrequest.add("\n");
            document.add(paragraphrequest);

            Paragraph paragraphdeclaration = new Paragraph();
            paragraphdeclaration.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream streamdeclaration = new ByteArrayOutputStream();
            String declarationtext = "               " + getMyActivity().getString(R.string.declaration);
            Bitmap bitmapdeclaration = textAsBitmap(declarationtext, 12, 4, 200);
            bitmapdeclaration.compress(Bitmap.CompressFormat.JPEG, 100, streamdeclaration);
            byte[] bytedeclaration = streamdeclaration.toByteArray();
            Image image8d = Image.getInstance(bytedeclaration);
            paragraphdeclaration.add(image8d);
            document.add(paragraphdeclaration);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            Paragraph paragraphlast1 = new Paragraph();
            paragraphlast1.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream streamLast4 = new ByteArrayOutputStream();
            // The signature block is one multi-line string: closing, name, designation with buckle
            // suffix, mobile, deputed unit and city, each on its own line. StaticLayout breaks
            // lines at the newlines.
            String signatureBlock = "सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity())
                    + "\n" + SharedPrefUtil.getDesignation(getMyActivity())
                    + buckleNo + "\n" + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity());

            Bitmap bitmapLast4 = textAsBitmap(signatureBlock, 26, 4, 200);
            bitmapLast4.compress(Bitmap.CompressFormat.JPEG, 100, streamLast4);

            // for convert bitmap to byte array
            byte[] byteArrayLast4 = streamLast4.toByteArray();
            Image imageLast4 = Image.getInstance(byteArrayLast4);
            imageLast4.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream streamf = new ByteArrayOutputStream();
            String police = getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police);
            Bitmap bitmapfrom = textAsBitmap(police, 26, 4, 200);
            bitmapfrom.compress(Bitmap.CompressFormat.JPEG, 100, streamf);
            byte[] bytef = streamf.toByteArray();
            Image imagef = Image.getInstance(bytef);


            // Two equal columns and six cells make three rows. The first row holds the from line
            // and the signature image; the next two rows are empty borderless cells that add space
            // below, and cell7 is added several times as a blank.
            PdfPTable table34 = new PdfPTable(2);
            table34.setTotalWidth(288f);
            table34.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table34.setWidthPercentage(100);
            float[] columnwidths = new float[]{1, 1};  //length of columns left, right
            table34.setWidths(columnwidths);
            PdfPCell cell5 = new PdfPCell();
            cell5.setBorder(Rectangle.NO_BORDER);
            cell5.setPadding(0);
            cell5.addElement(imagef);
            PdfPCell cell6 = new PdfPCell();
            cell6.addElement(imageLast4);
            cell6.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell6.setBorder(Rectangle.NO_BORDER);
            PdfPCell cell9x = new PdfPCell();
            PdfPCell cell7 = new PdfPCell();
            cell9x.setBorder(Rectangle.NO_BORDER);
            cell7.setBorder(Rectangle.NO_BORDER);
            cell9x.setPadding(0);
            cell9x.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            table34.addCell(cell5);
            table34.addCell(cell6);
            table34.addCell(cell7);
            table34.addCell(cell7);
            table34.addCell(cell9x);
            table34.addCell(cell7);
            Paragraph paragraph9 = new Paragraph();
            paragraph9.setAlignment(Element.ALIGN_RIGHT);
            paragraph9.add(table34);
            paragraph9.trim();
            document.add(paragraph9);


            // Closing the document writes the end of the PDF and completes pdfFile;
            // GeneratePDF.onPostExecute then treats the non-null pdfFile as success.
            document.close();

        } catch (Exception e) {
            // Any exception ends up here, including a failure to load the asset font or to build
            // an image. The stream is closed and pdfFile reset to null, so submit stays disabled.
            e.printStackTrace();
            closeQuietly(pdfOut);
            pdfFile = null;
        }

    }

    /**
     * Draws the text in a bold default typeface, in black at textSize, on a white background.
     * StaticLayout lays it out 540 pixels wide with a line spacing multiplier of 2 plus 2 extra.
     * The bitmap is exactly the layout's size, so a short label gives a one-line strip while the
     * body paragraph wraps into a taller image.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textSpacing, int textColor) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(20f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), textPaint, 540, Layout.Alignment.ALIGN_NORMAL, 2, 2, false);
        // Create bitmap and canvas to draw to
        Bitmap b = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // A new bitmap starts fully transparent, and callers compress it to JPEG, which has no
        // alpha channel; filling it white first keeps the background white in the PDF.
        c.drawColor(Color.WHITE);
        c.drawBitmap(b, 5, 5, null);
        mTextLayout.draw(c);
        return b;
    }

    /**
     * Re-enables submit when a PDF already exists. A rebuilt view goes through initView, which
     * disables the button, while pdfFile survives on the fragment instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMyActivity().getSupportActionBar().setTitle(getMyActivity().getString(R.string.welfare));
        if (pdfFile != null) {
            bt_li_submit_SB5.setEnabled(true);
            bt_li_submit_SB5.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));

        }
    }


    /**
     * Copies a picked document or image from its content Uri into app storage in the background.
     * Then, on the main thread, it reads the copy back, encodes it as base64 and adds it to
     * attachedFileList. The copy is passed between the two steps through the attachedFile field.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        Uri returnUri;

        /**
         * Keeps the Uri from the picker result for doInBackground.
         */
        public AsyncTaskAttachFile(Uri uri) {
            this.returnUri = uri;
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
            super.onPostExecute(file_url);
            // A null attachedFile means no cursor came back for the Uri, so nothing is added.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }

            String fileName = attachedFile.getName();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The whole file is read into one array sized from its length cast to int. A
            // zero-length copy is reported as missing and not attached.
            byte[] bytes = new byte[(int) attachedFile.length()];
            if (bytes.length > 0) {
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(fileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                // Adding to the list and then calling setFiles keeps the ViewModel in step, so the
                // attachment survives a rebuilt view; the count label uses the new size.
                attachedFileList.add(attachedFileModule);
                fileViewModel.setFiles(attachedFileList);
                tv_attached_count_SB5.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count_SB5.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rv_feed_docs.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                rv_feed_docs.setLayoutManager(layoutManager);
                feedDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            closeQuietly(fis);

        }

        @Override
        protected String doInBackground(String... f_url) {
            // Queries the provider for the Uri's metadata to find its DISPLAY_NAME column;
            // moveToFirst must run before getString can read the row.
            Cursor returnCursor =
                    getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            InputStream is = null;
            try {
                // The destination is an Attachment folder under Pictures: app-specific above
                // Android N, public external storage below. The copy takes the display name, so
                // picking two files with the same name overwrites the first copy on disk.
                File path = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    path = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                path.mkdirs();

                attachedFile = null;
                if (returnCursor != null) {
                    // Wrapping the name in new File(...).getName() keeps only the last path
                    // segment of the display name.
                    attachedFile = new File(path, new File(returnCursor.getString(nameIndex)).getName());
                }
                is = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream output = null;
                if (null != attachedFile) {
                    output = new FileOutputStream(attachedFile);
                }
                try {
                    byte[] buffer = new byte[4 * 1024]; // or other buffer size
                    int read;

                    // Copies in 4 KB chunks until read returns -1. With no destination file, the
                    // stream is still read through but nothing is written.
                    while ((read = is.read(buffer)) != -1) {
                        if (output != null) {
                            output.write(buffer, 0, read);
                        }
                    }

                    if (output != null) {
                        output.flush();
                    }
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
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The cursor and the input stream are closed on every path, and closeQuietly
                // tolerates a null cursor.
                closeQuietly(returnCursor);
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * True only for non-empty text that fully matches Android's Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Closes a stream or cursor, doing nothing for null and printing any IOException instead of
     * throwing it.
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
     * Uses the clicked view's window token to hide the soft keyboard.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Works like the passing date picker, but it writes strApplicationDate_SB5, which validation,
     * the fingerprint, the upload and the PDF header read. Changing it after generating the PDF
     * therefore forces a new PDF.
     */
    private void selectDatePicker(Context context) {
        final Calendar c = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                strApplicationDate_SB5 = AppUtils.formatDateForDisplay(myCalendar.getTime(), "yyyy-MM-dd");
                tv_application_date_SB5.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB5));


            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }



    /**
     * Runs on every onStart and asks for whichever of five permissions are not yet granted. The
     * request goes through the activity with code 1, which has no case in this fragment's
     * onRequestPermissionsResult, so the answer starts no action here; the attach menu makes its
     * own requests.
     */
    private void checkAndRequestPermissions() {
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String aPermission : permission) {
            if (ContextCompat.checkSelfPermission(getMyActivity(),
                    aPermission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(aPermission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            int listPermissionsNeededSize = listPermissionsNeeded.size();
            ActivityCompat.requestPermissions(getMyActivity(), listPermissionsNeeded
                    .toArray(new String[listPermissionsNeededSize]), 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        checkAndRequestPermissions();
    }

    /**
     * Resumes the attach action that asked for permission. Only grantResults[0] is checked, which
     * is CAMERA for the camera request and READ_EXTERNAL_STORAGE for the other two.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode){
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // temp.jpg sits in the external storage root up to Android Q and in the
                        // app-specific directory above it; onActivityResult later decodes this
                        // same filepath.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "temp.jpg");

                        }
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The Uri for filepath uses the package name as FileProvider authority and
                        // is passed as EXTRA_OUTPUT, so the camera writes the full image there.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "No activity found to open this attachment." , Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getMyActivity(),
                            R.string.camera_permission_not_granted, Toast.LENGTH_SHORT)
                            .show();

                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a granted gallery request the picker is ACTION_PICK on MediaStore
                    // images, while the direct path in showMenu uses ACTION_GET_CONTENT. Both
                    // return through REQUEST_GALLERY_PHOTO.
                    Intent photoPickerIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(),
                            R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT)
                            .show();

                }
                break;

            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(),
                            R.string.document_permission_not_granted, Toast.LENGTH_SHORT)
                            .show();

                }
                break;
        }
    }


    /**
     * Shows a dialog with document, camera and gallery buttons. Below Android R each button first
     * checks the storage permissions, and the camera permission for the camera button. When one is
     * missing, it asks with the matching request code so that onRequestPermissionsResult can
     * resume; otherwise it launches directly. Each button dismisses the dialog after acting.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageButton attachment_document = dialog
                .findViewById(R.id.attachment_document);
        ImageButton attachment_camera = dialog
                .findViewById(R.id.attachment_camera);
        ImageButton attachment_gallery = dialog
                .findViewById(R.id.attachment_gallery);
        attachment_document.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(
                            getMyActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(
                                    getMyActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                DOCUMENT_PERMISSION_REQUEST_CODE);
                    } else {
                        //Launch Document Intent
                        showFileChooser();
                    }
                } else {
                    //Launch Document Intent
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });
        attachment_camera.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(
                        getMyActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                                getMyActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                                getMyActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CAMERA_PERMISSION_REQUEST_CODE);

                } else {
                    //Launch Camera Intent
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            dir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        dir.mkdirs();
                        // Every camera launch points at the same temp.jpg, so a capture replaces
                        // the previous one before onActivityResult copies it under a unique name.
                        filepath = new File(dir.getAbsolutePath() + "/temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                // From Android R on, only the camera permission is checked, though the request
                // still lists all three.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(
                            getMyActivity(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        requestPermissions(new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                CAMERA_PERMISSION_REQUEST_CODE);
                    } else {
                        //Launch Camera Intent
                        try {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            File dir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                            dir.mkdirs();
                            filepath = new File(dir.getAbsolutePath() + "/temp.jpg");
                            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                            startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    //Launch Camera Intent
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        File dir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        dir.mkdirs();
                        filepath = new File(dir.getAbsolutePath() + "/temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            dialog.dismiss();
        });
        attachment_gallery.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(
                        getMyActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                                getMyActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            GALLERY_PERMISSION_REQUEST_CODE);

                } else {
                    // Any image type is accepted through ACTION_GET_CONTENT, and the result comes
                    // back through REQUEST_GALLERY_PHOTO.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                }

            } else {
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
     * Opens a chooser for openable content of the listed text, PDF and office document types.
     * CATEGORY_OPENABLE asks for Uris that openInputStream can read, which AsyncTaskAttachFile
     * relies on.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimeTypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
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
     * Returns the DATA column of the first row for the Uri; getColumnIndexOrThrow throws
     * IllegalArgumentException when the provider has no such column.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Handles the three attach results. A camera result is processed here on the main thread;
     * document and gallery results hand their Uri to AsyncTaskAttachFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == CAMERA_CAPTURE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Random rand = new Random();
                // The image name is WEL_5_ plus ddMMyyyy_HHmmss plus a random number from 0 to
                // 9999, so two captures in the same second differ unless the random numbers
                // collide.
                int n = rand.nextInt(10000);
                String imgName = "WEL_5_";
                SimpleDateFormat dateformatter = new SimpleDateFormat("ddMMyyyy_HHmmss");
                java.util.Calendar imgDtime = Calendar.getInstance();
                String imgcurrentdatetime = dateformatter.format(imgDtime.getTime());
                imgName = imgName + imgcurrentdatetime + "_" + n + ".jpg";
                // Both branches give the same mpolice folder under app-specific external storage.
                File _dir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    _dir = new File(ApplicationData.mMainContext
                            .getExternalFilesDir("") + "/mpolice");
                }
                _dir.mkdirs();
                File _mainImgFile = new File(
                        ApplicationData.mMainContext
                                .getExternalFilesDir("") + "/mpolice",
                        imgName);
                if (_mainImgFile.exists())
                    _mainImgFile.delete();
                picturePath = _mainImgFile.getAbsolutePath();
                // Decodes the full image the camera wrote to filepath and passes it through
                // Utility.createImage. The result is also inserted into the device's MediaStore
                // gallery before the JPEG copy at quality 90 that gets attached is written.
                Bitmap _bmpSrcImage = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                Bitmap _bmpNewImage = Utility.createImage(_bmpSrcImage);
                String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        _bmpNewImage, String.valueOf(System.currentTimeMillis()), "Description");
                FileOutputStream _strMainFile = null;
                try {
                    _strMainFile = new FileOutputStream(_mainImgFile);
                    if (_bmpNewImage != null) {
                        _bmpNewImage.compress(Bitmap.CompressFormat.JPEG, 90, _strMainFile);
                        _strMainFile.flush();
                        _strMainFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeQuietly(_strMainFile);
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(_mainImgFile.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // As with picked files, the copy is read back whole and attached only when its
                // length is above zero.
                byte[] bytes = new byte[(int) _mainImgFile.length()];
                if (bytes.length > 0) {
                    try {
                        fis.read(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    AttachedFileModule attachedFileModule = new AttachedFileModule();
                    attachedFileModule.setFileName(imgName);
                    attachedFileModule.setBase64(attachment_base64);
                    attachedFileModule.setFilePath(_mainImgFile.getAbsolutePath());
                    attachedFileList.add(attachedFileModule);
                    fileViewModel.setFiles(attachedFileList);
                    tv_attached_count_SB5.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attached_count_SB5.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    rv_feed_docs.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                    rv_feed_docs.setLayoutManager(layoutManager);
                    feedDocAdapter.notifyDataSetChanged();
                }
                closeQuietly(fis);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Document and gallery results skip the resultCode check. A cancelled pick gives a
            // null intent, and the resulting exception is caught below without anything being
            // attached.
            try {
                if (requestCode == REQUEST_DOC) {
                    Uri returnUri = intent.getData();
                    new AsyncTaskAttachFile(returnUri).execute();
                } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                    Uri returnUri = intent.getData();
                    new AsyncTaskAttachFile(returnUri).execute();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
