/*
 * Collects a welfare application: dates, month, hospital name, a first- or second-child choice,
 * bank details, email, mobile and up to five attached files. It then renders the entries into a
 * PDF and posts everything to a web service. onCreateView fills profile lines from SharedPrefUtil
 * and restores attachments from an activity-scoped FileViewModel; document, gallery and camera
 * picks all end in attachedFileList, which is pushed back to that model. The PDF button validates,
 * snapshots the inputs in pdfSource and runs GeneratePDF, which writes pdfFile. Submit stays
 * disabled until pdfFile exists, and UploadForm runs only while the inputs still match the
 * snapshot.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and date field wired in initView, and onClick
 * dispatches on the view id. Results of the camera, gallery and document pickers come back through
 * onActivityResult. Permission prompts raised by showMenu continue in onRequestPermissionsResult.
 */
public class PoshanAharFragment extends Fragment implements View.OnClickListener {
    /**
     * Copy of the most recently picked gallery or document content.
     * AsyncTaskAttachFile.doInBackground writes it and its onPostExecute reads it; null means no
     * copy could be placed in the attachment folder.
     */
    private File attachedFile;
    private static final int REQUEST_TAKE_PHOTO = 111;
    /**
     * Read-only profile lines filled in onCreateView: the designation and the user's full name.
     */
    private TextViewVerdana ED_Crrnt_post_SB10,ED_yours_SB10;
    /**
     * Request code for the storage prompt raised before opening the document chooser; a grant
     * under this code continues straight into showFileChooser.
     */
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private Button bt_li_attachment_SB10, bt_li_submit_SB10;
    /**
     * strApplicationDate_SB10 holds the application date as yyyy-MM-dd; it is printed in the PDF
     * header, sent as app_date and is the first line of pdfInputs. buckleNo is either empty or the
     * buckle number wrapped as " (value )". mobile is the stored phone or empty.
     */
    private String attachment_base64,strApplicationDate_SB10, buckleNo, mobile;
    /**
     * strFileNames is the comma-joined attachment names with a trailing comma, rebuilt on every
     * PDF button press; _strMainPath is the storage root chosen in onCreateView.
     */
    private String picturePath, strFileNames, _strMainPath;
    /**
     * Snapshot of pdfInputs() taken when the PDF is generated; submit compares a fresh pdfInputs()
     * against it and refuses when they differ.
     */
    private String pdfSource;
    /**
     * Selector values passed to selectDatePicker to tell it which field receives the picked date:
     * the application date or the edt_date field.
     */
    private final int ApplicationDate_SB10 = 0;
    private final int  vivah_date = 1;
    /**
     * feedDocAdapter shows attachedFileList in rv_feed_docs and is notified after every add or
     * delete.
     */
    private LeaveFormDocAdapter feedDocAdapter;
    private LinearLayoutManager layoutmanager;
    /**
     * Target of the camera's EXTRA_OUTPUT. onActivityResult decodes the captured photo from here,
     * so it must be set before the camera intent starts.
     */
    private File filepath;
    private Button bt_pdf, bt_help;
    private TextViewVerdana tv_polce_station_name_SB10;
    private TextViewVerdana tv_applicant_post_SB10;
    private TextViewVerdana tv_dist_SB10, tv_subunit, tv_dist, tv_police, tv_attached_count_SB10;
    /**
     * PDF written by generatePdfSend. It stays null until a generation succeeds and is reset to
     * null when one fails. UploadForm reads its bytes, and both onResume and GeneratePDF use it to
     * decide whether submit is enabled.
     */
    private File pdfFile;
    private String strDate;
    private EditTextVerdana edt_date;
    private RecyclerView rv_feed_docs;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    /**
     * Request code shared by the gallery intents from showMenu and from the gallery permission
     * grant.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private EditText ed_email;
    private EditTextVerdana edt_mobile_no_sb10;
    /**
     * Parallel lists filled from the help response: position i of help_show_list is the display
     * name of help_pdf_list entry i, which the list click relies on.
     */
    private ArrayList<HelpPdf> help_pdf_list;
    private ArrayList<String> help_show_list;
    /**
     * fname and pdfbase64 are filled inside getParams from pdfFile just before they go into the
     * request.
     */
    private String fname;
    private String pdfbase64;
    /**
     * CAMERA_CAPTURE is the request code of the camera intent; CAMERA_PERMISSION_REQUEST_CODE is
     * the prompt that, once granted, launches that intent.
     */
    private static final int CAMERA_CAPTURE = 103;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    /**
     * Agreement box. initView checks it by default, and both the PDF and submit buttons refuse to
     * proceed while it is unchecked.
     */
    private CheckBox cb_agree_SB10;
    private TextViewVerdana  tv_application_date_SB10;
    /**
     * Snapshots of the text inputs captured by ValidateFields. UploadForm sends several of these
     * rather than reading the views again, so validation has to run first.
     */
    private String strEmail, strBank, strBranch, strAc, strDesc,strIFS,strhospitalname;
    private String strMonth;
    private EditTextVerdana  ed_bank_name, ed_branch_name, ed_ac_no, ed_description_SB10,ed_ifsc;
    private EditTextVerdana edt_Month, edt_hospitalName;
    /**
     * Attachments in the order added; each entry carries a display name, base64 content and a
     * local path. The attach button stops adding at five, and the list is shared with the adapter
     * and the view model.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    /**
     * Request code of the document chooser started by showFileChooser.
     */
    private static final int REQUEST_DOC = 2222;
    /**
     * Reused buffer for joining attachment names; it is cleared before each PDF generation.
     */
    private StringBuilder sb_file;
    /**
     * acceptFlag goes out as accept_flag and stays "0" until the submit path sets it to "1".
     * strVivahDate keeps the picked edt_date value as yyyy-MM-dd.
     */
    private String acceptFlag, strVivahDate;

