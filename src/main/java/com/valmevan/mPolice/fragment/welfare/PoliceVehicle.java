/*
 * Runs a vehicle request form: it fills identity fields from SharedPrefUtil, collects travel
 * details, dates and up to five attachments, renders the request into a PDF with iText, and posts
 * the PDF with the attachments through Volley. Data moves in a fixed order. ValidateFields copies
 * the inputs into the str* fields, the create-PDF button snapshots them with pdfInputs and runs
 * GeneratePDF off the main thread, and submit re-validates and compares a fresh snapshot before
 * calling submitForm. The attachment list lives in an activity-scoped FileViewModel so it outlives
 * view recreation, and that view model is cleared in onDestroy. Camera, gallery and document picks
 * return through onActivityResult, which base64-encodes each file before adding it to the list.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.PFCViewDeleteAdapter;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoliceVehicle extends Fragment implements View.OnClickListener {

    /**
     * Attachments in the order they were added; each holds a file name, a path and its base64
     * body. The attach button caps it at five. It is shared with fileViewModel so it survives view
     * recreation, it is serialized into welfare_array on submit, and its names feed both
     * strFileNames and pdfInputs.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private PFCViewDeleteAdapter fileListAdapter;
    /**
     * buckleNo holds the buckle-number suffix in the form " (X )", or an empty string, and is
     * printed after the designation in the PDF signature block; mobile is the stored phone shown
     * in that same block.
     */
    private String buckleNo, mobile;
    private Button bt_ek_submit;
    private TextViewVerdana tv_ek_attachment, et_name, et_desg, et_unit, et_buckle_no, et_sevarth_no, et_start_dt, et_end_dt;
    private EditTextVerdana et_mobile, et_address1, et_address2, et_email, et_description, et_reason, et_amount, et_vehicle_type, et_mobile2;
    private RadioGroup rgp;
    private CheckBox cb_agree;
    /**
     * Permission request codes that onRequestPermissionsResult maps back to the document, camera
     * and gallery flows; REQUEST_DOC is the activity-result code for the document chooser.
     */
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 31;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 11;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 21;
    private static final int REQUEST_DOC = 2222;
    /**
     * Reused buffer that builds the comma-terminated list of attachment names for the PDF; it is
     * reset before each build so names from an earlier run do not carry over.
     */
    private StringBuilder sb_file;
    /**
     * Snapshots of the form inputs written by ValidateFields. getParams and pdfInputs read these
     * rather than the views, so both see the values as they were at the last validation.
     */
    private String attachment_base64, strFileNames, strDt, strEdt, strReason, strAmt, strmobile, straddress1, stremail, straddress2, strMobile2, strDesc, strVehicleType;
    /**
     * Text of the checked out-of-district radio button. It starts empty, and ValidateFields
     * rejects the empty value until the user makes a choice.
     */
    private String strrgp = "";
    /**
     * Today's date in yyyy-MM-dd form, set only inside getCurrentDate while the PDF is built and
     * sent as app_date on submit.
     */
    private String application_date;
    /**
     * Action codes that tell selectDatePicker which field receives the picked date.
     */
    private final int START_DATE = 0, END_DATE = 1;
    private RecyclerView rv_eklavya_file_list;
    private static final int CAMERA_CAPTURE = 103;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private File mPhotoFile;
    /**
     * attachedFile is written by AsyncTaskAttachFile's background step and read in its
     * onPostExecute, where null means the copy was not set up. filepath is where the camera app
     * writes temp.jpg, and onActivityResult reads it back from there.
     */
    private File attachedFile, filepath;
    FileViewModel fileViewModel;
    private String transactionId;
    private String picturePath;
    /**
     * Base directory for the camera's temp.jpg when the camera starts after a permission grant:
     * app-specific external storage above Android Q, the shared external root otherwise.
     */
    private String _strMainPath;
    private String pdfName;
    private String pdfbase64;
    /**
     * Snapshot from pdfInputs taken when the PDF was built. Submit refuses to send when the
     * current snapshot differs, so any edit made after the build forces a rebuild.
     */
    private String pdfSource;
    /**
     * help_pdf_list and help_show_list stay index-aligned: the row at position N in the help
     * dialog maps to entry N of help_pdf_list.
     */
    private ArrayList<HelpPdf> help_pdf_list;
    private ArrayList<String> help_show_list;
    /**
     * The last generated PDF, or null when none was written or generation failed. Its presence
     * gates the submit button in onResume and in GeneratePDF.
     */
    private File pdfFile;

    /**
     * Takes FileViewModel from the activity's ViewModelProvider, so the instance outlives this
     * fragment's view and carries attachments across a recreated view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through AppUtils.SetLanguageView, then shows the refer argument in
        // the header. The arguments bundle must be present, because its result is used without a
        // null check.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_police_vehicle);
        String refer = getArguments().getString("refer");
        ((TextViewVerdana) view.findViewById(R.id.tv_reference_pv)).setText(refer);
        // init must run before anything else touches the views, since it binds every field and
        // resets attachedFileList to an empty list.
        init(view);
        // When the view model already holds files from before the view was recreated, its list
        // replaces the fresh one from init, so the same attachments reappear.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();

        }
        // setData rewrites the identity fields from stored preferences each time the view is
        // created.
        setData();

        /*Select whether the destination is out of district*/

        rgp.setOnCheckedChangeListener((group, checkedId) -> {
            // After clearCheck the checkedId is -1; the guard keeps strrgp at its previous value
            // in that case.
            RadioButton rb = group.findViewById(checkedId);
            if (null != rb && checkedId > -1) {
                strrgp = rb.getText().toString();
            }
        });
        // Example: a stored value 123 yields " (123 )", while a missing or empty value yields an
        // empty suffix.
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

        // Called again so the adapter is bound even when the view model was empty and the earlier
        // call was skipped.
        setAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearData runs here, in onDestroy, not when only the view goes away, so the view model
        // keeps its files through view recreation and clearData gets them once the fragment itself
        // ends.
        fileViewModel.clearData();
    }

    private void setAdapter() {
        // The adapter callback passes an action string. "open" asks before opening the file at its
        // stored path, "delete" asks before removing the entry, and any other action does nothing.
        fileListAdapter = new PFCViewDeleteAdapter(getMyActivity(), attachedFileList, (view, position, action) -> {
            if (action.equals("open")) {
                final AlertDialog alert = new AlertDialog.Builder(getMyActivity()).create();
                alert.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), (dialog, which) -> {
                    final File file = new File(attachedFileList.get(position).getFilePath());
                    FileOpen.openFile(getMyActivity(), file);
                    dialog.dismiss();
                });
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), (dialog, which) -> dialog.dismiss());
                alert.show();
            } else if (action.equals("delete")) {
                final AlertDialog alert;
                alert = new AlertDialog.Builder(getMyActivity()).create();
                alert.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), (dialog, which) -> {
                    // Removing by position shifts later entries down. The label then shows the
                    // plain attachment text when the list is empty, or the new count in green.
                    attachedFileList.remove(position);
                    fileListAdapter.notifyDataSetChanged();
                    if (attachedFileList.size() < 1) {
                        tv_ek_attachment.setText(R.string.attachment);
                        rv_eklavya_file_list.setVisibility(View.GONE);
                        tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                    } else if (attachedFileList.size() > 0) {
                        rv_eklavya_file_list.setVisibility(View.VISIBLE);
                        tv_ek_attachment.setText("File Attached : " + attachedFileList.size());
                        tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    }
                    Log.v("list", attachedFileList.toString() + attachedFileList.size());
                    dialog.dismiss();

                });
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), (dialog, which) -> dialog.dismiss());
                alert.show();
            }
        });
        rv_eklavya_file_list.setAdapter(fileListAdapter);
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Casts the host to ActivityMain; this returns null once the fragment is detached, which the
     * Volley error callback checks.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    private void init(View view) {
        // init resets the name buffer and the attachment list, so the view-model restore in
        // onCreateView has to come after it.
        sb_file = new StringBuilder();
        attachedFileList = new ArrayList<>();

        rgp = view.findViewById(R.id.rgp);
        // Starting unchecked leaves strrgp empty, so ValidateFields rejects the form until the
        // user picks an option.
        rgp.clearCheck();

        cb_agree = view.findViewById(R.id.cb_agree);
        // The agreement box starts checked; unchecking it blocks both PDF creation and submission.
        cb_agree.setChecked(true);

        et_name = view.findViewById(R.id.et_name);
        et_desg = view.findViewById(R.id.et_desg);
        et_buckle_no = view.findViewById(R.id.et_buckle_no);
        et_unit = view.findViewById(R.id.et_unit);
        et_sevarth_no = view.findViewById(R.id.et_sevarth_no);
        et_mobile = view.findViewById(R.id.et_mobile);
        et_mobile2 = view.findViewById(R.id.et_mobile2);
        et_vehicle_type = view.findViewById(R.id.et_vehicle_type);
        et_start_dt = view.findViewById(R.id.et_start_dt);
        et_end_dt = view.findViewById(R.id.et_end_dt);
        et_email = view.findViewById(R.id.et_email);
        et_reason = view.findViewById(R.id.et_reason);
        et_address1 = view.findViewById(R.id.et_address1);
        et_address2 = view.findViewById(R.id.et_address2);
        et_amount = view.findViewById(R.id.et_amount);
        et_description = view.findViewById(R.id.et_description);
        bt_ek_submit = view.findViewById(R.id.bt_ek_submit);
        bt_ek_submit.setOnClickListener(this);
        // The orange background marks the disabled state; GeneratePDF and onResume swap in
        // bg_selector once a PDF exists.
        bt_ek_submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        // Submit stays disabled until a PDF exists. getParams reads pdfFile, and application_date
        // is filled only during PDF generation.
        bt_ek_submit.setEnabled(false);

        et_start_dt.setOnClickListener(this);
        et_end_dt.setOnClickListener(this);

        view.findViewById(R.id.bt_ek_createPdf).setOnClickListener(this);

        view.findViewById(R.id.bt_ek_attachment).setOnClickListener(this);

        tv_ek_attachment = view.findViewById(R.id.tv_ek_attachment);

        rv_eklavya_file_list = view.findViewById(R.id.rv_eklavya_file_list);
        // The help lists are created here and cleared before each fetch.
        view.findViewById(R.id.bt_help_eklavya).setOnClickListener(this);
        help_pdf_list = new ArrayList<HelpPdf>();
        help_show_list = new ArrayList<String>();
    }

    /**
     * Fills the read-only identity fields from SharedPrefUtil. An empty or missing buckle number
     * shows the NA string. An email stored as the literal text null counts as absent, and the
     * field is then left as it was.
     */
    public void setData() {
        et_name.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        et_desg.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        String buckle_no = SharedPrefUtil.getBuckleNo(getMyActivity());
        et_buckle_no.setText((buckle_no != null && !buckle_no.isEmpty()) ? buckle_no : getString(R.string.NA));
        et_unit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        et_sevarth_no.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty() && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            et_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }

        et_mobile.setText(SharedPrefUtil.getPhone(getMyActivity()));

    }

    //region selectDatePicker

    /**
     * Shows a date picker and writes the picked date into the start or end date field.
     *
     * @param mContext Application's context.
     */
    @SuppressLint("SetTextI18n")
    private void selectDatePicker(final Context mContext, final int action) {
        // The dialog opens on today's date. The chosen day goes into a fresh Calendar that keeps
        // the current time of day; only dd-MM-yyyy is shown, so the time has no effect.
        Calendar calendar = Calendar.getInstance();

        final DatePickerDialog pickerDialog = new DatePickerDialog(mContext, (view1, year, month, day) -> {

            Calendar newDate = Calendar.getInstance();
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, month);
            newDate.set(Calendar.DAY_OF_MONTH, day);
            // Both cases run the same check once both fields hold a date. calculateDays counts
            // inclusively, so equal dates give 1. A result of 0 or less means the end is before
            // the start, and CreateAlert then clears both fields.
            switch (action) {
                case START_DATE:
                    et_start_dt.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "dd-MM-yyyy"));
                    if (et_start_dt.getText().toString().isEmpty() || et_start_dt.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();

                    } else if (et_end_dt.getText().toString().isEmpty() || et_end_dt.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();

                    } else {
                        if (calculateDays(et_start_dt.getText().toString().trim(), et_end_dt.getText().toString().trim()) <= 0) {
                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                        }
                    }

                    break;
                case END_DATE:
                    et_end_dt.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "dd-MM-yyyy"));
                    et_end_dt.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "dd-MM-yyyy"));
                    if (et_start_dt.getText().toString().isEmpty() || et_start_dt.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();

                    } else if (et_end_dt.getText().toString().isEmpty() || et_end_dt.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();

                    } else {
                        if (calculateDays(et_start_dt.getText().toString().trim(), et_end_dt.getText().toString().trim()) <= 0) {
                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                        }
                    }

                    break;
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The start-date picker cannot go before today.
        if (action == START_DATE) {
            try {
                pickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The end-date picker's minimum is the start date already entered, or today when the
            // field is empty or unparseable.
            try {
                Date d = AppUtils.toDate(et_start_dt.getText().toString().trim(), "dd-MM-yyyy");
                if (d != null) {
                    pickerDialog.getDatePicker().setMinDate(d.getTime());
                } else {
                    pickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        pickerDialog.show();
    }

    /**
     * Returns the inclusive day count between two dd-MM-yyyy strings. The millisecond gap is
     * divided as a long, so partial days are dropped, and then one is added. Example: dates two
     * days apart give 172800000 / 86400000 = 2, plus 1 = 3; the same date gives 1; an end one day
     * earlier gives -1 + 1 = 0. A parse failure leaves the result at -1.
     */
    public float calculateDays(String dateEarly, String dateLater) {
        Date date1;
        Date date2;
        float diff = -1;
        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
        try {
            date1 = dates.parse(dateEarly);
            date2 = dates.parse(dateLater);
            diff = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * Shows an alert that cannot be cancelled. Its OK button clears both date fields, so the user
     * must pick both dates again.
     */
    private void CreateAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.alert);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            et_end_dt.setText("");
            et_start_dt.setText("");
            dialog.dismiss();

        });

        builder.create();
        builder.show();

    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // One click handler for every view registered in init. The case labels are resource ids,
        // and the SuppressLint annotation permits them in a switch.
        switch (v.getId()) {
            case R.id.et_start_dt:
                selectDatePicker(getMyActivity(), START_DATE);
                break;
            case R.id.et_end_dt:
                selectDatePicker(getMyActivity(), END_DATE);
                break;
            // Submit checks its gates in order: network, field validation, the agreement box, then
            // a fresh pdfInputs snapshot compared with pdfSource. ValidateFields must run before
            // the comparison because it refreshes the str* fields that pdfInputs reads. Any edit
            // made after the PDF was built makes the strings differ and stops the send.
            case R.id.bt_ek_submit:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        if (cb_agree.isChecked()) {
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            submitForm();
                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            // Example: attachments a.jpg and b.pdf give strFileNames "a.jpg,b.pdf,", and the PDF
            // trims the final comma. pdfSource is captured on the main thread before GeneratePDF
            // starts.
            case R.id.bt_ek_createPdf:
                if (ValidateFields() == 1) {
                    if (cb_agree.isChecked()) {
                        sb_file.setLength(0);
                        for (int i = 0; i < attachedFileList.size(); i++) {
                            String strfile = attachedFileList.get(i).getFileName();
                            sb_file.append(strfile);
                            sb_file.append(",");
                        }
                        strFileNames = sb_file.toString();
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();

                    } else {
                        Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.bt_ek_attachment:
                // The menu opens only while fewer than five files are attached; at five, a dialog
                // explains the limit.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
                    AlertDialog alert = builder.create();
                    alert.show();


                }

                break;
            case R.id.bt_help_eklavya:
                // Both lists are cleared before each request so that repeated taps do not stack
                // duplicate entries.
                help_show_list.clear();
                help_pdf_list.clear();

                Map<String, String> map = new LinkedHashMap<>(1);
                map.put("const_id", "sb_11");

                // Posts const_id to the welfare policy service. The listener receives the parsed
                // HelpPdf array along with a title used for the dialog.
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://app.example/hrms_webservices/twenty_ten/get_welfare_policy.php", map, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onResponse(HelpPdf[] helpdocuemnt, String title) {

                        // An empty array, or a null first element, counts as no data and only
                        // shows a toast.
                        if (helpdocuemnt.length > 0 && helpdocuemnt[0] != null) {
                            for (HelpPdf documents : helpdocuemnt) {
                                help_pdf_list.add(documents);
                                help_show_list.add(documents.getDocument_name());
                            }

                            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            View convertView = inflater.inflate(R.layout.custom, null);
                            alertDialog.setView(convertView);
                            alertDialog.setTitle(title);
                            ListView lv = convertView.findViewById(R.id.listView1);
                            lv.setAdapter(new SpinnerAdapter(getMyActivity(), help_show_list));
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    alertDialog.dismiss();
                                    // Spaces in the document link become %20 before the full URL
                                    // is stored in preferences, and HelpInfo is then pushed onto
                                    // the back stack in parent_view. If building the URL throws,
                                    // the stored URL is left as it was and HelpInfo still opens.
                                    HelpPdf documents = help_pdf_list.get(position);
                                    String url = "";
                                    try {
                                        url = "https://app.example/frontend/web/" + documents.getDocument_link().replaceAll(" ", "%20");
                                        SharedPrefUtil.sethelpurl(getMyActivity(), url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Fragment helpInfo = new HelpInfo();
                                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, helpInfo).addToBackStack(null).commit();


                                }
                            });

                            alertDialog.show();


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

        }
    }

    /**
     * Shows a progress dialog and queues a Volley POST, and both callbacks dismiss the dialog.
     * Volley calls getParams when it sends the request, so the body reflects the str* snapshot,
     * application_date and pdfFile as they are at that moment.
     */
    private void submitForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/hrms_webservices/twenty_ten/welfare_public_vehicle.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            // The reply must be JSON with string fields success and message. Any
                            // parse failure falls into the catch and shows the generic error
                            // toast.
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            Log.v("Message", message);

                            // Only a success value of 1, in any case, counts as accepted. The
                            // transaction id from data is shown, and OK pops back out of the form.
                            if (success.equalsIgnoreCase("1")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                transactionId = data.optString("transaction_id");
                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                builder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transactionId);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.dismiss();
                                    getMyActivity().onBackPressed();
                                });

                                AlertDialog alert = builder.create();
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
                // A network failure closes the progress dialog and shows a message. The form stays
                // as filled.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The callback can arrive after the fragment has detached. The dismiss runs first,
                // and the null check then skips the toast.
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Every value goes in as a form field. Dates are converted through AppUtils from
                // the dd-MM-yyyy display form, with empty strings when no snapshot exists.
                // accept_flag is fixed at 1 because submit cannot reach here with the box
                // unchecked.
                Map<String, String> map = new LinkedHashMap<>(1);
                map.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                map.put("app_form_id", "11");
                map.put("app_date", application_date);
                map.put("reason", strReason);
                map.put("start_address", straddress1);
                map.put("end_address", straddress2);
                map.put("alternate_mobile", strMobile2);
                map.put("is_this_desig_out_of_your_dist", strrgp);
                map.put("vehicle_type", strVehicleType);
                map.put("no_of_vehicle_need", strAmt);
                if (strDt != null) {
                    map.put("from_date", AppUtils.convertDateddmmyyyyTOyyyymmdd(strDt));
                } else {
                    map.put("from_date", "");
                }
                if (strEdt != null) {
                    map.put("to_date", AppUtils.convertDateddmmyyyyTOyyyymmdd(strEdt));
                } else {
                    map.put("to_date", "");
                }
                map.put("description", strDesc);
                map.put("accept_flag", "1");
                map.put("email", stremail);
                FileInputStream fileInputStreamReader = null;
                try {
                    fileInputStreamReader = new FileInputStream(pdfFile.getAbsoluteFile());
                    pdfName = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // pdfFile is non-null here only because submit is enabled after GeneratePDF or in
                // onResume when pdfFile exists. The whole PDF is read into memory and sent as
                // base64.
                byte[] bytes = new byte[(int) pdfFile.length()];
                try {
                    fileInputStreamReader.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                closeQuietly(fileInputStreamReader);
                // Base64.DEFAULT wraps its output into lines; attachments are encoded with the
                // same flag.
                pdfbase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                map.put("pdfname", pdfName);
                map.put("pdfbase64", pdfbase64);
                // Each attachment becomes an object with attachment and base64 keys, and the array
                // goes out as a single JSON string in welfare_array.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {

                    JSONObject attObj = new JSONObject();
                    try {
                        attObj.put("attachment", attachedFileList.get(i).getFileName());
                        attObj.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(attObj);
                }
                map.put("welfare_array", String.valueOf(jsonArray));

                return map;
            }

        };


        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, which is the first permission in each request: CAMERA
        // for the camera flow, read storage for the others. On a grant, the same action the menu
        // would have started is launched.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera writes temp.jpg under _strMainPath through a FileProvider URI
                    // whose authority is the package name; onActivityResult reads the file back
                    // through filepath.
                    filepath = new File(_strMainPath + "/temp.jpg");

                    photoCaptureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                    startActivityForResult(photoCaptureIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == GALLERY_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
            } else {
                Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == DOCUMENT_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFileChooser();
            } else {
                Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a three-button dialog for document, camera and gallery. Each button either requests
     * the permissions it needs, and onRequestPermissionsResult then resumes the flow, or launches
     * its picker directly. The dialog is dismissed in both cases.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton attachment_document = dialog.findViewById(R.id.attachment_document);
        ImageButton attachment_camera = dialog.findViewById(R.id.attachment_camera);
        ImageButton attachment_gallery = dialog.findViewById(R.id.attachment_gallery);
        attachment_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android R both read and write storage permissions are required. From R on
                // there is no runtime check and the chooser opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ((ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED))) {
                    requestPermissions(new String[]
                            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            DOCUMENT_PERMISSION_REQUEST_CODE);

                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });
        attachment_camera.setOnClickListener(view -> {
            // Below R the camera needs CAMERA plus both storage permissions. From R only CAMERA is
            // checked, though the request still lists all three.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            f = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());

                        }


                        // mkdirs makes sure the target directory exists before the camera app is
                        // asked to write into it.
                        f.mkdirs();

                        filepath = new File(f.getAbsolutePath() + "/temp.jpg");

                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            dialog.dismiss();

        });
        attachment_gallery.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ((ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED))) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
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
     * Accepts any file type but passes the listed MIME types as EXTRA_MIME_TYPES, so pickers that
     * support it narrow the choice. CATEGORY_OPENABLE limits results to URIs that openInputStream
     * can read. The result arrives under REQUEST_DOC.
     */
    private void showFileChooser() {

        String[] mimeTypes = {"text/*", "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/msword",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.presentation"};
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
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
     * Queries the MediaStore DATA column for contentUri and returns its value from the first row.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Builds the copy target from a provider display name, keeping only the last path segment.
     * Example: docs/report.pdf becomes report.pdf under root, and ../x.pdf becomes x.pdf. A name
     * that reduces to empty, . or .. throws FileNotFoundException; doInBackground catches it,
     * which leaves attachedFile null.
     */
    private static File attachmentFile(File root, String displayName) throws FileNotFoundException {
        String name = new File(displayName).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            throw new FileNotFoundException(displayName);
        }
        return new File(root, name);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        try {

            // Camera result. A cancelled capture returns early. Otherwise temp.jpg is decoded,
            // passed through Utility.createImage, saved to the system gallery, and written as a
            // JPEG at quality 90 under the app's mpolice folder before being read back as base64.
            if (requestCode == CAMERA_CAPTURE) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    final Random r = new Random();
                    int val = r.nextInt(10000);

                    DateFormat df = new SimpleDateFormat("ddMMyyyy_HHmmss");
                    String date = df.format(Calendar.getInstance().getTime());
                    // The name is WEL_11_, then the time as ddMMyyyy_HHmmss, then a random number
                    // below 10000, then .jpg; the random part lowers the chance that two captures
                    // in the same second share a name.
                    String filename = "WEL_11_" + date + "_" + val + ".jpg";
                    File file = new File(Environment.getExternalStorageDirectory() + "/mpolice");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", filename);

                    }

                    file.mkdirs();//Creates directories

                    // file1 is the copy that is kept and attached. Its parent folder is created,
                    // and any file with the same name is deleted before writing.
                    File file1 = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", filename);
                    file1.getParentFile().mkdirs();
                    if (file1.exists()) {
                        file1.delete();
                    }
                    picturePath = file1.getAbsolutePath();

                    Bitmap myBitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                    Bitmap decoded = Utility.createImage(myBitmap);

                    // insertImage adds a separate copy to the device gallery under a timestamp
                    // title; the copy that gets attached is file1.
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), decoded, String.valueOf(System.currentTimeMillis()), "Description");

                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file1);
                        decoded.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        closeQuietly(out);
                    }
                    FileInputStream fileInputStreamReader = null;
                    try {
                        fileInputStreamReader = new FileInputStream(file1.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // A zero-length file1 adds nothing and shows no message. Only a non-empty file
                    // is encoded and appended.
                    int file_length = (int) file1.length();
                    byte[] bytes = new byte[file_length];
                    if (file_length > 0) {
                        try {
                            fileInputStreamReader.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        AttachedFileModule attachedFileModel = new AttachedFileModule();

                        attachedFileModel.setFileName(filename);
                        attachedFileModel.setBase64(attachment_base64);
                        attachedFileModel.setFilePath(file1.getAbsolutePath());
                        attachedFileList.add(attachedFileModel);
                        // The list is pushed to fileViewModel after each add so that a recreated
                        // view can restore it.
                        fileViewModel.setFiles(attachedFileList);
                        tv_ek_attachment.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                        tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        rv_eklavya_file_list.setVisibility(View.VISIBLE);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getMyActivity());
                        rv_eklavya_file_list.setLayoutManager(mLayoutManager);
                        fileListAdapter.notifyDataSetChanged();
                    }
                    closeQuietly(fileInputStreamReader);
                } catch (Resources.NotFoundException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_DOC) {


                // Document and gallery picks are copied off the main thread by
                // AsyncTaskAttachFile.
                Uri returnUri = imageReturnedIntent.getData();
                new AsyncTaskAttachFile(returnUri).execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                final Uri imageUri = imageReturnedIntent.getData();
                new AsyncTaskAttachFile(imageUri).execute();
            }

        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a content URI into a local file in the background. Then, on the main thread, it reads
     * that file, encodes it as base64 and appends it to attachedFileList. The two halves pass the
     * file through the fragment's attachedFile field, not through the task's return value.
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
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            // A null attachedFile means the copy was never set up, for example because the display
            // name was rejected.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String filename = attachedFile.getName();
            FileInputStream fileInputStreamReader = null;
            try {
                fileInputStreamReader = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The entry is named after the copied file. A zero-length copy is reported as a
            // missing file rather than attached.
            int file_length = (int) attachedFile.length();
            byte[] bytes = new byte[file_length];
            if (file_length > 0) {
                try {
                    fileInputStreamReader.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule attachedFileModel = new AttachedFileModule();

                attachedFileModel.setFileName(filename);
                attachedFileModel.setBase64(attachment_base64);
                attachedFileModel.setFilePath(attachedFile.getAbsoluteFile().getPath());

                attachedFileList.add(attachedFileModel);
                fileViewModel.setFiles(attachedFileList);
                tv_ek_attachment.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rv_eklavya_file_list.setVisibility(View.VISIBLE);
                fileListAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            closeQuietly(fileInputStreamReader);

        }

        @Override
        protected String doInBackground(String... strings) {

            // The query supplies DISPLAY_NAME. nameIndex stays 0 when the cursor is null, but in
            // that case no target file is made.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null,
                    null, null);
            int nameIndex;
            nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                returnCursor.moveToFirst();
            }


            InputStream is = null;
            try {
                OutputStream outputStream = null;

                // Copies go into an Attachment folder in the shared Pictures directory, each named
                // after the provider's display name.
                File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                root.mkdirs();
                attachedFile = null;
                if (returnCursor != null) {
                    // Only the last segment of the display name is used, as attachmentFile shows.
                    attachedFile = attachmentFile(root, returnCursor.getString(nameIndex));
                }
                is = getMyActivity().getContentResolver().openInputStream(returnUri);
                if (attachedFile != null) {
                    outputStream = new FileOutputStream(attachedFile);
                }
                // Data moves in 4 KB chunks. When attachedFile is null the stream is still read to
                // its end, but nothing is written.
                try {
                    int read = 0;
                    byte[] bytes = new byte[4 * 1024];
                    while ((read = is.read(bytes)) != -1) {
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
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException ffe) {
                ffe.printStackTrace();
            } finally {
                // The cursor and the input stream are closed here whatever happened above.
                closeQuietly(returnCursor);
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (FileNotFoundException ffe) {
                    ffe.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * init disables submit on each view creation; this re-enables it on return, for example from
     * the PDF viewer, whenever pdfFile is still set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pdfFile != null) {
            bt_ek_submit.setEnabled(true);
            bt_ek_submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }

    // region generatePDF

    public String getCurrentDate() {
        // Side effect: stores today in application_date as yyyy-MM-dd for getParams, then returns
        // that date converted by AppUtils for the PDF header.
        Calendar calendar = Calendar.getInstance();
        application_date = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).format(calendar.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(application_date);
    }

    /**
     * Builds the request PDF. The Devanagari labels and lines are drawn into bitmaps by
     * textAsBitmap, compressed to JPEG or PNG, and added as iText images. The value column uses
     * Phrase cells with an Identity-H font loaded from assets. Any exception closes the output
     * stream and sets pdfFile to null, which GeneratePDF reads to keep submit disabled.
     */
    private void generatePdfSend() {
        // A stored buckle number that is the literal text null produces " (null )" in
        // onCreateView; it is blanked here before the signature block is drawn.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();
            Calendar calendar = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = df.format(calendar.getTime());
            String filePath = Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/";
            File folder = new File(filePath);

            // Above Android N the folder sits under the app's external files directory; otherwise
            // it sits under the shared external root.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                filePath = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/";
                folder = new File(filePath);
                folder.mkdirs();

            } else {
                folder.mkdirs();
            }
            // The file name is the generation time as yyyyMMdd_HHmmss.pdf, so each build writes a
            // new file and pdfFile points at the newest.
            filePath = date + ".pdf";
            pdfFile = new File(folder, filePath);

            pdfName = date + ".pdf";
            pdfOut = new FileOutputStream(pdfFile);
            // PdfWriter is bound to the document before any content is added.
            PdfWriter.getInstance(document, pdfOut);
            // The value font is loaded from assets with Identity-H encoding and is embedded in the
            // PDF.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf", "Identity-H", true);
            BaseColor myColor = new BaseColor(0, 0, 0);
            Font smallBold = new Font(bf, 20, Font.UNDERLINE, myColor);
            document.open();
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            String hindiDate = " दिनांक :-" + getCurrentDate();
            // The header date is drawn large, at text size 50, and placed in the right cell of a
            // borderless two-column table; the 228:60 widths push it to the right edge.
            Bitmap bitmap2 = textAsBitmap(hindiDate, 50, 4, 200);
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            Bitmap bitmap3 = Bitmap.createBitmap(bitmap2);
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
            byte[] hindidateByteArray = stream2.toByteArray();
            Image date1 = Image.getInstance(hindidateByteArray);

            PdfPTable table2 = new PdfPTable(2); // 2 columns.
            table2.setTotalWidth(288f);
            table2.setWidthPercentage(100);
            //set the relative width of the cols
            float[] columnWidths = {228, 60};
            table2.setWidths(columnWidths);
            // empty left cell
            PdfPCell cellMsg = new PdfPCell();
            cellMsg.setBorder(Rectangle.NO_BORDER);

            // image cell
            PdfPCell imageCell = new PdfPCell();
            imageCell.addElement(date1);
            imageCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            imageCell.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cellMsg);
            table2.addCell(imageCell);

            Paragraph paragraphdate = new Paragraph();
            paragraphdate.setAlignment(Element.ALIGN_RIGHT);
            paragraphdate.trim();
            paragraphdate.setFont(smallBold);
            paragraphdate.add(table2);

            document.add(paragraphdate);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            // The addressee lines are drawn at size 12, with leading spaces for indentation, and
            // each is added left-aligned in its own paragraph.
            String prati = getMyActivity().getString(R.string.prati);
            Bitmap bitmap4 = textAsBitmap(prati, 12, 4, 200);
            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            Bitmap bitmap5 = Bitmap.createBitmap(bitmap4);
            bitmap5.compress(Bitmap.CompressFormat.PNG, 100, stream3);
            byte[] pratibyteArray = stream3.toByteArray();
            Image prati1 = Image.getInstance(pratibyteArray);

            Paragraph paragraphprati = new Paragraph();
            paragraphprati.setAlignment(Element.ALIGN_LEFT);
            paragraphprati.add(prati1);
            document.add(paragraphprati);

            String PA = getMyActivity().getString(R.string.police_adhikshak);
            String adhikshakLine = "               " + PA + ",";
            Bitmap bitmap6 = textAsBitmap(adhikshakLine, 12, 4, 200);
            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
            Bitmap bitmap7 = Bitmap.createBitmap(bitmap6);
            bitmap7.compress(Bitmap.CompressFormat.JPEG, 100, stream4);
            byte[] adhikshakByteArray = stream4.toByteArray();
            Image adhikshakImage = Image.getInstance(adhikshakByteArray);

            Paragraph paragraphAdhikshak = new Paragraph();
            paragraphAdhikshak.setAlignment(Element.ALIGN_LEFT);
            paragraphAdhikshak.add(adhikshakImage);
            document.add(paragraphAdhikshak);

            String cityname = "               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,";
            Bitmap cityname1 = textAsBitmap(cityname, 12, 4, 200);
            ByteArrayOutputStream citystream = new ByteArrayOutputStream();
            Bitmap citybitmap = Bitmap.createBitmap(cityname1);
            citybitmap.compress(Bitmap.CompressFormat.JPEG, 100, citystream);
            byte[] citybyteArray = citystream.toByteArray();
            Image address = Image.getInstance(citybyteArray);

            Paragraph paragraphAddress = new Paragraph();
            paragraphAddress.setAlignment(Element.ALIGN_LEFT);
            paragraphAddress.add(address);
            document.add(paragraphAddress);

            // The subject line is drawn at size 14 and aligned through ALIGN_MIDDLE.
            String subjectLine = "               " + getString(R.string.subject_sb10);
            Bitmap bitmap10 = textAsBitmap(subjectLine, 14, 2, 200);
            ByteArrayOutputStream stream10 = new ByteArrayOutputStream();
            Bitmap bitmap11 = Bitmap.createBitmap(bitmap10);
            bitmap11.compress(Bitmap.CompressFormat.JPEG, 100, stream10);
            byte[] bitmapdata10 = stream10.toByteArray();
            Image subject = Image.getInstance(bitmapdata10);

            Paragraph paragraph10 = new Paragraph();
            paragraph10.setAlignment(Element.ALIGN_MIDDLE);
            paragraph10.setFont(smallBold);
            paragraph10.add(subject);
            document.add(paragraph10);

            document.add(Chunk.NEWLINE);

            int[] columnWidth = new int[]{100, 100};

            // Each label below follows the same steps: draw at size 22, copy the bitmap, compress
            // it to JPEG at quality 100, and wrap it as an iText Image for the left column.
            Bitmap bitmap13 = textAsBitmap("पूर्ण नाव", 22, 4, 200);
            ByteArrayOutputStream stream13 = new ByteArrayOutputStream();
            Bitmap bitmap14 = Bitmap.createBitmap(bitmap13);
            bitmap14.compress(Bitmap.CompressFormat.JPEG, 100, stream13);
            byte[] bitmapdata13 = stream13.toByteArray();
            Image name = Image.getInstance(bitmapdata13);

            Bitmap bitmap40 = textAsBitmap("पद", 22, 4, 200);
            ByteArrayOutputStream stream40 = new ByteArrayOutputStream();
            Bitmap bitmap41 = Bitmap.createBitmap(bitmap40);
            bitmap41.compress(Bitmap.CompressFormat.JPEG, 100, stream40);
            byte[] desg = stream40.toByteArray();
            Image Designation = Image.getInstance(desg);

            Bitmap bitmap19 = textAsBitmap("बक्कल नंबर", 22, 4, 200);
            ByteArrayOutputStream stream19 = new ByteArrayOutputStream();
            Bitmap bitmap20 = Bitmap.createBitmap(bitmap19);
            bitmap20.compress(Bitmap.CompressFormat.JPEG, 100, stream19);

            byte[] buckleno = stream19.toByteArray();
            Image buckleNumber = Image.getInstance(buckleno);

            Bitmap bitmap31 = textAsBitmap("नेमणूक", 22, 4, 200);
            ByteArrayOutputStream stream31 = new ByteArrayOutputStream();
            Bitmap bitmap32 = Bitmap.createBitmap(bitmap31);
            bitmap32.compress(Bitmap.CompressFormat.JPEG, 100, stream31);
            byte[] unitname = stream31.toByteArray();
            Image UnitName = Image.getInstance(unitname);

            Bitmap bitmap45 = textAsBitmap("मोबाईल नंबर", 22, 4, 200);
            ByteArrayOutputStream stream45 = new ByteArrayOutputStream();
            Bitmap bitmap46 = Bitmap.createBitmap(bitmap45);
            bitmap46.compress(Bitmap.CompressFormat.JPEG, 100, stream45);
            byte[] mobileno = stream45.toByteArray();
            Image mobileNumber = Image.getInstance(mobileno);

            Bitmap bitmap47 = textAsBitmap("सेवार्थ नंबर", 22, 4, 200);
            ByteArrayOutputStream stream47 = new ByteArrayOutputStream();
            Bitmap bitmap48 = Bitmap.createBitmap(bitmap47);
            bitmap48.compress(Bitmap.CompressFormat.JPEG, 100, stream47);
            byte[] sevarth = stream47.toByteArray();
            Image sevarthNumber = Image.getInstance(sevarth);

            Bitmap bitmap103 = textAsBitmap("वाहन मिळवण्याचे कारण", 22, 4, 200);
            ByteArrayOutputStream stream103 = new ByteArrayOutputStream();
            Bitmap bitmap104 = Bitmap.createBitmap(bitmap103);
            bitmap104.compress(Bitmap.CompressFormat.JPEG, 100, stream103);
            byte[] reasonLabelBytes = stream103.toByteArray();
            Image reasonLabel = Image.getInstance(reasonLabelBytes);

            Bitmap bitmap121 = textAsBitmap("प्रवास सुरु ठिकाण पत्ता पिन कोड सह", 22, 4, 200);
            ByteArrayOutputStream stream121 = new ByteArrayOutputStream();
            Bitmap bitmap122 = Bitmap.createBitmap(bitmap121);
            bitmap122.compress(Bitmap.CompressFormat.JPEG, 100, stream121);
            byte[] fromAddressLabelBytes = stream121.toByteArray();
            Image fromAddressLabel = Image.getInstance(fromAddressLabelBytes);

            Bitmap bitmap129 = textAsBitmap("प्रवास पर्यंत पत्ता पिन कोड सह", 22, 4, 200);
            ByteArrayOutputStream stream129 = new ByteArrayOutputStream();
            Bitmap bitmap130 = Bitmap.createBitmap(bitmap129);
            bitmap130.compress(Bitmap.CompressFormat.JPEG, 100, stream129);
            byte[] toAddressLabelBytes = stream129.toByteArray();
            Image toAddressLabel = Image.getInstance(toAddressLabelBytes);

            Bitmap bitmap139 = textAsBitmap("जेथे प्रवास करीत जाणार आहात तेथील संपर्क क्रमांक ", 22, 4, 200);
            ByteArrayOutputStream stream139 = new ByteArrayOutputStream();
            Bitmap bitmap140 = Bitmap.createBitmap(bitmap139);
            bitmap140.compress(Bitmap.CompressFormat.JPEG, 100, stream139);
            byte[] contactLabelBytes = stream139.toByteArray();
            Image contactLabel = Image.getInstance(contactLabelBytes);

            Bitmap bitmap149 = textAsBitmap("जेथे जाणार आहात ते जिल्हा बाहेर आहे का ?", 22, 4, 200);
            ByteArrayOutputStream stream149 = new ByteArrayOutputStream();
            Bitmap bitmap150 = Bitmap.createBitmap(bitmap149);
            bitmap150.compress(Bitmap.CompressFormat.JPEG, 100, stream149);
            byte[] outOfDistrictLabelBytes = stream149.toByteArray();
            Image outOfDistrictLabel = Image.getInstance(outOfDistrictLabelBytes);

            Bitmap bitmap157 = textAsBitmap("वाहनाचा प्रकार", 22, 4, 200);
            ByteArrayOutputStream stream157 = new ByteArrayOutputStream();
            Bitmap bitmap158 = Bitmap.createBitmap(bitmap157);
            bitmap158.compress(Bitmap.CompressFormat.JPEG, 100, stream157);
            byte[] vehicleTypeLabelBytes = stream157.toByteArray();
            Image vehicleTypeLabel = Image.getInstance(vehicleTypeLabelBytes);

            Bitmap bitmap165 = textAsBitmap("किती वाहन पाहिजेत", 22, 4, 200);
            ByteArrayOutputStream stream165 = new ByteArrayOutputStream();
            Bitmap bitmap166 = Bitmap.createBitmap(bitmap165);
            bitmap166.compress(Bitmap.CompressFormat.JPEG, 100, stream165);
            byte[] vehicleCountLabelBytes = stream165.toByteArray();
            Image vehicleCountLabel = Image.getInstance(vehicleCountLabelBytes);

            Bitmap bitmap173 = textAsBitmap("प्रवास सुरु दिनांक ", 22, 4, 200);
            ByteArrayOutputStream stream173 = new ByteArrayOutputStream();
            Bitmap bitmap174 = Bitmap.createBitmap(bitmap173);
            bitmap174.compress(Bitmap.CompressFormat.JPEG, 100, stream173);
            byte[] fromDateLabelBytes = stream173.toByteArray();
            Image fromDateLabel = Image.getInstance(fromDateLabelBytes);

            Bitmap bitmap185 = textAsBitmap("प्रवास पर्यंत दिनांक ", 22, 4, 200);
            ByteArrayOutputStream stream185 = new ByteArrayOutputStream();
            Bitmap bitmap186 = Bitmap.createBitmap(bitmap185);
            bitmap186.compress(Bitmap.CompressFormat.JPEG, 100, stream185);
            byte[] toDateLabelBytes = stream185.toByteArray();
            Image toDateLabel = Image.getInstance(toDateLabelBytes);

            //here start to add row data

            String sb_name = SharedPrefUtil.getFullUserName(getMyActivity());
            // The values come from preferences, the views and the snapshot fields; the mobile row
            // uses strmobile from ValidateFields, and the out-of-district row uses strrgp.
            String sb_desg = SharedPrefUtil.getDesignation(getMyActivity());
            String sb_buckle = et_buckle_no.getText().toString();
            String sb_unit = SharedPrefUtil.getPoliceStation(getMyActivity());
            String sb_sevarth = SharedPrefUtil.getSevarthId(getMyActivity());
            String sb_reason = et_reason.getText().toString();
            String sb_from_add = et_address1.getText().toString();
            String sb_to_add = et_address2.getText().toString();
            String sb_contact_mobile = et_mobile2.getText().toString();
            String sb_out_of_district = strrgp;
            String sb_vehicle_type = et_vehicle_type.getText().toString();
            String sb_vehicle_count = et_amount.getText().toString();
            String sb_from_date = et_start_dt.getText().toString();
            String sb_to_date = et_end_dt.getText().toString();
            String sb_mobile = strmobile;

            // Fifteen label and value pairs fill a borderless two-column table with equal widths.
            // Cells are added row by row, label first, so the order of addCell calls decides the
            // row layout.
            PdfPTable table = new PdfPTable(2);
            table.setWidths(columnWidth);
            table.setWidthPercentage(100);
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            Font valueFont = new Font(bf, 12, Font.NORMAL, myColor);

            table.addCell(name);
            table.addCell(new Phrase(sb_name, valueFont));
            table.addCell(Designation);
            table.addCell(new Phrase(sb_desg, valueFont));
            table.addCell(buckleNumber);
            table.addCell(new Phrase(sb_buckle, valueFont));
            table.addCell(UnitName);
            table.addCell(new Phrase(sb_unit, valueFont));
            table.addCell(mobileNumber);
            table.addCell(new Phrase(sb_mobile, valueFont));
            table.addCell(sevarthNumber);
            table.addCell(new Phrase(sb_sevarth, valueFont));
            table.addCell(reasonLabel);
            table.addCell(new Phrase(sb_reason, valueFont));
            table.addCell(fromAddressLabel);
            table.addCell(new Phrase(sb_from_add, valueFont));
            table.addCell(toAddressLabel);
            table.addCell(new Phrase(sb_to_add, valueFont));
            table.addCell(contactLabel);
            table.addCell(new Phrase(sb_contact_mobile, valueFont));
            table.addCell(outOfDistrictLabel);
            table.addCell(new Phrase(sb_out_of_district, valueFont));
            table.addCell(vehicleTypeLabel);
            table.addCell(new Phrase(sb_vehicle_type, valueFont));
            table.addCell(vehicleCountLabel);
            table.addCell(new Phrase(sb_vehicle_count, valueFont));
            table.addCell(fromDateLabel);
            table.addCell(new Phrase(sb_from_date, valueFont));
            table.addCell(toDateLabel);
            table.addCell(new Phrase(sb_to_date, valueFont));

            document.add(table);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            // The closing request text follows the table and is drawn at size 12, like the
            // addressee lines.
            String commitment = "               आपण दिलेल्या नियम व अटींचे पालन करीन. वरील विनंतीनुसार मला शासकीय वाहन भाडेतत्वावर मिळणेस विनंती.";

            Bitmap commitmentBitmap = textAsBitmap(commitment, 12, 4, 200);
            ByteArrayOutputStream stream24 = new ByteArrayOutputStream();
            Bitmap commitmentBitmapCopy = Bitmap.createBitmap(commitmentBitmap);
            commitmentBitmapCopy.compress(Bitmap.CompressFormat.JPEG, 100, stream24);
            byte[] commitmentBytes = stream24.toByteArray();
            Image commitmentImage = Image.getInstance(commitmentBytes);

            Paragraph paragraph24 = new Paragraph();
            paragraph24.setAlignment(Element.ALIGN_LEFT);
            paragraph24.add(commitmentImage);
            document.add(paragraph24);

            Paragraph paragraph25 = new Paragraph();
            paragraph25.setAlignment(Element.ALIGN_JUSTIFIED);

            // strFileNames ends in a comma, as the create-PDF click builds it, so dropping the
            // last character leaves a comma-separated list. ValidateFields requires at least one
            // attachment, so the string is never empty here.
            String attachmentsLine = "               संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1);
            Bitmap bitmap28 = textAsBitmap(attachmentsLine, 12, 4, 200);
            ByteArrayOutputStream stream28 = new ByteArrayOutputStream();
            Bitmap bitmap29 = Bitmap.createBitmap(bitmap28);
            bitmap29.compress(Bitmap.CompressFormat.PNG, 100, stream28);
            byte[] bitmapdata28 = stream28.toByteArray();
            Image attachmentsImage = Image.getInstance(bitmapdata28);
            paragraph25.add(attachmentsImage);
            document.add(paragraph25);

            Paragraph paragraphsign = new Paragraph();
            paragraphsign.setAlignment(Element.ALIGN_RIGHT);

            // The signature block joins name, designation with the buckleNo suffix, phone, deputed
            // unit and city with newlines; the StaticLayout in textAsBitmap breaks at these into
            // separate lines.
            String signatureBlock = "सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity());
            Bitmap bitmap30 = textAsBitmap(signatureBlock, 26, 4, 200);
            ByteArrayOutputStream stream30 = new ByteArrayOutputStream();
            Bitmap bitmap34 = Bitmap.createBitmap(bitmap30);
            bitmap34.compress(Bitmap.CompressFormat.JPEG, 100, stream30);
            byte[] bmpdata30 = stream30.toByteArray();
            Image signatureImage = Image.getInstance(bmpdata30);
            signatureImage.setAlignment(Image.ALIGN_RIGHT);


            String fromPoliceLine = getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police);
            Bitmap bitmap36 = textAsBitmap(fromPoliceLine, 26, 4, 200);
            ByteArrayOutputStream stream32 = new ByteArrayOutputStream();
            Bitmap bitmap33 = Bitmap.createBitmap(bitmap36);
            bitmap33.compress(Bitmap.CompressFormat.JPEG, 100, stream32);
            byte[] bmpdata32 = stream32.toByteArray();
            Image.getInstance(bmpdata32);

            // Six cells fill three rows of two. The first row has an empty left cell and the
            // signature on the right; the remaining cells are empty spacers.
            PdfPTable table1 = new PdfPTable(2); // 2 columns.
            table1.setTotalWidth(288f);
            table1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table1.setWidthPercentage(100);
            //set the relative width of the cols
            float[] columnWidth2 = {1f, 1f};
            table1.setWidths(columnWidth2);
            PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(0);

            PdfPCell imageCell1 = new PdfPCell();
            imageCell1.addElement(signatureImage);
            imageCell1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            imageCell1.setBorder(Rectangle.NO_BORDER);

            PdfPCell imageCell2 = new PdfPCell();
            imageCell2.setBorder(Rectangle.NO_BORDER);

            PdfPCell imageCell3 = new PdfPCell();
            imageCell3.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            imageCell3.setBorder(Rectangle.NO_BORDER);
            imageCell3.setPadding(0);


            table1.addCell(cell);
            table1.addCell(imageCell1);
            table1.addCell(imageCell2);
            table1.addCell(imageCell2);
            table1.addCell(imageCell3);
            table1.addCell(imageCell2);
            paragraphsign.add(table1);
            paragraphsign.trim();
            document.add(paragraphsign);
            // Closing the document completes the PDF on disk.
            document.close();


        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(pdfOut);
            pdfFile = null;
        }

    }

    /**
     * Renders text into a bitmap wrapped at 540 pixels by StaticLayout, bold black on a white
     * ARGB_8888 background. The bitmap's height follows the number of wrapped lines, so long
     * strings become taller images. Line spacing uses a multiplier of 2 plus 2 extra pixels.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textSkew, int color) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20);

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.ascent();
        StaticLayout layoutt = new StaticLayout(text, 0, text.length(), paint, 540,
                Layout.Alignment.ALIGN_NORMAL, 2f, 2f, false);

        final Bitmap bitmap = Bitmap.createBitmap(layoutt.getWidth(), layoutt.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 5, 5, null);

        layoutt.draw(canvas);
        return bitmap;
    }

    /**
     * Background task around generatePdfSend that reads and writes the fragment's fields and views
     * directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute dismisses it.
            pDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);

            pDialog.dismiss();
            // A null pdfFile means generatePdfSend failed, so submit stays disabled and orange.
            if (pdfFile == null) {
                bt_ek_submit.setEnabled(false);
                bt_ek_submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            bt_ek_submit.setEnabled(true);
            bt_ek_submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            AlertDialog.Builder alertbBox = new AlertDialog.Builder(getMyActivity());
            alertbBox.setMessage(R.string.pdf_generated_do_you_want_to_open);
            alertbBox.setCancelable(false);
            alertbBox.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // yes

                    dialog.dismiss();

                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The PDF is shared through a FileProvider content URI with read permission
                    // and opened through a chooser.
                    Uri attachmentUri = FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile);

                    target.setDataAndType(attachmentUri, "application/pdf");
                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent = Intent.createChooser(target, "Open File");
                    try {
                        // onActivityResult has no branch for request code 100, so coming back from
                        // the viewer only runs onResume.
                        startActivityForResult(intent, 100);
                        dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                    }
                }
            });
            // No button listener
            alertbBox.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // No
                    dialog.dismiss();

                }
            });
            AlertDialog alert11 = alertbBox.create();
            alert11.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // PDF building runs off the main thread. onPostExecute then enables submit and offers
            // to open the file when one was written.
            generatePdfSend();
            return null;
        }
    }

    // endregion

    private static void closeQuietly(Closeable c) {
        // Null-safe close that logs an IOException instead of throwing it, so it can be used from
        // finally blocks and catch paths.
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the inputs the PDF depends on, one per line, followed by each attachment name.
     * Example: changing the vehicle count, or removing an attachment after the PDF was built,
     * makes this differ from pdfSource. A null field appends the text null, and it does so the
     * same way for both snapshots.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{et_buckle_no.getText().toString(), strmobile, strReason, straddress1, straddress2, strMobile2, strrgp, strVehicleType, strAmt, strDt, strEdt}) {
            sb.append(s).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * True only for non-empty text that matches Android's Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Copies every input into the snapshot fields first, then checks them in a fixed order and
     * stops at the first failure, showing a toast and returning 0; 1 means every check passed. The
     * snapshot is refreshed even when validation fails. straddress2 and strDesc are not trimmed,
     * so text made only of spaces passes their checks.
     */
    private int ValidateFields() {
        strDesc = et_description.getText().toString();
        String strName = et_name.getText().toString().trim();
        strmobile = et_mobile.getText().toString().trim();
        straddress1 = et_address1.getText().toString().trim();
        stremail = et_email.getText().toString().trim();
        straddress2 = et_address2.getText().toString();
        strMobile2 = et_mobile2.getText().toString().trim();
        strVehicleType = et_vehicle_type.getText().toString().trim();
        strDt = et_start_dt.getText().toString().trim();
        strEdt = et_end_dt.getText().toString().trim();
        strReason = et_reason.getText().toString().trim();
        strAmt = et_amount.getText().toString().trim();
        if (TextUtils.isEmpty(strMobile2)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_mobile_no, Toast.LENGTH_SHORT).show();
            et_mobile2.setError(getString(R.string.please_enter_mobile_no));
            return 0;
        } else if (TextUtils.isEmpty(strVehicleType)) {
            Toast.makeText(getMyActivity(), R.string.enter_vehicle_type, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strDt)) {
            Toast.makeText(getMyActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strEdt)) {
            Toast.makeText(getMyActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strReason)) {
            Toast.makeText(getMyActivity(), R.string.select_reason, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strAmt)) {
            Toast.makeText(getMyActivity(), R.string.enter_vehicle_number, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strName)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_name, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strmobile)) {
            et_mobile.setError(getString(R.string.please_enter_mobile_no));
            Toast.makeText(getMyActivity(), R.string.please_enter_mobile_no, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(straddress1)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_address, Toast.LENGTH_SHORT).show();
            et_address1.setError(getString(R.string.please_enter_address));
            return 0;
        } else if (TextUtils.isEmpty(stremail)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (!isValidEmail(stremail)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(straddress2)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_address, Toast.LENGTH_SHORT).show();
            et_address2.setError(getString(R.string.please_enter_address));
            return 0;
        } else if (strrgp == null || strrgp.equals("")) {
            Toast.makeText(getMyActivity(), R.string.select_place_out_of_dist, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (strDesc.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.description_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onStart() {
        // Each start asks again for any permissions that are still missing.
        super.onStart();
        checkAndRequestPermissions();

    }

    /**
     * Requests, through the activity with code 1, whichever of the five listed permissions are not
     * yet granted, and requests nothing when all are held. Code 1 matches none of the codes that
     * this fragment's onRequestPermissionsResult handles.
     */
    private void checkAndRequestPermissions() {
        String[] Perpmission = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : Perpmission) {
            int hasaccesslocpermission = ContextCompat.checkSelfPermission(getMyActivity(), permission);
            if (hasaccesslocpermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getMyActivity(),
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    1);

        }
    }
}
