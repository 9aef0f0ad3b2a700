/*
 * Collects an application with a child's name, two dates, child order, bank details, email, a
 * description and attachments, renders it as a Devanagari PDF letter, and posts everything to a
 * web service with Volley. Attachments come from the camera, the gallery or a document picker.
 * Each one is written or copied into app storage, Base64-encoded into an AttachedFileModule, and
 * kept both in attachedFileList and in an activity-scoped FileViewModel so it survives view
 * rebuilds. The PDF button validates the fields, snapshots the inputs into pdfSource and runs
 * GeneratePDF, whose success enables submit. Submit validates again, refuses inputs changed since
 * that snapshot, and then UploadForm sends the fields, the attachments and the Base64 PDF.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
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
 * Implements View.OnClickListener so one onClick switch on view id handles submit, help, attach,
 * PDF generation and the three date fields.
 */
public class SadrudhBalikaFragment extends Fragment implements View.OnClickListener{

    /**
     * Request codes passed to requestPermissions from showMenu. onRequestPermissionsResult
     * switches on them to resume the document, gallery or camera flow once the user answers.
     */
    private final static int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private final static int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private final static int CAMERA_PERMISSION_REQUEST_CODE = 151;
    /**
     * REQUEST_DOC and REQUEST_GALLERY_PHOTO results both go through AsyncTaskAttachFile in
     * onActivityResult, so picked documents and picked images are copied and encoded the same way.
     */
    private static final int REQUEST_DOC = 2222;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * Result code for the capture intent, which writes the full-size photo into the file held in
     * filepath before onActivityResult decodes it.
     */
    private static final int CAMERA_CAPTURE = 103;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private Button bt_li_submit_SB9;
    private String strDesc;
    /**
     * The date picker sets this to yyyy-MM-dd, but ValidateFields later overwrites it with the
     * displayed text of edt_date. strBirthDate is handled the same way.
     */
    private String strMarriedDate;
    /**
     * Sent as accept_flag. It starts at "0" and is set to "1" only in the submit branch, after the
     * agree box has been checked and just before UploadForm runs.
     */
    private String acceptFlag = "0";
    private TextViewVerdana tv_application_date_SB9,tv_applicant_post_SB9,tv_polce_station_name_SB9,tv_attached_count_SB9,
            tv_dist, tv_post_SB9, tv_subunit, ED_yours_SB9, tv_dist_SB9;
    private EditTextVerdana ed_description_SB9;
    private CheckBox cb_agree_SB9;
    private LeaveFormDocAdapter feedDocAdapter;
    /**
     * Shared between the two steps of AsyncTaskAttachFile. doInBackground sets it to the local
     * copy, or to null when the content query returned no cursor, and onPostExecute reads that
     * value to decide whether anything is attached.
     */
    private File attachedFile;
    /**
     * Parallel lists filled from one help response. Index i of help_show_list is the label shown
     * in the dialog, and index i of help_pdf_list is the entry opened when that row is tapped.
     */
    private ArrayList<HelpPdf> help_pdf_list;
    private ArrayList<String> help_show_list;
    /**
     * Obtained from the activity scope in onCreate, so its file list outlives this fragment's
     * view. onCreateView restores attachments from it, each add pushes the list into it, and
     * onDestroy clears it.
     */
    FileViewModel fileViewModel;
    /**
     * Attachments in the order they were added, each with a name, Base64 content and local path.
     * The adapter, validation, pdfInputs, the PDF's attachment line and the upload's welfare_array
     * all read this same list.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private String attachment_base64;
    /**
     * Target for the camera's EXTRA_OUTPUT. It is set just before the capture intent starts and
     * decoded when the result arrives.
     */
    private File filepath;
    private String picturePath, _strMainPath;
    private String fname;
    /**
     * The last PDF written by generatePdfSend, or null after a failed write. onResume and
     * GeneratePDF enable submit only when it is non-null, and UploadForm reads its bytes.
     */
    private File pdfFile;
    /**
     * Rebuilt on each PDF request as name1,name2, with a trailing comma. strFileNames keeps a
     * snapshot of it, and generatePdfSend trims the last character.
     */
    private StringBuilder sb_file;
    /**
     * buckleNo is either empty or the stored value wrapped as " (value )", and it is appended
     * after the designation in the header and in the PDF. mobile is the stored phone number or
     * empty.
     */
    private String strFileNames, buckleNo, mobile;
    private RecyclerView rv_feed_docs;
    private String pdfbase64;
    private EditTextVerdana edt_name, edt_date, edt_birthDate;
    private EditText ed_email;
    private EditTextVerdana ed_bank_name, ed_branch_name, ed_ac_no, ed_ifsc;
    private String strName, strBank, strBranch, strAc, strIFS;
    private String strEmail, strBirthDate;
    private String strApplicationDate_SB9;
    /**
     * Snapshot from pdfInputs taken when the PDF was requested. Submit compares a fresh snapshot
     * with it and refuses when they differ. It stays null until the first PDF request.
     */
    private String pdfSource;
    /**
     * Selectors passed to selectDatePicker. They are final fields with constant initialisers, so
     * they are compile-time constants and can serve as case labels inside onDateSet.
     */
    private final int ApplicationDate_SB9 = 0;
    private final int mariedDate = 1;
    private final int BirthDate = 2;
    RadioButton rdoFirstchild, rdoSecondchild;