    /**
     * Starts acceptFlag at "0", so accept_flag reads "0" until a submit passes all its checks.
     */
    public PoshanAharFragment() {
        this.acceptFlag = "0";
    }

    /**
     * Scoped to the host activity, so the attachment list it holds outlives this fragment's view
     * and is only cleared in onDestroy.
     */
    FileViewModel fileViewModel;
    /**
     * Radio buttons for the child choice. pdfInputs, UploadForm and the PDF each read which one is
     * checked, and neither being checked is allowed.
     */
    RadioButton rdoFirstchild,rdoSecondchild;
    /**
     * Gets the activity-scoped FileViewModel before any view exists, since onCreateView reads it
     * straight away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }
    /**
     * Inflates the layout, binds views, restores attachments, then fills the read-only lines from
     * stored profile data. The caller must supply arguments containing "refer", and its value is
     * shown as the reference line.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(),inflater, container, R.layout.fragment_poshan_ahar);
        String reference = getArguments().getString("refer");

        TextViewVerdana tv_reference = view.findViewById(R.id.tv_reference_sb10);
        tv_reference.setText( reference);
        initView(view);
        // When the view model still holds attachments from an earlier view of this fragment, that
        // list replaces the empty one initView created and the adapter is rebuilt around it.
        if(fileViewModel.getFilesLiveData().getValue()!= null){
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();

        }
        // Base storage path: the external storage root, or the app's own external files directory
        // on versions above Q.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        tv_police = view.findViewById(R.id.tv_police);
        // Type flag "R" selects one addressee title and any other value selects the second;
        // generatePdfSend makes the same choice for the PDF.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            tv_police.setText(getString(R.string.police_adhikshak) + " \n" + SharedPrefUtil.getcityname(getMyActivity()) + " ,");
        } else {
            tv_police.setText(getString(R.string.police_ayukt) + " \n" + SharedPrefUtil.getcityname(getMyActivity()) + " ,");
        }
        // Besides returning the display text, this call sets strApplicationDate_SB10, so the
        // application date has a value before the user touches the picker.
        tv_application_date_SB10.setText(getCurrentDate());
        tv_polce_station_name_SB10.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        ED_Crrnt_post_SB10.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        ED_yours_SB10.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        tv_subunit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));

        tv_dist_SB10.setText(SharedPrefUtil.getcityname(getMyActivity()));
        tv_dist.setText(SharedPrefUtil.getcityname(getMyActivity()));

        // The email is prefilled only when it is stored, not empty and not the literal text
        // "null"; surrounding spaces are trimmed.
        if (SharedPrefUtil.getUserEmail(getMyActivity())!= null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty()  && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }

        // A stored buckle number "123" becomes " (123 )". generatePdfSend also blanks the value "
        // (null )" that a stored "null" string would produce.
        if(SharedPrefUtil.getBuckleNo(getMyActivity())!= null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            buckleNo = " (" + SharedPrefUtil.getBuckleNo(getMyActivity()) + " )";
        } else {
            buckleNo = "";
        }
        if (SharedPrefUtil.getPhone(getMyActivity())!= null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile = SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }

        // Shows e.g. "Name  (Designation) (123 )": the name, then the designation in parentheses,
        // then the buckle suffix.
        tv_applicant_post_SB10.setText(SharedPrefUtil.getFullUserName(getMyActivity())+ "  (" + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo);

        // Binds the adapter to whatever list attachedFileList holds at this point, restored or
        // new.
        setAdapter();
        return view;

    }
    /**
     * Clears the view model's files when the fragment itself is destroyed, so attachments survive
     * view recreation but not leaving the screen for good.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fileViewModel.clearData();

    }
    /**
     * Creates the attachment adapter. Its callback receives an action string, and only "open" and
     * "delete" are handled, each behind a yes/no dialog.
     */
    private void setAdapter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, String action) {
                if (action.equals("open")) {
                    AlertDialog alertdialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertdialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the local copy whose path was stored when the file was
                                    // attached.
                                    File file = new File(attachedFileList.get(position).getFilePath());
                                    FileOpen.openFile(getMyActivity(), file);
                                    dialog.dismiss();
                                }
                            });
                    alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertdialog.show();
                } else if (action.equals("delete")) {
                    AlertDialog alertdialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertdialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes by the position captured when the row was clicked.
                                    // At zero remaining, the count label goes back to the plain
                                    // attachment text in black and the list is hidden. With two
                                    // remaining, it reads "File Attached : 2" in green.
                                    attachedFileList.remove(position);
                                    feedDocAdapter.notifyDataSetChanged();
                                    if (attachedFileList.size() < 1) {
                                        tv_attached_count_SB10.setText(R.string.attachment);
                                        tv_attached_count_SB10.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                        rv_feed_docs.setVisibility(View.GONE);
                                    }else if (attachedFileList.size() > 0) {
                                        rv_feed_docs.setVisibility(View.VISIBLE);
                                        tv_attached_count_SB10.setText("File Attached : " + attachedFileList.size());
                                        tv_attached_count_SB10.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                                    }

                                    Log.v("list", attachedFileList.toString() + attachedFileList.size());
                                    dialog.dismiss();
                                }
                            });
                    alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertdialog.show();

                }
            }
        });
        rv_feed_docs.setAdapter(feedDocAdapter);
        feedDocAdapter.notifyDataSetChanged();
    }

    /**
     * Casts the host to ActivityMain. Every dialog, toast and preference call goes through it, and
     * it is null once the fragment is detached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
    /**
     * Binds views and wires clicks. attachedFileList starts empty here, the agreement box starts
     * checked, and submit starts disabled with an orange background until a PDF exists.
     */
    private void initView(View view) {
        sb_file = new StringBuilder();
        ed_ifsc=view.findViewById(R.id.ed_ifsc);
        edt_mobile_no_sb10 = view.findViewById(R.id.edt_mobile_no_sb10);
        rdoFirstchild=view.findViewById(R.id.rdoFirstchild);
        rdoSecondchild=view.findViewById(R.id.rdoSecondchild);
        edt_hospitalName=view.findViewById(R.id.edt_hospitalName);
        edt_Month=view.findViewById(R.id.edt_Month);
        edt_date = view.findViewById(R.id.edt_date);
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        ed_bank_name = view.findViewById(R.id.ed_bank_name_SB10);
        ed_branch_name = view.findViewById(R.id.ed_branch_name_SB10);
        ed_ac_no = view.findViewById(R.id.ed_ac_no_SB10);

        ed_description_SB10 = view.findViewById(R.id.ED_description_SB10);
        tv_application_date_SB10 = view.findViewById(R.id.tv_application_date_SB10);
        tv_applicant_post_SB10 = view.findViewById(R.id.tv_applicant_post_SB10);
        tv_polce_station_name_SB10 = view.findViewById(R.id.tv_polce_station_name_SB10);
        ED_Crrnt_post_SB10 = view.findViewById(R.id.tv_post_SB10);
        ED_yours_SB10= view.findViewById(R.id.ED_yours_SB10);
        tv_dist = view.findViewById(R.id.tv_dist);
        tv_subunit = view.findViewById(R.id.tv_subunit);
        tv_attached_count_SB10 = view.findViewById(R.id.tv_attached_count_SB10);
        cb_agree_SB10 = view.findViewById(R.id.cb_agree_SB10);
        cb_agree_SB10.setChecked(true);
        tv_dist_SB10 = view.findViewById(R.id.tv_dist_SB10);
        bt_li_attachment_SB10 = view.findViewById(R.id.bt_li_attachment_SB10);
        bt_li_submit_SB10 = view.findViewById(R.id.bt_SB10_submit);
        bt_li_attachment_SB10.setOnClickListener(this);
        tv_application_date_SB10.setOnClickListener(this);
        attachedFileList = new ArrayList<>();
        layoutmanager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = view.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutmanager);
        ed_email = view.findViewById(R.id.ed_email);
        bt_li_submit_SB10.setOnClickListener(this);
        bt_li_submit_SB10.setBackgroundColor(ContextCompat.getColor(getMyActivity(),R.color.btn_orange));
        // Disabled until a PDF has been generated; GeneratePDF.onPostExecute and onResume turn it
        // on.
        bt_li_submit_SB10.setEnabled(false);
        bt_pdf = view.findViewById(R.id.bt_pdf);
        bt_pdf.setOnClickListener(this);
        bt_help = view.findViewById(R.id.bt_help_SB10);
        bt_help.setOnClickListener(this);
        edt_date.setOnClickListener(this);
    }
    /**
     * Calling this also resets strApplicationDate_SB10 to today in yyyy-MM-dd. generatePdfSend
     * does not call it, so a date picked earlier is kept.
     */
    public String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        strApplicationDate_SB10 = simpledateformat.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB10);
    }
    /**
     * Routes taps by view id: attach, submit, help, PDF generation and the two date fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_li_attachment_SB10:
                // With fewer than five attachments the source menu opens; at five, a dialog
                // explains the limit and nothing is added.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            case R.id.bt_SB10_submit:
                // Submit requires, in order: a network connection, every field valid, the
                // agreement checked, and inputs unchanged since the PDF was built.
                if (AppUtils.isConnectedToNetwork(getActivity())) {
                    if (ValidateFields() == 1) {
                        if (cb_agree_SB10.isChecked()) {
                            // pdfSource holds the inputs as they were at PDF time. Any later edit
                            // to a printed field, the child choice or the attachments forces the
                            // user to regenerate before submitting. If no PDF was made yet,
                            // pdfSource is null and the comparison also fails.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            // Set before the request is queued, because getParams reads acceptFlag
                            // when the body is built.
                            acceptFlag="1";
                            UploadForm();
                        } else {
                            Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_help_SB10:
                // Both lists are cleared first so repeated taps show only the newest response
                // rather than appending duplicates.
                help_show_list.clear();
                help_pdf_list.clear();
                HashMap<String, String> param1 = new LinkedHashMap<>(1);
                param1.put("const_id", "sb_10");
                // Asks the policy service for the help documents of form "sb_10". The response is
                // parsed into HelpPdf objects, and the response message becomes the dialog title.
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", param1, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] objects, String message) {
                        // An empty array or a null first element counts as no data.
                        if (objects.length > 0 && objects[0] != null) {
                            for (HelpPdf object : objects) {
                                help_pdf_list.add(object);
                                help_show_list.add(object.getDocument_name());
                            }
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            View view1 = getActivity().getLayoutInflater().inflate(R.layout.custom, null);
                            alertDialog.setView(view1);
                            alertDialog.setTitle(message);
                            ListView listView = view1.findViewById(R.id.listView1);
                            listView.setAdapter(new SpinnerAdapter(getMyActivity(), help_show_list));
                            listView.setOnItemClickListener((parent, view, position, id) -> {
                                alertDialog.dismiss();
                                HelpPdf sel_object = help_pdf_list.get(position);
                                try {
                                    // Builds the document address from the stored link with spaces
                                    // encoded as %20 and saves it via SharedPrefUtil before
                                    // HelpInfo replaces this fragment. A failure while building it
                                    // is printed, and the switch still happens.
                                    String task_url = "https://portal.example/frontend/web/" + sel_object.getDocument_link().replaceAll(" ", "%20");
                                    SharedPrefUtil.sethelpurl(getActivity(), task_url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                HelpInfo someFragment = new HelpInfo();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, someFragment).addToBackStack(null).commit();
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
                // Validates and checks the agreement, then joins attachment names into
                // strFileNames, e.g. "a.jpg,b.pdf,". It then snapshots pdfSource and starts
                // GeneratePDF.
                if (ValidateFields() == 1) {
                    if (cb_agree_SB10.isChecked()) {
                        sb_file.setLength(0);
                        for (AttachedFileModule appModel_prop : attachedFileList) {
                            String file_string = appModel_prop.getFileName();
                            sb_file.append(file_string);
                            sb_file.append(",");
                        }
                        strFileNames = sb_file.toString();
                        // Taken before generation starts, so the snapshot matches exactly what
                        // generatePdfSend is about to read.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.edt_date:
                // Hides the keyboard so the date dialog is not covered.
                hideKeyboard(v);
                selectDatePicker(getActivity(), vivah_date);
                break;

            case R.id.tv_application_date_SB10:
                hideKeyboard(v);
                selectDatePicker(getActivity(), ApplicationDate_SB10);
                break;

        }
    }
    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Opens a date dialog preset to today; the action value decides which field receives the
     * result.
     */
    private void selectDatePicker(Context context, final int action) {
        Calendar mcurrentDate = Calendar.getInstance();
        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear,
                                  int selectedmonth, int selectedday) {
                // DatePicker months are zero-based like Calendar's, so selectedmonth goes in
                // unchanged.
                final Calendar cal = Calendar.getInstance();

                cal.set(Calendar.YEAR, selectedyear);
                cal.set(Calendar.MONTH, selectedmonth);
                cal.set(Calendar.DAY_OF_MONTH, selectedday);
                switch (action) {
                    case ApplicationDate_SB10:
                        // Stores the application date as yyyy-MM-dd and shows it after conversion
                        // by AppUtils, replacing the default set by getCurrentDate.
                        strApplicationDate_SB10 = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                        tv_application_date_SB10.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB10));
                        break;
                    case vivah_date:
                        // The PDF and UploadForm use edt_date's displayed text, not this
                        // yyyy-MM-dd value.
                        strVivahDate = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");

                        edt_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strVivahDate));
                        break;
                }
            }
        }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                mcurrentDate.get(Calendar.DAY_OF_MONTH));
        mDatePicker.show();
    }
    /**
     * Copies every input into its field, then checks them in a fixed order and stops at the first
     * failure. A failure shows an error on the field where possible, adds a toast and returns 0; 1
     * means all passed. Only emptiness is checked, except that email must also match the
     * platform's email pattern. Only email is trimmed, so spaces alone pass the other checks. The
     * mobile number and the child choice are not checked.
     */
    private int ValidateFields() {
        strEmail = ed_email.getText().toString().trim();
        strBank = ed_bank_name.getText().toString();
        strBranch = ed_branch_name.getText().toString();
        strAc = ed_ac_no.getText().toString();
        strDesc = ed_description_SB10.getText().toString();
        strIFS=ed_ifsc.getText().toString();
        strDate=edt_date.getText().toString();
        strMonth=edt_Month.getText().toString();
        strhospitalname=edt_hospitalName.getText().toString();
         if (TextUtils.isEmpty(strDate)) {
            edt_date.setError(getMyActivity().getString(R.string.enter_date));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_date), Toast.LENGTH_SHORT).show();
            return 0;
        }
        else if (TextUtils.isEmpty(strMonth)) {
            edt_Month.setError(getMyActivity().getString(R.string.enter_month));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_month), Toast.LENGTH_SHORT).show(); return 0; }
        else if (TextUtils.isEmpty(strhospitalname)) {
            edt_hospitalName.setError(getMyActivity().getString(R.string.hospital_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.hospital_name), Toast.LENGTH_SHORT).show(); return 0; }
        else if (TextUtils.isEmpty(strIFS)) {
            ed_ifsc.setError(getMyActivity().getString(R.string.enter_ifs_code));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show(); return 0; }
        else if (TextUtils.isEmpty(strBranch)) {
            ed_branch_name.setError(getMyActivity().getString(R.string.enter_branch_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show(); return 0; }
        else if (TextUtils.isEmpty(strBank)) {
            ed_bank_name.setError(getMyActivity().getString(R.string.enter_bank_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show(); return 0; }
        else if (TextUtils.isEmpty(strAc)) {
            ed_ac_no.setError(getMyActivity().getString(R.string.enter_acc_no));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show(); return 0; }
        else if (TextUtils.isEmpty(strDesc)) {
            ed_description_SB10.setError(getMyActivity().getString(R.string.description_cant_be_empty));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.description_cant_be_empty), Toast.LENGTH_SHORT).show(); return 0; }
        else if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_LONG).show();
            return 0;
        } else if (TextUtils.isEmpty(strEmail)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        else if (!isValidEmail(strEmail)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    /**
     * Returns false for null or empty input; otherwise returns whether Patterns.EMAIL_ADDRESS
     * matches the whole text.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Closes a stream or cursor if one was opened; an IOException on close is printed and not
     * rethrown.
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
     * Builds a newline-separated fingerprint of what the PDF prints: the application date, nine
     * text fields, the two radio states joined as e.g. "truefalse", and each attachment name.
     * Equal fingerprints mean the PDF still shows the current entries.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder(strApplicationDate_SB10).append('\n');
        // The description field is not in this list. The PDF does not print it, so editing it does
        // not force a new PDF.
        for (EditText e : new EditText[]{edt_date, edt_Month, edt_hospitalName, ed_email, ed_bank_name, ed_branch_name, ed_ifsc, ed_ac_no, edt_mobile_no_sb10}) {
            sb.append(e.getText()).append('\n');
        }
        sb.append(rdoFirstchild.isChecked()).append(rdoSecondchild.isChecked()).append('\n');
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }
    /**
     * Posts the form with a blocking progress dialog. Any response other than success "1" shows
     * the server's message. A successful response shows the transaction id and leaves the screen
     * once OK is pressed. A parse failure or a network error shows a generic message.
     */
    private void UploadForm() {
        // The blocking dialog stays up until one of the listeners below dismisses it.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_poshan_aahar.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("mPolice_LOG" + response);
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("mPolice_LOG\t" + response);
                            // getString throws when a key is missing, which lands in the catch and
                            // shows the generic error.
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                JSONObject jObjData = jsonObject.getJSONObject("data");
                                // optString yields an empty id rather than failing when data lacks
                                // transaction_id.
                                final String transaction_id = jObjData.optString("transaction_id");
                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                builder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transaction_id);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Closing the dialog leaves the form by going back in the
                                        // host activity.
                                        getMyActivity().onBackPressed();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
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
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // The dialog is dismissed first; the toast is skipped when the fragment is
                        // no longer attached.
                        if (getMyActivity() == null) return;
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                // The form is identified to the server as "sb_10".
                params.put("app_form_id", "sb_10");
                //  SB 10 Data//
                params.put("description", strDesc);
                params.put("app_date", strApplicationDate_SB10);
                params.put("accept_flag", acceptFlag);
                params.put("bank_name", strBank);
                params.put("bank_branch_name", strBranch);
                params.put("account_number", strAc);
                params.put("ifs_code", strIFS);
                params.put("hospital_name", edt_hospitalName.getText().toString().trim());
                params.put("marriage_date", edt_date.getText().toString().trim());
                params.put("month", edt_Month.getText().toString().trim());

                // "child" is left out of the request when neither radio button is checked.
                if(rdoFirstchild.isChecked())
                {
                    params.put("child",  "First child");
                }
                else if(rdoSecondchild.isChecked())
                {
                    params.put("child",  "Second child");
                }


                // Validation guarantees a non-empty email by now, so the empty-string branch only
                // matters if this runs without it.
                if (strEmail != null && !strEmail.equalsIgnoreCase("")) {
                    params.put("email", strEmail);
                } else {
                    params.put("email", "");
                }

                // Sends the attachments in list order as a JSON array string, e.g.
                // [{"attachment":"a.jpg","base64":"..."}].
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
                // Reads the generated PDF whole into memory and encodes it; Base64.DEFAULT inserts
                // line breaks in the output.
                FileInputStream fileInputStreamReader = null;
                try {
                    fileInputStreamReader = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The buffer is sized from the file length at this moment, cast to int.
                byte[] bytes = new byte[(int) pdfFile.length()];
                try {
                    fileInputStreamReader.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                closeQuietly(fileInputStreamReader);
                pdfbase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);
                System.out.println("mPolice_LOG" + "https://portal.example/hrms_webservices/twenty_ten/welfare_poshan_aahar.php" + "?" + params.toString());
                return params;

            }
        };
        // Queued on the app-wide Volley queue held by ApplicationData.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Checks and requests permissions every time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkAndRequestPermissions();
    }
    /**
     * Collects which of the five permissions are not yet granted and asks for them in one prompt
     * through the activity, with request code 1. Nothing is requested when all are granted.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
        };
        List<String> permissionsNeeded = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(perm);

            }
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getMyActivity(), permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
        }
    }
    /**
     * Continues an action that was waiting for a prompt raised with requestPermissions from
     * showMenu. Only the first result is checked. For the camera prompt that is CAMERA, and for
     * the storage prompts it is READ_EXTERNAL_STORAGE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its photo to temp.jpg, which onActivityResult later
                        // decodes via filepath. Above Q the file lives in the app's external files
                        // directory.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/temp.jpg");
                        }
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The FileProvider authority used here is the app's package name.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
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
                    // After a grant, the gallery opens with ACTION_PICK on MediaStore images,
                    // while showMenu uses ACTION_GET_CONTENT. Both return under
                    // REQUEST_GALLERY_PHOTO and go through AsyncTaskAttachFile.
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(galleryIntent, REQUEST_GALLERY_PHOTO);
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
     * Shows a full-width dialog with document, camera and gallery choices. Each choice either asks
     * for missing permissions, leaving the launch to onRequestPermissionsResult, or starts its
     * picker directly; the dialog is dismissed either way. Below API 30, storage permissions are
     * checked; from API 30, documents and gallery launch without checks.
     */
    private void showMenu() {
        Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        Window window = dialog.getWindow();
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        ImageButton doc = dialog.findViewById(R.id.attachment_document);
        ImageButton photo = dialog.findViewById(R.id.attachment_camera);
        ImageButton gallery = dialog.findViewById(R.id.attachment_gallery);
        doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 30, storage access must be granted before the chooser opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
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
        photo.setOnClickListener(view -> {
            // Below API 30, camera and both storage permissions must be granted; otherwise all
            // three are requested together.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CAMERA_PERMISSION_REQUEST_CODE);

                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            file = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        // Makes sure the target directory exists before the camera is told to
                        // write into it.
                        file.mkdirs();
                        filepath = new File(file.getAbsolutePath() + "/temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }

                }
            } else {

                // API 30 and above checks only CAMERA.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                CAMERA_PERMISSION_REQUEST_CODE);

                    } else {
                        try {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                file = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                            }
                            file.mkdirs();
                            filepath = new File(file.getAbsolutePath() + "/temp.jpg");
                            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                            startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                        } catch (ActivityNotFoundException anfe) {
                            //display an error message
                            String errorMessage = "No activity found to open this attachment.";
                            Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }
                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            file = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        file.mkdirs();
                        filepath = new File(file.getAbsolutePath() + "/temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }


            }
            dialog.dismiss();
        });
        gallery.setOnClickListener(view -> {
            // Gallery picks below API 30 need both storage permissions; otherwise the picker opens
            // right away.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                    pickPhoto.setType("image/*");
                    pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
                }
            } else {
                Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                pickPhoto.setType("image/*");
                pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
            }
            dialog.dismiss();
        });

        dialog.show();
    }
    /**
     * Opens a chooser for any openable file, narrowed by EXTRA_MIME_TYPES to text, PDF, Word,
     * Excel, PowerPoint and OpenDocument types. CATEGORY_OPENABLE limits it to content that
     * openInputStream can read. The pick returns under REQUEST_DOC.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");

        String[] mimetypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword",
                "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            // Shown when no app can handle the chooser intent.
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Copies a picked content Uri into a local Attachment folder on a worker thread. Then, on the
     * main thread, it reads the copy back, base64-encodes it and appends it to attachedFileList.
     * The result travels through the attachedFile field rather than the task's return value.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri = returnUri;
        }

        /**
         * A non-cancelable dialog blocks the form while the copy runs.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Null when the Uri had no queryable display name or resolveAttachmentFile rejected
            // the name.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String name = attachedFile.getName();//it will be your selected file's name
            FileInputStream fileInputStreamReader = null;
            try {
                fileInputStreamReader = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // An empty copy, e.g. when reading the source failed, is reported as a missing file
            // and not attached.
            int n = (int) attachedFile.length();
            byte[] bytes = new byte[n];
            if (n > 0) {
                try {
                    fileInputStreamReader.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                closeQuietly(fileInputStreamReader);
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule appModel_attach = new AttachedFileModule();
                appModel_attach.setFileName(name);
                appModel_attach.setBase64(attachment_base64);
                appModel_attach.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(appModel_attach);
                // Pushes the list to the view model so it survives the view being rebuilt.
                fileViewModel.setFiles(attachedFileList);
                tv_attached_count_SB10.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count_SB10.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rv_feed_docs.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
                rv_feed_docs.setLayoutManager(linearLayoutManager);
                feedDocAdapter.notifyDataSetChanged();

                pDialog.dismiss();
            } else {
                closeQuietly(fileInputStreamReader);
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();

            }

        }

        @Override
        protected String doInBackground(String... aurl) {

            // Queries the content's metadata to find its display name; the cursor is moved to its
            // first row before the name is read.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            // Look up the display name of the picked content.
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            InputStream in = null;
            try {
                // The copy goes to Pictures/Attachment under public storage, or under the app's
                // own Pictures directory on versions above N.
                File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    rootDir = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                rootDir.mkdirs();

                // Reset first so a failed lookup never leaves the previous pick's file in place.
                attachedFile = null;
                if (returnCursor != null) {
                    attachedFile = resolveAttachmentFile(rootDir, returnCursor.getString(nameIndex));
                }
                in = getMyActivity().getContentResolver().openInputStream(returnUri);

                OutputStream out = null;
                try {
                    if (attachedFile != null) {
                        out = new FileOutputStream(attachedFile);
                    }

                    // Transfer bytes from in to out
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        if (out != null) {
                            out.write(buf, 0, len);
                        }
                    }
                    if (out != null) {
                        out.flush();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed whatever happened, through closeQuietly.
                closeQuietly(returnCursor);

                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

            // The return value is unused; onPostExecute reads attachedFile instead.
            return null;
        }

        /**
         * Keeps only the last path segment of the display name and places it in rootDir, so
         * "../docs/a.pdf" becomes rootDir/a.pdf. The canonical-path check then rejects anything
         * still resolving outside rootDir. A null name, a rejected path or an IOException gives
         * null. A second pick with the same name reuses the same file.
         */
        private File resolveAttachmentFile(File rootDir, String displayName) {
            if (displayName == null) {
                return null;
            }
            try {
                File candidate = new File(rootDir, new File(displayName).getName());
                String basePath = rootDir.getCanonicalPath() + File.separator;
                if (!candidate.getCanonicalPath().startsWith(basePath)) {
                    return null;
                }
                return candidate;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE) {
            // A cancelled camera capture leaves the list unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Names the photo "WEL_10_", then the ddMMyyyy_HHmmss timestamp, an underscore, a
                // random number from 0 to 9999 and ".jpg", e.g. WEL_10_<timestamp>_4821.jpg. Two
                // captures in the same second therefore rarely share a name.
                Random generator = new Random();
                int n = 10000;
                n = generator.nextInt(n);

                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                currentDateandTime = "WEL_10_" + currentDateandTime + "_" + n + ".jpg";

                File rootDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    rootDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", currentDateandTime);
                }
                rootDir.mkdirs();
                // The saved photo goes into the mpolice folder of the app's external files
                // directory; any existing entry at that path is deleted first.
                File file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", currentDateandTime);
                if (file.exists()) {
                    file.delete();
                }
                picturePath = file.getAbsolutePath();
                // Decodes the captured temp.jpg and processes it with Utility.createImage. It then
                // adds a copy to the device's image library titled with the current time in
                // milliseconds, and writes a JPEG at quality 90 to the named file.
                Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                bitmap = Utility.createImage(bitmap);

                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");

                FileOutputStream oStream = null;
                try {
                    oStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, oStream);
                    oStream.flush();
                    oStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(oStream);
                }


                AttachedFileModule appModel_attach = new AttachedFileModule();
                FileInputStream fileInputStreamReader = null;
                try {
                    fileInputStreamReader = new FileInputStream(file.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Reads the saved file back and encodes it the same way as picked attachments; an
                // empty file is skipped without a message.
                int fileLength = (int) file.length();
                byte[] bytes = new byte[fileLength];
                if (fileLength > 0) {
                    try {
                        fileInputStreamReader.read(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    closeQuietly(fileInputStreamReader);
                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    appModel_attach.setFileName(currentDateandTime);
                    appModel_attach.setBase64(attachment_base64);
                    appModel_attach.setFilePath(file.getAbsolutePath());
                    attachedFileList.add(appModel_attach);
                    fileViewModel.setFiles(attachedFileList);
                    tv_attached_count_SB10.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attached_count_SB10.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    rv_feed_docs.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
                    rv_feed_docs.setLayoutManager(linearLayoutManager);
                    feedDocAdapter.notifyDataSetChanged();
                } else {
                    closeQuietly(fileInputStreamReader);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_GALLERY_PHOTO) {
            try {
                Uri selectedImage = data.getData();
                AsyncTaskAttachFile obj = new AsyncTaskAttachFile(selectedImage);
                obj.execute();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_DOC) {
            try {
                Uri selectedImage = data.getData();
                AsyncTaskAttachFile obj = new AsyncTaskAttachFile(selectedImage);
                obj.execute();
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

        // Submit stays disabled until a PDF has been generated. UploadForm reads pdfFile, so the
        // button is only re-enabled here once pdfFile has been set.
        if (pdfFile != null) {
            bt_li_submit_SB10.setEnabled(true);
            bt_li_submit_SB10.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }
    /**
     * Writes the form as an A4 iText document into mPolice/mpolicePDF. Every line is drawn by
     * Android text layout into a bitmap through textAsBitmap, compressed and added as an image, so
     * the PDF holds pictures of text rather than text. Any exception closes the output stream and
     * sets pdfFile to null, which GeneratePDF checks.
     */
    private void generatePdfSend() {
        // A stored buckle value of "null" would print as " (null )", so it is blanked here.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        FileOutputStream pdfOutputStream = null;
        try {
            Document document = new Document();
            document.open();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            // Below N the folder sits under the storage root; above N it sits under the app's
            // external files directory.
            String outpath = Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/";
            File rootDir = new File(outpath);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                outpath = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/";
                rootDir = new File(outpath);
                rootDir.mkdirs();
            } else {
                rootDir.mkdirs();
            }
            // Named by the current timestamp in yyyyMMdd_HHmmss form, so each press writes a new
            // file and pdfFile points to the latest.
            String fileName = currentDateandTime + ".pdf";
            pdfFile = new File(rootDir, fileName);
            pdfOutputStream = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, pdfOutputStream);
            // The font from assets is only set as the paragraph font; the visible text comes from
            // images.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf", BaseFont.IDENTITY_H, true);
            BaseColor myColor = new BaseColor(0, 0, 0);
            Font myfont = new Font(bf, 20, Font.UNDERLINE, myColor);
            document.open();
            // add line here
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            // Each line follows the same steps: render with textAsBitmap, pass through
            // Bitmap.createBitmap, compress as JPEG at quality 100 into a fresh stream, and load
            // the bytes with Image.getInstance.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The date header uses text size 50, against 12 for body lines. It sits in the
            // right-hand cell of a two-column table weighted 228 to 60, with an empty left cell.
            Bitmap bitmap = textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB10), 50, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());

            PdfPTable table = new PdfPTable(2);
            table.setTotalWidth(288);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{228, 60});

            PdfPCell cell1 = new PdfPCell();
            cell1.setBorder(Rectangle.NO_BORDER);

            PdfPCell cell2 = new PdfPCell();
            cell2.addElement(image);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setBorder(Rectangle.NO_BORDER);

            table.addCell(cell1);
            table.addCell(cell2);

            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_RIGHT);
            paragraph.trim();
            paragraph.setFont(myfont);
            paragraph.add(table);

            document.add(paragraph);

            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap(getMyActivity().getString(R.string.prati), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);

            stream = new ByteArrayOutputStream();
            // Addressee title chosen by the type flag, the same choice made in onCreateView.
            bitmap = textAsBitmap("               " + getMyActivity().getString(Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? R.string.police_adhikshak : R.string.police_ayukt) + ",", 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);

            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,", 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph.add(image);
            document.add(paragraph);

            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               " + getMyActivity().getString(R.string.subject_SB10), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);

            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               " + getMyActivity().getString(R.string.sub_SB10), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);

            stream = new ByteArrayOutputStream();
            // Applicant line: the name, the sevarth id and the designation, each of the last two
            // in parentheses, then the buckle suffix.
            bitmap = textAsBitmap("               " + getMyActivity().getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") (" + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo, 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);

            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               " + getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity()), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);


            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               "+getMyActivity().getString(R.string.enter_date)+"                         "+edt_date.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);

            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               "+getMyActivity().getString(R.string.enter_month)+"                         "+edt_Month.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);



            stream = new ByteArrayOutputStream();

            // The child line is added only when one radio button is checked; with neither checked,
            // the bitmap stays null and the block is skipped.
            if(rdoFirstchild.isChecked()) {

                bitmap = textAsBitmap("               child                         पाहिले अपत्य", 12, 4, 200);
            }
            else if(rdoSecondchild.isChecked())
            {

                bitmap = textAsBitmap("               child                         दुसरे अपत्य", 12, 4, 200);
            }
            else
            {
                bitmap = null;
            }


            if (bitmap != null) {
                bitmap = Bitmap.createBitmap(bitmap);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                image = Image.getInstance(stream.toByteArray());

                paragraph = new Paragraph();
                paragraph.setAlignment(Paragraph.ALIGN_LEFT);

                paragraph.add(image);
                document.add(paragraph);
            }


            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               "+getMyActivity().getString(R.string.please_enter_hospital_name)+"                         "+edt_hospitalName.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);
            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               ई-मेल आयडी                         "+ed_email.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);
            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               "+getMyActivity().getString(R.string.bank_name)+"                         "+ed_bank_name.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);
            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               "+getMyActivity().getString(R.string.branch_name)+"                       "+ed_branch_name.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);
            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               आय एफ एस सी कोड       "+ed_ifsc.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);
            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               "+getMyActivity().getString(R.string.acc_no)+"                      "+ed_ac_no.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);
            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap("               "+getMyActivity().getString(R.string.mobile_num)+"                      "+edt_mobile_no_sb10.getText().toString(), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);
            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap(getMyActivity().getString(R.string.mahodya), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_LEFT);

            paragraph.add(image);
            document.add(paragraph);
            stream = new ByteArrayOutputStream();
            // Fixed body paragraph with the city, police station and designation inserted; it is
            // added justified.
            bitmap = textAsBitmap("               वरील विषय व संधर्भान्वये विनंती अर्ज सादर करते, ममाझी नेमणूक जिल्हा "+SharedPrefUtil.getcityname(getMyActivity())+"  शाखा "+SharedPrefUtil.getPoliceStation(getMyActivity())+"  असा असुन सध्या मी "+SharedPrefUtil.getDesignation(getMyActivity())+"  या पदावर कार्यरत आहे. तसेच मी पोलीस कल्याण निधीचे  सभासद आहे. मला झालेले पहिले अपत्य हे मुलगी आहे. \n तरी वरील संदर्भीय तरतुदीनुसार रु. ५०००/- विशेष पोषण आहार अनुदान मंजूर होणेस विनंती आहे.", 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = Image.getInstance(stream.toByteArray());

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            paragraph.add(image);
            document.add(paragraph);
            document.add(Chunk.NEWLINE);
            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            stream = new ByteArrayOutputStream();
            // Drops the trailing comma, so "a.jpg,b.pdf," becomes "a.jpg,b.pdf". This relies on at
            // least one attachment, which ValidateFields ensures before the PDF button starts
            // generation. This line is compressed as PNG.
            bitmap = textAsBitmap("               संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1), 12, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = Image.getInstance(stream.toByteArray());
            paragraph.add(image);
            document.add(paragraph);
            document.add(Chunk.NEWLINE);

            paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_RIGHT);
            stream = new ByteArrayOutputStream();
            // Closing block at text size 26, one item per line: name, designation with buckle
            // suffix, mobile, deputed unit and city.
            bitmap = textAsBitmap("सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity()), 26, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image image1 = Image.getInstance(stream.toByteArray());
            image1.setAlignment(Paragraph.ALIGN_RIGHT);

            stream = new ByteArrayOutputStream();
            bitmap = textAsBitmap(getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police), 26, 4, 200);
            bitmap = Bitmap.createBitmap(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image image2 = Image.getInstance(stream.toByteArray());
            // Two equal columns: the left holds the from line and the right the closing block.
            // Four empty borderless cells follow and fill two more rows.
            PdfPTable table2 = new PdfPTable(2);
            table2.setTotalWidth(288);
            table2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table2.setWidthPercentage(100);
            table2.setWidths(new float[]{1, 1});

            PdfPCell cell12 = new PdfPCell();
            cell12.setBorder(Rectangle.NO_BORDER);
            cell12.setPadding(0);
            cell12.addElement(image2);

            PdfPCell cell2_2 = new PdfPCell();
            cell2_2.addElement(image1);
            cell2_2.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell2_2.setBorder(Rectangle.NO_BORDER);

            PdfPCell cell_one3 = new PdfPCell();
            PdfPCell cell_two4 = new PdfPCell();
            cell_one3.setBorder(Rectangle.NO_BORDER);
            cell_two4.setBorder(Rectangle.NO_BORDER);
            cell_one3.setPadding(0);
            cell_one3.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);

            table2.addCell(cell12);
            table2.addCell(cell2_2);
            table2.addCell(cell_two4);
            table2.addCell(cell_two4);
            table2.addCell(cell_one3);
            table2.addCell(cell_two4);
            paragraph.add(table2);
            paragraph.trim();
            document.add(paragraph);

            // Closing the document finishes writing the PDF; pdfFile stays set, which tells
            // GeneratePDF the run succeeded.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(pdfOutputStream);
            pdfFile = null;
        }
    }
    /**
     * Renders text to a white bitmap with black, bold, default-typeface letters at the given size.
     * StaticLayout wraps at 540 pixels with line spacing of 2.0 times plus 2, and the bitmap takes
     * exactly the layout's width and height, so longer text yields a taller image.
     */
    public Bitmap textAsBitmap(String text, float textSize, float paddingPx, int newLinePadding) {
        TextPaint tp = new TextPaint();
        tp.setTextSize(textSize);
        tp.setAntiAlias(true);
        tp.setColor(Color.BLACK);
        tp.setStrokeJoin(Paint.Join.ROUND);
        tp.setStrokeWidth(20f);
        tp.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        float baseline = -tp.ascent(); // ascent() is negative
        // A paragraph that needs three lines at size 12 produces a 540-pixel-wide bitmap three
        // spaced lines tall; an embedded "\n" starts a new line.
        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), tp, 540, Layout.Alignment.ALIGN_NORMAL, 2.0f, 2.0f, false);
        Bitmap image = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 5, 5, null);
        mTextLayout.draw(canvas);


        return image;
    }
    /**
     * Builds the PDF off the main thread, then, once a PDF was written, enables submit and offers
     * to open the file.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            // Blocking dialog shown on the main thread before the worker begins.
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A failed run leaves submit disabled with the orange background and shows the generic
            // error.
            if (pdfFile == null) {
                bt_li_submit_SB10.setEnabled(false);
                bt_li_submit_SB10.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            // A successful run enables submit and offers to open the PDF.
            bt_li_submit_SB10.setEnabled(true);
            bt_li_submit_SB10.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Shares the PDF through FileProvider, using
                            // ApplicationData.PACKGE_NAME as the authority, with read permission
                            // granted to the viewer.
                            i.setDataAndType(FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile), "application/pdf");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intent intent = Intent.createChooser(i, "Open File");
                            try {
                                // Request code 100 is not handled in onActivityResult, so
                                // returning from the viewer has no effect here.
                                startActivityForResult(intent, 100);
                                dialog.dismiss();
                            } catch (ActivityNotFoundException e) {
                                dialog.dismiss();
                                Toast.makeText(getActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog aDialog = builder.create();
            aDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread. generatePdfSend reads the form views and preferences from
            // here, and its outcome is read back through pdfFile.
            generatePdfSend();
            return null;
        }
    }
}
