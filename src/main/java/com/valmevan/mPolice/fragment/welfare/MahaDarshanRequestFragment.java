/*
 * Collects a welfare request from the signed-in user, with bank details, a city, up to six
 * relatives and up to five attachments, then turns it into an A4 PDF letter and posts everything
 * to a web service. onCreateView and Initview bind the views, prefill user details from
 * SharedPrefUtil, load the city list from the server and fill the relation spinner. Choosing a
 * relation opens showDialog, which appends to relList, and the attachment menu leads through
 * onActivityResult or AsyncTaskAttachFile into attachedFileList. The PDF button validates the form
 * and runs GeneratePDF, whose generatePdfSend draws almost every line through textAsBitmap and
 * sets pdfFile. Submit stays disabled until pdfFile exists, and UploadForm then sends the fields,
 * both lists as JSON arrays and the PDF as Base64, using values that ValidateFields copies into
 * fields beforehand.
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
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.adapters.MahaDarshanAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFMahaDarshanPojo;
import com.valmevan.mPolice.fragment.welfare.welfare_module.RelativeInfo;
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
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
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
 * One fragment handles every button through its own onClick, which switches on the view id. That
 * includes tv_bdate, which lives in the add-relative dialog but registers this fragment as its
 * listener. Most state is held in fields shared by the dialogs, the network callbacks and the two
 * AsyncTasks, so the order in which those fields are filled matters.
 */
