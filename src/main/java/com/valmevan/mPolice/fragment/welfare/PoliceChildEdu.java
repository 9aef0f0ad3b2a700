/*
 * Collects a child-education welfare application, sent with form id sb_12, with the employee
 * details prefilled from SharedPrefUtil. The user adds bank details, marks for one or two children
 * and up to five attachments. Files from the document picker or gallery are copied locally by
 * AsyncTaskAttachFile, and camera shots are re-encoded in onActivityResult. Both paths
 * base64-encode the file and add it to a list that is shared with the adapter and an
 * activity-scoped FileViewModel. Submit stays disabled until GeneratePDF has written a PDF, whose
 * text lines are drawn as bitmaps and placed with iText. UploadForm then posts the form fields,
 * the attachments as a JSON array and the base64 PDF through Volley, but only while the inputs
 * still match the snapshot taken when the PDF was built.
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

import androidx.annotation.Nullable;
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
 * Works as its own click listener for the attach, submit, help, PDF and date views. State passes
 * between methods through fields: ValidateFields copies the bank and mobile text that getParams
 * later sends, generatePdfSend sets pdfFile, and the attachment list is shared by the adapter, the
 * ViewModel and the upload.
 */
public class PoliceChildEdu extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Request codes passed to startActivityForResult and requestPermissions. The branches in
     * onActivityResult and onRequestPermissionsResult compare against them, so each value must
     * stay distinct from the others and from the literal 1 and 100 used elsewhere in this class.
     */
    private static final int REQUEST_DOC = 2222;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    /**
     * pdfFile is the last PDF written by generatePdfSend. It is null before any generation and
     * after a failed one, and GeneratePDF and onResume enable submit only while it is non-null.
     * attachedFile carries the local copy from AsyncTaskAttachFile's background step to its
     * post-execute step.
     */
    private File pdfFile,attachedFile;
    private TextViewVerdana et_name, et_desg, et_buckle_no, et_unit, et_subunit, tv_police, et_sevarth_no;
    /**
     * strBank, strBranch, strAc and strIfsc are filled by ValidateFields and read later by
     * getParams, so validation has to run before each upload. acceptFlag is set once, in setData.
     */
    private String strmobile, acceptFlag, strBank, strBranch, strAc, strIfsc;
    private String mobile;
    /**
     * Either empty or a suffix such as " (1234 )" built from the stored buckle number in
     * onCreateView. It is appended after the designation in the PDF.
     */
    private String buckleNo;
    private Button bt_help_SB5, bt_pdf, bt_li_attachment_SB5, bt_li_submit_SB5;
    private String fname;
    private String pdfbase64;
    private CheckBox cb_agree_SB5;
    /**
     * filepath is the temp.jpg target handed to the camera app, and onActivityResult decodes it
     * after the capture returns.
     */
    private File filepath, mPhotoFile;
    private String attachment_base64;
    /**
     * Parallel lists filled from one help response: index i of help_show_list is the name shown
     * for the HelpPdf at index i of help_pdf_list, and the click handler depends on that
     * alignment.
     */
    private ArrayList<HelpPdf> help_pdf_list;
    private ArrayList<String> help_show_list;
    private TextViewVerdana tv_application_date_SB5, tv_attached_count_SB5;
    private EditTextVerdana et_description_SB5, ED_chldnm1, ED_chldnm2, ED_class1, ED_class2, ED_tot_score1, ED_tot_score2, ED_out_of1, ED_out_of2, ED_percent_1, ED_percent_2;
    private TextViewVerdana ED_yours_SB5;
    /**
     * strApplicationDate_SB5 is kept in yyyy-MM-dd form and is what gets validated, printed and
     * sent. strFileNames is the comma-joined attachment names with a trailing comma, for example
     * "a.pdf,b.jpg,".
     */
    private String strApplicationDate_SB5, strFileNames;
    /**
     * Snapshot from pdfInputs taken when the PDF is generated. Submit compares it with a fresh
     * pdfInputs call to see whether anything printed has changed since.
     */
    private String pdfSource;
    private LinearLayoutManager layoutmanager;
    private RecyclerView rv_feed_docs;
    private LeaveFormDocAdapter feedDocAdapter;
    private EditTextVerdana ed_bank_name;
    private EditTextVerdana ed_branch_name;
    private EditTextVerdana ed_ac_no;
    private EditTextVerdana ed_ifsc;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private StringBuilder sb_file;
    private String picturePath;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private static final int CAMERA_CAPTURE = 103;
    /**
     * Base directory for the camera temp file in the permission-callback path: the external
     * storage root, or the app-specific external files directory from API 30.
     */
    private String _strMainPath;
    /**
     * Holds one AttachedFileModule per attachment, with name, base64 content and local path. The
     * same object is handed to the adapter and to fileViewModel, so it is used in place rather
     * than replaced while the view lives.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private EditTextVerdana ed_email;
    /**
     * Scoped to the activity in onCreate, so the attachment list outlives this fragment's view.
     * That is what lets files survive a trip to HelpInfo and back.
     */
    FileViewModel fileViewModel;

    public static boolean isValidEmail(CharSequence target)
    {
        if (TextUtils.isEmpty(target))
        {
            return false;
        }
        else
        {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using requireActivity() as the owner gives every fragment instance in this activity the
        // same FileViewModel, until onDestroy clears it.
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The "refer" argument is shown as the reference text. getArguments() must have been set
        // by whoever creates this fragment, or the call throws a NullPointerException.
        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_police_child_edu);
        String refer = getArguments().getString("refer");
        TextViewVerdana tv_ref = rootView.findViewById(R.id.tv_reference_ce);
        tv_ref.setText(refer);
        // initView must run before the restore below, because it assigns a fresh empty
        // attachedFileList that would otherwise replace the restored one.
        initView(rootView);

        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // From API 30 (above Q) the temp camera path moves to the app-specific external files
        // directory instead of the storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }

        // When the ViewModel already holds files, for example after coming back from the help
        // screen, the list is taken over and rebound so the earlier attachments show again.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }

        // setData fills the read-only employee fields, so it needs the views that initView found.
        setData();

        tv_police = rootView.findViewById(R.id.tv_police);
        // The TypeFlag value "R" picks one addressee title resource and any other value picks the
        // second. The city name from preferences follows on a new line.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R"))
            tv_police.setText(getString(R.string.police_adhikshak) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        else tv_police.setText(getString(R.string.police_ayukt) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        tv_application_date_SB5.setText(getCurrentDate());
        ED_yours_SB5.setText(SharedPrefUtil.getFullUserName(getMyActivity()));

        // With a stored buckle number of "1234" this gives " (1234 )", and with a null or empty
        // value the suffix is empty.
        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null
                && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            buckleNo = " (" + SharedPrefUtil.getBuckleNo(getMyActivity()) + " )";
        } else {
            buckleNo = "";
        }

        // mobile is used only for the signature block of the PDF, while the form sends whatever is
        // typed in et_mobile.
        if (SharedPrefUtil.getPhone(getMyActivity()) != null
                && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile = SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }
        // Binds the adapter again on every view creation, since initView made a new RecyclerView
        // with no adapter.
        setAdapter();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared file list only when the fragment itself is destroyed, not when its
        // view is, so a back-stack trip keeps the attachments and a later new form starts empty.
        fileViewModel.clearData();
    }

    /**
     * Creates a LeaveFormDocAdapter over attachedFileList whose row callback sends "open" or
     * "delete". Each action asks for confirmation in an AlertDialog before acting, and both work
     * on the index of the row that was tapped.
     */
    private void setAdapter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, String type) {
                if (type.equals("open")) {
                    AlertDialog dialog = new AlertDialog.Builder(getMyActivity()).create();
                    dialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));

                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The stored local path of the attachment is opened through FileOpen
                            // after the user confirms.
                            File fileOpen = new File(attachedFileList.get(position).getFilePath());
                            FileOpen.openFile(getMyActivity(), fileOpen);
                            dialog.dismiss();
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else if (type.equals("delete")) {
                    AlertDialog dialog = new AlertDialog.Builder(getMyActivity()).create();
                    dialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));

                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the row by its index and refreshes the list. Because
                            // pdfInputs includes the attachment names, removing a file also makes
                            // the next submit ask for a new PDF.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();

                            // With no files left, the label goes back to the plain attachment text
                            // in black and the list is hidden. With files left, the label shows
                            // the count in green, for example "File Attached : 2".
                            if (attachedFileList.size() < 1) {
                                tv_attached_count_SB5.setText(R.string.attachment);
                                tv_attached_count_SB5.setTextColor(ContextCompat.
                                        getColor(getMyActivity(), (R.color.black)));
                                rv_feed_docs.setVisibility(View.GONE);
                            } else if (attachedFileList.size() > 0) {
                                rv_feed_docs.setVisibility(View.VISIBLE);
                                tv_attached_count_SB5.setText("File Attached : " + attachedFileList.size());
                                tv_attached_count_SB5.setTextColor(ContextCompat.
                                        getColor(getMyActivity(), (R.color.green)));
                            }
                            Log.v("list", attachedFileList.toString() + attachedFileList.size());
                            dialog.dismiss();
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // notifyDataSetChanged after setAdapter redraws the rows from whatever attachedFileList
        // holds at this point.
        rv_feed_docs.setAdapter(feedDocAdapter);
        feedDocAdapter.notifyDataSetChanged();
    }

    //Initialize view elements
    private void initView(View v) {
        // Fresh collections for each view. attachedFileList is swapped for the ViewModel's list
        // afterwards when one exists.
        sb_file = new StringBuilder();
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        attachedFileList = new ArrayList<>();

        et_description_SB5 = v.findViewById(R.id.ED_description_SB5);
        cb_agree_SB5 = v.findViewById(R.id.cb_agree_SB5);
        // The agreement box starts checked, so setData records acceptFlag "1". Unchecking it later
        // blocks PDF generation and submit but does not change acceptFlag.
        cb_agree_SB5.setChecked(true);
        bt_li_attachment_SB5 = v.findViewById(R.id.bt_li_attachment_SB5);
        tv_attached_count_SB5 = v.findViewById(R.id.tv_attached_count_SB5);
        bt_li_submit_SB5 = v.findViewById(R.id.bt_SB5_submit);
        bt_help_SB5 = v.findViewById(R.id.bt_help_SB5);
        ed_bank_name = v.findViewById(R.id.ed_bank_name_SB10);
        ed_branch_name = v.findViewById(R.id.ed_branch_name_SB10);
        ed_ac_no = v.findViewById(R.id.ed_ac_no_SB10);
        ed_ifsc = v.findViewById(R.id.ed_ifsc);
        tv_application_date_SB5 = v.findViewById(R.id.tv_application_date_SB5);
        ED_chldnm1 = v.findViewById(R.id.ED_child_name_SB5);
        ED_chldnm2 = v.findViewById(R.id.ED_child_name2_SB5);
        ED_class1 = v.findViewById(R.id.ED_class_name_SB5);
        ED_class2 = v.findViewById(R.id.ED_class_name2_SB5);
        ED_tot_score1 = v.findViewById(R.id.ED_total_score_SB5);
        ED_tot_score2 = v.findViewById(R.id.ED_total_score2_SB5);
        ED_out_of1 = v.findViewById(R.id.ED_out_of_SB5);
        ED_out_of2 = v.findViewById(R.id.ED_out_of2_SB5);
        ED_percent_1 = v.findViewById(R.id.ED_percent_SB5);
        ED_percent_2 = v.findViewById(R.id.ED_percent2_SB5);
        ED_yours_SB5 = v.findViewById(R.id.ED_yours_SB5);

        et_name = v.findViewById(R.id.et_name);
        et_desg = v.findViewById(R.id.et_desg);
        et_buckle_no = v.findViewById(R.id.et_buckle_no);
        et_unit = v.findViewById(R.id.et_unit);
        et_subunit = v.findViewById(R.id.et_subunit);
        et_sevarth_no = v.findViewById(R.id.et_sevarth_no);
        et_mobile = v.findViewById(R.id.et_mobile);

        bt_li_attachment_SB5.setOnClickListener(this);
        bt_li_submit_SB5.setOnClickListener(this);
        tv_application_date_SB5.setOnClickListener(this);
        bt_help_SB5.setOnClickListener(this);

        ed_email = v.findViewById(R.id.ed_email);
        //set button background and make it disable
        bt_li_submit_SB5.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        // Submit starts disabled, and only a successful GeneratePDF or onResume with a non-null
        // pdfFile enables it.
        bt_li_submit_SB5.setEnabled(false);

        bt_pdf = v.findViewById(R.id.bt_pdf);
        bt_pdf.setOnClickListener(this);

        // A vertical LinearLayoutManager lists the attachments, and the attach paths install a new
        // one each time a file is added.
        layoutmanager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = v.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutmanager);
    }

    private EditTextVerdana et_mobile;

    /**
     * Casts the host to ActivityMain. Before attach or after detach getActivity() returns null, so
     * callers that run late, such as network callbacks, get null.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Besides returning today's date for display, this overwrites strApplicationDate_SB5 with
     * today in yyyy-MM-dd form, which is what the upload sends. Any call here resets a date
     * picked earlier.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        strApplicationDate_SB5 = sdf.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB5);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Submit and PDF generation share ValidateFields and the agreement
        // check, and submit adds the network check and the PDF-freshness check on top.
        switch (v.getId()) {
            case R.id.bt_li_attachment_SB5:
                // The limit is checked only before the picker opens: with 4 files the menu appears
                // and a fifth can be added, while with 5 files a dialog refuses.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getMyActivity());
                    alertDialog.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
                break;

            case R.id.bt_SB5_submit:
                // Checks run in this order: connectivity, field validation, agreement box, then
                // the PDF snapshot. The first one that fails shows its message and stops the
                // submit.
                if ((AppUtils.isConnectedToNetwork(getMyActivity()))) {
                    if ((ValidateFields()) == 1) {
                        if (cb_agree_SB5.isChecked()) {
                            // pdfInputs is rebuilt from the current fields and files. If, for
                            // example, the IFSC was edited after generating the PDF, the strings
                            // differ and the user must generate the PDF again. The description is
                            // not part of the snapshot, so editing it alone does not.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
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
                // Both lists are cleared so that pressing help again rebuilds them instead of
                // appending duplicates.
                help_show_list.clear();
                help_pdf_list.clear();
                String url = "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php";
                // The const_id "sb_12" matches the app_form_id sent by UploadForm, so the policy
                // documents fetched here belong to this form.
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("const_id", "sb_12");
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, url, params, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] response, String message) {
                        // An empty array or a null first entry is treated as no data and only
                        // shows a toast.
                        if (response.length > 0 && response[0] != null) {
                            for (HelpPdf helpPdf : response) {
                                help_pdf_list.add(helpPdf);
                                help_show_list.add(helpPdf.getDocument_name());
                            }

                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();

                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            View convertView = inflater.inflate(R.layout.custom, null);
                            alertDialog.setView(convertView);
                            alertDialog.setTitle(message);
                            ListView lv = convertView.findViewById(R.id.listView1);
                            lv.setAdapter(new SpinnerAdapter(getMyActivity(), help_show_list));
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    alertDialog.dismiss();
                                    // The tapped position indexes help_pdf_list directly, which
                                    // relies on both lists having been filled in the same loop.
                                    HelpPdf obj = help_pdf_list.get(position);

                                    String help_url = null;
                                    try {
                                        // Spaces in the relative link become %20, so "docs/My
                                        // Policy.pdf" turns into "docs/My%20Policy.pdf" before the
                                        // base address is prefixed. If getDocument_link() returns
                                        // null, replaceAll throws, and help_url stays null and is
                                        // stored as null.
                                        help_url = "https://portal.example/frontend/web/" + obj.getDocument_link().replaceAll(" ", "%20");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The URL is stored in preferences before HelpInfo replaces
                                    // this fragment. The transaction is added to the back stack,
                                    // so Back returns here and onCreateView rebuilds the view with
                                    // the files restored from the ViewModel.
                                    SharedPrefUtil.sethelpurl(getMyActivity(), help_url);
                                    HelpInfo helpInfo = new HelpInfo();
                                    getMyActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.parent_view, helpInfo)
                                            .addToBackStack(null)
                                            .commit();
                                }
                            });
                            alertDialog.show();
                        } else {
                            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.data_not_available),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }, HelpPdf[].class);
                break;

            case R.id.bt_pdf:
                if ((ValidateFields()) == 1) {
                    if (cb_agree_SB5.isChecked()) {
                        // The builder is reused between generations, so it is emptied first.
                        sb_file.setLength(0);
                        for (AttachedFileModule attachedFileModule : attachedFileList) {
                            String fileName = attachedFileModule.getFileName();
                            // Every name is followed by a comma, so two files "a.pdf" and "b.jpg"
                            // give "a.pdf,b.jpg,". generatePdfSend drops the last character when
                            // printing the list.
                            sb_file.append(fileName).append(",");
                        }
                        strFileNames = sb_file.toString();
                        // The snapshot is taken on the UI thread before the background task
                        // starts, so it matches the values that generatePdfSend will read.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.tv_application_date_SB5:
                hideKeyboard(v);
                selectDatePicker(getMyActivity());
                break;
        }
    }


    //Set data on elements
    private void setData() {
        // Reads the agreement box once, when the view is created. Since initView has just checked
        // it, this yields "1".
        if (cb_agree_SB5.isChecked()) {
            acceptFlag = "1";
        } else {
            acceptFlag = "0";
        }
        et_name.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        et_desg.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        String buckleno = SharedPrefUtil.getBuckleNo(getMyActivity());
        // A missing buckle number is shown as the NA resource text instead of blank.
        if (buckleno == null || buckleno.isEmpty()) {
            buckleno = getString(R.string.NA);
        }
        et_buckle_no.setText(buckleno);
        et_unit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        et_sevarth_no.setText(SharedPrefUtil.getSevarthId(getMyActivity()));

        // A stored email is used only if it is non-empty and not the literal text "null".
        // Otherwise the field is left for the user to fill.
        if ((SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty()) && (!SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null"))) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }

        et_mobile.setText(SharedPrefUtil.getPhone(getMyActivity()));
        et_subunit.setText(SharedPrefUtil.getcityname(getMyActivity()));

    }


    /**
     * Joins everything the PDF prints from the form into one newline-separated string: the date,
     * then the sixteen input fields in a fixed order (email, mobile, four bank fields, five for
     * child 1, five for child 2), then one line per attachment name. Empty fields still add an
     * empty line, so positions stay aligned.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder(strApplicationDate_SB5).append('\n');
        for (EditTextVerdana e : new EditTextVerdana[]{ed_email, et_mobile, ed_bank_name, ed_branch_name, ed_ac_no, ed_ifsc, ED_chldnm1, ED_class1, ED_tot_score1, ED_out_of1, ED_percent_1, ED_chldnm2, ED_class2, ED_tot_score2, ED_out_of2, ED_percent_2}) {
            sb.append(e.getText()).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    //Submits the child education welfare form
    private void UploadForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_child_education.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("mPolice_LOG" + response);
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when a key is missing or the body is not JSON. The catch
                    // below then dismisses the dialog and shows the generic error.
                    String success = object.getString("success");
                    String message = object.getString("message");
                    if (success.equalsIgnoreCase("1")) {
                        JSONObject jniTranDetail = object.getJSONObject("data");
                        // optString returns an empty string rather than throwing when
                        // transaction_id is absent, so the success dialog still appears.
                        String transaction_id = jniTranDetail.optString("transaction_id");
                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getMyActivity());
                        alertDialog.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transaction_id);
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming the success dialog pops this fragment, which ends the
                                // form.
                                getMyActivity().onBackPressed();
                            }

                        });

                        android.app.AlertDialog alert = alertDialog.create();
                        alert.show();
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
                // A network or server error closes the progress dialog and shows a message. The
                // form stays as filled.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // A LinkedHashMap keeps insertion order, so the parameters go out in the order
                // they are put here.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", et_sevarth_no.getText().toString());
                params.put("app_form_id", "sb_12");
                params.put("description", et_description_SB5.getText().toString());
                params.put("app_date", strApplicationDate_SB5);
                // acceptFlag comes from setData and is "1" as long as the box started checked.
                params.put("accept_flag", acceptFlag);
                params.put("child_1_name", ED_chldnm1.getText().toString());
                params.put("child_1_class", ED_class1.getText().toString());
                params.put("child_1_tot_mark", ED_tot_score1.getText().toString());
                params.put("child_1_out_of", ED_out_of1.getText().toString());
                params.put("child_1_percent", ED_percent_1.getText().toString());

                // An empty email field is sent as the NA resource text. The trimmed text is sent
                // otherwise.
                if(!ed_email.getText().toString().equals("")){
                    params.put("email", ed_email.getText().toString().trim());
                }else{
                    params.put("email", getString(R.string.NA));
                }


                // Child 2 is optional. Its empty text fields are sent as the NA text and its empty
                // numeric fields as "0", so the server receives every key in every case.
                if (!ED_chldnm2.getText().toString().equals("")) {
                    params.put("child_2_name", ED_chldnm2.getText().toString());
                }else{
                    params.put("child_2_name", getString(R.string.NA));
                }
                if (!ED_class2.getText().toString().equals("")) {
                    params.put("child_2_class", ED_class2.getText().toString());
                }else{
                    params.put("child_2_class", getString(R.string.NA));
                }
                if (!ED_tot_score2.getText().toString().equals("")) {
                    params.put("child_2_tot_mark", ED_tot_score2.getText().toString());
                } else {
                    params.put("child_2_tot_mark", "0");
                }
                if (!ED_out_of2.getText().toString().equals("")) {
                    params.put("child_2_out_of", ED_out_of2.getText().toString());
                }else{
                    params.put("child_2_out_of", "0");
                }
                if (!ED_percent_2.getText().toString().equals("")) {
                    params.put("child_2_percent", ED_percent_2.getText().toString());
                } else {
                    params.put("child_2_percent", "0");
                }
                // These four values were captured by ValidateFields during the submit click, not
                // read from the views here.
                params.put("emp_bank", strBank);
                params.put("branch_name", strBranch);
                params.put("acc_no", strAc);
                params.put("ifsc_code", strIfsc);

                // Each attachment becomes one object, for example
                // [{"attachment":"a.pdf","base64":"..."}], and the array is sent as a single
                // string parameter.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("attachment", attachedFileList.get(i).getFileName());
                        jsonObject.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                params.put("welfare_array", String.valueOf(jsonArray));

                FileInputStream fis = null;
                byte[] bytes1 = null;
                try {
                    // pdfFile is set only by generatePdfSend. The submit button stays disabled
                    // until a PDF has been generated (see GeneratePDF.onPostExecute and onResume),
                    // so the PDF step must come before upload.
                    fis = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The buffer is sized from the file length cast to int and filled with a single
                // read call.
                bytes1 = new byte[(int) pdfFile.length()];
                try {
                    fis.read(bytes1);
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
                // Base64.DEFAULT inserts line breaks into the encoded text. The attachments were
                // encoded the same way.
                pdfbase64 = Base64.encodeToString(bytes1, Base64.DEFAULT);
                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);
                System.out.println("mPolice_LOGhttps://portal.example/hrms_webservices/twenty_ten/welfare_child_education.php" + "?" + params.toString());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns 1 when all checks pass and 0 at the first one that fails, after showing its message.
     * The order is branch, bank, account number, IFSC, mobile, date, description, the five child-1
     * fields, at least one attachment, then a non-empty and well-formed email.
     */
    private int ValidateFields() {
        int iCorrect = 1;

        String strEmail = ed_email.getText().toString().trim();
        // Besides checking, this method stores mobile and bank text in fields that getParams
        // reads, so upload depends on it having run first.
        strmobile = et_mobile.getText().toString();

        String strDescription = et_description_SB5.getText().toString().trim();
        String strChield1 = ED_chldnm1.getText().toString().trim();
        String strCls1 = ED_class1.getText().toString().trim();
        String strTot1 = ED_tot_score1.getText().toString().trim();
        String strOuof1 = ED_out_of1.getText().toString().trim();
        String strPer1 = ED_percent_1.getText().toString().trim();

        strBank = ed_bank_name.getText().toString();
        strBranch = ed_branch_name.getText().toString();
        strAc = ed_ac_no.getText().toString();
        strIfsc = ed_ifsc.getText().toString();

        // Only the first failure is reported: if both branch and bank name are empty, only the
        // branch error and toast appear.
        if (TextUtils.isEmpty(strBranch)) {
            ed_branch_name.setError(getMyActivity().getString(R.string.enter_branch_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strBank)) {
            ed_bank_name.setError(getMyActivity().getString(R.string.enter_bank_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strAc)) {
            ed_ac_no.setError(getMyActivity().getString(R.string.enter_acc_no));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strIfsc)) {
            ed_ifsc.setError("Enter IFS code");
            Toast.makeText(getMyActivity(), "Enter IFS Code", Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strmobile)) {
            et_mobile.setError(getString(R.string.please_enter_mobile_no));
            Toast.makeText(getMyActivity(), R.string.please_enter_mobile_no, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strApplicationDate_SB5)) {
            Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        } else if (TextUtils.isEmpty(strDescription)) {
            et_description_SB5.setError(getString(R.string.description_cant_be_empty));
            et_description_SB5.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.description_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strChield1)) {
            ED_chldnm1.setError(getString(R.string.child_name_cant_be_empty));
            ED_chldnm1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.Please_enter_chld_name, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strCls1)) {
            ED_class1.setError(getString(R.string.child_std_cant_be_empty));
            ED_class1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.Please_Enter_Class, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strTot1)) {
            ED_tot_score1.setError(getString(R.string.total_scr_cant_be_empty));
            ED_tot_score1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_total_score, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strOuof1)) {
            ED_out_of1.setError(getString(R.string.out_of_cant_be_empty));
            ED_out_of1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_out_of_score, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strPer1)) {
            ED_percent_1.setError(getString(R.string.perc_cant_be_empty));
            ED_percent_1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_perc, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_LONG).show();
            return 0;
        } else if ((strEmail != null && TextUtils.isEmpty(strEmail))) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if ((strEmail != null && !isValidEmail(strEmail))) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        return iCorrect;
    }

    /**
     * Runs on the GeneratePDF worker thread. It writes a new PDF named after the current time and
     * sets pdfFile to it, or to null on any exception. Each printed line is drawn by Android into
     * a bitmap through textAsBitmap, compressed, and added to the iText document as an image, so
     * the PDF holds pictures of the text rather than selectable text.
     */
    private void generatePdfSend() {
        // onCreateView builds " (null )" when the stored buckle number is the text "null", and
        // that case is cleared here so it does not print.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();

            // Names the file with a yyyyMMdd_HHmmss timestamp plus ".pdf", so each generation
            // writes a separate file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = sdf.format(Calendar.getInstance().getTime());

            File dir = new File(Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/");

            // Above API 24 the PDF folder lives in the app-specific external files directory,
            // otherwise under the storage root. mkdirs creates the folder if needed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                File dirSdCard = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/");
                dirSdCard.mkdirs();
                dir = dirSdCard;
            } else {
                dir.mkdirs();
            }

            String file = date + ".pdf";
            pdfFile = new File(dir, file);
            pdfOut = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, pdfOut);
            // Loads the mangal.ttf asset with Identity-H encoding and embedding enabled to build
            // myFont. That font applies only to the paragraph holding the date table, since the
            // visible text is drawn as images.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf",
                    "Identity-H", true);
            BaseColor myColor = new BaseColor(0, 0, 0);
            Font myFont = new Font(bf, 20, Font.UNDERLINE, myColor);

            document.open();
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);


            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The date line is rendered at text size 50, larger than the size-12 body lines, and
            // shows the stored date in display form.
            Bitmap bitmap = (textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB5), 50, 4, 200));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            // A two-column table with widths 228 and 60, about 79% and 21% of the page width,
            // leaves the first cell empty so the date image sits at the right.
            PdfPTable wrapper = new PdfPTable(2);
            wrapper.setTotalWidth(288);
            wrapper.setWidthPercentage(100);
            wrapper.setWidths(new float[]{228, 60});
            PdfPCell c1 = new PdfPCell();
            c1.setBorder(PdfPCell.NO_BORDER);
            PdfPCell c2 = new PdfPCell();
            c2.addElement(myImg);
            c2.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            c2.setBorder(PdfPCell.NO_BORDER);
            wrapper.addCell(c1);
            wrapper.addCell(c2);
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_RIGHT);
            paragraph.trim();
            paragraph.setFont(myFont);
            paragraph.add(wrapper);
            document.add(paragraph);

            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            Bitmap bitmap1 = (textAsBitmap(getMyActivity().getString(R.string.prati), 12, 4, 200));
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            Image myImg1 = Image.getInstance(stream1.toByteArray());
            Paragraph paragraph1 = new Paragraph();
            paragraph1.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph1.add(myImg1);
            document.add(paragraph1);

            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            // The addressee title follows the same TypeFlag rule as tv_police: "R" picks one
            // resource and anything else the other.
            Bitmap bitmap2 = (textAsBitmap("               " + this.getMyActivity().getString(Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? R.string.police_adhikshak : R.string.police_ayukt) + ",", 12, 4, 200));
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
            Image myImg2 = Image.getInstance(stream2.toByteArray());
            Paragraph paragraph2 = new Paragraph();
            paragraph2.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph2.add(myImg2);
            document.add(paragraph2);

            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            Bitmap bitmap3 = (textAsBitmap("               " + SharedPrefUtil.getcityname(this.getMyActivity()) + " ,", 12, 4, 200));
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, stream3);
            Image myImg3 = Image.getInstance(stream3.toByteArray());
            Paragraph paragraph3 = new Paragraph();
            paragraph3.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph3.add(myImg3);
            document.add(paragraph3);

            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
            Bitmap bitmap4 = (textAsBitmap("               " + getMyActivity().getString(R.string.subject_sb12), 12, 4, 200));
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, stream4);
            Image myImg4 = Image.getInstance(stream4.toByteArray());
            Paragraph paragraph4 = new Paragraph();
            paragraph4.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph4.add(myImg4);
            document.add(paragraph4);

            ByteArrayOutputStream stream5 = new ByteArrayOutputStream();
            // Produces a line such as "applicant Name (sevarth) (designation) (1234 )", with the
            // buckle suffix left out when buckleNo is empty.
            Bitmap bitmap5 = (textAsBitmap("               "
                    + getMyActivity().getString(R.string.applicant) + " "
                    + SharedPrefUtil.getFullUserName(getMyActivity()) + " ("
                    + SharedPrefUtil.getSevarthId(getMyActivity()) + ") ("
                    + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo, 12, 4, 200));
            bitmap5.compress(Bitmap.CompressFormat.JPEG, 100, stream5);
            Image myImg5 = Image.getInstance(stream5.toByteArray());
            Paragraph paragraph5 = new Paragraph();
            paragraph5.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph5.add(myImg5);
            document.add(paragraph5);

            ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
            Bitmap bitmap6 = (textAsBitmap("               " + getMyActivity().getString(R.string.unit) + "     :-" +
                    SharedPrefUtil.getcityname(getMyActivity()), 12, 4, 200));
            bitmap6.compress(Bitmap.CompressFormat.JPEG, 100, stream6);
            Image myImg6 = Image.getInstance(stream6.toByteArray());
            Paragraph paragraph6 = new Paragraph();
            paragraph6.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph6.add(myImg6);
            document.add(paragraph6);

            ByteArrayOutputStream stream7 = new ByteArrayOutputStream();
            Bitmap bitmap7 = (textAsBitmap("               " + getMyActivity().getString(R.string.nemanuk) + " " +
                    SharedPrefUtil.getPoliceStation(getMyActivity()), 12, 4, 200));
            bitmap7.compress(Bitmap.CompressFormat.JPEG, 100, stream7);
            Image myImg7 = Image.getInstance(stream7.toByteArray());
            Paragraph paragraph7 = new Paragraph();
            paragraph7.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph7.add(myImg7);
            document.add(paragraph7);

            ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
            // The mobile printed here is the text typed in et_mobile, while the signature block
            // below uses the mobile read from preferences.
            Bitmap bitmap8 = (textAsBitmap("               " + getMyActivity().getString(R.string.mobile_no) + "  :-" + et_mobile.getText().toString(), 12, 4, 200));
            bitmap8.compress(Bitmap.CompressFormat.JPEG, 100, stream8);
            Image myImg8 = Image.getInstance(stream8.toByteArray());
            Paragraph paragraph8 = new Paragraph();
            paragraph8.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph8.add(myImg8);
            document.add(paragraph8);

            // A blank line separates the employee details from the bank details.
            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream streamBank = new ByteArrayOutputStream();
            // The spaces inside each label pad the value column so the bank lines roughly line up
            // in the image.
            Bitmap bitmapBank = (textAsBitmap("               "
                    + getMyActivity().getString(R.string.bank_name) + "                          " + ed_bank_name.getText().toString(), 12, 4, 200));
            bitmapBank.compress(Bitmap.CompressFormat.JPEG, 100, streamBank);
            Image myImgBank = Image.getInstance(streamBank.toByteArray());
            Paragraph paragraphBank = new Paragraph();
            paragraphBank.setAlignment(Paragraph.ALIGN_LEFT);
            paragraphBank.add(myImgBank);
            document.add(paragraphBank);

            ByteArrayOutputStream streamBranch = new ByteArrayOutputStream();
            Bitmap bitmapBranch = (textAsBitmap("               "
                    + getMyActivity().getString(R.string.branch_name) + "                       " + ed_branch_name.getText().toString(), 12, 4, 200));
            bitmapBranch.compress(Bitmap.CompressFormat.JPEG, 100, streamBranch);
            Image myImgBranch = Image.getInstance(streamBranch.toByteArray());
            Paragraph paragraphBranch = new Paragraph();
            paragraphBranch.setAlignment(Paragraph.ALIGN_LEFT);
            paragraphBranch.add(myImgBranch);
            document.add(paragraphBranch);

            ByteArrayOutputStream streamac = new ByteArrayOutputStream();
            Bitmap bitmapac = (textAsBitmap("               "
                    + getMyActivity().getString(R.string.acc_no) + "                      " + ed_ac_no.getText().toString(), 12, 4, 200));
            bitmapac.compress(Bitmap.CompressFormat.JPEG, 100, streamac);
            Image myImgac = Image.getInstance(streamac.toByteArray());
            Paragraph paragraphac = new Paragraph();
            paragraphac.setAlignment(Paragraph.ALIGN_LEFT);
            paragraphac.add(myImgac);
            document.add(paragraphac);

            ByteArrayOutputStream streamifs = new ByteArrayOutputStream();
            Bitmap bitmapifs = (textAsBitmap("                आय एफ एस कोड           " + ed_ifsc.getText().toString(), 12, 4, 200));
            bitmapifs.compress(Bitmap.CompressFormat.JPEG, 100, streamifs);
            Image myImgifs = Image.getInstance(streamifs.toByteArray());
            Paragraph paragraphifs = new Paragraph();
            paragraphifs.setAlignment(Paragraph.ALIGN_LEFT);
            paragraphifs.add(myImgifs);
            document.add(paragraphifs);

            // Child 1's details are grouped in one justified paragraph that starts with a serial
            // label. Each getText() check only skips the line on null, so an empty field still
            // prints its label.
            Paragraph paragraph_123 = new Paragraph();
            paragraph_123.setAlignment(Paragraph.ALIGN_JUSTIFIED);

            ByteArrayOutputStream stream_sn = new ByteArrayOutputStream();
            Bitmap bitmap_sn = (textAsBitmap("                                                                             अ.क्र.- 1", 12, 4, 200));
            bitmap_sn.compress(Bitmap.CompressFormat.JPEG, 100, stream_sn);
            Image myImg_sn = Image.getInstance(stream_sn.toByteArray());
            paragraph_123.add(myImg_sn);

            if (ed_email.getText() != null) {
                ByteArrayOutputStream streamemail = new ByteArrayOutputStream();
                Bitmap bitmapemail = (textAsBitmap("               "
                        + "ई-मेल आयडी            " + ed_email.getText().toString(), 12, 4, 200));
                bitmapemail.compress(Bitmap.CompressFormat.JPEG, 100, streamemail);
                Image myImgemail = Image.getInstance(streamemail.toByteArray());
                paragraph_123.add(myImgemail);
            }

            if (ED_chldnm1.getText() != null) {
                ByteArrayOutputStream stream_child_name = new ByteArrayOutputStream();
                Bitmap bitmap_child_name = (textAsBitmap("               "
                        + "पाल्याचे नांव            " + ED_chldnm1.getText().toString(), 12, 4, 200));
                bitmap_child_name.compress(Bitmap.CompressFormat.JPEG, 100, stream_child_name);
                Image myImg_child_name = Image.getInstance(stream_child_name.toByteArray());
                paragraph_123.add(myImg_child_name);
            }

            if (ED_class1.getText() != null) {
                ByteArrayOutputStream stream_class = new ByteArrayOutputStream();
                Bitmap bitmap_class = (textAsBitmap("               " +
                        "वर्ग                           " + ED_class1.getText().toString(), 12, 4, 200));
                bitmap_class.compress(Bitmap.CompressFormat.JPEG, 100, stream_class);
                Image myImg_class = Image.getInstance(stream_class.toByteArray());
                paragraph_123.add(myImg_class);
            }

            if (ED_tot_score1.getText() != null) {
                ByteArrayOutputStream stream_tot_score = new ByteArrayOutputStream();
                Bitmap bitmap_tot_score = (textAsBitmap("               " +
                        "एकूण गुण                 " + ED_tot_score1.getText().toString(), 12, 4, 200));
                bitmap_tot_score.compress(Bitmap.CompressFormat.JPEG, 100, stream_tot_score);
                Image myImg_tot_score = Image.getInstance(stream_tot_score.toByteArray());
                paragraph_123.add(myImg_tot_score);
            }

            if (ED_out_of1.getText() != null) {
                ByteArrayOutputStream stream_out_of = new ByteArrayOutputStream();
                Bitmap bitmap_out_of = (textAsBitmap("               "
                        + "कितीपैकी                 " + ED_out_of1.getText().toString(), 12, 4, 200));
                bitmap_out_of.compress(Bitmap.CompressFormat.JPEG, 100, stream_out_of);
                Image myImg_out_of = Image.getInstance(stream_out_of.toByteArray());
                paragraph_123.add(myImg_out_of);
            }

            if (ED_percent_1.getText() != null) {
                ByteArrayOutputStream stream_per = new ByteArrayOutputStream();
                Bitmap bitmap_per = (textAsBitmap("               "
                        + "टक्केवारी                  " + ED_percent_1.getText().toString(), 12, 4, 200));
                bitmap_per.compress(Bitmap.CompressFormat.JPEG, 100, stream_per);
                Image myImg_per = Image.getInstance(stream_per.toByteArray());
                paragraph_123.add(myImg_per);
            }
            document.add(paragraph_123);

            document.add(Chunk.NEWLINE);

            // The child-2 block prints when any of the five child-2 fields has text. For example,
            // with only the class filled in, the block appears with empty name, marks and
            // percentage lines.
            if ((!TextUtils.isEmpty(ED_chldnm2.getText()) && ED_chldnm2 != null)
                    || (!TextUtils.isEmpty(ED_class2.getText()) && ED_class2.getText() != null)
                    || (!TextUtils.isEmpty(ED_tot_score2.getText()) && ED_tot_score2.getText() != null)
                    || (!TextUtils.isEmpty(ED_out_of2.getText()) && ED_out_of2 != null)
                    || (!TextUtils.isEmpty(ED_percent_2.getText()) && ED_percent_2 != null)
                    ) {
                Paragraph paragraph_45 = new Paragraph();
                paragraph_45.setAlignment(Paragraph.ALIGN_JUSTIFIED);

                ByteArrayOutputStream stream_sn_2 = new ByteArrayOutputStream();
                Bitmap bitmap_sn_2 = (textAsBitmap("                                                                             अ.क्र.- 2", 12, 4, 200));
                bitmap_sn_2.compress(Bitmap.CompressFormat.JPEG, 100, stream_sn_2);
                Image myImg_sn_2 = Image.getInstance(stream_sn_2.toByteArray());
                paragraph_45.add(myImg_sn_2);


                if (ED_chldnm2.getText() != null) {
                    ByteArrayOutputStream stream_child_name2 = new ByteArrayOutputStream();
                    Bitmap bitmap_child_name2 = (textAsBitmap("               "
                            + "पाल्याचे नांव            " + ED_chldnm2.getText().toString(), 12, 4, 200));
                    bitmap_child_name2.compress(Bitmap.CompressFormat.JPEG, 100, stream_child_name2);
                    Image myImg_child_name2 = Image.getInstance(stream_child_name2.toByteArray());
                    paragraph_45.add(myImg_child_name2);
                }
                if (ED_class2.getText() != null) {
                    ByteArrayOutputStream stream_class2 = new ByteArrayOutputStream();
                    Bitmap bitmap_class2 = (textAsBitmap("               " +
                            "वर्ग                           " + ED_class2.getText().toString(), 12, 4, 200));
                    bitmap_class2.compress(Bitmap.CompressFormat.JPEG, 100, stream_class2);
                    Image myImg_class2 = Image.getInstance(stream_class2.toByteArray());
                    paragraph_45.add(myImg_class2);
                }
                if (ED_tot_score2.getText() != null) {
                    ByteArrayOutputStream stream_tot_score2 = new ByteArrayOutputStream();
                    Bitmap bitmap_tot_score2 = (textAsBitmap("               " +
                            "एकूण गुण                 " + ED_tot_score2.getText().toString(), 12, 4, 200));
                    bitmap_tot_score2.compress(Bitmap.CompressFormat.JPEG, 100, stream_tot_score2);
                    Image myImg_tot_score2 = Image.getInstance(stream_tot_score2.toByteArray());
                    paragraph_45.add(myImg_tot_score2);
                }
                if (ED_out_of2.getText() != null) {
                    ByteArrayOutputStream stream_out_of2 = new ByteArrayOutputStream();
                    Bitmap bitmap_out_of2 = (textAsBitmap("               "
                            + "कितीपैकी                 " + ED_out_of2.getText().toString(), 12, 4, 200));
                    bitmap_out_of2.compress(Bitmap.CompressFormat.JPEG, 100, stream_out_of2);
                    Image myImg_out_of2 = Image.getInstance(stream_out_of2.toByteArray());
                    paragraph_45.add(myImg_out_of2);
                }
                if (ED_percent_2.getText() != null) {
                    ByteArrayOutputStream stream_per2 = new ByteArrayOutputStream();
                    Bitmap bitmap_per2 = (textAsBitmap("               "
                            + "टक्केवारी                  " + ED_percent_2.getText().toString(), 12, 4, 200));
                    bitmap_per2.compress(Bitmap.CompressFormat.JPEG, 100, stream_per2);
                    Image myImg_per2 = Image.getInstance(stream_per2.toByteArray());
                    paragraph_45.add(myImg_per2);
                }
                document.add(paragraph_45);

                document.add(Chunk.NEWLINE);
            }
            // An extra blank line always separates the children from the attachment list, whether
            // or not the child-2 block was printed.
            document.add(Chunk.NEWLINE);

            Paragraph paragraph_attach = new Paragraph();
            paragraph_attach.setAlignment(Paragraph.ALIGN_JUSTIFIED);

            ByteArrayOutputStream stream_attach = new ByteArrayOutputStream();
            // Drops the trailing comma, so "a.pdf,b.jpg," prints as "a.pdf,b.jpg". This relies on
            // ValidateFields having required at least one attachment.
            Bitmap bitmap_attach = (textAsBitmap("               "
                    + "संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1), 12, 4, 200));
            // This one line is compressed as PNG, whereas the other lines use JPEG at quality 100.
            bitmap_attach.compress(Bitmap.CompressFormat.PNG, 100, stream_attach);
            Image myImg_attach = Image.getInstance(stream_attach.toByteArray());
            paragraph_attach.add(myImg_attach);
            document.add(paragraph_attach);

            Paragraph paragraph_declartion = new Paragraph();
            paragraph_declartion.setAlignment(Paragraph.ALIGN_JUSTIFIED);

            ByteArrayOutputStream stream_declartion = new ByteArrayOutputStream();
            Bitmap bitmap_declartion = (textAsBitmap("               "
                    + getMyActivity().getString(R.string.declaration_sb12), 12, 4, 200));
            bitmap_declartion.compress(Bitmap.CompressFormat.JPEG, 100, stream_declartion);
            Image myImg_declartion = Image.getInstance(stream_declartion.toByteArray());
            paragraph_declartion.add(myImg_declartion);
            document.add(paragraph_declartion);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            Paragraph paragraph1234 = new Paragraph();
            paragraph1234.setAlignment(Paragraph.ALIGN_RIGHT);

            ByteArrayOutputStream stream12 = new ByteArrayOutputStream();
            // Newlines split the signature block into six lines inside one StaticLayout: the
            // closing, name, designation with buckle suffix, mobile, deputed unit and city. It is
            // drawn at size 26.
            Bitmap bitmap12 = (textAsBitmap("सेवेत सविनय,\n"
                    + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n"
                    + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n"
                    + mobile + "\n"
                    + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n"
                    + SharedPrefUtil.getcityname(getMyActivity()), 26, 4, 200));

            bitmap12.compress(Bitmap.CompressFormat.JPEG, 100, stream12);
            Image myImg12 = Image.getInstance(stream12.toByteArray());
            myImg12.setAlignment(Image.ALIGN_RIGHT);

            ByteArrayOutputStream stream4_1 = new ByteArrayOutputStream();
            Bitmap bitmap4_1 = (textAsBitmap(this.getMyActivity().getString(R.string.from) + this.getMyActivity().getString(R.string.police), 26, 4, 200));
            bitmap4_1.compress(Bitmap.CompressFormat.JPEG, 100, stream4_1);
            Image.getInstance(stream4_1.toByteArray());


            // Two equal columns get six cells, which iText lays out as three rows. The first row
            // is blank on the left with the signature image on the right, and the other two rows
            // are empty space.
            PdfPTable wrapper4 = new PdfPTable(2);
            wrapper4.setTotalWidth(288);
            wrapper4.setWidthPercentage(100);
            wrapper4.setWidths(new float[]{1, 1});
            PdfPCell c5 = new PdfPCell();
            c5.setBorder(PdfPCell.NO_BORDER);
            c5.setPadding(0);
            PdfPCell c6 = new PdfPCell();
            c6.addElement(myImg12);
            c6.setHorizontalAlignment(PdfPCell.ALIGN_JUSTIFIED);
            c6.setBorder(PdfPCell.NO_BORDER);
            PdfPCell c7 = new PdfPCell();
            PdfPCell c8 = new PdfPCell();
            c7.setBorder(PdfPCell.NO_BORDER);
            c8.setBorder(PdfPCell.NO_BORDER);
            c8.setPadding(0);
            c8.setHorizontalAlignment(PdfPCell.ALIGN_JUSTIFIED);
            wrapper4.addCell(c5);
            wrapper4.addCell(c6);
            wrapper4.addCell(c7);
            wrapper4.addCell(c7);
            wrapper4.addCell(c8);
            wrapper4.addCell(c7);
            paragraph1234.add(wrapper4);
            paragraph1234.trim();
            document.add(paragraph1234);

            // Closing the document finishes writing the PDF through the PdfWriter tied to pdfOut.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (pdfOut != null) {
                try {
                    pdfOut.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            // Setting pdfFile to null is how GeneratePDF.onPostExecute learns that generation
            // failed. It then keeps submit disabled and shows an error.
            pdfFile = null;
        }
    }

    /**
     * Draws text in bold black on a white bitmap using a StaticLayout that wraps at 540 pixels.
     * Callers pass textSize and get back a bitmap as wide as the layout and as tall as its wrapped
     * lines.
     */
    public Bitmap textAsBitmap(String text, float textSize, float xpad,
                               int color) {
        TextPaint textPaint = new TextPaint();

        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(20f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // The layout has a fixed width of 540, so longer text wraps onto more lines. The spacing
        // multiplier of 2.0 plus an extra 2.0 doubles the line height, and that sets the bitmap
        // height.
        StaticLayout sl =
                new StaticLayout(text, 0, text.length(), textPaint, 540, Layout.Alignment.ALIGN_NORMAL, 2.0f, 2.0f, false);
        // ARGB_8888 at the layout's size gives one bitmap per call, sized to the wrapped text.
        Bitmap b = Bitmap.createBitmap(sl.getWidth(), sl.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Filling with white first gives the image an opaque white background before the text is
        // drawn.
        c.drawColor(Color.WHITE);
        c.drawBitmap(b, 5, 5, null);
        sl.draw(c);
        return b;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    //Hides soft keyboard
    public void hideKeyboard(View v) {
        // Hides the soft keyboard for the window of the given view, used before the date picker
        // opens.
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Opens a DatePickerDialog that starts at today's date, not at the date chosen earlier.
     */
    private void selectDatePicker(Context cntx) {
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(cntx,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar specifiedDay = Calendar.getInstance();
                        specifiedDay.set(Calendar.YEAR, year);
                        // The picker's month is zero-based, like Calendar.MONTH, so it is passed
                        // through unchanged: the value 0 means January.
                        specifiedDay.set(Calendar.MONTH, monthOfYear);
                        specifiedDay.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The stored value stays in yyyy-MM-dd form for upload and validation, and
                        // the label shows the converted display form.
                        strApplicationDate_SB5 = AppUtils.formatDateForDisplay(specifiedDay.getTime(), "yyyy-MM-dd");
                        tv_application_date_SB5.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB5));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Collects whichever of five permissions (storage read and write, coarse and fine location,
     * camera) are not yet granted, and requests them in one system prompt. Nothing is requested
     * when all are granted.
     */
    private void checkAndRequestPermissions() {
        int permissionReadStorage = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteStorage = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int location = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationFine = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int camera = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (location != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (locationFine != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The request uses code 1, which matches no case in onRequestPermissionsResult. The
            // user's answer only affects later permission checks.
            ActivityCompat.requestPermissions(getMyActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Runs on every onStart, so the prompt can reappear each time the fragment becomes visible
        // while something is still denied.
        checkAndRequestPermissions();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // Only the first result is checked, which is the first permission in the array
                // that was requested: CAMERA for the camera and READ_EXTERNAL_STORAGE for gallery
                // and documents.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture target is temp.jpg under _strMainPath. It is passed as a
                        // FileProvider URI with the package name as authority, and
                        // onActivityResult decodes it under CAMERA_CAPTURE.
                        filepath = new File(_strMainPath + "/temp.jpg");
                        pictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(pictureIntent, CAMERA_CAPTURE);

                    } catch (ActivityNotFoundException anfe) {
                        Toast toast = Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG);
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
                    // After the permission is granted, the gallery opens with ACTION_PICK, unlike
                    // the menu path, which uses ACTION_GET_CONTENT. Both return under
                    // REQUEST_GALLERY_PHOTO.
                    Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoIntent, REQUEST_GALLERY_PHOTO);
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
     * A dialog with document, camera and gallery buttons. Each button checks permissions by API
     * level, either requests them or starts the matching picker, and then closes the dialog.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton img_document = dialog.findViewById(R.id.attachment_document);
        ImageButton img_camera = dialog.findViewById(R.id.attachment_camera);
        ImageButton img_gallery = dialog.findViewById(R.id.attachment_gallery);
        img_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 30 reading and writing storage must be granted first. From API 30 the
                // chooser opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                DOCUMENT_PERMISSION_REQUEST_CODE);
                    } else {
                        showFileChooser();
                    }
                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });
        // Below API 30 camera plus both storage permissions are required. From API 30 only camera
        // is checked. Either way the photo goes to temp.jpg and comes back under CAMERA_CAPTURE.
        img_camera.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    {
                        try {
                            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Same folder choice as _strMainPath: the storage root, or the
                            // app-specific external directory above API 29.
                            File PICTURES = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                PICTURES = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                            }
                            PICTURES.mkdirs();
                            filepath = new File(PICTURES.getAbsolutePath() + "/temp.jpg");
                            pictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                            startActivityForResult(pictureIntent, CAMERA_CAPTURE);

                        } catch (ActivityNotFoundException anfe) {
                            Toast toast = Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // From API 30, CAMERA must be granted before the capture starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    {
                        try {
                            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File PICTURES = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                PICTURES = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                            }
                            PICTURES.mkdirs();
                            filepath = new File(PICTURES.getAbsolutePath() + "/temp.jpg");
                            pictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                            startActivityForResult(pictureIntent, CAMERA_CAPTURE);

                        } catch (ActivityNotFoundException anfe) {
                            Toast toast = Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }
            }
            dialog.dismiss();
        });

        // Below API 30 the gallery needs storage permissions first. From API 30 the image picker
        // opens without a check. The picked URI is handled by AsyncTaskAttachFile.
        img_gallery.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens a document picker whose result arrives under REQUEST_DOC and is copied locally by
     * AsyncTaskAttachFile.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] mimetypes = {"text/*",
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
                "application/msword",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.presentation"
        };
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // CATEGORY_OPENABLE limits results to content that openInputStream can read, which the
        // copy step needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // No app able to handle the intent gives ActivityNotFoundException and a toast. Other
            // failures are only logged.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the last path segment of a provider's display name, so the copy stays inside the
     * Attachment folder. "dir/x.pdf" becomes "x.pdf", "." becomes "_", ".." becomes "__", and null
     * stays null.
     */
    private static String attachmentFileName(String displayName) {
        if (displayName == null) {
            return null;
        }
        String name = new File(displayName).getName();
        if (name.equals(".") || name.equals("..")) {
            return name.replace('.', '_');
        }
        return name;
    }

    /**
     * Queries the Images DATA column of the URI and returns it from the first row.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Copies the content at the given URI into a local file on a worker thread, then, on the UI
     * thread, base64-encodes it and appends it to the attachment list. The attachedFile field
     * carries the file between the two steps.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri uri) {
            returnUri = uri;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog is shown while copying. Every branch of
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected void onPostExecute(String strUrl) {
            super.onPostExecute(strUrl);
            // attachedFile is null when the provider returned no cursor, so nothing was copied.
            if (attachedFile == null) {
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
            // The copied file's length sizes the buffer. A zero-length copy goes to the else
            // branch and is not attached.
            int file_size = (int) attachedFile.length();
            byte[] bytes = new byte[file_size];
            if (file_size > 0) {
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(filename);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                // The new entry is added to the shared list and handed to fileViewModel, so it
                // survives view recreation. The count label and the list are then refreshed.
                attachedFileList.add(attachedFileModule);
                fileViewModel.setFiles((attachedFileList));
                tv_attached_count_SB5.setText(getMyActivity().getString(R.string.file_attached_colon)
                        + attachedFileList.size());
                tv_attached_count_SB5.setTextColor(ContextCompat.
                        getColor(getMyActivity(), (R.color.green)));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rv_feed_docs.setVisibility(View.VISIBLE);
                LinearLayoutManager llm = new LinearLayoutManager(getMyActivity());
                rv_feed_docs.setLayoutManager(llm);
                feedDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();

            } else {
                // An empty copy is reported as a missing file and is not added.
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


        /**
         * Copies the picked content into a local file in 4096-byte chunks, so the post-execute
         * step can read it by path. If the provider returns no cursor, nothing is copied.
         */
        @Override
        protected String doInBackground(String... f_url) {

            Cursor returnCursor =
                    getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            // DISPLAY_NAME gives the name for the local copy after attachmentFileName strips any
            // path parts.
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            InputStream inputStream = null;
            try {
                // Above API 24 copies go to an Attachment folder in the app's external Pictures
                // directory, otherwise to the public Pictures directory.
                File PICTURES = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    PICTURES = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                PICTURES.mkdirs();
                // Cleared before each copy so that onPostExecute never picks up a file from an
                // earlier attachment.
                attachedFile = null;
                if (returnCursor != null) {
                    attachedFile = new File(PICTURES, attachmentFileName(returnCursor.getString(nameIndex)));
                }

                inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream outputStream = null;
                if (attachedFile != null) {
                    outputStream = new FileOutputStream(attachedFile);
                }
                int read = 0;
                byte[] bytes = new byte[4096];
                try {
                    // Reads up to 4096 bytes at a time until read returns -1 and writes exactly
                    // the count read each time.
                    while ((read = inputStream.read(bytes)) != -1) {
                        if (outputStream != null) {
                            outputStream.write(bytes, 0, read);
                        }
                    }
                    if (outputStream != null) {
                        outputStream.flush();
                    }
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
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (returnCursor != null) {
                        returnCursor.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Handles the camera result directly on the UI thread and hands document and gallery URIs to
     * AsyncTaskAttachFile. The camera result is used only when it is RESULT_OK, and the other two
     * do not check the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Random generator = new Random();
                    int n = 10000;
                    // nextInt(10000) gives a value from 0 to 9999, appended so that two captures
                    // in the same second get different names.
                    n = generator.nextInt(n);
                    // Names the photo "WEL_12_" plus the day-month-year and time in
                    // ddMMyyyy_HHmmss form plus the random number and ".jpg". This name is both
                    // the stored file name and the name sent to the server.
                    String dateTime_address = "WEL_12" + "_" +
                            new SimpleDateFormat("ddMMyyyy_HHmmss")
                                    .format(Calendar.getInstance()
                                            .getTime()) + "_" + n + ".jpg";

                    File sdCard = new File(Environment.getExternalStorageDirectory() + "/mpolice");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        sdCard = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", dateTime_address);
                    }
                    sdCard.mkdirs();
                    File dir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", dateTime_address);
                    // If anything already exists at the target path, it is deleted before the JPEG
                    // is written. picturePath records that path.
                    if (dir.exists())
                        dir.delete();
                    picturePath = dir.getAbsolutePath();

                    File outFile = null;
                    FileOutputStream outStream = null;
                    // Decodes the temp.jpg the camera wrote and passes it through
                    // Utility.createImage before saving.
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                    bitmap = Utility.createImage(bitmap);
                    // Also inserts the processed image into the device's MediaStore images, titled
                    // with the current time in milliseconds.
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");
                    try {
                        outFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", dateTime_address);
                        outFile.getParentFile().mkdirs();
                        outStream = new FileOutputStream(outFile);
                        // The processed bitmap is saved as JPEG at quality 90, and that saved
                        // copy, not temp.jpg, is what gets encoded and attached.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                        outStream.flush();
                        outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                        }
                    }

                    FileInputStream fis = null;
                    byte[] bytes = null;
                    try {
                        fis = new FileInputStream(outFile.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Size of the compressed copy that is read below
                    int file_size = (int) outFile.length();
                    bytes = new byte[file_size];
                    // An empty or unreadable saved copy attaches nothing. Otherwise the entry
                    // joins the shared list and the ViewModel, just as in AsyncTaskAttachFile.
                    if (file_size > 0) {
                        try {
                            fis.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        AttachedFileModule attachedFileModule = new AttachedFileModule();
                        attachedFileModule.setFileName(dateTime_address);
                        attachedFileModule.setBase64(attachment_base64);
                        attachedFileModule.setFilePath(outFile.getAbsolutePath());
                        attachedFileList.add(attachedFileModule);
                        fileViewModel.setFiles(attachedFileList);
                        tv_attached_count_SB5.setText(getMyActivity().getString(R.string.file_attached_colon)
                                + attachedFileList.size());
                        tv_attached_count_SB5.setTextColor(ContextCompat.
                                getColor(getMyActivity(), (R.color.green)));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        rv_feed_docs.setVisibility(View.VISIBLE);
                        LinearLayoutManager llm = new LinearLayoutManager(getMyActivity());
                        rv_feed_docs.setLayoutManager(llm);
                        feedDocAdapter.notifyDataSetChanged();
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_DOC) {
            try {
                // If data is null, getData() throws a NullPointerException, which the generic
                // catch logs, and nothing is attached.
                Uri uri = data.getData();
                new AsyncTaskAttachFile(uri).execute();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_GALLERY_PHOTO) {
            try {
                Uri uri = data.getData();
                new AsyncTaskAttachFile(uri).execute();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment resumes with a generated PDF, for example after the PDF viewer closes,
        // submit is enabled again with the active background.
        if (pdfFile != null) {
            bt_li_submit_SB5.setEnabled(true);
            bt_li_submit_SB5.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }

    /**
     * Builds the PDF on a worker thread. Once it is built, it enables submit and offers to open the
     * file through a FileProvider URI with read permission granted.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is modal for the duration of generatePdfSend.
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            progressDialog.dismiss();
            // A null pdfFile means generatePdfSend hit an exception, so submit is disabled and
            // reset to the orange background.
            if (pdfFile == null) {
                bt_li_submit_SB5.setEnabled(false);
                bt_li_submit_SB5.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            bt_li_submit_SB5.setEnabled(true);
            bt_li_submit_SB5.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getMyActivity());
            alertDialog.setMessage(R.string.pdf_generated_do_you_want_to_open);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // The PDF is exposed through a FileProvider URI with the
                    // ApplicationData.PACKGE_NAME authority and read permission, and a chooser
                    // opens it in a viewer.
                    final Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setDataAndType(FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile), "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Intent open = Intent.createChooser(intent, "Open File");
                    try {
                        // Request code 100 matches no branch in onActivityResult, so returning
                        // from the viewer only triggers onResume.
                        startActivityForResult(open, 100);
                        dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                    }
                }
            });
            alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            android.app.AlertDialog alert = alertDialog.create();
            alert.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs generatePdfSend off the UI thread. Its outcome is reported only through
            // pdfFile, which onPostExecute checks.
            generatePdfSend();
            return null;
        }
    }
}