    public SadrudhBalikaFragment() {
        // Required empty public constructor
    }
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to requireActivity, so each time this fragment is recreated within the same
        // activity it gets the same FileViewModel instance and its stored files.
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_sadrudh_balika);
        // The fragment must be created with an arguments bundle, since a missing bundle throws
        // here. A missing "refer" key only leaves the reference text empty.
        String refer = getArguments().getString("refer");
        TextViewVerdana tv_reference_number = view.findViewById(R.id.tv_reference_sb9);
        tv_reference_number.setText(refer);
        initView(view);
        // Starts at the external storage root and, above API 29, is replaced by the app-specific
        // external files folder.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // This restore must come after initView, because initView resets attachedFileList to a new
        // empty list. When the fragment returns from the back stack, for example after HelpInfo,
        // the view is rebuilt while the activity-scoped model still holds the earlier attachments,
        // and they replace that empty list here.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }
        TextViewVerdana police = view.findViewById(R.id.tv_police);
        // Type flag "R" selects one heading string and any other value selects the other.
        // generatePdfSend makes the same choice for the addressee line of the PDF.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            police.setText(getString(R.string.police_adhikshak) +",\n"+ SharedPrefUtil.getcityname(getMyActivity()));
        } else {
            police.setText(getString(R.string.police_ayukt) +",\n"+ SharedPrefUtil.getcityname(getMyActivity()));
        }
        // getCurrentDate also sets strApplicationDate_SB9. pdfInputs, generatePdfSend and
        // UploadForm rely on that value being set before any date is picked.
        tv_application_date_SB9.setText(getCurrentDate());
        tv_polce_station_name_SB9.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        ED_yours_SB9.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        tv_subunit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        tv_post_SB9.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        tv_dist_SB9.setText(SharedPrefUtil.getcityname(getMyActivity()));
        tv_dist.setText(SharedPrefUtil.getcityname(getMyActivity()));
        Button bt_help = view.findViewById(R.id.bt_help_SB9);
        bt_help.setOnClickListener(this);
        // The stored email fills the field only when it is non-null, non-empty and not the literal
        // text "null" in any letter case. It is trimmed first.
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty() && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }
        // A stored buckle number of 123 gives buckleNo " (123 )", so the header line reads "Name
        // (Designation) (123 )".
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
        tv_applicant_post_SB9.setText(SharedPrefUtil.getFullUserName(getMyActivity()) + "  (" + SharedPrefUtil.getDesignation(getMyActivity()) + ")" + buckleNo);

        // Runs on every view build and binds an adapter to whatever list attachedFileList refers
        // to now. When the restore branch above already ran, this replaces that adapter with an
        // equivalent one over the same list.
        setAdapter();
        return view;

    }

    /**
     * Clearing here rather than in onDestroyView keeps attachments across back-stack view
     * rebuilds, and drops them once the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fileViewModel.clearData();
    }

    /**
     * Builds the attachment adapter over the current list instance. The adapter reports row taps
     * with a status string: "open" asks before opening the file at its stored path, and "delete"
     * asks before removing the entry. Any other status is ignored.
     */
    private void setAdapter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position, String status) {
                if (status.equals("open")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(attachedFileList.get(position).getFilePath());
                            FileOpen.openFile(getMyActivity(), file);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (status.equals("delete")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the entry at the position captured when the row was tapped.
                            // The label and list visibility then follow the new size: at zero the
                            // plain attachment label shows in black and the list is hidden,
                            // otherwise the count shows in green.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();
                            if (attachedFileList.size() < 1) {
                                tv_attached_count_SB9.setText(R.string.attachment);
                                tv_attached_count_SB9.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                rv_feed_docs.setVisibility(View.GONE);
                            } else if (attachedFileList.size() > 0) {
                                rv_feed_docs.setVisibility(View.VISIBLE);
                                tv_attached_count_SB9.setText("File Attached : " + attachedFileList.size());
                                tv_attached_count_SB9.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            }

                            Log.v("list", attachedFileList.toString() + attachedFileList.size());
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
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
     * Finds every view, wires the click listeners, and resets sb_file, the help lists and
     * attachedFileList. It must run before anything that reads those fields.
     */
    private void initView(View v) {
        sb_file = new StringBuilder();

        ed_ifsc = v.findViewById(R.id.ed_ifsc);
        rdoFirstchild = v.findViewById(R.id.rdoFirstchild);
        rdoSecondchild = v.findViewById(R.id.rdoSecondchild);

        edt_name = v.findViewById(R.id.edt_name);
        edt_date = v.findViewById(R.id.edt_date);
        edt_birthDate = v.findViewById(R.id.edt_birthDate);

        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        ed_bank_name = v.findViewById(R.id.ed_bank_name_SB9);
        ed_branch_name = v.findViewById(R.id.ed_branch_name_SB9);
        ed_ac_no = v.findViewById(R.id.ed_ac_no_SB9);
        ed_description_SB9 = v.findViewById(R.id.ED_description_SB9);
        tv_application_date_SB9 = v.findViewById(R.id.tv_application_date_SB9);
        tv_applicant_post_SB9 = v.findViewById(R.id.tv_applicant_post_SB9);
        tv_polce_station_name_SB9 = v.findViewById(R.id.tv_polce_station_name_SB9);

        ED_yours_SB9 = v.findViewById(R.id.ED_yours_SB9);
        tv_dist = v.findViewById(R.id.tv_dist);
        tv_post_SB9 = v.findViewById(R.id.tv_post_SB9);
        tv_subunit = v.findViewById(R.id.tv_subunit);
        tv_attached_count_SB9 = v.findViewById(R.id.tv_attached_count_SB9);
        cb_agree_SB9 =  v.findViewById(R.id.cb_agree_SB9);
        // The agree box starts checked, so the terms check in onClick fails only if the user
        // clears it.
        cb_agree_SB9.setChecked(true);
        tv_dist_SB9 = v.findViewById(R.id.tv_dist_SB9);
        Button bt_li_attachment_SB9 = v.findViewById(R.id.bt_li_attachment_SB9);
        bt_li_submit_SB9 = v.findViewById(R.id.bt_SB9_submit);
        bt_li_attachment_SB9.setOnClickListener(this);
        bt_li_submit_SB9.setOnClickListener(this);
        tv_application_date_SB9.setOnClickListener(this);
        // A fresh empty list on each view build. onCreateView may replace it straight afterwards
        // with the list saved in the view model.
        attachedFileList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = v.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutManager);

        ed_email = v.findViewById(R.id.ed_email);


        // Submit starts disabled and orange. It is enabled only after a PDF exists, in
        // GeneratePDF.onPostExecute or in onResume once pdfFile is set, because UploadForm reads
        // pdfFile and sends it as pdfbase64.
        bt_li_submit_SB9.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        bt_li_submit_SB9.setEnabled(false);

        Button bt_pdf = v.findViewById(R.id.bt_pdf);
        bt_pdf.setOnClickListener(this);

        edt_date.setOnClickListener(this);
        edt_birthDate.setOnClickListener(this);


    }


    /**
     * This also sets strApplicationDate_SB9 to today in yyyy-MM-dd, which UploadForm sends as
     * app_date. onCreateView calls it to set the initial application date. The returned value is
     * the converted display form.
     */
    public String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        Calendar c = Calendar.getInstance();
        strApplicationDate_SB9 = df.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB9);
    }

    /**
     * Casts the host to ActivityMain. It returns null once the fragment is detached, which the
     * Volley error listener checks before showing a toast.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Joins the inputs that the PDF shows and that can change on this screen: application date,
     * both radio states, eight text fields, and each attachment name, one per line. For example,
     * editing only the IFSC text after generating yields a different string, and so does removing
     * an attachment, so submit then asks for a new PDF.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder(strApplicationDate_SB9).append(rdoFirstchild.isChecked()).append(rdoSecondchild.isChecked()).append('\n');
        for (EditText e : new EditText[]{ed_email, edt_name, edt_date, edt_birthDate, ed_bank_name, ed_branch_name, ed_ac_no, ed_ifsc}) {
            sb.append(e.getText()).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_SB9_submit:
                // The checks run in order: network, field validation, agree box, and then the
                // stale-PDF comparison. Only when all of them pass is acceptFlag set and the form
                // uploaded.
                if(AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        if (cb_agree_SB9.isChecked()) {
                            // A difference from pdfSource means the generated PDF no longer shows
                            // what would be uploaded, so the user has to generate it again before
                            // submitting.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            acceptFlag = "1";
                            UploadForm();
                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                }else{
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_help_SB9:
                // Both lists are cleared first, so repeated presses do not append a second copy of
                // the help entries.
                help_show_list.clear();
                help_pdf_list.clear();
                // const_id tells the policy service which form's help to return. The listener gets
                // the parsed array and the raw string, and that string becomes the dialog title.
                final HashMap<String, String> params1 = new LinkedHashMap<>(1);
                params1.put("const_id", "sb_9");
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", params1, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] modelClass, String strResponse) {
                        // An empty response or a null first element is treated as no data, and a
                        // toast is shown instead of the list.
                        if (modelClass.length > 0 && modelClass[0] != null) {
                            for (HelpPdf pdf : modelClass) {
                                help_pdf_list.add(pdf);
                                help_show_list.add(pdf.getDocument_name());
                            }
                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            View view = inflater.inflate(R.layout.custom, null);
                            alertDialog.setView(view);
                            alertDialog.setTitle(strResponse);
                            ListView lv = view.findViewById(R.id.listView1);
                            lv.setAdapter(new SpinnerAdapter(getMyActivity(), help_show_list));

                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                    alertDialog.dismiss();
                                    HelpPdf pdf = help_pdf_list.get(position);
                                    try {
                                        // Spaces in the link become %20 before the URL is stored.
                                        // A null link throws inside the try and is only logged,
                                        // and the navigation below still runs.
                                        String url = "https://portal.example/frontend/web/" +   pdf.getDocument_link().replaceAll(" ","%20");
                                        SharedPrefUtil.sethelpurl(getMyActivity(), url);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // replace with addToBackStack destroys this fragment's view
                                    // but keeps the fragment, so pressing back calls onCreateView
                                    // again and the attachments return from the view model.
                                    HelpInfo fragment = new HelpInfo();
                                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment)
                                            .addToBackStack(null)
                                            .commit();
                                }
                            });

                            alertDialog.show();
                        } else
                            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String strError) {
                        Toast.makeText(getActivity(), strError, Toast.LENGTH_LONG).show();
                    }
                }, HelpPdf[].class);
                break;
            case R.id.bt_li_attachment_SB9:
                // The attach menu opens only while fewer than five files are attached, and each
                // menu action adds at most one file. At five, a non-cancelable dialog is shown
                // instead.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;

            case R.id.bt_pdf:
                // PDF generation requires the same validation and agree box as submit, so a PDF is
                // never built from fields that would fail those checks.
                if (ValidateFields() == 1) {
                    if (cb_agree_SB9.isChecked()) {
                        // Rebuild the attachment name list from the current attachments only
                        sb_file.setLength(0);
                        for (AttachedFileModule item : attachedFileList) {
                            String s = item.getFileName();
                            sb_file.append(s);
                            sb_file.append(",");
                        }
                        strFileNames = sb_file.toString();

                        // The snapshot is taken on the UI thread just before the task starts, from
                        // the same views that generatePdfSend then reads in the background.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_application_date_SB9:
                // These views are clicked rather than typed into, so the keyboard is hidden before
                // the picker opens.
                hideKeyboard(view);
                selectDatePicker(getMyActivity(), ApplicationDate_SB9);
                break;
            case R.id.edt_date:
                hideKeyboard(view);
                selectDatePicker(getActivity(), mariedDate);
                break;
            case R.id.edt_birthDate:
                hideKeyboard(view);
                selectDatePicker(getActivity(), BirthDate);
                break;
            default:
                break;
        }
    }
    /**
     * Hides the soft keyboard for the window that holds the given view. Flag 0 sets no extra
     * conditions on hiding.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getMyActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * Opens a picker that starts at today. On selection, the chosen day is formatted as yyyy-MM-dd
     * into the field chosen by i, and the matching view shows the form produced by
     * convertDateyyyymmddToddmmyyyy. Values of i other than 0, 1 and 2 change nothing.
     */
    private void selectDatePicker(Context getcontext, final int i) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getcontext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                String date;
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (i) {
                    // The application date keeps its yyyy-MM-dd form in strApplicationDate_SB9,
                    // and that form is sent unchanged as app_date.
                    case ApplicationDate_SB9:
                        date = AppUtils.formatDateForDisplay(calendar.getTime(), "yyyy-MM-dd");
                        strApplicationDate_SB9 = date;
                        tv_application_date_SB9.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB9));
                        break;
                    case mariedDate:
                        date = AppUtils.formatDateForDisplay(calendar.getTime(), "yyyy-MM-dd");
                        strMarriedDate = date;
                        edt_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strMarriedDate));
                        break;
                    case BirthDate:
                        date = AppUtils.formatDateForDisplay(calendar.getTime(), "yyyy-MM-dd");
                        strBirthDate = date;
                        edt_birthDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strBirthDate));
                        break;
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Returns 1 when every check passes and 0 at the first failure. The checks run in a fixed
     * order: name, marriage date, birth date, IFSC, branch, bank, account number, description, at
     * least one attachment, email present, email format. Each failing text field gets an error
     * marker and a toast, while the attachment and email failures only toast. It also refreshes
     * the str fields that UploadForm sends.
     */
    private int ValidateFields() {
        // Only the email is trimmed. The other values are taken as typed, so a field holding only
        // spaces passes the isEmpty checks below.
        strEmail = ed_email.getText().toString().trim();
        strBank = Objects.requireNonNull(ed_bank_name.getText()).toString();
        strBranch = Objects.requireNonNull(ed_branch_name.getText()).toString();
        strAc = Objects.requireNonNull(ed_ac_no.getText()).toString();
        strDesc = Objects.requireNonNull(ed_description_SB9.getText()).toString();
        strIFS = Objects.requireNonNull(ed_ifsc.getText()).toString();
        strIFS = Objects.requireNonNull(ed_ifsc.getText()).toString();
        strName = Objects.requireNonNull(edt_name.getText()).toString();
        // These overwrite the yyyy-MM-dd values from the picker with the displayed text of the two
        // date fields.
        strMarriedDate= Objects.requireNonNull(edt_date.getText()).toString();
        strBirthDate= Objects.requireNonNull(edt_birthDate.getText()).toString();


        if (TextUtils.isEmpty(strName)) {
            edt_name.setError(getMyActivity().getString(R.string.enter_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strMarriedDate)) {
            edt_date.setError(getMyActivity().getString(R.string.enter_date));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_date), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strBirthDate)) {
            edt_birthDate.setError(getMyActivity().getString(R.string.enter_birth_date));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_birth_date), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strIFS)) {
            ed_ifsc.setError(getMyActivity().getString(R.string.enter_ifs_code));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strBranch)) {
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
        } else if (TextUtils.isEmpty(strDesc)) {
            ed_description_SB9.setError(getMyActivity().getString(R.string.description_cant_be_empty));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.description_cant_be_empty), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_LONG).show();
            return 0;
        } else if (TextUtils.isEmpty(strEmail)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (!isValidEmail(strEmail)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Shows the progress dialog, then queues a form POST on the app-wide Volley queue. Both
     * listeners dismiss the dialog and report the outcome. The body comes from getParams below,
     * which reads the str fields set by the latest ValidateFields run and the current pdfFile.
     */
    private void UploadForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_sudhrud_balika.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("mPolice_LOG" + response);
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("mPolice_LOG\t" + response);
                            // The response must be JSON with string fields success and message. A
                            // missing field or a non-JSON body throws into the generic error toast
                            // below. Only a success value of "1" counts as accepted.
                            String strFlage = jsonObject.getString("success");
                            String strMsg = jsonObject.getString("message");
                            if (strFlage.equalsIgnoreCase("1")) {
                               // optString gives an empty transaction id when data has no such
                               // key, but a missing data object throws into the catch.
                               String transactionId = jsonObject.getJSONObject("data").optString("transaction_id");
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                                builder.setMessage(getString(R.string.form_submitted_successfully)+getString(R.string.your_transaction_id_is) +"  "+transactionId)
                                        .setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // OK on the success dialog leaves the form through the
                                        // activity's back handling.
                                        getMyActivity().onBackPressed();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                alert.show();

                            } else {
                                Toast.makeText(getMyActivity(), strMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // The dialog is dismissed before the null check, and the toast is skipped
                        // when the fragment is no longer attached.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        if (getMyActivity() == null) {
                            return;
                        }
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // LinkedHashMap keeps insertion order. The second puts of bank_name,
                // account_number and bank_branch_name below replace the values under keys already
                // present without moving them.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("app_form_id", "sb_9");
                params.put("description", strDesc);
                params.put("app_date", strApplicationDate_SB9);
                params.put("accept_flag", acceptFlag);
                params.put("bank_name", strBank);
                params.put("bank_branch_name", strBranch);
                params.put("account_number", strAc);
                // A null or empty email is still sent, as an empty string, rather than being left
                // out.
                if (strEmail != null && !strEmail.equalsIgnoreCase("")) {
                    params.put("email", strEmail);
                } else {
                    params.put("email", "");
                }
                params.put("bank_name", strBank);
                params.put("ifsc", strIFS);
                params.put("account_number", strAc);
                params.put("bank_branch_name", strBranch);
                // These three are read straight from the views and trimmed, so both dates go out
                // in the displayed form rather than yyyy-MM-dd.
                params.put("child_name", edt_name.getText().toString().trim());
                params.put("marriage_date", edt_date.getText().toString().trim());
                params.put("birth_date", edt_birthDate.getText().toString().trim());
                // child is omitted from the request when neither radio button is checked.
                if(rdoFirstchild.isChecked())
                    params.put("child", "First child");
                else if(rdoSecondchild.isChecked())
                    params.put("child", "Second child");

                // welfare_array is a JSON array string with one object per attachment in list
                // order. Two attachments give
                // [{"attachment":"a.jpg","base64":"..."},{"attachment":"b.pdf","base64":"..."}].
                JSONArray jsonarray = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject jsonobject = new JSONObject();
                    try {
                        jsonobject.put("attachment", attachedFileList.get(i).getFileName());
                        jsonobject.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonarray.put(jsonobject);
                }
                params.put("welfare_array", String.valueOf(jsonarray));
                // By this point pdfFile holds the PDF written by generatePdfSend, since submit can
                // only be pressed after that. The whole file is read into one array sized from its
                // length and Base64-encoded into the request.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                //create byte array to store file data
                byte[] b = new byte[(int) pdfFile.length()];

                try {
                    fis.read(b);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Base64.DEFAULT inserts line breaks into the encoded text, which matches how the
                // attachment data was encoded.
                pdfbase64 = Base64.encodeToString(b, Base64.DEFAULT);
                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);
                // Prints the whole parameter map, Base64 data included, to standard output.
                System.out.println("mPolice_LOG" + "https://portal.example/hrms_webservices/twenty_ten/welfare_sudhrud_balika.php?" + params.toString());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        checkAndRequestPermissions();
    }

    /**
     * Called from every onStart. It requests only the permissions from this set that are not yet
     * granted, under request code 1, which is not one of the codes onRequestPermissionsResult acts
     * on.
     */
    private void checkAndRequestPermissions() {
        String[] perms = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CAMERA};
        List<String> permissionsNeeded = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(perm);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            final String[] permsNeeded = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
            ActivityCompat.requestPermissions(getMyActivity(), permsNeeded, 1);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // Uses the same temp.jpg target as the camera button in showMenu: the
                        // external storage root up to API 29, the app-specific folder above it.
                        // The URI comes from the FileProvider whose authority is the package name.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/temp.jpg");
                        }
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    }catch (ActivityNotFoundException anfe) {
                        Toast toast = Toast.makeText(getContext(),  "No activity found to open this attachment.", Toast.LENGTH_LONG);
                        toast.show();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, the gallery opens with ACTION_PICK on the media store, while
                    // the menu's direct path uses ACTION_GET_CONTENT. Both results arrive under
                    // REQUEST_GALLERY_PHOTO.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
            default:
                break;
        }
    }

    /**
     * Shows a full-width dialog with document, camera and gallery buttons. Below API 30, each
     * action first checks storage permissions, plus CAMERA for the camera. If any is missing, it
     * asks under its own request code so onRequestPermissionsResult can resume that action. The
     * dialog is dismissed after every tap, whether the action started or a request was made.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton attachment_document_button = dialog.findViewById(R.id.attachment_document);
        ImageButton attachment_camera_button = dialog.findViewById(R.id.attachment_camera);
        ImageButton attachment_gallery_button = dialog.findViewById(R.id.attachment_gallery);
        attachment_document_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 30 the document picker starts without any storage permission check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                    } else {
                        showFileChooser();
                    }
                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });
        attachment_camera_button.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE

                    }, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            imagePath = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        // mkdirs makes sure the folder exists before the camera app writes
                        // temp.jpg into it. Every capture reuses that one file name.
                        imagePath.mkdirs();
                        filepath = new File(imagePath.getAbsolutePath() + "/temp.jpg");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    }catch (ActivityNotFoundException anfe) {
                        Toast toast = Toast.makeText(getContext(),  "No activity found to open this attachment.", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }

            } else {
                // In this branch the SDK is already at least 30, so the version test always holds
                // and only the CAMERA grant decides whether to ask.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE

                    }, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        imagePath = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    imagePath.mkdirs();
                    filepath = new File(imagePath.getAbsolutePath() + "/temp.jpg");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    Toast toast = Toast.makeText(getContext(),  "No activity found to open this attachment.", Toast.LENGTH_LONG);
                    toast.show();
                }
                }
            }
            dialog.dismiss();
        });
        attachment_gallery_button.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
                }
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

    /**
     * Requests any openable content, narrowed by EXTRA_MIME_TYPES to text, PDF and common office
     * formats. The result returns under REQUEST_DOC.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimetypes = {"text/*", "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/msword", "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.presentation",};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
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
     * Returns the media store DATA column from the first row for the URI. The query must return a
     * cursor that has that column, or the call throws.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == CAMERA_CAPTURE) {
            // A cancelled capture leaves the attachment list unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                Bitmap image = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                Random r = new Random();
                int i1 = r.nextInt(10000);
                File fileNew = null;
                // The name is WEL_9_ followed by day, month, year and time, then a random number
                // below 10000, then .jpg. Two captures in the same second can only be told apart
                // by that random part.
                String strFileName = "WEL_9_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(Calendar.getInstance().getTime()) + "_" + i1 + ".jpg";

                File imagePath = new File(Environment.getExternalStorageDirectory() + "/mpolice");
                // Above API 24, imagePath names the final JPEG inside the mpolice folder. mkdirs
                // then creates that whole path as directories, and the exists and delete step
                // removes the innermost empty one so the JPEG can be written at that path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    imagePath = new File(ApplicationData.mMainContext.getExternalFilesDir("")  + "/mpolice", strFileName);
                }
                imagePath.mkdirs();
                fileNew = imagePath;

                if (fileNew.exists()) {
                    fileNew.delete();
                }
                picturePath = fileNew.getAbsolutePath();

                // Decodes the full-size capture from filepath. The bitmap from Utility.createImage
                // is both inserted into the media store and compressed as JPEG at quality 90 into
                // fileNew.
                image = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                image = Utility.createImage(image);

                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), image,
                        String.valueOf(System.currentTimeMillis()), "Description");
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(fileNew);

                    image.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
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
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(fileNew.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The saved file is read back into an array of its length. If the file is empty,
                // nothing is attached and no message is shown.
                int imagelength = (int) fileNew.length();
                byte[] b = new byte[imagelength];

                if (imagelength > 0) {
                    try {
                        fis.read(b);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    attachment_base64 = Base64.encodeToString(b, Base64.DEFAULT);

                    AttachedFileModule attachedFile = new AttachedFileModule();
                    attachedFile.setFileName(strFileName);
                    attachedFile.setBase64(attachment_base64);
                    attachedFile.setFilePath(fileNew.getAbsolutePath());
                    attachedFileList.add(attachedFile);
                    // Pushing the list into the view model after each add keeps it current for the
                    // restore in onCreateView.
                    fileViewModel.setFiles(attachedFileList);
                    tv_attached_count_SB9.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attached_count_SB9.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    rv_feed_docs.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                    rv_feed_docs.setLayoutManager(layoutManager);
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
        } else if (requestCode == REQUEST_DOC) {
            // A cancelled picker can return a null intent. getData then throws, the catch only
            // logs it, and nothing is attached.
            try {
                final Uri returnUri = intent.getData();
                AsyncTaskAttachFile attachFile = new AsyncTaskAttachFile(returnUri);
                attachFile.execute();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_GALLERY_PHOTO) {
            try {
                final Uri returnUri = intent.getData();
                AsyncTaskAttachFile attachFile = new AsyncTaskAttachFile(returnUri);
                attachFile.execute();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies one picked URI into app storage on a background thread. On the UI thread it then
     * Base64-encodes the copy and adds it to attachedFileList. The two steps pass their result
     * through the outer attachedFile field, and every onPostExecute path dismisses the dialog
     * shown in onPreExecute.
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
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {

            // The cursor supplies the display name. If the query returns null, attachedFile stays
            // null.
            Cursor returnCursor =
                    getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            // nameIndex stays 0 when the cursor is null. It is used only when the cursor is not
            // null.
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            try {
                // Above API level N the copy goes to app-specific Pictures/Attachment. Otherwise it
                // goes to the public Pictures/Attachment folder. Either is created first.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    file = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                file.mkdirs();
                attachedFile = null;
                if (returnCursor != null) {
                    // Wrapping the display name in File and taking getName keeps only its last
                    // path segment. A picked file with the same name as an earlier copy overwrites
                    // that copy.
                    attachedFile = new File(file, new File(returnCursor.getString(nameIndex)).getName());
                    returnCursor.close();
                }
                InputStream inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream outputStream = null;
                if (attachedFile != null) {
                    outputStream = new FileOutputStream(attachedFile);
                }
                // Bytes move in 4 KiB chunks. When attachedFile is null, the input is still read
                // to the end but nothing is written.
                int read = 0;
                byte[] bytes = new byte[1024 * 4];

                try {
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
                    try {
                        if (outputStream != null)
                            outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null attachedFile means the content query returned no cursor, so there is no name
            // to copy under.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }


            String fname = attachedFile.getName();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // length() reads 0 for a missing file, so a failed copy and an empty source both take
            // the not-found branch below.
            int imagelength = (int) attachedFile.length();
            byte[] b = new byte[imagelength];

            if (imagelength > 0) {
                try {
                    fis.read(b);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(b, Base64.DEFAULT);

                // This local AttachedFileModule shadows the outer File field, so the path is taken
                // through SadrudhBalikaFragment.this.attachedFile.
                AttachedFileModule attachedFile = new AttachedFileModule();
                attachedFile.setFileName(fname);
                attachedFile.setBase64(attachment_base64);
                attachedFile.setFilePath(SadrudhBalikaFragment.this.attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFile);
                fileViewModel.setFiles(attachedFileList);
                tv_attached_count_SB9.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count_SB9.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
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
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, for example from the PDF viewer. It does not check
        // whether the inputs changed since the PDF was made; submit does that through pdfSource.
        super.onResume();
        if(pdfFile != null){
            bt_li_submit_SB9.setEnabled(true);
            bt_li_submit_SB9.setBackground(getResources().getDrawable((R.drawable.bg_selector), getMyActivity().getTheme()));

        }
    }

    /**
     * Runs generatePdfSend off the UI thread behind a modal progress dialog. It then sets the
     * submit button from the result and offers to open the new PDF.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected String doInBackground(String... params) {
            generatePdfSend();
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // pdfFile is null only when generatePdfSend hit an exception. Submit is then disabled
            // and styled orange again, even if an earlier PDF had enabled it.
            if (pdfFile == null) {
                bt_li_submit_SB9.setEnabled(false);
                bt_li_submit_SB9.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            bt_li_submit_SB9.setEnabled(true);
            bt_li_submit_SB9.setBackground(getResources().getDrawable((R.drawable.bg_selector), getMyActivity().getTheme()));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The viewer gets a FileProvider URI under ApplicationData.PACKGE_NAME
                            // with read permission, wrapped in a chooser. Request code 100 matches
                            // no branch in onActivityResult, so only onResume reacts when the user
                            // comes back.
                            intent.setDataAndType(FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile), "application/pdf");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intent intent1 = Intent.createChooser(intent, "Open File");
                            try {
                                startActivityForResult(intent1, 100);
                                dialog.dismiss();
                            } catch (ActivityNotFoundException e) {
                                // No PDF reader installed
                                dialog.dismiss();
                                Toast.makeText(getActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();

                            }
                        }
                    });

            builder.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            android.app.AlertDialog alert = builder.create();
            alert.show();
        }

    }


    /**
     * Writes the letter as a PDF made of pictures. Each piece of text is drawn by textAsBitmap
     * with Android's text rendering, compressed (JPEG, or PNG for the attachment line), loaded as
     * an iText Image and added in its own Paragraph. The order is date, addressee, subject lines,
     * applicant details, form fields, body, attachments, and then the two-column signature block.
     * Any exception leaves pdfFile null and closes the stream, which GeneratePDF reports.
     */
    private void generatePdfSend() {
        // The header's buckleNo becomes " (null )" when the stored buckle number is the text
        // "null", and in that case the PDF drops it.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();

            // The file name is the current time as yyyyMMdd_HHmmss.pdf, so generating twice within
            // one second writes to the same file.
            String str_date_time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
            File directory = new File(Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                directory = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/");
                directory.mkdirs();
            }else {
                directory.mkdirs();
            }
            String fname = str_date_time + ".pdf";

            // pdfFile is assigned before writing starts. The catch below resets it to null if any
            // later step fails.
            pdfFile = new File(directory, fname);

            pdfOut = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, pdfOut);
            // The embedded font is used only through f1 on the date paragraph. All Devanagari text
            // in the document is drawn into bitmaps instead.
            BaseFont baseFont = BaseFont.createFont("assets/mangal.ttf", BaseFont.IDENTITY_H,
                    BaseFont.EMBEDDED);
            BaseColor myColorname = new BaseColor(0, 0, 0);
            Font f1 = new Font(baseFont, 20, Font.UNDERLINE, myColorname);

            document.open();
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            Paragraph headP = new Paragraph();
            ByteArrayOutputStream bytedata = new ByteArrayOutputStream();
            // The date line uses text size 50, larger than the 12 used for most lines. It sits in
            // the right-hand cell of a borderless two-column table whose column widths are in the
            // ratio 228 to 60.
            Bitmap bitmapdata = Bitmap.createBitmap(textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB9), 50, 4, 200));
            bitmapdata.compress(Bitmap.CompressFormat.JPEG, 100, bytedata);
            Image p1 = Image.getInstance(bytedata.toByteArray());
            PdfPTable tableDate = new PdfPTable(2);
            tableDate.setTotalWidth(288f);
            tableDate.setWidthPercentage(100f);
            float[] colWidths = new float[]{228f, 60f};
            tableDate.setWidths(colWidths);
            PdfPCell cell1 = new PdfPCell();
            cell1.setBorder(Rectangle.NO_BORDER);
            PdfPCell cellDate = new PdfPCell();
            cellDate.addElement(p1);
            cellDate.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellDate.setBorder(Rectangle.NO_BORDER);
            tableDate.addCell(cell1);
            tableDate.addCell(cellDate);
            headP.setAlignment(Element.ALIGN_RIGHT);
            headP.trim();
            headP.setFont(f1);
            headP.add(tableDate);
            document.add(headP);


            ByteArrayOutputStream bytePrati = new ByteArrayOutputStream();
            Bitmap bitmapPrati = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.prati), 12, 4, 200));
            bitmapPrati.compress(Bitmap.CompressFormat.JPEG, 100, bytePrati);
            Image p1Prati = Image.getInstance(bytePrati.toByteArray());


            Paragraph headPrati = new Paragraph();
            headPrati.setAlignment(Element.ALIGN_LEFT);
            headPrati.add(p1Prati);
            document.add(headPrati);

            ByteArrayOutputStream byteData1 = new ByteArrayOutputStream();
            // The addressee line makes the same type-flag choice as the on-screen heading and ends
            // with a comma.
            Bitmap bitmapData1 = Bitmap.createBitmap(textAsBitmap("               " + (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? getString(R.string.police_adhikshak) : getString(R.string.police_ayukt)) + ",", 12, 4, 200));
            bitmapData1.compress(Bitmap.CompressFormat.JPEG, 100, byteData1);
            Image p11 = Image.getInstance(byteData1.toByteArray());
            Paragraph headP1 = new Paragraph();
            headP1.setAlignment(Element.ALIGN_LEFT);
            headP1.add(p11);
            document.add(headP1);

            ByteArrayOutputStream byteData3 = new ByteArrayOutputStream();
            Bitmap bitmapData3 = Bitmap.createBitmap(textAsBitmap("               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,", 12, 4, 200));
            bitmapData3.compress(Bitmap.CompressFormat.JPEG, 100, byteData3);
            Image p13 = Image.getInstance(byteData3.toByteArray());
            Paragraph headP3 = new Paragraph();
            headP3.setAlignment(Element.ALIGN_LEFT);
            headP3.add(p13);
            document.add(headP3);

            ByteArrayOutputStream byteData2 = new ByteArrayOutputStream();
            Bitmap bitmapData2 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.subject_SB9), 12, 4, 200));
            bitmapData2.compress(Bitmap.CompressFormat.JPEG, 100, byteData2);
            Image p12 = Image.getInstance(byteData2.toByteArray());
            Paragraph headP2 = new Paragraph();
            headP2.setAlignment(Element.ALIGN_LEFT);
            headP2.add(p12);
            document.add(headP2);

            ByteArrayOutputStream byteData4 = new ByteArrayOutputStream();
            Bitmap bitmapData4 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.sub_SB10), 12, 4, 200));
            bitmapData4.compress(Bitmap.CompressFormat.JPEG, 100, byteData4);
            Image p14 = Image.getInstance(byteData4.toByteArray());
            Paragraph headP4 = new Paragraph();
            headP4.setAlignment(Element.ALIGN_LEFT);
            headP4.add(p14);
            document.add(headP4);

            ByteArrayOutputStream byteData5 = new ByteArrayOutputStream();
            Bitmap bitmapData5 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") (" + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo, 12, 4, 200));
            bitmapData5.compress(Bitmap.CompressFormat.JPEG, 100, byteData5);
            Image p15 = Image.getInstance(byteData5.toByteArray());
            Paragraph headP5 = new Paragraph();
            headP5.setAlignment(Element.ALIGN_LEFT);
            headP5.add(p15);
            document.add(headP5);

            ByteArrayOutputStream byteData6 = new ByteArrayOutputStream();
            Bitmap bitmapData6 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity()), 12, 4, 200));
            bitmapData6.compress(Bitmap.CompressFormat.JPEG, 100, byteData6);
            Image p16 = Image.getInstance(byteData6.toByteArray());
            Paragraph headP6 = new Paragraph();
            headP6.setAlignment(Element.ALIGN_LEFT);
            headP6.add(p16);
            document.add(headP6);

            ByteArrayOutputStream byteData7 = new ByteArrayOutputStream();
            // Field rows take their values directly from the views, so both dates print in their
            // displayed form.
            Bitmap bitmapData7 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.enter_name) + "                         " + edt_name.getText().toString().trim(), 12, 4, 200));
            bitmapData7.compress(Bitmap.CompressFormat.JPEG, 100, byteData7);
            Image p17 = Image.getInstance(byteData7.toByteArray());
            Paragraph headP7 = new Paragraph();
            headP7.setAlignment(Element.ALIGN_LEFT);
            headP7.add(p17);
            document.add(headP7);


            ByteArrayOutputStream byteData11 = new ByteArrayOutputStream();
            Bitmap bitmapData11 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.enter_date) + "                         " + edt_date.getText().toString().trim(), 12, 4, 200));
            bitmapData11.compress(Bitmap.CompressFormat.JPEG, 100, byteData11);
            Image p111 = Image.getInstance(byteData11.toByteArray());
            Paragraph headP11 = new Paragraph();
            headP11.setAlignment(Element.ALIGN_LEFT);
            headP11.add(p111);
            document.add(headP11);

            ByteArrayOutputStream byteData12 = new ByteArrayOutputStream();
            Bitmap bitmapData12 = Bitmap.createBitmap(textAsBitmap("               " +getMyActivity().getString(R.string.enter_birth_date) + "                         " + edt_birthDate.getText().toString().trim(), 12, 4, 200));
            bitmapData12.compress(Bitmap.CompressFormat.JPEG, 100, byteData12);
            Image p112 = Image.getInstance(byteData12.toByteArray());
            Paragraph headP12 = new Paragraph();
            headP12.setAlignment(Element.ALIGN_LEFT);
            headP12.add(p112);
            document.add(headP12);
            ByteArrayOutputStream byteData10 = new ByteArrayOutputStream();
            Bitmap bitmapData10 = Bitmap.createBitmap(textAsBitmap("               ई-मेल आयडी                         " + ed_email.getText().toString().trim(), 12, 4, 200));
            bitmapData10.compress(Bitmap.CompressFormat.JPEG, 100, byteData10);
            Image p110 = Image.getInstance(byteData10.toByteArray());
            Paragraph headP10 = new Paragraph();
            headP10.setAlignment(Element.ALIGN_LEFT);
            headP10.add(p110);
            document.add(headP10);

            ByteArrayOutputStream byteData9 = new ByteArrayOutputStream();
            Bitmap bitmapData9 = null;

            // The child row reflects whichever radio button is checked; with neither it is left
            // out.
            if (rdoFirstchild.isChecked()) {
               // Two fixed Devanagari labels, one for each radio button.
               bitmapData9 = Bitmap.createBitmap(textAsBitmap("               child                         पाहिले अपत्य", 12, 4, 200));
            } else if (rdoSecondchild.isChecked())  {
                bitmapData9 = Bitmap.createBitmap(textAsBitmap("               child                         दुसरे अपत्य", 12, 4, 200));
            }
            if (bitmapData9 != null) {
                bitmapData9.compress(Bitmap.CompressFormat.JPEG, 100, byteData9);
                Image p19 = Image.getInstance(byteData9.toByteArray());
                Paragraph headP9 = new Paragraph();
                headP9.setAlignment(Element.ALIGN_LEFT);
                headP9.add(p19);
                document.add(headP9);
            }

            ByteArrayOutputStream byteData13 = new ByteArrayOutputStream();
            Bitmap bitmapData13 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.bank_name) + "                         " + ed_bank_name.getText().toString(), 12, 4, 200));
            bitmapData13.compress(Bitmap.CompressFormat.JPEG, 100, byteData13);
            Image p113 = Image.getInstance(byteData13.toByteArray());
            Paragraph headP13 = new Paragraph();
            headP13.setAlignment(Element.ALIGN_LEFT);
            headP13.add(p113);
            document.add(headP13);

            ByteArrayOutputStream byteData14 = new ByteArrayOutputStream();
            Bitmap bitmapData14 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.branch_name) + "                       " + ed_branch_name.getText().toString(), 12, 4, 200));
            bitmapData14.compress(Bitmap.CompressFormat.JPEG, 100, byteData14);
            Image p114 = Image.getInstance(byteData14.toByteArray());
            Paragraph headP14 = new Paragraph();
            headP14.setAlignment(Element.ALIGN_LEFT);
            headP14.add(p114);
            document.add(headP14);

            ByteArrayOutputStream byteData15 = new ByteArrayOutputStream();
            Bitmap bitmapData15 = Bitmap.createBitmap(textAsBitmap("               आय एफ एस सी कोड       " + ed_ifsc.getText().toString(), 12, 4, 200));
            bitmapData15.compress(Bitmap.CompressFormat.JPEG, 100, byteData15);
            Image p115 = Image.getInstance(byteData15.toByteArray());
            Paragraph headP15 = new Paragraph();
            headP15.setAlignment(Element.ALIGN_LEFT);
            headP15.add(p115);
            document.add(headP15);

            ByteArrayOutputStream byteData16 = new ByteArrayOutputStream();
            Bitmap bitmapData16 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.acc_no) + "                      " + ed_ac_no.getText().toString(), 12, 4, 200));
            bitmapData16.compress(Bitmap.CompressFormat.JPEG, 100, byteData16);
            Image p116 = Image.getInstance(byteData16.toByteArray());
            Paragraph headP16 = new Paragraph();
            headP16.setAlignment(Element.ALIGN_LEFT);
            headP16.add(p116);
            document.add(headP16);

            ByteArrayOutputStream byteData17 = new ByteArrayOutputStream();
            Bitmap bitmapData17 = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.mahodya), 12, 4, 200));
            bitmapData17.compress(Bitmap.CompressFormat.JPEG, 100, byteData17);
            Image p117 = Image.getInstance(byteData17.toByteArray());
            Paragraph headP17 = new Paragraph();
            headP17.setAlignment(Element.ALIGN_LEFT);
            headP17.add(p117);
            document.add(headP17);

            ByteArrayOutputStream byteData18 = new ByteArrayOutputStream();
            // The letter body is fixed text with city, station, designation and child order
            // inserted. It wraps inside the 540 px layout, so a longer name or station adds lines
            // rather than widening the image.
            Bitmap bitmapData18 = Bitmap.createBitmap(textAsBitmap("               वरील विषय व संधर्भान्वये विनंती अर्ज सादर करते, ममाझी नेमणूक जिल्हा " + SharedPrefUtil.getcityname(getMyActivity()) + "  शाखा " + SharedPrefUtil.getPoliceStation(getMyActivity()) + "  असा असुन सध्या मी " + SharedPrefUtil.getDesignation(getMyActivity()) + "  या पदावर कार्यरत आहे. तसेच मी पोलीस कल्याण निधीचे  सभासद आहे. मला झालेले " + (rdoSecondchild.isChecked() ? "दुसरे" : "पहिले") + " अपत्य आहे. \n तरी वरील संदर्भीय तरतुदीनुसार रु. ५०००/- सुदृढ बालिका अनुदान मंजूर होणेस विनंती आहे.", 12, 4, 200));
            bitmapData18.compress(Bitmap.CompressFormat.JPEG, 100, byteData18);
            Image p118 = Image.getInstance(byteData18.toByteArray());
            Paragraph headP18 = new Paragraph();
            headP18.setAlignment(Element.ALIGN_JUSTIFIED);
            headP18.add(p118);
            document.add(headP18);
            document.add(Chunk.NEWLINE);

            Paragraph headP19 = new Paragraph();
            headP19.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream byteData19 = new ByteArrayOutputStream();
            // Drops the trailing comma left by the onClick loop, so names a.jpg and b.pdf print as
            // "a.jpg,b.pdf". ValidateFields requires one attachment, so strFileNames always ends
            // in a comma here.
            Bitmap bitmapData19 = Bitmap.createBitmap(textAsBitmap("संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1), 12, 4, 200));
            bitmapData19.compress(Bitmap.CompressFormat.PNG, 100, byteData19);
            Image p119 = Image.getInstance(byteData19.toByteArray());
            headP19.add(p119);
            document.add(headP19);
            document.add(Chunk.NEWLINE);
            Paragraph headPApply = new Paragraph();
            headPApply.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream byteDataApply = new ByteArrayOutputStream();
            // The signature block uses text size 26 and lists, one per line, the closing phrase,
            // name, designation with buckleNo, mobile, deputed unit and city.
            Bitmap bitmapDataApply1 = Bitmap.createBitmap(textAsBitmap("सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity()), 26, 4, 200));
            bitmapDataApply1.compress(Bitmap.CompressFormat.JPEG, 100, byteDataApply);
            Image p1Apply1 = Image.getInstance(byteDataApply.toByteArray());

            p1Apply1.setAlignment(Element.ALIGN_RIGHT);
            ByteArrayOutputStream byteDataForm = new ByteArrayOutputStream();
            Bitmap bitmapDataForm = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police), 26, 4, 200));
            bitmapDataForm.compress(Bitmap.CompressFormat.JPEG, 100, byteDataForm);
            Image p1Form = Image.getInstance(byteDataForm.toByteArray());
            // Two equal columns hold the sender label on the left and the signature block on the
            // right. The four borderless empty cells that follow make two blank rows.
            PdfPTable table = new PdfPTable(2);
            table.setTotalWidth(288f);
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table.setWidthPercentage(100f);
            float[] columnWidthsTenth = new float[]{1f, 1f};
            table.setWidths(columnWidthsTenth);
            PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(0f);
            cell.addElement(p1Form);
            PdfPCell cell2 = new PdfPCell();
            cell2.addElement(p1Apply1);
            cell2.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell2.setBorder(Rectangle.NO_BORDER);

            PdfPCell cellEmpty2 = new PdfPCell();
            PdfPCell cellEmpty = new PdfPCell();
            cellEmpty2.setBorder(Rectangle.NO_BORDER);
            cellEmpty.setBorder(Rectangle.NO_BORDER);
            cellEmpty2.setPadding(0f);
            cellEmpty2.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            table.addCell(cell);
            table.addCell(cell2);
            table.addCell(cellEmpty);
            table.addCell(cellEmpty);
            table.addCell(cellEmpty2);
            table.addCell(cellEmpty);

            headPApply.add(table);
            headPApply.trim();
            document.add(headPApply);
            document.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pdfFile = null;
            if (pdfOut != null) {
                try {
                    pdfOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Lays the text out with StaticLayout at a fixed 540 px width, wrapping long text and
     * honouring line breaks, with line spacing doubled plus 2 px. It then draws the text in bold
     * black onto an ARGB_8888 bitmap sized to the layout's width and height. Only text and
     * textSize affect the output. For example, a short line at size 12 gives an image 540 px wide
     * and one line tall.
     */
    public Bitmap textAsBitmap(String text, float textSize, float unused, int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(20f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        textPaint.ascent();
        int widths = 540;
        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), textPaint, widths, Layout.Alignment.ALIGN_NORMAL, 2.0f, 2.0f, false);

        Bitmap b = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // The fresh bitmap is transparent, and JPEG has no alpha channel, so it is filled white
        // before the text is drawn.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(b, 5, 5, null);
        mTextLayout.draw(canvas);
        return b;
    }
}