public class MahaDarshanRequestFragment extends Fragment implements View.OnClickListener {
    /**
     * The three permission request codes are matched in onRequestPermissionsResult, which opens
     * the camera, the gallery or the file chooser once the matching permission has been granted.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int REQUEST_TAKE_PHOTO = 111;
    /**
     * REQUEST_DOC and REQUEST_GALLERY_PHOTO both come back through onActivityResult, where either
     * one hands the returned Uri to AsyncTaskAttachFile.
     */
    private static final int REQUEST_DOC = 2222;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * fname and pdfbase64 are filled inside UploadForm's getParams. _strMainPath is the storage
     * root that onCreateView picks by SDK level and that generatePdfSend and the camera permission
     * path use as their base folder.
     */
    private String fname, pdfbase64, _strMainPath, picturePath;
    private PWFMahaDarshanPojo pwfMahaDarshanPojo;
    /**
     * Result code for the camera intent; the camera writes its picture to filepath, and
     * onActivityResult reads it back from there.
     */
    private static final int CAMERA_CAPTURE = 103;
    /**
     * cityNameList and cityIdList are parallel lists: the name at a given index belongs to the id
     * at the same index, and index 0 always holds the placeholder name with id "0". help_show_list
     * holds one display name per entry of help_pdf_list.
     */
    private ArrayList<String> cityNameList, cityIdList, help_show_list, relationList;
    /**
     * attachedFile is written by AsyncTaskAttachFile's background step and read in its
     * onPostExecute. filepath is the temporary camera target. pdfFile stays null until a PDF has
     * been generated, and Submit's enabled state follows it.
     */
    private File mPhotoFile, attachedFile, filepath, pdfFile;
    private Button bt_pdf, Submit, bt_help, bt_li_attachment;
    /**
     * At most five entries are added through the menu, because the attachment button opens it only
     * while the list holds fewer than five.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private CheckBox cb_agree;
    /**
     * application_date is kept in yyyy-MM-dd form and is both printed in the PDF and sent as
     * app_date. strBdate holds the birth date last picked in the add-relative dialog, in the same
     * format.
     */
    private String application_date, strBdate, attachment_base64, transactionId, reference, mobile;
    private EditTextVerdana edt_mobile, et_description, ed_name, ed_age, ed_bank_name,
            ed_branch_name, ed_ifsc, ed_ac_no, ed_email;
    private ArrayList<HelpPdf> help_pdf_list;
    /**
     * Reused for each PDF run to build the comma-joined list of attachment names that ends up in
     * strFileNames.
     */
    private StringBuilder sb_file;
    private LeaveFormDocAdapter feedDocAdapter;
    private RecyclerView rv_feed_docs, rv_rel_info;
    /**
     * City holds the id of the chosen city and strCity its name. Both are empty when the
     * placeholder is selected, and City is null until the spinner reports any selection.
     */
    private String City, pdfName, buckleNo, strRelation, strCity, strMobile,
            strBank, strIFS, strAc, strBranch, strFileNames;
    private Spinner sp_city, sp_relation;
    private TextViewVerdana tv_police, tv_applicant_post_name, tv_applicant_police_station, tv_attached_count,
            tv_application_date, tv_relation, tv_yours_sb2, tv_bdate;
    /**
     * Relatives added through showDialog. The relation spinner refuses new entries once there are
     * six.
     */
    private ArrayList<RelativeInfo> relList;
    private LinearLayout ll_info;
    private MahaDarshanAdapter mahaDarshanAdapter;
    private LinearLayoutManager layoutmanager;


    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Above API 24 the root moves from the shared external storage directory to the app's own
        // external files directory. So API 24 keeps the shared root, and API 25 and later use the
        // app directory.
        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_maha_darshan_request);
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // The fragment must be created with an arguments bundle that holds "refer"; the value is
        // only displayed.
        reference = getArguments().getString("refer");
        TextViewVerdana sub_reference = rootView.findViewById(R.id.tv_reference_md);
        sub_reference.setText(reference);
        // Initview must run before the lines below, because they write into the views it binds and
        // the relList it creates.
        Initview(rootView);

        tv_applicant_police_station.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        tv_yours_sb2.setText(SharedPrefUtil.getFullUserName(getActivity()));
        // The type flag "R" chooses one of two office titles for the addressee line; any other
        // value, including null, gives the second title.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            tv_police.setText(getString(R.string.police_adhikshak) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        } else {
            tv_police.setText(getString(R.string.police_ayukt) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        }

        // The email field is prefilled only when the stored value is non-null, non-empty and not
        // the literal text "null".
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty()
                && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }


        // buckleNo becomes a suffix for the name line, for example "1234" gives " (1234 )". If the
        // stored value is the text "null", the suffix is " (null )", which generatePdfSend later
        // clears.
        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            buckleNo = " (" + SharedPrefUtil.getBuckleNo(getMyActivity()) + " )";
        } else {
            buckleNo = "";
        }
        // mobile is used only in the PDF signature block; the mobile field on screen is prefilled
        // separately in Initview.
        if (SharedPrefUtil.getPhone(getMyActivity()) != null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile = SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }
        tv_applicant_post_name.setText(SharedPrefUtil.getFullUserName(getActivity()) + "  ("
                + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo);

        // The relative list shares relList with this fragment. A delete removes the entry and,
        // when nothing is left, hides both the list and its header row.
        mahaDarshanAdapter = new MahaDarshanAdapter(getActivity(), relList, new MahaDarshanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String Type) {
                if (Type.equalsIgnoreCase("delete")) {
                    relList.remove(position);
                    mahaDarshanAdapter.notifyDataSetChanged();
                    if (relList.size() < 1) {
                        ll_info.setVisibility(View.GONE);
                        rv_rel_info.setVisibility(View.GONE);
                    }
                }
            }
        });
        rv_rel_info.setAdapter(mahaDarshanAdapter);
        mahaDarshanAdapter.notifyDataSetChanged();
        // setAdapter creates a new attachedFileList. From this point the adapter and every add or
        // remove in the fragment work on that same instance, so the list must not be replaced
        // without rebinding the adapter.
        setAdapter();
        return rootView;
    }

    /**
     * Binds the attachment list. Both the "open" and "delete" actions ask for confirmation in a
     * dialog before acting on the tapped position.
     */
    private void setAdapter() {
        attachedFileList = new ArrayList<>(1);
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, String typeOpr) {
                if (typeOpr.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is the one captured when the row was tapped,
                                    // and the file is opened from the path stored when it was
                                    // attached.
                                    File file = new File(attachedFileList.get(position).getFilePath());
                                    FileOpen.openFile(getMyActivity(), file);
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                } else if (typeOpr.equals("delete")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After removal, the label goes back to its default text in
                                    // black when the list is empty, or shows the new count in
                                    // green. For example, deleting one of three files shows "File
                                    // Attached : 2".
                                    attachedFileList.remove(position);
                                    feedDocAdapter.notifyDataSetChanged();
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
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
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

    @Override
    public void onResume() {
        super.onResume();
        // Initview disables Submit, and only a generated PDF enables it, because UploadForm reads
        // pdfFile. Returning to this fragment after a PDF exists turns Submit back on.
        if (pdfFile != null) {
            Submit.setEnabled(true);
            Submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }


    /**
     * Binds the views, seeds the city lists with their placeholder, starts the city request and
     * fills the relation list according to the stored gender. If the gender is neither "M" nor
     * "F", the relation spinner gets no adapter, no relative can be added, and ValidateFields then
     * always stops at the relatives check.
     */
    private void Initview(View rootview) {
        ll_info = rootview.findViewById(R.id.ll_info);

        relList = new ArrayList<>();
        relationList = new ArrayList<>();
        sp_relation = rootview.findViewById(R.id.sp_relation);


        cityIdList = new ArrayList<>();
        cityNameList = new ArrayList<>();
        // The placeholder at index 0 keeps spinner positions aligned with cityIdList, so position
        // n maps to the id of the n-th server row.
        cityNameList.add(0, getMyActivity().getString(R.string.select_city));
        cityIdList.add(0, "0");
        sp_city = rootview.findViewById(R.id.sp_city);

        ed_branch_name = rootview.findViewById(R.id.ed_branch_name_SB9);
        ed_bank_name = rootview.findViewById(R.id.ed_bank_name_SB10);
        ed_ifsc = rootview.findViewById(R.id.ed_ifsc);
        ed_ac_no = rootview.findViewById(R.id.ed_ac_no_SB10);


        sb_file = new StringBuilder();
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        tv_police = rootview.findViewById(R.id.tv_police);
        // This list is replaced in setAdapter, which runs after Initview returns.
        attachedFileList = new ArrayList<>();

        pwfMahaDarshanPojo = new PWFMahaDarshanPojo();
        tv_application_date = rootview.findViewById(R.id.tv_application_date);
        tv_applicant_post_name = rootview.findViewById(R.id.tv_applicant_post);
        tv_applicant_police_station = rootview.findViewById(R.id.tv_application_post_name);
        et_description = rootview.findViewById(R.id.et_description);
        cb_agree = rootview.findViewById(R.id.cb_agree);
        // The agreement box starts checked. Both the PDF and Submit buttons refuse to proceed
        // while it is unchecked.
        cb_agree.setChecked(true);
        Submit = rootview.findViewById(R.id.bt_submit);
        bt_help = rootview.findViewById(R.id.bt_help);
        bt_li_attachment = rootview.findViewById(R.id.bt_li_attachment);
        tv_attached_count = rootview.findViewById(R.id.tv_attached_count);
        bt_pdf = rootview.findViewById(R.id.bt_pdf);
        tv_yours_sb2 = rootview.findViewById(R.id.ED_yours_SB2);
        // getCurrentDate also sets application_date to today as a side effect, so an untouched
        // form carries today's date.
        tv_application_date.setText(getCurrentDate());
        ed_email = rootview.findViewById(R.id.ed_email);
        edt_mobile = rootview.findViewById(R.id.edt_mobile_no_sb14);
        edt_mobile.setText(SharedPrefUtil.getPhone(getMyActivity()));
        // Submit starts disabled and orange. Only a generated PDF, through GeneratePDF or
        // onResume, turns it on.
        Submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        Submit.setEnabled(false);


        bt_pdf.setOnClickListener(this);
        tv_application_date.setOnClickListener(this);
        bt_li_attachment.setOnClickListener(this);
        Submit.setOnClickListener(this);
        bt_help.setOnClickListener(this);
        layoutmanager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = rootview.findViewById(R.id.rv_feed_docs);
        rv_rel_info = rootview.findViewById(R.id.rv_rel_info);

        rv_rel_info.setLayoutManager(layoutmanager);
        rv_feed_docs.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // The request is asynchronous. The city spinner gets its adapter only when the response
        // arrives with success "1".
        getCity();

        // Both branches build seven entries, a placeholder at index 0 followed by six relations.
        // setSpinner hides index 0 in the drop-down, so only the six relations can be picked.
        if (SharedPrefUtil.getUserGender(getMyActivity()) != null && SharedPrefUtil.getUserGender(getMyActivity()).equalsIgnoreCase("M")) {
            relationList.add(0, "नाते निवडा");
            relationList.add(1, "स्वतः");
            relationList.add(2, "पत्नी");
            relationList.add(3, "मुलगा");
            relationList.add(4, "मुलगी");
            relationList.add(5, "आई");
            relationList.add(6, "वडील");
            setSpinner("relation", relationList);
        } else if (SharedPrefUtil.getUserGender(getMyActivity()) != null && SharedPrefUtil.getUserGender(getMyActivity()).equalsIgnoreCase("F")) {
            relationList.add(0, "नाते निवडा");
            relationList.add(1, "स्वतः");
            relationList.add(2, "पति");
            relationList.add(3, "मुलगा");
            relationList.add(4, "मुलगी");
            relationList.add(5, "सासू");
            relationList.add(6, "सासरे");
            setSpinner("relation", relationList);
        }

    }

    /**
     * Formats today as yyyy-MM-dd into application_date, then returns the day-month-year form
     * produced by AppUtils for display.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        application_date = dateformat.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(application_date);
    }


    /**
     * Casts the host activity. It returns null once the fragment is detached, and it throws if the
     * host is not ActivityMain.
     */
    public ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * One date picker serves two targets. Action 0 sets application_date and its label, action 1
     * sets strBdate and the birth-date label in the add-relative dialog, and any other value
     * changes nothing. It opens on today's date.
     */
    private void selectDatePicker(Context context, final int action) {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based like Calendar.MONTH, so it is passed through
                // unchanged.
                Calendar cl = Calendar.getInstance();
                cl.set(Calendar.YEAR, year);
                cl.set(Calendar.MONTH, month);
                cl.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (action == 0) {
                    application_date = AppUtils.formatDateForDisplay(cl.getTime(), "yyyy-MM-dd");
                    tv_application_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(application_date));
                }
                if (action == 1) {
                    strBdate = AppUtils.formatDateForDisplay(cl.getTime(), "yyyy-MM-dd");
                    tv_bdate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strBdate));
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_help:
                // Both lists are cleared before the request, so tapping help again rebuilds them
                // instead of appending duplicates.
                help_show_list.clear();
                help_pdf_list.clear();
                HashMap<String, String> hm = new LinkedHashMap<>(1);
                String MaharashtraLeaveHelpUrl = "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php";
                // The const_id is the same form id that UploadForm sends as app_form_id.
                hm.put("const_id", "sb_14");
                VolleyResponseListener<HelpPdf> workplace_list = new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] response, String Action) {
                        // An empty array, or one whose first element is null, falls through to the
                        // "data not available" toast.
                        if (response.length > 0 && response[0] != null) {
                            for (HelpPdf helpPdf : response) {
                                help_pdf_list.add(helpPdf);
                                help_show_list.add(helpPdf.getDocument_name());
                            }
                            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getMyActivity()).create();
                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.custom, null);
                            dialog.setView(dialogView);
                            // The dialog title is the Action string that CallWebservice passes
                            // back with the response.
                            dialog.setTitle(Action);
                            ListView lv = dialogView.findViewById(R.id.listView1);
                            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getMyActivity(), help_show_list);
                            lv.setAdapter(spinnerAdapter);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dialog.dismiss();
                                    // The position in the list matches help_pdf_list, because both
                                    // lists were filled together in the same loop.
                                    HelpPdf helpPdf = help_pdf_list.get(position);
                                    String Url = "";
                                    try {

                                        // Only spaces are escaped, for example "policy doc.pdf"
                                        // becomes "policy%20doc.pdf". If the link is null, the
                                        // exception is caught, no URL is stored, and HelpInfo
                                        // still opens.
                                        Url = "https://portal.example/frontend/web/" + helpPdf.getDocument_link().replaceAll(" ", "%20");

                                        SharedPrefUtil.sethelpurl(getMyActivity(), Url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // HelpInfo is created without arguments; the URL goes only to
                                    // shared preferences.
                                    HelpInfo info = new HelpInfo();
                                    FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                                    FragmentTransaction ft = fragmentManager.beginTransaction();
                                    // Adding the transaction to the back stack lets Back return to
                                    // this form with its state.
                                    ft.replace(R.id.parent_view, info);
                                    ft.addToBackStack(null);
                                    ft.commit();
                                }
                            });

                            dialog.show();
                        } else
                            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                };
                CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, MaharashtraLeaveHelpUrl, hm, workplace_list, HelpPdf[].class);
                break;

            case R.id.bt_li_attachment:
                // Sizes 0 to 4 open the attachment menu; at five attachments a non-cancelable
                // notice is shown instead.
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
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            case R.id.tv_application_date:
                hideKeyboard(v);
                selectDatePicker(getMyActivity(), 0);
                break;
            // This id belongs to the birth-date label in showDialog's layout, which registers this
            // fragment as its click listener.
            case R.id.tv_bdate:
                hideKeyboard(v);
                selectDatePicker(getMyActivity(), 1);
                break;
            case R.id.bt_pdf:
                // Builds strFileNames with a trailing comma, for example "a.jpg,b.pdf,".
                // ValidateFields has ensured at least one attachment, so the string is never empty
                // when generatePdfSend cuts off the last character.
                if (ValidateFields() == 1) {
                    if (cb_agree.isChecked()) {
                        String filename = "";
                        sb_file.setLength(0);
                        for (AttachedFileModule fm : attachedFileList) {
                            filename = fm.getFileName();
                            sb_file.append(filename);
                            sb_file.append(",");
                        }
                        strFileNames = sb_file.toString();
                        // The PDF is built on a background thread. Submit becomes usable only when
                        // GeneratePDF finishes with a non-null pdfFile.
                        new GeneratePDF().execute();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.bt_submit:
                // Network is checked before validation. The fields are validated again because
                // they may have changed since the PDF was made; the posted fields reflect the
                // current input, while the PDF reflects the input at generation time.
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        if (cb_agree.isChecked()) {
                            UploadForm();
                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
        }

    }


    /**
     * Returns 1 when every check passes and 0 at the first failure, after showing its message. It
     * also copies the bank, IFS, account, branch and mobile text into fields, which UploadForm's
     * getParams reads, so it must run before UploadForm.
     */
    private int ValidateFields() {

        String strMail = ed_email.getText().toString().trim();
        strBank = ed_bank_name.getText().toString();
        strIFS = ed_ifsc.getText().toString();
        strAc = ed_ac_no.getText().toString();
        strBranch = ed_branch_name.getText().toString();
        strMobile = edt_mobile.getText().toString();
        // The mobile number is not required; a value AppUtils treats as empty is sent as an empty
        // string.
        if (AppUtils.isEmpty(strMobile)) {
            strMobile = "";
        }
        // Checks run in a fixed order, branch, IFS, bank, account, date, email, city, attachments,
        // relatives and description, so only the first missing item is reported.
        if (TextUtils.isEmpty(strBranch)) {
            ed_branch_name.setError(getMyActivity().getString(R.string.enter_branch_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strIFS)) {
            ed_ifsc.setError(getMyActivity().getString(R.string.enter_ifs_code));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strBank)) {
            ed_bank_name.setError(getMyActivity().getString(R.string.enter_bank_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strAc)) {
            ed_ac_no.setError(getMyActivity().getString(R.string.enter_acc_no));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show();
            return 0;
        } else if ((tv_application_date.getText().toString().trim().length()) == 0) {
            Toast.makeText(getActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strMail)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (!isValidEmail(strMail)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            // City is null before the spinner reports any selection and empty when the placeholder
            // is selected; both cases stop here.
            return 0;
        } else if (City == null || City.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_select_city, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (attachedFileList.isEmpty() || attachedFileList.size() < 1) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (relList.isEmpty() || relList.size() < 1) {
            Toast.makeText(getMyActivity(), R.string.enter_at_least_one_name, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (et_description.getText().toString().isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.enter_desc, Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    /**
     * Posts to the city endpoint and expects JSON with success, message and a data array of
     * objects with id and district_name. On success "1" it rebuilds both lists and attaches the
     * spinner adapter. Every path, including errors, dismisses the progress dialog.
     */
    private void getCity() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_leave_city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The lists are cleared and reseeded before parsing, so a repeated
                            // call leaves exactly one placeholder at index 0.
                            cityNameList.clear();
                            cityIdList.clear();
                            cityNameList.add(0, getMyActivity().getString(R.string.select_city));
                            cityIdList.add(0, "0");
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            JSONObject jobj = new JSONObject(response);

                            // A missing success or message key throws a JSONException; the catch
                            // only dismisses the dialog, so the spinner keeps whatever adapter it
                            // had.
                            String success = jobj.getString("success");
                            String message = jobj.getString("message");

                            if (success.equalsIgnoreCase("1")) {
                                JSONArray dataInfo = jobj.getJSONArray("data");
                                for (int k = 0; k < dataInfo.length(); k++) {
                                    JSONObject obj = dataInfo.getJSONObject(k);
                                    String district_id = obj.getString("id");
                                    String district_name = obj.getString("district_name");
                                    // Each id and name are appended together, so they stay at
                                    // matching indices, one past the row's index in data.
                                    cityIdList.add(district_id);
                                    cityNameList.add(district_name);
                                }
                                setSpinner("city", cityNameList);
                            }

                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        error.printStackTrace();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters
                HashMap<String, String> params = new LinkedHashMap<>(1);
                // The endpoint receives only this fixed state_id.
                params.put("state_id", "19");
                return params;
            }
        };
        // Goes through the app-wide Volley queue, so the response arrives on the main thread.
        ApplicationData.getInstance().addToRequestQueue(postRequest);

    }


    /**
     * The flag selects the spinner. The city branch uses the list passed in, while the relation
     * branch always uses the relationList field. In both, the drop-down replaces position 0 with a
     * hidden, zero-height view, so the placeholder shows as the initial selection but cannot be
     * picked.
     */
    private void setSpinner(String flag, ArrayList<String> cityNameList) {
        if (flag.equalsIgnoreCase("city")) {
            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getMyActivity(),
                    android.R.layout.simple_spinner_item, cityNameList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    if (position == 0) {
                        TextViewVerdana mTextView = new TextViewVerdana(getMyActivity());
                        mTextView.setHeight(0);
                        mTextView.setVisibility(View.GONE);
                        mView = mTextView;
                    } else {
                        // Passing null instead of convertView keeps a recycled hidden placeholder
                        // view from being reused for a real row.
                        mView = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_city.setAdapter(cityAdapter);
            cityAdapter.notifyDataSetChanged();
            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Position n reads the same index in both lists, so position 2 gives the id
                    // and name of the second server row.
                    if (position > 0) {
                        City = cityIdList.get(position);
                        strCity = cityNameList.get(position);
                    } else {
                        City = "";
                        strCity = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });


        } else if (flag.equalsIgnoreCase("relation")) {
            // Same placeholder-hiding rule as the city adapter, applied to SpinnerAdapter.
            SpinnerAdapter relationAdapter = new SpinnerAdapter(getMyActivity(), relationList) {
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    if (position == 0) {
                        TextViewVerdana mTextView = new TextViewVerdana(getMyActivity());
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
            // Setting a fresh adapter moves the selection back to the placeholder. showDialog
            // depends on this when it calls setSpinner again, so the same relation can be chosen a
            // second time.
            sp_relation.setAdapter(relationAdapter);

            sp_relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // A real relation opens the add-relative dialog while fewer than six relatives
                    // exist. With six, a limit notice appears, and the spinner stays on the chosen
                    // item until the next adapter reset.
                    if (i > 0) {
                        if (relList.size() < 6) {
                            strRelation = relationList.get(i);
                            showDialog(strRelation);
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                            builder.setMessage(getString(R.string.maximum_six_people_can_be_added));
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            android.app.AlertDialog alert = builder.create();
                            alert.show();

                        }

                    } else {
                        strRelation = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }

    }


    /**
     * Posts the form fields, attachments, relatives and the generated PDF as form parameters. It
     * is reached only after ValidateFields passes and cb_agree is checked. It reads pdfFile, which
     * exists because Submit stays disabled until a PDF is generated.
     */
    private void UploadForm() {
        // The dialog is dismissed in both the success and error listeners.
        MyCustomProgressDialog.showDialog(getMyActivity(), "Please Wait");
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_maha_darshan_request.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        try {
                            // A reply with success "1" must hold a data object. Its transaction_id
                            // is shown, and confirming the dialog leaves the form through
                            // onBackPressed. Any other success value shows the server's message.
                            JSONObject jobj = new JSONObject(response);

                            String success = jobj.getString("success");
                            String message = jobj.getString("message");

                            if (success.equalsIgnoreCase("1")) {
                                JSONObject jsonObject = jobj.getJSONObject("data");
                                transactionId = jsonObject.optString("transaction_id");
                                Log.v("trans", transactionId);
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                                builder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transactionId);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getMyActivity().onBackPressed();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                alert.show();

                            } else {
                                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure also lands here, after the dialog has already been
                            // dismissed above.
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // If the fragment has been detached, nothing more is shown.
                        if (getMyActivity() == null) return;
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                HashMap<String, String> params = new LinkedHashMap<>(1);
                // Volley calls getParams when it builds the request body, not when the request is
                // created. The values here, including the PDF bytes, are therefore read at send
                // time.
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("app_date", application_date);
                params.put("app_form_id", "sb_14");
                // UploadForm is reached only with the box checked, so this is normally "1".
                String acceptflag = cb_agree.isChecked() ? "1" : "0";
                params.put("accept_flag", acceptflag);
                // The city name is sent, not the id held in City.
                params.put("district_name", strCity);
                if (ed_email.getText().toString().trim() != null && !ed_email.getText().toString().trim().isEmpty()) {
                    params.put("email", ed_email.getText().toString().trim());
                } else {
                    params.put("email", "");

                }
                params.put("bank_name", strBank);
                params.put("ifs_code", strIFS);
                params.put("account_number", strAc);
                params.put("bank_branch_name", strBranch);
                params.put("mobile_number", strMobile);

                // Builds one object per attachment with its name and Base64 content. Two
                // attachments give a two-element array, sent as its JSON text.
                JSONArray attachmentArray = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject JobjInfo = new JSONObject();
                    try {
                        JobjInfo.put("attachment", attachedFileList.get(i).getFileName());
                        JobjInfo.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    attachmentArray.put(JobjInfo);
                }
                params.put("welfare_array", String.valueOf(attachmentArray));

                JSONArray relationArray = new JSONArray();
                // Each relative becomes an object with name, age, birth date in yyyy-MM-dd form
                // and the relation label from the spinner.
                for (int i = 0; i < relList.size(); i++) {
                    JSONObject JobjInfo = new JSONObject();
                    try {
                        JobjInfo.put("person_name", relList.get(i).getName());
                        JobjInfo.put("age", relList.get(i).getAge());
                        JobjInfo.put("birth_date", relList.get(i).getBirthdate());
                        JobjInfo.put("relation", relList.get(i).getRelation());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    relationArray.put(JobjInfo);
                }

                params.put("relation_array", String.valueOf(relationArray));

                FileInputStream fis = null;
                try {
                    // pdfFile is non-null here because Submit is enabled only after a successful
                    // PDF run.
                    fis = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The buffer is sized to the file and filled by a single read call.
                byte[] buffer = new byte[(int) pdfFile.length()];
                try {
                    fis.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(fis);
                }
                // Base64.DEFAULT inserts line breaks in the output. Every 3 input bytes become 4
                // characters, so a 3000-byte PDF gives 4000 characters plus breaks.
                pdfbase64 = Base64.encodeToString(buffer, Base64.DEFAULT);

                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);
                return params;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Opens a non-cancelable dialog for one relative, so it closes only through its two buttons.
     * It rebinds ed_name, ed_age and tv_bdate to the new dialog each time, and routes the
     * birth-date label to this fragment's onClick, which stores the picked date in strBdate.
     */
    public void showDialog(String relation) {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_info);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ed_name = dialog.findViewById(R.id.ed_name);
        ed_age = dialog.findViewById(R.id.ed_age);
        tv_bdate = dialog.findViewById(R.id.tv_bdate);
        tv_relation = dialog.findViewById(R.id.tv_relation);
        tv_relation.setText(relation);
        tv_bdate.setOnClickListener(this);
        Button submit = dialog.findViewById(R.id.submit);
        Button cancel = dialog.findViewById(R.id.cancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                String name = ed_name.getText().toString();
                String age = ed_age.getText().toString();
                String bdate = tv_bdate.getText().toString();


                // Name, age and birth-date text must be non-empty and not the literal "null". Age
                // is not checked for being numeric.
                if (name.equalsIgnoreCase("null") || name.isEmpty()) {
                    Toast.makeText(getMyActivity(), R.string.please_enter_name, Toast.LENGTH_SHORT).show();
                } else if (age == null || age.equalsIgnoreCase("null") || age.isEmpty()) {
                    Toast.makeText(getMyActivity(), R.string.please_enter_age, Toast.LENGTH_SHORT).show();
                } else if (bdate == null || bdate.equalsIgnoreCase("null") || bdate.isEmpty()) {
                    Toast.makeText(getMyActivity(), R.string.date_of_birth_cant_be_empty, Toast.LENGTH_SHORT).show();
                } else {

                    // The stored birth date is strBdate, the yyyy-MM-dd value from the picker, not
                    // the label's display text.
                    RelativeInfo relativeInfo = new RelativeInfo(name, age, strBdate, relation);
                    relList.add(relativeInfo);
                    rv_rel_info.setVisibility(View.VISIBLE);
                    ll_info.setVisibility(View.VISIBLE);
                    mahaDarshanAdapter.notifyDataSetChanged();
                    dialog.dismiss();

                    // Rebuilding the relation adapter puts the spinner back on the placeholder.
                    setSpinner("relation", relationList);
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                hideKeyboard(view);
            }
        });
        dialog.show();
    }


    /**
     * Collects whichever of the five permissions are not yet granted and asks for them in one
     * batch. The request goes through the activity with code 1, so the answer reaches the activity
     * rather than this fragment's onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {

        String[] permissions1 = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };
        List<String> list = new ArrayList<>();
        for (String p : permissions1) {
            int result = ContextCompat.checkSelfPermission(getMyActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        if (!list.isEmpty()) {
            ActivityCompat.requestPermissions(getMyActivity(), list.toArray(new String[list.size()]), 1);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Runs on every start, so the prompt returns each time the fragment becomes visible while
        // any permission is still denied.
        checkAndRequestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked in each case. In the camera case that is CAMERA,
        // because showMenu lists it first.
        switch (requestCode) {

            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // This path writes the temporary picture under _strMainPath. The authority
                        // passed to FileProvider is the package name, so a provider with that
                        // authority must be declared.
                        filepath = new File(_strMainPath + "/temp.jpg");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                                getMyActivity().getPackageName(), filepath));
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast
                                .makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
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
                    // The gallery is opened with ACTION_PICK here but with ACTION_GET_CONTENT in
                    // showMenu. Both return with REQUEST_GALLERY_PHOTO and are handled the same
                    // way.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With storage permission granted, the document flow continues straight into
                    // the chooser.
                    showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Shows a three-button menu for document, camera and gallery. Each button either asks for
     * permissions, with the matching request code, or starts its intent, and then closes the menu.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton attachment_document, attachment_camera, attachment_gallery;
        attachment_document = dialog.findViewById(R.id.attachment_document);
        attachment_camera = dialog.findViewById(R.id.attachment_camera);
        attachment_gallery = dialog.findViewById(R.id.attachment_gallery);

        attachment_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below API 30 both storage permissions are needed before the chooser opens; from
                // API 30 the chooser opens without a check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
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

        attachment_camera.setOnClickListener(v -> {
            // Below API 30, camera and both storage permissions must be granted. From API 30,
            // only the camera permission is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                //If the app has not the permission then asking for the permission
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //If the app has not the permission then asking for the permission
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                // The camera writes to temp.jpg in the shared root, or in the app's external files
                // directory above API 29. onActivityResult later decodes filepath, so this field
                // must still point at the same file when the result arrives.
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File strFolder =
                            new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        strFolder = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    strFolder.mkdirs();  //created folder...
                    filepath = new File(strFolder.getAbsolutePath() + "/temp.jpg");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                            getMyActivity().getPackageName(), filepath));
                    startActivityForResult(intent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    //display an error message
                    String errorMessage = "No activity found to open this attachment.";
                    Toast toast = Toast
                            .makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            dialog.dismiss();
        });

        attachment_gallery.setOnClickListener(view -> {
            // Same split as the document button: storage permissions are checked only below API
            // 30.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    //If the app has not the permission then asking for the permission
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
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

    private void showFileChooser() {
        String[] mimeTypes =
                {"text/*",/*txt, .xml, .html, .cs, .log*/
                        "application/pdf",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
                        "application/msword", /*.doc & .dot*/
                        "application/vnd.ms-excel",  /*.xls*/
                        "application/vnd.ms-powerpoint",/*.ppt*/
                        "application/vnd.oasis.opendocument.text", /*.odt*/
                        "vnd.oasis.opendocument.spreadsheet",  /*.ods*/
                        "vnd.oasis.opendocument.presentation"}; /*.odp*/

        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.setType("*/*");
        fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        fileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser wrapper always asks which app to use; if no app can handle the intent, a
            // toast is shown.
            startActivityForResult(Intent.createChooser(fileIntent, "Select a File to Upload"), REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queries the media DATA column for the Uri and returns the first row's value. It throws if
     * the query returns no cursor or no such column.
     */
    public String getRealPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Skips null and only logs a failure to close, so it can be called in finally blocks and on
     * partly opened streams.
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
     * Camera results are handled inline only when RESULT_OK. Document and gallery results go to
     * AsyncTaskAttachFile without a result check; a cancelled pick has null data, and the
     * resulting exception is caught, so nothing is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    //Generate random number between 0 and 9999
                    Random r = new Random();
                    // The name combines "WEL_14_", a second-resolution timestamp and a random
                    // number from 0 to 9999, which keeps two captures in the same second apart in
                    // most cases.
                    int i1 = r.nextInt(10000);

                    String name = "";

                    //Date format for file name
                    @SuppressLint("SimpleDateFormat")
                    DateFormat df = new SimpleDateFormat("ddMMyyyy_HHmmss");
                    Date date = Calendar.getInstance().getTime();

                    //Add date and random number to filename
                    name = "WEL_14_" + df.format(date) + "_" + i1 + ".jpg";

                    File file = new File(Environment.getExternalStorageDirectory() + "/mpolice");

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", name);
                    }

                    file.mkdirs();
                    // The saved image always goes to the mpolice folder in the app's external
                    // files directory, whatever the SDK level.
                    File myConfirmedBestImage = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", name);
                    myConfirmedBestImage.getParentFile().mkdirs();

                    // Any earlier file with the same name is removed before writing.
                    if (myConfirmedBestImage.exists()) {
                        myConfirmedBestImage.delete();
                    }
                    picturePath = myConfirmedBestImage.getAbsolutePath();
                    // Decodes the camera's temporary file and passes it through
                    // Utility.createImage. insertImage also adds a copy to the shared media store,
                    // titled with the current time in milliseconds.
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                    bitmap = Utility.createImage(bitmap);

                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");
                    try {
                        FileOutputStream StrImage_picture = new FileOutputStream(myConfirmedBestImage);
                        // The copy is written as JPEG at quality 90 and then read back for Base64.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, StrImage_picture);
                        StrImage_picture.flush();
                        StrImage_picture.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(myConfirmedBestImage.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // A zero-length file attaches nothing and shows no message; the stream is
                    // still closed below.
                    byte[] buffer = new byte[(int) myConfirmedBestImage.length()];
                    if (buffer.length > 0) {
                        try {
                            fis.read(buffer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        attachment_base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
                        AttachedFileModule afm = new AttachedFileModule();
                        afm.setFileName(name);
                        afm.setBase64(attachment_base64);
                        afm.setFilePath(myConfirmedBestImage.getAbsoluteFile().getPath());
                        attachedFileList.add(afm);
                        // The label shows the new count in green, for example the third capture
                        // shows the attached label followed by 3.
                        tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                        tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        rv_feed_docs.setVisibility(View.VISIBLE);
                        feedDocAdapter.notifyDataSetChanged();
                    }
                    closeQuietly(fis);

                } catch (Resources.NotFoundException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                // Documents and gallery images share the same copy-and-attach path.
                if (requestCode == REQUEST_DOC) {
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
    }


    /**
     * Builds the application letter as an A4 PDF and runs on GeneratePDF's background thread. It
     * sets pdfFile and pdfName. Submit, onResume and UploadForm all depend on pdfFile. Almost
     * every line of text goes in as an image from textAsBitmap, not as PDF text.
     */
    private void generatePdfSend() {

        // Clears the suffix built in onCreateView when the stored buckle number was the text
        // "null".
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }

        // Black is used for the Devanagari font, which the serial numbers and the table heading
        // paragraph use.
        BaseColor hindiColor = new BaseColor(0, 0, 0);
        Font font;
        FileOutputStream pdfOut = null;
        try {
            Document doc = new Document();
            doc.setPageSize(PageSize.A4);
            doc.open();

            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
            String targetPdf = _strMainPath.toString() + File.separator + "mPolice" + File.separator + "mpolicePDF";
            // Like _strMainPath, the folder moves to the app's external files directory above API
            // 24. The name is a yyyyMMdd_HHmmss timestamp, so two runs in the same second write
            // the same file.
            String filelocation = Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/";
            File folder = new File(filelocation);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {

                filelocation = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/";
                folder = new File(filelocation);
                folder.mkdirs();
            } else {
                folder.mkdirs();
            }
            pdfFile = new File(folder, timestamp + ".pdf");
            pdfName = timestamp + ".pdf";
            pdfOut = new FileOutputStream(pdfFile);
            // The writer is bound to pdfOut before the second open, so content added from here on
            // goes into pdfFile.
            PdfWriter pw = PdfWriter.getInstance(doc, pdfOut);

            // Loads the Mangal font from assets with Identity-H encoding and embedding, so
            // Devanagari glyphs can be written as PDF text.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf", "Identity-H", true);
            font = new Font(bf, 20, Font.UNDERLINE, hindiColor);

            doc.open();

            //Add Empty lines
            doc.add(Chunk.NEWLINE);
            doc.add(Chunk.NEWLINE);


            //Date
            ByteArrayOutputStream stream7 = new ByteArrayOutputStream();
            // The date shown is application_date, the yyyy-MM-dd value later sent as app_date,
            // in its dd-MM-yyyy display form.
            Bitmap bitmap7 = Bitmap.createBitmap(textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(application_date), 50f, 4f, 200));
            // Each line follows the same pattern: render the text to a bitmap, compress it as JPEG
            // at quality 100, wrap the bytes in an iText Image and add it inside a paragraph.
            bitmap7.compress(Bitmap.CompressFormat.JPEG, 100, stream7);
            Image image7 = Image.getInstance(stream7.toByteArray());

            // Two borderless columns in a 228:60 ratio with an empty left cell. The date image
            // therefore sits in the right 60/288, about 21 percent, of the page width.
            PdfPTable tableSubject = new PdfPTable(2);
            tableSubject.setTotalWidth(288);
            tableSubject.setWidthPercentage(100);
            tableSubject.setWidths(new float[]{228, 60});
            PdfPCell cellSubject = new PdfPCell();
            cellSubject.setBorder(PdfPCell.NO_BORDER);

            PdfPCell cellDate = new PdfPCell();
            cellDate.addElement(image7);
            cellDate.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellDate.setBorder(PdfPCell.NO_BORDER);

            tableSubject.addCell(cellSubject);
            tableSubject.addCell(cellDate);
            Paragraph pr7 = new Paragraph();
            pr7.setAlignment(Element.ALIGN_RIGHT);
            pr7.trim();

            pr7.setFont(font);
            pr7.add(tableSubject);
            doc.add(pr7);


            //Send To
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            // The addressee block is three separate image lines: the salutation, the office title
            // and the city name from preferences.
            Bitmap bitmap1 = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.prati), 12f, 4f, 200));
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            Image image1 = Image.getInstance(stream1.toByteArray());

            Paragraph para1 = new Paragraph();
            para1.setAlignment(Element.ALIGN_LEFT);
            para1.add(image1);
            doc.add(para1);


            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            // The leading spaces indent the line inside the image itself, because the text is
            // rendered as pixels rather than laid out by iText.
            Bitmap bitmap2 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.police_adhikshak) + ",", 12f, 4f, 200));
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
            Image image2 = Image.getInstance(stream2.toByteArray());

            Paragraph para2 = new Paragraph();
            para2.setAlignment(Element.ALIGN_LEFT);
            para2.add(image2);
            doc.add(para2);

            ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
            Bitmap bitmap8 = Bitmap.createBitmap(textAsBitmap("               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,", 12f, 4f, 200));
            bitmap8.compress(Bitmap.CompressFormat.JPEG, 100, stream8);
            Image image8 = Image.getInstance(stream8.toByteArray());

            Paragraph pr8 = new Paragraph();
            pr8.setAlignment(Element.ALIGN_LEFT);
            pr8.add(image8);
            doc.add(pr8);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.subject_maha_request), 12f, 4f, 200));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());

            Paragraph subject = new Paragraph();
            subject.setAlignment(Element.ALIGN_LEFT);
            subject.add(image);
            doc.add(subject);

            //Applicant
            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            // The applicant line reads name, sevarth id in brackets, designation in brackets, then
            // the buckle suffix.
            Bitmap bitmap3 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity())
                    + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") ("
                    + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo, 12f, 4f, 200));
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, stream3);
            Image image3 = Image.getInstance(stream3.toByteArray());

            Paragraph para3 = new Paragraph();
            para3.setAlignment(Element.ALIGN_LEFT);
            para3.add(image3);
            doc.add(para3);

            //Subject-2
            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
            Bitmap bitmap4 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity()), 12f, 4f, 200));

            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, stream4);
            Image image4 = Image.getInstance(stream4.toByteArray());
            Paragraph subject2 = new Paragraph();
            subject2.setAlignment(Element.ALIGN_LEFT);
            subject2.add(image4);
            doc.add(subject2);

            //Mahodaya
            ByteArrayOutputStream stream5 = new ByteArrayOutputStream();
            Bitmap bitmap5 = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.mahodya), 12f, 4f, 200));
            bitmap5.compress(Bitmap.CompressFormat.JPEG, 100, stream5);
            Image image5 = Image.getInstance(stream5.toByteArray());

            Paragraph para5 = new Paragraph();
            para5.setAlignment(Element.ALIGN_LEFT);
            para5.add(image5);
            doc.add(para5);

            //Details
            ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
            // The chosen city name is inserted into the fixed request sentence.
            Bitmap bitmap6 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.detail_text_maha_request) + " " + strCity + " या ठिकाणी जाणार आहे", 12f, 4f, 200));
            bitmap6.compress(Bitmap.CompressFormat.JPEG, 100, stream6);
            Image image6 = Image.getInstance(stream6.toByteArray());

            Paragraph para6 = new Paragraph();
            para6.setAlignment(Element.ALIGN_JUSTIFIED);
            para6.add(image6);
            doc.add(para6);


            doc.add(Chunk.NEWLINE);
            ByteArrayOutputStream stream33 = new ByteArrayOutputStream();
            // The five column headings are rendered as separate small images.
            Bitmap bitmap33 = Bitmap.createBitmap(textAsBitmap(" अ.न", 12f, 0f, 0));
            bitmap33.compress(Bitmap.CompressFormat.JPEG, 100, stream33);
            Image image33 = Image.getInstance(stream33.toByteArray());


            ByteArrayOutputStream stream34 = new ByteArrayOutputStream();
            Bitmap bitmap34 = Bitmap.createBitmap(textAsBitmap(" नाव", 12f, 0f, 0));
            bitmap34.compress(Bitmap.CompressFormat.JPEG, 100, stream34);
            Image image34 = Image.getInstance(stream34.toByteArray());

            ByteArrayOutputStream stream35 = new ByteArrayOutputStream();
            Bitmap bitmap35 = Bitmap.createBitmap(textAsBitmap(" वय", 12f, 0f, 0));
            bitmap35.compress(Bitmap.CompressFormat.JPEG, 100, stream35);
            Image image35 = Image.getInstance(stream35.toByteArray());

            ByteArrayOutputStream stream36 = new ByteArrayOutputStream();
            Bitmap bitmap36 = Bitmap.createBitmap(textAsBitmap(" जन्मतारीख", 12f, 0f, 0));
            bitmap36.compress(Bitmap.CompressFormat.JPEG, 100, stream36);
            Image image36 = Image.getInstance(stream36.toByteArray());

            ByteArrayOutputStream stream37 = new ByteArrayOutputStream();
            Bitmap bitmap37 = Bitmap.createBitmap(textAsBitmap(" नाते", 12f, 0f, 0));
            bitmap37.compress(Bitmap.CompressFormat.JPEG, 100, stream37);

            Image image37 = Image.getInstance(stream37.toByteArray());

            Paragraph table1Heading = new Paragraph();
            table1Heading.setFont(font);

            // Six columns: the serial takes 1, the name takes 2, and age, birth date and relation
            // take 1 each, giving 1+2+1+1+1 = 6. Each heading cell spans three rows, so relatives
            // start below that band.
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100);

            PdfPCell cell33 = new PdfPCell(image33);
            cell33.setColspan(1);
            cell33.setRowspan(3);
            cell33.setPadding(3);
            cell33.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell33);

            PdfPCell cell34 = new PdfPCell(image34);
            cell34.setColspan(2);
            cell34.setRowspan(3);
            cell34.setPadding(3);
            cell34.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell34);

            PdfPCell cell35 = new PdfPCell(image35);
            cell35.setColspan(1);
            cell35.setRowspan(3);
            cell35.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell35.setPadding(3);
            table.addCell(cell35);

            PdfPCell cell36 = new PdfPCell(image36);
            cell36.setColspan(1);
            cell36.setRowspan(3);
            cell36.setPadding(3);
            cell36.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell36);

            PdfPCell cell37 = new PdfPCell(image37);
            cell37.setColspan(1);
            cell37.setRowspan(3);
            cell37.setPadding(3);
            cell37.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell37);

            if (!relList.isEmpty()) {
                for (int i = 0; i < relList.size(); i++) {
                    // Serials count from 1, so the third relative is numbered "3". Only the serial
                    // uses the Devanagari font.
                    String sno = "" + ((i + 1));
                    Phrase phrase8 = new Phrase(sno, font);
                    PdfPCell cell8 = new PdfPCell(phrase8);
                    cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell8.setColspan(1);
                    table.addCell(cell8);

                    String name = relList.get(i).getName();
                    // Name, age and birth date go in as plain phrases in iText's default font. The
                    // birth date is printed in its stored yyyy-MM-dd form.
                    Phrase phrase9 = new Phrase(name);
                    PdfPCell cell9 = new PdfPCell(phrase9);
                    cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell9.setColspan(2);
                    table.addCell(cell9);

                    String age = relList.get(i).getAge();
                    Phrase phrase11 = new Phrase(age);
                    PdfPCell cell11 = new PdfPCell(phrase11);
                    cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell11.setColspan(1);
                    table.addCell(cell11);

                    String bdate = relList.get(i).getBirthdate();
                    Phrase phrase12 = new Phrase(bdate);
                    PdfPCell cell12 = new PdfPCell(phrase12);
                    cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell12.setColspan(1);
                    table.addCell(cell12);

                    ByteArrayOutputStream stream38 = new ByteArrayOutputStream();
                    // The relation label is Devanagari text, so it is drawn as an image at size 14
                    // instead of being added as a phrase.
                    Bitmap bitmap38 = Bitmap.createBitmap(textAsBitmap(relList.get(i).getRelation(), 14f, 4f, 0));
                    bitmap38.compress(Bitmap.CompressFormat.JPEG, 100, stream38);
                    Image image38 = Image.getInstance(stream38.toByteArray());

                    PdfPCell cell38 = new PdfPCell(image38);
                    cell38.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell38.setColspan(1);
                    table.addCell(cell38);

                }
            }


            doc.add(table1Heading);
            doc.add(table);

            //Bank Name
            ByteArrayOutputStream stream9 = new ByteArrayOutputStream();
            // The bank lines read the edit fields directly at generation time. The padding spaces
            // line up the values behind their labels.
            Bitmap bitmap9 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.bank_name) + "                         " + ed_bank_name.getText().toString(), 12f, 4f, 200));
            bitmap9.compress(Bitmap.CompressFormat.JPEG, 100, stream9);
            Image image9 = Image.getInstance(stream9.toByteArray());

            Paragraph pa9 = new Paragraph();
            pa9.setAlignment(Element.ALIGN_LEFT);
            pa9.add(image9);
            doc.add(pa9);

            //Branch Name
            ByteArrayOutputStream stream10 = new ByteArrayOutputStream();
            Bitmap bitmap10 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.branch_name) + "                       " + ed_branch_name.getText().toString(), 12f, 4f, 200));
            bitmap10.compress(Bitmap.CompressFormat.JPEG, 100, stream10);
            Image image10 = Image.getInstance(stream10.toByteArray());

            Paragraph pa10 = new Paragraph();
            pa10.setAlignment(Element.ALIGN_LEFT);
            pa10.add(image10);
            doc.add(pa10);

            //IFS CODE
            ByteArrayOutputStream stream11 = new ByteArrayOutputStream();
            Bitmap bitmap11 = Bitmap.createBitmap(textAsBitmap("               आय एफ एस सी कोड       " + ed_ifsc.getText().toString(), 12f, 4f, 200));
            bitmap11.compress(Bitmap.CompressFormat.JPEG, 100, stream11);
            Image image11 = Image.getInstance(stream11.toByteArray());

            Paragraph pa11 = new Paragraph();
            pa11.setAlignment(Element.ALIGN_LEFT);
            pa11.add(image11);
            doc.add(pa11);

            //Account No
            ByteArrayOutputStream stream12 = new ByteArrayOutputStream();
            Bitmap bitmap12 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.acc_no) + "                      " + ed_ac_no.getText().toString(), 12f, 4f, 200));
            bitmap12.compress(Bitmap.CompressFormat.JPEG, 100, stream12);
            Image image12 = Image.getInstance(stream12.toByteArray());

            Paragraph pa12 = new Paragraph();
            pa12.setAlignment(Element.ALIGN_LEFT);
            pa12.add(image12);
            doc.add(pa12);

            //Details
            ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
            // A fixed closing request sentence, with no user data in it.
            Bitmap bitmap13 = Bitmap.createBitmap(textAsBitmap("               मी किरकोळ रजा /अर्जित रजा खर्ची घालून जाणार आहे. मला महाराष्ट्र दर्शन प्रवास रजा सवलत मंजूर होऊन १०००/- रुपये अनुदान मंजूर होणेस विनंती. ", 12f, 4f, 200));
            bitmap13.compress(Bitmap.CompressFormat.JPEG, 100, stream13);
            Image image13 = Image.getInstance(stream13.toByteArray());

            Paragraph para13 = new Paragraph();
            para13.setAlignment(Element.ALIGN_JUSTIFIED);
            para13.add(image13);
            doc.add(para13);
            doc.add(Chunk.NEWLINE);

            //Attached file names
            ByteArrayOutputStream stream14 = new ByteArrayOutputStream();
            // Drops the trailing comma added in onClick, for example "a.jpg,b.pdf," becomes
            // "a.jpg,b.pdf". This line is encoded as PNG, unlike the JPEG lines around it.
            Bitmap bmp1 = Bitmap.createBitmap(textAsBitmap("               संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1), 12f, 4f, 200));
            bmp1.compress(Bitmap.CompressFormat.PNG, 100, stream14);
            Image img = Image.getInstance(stream14.toByteArray());

            Paragraph paraImage = new Paragraph();
            paraImage.setAlignment(Element.ALIGN_JUSTIFIED);
            paraImage.add(img);
            doc.add(paraImage);
            doc.add(Chunk.NEWLINE);
            doc.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream15 = new ByteArrayOutputStream();
            // The signature block is one image; StaticLayout breaks it at each newline into the
            // closing phrase, name, designation with buckle suffix, mobile, unit and city.
            Bitmap bitmapsign = Bitmap.createBitmap(textAsBitmap("सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity()), 26, 4f, 200));
            bitmapsign.compress(Bitmap.CompressFormat.JPEG, 100, stream15);
            Image imagesign = Image.getInstance(stream15.toByteArray());
            imagesign.setAlignment(Image.RIGHT);


            ByteArrayOutputStream stream16I = new ByteArrayOutputStream();
            Bitmap bitmaphead = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police), 26, 4f, 200));
            bitmaphead.compress(Bitmap.CompressFormat.JPEG, 100, stream16I);

            Image imagehead = Image.getInstance(stream16I.toByteArray());


            // Two equal borderless columns. The six cells fill three rows: the heading image and
            // signature image first, then two rows of empty cells that act as spacing.
            PdfPTable table1 = new PdfPTable(2);
            table1.setTotalWidth(288);
            table1.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table1.setWidthPercentage(100);
            table1.setWidths(new float[]{1, 1});
            PdfPCell cell1 = new PdfPCell();
            cell1.setBorder(PdfPCell.NO_BORDER);
            cell1.setPadding(0);
            cell1.addElement(imagehead);
            PdfPCell cell2 = new PdfPCell();
            cell2.addElement(imagesign);
            cell2.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell2.setBorder(PdfPCell.NO_BORDER);

            PdfPCell cellhead = new PdfPCell();
            PdfPCell cellsign = new PdfPCell();
            cellhead.setBorder(PdfPCell.NO_BORDER);
            cellsign.setBorder(PdfPCell.NO_BORDER);
            cellhead.setPadding(0);
            cellhead.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);


            table1.addCell(cell1);
            table1.addCell(cell2);
            table1.addCell(cellsign);
            table1.addCell(cellsign);
            table1.addCell(cellhead);
            table1.addCell(cellsign);
            Paragraph pa35 = new Paragraph();
            pa35.setAlignment(Element.ALIGN_RIGHT);
            pa35.add(table1);
            pa35.trim();

            doc.add(pa35);

            // Closing the document writes out the remaining content. pdfFile is a complete PDF
            // only after this call.
            doc.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the stream is closed and pdfFile is reset to null, so GeneratePDF
            // keeps Submit disabled and shows an error.
            closeQuietly(pdfOut);
            pdfFile = null;
        }

    }

    /**
     * Draws the text in bold black on a white bitmap, wrapped by StaticLayout at 540 px. The
     * bitmap is always 540 px wide and as tall as the laid-out lines. With spacing 2.0 and extra
     * 2.0, each line takes about twice the font's line height plus 2 px.
     */
    public Bitmap textAsBitmap(String text, float textSize, float width, int height) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        int textWidth = 540;

        float baseline = -paint.ascent();
        StaticLayout staticLayout = new StaticLayout(text, 0, text.length(), paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 2.0f, 2.0f, false);


        // ARGB_8888 gives each pixel four bytes; the white fill below gives the JPEG output a
        // white rather than black background.
        Bitmap image = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 5,5, null);
        staticLayout.draw(canvas);
        return image;
    }


    /**
     * Runs generatePdfSend off the main thread behind a progress dialog. When it finishes with a
     * PDF, it enables Submit and offers to open the PDF.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A modal progress dialog covers the form while generatePdfSend runs, so the fields
            // cannot be changed mid-build.
            progressDialog = ProgressDialog.show(getMyActivity(),
                    getString(R.string.generating_pdf), getString(R.string.please_wait));

        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            progressDialog.dismiss();
            // The background step returns null in every case, so success is judged by pdfFile
            // alone.
            if (pdfFile == null) {
                Submit.setEnabled(false);
                Submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            Submit.setEnabled(true);
            Submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getMyActivity());
            alertDialog.setMessage(R.string.pdf_generated_do_you_want_to_open);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority here is ApplicationData.PACKGE_NAME. It must name the same
                    // FileProvider that serves pdfFile.
                    Uri apkURI = FileProvider.getUriForFile(getMyActivity()
                            , ApplicationData.PACKGE_NAME, pdfFile);
                    // Grants read access to the FileProvider Uri so an external viewer can open
                    // the PDF.
                    intent.setDataAndType(apkURI, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent2 = Intent.createChooser(intent, "Open File");
                    try {
                        // Request code 100 matches no branch in onActivityResult, so returning
                        // from the viewer changes nothing.
                        startActivityForResult(intent2, 100);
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

            android.app.AlertDialog alertDialogDelete = alertDialog.create();
            alertDialogDelete.show();
        }

        @Override
        protected String doInBackground(String... aurl) {

            // generatePdfSend runs here, off the main thread, and reports its outcome only through
            // pdfFile.
            generatePdfSend();

            return null;

        }
    }

    /**
     * Attaches a document or gallery item in two steps. The background step copies the content at
     * returnUri into Pictures/Attachment under its display name. onPostExecute then reads that
     * copy back, encodes it and adds it to attachedFileList, where the camera flow also adds its
     * files.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri = returnUri;
        }

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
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
        protected String doInBackground(String... params1) {
            // The query, since it only applies to a single document, will only return
            // one row. There's no need to filter, sort, or select fields, since we want
            // all fields for one document.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            // nameIndex defaults to 0 and becomes -1 if the provider has no display-name column.
            int nameIndex = 0;

            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            int bytesRead;
            InputStream inputStream = null;
            OutputStream outputStream;
            try {
                // Copies go to an "Attachment" folder in the shared Pictures directory. A second
                // file with the same display name overwrites the earlier copy.
                File attachmentFolder = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                attachmentFolder.mkdirs();
                if (returnCursor != null) {
                    // Taking getName of the display name keeps only its last path segment, for
                    // example "docs/report.pdf" gives "report.pdf".
                    attachedFile = new File(attachmentFolder, new File(returnCursor.getString(nameIndex)).getName());
                } else {
                    attachedFile = null;
                }
                closeQuietly(returnCursor);
                inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                // Without a cursor there is no target file. The stream is still read and
                // discarded, and onPostExecute then reports that the file does not exist.
                outputStream = attachedFile != null ? new FileOutputStream(attachedFile) : null;
                try {
                    // Copies in 4096-byte chunks until read returns -1.
                    byte[] buffer = new byte[4096];
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        if (outputStream != null) {
                            outputStream.write(buffer, 0, bytesRead);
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
                if (inputStream != null) {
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
         * Runs on the main thread after the copy. A null file or an empty copy only shows a toast;
         * otherwise the copy is read whole, encoded with Base64.DEFAULT and added with its name
         * and path.
         */
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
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

            // The buffer is sized to the copied file, so a zero-byte file takes the "does not
            // exist" branch.
            byte[] buffer = new byte[(int) attachedFile.length()];
            if (buffer.length > 0) {
                try {
                    fis.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
                AttachedFileModule afm = new AttachedFileModule();
                afm.setFileName(fileName);
                afm.setBase64(attachment_base64);
                afm.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(afm);
                // The count label and list refresh match the camera flow, so both kinds of
                // attachment appear in the same list.
                tv_attached_count.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rv_feed_docs.setVisibility(View.VISIBLE);
                feedDocAdapter.notifyDataSetChanged();

                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            closeQuietly(fis);

        }

    }


}
