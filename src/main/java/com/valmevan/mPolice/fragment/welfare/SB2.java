/*
 * Runs a welfare application form screen: it fills the applicant details from stored preferences,
 * loads a city list from a web service, and collects dates, bank details and up to five
 * attachments. It then renders the filled form into an A4 PDF and posts everything to a web
 * service. Field values pass through ValidateFields, which also captures the bank fields, into the
 * PWFMahaDarshanPojo that setData fills and UploadForm's getParams reads. Attachments live in
 * attachedFileList, which is pushed into an activity-scoped FileViewModel so they can be restored
 * when the view is rebuilt. The PDF must come first: Submit stays disabled until pdfFile is set,
 * and a fresh pdfInputs string must equal the snapshot taken at generation, so any later edit
 * forces a new PDF.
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
import android.text.Layout;
import android.text.StaticLayout;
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
import android.widget.AbsListView;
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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import com.itextpdf.text.PageSize;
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
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFMahaDarshanPojo;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.CityModel;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The buttons and date fields registered in Initview all send their clicks to the single onClick
 * switch below, keyed by view id. The city field, list rows and dialog buttons use their own
 * listeners instead.
 */
public class SB2 extends Fragment implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult. onActivityResult branches on CAMERA_CAPTURE,
     * REQUEST_DOC and REQUEST_GALLERY_PHOTO to decide how the returned image or document becomes
     * an attachment.
     */
    private static final int CAMERA_CAPTURE = 103;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * Permission request codes matched in onRequestPermissionsResult, where each grant continues
     * the action that asked for it. checkAndRequestPermissions uses code 1 instead, which matches
     * none of these cases.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private static final int REQUEST_DOC = 2222;
    private String City;
    /**
     * Holds the form values that setData copies in. UploadForm's getParams reads them when Volley
     * builds the request body.
     */
    private PWFMahaDarshanPojo pwfMahaDarshanPojo;
    private TextInputEditText sp_city;
    private TextViewVerdana tv_application_date, tv_applicant_post_name, tv_applicant_police_station, _tvFromDate, _tvToDate, tv_yours_sb2, tv_attached_count, tv_police;
    private EditTextVerdana et_place, et_taluka, et_description, et_year, ed_bank_name,ed_ifsc,ed_ac_no,ed_branch_name,ed_email;
    private CheckBox cb_agree;
    private Button Submit, bt_help, bt_li_attachment, bt_pdf;
    private ArrayList<String> help_show_list;
    private RecyclerView rv_feed_docs;
    private LeaveFormDocAdapter feedDocAdapter;
    private ArrayList<CityModel> cityModelArrayList;
    private ArrayList<String> cityIdList, cityNameList;
    /**
     * Application date in yyyy-MM-dd form. This form is sent to the server and fed to pdfInputs
     * and the PDF, while the label shows the converted display form. It is set by getCurrentDate
     * at start-up and by the single-argument date picker.
     */
    private String application_date;
    /**
     * Epoch milliseconds used as the "today" baseline when a to-date is picked. It is set at view
     * creation and recomputed inside the END_DATE branch of the range picker.
     */
    private long currentDate;
    /**
     * Scratch holder for the latest base64 encoding. Each new attachment overwrites it before the
     * value is copied into its own AttachedFileModule, so it never holds more than one file.
     */
    private String attachment_base64;
    private boolean isCurrentDate;
    /**
     * buckleNo is either empty or " (<value> )" with the spaces exactly as shown, and is appended
     * after the designation in the header and the PDF. mobile is empty when no phone is stored.
     */
    private String buckleNo, mobile, strCity;
    /**
     * filepath is the camera's temporary output file, handed to the capture intent and decoded on
     * return. attachedFile is written by AsyncTaskAttachFile on its worker thread and read back in
     * its onPostExecute.
     */
    private File filepath, attachedFile;
    /**
     * Last generated PDF. It is null if none has been written or the last attempt failed, and
     * Submit is enabled only while it is set.
     */
    private File pdfFile;
    /**
     * Name of the PDF sent with the upload, taken from pdfFile inside getParams.
     */
    private String fname;
    private String pdfbase64;
    /**
     * Snapshot of pdfInputs taken when the PDF was generated. Submit compares it with a fresh
     * pdfInputs call to detect edits made afterwards.
     */
    private String pdfSource;
    private String picturePath;
    private String _strMainPath;
    /**
     * help_pdf_list and help_show_list run in parallel: index i of the display list is the name of
     * entry i, so a tapped row position picks the matching entry.
     */
    private ArrayList<HelpPdf> help_pdf_list;
    private String transactionId;
    /**
     * Tags that tell the two-argument selectDatePicker which range field a picked date belongs to.
     */
    private final int START_DATE = 0;
    private final int END_DATE = 1;
    /**
     * sb_file collects the attachment names joined by commas. strFileNames is its text, with a
     * trailing comma that the PDF step strips. The bank strings are captured by ValidateFields and
     * sent by UploadForm.
     */
    StringBuilder sb_file;
    private String strFileNames,strBank,strIFS,strAc,strBranch;
    /**
     * Scoped to the activity, so the attachment list stored here survives this fragment's view
     * being destroyed and recreated while the activity lives. onDestroy clears it.
     */
    FileViewModel fileViewModel;
    /**
     * Current attachments, at most five as enforced by the attach button. The same list feeds the
     * adapter, the PDF name list, pdfInputs and the upload's welfare_array.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    RadioButton rdoMale, rdoFemale;

    public SB2() {}

    /**
     * The view model comes from requireActivity(), so every fragment of the same activity that
     * asks for FileViewModel receives the same instance.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pwf_sb_2 layout is inflated through AppUtils.SetLanguageView with the host activity.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pwf_sb_2);
        // The fragment must be created with an arguments bundle. Without one, getArguments()
        // returns null and this line throws. The "refer" text is shown unchanged.
        String refer = getArguments().getString("refer");
        TextViewVerdana referencesb2 = view.findViewById(R.id.tv_reference_sb2);
        referencesb2.setText(refer);
        currentDate = Calendar.getInstance().getTime().getTime();
        // Initview binds the view fields used below and starts the city request, so it must run
        // before any code here touches those fields.
        Initview(view);
        // On API levels above Q, the base path switches from the shared storage root to the
        // app-specific external files directory.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // When the shared view model already holds attachments, for example after returning from
        // the help page, that list replaces the empty one Initview created and the adapter is
        // bound to it. The cast assumes the stored list is an ArrayList.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }
        rdoMale = view.findViewById(R.id.rdoMale);
        rdoFemale = view.findViewById(R.id.rdoFemale);
        // Police station and applicant name come straight from stored preferences, not from user
        // input.
        tv_applicant_police_station.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        tv_yours_sb2.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        // Type flag "R" selects the police_adhikshak title, and any other value selects
        // police_ayukt. The city from preferences goes on the next line. generatePdfSend makes the
        // same choice for the PDF address block.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            tv_police.setText(getString(R.string.police_adhikshak) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        } else {
            tv_police.setText(getString(R.string.police_ayukt) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        }
        // Email is prefilled only when the stored value is non-null, non-empty and not the literal
        // text "null". Otherwise the field stays empty, and ValidateFields will ask for one.
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty() && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }
        // A stored buckle number "123" becomes " (123 )". A missing, empty or "null" value becomes
        // the empty string, so nothing is appended after the designation.
        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty() && !SharedPrefUtil.getBuckleNo(getMyActivity()).equalsIgnoreCase("null")) {
            buckleNo = " (" + SharedPrefUtil.getBuckleNo(getMyActivity()) + " )";
        } else {
            buckleNo = "";
        }
        // A missing or empty phone becomes the empty string, which leaves a blank line in the PDF
        // signature block.
        if (SharedPrefUtil.getPhone(getMyActivity()) != null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile = SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }
        // With name A, designation B and buckle value 7, this shows "A  (B) (7 )". The two spaces
        // come from the literal.
        tv_applicant_post_name.setText(SharedPrefUtil.getFullUserName(getMyActivity()) +  "  ("+SharedPrefUtil.getDesignation(getMyActivity())+")" +buckleNo);
        // The city field takes no typing because it cannot gain focus. A tap opens the searchable
        // dialog, but only once getCity has filled cityModelArrayList; before that, or after a
        // failed request, taps do nothing.
        sp_city.setFocusable(false);
        sp_city.setClickable(true);
        sp_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityModelArrayList != null && cityModelArrayList.size() > 0) {
                    setSpinner(cityModelArrayList);
                }
            }
        });
        // Rebinds the adapter to whichever list attachedFileList refers to now. If the restore
        // branch above ran, this binds the same list a second time.
        setAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the activity-scoped model on destroy stops attachments from reappearing in the
        // next instance of this form.
        fileViewModel.clearData();
    }

    /**
     * Creates a new adapter over attachedFileList each time it is called. The adapter reports row
     * taps with an action string, and only "open" and "delete" are handled. Other code changes the
     * list and then calls notifyDataSetChanged on this adapter, so the adapter must hold the same
     * list object those callers modify.
     */
    private void setAdapter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String strAction) {
                if (strAction.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The position comes from the adapter callback and is looked up only
                            // when Yes is pressed. The stored file path is then handed to
                            // FileOpen.openFile.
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
                } else if (strAction.equals("delete")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing an attachment changes what pdfInputs returns. After a
                            // delete, the next Submit fails the snapshot check until the PDF is
                            // generated again.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();
                            // When the list becomes empty, the label resets to the plain
                            // attachment text in black and the list view is hidden. Otherwise it
                            // shows the remaining count in green; deleting one of three shows
                            // "File Attached : 2".
                            if (attachedFileList.size() < 1) {
                                tv_attached_count.setText(R.string.attachment);
                                tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                rv_feed_docs.setVisibility(View.GONE);
                            } else if (attachedFileList.size() > 0) {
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

    /**
     * Both city lists start with a placeholder at index 0, id "0" and the select_city text, so
     * real entries begin at index 1. getCity rebuilds them the same way on each response.
     */
    private void Initview(View view) {
        cityIdList = new ArrayList<>();
        cityNameList = new ArrayList<>();
        cityNameList.add(0, getMyActivity().getString(R.string.select_city));
        cityModelArrayList = new ArrayList<>();
        cityIdList.add(0, "0");
        sp_city = view.findViewById(R.id.sp_city);
        _tvFromDate = view.findViewById(R.id.dp_from_date);
        _tvToDate = view.findViewById(R.id.dp_to_date);
        _tvFromDate.setOnClickListener(this);
        _tvToDate.setOnClickListener(this);
        ed_branch_name = view.findViewById(R.id.ed_branch_name_SB9);
        ed_bank_name = view.findViewById(R.id.ed_bank_name_SB10);
        ed_ifsc = view.findViewById(R.id.ed_ifsc);
        ed_ac_no = view.findViewById(R.id.ed_ac_no_SB10);
        sb_file = new StringBuilder();
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        tv_police = view.findViewById(R.id.tv_police);
        attachedFileList = new ArrayList<>();
        pwfMahaDarshanPojo = new PWFMahaDarshanPojo();
        tv_application_date = view.findViewById(R.id.tv_application_date);
        tv_applicant_post_name = view.findViewById(R.id.tv_applicant_post);
        tv_applicant_police_station = view.findViewById(R.id.tv_application_post_name);
        et_place = view.findViewById(R.id.et_place);
        et_taluka = view.findViewById(R.id.et_taluka);
        et_year = view.findViewById(R.id.et_year);
        et_description = view.findViewById(R.id.et_description);
        cb_agree = view.findViewById(R.id.cb_agree);
        // The agreement box starts checked. Both the PDF and Submit paths refuse to continue if
        // the user unchecks it.
        cb_agree.setChecked(true);
        Submit = view.findViewById(R.id.bt_submit);
        bt_help = view.findViewById(R.id.bt_help);
        bt_li_attachment = view.findViewById(R.id.bt_li_attachment);
        tv_attached_count = view.findViewById(R.id.tv_attached_count);
        bt_pdf = view.findViewById(R.id.bt_pdf);
        tv_yours_sb2 = view.findViewById(R.id.ED_yours_SB2);
        tv_application_date.setText(getCurrentDate());
        ed_email = view.findViewById(R.id.ed_email);
        // Submit starts disabled with the orange background. GeneratePDF.onPostExecute or onResume
        // turn it on once pdfFile exists.
        Submit.setBackground(getResources().getDrawable(R.drawable.btn_orange, null));
        Submit.setEnabled(false);
        bt_pdf.setOnClickListener(this);
        tv_application_date.setOnClickListener(this);
        bt_li_attachment.setOnClickListener(this);
        Submit.setOnClickListener(this);
        bt_help.setOnClickListener(this);
        // The recycler gets its layout manager here, before onCreateView binds the adapter through
        // setAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = view.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutManager);
        // The city request starts as soon as the views are bound, so it runs while the user fills
        // in the other fields.
        getCity();
    }

    /**
     * Every caller assumes the host is an ActivityMain. getActivity() yields null once the
     * fragment is detached from it.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Side effect: every call resets application_date to today's date in yyyy-MM-dd form. The
     * returned value is the display form from AppUtils.convertDateyyyymmddToddmmyyyy. Only the
     * form's set-up calls it, so a picked application date is kept.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        application_date = formatter.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(application_date);
    }

    /**
     * Returning from the PDF viewer or any other activity re-enables Submit when a PDF has already
     * been generated, which keeps the button in step with pdfFile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pdfFile != null) {
            Submit.setEnabled(true);
            Submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both help lists are cleared before each request so that repeated taps do not stack
            // old entries.
            case R.id.bt_help:
                help_show_list.clear();
                help_pdf_list.clear();
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("const_id", "sb_2");
                // CallWebservice posts const_id and parses the reply into a HelpPdf array. The
                // apiName it passes back becomes the dialog title.
                CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_welfare_policy.php", params, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] object, String apiName) {
                        // A dialog is shown only when at least one entry came back and the first
                        // one is not null. Otherwise the data_not_available toast appears.
                        if (object.length > 0 && object[0] != null) {
                            for (HelpPdf pdf : object) {
                                help_pdf_list.add(pdf);
                                help_show_list.add(pdf.getDocument_name());
                            }
                            final android.app.AlertDialog viewDialog = new android.app.AlertDialog.Builder(getMyActivity()).create();
                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            View convertView = inflater.inflate(R.layout.custom, null);
                            viewDialog.setView(convertView);
                            viewDialog.setTitle(apiName);
                            ListView lv = convertView.findViewById(R.id.listView1);
                            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), help_show_list);
                            lv.setAdapter(adapter);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    viewDialog.dismiss();
                                    HelpPdf pdf = help_pdf_list.get(position);
                                    try {
                                        // The link is made absolute by adding a fixed base in
                                        // front and encoding spaces only, so "docs/a b.pdf"
                                        // becomes "<base>docs/a%20b.pdf". The result is stored in
                                        // preferences, where the help page reads it.
                                        String helpUrl = pdf.getDocument_link();
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("https://hrms.example/frontend/web/");
                                        builder.append(helpUrl.replaceAll(" ", "%20"));
                                        helpUrl = builder.toString();
                                        SharedPrefUtil.sethelpurl(getMyActivity(), helpUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // HelpInfo replaces the content of parent_view and is put on
                                    // the back stack. Back returns to this form, whose attachments
                                    // come back through the view model.
                                    Fragment fragment = new HelpInfo();
                                    FragmentTransaction transaction = getMyActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.parent_view, fragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                }
                            });
                            viewDialog.show();
                        } else {
                            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getMyActivity(), error, Toast.LENGTH_LONG).show();
                    }
                }, HelpPdf[].class);
                break;
            // Submit runs in this order: network check, ValidateFields, setData, agreement check,
            // then the snapshot comparison. The upload starts only if every step passes.
            case R.id.bt_submit:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        setData();
                        if (cb_agree.isChecked()) {
                            // pdfInputs rebuilds the same text that was captured when the PDF was
                            // made. If the user changes, for example, the place from "A" to "B" or
                            // adds an attachment afterwards, the strings differ and the PDF must
                            // be generated again first.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            // setData has already set this flag from the checkbox; it is set again
                            // here right before sending.
                            pwfMahaDarshanPojo.setAccept_flag(1);
                            UploadForm();
                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.dp_from_date:
                // In the picker, START_DATE is capped at the current to-date and END_DATE cannot
                // go earlier than the current from-date.
                selectDatePicker(getMyActivity(), START_DATE);
                break;
            case R.id.dp_to_date:
                selectDatePicker(getMyActivity(), END_DATE);
                break;
            case R.id.bt_li_attachment:
                // Up to five attachments are allowed. With five already present, the menu is not
                // shown and a non-cancelable notice appears instead.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getMyActivity());
                    alert.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    alert.setCancelable(false);
                    alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                }

                break;

            case R.id.bt_pdf:
                // The PDF is built only from a form that passes the same ValidateFields checks as
                // Submit, which also guarantees at least one attachment for the name list.
                if (ValidateFields() == 1) {
                    if (cb_agree.isChecked()) {
                        // rebuild the attachment list so repeated PDF generation does not duplicate names
                        sb_file.setLength(0);
                        for (AttachedFileModule fileModule : attachedFileList) {
                            String fname = fileModule.getFileName();
                            sb_file.append(fname);
                            sb_file.append(",");
                        }
                        // Two attachments "a.jpg" and "b.pdf" give "a.jpg,b.pdf,". generatePdfSend
                        // drops the final comma.
                        strFileNames = sb_file.toString();
                        // The snapshot is taken before GeneratePDF starts, and Submit later
                        // compares against it.
                        pdfSource = pdfInputs();
                        new SB2.GeneratePDF().execute();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_application_date:
                // The keyboard is hidden before the application-date picker opens, so it does not
                // cover the dialog.
                hideKeyboard(v);
                selectDatePicker(getMyActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Posts state_id and expects JSON with "success" and a "data" array of objects that carry "id"
     * and "district_name". The progress dialog shown here is dismissed on each response and error
     * path.
     */
    private void getCity() {
        System.out.println("mPolice_LOG\thttps://hrms.example/hrms_webservices/twenty_ten/get_leave_city.php");
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest requestPendingQueries = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_leave_city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Each response first resets the lists to just the placeholder, so a
                            // repeated call does not duplicate cities. A reply whose success is
                            // not "1" leaves them that way, and the city picker stays closed.
                            cityNameList.clear();
                            cityIdList.clear();
                            cityNameList.add(0, getMyActivity().getString(R.string.select_city));
                            cityIdList.add(0, "0");
                            cityModelArrayList.clear();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("success");

                            if (status.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // A fresh list replaces the cleared one. setSpinner later reads
                                // this list, and the CityModel objects in it carry the selection
                                // state between dialog openings.
                                cityModelArrayList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject district = jsonArray.getJSONObject(i);
                                    String city_id = district.getString("id");
                                    String city_name = district.getString("district_name");
                                    cityIdList.add(city_id);
                                    cityNameList.add(city_name);
                                    final CityModel cityModel = new CityModel();
                                    cityModel.setCityId(district.getString("id"));
                                    cityModel.setCityName(district.getString("district_name"));
                                    cityModelArrayList.add(cityModel);
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a missing key is logged. Any cities added before
                            // the failure stay in the lists.
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error is only logged. The city list stays empty, and
                        // the picker will not open until a later request succeeds.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                // Volley calls getParams when it builds the body. "19" is always sent as the
                // state_id value.
                params.put("state_id", "19");
                System.out.println("mPolice_LOG\thttps://hrms.example/hrms_webservices/twenty_ten/get_city.php" + params.toString());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(requestPendingQueries);
    }

    /**
     * The dialog works on a copy, so filtering never removes items from cityModelArrayList. The
     * CityModel objects themselves are shared, so their selected flags persist after the dialog
     * closes.
     */
    private void setSpinner(ArrayList<CityModel> list) {
        final List<CityModel> filteredItems = new ArrayList<>(list);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_city, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        final ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint("City name");
        // ArrayAdapter would show CityModel.toString() by default, so getView replaces the row
        // text with the city name.
        final ArrayAdapter<CityModel> adapter = new ArrayAdapter<CityModel>(getActivity(), android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                CityModel item = getItem(position);
                textView.setText(item.getCityName());
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Check marks are restored from each model's isSelected flag, so the last confirmed city
        // appears ticked when the dialog reopens.
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                final boolean isSelected = filteredItems.get(i).isSelected();
                listView.setItemChecked(i, isSelected);
            }
        }
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is a lowercase substring match against the full list. The checked city
                // is remembered before the rebuild and checked again at its new index if it is
                // still visible. With "Pune" checked, typing "pu" keeps it ticked, while typing
                // "x" clears the choice.
                String searchTerm = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                CityModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (CityModel item : cityModelArrayList) {
                    if (item.getCityName().toLowerCase().contains(searchTerm)) {
                        filteredItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
                // ListView tracks checks by position, and positions shift when the filtered list
                // is rebuilt, so the old checks are cleared first.
                listView.clearChoices();
                if (checkedItem != null && filteredItems.contains(checkedItem)) {
                    listView.setItemChecked(filteredItems.indexOf(checkedItem), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the rows visible in the filtered list have their flags rewritten; hidden
                // cities keep their old flag. strCity takes the name of the checked visible row,
                // and keeps its previous value when none is checked.
                sp_city.setText("");
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        final boolean checked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(checked);
                        if (checked) {
                            strCity = filteredItems.get(i).getCityName();
                        }
                    }
                }
                // Shows an empty field when no city has ever been chosen.
                sp_city.setText(strCity == null ? "" : strCity);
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
     * Called only after ValidateFields returns 1, so the texts it copies are already known to be
     * non-empty. The description is copied untrimmed; email, place, taluka and year are trimmed.
     */
    private void setData() {
        pwfMahaDarshanPojo.setSevarth_number(SharedPrefUtil.getSevarthId(getMyActivity()));
        pwfMahaDarshanPojo.setApp_date(application_date);
        pwfMahaDarshanPojo.setDescription(Objects.requireNonNull(et_description.getText()).toString());
        pwfMahaDarshanPojo.setApp_form_id("sb_2");
        pwfMahaDarshanPojo.setEmail(ed_email.getText().toString().trim());
        pwfMahaDarshanPojo.setPlace(Objects.requireNonNull(et_place.getText()).toString().trim());
        pwfMahaDarshanPojo.setTaluka(et_taluka.getText().toString().trim());
        pwfMahaDarshanPojo.setBlock_year(et_year.getText().toString().trim());

        if (cb_agree.isChecked()) {
            pwfMahaDarshanPojo.setAccept_flag(1);
        } else {
            pwfMahaDarshanPojo.setAccept_flag(0);
        }
    }

    /**
     * Builds one line per input: the application date, the chosen city, ten form fields in a fixed
     * order, then each attachment name. A null strCity is appended as "null". The description is
     * not included. Any change to one of these values between PDF generation and Submit makes the
     * two calls return different strings.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder(application_date).append('\n').append(strCity).append('\n');
        for (TextView t : new TextView[]{ed_email, et_place, et_taluka, _tvFromDate, _tvToDate, et_year, ed_bank_name, ed_branch_name, ed_ifsc, ed_ac_no}) {
            sb.append(t.getText()).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Checks the fields top to bottom and stops at the first failure. It shows a toast, an inline
     * error, or both, depending on the field. It returns 1 only when every check passes, otherwise
     * 0. As a side effect, it stores the bank name, IFSC, account number and branch texts in the
     * fields that UploadForm sends.
     */
    private int ValidateFields() {
        int b = 0;
        String str_email = ed_email.getText().toString().trim();
        strBank = ed_bank_name.getText().toString();
        strIFS = ed_ifsc.getText().toString();
        strAc = ed_ac_no.getText().toString();
        strBranch = ed_branch_name.getText().toString();
        if (tv_application_date.getText().toString().trim().length() == 0) {
            Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(str_email)) {
            // Email must be present and must match Patterns.EMAIL_ADDRESS. Both failures show the
            // same message and error.
            ed_email.setError(getString(R.string.enter_valid_email_id));
            ed_email.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
        } else if (!isValidEmail(str_email)) {
            ed_email.setError(getString(R.string.enter_valid_email_id));
            ed_email.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
        } else if (et_place.getText().toString().trim().length() == 0) {
            et_place.setError(getString(R.string.place_cannot_be_blank));
            et_place.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.place_cannot_be_blank, Toast.LENGTH_SHORT).show();
        } else if (Objects.requireNonNull(et_taluka.getText()).toString().trim().length() == 0) {
            et_taluka.setError(getString(R.string.taluka_cannot_be_blank));
            et_taluka.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.taluka_cannot_be_blank, Toast.LENGTH_SHORT).show();
        } else if (Objects.requireNonNull(_tvFromDate.getText()).toString().trim().length() == 0) {
            _tvFromDate.setError(getString(R.string.from_date_cannot_be_blank));
            _tvFromDate.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.from_date_cannot_be_blank, Toast.LENGTH_SHORT).show();
        } else if (Objects.requireNonNull(_tvToDate.getText()).toString().trim().length() == 0) {
            _tvToDate.setError(getString(R.string.to_date_cannot_be_blank));
            _tvToDate.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.to_date_cannot_be_blank, Toast.LENGTH_SHORT).show();
        } else if (sp_city.getText().toString() == null || sp_city.getText().toString().isEmpty()) {
            // toString() on the field text never returns null, so only the emptiness test matters.
            // The field holds the name confirmed in the city dialog.
            Toast.makeText(getMyActivity(), R.string.please_select_city, Toast.LENGTH_SHORT).show();
        }
        else if (et_year.getText().toString().trim().length() == 0) {
            et_year.setError(getString(R.string.year_empty));
            et_year.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_year, Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(strBank)) {
            ed_bank_name.setError(getMyActivity().getString(R.string.enter_bank_name));
            ed_bank_name.setFocusable(true);
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(strBranch)) {
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(strAc)) {
            ed_ac_no.setError(getMyActivity().getString(R.string.enter_acc_no));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(strIFS)) {
            ed_ifsc.setError(getMyActivity().getString(R.string.enter_ifs_code));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show();
        }
        else if (et_description.getText().toString().trim().length() == 0) {
            // An empty description only marks the field with an error; no toast is shown.
            et_description.setError(getString(R.string.description_cant_be_empty));
            et_description.setFocusable(true);
        }
        else if (attachedFileList.isEmpty()) {
            // At least one attachment is required. The PDF step relies on this when it strips the
            // trailing comma from the name list.
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_SHORT).show();
        }
        else {
            b = 1;
        }
        return b;
    }

    /**
     * Sends the whole form as one URL-encoded POST. When success is "1", the transaction_id from
     * "data" is shown in a non-cancelable dialog whose OK leaves the screen through onBackPressed.
     * For any other success value, the server's message is shown as a toast.
     */
    private void UploadForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), "Please Wait");
        StringRequest requestPendingQueries = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/welfare_maha_darshan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("mPolice_LOG" + response);
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String success = jsonObject.getString("success");
                            final String message = jsonObject.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                transactionId = jsonObject1.optString("transaction_id");
                                Log.v("trans", transactionId);
                                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getMyActivity());
                                alertDialogBuilder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transactionId);
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                getMyActivity().onBackPressed();
                                            }
                                        });
                                final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON, or that lacks success, message or
                            // data, ends here with a generic error toast.
                            e.printStackTrace();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // The progress dialog is dismissed first. The toast is skipped if the
                        // fragment has already detached.
                        if (getMyActivity() == null) return;
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls getParams when it builds the request body, not when the request is
            // constructed. So strCity, the bank fields, pdfFile and attachedFileList are read as
            // they are at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", pwfMahaDarshanPojo.getSevarth_number());
                params.put("app_date", pwfMahaDarshanPojo.getApp_date());
                params.put("description", pwfMahaDarshanPojo.getDescription());
                params.put("app_form_id", pwfMahaDarshanPojo.getApp_form_id());
                params.put("accept_flag", String.valueOf(pwfMahaDarshanPojo.getAccept_flag()));
                params.put("place", pwfMahaDarshanPojo.getPlace());
                // An empty taluka would be sent as "0"; ValidateFields rejects an empty taluka
                // before this point.
                if (pwfMahaDarshanPojo.getTaluka() != null && !pwfMahaDarshanPojo.getTaluka().isEmpty()) {
                    params.put("taluka", pwfMahaDarshanPojo.getTaluka());
                } else {
                    params.put("taluka", "0");
                }
                // The district value is the city name chosen in the dialog, not an id.
                params.put("district", strCity);
                params.put("block_year", pwfMahaDarshanPojo.getBlock_year());
                if (pwfMahaDarshanPojo.getEmail() != null && !pwfMahaDarshanPojo.getEmail().equals("")) {
                    params.put("email", pwfMahaDarshanPojo.getEmail());
                } else {
                    params.put("email", "");
                }
                params.put("bank",strBank);
                params.put("ifsc",strIFS);
                params.put("ac_no",strAc);
                params.put("branch",strBranch);
                // Dates are sent exactly as shown in the fields, in yyyy-MM-dd form as the range
                // picker formats them.
                params.put("from_date", _tvFromDate.getText().toString().trim());
                params.put("to_date", _tvToDate.getText().toString().trim());
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // pdfFile is set only by generatePdfSend. Submit starts disabled and is enabled
                // only after the PDF task finishes or when onResume finds pdfFile set, so this
                // path expects the PDF to exist. The buffer is sized to the file length cast to
                // int.
                byte[] bytes = new byte[(int) pdfFile.length()];
                try {
                    // The file is read in one call into a buffer of the file's length, then closed
                    // and Base64-encoded with DEFAULT flags, which wrap the output every 76
                    // characters.
                    fileInputStream.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                closeStream(fileInputStream);
                pdfbase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);
                JSONArray jsonArray = new JSONArray();

                // Each attachment becomes an object with its file name and base64 text. Two files
                // give [{"attachment":"a.jpg","base64":"..."},{...}], which is sent as a string
                // under welfare_array.
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("attachment", attachedFileList.get(i).getFileName());
                        object.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(object);
                }
                params.put("welfare_array", String.valueOf(jsonArray));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(requestPendingQueries);
    }

    /**
     * Hides the soft keyboard using the window token of the tapped view.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Returns the gap between the two parsed values in days, plus one, so two equal values give 1.
     * A parse failure returns -1. Both strings are parsed with the same pattern. The caller treats
     * any result at or below zero, including the -1 failure value, as an invalid range.
     */
    public float calculateDays(String sfromDate, String endDate) {
        Date fromDate;
        Date toDate;
        try {
            fromDate = new SimpleDateFormat("yyyy-dd-mm", AppUtils.getAppLocale()).parse(sfromDate);
            toDate = new SimpleDateFormat("yyyy-dd-mm", AppUtils.getAppLocale()).parse(endDate);
            // Milliseconds are divided by 86,400,000 as a float, so a 48-hour gap gives 2 + 1 = 3
            // and a 12-hour gap gives 1.5.
            return (toDate.getTime() - fromDate.getTime()) / (1000f * 60 * 60 * 24) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Shows a non-cancelable titled alert with a single OK button that only dismisses it.
     */
    private void CreateAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.alert);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Both range pickers open on today's date. The chosen date is written in yyyy-MM-dd form and
     * then checked against the other field.
     */
    private void selectDatePicker(Context context, final int date_type) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        switch (date_type) {
                            case START_DATE:
                                // After writing the from-date, an existing to-date triggers the
                                // range check. With no to-date yet, a toast asks for one.
                                _tvFromDate.setText(AppUtils.formatDateForDisplay(c.getTime(), "yyyy-MM-dd"));
                                if (!_tvFromDate.getText().toString().isEmpty() && !_tvFromDate.getText().toString().equals("")) {
                                    if (!_tvToDate.getText().toString().isEmpty() && !_tvToDate.getText().toString().equals("")) {
                                        // A result at or below zero raises the ordering alert, but
                                        // the picked dates still stay in the fields.
                                        float days = calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim());
                                        if (days <= 0) {
                                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                                        }
                                    } else {
                                        Toast.makeText(context, getString(R.string.please_select_to_date), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.please_select_from_date), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case END_DATE:
                                // The to-date path runs the same range check, then compares the
                                // picked date with the "today" baseline.
                                _tvToDate.setText(AppUtils.formatDateForDisplay(c.getTime(), "yyyy-MM-dd"));
                                if (!_tvFromDate.getText().toString().isEmpty() && !_tvFromDate.getText().toString().equals("")) {
                                    if (!_tvToDate.getText().toString().isEmpty() && !_tvToDate.getText().toString().equals("")) {
                                        float days = calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim());
                                        if (days <= 0) {
                                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                                        }
                                    } else {
                                        Toast.makeText(context, getString(R.string.please_select_to_date), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.please_select_from_date), Toast.LENGTH_SHORT).show();
                                }
                                c.set(Calendar.HOUR, 00);
                                c.set(Calendar.MINUTE, 00);
                                c.set(Calendar.SECOND, 00);
                                Date d;
                                try {
                                    d = new SimpleDateFormat("yyyy-dd-mm 00:00:00", AppUtils.getAppLocale())
                                            .parse(AppUtils.convertDateyyyymmddToddmmyyyy(AppUtils.formatDateForDisplay(new Date(), "yyyy-MM-dd")));
                                    // If this parse fails, currentDate keeps its previous value,
                                    // set when the view was created or by an earlier to-date pick.
                                    currentDate = d.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // isCurrentDate is true when the picked instant is at or after the
                                // baseline.
                                if (c.getTime().getTime() >= currentDate) {
                                    isCurrentDate = true;
                                } else {
                                    isCurrentDate = false;
                                }
                                break;
                        }
                    }
                }, mYear, mMonth, mDay);
        // These bounds keep the pair ordered: the from picker cannot go past the current to-date,
        // and the to picker cannot go before the current from-date. When AppUtils.toDate returns
        // null, that side is left open.
        if (date_type == START_DATE) {
            Date toDate = AppUtils.toDate(_tvToDate.getText().toString().trim(), "yyyy-MM-dd");
            if (toDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(toDate.getTime());
            }
        }
        if (date_type == END_DATE) {
            Date fromDate = AppUtils.toDate(_tvFromDate.getText().toString().trim(), "yyyy-MM-dd");
            if (fromDate != null) {
                datePickerDialog.getDatePicker().setMinDate(fromDate.getTime());
            }
        }
        datePickerDialog.show();
    }

    /**
     * Picks the application date with no bounds. application_date stores yyyy-MM-dd, and the label
     * shows the converted form from AppUtils.
     */
    private void selectDatePicker(Context context) {
        final Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                final Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                application_date = AppUtils.formatDateForDisplay(c.getTime(), "yyyy-MM-dd");
                tv_application_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(application_date));
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Runs on GeneratePDF's worker thread. Each piece of text is drawn into a bitmap by
     * textAsBitmap, compressed, and placed in the A4 document as an image, so the PDF holds
     * pictures of text rather than selectable text. On any exception the output stream is closed
     * and pdfFile is set to null, which GeneratePDF reports as a failure.
     */
    private void generatePdfSend() {
        // A buckle value of " (null )" is normalized to empty, so the PDF shows no bracket.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        FileOutputStream pdfOut = null;
        try {
            //Step 1
            Document document = new Document();
            //Step 2
            document.setPageSize(PageSize.A4);
            document.open();
            // The file name is the current time as yyyyMMdd_HHmmss plus ".pdf", so two generations
            // within the same second reuse the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
            String root = Environment.getExternalStorageDirectory().toString() + File.separator + "mPolice" + File.separator + "mpolicePDF";
            String mpolicePDF;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                mpolicePDF = ApplicationData.mMainContext.getExternalFilesDir("") + File.separator + "mPolice" + File.separator + "mpolicePDF";
            }
            String yourFilePath = Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/";
            File yourFile = new File(yourFilePath);
            // On API levels above N, the PDF goes under the app's external files directory in
            // mPolice/mpolicePDF. Otherwise it goes under the same subfolders of the shared
            // storage root. The directories are created if they do not exist.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                String mPolicePath = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/";
                yourFile = new File(mPolicePath);
                yourFile.mkdirs();
            } else {
                yourFile.mkdirs();
            }
            // pdfFile is assigned from this name before anything is written. That is why the catch
            // block must reset it after a failed run.
            String fname = timeStamp + ".pdf";
            // Create a file with this file name
            pdfFile = new File(yourFile, fname);
            //Step 3
            pdfOut = new FileOutputStream(pdfFile);
            // The writer is attached to the document and streams into pdfOut.
            PdfWriter.getInstance(document, pdfOut);
            String FONT = "assets/mangal.ttf";
            Font myfont;
            // The font is loaded from the bundled asset with Identity-H encoding and embedded. If
            // it cannot be loaded, the whole generation fails through the catch block.
            BaseFont bf = BaseFont.createFont(FONT, BaseFont.IDENTITY_H, true);
            BaseColor mColorAccent = new BaseColor(0, 0, 0);
            myfont = new Font(bf, 20, Font.UNDERLINE, mColorAccent);
            //Step 4
            document.open();

            // Two blank lines open the page before the date block.
            Chunk linebreak = new Chunk("\n");
            document.add(linebreak);
            document.add(linebreak);
            ByteArrayOutputStream stream_date_app = new ByteArrayOutputStream();
            // The date block uses text size 50 and sits in the right column of a two-column table
            // with widths 228 to 60, beside an empty borderless left cell.
            Bitmap bmp_date_app = textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(application_date), 50, 4, 200);
            // Each block follows the same steps: copy the bitmap, compress it at quality 100 into
            // a byte stream, and build an iText Image from the bytes.
            Bitmap.createBitmap(bmp_date_app).compress(Bitmap.CompressFormat.JPEG, 100, stream_date_app);
            Image myImg_date_app = Image.getInstance(stream_date_app.toByteArray());

            PdfPTable table = new PdfPTable(2);
            table.setTotalWidth(288);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{228, 60});
            PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            PdfPCell cell2 = new PdfPCell();
            cell2.addElement(myImg_date_app);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            table.addCell(cell2);
            Paragraph paragrap = new Paragraph();
            paragrap.setAlignment(Element.ALIGN_RIGHT);
            paragrap.trim();
            paragrap.setFont(myfont);
            paragrap.add(table);
            document.add(paragrap);
            //प्रती
            ByteArrayOutputStream baos_pratigatha = new ByteArrayOutputStream();
            Bitmap bmp_to = textAsBitmap(getMyActivity().getString(R.string.prati), 12, 4, 200);
            Bitmap.createBitmap(bmp_to).compress(Bitmap.CompressFormat.JPEG, 100, baos_pratigatha);
            Image myImg_to = Image.getInstance(baos_pratigatha.toByteArray());
            Paragraph paragraph1 = new Paragraph();
            paragraph1.setAlignment(Element.ALIGN_LEFT);
            paragraph1.add(myImg_to);
            document.add(paragraph1);

            // adhikshak
            ByteArrayOutputStream baos_adhikshak = new ByteArrayOutputStream();
            // Uses the same type flag test as the header view: "R" selects one title, and any
            // other value selects the other.
            String adhikshak = "               " + getMyActivity().getString(Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? R.string.police_adhikshak : R.string.police_ayukt) + ",";

            Bitmap bmp_adhikshak = textAsBitmap(adhikshak, 12, 4, 200);
            Bitmap.createBitmap(bmp_adhikshak).compress(Bitmap.CompressFormat.JPEG, 100, baos_adhikshak);
            Image myImg_adhikshak = Image.getInstance(baos_adhikshak.toByteArray());
            Paragraph paragraph_adhikshak = new Paragraph();
            paragraph_adhikshak.setAlignment(Element.ALIGN_LEFT);
            paragraph_adhikshak.add(myImg_adhikshak);
            document.add(paragraph_adhikshak);

            // city
            ByteArrayOutputStream baos_city = new ByteArrayOutputStream();
            String city = "               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,";
            Bitmap bmp_city = textAsBitmap(city, 12, 4, 200);
            Bitmap.createBitmap(bmp_city).compress(Bitmap.CompressFormat.JPEG, 100, baos_city);
            Image myImg_city = Image.getInstance(baos_city.toByteArray());
            Paragraph paragraph_city = new Paragraph();
            paragraph_city.setAlignment(Element.ALIGN_LEFT);
            paragraph_city.add(myImg_city);
            document.add(paragraph_city);


            // विषय :
            ByteArrayOutputStream baos_vishay = new ByteArrayOutputStream();
            String vishay = "               " + getMyActivity().getString(R.string.subject_sb2);
            Bitmap bmp_vishay = textAsBitmap(vishay, 12, 4, 200);
            Bitmap.createBitmap(bmp_vishay).compress(Bitmap.CompressFormat.JPEG, 100, baos_vishay);
            Image myImg_vishay = Image.getInstance(baos_vishay.toByteArray());
            Paragraph paragraph3 = new Paragraph();
            paragraph3.setAlignment(Element.ALIGN_LEFT);
            paragraph3.add(myImg_vishay);
            document.add(paragraph3);

            // संदर्भ :
            ByteArrayOutputStream baos_sandarva = new ByteArrayOutputStream();
            String sandarva = "               " + "संदर्भ :- " + getMyActivity().getString(R.string.refer_sb2);
            Bitmap bmp_sandarva = textAsBitmap(sandarva, 12, 4, 200);
            // This block is compressed as PNG rather than JPEG. Image.getInstance reads either
            // format from the bytes.
            Bitmap.createBitmap(bmp_sandarva).compress(Bitmap.CompressFormat.PNG, 100, baos_sandarva);
            Image myImg_sandarva = Image.getInstance(baos_sandarva.toByteArray());
            Paragraph paragraph4 = new Paragraph();
            paragraph4.setAlignment(Element.ALIGN_LEFT);
            paragraph4.add(myImg_sandarva);
            document.add(paragraph4);


            //Applicant name & sevarth number
            ByteArrayOutputStream baos_name_to = new ByteArrayOutputStream();
            // The line is made of the applicant label, the full name, the sevarth id in brackets,
            // the designation in brackets, and then buckleNo.
            String name_to = "               " + getMyActivity().getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") " + "(" + SharedPrefUtil.getDesignation(getMyActivity()) +")"+buckleNo;
            Bitmap bmp_name_to = textAsBitmap(name_to, 12, 4, 200);
            Bitmap.createBitmap(bmp_name_to).compress(Bitmap.CompressFormat.JPEG, 100, baos_name_to);
            Image myImg_name_to = Image.getInstance(baos_name_to.toByteArray());
            Paragraph paragraph_name_to = new Paragraph();
            paragraph_name_to.setAlignment(Element.ALIGN_LEFT);
            paragraph_name_to.add(myImg_name_to);
            document.add(paragraph_name_to);

            // नेमणूक वाचक पो टे
            ByteArrayOutputStream baos_deputed = new ByteArrayOutputStream();
            String deputed = "               " + getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity());
            Bitmap bmp_deputed = textAsBitmap(deputed, 12, 4, 200);
            Bitmap.createBitmap(bmp_deputed).compress(Bitmap.CompressFormat.JPEG, 100, baos_deputed);
            Image myImg_deputed = Image.getInstance(baos_deputed.toByteArray());
            Paragraph paragraph_deputed = new Paragraph();
            paragraph_deputed.setAlignment(Element.ALIGN_LEFT);
            paragraph_deputed.add(myImg_deputed);
            document.add(paragraph_deputed);

            // महोदय
            ByteArrayOutputStream baos_mahodoya = new ByteArrayOutputStream();
            String mahodoya = getMyActivity().getString(R.string.mahodya);
            Bitmap bmp_mahodoya = textAsBitmap(mahodoya, 12, 4, 200);
            Bitmap.createBitmap(bmp_mahodoya).compress(Bitmap.CompressFormat.JPEG, 100, baos_mahodoya);
            Image myImg_mahodoya = Image.getInstance(baos_mahodoya.toByteArray());
            Paragraph paragraph_mahodoya = new Paragraph();
            paragraph_mahodoya.setAlignment(Element.ALIGN_LEFT);
            paragraph_mahodoya.add(myImg_mahodoya);
            document.add(paragraph_mahodoya);

            // पूढील माहिती
            ByteArrayOutputStream deputed_text_msg = new ByteArrayOutputStream();

            String text_msg = "               " + getMyActivity().getString(R.string.detail_text_sb2);
            Bitmap deputed_text_bmp = textAsBitmap(text_msg, 12, 4, 200);
            Bitmap.createBitmap(deputed_text_bmp).compress(Bitmap.CompressFormat.JPEG, 100, deputed_text_msg);
            Image myImg_deputed_text = Image.getInstance(deputed_text_msg.toByteArray());
            Paragraph paragraph_deputed_text = new Paragraph();
            paragraph_deputed_text.setAlignment(Element.ALIGN_JUSTIFIED);
            paragraph_deputed_text.add(myImg_deputed_text);
            document.add(paragraph_deputed_text);
            document.add(linebreak);

            // The detail rows share one justified paragraph. Each row is added only when its value
            // is non-empty. Labels and values are separated by runs of spaces because every row is
            // rendered as a separate image of the same fixed width.
            Paragraph paragraph_text_msg = new Paragraph();
            paragraph_text_msg.setAlignment(Element.ALIGN_JUSTIFIED);
            if (ed_email.getText() != null && !TextUtils.isEmpty(ed_email.getText())) {
                ByteArrayOutputStream baos_email = new ByteArrayOutputStream();
                String email = "               ई-मेल आयडी                                     " +  ed_email.getText().toString();
                Bitmap bmp_email = textAsBitmap(email, 12, 4, 200);
                Bitmap.createBitmap(bmp_email).compress(Bitmap.CompressFormat.JPEG, 100, baos_email);
                Image myImg_email = Image.getInstance(baos_email.toByteArray());
                paragraph_text_msg.add(myImg_email);

            }
            if (et_place.getText() != null && !TextUtils.isEmpty(et_place.getText())) {
                ByteArrayOutputStream baos_place = new ByteArrayOutputStream();
                String place = "               ठिकाण                                     " + et_place.getText().toString();
                Bitmap bmp_place = textAsBitmap(place, 12, 4, 200);
                Bitmap.createBitmap(bmp_place).compress(Bitmap.CompressFormat.JPEG, 100, baos_place);
                Image myImg_place = Image.getInstance(baos_place.toByteArray());
                paragraph_text_msg.add(myImg_place);

            }
            if (et_taluka.getText() != null && !TextUtils.isEmpty(et_taluka.getText())) {
                ByteArrayOutputStream baos_taluka = new ByteArrayOutputStream();
                String taluka = "               तालुका                                     " + et_taluka.getText().toString();
                Bitmap bmp_taluka = textAsBitmap(taluka, 12, 4, 200);
                Bitmap.createBitmap(bmp_taluka).compress(Bitmap.CompressFormat.JPEG, 100, baos_taluka);
                Image myImg_taluka = Image.getInstance(baos_taluka.toByteArray());
                paragraph_text_msg.add(myImg_taluka);

            }
            // The district row uses strCity, the name confirmed in the city dialog, not the city
            // from preferences used in the address block.
            if (strCity != null && !strCity.isEmpty()) {
                ByteArrayOutputStream baos_district = new ByteArrayOutputStream();
                String district = "               जिल्हा/शहर                           " + strCity;
                Bitmap bmp_district = textAsBitmap(district, 12, 4, 200);
                Bitmap.createBitmap(bmp_district).compress(Bitmap.CompressFormat.JPEG, 100, baos_district);
                Image myImg_district = Image.getInstance(baos_district.toByteArray());
                paragraph_text_msg.add(myImg_district);

            }
            if (_tvFromDate != null && !_tvFromDate.getText().toString().isEmpty()) {
                ByteArrayOutputStream baos_fromdate = new ByteArrayOutputStream();
                String fromdate = "               या तारखेपासून                         " + _tvFromDate.getText().toString().trim();
                Bitmap bmp_fromdate = textAsBitmap(fromdate, 12, 4, 200);
                Bitmap.createBitmap(bmp_fromdate).compress(Bitmap.CompressFormat.JPEG, 100, baos_fromdate);
                Image myImg_fromdate = Image.getInstance(baos_fromdate.toByteArray());
                paragraph_text_msg.add(myImg_fromdate);

            }
            if (_tvToDate != null && !_tvToDate.getText().toString().isEmpty()) {
                ByteArrayOutputStream baos_todate = new ByteArrayOutputStream();
                String todate = "               या तारखेपर्यंत                         " + _tvToDate.getText().toString().trim();
                Bitmap bmp_todate = textAsBitmap(todate, 12, 4, 200);
                Bitmap.createBitmap(bmp_todate).compress(Bitmap.CompressFormat.JPEG, 100, baos_todate);
                Image myImg_todate = Image.getInstance(baos_todate.toByteArray());
                paragraph_text_msg.add(myImg_todate);

            }
            if (et_year.getText() != null && !TextUtils.isEmpty(et_year.getText())) {
                ByteArrayOutputStream baos_year = new ByteArrayOutputStream();
                String year = "               येथे जाण्यासाठी गट वर्ष         " + et_year.getText().toString();
                Bitmap bmp_year = textAsBitmap(year, 12, 4, 200);
                Bitmap.createBitmap(bmp_year).compress(Bitmap.CompressFormat.JPEG, 100, baos_year);
                Image myImg_year = Image.getInstance(baos_year.toByteArray());
                paragraph_text_msg.add(myImg_year);

            }
            document.add(paragraph_text_msg);

            // The bank name, branch, IFSC and account rows are always added; ValidateFields has
            // already required all four.
            ByteArrayOutputStream baos_bank = new ByteArrayOutputStream();
            String bank = "               " + getMyActivity().getString(R.string.bank_name) + "                         " +  ed_bank_name.getText().toString();
            Bitmap bmp_bank = textAsBitmap(bank, 12, 4, 200);
            Bitmap.createBitmap(bmp_bank).compress(Bitmap.CompressFormat.JPEG, 100, baos_bank);
            Image myImg_bank = Image.getInstance(baos_bank.toByteArray());
            Paragraph paragraph_bank = new Paragraph();
            paragraph_bank.setAlignment(Element.ALIGN_LEFT);
            paragraph_bank.add(myImg_bank);
            document.add(paragraph_bank);

            ByteArrayOutputStream baos_branch = new ByteArrayOutputStream();
            String branch = "               " + getMyActivity().getString(R.string.branch_name) + "                       " +  ed_branch_name.getText().toString();
            Bitmap bmp_branch = textAsBitmap(branch, 12, 4, 200);
            Bitmap.createBitmap(bmp_branch).compress(Bitmap.CompressFormat.JPEG, 100, baos_branch);
            Image myImg_branch = Image.getInstance(baos_branch.toByteArray());
            Paragraph paragraph_branch = new Paragraph();
            paragraph_branch.setAlignment(Element.ALIGN_LEFT);
            paragraph_branch.add(myImg_branch);
            document.add(paragraph_branch);

            ByteArrayOutputStream baos_ifs = new ByteArrayOutputStream();
            String ifs = "               आय एफ एस सी कोड       " + ed_ifsc.getText().toString();
            Bitmap bmp_ifs = textAsBitmap(ifs, 12, 4, 200);
            Bitmap.createBitmap(bmp_ifs).compress(Bitmap.CompressFormat.JPEG, 100, baos_ifs);
            Image myImg_ifs = Image.getInstance(baos_ifs.toByteArray());
            Paragraph paragraph_ifs = new Paragraph();
            paragraph_ifs.setAlignment(Element.ALIGN_LEFT);
            paragraph_ifs.add(myImg_ifs);
            document.add(paragraph_ifs);

            ByteArrayOutputStream baos_acno = new ByteArrayOutputStream();
            String acno = "               " + getMyActivity().getString(R.string.acc_no)+"                      " + ed_ac_no.getText().toString();
            Bitmap bmp_acno = textAsBitmap(acno, 12, 4, 200);
            Bitmap.createBitmap(bmp_acno).compress(Bitmap.CompressFormat.JPEG, 100, baos_acno);
            Image myImg_acno = Image.getInstance(baos_acno.toByteArray());
            Paragraph paragraph_acno = new Paragraph();
            paragraph_acno.setAlignment(Element.ALIGN_LEFT);
            paragraph_acno.add(myImg_acno);
            document.add(paragraph_acno);


            Paragraph paragraph_ac_num = new Paragraph();
            paragraph_ac_num.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream place_pdf_vis = new ByteArrayOutputStream();
            String text_vis = "               " + getMyActivity().getString(R.string.declaration_sb2);
            Bitmap textbitmap_vis = textAsBitmap(text_vis, 12, 4, 200);
            Bitmap.createBitmap(textbitmap_vis).compress(Bitmap.CompressFormat.JPEG, 100, place_pdf_vis);
            Image myImg_vis = Image.getInstance(place_pdf_vis.toByteArray());
            paragraph_ac_num.add(myImg_vis);
            document.add(paragraph_ac_num);
            document.add(linebreak);

            // attached documents
            Paragraph paragraph_attachment = new Paragraph();
            paragraph_attachment.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream place_pdf_noted = new ByteArrayOutputStream();
            // Drops the trailing comma from strFileNames, which the PDF button sets just before
            // starting this task. An empty string here would make substring throw; ValidateFields
            // prevents that by requiring at least one attachment.
            String text_noted = "               संलग्न कागदपत्र :- "+strFileNames.substring(0,strFileNames.length() - 1);
            Bitmap textbitmap_noted = textAsBitmap(text_noted, 12, 4, 200);
            Bitmap.createBitmap(textbitmap_noted).compress(Bitmap.CompressFormat.PNG, 100, place_pdf_noted);
            Image myImg_noted = Image.getInstance(place_pdf_noted.toByteArray());
            paragraph_attachment.add(myImg_noted);
            document.add(paragraph_attachment);
            document.add(linebreak);

            document.add(linebreak);

            // signature block
            Paragraph paragraphbota = new Paragraph();
            paragraphbota.setAlignment(Element.ALIGN_RIGHT);
            ByteArrayOutputStream place_pdf_bota = new ByteArrayOutputStream();
            // The signature lines are joined with newlines, which StaticLayout turns into separate
            // lines of one image: the closing phrase, name, designation with buckle, mobile,
            // deputed unit and city.
            String px_bota = "सेवेत सविनय," + "\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity());


            Bitmap textbitmap_bota = textAsBitmap(px_bota, 26, 4, 200);
            Bitmap.createBitmap(textbitmap_bota).compress(Bitmap.CompressFormat.JPEG, 100, place_pdf_bota);
            com.itextpdf.text.Image myImg_bota = Image.getInstance(place_pdf_bota.toByteArray());
            myImg_bota.setAlignment(Image.RIGHT);

            ByteArrayOutputStream place_pdf_commisioner = new ByteArrayOutputStream();

            // The left signature cell shows the from and police strings joined with no separator.
            String px_commisioner = getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police);


            Bitmap textbitmap_commisioner = textAsBitmap(px_commisioner, 26, 4, 200);
            Bitmap.createBitmap(textbitmap_commisioner).compress(Bitmap.CompressFormat.JPEG, 100, place_pdf_commisioner);
            com.itextpdf.text.Image myImg_commisioner = Image.getInstance(place_pdf_commisioner.toByteArray());

            // A two-column table with equal widths. The left cell holds the from/police text and
            // the right cell the signature image. Six cells make three rows, and the last two rows
            // are empty; cell4 is added three times.
            PdfPTable table_sign = new PdfPTable(2);
            table_sign.setTotalWidth(288);
            table_sign.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table_sign.setWidthPercentage(100);
            table_sign.setWidths(new float[]{1, 1});

            PdfPCell cell1_table_sign = new PdfPCell();
            cell1_table_sign.setBorder(Rectangle.NO_BORDER);
            cell1_table_sign.setPadding(0);
            cell1_table_sign.addElement(myImg_commisioner);

            PdfPCell cell2_table_sign = new PdfPCell();
            cell2_table_sign.addElement(myImg_bota);
            cell2_table_sign.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell2_table_sign.setBorder(Rectangle.NO_BORDER);

            PdfPCell cell3_table_sign = new PdfPCell();
            PdfPCell cell4_table_sign = new PdfPCell();
            cell3_table_sign.setBorder(Rectangle.NO_BORDER);

            cell4_table_sign.setBorder(Rectangle.NO_BORDER);

            cell3_table_sign.setPadding(0);
            cell3_table_sign.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);

            table_sign.addCell(cell1_table_sign);
            table_sign.addCell(cell2_table_sign);
            table_sign.addCell(cell4_table_sign);
            table_sign.addCell(cell4_table_sign);
            table_sign.addCell(cell3_table_sign);
            table_sign.addCell(cell4_table_sign);

            paragraphbota.add(table_sign);
            paragraphbota.trim();
            document.add(paragraphbota);

            // Closing the document finishes the PDF and writes it out through pdfOut.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeStream(pdfOut);
            pdfFile = null;
        }

    }

    /**
     * Lays the text out with StaticLayout at a fixed width of 540 pixels, in the bold default
     * typeface, black on white, with line spacing multiplier 2.0 plus 2.0 extra. The bitmap is
     * exactly the layout's width and height. Longer text wraps, so a long label makes the image
     * taller rather than wider.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textSize1, int page_width) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.ascent();


        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), paint, 540, Layout.Alignment.ALIGN_NORMAL, 2.0f, 2.0f, false);
        Bitmap bmp_1 = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp_1);

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp_1, 5, 5, null);
        mTextLayout.draw(canvas);
        return bmp_1;
    }

    /**
     * Shows a progress dialog, runs generatePdfSend off the UI thread, then enables or disables
     * Submit from the result and offers to open the PDF.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute dismisses it, whatever the outcome.
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        /**
         * Runs after generatePdfSend returns. That method catches all of its own exceptions and
         * clears pdfFile on failure, so Submit is enabled here only when a PDF was written.
         */
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (pdfFile == null) {
                Submit.setEnabled(false);
                Submit.setBackground(getResources().getDrawable(R.drawable.btn_orange, null));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            Submit.setEnabled(true);
            Submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getMyActivity());
            alert.setMessage(R.string.pdf_generated_do_you_want_to_open);
            alert.setCancelable(false);
            alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();


                    // The viewer gets read access to the content URI through
                    // FLAG_GRANT_READ_URI_PERMISSION. setFlags replaces any flags set earlier, and
                    // NEW_TASK is added afterwards.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // getUriForFile throws IllegalArgumentException unless
                    // ApplicationData.PACKGE_NAME is a declared FileProvider authority whose paths
                    // cover the directory of pdfFile.
                    intent.setDataAndType(FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile), "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A chooser is shown. When no app can view PDFs, ActivityNotFoundException is
                    // caught below and a toast suggests installing a reader.
                    Intent intent4 = Intent.createChooser(intent, "Open File");

                    try {
                        // Request code 100 has no branch in onActivityResult. On return, onResume
                        // re-enables Submit because pdfFile is set.
                        startActivityForResult(intent4, 100);
                        dialog.dismiss();

                    } catch (ActivityNotFoundException e) {
                        dialog.dismiss();

                        Toast.makeText(getMyActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                    }


                }
            });


            alert.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            alert.create().show();

        }

        /**
         * Returns null; onPostExecute reads the outcome from pdfFile.
         */
        protected String doInBackground(String... params) {
            generatePdfSend();
            return null;
        }
    }

    /**
     * Asks, in one system request, for each listed permission that is not already granted; nothing
     * is requested when all are granted. It runs on every onStart, so denied permissions are
     * requested again each time the fragment starts.
     */
    private void checkAndRequestPermissions() {
        // Define the permissions you need
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };

        List<String> permissionsToRequest = new ArrayList<>();

        // Check which permissions are not granted
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        // Request missing permissions
        if (!permissionsToRequest.isEmpty()) {
            // Request code 1 has no case in onRequestPermissionsResult, so the answer only updates
            // the grants that later checks read.
            ActivityCompat.requestPermissions(
                    getMyActivity(),
                    permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                    1
            );
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Permissions are checked each time the fragment starts.
        checkAndRequestPermissions();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // Only the first result is checked. That is the first permission in the array the
                // request sent, which is CAMERA for the camera path.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {

                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture target is temp.jpg in the shared storage root, or in the
                        // app's external files directory above API Q. The FileProvider authority
                        // is the package name, which must match a declared provider whose paths
                        // cover that location.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir(

                                    "") + "/temp.jpg");
                        }
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));


                        // The camera writes to EXTRA_OUTPUT, and onActivityResult later decodes
                        // that same filepath.
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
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
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a gallery grant, the system picker opens with ACTION_PICK, while the
                    // direct path in showMenu uses ACTION_GET_CONTENT. Both return a URI that
                    // AsyncTaskAttachFile handles.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once storage access is granted, the document picker opens as if the button
                    // had been tapped again.
                    showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A menu dialog with document, camera and gallery buttons. Each button checks permissions
     * first and requests any that are missing; the matching case of onRequestPermissionsResult
     * then continues the action. Each button closes the dialog after handling the tap.
     */
    private void showMenu() {
        Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        ImageButton attachment_document = dialog.findViewById(R.id.attachment_document);
        ImageButton attachment_camera = dialog.findViewById(R.id.attachment_camera);
        ImageButton attachment_gallery = dialog.findViewById(R.id.attachment_gallery);

        attachment_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permissions are requested only on API 23 to 29. On other levels the
                // document chooser opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, DOCUMENT_PERMISSION_REQUEST_CODE);
                    } else {
                        showFileChooser();
                    }
                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });

        attachment_camera.setOnClickListener(v -> {
            // Below API 30, capture needs CAMERA plus both storage permissions. From API 30, only
            // a missing CAMERA grant triggers the request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                try {

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera output goes to temp.jpg in the storage root, or in the app's
                    // external files directory above API Q, and the directory is created first.
                    // Each capture reuses the same temp file.
                    File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        sdcard = new File(ApplicationData.mMainContext.getExternalFilesDir(

                                "").getAbsolutePath());
                    }
                    sdcard.mkdirs();
                    filepath = new File(sdcard.getAbsolutePath() + "/temp.jpg");
                    cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The content URI for filepath is passed as EXTRA_OUTPUT, so the camera app
                    // writes the full-size image there instead of returning a thumbnail.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));


                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    String errorMessage = "No activity found to open this attachment.";
                    Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            dialog.dismiss();
        });

        attachment_gallery.setOnClickListener(v -> {
            // Same rule as for documents: storage permissions are requested only on API 23 to 29,
            // and on other levels the image picker opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, GALLERY_PERMISSION_REQUEST_CODE);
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

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimetypes = {"text/*",
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/msword",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.presentation"
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The picked document returns to onActivityResult under REQUEST_DOC.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three request codes are handled. A camera capture is processed inline, while document and
     * gallery picks hand their URI to AsyncTaskAttachFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (requestCode == CAMERA_CAPTURE) {
                // Only a successful capture is processed; a cancelled camera leaves the attachment
                // list unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        File file, imgFile;
                        Random rnd = new Random();
                        int randomNo = rnd.nextInt(10000);
                        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(Calendar.getInstance().getTime());
                        // Each capture is named "WEL_2_", the time as ddMMyyyy_HHmmss, an
                        // underscore, a random number from 0 to 9999, then ".jpg", such as
                        // "WEL_2_<time>_42.jpg".
                        String currentDateTimeString = "WEL_2_" + timeStamp + "_" + randomNo + ".jpg";
                        file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", currentDateTimeString);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                            file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", currentDateTimeString);
                        }
                        file.mkdirs();
                        imgFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", currentDateTimeString);
                        if (imgFile.exists()) {
                            imgFile.delete();
                        }
                        picturePath = imgFile.getAbsolutePath();

                        // The temp.jpg written by the camera is decoded and passed through
                        // Utility.createImage. The result is added to the device's media store,
                        // then written as JPEG at quality 90 into the per-capture file under
                        // mpolice.
                        Bitmap bitmap = Utility.createImage(BitmapFactory.decodeFile(filepath.getAbsolutePath(), options));
                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");

                        // Write the ScaledBitmap in the created file
                        FileOutputStream fout = null;
                        try {
                            fout = new FileOutputStream(imgFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                            fout.flush();
                            fout.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeStream(fout);
                        }

                        FileInputStream fileInputStream = null;
                        try {
                            fileInputStream = new FileInputStream(imgFile.getAbsoluteFile());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The per-capture file is read back in one call into a buffer of its
                        // length and Base64-encoded. An empty file adds nothing to the list.
                        byte[] bytes = new byte[(int) imgFile.length()];
                        if (imgFile.length() > 0) {
                            try {
                                fileInputStream.read(bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

                            AttachedFileModule fileModule = new AttachedFileModule();
                            fileModule.setFileName(currentDateTimeString);
                            fileModule.setBase64(attachment_base64);
                            fileModule.setFilePath(imgFile.getAbsolutePath());

                            // The new entry joins the list, and the list is pushed to the view
                            // model for a later restore. The count label turns green.
                            attachedFileList.add(fileModule);
                            fileViewModel.setFiles(attachedFileList);
                            tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                            tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            System.out.println("mPolice_LOGattachment1" + attachedFileList.toString());
                            rv_feed_docs.setVisibility(View.VISIBLE);
                            feedDocAdapter.notifyDataSetChanged();
                        }
                        closeStream(fileInputStream);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (requestCode == REQUEST_DOC) {
                // Document and gallery picks share the same copy-and-encode task, keyed by the
                // returned URI.
                Uri returnUri = intent.getData();
                new AsyncTaskAttachFile(returnUri).execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri uri = intent.getData();
                new AsyncTaskAttachFile(uri).execute();

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the picked content into a local file on a worker thread. Back on the UI thread, it
     * reads the copy, Base64-encodes it and adds it as an attachment. The fragment field
     * attachedFile links the two halves.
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
            // Non-cancelable progress dialog, dismissed on every exit path of onPostExecute.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected void onPostExecute(final String encoded_string) {
            super.onPostExecute(encoded_string);
            // A null attachedFile means no cursor came back for the URI, so no local copy was ever
            // named.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String fname = attachedFile.getName();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The local copy is read in one call. A copy that is empty or was never created has
            // length 0 and is reported as missing instead of being attached.
            byte[] bytes = new byte[(int) attachedFile.length()];
            if (attachedFile.length() > 0) {
                try {
                    fileInputStream.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule fileModule = new AttachedFileModule();
                fileModule.setFileName(fname);

                fileModule.setBase64(attachment_base64);
                // The stored path points to the local copy, which the adapter's open action later
                // hands to FileOpen.
                fileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());

                attachedFileList.add(fileModule);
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
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            closeStream(fileInputStream);
        }

        protected String doInBackground(String... params) {
            // The display name is read from the content resolver's cursor for the URI.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = returnCursor != null ? returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) : 0;
            if (returnCursor != null) returnCursor.moveToFirst();
            try {
                // Copies go to an Attachment folder in Pictures: the shared one up to API N, and
                // the app-specific one above it.
                File filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    filepath = new File((ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) + "/Attachment");
                }
                filepath.mkdirs();
                // Reset before each copy so that a failed lookup cannot leave the previous
                // attachment's file in place for onPostExecute.
                attachedFile = null;
                if (returnCursor != null) {
                    // lastPathSegment keeps only the final name component, so the copy always
                    // lands inside the Attachment folder. Picking two files with the same display
                    // name overwrites the first copy on disk.
                    attachedFile = new File(filepath, lastPathSegment(returnCursor.getString(nameIndex)));
                    returnCursor.close();
                }
                InputStream inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream outputStream = null;
                if (attachedFile != null) {
                    outputStream = new FileOutputStream(attachedFile);
                }
                int read = 0;

                // Copies in 4 KB chunks. With no target file, the bytes are read and discarded.
                final byte[] buffers = new byte[4096];
                try {
                    while ((read = inputStream.read(buffers)) != -1) {
                        if (null != outputStream) {
                            outputStream.write(buffers, 0, read);
                        }
                    }
                    if (null != outputStream) {
                        outputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != outputStream) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                // A URI that cannot be opened is logged; onPostExecute then finds an empty or
                // absent copy.
                e.printStackTrace();
            }
            return null;
        }
    }

    public void onActivityResult_old(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == CAMERA_CAPTURE) {
                {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    File file, imgFile;
                    Random rnd = new Random();
                    int randomNo = rnd.nextInt(10000);
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(Calendar.getInstance().getTime());
                    String currentDateTimeString = "WELFARE_MODULE_" + timeStamp + "_" + randomNo + ".jpg";
                    file = new File(Environment.getExternalStorageDirectory() + "/mpolice");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", currentDateTimeString);
                    }
                    file.mkdirs();
                    imgFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", currentDateTimeString);
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    picturePath = imgFile.getAbsolutePath();
                    attachedFile = imgFile;
                    Bitmap bitmap = Utility.createImage(BitmapFactory.decodeFile(filepath.getAbsolutePath(), options));
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");

                    // Write the ScaledBitmap in the created file
                    FileOutputStream fout;
                    try {
                        fout = new FileOutputStream(imgFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                        fout.flush();
                        fout.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(attachedFile.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    byte[] bytes = new byte[(int) filepath.length()];
                    if (filepath.length() > 0) {
                        try {
                            fileInputStream.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

                        AttachedFileModule fileModule = new AttachedFileModule();
                        fileModule.setFileName(currentDateTimeString);
                        fileModule.setBase64(attachment_base64);
                        fileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());

                        attachedFileList.add(fileModule);
                        fileViewModel.setFiles(attachedFileList);
                        tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                        tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                        rv_feed_docs.setLayoutManager(layoutManager);
                        feedDocAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == REQUEST_DOC) {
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

    /**
     * Closes a stream if it is non-null, logging any IOException instead of passing it on.
     */
    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reduces a display name to its last path component, so "dir/sub/a.pdf" becomes "a.pdf"; null
     * stays null.
     */
    private static String lastPathSegment(String displayName) {
        return displayName == null ? null : new File(displayName).getName();
    }

    /**
     * True only for a non-empty value that matches Android's Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && (Patterns.EMAIL_ADDRESS.matcher(target).matches());

    }
}
